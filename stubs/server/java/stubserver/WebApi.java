/*
 * Stand-in school server: the web modules. Pages under web/ (bridge.html calls the app's JS
 * bridge; the pages the seeds name; the family education articles), and the endpoints such a
 * page calls through the bridge: an echo of a GET or POST with the ticket it came with, and a
 * file upload that keeps the bytes.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

class WebApi {
    static void register(SchoolServer server) {
        server.route("web/echo", req -> {
            JSONObject echo = new JSONObject(true);
            echo.put("code", 0);
            echo.put("method", req.method);
            echo.put("params", req.params);
            echo.put("ticket", req.header("ticket"));
            server.store.table("webRequests").add(echo);
            return Reply.json(echo);
        });

        server.route("web/upload", req -> {
            JSONArray urls = new JSONArray();
            for (Map.Entry<String, List<Request.Part>> e : req.parts.entrySet()) {
                for (Request.Part part : e.getValue()) {
                    urls.add(FilesApi.keep(server, part.fileName, part.data));
                }
            }
            JSONObject reply = new JSONObject(true);
            reply.put("code", 0);
            reply.put("data", urls);
            reply.put("params", req.params);
            return Reply.json(reply);
        });

        // The pages the seeds name, the share page ShareUrl hands out, and under the family
        // education module's page each article by its id; no others.
        server.prefix("web/", req -> {
            String name = req.path.substring(4);
            JSONObject article = server.store.find("familyArticles", "SerID", req.param("id"));
            String body;
            if ("bridge.html".equals(name)) {
                body = BRIDGE_PAGE.replace("{base}", server.base());
            } else if (name.equals("family.html/details") && article != null) {
                body = page(article.getString("Title"), article.getString("Contents"));
            } else if (server.store.pages.contains(name) || "share.html".equals(name)) {
                body = page(name, "");
            } else {
                return Reply.notFound(req.path);
            }
            return Reply.bytes("text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        });
    }

    private static String page(String title, String text) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text + "</p></body></html>";
    }

    private static final String BRIDGE_PAGE = "<html><head><meta charset=\"utf-8\"><title>校园网站</title>\n"
            + "<script>\n"
            + "window.onBschReady = function (bridge) {\n"
            + "  bridge.setTitle('校园网站');\n"
            + "  bridge.addRightTextBtn('刷新', function () { location.reload(); });\n"
            + "  bridge.httpPost('{base}web/echo', {page: 'bridge'}, function (reply) {\n"
            + "    document.getElementById('echo').innerText = reply.ticket ? '已登录' : '未登录';\n"
            + "  });\n"
            + "};\n"
            + "</script></head>\n"
            + "<body><h3>校园网站</h3><p id=\"echo\"></p>\n"
            + "<button onclick=\"BschJsBridge.scanQRCode(function (text) { location.href = text; })\">扫一扫</button>\n"
            + "</body></html>\n";
}
