/*
 * Stand-in school server: what the home-school modules share. The class and student picker (a
 * teacher's classes, a parent's children), the schools picker, file uploads (multipart part
 * "file", kept and served back), the share address of an item, the school's SMS option and the
 * helpers the module APIs use: the user's classes and children, the time cursor and paging.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class HomeSchApi {
    static final String API = "homesch/api/";

    static void register(SchoolServer server) {
        Store store = server.store;

        server.route(API + "Common/ExternalCom/GetTeaClaStuInfo", req -> {
            JSONObject user = store.user(req);
            JSONObject lists = new JSONObject(true);
            lists.put("Tea", teacherClasses(store, user));
            lists.put("Stu", children(store, user));
            return Reply.ok(lists);
        });

        server.route(API + "Common/ExternalCom/GetTeaSchStuInfo", req -> {
            JSONObject user = store.user(req);
            JSONArray schools = new JSONArray();
            if (isTeacher(user)) {
                JSONObject school = entry(store, user, null, "1");
                school.put("ClassID", "");
                school.put("ClassName", "");
                schools.add(school);
            }
            JSONObject lists = new JSONObject(true);
            lists.put("Tea", schools);
            lists.put("Stu", children(store, user));
            return Reply.ok(lists);
        });

        server.route(API + "Common/ImageUpload/data", req -> {
            store.user(req);
            JSONArray urls = new JSONArray();
            for (Request.Part part : req.parts.getOrDefault("file", new ArrayList<>())) {
                urls.add(FilesApi.keep(server, part.fileName, part.data));
            }
            return urls.isEmpty() ? Reply.fail(1030, "没有上传的文件") : Reply.ok(urls);
        });

        server.route(API + "Common/ExternalCom/ShareUrl", req ->
                Reply.ok(server.base() + "web/share.html?serid=" + req.param("serid") + "&table=" + req.param("TableName")));

        // Whether the school lets the module (2002 class notices, 2004 homework, ...) send SMS.
        server.route(API + "Common/ExternalCom/IsMsgBySchModu", req -> {
            JSONObject school = store.object("school");
            boolean open = school.getString("SchSerID").equals(req.param("schserid"))
                    && school.getJSONArray("smsModules").contains(req.param("Modular"));
            return Reply.ok(open ? "1" : "0");
        });
    }

    static boolean isTeacher(JSONObject user) {
        return user.getJSONArray("roleIds").contains(1);
    }

    /** The picker entries of a teacher's classes (UserType "1"). */
    static JSONArray teacherClasses(Store store, JSONObject user) {
        JSONArray list = new JSONArray();
        if (isTeacher(user)) {
            for (Object c : user.getJSONArray("classes")) {
                list.add(entry(store, user, (String) c, "1"));
            }
        }
        return list;
    }

    /** The user's own id and their children's ids. */
    static Set<String> identities(JSONObject user) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(user.getString("id"));
        JSONArray children = user.getJSONArray("children");
        if (children != null) {
            for (Object c : children) {
                ids.add(String.valueOf(c));
            }
        }
        return ids;
    }

    /**
     * A comment as the app reads it: the app posts its writer as UserID and the one it answers as
     * SendUser*, and shows a reply (TypeID "2") as SendUserName 回复 UserName, while it still takes
     * UserID as the writer (whose reply it is to delete, whom a further reply answers).
     */
    static JSONObject asRead(JSONObject comment) {
        if ("2".equals(comment.getString("TypeID"))) {
            for (String field : new String[]{"Name", "Type"}) {
                Object writer = comment.get("User" + field);
                comment.put("User" + field, comment.get("SendUser" + field));
                comment.put("SendUser" + field, writer);
            }
        }
        return comment;
    }

    /** The picker entries of a parent's children (UserType "3"), one per child. */
    static JSONArray children(Store store, JSONObject user) {
        JSONArray list = new JSONArray();
        JSONArray ids = user.getJSONArray("children");
        if (ids != null) {
            for (Object id : ids) {
                JSONObject child = store.find("users", "id", id);
                list.add(entry(store, child, child.getJSONArray("classes").getString(0), "3"));
            }
        }
        return list;
    }

    private static JSONObject entry(Store store, JSONObject person, String classId, String type) {
        JSONObject school = store.object("school");
        JSONObject e = new JSONObject(true);
        e.put("UserID", person.getString("id"));
        e.put("UserName", person.getString("name"));
        e.put("UserPhoto", person.getString("profilePicture"));
        e.put("UserType", type);
        e.put("UserTypeSign", type);
        e.put("SchSerID", school.getString("SchSerID"));
        e.put("SchName", school.getString("SchName"));
        if (classId != null) {
            JSONObject c = store.find("classes", "ClassID", classId);
            e.put("ClassID", classId);
            e.put("ClassName", c.getString("SubClassName"));
        }
        return e;
    }

    /** The ids of the students in the classes. */
    static List<Integer> studentsOf(Store store, List<String> classIds) {
        List<Integer> ids = new ArrayList<>();
        for (Object o : store.table("users")) {
            JSONObject u = (JSONObject) o;
            JSONArray classes = u.getJSONArray("classes");
            if (u.getJSONArray("roleIds").contains(3) && classes != null) {
                for (String c : classIds) {
                    if (classes.contains(c) && !ids.contains(u.getIntValue("id"))) {
                        ids.add(u.getIntValue("id"));
                    }
                }
            }
        }
        return ids;
    }

    /** The parents of a student. */
    static List<JSONObject> parentsOf(Store store, int studentId) {
        List<JSONObject> parents = new ArrayList<>();
        for (Object o : store.table("users")) {
            JSONObject u = (JSONObject) o;
            JSONArray children = u.getJSONArray("children");
            if (children != null && children.contains(studentId)) {
                parents.add(u);
            }
        }
        return parents;
    }

    /** Now, as the server writes times: "yyyy-MM-dd HH:mm:ss". */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * The page of records older than the time cursor (all when it is empty), newest first, by the
     * field holding their time.
     */
    static List<JSONObject> olderThan(List<JSONObject> records, String timeField, String cursor, int pageSize) {
        List<JSONObject> sorted = new ArrayList<>(records);
        sorted.sort((a, b) -> b.getString(timeField).compareTo(a.getString(timeField)));
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject r : sorted) {
            if ((cursor == null || cursor.isEmpty() || r.getString(timeField).compareTo(cursor) < 0) && page.size() < pageSize) {
                page.add(r);
            }
        }
        return page;
    }
}
