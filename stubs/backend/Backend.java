// Replacement of the app's backend for development and tests: every AppApiService call, state in memory seeded from seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/*
 * Seeded users (username / password), from seed.json:
 *   alice / alice123  id 1, HOD (is_hod 1) of Operations (department 2), type "sva"; has tasks, KPIs, goals,
 *                     health records (height 170 cm, weight 78 kg: BMI 27.0 "Overweight") and today's tip answers.
 *   bob   / bob123    id 2, plain user in Operations, type "dva"; no health records, no tip answers.
 *   grace / grace123  id 3, HOD of Head Office (1, the root);  frank / frank123 id 4, HOD of Finance (3);
 *   carl  / carl123   id 5, HOD of Maintenance (5);            dina / dina123 id 6, Stores (4, a department with no HOD).
 * Departments: 1 Head Office > 2 Operations, 3 Finance; 2 Operations > 4 Stores, 5 Maintenance.
 * Issues (type SFM/MI = issue_type 1, BI/BN = issue_type 2), for alice:
 *   101 SFM status 0 raised by bob (Operations): alice may approve or reject;  102 MI status 0 likewise.
 *   103 SFM status 3, against Operations, unassigned: alice is offered "assign to me".
 *   104 SFM 3 / 105 MI 4 / 106 SFM 5 assigned to alice: her personal board; 104 is also convertible by alice.
 *   201 BI 6 unassigned, 202 BN 6 alice, 203 BI 7 alice, 204 BN 7 bob, 205 BI 8 alice, 206 BN 8 unassigned:
 *   the war board of Operations (channel "warboard-change-2"); 207, 208 sit on Finance / Maintenance boards.
 * Goals 1..3 (1 and 2 with BI projects 1..3), milestones 1..4 of project 1 and 2, sub-tasks 1..4 of milestones 1, 2.
 *
 * Standalone: java -cp <app classes and libraries> backend.Backend [httpPort [wsPort]]
 *   (or -Dbackend.http.port / -Dbackend.ws.port; defaults 8080 / 6001; -Dbackend.host, default 127.0.0.1).
 * In-process: Backend b = Backend.start();  // free ports, fresh seed
 *   b.baseUrl() "http://127.0.0.1:<port>/", b.host(), b.wsPort(), b.reset() (back to the seed), b.stop().
 * Every reply (unless a test calls failWith) is HTTP 200 with status_code in the body (200 done; 401/403/404/409/422 refused, with
 * debug_message and user_message; a refused task, routine value or sub-task still carries the lists).
 * Every change to an issue publishes "App\Events\WarBoardChangeNotify" on "warboard-change-<department id>"
 * for the issue's rectifying and raising departments.
 */
public class Backend implements HttpHandler {
    static final Gson G = new Gson();
    static final String EVENT = "App\\Events\\WarBoardChangeNotify";
    private static final String[] LIST_TYPES = {"", "", "SFM", "MI", "BI", "BN"};

    private final Map<String, List<JsonObject>> db = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final String host;
    private HttpServer http;
    private ExecutorService pool;
    private Realtime realtime;
    private String base;
    private volatile int failWith;

    private Backend(String host) {
        this.host = host;
        reset();
    }

    // ---- life cycle

    public static Backend start() throws IOException {
        return start(0, 0);
    }

    /** Starts both servers on the given ports (0 = a free one) with a fresh copy of the seed. */
    public static Backend start(int httpPort, int wsPort) throws IOException {
        Backend b = new Backend(System.getProperty("backend.host", "127.0.0.1"));
        b.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        try {
            // Created on a daemon thread, so the servers' own threads are daemons too and never hold a JVM open.
            b.pool.submit(() -> b.listen(httpPort, wsPort)).get();
        } catch (Exception e) {
            b.pool.shutdownNow();
            throw new IOException("backend did not start", e);
        }
        return b;
    }

