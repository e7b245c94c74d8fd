/*
 * Stand-in for the app's server, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers the endpoints the app's controllers call, over data held in memory and seeded from the
 * data files in stubs/server/data. Every answer is {"status": 1 or 0, "desc": text, "data": payload};
 * uploaded pictures are served as they were sent, at the absolute URL their upload answered.
 * Run: java stubserver.StubServer [port]; the app reaches it through -Dmm.server=http://127.0.0.1:port/
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public class StubServer {

    static final Logger LOG = Logger.getLogger("stubserver");
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** what an endpoint does with a request; it answers the payload or throws Fail */
    public interface Endpoint {
        Object handle(Req req) throws Fail;
    }

    /** a refusal the app shows: answered with status 0 and this text */
    public static class Fail extends Exception {
        public Fail(String desc) {
            super(desc);
        }
    }

    public final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** the base URL start answered */
    String base;

    public StubServer(Store store) {
        this.store = store;
        AccountApi.register(this);
        HouseApi.register(this);
        DetailApi.register(this);
        MyApi.register(this);
        DelegationApi.register(this);
        AgentApi.register(this);
    }

    /** path is the part after the host, e.g. "HouseInf/house/login.do" */
    public void on(String path, Endpoint endpoint) {
        endpoints.put("/" + path, endpoint);
    }

    /** starts on 127.0.0.1 (port 0: any free port) and answers the base URL the app is given */
    public String start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                answer(ex);
            }
        });
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return base;
    }

    private void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Endpoint endpoint = endpoints.get(path);
        byte[] file = store.file(path);
        int code = 200;
        JsonObject out = new JsonObject();
        byte[] bytes = file;
        if (file != null) {
            String type = URLConnection.guessContentTypeFromName(path);
            ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        } else if (endpoint == null) {
            code = 404;
            bytes = ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8);
        } else {
            try {
                Req req = Req.read(ex, store);
                Object data;
                synchronized (store) {
                    data = endpoint.handle(req);
                }
                out.addProperty("status", 1);
                out.addProperty("desc", "成功");
                out.add("data", GSON.toJsonTree(data));
            } catch (Fail f) {
                out.addProperty("status", 0);
                out.addProperty("desc", f.getMessage());
            } catch (RuntimeException e) {
                LOG.warning(path + ": " + e);
                out.addProperty("status", 0);
                out.addProperty("desc", "参数错误");
            }
            bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        String base = new StubServer(Store.seeded()).start(port);
        LOG.info("stand-in server at " + base);
    }
}
