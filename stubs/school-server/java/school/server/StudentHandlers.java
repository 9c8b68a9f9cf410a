// Stand-in of the school's backend: student endpoints (attendance, homework, timetable, library, exam results, fees, gallery, contact, bus location).
package school.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import school.server.SchoolServer.Req;

import static school.server.Store.s;

final class StudentHandlers {
    /** Where the stand-in's files are served from, for the URLs in replies. */
    private static final String FILES = "https://schoolportal.example/demo_school/";

    private StudentHandlers() {
    }

    static void register() {
        Map<String, SchoolServer.Handler> e = SchoolServer.ENDPOINTS;
        e.put("user_attendance", StudentHandlers::attendance);
        e.put("student_messages_replies", StudentHandlers::replies);
        e.put("student_msgs_reply", StudentHandlers::reply);
        e.put("view_timetable_pdf", StudentHandlers::timetable);
        e.put("view_assignments_pdf", StudentHandlers::assignments);
        e.put("my_library_books", StudentHandlers::myBooks);
        e.put("library_books_data", StudentHandlers::allBooks);
        e.put("reserve_book", StudentHandlers::reserveBook);
        e.put("get_academic_year", r -> years("academic_year"));
        e.put("get_tbls_data", r -> years("academis_years"));
        e.put("get_reports", StudentHandlers::reports);
        e.put("student_profile", StudentHandlers::studentProfile);
        e.put("Get_Report", StudentHandlers::reportPage);
        e.put("get_student_fees_totals", StudentHandlers::feeTotals);
        e.put("get_gallery", StudentHandlers::gallery);
        e.put("contact_info", r -> contact());
        e.put("get_buses", StudentHandlers::buses);
        e.put("live_location", StudentHandlers::liveLocation);
    }

    private static Store st() {
        return SchoolServer.store();
    }

    private static List<String> ids(JsonObject o, String key) {
        return Arrays.asList(s(o, key).split("\\s*,\\s*"));
    }

    /** user_attendance/1/{user}/{MM-yyyy}/{section}: the month's marks of the student (absent wins) and holidays. */
    private static Object attendance(Req r) {
        JsonObject o = new JsonObject();
        String user = r.arg(1), month = r.arg(2);
        if (st().user(user) == null || month == null || !month.matches("\\d{2}-\\d{4}")) {
            o.addProperty("records", false);
            return o;
        }
        String prefix = month.substring(3) + "-" + month.substring(0, 2) + "-";
        TreeSet<String> p = new TreeSet<>(), a = new TreeSet<>(), h = new TreeSet<>();
        for (JsonObject m : st().all("attendance_marks")) {
            String d = s(m, "attendance_date");
            if (!d.startsWith(prefix) || !s(m, "section_id").equals(r.arg(3))) continue;
            if (ids(m, "absenties_user_ids").contains(user)) a.add(d);
            else if (ids(m, "presenties_user_ids").contains(user)) p.add(d);
        }
        p.removeAll(a);
        for (JsonObject x : st().all("holidays")) if (s(x, "date").startsWith(prefix)) h.add(s(x, "date"));
        o.addProperty("records", !(p.isEmpty() && a.isEmpty() && h.isEmpty()));
        JsonObject att = new JsonObject();
        att.add("P", toArray(p));
        att.add("A", toArray(a));
        att.add("H", toArray(h));
        att.addProperty("holidays_count", String.valueOf(h.size()));
        o.add("attendance", att);
        o.addProperty("totalPresent", String.valueOf(p.size()));
        o.addProperty("totalAbsent", String.valueOf(a.size()));
        return o;
    }

    private static JsonArray toArray(Iterable<String> values) {
        JsonArray out = new JsonArray();
        values.forEach(out::add);
        return out;
    }

