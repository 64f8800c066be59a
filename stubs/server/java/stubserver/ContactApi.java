/*
 * Stand-in school server: contacts. The department tree with its members for the contacts
 * screen, and a user's contact details.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ContactApi {
    static void register(SchoolServer server) {
        Store store = server.store;

        server.route("mobiapi/GetMyDepartment2", req -> {
            store.user(req);
            JSONArray users = new JSONArray();
            for (Object o : store.table("users")) {
                JSONObject u = (JSONObject) o;
                if (u.getIntValue("deptId") > 0) {
                    JSONObject member = new JSONObject(true);
                    member.put("id", u.getIntValue("id"));
                    member.put("deptId", u.getIntValue("deptId"));
                    member.put("name", u.getString("name"));
                    member.put("profilePicture", u.getString("profilePicture"));
                    member.put("phone", u.getString("phone"));
                    member.put("phone2", "");
                    member.put("desc", "");
                    users.add(member);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("dept", store.table("departments"));
            data.put("user", users);
            return Reply.ok(data);
        });

        server.route("homesch/api/Common/ExternalCom/GetInfoByUserID", req -> {
            JSONArray list = new JSONArray();
            JSONObject u = store.find("users", "id", req.param("userid"));
            if (u != null) {
                JSONObject contact = new JSONObject(true);
                contact.put("UserID", u.getIntValue("id"));
                contact.put("UserName", u.getString("name"));
                contact.put("Tel", u.getString("phone"));
                contact.put("Tel2", "");
                contact.put("Photo", u.getString("profilePicture"));
                list.add(contact);
            }
            return Reply.ok(list);
        });
    }
}
