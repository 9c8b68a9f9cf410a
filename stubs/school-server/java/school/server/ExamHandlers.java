// Stand-in of the school's backend: online-exam endpoints (exams, questions, answers, submission, key paper, completed exams).
package school.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import school.server.SchoolServer.Req;

final class ExamHandlers {
    private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String EXAMS = "online_exams", SUBMISSIONS = "online_exam_submissions", ANSWERS = "online_exam_answers";

    private ExamHandlers() {
    }

    static void register() {
        Map<String, SchoolServer.Handler> e = SchoolServer.ENDPOINTS;
        e.put("get_exams_list", ExamHandlers::examsList);
        e.put("get_questions", ExamHandlers::questions);
        e.put("save_answer", ExamHandlers::saveAnswer);
        e.put("save_all_answers", ExamHandlers::saveAllAnswers);
        e.put("submit_exam", ExamHandlers::submitExam);
        e.put("get_exam_key_paper", ExamHandlers::keyPaper);
        e.put("get_completed_exams", ExamHandlers::completedExams);
    }

    /** A time of a record: "<key>_in_min" minutes from now (seed), or the stored date. */
    private static LocalDateTime time(JsonObject o, String key) {
        if (o.has(key + "_in_min")) return LocalDateTime.now().plusMinutes(o.get(key + "_in_min").getAsLong()).withNano(0);
        return LocalDateTime.parse(Store.s(o, key), FMT);
    }

    private static JsonObject exam(String id) {
        return SchoolServer.store().find(EXAMS, "id", id);
    }

