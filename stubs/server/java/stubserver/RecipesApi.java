/*
 * Stand-in school server: weekly recipes. Teachers may publish (GetAddAnthority "1");
 * a recipe is a school's pictures ("|"-joined addresses) for a date range, kept in table recipes
 * (the school's parents get a to-do). The recipes list gives the school's recipes in force today,
 * newest first; the history gives the user's own, which the user may delete.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class RecipesApi {
    private static final String PATH = HomeSchApi.API + "HSch_Recipes/HomeSch_Recipes/";

    static void register(SchoolServer server) {
        Store store = server.store;

        server.route(PATH + "GetAddAnthority", req -> {
            JSONObject user = store.user(req);
            boolean self = user.getString("id").equals(req.param("userid"));
            return Reply.ok(self && HomeSchApi.isTeacher(user) ? "1" : "0");
        });

        server.route(PATH + "NewRecipesCreate", req -> {
            JSONObject user = store.user(req);
            String school = req.param("SchSerID");
            String images = req.param("ImgUrl");
            String start = req.param("StartDate");
            String end = req.param("EndDate");
            if (!HomeSchApi.isTeacher(user)) {
                return Reply.fail(1, "没有发布权限");
            }
            if (store.find("classes", "SchSerID", school) == null) {
                return Reply.fail(1, "学校不存在");
            }
            if (images == null || images.isEmpty() || start == null || start.isEmpty() || end == null || end.isEmpty()) {
                return Reply.fail(1, "请填写完整");
            }
            if (start.compareTo(end) > 0) {
                return Reply.fail(1, "开始时间不能大于结束时间");
            }
            JSONObject recipe = new JSONObject(true);
            recipe.put("SerID", store.newId());
            recipe.put("SchSerID", school);
            recipe.put("ImgUrl", images);
            recipe.put("StartDate", start);
            recipe.put("EndDate", end);
            recipe.put("UserID", user.getString("id"));
            recipe.put("CreateTime", HomeSchApi.now());
            store.table("recipes").add(recipe);
            List<String> classes = new ArrayList<>();
            for (JSONObject c : store.where("classes", "SchSerID", school)) {
                classes.add(c.getString("ClassID"));
            }
            for (int student : HomeSchApi.studentsOf(store, classes)) {
                for (JSONObject parent : HomeSchApi.parentsOf(store, student)) {
                    server.im.todo(parent.getIntValue("id"), "app23", "");
                }
            }
            JSONArray created = new JSONArray();
            created.add(recipe);
            return Reply.ok(created);
        });

        server.route(PATH + "NewRecipesList", req -> {
            store.user(req);
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : store.where("recipes", "SchSerID", req.param("schserid"))) {
                if (dayOf(r.getString("StartDate")).compareTo(today) <= 0 && dayOf(r.getString("EndDate")).compareTo(today) >= 0) {
                    rows.add(r);
                }
            }
            rows.sort((a, b) -> b.getIntValue("SerID") - a.getIntValue("SerID"));
            return Reply.ok(rows);
        });

        server.route(PATH + "GetHistoryList", req -> {
            JSONObject user = store.user(req);
            List<JSONObject> rows = store.where("recipes", "UserID", user.getString("id"));
            rows.sort((a, b) -> b.getIntValue("SerID") - a.getIntValue("SerID"));
            return Reply.ok(rows);
        });

        server.route(PATH + "Delete", req -> {
            JSONObject user = store.user(req);
            JSONObject recipe = store.find("recipes", "SerID", req.param("serid"));
            if (recipe == null) {
                return Reply.fail(1, "食谱不存在");
            }
            if (!user.getString("id").equals(recipe.getString("UserID"))) {
                return Reply.fail(1, "只能删除自己发布的食谱");
            }
            store.table("recipes").remove(recipe);
            return Reply.ok(req.param("serid"));
        });
    }

    /** The day part of a date or time. */
    private static String dayOf(String time) {
        return time.length() > 10 ? time.substring(0, 10) : time;
    }
}
