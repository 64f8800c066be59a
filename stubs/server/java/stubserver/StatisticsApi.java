/*
 * Stand-in school server: statistics, read from what the other modules store. A
 * teacher of the school sees, newest first by the time cursor, the items of one module across the
 * school (GetTimeList) or of one class or one user (GetClassList): class notices (typeCode 2001),
 * class circle posts (2002), homework (2003), growth records (2004), activities (2007) and tasks
 * (2008); the leave requests of a period (GetLeaveList) and the take-part replies of an activity
 * or task (GetTActComList). The rows are the app's StatisticsDetailListBean. The class timetable
 * and teacher statistics use the timetable's SyllabusList and the teachers' TeaSub/List.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

class StatisticsApi {
    private static final String PATH = HomeSchApi.API + "State/HomeSchState/";
    /** The bean's text fields copied from a record as stored. */
    private static final String[] FIELDS = {"Title", "Contents", "CreateTime", "ImgUrl", "FileType", "ClassName",
            "SchName", "UserName", "UserPhoto", "UserType", "Subject", "ImgHeight", "ImgWidth"};

    static void register(SchoolServer server) {
        Store store = server.store;

        server.route(PATH + "GetTimeList", req -> list(store, req, ""));
        server.route(PATH + "GetClassList", req -> list(store, req, nz(req.param("classid"))));

        server.route(PATH + "GetLeaveList", req -> {
            Reply refused = refused(store, req, nz(req.param("classid")));
            if (refused != null) {
                return refused;
            }
            LocalDate today = LocalDate.now();
            LocalDate from;
            LocalDate to;
            String types = nz(req.param("types"));
            if (types.isEmpty()) {
                from = LocalDate.MIN;
                to = LocalDate.MAX;
            } else if ("1".equals(types)) {
                from = today;
                to = today;
            } else if ("2".equals(types)) {
                from = today.with(DayOfWeek.MONDAY);
                to = from.plusDays(6);
            } else if ("3".equals(types)) {
                from = today.withDayOfMonth(1);
                to = today.withDayOfMonth(today.lengthOfMonth());
            } else {
                return Reply.fail(2004, "未知的统计时段");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject leave : inSchool(store, store.where("leaves", null, null), nz(req.param("classid")))) {
                // A request counts when its days meet the period.
                if (!LocalDate.parse(leave.getString("StartDate").substring(0, 10)).isAfter(to)
                        && !LocalDate.parse(leave.getString("EndDate").substring(0, 10)).isBefore(from)) {
                    JSONObject v = new JSONObject(true);
                    v.put("SerID", leave.getIntValue("SerID"));
                    v.put("Title", leave.getString("LeaveName"));
                    v.put("Contents", leave.getString("Contents"));
                    v.put("CreateTime", leave.getString("CreateTime"));
                    v.put("ClassName", leave.getString("ClassName"));
                    v.put("SchName", leave.getString("SchName"));
                    v.put("UserName", leave.getString("StuName"));
                    v.put("UserPhoto", leave.getString("UserPhoto"));
                    v.put("UserType", "3");
                    v.put("TableName", "HomeSch_Leave");
                    v.put("StartDate", leave.getString("StartDate"));
                    v.put("EndDate", leave.getString("EndDate"));
                    rows.add(v);
                }
            }
            return Reply.ok(HomeSchApi.olderThan(rows, "CreateTime", req.param("time"), req.intParam("PageSize", 10)));
        });

        server.route(PATH + "GetTActComList", req -> {
            Reply refused = refused(store, req, "");
            if (refused != null) {
                return refused;
            }
            JSONObject item = store.find("activityTasks", "SerID", req.param("serid"));
            if (item == null) {
                return Reply.fail(2005, "该内容已删除");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject reply : store.where("activityReplies", "MesID", item.getString("SerID"))) {
                JSONObject v = row(store, reply, "1".equals(item.getString("MTypes")) ? "7" : "8");
                v.put("ClassName", item.getString("ClassName"));
                rows.add(v);
            }
            return Reply.ok(HomeSchApi.olderThan(rows, "CreateTime", req.param("time"), req.intParam("PageSize", 10)));
        });
    }

    /** One module's items of the school, of a class when classId is given, of a user when userid is. */
    private static Reply list(Store store, Request req, String classId) {
        Reply refused = refused(store, req, classId);
        if (refused != null) {
            return refused;
        }
        String typeCode = nz(req.param("typeCode"));
        List<JSONObject> records;
        String table;
        if ("2001".equals(typeCode)) {
            records = store.where("classNotices", null, null);
            table = "HomeSch_ClassNotice";
        } else if ("2002".equals(typeCode)) {
            records = store.where(ClassCircleApi.TABLE, null, null);
            table = ClassCircleApi.TABLE;
        } else if ("2003".equals(typeCode)) {
            records = store.where("homework", null, null);
            table = "HomeSch_Task";
        } else if ("2004".equals(typeCode)) {
            records = store.where("growthRecords", null, null);
            table = "HomeSch_GrowthRecord";
        } else if ("2007".equals(typeCode) || "2008".equals(typeCode)) {
            records = store.where("activityTasks", "MTypes", "2007".equals(typeCode) ? "1" : "2");
            table = "2007".equals(typeCode) ? "7" : "8";
        } else {
            return Reply.fail(2004, "未知的统计类型");
        }
        String userId = nz(req.param("userid"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : inSchool(store, records, classId)) {
            if (userId.isEmpty() || userId.equals(r.getString("UserID"))) {
                rows.add(row(store, r, table));
            }
        }
        return Reply.ok(HomeSchApi.olderThan(rows, "CreateTime", req.param("time"), req.intParam("PageSize", 10)));
    }

    /**
     * Why the request is refused, or null: statistics are for the school's teachers, of the
     * school asked (schid, the user's when empty) and of one of its classes.
     */
    private static Reply refused(Store store, Request req, String classId) {
        JSONObject user = store.user(req);
        if (!HomeSchApi.isTeacher(user)) {
            return Reply.fail(2001, "没有查看统计的权限");
        }
        String schid = nz(req.param("schid"));
        String school = store.object("school").getString("SchSerID");
        if (!schid.isEmpty() && !schid.equals(school)) {
            return Reply.fail(2002, "学校不存在");
        }
        JSONObject c = classId.isEmpty() ? null : store.find("classes", "ClassID", classId);
        if (!classId.isEmpty() && (c == null || !school.equals(c.getString("SchSerID")))) {
            return Reply.fail(2003, "班级不存在");
        }
        return null;
    }

    /** The records of the school's classes, of the one class when given. */
    private static List<JSONObject> inSchool(Store store, List<JSONObject> records, String classId) {
        String school = store.object("school").getString("SchSerID");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : records) {
            JSONObject c = store.find("classes", "ClassID", r.getString("ClassID"));
            if (c != null && school.equals(c.getString("SchSerID"))
                    && (classId.isEmpty() || classId.equals(r.getString("ClassID")))) {
                found.add(r);
            }
        }
        return found;
    }

    /** A record as a statistics row; what a module does not store is taken from its author and school. */
    private static JSONObject row(Store store, JSONObject r, String table) {
        JSONObject v = new JSONObject(true);
        v.put("SerID", r.getIntValue("SerID"));
        for (String f : FIELDS) {
            v.put(f, nz(r.getString(f)));
        }
        if (v.getString("Title").isEmpty()) {
            v.put("Title", nz(r.getString("title")));
        }
        JSONObject author = store.find("users", "id", r.getString("UserID"));
        if (v.getString("UserPhoto").isEmpty() && author != null) {
            v.put("UserPhoto", nz(author.getString("profilePicture")));
        }
        if (v.getString("UserType").isEmpty() && author != null) {
            JSONArray roles = author.getJSONArray("roleIds");
            v.put("UserType", String.valueOf(roles.get(0)));
        }
        if (v.getString("SchName").isEmpty()) {
            v.put("SchName", store.object("school").getString("SchName"));
        }
        if (v.getString("FileType").isEmpty() && !v.getString("ImgUrl").isEmpty()) {
            v.put("FileType", "1");
        }
        v.put("TableName", table);
        v.put("FileTimes", r.getIntValue("FileTimes"));
        return v;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
