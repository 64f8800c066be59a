/*
 * Stand-in school server: the in-memory data, seeded from seed.json beside these classes (a
 * school, its classes, teachers, parents and students with passwords, the modules, start pages and
 * banners). Handlers read and change it; nothing is kept between runs.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Store {
    private JSONObject data;
    private final Map<String, Integer> tickets = new ConcurrentHashMap<>();
    /** The last SMS code sent to each phone (a test reads it as the user reads the message). */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Uploaded files by path ("files/1001.jpg"). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private int nextId = 1000;
    /** The pages under web/ that the seeds name ("bridge.html", "family.html", ...). */
    public final java.util.Set<String> pages = ConcurrentHashMap.newKeySet();
    /** The version the version-info address announces; 92 is the app's own. */
    public volatile int versionCode = 92;

    Store() throws IOException {
        data = new JSONObject();
        seed("seed.json");
    }

    /** Adds the tables of another seed file beside this class (a module's own data). */
    public synchronized void seed(String resource) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream(resource)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
            java.util.regex.Matcher page = java.util.regex.Pattern.compile("web/([\\w.-]+)").matcher(text);
            while (page.find()) {
                pages.add(page.group(1));
            }
            JSONObject more = JSON.parseObject(text);
            skipSeededIds(more, "");
            for (String key : more.keySet()) {
                Object value = more.get(key);
                if (value instanceof JSONArray && data.get(key) instanceof JSONArray) {
                    data.getJSONArray(key).addAll((JSONArray) value);
                } else {
                    data.put(key, value);
                }
            }
        }
    }

    /** New ids start above every id a seed gives ("id", "SerID", ...), so new records list first. */
    private void skipSeededIds(Object value, String key) {
        if (value instanceof JSONObject) {
            ((JSONObject) value).forEach((k, v) -> skipSeededIds(v, k));
        } else if (value instanceof JSONArray) {
            ((JSONArray) value).forEach(v -> skipSeededIds(v, key));
        } else if (value instanceof Integer && (key.equals("id") || key.endsWith("ID"))) {
            nextId = Math.max(nextId, (Integer) value + 1);
        }
    }

    public synchronized JSONObject object(String name) {
        return data.getJSONObject(name);
    }

    /** A list of records, made empty when the seed has none. */
    public synchronized JSONArray table(String name) {
        JSONArray table = data.getJSONArray(name);
        if (table == null) {
            table = new JSONArray();
            data.put(name, table);
        }
        return table;
    }

    public synchronized int newId() {
        return nextId++;
    }

    public synchronized JSONObject find(String table, String field, Object value) {
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            if (String.valueOf(value).equals(row.getString(field))) {
                return row;
            }
        }
        return null;
    }

    public synchronized List<JSONObject> where(String table, String field, Object value) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            if (value == null || String.valueOf(value).equals(row.getString(field))) {
                rows.add(row);
            }
        }
        return rows;
    }

    public String issueTicket(int userId) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        tickets.put(ticket, userId);
        return ticket;
    }

    /** The user of a ticket, or null. */
    public Integer userIdOf(String ticket) {
        return tickets.get(ticket);
    }

    /** Ends every session, as when the server drops its tickets. */
    public void dropTickets() {
        tickets.clear();
    }

    /** The signed-in user of a request's ticket header; an unknown ticket ends the session. */
    public JSONObject user(Request req) {
        String ticket = req.header("ticket");
        Integer id = ticket == null ? null : tickets.get(ticket);
        if (id == null) {
            throw new SessionExpired();
        }
        return find("users", "id", id);
    }

    /** Answered as code 7 by the server. */
    public static class SessionExpired extends RuntimeException {
    }
}
