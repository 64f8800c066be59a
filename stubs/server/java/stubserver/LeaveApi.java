/*
 * Stand-in school server: student leave. The leave types (seeded from leave.json), a
 * parent's request for a child (kept in table leaves, ReadType "0" until approved; the class's
 * teachers get a to-do), the requests a user sees (a parent: the children's; a teacher: the
 * classes'), newest first and paged, and the approval by a teacher of the class (ReadType "1").
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class LeaveApi {
    private static final String PATH = HomeSchApi.API + "HSch_Leave/HomeSch_Leave/";

    static void register(SchoolServer server) throws IOException {
        Store store = server.store;
        store.seed("leave.json");

        server.route(PATH + "LeaveList", req -> {
            store.user(req);
            return Reply.ok(store.table("leaveTypes"));
        });

        server.route(PATH + "Create", req -> {
            JSONObject user = store.user(req);
            JSONObject child = null;
            for (JSONObject c : TeacherApi.children(store, user)) {
                if (c.getString("id").equals(req.param("StuID"))) {
                    child = c;
                }
            }
            JSONObject type = store.find("leaveTypes", "CodeID", req.param("LeaveType"));
            String start = req.param("StartDate");
            String end = req.param("EndDate");
            if (child == null) {
                return Reply.fail(1, "只能为自己的孩子请假");
            }
            if (type == null || start == null || start.isEmpty() || end == null || end.isEmpty()) {
                return Reply.fail(1, "请填写完整");
            }
            if (start.compareTo(end) > 0) {
                return Reply.fail(1, "开始时间不能大于结束时间");
            }
            String classId = child.getJSONArray("classes").getString(0);
            JSONObject leave = new JSONObject(true);
            leave.put("SerID", store.newId());
            leave.put("StuID", child.getString("id"));
            leave.put("StuName", child.getString("name"));
            leave.put("UserPhoto", child.getString("profilePicture"));
            leave.put("SchSerID", store.object("school").getString("SchSerID"));
            leave.put("SchName", store.object("school").getString("SchName"));
            leave.put("ClassID", classId);
            leave.put("ClassName", store.find("classes", "ClassID", classId).getString("SubClassName"));
            leave.put("LeaveType", type.getString("CodeID"));
            leave.put("LeaveName", type.getString("Name"));
            leave.put("StartDate", start);
            leave.put("EndDate", end);
            leave.put("Contents", req.param("Contents") == null ? "" : req.param("Contents"));
            leave.put("FamID", user.getString("id"));
            leave.put("FamName", user.getString("name"));
            leave.put("CreateTime", HomeSchApi.now());
            leave.put("ReadType", "0");
            store.table("leaves").add(leave);
            for (Object o : store.table("users")) {
                JSONObject u = (JSONObject) o;
                if (HomeSchApi.isTeacher(u) && u.getJSONArray("classes").contains(classId)) {
                    server.im.todo(u.getIntValue("id"), "app17", leave.getString("Contents"));
                }
            }
            JSONArray created = new JSONArray();
            created.add(leave);
            return Reply.ok(created);
        });

        server.route(PATH + "List", req -> {
            JSONObject user = store.user(req);
            List<String> classes = TeacherApi.classesAsked(store, user, req);
            List<String> children = new ArrayList<>();
            for (JSONObject c : TeacherApi.children(store, user)) {
                children.add(c.getString("id"));
            }
            String userId = req.param("userid");
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : store.table("leaves")) {
                JSONObject leave = (JSONObject) o;
                String stu = leave.getString("StuID");
                boolean seen = teaches(user, leave.getString("ClassID")) || children.contains(stu);
                boolean asked = classes.contains(leave.getString("ClassID"))
                        && (userId == null || userId.isEmpty() || userId.equals(user.getString("id")) || userId.equals(stu));
                if (seen && asked) {
                    rows.add(leave);
                }
            }
            rows.sort((a, b) -> b.getIntValue("SerID") - a.getIntValue("SerID"));
            return Reply.ok(Reply.page(TeacherApi.pageOf(rows, req), rows.size()));
        });

        server.route(PATH + "AuditPower", req -> {
            JSONObject user = store.user(req);
            return Reply.ok(teaches(user, req.param("classid")) ? "1" : "0");
        });

        server.route(PATH + "Audit", req -> {
            JSONObject user = store.user(req);
            JSONObject leave = store.find("leaves", "SerID", req.param("serid"));
            if (leave == null || !leave.getString("StuID").equals(req.param("stuid"))) {
                return Reply.fail(1, "请假记录不存在");
            }
            if (!teaches(user, leave.getString("ClassID"))) {
                return Reply.fail(1, "没有审核权限");
            }
            leave.put("ReadType", "1");
            leave.put("AuditUserID", user.getString("id"));
            leave.put("AuditTime", HomeSchApi.now());
            return Reply.ok(new JSONArray());
        });
    }

    /** Whether the user teaches the class. */
    private static boolean teaches(JSONObject user, String classId) {
        return HomeSchApi.isTeacher(user) && user.getJSONArray("classes").contains(classId);
    }
}
