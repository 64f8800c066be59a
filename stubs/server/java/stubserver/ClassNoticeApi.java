/*
 * Stand-in school server: class notices. A teacher publishes a notice to classes (one
 * record per class, table "classNotices"); the class's families and other teachers see it in the
 * list, each with their own read mark (a family reads for its child, so reads are kept by the
 * student's id); the publisher sees who has not read yet, reminds them and deletes the notice.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ClassNoticeApi {
    private static final String PATH = HomeSchApi.API + "HSch_Notice/HomeSch_ClassNotice/";
    /** The module's app key, for the to-do counts pushed over IM. */
    private static final String APP = "app10";

    static void register(SchoolServer server) throws java.io.IOException {
        Store store = server.store;
        store.seed("classnotice.json");

        server.route(PATH + "ListAPP", req -> {
            JSONObject user = store.user(req);
            String classId = req.param("classid");
            String title = req.param("title");
            String readType = req.param("ReadType");
            List<String> classes = empty(classId) ? classesOf(store, user) : Arrays.asList(classId);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject notice : store.where("classNotices", null, null)) {
                if (!classes.contains(notice.getString("ClassID"))
                        || !empty(title) && !notice.getString("Title").contains(title)) {
                    continue;
                }
                JSONObject row = row(notice, readerOf(store, user, req.param("userid"), notice));
                if (empty(readType) || readType.equals(row.getString("ReadType"))) {
                    found.add(row);
                }
            }
            // Unread first, then the newest.
            found.sort((a, b) -> a.getString("ReadType").equals(b.getString("ReadType"))
                    ? Integer.compare(b.getIntValue("SerID"), a.getIntValue("SerID"))
                    : a.getString("ReadType").compareTo(b.getString("ReadType")));
            int size = req.intParam("PageSize", 10);
            int from = Math.min(found.size(), req.intParam("PageIndex", 0) * size);
            return Reply.ok(Reply.page(found.subList(from, Math.min(found.size(), from + size)), found.size()));
        });

        server.route(PATH + "Create", req -> {
            JSONObject user = store.user(req);
            String[] classIds = req.param("ClassID") == null ? new String[0] : req.param("ClassID").split(",");
            String[] classNames = split(req.param("ClassName"), classIds.length);
            List<String> mine = HomeSchApi.teacherClasses(store, user).stream()
                    .map(e -> ((JSONObject) e).getString("ClassID")).collect(java.util.stream.Collectors.toList());
            if (empty(req.param("ClassID"))) {
                return Reply.fail(1, "请选择发布对象");
            }
            if (empty(req.param("title")) && empty(req.param("Contents")) && empty(req.param("ImgUrl"))) {
                return Reply.fail(1, "通知内容不能为空");
            }
            for (String classId : classIds) {
                if (!mine.contains(classId)) {
                    return Reply.fail(1, "不能向该班级发布通知");
                }
            }
            JSONArray created = new JSONArray();
            for (int i = 0; i < classIds.length; i++) {
                JSONObject notice = new JSONObject(true);
                notice.put("SerID", store.newId());
                notice.put("UserID", user.getString("id"));
                notice.put("UserName", user.getString("name"));
                notice.put("UserPhoto", user.getString("profilePicture"));
                notice.put("SchSerID", store.object("school").getString("SchSerID"));
                notice.put("ClassID", classIds[i]);
                notice.put("ClassName", classNames[i]);
                notice.put("Title", nz(req.param("title")));
                notice.put("Contents", nz(req.param("Contents")));
                notice.put("ImgUrl", nz(req.param("ImgUrl")));
                notice.put("ImgWidth", nz(req.param("ImgWidth")));
                notice.put("ImgHeight", nz(req.param("ImgHeight")));
                notice.put("FileType", nz(req.param("FileType")));
                notice.put("IsSend", "1".equals(req.param("IsSend")) ? "1" : "0");
                notice.put("CreateTime", HomeSchApi.now());
                notice.put("Reads", new JSONArray());
                store.table("classNotices").add(notice);
                created.add(row(notice, user.getString("id")));
                for (JSONObject person : recipients(store, notice)) {
                    server.im.todo(person.getIntValue("id"), APP, notice.getString("Title"));
                    for (JSONObject parent : HomeSchApi.parentsOf(store, person.getIntValue("id"))) {
                        server.im.todo(parent.getIntValue("id"), APP, notice.getString("Title"));
                    }
                }
            }
            return Reply.ok(created);
        });

        server.route(PATH + "AddRead", req -> {
            JSONObject user = store.user(req);
            JSONObject notice = store.find("classNotices", "SerID", req.param("serid"));
            if (notice == null) {
                return Reply.fail(1, "通知不存在或已删除");
            }
            String reader = readerOf(store, user, req.param("userid"), notice);
            if (reader.isEmpty()) {
                return Reply.fail(1, "不是该通知的接收人");
            }
            if (!notice.getJSONArray("Reads").contains(reader)) {
                notice.getJSONArray("Reads").add(reader);
            }
            JSONArray list = new JSONArray();
            list.add(row(notice, reader));
            return Reply.ok(list);
        });

        server.route(PATH + "Details", req -> {
            store.user(req);
            JSONObject notice = store.find("classNotices", "SerID", req.param("serid"));
            if (notice == null || !notice.getString("ClassID").equals(req.param("classid"))) {
                return Reply.fail(1, "通知不存在或已删除");
            }
            JSONArray reads = notice.getJSONArray("Reads");
            JSONArray tea = new JSONArray();
            JSONArray stu = new JSONArray();
            int total = 0;
            for (JSONObject person : recipients(store, notice)) {
                total++;
                if (!reads.contains(person.getString("id"))) {
                    JSONObject p = new JSONObject(true);
                    p.put("UserID", person.getString("id"));
                    p.put("UserName", person.getString("name"));
                    (person.getJSONArray("roleIds").contains(1) ? tea : stu).add(p);
                }
            }
            int unread = tea.size() + stu.size();
            JSONObject details = new JSONObject(true);
            details.put("totals", total);
            details.put("reads", total - unread);
            details.put("unread", unread);
            details.put("percentage", total == 0 ? "0" : String.valueOf((double) (total - unread) / total));
            details.put("ClassName", notice.getString("ClassName"));
            details.put("Tea", tea);
            details.put("Stu", stu);
            JSONArray list = new JSONArray();
            list.add(details);
            return Reply.ok(list);
        });

        server.route(PATH + "RemindCreat", req -> {
            JSONObject user = store.user(req);
            JSONObject notice = store.find("classNotices", "SerID", req.param("MesID"));
            if (notice == null) {
                return Reply.fail(1, "通知不存在或已删除");
            }
            if (!notice.getString("UserID").equals(user.getString("id"))) {
                return Reply.fail(1, "只有发布人可以提醒");
            }
            JSONArray reminded = new JSONArray();
            for (JSONObject person : recipients(store, notice)) {
                if (!notice.getJSONArray("Reads").contains(person.getString("id"))) {
                    reminded.add(person.getString("id"));
                    server.im.todo(person.getIntValue("id"), APP);
                    for (JSONObject parent : HomeSchApi.parentsOf(store, person.getIntValue("id"))) {
                        server.im.todo(parent.getIntValue("id"), APP);
                    }
                }
            }
            if (reminded.isEmpty()) {
                return Reply.fail(1, "已全部阅读，无需提醒");
            }
            JSONObject remind = new JSONObject(true);
            remind.put("MesID", notice.getString("SerID"));
            remind.put("ClassID", notice.getString("ClassID"));
            remind.put("Users", reminded);
            remind.put("CreateTime", HomeSchApi.now());
            store.table("classNoticeReminds").add(remind);
            return Reply.ok("");
        });

        server.route(PATH + "Delete", req -> {
            JSONObject user = store.user(req);
            JSONObject body = (JSONObject) req.json();
            JSONObject notice = store.find("classNotices", "SerID", body.getString("serid"));
            if (notice == null) {
                return Reply.fail(1, "通知不存在或已删除");
            }
            if (!notice.getString("UserID").equals(user.getString("id"))) {
                return Reply.fail(1, "只能删除自己发布的通知");
            }
            store.table("classNotices").remove(notice);
            return Reply.ok("");
        });
    }

    /** The classes whose notices the user sees: a teacher's own, a family's children's, a student's. */
    private static List<String> classesOf(Store store, JSONObject user) {
        List<String> classes = new ArrayList<>();
        JSONArray own = user.getJSONArray("classes");
        if (own != null) {
            classes.addAll(own.toJavaList(String.class));
        }
        for (Object child : HomeSchApi.children(store, user)) {
            classes.add(((JSONObject) child).getString("ClassID"));
        }
        return classes;
    }

    /**
     * Who reads the notice for this user: the id the app names (the teacher or the child picked),
     * else the user, or for a family the child in the notice's class; "" when none is.
     */
    private static String readerOf(Store store, JSONObject user, String userId, JSONObject notice) {
        if (!empty(userId)) {
            return userId;
        }
        JSONArray own = user.getJSONArray("classes");
        if (own != null && own.contains(notice.getString("ClassID"))) {
            return user.getString("id");
        }
        for (Object child : HomeSchApi.children(store, user)) {
            if (notice.getString("ClassID").equals(((JSONObject) child).getString("ClassID"))) {
                return ((JSONObject) child).getString("UserID");
            }
        }
        return "";
    }

    /** Those a notice goes to: the class's students and its teachers but the publisher. */
    private static List<JSONObject> recipients(Store store, JSONObject notice) {
        List<JSONObject> people = new ArrayList<>();
        for (Object o : store.table("users")) {
            JSONObject u = (JSONObject) o;
            JSONArray classes = u.getJSONArray("classes");
            boolean inClass = classes != null && classes.contains(notice.getString("ClassID"));
            boolean teacher = u.getJSONArray("roleIds").contains(1);
            if (inClass && (u.getJSONArray("roleIds").contains(3) || teacher && !u.getString("id").equals(notice.getString("UserID")))) {
                people.add(u);
            }
        }
        return people;
    }

    /** A notice as the list shows it to a reader, with the reader's read mark. */
    private static JSONObject row(JSONObject notice, String reader) {
        JSONObject row = new JSONObject(true);
        for (String key : Arrays.asList("SerID", "UserID", "UserName", "UserPhoto", "SchSerID", "ClassID",
                "ClassName", "Title", "Contents", "ImgUrl", "CreateTime")) {
            row.put(key, notice.get(key));
        }
        boolean read = reader.equals(notice.getString("UserID")) || notice.getJSONArray("Reads").contains(reader);
        row.put("ReadType", read ? "1" : "0");
        return row;
    }

    private static String[] split(String joined, int count) {
        String[] parts = Arrays.copyOf(joined == null ? new String[0] : joined.split(",", -1), count);
        for (int i = 0; i < count; i++) {
            parts[i] = nz(parts[i]);
        }
        return parts;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
