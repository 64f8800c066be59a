/*
 * Stand-in school server: the user's own profile. A new picture is kept and becomes the user's;
 * profile fields, the phone (with its SMS code) and the password (with the old one) change the
 * stored user.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

class ProfileApi {
    static void register(SchoolServer server) {
        Store store = server.store;

        server.route("mobiapi/UploadUserPicture", req -> {
            JSONObject user = store.user(req);
            byte[] data = req.streams.get("data");
            if (data == null || data.length == 0) {
                return Reply.fail(1020, "没有图片");
            }
            user.put("profilePicture", FilesApi.keep(server, "avatar.jpg", data));
            JSONObject reply = new JSONObject();
            reply.put("profilePicture", user.getString("profilePicture"));
            return Reply.ok(reply);
        });

        server.route("mobiapi/UpdateUserInfo", req -> {
            JSONObject user = store.user(req);
            if (req.param("account") != null) {
                JSONObject other = store.find("users", "account", req.param("account"));
                if (other != null && other != user) {
                    return Reply.fail(1021, "该账号已被使用");
                }
                user.put("account", req.param("account"));
            }
            if (req.param("fullName") != null) {
                user.put("name", req.param("fullName"));
            }
            if (req.param("idcard") != null) {
                String idcard = req.param("idcard");
                user.put("idcard", idcard);
                if (idcard.matches("\\d{17}[\\dXx]")) {
                    user.put("birthday", idcard.substring(6, 10) + "-" + idcard.substring(10, 12) + "-" + idcard.substring(12, 14));
                    user.put("gender", (idcard.charAt(16) - '0') % 2 == 1 ? "男" : "女");
                }
            }
            if (req.param("email") != null) {
                user.put("email", req.param("email"));
            }
            if (req.param("gender") != null) {
                int code = req.intParam("gender", 0);
                user.put("genderCode", code);
                user.put("gender", code == 2 ? "女" : "男");
            }
            return Reply.ok(AuthApi.userInfo(user));
        });

        server.route("mobiapi/UpdatePhoneCode", req -> {
            JSONObject user = store.user(req);
            String phone = req.param("phone");
            if (phone == null || !req.param("smsCode").equals(store.smsCodes.get(phone))) {
                return Reply.fail(1003, "验证码错误");
            }
            user.put("phone", phone);
            return Reply.ok("");
        });

        server.route("mobiapi/UpdatePassword", req -> {
            JSONObject user = store.user(req);
            if (!user.getString("password").equals(req.param("oldPwd"))) {
                return Reply.fail(1022, "原密码错误");
            }
            user.put("password", req.param("newPwd"));
            return Reply.ok("");
        });
    }
}
