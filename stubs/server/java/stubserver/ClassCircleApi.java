/*
 * Stand-in school server: the class circle. Posts live in the table
 * "HomeSch_ClassCircle", each holding its praises ("praise") and comments ("comment"); praise,
 * comment and comment removal find their record in the table the request's TableName names, so
 * the parent home feed's likes reach the same records. The circle header (cover image and
 * signature) is one "circleBg" record per user. A post goes to one class per picked identity, as
 * a teacher or as a parent's child.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class ClassCircleApi {
    static final String TABLE = "HomeSch_ClassCircle";
    private static final String API = HomeSchApi.API + "HSch_Circle/HomeSch_ClassCircle/";

    static void register(SchoolServer server) throws java.io.IOException {
        Store store = server.store;
        store.seed("classcircle.json");

        server.route(API + "TimeList", req -> {
            JSONObject user = store.user(req);
            Set<String> visible = classesOf(store, user);
            String classId = req.param("classid");
            if (classId != null && !classId.isEmpty() && !visible.contains(classId)) {
                return Reply.fail(1301, "没有该班级的权限");
            }
            List<JSONObject> posts = new ArrayList<>();
            for (JSONObject post : store.where(TABLE, null, null)) {
                if (classId == null || classId.isEmpty() ? visible.contains(post.getString("ClassID"))
                        : classId.equals(post.getString("ClassID"))) {
                    posts.add(post);
                }
            }
            List<JSONObject> page = HomeSchApi.olderThan(posts, "CreateTime", req.param("time"), req.intParam("PageSize", 10));
            String viewer = actorId(user, req.param("userid"));
            List<JSONObject> result = new ArrayList<>();
            for (JSONObject post : page) {
                JSONObject shown = (JSONObject) post.clone();
                shown.put("IsPraise", praiseOf(post, viewer) == null ? "0" : "1");
                result.add(shown);
            }
            return Reply.ok(Reply.page(result, posts.size()));
        });

        server.route(API + "Create", req -> {
            JSONObject user = store.user(req);
            String[] ids = req.param("UserID") == null ? new String[0] : req.param("UserID").split(",", -1);
            String[] classes = split(req, "ClassID", ids.length);
            if (ids.length == 0 || ids[0].isEmpty()) {
                return Reply.fail(1302, "请选择发布对象");
            }
            if (empty(req.param("Contents")) && empty(req.param("ImgUrl"))) {
                return Reply.fail(1303, "内容不能为空");
            }
            Set<String> mine = HomeSchApi.identities(user);
            Set<String> visible = classesOf(store, user);
            for (int i = 0; i < ids.length; i++) {
                if (!mine.contains(ids[i]) || !visible.contains(classes[i])) {
                    return Reply.fail(1304, "不能以该身份发布到该班级");
                }
            }
            String[] names = split(req, "UserName", ids.length);
            String[] types = split(req, "UserType", ids.length);
            String[] schools = split(req, "SchSerID", ids.length);
            String[] classNames = split(req, "ClassName", ids.length);
            String[] schNames = split(req, "SchName", ids.length);
            String[] photos = split(req, "UserPhoto", ids.length);
            JSONArray created = new JSONArray();
            for (int i = 0; i < ids.length; i++) {
                JSONObject post = new JSONObject(true);
                post.put("SerID", store.newId());
                post.put("title", "");
                post.put("Contents", value(req, "Contents"));
                post.put("CreateTime", HomeSchApi.now());
                post.put("UserID", ids[i]);
                post.put("UserName", names[i]);
                post.put("UserType", types[i]);
                post.put("SchSerID", schools[i]);
                post.put("ClassID", classes[i]);
                post.put("ClassName", classNames[i]);
                post.put("SchName", schNames[i]);
                post.put("UserPhoto", photos[i].trim());
                post.put("ImgUrl", value(req, "ImgUrl"));
                post.put("FileType", value(req, "FileType"));
                post.put("ImgWidth", value(req, "ImgWidth"));
                post.put("ImgHeight", value(req, "ImgHeight"));
                post.put("Mobilename", value(req, "Mobilename"));
                post.put("Status", "1");
                post.put("IsPraise", "0");
                post.put("TableName", TABLE);
                post.put("praise", new JSONArray());
                post.put("comment", new JSONArray());
                store.table(TABLE).add(post);
                created.add(post);
                for (int member : membersOf(store, classes[i])) {
                    if (member != user.getIntValue("id") && !ids[i].equals(String.valueOf(member))) {
                        server.im.todo(member, "app13", post.getString("Contents"));
                    }
                }
            }
            return Reply.ok(created);
        });

        server.route(API + "Delete", req -> {
            JSONObject user = store.user(req);
            JSONObject body = (JSONObject) req.json();
            JSONObject post = store.find(TABLE, "SerID", body.getString("serid"));
            if (post == null) {
                return Reply.fail(1305, "该动态不存在");
            }
            if (!HomeSchApi.identities(user).contains(post.getString("UserID"))) {
                return Reply.fail(1306, "只能删除自己发布的动态");
            }
            store.table(TABLE).remove(post);
            return Reply.ok(post.getString("SerID"));
        });

        server.route(API + "PraiseCreate", req -> {
            JSONObject user = store.user(req);
            JSONObject post = store.find(table(req.param("TableName")), "SerID", req.param("StaticID"));
            if (post == null) {
                return Reply.fail(1305, "该动态不存在");
            }
            String actor = actorId(user, req.param("UserID"));
            if (actor == null) {
                return Reply.fail(1307, "身份不符");
            }
            if (praiseOf(post, actor) != null) {
                return Reply.fail(1308, "已经赞过了");
            }
            JSONObject who = store.find("users", "id", actor);
            JSONObject praise = new JSONObject(true);
            praise.put("SerID", store.newId());
            praise.put("UserID", actor);
            praise.put("SendUserID", req.param("SendUserID"));
            praise.put("UserName", who.getString("name"));
            praise.put("UserType", typeOf(who));
            praise.put("SchSerID", req.param("SchSerID"));
            praise.put("ClassID", req.param("ClassID"));
            praise.put("CreateTime", HomeSchApi.now());
            praise.put("StaticID", post.getIntValue("SerID"));
            list(post, "praise").add(praise);
            return Reply.ok(new JSONArray(java.util.Collections.singletonList(praise)));
        });

        server.route(API + "CommentCreate", req -> {
            JSONObject user = store.user(req);
            JSONObject post = store.find(table(req.param("TableName")), "SerID", req.param("StaticID"));
            if (post == null) {
                return Reply.fail(1305, "该动态不存在");
            }
            String actor = actorId(user, req.param("UserID"));
            if (actor == null) {
                return Reply.fail(1307, "身份不符");
            }
            if (empty(req.param("Contents"))) {
                return Reply.fail(1309, "评论内容不能为空");
            }
            String parent = value(req, "ParentID").isEmpty() ? "0" : req.param("ParentID");
            if (!"0".equals(parent) && commentOf(post, parent) == null) {
                return Reply.fail(1310, "回复的评论不存在");
            }
            JSONObject who = store.find("users", "id", actor);
            JSONObject comment = new JSONObject(true);
            comment.put("SerID", store.newId());
            comment.put("StaticID", post.getIntValue("SerID"));
            comment.put("UserID", actor);
            comment.put("UserName", who.getString("name"));
            comment.put("UserType", typeOf(who));
            comment.put("SendUserID", req.param("SendUserID"));
            comment.put("SendUserName", req.param("SendUserName"));
            comment.put("SendUserType", req.param("SendUserType"));
            comment.put("Contents", req.param("Contents"));
            comment.put("CreateTime", HomeSchApi.now());
            comment.put("ParentID", Integer.parseInt(parent));
            comment.put("SchSerID", req.param("SchSerID"));
            comment.put("ClassID", req.param("ClassID"));
            comment.put("TypeID", value(req, "TypeID").isEmpty() ? ("0".equals(parent) ? "1" : "2") : req.param("TypeID"));
            list(post, "comment").add(HomeSchApi.asRead(comment));
            return Reply.ok(new JSONArray(java.util.Collections.singletonList(comment)));
        });

        server.route(API + "CircleCommentDel", req -> {
            JSONObject user = store.user(req);
            JSONObject body = (JSONObject) req.json();
            String serid = body.getString("serid");
            for (JSONObject post : store.where(table(body.getString("TableName")), null, null)) {
                JSONObject comment = commentOf(post, serid);
                if (comment == null) {
                    continue;
                }
                if (!HomeSchApi.identities(user).contains(comment.getString("UserID"))) {
                    return Reply.fail(1311, "只能删除自己的评论");
                }
                // The comment goes with the replies to it.
                JSONArray removed = new JSONArray();
                for (Iterator<Object> it = list(post, "comment").iterator(); it.hasNext(); ) {
                    JSONObject c = (JSONObject) it.next();
                    if (serid.equals(c.getString("SerID")) || serid.equals(c.getString("ParentID"))) {
                        removed.add(c.getString("SerID"));
                        it.remove();
                    }
                }
                return Reply.ok(removed);
            }
            return Reply.fail(1312, "该评论不存在");
        });

        server.route(HomeSchApi.API + "Common/ExternalCom/BackgroundImg", req ->
                Reply.ok(header(store, store.user(req), bgOf(store, store.user(req)))));

        server.route(HomeSchApi.API + "Common/ExternalCom/AddBgImg", req -> {
            JSONObject user = store.user(req);
            JSONObject bg = store.find("circleBg", "SerID", req.param("serid"));
            if (bg == null || !user.getString("id").equals(bg.getString("UserID"))) {
                return Reply.fail(1313, "背景记录不存在");
            }
            bg.put("PersonSign", value(req, "PersonSign"));
            bg.put("BackImg", value(req, "BackImg"));
            return Reply.ok(header(store, user, bg));
        });
    }

    /** The record table a praise or comment names; the class circle's when none is named. */
    private static String table(String tableName) {
        return tableName == null || tableName.isEmpty() ? TABLE : tableName;
    }

    /**
     * Who acts: the identity sent, which must be the signed-in user or one of their children;
     * when none is sent (the picker's "all" choice), the user's first picker identity: a parent
     * acts as the first child, as the picker offers them. Null when the identity is not theirs.
     */
    private static String actorId(JSONObject user, String sent) {
        if (sent == null || sent.isEmpty()) {
            JSONArray children = user.getJSONArray("children");
            return children == null || children.isEmpty() || HomeSchApi.isTeacher(user)
                    ? user.getString("id") : children.getString(0);
        }
        return HomeSchApi.identities(user).contains(sent) ? sent : null;
    }

    /** The classes whose circle the user sees: their own and their children's. */
    private static Set<String> classesOf(Store store, JSONObject user) {
        Set<String> classes = new LinkedHashSet<>();
        for (String id : HomeSchApi.identities(user)) {
            JSONArray own = store.find("users", "id", id).getJSONArray("classes");
            if (own != null) {
                classes.addAll(own.toJavaList(String.class));
            }
        }
        return classes;
    }

    /** The teachers and students of a class and the students' parents. */
    private static Set<Integer> membersOf(Store store, String classId) {
        Set<Integer> members = new LinkedHashSet<>();
        for (Object o : store.table("users")) {
            JSONObject u = (JSONObject) o;
            JSONArray classes = u.getJSONArray("classes");
            if (HomeSchApi.isTeacher(u) && classes != null && classes.contains(classId)) {
                members.add(u.getIntValue("id"));
            }
        }
        for (int student : HomeSchApi.studentsOf(store, java.util.Collections.singletonList(classId))) {
            members.add(student);
            for (JSONObject parent : HomeSchApi.parentsOf(store, student)) {
                members.add(parent.getIntValue("id"));
            }
        }
        return members;
    }

    /** The identity letter the app shows after a name: 1 teacher, 3 student, 4 parent. */
    private static String typeOf(JSONObject user) {
        JSONArray roles = user.getJSONArray("roleIds");
        return roles.contains(1) ? "1" : roles.contains(3) ? "3" : "4";
    }

    private static JSONObject praiseOf(JSONObject post, String userId) {
        for (Object o : list(post, "praise")) {
            if (((JSONObject) o).getString("UserID").equals(userId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject commentOf(JSONObject post, String serid) {
        for (Object o : list(post, "comment")) {
            if (((JSONObject) o).getString("SerID").equals(serid)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONArray list(JSONObject record, String name) {
        JSONArray list = record.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            record.put(name, list);
        }
        return list;
    }

    /** The user's circle header record, made on first use. */
    private static JSONObject bgOf(Store store, JSONObject user) {
        synchronized (store) {
            JSONObject bg = store.find("circleBg", "UserID", user.getString("id"));
            if (bg == null) {
                bg = new JSONObject(true);
                bg.put("SerID", store.newId());
                bg.put("UserID", user.getString("id"));
                bg.put("BackImg", "");
                bg.put("PersonSign", "");
                store.table("circleBg").add(bg);
            }
            return bg;
        }
    }

    /** The header as the app reads it (List<CircleBgBean>). */
    private static JSONArray header(Store store, JSONObject user, JSONObject bg) {
        JSONObject shown = new JSONObject(true);
        shown.put("SerID", bg.getIntValue("SerID"));
        shown.put("BackImg", bg.getString("BackImg"));
        shown.put("PersonSign", bg.getString("PersonSign"));
        shown.put("UserName", user.getString("name"));
        shown.put("UserPhoto", user.getString("profilePicture"));
        JSONArray list = new JSONArray();
        list.add(shown);
        return list;
    }

    /** A joined field's values, one per identity ("" where the field runs short). */
    private static String[] split(Request req, String name, int count) {
        String[] values = value(req, name).split(",", -1);
        String[] out = new String[count];
        for (int i = 0; i < count; i++) {
            out[i] = i < values.length ? values[i] : "";
        }
        return out;
    }

    private static String value(Request req, String name) {
        String v = req.param(name);
        return v == null ? "" : v;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
