// Stand-in of the school's backend: admin endpoints (messages, media, gallery, attendance report, fees, exam info, GPS history).
package school.server;

import java.util.Map;

final class AdminHandlers {
    private AdminHandlers() {
    }

    static void register() {
        Map<String, SchoolServer.Handler> e = SchoolServer.ENDPOINTS;
    }
}