    /** The student's replies to one homework message, with each reply's attachments by reply id. */
    private static Object replies(Req r) {
        String user = r.str("user_id"), batch = r.str("batch_id");
        JsonObject o = new JsonObject();
        if (st().user(user) == null || st().find("messages", "batch_id", batch) == null) {
            o.addProperty("message", "failure");
            return o;
        }
        JsonArray rows = new JsonArray();
        JsonObject files = new JsonObject();
        for (JsonObject x : st().all("homework_replies")) {
            if (!s(x, "batch_id").equals(batch) || !s(x, "user_id").equals(user)) continue;
            JsonArray list = new JsonArray();
            String photo = "";
            for (JsonElement e : x.getAsJsonArray("attachments")) {
                JsonObject f = e.getAsJsonObject(), out = new JsonObject();
                out.addProperty("path", FILES + s(f, "path"));
                if (f.has("video_url")) {
                    boolean youtube = s(f, "video_url").startsWith("https://");
                    out.addProperty("video_url", youtube ? s(f, "video_url") : FILES + s(f, "video_url"));
                    out.addProperty("is_youtube_url", String.valueOf(youtube));
                } else if (photo.isEmpty() && !s(f, "path").endsWith(".pdf")) {
                    photo = FILES + s(f, "path");
                }
                list.add(out);
            }
            JsonObject row = new JsonObject();
            for (String k : new String[]{"id", "reply", "date_added"}) row.addProperty(k, s(x, k));
            row.addProperty("photo", photo);
            rows.add(row);
            files.add(s(x, "id"), list);
        }
        o.addProperty("message", "success");
        if (rows.size() == 0) {
            o.addProperty("data", "");
        } else {
            JsonObject data = new JsonObject();
            data.add("student_messages_reply", rows);
            data.add("student_messages_reply_attachments", files);
            o.add("data", data);
        }
        return o;
    }

    /** A homework reply: text plus the uploaded parts file0, file1, ... kept as its attachments. */
    private static Object reply(Req r) {
        String user = r.str("user_id"), batch = r.str("batch_id"), text = r.str("reply");
        if (st().user(user) == null || st().find("messages", "batch_id", batch) == null) return Store.fail("Homework not found");
        if (text == null || text.trim().isEmpty()) return Store.fail("Reply is empty");
        JsonArray attachments = new JsonArray();
        new TreeMap<>(r.files).values().forEach(paths -> paths.forEach(p -> {
            JsonObject f = new JsonObject();
            f.addProperty("path", p);
            attachments.add(f);
        }));
        JsonObject rec = new JsonObject();
        rec.addProperty("id", st().nextId("homework_replies"));
        rec.addProperty("batch_id", batch);
        rec.addProperty("user_id", user);
        rec.addProperty("teacher_id", r.str("teacher_id"));
        rec.addProperty("reply", text);
        rec.addProperty("date_added", Store.now());
        rec.add("attachments", attachments);
        st().list("homework_replies").add(rec);
        JsonObject o = Store.ok();
        o.addProperty("statusMsg", "Reply sent");
        return o;
    }

    /** view_timetable_pdf/{user}/{category}: the documents of that category for the user's section (or the school). */
    private static Object timetable(Req r) {
        JsonArray out = new JsonArray();
        JsonObject user = st().user(r.arg(0));
        if (user == null) return out;
        for (JsonObject t : st().all("timetables")) {
            boolean mine = s(t, "section_id").isEmpty() || s(t, "section_id").equals(s(user, "section_id"));
            if (mine && s(t, "category").equalsIgnoreCase(String.valueOf(r.arg(1)))) {
                JsonObject o = new JsonObject();
                o.addProperty("category", s(t, "category"));
                o.addProperty("doc_link", s(t, "doc_link"));
                out.add(o);
            }
        }
        return out;
    }

    /** view_assignments_pdf/{user}: the assignment documents posted for the user's section, newest first. */
    private static Object assignments(Req r) {
        JsonArray out = new JsonArray();
        JsonObject user = st().user(r.arg(0));
        if (user == null) return out;
        List<JsonObject> mine = st().all("assignments");
        mine.removeIf(a -> !s(a, "section_id").equals(s(user, "section_id")));
        mine.sort(Comparator.comparing((JsonObject a) -> s(a, "date_added")).reversed());
        mine.forEach(out::add);
        return out;
    }

    private static JsonObject book(String id) {
        return st().find("library_books", "id", id);
    }

    private static Object myBooks(Req r) {
        String user = r.str("user_id");
        if (st().user(user) == null) return Store.fail("User not found");
        JsonArray data = new JsonArray();
        for (JsonObject i : st().all("library_issues")) {
            if (!s(i, "user_id").equals(user)) continue;
            JsonObject b = book(s(i, "book_id")), o = new JsonObject();
            o.addProperty("id", s(b, "id"));
            o.addProperty("title", s(b, "title"));
            o.addProperty("author", s(b, "author"));
            o.addProperty("return_date", s(i, "return_date"));
            data.add(o);
        }
        if (data.size() == 0) return Store.fail("No books issued");
        JsonObject o = Store.ok();
        o.add("data", data);
        return o;
    }

