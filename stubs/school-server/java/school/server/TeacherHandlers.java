// Stand-in of the school's backend: teacher endpoints (attendance marking, messages, homework, sent messages).
package school.server;

import java.util.Map;

final class TeacherHandlers {
    private TeacherHandlers() {
    }

    static void register() {
        Map<String, SchoolServer.Handler> e = SchoolServer.ENDPOINTS;
    }
}
