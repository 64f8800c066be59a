/*
 * Stand-in school server: what a handler answers. The app's wrapper is
 * {"code":0,"msg":"","data":...}; code 7 is an expired session. Raw JSON and plain bytes are
 * answered as they are (server list, dynamic config, version info, uploaded files).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;

public class Reply {
    public final int status;
    public final String contentType;
    public final byte[] body;

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply ok(Object data) {
        JSONObject wrapper = new JSONObject(true);
        wrapper.put("code", 0);
        wrapper.put("msg", "");
        wrapper.put("data", data);
        return json(wrapper);
    }

    public static Reply fail(int code, String msg) {
        JSONObject wrapper = new JSONObject(true);
        wrapper.put("code", code);
        wrapper.put("msg", msg);
        return json(wrapper);
    }

    /** A paged list as the home-school API wraps it. */
    public static JSONObject page(java.util.List<?> result, int total) {
        JSONObject page = new JSONObject(true);
        page.put("ResultCount", total);
        page.put("Result", result);
        return page;
    }

    public static Reply json(Object value) {
        return bytes("application/json; charset=utf-8",
                JSON.toJSONString(value, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    public static Reply notFound(String path) {
        return new Reply(404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
    }
}
