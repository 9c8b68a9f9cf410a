// Stand-in of the school's backend: home feed and media endpoints (message actions, sent-by classes, delete, online class).
package school.server;

import java.util.Map;

final class FeedHandlers {
    private FeedHandlers() {
    }

    static void register() {
        Map<String, SchoolServer.Handler> e = SchoolServer.ENDPOINTS;
    }
}
