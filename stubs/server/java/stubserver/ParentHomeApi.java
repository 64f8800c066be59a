/*
 * Stand-in school server: the parent home feed. ExternalCom/TimeMessageList pages, by
 * a time cursor, what the other modules store for the signed-in user: the homework, class
 * notices, class circle posts and school notices of his and his children's classes, the
 * activities and tasks (ActivityTaskApi.feedItems) and, for a user with the family education
 * module (a parentHomeApp module of his roles), its articles ("WebFam", seeded in
 * parenthome.json). Each entry carries the TableName whose read, praise and comment endpoints the
 * app calls: those stay in the modules' own API classes.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class ParentHomeApi {
    static void register(SchoolServer server) throws java.io.IOException {
        Store store = server.store;
        store.seed("parenthome.json");

        server.route(HomeSchApi.API + "Common/ExternalCom/TimeMessageList", req -> {
            JSONObject user = store.user(req);
            List<JSONObject> feed = feed(store, user);
            List<JSONObject> page = HomeSchApi.olderThan(feed, "CreateTime", req.param("time"), req.intParam("PageSize", 10));
            return Reply.ok(Reply.page(page, feed.size()));
        });
    }

    /** Every entry of the user's feed, in the app's HomePageListBean.ResultBean form. */
    static List<JSONObject> feed(Store store, JSONObject user) {
        Set<String> ids = HomeSchApi.identities(user);
        Set<String> family = new LinkedHashSet<>(ids);
        for (JSONObject parent : HomeSchApi.parentsOf(store, user.getIntValue("id"))) {
            family.add(parent.getString("id"));
        }
        Set<String> classes = classesOf(store, ids);
        List<JSONObject> feed = new ArrayList<>();
        for (JSONObject r : store.where("homework", null, null)) {
            if (classes.contains(r.getString("ClassID"))) {
                JSONObject e = entry(store, r, "HomeSch_Task", r.getString("CreateTime"), read(r, "Readers", family));
                e.put("title", r.getString("Title"));
                e.put("Subject", r.getString("Subject"));
                feed.add(e);
            }
        }
        for (JSONObject r : store.where("classNotices", null, null)) {
            if (classes.contains(r.getString("ClassID"))) {
                JSONObject e = entry(store, r, "HomeSch_ClassNotice", r.getString("CreateTime"), read(r, "Reads", family));
                e.put("title", r.getString("Title"));
                feed.add(e);
            }
        }
        for (JSONObject r : store.where(ClassCircleApi.TABLE, null, null)) {
            if (classes.contains(r.getString("ClassID"))) {
                JSONObject e = entry(store, r, ClassCircleApi.TABLE, r.getString("CreateTime"), "1");
                e.put("Praise", list(r, "praise"));
                e.put("Comment", list(r, "comment"));
                feed.add(e);
            }
        }
        for (JSONObject r : store.where("schNotices", "MTypes", "1")) {
            if (ids.contains(r.getString("UserID")) || inSentGrade(store, r, classes)) {
                JSONObject e = entry(store, r, "9", r.getString("Createtime"), read(r, "Readers", family));
                e.put("ClassName", r.getString("SchName"));
                e.put("title", r.getString("Title"));
                e.put("Links", r.getString("Links"));
                feed.add(e);
            }
        }
        feed.addAll(ActivityTaskApi.feedItems(store, user));
        if (hasFamilyModule(store, user)) {
            for (JSONObject r : store.where("familyArticles", null, null)) {
                JSONObject e = entry(store, r, "WebFam", r.getString("CreateTime"), "0");
                e.put("title", r.getString("Title"));
                feed.add(e);
            }
        }
        return feed;
    }

    /** The fields every entry shares, from a record holding them under the modules' usual names. */
    private static JSONObject entry(Store store, JSONObject r, String table, String time, String readType) {
        JSONObject publisher = store.find("users", "id", r.getString("UserID"));
        JSONObject e = new JSONObject(true);
        e.put("serid", r.getIntValue("SerID"));
        e.put("classid", nz(r.getString("ClassID")));
        e.put("userid", nz(r.getString("UserID")));
        e.put("schserid", nz(r.getString("SchSerID")));
        e.put("UserType", r.containsKey("UserType") ? r.getString("UserType") : publisher == null ? "" : typeOf(publisher));
        e.put("ClassName", nz(r.getString("ClassName")));
        e.put("SchName", r.containsKey("SchName") ? r.getString("SchName") : store.object("school").getString("SchName"));
        e.put("UserPhoto", r.containsKey("UserPhoto") || publisher == null ? nz(r.getString("UserPhoto")) : publisher.getString("profilePicture"));
        e.put("UserName", nz(r.getString("UserName")));
        e.put("CreateTime", time);
        e.put("title", "");
        e.put("Contents", nz(r.getString("Contents")));
        for (String f : new String[]{"ImgUrl", "ImgWidth", "ImgHeight"}) {
            e.put(f, nz(r.getString(f)));
        }
        e.put("TableName", table);
        e.put("FileType", r.containsKey("FileType") && !r.getString("FileType").isEmpty() ? r.getString("FileType") : "1");
        e.put("ReadType", readType);
        return e;
    }

    /** "1" when the publisher or a reader is one of the family (the user, his children, his parents). */
    private static String read(JSONObject r, String readersField, Set<String> family) {
        boolean read = family.contains(r.getString("UserID"));
        for (Object reader : r.getJSONArray(readersField)) {
            read |= family.contains(String.valueOf(reader));
        }
        return read ? "1" : "0";
    }

    /** Whether a school notice names a grade (or the whole school) holding one of the classes. */
    private static boolean inSentGrade(Store store, JSONObject r, Set<String> classes) {
        List<String> to = new ArrayList<>();
        for (String t : nz(r.getString("SendToUser")).split(",")) {
            to.add(t.trim());
        }
        for (JSONObject grade : store.where("grades", null, null)) {
            if (to.contains("all") || to.contains(grade.getString("GradeID"))) {
                for (Object c : grade.getJSONArray("classes")) {
                    if (classes.contains(String.valueOf(c))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Whether one of the user's roles has a module of the parent home (DynaConfig parentHomeApp). */
    private static boolean hasFamilyModule(Store store, JSONObject user) {
        for (Object id : store.table("parentHomeApp")) {
            JSONObject module = store.find("modules", "id", id);
            for (Object role : module == null ? new JSONArray() : module.getJSONArray("roles")) {
                if (user.getJSONArray("roleIds").contains(role)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The classes of the user and his children. */
    private static Set<String> classesOf(Store store, Set<String> ids) {
        Set<String> classes = new LinkedHashSet<>();
        for (String id : ids) {
            JSONArray own = store.find("users", "id", id).getJSONArray("classes");
            if (own != null) {
                classes.addAll(own.toJavaList(String.class));
            }
        }
        return classes;
    }

    /** The identity the app shows after a name: 1 teacher, 3 student, 4 parent. */
    private static String typeOf(JSONObject user) {
        JSONArray roles = user.getJSONArray("roleIds");
        return roles.contains(1) ? "1" : roles.contains(3) ? "3" : "4";
    }

    private static JSONArray list(JSONObject record, String name) {
        JSONArray list = record.getJSONArray(name);
        return list == null ? new JSONArray() : list;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
