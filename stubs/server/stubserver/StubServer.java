// Stand-in for the app's REST server, which can't be had here: in-memory data, seeded from seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Instant;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Serves the app's REST routes on localhost from a {@link Store} loaded fresh at each start. */
public final class StubServer {

    /** Thrown for a path that names no route, or a path value that is not valid. */
    private static final class NotFound extends RuntimeException {
    }

    private static final byte[] PHOTO = solidPng(64, 0x3F51B5);

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;

    private StubServer(HttpServer server, ExecutorService executor, Store store) {
        this.server = server;
        this.executor = executor;
        this.store = store;
    }

    /** Loads the seed file, binds to localhost:port and starts serving. */
    public static StubServer start(int port) {
        try {
            Store store = Store.load(Path.of(System.getProperty("stubserver.seed", "stubs/server/seed.json")));
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService executor = Executors.newCachedThreadPool();
            StubServer stub = new StubServer(server, executor, store);
            server.createContext("/", stub::handle);
            server.setExecutor(executor);
            server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops at once, so the port can be bound again right after. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The stored member, password and FCM token included, or null. */
    public JsonObject member(int memberId) {
        return store.member(memberId);
    }

    /** All stored contacts as the app would receive them. */
    public List<JsonObject> contacts() {
        return store.allContacts();
    }

    /** All stored businesses as the app would receive them. */
    public List<JsonObject> businesses() {
        return store.allBusinesses();
    }

    public static void main(String[] args) {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stubserver.port", "8080"));
        StubServer stub = start(port);
        System.out.println("Stub server running at http://localhost:" + stub.server.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            route(exchange);
        } catch (NotFound e) {
            send(exchange, 404, "text/plain; charset=utf-8", "Not Found");
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain; charset=utf-8", "Bad Request: " + e.getMessage());
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String[] p = path.substring(1).split("/");

        if (method.equals("GET")) {
            if (p.length == 1 && p[0].equals("branch")) {
                json(exchange, store.branchList());
            } else if (p.length == 1 && p[0].equals("member")) {
                json(exchange, store.memberList());
            } else if (p.length == 3 && p[0].equals("contact")) {
                listReply(exchange, "ContactData", store.contacts(isShared(p[1]), pathInt(p[2])));
            } else if (p.length == 3 && p[0].equals("business")) {
                listReply(exchange, "BusinessData", store.businesses(isShared(p[1]), pathInt(p[2])));
            } else if (p.length == 2 && p[0].equals("ContactDelete")) {
                codeReply(exchange, store.deleteContact(pathInt(p[1])));
            } else if (p.length == 2 && p[0].equals("BusinessDelete")) {
                codeReply(exchange, store.deleteBusiness(pathInt(p[1])));
            } else if (p.length == 3 && p[0].equals("dashboard")) {
                JsonObject dashboard = store.dashboard(pathInt(p[1]), isQuarter(p[2]));
                if (dashboard == null) {
                    throw new NotFound();
                }
                json(exchange, dashboard);
            } else if (store.isPhoto(path)) {
                send(exchange, 200, "image/png", PHOTO);
            } else {
                throw new NotFound();
            }
        } else if (method.equals("POST")) {
            switch (path) {
                case "/member/login" -> login(exchange, readBody(exchange));
                case "/member/changepassword" -> updateMember(exchange, "Password");
                case "/member/updatefcmtoken" -> updateMember(exchange, "MemberFCMToken");
                case "/contact" -> result(exchange, store.addContact(readBody(exchange), Instant.now()));
                case "/business" -> result(exchange, store.addBusiness(readBody(exchange), Instant.now()));
                default -> throw new NotFound();
            }
        } else {
            throw new NotFound();
        }
    }

    private void login(HttpExchange exchange, JsonObject body) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String baseUrl = "http://" + (host != null ? host : "localhost:" + server.getAddress().getPort());
        JsonObject member = store.login(Store.text(body, "UserName"), Store.text(body, "Password"), baseUrl);
        if (member == null) {
            member = new JsonObject();
            member.addProperty("LoginStatus", "Failed");
        }
        json(exchange, member);
    }

    private void updateMember(HttpExchange exchange, String key) throws IOException {
        JsonObject body = readBody(exchange);
        result(exchange, store.updateMember(Store.intOf(body, "MemberID"), key, Store.text(body, key)));
    }

    private static boolean isShared(String type) {
        return switch (type.toLowerCase(Locale.ROOT)) {
            case "shared" -> true;
            case "received" -> false;
            default -> throw new NotFound();
        };
    }

    private static boolean isQuarter(String type) {
        return switch (type.toUpperCase(Locale.ROOT)) {
            case "QUARTER" -> true;
            case "ALL" -> false;
            default -> throw new NotFound();
        };
    }

    private static int pathInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new NotFound();
        }
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            JsonElement body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!body.isJsonObject()) {
                throw new IllegalArgumentException("the body must be a JSON object");
            }
            return body.getAsJsonObject();
        }
    }

    /** {"Code":1,"<key>":[...]} when there are records, else {"Code":0}. */
    private static void listReply(HttpExchange exchange, String key, List<JsonObject> records) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", records.isEmpty() ? 0 : 1);
        if (!records.isEmpty()) {
            JsonArray data = new JsonArray();
            records.forEach(data::add);
            reply.add(key, data);
        }
        json(exchange, reply);
    }

    private static void codeReply(HttpExchange exchange, boolean done) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", done ? 1 : 0);
        json(exchange, reply);
    }

    private static void result(HttpExchange exchange, boolean done) throws IOException {
        send(exchange, 200, "text/plain; charset=utf-8", done ? "Success" : "Failed");
    }

    private static void json(HttpExchange exchange, JsonElement body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", body.toString());
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        send(exchange, status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A square PNG of one colour, made in memory so no image file is needed. */
    private static byte[] solidPng(int size, int rgb) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