    private Void listen(int httpPort, int wsPort) throws Exception {
        http = HttpServer.create(new InetSocketAddress(host, httpPort), 0);
        http.createContext("/", this);
        http.setExecutor(pool);
        http.start();
        if (wsPort == 0) try (ServerSocket s = new ServerSocket(0)) {
            wsPort = s.getLocalPort();
        }
        realtime = new Realtime(new InetSocketAddress(host, wsPort));
        new Thread(realtime, "backend-ws").start();
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(20)) {
            try (Socket probe = new Socket(host, wsPort)) {
                return null;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) throw e;
            }
        }
    }

    public String host() {
        return host;
    }

    public String baseUrl() {
        return "http://" + host + ":" + http.getAddress().getPort() + "/";
    }

    public int wsPort() {
        return realtime.getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            realtime.stop(1000);
        } catch (InterruptedException ignored) {
        }
    }

    /** Drops every change and uploaded picture: the state is the seed again. */
    public synchronized void reset() {
        failWith = 0;
        db.clear();
        images.clear();
        try (InputStream in = seed()) {
            JsonObject s = G.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonElement.class).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : s.entrySet()) {
                List<JsonObject> rows = t(e.getKey());
                for (JsonElement r : e.getValue().getAsJsonArray()) rows.add(r.getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException("seed.json: " + e, e);
        }
        for (JsonObject a : t("answers")) if ("today".equals(s(a, "date"))) a.addProperty("date", today());
        for (JsonObject is : t("issues")) {
            if (is.has("timeline")) continue;
            JsonArray tl = new JsonArray();
            tl.add(obj("title", "Raised", "date", s(is, "created_on"), "message", "Raised by " + name(user(i(is, "created_by")))
                    + " against " + s(find("departments", i(is, "rectify_department_id")), "name")));
            is.add("timeline", tl);
        }
    }

    /** For tests: every call then gets this HTTP error status and no JSON (0: answers again; -1: the connection drops unanswered). */
    public void failWith(int status) {
        failWith = status;
    }

    /** For tests: a copy of a table's rows (e.g. "answers"). */
    public synchronized JsonArray rows(String table) {
        return arr(t(table)).deepCopy();
    }

    private static InputStream seed() throws IOException {
        InputStream in = Backend.class.getResourceAsStream("/backend/seed.json");
        return in != null ? in : new FileInputStream(System.getProperty("backend.seed", "stubs/backend/seed.json"));
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.http.port", 8080);
        int ws = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("backend.ws.port", 6001);
        Backend b = start(port, ws);
        System.out.println("API       " + b.baseUrl() + "   (app: -Dwarpath.api.url=" + b.baseUrl() + ")");
        System.out.println("Realtime  ws://" + b.host + ":" + b.wsPort() + "/app/<key>   (app: -Dwarpath.realtime.host="
                + b.host + " -Dwarpath.realtime.port=" + b.wsPort() + ")");
        System.out.println("Users     alice/alice123 (HOD), bob/bob123");
        Thread.currentThread().join();
    }

    // ---- HTTP plumbing

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                image(ex, path.substring(8));
                return;
            }
            if (failWith != 0) {
                if (failWith > 0) send(ex, failWith, "text/plain", "Server error".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> q = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), q);
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/")) multipart(body, ct, q, files);
            else form(new String(body, StandardCharsets.UTF_8), q);
            String h = ex.getRequestHeaders().getFirst("Host");
            JsonObject reply;
            int code = 200;
            synchronized (this) {
                base = h != null ? "http://" + h + "/" : baseUrl();
                try {
                    reply = route(path, q, files);
                } catch (RuntimeException e) {
                    reply = refuse(400, "Bad request: " + e, "Something is wrong with that request");
                }
            }
            if (reply == null) {
                code = 404;
                reply = refuse(404, "No such call: " + path, "Not found");
            }
            send(ex, code, "application/json; charset=utf-8", G.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Uploaded pictures as stored; any other name gets a small generated square. */
    private void image(HttpExchange ex, String name) throws IOException {
        byte[] b;
        synchronized (this) {
            b = images.get(name);
        }
        if (b != null) {
            send(ex, 200, "image/jpeg", b);
            return;
        }
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String s, Map<String, String> q) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) q.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
    }

    private static final Pattern PART_NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");

    /** multipart/form-data: text parts into q, non-empty file parts into files (bytes kept as sent). */
    static void multipart(byte[] body, String ct, Map<String, String> q, Map<String, byte[]> files) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!bm.find()) return;
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + bm.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Matcher m = PART_NAME.matcher(head);
            if (!m.find()) continue;
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                if (bytes.length > 0) files.put(m.group(1), bytes);
            } else q.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    // ---- JSON and state helpers

    private List<JsonObject> t(String table) {
        List<JsonObject> rows = db.get(table);
        if (rows == null) db.put(table, rows = new ArrayList<>());
        return rows;
    }

    private JsonObject find(String table, int id) {
        for (JsonObject o : t(table)) if (i(o, "id") == id) return o;
        return null;
    }

    private JsonObject user(int id) {
        return find("users", id);
    }

    private int nextId(String table) {
        int max = 0;
        for (JsonObject o : t(table)) max = Math.max(max, i(o, "id"));
        return max + 1;
    }

    private static boolean nil(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull();
    }

    static int i(JsonObject o, String k) {
        return nil(o, k) ? 0 : o.get(k).getAsInt();
    }

    static double d(JsonObject o, String k) {
        return nil(o, k) ? 0 : o.get(k).getAsDouble();
    }

    static String s(JsonObject o, String k) {
        return nil(o, k) ? null : o.get(k).getAsString();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        put(o, kv);
        return o;
    }

    static void put(JsonObject o, Object... kv) {
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            o.add((String) kv[k], v instanceof JsonElement ? (JsonElement) v : G.toJsonTree(v));
        }
    }

    static JsonArray arr(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }

    /** A shallow copy without the given keys. */
    static JsonObject copy(JsonObject o, String... drop) {
        JsonObject c = new JsonObject();
        outer:
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            for (String k : drop) if (k.equals(e.getKey())) continue outer;
            c.add(e.getKey(), e.getValue());
        }
        return c;
    }

    static JsonObject ok(Object... kv) {
        JsonObject o = obj("status_code", 200, "user_message", "Done", "debug_message", "OK");
        put(o, kv);
        return o;
    }

    static JsonObject refuse(int code, String debug, String userMessage) {
        return obj("status_code", code, "debug_message", debug, "user_message", userMessage);
    }

    /** A refusal that still carries the lists the screen reads, so the screen stays as it was. */
    static JsonObject refuse(JsonObject lists, int code, String debug, String userMessage) {
        put(lists, "status_code", code, "debug_message", debug, "user_message", userMessage);
        return lists;
    }

    private static JsonObject json(Map<String, String> q, String k) {
        String v = q.get(k);
        if (v == null || v.isEmpty()) throw new IllegalArgumentException("missing JSON field " + k);
        return G.fromJson(v, JsonElement.class).getAsJsonObject();
    }

    private static int num(Map<String, String> q, String k) {
        String v = q.get(k);
        return v == null || v.trim().isEmpty() ? 0 : Integer.parseInt(v.trim());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    private static double round(double v, int places) {
        double f = Math.pow(10, places);
        return Math.round(v * f) / f;
    }

    private String img(String path) {
        return path == null || path.startsWith("http") ? path : base + path;
    }

    private static String name(JsonObject u) {
        return u == null ? null : s(u, "first_name") + " " + s(u, "last_name");
    }

    private String deptName(int id) {
        return s(find("departments", id), "name");
    }

    private JsonObject userOut(JsonObject u) {
        JsonObject o = copy(u, "password", "username");
        o.addProperty("image_url", img(s(u, "image_url")));
        return o;
    }

    // ---- routes

    private JsonObject route(String path, Map<String, String> q, Map<String, byte[]> files) {
        if (path.equals("/api/login")) return login(q.get("username"), q.get("password"));
        if (path.equals("/api/milestones/sub/update")) return updateSub(num(q, "sub_milestone_id"), json(q, "sub_milestone"));
        JsonObject u = user(num(q, "user_id"));
        if (u == null) return refuse(404, "Unknown user " + q.get("user_id"), "User not found");
        switch (path) {
            case "/api/home/counts":
                return ok("goals", goals(u, true).size(), "tasks", taskCount(u, 0));
            case "/api/kpis":
                return kpis(u);
            case "/api/boards":
                return boards(u);
            case "/api/issues/personal":
                return personal(u, num(q, "status"));
            case "/api/issues/my":
                return warBoard(num(q, "tag"), num(q, "status"), num(q, "bibn"), num(q, "department_id") > 0 ? num(q, "department_id") : i(u, "department_id"));
            case "/api/issues":
                return issueList(u, num(q, "type"), q.get("filter") == null ? new JsonObject() : json(q, "filter"));
            case "/api/issues/search":
                return search(q.get("search"));
            case "/api/issues/new":
                return newIssue(u, num(q, "department_id"), num(q, "person_id"), q.get("title"), q.get("solution"));
            case "/api/departments/rectify":
                return rectifyDepartments(u);
            case "/api/people/rectify":
                return rectifyPeople(num(q, "department_id"));
            case "/api/warpath":
                return warpath(num(q, "department_id") > 0 ? num(q, "department_id") : i(u, "department_id"));
            case "/api/goals":
                return ok("goals", arr(goals(u, "mine".equals(q.get("type")))), "allcount", goals(u, false).size(), "minecount", goals(u, true).size());
            case "/api/goals/projects":
                return projects(num(q, "goal_id"));
            case "/api/milestones":
                return milestones(num(q, "project_id"), num(q, "type"));
            case "/api/milestones/new":
                return newMilestone(num(q, "project_id"), json(q, "milestone"));
            case "/api/milestones/update":
                return updateMilestone(num(q, "milestone_id"), json(q, "milestone"));
            case "/api/milestones/sub":
                return subs(num(q, "milestone_id"), q.get("type"));
            case "/api/milestones/sub/add":
                return addSub(json(q, "sub_milestone"));
            case "/api/tasks/count":
                return ok("todo", taskCount(u, 0), "done", taskCount(u, 1));
            case "/api/tasks/todo":
                return tasks(u, 0);
            case "/api/tasks/done":
                return tasks(u, 1);
            case "/api/tasks/add":
                return addTask(u, json(q, "task"));
            case "/api/tasks/do":
            case "/api/tasks/routine/do":
                return changeTask(u, json(q, "task"), 1, 0);
            case "/api/tasks/undo":
            case "/api/tasks/routine/undo":
                return changeTask(u, json(q, "task"), 0, 1);
            case "/api/tasks/values":
                return saveValues(u, json(q, "task"));
            case "/api/health/exists":
                return ok("exists", !answers(u, today()).isEmpty());
            case "/api/health":
                return ok("healthData", healthData(u));
            case "/api/health/tips":
                return ok("health_tips", arr(t("tips")));
            case "/api/health/tips/update":
                return updateTips(u, G.fromJson(q.get("tips"), JsonElement.class).getAsJsonArray());
            case "/api/user/health":
                return myHealth(u);
            case "/api/user/health/update":
                return updateHealth(u, json(q, "health"));
            case "/api/user/assesment":
                return assessments(u);
            case "/api/user/password":
                return password(u, q.get("password"));
            case "/api/user/update":
                return updateUser(u, q.get("detail"), files.get("picture[]"));
        }
        if (path.startsWith("/api/issues/")) {
            JsonObject is = find("issues", num(q, "issue_id"));
            if (is == null) return refuse(404, "Unknown issue " + q.get("issue_id"), "Issue not found");
            return issueAction(path.substring(12), u, is, q);
        }
        return null;
    }

    // ---- auth and profile

    private JsonObject login(String username, String password) {
        for (JsonObject u : t("users")) {
            if (username != null && (username.trim().equalsIgnoreCase(s(u, "username")) || username.trim().equalsIgnoreCase(s(u, "email")))
                    && s(u, "password").equals(password)) {
                return ok("user_message", "Welcome " + s(u, "first_name"), "user", userOut(u));
            }
        }
        return refuse(401, "Wrong username or password", "Wrong username or password");
    }

    private JsonObject password(JsonObject u, String password) {
        if (password == null || password.length() < 6) return refuse(422, "Password must be at least 6 characters", "Password too short");
        u.addProperty("password", password);
        return ok("user_message", "Password changed");
    }

    private JsonObject updateUser(JsonObject u, String detail, byte[] picture) {
        if (detail == null) return refuse(422, "Missing part detail", "Nothing to update");
        JsonObject d = G.fromJson(detail, JsonElement.class).getAsJsonObject();
        if (d.has("data") && d.get("data").isJsonPrimitive()) d = G.fromJson(d.get("data").getAsString(), JsonElement.class).getAsJsonObject();
        for (String k : new String[]{"first_name", "last_name", "email", "phone"}) if (!nil(d, k)) u.add(k, d.get(k));
        if (picture != null) {
            String n = "upload" + (images.size() + 1) + ".jpg";
            images.put(n, picture);
            u.addProperty("image_url", "images/" + n);
        }
        return ok("user", userOut(u));
    }

    private JsonObject assessments(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : t("assessments")) {
            if (i(a, "user_id") == i(u, "id"))
                out.add(obj("name", s(a, "name"), "icon", img(s(a, "icon")), "result", img(s(a, "result"))));
        }
        return ok("skills", arr(out));
    }

    // ---- home

    private JsonObject kpis(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject k : t("kpis")) {
            if (i(k, "user_id") != i(u, "id")) continue;
            double ct = round(d(k, "time_spent") * d(k, "per_min"), 2);
            out.add(copy(k, "user_id"));
            put(out.get(out.size() - 1), "ct", ct, "cpt", i(k, "units") > 0 ? round(ct / i(k, "units"), 2) : 0);
        }
        return ok("kpis", arr(out));
    }

    private static boolean open(JsonObject is) {
        int st = i(is, "status");
        return st == 3 || st == 4 || st == 6 || st == 7;
    }

    private static boolean onBoard(JsonObject is) {
        return "BI".equals(s(is, "type")) || "BN".equals(s(is, "type"));
    }

    private JsonObject boards(JsonObject u) {
        int dep = i(u, "department_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : t("departments")) {
            if (i(d, "id") != dep && i(d, "parent_id") != dep) continue;
            JsonObject hod = user(i(d, "hod_id"));
            int total = 0;
            for (JsonObject is : t("issues")) if (onBoard(is) && open(is) && i(is, "rectify_department_id") == i(d, "id")) total++;
            out.add(obj("id", i(d, "id"), "name", s(d, "name"), "first_name", hod == null ? "NO" : s(hod, "first_name"),
                    "last_name", hod == null ? "HOD" : s(hod, "last_name"), "image_url", img(s(d, "image_url")), "total_issues", total));
        }
        int personal = 0, department = 0;
        for (JsonObject is : t("issues")) {
            if (open(is) && !onBoard(is) && i(is, "assigned_to") == i(u, "id")) personal++;
            if (open(is) && onBoard(is) && i(is, "rectify_department_id") == dep) department++;
        }
        return ok("boards", arr(out), "personal_board_count", personal, "department_board_count", department);
    }

    // ---- issues

    private static final String[] STATUS = {"Awaiting approval", "", "", "Todo", "In progress", "Done", "Todo", "In progress", "Done", "Rejected", "Un-resolved"};

    private JsonObject issueOut(JsonObject is) {
        JsonObject o = copy(is, "timeline", "created_by", "approved_by", "reason", "root_cause_fixed");
        JsonObject cr = user(i(is, "created_by")), as = user(i(is, "assigned_to")), ap = user(i(is, "approved_by"));
        put(o, "issue_type", onBoard(is) ? 2 : 1, "issue_status", STATUS[i(is, "status")],
                "created", name(cr), "created_department_id", i(cr, "department_id"), "image_url", img(s(cr, "image_url")),
                "rectify_department", deptName(i(is, "rectify_department_id")),
                "assign", as == null ? "Un-Assigned" : name(as), "assign_department", deptName(i(as, "department_id")),
                "assign_user_profile", as == null ? null : img(s(as, "image_url")),
                "approved", ap == null ? "Not approved" : name(ap), "approved_department", deptName(i(ap, "department_id")),
                "approved_user_profile", ap == null ? null : img(s(ap, "image_url")));
        return o;
    }

    private JsonArray issuesOut(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject is : rows) out.add(issueOut(is));
        return arr(out);
    }

    /** An IssuePojo: the listed issues plus pending/inprogress/done counts of the given rows. */
    private JsonObject issueReply(List<JsonObject> listed, List<JsonObject> counted, int todo) {
        int[] c = new int[3];
        for (JsonObject is : counted) {
            int k = i(is, "status") - todo;
            if (k >= 0 && k < 3) c[k]++;
        }
        return ok("issues", issuesOut(listed), "pending", c[0], "inprogress", c[1], "done", c[2]);
    }

    private JsonObject personal(JsonObject u, int status) {
        List<JsonObject> mine = new ArrayList<>(), listed = new ArrayList<>();
        for (JsonObject is : t("issues")) {
            if (onBoard(is) || i(is, "assigned_to") != i(u, "id")) continue;
            mine.add(is);
            if (i(is, "status") == status) listed.add(is);
        }
        return issueReply(listed, mine, 3);
    }

    /** tag 1 (a board row) shows BI and BN together; tag 0 filters by bibn (1 BI, 2 BN, 0 both). */
    private JsonObject warBoard(int tag, int status, int bibn, int dep) {
        List<JsonObject> kind = new ArrayList<>(), listed = new ArrayList<>();
        int bi = 0, bn = 0;
        for (JsonObject is : t("issues")) {
            if (!onBoard(is) || i(is, "rectify_department_id") != dep) continue;
            boolean isBi = "BI".equals(s(is, "type"));
            if (i(is, "status") == status) {
                if (isBi) bi++;
                else bn++;
            }
            if (tag != 1 && bibn != 0 && isBi != (bibn == 1)) continue;
            kind.add(is);
            if (i(is, "status") == status) listed.add(is);
        }
        JsonObject r = issueReply(listed, kind, 6);
        put(r, "bi", bi, "bn", bn);
        return r;
    }

    /** Issue list tab: type 2..5 (SFM/MI/BI/BN) of the issues the user's department raised or must rectify. */
    private JsonObject issueList(JsonObject u, int type, JsonObject filter) {
        String st = nil(filter, "status") ? "all" : s(filter, "status");
        int dep = i(u, "department_id");
        Map<String, Integer> counts = new HashMap<>();
        List<JsonObject> listed = new ArrayList<>();
        for (JsonObject is : t("issues")) {
            int s = i(is, "status");
            boolean done = s == 5 || s == 8;
            if (i(user(i(is, "created_by")), "department_id") != dep && i(is, "rectify_department_id") != dep) continue;
            if ("open".equals(st) && (done || s >= 9) || "done".equals(st) && !done) continue;
            if (i(filter, "mine") == 1 && i(is, "assigned_to") != i(u, "id")) continue;
            Integer c = counts.get(s(is, "type"));
            counts.put(s(is, "type"), c == null ? 1 : c + 1);
            if (type >= 2 && type <= 5 && LIST_TYPES[type].equals(s(is, "type"))) listed.add(is);
        }
        JsonObject r = ok("issues", issuesOut(listed));
        for (int k = 2; k <= 5; k++) {
            Integer c = counts.get(LIST_TYPES[k]);
            r.addProperty(LIST_TYPES[k].toLowerCase(Locale.US), c == null ? 0 : c);
        }
        return r;
    }

    /** Issues whose text holds the query, or whose number the query holds (a scanned card). */
    private JsonObject search(String text) {
        String q = text == null ? "" : text.trim().toLowerCase(Locale.US);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject is : t("issues")) {
            String hay = (s(is, "issue_no") + " " + s(is, "title") + " " + s(is, "solution") + " " + s(is, "type") + " "
                    + deptName(i(is, "rectify_department_id")) + " " + name(user(i(is, "created_by")))).toLowerCase(Locale.US);
            if (hay.contains(q) || q.contains(s(is, "issue_no").toLowerCase(Locale.US))) found.add(is);
        }
        return ok("issues", issuesOut(found));
    }

    private JsonObject newIssue(JsonObject u, int dep, int person, String title, String solution) {
        if (find("departments", dep) == null) return refuse(404, "Unknown department " + dep, "Pick the department first");
        if (title == null || title.trim().isEmpty()) return refuse(422, "Missing title", "Enter the issue first");
        JsonObject p = user(person);
        int id = nextId("issues");
        JsonObject is = obj("id", id, "issue_no", "ISS-" + id, "title", title.trim(), "solution", solution, "type", "SFM",
                "status", 0, "created_by", i(u, "id"), "rectify_department_id", dep,
                "assigned_to", p != null && i(p, "department_id") == dep ? person : 0, "created_on", today(), "timeline", new JsonArray());
        t("issues").add(is);
        changed(is, "Raised", "Raised by " + name(u) + " against " + deptName(dep));
        return ok("user_message", "Issue " + s(is, "issue_no") + " raised");
    }

    private void changed(JsonObject is, String title, String message) {
        is.getAsJsonArray("timeline").add(obj("title", title, "date", now(), "message", message));
        Set<Integer> deps = new LinkedHashSet<>();
        deps.add(i(is, "rectify_department_id"));
        deps.add(i(user(i(is, "created_by")), "department_id"));
        String data = G.toJson(obj("issue_id", i(is, "id"), "issue_no", s(is, "issue_no"), "status", i(is, "status")));
        if (realtime != null) for (int d : deps) realtime.publish("warboard-change-" + d, EVENT, data);
    }

    private JsonObject issueAction(String action, JsonObject u, JsonObject is, Map<String, String> q) {
        int st = i(is, "status");
        switch (action) {
            case "detail":
                return ok("issue", issueOut(is), "timelineItems", is.get("timeline"));
            case "approve":
            case "reject":
                if (st != 0) return refuse(409, "Issue is not awaiting approval", "This issue was already handled");
                if (i(u, "is_hod") == 0 || i(user(i(is, "created_by")), "department_id") != i(u, "department_id"))
                    return refuse(403, "Only the HOD of the raising department can do that", "Not allowed");
                if (action.equals("approve")) {
                    put(is, "status", 3, "approved_by", i(u, "id"), "approvedOn", today());
                    changed(is, "Approved", "Approved by " + name(u));
                } else {
                    put(is, "status", 9, "reason", q.get("reason"));
                    changed(is, "Rejected", "Rejected by " + name(u) + ": " + q.get("reason"));
                }
                return ok();
            case "assign":
            case "assign-me":
                JsonObject to = action.equals("assign") ? user(num(q, "assigned_to")) : u;
                if (to == null) return refuse(404, "Unknown user " + q.get("assigned_to"), "User not found");
                put(is, "assigned_to", i(to, "id"), "assignOn", today());
                changed(is, "Assigned", "Assigned to " + name(to) + " by " + name(u));
                return ok();
            case "unassign":
                put(is, "assigned_to", 0, "assignOn", "--");
                changed(is, "Un-assigned", "Un-assigned by " + name(u));
                return ok();
            case "root-cause":
                boolean fixed = num(q, "root_cause_fixed") == 1;
                is.addProperty("root_cause_fixed", fixed ? 1 : 0);
                changed(is, "Root cause", fixed ? "Root cause fixed, says " + name(u) : "Root cause not fixed, says " + name(u));
                return ok();
            case "convert":
                if (onBoard(is) || st == 0 || st == 5 || st >= 9) return refuse(409, "Only an open SFM/MI issue can be converted", "This issue can't be converted");
                int id = nextId("issues");
                JsonObject bi = obj("id", id, "issue_no", "ISS-" + id, "title", s(is, "title"), "solution", s(is, "solution"), "type", "BI",
                        "status", 6, "created_by", i(u, "id"), "rectify_department_id", i(is, "rectify_department_id"),
                        "assigned_to", 0, "created_on", today(), "timeline", new JsonArray());
                t("issues").add(bi);
                is.addProperty("status", 10);
                changed(is, "Converted", "Marked un-resolved and raised as burning issue " + s(bi, "issue_no") + " by " + name(u));
                changed(bi, "Raised", "Raised by " + name(u) + " from " + s(is, "issue_no"));
                return ok("user_message", "Raised " + s(bi, "issue_no"));
            case "status":
                int to6 = num(q, "status"), low = onBoard(is) ? 6 : 3;
                if (to6 < low || to6 > low + 2) return refuse(422, "Status " + to6 + " does not fit issue type " + s(is, "type"), "Can't move this issue there");
                if (i(is, "assigned_to") != 0 && i(is, "assigned_to") != i(u, "id"))
                    return refuse(403, "Issue is assigned to " + name(user(i(is, "assigned_to"))), "This issue is not yours to move");
                is.addProperty("status", to6);
                changed(is, "Moved to " + STATUS[to6], "Moved by " + name(u));
                return ok();
        }
        return null;
    }

    // ---- departments

    private JsonObject deptOut(JsonObject d) {
        return d == null ? null : obj("id", i(d, "id"), "name", s(d, "name"), "hod", name(user(i(d, "hod_id"))));
    }

    private JsonObject rectifyDepartments(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : t("departments")) if (i(d, "id") != i(u, "department_id")) out.add(deptOut(d));
        return ok("departments", arr(out));
    }

    private JsonObject rectifyPeople(int dep) {
        if (find("departments", dep) == null) return refuse(404, "Unknown department " + dep, "Department not found");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : t("users")) {
            if (i(p, "department_id") == dep)
                out.add(obj("id", i(p, "id"), "name", name(p), "hod", (i(p, "is_hod") > 0 ? "HOD, " : "") + s(p, "designation")));
        }
        return ok("rectifyPeople", arr(out));
    }

    private JsonObject warpath(int dep) {
        JsonObject d = find("departments", dep);
        if (d == null) return refuse(404, "Unknown department " + dep, "Department not found");
        List<JsonObject> childs = new ArrayList<>();
        for (JsonObject c : t("departments")) if (i(c, "parent_id") == dep) childs.add(deptOut(c));
        return ok("god", deptOut(find("departments", i(d, "parent_id"))), "parent", deptOut(d), "childs", arr(childs));
    }

    // ---- goals, projects, milestones, sub-tasks

    private List<JsonObject> goals(JsonObject u, boolean mine) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : t("goals")) {
            if (mine && i(g, "owner_id") != i(u, "id")) continue;
            int total = 0;
            for (JsonObject p : t("projects")) if (i(p, "goal_id") == i(g, "id")) total++;
            JsonObject o = copy(g, "owner_id");
            put(o, "total", total, "image_url", img(s(g, "image_url")));
            out.add(o);
        }
        return out;
    }

    private JsonObject projects(int goal) {
        if (find("goals", goal) == null) return refuse(404, "Unknown goal " + goal, "Goal not found");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : t("projects")) {
            if (i(p, "goal_id") != goal) continue;
            JsonObject o = copy(p, "goal_id");
            o.addProperty("image_url", img(s(p, "image_url")));
            out.add(o);
        }
        return ok("projects", arr(out));
    }

    private List<JsonObject> subList(int milestone, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sub : t("subs")) if (i(sub, "bi_task_id") == milestone && sub.get("type").getAsString().equals(type)) out.add(sub);
        return out;
    }

    private static int doneCount(List<JsonObject> rows) {
        int n = 0;
        for (JsonObject r : rows) if (i(r, "status") > 0) n++;
        return n;
    }

    /** Milestones of a project: type 0 the todo ones, 2 (any other) the done ones; -1 all. */
    private JsonObject milestones(int project, int type) {
        if (find("projects", project) == null) return refuse(404, "Unknown project " + project, "Project not found");
        List<JsonObject> listed = new ArrayList<>();
        int todo = 0, done = 0;
        for (JsonObject m : t("milestones")) {
            if (i(m, "project_id") != project) continue;
            if (i(m, "status") > 0) done++;
            else todo++;
            if (type >= 0 && (i(m, "status") > 0) == (type == 0)) continue;
            List<JsonObject> reach = subList(i(m, "id"), "REACH_OUT"), wait = subList(i(m, "id"), "WAITING_ON");
            JsonObject o = copy(m, "project_id");
            put(o, "reachout", arr(reach), "waitingon", arr(wait), "reach_todo", reach.size(), "reach_done", doneCount(reach),
                    "wait_todo", wait.size(), "wait_done", doneCount(wait));
            listed.add(o);
        }
        return ok("milestones", arr(listed), "todo", todo, "done", done);
    }

    private JsonObject newMilestone(int project, JsonObject m) {
        if (find("projects", project) == null) return refuse(404, "Unknown project " + project, "Project not found");
        if (nil(m, "title") || s(m, "title").trim().isEmpty()) return refuse(422, "Missing title", "Enter the milestone name");
        t("milestones").add(obj("id", nextId("milestones"), "project_id", project, "title", s(m, "title").trim(), "status", 0));
        return ok("user_message", "Milestone added");
    }

    private JsonObject updateMilestone(int id, JsonObject m) {
        JsonObject stored = find("milestones", id);
        if (stored == null) return refuse(404, "Unknown milestone " + id, "Milestone not found");
        if (!nil(m, "title")) stored.add("title", m.get("title"));
        stored.addProperty("status", i(m, "status"));
        return milestones(i(stored, "project_id"), -1);
    }

    private JsonObject subs(int milestone, String type) {
        if (find("milestones", milestone) == null) return refuse(404, "Unknown milestone " + milestone, "Milestone not found");
        return ok("sub", arr(subList(milestone, type)));
    }

    private JsonObject addSub(JsonObject sub) {
        int m = i(sub, "bi_task_id");
        if (find("milestones", m) == null) return refuse(404, "Unknown milestone " + m, "Milestone not found");
        if (nil(sub, "title") || s(sub, "title").trim().isEmpty() || nil(sub, "type")) return refuse(subs(m, s(sub, "type")), 422, "Missing title or type", "Enter the sub-task");
        t("subs").add(obj("id", nextId("subs"), "bi_task_id", m, "type", s(sub, "type"), "title", s(sub, "title").trim(), "status", 0));
        return subs(m, s(sub, "type"));
    }

    private JsonObject updateSub(int id, JsonObject sub) {
        JsonObject stored = find("subs", id);
        if (stored == null) return refuse(404, "Unknown sub-task " + id, "Sub-task not found");
        if (!nil(sub, "title")) stored.add("title", sub.get("title"));
        stored.addProperty("status", i(sub, "status"));
        return subs(i(stored, "bi_task_id"), s(stored, "type"));
    }

    // ---- tasks

    private int taskCount(JsonObject u, int status) {
        int n = 0;
        for (JsonObject k : t("tasks")) if (i(k, "user_id") == i(u, "id") && i(k, "status") == status) n++;
        return n;
    }

    /** A TasksPojo of the user's tasks with the given status (0 todo, 1 done) and the done share as score. */
    private JsonObject tasks(JsonObject u, int status) {
        List<JsonObject> mine = new ArrayList<>(), routine = new ArrayList<>();
        for (JsonObject k : t("tasks")) {
            if (i(k, "user_id") != i(u, "id") || i(k, "status") != status) continue;
            (k.has("routine") && k.get("routine").getAsBoolean() ? routine : mine).add(copy(k, "user_id", "routine"));
        }
        int done = taskCount(u, 1), all = done + taskCount(u, 0);
        return ok("mytasks", arr(mine), "routinetasks", arr(routine), "score", all == 0 ? 0 : round(100.0 * done / all, 1));
    }

    private JsonObject addTask(JsonObject u, JsonObject task) {
        if (nil(task, "title") || s(task, "title").trim().isEmpty()) return refuse(tasks(u, 0), 422, "Missing title", "Enter the task");
        t("tasks").add(obj("id", nextId("tasks"), "user_id", i(u, "id"), "title", s(task, "title").trim(), "status", 0, "routine", false));
        return tasks(u, 0);
    }

    private JsonObject myTask(JsonObject u, JsonObject task) {
        JsonObject k = find("tasks", i(task, "id"));
        return k != null && i(k, "user_id") == i(u, "id") ? k : null;
    }

    /** Do (status 1) or undo (status 0, recorded values dropped); replies with the list of the tab the app is on. */
    private JsonObject changeTask(JsonObject u, JsonObject task, int status, int tab) {
        JsonObject k = myTask(u, task);
        if (k == null) return refuse(404, "Unknown task " + i(task, "id"), "Task not found");
        k.addProperty("status", status);
        if (status == 0) for (String f : new String[]{"value", "hrs", "min"}) k.remove(f);
        return tasks(u, tab);
    }

    private JsonObject saveValues(JsonObject u, JsonObject task) {
        JsonObject k = myTask(u, task);
        if (k == null) return refuse(404, "Unknown task " + i(task, "id"), "Task not found");
        if (nil(task, "value") || s(task, "value").trim().isEmpty()) return refuse(tasks(u, 1), 422, "Missing value", "Enter the value");
        for (String f : new String[]{"value", "hrs", "min"}) if (!nil(task, f)) k.add(f, task.get(f));
        return tasks(u, 1);
    }

    // ---- health

    private List<JsonObject> answers(JsonObject u, String date) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : t("answers")) if (i(a, "user_id") == i(u, "id") && date.equals(s(a, "date"))) out.add(a);
        return out;
    }

    private JsonObject updateTips(JsonObject u, JsonArray tips) {
        if (tips == null) return refuse(422, "Missing tips", "Nothing to save");
        for (JsonElement e : tips) {
            if (find("tips", i(e.getAsJsonObject(), "id")) == null) return refuse(404, "Unknown tip " + e, "Tip not found");
        }
        t("answers").removeAll(answers(u, today()));
        for (JsonElement e : tips) {
            t("answers").add(obj("user_id", i(u, "id"), "tip_id", i(e.getAsJsonObject(), "id"), "answer", i(e.getAsJsonObject(), "answer"), "date", today()));
        }
        return ok("user_message", "Thanks for your answers");
    }

    /** The user's latest record of a health type (1 weight kg, 2 height cm, 3 waist cm, 4 tummy cm) up to a date. */
    private JsonObject latest(JsonObject u, int type, String upTo) {
        JsonObject best = null;
        for (JsonObject h : t("health")) {
            if (i(h, "user_id") != i(u, "id") || i(h, "type") != type || s(h, "date").compareTo(upTo) > 0) continue;
            if (best == null || s(h, "date").compareTo(s(best, "date")) >= 0) best = h;
        }
        return best;
    }

    private JsonObject myHealth(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (int type = 1; type <= 4; type++) {
            JsonObject h = latest(u, type, "9999");
            if (h != null) out.add(obj("type", type, "unit", s(h, "unit"), "value", d(h, "value")));
        }
        return ok("health", arr(out));
    }

    private JsonObject updateHealth(JsonObject u, JsonObject h) {
        int type = i(h, "type");
        if (type < 1 || type > 4) return refuse(422, "Unknown health type " + type, "Pick what to update");
        if (d(h, "value") <= 0) return refuse(422, "Missing value", "Enter a value");
        JsonObject same = latest(u, type, today());
        if (same != null && today().equals(s(same, "date"))) t("health").remove(same);
        t("health").add(obj("id", nextId("health"), "user_id", i(u, "id"), "type", type,
                "unit", nil(h, "unit") ? null : s(h, "unit"), "value", d(h, "value"), "date", today()));
        return ok("user_message", "Saved");
    }

    private static double bmi(JsonObject weight, JsonObject height) {
        if (weight == null || height == null || d(height, "value") <= 0) return 0;
        double m = d(height, "value") / 100;
        return round(d(weight, "value") / (m * m), 1);
    }

    /** BMI from the latest weight and height; health is 100 at BMI 22, 10 points less per BMI unit away. */
    private JsonObject healthData(JsonObject u) {
        JsonObject w = latest(u, 1, "9999"), h = latest(u, 2, "9999");
        double bmi = bmi(w, h);
        String rate = bmi == 0 ? "Not enough data" : bmi < 18.5 ? "Underweight" : bmi < 25 ? "Healthyweight" : bmi < 30 ? "Overweight" : "Obese";
        TreeSet<String> months = new TreeSet<>();
        for (JsonObject r : t("health")) if (i(r, "user_id") == i(u, "id") && i(r, "type") != 2) months.add(s(r, "date").substring(0, 7));
        while (months.size() > 6) months.pollFirst();
        List<JsonObject> chart = new ArrayList<>();
        for (String m : months) {
            String end = m + "-31";
            JsonObject mw = latest(u, 1, end), mh = latest(u, 2, end);
            chart.add(obj("month", monthName(m), "weight", d(mw, "value"), "waist", d(latest(u, 3, end), "value"),
                    "tummy", d(latest(u, 4, end), "value"), "bmi", bmi(mw, mh != null ? mh : h)));
        }
        return obj("yourWeight", d(w, "value"), "yourWeightUpdateOn", w == null ? "Not recorded" : s(w, "date"), "yourBMI", bmi,
                "yourBMIRate", rate, "yourHealth", bmi == 0 ? 0 : round(Math.max(0, 100 - 10 * Math.abs(bmi - 22)), 1), "chart", arr(chart));
    }

    private static String monthName(String yearMonth) {
        String[] names = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        return names[Integer.parseInt(yearMonth.substring(5, 7)) - 1] + " " + yearMonth.substring(2, 4);
    }
}
