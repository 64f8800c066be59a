/*
 * Stand-in school server (tests and the README's run): one HTTP request as the handlers see it.
 * Bodies are read the way the app sends them: URL-encoded forms (DCryptor-encoded when the app
 * encrypts them), JSON, multipart uploads and the app's own stream encoding
 * ([keyLen u8][key][valLen 4B little-endian][val]...).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.elterel.utils.crypt.DCryptor;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request {
    public final String method;
    /** The path without leading or doubled slashes, e.g. "mobiapi/GetUserInfo". */
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, List<Part>> parts = new LinkedHashMap<>();
    public final Map<String, byte[]> streams = new LinkedHashMap<>();
    public final byte[] body;
    private final Map<String, String> headers;

    /** One file of a multipart upload. */
    public static class Part {
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Part(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /**
     * @param target the request target as sent: a path ("//GetStartPage" included), or a whole
     *               URL when the request came through the JVM's proxy setting
     * @param headers header names in lower case
     */
    Request(String method, String target, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.headers = headers;
        String t = target.replaceFirst("^[a-zA-Z]+://[^/]+", "");
        int q = t.indexOf('?');
        this.path = normalize(q < 0 ? t : t.substring(0, q));
        parseQuery(q < 0 ? null : t.substring(q + 1));
        this.body = body;
        parseBody();
    }

    static String normalize(String path) {
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    public String param(String name) {
        return params.get(name);
    }

    public int intParam(String name, int def) {
        String v = params.get(name);
        try {
            return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The JSON body, for the app's JSON posts. */
    public Object json() {
        return JSON.parse(new String(body, StandardCharsets.UTF_8));
    }

    private void parseQuery(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "utf-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void parseBody() {
        if (body.length == 0) {
            return;
        }
        String type = header("Content-Type");
        byte[] data = DCryptor.isEncrypted(body) ? DCryptor.decrypt(body) : body;
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(type);
        } else if (type != null && type.contains("json")) {
            return;
        } else if (looksLikeStream(data)) {
            parseStream(data);
        } else {
            parseQuery(new String(data, StandardCharsets.UTF_8));
        }
    }

    /** The stream encoding walks exactly to its end; a form does not. */
    private static boolean looksLikeStream(byte[] data) {
        int i = 0;
        while (i < data.length) {
            int keyLen = data[i] & 0xff;
            if (keyLen == 0 || i + 1 + keyLen + 4 > data.length) {
                return false;
            }
            int valLen = le32(data, i + 1 + keyLen);
            i += 1 + keyLen + 4 + valLen;
            if (valLen < 0) {
                return false;
            }
        }
        return i == data.length;
    }

    private void parseStream(byte[] data) {
        int i = 0;
        while (i < data.length) {
            int keyLen = data[i] & 0xff;
            String key = new String(data, i + 1, keyLen, StandardCharsets.UTF_8);
            int valLen = le32(data, i + 1 + keyLen);
            int start = i + 1 + keyLen + 4;
            byte[] value = new byte[valLen];
            System.arraycopy(data, start, value, 0, valLen);
            streams.put(key, value);
            params.put(key, new String(value, StandardCharsets.UTF_8));
            i = start + valLen;
        }
    }

    private static int le32(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
    }

    private void parseMultipart(String type) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        byte[] sep = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int headStart = pos + sep.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, sep, headStart);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = new byte[next - 2 - (headEnd + 4)];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (fileName == null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                String ct = null;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        ct = line.substring(13).trim();
                    }
                }
                parts.computeIfAbsent(name, k -> new ArrayList<>()).add(new Part(fileName, ct, content));
            }
            pos = next;
        }
    }

    private static String attr(String head, String name) {
        int i = head.indexOf("; " + name + "=\"");
        if (i < 0) {
            return null;
        }
        int start = i + name.length() + 4;
        return head.substring(start, head.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
