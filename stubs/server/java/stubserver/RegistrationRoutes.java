/*
 * Stand-in calls of the registration screens: the simple sign-up (v1/signup), the KYC wizard's
 * masters (v1/getKycMasters) and KAM list (v1/store/kam), and the multipart KYC form (v1/addkyc)
 * sent by the one-page sign-up and by the wizard with its documents. A new user is kept with the
 * other users (keyed by lower-case e-mail, password on the user) and can log in through v1/login.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RegistrationRoutes {

    private static final String[] TEXT_FIELDS = {"first_name", "last_name", "gender", "email", "phone", "mobile",
            "country", "state", "city", "username", "password", "rapnet_id", "skype_id", "website", "kam"};
    private static final String[] OBJECT_FIELDS = {"address", "company", "key_person", "bank"};

    private RegistrationRoutes() {
    }

    static String route(StandInServer s, String method, String path, String query, JsonObject body, JsonObject me) {
        switch (path) {
            case "v1/signup":
                return register(s, body, new JsonObject());
            case "v1/getKycMasters":
                return StandInServer.ok(s.seed.get("kyc_masters"));
            case "v1/store/kam":
                JsonArray kams = new JsonArray();
                for (JsonElement kam : s.seed.getAsJsonArray("kams")) {
                    if (StandInServer.str(kam.getAsJsonObject(), "store").equals(StandInServer.str(body, "store"))) {
                        kams.add(kam);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("kam", kams);
                return StandInServer.ok(data);
            case "v1/addkyc":
                return addKyc(s);
            default:
                return null;
        }
    }

    /** The multipart KYC form: text parts become the user's fields, file parts its documents. */
    private static String addKyc(StandInServer s) {
        String contentType = s.rawContentType == null ? "" : s.rawContentType;
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!contentType.startsWith("multipart/") || !b.find()) {
            return StandInServer.fail("Send the KYC form as multipart/form-data");
        }
        JsonObject form = new JsonObject();
        JsonObject documents = new JsonObject();
        // ISO-8859-1 maps each byte to one char, so positions in the text are positions in the body
        String all = new String(s.rawBody, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + b.group(1);
        int at = all.indexOf(delimiter);
        while (at >= 0 && !all.startsWith("--", at + delimiter.length())) {
            int start = all.indexOf("\r\n", at) + 2;
            int end = all.indexOf("\r\n" + delimiter, start);
            if (end < 0) {
                break;
            }
            String part = all.substring(start, end);
            int split = part.indexOf("\r\n\r\n");
            String headers = part.substring(0, split);
            byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
            String name = header(headers, "(?<![a-z])name=\"([^\"]*)\"");
            String fileName = header(headers, "filename=\"([^\"]*)\"");
            if (fileName != null) {
                JsonObject document = new JsonObject();
                document.addProperty("file_name", fileName);
                document.addProperty("size", content.length);
                document.addProperty("content", Base64.getEncoder().encodeToString(content));
                documents.add(name, document);
            } else if (name != null) {
                form.addProperty(name, new String(content, StandardCharsets.UTF_8));
            }
            at = end + 2;
        }
        return register(s, form, documents);
    }

    private static String header(String headers, String regex) {
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /** Creates the user from the sent fields; JSON sent as text (the multipart form) is stored as JSON. */
    private static String register(StandInServer s, JsonObject fields, JsonObject documents) {
        String email = StandInServer.str(fields, "email").trim();
        if (email.isEmpty() || StandInServer.str(fields, "username").trim().isEmpty()
                || StandInServer.str(fields, "password").isEmpty()) {
            return StandInServer.fail("Email, username and password are required");
        }
        if (s.users.containsKey(email.toLowerCase())) {
            return StandInServer.fail("This email is already registered");
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", UUID.randomUUID().toString().replace("-", "").substring(0, 24));
        for (String key : TEXT_FIELDS) {
            if (fields.has(key)) {
                user.addProperty(key, StandInServer.str(fields, key).trim());
            }
        }
        user.addProperty("email", email);
        for (String key : OBJECT_FIELDS) {
            if (fields.has(key)) {
                JsonElement value = fields.get(key);
                user.add(key, value.isJsonPrimitive() ? JsonParser.parseString(value.getAsString()) : value);
            }
        }
        if (fields.has("reference")) {
            user.add("reference", JsonParser.parseString(StandInServer.str(fields, "reference")));
        }
        user.addProperty("type", fields.has("type") ? Integer.parseInt(StandInServer.str(fields, "type")) : 3);
        user.add("store", s.seed.get("store"));
        if (documents.size() > 0) {
            user.add("documents", documents);
        }
        s.users.put(email.toLowerCase(), user);
        JsonObject shown = user.deepCopy();
        shown.remove("password");
        shown.remove("documents");
        return StandInServer.ok(shown, "Registration successful. You can now log in.");
    }
}
