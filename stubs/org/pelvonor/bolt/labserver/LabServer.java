// Stand-in for the lab's server, which can't be had here: a small in-memory server on 127.0.0.1
// that answers the LabApi endpoints the app calls, seeded from stubs/labserver/seed.json.
package org.pelvonor.bolt.labserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LabServer {

    // Texts the app compares with equals (R.string.duplicateaccount, check_reset_pass_success_message,
    // reset_pass_success_message).
    static final String DUPLICATE_ACCOUNT = "A user with this email or phone number already exists.";
    static final String CHECK_RESET_OK = "User found. A reset code has been sent.";
    static final String RESET_OK = "Your password has been reset successfully.";
    // The shared password CheckUserLoginActivity sends for subjects (default of its config_subject_password setting).
    static final String SUBJECT_PASSWORD = "subject";

    static final String[] DEMOGRAPHICS = {"gender", "education", "self_employed", "incomestream",
            "marital", "native_language", "religion", "occupation"};
    static final String[] PLACE = {"country", "county", "constituency", "ward", "village"};

    static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    static final Pattern PHONE = Pattern.compile("^\\+\\d{9,15}$");
    static final Pattern CHECK_USER = Pattern.compile("^/api/v1/users/check-user/([^/]+)/$");
    static final Pattern INVITE = Pattern.compile("^/api/v1/session-invites/(\\d+)/$");
    // A few bytes standing in for the campaign video: an MP4 file-type box and nothing else.
    static final byte[] CLIP = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
    // A 1x1 picture for the campaign's image page.
    static final byte[] POSTER = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private final JsonObject seed;
    private final JsonArray forms;
    private final JsonArray locations;
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> subjects = new LinkedHashMap<>();
    private final List<JsonObject> invites = new ArrayList<>();
    private final Map<String, Integer> accessTokens = new HashMap<>();
    private final Map<String, Integer> refreshTokens = new HashMap<>();
    private final Map<String, String> accessOfRefresh = new HashMap<>();
    private final Map<Integer, String> codes = new HashMap<>();
    private final List<JsonObject> answers = new ArrayList<>();
    private Headers lastHeaders;
    private final List<JsonObject> payments = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;
    private String baseUrl = "";
    private HttpServer server;

    public LabServer() throws IOException {
        this("stubs/labserver/seed.json");
    }

    public LabServer(String seedPath) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        forms = seed.getAsJsonArray("forms");
        locations = seed.getAsJsonArray("locations");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!u.has("wallet")) {
                JsonObject w = new JsonObject();
                w.addProperty("airtime", 0);
                w.addProperty("cash", 0);
                u.add("wallet", w);
            }
            u.add("earned", new JsonObject());
            users.put(u.get("id").getAsInt(), u);
        }
        for (JsonElement e : seed.getAsJsonArray("subjects")) {
            subjects.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        // Session times are kept in the seed as days from today, so each group always has one.
        SimpleDateFormat day = utc("yyyy-MM-dd");
        for (JsonElement e : seed.getAsJsonArray("session_invites")) {
            JsonObject invite = e.getAsJsonObject();
            Date when = new Date(System.currentTimeMillis() + invite.remove("day_offset").getAsLong() * 86400000L);
            invite.getAsJsonObject("session").addProperty("session_time", day.format(when) + "T" + invite.remove("time").getAsString() + "Z");
            invites.add(invite);
        }
        for (JsonElement e : seed.getAsJsonArray("payments")) {
            payments.add(e.getAsJsonObject());
        }
        for (JsonElement f : forms) {
            for (JsonObject q : questions(f.getAsJsonObject())) {
                setDefault(q, "description", q.get("text"));
                setDefault(q, "column_match", new JsonPrimitive(""));
                setDefault(q, "is_visible", new JsonPrimitive(true));
                setDefault(q, "is_enabled", new JsonPrimitive(true));
                setDefault(q, "q_options", new JsonArray());
                setDefault(q, "show_if", new JsonArray());
                setDefault(q, "uploads", new JsonArray());
            }
        }
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        LabServer labServer = new LabServer();
        labServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("LabServer listening on http://127.0.0.1:" + labServer.getPort() + "/");
    }

    // What the server holds, for tests to read.

    public synchronized String lastCode(String username) {
        JsonObject u = findUser(username);
        return u == null ? null : codes.get(id(u));
    }

    public synchronized JsonObject user(String username) {
        JsonObject u = findUser(username);
        return u == null ? null : u.deepCopy();
    }

    /** The subject found by phone or email, with its demographics, answers and rendered invites. */
    public synchronized JsonObject subject(String phoneOrEmail) {
        JsonObject s = findSubject(phoneOrEmail);
        if (s == null) {
            return null;
        }
        JsonObject copy = s.deepCopy();
        JsonArray list = new JsonArray();
        for (JsonObject invite : invites) {
            if (invite.get("subject_id").getAsInt() == id(s)) {
                list.add(renderInvite(invite));
            }
        }
        copy.add("session_invites", list);
        return copy;
    }

    /** The named header of the last request, e.g. the app's FCMToken. */
    public synchronized String lastHeader(String name) {
        return lastHeaders == null ? null : lastHeaders.getFirst(name);
    }

    public synchronized List<JsonObject> answers() {
        return copies(answers);
    }

    public synchronized List<JsonObject> payments() {
        return copies(payments);
    }

    public synchronized List<JsonObject> feedback() {
        return copies(feedback);
    }

    // HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        baseUrl = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
        byte[] body = readAll(ex.getRequestBody());
        lastHeaders = ex.getRequestHeaders();
        Reply reply;
        try {
            reply = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), form(ex.getRequestURI().getRawQuery()), body, ex.getRequestHeaders());
        } catch (RuntimeException e) {
            reply = reply(400, message("detail", "Malformed request: " + e.getMessage()));
        }
        System.out.println("[labserver] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.code);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(reply.body);
        }
        ex.close();
    }

    private Reply route(String method, String path, Map<String, String> query, byte[] body, Headers headers) {
        Matcher m = CHECK_USER.matcher(path);
        if (method.equals("GET") && m.matches()) {
            return checkUser(m.group(1).trim().toLowerCase(), "true".equals(query.get("is_resetting_password")));
        }
        if (method.equals("GET") && path.equals("/media/clip.mp4")) {
            return new Reply(200, CLIP, "video/mp4");
        }
        if (method.equals("GET") && path.equals("/media/poster.png")) {
            return new Reply(200, POSTER, "image/png");
        }
        switch (method + " " + path) {
            case "POST /api/v1/users/send-otp/":
                return sendOtp(json(body));
            case "POST /api/v1/users/verify-otp/":
                return verifyOtp(json(body));
            case "POST /api/v1/users/registration/":
                return register(json(body));
            case "POST /api/v1/users/google/login/":
                return googleLogin(json(body));
            case "POST /api/v1/users/login-user/":
                return loginUser(json(body));
            case "POST /api/v1/auth/reset-password/":
                return resetPassword(json(body));
            case "POST /api/v1/oauth/token/":
                return token(form(new String(body, StandardCharsets.UTF_8)));
            case "POST /api/v1/oauth/revoke-token/":
                return revoke(form(new String(body, StandardCharsets.UTF_8)), headers);
            case "GET /api/v1/mobile/locations/":
                return reply(200, locations.deepCopy());
            default:
                break;
        }
        JsonObject user = userOfToken(headers);
        if (user == null) {
            return reply(401, message("detail", "Invalid token."));
        }
        switch (method + " " + path) {
            case "GET /api/v1/recruitment/forms/":
                return forms(user, query.get("node_type"));
            case "POST /api/v1/recruitment/answers/submit/":
                return submit(user, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonArray());
            case "GET /api/v1/account/balance/":
                return balance(user);
            case "POST /api/v1/payments/redeem/":
                return redeem(user, json(body), "airtime", "Airtime");
            case "POST /api/v1/payments/redeem-mpesa/":
                return redeem(user, json(body), "cash", "Cash");
            case "GET /api/v1/payments/current-user/":
                return payments(user, query);
            case "POST /api/v1/subjects/identify/":
                return identify(json(body));
            case "GET /api/v1/users/demographics/":
                return demographics(user);
            case "POST /api/v1/users/demographics/":
                return saveDemographics(user, json(body));
            case "POST /api/v1/users/change-password/":
                return changePassword(user, json(body));
            case "POST /api/v1/feedback/":
                return sendFeedback(user, headers.getFirst("Content-Type"), body);
            default:
                break;
        }
        m = INVITE.matcher(path);
        if (method.equals("PUT") && m.matches()) {
            return updateInvite(Integer.parseInt(m.group(1)), json(body));
        }
        return reply(404, message("detail", "Not found."));
    }

    // Accounts

    private Reply checkUser(String username, boolean resetting) {
        JsonObject u = findUser(username);
        if (resetting) {
            if (u == null) {
                return reply(404, message("message", "No account was found for " + username + "."));
            }
            return reply(200, message("message", CHECK_RESET_OK));
        }
        if (!EMAIL.matcher(username).matches() && !PHONE.matcher(username).matches()) {
            return reply(400, message("Error", "Enter a valid email address or a phone number starting with +."));
        }
        if (u == null) {
            return reply(404, message("detail", "Not found."));
        }
        JsonObject r = new JsonObject();
        r.addProperty("is_subject", bool(u, "is_subject"));
        r.addProperty("status", bool(u, "is_active"));
        r.addProperty("require_verification", !bool(u, "verified"));
        r.addProperty("updated_bio_data", needsUpdate(u));
        return reply(200, r);
    }

    private Reply sendOtp(JsonObject b) {
        String username = str(b, "username").trim().toLowerCase();
        JsonObject u = findUser(username);
        if (u == null) {
            return reply(400, message("message", "No account was found for " + username + "."));
        }
        if (!bool(b, "is_resetting_password") && bool(u, "verified")) {
            return reply(412, message("message", "This account is already verified."));
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(id(u), code);
        // Stands in for the SMS: the app reads the code as the last word of the message.
        System.out.println("[labserver] SMS to " + username + ": Your verification code is " + code);
        return reply(200, message("message", "A verification code has been sent."));
    }

    private Reply verifyOtp(JsonObject b) {
        JsonObject u = findUser(str(b, "username").trim().toLowerCase());
        if (u == null) {
            return reply(400, message("Error", "No account was found for this username."));
        }
        if (!str(b, "code").trim().equals(codes.get(id(u)))) {
            return reply(400, message("Error", "The verification code is invalid."));
        }
        codes.remove(id(u));
        u.addProperty("verified", true);
        return reply(200, message("message", "Account verified."));
    }

    private Reply register(JsonObject b) {
        String email = str(b, "email").trim().toLowerCase();
        String fullName = str(b, "full_name").trim();
        String phone = str(b, "phone_number").trim();
        String password1 = str(b, "password1");
        String referral = str(b, "referral_code").trim();
        JsonObject errors = new JsonObject();
        if (!EMAIL.matcher(email).matches()) {
            errors.addProperty("email", "Enter a valid email address.");
        }
        if (fullName.isEmpty()) {
            errors.addProperty("full_name", "This field is required.");
        }
        if (!PHONE.matcher(phone).matches()) {
            errors.addProperty("phone_number", "Enter a valid phone number starting with +.");
        }
        if (password1.length() < 6) {
            errors.addProperty("password1", "This password is too short. It must contain at least 6 characters.");
        } else if (!password1.equals(str(b, "password2"))) {
            errors.addProperty("password2", "The two password fields didn't match.");
        }
        JsonObject referrer = null;
        if (!referral.isEmpty()) {
            for (JsonObject u : users.values()) {
                if (referral.equalsIgnoreCase(str(u, "referral_code"))) {
                    referrer = u;
                }
            }
            if (referrer == null) {
                errors.addProperty("referral_code", "Invalid referral code.");
            }
        }
        if (errors.size() > 0) {
            return reply(400, errors);
        }
        if (findUser(email) != null || findUser(phone) != null) {
            return reply(400, message("Error", DUPLICATE_ACCOUNT));
        }
        String[] names = fullName.split("\\s+", 2);
        JsonObject subject = new JsonObject();
        subject.addProperty("id", nextId++);
        subject.addProperty("subjectid", "SUB-" + subject.get("id").getAsInt());
        subject.addProperty("first_name", names[0]);
        subject.addProperty("last_name", names.length > 1 ? names[1] : "");
        subject.addProperty("contact", phone);
        subject.addProperty("email", email);
        subject.addProperty("country", str(b, "location"));
        subject.addProperty("universe", str(b, "universe"));
        subjects.put(id(subject), subject);

        JsonObject u = new JsonObject();
        u.addProperty("id", nextId++);
        u.addProperty("email", email);
        u.addProperty("phone_number", phone);
        u.addProperty("first_name", names[0]);
        u.addProperty("last_name", names.length > 1 ? names[1] : "");
        u.addProperty("password", password1);
        u.addProperty("is_subject", true);
        u.addProperty("is_active", true);
        u.addProperty("verified", false);
        u.addProperty("referral_code", newReferralCode());
        if (referrer != null) {
            u.addProperty("referred_by", id(referrer));
        }
        u.addProperty("location", str(b, "location"));
        u.addProperty("subject", id(subject));
        JsonObject wallet = new JsonObject();
        wallet.addProperty("airtime", 0);
        wallet.addProperty("cash", 0);
        u.add("wallet", wallet);
        u.add("earned", new JsonObject());
        users.put(id(u), u);

        JsonObject r = new JsonObject();
        r.addProperty("id", id(u));
        r.addProperty("email", email);
        r.addProperty("phone_number", phone);
        r.addProperty("full_name", fullName);
        r.addProperty("referral_code", str(u, "referral_code"));
        return reply(201, r);
    }

    private Reply googleLogin(JsonObject b) {
        String email = str(b, "email").trim().toLowerCase();
        if (str(b, "access_token").isEmpty()) {
            return reply(400, message("error", "A Google id token is required."));
        }
        JsonObject u = findUser(email);
        if (u == null) {
            return reply(404, message("error", "No account was found for " + email + "."));
        }
        return reply(200, loginReply(u));
    }

    private Reply loginUser(JsonObject b) {
        JsonObject u = findUser(str(b, "username").trim().toLowerCase());
        if (u == null || !passwordOk(u, str(b, "password"))) {
            return reply(400, message("message", "Unable to log in with the provided credentials."));
        }
        if (!bool(u, "is_active")) {
            return reply(400, message("message", "This account is disabled."));
        }
        return reply(200, loginReply(u));
    }

    private JsonObject loginReply(JsonObject u) {
        String[] pair = issueTokens(id(u));
        JsonObject r = new JsonObject();
        r.addProperty("id", id(u));
        r.addProperty("first_name", str(u, "first_name"));
        r.addProperty("last_name", str(u, "last_name"));
        r.addProperty("email", str(u, "email"));
        r.addProperty("phone_number", str(u, "phone_number"));
        r.addProperty("is_active", bool(u, "is_active"));
        r.addProperty("language", str(seed, "language"));
        r.addProperty("user_timezone", str(seed, "user_timezone"));
        r.addProperty("access_token", pair[0]);
        r.addProperty("refresh_token", pair[1]);
        JsonObject currency = new JsonObject();
        currency.addProperty("currency", str(seed, "currency"));
        JsonObject universe = new JsonObject();
        universe.add("payment_currency", currency);
        r.add("universe", universe);
        r.addProperty("referral_code", str(u, "referral_code"));
        r.addProperty("is_verified", bool(u, "verified"));
        r.addProperty("is_subject", bool(u, "is_subject"));
        r.addProperty("require_verification", !bool(u, "verified"));
        r.addProperty("updated_bio_data", needsUpdate(u));
        if (u.has("subject")) {
            r.addProperty("subject", u.get("subject").getAsString());
        }
        return r;
    }

    // The app reads any 2xx body here and decides by the text under these keys.
    private Reply resetPassword(JsonObject b) {
        JsonObject u = findUser(str(b, "username").trim().toLowerCase());
        String password = str(b, "new_password");
        if (u == null) {
            return reply(200, message("username", "No account was found for this username."));
        }
        if (!str(b, "code").trim().equals(codes.get(id(u)))) {
            return reply(200, message("code", "The verification code is invalid."));
        }
        if (password.length() < 6) {
            return reply(200, message("password", "This password is too short. It must contain at least 6 characters."));
        }
        if (!password.equals(str(b, "confirm_new_password"))) {
            return reply(200, message("password", "The two password fields didn't match."));
        }
        codes.remove(id(u));
        u.addProperty("password", password);
        return reply(200, message("message", RESET_OK));
    }

    private Reply changePassword(JsonObject u, JsonObject b) {
        String password = str(b, "new_password");
        if (!str(b, "old_password").equals(str(u, "password"))) {
            return reply(400, message("password", "Your old password was entered incorrectly."));
        }
        if (password.length() < 6) {
            return reply(400, message("password", "This password is too short. It must contain at least 6 characters."));
        }
        if (!password.equals(str(b, "confirm_new_password"))) {
            return reply(400, message("password", "The two password fields didn't match."));
        }
        u.addProperty("password", password);
        return reply(200, message("message", "Your password has been changed."));
    }

    private Reply token(Map<String, String> f) {
        String grant = f.containsKey("grant_type") ? f.get("grant_type") : "";
        Integer userId = null;
        if (grant.equals("password")) {
            JsonObject u = findUser(String.valueOf(f.get("username")).trim().toLowerCase());
            if (u != null && passwordOk(u, String.valueOf(f.get("password")))) {
                userId = id(u);
            }
        } else if (grant.equals("refresh_token")) {
            String refresh = String.valueOf(f.get("refresh_token"));
            userId = refreshTokens.remove(refresh);
            if (userId != null) {
                accessTokens.remove(accessOfRefresh.remove(refresh));
            }
        } else {
            return reply(400, message("error", "unsupported_grant_type"));
        }
        if (userId == null) {
            return reply(400, message("error", "invalid_grant"));
        }
        String[] pair = issueTokens(userId);
        JsonObject r = new JsonObject();
        r.addProperty("access_token", pair[0]);
        r.addProperty("refresh_token", pair[1]);
        r.addProperty("token_type", "Bearer");
        r.addProperty("expires_in", 36000);
        return reply(200, r);
    }

    private Reply revoke(Map<String, String> f, Headers headers) {
        String token = f.containsKey("token") ? f.get("token") : tokenOf(headers);
        accessTokens.remove(token);
        for (Map.Entry<String, String> e : new ArrayList<>(accessOfRefresh.entrySet())) {
            if (e.getValue().equals(token)) {
                accessOfRefresh.remove(e.getKey());
                refreshTokens.remove(e.getKey());
            }
        }
        return reply(200, new JsonObject());
    }

    // Forms and answers

    private Reply forms(JsonObject u, String nodeType) {
        JsonArray list = new JsonArray();
        for (JsonElement e : forms) {
            JsonObject form = e.getAsJsonObject();
            String type = str(form, "node_type");
            boolean wanted;
            if ("Both".equals(nodeType)) {
                wanted = type.equals("Respondent") || type.equals("Campaign");
            } else if (nodeType != null && !nodeType.isEmpty()) {
                wanted = type.equals(nodeType);
            } else {
                wanted = bool(u, "is_subject") != type.equals("Survey");
            }
            if (wanted && validNow(form)) {
                JsonObject copy = form.deepCopy();
                int views = 0;
                for (JsonObject a : answers) {
                    if (a.get("user").getAsInt() == id(u) && a.get("survey").getAsInt() == id(form)) {
                        views++;
                    }
                }
                int expected = form.has("expected_views") ? form.get("expected_views").getAsInt() : 0;
                copy.addProperty("no_of_views", views);
                copy.addProperty("complete", expected > 0 && views >= expected);
                list.add(withUploadUrls(copy));
            }
        }
        JsonObject r = new JsonObject();
        r.add("forms", list);
        r.add("locations", locations.deepCopy());
        return reply(200, r);
    }

    // All or nothing: the app marks every sent record uploaded on a 2xx, and none on a 4xx.
    private Reply submit(JsonObject u, JsonArray records) {
        JsonArray errors = new JsonArray();
        for (JsonElement e : records) {
            JsonObject record = e.getAsJsonObject();
            int survey = surveyOf(record);
            JsonObject form = formById(survey);
            List<String> problems = new ArrayList<>();
            if (form == null) {
                problems.add("Survey " + survey + " does not exist.");
            } else {
                problems.addAll(checkAnswers(form, record.getAsJsonArray("answers")));
            }
            if (!problems.isEmpty()) {
                JsonObject error = new JsonObject();
                error.addProperty("local_id", record.has("local_id") ? record.get("local_id").getAsInt() : 0);
                error.addProperty("survey", survey);
                JsonArray list = new JsonArray();
                for (String p : problems) {
                    list.add(p);
                }
                error.add("errors", list);
                error.addProperty("message", "The record was not saved: " + problems.get(0));
                errors.add(error);
            }
        }
        if (errors.size() > 0) {
            JsonObject r = new JsonObject();
            r.add("errors", errors);
            return reply(400, r);
        }
        for (JsonElement e : records) {
            JsonObject record = e.getAsJsonObject().deepCopy();
            JsonObject form = formById(surveyOf(record));
            record.addProperty("survey", id(form));
            record.addProperty("user", id(u));
            answers.add(record);
            credit(u, form, "airtime", str(form, "airtime_compensation"));
            credit(u, form, "cash", str(form, "cash_compensation"));
            if (str(form, "node_type").equals("Survey")) {
                recruit(form, record);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("saved", records.size());
        r.addProperty("message", "Records saved.");
        return reply(201, r);
    }

    private List<String> checkAnswers(JsonObject form, JsonArray given) {
        List<String> problems = new ArrayList<>();
        Map<String, JsonObject> byId = new LinkedHashMap<>();
        for (JsonObject q : questions(form)) {
            byId.put(q.get("id").getAsString(), q);
        }
        Map<String, JsonElement> values = new HashMap<>();
        if (given != null) {
            for (JsonElement e : given) {
                String qid = str(e.getAsJsonObject(), "q_id");
                if (!byId.containsKey(qid)) {
                    problems.add("Question " + qid + " is not part of this survey.");
                }
                values.put(qid, e.getAsJsonObject().get("q_ans"));
            }
        }
        for (Map.Entry<String, JsonObject> q : byId.entrySet()) {
            if (bool(q.getValue(), "is_mandatory") && blank(values.get(q.getKey()))) {
                problems.add(str(q.getValue(), "text") + ": This field is required.");
            }
        }
        return problems;
    }

    private void credit(JsonObject u, JsonObject form, String wallet, String amount) {
        double value;
        try {
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return;
        }
        if (value > 0) {
            JsonObject w = u.getAsJsonObject("wallet");
            w.addProperty(wallet, w.get(wallet).getAsDouble() + value);
            JsonObject earned = u.getAsJsonObject("earned");
            if (!earned.has(wallet)) {
                earned.add(wallet, new JsonArray());
            }
            if (!earned.getAsJsonArray(wallet).contains(form.get("name"))) {
                earned.getAsJsonArray(wallet).add(form.get("name"));
            }
        }
    }

    // A recruitment record makes or updates the subject named by its contact answer.
    private void recruit(JsonObject form, JsonObject record) {
        Map<String, String> byColumn = new HashMap<>();
        JsonObject given = new JsonObject();
        if (record.getAsJsonArray("answers") == null) {
            return;
        }
        for (JsonElement e : record.getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject();
            String value = text(a.get("q_ans"));
            byColumn.put(str(a, "column_match"), value);
            given.addProperty(str(a, "q_id"), value);
        }
        String contact = byColumn.containsKey("contact") ? byColumn.get("contact").trim() : "";
        if (contact.isEmpty()) {
            return;
        }
        JsonObject s = findSubject(contact);
        if (s == null) {
            s = new JsonObject();
            s.addProperty("id", nextId++);
            s.addProperty("subjectid", "SUB-" + s.get("id").getAsInt());
            s.addProperty("contact", contact);
            s.addProperty("universe", "1");
            s.addProperty("survey", String.valueOf(id(form)));
            s.addProperty("recruitment_start", str(record, "start_time"));
            s.addProperty("recruitment_end", str(record, "end_time"));
            subjects.put(id(s), s);
        }
        if (byColumn.containsKey("first_name")) {
            s.addProperty("first_name", byColumn.get("first_name"));
        }
        if (byColumn.containsKey("last_name")) {
            s.addProperty("last_name", byColumn.get("last_name"));
        }
        for (String key : PLACE) {
            if (byColumn.containsKey(key)) {
                s.addProperty(key, byColumn.get(key));
            }
        }
        if (!s.has("answers")) {
            s.add("answers", new JsonObject());
        }
        s.getAsJsonObject("answers").add(String.valueOf(id(form)), given);
    }

    // Wallets and payments

    private Reply balance(JsonObject u) {
        JsonObject w = u.getAsJsonObject("wallet");
        JsonArray list = new JsonArray();
        list.add(wallet(w.get("airtime").getAsDouble(), "Airtime"));
        list.add(wallet(w.get("cash").getAsDouble(), "Cash"));
        return reply(200, list);
    }

    private JsonObject wallet(double balance, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("balance", balance);
        o.addProperty("currency", str(seed, "currency"));
        o.addProperty("payment_type", type);
        return o;
    }

    private Reply redeem(JsonObject u, JsonObject b, String wallet, String type) {
        double amount = b.get("redeem_amount").getAsDouble();
        JsonObject w = u.getAsJsonObject("wallet");
        double balance = w.get(wallet).getAsDouble();
        if (amount <= 0) {
            return reply(400, message("message", "Enter an amount greater than zero."));
        }
        if (amount > balance + 0.001) {
            return reply(400, message("message", "Insufficient balance."));
        }
        w.addProperty(wallet, Math.max(0, balance - amount));
        JsonArray earned = u.getAsJsonObject("earned").has(wallet) ? u.getAsJsonObject("earned").getAsJsonArray(wallet) : new JsonArray();
        StringBuilder surveys = new StringBuilder();
        for (JsonElement name : earned) {
            surveys.append(surveys.length() > 0 ? ", " : "").append(name.getAsString());
        }
        u.getAsJsonObject("earned").remove(wallet);
        JsonObject p = new JsonObject();
        p.addProperty("id", nextId++);
        p.addProperty("user", id(u));
        p.addProperty("survey", surveys.length() > 0 ? surveys.toString() : type + " wallet");
        p.addProperty("payment_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        p.addProperty("amount", amount == Math.rint(amount) ? String.valueOf((long) amount) : String.valueOf(amount));
        p.addProperty("payment_type", type);
        p.addProperty("status", "Pending");
        payments.add(p);
        JsonObject r = withoutUser(p);
        r.addProperty("message", "Your payment request has been received.");
        return reply(201, r);
    }

    private Reply payments(JsonObject u, Map<String, String> q) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : payments) {
            String date = str(p, "payment_date");
            date = date.length() >= 10 ? date.substring(0, 10) : date;
            if (p.get("user").getAsInt() != id(u)
                    || !matches(q.get("status"), str(p, "status"))
                    || !matches(q.get("payment_type"), str(p, "payment_type"))
                    || (present(q.get("start_date")) && date.compareTo(q.get("start_date")) < 0)
                    || (present(q.get("end_date")) && date.compareTo(q.get("end_date")) > 0)) {
                continue;
            }
            found.add(p);
        }
        found.sort((a, b) -> str(b, "payment_date").compareTo(str(a, "payment_date")));
        JsonArray results = new JsonArray();
        for (JsonObject p : found) {
            results.add(withoutUser(p));
        }
        JsonObject r = new JsonObject();
        r.addProperty("count", results.size());
        r.add("results", results);
        return reply(200, r);
    }

    // Subjects

    private Reply identify(JsonObject b) {
        String type = str(b, "identifier_type");
        String value = str(b, "identifier_value").trim();
        if (!type.equals("phone_number") && !type.equals("email")) {
            return reply(400, message("message", "Unknown identifier type."));
        }
        JsonObject s = null;
        for (JsonObject candidate : subjects.values()) {
            if (type.equals("phone_number") ? value.equals(str(candidate, "contact")) : value.equalsIgnoreCase(str(candidate, "email"))) {
                s = candidate;
            }
        }
        if (s == null) {
            return reply(404, message("message", "No subject was found for " + value + "."));
        }
        int survey = b.has("survey") ? b.get("survey").getAsInt() : 0;
        JsonObject form = formById(survey);
        if (form == null) {
            return reply(400, message("message", "Survey " + survey + " does not exist."));
        }
        JsonObject copy = withUploadUrls(form.deepCopy());
        JsonObject given = s.has("answers") && s.getAsJsonObject("answers").has(String.valueOf(survey))
                ? s.getAsJsonObject("answers").getAsJsonObject(String.valueOf(survey)) : new JsonObject();
        for (JsonObject q : questions(copy)) {
            String qid = q.get("id").getAsString();
            String column = str(q, "column_match");
            if (given.has(qid)) {
                q.add("default", given.get(qid));
            } else if (column.equals("first_name") || column.equals("last_name")) {
                q.add("default", s.get(column));
            } else if (column.equals("contact")) {
                q.add("default", s.get("contact"));
            }
        }
        String today = utc("yyyy-MM-dd").format(new Date());
        JsonObject groups = new JsonObject();
        groups.add("previous", new JsonArray());
        groups.add("current", new JsonArray());
        groups.add("future", new JsonArray());
        for (JsonObject invite : invites) {
            if (invite.get("subject_id").getAsInt() == id(s)) {
                String day = str(invite.getAsJsonObject("session"), "session_time").substring(0, 10);
                int order = day.compareTo(today);
                groups.getAsJsonArray(order < 0 ? "previous" : order == 0 ? "current" : "future").add(renderInvite(invite));
            }
        }
        JsonObject session = new JsonObject();
        session.add("form", copy);
        session.add("session_invites", groups);
        session.add("subject", publicSubject(s));
        session.add("late_reasons", seed.get("late_reasons").deepCopy());
        JsonArray r = new JsonArray();
        r.add(session);
        return reply(200, r);
    }

    private Reply updateInvite(int inviteId, JsonObject b) {
        JsonObject invite = null;
        for (JsonObject i : invites) {
            if (id(i) == inviteId) {
                invite = i;
            }
        }
        if (invite == null) {
            return reply(404, message("detail", "Not found."));
        }
        if (!bool(invite, "is_editable")) {
            return reply(400, message("detail", "This session invite can no longer be changed."));
        }
        JsonObject errors = new JsonObject();
        for (String key : new String[]{"seat_number", "cohort_number"}) {
            String value = str(b, key).trim();
            if (!value.isEmpty()) {
                try {
                    invite.addProperty(key, Integer.parseInt(value));
                } catch (NumberFormatException e) {
                    errors.addProperty(key, "A valid integer is required.");
                }
            }
        }
        if (errors.size() > 0) {
            return reply(400, errors);
        }
        invite.addProperty("comment", str(b, "comment"));
        invite.addProperty("late_reason", str(b, "late_reason"));
        invite.addProperty("show_up_time", str(b, "show_up_time"));
        for (String key : new String[]{"is_sent_away", "attended_early", "is_eligible", "is_subject_late"}) {
            invite.addProperty(key, bool(b, key));
        }
        invite.addProperty("attend_status", !bool(b, "is_sent_away") && !str(b, "show_up_time").isEmpty());
        return reply(200, renderInvite(invite));
    }

    private Reply demographics(JsonObject u) {
        JsonObject s = u.has("subject") ? subjects.get(u.get("subject").getAsInt()) : null;
        if (s == null) {
            return reply(404, message("detail", "This account has no subject profile."));
        }
        JsonObject r = new JsonObject();
        r.add("date_of_birth", s.has("date_of_birth") ? s.get("date_of_birth") : JsonNull.INSTANCE);
        for (String key : DEMOGRAPHICS) {
            r.add(key, s.has(key) ? s.get(key) : JsonNull.INSTANCE);
            r.add(key + "-options", seed.getAsJsonObject("demographic_options").get(key).deepCopy());
        }
        // An absent place is "N/A", which the profile screen takes as no choice.
        for (String key : PLACE) {
            r.add(key, s.has(key) ? s.get(key) : new JsonPrimitive("N/A"));
        }
        return reply(200, r);
    }

    private Reply saveDemographics(JsonObject u, JsonObject b) {
        JsonObject s = u.has("subject") ? subjects.get(u.get("subject").getAsInt()) : null;
        if (s == null) {
            return reply(404, message("detail", "This account has no subject profile."));
        }
        JsonObject errors = new JsonObject();
        for (String key : DEMOGRAPHICS) {
            if (!seed.getAsJsonObject("demographic_options").getAsJsonArray(key).contains(new JsonPrimitive(str(b, key)))) {
                errors.addProperty(key, "Select a valid choice. \"" + str(b, key) + "\" is not one of the available choices.");
            }
        }
        if (str(b, "date_of_birth").trim().isEmpty()) {
            errors.addProperty("date_of_birth", "This field is required.");
        }
        boolean known = false;
        for (JsonElement e : locations) {
            boolean same = true;
            for (String key : PLACE) {
                same &= str(e.getAsJsonObject(), key).equals(str(b, key));
            }
            known |= same;
        }
        if (!known) {
            errors.addProperty("village", "Select a valid location.");
        }
        if (errors.size() > 0) {
            return reply(400, errors);
        }
        s.addProperty("date_of_birth", str(b, "date_of_birth").trim());
        for (String key : DEMOGRAPHICS) {
            s.addProperty(key, str(b, key));
        }
        for (String key : PLACE) {
            s.addProperty(key, str(b, key));
        }
        return reply(200, message("message", "Profile updated."));
    }

    // Feedback

    private Reply sendFeedback(JsonObject u, String contentType, byte[] body) {
        Map<String, Part> parts = multipart(contentType, body);
        String comment = parts.containsKey("comment") ? parts.get("comment").text().trim() : "";
        if (comment.isEmpty()) {
            return reply(400, message("comment", "This field may not be blank."));
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", nextId++);
        f.addProperty("account", id(u));
        for (String key : new String[]{"user", "type", "survey", "is_active"}) {
            f.addProperty(key, parts.containsKey(key) ? parts.get(key).text() : "");
        }
        f.addProperty("comment", comment);
        for (Part p : parts.values()) {
            if (p.filename != null) {
                f.addProperty("file_name", p.filename);
                f.addProperty("file_type", p.type);
                f.addProperty("file", Base64.getEncoder().encodeToString(p.data));
            }
        }
        feedback.add(f);
        JsonObject r = message("message", "Thank you for your feedback.");
        r.addProperty("id", id(f));
        return reply(201, r);
    }

    static class Part {
        String filename;
        String type;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static Map<String, Part> multipart(String contentType, byte[] body) {
        Map<String, Part> parts = new LinkedHashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!b.find()) {
            return parts;
        }
        String delimiter = "--" + b.group(1);
        String all = new String(body, StandardCharsets.ISO_8859_1);
        int at = all.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            if (all.startsWith("--", start)) {
                break;
            }
            int headersEnd = all.indexOf("\r\n\r\n", start);
            int next = all.indexOf("\r\n" + delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String head = all.substring(start, headersEnd);
            Matcher name = Pattern.compile("(?i);\\s*name=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                Part p = new Part();
                Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
                p.filename = file.find() ? file.group(1) : null;
                Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                p.type = type.find() ? type.group(1) : "text/plain";
                p.data = all.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
                parts.put(name.group(1), p);
            }
            at = next + 2;
        }
        return parts;
    }

    // Helpers

    static class Reply {
        final int code;
        final byte[] body;
        final String type;

        Reply(int code, byte[] body, String type) {
            this.code = code;
            this.body = body;
            this.type = type;
        }
    }

    private static Reply reply(int code, JsonElement body) {
        return new Reply(code, body.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static JsonObject message(String key, String text) {
        JsonObject o = new JsonObject();
        o.addProperty(key, text);
        return o;
    }

    private static JsonObject json(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                if (!key.isEmpty()) {
                    map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "true".equalsIgnoreCase(e.getAsString()));
    }

    private static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    private static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonArray()) {
            StringBuilder joined = new StringBuilder();
            for (JsonElement item : e.getAsJsonArray()) {
                joined.append(joined.length() > 0 ? "," : "").append(text(item));
            }
            return joined.toString();
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean blank(JsonElement e) {
        return e == null || e.isJsonNull() || (e.isJsonArray() && e.getAsJsonArray().size() == 0)
                || (e.isJsonPrimitive() && e.getAsString().trim().isEmpty());
    }

    private static boolean present(String value) {
        return value != null && !value.isEmpty();
    }

    private static boolean matches(String wanted, String value) {
        return !present(wanted) || wanted.equalsIgnoreCase(value);
    }

    private static void setDefault(JsonObject o, String key, JsonElement value) {
        if (!o.has(key) && value != null) {
            o.add(key, value);
        }
    }

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    private static boolean validNow(JsonObject form) {
        Date now = new Date();
        try {
            SimpleDateFormat iso = utc("yyyy-MM-dd'T'HH:mm:ss'Z'");
            return (!form.has("valid_from") || !iso.parse(str(form, "valid_from")).after(now))
                    && (!form.has("valid_to") || !iso.parse(str(form, "valid_to")).before(now));
        } catch (ParseException e) {
            return true;
        }
    }

    private static List<JsonObject> questions(JsonObject form) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement page : form.getAsJsonArray("pages")) {
            for (JsonElement section : page.getAsJsonObject().getAsJsonArray("sections")) {
                for (JsonElement q : section.getAsJsonObject().getAsJsonArray("questions")) {
                    list.add(q.getAsJsonObject());
                }
            }
        }
        return list;
    }

    private static int surveyOf(JsonObject record) {
        JsonElement e = record.has("survey") ? record.get("survey") : record.get("survey_id");
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static JsonObject withoutUser(JsonObject o) {
        JsonObject copy = o.deepCopy();
        copy.remove("user");
        return copy;
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            out.add(o.deepCopy());
        }
        return out;
    }

    private JsonObject withUploadUrls(JsonObject form) {
        for (JsonObject q : questions(form)) {
            for (JsonElement upload : q.getAsJsonArray("uploads")) {
                String url = str(upload.getAsJsonObject(), "file_url");
                if (url.startsWith("/")) {
                    upload.getAsJsonObject().addProperty("file_url", baseUrl + url);
                }
            }
        }
        return form;
    }

    private JsonObject formById(int formId) {
        for (JsonElement e : forms) {
            if (id(e.getAsJsonObject()) == formId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findUser(String username) {
        for (JsonObject u : users.values()) {
            if (username.equalsIgnoreCase(str(u, "email")) || username.equals(str(u, "phone_number"))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject findSubject(String phoneOrEmail) {
        for (JsonObject s : subjects.values()) {
            if (phoneOrEmail.equals(str(s, "contact")) || phoneOrEmail.equalsIgnoreCase(str(s, "email"))) {
                return s;
            }
        }
        return null;
    }

    private JsonObject publicSubject(JsonObject s) {
        JsonObject copy = s.deepCopy();
        copy.remove("answers");
        return copy;
    }

    private JsonObject renderInvite(JsonObject invite) {
        JsonObject copy = invite.deepCopy();
        copy.add("subject", publicSubject(subjects.get(copy.remove("subject_id").getAsInt())));
        return copy;
    }

    private boolean needsUpdate(JsonObject u) {
        JsonObject s = u.has("subject") ? subjects.get(u.get("subject").getAsInt()) : null;
        if (!bool(u, "is_subject") || s == null) {
            return false;
        }
        for (String key : DEMOGRAPHICS) {
            if (str(s, key).isEmpty()) {
                return true;
            }
        }
        return str(s, "date_of_birth").isEmpty();
    }

    private boolean passwordOk(JsonObject u, String password) {
        return password.equals(str(u, "password")) || (bool(u, "is_subject") && SUBJECT_PASSWORD.equals(password));
    }

    private String[] issueTokens(int userId) {
        String access = randomHex();
        String refresh = randomHex();
        accessTokens.put(access, userId);
        refreshTokens.put(refresh, userId);
        accessOfRefresh.put(refresh, access);
        return new String[]{access, refresh};
    }

    private String randomHex() {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private String newReferralCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                code.append(letters.charAt(random.nextInt(letters.length())));
            }
            boolean taken = false;
            for (JsonObject u : users.values()) {
                taken |= code.toString().equals(str(u, "referral_code"));
            }
            if (!taken) {
                return code.toString();
            }
        }
    }

    private static String tokenOf(Headers headers) {
        String auth = headers.getFirst("Authorization");
        return auth != null && auth.startsWith("Token ") ? auth.substring(6).trim() : "";
    }

    private JsonObject userOfToken(Headers headers) {
        Integer userId = accessTokens.get(tokenOf(headers));
        return userId == null ? null : users.get(userId);
    }
}
