/*
 * Stand-in school server: work arrangement, the module's own host (Domain-Name
 * "workarrange", the module's pkdAddress = this server). A plan (table workPlans) keeps the fields
 * the app posts (content, startDate, endDate as "yyyy-MM-dd HH:mm" or, whole-day, "yyyy-MM-dd",
 * remindTime or "不提醒", workType, place, memberIds/memberNames comma-joined, isWholeDay, urls
 * joined with "|") with its creator (userSerID, userName) and attachType from its urls. A user sees
 * the plans made by or with them, the 学校安排 of everyone and the 部门安排 of their department.
 * The plan list pages by blocks of days: the first block starts today, later and earlier blocks
 * follow the edge the app sends; a block that would hold no plan stretches to the next one, so an
 * empty block means nothing more that way. Participants are the department tree with its users.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

class WorkPlanApi {
    static final String API = "mobiapi/";
    static final List<String> TYPES = Arrays.asList("个人安排", "部门安排", "学校安排");
    /** Days in a block of the plan list. */
    static final int BLOCK = 30;

    static void register(SchoolServer server) throws java.io.IOException {
        Store store = server.store;
        store.seed("workarrange.json");

        server.route(API + "SearchWorkPlanType", req -> {
            store.user(req);
            return Reply.ok(TYPES);
        });

        server.route(API + "SearchGroupsAndUsers", req -> {
            store.user(req);
            JSONArray groups = new JSONArray();
            for (JSONObject top : store.where("departments", "parentId", 0)) {
                JSONObject group = new JSONObject(true);
                group.put("name", top.getString("name"));
                JSONArray children = new JSONArray();
                for (JSONObject dept : store.where("departments", "parentId", top.getIntValue("id"))) {
                    JSONObject child = new JSONObject(true);
                    child.put("id", dept.getIntValue("id"));
                    child.put("name", dept.getString("name"));
                    child.put("userList", members(store, dept.getIntValue("id")));
                    children.add(child);
                }
                group.put("children", children);
                group.put("userList", members(store, top.getIntValue("id")));
                groups.add(group);
            }
            return Reply.ok(groups);
        });

        server.route(API + "AddWorkPlan", req -> {
            JSONObject user = store.user(req);
            String bad = invalid(req);
            if (bad != null) {
                return Reply.fail(2301, bad);
            }
            JSONObject plan = new JSONObject(true);
            plan.put("id", store.newId());
            plan.put("userSerID", user.getIntValue("id"));
            plan.put("userName", user.getString("name"));
            fill(plan, req);
            synchronized (store) {
                store.table("workPlans").add(plan);
            }
            for (int member : memberIds(plan)) {
                if (member != user.getIntValue("id")) {
                    server.im.todo(member, "app2", plan.getString("content"));
                }
            }
            return Reply.ok(plan.getString("id"));
        });

        server.route(API + "UpdateWorkPlan", req -> {
            JSONObject user = store.user(req);
            JSONObject plan = store.find("workPlans", "id", req.param("id"));
            if (plan == null) {
                return Reply.fail(2302, "安排不存在");
            }
            if (plan.getIntValue("userSerID") != user.getIntValue("id")) {
                return Reply.fail(2303, "只能修改自己的安排");
            }
            String bad = invalid(req);
            if (bad != null) {
                return Reply.fail(2301, bad);
            }
            synchronized (store) {
                fill(plan, req);
            }
            return Reply.ok(plan.getString("id"));
        });

        server.route(API + "DeleteWorkPlanById", req -> {
            JSONObject user = store.user(req);
            JSONObject plan = store.find("workPlans", "id", req.param("id"));
            if (plan == null) {
                return Reply.fail(2302, "安排不存在");
            }
            if (plan.getIntValue("userSerID") != user.getIntValue("id")) {
                return Reply.fail(2304, "只能删除自己的安排");
            }
            synchronized (store) {
                store.table("workPlans").remove(plan);
            }
            return Reply.ok(plan.getString("id"));
        });

        server.route(API + "SearchWorkListByYearMonth", req -> {
            JSONObject user = store.user(req);
            LocalDate first;
            try {
                first = LocalDate.parse(req.param("yearMonth") + "-01");
            } catch (RuntimeException e) {
                return Reply.fail(2305, "年月格式不对");
            }
            JSONObject data = new JSONObject(true);
            data.put("workList", plans(store, user, first.toString(),
                    first.plusMonths(1).minusDays(1).toString(), "", ""));
            return Reply.ok(data);
        });

        server.route(API + "SearchWorkPlanList", req -> {
            JSONObject user = store.user(req);
            String after = day(req.param("startDate"));
            String before = day(req.param("endDate"));
            String type = req.param("workType") == null ? "" : req.param("workType");
            String keywords = req.param("keywords") == null ? "" : req.param("keywords").trim();
            List<JSONObject> all = plans(store, user, "0000-00-00", "9999-99-99", type, keywords);
            LocalDate from;
            LocalDate to;
            if (before != null && after == null) {
                // Earlier days: the block ends the day before the edge and reaches back to a plan.
                to = LocalDate.parse(before).minusDays(1);
                from = to.minusDays(BLOCK - 1);
                String nearest = null;
                for (JSONObject p : all) {
                    String end = endDay(p).compareTo(to.toString()) > 0 ? to.toString() : endDay(p);
                    if (day(p.getString("startDate")).compareTo(to.toString()) <= 0
                            && (nearest == null || end.compareTo(nearest) > 0)) {
                        nearest = end;
                    }
                }
                if (nearest != null && nearest.compareTo(from.toString()) < 0) {
                    from = LocalDate.parse(nearest);
                }
            } else {
                // Today's block, or the later days after the edge, reaching on to a plan.
                from = after == null ? LocalDate.now() : LocalDate.parse(after).plusDays(1);
                to = from.plusDays(BLOCK - 1);
                String nearest = null;
                for (JSONObject p : all) {
                    String start = day(p.getString("startDate"));
                    start = start.compareTo(from.toString()) < 0 ? from.toString() : start;
                    if (endDay(p).compareTo(from.toString()) >= 0 && (nearest == null || start.compareTo(nearest) < 0)) {
                        nearest = start;
                    }
                }
                if (nearest != null && nearest.compareTo(to.toString()) > 0) {
                    to = LocalDate.parse(nearest);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("start_date", from.toString());
            data.put("end_date", to.toString());
            data.put("workList", plans(store, user, from.toString(), to.toString(), type, keywords));
            return Reply.ok(data);
        });

        server.route(API + "SearchRemindList", req -> {
            JSONObject user = store.user(req);
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            JSONArray reminds = new JSONArray();
            for (Object o : store.table("workPlans")) {
                JSONObject p = (JSONObject) o;
                String remind = p.getString("remindTime");
                boolean mine = p.getIntValue("userSerID") == user.getIntValue("id")
                        || memberIds(p).contains(user.getIntValue("id"));
                if (mine && remind != null && remind.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d.*")
                        && remind.compareTo(now) >= 0) {
                    JSONObject alarm = new JSONObject(true);
                    alarm.put("id", p.getIntValue("id"));
                    alarm.put("content", p.getString("content"));
                    alarm.put("startDate", p.getString("startDate"));
                    alarm.put("remindTime", remind);
                    reminds.add(alarm);
                }
            }
            return Reply.ok(reminds);
        });

        server.route(API + "FileUpload", req -> {
            store.user(req);
            JSONArray urls = new JSONArray();
            for (int i = 0; req.streams.containsKey("Pic" + i); i++) {
                byte[] data = req.streams.get("Pic" + i);
                boolean png = data.length > 4 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
                urls.add(FilesApi.keep(server, png ? "plan.png" : "plan.jpg", data));
            }
            if (urls.isEmpty()) {
                return Reply.fail(2306, "没有文件");
            }
            return Reply.ok(urls);
        });
    }

    /** Why a posted plan cannot be kept, or null. */
    private static String invalid(Request req) {
        String start = day(req.param("startDate"));
        String end = day(req.param("endDate"));
        if (req.param("content") == null || req.param("content").trim().isEmpty()) {
            return "请填写安排内容";
        } else if (start == null || end == null) {
            return "请设置开始和结束时间";
        } else if (end.compareTo(start) < 0) {
            return "结束时间不能早于开始时间";
        } else if (!TYPES.contains(req.param("workType"))) {
            return "请选择标签";
        }
        return null;
    }

    private static void fill(JSONObject plan, Request req) {
        for (String field : new String[]{"content", "startDate", "endDate", "remindTime", "workType",
                "place", "memberIds", "memberNames", "isWholeDay", "urls"}) {
            String value = req.param(field);
            plan.put(field, value == null ? "" : value);
        }
        boolean images = false;
        boolean documents = false;
        for (String url : plan.getString("urls").split("\\|")) {
            if (url.matches("(?i).*\\.(png|jpe?g)$")) {
                images = true;
            } else if (!url.isEmpty()) {
                documents = true;
            }
        }
        plan.put("attachType", images ? (documents ? 2 : 1) : (documents ? 3 : 0));
    }

    /** The user's plans that cover a day of [from, to] ("yyyy-MM-dd"), by start, with isMember. */
    private static List<JSONObject> plans(Store store, JSONObject user, String from, String to,
                                          String type, String keywords) {
        int userId = user.getIntValue("id");
        List<JSONObject> list = new ArrayList<>();
        for (Object o : store.table("workPlans")) {
            JSONObject p = (JSONObject) o;
            JSONObject creator = store.find("users", "id", p.getIntValue("userSerID"));
            boolean member = memberIds(p).contains(userId);
            boolean visible = p.getIntValue("userSerID") == userId || member
                    || "学校安排".equals(p.getString("workType"))
                    || ("部门安排".equals(p.getString("workType")) && creator != null
                    && creator.getIntValue("deptId") == user.getIntValue("deptId"));
            if (visible && day(p.getString("startDate")).compareTo(to) <= 0 && endDay(p).compareTo(from) >= 0
                    && (type.isEmpty() || type.equals(p.getString("workType")))
                    && (keywords.isEmpty() || p.getString("content").contains(keywords)
                    || p.getString("place").contains(keywords))) {
                JSONObject copy = new JSONObject(true);
                copy.putAll(p);
                copy.put("isMember", member ? 1 : 0);
                list.add(copy);
            }
        }
        list.sort((a, b) -> a.getString("startDate").compareTo(b.getString("startDate")));
        return list;
    }

    private static JSONArray members(Store store, int deptId) {
        JSONArray users = new JSONArray();
        for (JSONObject u : store.where("users", "deptId", deptId)) {
            JSONObject entry = new JSONObject(true);
            entry.put("id", u.getIntValue("id"));
            entry.put("name", u.getString("name"));
            users.add(entry);
        }
        return users;
    }

    private static List<Integer> memberIds(JSONObject plan) {
        List<Integer> ids = new ArrayList<>();
        for (String id : plan.getString("memberIds").split(",")) {
            if (id.trim().matches("\\d+")) {
                ids.add(Integer.parseInt(id.trim()));
            }
        }
        return ids;
    }

    /** The "yyyy-MM-dd" of a date or date and time, or null when it holds none. */
    private static String day(String dateTime) {
        if (dateTime == null || !dateTime.matches("\\d{4}-\\d\\d-\\d\\d.*")) {
            return null;
        }
        return dateTime.substring(0, 10);
    }

    private static String endDay(JSONObject plan) {
        String end = day(plan.getString("endDate"));
        String start = day(plan.getString("startDate"));
        return end == null || end.compareTo(start) < 0 ? start : end;
    }
}
