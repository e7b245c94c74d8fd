/*
 * Part of the stand-in server (see StubServer): one request's parameters, from the query string,
 * a url-encoded form or a multipart form (whose files are kept too).
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Req {

    public final Map<String, String> params = new HashMap<>();
    /** uploaded files by their file names */
    public final Map<String, byte[]> files = new HashMap<>();
    private final Store store;

    private Req(Store store) {
        this.store = store;
    }

    static Req read(HttpExchange ex, Store store) throws IOException {
        Req req = new Req(store);
        req.decode(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            req.multipart(body, type.substring(type.indexOf("boundary=") + 9));
        } else if (body.length > 0) {
            req.decode(new String(body, StandardCharsets.UTF_8));
        }
        return req;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private void decode(String form) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private void multipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String name = between(headers, "name=\"");
            String file = between(headers, "filename=\"");
            if (file != null) {
                files.put(file, content.getBytes(StandardCharsets.ISO_8859_1));
            } else if (name != null) {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String s, String start) {
        int i = s.indexOf(start);
        return i < 0 ? null : s.substring(i + start.length(), s.indexOf('"', i + start.length()));
    }

    /** the parameter, or null when it is absent or blank */
    public String str(String name) {
        String v = params.get(name);
        return v == null || v.trim().isEmpty() || "null".equals(v) ? null : v.trim();
    }

    /** the parameter, refused with desc when it is absent or blank */
    public String need(String name, String desc) throws StubServer.Fail {
        String v = str(name);
        if (v == null) {
            throw new StubServer.Fail(desc);
        }
        return v;
    }

    public int num(String name, int def) {
        String v = str(name);
        try {
            return v == null ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** the account that uid and token name, refused when they don't name a live session */
    public JsonObject account() throws StubServer.Fail {
        JsonObject account = store.session(str("uid"), str("token"));
        if (account == null) {
            throw new StubServer.Fail("请先登录");
        }
        return account;
    }
}
