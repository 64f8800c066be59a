/*
 * Stand-in school server: class teachers. The teachers of the classes a user sees, one
 * row per teacher and subject (table teaSubjects, seeded from teacher.json), with the teacher's
 * name, picture and phone from the users; and the helpers that tell which classes a request asks
 * about (the leave, recipes and timetable APIs use them too).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class TeacherApi {
    static void register(SchoolServer server) throws IOException {
        Store store = server.store;
        store.seed("teacher.json");

        server.route(HomeSchApi.API + "HSch_TeaSub/TeaSub/List", req -> {
            JSONObject user = store.user(req);
            List<String> classes = classesAsked(store, user, req);
            JSONObject school = store.object("school");
            List<JSONObject> rows = new ArrayList<>();
            for (String classId : classes) {
                JSONObject c = store.find("classes", "ClassID", classId);
                // The head teacher first, then the other subjects as seeded.
                List<JSONObject> subjects = store.where("teaSubjects", "ClassID", classId);
                subjects.sort((a, b) -> Boolean.compare(!"班主任".equals(a.getString("SubName")),
                        !"班主任".equals(b.getString("SubName"))));
                for (JSONObject s : subjects) {
                    JSONObject tea = store.find("users", "id", s.getString("TeaSerID"));
                    JSONObject row = new JSONObject(true);
                    row.put("TeaSerID", tea.getString("id"));
                    row.put("TeaName", tea.getString("name"));
                    row.put("UserPhoto", tea.getString("profilePicture"));
                    row.put("TeaTel", tea.getString("phone"));
                    row.put("Tel2", "");
                    row.put("PersonSign", "");
                    row.put("SubName", s.getString("SubName"));
                    row.put("ClassID", classId);
                    row.put("ClassName", c.getString("SubClassName"));
                    row.put("SchSerID", school.getString("SchSerID"));
                    row.put("SchName", school.getString("SchName"));
                    rows.add(row);
                }
            }
            return Reply.ok(Reply.page(pageOf(rows, req), rows.size()));
        });
    }

    /** The classes a user sees: a teacher's own classes and the classes of a parent's children. */
    static List<String> classesInView(Store store, JSONObject user) {
        List<String> classes = new ArrayList<>();
        JSONArray own = HomeSchApi.isTeacher(user) ? user.getJSONArray("classes") : null;
        if (own != null) {
            for (Object c : own) {
                classes.add((String) c);
            }
        }
        for (JSONObject child : children(store, user)) {
            for (Object c : child.getJSONArray("classes")) {
                if (!classes.contains(c)) {
                    classes.add((String) c);
                }
            }
        }
        return classes;
    }

    /** The student records of a parent's children. */
    static List<JSONObject> children(Store store, JSONObject user) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray ids = user.getJSONArray("children");
        if (ids != null) {
            for (Object id : ids) {
                list.add(store.find("users", "id", id));
            }
        }
        return list;
    }

    /**
     * The classes a list request asks about, among those the user sees: the class picked
     * (classid), else the classes of the child picked (userid), else all of them ("All").
     */
    static List<String> classesAsked(Store store, JSONObject user, Request req) {
        List<String> inView = classesInView(store, user);
        String classId = req.param("classid");
        String userId = req.param("userid");
        List<String> asked = new ArrayList<>();
        if (classId != null && !classId.isEmpty()) {
            asked.add(classId);
        } else if (userId != null && !userId.isEmpty() && !userId.equals(user.getString("id"))) {
            JSONObject child = store.find("users", "id", userId);
            if (child != null && child.getJSONArray("classes") != null) {
                for (Object c : child.getJSONArray("classes")) {
                    asked.add((String) c);
                }
            }
        } else {
            asked.addAll(inView);
        }
        asked.retainAll(inView);
        return asked;
    }

    /** One page of rows by PageIndex (from 0) and PageSize. */
    static List<JSONObject> pageOf(List<JSONObject> rows, Request req) {
        int size = req.intParam("PageSize", 10);
        int from = req.intParam("PageIndex", 0) * size;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
    }
}
