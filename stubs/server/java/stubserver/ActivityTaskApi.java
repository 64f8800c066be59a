/*
 * Stand-in school server: class activities (MTypes "1", module app11) and tasks ("2", app12).
 * Table "activityTasks": one record per class an item is published to (the app's
 * ActivityTaskListBean.ResultBean fields, MTypes, and "readers", the user ids that opened it).
 * Table "activityReplies": the take-part replies (ActivityTaskReplyListBean.ResultBean fields,
 * MesID = the item's SerID, Reading 1 once a teacher of the class marked it, praise, comment).
 * Identities: a teacher acts as himself, a parent as his children (the class and student picker).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ActivityTaskApi {
    private static final String API = HomeSchApi.API + "HSch_TaskActivity/";
    private static final String ITEMS = "activityTasks";
    private static final String REPLIES = "activityReplies";

    static void register(SchoolServer server) {
        Store store = server.store;

        server.route(API + "HomeSch_TaskActivity/Create", req -> {
            JSONObject user = store.user(req);
            String[] classes = split(req.param("ClassID"));
            String text = nz(req.param("Contents"));
            String images = nz(req.param("ImgUrl"));
            String mtypes = req.param("MTypes");
            if (!"1".equals(mtypes) && !"2".equals(mtypes)) {
                return Reply.fail(1701, "未知的模块类型");
            }
            if (classes.length == 0) {
                return Reply.fail(1702, "请选择发布对象");
            }
            if (text.isEmpty() && images.isEmpty()) {
                return Reply.fail(1703, "内容不能为空");
            }
            List<String> mine = ids(HomeSchApi.teacherClasses(store, user), "ClassID");
            JSONArray created = new JSONArray();
            for (String classId : classes) {
                if (!mine.contains(classId)) {
                    return Reply.fail(1704, "只能发布到自己任教的班级");
                }
            }
            String endTime = nz(req.param("EndTime"));
            for (String classId : classes) {
                JSONObject item = new JSONObject(true);
                item.put("SerID", store.newId());
                item.put("UserID", user.getString("id"));
                item.put("UserName", user.getString("name"));
                item.put("UserPhoto", user.getString("profilePicture"));
                item.put("UserType", "1");
                item.put("SchSerID", store.object("school").getString("SchSerID"));
                item.put("SchName", store.object("school").getString("SchName"));
                item.put("ClassID", classId);
                item.put("ClassName", store.find("classes", "ClassID", classId).getString("SubClassName"));
                item.put("Contents", text);
                item.put("CreateTime", HomeSchApi.now());
                item.put("ImgUrl", images);
                item.put("ImgWidth", nz(req.param("ImgWidth")));
                item.put("ImgHeight", nz(req.param("ImgHeight")));
                item.put("EndTime", endTime.length() == 16 ? endTime + ":00" : endTime);
                item.put("IsShow", "1".equals(req.param("IsShow")) ? "1" : "0");
                item.put("IsSend", "1".equals(req.param("IsSend")) ? "1" : "0");
                item.put("MTypes", mtypes);
                item.put("readers", new JSONArray());
                store.table(ITEMS).add(item);
                created.add(view(item, HomeSchApi.identities(user)));
                for (int student : HomeSchApi.studentsOf(store, Collections.singletonList(classId))) {
                    server.im.todo(student, "app1" + mtypes, text);
                    for (JSONObject parent : HomeSchApi.parentsOf(store, student)) {
                        server.im.todo(parent.getIntValue("id"), "app1" + mtypes, text);
                    }
                }
            }
            return Reply.ok(created);
        });

        server.route(API + "HomeSch_TaskActivity/List", req -> {
            JSONObject user = store.user(req);
            String classId = nz(req.param("classid"));
            String keyword = nz(req.param("KeyWord"));
            List<String> classes = classId.isEmpty() ? classesOf(store, user) : Collections.singletonList(classId);
            Set<String> readers = nz(req.param("userid")).isEmpty() ? HomeSchApi.identities(user)
                    : Collections.singleton(req.param("userid"));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject item : store.where(ITEMS, "MTypes", req.param("MTypes"))) {
                if (classes.contains(item.getString("ClassID")) && item.getString("Contents").contains(keyword)) {
                    found.add(view(item, readers));
                }
            }
            found.sort(Comparator.comparing((JSONObject o) -> o.getString("ReadType"))
                    .thenComparing(ActivityTaskApi::newestFirst));
            return Reply.ok(Reply.page(page(found, req), found.size()));
        });

        server.route(API + "HomeSch_TaskActivity/AddRead", req -> {
            JSONObject user = store.user(req);
            JSONObject item = store.find(ITEMS, "SerID", req.param("serid"));
            if (item == null) {
                return Reply.fail(1705, "该内容已删除");
            }
            Set<String> readers = nz(req.param("userid")).isEmpty() ? HomeSchApi.identities(user)
                    : Collections.singleton(req.param("userid"));
            for (String reader : readers) {
                if (!item.getJSONArray("readers").contains(reader)) {
                    item.getJSONArray("readers").add(reader);
                }
            }
            return Reply.ok(Collections.singletonList(view(item, readers)));
        });

        server.route(API + "HomeSch_TaskActivity/Delete", req -> {
            JSONObject user = store.user(req);
            JSONObject body = (JSONObject) req.json();
            JSONObject item = store.find(ITEMS, "SerID", body.getString("serid"));
            if (item == null) {
                return Reply.fail(1705, "该内容已删除");
            }
            if (!user.getString("id").equals(item.getString("UserID"))) {
                return Reply.fail(1706, "只能删除自己发布的内容");
            }
            store.table(ITEMS).remove(item);
            store.table(REPLIES).removeAll(store.where(REPLIES, "MesID", item.getString("SerID")));
            return Reply.ok("");
        });

        server.route(API + "HomeSch_TaskActivity/ConDetails", req -> {
            JSONObject user = store.user(req);
            JSONObject item = store.find(ITEMS, "SerID", req.param("SerID"));
            if (item == null) {
                return Reply.fail(1705, "该内容已删除");
            }
            return Reply.ok(Collections.singletonList(view(item, HomeSchApi.identities(user))));
        });

        server.route(API + "HomeSch_TaskActivity/ActCommentPower", req -> {
            JSONObject user = store.user(req);
            JSONObject item = store.find(ITEMS, "SerID", req.param("serid"));
            return Reply.ok(item != null && mayTakePart(store, user, item, req.param("userid")) ? "1" : "0");
        });

        server.route(API + "HomeSch_TActComReady/GetAuthority", req ->
                Reply.ok(teaches(store, store.user(req), req.param("classid")) ? "1" : "0"));

        server.route(API + "HomeSch_TActComReady/Create", req -> {
            JSONObject user = store.user(req);
            JSONObject reply = store.find(REPLIES, "SerID", req.param("SerID"));
            if (reply == null) {
                return Reply.fail(1707, "该回复已删除");
            }
            if (!teaches(store, user, reply.getString("ClassID"))) {
                return Reply.fail(1708, "没有查看权限");
            }
            reply.put("Reading", 1);
            return Reply.ok("");
        });

        server.route(API + "HomeSch_TActComment/TActCommentList", req -> {
            JSONObject user = store.user(req);
            JSONObject item = store.find(ITEMS, "SerID", req.param("SerID"));
            if (item == null) {
                return Reply.fail(1705, "该内容已删除");
            }
            // Replies are seen by all only when the publisher made them so (IsShow); otherwise a
            // student's family sees its own, the class's teachers see all.
            boolean all = "1".equals(item.getString("IsShow")) || teaches(store, user, item.getString("ClassID"));
            Set<String> mine = HomeSchApi.identities(user);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject reply : store.where(REPLIES, "MesID", item.getString("SerID"))) {
                if (all || mine.contains(reply.getString("UserID"))) {
                    found.add(reply);
                }
            }
            Comparator<JSONObject> order = ActivityTaskApi::newestFirst;
            if ("1".equals(req.param("Orders"))) {
                order = Comparator.comparing((JSONObject o) -> o.getIntValue("Reading")).thenComparing(order);
            }
            found.sort(order);
            return Reply.ok(Reply.page(page(found, req), found.size()));
        });

        server.route(API + "HomeSch_TActComment/TActCommentCreate", req -> {
            JSONObject user = store.user(req);
            JSONObject item = store.find(ITEMS, "SerID", req.param("MesID"));
            if (item == null) {
                return Reply.fail(1705, "该内容已删除");
            }
            String userId = nz(req.param("UserID"));
            if (!mayTakePart(store, user, item, userId)) {
                return Reply.fail(1709, ended(item) ? "已经截止了" : "没有参与权限");
            }
            if (nz(req.param("Contents")).isEmpty() && nz(req.param("ImgUrl")).isEmpty()) {
                return Reply.fail(1703, "内容不能为空");
            }
            JSONObject author = store.find("users", "id", userId);
            JSONObject reply = new JSONObject(true);
            reply.put("SerID", store.newId());
            reply.put("MesID", item.getIntValue("SerID"));
            reply.put("Reading", 0);
            reply.put("UserID", userId);
            reply.put("UserName", nz(req.param("UserName")).isEmpty() ? author.getString("name") : req.param("UserName"));
            reply.put("UserType", nz(req.param("UserType")));
            reply.put("UserPhoto", author.getString("profilePicture"));
            reply.put("SendUserID", item.getString("UserID"));
            reply.put("Contents", nz(req.param("Contents")));
            reply.put("CreateTime", HomeSchApi.now());
            reply.put("ClassID", item.getString("ClassID"));
            reply.put("SchSerID", item.getString("SchSerID"));
            reply.put("ImgUrl", nz(req.param("ImgUrl")));
            reply.put("FileType", nz(req.param("FileType")));
            reply.put("FileTimes", req.intParam("FileTimes", 0));
            reply.put("MTypes", item.getString("MTypes"));
            reply.put("praise", new JSONArray());
            reply.put("comment", new JSONArray());
            store.table(REPLIES).add(reply);
            return Reply.ok(Collections.singletonList(reply));
        });

        server.route(API + "HomeSch_TActComment/TActCommentDel", req -> {
            JSONObject user = store.user(req);
            JSONObject reply = store.find(REPLIES, "SerID", ((JSONObject) req.json()).getString("serid"));
            if (reply == null) {
                return Reply.fail(1707, "该回复已删除");
            }
            if (!HomeSchApi.identities(user).contains(reply.getString("UserID"))) {
                return Reply.fail(1706, "只能删除自己发布的内容");
            }
            store.table(REPLIES).remove(reply);
            return Reply.ok("");
        });

        server.route(API + "HomeSch_TActComment/PraiseCreate", req -> {
            store.user(req);
            JSONObject reply = store.find(REPLIES, "SerID", req.param("StaticID"));
            if (reply == null) {
                return Reply.fail(1707, "该回复已删除");
            }
            String userId = nz(req.param("UserID"));
            for (Object p : reply.getJSONArray("praise")) {
                if (userId.equals(((JSONObject) p).getString("UserID"))) {
                    return Reply.fail(1710, "已经赞过了");
                }
            }
            JSONObject praise = person(store, userId);
            praise.put("SerID", store.newId());
            praise.put("StaticID", reply.getIntValue("SerID"));
            praise.put("SendUserID", reply.getString("UserID"));
            praise.put("SchSerID", reply.getString("SchSerID"));
            praise.put("ClassID", reply.getString("ClassID"));
            praise.put("CreateTime", HomeSchApi.now());
            reply.getJSONArray("praise").add(praise);
            return Reply.ok(Collections.singletonList(praise));
        });

        server.route(API + "HomeSch_TActComment/CommentCreate", req -> {
            store.user(req);
            JSONObject reply = store.find(REPLIES, "SerID", req.param("StaticID"));
            if (reply == null) {
                return Reply.fail(1707, "该回复已删除");
            }
            if (nz(req.param("Contents")).isEmpty()) {
                return Reply.fail(1703, "内容不能为空");
            }
            JSONObject comment = person(store, nz(req.param("UserID")));
            comment.put("SerID", store.newId());
            comment.put("StaticID", reply.getIntValue("SerID"));
            comment.put("SendUserID", nz(req.param("SendUserID")));
            comment.put("SendUserName", nz(req.param("SendUserName")));
            comment.put("SendUserType", nz(req.param("SendUserType")));
            comment.put("Contents", req.param("Contents"));
            comment.put("ParentID", req.intParam("ParentID", 0));
            comment.put("TypeID", nz(req.param("TypeID")));
            comment.put("SchSerID", reply.getString("SchSerID"));
            comment.put("ClassID", reply.getString("ClassID"));
            comment.put("CreateTime", HomeSchApi.now());
            reply.getJSONArray("comment").add(HomeSchApi.asRead(comment));
            return Reply.ok(Collections.singletonList(comment));
        });

        server.route(API + "HomeSch_TActComment/CommentDelete", req -> {
            JSONObject user = store.user(req);
            String serid = ((JSONObject) req.json()).getString("serid");
            for (JSONObject reply : store.where(REPLIES, null, null)) {
                JSONArray comments = reply.getJSONArray("comment");
                for (Object o : comments) {
                    JSONObject comment = (JSONObject) o;
                    if (comment.getString("SerID").equals(serid)) {
                        if (!HomeSchApi.identities(user).contains(comment.getString("UserID"))) {
                            return Reply.fail(1706, "只能删除自己的评论");
                        }
                        // The comment goes with the answers to it.
                        List<String> removed = new ArrayList<>();
                        comments.removeIf(c -> {
                            JSONObject e = (JSONObject) c;
                            boolean gone = e == comment || serid.equals(e.getString("ParentID"));
                            if (gone) {
                                removed.add(e.getString("SerID"));
                            }
                            return gone;
                        });
                        return Reply.ok(removed);
                    }
                }
            }
            return Reply.fail(1711, "该评论已删除");
        });

        server.route(API + "HomeSch_TActComStats/GetActStats", req -> stats(store, req, req.intParam("DayType", 1)));
        server.route(API + "HomeSch_TActComStats/GetTaskStats", req -> stats(store, req, 1));
    }

    /**
     * This module's entries of the user's parent home feed (ExternalCom/TimeMessageList, the
     * app's HomePageListBean): the activities ("7") and tasks ("8") of his classes.
     */
    public static List<JSONObject> feedItems(Store store, JSONObject user) {
        List<String> classes = classesOf(store, user);
        List<JSONObject> entries = new ArrayList<>();
        for (JSONObject item : store.where(ITEMS, null, null)) {
            if (classes.contains(item.getString("ClassID"))) {
                JSONObject e = new JSONObject(true);
                e.put("serid", item.getIntValue("SerID"));
                e.put("classid", item.getString("ClassID"));
                e.put("userid", item.getString("UserID"));
                e.put("schserid", item.getString("SchSerID"));
                for (String field : new String[]{"UserType", "ClassName", "SchName", "UserPhoto", "UserName",
                        "CreateTime", "Contents", "ImgUrl", "ImgWidth", "ImgHeight"}) {
                    e.put(field, item.getString(field));
                }
                e.put("title", "");
                e.put("TableName", "1".equals(item.getString("MTypes")) ? "7" : "8");
                e.put("FileType", "1");
                e.put("ReadType", view(item, HomeSchApi.identities(user)).getString("ReadType"));
                entries.add(e);
            }
        }
        return entries;
    }

    /**
     * Participation of the item's class: DayType 2 counts the replies of one day ("date"), 3 gives
     * the number of replies as the part-in count; the others count the students who replied.
     */
    private static Reply stats(Store store, Request req, int dayType) {
        store.user(req);
        JSONObject item = store.find(ITEMS, "SerID", req.param("serid"));
        if (item == null) {
            return Reply.fail(1705, "该内容已删除");
        }
        String day = dayType == 2 ? nz(req.param("date")) : "";
        List<JSONObject> replies = store.where(REPLIES, "MesID", item.getString("SerID"));
        JSONArray children = new JSONArray();
        int partIn = 0;
        int times = 0;
        for (int id : HomeSchApi.studentsOf(store, Collections.singletonList(item.getString("ClassID")))) {
            JSONObject student = store.find("users", "id", id);
            Set<String> days = new LinkedHashSet<>();
            int num = 0;
            for (JSONObject r : replies) {
                if (r.getString("UserID").equals(String.valueOf(id)) && r.getString("CreateTime").startsWith(day)) {
                    num++;
                    days.add(r.getString("CreateTime").substring(0, 10));
                }
            }
            partIn += num > 0 ? 1 : 0;
            times += num;
            JSONObject child = new JSONObject(true);
            child.put("UserID", id);
            child.put("UserName", student.getString("name"));
            child.put("UserPhoto", student.getString("profilePicture"));
            child.put("Day", days.size());
            child.put("Num", num);
            children.add(child);
        }
        LocalDate today = LocalDate.now();
        LocalDate start = LocalDate.parse(item.getString("CreateTime").substring(0, 10));
        String endTime = item.getString("EndTime");
        LocalDate end = endTime.isEmpty() ? today : LocalDate.parse(endTime.substring(0, 10));
        JSONObject bean = new JSONObject(true);
        bean.put("stuNum", children.size());
        bean.put("stuPartin", dayType == 3 ? times : partIn);
        bean.put("stuNoPartin", children.size() - partIn);
        bean.put("Rate", children.isEmpty() ? "0" : String.valueOf((double) partIn / children.size()));
        bean.put("ExDay", Math.max(0, ChronoUnit.DAYS.between(start, today.isBefore(end) ? today : end)));
        bean.put("RemainDay", Math.max(0, ChronoUnit.DAYS.between(today, end)));
        bean.put("StartTime", item.getString("CreateTime"));
        bean.put("EndTime", endTime);
        bean.put("child", children);
        return Reply.ok(Collections.singletonList(bean));
    }

    /** The item as the app reads it, read ("1") when one of the readers opened or published it. */
    private static JSONObject view(JSONObject item, Set<String> readers) {
        JSONObject v = new JSONObject(true);
        v.putAll(item);
        v.remove("readers");
        boolean read = readers.contains(item.getString("UserID"));
        for (String reader : readers) {
            read |= item.getJSONArray("readers").contains(reader);
        }
        v.put("ReadType", read ? "1" : "0");
        return v;
    }

    /** A student of the item's class, acted for by himself or his parent, before the end time. */
    private static boolean mayTakePart(Store store, JSONObject user, JSONObject item, String userId) {
        return HomeSchApi.identities(user).contains(userId) && !ended(item)
                && HomeSchApi.studentsOf(store, Collections.singletonList(item.getString("ClassID"))).contains(Integer.valueOf(userId));
    }

    private static boolean ended(JSONObject item) {
        String end = item.getString("EndTime");
        return !end.isEmpty() && end.compareTo(HomeSchApi.now()) < 0;
    }

    private static boolean teaches(Store store, JSONObject user, String classId) {
        return ids(HomeSchApi.teacherClasses(store, user), "ClassID").contains(classId);
    }

    /** The classes the user teaches or his children attend. */
    private static List<String> classesOf(Store store, JSONObject user) {
        List<String> classes = ids(HomeSchApi.teacherClasses(store, user), "ClassID");
        classes.addAll(ids(HomeSchApi.children(store, user), "ClassID"));
        return classes;
    }

    private static List<String> ids(JSONArray entries, String field) {
        List<String> ids = new ArrayList<>();
        for (Object o : entries) {
            ids.add(((JSONObject) o).getString(field));
        }
        return ids;
    }

    /** Who likes or comments: id, name and user type (1 teacher, 3 student, 4 parent). */
    private static JSONObject person(Store store, String userId) {
        JSONObject u = store.find("users", "id", userId);
        JSONObject p = new JSONObject(true);
        p.put("UserID", userId);
        p.put("UserName", u == null ? "" : u.getString("name"));
        p.put("UserType", u == null ? "" : String.valueOf(u.getJSONArray("roleIds").get(0)));
        return p;
    }

    private static int newestFirst(JSONObject a, JSONObject b) {
        int byTime = b.getString("CreateTime").compareTo(a.getString("CreateTime"));
        return byTime != 0 ? byTime : b.getIntValue("SerID") - a.getIntValue("SerID");
    }

    /** PageIndex counts from 0. */
    private static List<JSONObject> page(List<JSONObject> all, Request req) {
        int size = req.intParam("PageSize", 10);
        int from = Math.min(all.size(), req.intParam("PageIndex", 0) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static String[] split(String joined) {
        return joined == null || joined.isEmpty() ? new String[0] : joined.split(",");
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
