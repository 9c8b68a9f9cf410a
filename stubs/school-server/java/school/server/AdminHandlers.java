// Stand-in of the school's backend: admin endpoints (messages, media, gallery, attendance report, fees, exam info, GPS history).
package school.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import school.server.SchoolServer.Req;

final class AdminHandlers {
    private static final String FILES = "https://schoolportal.example/demo_school/";

    private AdminHandlers() {
    }

    static void register() {
        Map<String, SchoolServer.Handler> e = SchoolServer.ENDPOINTS;
        e.put("get_students_staff_groups", r -> groups());
        e.put("send_msg_by_admin", AdminHandlers::sendMessage);
        e.put("get_school", r -> schools());
        e.put("get_syllubus", r -> level("syllubus", "courses", r, "college_id"));
        e.put("get_branches", r -> level("branches", "branches", r, "college_id", "course_id"));
        e.put("get_semisters", r -> level("semisters", "semisters", r, "college_id", "course_id", "branch_id"));
        e.put("gallery_category", r -> categories());
        e.put("gallery_files", AdminHandlers::galleryFiles);
        e.put("savefiles", AdminHandlers::saveFiles);
        e.put("load_attedance_grid", AdminHandlers::attendanceGrid);
        e.put("get_classes_fee_totals", AdminHandlers::feeTotals);
        e.put("select_report", r -> reports());
        e.put("getExamStudents", AdminHandlers::examStudents);
        e.put("device_history", AdminHandlers::deviceHistory);
    }

    private static Store st() {
        return SchoolServer.store();
    }

    private static String s(JsonObject o, String k) {
        return Store.s(o, k);
    }

    /** A course, branch, class or section with the ids of all its parents (class "sem" fields filled from the branch). */
    private static JsonObject withParents(String kind, JsonObject o) {
        JsonObject r = new JsonObject(), sec = kind.equals("sections") ? o : null;
        JsonObject sem = sec != null ? st().find("semisters", "id", s(sec, "semister_id")) : kind.equals("semisters") ? o : null;
        JsonObject br = sem != null ? st().find("branches", "id", s(sem, "branch_id")) : kind.equals("branches") ? o : null;
        JsonObject co = br != null ? st().find("courses", "id", s(br, "course_id")) : kind.equals("courses") ? o : null;
        r.addProperty("id", s(o, "id"));
        r.addProperty("name", s(o, "name"));
        r.addProperty("college_id", s(st().obj("school"), "id"));
        r.addProperty("course_id", s(co, "id"));
        r.addProperty("branch_id", s(br, "id"));
        r.addProperty("semister_id", s(sem, "id"));
        r.addProperty("section", sec == null ? "" : s(sec, "name"));
        r.addProperty("status", "1");
        return r;
    }

    private static JsonArray all(String kind) {
        JsonArray a = new JsonArray();
        for (JsonObject o : st().all(kind)) a.add(withParents(kind, o));
        return a;
    }

    private static Object groups() {
        JsonObject o = Store.ok(), college = new JsonObject();
        college.addProperty("id", s(st().obj("school"), "id"));
        college.addProperty("name", s(st().obj("school"), "name"));
        JsonArray colleges = new JsonArray();
        colleges.add(college);
        o.add("colleges", colleges);
        for (String k : new String[]{"courses", "branches", "semisters", "sections"}) o.add(k, all(k));
        JsonArray groups = new JsonArray();
        for (JsonObject g : st().all("messaging_groups")) {
            JsonObject x = new JsonObject();
            x.addProperty("id", s(g, "id"));
            x.addProperty("name", s(g, "name"));
            groups.add(x);
        }
        o.add("messaging_groups", groups);
        return o;
    }

