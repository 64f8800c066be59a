/*
 * Stand-in school server: school and system notices. A user with the right for a kind
 * (MTypes "1" school, "2" system; table schNoticeRights) publishes a notice to grades or the whole
 * school (school notices) or to all teachers ("1") / all families ("3") / everyone (system
 * notices). Whom it reaches lists it by time, filtered by grade (teachers) or child (parents) and
 * title, and marks it read; the publisher deletes it and reads the statistics by grade and class.
 * A student's read counts when the student or one of the parents has read. Seed data:
 * schoolnotice.json (the school's grades and their classes, the rights, four notices).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class SchoolNoticeApi {
    static final String NOTICE = HomeSchApi.API + "HSch_SchNotice/HomeSch_SchNotice/";

    /** The fields the app's SchSysInfoListBean.ResultBean reads, as stored with each record. */
    private static final String[] FIELDS = {"UserID", "UserName", "UserPhoto", "SchSerID", "SchName", "Title",
            "Contents", "SendToUser", "Createtime", "ImgUrl", "ImgWidth", "ImgHeight", "Links", "IsAuditing", "MTypes"};

    static void register(SchoolServer server) throws java.io.IOException {
        Store store = server.store;
        store.seed("schoolnotice.json");
        for (Object o : store.table("schNotices")) {
            JSONObject r = (JSONObject) o;
            if (r.getString("Links").startsWith("web/")) {
                r.put("Links", server.base() + r.getString("Links"));
            }
        }

        server.route(NOTICE + "GetAddAnthority", req -> {
            JSONObject user = store.user(req);
            if (!user.getString("id").equals(req.param("userid"))) {
                return Reply.fail(1801, "只能查询自己的发布权限");
            }
            return Reply.ok(mayPublish(store, user, req.param("MTypes")) ? "1" : "0");
        });

        server.route(HomeSchApi.API + "Common/ExternalCom/GetTeaGradeStuInfo", req -> {
            JSONObject user = store.user(req);
            JSONObject lists = new JSONObject(true);
            if (HomeSchApi.isTeacher(user)) {
                JSONObject tea = new JSONObject(true);
                tea.put("UserID", user.getIntValue("id"));
                tea.put("SchSerID", store.object("school").getString("SchSerID"));
                JSONArray grades = new JSONArray();
                for (Object o : store.table("grades")) {
                    JSONObject g = new JSONObject(true);
                    g.put("ID", ((JSONObject) o).getIntValue("GradeID"));
                    g.put("Name", ((JSONObject) o).getString("GradeName"));
                    grades.add(g);
                }
                tea.put("Grade", grades);
                lists.put("Tea", tea);
            }
            JSONArray fam = new JSONArray();
            for (JSONObject child : children(store, user)) {
                JSONObject c = new JSONObject(true);
                c.put("UserID", child.getIntValue("id"));
                c.put("UserName", child.getString("name"));
                c.put("SchSerID", store.object("school").getString("SchSerID"));
                JSONObject grade = new JSONObject(true);
                grade.put("ID", gradeOf(store, child).getIntValue("GradeID"));
                c.put("Grade", grade);
                fam.add(c);
            }
            lists.put("Fam", fam);
            return Reply.ok(lists);
        });

        server.route(NOTICE + "GetGradeList", req -> {
            store.user(req);
            JSONArray list = new JSONArray();
            for (Object o : store.table("grades")) {
                JSONObject g = new JSONObject(true);
                g.put("CodeSerID", ((JSONObject) o).getIntValue("GradeID"));
                g.put("CodeName", ((JSONObject) o).getString("GradeName"));
                list.add(g);
            }
            return Reply.ok(list);
        });

        server.route(NOTICE + "Create", req -> {
            JSONObject user = store.user(req);
            String mtypes = trim(req.param("MTypes"));
            if (!mayPublish(store, user, mtypes)) {
                return Reply.fail(1802, "没有发布该通知的权限");
            }
            String title = trim(req.param("title"));
            if (title.isEmpty()) {
                return Reply.fail(1803, "标题不能为空");
            }
            List<String> to = split(req.param("SendToUser"));
            if (to.isEmpty()) {
                return Reply.fail(1804, "请选择发布对象");
            }
            for (String t : to) {
                boolean known = "all".equals(t) && to.size() == 1
                        || ("1".equals(mtypes) ? store.find("grades", "GradeID", t) != null : "1".equals(t) || "3".equals(t));
                if (!known) {
                    return Reply.fail(1805, "发布对象不存在");
                }
            }
            JSONObject school = store.object("school");
            JSONObject r = new JSONObject(true);
            r.put("SerID", store.newId());
            r.put("UserID", user.getString("id"));
            r.put("UserName", user.getString("name"));
            r.put("UserPhoto", user.getString("profilePicture"));
            r.put("SchSerID", school.getString("SchSerID"));
            r.put("SchName", school.getString("SchName"));
            r.put("Title", title);
            r.put("Contents", trim(req.param("Contents")));
            r.put("SendToUser", String.join(",", to));
            r.put("Createtime", HomeSchApi.now());
            r.put("ImgUrl", trim(req.param("ImgUrl")));
            r.put("ImgWidth", trim(req.param("ImgWidth")));
            r.put("ImgHeight", trim(req.param("ImgHeight")));
            r.put("Links", trim(req.param("Links")));
            r.put("IsAuditing", "0");
            r.put("MTypes", mtypes);
            r.put("Readers", new JSONArray());
            store.table("schNotices").add(r);
            for (Object o : store.table("users")) {
                JSONObject u = (JSONObject) o;
                if (u != user && reaches(store, r, u)) {
                    server.im.todo(u.getIntValue("id"), "app" + ("1".equals(mtypes) ? "35" : "36"), r.getString("Title"));
                }
            }
            JSONArray created = new JSONArray();
            created.add(view(store, r, user));
            return Reply.ok(created);
        });

        server.route(NOTICE + "TimeList", req -> {
            JSONObject user = store.user(req);
            String mtypes = trim(req.param("MTypes"));
            String types = trim(req.param("types"));
            JSONObject viewer = user;
            JSONObject grade = null;
            if ("SignAllClass".equals(types)) {
                grade = store.find("grades", "GradeID", req.param("gradeid"));
                if (!HomeSchApi.isTeacher(user) || !user.getString("id").equals(req.param("userid")) || grade == null) {
                    return Reply.fail(1806, "无权按该年级查看通知");
                }
            } else if ("SignAllChildren".equals(types)) {
                viewer = null;
                for (JSONObject child : children(store, user)) {
                    if (child.getString("id").equals(req.param("userid"))) {
                        viewer = child;
                    }
                }
                if (viewer == null) {
                    return Reply.fail(1807, "无权查看该学生的通知");
                }
            } else if (!"All".equals(types)) {
                return Reply.fail(1808, "查询类型不正确");
            }
            String keyWord = trim(req.param("KeyWord"));
            List<JSONObject> records = new ArrayList<>();
            for (Object o : store.table("schNotices")) {
                JSONObject r = (JSONObject) o;
                if (r.getString("MTypes").equals(mtypes) && reaches(store, r, viewer) && r.getString("Title").contains(keyWord)
                        && (grade == null || sentTo(r, grade.getString("GradeID")))) {
                    records.add(r);
                }
            }
            List<JSONObject> page = HomeSchApi.olderThan(records, "Createtime", req.param("time"), req.intParam("PageSize", 10));
            JSONArray result = new JSONArray();
            for (JSONObject r : page) {
                result.add(view(store, r, user));
            }
            return Reply.ok(Reply.page(result, records.size()));
        });

        server.route(NOTICE + "AddRead", req -> {
            JSONObject user = store.user(req);
            JSONObject reader = actingFor(store, user, req.param("userid"));
            JSONObject r = store.find("schNotices", "SerID", req.param("serid"));
            if (r == null || reader == null || !reaches(store, r, reader)) {
                return Reply.fail(1809, "通知不存在或已删除");
            }
            synchronized (store) {
                if (!r.getJSONArray("Readers").contains(reader.getIntValue("id"))) {
                    r.getJSONArray("Readers").add(reader.getIntValue("id"));
                }
            }
            JSONArray list = new JSONArray();
            list.add(view(store, r, user));
            return Reply.ok(list);
        });

        server.route(NOTICE + "Delete", req -> {
            JSONObject user = store.user(req);
            JSONObject r = store.find("schNotices", "SerID", req.param("serid"));
            if (r == null) {
                return Reply.fail(1809, "通知不存在或已删除");
            }
            if (!r.getString("UserID").equals(user.getString("id"))) {
                return Reply.fail(1810, "只能删除自己发布的通知");
            }
            store.table("schNotices").remove(r);
            return Reply.ok("");
        });

        server.route(NOTICE + "Details", req -> {
            JSONObject user = store.user(req);
            JSONObject r = store.find("schNotices", "SerID", req.param("serid"));
            if (r == null) {
                return Reply.fail(1809, "通知不存在或已删除");
            }
            if (!r.getString("UserID").equals(user.getString("id"))) {
                return Reply.fail(1811, "只能查看自己发布的通知的阅读情况");
            }
            int totals = 0;
            int unread = 0;
            JSONArray gradeList = new JSONArray();
            for (Object o : store.table("grades")) {
                JSONObject g = (JSONObject) o;
                if (!"1".equals(r.getString("MTypes")) || !sentTo(r, g.getString("GradeID"))) {
                    continue;
                }
                JSONArray classList = new JSONArray();
                int gradeUnread = 0;
                for (Object classId : g.getJSONArray("classes")) {
                    JSONArray stu = new JSONArray();
                    List<String> ids = new ArrayList<>();
                    ids.add((String) classId);
                    for (int id : HomeSchApi.studentsOf(store, ids)) {
                        JSONObject s = store.find("users", "id", id);
                        totals++;
                        if (!readBy(store, r, s)) {
                            JSONObject name = new JSONObject(true);
                            name.put("UserID", id);
                            name.put("UserName", s.getString("name"));
                            stu.add(name);
                        }
                    }
                    JSONObject c = new JSONObject(true);
                    c.put("ClassID", classId);
                    c.put("ClassName", store.find("classes", "ClassID", classId).getString("SubClassName"));
                    c.put("num", stu.size());
                    c.put("Stu", stu);
                    classList.add(c);
                    gradeUnread += stu.size();
                }
                JSONObject grade = new JSONObject(true);
                grade.put("GradeID", g.getIntValue("GradeID"));
                grade.put("GradeName", g.getString("GradeName"));
                grade.put("num", gradeUnread);
                grade.put("ClassList", classList);
                gradeList.add(grade);
                unread += gradeUnread;
            }
            JSONObject stats = new JSONObject(true);
            stats.put("totals", totals);
            stats.put("reads", totals - unread);
            stats.put("unread", unread);
            stats.put("percentage", totals == 0 ? "0" : String.valueOf((double) (totals - unread) / totals));
            stats.put("GradeList", gradeList);
            return Reply.ok(stats);
        });
    }

    private static boolean mayPublish(Store store, JSONObject user, String mtypes) {
        for (JSONObject right : store.where("schNoticeRights", "UserID", user.getString("id"))) {
            if (right.getString("MTypes").equals(mtypes)) {
                return true;
            }
        }
        return false;
    }

    /** The record as the app reads it, with ReadType for the viewer ("1" read, "0" not). */
    private static JSONObject view(Store store, JSONObject r, JSONObject viewer) {
        JSONObject v = new JSONObject(true);
        v.put("SerID", r.getIntValue("SerID"));
        for (String f : FIELDS) {
            v.put(f, r.getString(f));
        }
        v.put("ReadType", readBy(store, r, viewer) ? "1" : "0");
        return v;
    }

    /** Whether a school notice names the grade (or the whole school). */
    private static boolean sentTo(JSONObject r, String gradeId) {
        List<String> to = split(r.getString("SendToUser"));
        return to.contains("all") || to.contains(gradeId);
    }

    /**
     * Whether the notice is for the user: the publisher; for a school notice whoever is in a sent
     * grade (a teacher of one of its classes, a student in one, a parent of such a student); for a
     * system notice everyone ("all"), the teachers ("1") or the families ("3").
     */
    private static boolean reaches(Store store, JSONObject r, JSONObject u) {
        if (r.getString("UserID").equals(u.getString("id"))) {
            return true;
        }
        List<String> to = split(r.getString("SendToUser"));
        if ("2".equals(r.getString("MTypes"))) {
            return to.contains("all") || to.contains(HomeSchApi.isTeacher(u) ? "1" : "3");
        }
        List<JSONObject> people = children(store, u);
        people.add(u);
        for (JSONObject p : people) {
            JSONArray classes = p.getJSONArray("classes");
            for (Object o : store.table("grades")) {
                JSONObject g = (JSONObject) o;
                if (sentTo(r, g.getString("GradeID")) && classes != null) {
                    for (Object c : classes) {
                        if (g.getJSONArray("classes").contains(c)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /** Whether the user has read the notice: the publisher has; else the user, a child or a parent. */
    private static boolean readBy(Store store, JSONObject r, JSONObject u) {
        int id = u.getIntValue("id");
        JSONArray readers = r.getJSONArray("Readers");
        if (r.getString("UserID").equals(String.valueOf(id)) || readers.contains(id)) {
            return true;
        }
        for (JSONObject child : children(store, u)) {
            if (readers.contains(child.getIntValue("id"))) {
                return true;
            }
        }
        for (JSONObject parent : HomeSchApi.parentsOf(store, id)) {
            if (readers.contains(parent.getIntValue("id"))) {
                return true;
            }
        }
        return false;
    }

    /** The user a read is for: the signed-in user when userid is empty or theirs, or one of their children. */
    private static JSONObject actingFor(Store store, JSONObject user, String userid) {
        if (userid == null || userid.isEmpty() || userid.equals(user.getString("id"))) {
            return user;
        }
        for (JSONObject child : children(store, user)) {
            if (child.getString("id").equals(userid)) {
                return child;
            }
        }
        return null;
    }

    private static List<JSONObject> children(Store store, JSONObject user) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray ids = user.getJSONArray("children");
        for (Object id : ids == null ? new JSONArray() : ids) {
            list.add(store.find("users", "id", id));
        }
        return list;
    }

    /** The grade of a student's class. */
    private static JSONObject gradeOf(Store store, JSONObject student) {
        String classId = student.getJSONArray("classes").getString(0);
        for (Object o : store.table("grades")) {
            if (((JSONObject) o).getJSONArray("classes").contains(classId)) {
                return (JSONObject) o;
            }
        }
        return new JSONObject();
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
