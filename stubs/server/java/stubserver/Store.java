/*
 * Part of the stand-in server (see StubServer): its data, in memory. Each top-level key of the
 * seed files (stubs/server/data/stubserver/*.json) is a table: a JSON array of records with
 * numeric ids, or an object. Logins open sessions, named by uid and token.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Store {

    static final String[] SEEDS = {"house", "detail", "account", "my", "delegation"};

    private final Map<String, JsonElement> tables = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    /** uploaded files' bytes by the path they are served at, e.g. "/HouseBkg/entrust/1_front.jpg" */
    final Map<String, byte[]> files = new HashMap<>();

    public static Store seeded() throws IOException {
        Store store = new Store();
        for (String seed : SEEDS) {
            try (InputStream in = Store.class.getResourceAsStream("/stubserver/" + seed + ".json")) {
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    store.tables.put(e.getKey(), e.getValue());
                }
            }
        }
        return store;
    }

    /** the table's records (an empty table is made on first use) */
    public JsonArray list(String table) {
        JsonElement t = tables.get(table);
        if (t == null) {
            t = new JsonArray();
            tables.put(table, t);
        }
        return t.getAsJsonArray();
    }

    /** a table seeded as one object */
    public JsonObject obj(String table) {
        return tables.get(table).getAsJsonObject();
    }

    /** the table's records that keep passes, newest first */
    public List<JsonElement> newest(String table, Predicate<JsonObject> keep) {
        List<JsonElement> out = new ArrayList<>();
        JsonArray all = list(table);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (keep.test(all.get(i).getAsJsonObject())) {
                out.add(all.get(i));
            }
        }
        return out;
    }

    /** the table's records of this account (their uid is its id), newest first */
    public List<JsonElement> own(JsonObject account, String table) {
        String uid = account.get("id").getAsString();
        return newest(table, r -> uid.equals(r.get("uid").getAsString()));
    }

    /** the first record whose field, read as text, equals value */
    public JsonObject find(String table, String field, Object value) {
        for (JsonElement e : list(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    /** adds the record with the next free id and answers it */
    public JsonObject insert(String table, JsonObject record) {
        int max = 0;
        for (JsonElement e : list(table)) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        record.addProperty("id", max + 1);
        record.addProperty("createtime", System.currentTimeMillis());
        list(table).add(record);
        return record;
    }

    public boolean delete(String table, int id) {
        JsonObject o = find(table, "id", id);
        return o != null && list(table).remove(o);
    }

    synchronized byte[] file(String path) {
        return files.get(path);
    }

    /** opens a session for the account and answers its token */
    public String login(JsonObject account) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, account.get("id").getAsInt());
        return token;
    }

    public void logout(String token) {
        sessions.remove(token);
    }

    public JsonObject session(String uid, String token) {
        Integer id = token == null ? null : sessions.get(token);
        return id == null || !String.valueOf(id).equals(uid) ? null : find("accounts", "id", id);
    }

    /** a whole list as one page */
    public static JsonObject all(List<JsonElement> items) {
        JsonObject page = new JsonObject();
        JsonArray list = new JsonArray();
        items.forEach(list::add);
        page.add("list", list);
        page.addProperty("pageCount", 1);
        return page;
    }

    /** page pageIndex (from 1) of pageSize items: {"list": [...], "pageCount": n} */
    public static JsonObject page(List<JsonElement> items, Req req) {
        int size = Math.max(1, req.num("pageSize", 10));
        int index = Math.max(1, req.num("pageIndex", 1));
        JsonArray list = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(items.size(), index * size); i++) {
            list.add(items.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("pageCount", (items.size() + size - 1) / size);
        return page;
    }
}
