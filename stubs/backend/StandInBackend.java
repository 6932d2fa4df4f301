/*
 * Stand-in backend: a small local replacement for the app's REST/JSON backend (all the .example
 * hosts) and the publishing side of its MQTT broker, for tests and local runs. The app reaches it
 * through VariableConstant.BACKEND_URL. It answers by path, ignoring the host, and keeps its state
 * in memory. What a real backend sends by SMS or e-mail (OTP codes) is printed on the console and
 * kept for lastOtp().
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInBackend {

    /** One endpoint: gets the parsed call and answers it through call.reply. */
    public interface Route {
        void handle(Call call) throws IOException;
    }

    /** A registered customer; the non-transient fields are the "data" of a login answer. */
    static class Customer {
        String sid, requester_id, firstName, lastName, email, password, countryCode, phone, datOB,
                profilePic, fbId, referralcode, fcmTopic, currencyCode, publishableKey, publicKey,
                secretKey, encryptionKey;
        int loginType;
        transient boolean verified, resetAllowed;
        /** What the customer still owes from earlier bookings; the next booking adds it. */
        transient double lastDues;
    }

    static class Session {
        final String sid;
        long expiresAt;
        Session(String sid, long expiresAt) { this.sid = sid; this.expiresAt = expiresAt; }
    }

    /** A code sent and not used yet; purpose "signup", "reset" or "phone" (then the new number). */
    static class Otp {
        final String code, purpose, countryCode, phone;
        Otp(String code, String purpose, String countryCode, String phone) {
            this.code = code; this.purpose = purpose; this.countryCode = countryCode; this.phone = phone;
        }
    }

    final Gson gson = new Gson();
    final Random random = new Random();
    final Map<String, Customer> customers = new LinkedHashMap<>();   // sid -> customer
    final Map<String, Session> sessions = new HashMap<>();          // token -> session
    final Map<String, Otp> otps = new HashMap<>();                  // user id -> pending code
    /** Reviews of providers given through the app, newest first; the catalogue's come after them. */
    final java.util.List<JsonObject> reviews = new java.util.ArrayList<>();
    /** Every booking by id: the JSON fields the app's booking screens read; "customer" holds the owner's sid. */
    final Map<Long, JsonObject> bookings = new LinkedHashMap<>();
    private long nextBookingId = 1000;
    /** How long a new booking waits for a provider before it expires (status 5). */
    public long acceptSeconds = 120;
    final java.util.Timer timer = new java.util.Timer(true);
    private final Map<String, String> sentOtps = new HashMap<>();   // phone or e-mail -> last code
    final Map<String, Route> routes = new LinkedHashMap<>(); // "METHOD path-regex" -> route
    /** How long a session token lasts before the backend answers 440. */
    public long sessionMillis = 60 * 60 * 1000L;
    JsonObject catalogue;
    /** Cards and wallets; walletDebit takes what a booking pays by wallet. */
    Payments payments;
    Dependents dependents;
    private HttpServer server;
    private MqttClient mqtt;
    private String url;

    public StandInBackend() {
        route("POST", "/customer/emailValidation", this::emailValidation);
        route("POST", "/customer/phoneNumberValidation", this::phoneValidation);
        route("POST", "/customer/referralCodeValidation", this::referralCodeValidation);
        route("POST", "/customer/registerUser", this::registerUser);
        route("POST", "/customer/verifyPhoneNumber", this::verifyPhoneNumber);
        route("POST", "/customer/resendOtp", this::resendOtp);
        route("POST", "/customer/verifyVerificationCode", this::verifyVerificationCode);
        route("POST", "/customer/signIn", this::signIn);
        route("GET", "/customer/accessToken", this::accessToken);
        route("POST", "/customer/logout", this::logout);
        route("POST", "/customer/forgotPassword", this::forgotPassword);
        route("PATCH", "/customer/password", this::newPassword);
        route("PATCH", "/customer/password/me", this::changePassword);
        route("GET", "/customer/profile/me", this::profile);
        route("PATCH", "/customer/profile/me", this::updateProfile);
        route("PATCH", "/customer/email", this::changeEmail);
        route("PATCH", "/customer/phoneNumber", this::changePhone);
        // the provider's side of a booking, which another program plays: only tests and tries call these
        route("POST", "/standin/booking/(\\d+)/status", this::providerStatus);
        route("PATCH", "/customer/reminderBooking", this::reminderBooking);
        // each further area's endpoints live in a file of their own beside this one, registered here
        new Chat(this);
        new Providers(this);
        new GoogleMapsApi(this);
        new AmazonS3(this);
        new MyBookings(this);
        new Ratings(this);
        new LiveBooking(this);
        new Support(this);
        payments = new Payments(this);
        new Checkout(this, new Cart(this));
        dependents = new Dependents(this);
        new Addresses(this);
        new Rides(this);
    }

    /** Adds an endpoint; pathRegex groups are read with call.arg(n). */
    public void route(String method, String pathRegex, Route route) {
        routes.put(method + " " + pathRegex, route);
    }

    /** Starts on the port (0 = any free one) without MQTT; returns the URL to put in BACKEND_URL. */
    public String start(int port) throws IOException {
        return start(port, null);
    }

    /** Starts on the port and publishes to the broker at brokerUrl (e.g. tcp://localhost:1883). */
    public String start(int port, String brokerUrl) throws IOException {
        try (InputStream in = new FileInputStream(new File("stubs/backend/catalogue.json"))) {
            catalogue = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::dispatch);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        if (brokerUrl != null) {
            try {
                mqtt = new MqttClient(brokerUrl, "stand-in-backend-" + server.getAddress().getPort(), new MemoryPersistence());
                MqttConnectOptions options = new MqttConnectOptions();
                options.setCleanSession(true);
                options.setConnectionTimeout(3);
                mqtt.connect(options);
            } catch (Exception e) {
                log("no MQTT broker at " + brokerUrl + " (" + e.getMessage() + "): publishing is skipped");
                mqtt = null;
            }
        }
        log("listening on " + url);
        return url;
    }

    public String url() {
        return url;
    }

    public void stop() {
        timer.cancel();
        server.stop(0);
        if (mqtt != null) {
            try {
                mqtt.disconnect();
                mqtt.close();
            } catch (Exception e) {
                log("MQTT disconnect: " + e.getMessage());
            }
        }
    }

    /** The last code "sent" to this phone (local number or country code + number) or e-mail. */
    public synchronized String lastOtp(String phoneOrEmail) {
        return sentOtps.get(phoneOrEmail);
    }

    /** Makes the session behind this token expired, so its next call gets 440. */
    public synchronized void expireSession(String token) {
        sessions.get(token).expiresAt = 0;
    }

    /** Publishes message (a JSON string, or an object turned into JSON) on an MQTT topic. */
    public void publish(String topic, Object message) {
        String json = message instanceof String ? (String) message : gson.toJson(message);
        if (mqtt == null) {
            log("no MQTT broker, not published on " + topic + ": " + json);
            return;
        }
        try {
            mqtt.publish(topic, json.getBytes(StandardCharsets.UTF_8), 1, false);
            log("published on " + topic + ": " + json);
        } catch (Exception e) {
            log("publishing on " + topic + " failed: " + e.getMessage());
        }
    }

    static void log(String line) {
        System.out.println("[stand-in backend] " + line);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** One request: its JSON body, path groups and authorization header, and the way to answer. */
    public class Call {
        final HttpExchange exchange;
        final Matcher path;
        final JsonObject body;
        /** The request body as sent (an upload's bytes). */
        byte[] raw = new byte[0];

        Call(HttpExchange exchange, Matcher path, JsonObject body) {
            this.exchange = exchange; this.path = path; this.body = body;
        }

        public String arg(int group) {
            return path.group(group);
        }

        /** A body field as text, "" when absent or null. */
        public String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        public String auth() {
            String token = exchange.getRequestHeaders().getFirst("authorization");
            return token == null ? "" : token;
        }

        /** Answers {message, errMsg (the same text, read by other parsers), data}. */
        public void reply(int code, String message, JsonElement data) throws IOException {
            JsonObject out = new JsonObject();
            out.addProperty("message", message);
            out.addProperty("errMsg", message);
            if (data != null) out.add("data", data);
            send(code, out, message);
        }

        /** Answers this JSON object as it is (for bodies in another shape than reply's). */
        public void send(int code, JsonObject out, String logText) throws IOException {
            byte[] bytes = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
            log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code + " " + logText);
        }
    }

    /** A form body (Retrofit's @FormUrlEncoded calls) as a JSON object of strings. */
    static JsonObject form(String text) throws IOException {
        JsonObject body = new JsonObject();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) body.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return body;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String key = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) raw.write(buf, 0, n);
            String text = raw.toString("UTF-8").trim();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            JsonObject body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject()
                    : type.startsWith("image/") || type.startsWith("application/octet-stream") ? new JsonObject() : form(text);
            synchronized (this) {
                for (Map.Entry<String, Route> r : routes.entrySet()) {
                    Matcher m = Pattern.compile(r.getKey()).matcher(key);
                    if (m.matches()) {
                        Call call = new Call(exchange, m, body);
                        call.raw = raw.toByteArray();
                        r.getValue().handle(call);
                        return;
                    }
                }
                new Call(exchange, null, body).reply(404, "No such endpoint: " + key, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject out = new JsonObject();
            out.addProperty("message", "Stand-in backend error: " + e);
            byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, bytes.length);
            exchange.getResponseBody().write(bytes);
        } finally {
            exchange.close();
        }
    }

    // ---------------------------------------------------------------- sessions and codes

    /**
     * The customer of the call's session, or null after answering 498 (unknown or ended session)
     * or 440 (expired; data = the token to send to /customer/accessToken).
     */
    public Customer customer(Call call) throws IOException {
        Session s = sessions.get(call.auth());
        if (s == null) {
            call.reply(498, "Your session has ended, please log in again", null);
            return null;
        }
        if (s.expiresAt < System.currentTimeMillis()) {
            call.reply(440, "Your session has expired", new JsonPrimitive(call.auth()));
            return null;
        }
        return customers.get(s.sid);
    }

    String newSession(String sid) {
        String token = hex(32);
        sessions.put(token, new Session(sid, System.currentTimeMillis() + sessionMillis));
        return token;
    }

    String hex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) sb.append(Integer.toHexString(random.nextInt(16)));
        return sb.toString();
    }

    /** "Sends" a 4-digit code to countryCode+phone or to an e-mail (countryCode ""). */
    private String sendOtp(String sid, String purpose, String countryCode, String phoneOrEmail) {
        String code = String.format("%04d", random.nextInt(10000));
        otps.put(sid, new Otp(code, purpose, countryCode, phoneOrEmail));
        sentOtps.put(phoneOrEmail, code);
        sentOtps.put(countryCode + phoneOrEmail, code);
        log("OTP for " + countryCode + phoneOrEmail + ": " + code);
        return countryCode + phoneOrEmail;
    }

    /** The pending code (for sign-up or not) matching the call's, or null after answering 404 / 400. */
    private Otp checkOtp(Call call, boolean signup) throws IOException {
        Otp otp = otps.get(call.str("userId"));
        if (otp == null || otp.purpose.equals("signup") != signup) {
            call.reply(404, "No code is waiting for this user", null);
            return null;
        }
        if (!otp.code.equals(call.str("code"))) {
            call.reply(400, "The code is incorrect", null);
            return null;
        }
        otps.remove(call.str("userId"));
        return otp;
    }

    static String localPhone(String phone) {
        phone = phone.trim();
        return phone.startsWith("0") ? phone.substring(1) : phone;
    }

    /** The verified customer with this e-mail, or this phone (local or with country code). */
    Customer findCustomer(String emailOrPhone) {
        for (Customer c : customers.values()) {
            if (c.verified && (c.email.equalsIgnoreCase(emailOrPhone.trim()) || c.phone.equals(localPhone(emailOrPhone))
                    || (c.countryCode + c.phone).equals(emailOrPhone.trim()))) {
                return c;
            }
        }
        return null;
    }

    private boolean phoneTaken(String countryCode, String phone) {
        for (Customer c : customers.values()) {
            if (c.verified && c.countryCode.equals(countryCode) && c.phone.equals(localPhone(phone))) return true;
        }
        return false;
    }

    private JsonObject loginData(Customer c, String token) {
        JsonObject data = gson.toJsonTree(c).getAsJsonObject();
        data.addProperty("token", token);
        data.add("cardDetail", payments.defaultCard(c));
        return data;
    }

    // ---------------------------------------------------------------- account endpoints

    private void emailValidation(Call call) throws IOException {
        if (findCustomer(call.str("email")) != null) {
            call.reply(412, "This email is already registered", null);
        } else {
            call.reply(200, "This email is available", null);
        }
    }

    private void phoneValidation(Call call) throws IOException {
        if (phoneTaken(call.str("countryCode"), call.str("phone"))) {
            call.reply(412, "This phone number is already registered", null);
        } else {
            call.reply(200, "This phone number is available", null);
        }
    }

    private void referralCodeValidation(Call call) throws IOException {
        for (Customer c : customers.values()) {
            if (c.verified && c.referralcode.equalsIgnoreCase(call.str("referralCode"))) {
                call.reply(200, "Referral code is valid", null);
                return;
            }
        }
        call.reply(404, "This referral code is not valid", null);
    }

    private void registerUser(Call call) throws IOException {
        String email = call.str("email").trim(), countryCode = call.str("countryCode"), phone = localPhone(call.str("phone"));
        if (findCustomer(email) != null) {
            call.reply(412, "This email is already registered", null);
            return;
        }
        if (phoneTaken(countryCode, phone)) {
            call.reply(412, "This phone number is already registered", null);
            return;
        }
        if (!call.str("referralCode").isEmpty()) {
            boolean known = false;
            for (Customer c : customers.values()) known |= c.verified && c.referralcode.equalsIgnoreCase(call.str("referralCode"));
            if (!known) {
                call.reply(400, "This referral code is not valid", null);
                return;
            }
        }
        customers.values().removeIf(c -> !c.verified && (c.email.equalsIgnoreCase(email) || c.phone.equals(phone)));
        Customer c = new Customer();
        c.sid = hex(24);
        c.requester_id = c.sid;
        c.firstName = call.str("firstName");
        c.lastName = call.str("lastName");
        c.email = email;
        c.password = call.str("password");
        c.countryCode = countryCode;
        c.phone = phone;
        c.datOB = call.str("dateOfBirth");
        c.profilePic = call.str("profilePic");
        c.loginType = call.body.has("loginType") ? call.body.get("loginType").getAsInt() : 1;
        c.fbId = call.str("facebookId");
        c.referralcode = hex(5).toUpperCase();
        c.fcmTopic = "customer_" + c.sid;
        c.currencyCode = catalogue.get("currencySymbol").getAsString();
        c.publishableKey = "pk_standin_" + hex(16);
        c.publicKey = hex(32);
        c.secretKey = hex(32);
        c.encryptionKey = hex(32);
        customers.put(c.sid, c);
        String to = sendOtp(c.sid, "signup", countryCode, phone);
        JsonObject data = new JsonObject();
        data.addProperty("sid", c.sid);
        data.addProperty("encryptionKey", c.encryptionKey);
        data.addProperty("secretKey", c.secretKey);
        data.addProperty("publicKey", c.publicKey);
        call.reply(200, "A verification code was sent to " + to, data);
    }

    private void verifyPhoneNumber(Call call) throws IOException {
        Customer c = customers.get(call.str("userId"));
        Otp otp = checkOtp(call, true);
        if (otp == null) return;
        c.verified = true;
        call.reply(200, "Your phone number is verified", loginData(c, newSession(c.sid)));
    }

    private void resendOtp(Call call) throws IOException {
        Otp otp = otps.get(call.str("userId"));
        if (otp == null) {
            call.reply(404, "No code is waiting for this user", null);
            return;
        }
        String to = sendOtp(call.str("userId"), otp.purpose, otp.countryCode, otp.phone);
        call.reply(200, "A new code was sent to " + to, null);
    }

    /** Confirms a password-reset code (allows /customer/password) or a new phone number. */
    private void verifyVerificationCode(Call call) throws IOException {
        Customer c = customers.get(call.str("userId"));
        Otp otp = checkOtp(call, false);
        if (otp == null) return;
        if (otp.purpose.equals("reset")) {
            c.resetAllowed = true;
        } else if (otp.purpose.equals("phone")) {
            c.countryCode = otp.countryCode;
            c.phone = otp.phone;
        }
        call.reply(200, "The code is verified", null);
    }

    /** loginType 1: e-mail or phone + password; 2: Facebook, by facebookId. */
    private void signIn(Call call) throws IOException {
        Customer c = findCustomer(call.str("emailOrPhone"));
        if (c == null) {
            call.reply(404, "No account is registered with " + call.str("emailOrPhone"), null);
            return;
        }
        boolean facebook = call.str("loginType").equals("2");
        if (facebook ? !call.str("facebookId").equals(c.fbId) : !call.str("password").equals(c.password)) {
            call.reply(401, facebook ? "This Facebook account is not linked to " + c.email : "The password is incorrect", null);
            return;
        }
        call.reply(200, "Logged in", loginData(c, newSession(c.sid)));
    }

    /** The authorization header holds the old (expired) token; answers a new one in data. */
    private void accessToken(Call call) throws IOException {
        Session old = sessions.remove(call.auth());
        if (old == null) {
            call.reply(498, "Your session has ended, please log in again", null);
            return;
        }
        call.reply(200, "New session token", new JsonPrimitive(newSession(old.sid)));
    }

    private void logout(Call call) throws IOException {
        if (customer(call) == null) return;
        sessions.remove(call.auth());
        call.reply(200, "Logged out", null);
    }

    /**
     * type 1: phone (with countryCode), the code goes there and data.sid identifies it; 2: e-mail, a
     * password-reset e-mail goes to the address (printed), with no code.
     */
    private void forgotPassword(Call call) throws IOException {
        boolean byEmail = call.str("type").equals("2");
        Customer c = findCustomer(call.str("emailOrPhone"));
        if (c == null || (!byEmail && !c.countryCode.equals(call.str("countryCode")))) {
            call.reply(404, "No account is registered with " + call.str("emailOrPhone"), null);
            return;
        }
        if (byEmail) {
            log("password-reset e-mail to " + c.email);
            call.reply(200, "A password-reset e-mail was sent to " + c.email, null);
            return;
        }
        String to = sendOtp(c.sid, "reset", c.countryCode, c.phone);
        JsonObject data = new JsonObject();
        data.addProperty("sid", c.sid);
        call.reply(200, "A verification code was sent to " + to, data);
    }

    /** New password after a verified reset code; userId = the sid from forgotPassword. */
    private void newPassword(Call call) throws IOException {
        Customer c = customers.get(call.str("userId"));
        if (c == null || !c.resetAllowed) {
            call.reply(403, "Verify the code sent to you first", null);
            return;
        }
        c.password = call.str("password");
        c.resetAllowed = false;
        call.reply(200, "Your password has been changed", null);
    }

    private void changePassword(Call call) throws IOException {
        Customer c = customer(call);
        if (c == null) return;
        if (!c.password.equals(call.str("oldPassword"))) {
            call.reply(401, "The current password is incorrect", null);
            return;
        }
        c.password = call.str("newPassword");
        call.reply(200, "Your password has been changed", null);
    }

    private void profile(Call call) throws IOException {
        Customer c = customer(call);
        if (c == null) return;
        JsonObject data = new JsonObject();
        data.addProperty("name", c.firstName);
        data.addProperty("email", c.email);
        data.addProperty("countryCode", c.countryCode);
        data.addProperty("phone", c.phone);
        data.addProperty("profilePic", c.profilePic);
        data.addProperty("dateOfBirth", c.datOB);
        call.reply(200, "Profile", data);
    }

    /** Changes the fields present in the body: firstName, lastName, profilePic. */
    private void updateProfile(Call call) throws IOException {
        Customer c = customer(call);
        if (c == null) return;
        if (call.body.has("firstName")) c.firstName = call.str("firstName");
        if (call.body.has("lastName")) c.lastName = call.str("lastName");
        if (call.body.has("profilePic")) c.profilePic = call.str("profilePic");
        call.reply(200, "Your profile has been updated", null);
    }

    private void changeEmail(Call call) throws IOException {
        Customer c = customer(call);
        if (c == null) return;
        Customer owner = findCustomer(call.str("email"));
        if (owner != null && owner != c) {
            call.reply(412, "This email is already registered", null);
            return;
        }
        c.email = call.str("email").trim();
        call.reply(200, "Your email has been changed to " + c.email, null);
    }

    /** Sends a code to the new number; verifyVerificationCode then makes it the customer's. */
    private void changePhone(Call call) throws IOException {
        Customer c = customer(call);
        if (c == null) return;
        if (phoneTaken(call.str("countryCode"), call.str("phone"))) {
            call.reply(412, "This phone number is already registered", null);
            return;
        }
        String to = sendOtp(c.sid, "phone", call.str("countryCode"), localPhone(call.str("phone")));
        JsonObject data = new JsonObject();
        data.addProperty("sid", c.sid);
        call.reply(200, "A verification code was sent to " + to, data);
    }

    // ---------------------------------------------------------------- bookings

    /** Stores a new booking of the customer, waiting for a provider (status 1), and returns it. */
    JsonObject newBooking(Customer c) {
        JsonObject b = new JsonObject();
        b.addProperty("bookingId", nextBookingId++);
        b.addProperty("customer", c.sid);
        b.addProperty("status", 1);
        b.addProperty("statusMsg", statusText(1));
        long now = System.currentTimeMillis() / 1000;
        b.addProperty("bookingRequestedFor", now);
        b.addProperty("bookingRequestedAt", now);
        b.addProperty("bookingExpireTime", now + acceptSeconds);
        b.addProperty("bookingModel", 1);
        b.addProperty("bookingType", 1);
        b.addProperty("businessType", 1);
        b.addProperty("paymentMethod", 1);
        b.addProperty("currencySymbol", catalogue.get("currencySymbol").getAsString());
        bookings.put(b.get("bookingId").getAsLong(), b);
        return b;
    }

    /** For tests and tries: a new booking of the customer with this sid, as if the app had placed it. */
    public synchronized JsonObject newBooking(String customerSid) {
        return newBooking(customers.get(customerSid));
    }

    /** For tests and tries: the booking with this id as the stand-in holds it, or null. */
    public synchronized JsonObject bookingOf(long bookingId) {
        return bookings.get(bookingId);
    }

    /** The customer's booking with the id in path group 1, or null after answering 404. */
    JsonObject booking(Call call, Customer c) throws IOException {
        return booking(call, c, call.arg(1));
    }

    /** The customer's booking with this id as the app sends it ("1000", "1000.0"), or null after answering 404. */
    JsonObject booking(Call call, Customer c, String id) throws IOException {
        JsonObject b = null;
        try {
            b = bookings.get((long) Double.parseDouble(id));
        } catch (NumberFormatException e) {
            // no such booking
        }
        if (b == null || !b.get("customer").getAsString().equals(c.sid)) {
            call.reply(404, "No such booking", null);
            return null;
        }
        return b;
    }

    static String statusText(int status) {
        switch (status) {
            case 1: return "Waiting for a provider to accept";
            case 3: return "The provider accepted your booking";
            case 4: return "The provider declined your booking";
            case 5: return "No provider accepted your booking in time";
            case 6: return "The provider is on the way";
            case 7: return "The provider has arrived";
            case 8: return "The job has started";
            case 9: return "The job is finished";
            case 10: return "The job is completed";
            case 11: return "You cancelled the booking";
            case 12: return "You cancelled the booking, a cancellation fee applies";
            case 15: return "Your booking is scheduled";
            default: return "Booking status " + status;
        }
    }

    /** Sets the booking's status and publishes it on JobStatus/<customer sid>, as MyEventStatus reads it. */
    void setStatus(JsonObject b, int status) {
        b.addProperty("status", status);
        b.addProperty("statusMsg", statusText(status));
        b.addProperty("statusUpdateTime", System.currentTimeMillis() / 1000);
        LiveBooking.logStatus(this, b, status);
        JsonObject data = new JsonObject();
        for (String key : new String[]{"bookingId", "status", "statusMsg", "bookingType", "businessType", "proProfilePic"}) {
            if (b.has(key)) data.add(key, b.get(key));
        }
        data.addProperty("msg", statusText(status));
        JsonObject message = new JsonObject();
        message.add("data", data);
        publish("JobStatus/" + b.get("customer").getAsString(), message);
    }

    /** The calendar reminder the app added for one of the customer's bookings: body {bookingId, reminderId}. */
    private void reminderBooking(Call call) throws IOException {
        Customer c = customer(call);
        if (c == null) return;
        JsonObject b = booking(call, c, call.str("bookingId"));
        if (b == null) return;
        b.addProperty("reminderId", call.str("reminderId"));
        call.reply(200, "Reminder saved", null);
    }

    /**
     * The provider's act on a booking: body {status[, providerId][, latitude, longitude]}; moves it
     * on and publishes it. Accepting (3) assigns the provider: providerId, or the catalogue's first
     * provider of the booking's category. A position is published on LiveTrack/<providerId>.
     */
    private void providerStatus(Call call) throws IOException {
        JsonObject b = bookings.get(Long.parseLong(call.arg(1)));
        if (b == null) {
            call.reply(404, "No such booking", null);
            return;
        }
        int status = Integer.parseInt(call.str("status"));
        if (status == 3 && !b.has("providerDetail")) assignProvider(b, call.str("providerId"));
        if (status == 10 && b.get("status").getAsInt() != 10) {
            LiveBooking.billWorkedTime(b);
            payByWallet(b);
        }
        setStatus(b, status);
        if (b.has("providerDetail") && call.body.has("latitude") && call.body.has("longitude")) {
            JsonObject position = new JsonObject();
            position.add("pid", b.getAsJsonObject("providerDetail").get("providerId"));
            position.add("latitude", call.body.get("latitude"));
            position.add("longitude", call.body.get("longitude"));
            publish("LiveTrack/" + position.get("pid").getAsString(), position);
        }
        call.reply(200, b.get("statusMsg").getAsString(), b);
    }

    /** A booking paid by wallet, on completion: the wallet pays its total up to the balance, the booking's cash or card the rest. */
    private void payByWallet(JsonObject b) {
        JsonObject a = b.has("accounting") ? b.getAsJsonObject("accounting") : new JsonObject();
        if (Ratings.num(a, "paidByWallet") != 1) return;
        Customer c = customers.get(b.get("customer").getAsString());
        double total = Ratings.num(a, "total"), paid = Math.max(0, Math.min(payments.balance(c), total));
        if (paid > 0) payments.walletDebit(c, paid, "Booking " + b.get("bookingId").getAsString());
        a.addProperty("captureAmount", paid); // the invoice's wallet row: what the wallet paid and what is left
        a.addProperty("remainingAmount", total - paid);
    }

    /** Puts the catalogue provider (by id, else the first of the booking's category) on the booking. */
    private void assignProvider(JsonObject b, String providerId) {
        for (JsonElement e : catalogue.getAsJsonArray("providers")) {
            JsonObject p = e.getAsJsonObject();
            boolean ofCategory = b.has("categoryId") && p.getAsJsonArray("categories").contains(b.get("categoryId"));
            if (providerId.isEmpty() ? ofCategory : p.get("id").getAsString().equals(providerId)) {
                JsonObject d = new JsonObject();
                d.add("providerId", p.get("id"));
                d.add("firstName", p.get("firstName"));
                d.add("lastName", p.get("lastName"));
                d.addProperty("phone", p.has("phone") ? p.get("phone").getAsString() : "");
                d.addProperty("profilePic", p.has("profilePic") ? p.get("profilePic").getAsString() : "");
                d.add("averageRating", p.get("averageRating"));
                d.addProperty("distanceMatrix", 0);
                b.add("providerDetail", d);
                b.add("proProfilePic", d.get("profilePic"));
                b.add("vehicle", p.has("vehicle") ? p.get("vehicle") : new JsonObject());
                return;
            }
        }
    }

    /** Starts on the port given as first argument (default 8080); second argument: MQTT broker URL. */
    public static void main(String[] args) throws IOException {
        new StandInBackend().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
    }
}
