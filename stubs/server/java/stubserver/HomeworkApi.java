/*
 * Stand-in school server: homework. A teacher publishes homework to classes (one
 * record per class, images uploaded before, modetype 4) with a subject from the school's list;
 * the classes' teachers and the parents of their students list it by time, mark it read, and the
 * publisher edits its text, deletes it, reads who has not read it and reminds them. A student's
 * read counts when the student or one of the parents has read. Seed data: homework.json (the
 * subjects and two published items).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class HomeworkApi {
    static final String TASK = HomeSchApi.API + "HSch_Task/HomeSch_Task/";
    static final String APP_KEY = "app20";

    /** The fields the app's HomeWorkListBean.ResultBean reads, as stored with each record. */
    private static final String[] FIELDS = {"UserID", "UserName", "UserType", "ClassID", "ClassName", "SchSerID",
            "SchName", "Subject", "Title", "Contents", "CreateTime", "ImgUrl", "FileType", "ImgWidth", "ImgHeight",
            "FileName", "Status", "FileUrl"};

    static void register(SchoolServer server) throws java.io.IOException {
        Store store = server.store;
        store.seed("homework.json");

        server.route(HomeSchApi.API + "Common/ExternalCom/GetSubject", req -> {
            JSONObject user = store.user(req);
            JSONObject teacher = store.find("users", "id", req.param("userid"));
            if (teacher == null || teacher != user || !HomeSchApi.isTeacher(teacher)) {
                return Reply.ok(new JSONArray());
            }
            return Reply.ok(store.table("subjects"));
        });

        server.route(TASK + "Create", req -> {
            JSONObject user = store.user(req);
            String contents = trim(req.param("Contents"));
            String imgUrl = trim(req.param("ImgUrl"));
            List<String> classIds = split(req.param("ClassID"));
            if (contents.isEmpty() && imgUrl.isEmpty()) {
                return Reply.fail(1501, "作业内容不能为空");
            }
            if (classIds.isEmpty()) {
                return Reply.fail(1502, "请选择班级");
            }
            if (trim(req.param("Subject")).isEmpty()) {
                return Reply.fail(1503, "请选择科目");
            }
            JSONArray mine = user.getJSONArray("classes");
            for (String classId : classIds) {
                if (!HomeSchApi.isTeacher(user) || mine == null || !mine.contains(classId)) {
                    return Reply.fail(1504, "不能给该班级布置作业");
                }
            }
            JSONArray created = new JSONArray();
            for (String classId : classIds) {
                JSONObject c = store.find("classes", "ClassID", classId);
                JSONObject r = new JSONObject(true);
                r.put("SerID", store.newId());
                r.put("UserID", user.getString("id"));
                r.put("UserName", user.getString("name"));
                r.put("UserType", "1");
                r.put("ClassID", classId);
                r.put("ClassName", c.getString("SubClassName"));
                r.put("SchSerID", c.getString("SchSerID"));
                r.put("SchName", store.object("school").getString("SchName"));
                r.put("Subject", req.param("Subject"));
                r.put("Title", trim(req.param("Title")));
                r.put("Contents", contents);
                r.put("CreateTime", HomeSchApi.now());
                r.put("ImgUrl", imgUrl);
                r.put("FileType", trim(req.param("FileType")));
                r.put("ImgWidth", trim(req.param("ImgWidth")));
                r.put("ImgHeight", trim(req.param("ImgHeight")));
                r.put("FileName", "");
                r.put("Status", "1");
                r.put("FileUrl", "");
                r.put("IsSend", "1".equals(req.param("IsSend")) ? "1" : "0");
                r.put("Readers", new JSONArray());
                store.table("homework").add(r);
                for (int to : recipients(store, r)) {
                    server.im.todo(to, APP_KEY, r.getString("Contents"));
                }
                created.add(view(store, r, user.getIntValue("id")));
            }
            return Reply.ok(created);
        });

        server.route(TASK + "TimeList", req -> {
            JSONObject user = store.user(req);
            int viewer = actingFor(store, user, req.param("userid"));
            if (viewer < 0) {
                return Reply.fail(1505, "无权查看该用户的作业");
            }
            Set<String> classes = visibleClasses(store, user);
            String classId = trim(req.param("classid"));
            if (!classId.isEmpty()) {
                if (!classes.contains(classId)) {
                    return Reply.fail(1506, "无权查看该班级的作业");
                }
                classes.clear();
                classes.add(classId);
            }
            List<JSONObject> records = new ArrayList<>();
            for (Object o : store.table("homework")) {
                if (classes.contains(((JSONObject) o).getString("ClassID"))) {
                    records.add((JSONObject) o);
                }
            }
            List<JSONObject> page = HomeSchApi.olderThan(records, "CreateTime", req.param("time"), req.intParam("PageSize", 10));
            JSONArray result = new JSONArray();
            for (JSONObject r : page) {
                result.add(view(store, r, viewer));
            }
            return Reply.ok(Reply.page(result, records.size()));
        });

        server.route(TASK + "TaskDetails", req -> {
            JSONObject user = store.user(req);
            JSONObject r = visible(store, user, req.param("serid"));
            if (r == null) {
                return Reply.fail(1507, "作业不存在或已删除");
            }
            JSONArray list = new JSONArray();
            list.add(view(store, r, user.getIntValue("id")));
            return Reply.ok(list);
        });

        server.route(TASK + "AddRead", req -> {
            JSONObject user = store.user(req);
            int reader = actingFor(store, user, req.param("userid"));
            JSONObject r = visible(store, user, req.param("serid"));
            if (r == null) {
                return Reply.fail(1507, "作业不存在或已删除");
            }
            if (reader < 0) {
                return Reply.fail(1505, "无权查看该用户的作业");
            }
            synchronized (store) {
                if (!r.getJSONArray("Readers").contains(reader)) {
                    r.getJSONArray("Readers").add(reader);
                }
            }
            JSONArray list = new JSONArray();
            list.add(view(store, r, reader));
            return Reply.ok(list);
        });

        server.route(TASK + "Update", req -> {
            JSONObject user = store.user(req);
            JSONObject r = store.find("homework", "SerID", req.param("SerID"));
            if (r == null) {
                return Reply.fail(1507, "作业不存在或已删除");
            }
            if (!r.getString("UserID").equals(user.getString("id"))) {
                return Reply.fail(1508, "只能修改自己布置的作业");
            }
            String contents = trim(req.param("Contents"));
            if (contents.isEmpty()) {
                return Reply.fail(1501, "作业内容不能为空");
            }
            r.put("Contents", contents);
            JSONArray list = new JSONArray();
            list.add(view(store, r, user.getIntValue("id")));
            return Reply.ok(list);
        });

        server.route(TASK + "Delete", req -> {
            JSONObject user = store.user(req);
            Object body = req.body.length == 0 ? null : req.json();
            String serid = body instanceof JSONObject ? ((JSONObject) body).getString("serid") : null;
            JSONObject r = store.find("homework", "SerID", serid);
            if (r == null) {
                return Reply.fail(1507, "作业不存在或已删除");
            }
            if (!r.getString("UserID").equals(user.getString("id"))) {
                return Reply.fail(1509, "只能删除自己布置的作业");
            }
            store.table("homework").remove(r);
            return Reply.ok("");
        });

        server.route(TASK + "Details", req -> {
            JSONObject user = store.user(req);
            JSONObject r = visible(store, user, req.param("serid"));
            if (r == null || !r.getString("ClassID").equals(req.param("classid"))) {
                return Reply.fail(1507, "作业不存在或已删除");
            }
            JSONArray tea = new JSONArray();
            JSONArray stu = new JSONArray();
            int totals = 0;
            for (int id : recipientsOfClass(store, r)) {
                JSONObject u = store.find("users", "id", id);
                totals++;
                if (!readBy(store, r, u)) {
                    JSONObject name = new JSONObject(true);
                    name.put("UserID", u.getString("id"));
                    name.put("UserName", u.getString("name"));
                    (HomeSchApi.isTeacher(u) ? tea : stu).add(name);
                }
            }
            int unread = tea.size() + stu.size();
            JSONObject stats = new JSONObject(true);
            stats.put("totals", totals);
            stats.put("reads", totals - unread);
            stats.put("unread", unread);
            stats.put("percentage", totals == 0 ? "0" : String.valueOf((double) (totals - unread) / totals));
            stats.put("ClassName", r.getString("ClassName"));
            stats.put("Tea", tea);
            stats.put("Stu", stu);
            JSONArray list = new JSONArray();
            list.add(stats);
            return Reply.ok(list);
        });

        server.route(TASK + "RemindCreat", req -> {
            JSONObject user = store.user(req);
            JSONObject r = store.find("homework", "SerID", req.param("MesID"));
            if (r == null) {
                return Reply.fail(1507, "作业不存在或已删除");
            }
            if (!r.getString("UserID").equals(user.getString("id"))) {
                return Reply.fail(1510, "只能提醒自己布置的作业");
            }
            JSONArray reminded = new JSONArray();
            for (int id : recipientsOfClass(store, r)) {
                JSONObject u = store.find("users", "id", id);
                if (!readBy(store, r, u)) {
                    reminded.add(id);
                    server.im.todo(id, APP_KEY);
                    for (JSONObject parent : HomeSchApi.parentsOf(store, id)) {
                        reminded.add(parent.getIntValue("id"));
                        server.im.todo(parent.getIntValue("id"), APP_KEY);
                    }
                }
            }
            JSONObject remind = new JSONObject(true);
            remind.put("MesID", r.getIntValue("SerID"));
            remind.put("UserID", user.getString("id"));
            remind.put("ClassID", r.getString("ClassID"));
            remind.put("Time", HomeSchApi.now());
            remind.put("To", reminded);
            store.table("homeworkReminds").add(remind);
            return Reply.ok("");
        });
    }

    /** The record as the app reads it, with ReadType for the viewer ("1" read, "0" not). */
    private static JSONObject view(Store store, JSONObject r, int viewer) {
        JSONObject v = new JSONObject(true);
        v.put("SerID", r.getIntValue("SerID"));
        for (String f : FIELDS) {
            v.put(f, r.getString(f));
        }
        JSONObject u = store.find("users", "id", viewer);
        v.put("ReadType", u != null && readBy(store, r, u) ? "1" : "0");
        return v;
    }

    /**
     * Whether the user has read the record: the publisher has; a student when the student or a
     * parent has; a parent when the parent or the child in that class has.
     */
    private static boolean readBy(Store store, JSONObject r, JSONObject u) {
        int id = u.getIntValue("id");
        JSONArray readers = r.getJSONArray("Readers");
        if (r.getString("UserID").equals(String.valueOf(id)) || readers.contains(id)) {
            return true;
        }
        List<Integer> family = new ArrayList<>();
        for (JSONObject parent : HomeSchApi.parentsOf(store, id)) {
            family.add(parent.getIntValue("id"));
        }
        JSONArray children = u.getJSONArray("children");
        if (children != null) {
            for (Object child : children) {
                JSONObject c = store.find("users", "id", child);
                if (c.getJSONArray("classes").contains(r.getString("ClassID"))) {
                    family.add(c.getIntValue("id"));
                }
            }
        }
        for (int f : family) {
            if (readers.contains(f)) {
                return true;
            }
        }
        return false;
    }

    /** The students and the other teachers of the record's class. */
    private static List<Integer> recipientsOfClass(Store store, JSONObject r) {
        List<Integer> ids = new ArrayList<>();
        for (Object o : store.table("users")) {
            JSONObject u = (JSONObject) o;
            JSONArray classes = u.getJSONArray("classes");
            if (HomeSchApi.isTeacher(u) && classes != null && classes.contains(r.getString("ClassID"))
                    && !r.getString("UserID").equals(u.getString("id"))) {
                ids.add(u.getIntValue("id"));
            }
        }
        List<String> classIds = new ArrayList<>();
        classIds.add(r.getString("ClassID"));
        ids.addAll(HomeSchApi.studentsOf(store, classIds));
        return ids;
    }

    /** Whom a new record is published to: the class's students, their parents, its other teachers. */
    private static Set<Integer> recipients(Store store, JSONObject r) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (int id : recipientsOfClass(store, r)) {
            ids.add(id);
            for (JSONObject parent : HomeSchApi.parentsOf(store, id)) {
                ids.add(parent.getIntValue("id"));
            }
        }
        return ids;
    }

    /** The classes whose homework the user sees: a teacher's, a student's own, a parent's children's. */
    private static Set<String> visibleClasses(Store store, JSONObject user) {
        Set<String> classes = new LinkedHashSet<>();
        JSONArray own = user.getJSONArray("classes");
        if (own != null) {
            classes.addAll(own.toJavaList(String.class));
        }
        JSONArray children = user.getJSONArray("children");
        if (children != null) {
            for (Object child : children) {
                classes.addAll(store.find("users", "id", child).getJSONArray("classes").toJavaList(String.class));
            }
        }
        return classes;
    }

    /** The record when it exists and is in one of the user's classes, else null. */
    private static JSONObject visible(Store store, JSONObject user, String serid) {
        JSONObject r = store.find("homework", "SerID", serid);
        return r != null && visibleClasses(store, user).contains(r.getString("ClassID")) ? r : null;
    }

    /**
     * The user a list or read is for: the signed-in user when userid is empty, else userid when it
     * is the user or one of the user's children; -1 for anyone else.
     */
    private static int actingFor(Store store, JSONObject user, String userid) {
        if (userid == null || userid.isEmpty() || userid.equals(user.getString("id"))) {
            return user.getIntValue("id");
        }
        JSONArray children = user.getJSONArray("children");
        for (Object child : children == null ? new JSONArray() : children) {
            if (String.valueOf(child).equals(userid)) {
                return Integer.parseInt(userid);
            }
        }
        return -1;
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static List<String> split(String joined) {
        List<String> parts = new ArrayList<>();
        for (String p : trim(joined).split(",")) {
            if (!p.trim().isEmpty()) {
                parts.add(p.trim());
            }
        }
        return parts;
    }
}
