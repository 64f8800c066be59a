package com.elterel.utils.crypt;

import java.security.MessageDigest;

/**
 * MD5 digests as lower-case hex, used to name cached files after their URL. A null string is
 * digested as the empty string (a placeholder item has no URL).
 */
public class MD5Util {
    public static String getMD5String(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((s == null ? "" : s).getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
