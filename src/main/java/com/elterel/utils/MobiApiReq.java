/*
 * Collects headers and a request body for a mobile API call in one of two body formats chosen at
 * construction. In key-value mode, appendParam entries become a URL-encoded form string. In stream
 * mode, each appendStreamParam call adds a length-prefixed binary entry to an in-memory buffer.
 * paramByte turns whichever store matches the mode into bytes, optionally through
 * DCryptor.encrypt. Data appended for the other mode is kept but never emitted, and getHeads
 * returns the live header map.
 */
package com.elterel.utils;

import com.elterel.utils.crypt.DCryptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MobiApiReq {

    public static final int PARAM_TYPE_KEY_VALUE = 0;
    public static final int PARAM_TYPE_STREAM = 1;

    private Map<String, String> heads = new HashMap<String, String>();
    private Map<String, Object> params = new HashMap<String, Object>();

    private ByteArrayOutputStream stream = new ByteArrayOutputStream();

    private int paramType = PARAM_TYPE_KEY_VALUE;
    private boolean crypt = false;

    public MobiApiReq(int type) {
        paramType = type;
    }

    public MobiApiReq(int type, boolean crypt) {
        paramType = type;
        this.crypt = crypt;
    }

    public void appendHead(String key, String value) {
        heads.put(key, value);
    }

    public void appendParam(String key, Object value) {
        params.put(key, value);
    }

    // stream entry layout: 1-byte key length, key bytes, 4-byte value length, value bytes
    public void appendStreamParam(String key, byte[] value) {
        try {
            byte[] keyBytes = key.getBytes("UTF-8");
            byte keySize = (byte) keyBytes.length;
            stream.write(keySize);
            stream.write(keyBytes);
            // The value length comes from BschUtils.int2Bytes; the existing layout expects exactly
            // four bytes here.
            byte[] valueSize = BschUtils.int2Bytes(value.length);
            stream.write(valueSize);
            stream.write(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null values add no entry; anything else is sent as its toString in UTF-8. For example, key
     * "id" with value 42 becomes a one-byte length 2, the bytes of "id", the four-byte length 2,
     * then the bytes of "42".
     */
    public void appendStreamParam(String key, Object value) {
        if (value != null) {
            try {
                byte[] bytes = value.toString().getBytes("utf-8");
                appendStreamParam(key, bytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void appendStreamParamFromFile(String key, String fileName) {
        try {
            File file = new File(fileName);
            // A missing or empty file adds no entry; otherwise the whole file is read into an
            // array sized from its length before one entry is appended.
            if (file.exists() && file.length() != 0) {
                byte[] bytes = new byte[(int) file.length()];
                InputStream fis = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int numRead = 0;
                int totalReaded = 0;
                while ((numRead = fis.read(buffer)) > 0) {
                    System.arraycopy(buffer, 0, bytes, totalReaded, numRead);
                    totalReaded += numRead;
                }
                fis.close();
                appendStreamParam(key, bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public byte[] paramByte() {
        try {
            if (paramType == PARAM_TYPE_KEY_VALUE) {
                String paramStr = "";
                // HashMap iteration order is unspecified, so parameter order is not fixed. For
                // example, {a=1, b="x y"} yields "a=1&b=x+y" or the reverse, and a null value is
                // encoded as the text "null".
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (paramStr.length() > 0) {
                        paramStr += "&";
                    }
                    paramStr += (String) entry.getKey() + "=" + URLEncoder.encode("" + entry.getValue(), "utf-8");
                }
                byte[] bytes = paramStr.getBytes("utf-8");
                if (crypt) {
                    bytes = DCryptor.encrypt(bytes);
                }
                return bytes;

            } else if (paramType == PARAM_TYPE_STREAM) {
                if (crypt) {
                    return DCryptor.encrypt(stream.toByteArray());
                }
                return stream.toByteArray();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the mode is neither constant, or when encoding or encryption throws.
        return null;
    }

    public Map<String, String> getHeads() {
        return heads;
    }
}