    /** Stores the message, with its uploaded file (part "file"), for a section filter (empty or "0" matches all), staff types or a group's members. */
    private static Object sendMessage(Req r) {
        JsonObject cat = st().find("message_categories", "id", r.str("message_category_id"));
        JsonObject sender = st().user(r.str("session_user_id"));
        String text = r.str("message");
        if (cat == null || sender == null || text == null || text.trim().isEmpty()) return Store.fail("Message or category missing");
        JsonObject m = new JsonObject();
        if (r.str("users_type_id") != null) {
            m.add("to_user_types", array(Arrays.asList(r.str("users_type_id").split(","))));
        } else if (r.str("messaging_groups_id") != null) {
            JsonObject g = st().find("messaging_groups", "id", r.str("messaging_groups_id"));
            if (g == null) return Store.fail("Group not found");
            m.add("to_user_ids", g.get("user_ids").deepCopy());
        } else {
            List<String> ids = new ArrayList<>();
            for (JsonObject sec : st().all("sections")) {
                JsonObject p = withParents("sections", sec);
                boolean ok = true;
                for (String k : new String[]{"college_id", "course_id", "branch_id", "semister_id"}) ok &= any(r.str(k), s(p, k));
                if (ok && any(r.str("section_id"), s(sec, "id"))) ids.add(s(sec, "id"));
            }
            if (ids.isEmpty()) return Store.fail("No students found");
            m.add("to_section_ids", array(ids));
        }
        String id = st().nextId("messages");
        m.addProperty("id", id);
        m.addProperty("batch_id", id);
        m.addProperty("name", s(cat, "name"));
        m.addProperty("subject", "");
        m.addProperty("type", "");
        m.addProperty("message", text);
        m.addProperty("date_added", Store.now());
        m.addProperty("session_user_id", s(sender, "user_id"));
        m.addProperty("session_user_name", s(sender, "name"));
        List<String> files = r.files.getOrDefault("file", List.of());
        if (!files.isEmpty()) m.addProperty("attachments", FILES + files.get(0));
        st().list("messages").add(m);
        JsonObject o = Store.ok();
        o.addProperty("statusMsg", "Message sent");
        return o;
    }

    private static boolean any(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals("0") || wanted.equals(value);
    }

    private static Object schools() {
        JsonObject sc = st().obj("school"), x = new JsonObject(), o = Store.ok();
        x.addProperty("id", s(sc, "id"));
        x.addProperty("name", s(sc, "name"));
        x.addProperty("college_address", s(sc, "address"));
        x.addProperty("college_logo", s(sc, "college_logo"));
        x.addProperty("status", "1");
        JsonArray a = new JsonArray();
        a.add(x);
        o.add("schools", a);
        return o;
    }

    /** The records of one level whose parent ids match the posted ones ("0" = all). */
    private static Object level(String key, String kind, Req r, String... parents) {
        if (!any(r.str("college_id"), s(st().obj("school"), "id"))) return Store.fail("School not found");
        JsonArray a = new JsonArray();
        for (JsonElement e : all(kind)) {
            boolean ok = true;
            for (String p : parents) ok &= any(r.str(p), s(e.getAsJsonObject(), p));
            if (ok) a.add(e);
        }
        JsonObject o = Store.ok();
        o.add(key, a);
        return o;
    }

    /** Gallery categories are the albums. */
    private static Object categories() {
        JsonArray a = new JsonArray();
        for (JsonObject al : st().all("gallery_albums")) {
            JsonObject x = new JsonObject();
            x.addProperty("id", s(al, "id"));
            x.addProperty("name", s(al, "name"));
            x.addProperty("img_name", FILES + s(al, "cover"));
            x.addProperty("status", "1");
            a.add(x);
        }
        return a;
    }

    /** An album's media as {name, path}: the file name and the URL of its folder (a YouTube link as the name). */
    private static Object galleryFiles(Req r) {
        JsonObject al = st().find("gallery_albums", "id", r.str("category_id"));
        if (al == null) return Store.fail("Category not found");
        JsonArray a = new JsonArray();
        for (JsonElement e : al.getAsJsonArray("media")) {
            JsonObject m = e.getAsJsonObject(), x = new JsonObject();
            String p = m.has("youtube") ? s(m, "youtube") : s(m, m.has("video") ? "video" : "path");
            int cut = m.has("youtube") ? 0 : p.lastIndexOf('/') + 1;
            x.addProperty("name", p.substring(cut));
            x.addProperty("path", cut == 0 ? "" : FILES + p.substring(0, cut));
            a.add(x);
        }
        return a;
    }

