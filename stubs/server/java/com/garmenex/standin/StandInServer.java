// Stand-in for the app's remote game server (every *.example path) and the rank-tracker site page (/siteinfo/DOMAIN), in memory.
package com.garmenex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class StandInServer {
    private static final String[] TYPES = {"", "Single Digit", "Jodi Digit", "Single Pana", "Double Pana", "Triple Pana",
            "Half Sangam", "Full Sangam", "SP", "DP", "Family Jodi", "Red Jodi", "Family Panel", "Cycle Patti"};
    private static final String[] DEMOS = {"Male", "Female", "No College", "Some College", "Graduate School", "College",
            "Home", "School", "Work"};
    private static final String IMG = "http://www.garmenex.com/siteinfo-img/";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static HttpServer server;
    private static boolean started;
    private static int port;
    private static JsonObject data;
    private static int minVersion, seq;
    private static volatile int fault;
    private static final Map<String, User> users = new HashMap<>(), tokens = new HashMap<>();
    private static final Map<String, String> otps = new HashMap<>();

    private static final class User {
        String id, mobile, password, name, email = "", address = "", city = "", pincode = "", account = "", bank = "", ifsc = "", fcm;
        long balance;
        final List<JsonObject> bids = new ArrayList<>(), starBids = new ArrayList<>(), requests = new ArrayList<>(), trans = new ArrayList<>(), upiTrans = new ArrayList<>();
        final List<String> upiIds = new ArrayList<>();
    }

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private StandInServer() {
    }

    public static synchronized void start(int wanted) {
        if (started) return;
        if (data == null) reset();
        IOException[] failure = new IOException[1];
        System.setProperty("sun.net.httpserver.nodelay", "true"); // else each answer waits ~40 ms (Nagle + delayed ACK)
        // Started from a daemon thread so the server's own threads never keep the JVM alive.
        Thread t = new Thread(() -> {
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wanted), 50);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread w = new Thread(r, "standin");
                    w.setDaemon(true);
                    return w;
                }));
                s.createContext("/", StandInServer::handle);
                s.start();
                server = s;
            } catch (IOException e) {
                failure[0] = e;
            }
        });
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null && !(failure[0] instanceof BindException)) throw new IllegalStateException(failure[0]);
        port = server != null ? server.getAddress().getPort() : wanted;
        started = true;
        System.setProperty("standin.port", String.valueOf(port));
    }

    public static int port() {
        return port;
    }

    public static synchronized void reset() {
        data = JsonParser.parseReader(new InputStreamReader(StandInServer.class.getResourceAsStream("/standin-data.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        minVersion = data.get("minVersion").getAsInt();
        fault = 0;
        users.clear();
        tokens.clear();
        otps.clear();
        seq = 1000;
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = addUser(s(o, "mobile"), s(o, "password"), s(o, "full_name"));
            u.email = s(o, "email");
            u.balance = Long.parseLong(s(o, "balance"));
        }
    }

    public static synchronized void setMinVersion(int version) {
        minVersion = version;
    }

    /** From now on every game-server answer is this HTTP status with no body (0: normal answers again). */
    public static void setFault(int code) {
        fault = code;
    }

    /** Empties one list of the data file (e.g. "rates") until the next reset(). */
    public static synchronized void clearList(String key) {
        data.add(key, new JsonArray());
    }

    public static synchronized String lastOtp(String mobile) {
        return otps.get(mobile);
    }

    /** The firebase_token the user's last login sent (where pushes would go). */
    public static synchronized String fcmToken(String mobile) {
        return users.get(mobile).fcm;
    }

    /** The admin's decision on the user's latest pending request: "1" approves it (the points move), "2" rejects it. */
    public static synchronized void review(String mobile, String approved, String remark) {
        User u = users.get(mobile);
        for (JsonObject r : u.requests) {
            if (!s(r, "approved").equals("0")) continue;
            r.addProperty("approved", approved);
            r.addProperty("approved_on", now("yyyy-MM-dd HH:mm:ss"));
            r.addProperty("remark", remark);
            long points = Long.parseLong(s(r, "points"));
            boolean deposit = s(r, "type").equals("Deposit");
            if (approved.equals("1")) change(u, deposit ? points : -points, s(r, "type"), s(r, "type") + " request approved", "-", "-");
            return;
        }
    }

    private static void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        if (fault != 0 && !path.startsWith("/siteinfo")) {
            x.sendResponseHeaders(fault, 0); // chunked and empty: the client reads an empty error body
            x.getResponseBody().close();
            return;
        }
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            if (path.startsWith("/siteinfo/")) {
                JsonObject site = null;
                for (JsonElement e : data.getAsJsonArray("sites")) {
                    if (s(e.getAsJsonObject(), "domain").equalsIgnoreCase(path.substring(10))) site = e.getAsJsonObject();
                }
                if (site == null) throw new Fail(404, "Not found");
                type = "text/html; charset=utf-8";
                out = page(site).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/siteinfo-img/")) {
                type = "image/png";
                out = png(path, path.contains("graph") ? 120 : 16, path.contains("graph") ? 60 : 11);
            } else {
                Map<String, String> form = new HashMap<>();
                for (String pair : new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
                synchronized (StandInServer.class) {
                    out = api(x.getRequestMethod(), path.toLowerCase(Locale.ROOT), form, x.getRequestHeaders().getFirst("Token"))
                            .toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Fail f) {
            code = f.code;
            out = ("{\"status\":\"false\",\"message\":\"" + f.getMessage() + "\",\"error\":\"" + f.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            code = 500;
            out = "{\"status\":\"false\",\"message\":\"Server error\",\"error\":\"Server error\"}".getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, out.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject api(String method, String path, Map<String, String> f, String token) {
        boolean get = method.equals("GET");
        switch (path) {
            case "/api/auth/contacts":
                return obj("status", "true").add("contacts", data.get("contacts")).o;
            case "/api/auth/login": {
                User u = users.get(f.get("username"));
                if (u == null || !u.password.equals(f.get("password"))) throw new Fail(401, "Invalid mobile number or password");
                String t = UUID.randomUUID().toString();
                tokens.put(t, u);
                u.fcm = f.get("firebase_token");
                return obj("status", "true", "token", t, "balance", String.valueOf(u.balance)).o;
            }
            case "/api/auth/register": {
                String mobile = f.get("mobile"), password = f.get("password");
                if (blank(f.get("full_name")) || blank(mobile) || blank(password)) throw new Fail(400, "All fields are required");
                if (users.containsKey(mobile)) throw new Fail(400, "Mobile number already registered");
                if (!password.equals(f.get("c_password"))) throw new Fail(400, "Passwords do not match");
                addUser(mobile, password, f.get("full_name"));
                otp(mobile);
                return obj("status", "true", "message", "Registered successfully").o;
            }
            case "/api/auth/resendotp":
                if (!users.containsKey(f.get("mobile"))) throw new Fail(400, "Mobile number not registered");
                otp(f.get("mobile"));
                return obj("status", "true", "message", "OTP sent to " + f.get("mobile")).o;
            case "/api/auth/verifyotp": {
                String sent = otps.get(f.get("mobile"));
                if (sent == null || !sent.equals(f.get("otp"))) return obj("status", "false", "message", "Invalid OTP").o;
                otps.remove(f.get("mobile"));
                return obj("status", "true", "message", "Mobile number verified").o;
            }
            case "/api/auth/forgotpassword":
                if (!users.containsKey(f.get("mobile_number"))) throw new Fail(400, "Mobile number not registered");
                return obj("status", "true", "message", "Password sent to your registered mobile number").o;
            case "/api/upi/appupdates": {
                int current;
                try {
                    current = Integer.parseInt(f.get("currentversion"));
                } catch (NumberFormatException e) {
                    current = 0;
                }
                return obj("status", current >= minVersion ? "true" : "false", "url", s(data, "updateUrl")).o;
            }
            default:
        }
        User u = tokens.get(token);
        if (u == null) {
            if (path.equals("/api/dashboard")) return obj("status", "false", "message", "Session expired").add("games", JsonNull.INSTANCE).o;
            throw new Fail(401, "Session expired, please login again");
        }
        switch ((get ? "GET " : "POST ") + path) {
            case "GET /api/dashboard": {
                Obj o = obj("starlinelink", s(data, "starlinelink"));
                o.add("user", obj("full_name", u.name, "email", u.email).o).add("contacts", data.get("contacts"));
                return o.add("telegram", data.get("telegram")).add("upi", upis(u)).add("games", data.get("games")).o;
            }
            case "GET /api/dashboard/share_me":
                return obj().add("share_me", list(obj("share_link", s(data, "shareLink"), "status", "1").o)).o;
            case "GET /api/dashboard/rates":
                return obj().add("rates", data.get("rates")).o;
            case "GET /api/star_dashboard/rates":
                return obj().add("rates", data.get("starlineRates")).o;
            case "GET /api/star_dashboard":
                return obj().add("games", data.get("starlineGames")).o;
            case "GET /api/starlineresult":
                return obj().add("result", data.get("starlineResults")).o;
            case "GET /api/profile":
                return obj().add("data", obj("full_name", u.name, "mobile_number", u.mobile, "address", u.address, "city", u.city,
                        "pincode", u.pincode, "account_number", u.account, "bank", u.bank, "IFSC", u.ifsc).o).o;
            case "POST /api/profile":
                u.name = f.getOrDefault("Name", u.name);
                u.address = f.getOrDefault("Address", u.address);
                u.city = f.getOrDefault("City", u.city);
                u.pincode = f.getOrDefault("Pincode", u.pincode);
                return obj("status", "true", "message", "Profile updated successfully").o;
            case "POST /api/profile/bank":
                u.account = f.getOrDefault("account_number", u.account);
                u.bank = f.getOrDefault("bank_name", u.bank);
                u.ifsc = f.getOrDefault("ifsc_code", u.ifsc);
                return obj("status", "true", "message", "Bank details updated successfully").o;
            case "POST /api/points/depositrequest":
            case "POST /api/points/withdrawrequest": {
                boolean deposit = path.endsWith("depositrequest");
                long points = amount(f.get("points"));
                if (!deposit && points > u.balance) throw new Fail(400, "Insufficient balance");
                u.requests.add(0, obj("type", deposit ? "Deposit" : "Withdraw", "points", String.valueOf(points), "requested_on", now("yyyy-MM-dd HH:mm:ss"),
                        "approved", "0", "approved_on", "", "remark", "").o);
                return obj("status", "true", "message", (deposit ? "Deposit" : "Withdraw") + " request submitted successfully").o;
            }
            case "GET /api/points/requests": {
                JsonArray a = new JsonArray();
                for (JsonObject r : u.requests) {
                    String word = s(r, "approved").equals("0") ? "Pending" : s(r, "approved").equals("1") ? "Approved" : "Rejected";
                    a.add(obj("requested_on", s(r, "requested_on"), "points", s(r, "points"), "approved", word, "remark", s(r, "remark"), "type", s(r, "type")).o);
                }
                return obj().add("items", a).o;
            }
            case "GET /api/transactions/withdrawhistory": {
                JsonArray a = new JsonArray();
                for (JsonObject r : u.requests) {
                    if (s(r, "type").equals("Withdraw")) {
                        a.add(obj("points", s(r, "points"), "approved", s(r, "approved"), "requested_on", s(r, "requested_on"),
                                "approved_on", s(r, "approved_on"), "remark", s(r, "remark")).o);
                    }
                }
                return obj().add("withdraw", a).o;
            }
            case "GET /api/points":
                return obj("balance", String.valueOf(u.balance)).o;
            case "POST /api/bids":
            case "POST /api/bids/fullsangam":
            case "POST /api/bids_sp":
            case "POST /api/bids_dp":
            case "POST /api/bids_jodi_family":
            case "POST /api/bids_red_jodi":
            case "POST /api/bids_panel_family":
            case "POST /api/bids_cycle_patti":
            case "POST /api/starbids":
                return bid(u, f);
            case "GET /api/bids":
                return obj().add("items", list(u.bids.toArray(new JsonObject[0]))).o;
            case "GET /api/starbids":
                return obj().add("items", list(u.starBids.toArray(new JsonObject[0]))).o;
            case "GET /api/transactions":
                return obj().add("trans", list(u.trans.toArray(new JsonObject[0]))).o;
            case "GET /api/upi/transactions":
                return obj().add("trans", list(u.upiTrans.toArray(new JsonObject[0]))).o;
            case "GET /api/upi/getupi":
                return obj().add("upi", upis(u)).o;
            case "POST /api/upi": {
                long amount = amount(f.get("amount"));
                String upi = f.getOrDefault("upi_id", "");
                if (!upi.isEmpty() && !u.upiIds.contains(upi)) u.upiIds.add(upi);
                u.upiTrans.add(0, obj("amount", String.valueOf(amount), "trans_date", now("yyyy-MM-dd HH:mm"), "status", "SUCCESS").o);
                change(u, amount, "UPI", "UPI payment " + upi, "-", "-");
                return obj("status", "true", "message", "Points added successfully").o;
            }
            default:
                throw new Fail(404, "Not found");
        }
    }

    private static JsonObject bid(User u, Map<String, String> f) {
        JsonObject game = null;
        boolean starline = false;
        for (String list : new String[]{"games", "starlineGames"}) {
            for (JsonElement e : data.getAsJsonArray(list)) {
                if (s(e.getAsJsonObject(), "id").equals(f.get("game"))) {
                    game = e.getAsJsonObject();
                    starline = list.equals("starlineGames");
                }
            }
        }
        if (game == null) throw new Fail(400, "Invalid game");
        if (s(game, "day_running").contains("close")) throw new Fail(400, "Betting is closed for this game");
        int type;
        try {
            type = Integer.parseInt(f.get("type"));
        } catch (NumberFormatException e) {
            type = 0;
        }
        if (type < 1 || type >= TYPES.length) throw new Fail(400, "Invalid bid type");
        long amount = amount(f.get("amount"));
        String choice = f.getOrDefault("choice_number", "");
        if (choice.trim().isEmpty()) throw new Fail(400, "Choose a number");
        String[] numbers = choice.split(",");
        if (amount * numbers.length > u.balance) throw new Fail(400, "Insufficient balance");
        String session = f.get("session"), extra = f.containsKey("digit") ? f.get("digit") : f.get("close_panna");
        String subtype = blank(session) ? "-" : session.substring(0, 1).toUpperCase(Locale.ROOT) + session.substring(1).toLowerCase(Locale.ROOT);
        for (String n : numbers) {
            String number = n.trim() + (extra != null ? "-" + extra : "");
            JsonObject b = obj("rerenceId", "B" + (++seq), "number", number, "amount", String.valueOf(amount), "played_on", now("yyyy-MM-dd HH:mm:ss"),
                    "gameName", s(game, "name"), "gameType", TYPES[type], "subtype", subtype).o;
            u.bids.add(0, b);
            if (starline) u.starBids.add(0, b);
            change(u, -amount, "Bid", TYPES[type] + " bid", number, s(game, "name"));
        }
        return obj("status", "true", "message", "All Bids saved successfully.", "balance", String.valueOf(u.balance)).o;
    }

    private static void change(User u, long amount, String against, String particular, String choice, String name) {
        long before = u.balance;
        u.balance += amount;
        u.trans.add(0, obj("id", String.valueOf(u.trans.size() + 1), "user_id", u.id, "amount", String.valueOf(Math.abs(amount)),
                "trans_type", amount < 0 ? "Debit" : "Credit", "against", against, "particular", particular,
                "trans_date", now("yyyy-MM-dd HH:mm"), "previous_balance", String.valueOf(before), "status", "1",
                "choice_number", choice, "name", name).o);
    }

    private static long amount(String text) {
        long amount;
        try {
            amount = Long.parseLong(text);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount < 1) throw new Fail(400, "Enter points of 1 or more");
        return amount;
    }

    private static User addUser(String mobile, String password, String name) {
        User u = new User();
        u.id = String.valueOf(users.size() + 1);
        u.mobile = mobile;
        u.password = password;
        u.name = name;
        users.put(mobile, u);
        return u;
    }

    private static void otp(String mobile) {
        otps.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
    }

    private static JsonArray upis(User u) {
        JsonArray a = new JsonArray();
        for (String id : u.upiIds) a.add(obj("upi_id", id).o);
        return a;
    }

    private static String page(JsonObject site) {
        String domain = s(site, "domain");
        StringBuilder h = new StringBuilder("<html><head><title>" + domain + " Site Info</title></head><body>\n");
        if (!site.has("global")) return h.append("<p>We don't have enough data to rank this website.</p>\n</body></html>\n").toString();
        h.append("<div class=\"rank-row\">\n<div><strong>").append(s(site, "global")).append("</strong></div>\n")
                .append("<span class=\"countryRank\"><h4 class=\"metrics-title\"><a href=\"#\">").append(s(site, "country"))
                .append("</a></h4><div><img src=\"").append(IMG).append("flag-").append(s(site, "flag")).append(".png\"><strong>")
                .append(s(site, "rank")).append("</strong></div></span>\n</div>\n")
                .append("<section id=\"traffic-rank-content\"><div class=\"row-fluid\"><span><div><img src=\"").append(IMG)
                .append("graph-").append(domain).append(".png\"></div></span></div></section>\n")
                .append("<table id=\"demographics_div_country_table\"><tbody>\n");
        for (JsonElement e : site.getAsJsonArray("countries")) {
            JsonArray c = e.getAsJsonArray();
            h.append("<tr><td><img class=\"dynamic-icon\" src=\"").append(IMG).append("flag-").append(c.get(1).getAsString())
                    .append(".png\"><a href=\"#\">").append(c.get(0).getAsString()).append("</a></td><td class=\"text-right\"><span>")
                    .append(c.get(2).getAsString()).append("</span></td><td class=\"text-right\"><span>").append(c.get(3).getAsString())
                    .append("</span></td></tr>\n");
        }
        h.append("<tr><td><a href=\"#\">More</a></td></tr>\n</tbody></table>\n<section id=\"engagement-content\">\n");
        for (JsonElement e : site.getAsJsonArray("engagement")) {
            JsonArray g = e.getAsJsonArray();
            h.append("<span class=\"span4\"><h4 class=\"metrics-title\">").append(g.get(0).getAsString())
                    .append("</h4><div><strong class=\"metrics-data\">").append(g.get(1).getAsString())
                    .append("</strong><span class=\"change-wrapper ").append(g.get(2).getAsString()).append("\">")
                    .append(g.get(3).getAsString()).append("</span></div></span>\n");
        }
        h.append("</section>\n");
        JsonArray demos = site.getAsJsonArray("demographics");
        for (int i = 0; i < demos.size(); i++) {
            JsonArray w = demos.get(i).getAsJsonArray();
            h.append("<div class=\"pybar-row\"><span class=\"pybar-label\">").append(w.size() > 2 ? w.get(2).getAsString() : DEMOS[i])
                    .append("</span><span class=\"pybar-l\"><span class=\"pybar-bg\"><span style=\"width:").append(w.get(0).getAsInt())
                    .append("%\"></span></span></span><span class=\"pybar-r\"><span class=\"pybar-bg\"><span style=\"width:")
                    .append(w.get(1).getAsInt()).append("%\"></span></span></span></div>\n");
        }
        return h.append("</body></html>\n").toString();
    }

    private static byte[] png(String name, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new Color(0x606060 | (name.hashCode() & 0x9F9F9F)));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static JsonArray list(JsonObject... items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    private static Obj obj(String... keyValues) {
        Obj o = new Obj();
        for (int i = 0; i < keyValues.length; i += 2) o.o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    private static final class Obj {
        final JsonObject o = new JsonObject();

        Obj add(String key, JsonElement value) {
            o.add(key, value);
            return this;
        }
    }
}
