/*
 * Stand-in school server: accounts. Login checks the stored password and issues a ticket; the
 * user info is the stored user; an SMS code is kept per phone for registration and password
 * reset; client info uploads are recorded.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

class AuthApi {
    private static final Random RANDOM = new Random();

    static void register(SchoolServer server) {
        Store store = server.store;

        server.route("mobi/Login", req -> {
            String name = req.param("loginname");
            JSONObject user = store.find("users", "account", name);
            if (user == null) {
                user = store.find("users", "phone", name);
            }
            if (user == null || !user.getString("password").equals(req.param("password"))) {
                return Reply.fail(1001, "用户名或密码错误");
            }
            JSONObject data = new JSONObject();
            data.put("ticket", store.issueTicket(user.getIntValue("id")));
            return Reply.ok(data);
        });

        server.route("mobiapi/GetUserInfo", req -> Reply.ok(userInfo(store.user(req))));

        server.route("noautho/GetSmsCode", req -> {
            String phone = req.param("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return Reply.fail(1002, "手机号码不正确");
            }
            // The six-digit code is only stored against the phone number, and nothing here sends
            // it as a text message, unlike a real SMS code service, which delivers the code to the
            // phone.
            store.smsCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
            return Reply.ok("");
        });

        server.route("noautho/UserReg", req -> {
            String phone = req.param("phone");
            if (!checkSms(store, phone, req.param("smsCode"))) {
                return Reply.fail(1003, "验证码错误");
            }
            if (store.find("users", "phone", phone) != null || store.find("users", "account", phone) != null) {
                return Reply.fail(1004, "该手机号已注册");
            }
            JSONObject user = new JSONObject(true);
            user.put("id", store.newId());
            user.put("account", phone);
            user.put("password", req.param("pwd"));
            user.put("name", req.param("name"));
            boolean female = "2".equals(req.param("gender"));
            user.put("gender", female ? "女" : "男");
            user.put("genderCode", female ? 2 : 1);
            user.put("phone", phone);
            user.put("idcard", req.param("idcard") == null ? "" : req.param("idcard"));
            user.put("roleIds", new JSONArray());
            store.table("users").add(user);
            return Reply.ok("");
        });

        server.route("noautho/RetrievePassword", req -> {
            String phone = req.param("phone");
            JSONObject user = store.find("users", "phone", phone);
            if (user == null) {
                return Reply.fail(1005, "该手机号未注册");
            }
            if (!checkSms(store, phone, req.param("smsCode"))) {
                return Reply.fail(1003, "验证码错误");
            }
            user.put("password", req.param("newPwd"));
            return Reply.ok("");
        });

        server.route("mobiapi/UploadClientInfo", req -> {
            JSONObject info = new JSONObject(true);
            info.put("userId", store.user(req).getIntValue("id"));
            info.putAll(req.params);
            store.table("clientInfos").add(info);
            return Reply.ok("");
        });
    }

    private static boolean checkSms(Store store, String phone, String code) {
        return phone != null && code != null && code.equals(store.smsCodes.get(phone));
    }

    /** A user as the app's UserBaseInfo reads it: no password. */
    static JSONObject userInfo(JSONObject user) {
        JSONObject info = (JSONObject) user.clone();
        info.remove("password");
        return info;
    }
}
