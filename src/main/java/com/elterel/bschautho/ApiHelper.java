/*
 * Builds request parameters that carry the stored login ticket, either as a query-style string or
 * as binary records appended to a ByteBuffer. Each binary record is a one-byte key length, the
 * UTF-8 key, a four-byte little-endian value length, and then the value bytes.
 */
package com.elterel.bschautho;

import java.nio.ByteBuffer;

public class ApiHelper {
    public static String baseParam() {
        String ticket = BschAutho.Inst.getTicket();
        String retStr = "ticket=" + ticket;
        return retStr;
    }

    public static void appendBaseParam(ByteBuffer req){
        String ticket = BschAutho.Inst.getTicket();
        appendParam("ticket", ticket, req);
    }

    // little-endian 4-byte encoding
    private static byte[] int2Bytes(int num) {
        // For 300 (0x12C), the loop yields the bytes 0x2C, 0x01, 0x00, 0x00.
        byte[] byteNum = new byte[4];
        for (int ix = 0; ix < 4; ++ix) {
            int offset = 8 * ix;
            byteNum[ix] = (byte) ((num >> offset) & 0xff);
        }
        return byteNum;
    }

    public static void appendParam(String key, String value, ByteBuffer req) {
        // If the buffer lacks room, put throws; the exception is only printed, and any parts of
        // the record already put stay in the buffer.
        try {
            byte[] keyBytes = key.getBytes("UTF-8");
            // Only the low 8 bits of the key's UTF-8 byte count fit in this single length byte.
            byte keyLen = (byte) keyBytes.length;
            req.put(keyLen);
            req.put(keyBytes);

            byte[] valueBytes = value.getBytes("UTF-8");
            byte[] valueLen = int2Bytes(valueBytes.length);
            req.put(valueLen);
            req.put(valueBytes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    public static void appendParam(String key, byte[] value, ByteBuffer req) {
        try {
            byte[] keyBytes = key.getBytes("UTF-8");
            byte keyLen = (byte) keyBytes.length;
            req.put(keyLen);
            req.put(keyBytes);

            byte[] valueLen = int2Bytes(value.length);
            req.put(valueLen);
            req.put(value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
