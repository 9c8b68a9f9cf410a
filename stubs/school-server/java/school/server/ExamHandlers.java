// Stand-in of the school's backend: online-exam endpoints (exams, questions, answers, submission, key paper, completed exams).
package school.server;

import java.util.Map;

final class ExamHandlers {
    private ExamHandlers() {
    }

    static void register() {
        Map<String, SchoolServer.Handler> e = SchoolServer.ENDPOINTS;
    }
}
