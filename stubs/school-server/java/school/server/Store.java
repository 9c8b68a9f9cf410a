// Stand-in of the school's backend: its data, loaded from seed.json and held in memory, plus uploaded files.
package school.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** The data tree (one top-level key per kind of record) and helpers shared by the handlers. */
final class Store {
    private static final String[] USER_KEYS = {"id", "user_id", "name", "code", "email", "mobile", "address",
            "users_type_id", "is_transport", "section_id", "students_number", "roll_number", "sex", "dob",
            "father_mobile", "blood_group"};
    private final JsonObject root = new JsonObject();
    private final Path seed, files;
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Random random = new Random();

    Store(Path dir) throws IOException {
        seed = dir.resolve("seed.json");
        files = dir.resolve("files").toAbsolutePath().normalize();
        reset();
    }

    /** Puts the data back as the seed file has it. */
    synchronized void reset() throws IOException {
        root.entrySet().clear();
        JsonParser.parseString(Files.readString(seed)).getAsJsonObject().entrySet().forEach(e -> root.add(e.getKey(), e.getValue()));
    }

    /** Reads (json null) or replaces a top-level key; no key at all resets the data to the seed. */
    synchronized String data(String key, String json) {
        if (key == null) {
            try {
                reset();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return null;
        }
        if (json != null) root.add(key, JsonParser.parseString(json));
        JsonElement e = root.get(key);
        return e == null ? null : e.toString();
    }

    /** A top-level plain value (e.g. page_size). */
    String value(String key) {
        return s(root, key);
    }

    JsonObject obj(String key) {
        if (!root.has(key)) root.add(key, new JsonObject());
        return root.getAsJsonObject(key);
    }

    JsonArray list(String key) {
        if (!root.has(key)) root.add(key, new JsonArray());
        return root.getAsJsonArray(key);
    }

    /** The records of a list, as objects. */
    List<JsonObject> all(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(key)) out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject find(String key, String field, String value) {
        if (value == null) return null;
        for (JsonObject o : all(key)) if (value.equals(s(o, field))) return o;
        return null;
    }

    String nextId(String key) {
        long max = 0;
        for (JsonObject o : all(key)) {
            try {
                max = Math.max(max, Long.parseLong(s(o, "id")));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean has(JsonObject o, String key, String value) {
        JsonElement a = o.get(key);
        if (a == null || !a.isJsonArray()) return false;
        for (JsonElement e : a.getAsJsonArray()) if (e.getAsString().equals(value)) return true;
        return false;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", "success");
        return o;
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", "failure");
        o.addProperty("statusMsg", msg);
        return o;
    }

    // ---- OTP (the SMS stand-in prints it) ----

    String newOtp(String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        otps.put(mobile, code);
        System.setProperty("school.server.otp." + mobile, code);
        System.out.println("OTP for " + mobile + ": " + code);
        return code;
    }

    /** True once for the last OTP sent to this mobile. */
    boolean useOtp(String mobile, String code) {
        if (code == null || !code.equals(otps.get(mobile))) return false;
        otps.remove(mobile);
        return true;
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- users ----

    List<JsonObject> usersByMobile(String mobile) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : all("users")) if (mobile != null && mobile.equals(s(u, "mobile"))) out.add(u);
        return out;
    }

    JsonObject user(String userId) {
        return find("users", "user_id", userId);
    }

    /** A user in the app's UserModel shape: class, section and school ids follow from the section. */
    JsonObject userModel(JsonObject u, String token) {
        JsonObject m = new JsonObject();
        for (String k : USER_KEYS) m.addProperty(k, s(u, k));
        m.addProperty("users_type", s(obj("user_types"), s(u, "users_type_id")));
        m.addProperty("photo_url", s(u, "photo").isEmpty() ? "" : s(root, "photo_base") + s(u, "photo"));
        JsonObject sec = find("sections", "id", s(u, "section_id"));
        JsonObject sem = find("semisters", "id", s(sec, "semister_id"));
        JsonObject branch = find("branches", "id", s(sem, "branch_id"));
        m.addProperty("sec_name", s(sec, "name"));
        m.addProperty("sem_id", s(sem, "id"));
        m.addProperty("sem_name", s(sem, "name"));
        m.addProperty("branch_id", s(branch, "id"));
        m.addProperty("course_id", s(branch, "course_id"));
        m.addProperty("college_id", s(obj("school"), "id"));
        m.addProperty("auth_token", token);
        return m;
    }

    /** Whether a message reaches a user: by user id, by user type, or (students) by section. */
    static boolean sees(JsonObject u, JsonObject msg) {
        return has(msg, "to_user_ids", s(u, "user_id")) || has(msg, "to_user_types", s(u, "users_type_id"))
                || ("1".equals(s(u, "users_type_id")) && has(msg, "to_section_ids", s(u, "section_id")));
    }

    // ---- files ----

    String saveUpload(String name, byte[] bytes) {
        String path = "uploads/app/" + UUID.randomUUID().toString().substring(0, 8) + "_"
                + name.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(path, bytes);
        return path;
    }

    /** A served file by URL path: the longest tail of the path found among uploads or in files/. */
    byte[] file(String path) throws IOException {
        String[] seg = path.replaceAll("^/+", "").split("/");
        for (int i = 0; i < seg.length; i++) {
            String tail = String.join("/", Arrays.copyOfRange(seg, i, seg.length));
            if (uploads.containsKey(tail)) return uploads.get(tail);
            Path p = files.resolve(tail).normalize();
            if (p.startsWith(files) && Files.isRegularFile(p)) return Files.readAllBytes(p);
        }
        return null;
    }
}
