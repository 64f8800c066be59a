/*
 * Drives the websocket client's binary message handler directly with hand-built frames and records
 * every listener callback as a string in events, so each test can check which callbacks fired and
 * in what order. A frame is a one-byte command followed by little-endian fields built by le.
 * Command 11 packs several sub-frames, each preceded by its two-byte length. The tests never
 * connect: they build a client, give it the listener and call onMessage themselves.
 */
package com.elterel.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** The IM frames the server sends, as the websocket client takes them apart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BschWsClientFrameTest {

    /**
     * JUnit makes a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Each callback appends its name and arguments joined by single spaces, so an assertion
     * compares one whole string per event.
     */
    private final BschIMListener listener = new BschIMListener() {
        public void onBschIMOpen() { events.add("open"); }
        public void onBschIMIMError() { events.add("error"); }
        public void onBschIMRecvMsg(int id, long time, String msg) { events.add("msg " + id + " " + time + " " + msg); }
        public void onBschIMClose() { events.add("close"); }
        public void onBschIMMsgSendSucc(int local, int server) { events.add("sent " + local + " " + server); }
        public void onBschIMMsgSendFailed(int local) { events.add("failed " + local); }
        public void onBschIMLoginElseWhere() { events.add("elsewhere"); }
        public void onBschIMAppTodoCountChanged(String json) { events.add("todo " + json); }
        public void onBschIMClearAppTodoCount() { events.add("clear"); }
    };

    /**
     * Writes the low size bytes of value, least significant first; le(42, 4) gives 42,0,0,0 and
     * le(300, 2) gives 44,1, and any higher bytes are dropped without error.
     */
    private static byte[] le(long value, int size) {
        byte[] out = new byte[size];
        for (int i = 0; i < size; i++) out[i] = (byte) (value >> (8 * i));
        return out;
    }

    /**
     * ByteArrayOutputStream.write(int) keeps only the low eight bits of cmd.
     */
    private static byte[] frame(int cmd, byte[]... parts) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(cmd);
        for (byte[] p : parts) out.write(p);
        return out.toByteArray();
    }

    /**
     * Each call builds a new client, but they all share the one listener, so events collect across
     * clients within a test.
     */
    private BschWsClient client() throws Exception {
        BschWsClient client = new BschWsClient(new URI("ws://127.0.0.1:1/BschIM/WsServlet"));
        client.setListener(listener);
        return client;
    }

    @Test
    public void packedFrameDeliversEachMessageInOrder() throws Exception {
        byte[] json = "{\"sender\":\"5\",\"content\":\"你好\"}".getBytes("utf-8");
        // The length field counts UTF-8 bytes, not characters, so each of the two Chinese
        // characters adds three bytes.
        byte[] msg = frame(16, le(42, 4), le(1700000000123L, 8), le(json.length, 2), json);
        byte[] todo = "{\"homework\":3}".getBytes("utf-8");
        byte[] count = frame(19, le(todo.length, 2), todo);
        byte[] sent = frame(17, le(7, 4), le(99, 4));
        // Each sub-frame gets its own two-byte length prefix, in the same order the events are
        // expected.
        byte[] packed = frame(11, le(msg.length, 2), msg, le(count.length, 2), count, le(sent.length, 2), sent);

        client().onMessage(ByteBuffer.wrap(packed));

        assertEquals(3, events.size());
        assertEquals("msg 42 1700000000123 {\"sender\":\"5\",\"content\":\"你好\"}", events.get(0));
        assertEquals("todo {\"homework\":3}", events.get(1));
        assertEquals("sent 7 99", events.get(2));
    }

    @Test
    public void truncatedPackedFrameStopsAtTheCutMessage() throws Exception {
        byte[] failed = frame(18, le(5, 4));
        // The second sub-frame claims 50 bytes but only one follows, so the test expects just the
        // complete first sub-frame to reach the listener.
        byte[] packed = frame(11, le(failed.length, 2), failed, le(50, 2), new byte[]{20});

        client().onMessage(ByteBuffer.wrap(packed));

        assertEquals(1, events.size());
        assertEquals("failed 5", events.get(0));
    }

    @Test
    public void loginResultOpensOnlyOnSuccessCode() throws Exception {
        // The login result carries a four-byte code after command 14.
        client().onMessage(ByteBuffer.wrap(frame(14, le(BschNotify.BschErrorLoginSucc, 4))));
        assertEquals("open", events.get(0));

        // Cleared so the second check sees only what the second frame produced.
        events.clear();
        client().onMessage(ByteBuffer.wrap(frame(14, le(BschNotify.BschErrorLoginTicket, 4))));
        assertFalse(events.contains("open"));
    }
}