    /** ctype 1 video, 2 image (the "file" part), 3 YouTube URL: added to the category's album. */
    private static Object saveFiles(Req r) {
        JsonObject al = st().find("gallery_albums", "id", r.str("category_id"));
        List<String> files = r.files.getOrDefault("file", List.of());
        String type = String.valueOf(r.str("ctype")), url = r.str("youtube_url");
        JsonObject m = new JsonObject();
        if (al == null) return Store.fail("Category not found");
        if (type.equals("3")) {
            if (url == null || url.trim().isEmpty()) return Store.fail("YouTube URL missing");
            m.addProperty("path", s(al, "cover"));
            m.addProperty("youtube", url.trim());
        } else if ((type.equals("1") || type.equals("2")) && !files.isEmpty()) {
            m.addProperty("path", type.equals("1") ? s(al, "cover") : files.get(0));
            if (type.equals("1")) m.addProperty("video", files.get(0));
        } else {
            return Store.fail("File missing");
        }
        al.getAsJsonArray("media").add(m);
        JsonObject o = Store.ok();
        o.addProperty("statusMsg", "File saved");
        return o;
    }

    /** The section's students marked present (P) or absent (A) on the date, in any subject. */
    private static Object attendanceGrid(Req r) {
        JsonObject sec = st().find("sections", "id", r.str("section_id"));
        String status = r.str("attendance_status");
        if (sec == null || !("P".equals(status) || "A".equals(status))) return Store.fail("Unknown section or status");
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject a : st().all("attendance_marks")) {
            if (s(a, "section_id").equals(s(sec, "id")) && s(a, "attendance_date").equals(r.str("attendance_date"))) {
                ids.addAll(Arrays.asList(s(a, status.equals("P") ? "presenties_user_ids" : "absenties_user_ids").split(",")));
            }
        }
        JsonArray data = new JsonArray();
        for (String id : ids) {
            JsonObject u = st().user(id.trim());
            if (u == null) continue;
            JsonObject x = new JsonObject();
            x.addProperty("name", s(u, "name"));
            x.addProperty("adm_no", s(u, "students_number"));
            x.addProperty("img", s(u, "photo").isEmpty() ? "" : st().value("photo_base") + s(u, "photo"));
            data.add(x);
        }
        JsonObject o = Store.ok();
        o.add("data", data);
        return o;
    }

    /** Fee totals per class over all fee records, each with its students' totals; payments dated today are "paid". */
    private static Object feeTotals(Req r) {
        JsonObject admin = st().user(r.str("user_id"));
        if (admin == null || !"9".equals(s(admin, "users_type_id"))) return Store.fail("Not allowed");
        String today = Store.now().substring(0, 10);
        JsonArray data = new JsonArray();
        for (JsonObject sem : st().all("semisters")) {
            JsonArray students = new JsonArray();
            long[] sum = new long[5];
            for (JsonObject f : st().all("fees")) {
                JsonObject u = st().user(s(f, "user_id"));
                JsonObject sec = st().find("sections", "id", s(u, "section_id"));
                if (u == null || !s(sec, "semister_id").equals(s(sem, "id"))) continue;
                long fee = f.get("fee_amount").getAsLong(), disc = f.get("discount").getAsLong(), paid = 0, got = 0;
                for (JsonElement p : f.getAsJsonArray("payments")) {
                    long amt = p.getAsJsonObject().get("amount").getAsLong();
                    got += amt;
                    if (s(p.getAsJsonObject(), "date").equals(today)) paid += amt;
                }
                long[] v = {fee, paid, got, fee + f.get("fine").getAsLong() - disc - got, disc};
                students.add(feeRow(s(u, "name"), v));
                for (int i = 0; i < 5; i++) sum[i] += v[i];
            }
            if (students.size() == 0) continue;
            JsonObject row = feeRow(s(sem, "name"), sum);
            row.add("students", students);
            data.add(row);
        }
        if (data.size() == 0) return Store.fail("No fee data");
        JsonObject o = Store.ok();
        o.add("data", data);
        return o;
    }

    private static JsonObject feeRow(String name, long[] v) {
        JsonObject x = new JsonObject();
        x.addProperty("name", name);
        String[] keys = {"fee_amount", "total_paid_amount", "total_received_amount", "total_due_amount", "total_discount_amount"};
        for (int i = 0; i < keys.length; i++) x.addProperty(keys[i], String.valueOf(v[i]));
        return x;
    }

    private static Object reports() {
        JsonArray a = new JsonArray();
        for (JsonObject e : st().all("exams")) {
            JsonObject x = new JsonObject();
            x.addProperty("id", s(e, "id"));
            x.addProperty("report_name", s(e, "name"));
            a.add(x);
        }
        JsonObject o = Store.ok();
        o.add("res_exam", a);
        return o;
    }

    /** One row per class: its students, who sat the exam, passed (every mark >= 35) and averaged 90 or more. */
    private static Object examStudents(Req r) {
        String exam = r.str("report_id");
        if (st().find("exams", "id", exam) == null) return Store.fail("Report not found");
        JsonArray rows = new JsonArray();
        for (JsonObject sem : st().all("semisters")) {
            int students = 0, present = 0, pass = 0, above = 0;
            Set<String> sections = new LinkedHashSet<>(), subjects = new LinkedHashSet<>();
            for (JsonObject u : st().all("users")) {
                JsonObject sec = st().find("sections", "id", s(u, "section_id"));
                if (!"1".equals(s(u, "users_type_id")) || !s(sec, "semister_id").equals(s(sem, "id"))) continue;
                students++;
                sections.add(s(sec, "id"));
                int n = 0, total = 0, min = 100;
                for (JsonObject x : st().all("exam_results")) {
                    if (!s(x, "user_id").equals(s(u, "user_id")) || !s(x, "exam_id").equals(exam)) continue;
                    int mark = Integer.parseInt(s(x, "marks"));
                    n++;
                    total += mark;
                    min = Math.min(min, mark);
                    subjects.add(s(x, "subject_id"));
                }
                if (n == 0) continue;
                present++;
                if (min >= 35) pass++;
                if (total >= 90 * n) above++;
            }
            if (students == 0) continue;
            JsonObject row = new JsonObject();
            int[] v = {rows.size() + 1, Integer.parseInt(exam), 1, students, 1, 1, 1, sections.size(), subjects.size(),
                    present, pass, above, present - pass, students - present, students};
            String[] k = {"id", "report_id", "schools", "students", "courses", "branchs", "class", "sections", "subjects",
                    "present", "pass", "above90", "faill", "absent", "total"};
            for (int i = 0; i < k.length; i++) row.addProperty(k[i], v[i]);
            rows.add(row);
        }
        return rows;
    }

    /** The points of each device ("a-b") between from and to, oldest first, under device_marker. */
    private static Object deviceHistory(Req r) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("y-M-d H:m:s");
        LocalDateTime from, to;
        try {
            from = LocalDateTime.parse(String.valueOf(r.str("from")).trim(), f);
            to = LocalDateTime.parse(String.valueOf(r.str("to")).trim(), f);
        } catch (Exception ex) {
            return Store.fail("Invalid from or to date");
        }
        JsonObject markers = new JsonObject();
        for (String id : String.valueOf(r.str("device_id")).split("-")) {
            List<JsonObject> pts = new ArrayList<>();
            for (JsonObject p : st().all("gps_points")) {
                LocalDateTime t = LocalDateTime.parse(s(p, "time"), f);
                if (s(p, "device_id").equals(id) && !t.isBefore(from) && !t.isAfter(to)) pts.add(p);
            }
            if (pts.isEmpty()) continue;
            pts.sort((a, b) -> s(a, "time").compareTo(s(b, "time")));
            JsonArray a = new JsonArray();
            for (JsonObject p : pts) {
                JsonObject x = new JsonObject();
                x.add("lat", p.get("lat"));
                x.add("lng", p.get("lng"));
                a.add(x);
            }
            markers.add(id, a);
        }
        if (markers.size() == 0) return Store.fail("No GPS points for these buses and dates");
        JsonObject o = Store.ok();
        o.add("device_marker", markers);
        return o;
    }

    private static JsonArray array(List<String> values) {
        JsonArray a = new JsonArray();
        values.forEach(v -> a.add(v.trim()));
        return a;
    }
}