    private static Object allBooks(Req r) {
        if (st().user(r.str("user_id")) == null) return Store.fail("User not found");
        JsonArray data = new JsonArray();
        for (JsonObject b : st().all("library_books")) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "title", "author", "publisher_name_addr"}) o.addProperty(k, s(b, k));
            data.add(o);
        }
        JsonObject o = Store.ok();
        o.add("data", data);
        return o;
    }

    /** Issues a free book to the user for two weeks; a book out with anyone can't be reserved. */
    private static Object reserveBook(Req r) {
        String user = r.str("user_id");
        JsonObject b = book(r.str("id"));
        if (st().user(user) == null || b == null) return Store.fail("Book not found");
        if (st().find("library_issues", "book_id", s(b, "id")) != null) return Store.fail(s(b, "title") + " is not available");
        JsonObject i = new JsonObject();
        i.addProperty("book_id", s(b, "id"));
        i.addProperty("user_id", user);
        i.addProperty("issue_date", LocalDate.now().toString());
        i.addProperty("return_date", LocalDate.now().plusDays(14).toString());
        st().list("library_issues").add(i);
        JsonObject o = Store.ok();
        o.addProperty("statusMsg", s(b, "title") + " reserved for you");
        return o;
    }

    private static Object years(String key) {
        JsonObject o = Store.ok();
        if (key.equals("academic_year")) {
            o.add(key, st().list("academic_years"));
        } else {
            JsonObject data = new JsonObject();
            data.add(key, st().list("academic_years"));
            o.add("data", data);
        }
        return o;
    }

    private static Object reports(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject x : st().all("exams")) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "name", "type"}) o.addProperty(k, s(x, k));
            list.add(o);
        }
        JsonObject o = Store.ok();
        o.add("exam_list", list);
        return o;
    }

    /** The student's class (sem_id) and, per exam, its settings and the student's marks rows. */
    private static Object studentProfile(Req r) {
        JsonObject u = st().user(r.str("user_id"));
        if (u == null || !s(u, "mobile").equals(r.str("mobile"))) return Store.fail("Student not found");
        JsonObject model = st().userModel(u, r.str("auth_token")), settings = new JsonObject(), data = new JsonObject();
        for (JsonObject x : st().all("exams")) {
            JsonObject set = new JsonObject();
            set.addProperty("is_mutiple", s(x, "is_mutiple"));
            set.addProperty("grade", s(x, "grade"));
            settings.add(s(x, "id"), set);
            JsonArray rows = new JsonArray();
            for (JsonObject m : marks(s(u, "user_id"), s(x, "id"), null)) rows.add(m);
            if (rows.size() > 0) data.add(s(x, "id"), rows);
        }
        JsonObject exams = new JsonObject(), out = new JsonObject();
        exams.add("settings", settings);
        exams.add("exam_data", data);
        out.add("student_details", model);
        out.add("exam_details", exams);
        JsonObject o = Store.ok();
        o.add("data", out);
        return o;
    }

    /** Marks rows (subj_name, sub_marks, exam1, exam2, grade.name) of a student in an exam, of one year or all. */
    private static List<JsonObject> marks(String user, String exam, String year) {
        List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject m : st().all("exam_results")) {
            if (!s(m, "user_id").equals(user) || !s(m, "exam_id").equals(exam)) continue;
            if (year != null && !s(m, "academic_years_id").equals(year)) continue;
            JsonObject row = new JsonObject(), grade = new JsonObject();
            row.addProperty("subj_name", s(st().find("subjects", "id", s(m, "subject_id")), "name"));
            row.addProperty("sub_marks", s(m, "marks"));
            row.addProperty("exam1", s(m, "marks"));
            row.addProperty("exam2", s(m, "exam2"));
            grade.addProperty("name", s(m, "grade"));
            row.add("grade", grade);
            rows.add(row);
        }
        return rows;
    }

    /** Get_Report/{year}/{clz}/{course}/{branch}/{sem}/{sec}/{exam}/{admission no}: the report card page. */
    private static Object reportPage(Req r) {
        String adm = String.valueOf(r.arg(7));
        JsonObject u = null;
        for (JsonObject x : st().all("users")) if (s(x, "students_number").replace("/", "z").equals(adm)) u = x;
        JsonObject exam = st().find("exams", "id", r.arg(6));
        List<JsonObject> rows = u == null || exam == null ? List.of() : marks(s(u, "user_id"), s(exam, "id"), r.arg(0));
        if (rows.isEmpty()) return "<html><body><p>No report found</p></body></html>";
        StringBuilder b = new StringBuilder("<html><body><h2>").append(s(exam, "name")).append(": ").append(s(u, "name"))
                .append("</h2><table><tr><th>Subject</th><th>Marks</th><th>Grade</th></tr>");
        for (JsonObject row : rows) {
            b.append("<tr><td>").append(s(row, "subj_name")).append("</td><td>").append(s(row, "sub_marks"))
                    .append("</td><td>").append(s(row.getAsJsonObject("grade"), "name")).append("</td></tr>");
        }
        return b.append("</table></body></html>").toString();
    }

    /** The fee of a student in a year: mapped amount, payments, discount and fine; due is what is left. */
    private static Object feeTotals(Req r) {
        JsonObject fee = null;
        for (JsonObject f : st().all("fees")) {
            if (s(f, "user_id").equals(r.str("user_id")) && s(f, "academic_years_id").equals(r.str("academic_years_id"))) fee = f;
        }
        if (fee == null) return Store.fail("No fee details found for this academic year");
        int mapped = fee.get("fee_amount").getAsInt(), discount = fee.get("discount").getAsInt(), fine = fee.get("fine").getAsInt();
        int received = 0;
        for (JsonElement p : fee.getAsJsonArray("payments")) received += p.getAsJsonObject().get("amount").getAsInt();
        JsonObject t = new JsonObject();
        t.addProperty("total_mapped_amount", mapped);
        t.addProperty("total_received_amount", received);
        t.addProperty("total_discount_amount", discount);
        t.addProperty("total_fine_amount", fine);
        t.addProperty("total_due_amount", mapped + fine - discount - received);
        JsonArray data = new JsonArray();
        data.add(t);
        JsonObject o = Store.ok();
        o.add("data", data);
        return o;
    }

    /** The albums (name, cover) with their media; data is "" when there are none. */
    private static Object gallery(Req r) {
        if (st().user(r.str("user_id")) == null) return Store.fail("User not found");
        JsonArray albums = new JsonArray();
        for (JsonObject a : st().all("gallery_albums")) {
            JsonArray media = new JsonArray();
            for (JsonElement e : a.getAsJsonArray("media")) {
                JsonObject m = e.getAsJsonObject(), out = new JsonObject();
                out.addProperty("cover_img_url", FILES + s(m, "path"));
                if (m.has("video")) {
                    out.addProperty("video_url", FILES + s(m, "video"));
                    out.addProperty("is_youtube_url", "false");
                }
                media.add(out);
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", s(a, "id"));
            o.addProperty("name", s(a, "name"));
            o.addProperty("cover_img_url", FILES + s(a, "cover"));
            o.add("media", media);
            albums.add(o);
        }
        JsonObject o = Store.ok();
        if (albums.size() == 0) {
            o.addProperty("data", "");
        } else {
            JsonObject data = new JsonObject();
            data.add("albums", albums);
            o.add("data", data);
        }
        return o;
    }

    private static Object contact() {
        JsonObject school = st().obj("school");
        if (s(school, "name").isEmpty()) return Store.fail("No contact details");
        JsonObject o = Store.ok();
        o.addProperty("school_name", s(school, "name"));
        for (String k : new String[]{"address", "email", "website", "phone1", "phone2"}) o.addProperty(k, s(school, k));
        return o;
    }

    /** The school's buses (a JSON array); none for an unknown user. */
    private static Object buses(Req r) {
        JsonArray out = new JsonArray();
        if (st().user(r.str("user_id")) == null) return out;
        for (JsonObject b : st().all("buses")) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "name", "gps_device_local_id"}) o.addProperty(k, s(b, k));
            out.add(o);
        }
        return out;
    }

    /** device_id "a-b-...": the latest GPS point of each of those devices, by device id. */
    private static Object liveLocation(Req r) {
        JsonObject markers = new JsonObject();
        for (String id : String.valueOf(r.str("device_id")).split("-")) {
            JsonObject last = null;
            for (JsonObject p : st().all("gps_points")) {
                if (s(p, "device_id").equals(id) && (last == null || s(p, "time").compareTo(s(last, "time")) > 0)) last = p;
            }
            if (last == null) continue;
            JsonObject m = new JsonObject();
            m.add("lat", last.get("lat"));
            m.add("lng", last.get("lng"));
            m.addProperty("time", s(last, "time"));
            markers.add(id, m);
        }
        JsonObject o = Store.ok();
        o.add("device_marker", markers);
        return o;
    }
}
