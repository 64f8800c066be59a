/*
 * Stand-in school server: board messages, the leave-message host of module 37 (its
 * pkdAddress is this server). The picker of the signed-in user's classes (or children), a class's
 * students with their unread counts, the conversation between the user and one person (paged,
 * newest page first, each page oldest first; listing reads the messages to the user except voice
 * ones), marking a voice message read when played, and the upload of a text, voice, picture or
 * video message in the app's stream encoding (BschResponse reply). Seed: boardmessage.json.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class BoardMessageApi {
    private static final String TABLE = "leaveMessages";

    static void register(SchoolServer server) throws java.io.IOException {
        server.store.seed("boardmessage.json");
        Store store = server.store;

        server.route("mobiapi/GetTeaClaStuInfo", req -> {
            JSONObject user = store.user(req);
            int me = user.getIntValue("id");
            JSONArray classes = new JSONArray();
            if (HomeSchApi.isTeacher(user)) {
                for (Object c : user.getJSONArray("classes")) {
                    JSONObject entry = new JSONObject(true);
                    entry.put("ClassID", c);
                    entry.put("SubClassName", store.find("classes", "ClassID", c).getString("SubClassName"));
                    int unread = 0;
                    for (int stu : HomeSchApi.studentsOf(store, Collections.singletonList((String) c))) {
                        unread += unread(store, stu, me);
                    }
                    entry.put("MsgCount", unread);
                    classes.add(entry);
                }
            }
            JSONArray children = new JSONArray();
            JSONArray ids = user.getJSONArray("children");
            if (ids != null) {
                for (Object id : ids) {
                    children.add(person(store, store.find("users", "id", id), me));
                }
            }
            JSONObject lists = new JSONObject(true);
            lists.put("Tea", classes);
            lists.put("Stu", children);
            return Reply.ok(lists);
        });

        server.route("mobiapi/GetClassStuList", req -> {
            JSONObject user = store.user(req);
            String classId = req.param("classId");
            JSONArray classes = user.getJSONArray("classes");
            if (classId == null || classes == null || !classes.contains(classId)) {
                return Reply.fail(1, "不是您任教的班级");
            }
            JSONArray students = new JSONArray();
            for (int id : HomeSchApi.studentsOf(store, Collections.singletonList(classId))) {
                students.add(person(store, store.find("users", "id", id), user.getIntValue("id")));
            }
            return Reply.ok(students);
        });

        server.route("mobiapi/GetLeaveMsgList", req -> {
            int me = store.user(req).getIntValue("id");
            int other = req.intParam("senderId", -1);
            int page = req.intParam("page", 1);
            int count = req.intParam("count", 10);
            if (store.find("users", "id", other) == null) {
                return Reply.fail(1, "没有该用户");
            }
            if (page < 1 || count < 1) {
                return Reply.fail(1, "分页参数错误");
            }
            List<JSONObject> thread = new ArrayList<>();
            for (Object o : store.table(TABLE)) {
                JSONObject m = (JSONObject) o;
                int from = m.getIntValue("senderId");
                int to = m.getIntValue("receiveId");
                if (from == me && to == other || from == other && to == me) {
                    thread.add(m);
                }
            }
            // Newest first to cut the page, then the page oldest first as the chat shows it.
            thread.sort((a, b) -> {
                int byTime = b.getString("createTime").compareTo(a.getString("createTime"));
                return byTime != 0 ? byTime : b.getIntValue("id") - a.getIntValue("id");
            });
            List<JSONObject> pageRows = new ArrayList<>(thread.subList(
                    Math.min(thread.size(), (page - 1) * count), Math.min(thread.size(), page * count)));
            Collections.reverse(pageRows);
            JSONArray out = new JSONArray();
            for (JSONObject m : pageRows) {
                JSONObject reply = (JSONObject) m.clone();
                reply.put("senderPhoto", store.find("users", "id", m.getIntValue("senderId")).getString("profilePicture"));
                String path = m.getString("filePath");
                if (path != null && !path.isEmpty() && !path.contains("://")) {
                    reply.put("filePath", server.base() + path);
                }
                out.add(reply);
                // Seen in the list, a message to the reader is read; a voice one when it is played.
                if (m.getIntValue("receiveId") == me && m.getIntValue("type") != 1) {
                    m.put("status", 1);
                }
            }
            return Reply.ok(out);
        });

        server.route("mobiapi/UpdateLeaveMsgStatus", req -> {
            int me = store.user(req).getIntValue("id");
            JSONObject m = store.find(TABLE, "id", req.param("id"));
            if (m == null) {
                return Reply.fail(1, "留言不存在");
            }
            if (m.getIntValue("receiveId") != me) {
                return Reply.fail(1, "只能标记发给自己的留言");
            }
            m.put("status", 1);
            return Reply.ok(1);
        });

        server.route("mobiapi/UploadLeaveMessage", req -> {
            int me = store.user(req).getIntValue("id");
            int to = req.intParam("receiveId", -1);
            int type = req.intParam("type", -1);
            if (store.find("users", "id", to) == null) {
                return Reply.fail(1, "没有接收人");
            }
            List<JSONObject> made = new ArrayList<>();
            if (type == 0) {
                String content = req.param("content");
                if (content == null || content.trim().isEmpty()) {
                    return Reply.fail(1, "内容不能为空");
                }
                made.add(message(store, me, to, 0, content, 0, ""));
            } else if (type == 2) {
                for (int i = 0; req.streams.containsKey("Pic" + i); i++) {
                    made.add(message(store, me, to, 2, "", 0,
                            kept(server, "pic" + i + ".jpg", req.streams.get("Pic" + i))));
                }
            } else if ((type == 1 || type == 3) && req.streams.containsKey("files")) {
                String name = req.param("fileName") == null ? "file" : req.param("fileName");
                made.add(message(store, me, to, type, "", type == 1 ? req.intParam("contentTime", 0) : 0,
                        kept(server, name, req.streams.get("files"))));
            } else if (type < 0 || type > 3) {
                return Reply.fail(1, "留言类型错误");
            }
            if (made.isEmpty()) {
                return Reply.fail(1, "没有上传的文件");
            }
            JSONArray ids = new JSONArray();
            for (JSONObject m : made) {
                store.table(TABLE).add(m);
                ids.add(m.getIntValue("id"));
                server.im.todo(to, "app37", m.getString("content"));
            }
            return Reply.ok(ids);
        });
    }

    /** A picker entry for a person: their id, name, picture and messages to me not yet read. */
    private static JSONObject person(Store store, JSONObject person, int me) {
        JSONObject e = new JSONObject(true);
        e.put("ClassID", person.getJSONArray("classes") == null ? "" : person.getJSONArray("classes").getString(0));
        e.put("UserID", person.getIntValue("id"));
        e.put("UserName", person.getString("name"));
        e.put("UserPhoto", person.getString("profilePicture"));
        e.put("MsgCount", unread(store, person.getIntValue("id"), me));
        return e;
    }

    private static int unread(Store store, int from, int to) {
        int n = 0;
        for (JSONObject m : store.where(TABLE, "receiveId", to)) {
            n += m.getIntValue("senderId") == from && m.getIntValue("status") == 0 ? 1 : 0;
        }
        return n;
    }

    private static JSONObject message(Store store, int from, int to, int type, String content, int seconds, String file) {
        JSONObject m = new JSONObject(true);
        m.put("id", store.newId());
        m.put("senderId", from);
        m.put("receiveId", to);
        m.put("createTime", HomeSchApi.now());
        m.put("type", type);
        m.put("content", content);
        m.put("contentTime", seconds);
        m.put("filePath", file);
        m.put("status", 0);
        return m;
    }

    /** The file kept under files/, as a path on this server. */
    private static String kept(SchoolServer server, String name, byte[] data) {
        return FilesApi.keep(server, name, data).substring(server.base().length());
    }
}
