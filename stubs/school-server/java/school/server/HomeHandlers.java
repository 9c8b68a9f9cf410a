// Stand-in of the school's backend: home endpoints (message feed, recent notifications, push acknowledgements).
package school.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import school.server.SchoolServer.Req;

final class HomeHandlers {
    private static final String[] MESSAGE_KEYS = {"album_name", "attachments", "batch_id", "cover_img_url",
            "date_added", "id", "message", "name", "org_img", "poster_imgorg", "session_user_id",
            "session_user_name", "subject", "type", "video_url"};

    private HomeHandlers() {
    }

    static void register() {
        Map<String, SchoolServer.Handler> e = SchoolServer.ENDPOINTS;
        e.put("get_student_messages", HomeHandlers::studentMessages);
        e.put("notifications", HomeHandlers::notifications);
        e.put("recent_notification_read_update", HomeHandlers::notificationRead);
        e.put("notifications_response", HomeHandlers::notificationResponse);
    }

    /** Messages reaching the user, newest first; "limit" is the page number (page size from the data). */
    private static Object studentMessages(Req r) {
        Store st = SchoolServer.store();
        JsonObject user = st.user(r.str("user_id"));
        if (user == null) return Store.fail("User not found");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : st.all("messages")) if (Store.sees(user, m)) mine.add(m);
        mine.sort(Comparator.comparing((JsonObject m) -> Store.s(m, "date_added")).reversed());
        String limit = r.str("limit");
        if (limit != null && !limit.isEmpty()) {
            int page, size = Integer.parseInt(st.value("page_size"));
            try {
                page = Integer.parseInt(limit);
            } catch (NumberFormatException ex) {
                return Store.fail("Invalid limit");
            }
            int from = Math.max(0, Math.min(mine.size(), (page - 1) * size));
            mine = mine.subList(from, Math.min(mine.size(), from + size));
        }
        JsonArray data = new JsonArray();
        for (JsonObject m : mine) data.add(messageItem(st, m));
        JsonObject o = Store.ok();
        o.add("data", data);
        return o;
    }

    /** A stored message in the app's MessageApiModel shape. */
    static JsonObject messageItem(Store st, JsonObject m) {
        JsonObject o = new JsonObject();
        for (String k : MESSAGE_KEYS) o.addProperty(k, Store.s(m, k));
        String date = Store.s(m, "date_added");
        o.addProperty("sent_date", m.has("sent_date") ? Store.s(m, "sent_date") : date.substring(0, Math.min(10, date.length())));
        o.addProperty("is_youtube_url", m.has("is_youtube_url") && m.get("is_youtube_url").getAsBoolean());
        int count = 0;
        for (JsonObject x : st.all("messages")) if (Store.s(x, "batch_id").equals(Store.s(m, "batch_id"))) count++;
        o.addProperty("batch_id_count", String.valueOf(count));
        return o;
    }

    private static Object notifications(Req r) {
        Store st = SchoolServer.store();
        String userId = r.str("user_id");
        if (st.user(userId) == null) return Store.fail("User not found");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject n : st.all("notifications")) if (Store.s(n, "user_id").equals(userId)) mine.add(n);
        mine.sort(Comparator.comparing((JsonObject n) -> Store.s(n, "date_added")).reversed());
        JsonArray list = new JsonArray();
        mine.forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("recent_notifications", list);
        JsonObject o = Store.ok();
        o.add("data", data);
        return o;
    }

    private static Object notificationRead(Req r) {
        for (JsonObject n : SchoolServer.store().all("notifications")) {
            if (Store.s(n, "id").equals(r.str("id")) && Store.s(n, "user_id").equals(r.str("user_id"))) {
                n.addProperty("is_read", "1");
                JsonObject o = Store.ok();
                o.addProperty("statusMsg", "Notification read");
                return o;
            }
        }
        return Store.fail("Notification not found");
    }

    /** The app acknowledges a push it showed by posting the push's data; it is kept with its time. */
    private static Object notificationResponse(Req r) {
        if (r.str("message_category") == null) return Store.fail("Push data missing");
        Store st = SchoolServer.store();
        JsonObject rec = new JsonObject();
        rec.addProperty("id", st.nextId("notification_responses"));
        for (Map.Entry<String, JsonElement> en : r.params.entrySet()) rec.add(en.getKey(), en.getValue());
        rec.addProperty("date_added", Store.now());
        st.list("notification_responses").add(rec);
        JsonObject o = Store.ok();
        o.addProperty("statusMsg", "Response saved");
        return o;
    }
}
