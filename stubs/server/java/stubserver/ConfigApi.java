/*
 * Stand-in school server: the start of the app. The service list, each server's dynamic config
 * (DCryptor-encoded, naming this server's own addresses), the version info and the start pages.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elterel.utils.crypt.DCryptor;

import java.nio.charset.StandardCharsets;

class ConfigApi {
    static void register(SchoolServer server) {
        Store store = server.store;

        server.route("config/service", req -> {
            JSONArray list = new JSONArray();
            for (Object o : store.table("servers")) {
                JSONObject s = (JSONObject) o;
                JSONObject item = new JSONObject(true);
                item.put("id", s.getIntValue("id"));
                item.put("title", s.getString("title"));
                item.put("configAddr", server.base() + "config/dyna?id=" + s.getIntValue("id"));
                list.add(item);
            }
            return Reply.json(list);
        });

        server.route("config/dyna", req -> {
            JSONObject s = store.find("servers", "id", req.param("id"));
            if (s == null) {
                return Reply.notFound("server " + req.param("id"));
            }
            JSONObject config = new JSONObject(true);
            config.put("id", s.getIntValue("id"));
            config.put("serviceName", s.getString("serviceName"));
            config.put("ssoAddr", server.base());
            config.put("bschBaseAddr", server.base());
            config.put("homeSchHost", "http://127.0.0.1:" + server.port());
            config.put("parentHomeApp", store.table("parentHomeApp"));
            config.put("imServerHost", "127.0.0.1");
            config.put("imServerPort", server.imPort());
            byte[] plain = JSON.toJSONString(config).getBytes(StandardCharsets.UTF_8);
            return Reply.bytes("application/octet-stream", DCryptor.encrypt(plain));
        });

        server.route("config/adr_ver_com.elterel.elterel.ss", req -> {
            JSONObject version = new JSONObject(true);
            version.put("code", store.versionCode);
            version.put("name", "2.1." + (store.versionCode - 84));
            version.put("info", "修复已知问题");
            version.put("url", server.base() + "files/elterel.apk");
            version.put("force", false);
            return Reply.json(version);
        });

        SchoolServer.Route startPage = req -> {
            JSONObject page = (JSONObject) store.object("startPage").clone();
            page.put("pages", ModuleApi.absolute(server, page.getJSONArray("pages"), "imgUrl"));
            return Reply.ok(page);
        };
        server.route("GetStartPage", startPage);
        server.route("mobiapi/GetStartPage", startPage);
    }
}
