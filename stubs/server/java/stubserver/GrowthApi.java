/*
 * Stand-in school server: the growth record. Records about students, published by a
 * teacher for students of the classes taught or by a parent for a child (Create, one record per
 * student), the time-cursor list a teacher or parent sees (TimeList), praise and comments kept on
 * the record, deleting a record or a comment with its replies, the tags, the students of a class,
 * the billboard of record counts per class and the reminder to a student's parents. The cover
 * image and signature of the user's page (ExternalCom BackgroundImg / AddBgImg) are the class
 * circle's, shared with it; uploads (modetype 3) and the share address are HomeSchApi's.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class GrowthApi {
    private static final String GROWTH = HomeSchApi.API + "HSch_Growth/HomeSch_GrowthRecord/";
    private static final String RECORDS = "growthRecords";
    private static final String APP_KEY = "app16";

    static void register(SchoolServer server) throws java.io.IOException {
        Store store = server.store;
        store.seed("growth.json");

        server.route(GROWTH + "TimeList", req -> {
            JSONObject user = store.user(req);
            String classId = req.param("classid");
            String userId = req.param("userid");
            // A child picked in the title list ("SignAllChildren") narrows to that child, a class
            // ("SignAllClass") to that class; "All" is everything the user sees.
            boolean oneStudent = "SignAllChildren".equals(req.param("types")) && !isEmpty(userId);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : store.where(RECORDS, null, null)) {
                if (visible(store, user, r) && (isEmpty(classId) || classId.equals(r.getString("ClassID")))
                        && (!oneStudent || userId.equals(r.getString("UserID")))) {
                    rows.add(viewOf(r, user));
                }
            }
            List<JSONObject> page = HomeSchApi.olderThan(rows, "CreateTime", req.param("time"), req.intParam("PageSize", 10));
            return Reply.ok(Reply.page(page, rows.size()));
        });

        server.route(GROWTH + "GetTagList", req -> {
            store.user(req);
            return Reply.ok(store.table("growthTags"));
        });

        server.route(GROWTH + "GetstuByCla", req -> {
            JSONObject user = store.user(req);
            String classId = req.param("classid");
            JSONObject c = store.find("classes", "ClassID", classId);
            if (c == null) {
                return Reply.fail(1, "班级不存在");
            }
            if (!teaches(user, classId)) {
                return Reply.fail(1, "不是您任教的班级");
            }
            JSONObject school = store.object("school");
            JSONArray list = new JSONArray();
            for (int id : HomeSchApi.studentsOf(store, java.util.Collections.singletonList(classId))) {
                JSONObject s = store.find("users", "id", id);
                JSONObject e = new JSONObject(true);
                e.put("UserStuSerID", id);
                e.put("StuName", s.getString("name"));
                e.put("StuPhoto", s.getString("profilePicture"));
                e.put("SchSerID", school.getString("SchSerID"));
                e.put("SchName", school.getString("SchName"));
                e.put("ClassID", classId);
                e.put("ClassName", c.getString("SubClassName"));
                list.add(e);
            }
            return Reply.ok(list);
        });

        server.route(GROWTH + "Create", req -> {
            JSONObject user = store.user(req);
            String[] ids = parts(req.param("UserID"));
            if (ids.length == 0 || ids[0].trim().isEmpty()) {
                return Reply.fail(1, "请选择发布对象");
            }
            if (isEmpty(req.param("Contents")) && isEmpty(req.param("ImgUrl"))) {
                return Reply.fail(1, "请输入内容或添加图片");
            }
            String[] names = parts(req.param("UserName"));
            String[] photos = parts(req.param("UserPhoto"));
            String[] classIds = parts(req.param("ClassID"));
            String[] classNames = parts(req.param("ClassName"));
            // Every student is checked before anything is stored.
            for (int i = 0; i < ids.length; i++) {
                JSONObject student = store.find("users", "id", ids[i].trim());
                String classId = at(classIds, i);
                if (student == null || !student.getJSONArray("roleIds").contains(3)
                        || !student.getJSONArray("classes").contains(classId)) {
                    return Reply.fail(1, "发布对象不存在");
                }
                boolean mayPublish = HomeSchApi.isTeacher(user) ? teaches(user, classId)
                        : isChildOf(user, student.getIntValue("id"));
                if (!mayPublish) {
                    return Reply.fail(1, "无权为" + student.getString("name") + "发布成长记录");
                }
            }
            JSONObject school = store.object("school");
            JSONArray created = new JSONArray();
            for (int i = 0; i < ids.length; i++) {
                int studentId = Integer.parseInt(ids[i].trim());
                JSONObject student = store.find("users", "id", studentId);
                JSONObject r = new JSONObject(true);
                r.put("SerID", store.newId());
                r.put("TableName", "HomeSch_GrowthRecord");
                r.put("UserType", "3");
                r.put("UserID", String.valueOf(studentId));
                r.put("UserName", at(names, i).isEmpty() ? student.getString("name") : at(names, i));
                r.put("UserPhoto", at(photos, i));
                r.put("ClassID", at(classIds, i));
                r.put("ClassName", at(classNames, i));
                r.put("SchSerID", school.getString("SchSerID"));
                r.put("SchName", school.getString("SchName"));
                r.put("title", "");
                for (String field : new String[]{"Contents", "ImgUrl", "FileType", "ImgWidth", "ImgHeight",
                        "IsShare", "Mobilename", "Tag", "PubUserID", "PubUType"}) {
                    r.put(field, req.param(field) == null ? "" : req.param(field));
                }
                r.put("Status", "0");
                r.put("CreateTime", stamp());
                r.put("praise", new JSONArray());
                r.put("comment", new JSONArray());
                // Who published it, for the delete rule.
                r.put("ByUser", user.getIntValue("id"));
                store.table(RECORDS).add(r);
                created.add(viewOf(r, user));
                for (JSONObject parent : HomeSchApi.parentsOf(store, studentId)) {
                    if (parent.getIntValue("id") != user.getIntValue("id")) {
                        server.im.todo(parent.getIntValue("id"), APP_KEY, r.getString("Contents"));
                    }
                }
            }
            return Reply.ok(created);
        });

        server.route(GROWTH + "PraiseCreate", req -> {
            JSONObject user = store.user(req);
            JSONObject r = store.find(RECORDS, "SerID", req.param("StaticID"));
            if (r == null || !visible(store, user, r)) {
                return Reply.fail(1, "成长记录不存在");
            }
            for (Object o : r.getJSONArray("praise")) {
                if (((JSONObject) o).getIntValue("ByUser") == user.getIntValue("id")) {
                    return Reply.fail(1, "您已经赞过了");
                }
            }
            JSONObject p = new JSONObject(true);
            p.put("SerID", store.newId());
            p.put("StaticID", r.getIntValue("SerID"));
            p.put("UserID", actingId(store, user, req.param("UserID"), r));
            p.put("UserName", user.getString("name"));
            p.put("UserType", role(user));
            p.put("SendUserID", req.param("SendUserID"));
            p.put("SchSerID", r.getString("SchSerID"));
            p.put("ClassID", r.getString("ClassID"));
            p.put("CreateTime", HomeSchApi.now());
            p.put("ByUser", user.getIntValue("id"));
            r.getJSONArray("praise").add(p);
            JSONArray reply = new JSONArray();
            reply.add(p);
            return Reply.ok(reply);
        });

        server.route(GROWTH + "CommentCreate", req -> {
            JSONObject user = store.user(req);
            JSONObject r = store.find(RECORDS, "SerID", req.param("StaticID"));
            if (r == null || !visible(store, user, r)) {
                return Reply.fail(1, "成长记录不存在");
            }
            if (isEmpty(req.param("Contents"))) {
                return Reply.fail(1, "评论内容不能为空");
            }
            int parentId = req.intParam("ParentID", 0);
            if (parentId != 0 && commentOf(r, parentId) == null) {
                return Reply.fail(1, "回复的评论已删除");
            }
            JSONObject c = new JSONObject(true);
            c.put("SerID", store.newId());
            c.put("StaticID", r.getIntValue("SerID"));
            c.put("ParentID", parentId);
            c.put("TypeID", req.param("TypeID"));
            c.put("Status", "0");
            c.put("UserID", actingId(store, user, req.param("UserID"), r));
            c.put("UserName", user.getString("name"));
            c.put("UserType", role(user));
            c.put("SendUserID", req.param("SendUserID"));
            c.put("SendUserName", req.param("SendUserName"));
            c.put("SendUserType", req.param("SendUserType"));
            c.put("SchSerID", r.getString("SchSerID"));
            c.put("ClassID", r.getString("ClassID"));
            c.put("TableName", r.getString("TableName"));
            c.put("Contents", req.param("Contents"));
            c.put("CreateTime", HomeSchApi.now());
            c.put("ByUser", user.getIntValue("id"));
            r.getJSONArray("comment").add(HomeSchApi.asRead(c));
            JSONArray reply = new JSONArray();
            reply.add(c);
            return Reply.ok(reply);
        });

        server.route(GROWTH + "CommentDelete", req -> {
            JSONObject user = store.user(req);
            int serid = ((JSONObject) req.json()).getIntValue("serid");
            for (JSONObject r : store.where(RECORDS, null, null)) {
                JSONObject c = commentOf(r, serid);
                if (c == null) {
                    continue;
                }
                if (c.getIntValue("ByUser") != user.getIntValue("id")) {
                    return Reply.fail(1, "只能删除自己的评论");
                }
                // The comment goes with the replies under it.
                List<Integer> gone = new ArrayList<>();
                gone.add(serid);
                for (int i = 0; i < gone.size(); i++) {
                    for (Object o : r.getJSONArray("comment")) {
                        JSONObject reply = (JSONObject) o;
                        if (reply.getIntValue("ParentID") == gone.get(i)) {
                            gone.add(reply.getIntValue("SerID"));
                        }
                    }
                }
                r.getJSONArray("comment").removeIf(o -> gone.contains(((JSONObject) o).getIntValue("SerID")));
                JSONArray ids = new JSONArray();
                for (int id : gone) {
                    ids.add(String.valueOf(id));
                }
                return Reply.ok(ids);
            }
            return Reply.fail(1, "评论不存在");
        });

        server.route(GROWTH + "Delete", req -> {
            JSONObject user = store.user(req);
            String serid = ((JSONObject) req.json()).getString("serid");
            JSONObject r = store.find(RECORDS, "SerID", serid);
            if (r == null) {
                return Reply.fail(1, "成长记录不存在");
            }
            // A teacher's record is its publisher's; any other is also the student's parents'.
            boolean mine = r.getIntValue("ByUser") == user.getIntValue("id")
                    || !"1".equals(r.getString("PubUType")) && isChildOf(user, r.getIntValue("UserID"));
            if (!mine) {
                return Reply.fail(1, "只能删除自己发布的成长记录");
            }
            store.table(RECORDS).remove(r);
            return Reply.ok(serid);
        });

        server.route(GROWTH + "GetClaStuList", req -> {
            JSONObject user = store.user(req);
            JSONObject school = store.object("school");
            JSONArray boards = new JSONArray();
            for (Object o : HomeSchApi.teacherClasses(store, user)) {
                String classId = ((JSONObject) o).getString("ClassID");
                List<JSONObject> inClass = store.where(RECORDS, "ClassID", classId);
                List<JSONObject> ranks = new ArrayList<>();
                for (int id : HomeSchApi.studentsOf(store, java.util.Collections.singletonList(classId))) {
                    JSONObject s = store.find("users", "id", id);
                    int count = 0;
                    for (JSONObject r : inClass) {
                        count += r.getIntValue("UserID") == id ? 1 : 0;
                    }
                    JSONObject rank = new JSONObject(true);
                    rank.put("UserID", String.valueOf(id));
                    rank.put("UserName", s.getString("name"));
                    rank.put("UserPhoto", s.getString("profilePicture"));
                    rank.put("StuNum", count);
                    ranks.add(rank);
                }
                ranks.sort((a, b) -> b.getIntValue("StuNum") - a.getIntValue("StuNum"));
                JSONObject board = new JSONObject(true);
                board.put("SchSerID", school.getString("SchSerID"));
                board.put("ClassID", classId);
                board.put("ClassName", ((JSONObject) o).getString("ClassName"));
                board.put("Num", inClass.size());
                board.put("stuRank", ranks);
                boards.add(board);
            }
            return Reply.ok(boards);
        });

        // A teacher reminds a student's parents to record the student's growth.
        server.route(HomeSchApi.API + "Common/ExternalCom/RemindCreat", req -> {
            JSONObject user = store.user(req);
            String classId = req.param("ClassID");
            JSONObject student = store.find("users", "id", req.param("SendUserID"));
            if (!teaches(user, classId) || student == null || student.getJSONArray("classes") == null
                    || !student.getJSONArray("classes").contains(classId)) {
                return Reply.fail(1, "不是您班级的学生");
            }
            JSONObject remind = new JSONObject(true);
            remind.put("SerID", store.newId());
            remind.put("UserID", String.valueOf(user.getIntValue("id")));
            remind.put("SendUserID", req.param("SendUserID"));
            remind.put("SendUserName", req.param("SendUserName"));
            remind.put("ClassID", classId);
            remind.put("SchSerID", req.param("SchSerID"));
            remind.put("CreateTime", HomeSchApi.now());
            store.table("growthReminds").add(remind);
            for (JSONObject parent : HomeSchApi.parentsOf(store, student.getIntValue("id"))) {
                server.im.todo(parent.getIntValue("id"), APP_KEY);
            }
            return Reply.ok("1");
        });
    }

    /**
     * Now with milliseconds ("yyyy-MM-dd HH:mm:ss.SSS", which the app's dates read), later than
     * any time given before: the list's time cursor then never passes over records of one moment,
     * such as those of one publish for several students.
     */
    private static synchronized String stamp() {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new java.util.Date(lastStamp));
    }

    private static long lastStamp;


    /** A teacher sees the records of the classes taught, a parent those of the children. */
    private static boolean visible(Store store, JSONObject user, JSONObject record) {
        return HomeSchApi.isTeacher(user) ? teaches(user, record.getString("ClassID"))
                : isChildOf(user, record.getIntValue("UserID"));
    }

    /** The record as the user sees it: IsPraise tells whether the user praised it. */
    private static JSONObject viewOf(JSONObject record, JSONObject user) {
        JSONObject view = new JSONObject(true);
        view.putAll(record);
        boolean praised = false;
        for (Object o : record.getJSONArray("praise")) {
            praised |= ((JSONObject) o).getIntValue("ByUser") == user.getIntValue("id");
        }
        view.put("IsPraise", praised ? "1" : "0");
        return view;
    }

    /**
     * The id a praise or comment is written under: the one the app sent (the teacher, or the child
     * a parent picked), else the teacher, or the parent's child the record is about.
     */
    private static String actingId(Store store, JSONObject user, String posted, JSONObject record) {
        if (!isEmpty(posted)) {
            return posted;
        }
        if (!HomeSchApi.isTeacher(user) && isChildOf(user, record.getIntValue("UserID"))) {
            return record.getString("UserID");
        }
        return String.valueOf(user.getIntValue("id"));
    }

    private static JSONObject commentOf(JSONObject record, int serid) {
        for (Object o : record.getJSONArray("comment")) {
            if (((JSONObject) o).getIntValue("SerID") == serid) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static boolean teaches(JSONObject user, String classId) {
        return HomeSchApi.isTeacher(user) && user.getJSONArray("classes").contains(classId);
    }

    private static boolean isChildOf(JSONObject user, int studentId) {
        JSONArray children = user.getJSONArray("children");
        return children != null && children.contains(studentId);
    }

    private static String role(JSONObject user) {
        return String.valueOf(user.getJSONArray("roleIds").getIntValue(0));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The comma-joined values the app sends for several students, one per student. */
    private static String[] parts(String joined) {
        return joined == null ? new String[0] : joined.split(",", -1);
    }

    private static String at(String[] values, int i) {
        return i < values.length ? values[i].trim() : "";
    }
}
