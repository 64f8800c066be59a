/*
 * Stand-in school server: family binding and invitations. A user's followed students
 * are the "children" of the user's record (what the class and student pickers read); beside them
 * famRelations keeps the relation each family member chose (CodeID, CodeName). Every student has
 * an invitation code (inviteCodes, seeded in familybind.json); a code the server does not know is
 * answered with code 1013.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

class FamilyBindApi {
    static final String MINE = HomeSchApi.API + "Common/Mine/";

    static void register(SchoolServer server) throws java.io.IOException {
        Store store = server.store;
        store.seed("familybind.json");

        server.route(MINE + "StuFamList", req -> Reply.ok(followed(store, store.user(req))));

        server.route(MINE + "Helper", req -> {
            store.user(req);
            return Reply.ok(store.table("serviceTels"));
        });

        server.route(MINE + "FamList", req -> {
            store.user(req);
            String code = req.param("invitecode") == null ? "" : req.param("invitecode").trim();
            JSONObject invite = store.find("inviteCodes", "invitecode", code);
            if (code.isEmpty() || invite == null) {
                return Reply.fail(1013, "邀请码无效");
            }
            JSONObject student = store.find("users", "id", invite.getIntValue("StuSerID"));
            JSONObject school = store.object("school");
            String classId = student.getJSONArray("classes").getString(0);
            JSONObject entry = new JSONObject(true);
            entry.put("SchSerID", school.getString("SchSerID"));
            entry.put("ClassID", classId);
            entry.put("UserID", student.getString("id"));
            entry.put("SchName", school.getString("SchName"));
            entry.put("ClassName", store.find("classes", "ClassID", classId).getString("SubClassName"));
            entry.put("UserName", student.getString("name"));
            // IsShow 0: the relation may be chosen; 1: another family member of the student holds it.
            JSONArray fam = new JSONArray();
            for (Object o : store.table("famCodes")) {
                JSONObject c = (JSONObject) o;
                JSONObject option = new JSONObject(true);
                option.put("CodeID", c.getString("CodeID"));
                option.put("Name", c.getString("Name"));
                option.put("IsShow", held(store, student.getIntValue("id"), c.getString("CodeID")) ? 1 : 0);
                fam.add(option);
            }
            entry.put("Fam", fam);
            JSONArray list = new JSONArray();
            list.add(entry);
            return Reply.ok(list);
        });

        server.route(MINE + "BindFamRelation", req -> {
            JSONObject user = store.user(req);
            JSONObject student = store.find("users", "id", req.param("stuserid"));
            if (student == null || !student.getJSONArray("roleIds").contains(3)) {
                return Reply.fail(1014, "学生不存在");
            }
            int studentId = student.getIntValue("id");
            String codeId = req.param("CodeID");
            if (store.find("famCodes", "CodeID", codeId) == null) {
                return Reply.fail(1015, "请选择与孩子的关系");
            }
            JSONArray children = user.getJSONArray("children");
            if (children != null && children.contains(studentId)) {
                return Reply.fail(1016, "您已关注该学生");
            }
            if (held(store, studentId, codeId)) {
                return Reply.fail(1017, "该关系已被其他家人绑定");
            }
            synchronized (store) {
                if (children == null) {
                    children = new JSONArray();
                    user.put("children", children);
                }
                children.add(studentId);
                JSONObject relation = new JSONObject(true);
                relation.put("FamSerID", user.getIntValue("id"));
                relation.put("StuSerID", studentId);
                relation.put("SchSerID", req.param("SchSerID"));
                relation.put("CodeID", codeId);
                relation.put("CodeName", req.param("CodeName"));
                store.table("famRelations").add(relation);
            }
            return Reply.ok(user.getString("id"));
        });

        server.route(MINE + "RemoveFam", req -> {
            JSONObject user = store.user(req);
            JSONArray children = user.getJSONArray("children");
            Integer studentId = req.intParam("stuserid", -1);
            if (!user.getString("id").equals(req.param("famserid")) || children == null || !children.contains(studentId)) {
                return Reply.fail(1018, "未关注该学生");
            }
            synchronized (store) {
                children.remove(studentId);
                store.table("famRelations").removeIf(o -> ((JSONObject) o).getIntValue("FamSerID") == user.getIntValue("id")
                        && ((JSONObject) o).getIntValue("StuSerID") == studentId);
            }
            return Reply.ok(followed(store, user));
        });

        server.route(HomeSchApi.API + "Common/ExternalCom/StuAttentionRate", req -> {
            store.user(req);
            JSONObject student = store.find("users", "id", req.param("userid"));
            if (student == null || !student.getJSONArray("roleIds").contains(3)) {
                return Reply.fail(1014, "学生不存在");
            }
            int studentId = student.getIntValue("id");
            JSONObject invite = store.find("inviteCodes", "StuSerID", studentId);
            JSONArray fam = new JSONArray();
            for (JSONObject parent : HomeSchApi.parentsOf(store, studentId)) {
                JSONObject relation = relation(store, parent.getIntValue("id"), studentId);
                JSONObject member = new JSONObject(true);
                member.put("UserCode", relation == null ? "" : relation.getString("CodeName"));
                member.put("UserName", parent.getString("name"));
                member.put("UserPhoto", parent.getString("profilePicture"));
                fam.add(member);
            }
            JSONObject entry = new JSONObject(true);
            entry.put("UserStuSerID", studentId);
            entry.put("StuName", student.getString("name"));
            entry.put("invitecode", invite == null ? "" : invite.getString("invitecode"));
            entry.put("Fam", fam);
            JSONArray list = new JSONArray();
            list.add(entry);
            return Reply.ok(list);
        });

        server.route(HomeSchApi.API + "Common/ExternalCom/AppUrl", req -> {
            store.user(req);
            return Reply.ok(server.base() + "web/download.html");
        });
    }

    /** The students the user follows, as the bound-students list shows them. */
    private static JSONArray followed(Store store, JSONObject user) {
        JSONArray list = new JSONArray();
        JSONArray children = user.getJSONArray("children");
        if (children == null) {
            return list;
        }
        JSONObject school = store.object("school");
        for (Object id : children) {
            JSONObject student = store.find("users", "id", id);
            JSONObject e = new JSONObject(true);
            e.put("FamSerID", user.getString("id"));
            e.put("StuName", student.getString("name"));
            e.put("StuSerID", student.getString("id"));
            e.put("StuPhoto", student.getString("profilePicture"));
            e.put("SchSerID", school.getString("SchSerID"));
            e.put("ClassID", student.getJSONArray("classes").getString(0));
            list.add(e);
        }
        return list;
    }

    private static JSONObject relation(Store store, int familyId, int studentId) {
        for (JSONObject r : store.where("famRelations", "FamSerID", familyId)) {
            if (r.getIntValue("StuSerID") == studentId) {
                return r;
            }
        }
        return null;
    }

    /** Whether a family member of the student already holds the relation. */
    private static boolean held(Store store, int studentId, String codeId) {
        for (JSONObject r : store.where("famRelations", "StuSerID", studentId)) {
            if (r.getString("CodeID").equals(codeId)) {
                return true;
            }
        }
        return false;
    }
}
