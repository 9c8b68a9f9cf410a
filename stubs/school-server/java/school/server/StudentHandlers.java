// Stand-in of the school's backend: student endpoints (attendance, homework, timetable, library, exam results, fees, gallery, contact, bus location).
package school.server;

import java.util.Map;

final class StudentHandlers {
    private StudentHandlers() {
    }

    static void register() {
        Map<String, SchoolServer.Handler> e = SchoolServer.ENDPOINTS;
    }
}
