// Stand-in of the school's backend: teacher endpoints (attendance marking, messages, homework, sent messages).
package school.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import school.server.SchoolServer.Req;

final class TeacherHandlers {
    private static final String FILE_BASE = "https://schoolportal.example/demo_school/";

    private TeacherHandlers() {
    }

    static void register() {
        Map<String, SchoolServer.Handler> e = SchoolServer.ENDPOINTS;
        e.put("get_classteacher_class", r -> classes(r, "class_teachers"));
        e.put("get_teacher_classes", r -> classes(r, "teacher_subjects"));
        e.put("get_teacher_sujects_list", TeacherHandlers::subjects);
        e.put("get_students_list", TeacherHandlers::students);
        e.put("get_templates_categories_data", r -> templates());
        e.put("send_msg", TeacherHandlers::sendToSection);
        e.put("send_msg_toSelectedUsers", TeacherHandlers::sendToUsers);
        e.put("get_staff_sent_messages", TeacherHandlers::sentMessages);
    }

    /** The sections a teacher (by staff id) is listed under in the given list, once each. */
    private static Object classes(Req r, String key) {
        Store st = SchoolServer.store();
        if (st.find("users", "id", r.str("teacher_id")) == null) return Store.fail("Teacher not found");
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject t : st.all(key)) if (Store.s(t, "teacher_id").equals(r.str("teacher_id"))) ids.add(Store.s(t, "section_id"));
        JsonArray data = new JsonArray();
        for (String id : ids) {
            JsonObject sec = st.find("sections", "id", id), row = new JsonObject();
            row.addProperty("section_id", id);
            row.addProperty("section", Store.s(sec, "name"));
            row.addProperty("semister_id", Store.s(sec, "semister_id"));
            row.addProperty("class_name", Store.s(st.find("semisters", "id", Store.s(sec, "semister_id")), "name"));
            data.add(row);
        }
        return reply(data);
    }

    private static Object subjects(Req r) {
        Store st = SchoolServer.store();
        JsonObject sec = st.find("sections", "id", r.str("section_id"));
        if (sec == null || st.find("users", "id", r.str("teacher_id")) == null) return Store.fail("Unknown teacher or section");
        JsonArray data = new JsonArray();
        for (JsonObject t : st.all("teacher_subjects")) {
            if (!Store.s(t, "teacher_id").equals(r.str("teacher_id")) || !Store.s(t, "section_id").equals(r.str("section_id"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", Store.s(t, "subject_id"));
            row.addProperty("name", Store.s(st.find("subjects", "id", Store.s(t, "subject_id")), "name"));
            row.addProperty("section_id", Store.s(sec, "id"));
            row.addProperty("semister_id", Store.s(sec, "semister_id"));
            row.addProperty("teacher_id", r.str("teacher_id"));
            data.add(row);
        }
        return reply(data);
    }

    /** The section's students by roll number, with the marks stored for the subject and date, if any. */
    private static Object students(Req r) {
        Store st = SchoolServer.store();
        if (st.find("sections", "id", r.str("section_id")) == null) return Store.fail("Section not found");
        JsonObject marks = r.str("subject_id") == null ? null : marks(st, r.str("section_id"), r.str("subject_id"), date(r.str("attendance_date")));
        List<String> absent = ids(Store.s(marks, "absenties_user_ids")), present = ids(Store.s(marks, "presenties_user_ids"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : st.all("users")) {
            if ("1".equals(Store.s(u, "users_type_id")) && r.str("section_id").equals(Store.s(u, "section_id"))) list.add(u);
        }
        list.sort(Comparator.comparingInt(u -> Integer.parseInt(Store.s(u, "roll_number"))));
        JsonArray data = new JsonArray();
        for (JsonObject u : list) {
            JsonObject row = new JsonObject();
            for (String k : new String[]{"user_id", "name", "students_number", "roll_number", "photo"}) row.addProperty(k, Store.s(u, k));
            String id = Store.s(u, "user_id");
            row.addProperty("attendance_status", absent.contains(id) ? "A" : present.contains(id) ? "P" : "");
            data.add(row);
        }
        JsonObject o = reply(data);
        if (marks != null) o.add("attendance", marks);
        return o;
    }

    private static Object templates() {
        Store st = SchoolServer.store();
        JsonObject o = Store.ok();
        o.add("templates", st.list("message_templates"));
        o.add("message_categories", st.list("message_categories"));
        return o;
    }

    /** Category 4 stores attendance for the date given; other categories post a message to the section. */
    private static Object sendToSection(Req r) {
        Store st = SchoolServer.store();
        if (st.find("sections", "id", r.str("section_id")) == null) return Store.fail("Section not found");
        if (!"4".equals(r.str("message_category_id"))) {
            JsonObject m = message(r);
            if (m == null) return Store.fail("Message or category missing");
            m.add("to_section_ids", array(List.of(r.str("section_id"))));
            return sent(m);
        }
        String date = date(r.str("attendance_date"));
        if (date == null) return Store.fail("Invalid attendance date");
        JsonObject rec = marks(st, r.str("section_id"), r.str("subject_id"), date);
        if (rec == null) {
            rec = new JsonObject();
            rec.addProperty("id", st.nextId("attendance_marks"));
            st.list("attendance_marks").add(rec);
        }
        rec.addProperty("teacher_id", Store.s(st.user(r.str("session_user_id")), "id"));
        rec.addProperty("section_id", r.str("section_id"));
        rec.addProperty("subject_id", r.str("subject_id"));
        rec.addProperty("attendance_date", date);
        rec.addProperty("presenties_user_ids", String.join(",", ids(r.str("userIdsPresent"))));
        rec.addProperty("absenties_user_ids", String.join(",", ids(r.str("userIdsAbsent"))));
        JsonObject o = Store.ok();
        o.addProperty("statusMsg", "Attendance saved");
        return o;
    }

    private static Object sendToUsers(Req r) {
        Store st = SchoolServer.store();
        List<String> to = ids(r.str("userIds"));
        if (to.isEmpty() || to.stream().anyMatch(id -> st.user(id) == null)) return Store.fail("Unknown recipients");
        JsonObject m = message(r);
        if (m == null) return Store.fail("Message or category missing");
        m.add("to_user_ids", array(to));
        return sent(m);
    }

    private static Object sentMessages(Req r) {
        Store st = SchoolServer.store();
        if (st.user(r.str("session_user_id")) == null) return Store.fail("User not found");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : st.all("messages")) if (Store.s(m, "session_user_id").equals(r.str("session_user_id"))) mine.add(m);
        mine.sort(Comparator.comparing((JsonObject m) -> Store.s(m, "date_added")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject m : mine) data.add(HomeHandlers.messageItem(st, m));
        return reply(data);
    }

    /** A new message record from the sender, category, text, subject, date and uploaded file (part "file"); null if incomplete. */
    private static JsonObject message(Req r) {
        Store st = SchoolServer.store();
        JsonObject cat = st.find("message_categories", "id", r.str("message_category_id"));
        JsonObject sender = st.user(r.str("session_user_id"));
        String text = r.str("message");
        if (cat == null || sender == null || text == null || text.trim().isEmpty()) return null;
        JsonObject m = new JsonObject();
        String id = st.nextId("messages");
        m.addProperty("id", id);
        m.addProperty("batch_id", id);
        m.addProperty("name", Store.s(cat, "name"));
        m.addProperty("subject", r.str("subject") == null ? "" : r.str("subject"));
        m.addProperty("type", "");
        m.addProperty("message", text);
        m.addProperty("date_added", Store.now());
        m.addProperty("session_user_id", Store.s(sender, "user_id"));
        m.addProperty("session_user_name", Store.s(sender, "name"));
        if (r.str("sent_date") != null) m.addProperty("sent_date", r.str("sent_date"));
        List<String> files = r.files.getOrDefault("file", List.of());
        if (!files.isEmpty()) m.addProperty("attachments", FILE_BASE + files.get(0));
        return m;
    }

    private static JsonObject sent(JsonObject m) {
        SchoolServer.store().list("messages").add(m);
        JsonObject o = Store.ok();
        o.addProperty("statusMsg", "Message sent");
        return o;
    }

    private static JsonObject marks(Store st, String sectionId, String subjectId, String date) {
        for (JsonObject a : st.all("attendance_marks")) {
            if (Store.s(a, "section_id").equals(sectionId) && Store.s(a, "subject_id").equals(subjectId)
                    && Store.s(a, "attendance_date").equals(date)) return a;
        }
        return null;
    }

    /** A date as the app sends it (yyyy-MM-dd, or unpadded from the date picker) in yyyy-MM-dd; null if invalid. */
    private static String date(String s) {
        try {
            return LocalDate.parse(String.valueOf(s), DateTimeFormatter.ofPattern("y-M-d")).toString();
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static List<String> ids(String csv) {
        List<String> out = new ArrayList<>();
        for (String id : Arrays.asList(String.valueOf(csv).split(","))) if (!id.trim().isEmpty() && !id.equals("null")) out.add(id.trim());
        return out;
    }

    private static JsonArray array(List<String> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }

    private static JsonObject reply(JsonArray data) {
        JsonObject o = Store.ok();
        o.add("data", data);
        return o;
    }
}
