/*
 * Stand-in for the app's backend, the JSON service behind net.Api (the real one can't be had and
 * commands real watches). A small HTTP server (the JDK's com.sun.net.httpserver) with the state in
 * memory, loaded from seed.json: "POST api/<method>" takes the request model as JSON (token in the
 * header "Token") and answers the response model as JSON; "GET files/<name>" serves the photos,
 * avatars and voice messages that the answers point at.
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The backend stand-in. Start it, point the app at {@link #baseUrl()} (system property
 * {@code cprguardian.api.url}), and read back what it holds with the small read methods.
 */
public class BackendServer {

    private HttpServer server;
    private ExecutorService executor;
    private Backend backend;
    private boolean log;
    private final AtomicInteger requests = new AtomicInteger();

    public BackendServer() {
        backend = new Backend(readSeed());
    }

    /** Starts listening on 127.0.0.1 at {@code port} (0 = a free port). */
    public synchronized BackendServer start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.incrementAndGet();
                api(exchange);
            }
        });
        server.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                file(exchange);
            }
        });
        server.start();
        return this;
    }

    /** How many service requests came in since the last start or reset. */
    public int requestCount() {
        return requests.get();
    }

    public synchronized int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:&lt;port&gt;/", the value for the app's setting cprguardian.api.url. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Forgets everything that happened and loads the seed again. */
    public synchronized void reset() {
        backend = new Backend(readSeed());
        requests.set(0);
    }

    /** Runs the stand-in on the port given as the first argument (default 8080) until stopped. */
    public static void main(String[] args) throws InterruptedException {
        final BackendServer backendServer = new BackendServer();
        backendServer.log = true;
        backendServer.start(args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                backendServer.stop();
            }
        });
        System.out.println("Backend stand-in listening on " + backendServer.baseUrl()
                + " (start the app with -Dcprguardian.api.url=" + backendServer.baseUrl() + ")");
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------------------------------
    // What the server holds, for tests

    /** The code of the last e-mail sent (sendCodeForEmail), or null. */
    public synchronized String lastEmailCode() {
        return backend.lastEmailCode;
    }

    /** Whether the account logs in with this password. */
    public synchronized boolean passwordMatches(String loginName, String password) {
        Backend.User u = backend.userByLogin(loginName);
        return u != null && u.password.equals(password);
    }

    /** The account as JSON (UserId, Username, LoginName, Email, CellPhone), or null. */
    public synchronized JsonObject user(String loginName) {
        Backend.User u = backend.userByLogin(loginName);
        return u == null ? null : Backend.obj("UserId", u.id, "Username", u.username, "LoginName", u.loginName,
                "Email", u.email, "CellPhone", u.cellPhone);
    }

    /** The push settings of the account (SavePushSettingModel's fields), or null. */
    public synchronized JsonObject pushSetting(String loginName) {
        Backend.User u = backend.userByLogin(loginName);
        return u == null ? null : Backend.copy(u.push);
    }

    /** The value a command now has on the watch (what sendCommand stored, else the seed's), or null. */
    public synchronized String commandValue(String serialNumber, String cmdCode) {
        Backend.Watch w = watch(serialNumber);
        return w == null ? null : w.commands.get(cmdCode);
    }

    /** The codes of the commands sent to the watch, in order. */
    public synchronized List<String> sentCommands(String serialNumber) {
        Backend.Watch w = watch(serialNumber);
        return w == null ? new ArrayList<String>() : new ArrayList<>(w.sent);
    }

    /** The login names of the watch's followers, the admin first. */
    public synchronized List<String> followers(String serialNumber) {
        List<String> names = new ArrayList<>();
        Backend.Watch w = watch(serialNumber);
        if (w != null) {
            for (Backend.Member m : w.members) {
                names.add(m.admin ? 0 : names.size(), backend.users.get(m.userId).loginName);
            }
        }
        return names;
    }

    /** The login name of the watch's admin, or null when nobody has bound it. */
    public synchronized String admin(String serialNumber) {
        Backend.Watch w = watch(serialNumber);
        Backend.Member m = w == null ? null : w.admin();
        return m == null ? null : backend.users.get(m.userId).loginName;
    }

    /** The relation name the follower has for the watch, or null. */
    public synchronized String relationName(String serialNumber, String loginName) {
        Backend.Watch w = watch(serialNumber);
        Backend.User u = backend.userByLogin(loginName);
        Backend.Member m = w == null || u == null ? null : w.member(u.id);
        return m == null ? null : m.relation;
    }

    /** The status of the account's request to follow the watch (0 waiting, 1 agreed, 2 refused), or -1. */
    public synchronized int followRequestStatus(String serialNumber, String loginName) {
        int status = -1;
        Backend.Watch w = watch(serialNumber);
        Backend.User u = backend.userByLogin(loginName);
        for (Backend.FollowRequest r : backend.requests) {
            if (w != null && u != null && r.watchId == w.id && r.userId == u.id) {
                status = r.status;
            }
        }
        return status;
    }

    /** The watch's geofences (GeoFenceModel's fields). */
    public synchronized List<JsonObject> geofences(String serialNumber) {
        List<JsonObject> list = new ArrayList<>();
        Backend.Watch w = watch(serialNumber);
        if (w != null) {
            for (JsonObject fence : w.fences) {
                list.add(Backend.copy(fence));
            }
        }
        return list;
    }

    /** The watch's chat messages, oldest first: "text:&lt;content&gt;" or "voice:&lt;seconds&gt;". */
    public synchronized List<String> chatMessages(String serialNumber) {
        List<String> list = new ArrayList<>();
        Backend.Watch w = watch(serialNumber);
        if (w != null) {
            for (Backend.Chat c : w.chat) {
                list.add(c.type == 1 ? "voice:" + c.seconds : "text:" + c.content);
            }
        }
        return list;
    }

    /** How many voice messages of the watch are unread. */
    public synchronized int unreadVoiceMessages(String serialNumber) {
        int n = 0;
        Backend.Watch w = watch(serialNumber);
        if (w != null) {
            for (Backend.Chat c : w.chat) {
                n += c.type == 1 && !c.read ? 1 : 0;
            }
        }
        return n;
    }

    /** How many photos the watch has. */
    public synchronized int photoCount(String serialNumber) {
        Backend.Watch w = watch(serialNumber);
        return w == null ? 0 : w.photos.size();
    }

    /** How many alert messages the account still sees. */
    public synchronized int alertCount(String loginName) {
        Backend.User u = backend.userByLogin(loginName);
        return u == null ? 0 : backend.alertsOf(u).size();
    }

    /** The watch's profile (DeviceInformationModel's fields), or null. */
    public synchronized JsonObject profile(String serialNumber) {
        Backend.Watch w = watch(serialNumber);
        return w == null ? null : Backend.copy(w.profile);
    }

    /** Whether the trunk device is activated (IsActivation 1). */
    public synchronized boolean activated(String serialNumber) {
        Backend.Watch w = watch(serialNumber);
        return w != null && w.activation == 1;
    }

    private Backend.Watch watch(String serialNumber) {
        return backend.watch(serialNumber);
    }

    // ---------------------------------------------------------------------------------------
    // HTTP

    private void api(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestURI().getPath().substring("/api/".length());
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject request;
            try {
                JsonElement parsed = new JsonParser().parse(body.trim().isEmpty() ? "{}" : body);
                request = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            } catch (JsonParseException e) {
                send(exchange, 400, "text/plain", "Bad JSON".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = host == null ? baseUrl() : "http://" + host + "/";
            JsonObject answer;
            synchronized (this) {
                answer = backend.call(method, exchange.getRequestHeaders().getFirst("Token"), request, base);
            }
            if (log) {
                System.out.println("POST api/" + method + " -> "
                        + (answer == null ? "404" : "State " + Backend.str(answer, "State")));
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", ("No method " + method).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] data;
        synchronized (this) {
            data = backend.files.get(name);
        }
        if (data == null) {
            send(exchange, 404, "text/plain", ("No file " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".amr") ? "audio/amr"
                    : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            send(exchange, 200, type, data);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static JsonObject readSeed() {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("standin/backend/seed.json is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
