/*
 * Stand-in school server: the IM websocket (Java-WebSocket's server), speaking the app's binary
 * protocol, little-endian. On open it sends a checksum (13); the client logs in with it and its
 * ticket (11) and gets 14 with 10000, or 10003 for an unknown ticket. A message (12) is relayed to
 * its receiver (16; kept until they log in) and confirmed to the sender (17). A second login of
 * the same user tells the first connection 15. To-do counts go out as 19; a module's new item also
 * goes out as a module message (16, action 1).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class ImServer extends WebSocketServer {
    static final int LOGIN_OK = 10000;
    static final int LOGIN_BAD_TICKET = 10003;

    private final Store store;
    private final Map<WebSocket, Integer> checksums = new ConcurrentHashMap<>();
    private final Map<Integer, WebSocket> online = new ConcurrentHashMap<>();
    private final Map<Integer, List<byte[]>> pending = new ConcurrentHashMap<>();
    private final Map<Integer, Map<String, Integer>> todo = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private int nextMsgId = 1;

    ImServer(Store store) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.store = store;
        setReuseAddr(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        int checksum = random.nextInt(1_000_000);
        checksums.put(conn, checksum);
        conn.send(bytes(frame(13).putInt(checksum)));
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer bytes) {
        ByteBuffer in = bytes.order(ByteOrder.LITTLE_ENDIAN);
        byte cmd = in.get();
        if (cmd == 11) {
            login(conn, in);
        } else if (cmd == 12) {
            relay(conn, in);
        }
    }

    private void login(WebSocket conn, ByteBuffer in) {
        int checksum = in.getInt();
        byte[] ticket = new byte[in.get() & 0xff];
        in.get(ticket);
        Integer userId = store.userIdOf(new String(ticket, StandardCharsets.UTF_8));
        if (userId == null || checksum != checksums.getOrDefault(conn, -1)) {
            conn.send(bytes(frame(14).putInt(LOGIN_BAD_TICKET)));
            conn.close();
            return;
        }
        WebSocket before = online.put(userId, conn);
        if (before != null && before != conn) {
            before.send(new byte[]{15});
            before.close();
        }
        conn.send(bytes(frame(14).putInt(LOGIN_OK)));
        List<byte[]> waiting = pending.remove(userId);
        if (waiting != null) {
            waiting.forEach(conn::send);
        }
        Map<String, Integer> counts = todo.get(userId);
        if (counts != null) {
            sendTodo(conn, counts);
        }
    }

    private synchronized void relay(WebSocket conn, ByteBuffer in) {
        int localId = in.getInt();
        in.get();
        int recvId = in.getInt();
        byte[] json = new byte[in.getShort()];
        in.get(json);
        Integer sender = senderOf(conn);
        if (sender == null) {
            conn.send(bytes(frame(18).putInt(localId)));
            return;
        }
        int msgId = nextMsgId++;
        JSONObject msg = JSON.parseObject(new String(json, StandardCharsets.UTF_8));
        msg.put("sender", sender);
        msg.put("action", 0);
        msg.put("readed", false);
        store.table("imMessages").add(msg);
        conn.send(bytes(frame(17).putInt(localId).putInt(msgId)));
        deliver(recvId, message(msgId, msg.toJSONString()));
    }

    private Integer senderOf(WebSocket conn) {
        for (Map.Entry<Integer, WebSocket> e : online.entrySet()) {
            if (e.getValue() == conn) {
                return e.getKey();
            }
        }
        return null;
    }

    private void deliver(int userId, byte[] frame) {
        WebSocket to = online.get(userId);
        if (to != null && to.isOpen()) {
            to.send(frame);
        } else {
            pending.computeIfAbsent(userId, k -> new ArrayList<>()).add(frame);
        }
    }

    /** A new item of a module for the user: its to-do count goes up and is sent. */
    public void todo(int userId, String appKey) {
        Map<String, Integer> counts = todo.computeIfAbsent(userId, k -> new ConcurrentHashMap<>());
        counts.merge(appKey, 1, Integer::sum);
        WebSocket to = online.get(userId);
        if (to != null && to.isOpen()) {
            sendTodo(to, counts);
        }
    }

    /**
     * A new item a module published for the user: the to-do count as above, and the module message
     * (action 1, the module's id as appId) with the item's title or text, else the module's name.
     */
    public synchronized void todo(int userId, String appKey, String content) {
        todo(userId, appKey);
        JSONObject module = store.find("modules", "appKey", appKey);
        JSONObject msg = new JSONObject(true);
        msg.put("sender", 0);
        msg.put("content", content == null || content.isEmpty() ? module.getString("name") : content);
        msg.put("appId", module.getIntValue("id"));
        msg.put("action", 1);
        msg.put("readed", false);
        store.table("imMessages").add(msg);
        deliver(userId, message(nextMsgId++, msg.toJSONString()));
    }

    private static void sendTodo(WebSocket conn, Map<String, Integer> counts) {
        byte[] json = JSON.toJSONString(counts).getBytes(StandardCharsets.UTF_8);
        conn.send(bytes(frame(19).putShort((short) json.length).put(json)));
    }

    private static byte[] message(int msgId, String json) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(1 + 4 + 8 + 2 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 16).putInt(msgId).putLong(System.currentTimeMillis()).putShort((short) body.length).put(body);
        return b.array();
    }

    private static ByteBuffer frame(int cmd) {
        ByteBuffer b = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
        return b.put((byte) cmd);
    }

    /** The bytes written into a frame. */
    private static byte[] bytes(ByteBuffer frame) {
        return java.util.Arrays.copyOf(frame.array(), frame.position());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        checksums.remove(conn);
        online.values().remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
    }
}
