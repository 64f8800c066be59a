/*
 * Stand-in school server: the timetable picture. A class's head teacher (班主任 in
 * teaSubjects) may upload its timetable (SyllabusPower isshow "1"); an upload is kept in table
 * syllabus (the class's parents get a to-do), and the list gives the timetables of the classes
 * asked about, newest first.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class TimetableApi {
    private static final String PATH = HomeSchApi.API + "HSch_Syllabus/HomeSch_Syllabus/";

    static void register(SchoolServer server) {
        Store store = server.store;

        server.route(PATH + "SyllabusPower", req -> {
            JSONObject user = store.user(req);
            JSONObject c = store.find("classes", "ClassID", req.param("ClassID"));
            if (c == null) {
                return Reply.fail(1, "班级不存在");
            }
            JSONObject power = new JSONObject(true);
            power.put("ClassID", c.getString("ClassID"));
            power.put("ClassName", c.getString("SubClassName"));
            power.put("SchSerID", c.getString("SchSerID"));
            power.put("isshow", headTeaches(store, user, c.getString("ClassID")) ? "1" : "0");
            JSONArray list = new JSONArray();
            list.add(power);
            return Reply.ok(list);
        });

        server.route(PATH + "SyllabusCreate", req -> {
            JSONObject user = store.user(req);
            String classId = req.param("ClassID");
            String image = req.param("ImgUrl");
            JSONObject c = store.find("classes", "ClassID", classId);
            if (c == null || !headTeaches(store, user, classId)) {
                return Reply.fail(1, "没有上传课程表的权限");
            }
            if (image == null || image.isEmpty()) {
                return Reply.fail(1, "请上传课程表图片");
            }
            JSONObject syllabus = new JSONObject(true);
            syllabus.put("SerID", store.newId());
            syllabus.put("SchSerID", c.getString("SchSerID"));
            syllabus.put("SchName", store.object("school").getString("SchName"));
            syllabus.put("ClassID", classId);
            syllabus.put("ClassName", c.getString("SubClassName"));
            syllabus.put("ImgUrl", image);
            syllabus.put("UserID", user.getString("id"));
            syllabus.put("CreateTime", HomeSchApi.now());
            store.table("syllabus").add(syllabus);
            for (int student : HomeSchApi.studentsOf(store, Collections.singletonList(classId))) {
                for (JSONObject parent : HomeSchApi.parentsOf(store, student)) {
                    server.im.todo(parent.getIntValue("id"), "app15", "");
                }
            }
            JSONArray created = new JSONArray();
            created.add(syllabus);
            return Reply.ok(created);
        });

        server.route(PATH + "SyllabusList", req -> {
            JSONObject user = store.user(req);
            List<String> classes = TeacherApi.classesAsked(store, user, req);
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : store.table("syllabus")) {
                JSONObject s = (JSONObject) o;
                if (classes.contains(s.getString("ClassID"))) {
                    rows.add(s);
                }
            }
            rows.sort((a, b) -> b.getIntValue("SerID") - a.getIntValue("SerID"));
            return Reply.ok(rows);
        });
    }

    /** Whether the user is the class's head teacher. */
    private static boolean headTeaches(Store store, JSONObject user, String classId) {
        for (JSONObject s : store.where("teaSubjects", "ClassID", classId)) {
            if (s.getString("TeaSerID").equals(user.getString("id")) && "班主任".equals(s.getString("SubName"))) {
                return true;
            }
        }
        return false;
    }
}
