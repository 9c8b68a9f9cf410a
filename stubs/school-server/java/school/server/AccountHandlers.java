// Stand-in of the school's backend: start and account endpoints (splash, login by mobile and OTP, student info
// login, payment settings) and the app-store page read by the update check.
package school.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import school.server.SchoolServer.Req;

final class AccountHandlers {
    private AccountHandlers() {
    }

    static void register() {
        Map<String, SchoolServer.Handler> e = SchoolServer.ENDPOINTS;
        e.put("splash_screen", AccountHandlers::splash);
        e.put("verify_mob_number", AccountHandlers::verifyMobile);
        e.put("student_data", AccountHandlers::studentData);
        e.put("payment_gateway_status2", r -> paymentStatus());
        SchoolServer.PAGES.put("/store/apps/details", AccountHandlers::storePage);
    }

    /** splash_screen/{school id}: the school's logo and building photo paths. */
    private static Object splash(Req r) {
        JsonObject school = SchoolServer.store().obj("school");
        if (!Store.s(school, "id").equals(r.arg(0))) return Store.fail("School not found");
        JsonObject o = Store.ok();
        o.addProperty("college_logo", Store.s(school, "college_logo"));
        o.addProperty("college_photo", Store.s(school, "college_photo"));
        return o;
    }

    /** Without verify_code: sends a fresh OTP. With it: checks the OTP and answers every account of the mobile. */
    private static Object verifyMobile(Req r) {
        Store st = SchoolServer.store();
        String mobile = r.str("mobile");
        List<JsonObject> accounts = st.usersByMobile(mobile);
        if (accounts.isEmpty()) return Store.fail("Mobile number not found");
        if (r.str("verify_code") == null) {
            st.newOtp(mobile);
            JsonObject o = Store.ok();
            o.addProperty("statusMsg", "OTP sent to " + mobile);
            o.addProperty("users_type_id", Store.s(first(accounts), "users_type_id"));
            return o;
        }
        if (!st.useOtp(mobile, r.str("verify_code"))) return Store.fail("Invalid OTP");
        if (r.str("device_token") != null) accounts.forEach(u -> u.addProperty("device_token", r.str("device_token")));
        return usersReply(accounts);
    }

    /** The admin's "Student Info" login: the student whose user id or admission number was entered. */
    private static Object studentData(Req r) {
        String id = r.str("mobile");
        for (JsonObject u : SchoolServer.store().all("users")) {
            if ("1".equals(Store.s(u, "users_type_id"))
                    && (Store.s(u, "user_id").equals(id) || Store.s(u, "students_number").equalsIgnoreCase(id))) {
                return usersReply(List.of(u));
            }
        }
        return Store.fail("Student not found");
    }

    private static Object paymentStatus() {
        JsonObject o = Store.ok();
        SchoolServer.store().obj("payment_gateway").entrySet().forEach(en -> o.add(en.getKey(), en.getValue()));
        return o;
    }

    /** The app-store details page: the version kept for the package, where the update check looks for it. */
    private static Object storePage(Req r) {
        String version = Store.s(SchoolServer.store().obj("app_store"), r.str("id"));
        if (version.isEmpty()) return null;
        return "<html><body><h1>" + r.str("id") + "</h1><div class=\"info\"><div>Current Version</div><span>"
                + version + "</span></div></body></html>";
    }

    /** The account that leads: staff first, then admin, then student (the order the app reads them in). */
    private static JsonObject first(List<JsonObject> accounts) {
        for (String role : new String[]{"staff", "admin", "student"}) {
            for (JsonObject u : accounts) if (role.equals(roleOf(u))) return u;
        }
        return accounts.get(0);
    }

    private static String roleOf(JsonObject u) {
        String t = Store.s(u, "users_type_id");
        return t.equals("1") ? "student" : t.equals("9") ? "admin" : "staff";
    }

    private static JsonObject usersReply(List<JsonObject> accounts) {
        Store st = SchoolServer.store();
        String token = st.newToken();
        JsonObject details = new JsonObject();
        for (String role : new String[]{"student", "staff", "admin"}) details.add(role, new JsonArray());
        for (JsonObject u : accounts) details.getAsJsonArray(roleOf(u)).add(st.userModel(u, token));
        JsonObject data = new JsonObject();
        data.addProperty("auth_token", token);
        data.add("user_details", details);
        JsonObject o = Store.ok();
        o.addProperty("statusMsg", "Verified");
        o.add("data", data);
        return o;
    }
}
