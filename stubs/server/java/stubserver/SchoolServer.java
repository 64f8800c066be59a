/*
 * Stand-in school server, started in-process by the tests and alone by the README's command. It
 * serves the app's HTTP calls on 127.0.0.1 (and, through the JVM's http.proxyHost, the fixed outside
 * hosts the app names), doing the real work of each endpoint on the Store. Each *Api class registers
 * the endpoints of one part of the app.
 */
package stubserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SchoolServer {
    /** Logs each request when the JVM runs with -Dserver.log. */
    private static final boolean LOG = System.getProperty("server.log") != null;
    public final Store store;
    /** The IM websocket beside the HTTP server. */
    public final ImServer im;
    private final ServerSocket socket;
    private final ExecutorService workers = Executors.newCachedThreadPool();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Route> prefixes = new ConcurrentHashMap<>();

    /** One endpoint. */
    public interface Route {
        Reply handle(Request req) throws Exception;
    }

    private SchoolServer(int port) throws IOException {
        store = new Store();
        im = new ImServer(store);
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        ConfigApi.register(this);
        AuthApi.register(this);
        FilesApi.register(this);
        ModuleApi.register(this);
        WebApi.register(this);
        ContactApi.register(this);
        ProfileApi.register(this);
        HomeSchApi.register(this);
        ParentHomeApi.register(this);
        ClassCircleApi.register(this);
        ClassNoticeApi.register(this);
        HomeworkApi.register(this);
        GrowthApi.register(this);
        ActivityTaskApi.register(this);
        SchoolNoticeApi.register(this);
        LeaveApi.register(this);
        RecipesApi.register(this);
        TimetableApi.register(this);
        TeacherApi.register(this);
        StatisticsApi.register(this);
        FamilyBindApi.register(this);
        BoardMessageApi.register(this);
        WorkPlanApi.register(this);
        AttendanceApi.register(this);
    }

    /** Starts on the given port, or a free one for 0. */
    public static SchoolServer start(int port) throws IOException {
        SchoolServer server = new SchoolServer(port);
        server.im.start();
        server.workers.execute(server::accept);
        return server;
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        workers.shutdownNow();
        try {
            im.stop(100);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The port of the IM websocket, once it listens. */
    public int imPort() {
        for (int i = 0; i < 100 && im.getPort() == 0; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        return im.getPort();
    }

    /** "http://127.0.0.1:port/" */
    public String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void route(String path, Route route) {
        routes.put(Request.normalize(path), route);
    }

    /** A route for every path under a folder, e.g. "files/". */
    public void prefix(String folder, Route route) {
        prefixes.put(folder, route);
    }

    private Route find(String path) {
        Route route = routes.get(path);
        for (Map.Entry<String, Route> e : prefixes.entrySet()) {
            if (route == null && path.startsWith(e.getKey())) {
                route = e.getValue();
            }
        }
        return route;
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                workers.execute(() -> serve(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * One HTTP/1.1 exchange per connection. Written here rather than on the JDK's server, which
     * refuses a target such as "//GetStartPage" that the app sends.
     */
    private void serve(Socket client) {
        try (Socket c = client) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
            }
            byte[] body = readBody(in, headers);
            Reply reply;
            try {
                Request req = new Request(line[0], line[1], headers, body);
            if (LOG) {
                System.out.println("server: " + req.method + " " + req.path + " " + req.params);
            }
                Route route = find(req.path);
                if (req.header("ticket") != null) {
                    store.user(req);
                }
                reply = route == null ? Reply.notFound(req.path) : route.handle(req);
            } catch (Store.SessionExpired e) {
                reply = Reply.fail(7, "登录已过期，请重新登录");
            } catch (Exception e) {
                e.printStackTrace();
                reply = Reply.fail(-1, String.valueOf(e));
            }
            OutputStream out = c.getOutputStream();
            String head = "HTTP/1.1 " + reply.status + (reply.status == 200 ? " OK" : " Error") + "\r\n"
                    + "Content-Type: " + reply.contentType + "\r\n"
                    + "Content-Length: " + reply.body.length + "\r\n"
                    + "Connection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(reply.body);
            out.flush();
        } catch (IOException ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (int size = Integer.parseInt(readLine(in).trim(), 16); size > 0;
                 size = Integer.parseInt(readLine(in).trim(), 16)) {
                copy(in, body, size);
                readLine(in);
            }
            readLine(in);
        } else if (headers.containsKey("content-length")) {
            copy(in, body, Integer.parseInt(headers.get("content-length")));
        }
        return body.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int size) throws IOException {
        byte[] buf = new byte[8192];
        while (size > 0) {
            int n = in.read(buf, 0, Math.min(buf.length, size));
            if (n < 0) {
                throw new IOException("body cut short");
            }
            out.write(buf, 0, n);
            size -= n;
        }
    }

    /** Runs the server alone: java stubserver.SchoolServer [port]. */
    public static void main(String[] args) throws Exception {
        SchoolServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("school server at " + server.base() + " (service list: " + server.base() + "config/service)");
        Thread.currentThread().join();
    }
}
