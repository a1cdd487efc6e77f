// Stand-in for the app's backend (which can't be had): a small HTTP server on 127.0.0.1 that answers
// the app's endpoints in the envelope its BaseRespEntity reads, on an in-memory store seeded from the
// data files under resources/abmserver/seed. Each part registers its endpoints from its own file
// abmserver/routes/<Part>Routes.java (a class implementing Routes, found on the class path).
// Its one port speaks both http and https (as a server front does on its two ports): a connection
// that opens with a TLS handshake goes to the https server, any other to the http one; the
// certificate (127.0.0.1, resources/abmserver/tls.p12) is trusted by the test JVM's trust store setting.
package abmserver;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class AbmServer {

    /** What an endpoint does with one call. */
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final boolean auth;
        final Handler handler;

        Route(String method, String pattern, boolean auth, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.auth = auth;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final List<Route> fallbacks = new CopyOnWriteArrayList<>();
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final Store store = new Store();
    private final Tokens tokens = new Tokens();
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket front;
    private ExecutorService executor;
    private ExecutorService pumps;
    private volatile boolean down;
    private volatile boolean stopped;

    public AbmServer() {
        store.seed();
        loadRoutes();
    }

    /** Starts listening on 127.0.0.1 on a free port (http and https). */
    public synchronized AbmServer start() throws IOException {
        if (http != null) return this;
        InetSocketAddress loopback = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        executor = Executors.newFixedThreadPool(8, r -> daemon(r, "abmserver"));
        pumps = Executors.newCachedThreadPool(r -> daemon(r, "abmserver-front"));
        http = HttpServer.create(loopback, 50);
        https = HttpsServer.create(loopback, 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.setExecutor(executor);
            s.createContext("/", this::dispatch);
            s.start();
        }
        front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        pumps.execute(this::accept);
        store.resolveBase(baseUrl());
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            try {
                front.close();
            } catch (IOException ignored) {
                // closed already
            }
            http.stop(0);
            https.stop(0);
            executor.shutdownNow();
            pumps.shutdownNow();
            http = null;
        }
    }

    public int port() {
        return front.getLocalPort();
    }

    /** e.g. http://127.0.0.1:40123 (no trailing slash); the same address with https is served too. */
    public String baseUrl() {
        return "http://" + front.getInetAddress().getHostAddress() + ":" + port();
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    /** The server's certificate and key (resources/abmserver/tls.p12). */
    private static javax.net.ssl.SSLContext tls() throws IOException {
        try (InputStream in = AbmServer.class.getClassLoader().getResourceAsStream("abmserver/tls.p12")) {
            char[] password = "abmserver".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance("SunX509");
            kmf.init(keys, password);
            javax.net.ssl.SSLContext context = javax.net.ssl.SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                pumps.execute(() -> connect(client));
            } catch (IOException e) {
                // the front is closed: stop accepting
            }
        }
    }

    /** One connection to the port: a TLS handshake (first byte 0x16) goes to https, anything else to http. */
    private void connect(Socket client) {
        try (Socket c = client; InputStream in = c.getInputStream()) {
            int first = in.read();
            if (first < 0) return;
            HttpServer to = first == 0x16 ? https : http;
            try (Socket inner = new Socket(InetAddress.getLoopbackAddress(), to.getAddress().getPort())) {
                inner.getOutputStream().write(first);
                pumps.execute(() -> pump(in, inner));
                pump(inner.getInputStream(), c);
            }
        } catch (IOException e) {
            // the connection ended
        }
    }

    private static void pump(InputStream in, Socket to) {
        try {
            in.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // either side closed
        }
    }

    public Store store() {
        return store;
    }

    public Tokens tokens() {
        return tokens;
    }

    /** "METHOD /path" of every call received, oldest first. */
    public List<String> requestLog() {
        return log;
    }

    /** While down, every call is answered by closing the connection (the app sees a network error). */
    public void setDown(boolean down) {
        this.down = down;
    }

    /**
     * While stopped (service maintenance), every call is answered with the stop-server code the
     * app's CodeInterceptor turns into its stop page.
     */
    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /** An endpoint anyone may call. pattern: "/a/b/{id}", a last segment "**" takes the rest. */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, false, handler));
    }

    /** An endpoint that needs a valid "token" header (see {@link Tokens}). */
    public void authRoute(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, true, handler));
    }

    /** Tried only when no route matched (e.g. the object storage's bucket/key paths). */
    public void fallback(String method, String pattern, Handler handler) {
        fallbacks.add(new Route(method, pattern, false, handler));
    }

    private void loadRoutes() {
        for (String name : classesIn("abmserver/routes")) {
            try {
                Class<?> cls = Class.forName("abmserver.routes." + name, true, AbmServer.class.getClassLoader());
                if (Routes.class.isAssignableFrom(cls) && !cls.isInterface()) {
                    ((Routes) cls.getDeclaredConstructor().newInstance()).register(this);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot load routes " + name, e);
            }
        }
    }

    /** Top-level class names in one package folder of the class path (directories and jars). */
    static TreeSet<String> classesIn(String folder) {
        return namesIn(folder, ".class");
    }

    static TreeSet<String> namesIn(String folder, String suffix) {
        TreeSet<String> names = new TreeSet<>();
        try {
            Enumeration<URL> urls = AbmServer.class.getClassLoader().getResources(folder);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    File[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).listFiles();
                    if (files == null) continue;
                    for (File f : files) add(names, f.getName(), suffix);
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String n = e.nextElement().getName();
                        if (n.startsWith(folder + "/") && n.indexOf('/', folder.length() + 1) < 0) {
                            add(names, n.substring(folder.length() + 1), suffix);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }

    private static void add(TreeSet<String> names, String file, String suffix) {
        if (file.endsWith(suffix) && !file.contains("$")) {
            names.add(suffix.equals(".class") ? file.substring(0, file.length() - suffix.length()) : file);
        }
    }

    private void dispatch(HttpExchange ex) throws IOException {
        if (down) {
            ex.close();
            return;
        }
        try {
            Call call = new Call(this, ex);
            log.add(call.method() + " " + call.path());
            Reply reply = null;
            Route route = match(routes, call);
            if (route == null) route = match(fallbacks, call);
            if (stopped) {
                reply = Reply.ok(Envelope.fail(Envelope.CODE_STOP_SERVER, "系统维护中，请稍后再试"));
            } else if (route == null) {
                reply = notFound(call);
            } else if (!call.signatureValid()) {
                reply = Reply.ok(Envelope.fail(Envelope.CODE_BAD_SIGN, "signature mismatch"));
            } else if (route.auth && (reply = tokens.check(call)) != null) {
                // reply holds the token error envelope
            } else {
                reply = route.handler.handle(call);
            }
            send(ex, reply);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, Reply.status(500, Envelope.fail(500, String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    /** What a server answers for a path it doesn't serve. */
    public static Reply notFound(Call call) {
        return Reply.status(404, Envelope.fail(404, "no such endpoint: " + call.method() + " " + call.path()));
    }

    private static Route match(List<Route> list, Call call) {
        String[] path = split(call.path());
        for (Route r : list) {
            if (!r.method.equals("*") && !r.method.equalsIgnoreCase(call.method())) continue;
            Map<String, String> vars = new java.util.HashMap<>();
            if (matches(r.segments, path, vars)) {
                call.setPathVars(vars);
                return r;
            }
        }
        return null;
    }

    private static boolean matches(String[] pattern, String[] path, Map<String, String> vars) {
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            if (p.equals("**")) {
                vars.put("**", String.join("/", java.util.Arrays.copyOfRange(path, Math.min(i, path.length), path.length)));
                return path.length > i;
            }
            if (i >= path.length) return false;
            if (p.startsWith("{") && p.endsWith("}")) {
                vars.put(p.substring(1, p.length() - 1), path[i]);
            } else if (!p.equals(path[i])) {
                return false;
            }
        }
        return pattern.length == path.length;
    }

    static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) out.add(s);
        }
        return out.toArray(new String[0]);
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        exactName(ex.getResponseHeaders(), "Content-Type");
        byte[] body = reply.body;
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(reply.status, -1);
            return;
        }
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    /**
     * The JDK server writes header names as "Content-type"; real servers write "Content-Type", and
     * some clients look it up exactly (the OSS SDK's multipart-complete parser), so the name is
     * put back as written into the headers' own map.
     */
    @SuppressWarnings("unchecked")
    private static void exactName(com.sun.net.httpserver.Headers headers, String name) {
        try {
            java.lang.reflect.Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
            Map<String, List<String>> map = (Map<String, List<String>>) unsafe.getObject(headers,
                    unsafe.objectFieldOffset(com.sun.net.httpserver.Headers.class.getDeclaredField("map")));
            List<String> values = map.remove(name.charAt(0) + name.substring(1).toLowerCase(java.util.Locale.ROOT));
            if (values != null) map.put(name, values);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // another JDK's headers: the name stays as the server writes it
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    static String utf8(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }

    static JsonElement parse(String json) {
        return com.google.gson.JsonParser.parseString(json);
    }
}
