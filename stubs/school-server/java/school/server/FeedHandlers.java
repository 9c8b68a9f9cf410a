// Stand-in of the school's backend: home feed and media endpoints (message actions, sent-by classes, delete, online class).
package school.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import school.server.SchoolServer.Req;

final class FeedHandlers {
    private FeedHandlers() {
    }

    static void register() {
        Map<String, SchoolServer.Handler> e = SchoolServer.ENDPOINTS;
        e.put("get_sent_msg_toClassSectionList", FeedHandlers::sentToSections);
        e.put("del_staff_sent_messages", FeedHandlers::deleteSent);
    }

    /** The class sections a batch went to: its sections, and the sections of the students it named. */
    private static Object sentToSections(Req r) {
        Store st = SchoolServer.store();
        Set<String> sections = new LinkedHashSet<>();
        boolean found = false;
        for (JsonObject m : st.all("messages")) {
            if (!Store.s(m, "batch_id").equals(r.str("batch_id"))) continue;
            found = true;
            if (m.has("to_section_ids")) m.getAsJsonArray("to_section_ids").forEach(s -> sections.add(s.getAsString()));
            if (m.has("to_user_ids")) {
                for (JsonElement u : m.getAsJsonArray("to_user_ids")) {
                    JsonObject user = st.user(u.getAsString());
                    if ("1".equals(Store.s(user, "users_type_id"))) sections.add(Store.s(user, "section_id"));
                }
            }
        }
        if (!found) return Store.fail("Message not found");
        JsonArray data = new JsonArray();
        for (String id : sections) {
            JsonObject sec = st.find("sections", "id", id), row = new JsonObject();
            row.addProperty("sem_name", Store.s(st.find("semisters", "id", Store.s(sec, "semister_id")), "name"));
            row.addProperty("sec_name", Store.s(sec, "name"));
            data.add(row);
        }
        JsonObject o = Store.ok();
        o.add("data", data);
        return o;
    }

    private static Object deleteSent(Req r) {
        JsonArray messages = SchoolServer.store().list("messages");
        for (int i = 0; i < messages.size(); i++) {
            JsonObject m = messages.get(i).getAsJsonObject();
            if (Store.s(m, "id").equals(r.str("message_id")) && Store.s(m, "batch_id").equals(r.str("batch_id"))) {
                messages.remove(i);
                JsonObject o = Store.ok();
                o.addProperty("statusMsg", "Message deleted");
                return o;
            }
        }
        return Store.fail("Message not found");
    }
}