    private static List<JsonObject> questionsOf(JsonObject exam) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement q : exam.getAsJsonArray("questions")) out.add(q.getAsJsonObject());
        return out;
    }

    private static int mark(JsonObject exam) {
        return Integer.parseInt(Store.s(exam, "marks_per_question"));
    }

    /** The exams of the user's section that have not ended, earliest first; active while open. */
    private static Object examsList(Req r) {
        Store st = SchoolServer.store();
        JsonObject user = st.user(r.str("user_id"));
        if (user == null) return null;
        LocalDateTime now = LocalDateTime.now();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject x : st.all(EXAMS)) {
            if (Store.s(x, "section_id").equals(Store.s(user, "section_id")) && time(x, "end_date").isAfter(now)) mine.add(x);
        }
        mine.sort(Comparator.comparing(x -> time(x, "start_date")));
        JsonArray list = new JsonArray();
        for (JsonObject x : mine) list.add(examItem(st, x, now));
        JsonObject o = new JsonObject();
        o.add("exams_list", list);
        return o;
    }

    private static JsonObject examItem(Store st, JsonObject x, LocalDateTime now) {
        JsonObject m = new JsonObject();
        for (String k : new String[]{"id", "name", "subject_id", "section_id", "exam_time", "exam_mode", "exam_type_id",
                "marks_per_question", "created_by", "key_paper_status", "exam_result"}) m.addProperty(k, Store.s(x, k));
        LocalDateTime start = time(x, "start_date"), end = time(x, "end_date");
        int n = questionsOf(x).size();
        m.addProperty("start_date", start.format(FMT));
        m.addProperty("end_date", end.format(FMT));
        m.addProperty("published_date", start.format(FMT));
        m.addProperty("created_date", start.minusDays(1).format(FMT));
        m.addProperty("updated_date", start.minusDays(1).format(FMT));
        m.addProperty("active", String.valueOf(!now.isBefore(start) && now.isBefore(end)));
        m.addProperty("status", "1");
        m.addProperty("total_questions", n);
        m.addProperty("no_of_questions", String.valueOf(n));
        m.addProperty("marks", String.valueOf(n * mark(x)));
        m.addProperty("currection_type", x.get("currection_type").getAsInt());
        m.addProperty("subject_name", Store.s(st.find("subjects", "id", Store.s(x, "subject_id")), "name"));
        JsonObject sec = st.find("sections", "id", Store.s(x, "section_id"));
        JsonObject sem = st.find("semisters", "id", Store.s(sec, "semister_id"));
        JsonObject branch = st.find("branches", "id", Store.s(sem, "branch_id"));
        m.addProperty("semister_id", Store.s(sem, "id"));
        m.addProperty("branch_id", Store.s(branch, "id"));
        m.addProperty("course_id", Store.s(branch, "course_id"));
        m.addProperty("college_id", Store.s(st.obj("school"), "id"));
        return m;
    }

    /** The exam's questions with their keys (the app posts each key back with the student's answer). */
    private static Object questions(Req r) {
        JsonObject exam = exam(r.str("exam_id"));
        if (exam == null) return null;
        JsonArray list = new JsonArray();
        for (JsonObject q : questionsOf(exam)) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"question_id", "question_type", "question", "answer", "passage", "img_path"}) {
                o.addProperty(k, Store.s(q, k));
            }
            o.add("option", q.getAsJsonArray("option"));
            o.addProperty("question_marks", String.valueOf(mark(exam)));
            o.addProperty("currection_type", Store.s(exam, "currection_type"));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("questions", list);
        return o;
    }

    /** One answer kept until submit_exam; a later answer to the same question replaces it. */
    private static Object saveAnswer(Req r) {
        Store st = SchoolServer.store();
        JsonObject exam = exam(r.str("exam_id"));
        if (st.user(r.str("user_id")) == null || exam == null || question(exam, r.str("question_id")) == null) return null;
        JsonObject rec = null;
        for (JsonObject a : st.all(ANSWERS)) {
            if (Store.s(a, "user_id").equals(r.str("user_id")) && Store.s(a, "exam_id").equals(r.str("exam_id"))
                    && Store.s(a, "question_id").equals(r.str("question_id"))) rec = a;
        }
        if (rec == null) st.list(ANSWERS).add(rec = new JsonObject());
        for (String k : new String[]{"user_id", "exam_id", "question_id"}) rec.addProperty(k, r.str(k));
        rec.addProperty("student_answer", r.str("student_answer") == null ? "" : r.str("student_answer"));
        JsonObject o = new JsonObject();
        o.addProperty("message", "Answer saved");
        return o;
    }

    /** The whole exam: stored as a submission and marked against the key. */
    private static Object saveAllAnswers(Req r) {
        Store st = SchoolServer.store();
        JsonObject user = st.user(r.str("user_id")), exam = exam(r.str("exam_id"));
        JsonElement list = r.params.get("question_answers");
        String error = user == null ? "Unknown student" : exam == null ? "Unknown exam"
                : !Store.s(exam, "section_id").equals(Store.s(user, "section_id")) ? "This exam is not for your section"
                : list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0 ? "No answers sent" : null;
        JsonObject answers = new JsonObject();
        for (int i = 0; error == null && i < list.getAsJsonArray().size(); i++) {
            JsonObject a = list.getAsJsonArray().get(i).getAsJsonObject();
            if (question(exam, Store.s(a, "question_id")) == null) error = "Unknown question " + Store.s(a, "question_id");
            answers.addProperty(Store.s(a, "question_id"), Store.s(a, "student_answer"));
        }
        JsonObject o = new JsonObject();
        if (error != null) {
            o.addProperty("status_code", 400);
            o.addProperty("success", "false");
            o.addProperty("display_msg", error);
            return o;
        }
        int[] m = score(exam, submit(user, exam, answers, r.str("name")));
        JsonObject res = new JsonObject();
        res.addProperty("marks", m[0]);
        res.addProperty("no_of_attempt", m[1]);
        res.addProperty("no_of_correct_answers", m[2]);
        o.addProperty("status_code", 200);
        o.addProperty("success", "true");
        o.addProperty("display_msg", "2".equals(Store.s(exam, "currection_type"))
                ? "Your answers are submitted. The result will be published after correction."
                : "Exam submitted. You scored " + m[0] + " out of " + m[4] + ".");
        o.add("res_data", res);
        return o;
    }

    /** Submits the answers kept by save_answer. */
    private static Object submitExam(Req r) {
        Store st = SchoolServer.store();
        JsonObject user = st.user(r.str("user_id")), exam = exam(r.str("exam_id"));
        if (user == null || exam == null) return null;
        JsonObject answers = new JsonObject();
        for (JsonObject a : st.all(ANSWERS)) {
            if (Store.s(a, "user_id").equals(r.str("user_id")) && Store.s(a, "exam_id").equals(r.str("exam_id"))) {
                answers.addProperty(Store.s(a, "question_id"), Store.s(a, "student_answer"));
            }
        }
        int[] m = score(exam, submit(user, exam, answers, Store.s(user, "name")));
        JsonObject o = new JsonObject();
        o.addProperty("marks", m[0]);
        o.addProperty("message", "Exam submitted");
        o.addProperty("no_of_attempt", m[1]);
        o.addProperty("question_mark", mark(exam));
        return o;
    }

    private static JsonObject submit(JsonObject user, JsonObject exam, JsonObject answers, String name) {
        Store st = SchoolServer.store();
        JsonObject rec = new JsonObject();
        rec.addProperty("id", st.nextId(SUBMISSIONS));
        rec.addProperty("user_id", Store.s(user, "user_id"));
        rec.addProperty("exam_id", Store.s(exam, "id"));
        rec.addProperty("section_id", Store.s(user, "section_id"));
        rec.addProperty("name", name);
        rec.addProperty("date_added", Store.now());
        rec.add("answers", answers);
        st.list(SUBMISSIONS).add(rec);
        return rec;
    }

    private static JsonObject question(JsonObject exam, String id) {
        for (JsonObject q : questionsOf(exam)) if (Store.s(q, "question_id").equals(id)) return q;
        return null;
    }

    private static String answer(JsonObject submission, JsonObject q) {
        return Store.s(submission.getAsJsonObject("answers"), Store.s(q, "question_id")).trim();
    }

    /** A submission marked against the exam's key: marks, attempted, correct, attempted marks, total marks. */
    private static int[] score(JsonObject exam, JsonObject submission) {
        int[] m = new int[5];
        for (JsonObject q : questionsOf(exam)) {
            String a = answer(submission, q);
            m[4] += mark(exam);
            if (a.isEmpty()) continue;
            m[1]++;
            m[3] += mark(exam);
            if (a.equalsIgnoreCase(Store.s(q, "answer").trim())) {
                m[2]++;
                m[0] += mark(exam);
            }
        }
        return m;
    }

    /** The user's latest submission of the exam, or null. */
    private static JsonObject latest(String userId, String examId) {
        JsonObject last = null;
        for (JsonObject s : SchoolServer.store().all(SUBMISSIONS)) {
            if (Store.s(s, "user_id").equals(userId) && Store.s(s, "exam_id").equals(examId)) last = s;
        }
        return last;
    }

    /** The result of the user's latest submission and each question's key beside the user's answer. */
    private static Object keyPaper(Req r) {
        JsonObject exam = exam(r.str("exam_id")), sub = latest(r.str("user_id"), r.str("exam_id"));
        if (exam == null || sub == null) return null;
        int[] m = score(exam, sub);
        JsonObject result = new JsonObject();
        result.addProperty("marks", m[0]);
        result.addProperty("no_of_attempt", m[1]);
        result.addProperty("question_mark", mark(exam));
        result.addProperty("attempted_marks", m[3]);
        result.addProperty("total_marks", m[4]);
        result.addProperty("message", m[2] + " of " + questionsOf(exam).size() + " answers correct");
        JsonArray key = new JsonArray();
        for (JsonObject q : questionsOf(exam)) {
            JsonObject k = new JsonObject();
            for (String f : new String[]{"question", "question_type", "answer", "passage"}) k.addProperty(f, Store.s(q, f));
            k.add("options", q.getAsJsonArray("option"));
            k.addProperty("stu_answer", answer(sub, q));
            k.addProperty("doc_link", Store.s(q, "img_path"));
            key.add(k);
        }
        JsonObject o = new JsonObject();
        o.add("result", result);
        o.add("exam_key", key);
        return o;
    }

    /** The exams the user submitted, latest submission first, with the marks of each. */
    private static Object completedExams(Req r) {
        Store st = SchoolServer.store();
        if (st.user(r.str("user_id")) == null) return null;
        List<JsonObject[]> done = new ArrayList<>();
        for (JsonObject x : st.all(EXAMS)) {
            JsonObject sub = latest(r.str("user_id"), Store.s(x, "id"));
            if (sub != null) done.add(new JsonObject[]{x, sub});
        }
        done.sort(Comparator.comparing((JsonObject[] d) -> time(d[1], "date_added")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject[] d : done) {
            JsonObject o = new JsonObject();
            o.addProperty("exam_id", Store.s(d[0], "id"));
            o.addProperty("name", Store.s(d[0], "name"));
            o.addProperty("subject_name", Store.s(st.find("subjects", "id", Store.s(d[0], "subject_id")), "name"));
            o.addProperty("total_questions", String.valueOf(questionsOf(d[0]).size()));
            o.addProperty("question_mark", Store.s(d[0], "marks_per_question"));
            o.addProperty("scheduled_time", time(d[1], "date_added").format(FMT));
            o.addProperty("stu_marks", String.valueOf(score(d[0], d[1])[0]));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("exams_data", list);
        return o;
    }
}
