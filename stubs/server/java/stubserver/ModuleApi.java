/*
 * Stand-in school server: the module grid. Each user gets the categories holding the modules of
 * their roles (one built-in module for each tag the app knows, a web module, a redirect module),
 * the banners, the system modules and the redirect of a redirect module.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ModuleApi {
    static void register(SchoolServer server) {
        Store store = server.store;

        server.route("mobiapi/GetMyApp", req -> {
            JSONArray roles = store.user(req).getJSONArray("roleIds");
            JSONArray categories = new JSONArray();
            for (Object c : store.table("categories")) {
                JSONObject category = (JSONObject) ((JSONObject) c).clone();
                JSONArray apps = new JSONArray();
                for (JSONObject m : store.where("modules", "category", category.getIntValue("id"))) {
                    if (intersects(roles, m.getJSONArray("roles"))) {
                        JSONObject app = (JSONObject) m.clone();
                        app.remove("roles");
                        apps.add(app);
                    }
                }
                if (!apps.isEmpty()) {
                    category.put("collapse", false);
                    category.put("app", absolute(server, apps, "iconUrl"));
                    categories.add(category);
                }
            }
            return Reply.ok(categories);
        });

        server.route("mobiapi/GetTopScroll", req -> {
            store.user(req);
            JSONArray banners = absolute(server, store.table("banners"), "imgUrl");
            for (Object o : banners) {
                JSONObject banner = (JSONObject) o;
                if (banner.getIntValue("type") == 1 && !banner.getString("command").contains("://")) {
                    banner.put("command", server.base() + banner.getString("command"));
                }
            }
            return Reply.ok(banners);
        });

        server.route("noautho/GetMobiAppSysMod", req -> Reply.ok(expand(server, store.table("sysModules"))));

        server.route("mobiapi/GetAppRedirectParam", req -> {
            store.user(req);
            JSONObject redirect = store.find("redirects", "tag", req.param("tag"));
            if (redirect == null) {
                return Reply.fail(1010, "该应用不支持跳转");
            }
            return Reply.ok(expand(server, redirect));
        });
    }

    private static boolean intersects(JSONArray a, JSONArray b) {
        for (Object o : a) {
            if (b.contains(o)) {
                return true;
            }
        }
        return false;
    }

    /** A copy with "{base}" replaced by this server's address. */
    @SuppressWarnings("unchecked")
    static <T> T expand(SchoolServer server, T value) {
        return (T) JSON.parse(JSON.toJSONString(value).replace("{base}", server.base()));
    }

    /** Copies of the records with the field, a path on this server, made a whole address. */
    static JSONArray absolute(SchoolServer server, JSONArray records, String field) {
        JSONArray out = expand(server, records);
        for (Object o : out) {
            JSONObject record = (JSONObject) o;
            String value = record.getString(field);
            if (value != null && !value.isEmpty() && !value.contains("://")) {
                record.put(field, server.base() + value);
            }
        }
        return out;
    }
}
