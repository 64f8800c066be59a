/*
 * Stand-in school server: the attendance viewer's EZ token. The app posts a form with
 * PostTime (yyyyMMddHHmm) and ValidCode (the upper-case MD5 of the shared salt and PostTime) to a
 * fixed outside address, which reaches this server through the JVM's proxy setting. The answer is a
 * raw EZBean, not the usual wrapper: Code "1" with the app key and a token made from the posted
 * fields, or Code "0" without them when the code does not match. Every request is kept in
 * ezTokens. Seed data: attendance.json (the salt and the app key, in ezService).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

class AttendanceApi {
    static final String TOKEN = "API/Card/ServerToken.ashx";

    static void register(SchoolServer server) throws java.io.IOException {
        Store store = server.store;
        store.seed("attendance.json");

        server.route(TOKEN, req -> {
            JSONObject service = store.object("ezService");
            String time = req.param("PostTime") == null ? "" : req.param("PostTime");
            String code = req.param("ValidCode") == null ? "" : req.param("ValidCode");
            boolean valid = "POST".equals(req.method) && time.matches("\\d{12}")
                    && code.equals(md5(service.getString("Salt") + time).toUpperCase());
            JSONObject bean = new JSONObject(true);
            bean.put("Code", valid ? "1" : "0");
            bean.put("Appkey", valid ? service.getString("Appkey") : null);
            bean.put("Token", valid ? "at." + md5(service.getString("Appkey") + time + code) : null);
            JSONObject kept = new JSONObject(true);
            kept.put("PostTime", time);
            kept.put("ValidCode", code);
            kept.putAll(bean);
            store.table("ezTokens").add(kept);
            return Reply.json(bean);
        });
    }

    static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
