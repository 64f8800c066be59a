/*
 * Maps a MIME type string to a file extension with a leading dot, using one shared table filled
 * once when the enum constant is created. typeToExt is an exact, case-sensitive HashMap lookup and
 * returns null for any type not in the table.
 */
package com.elterel.elterel.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：MimeType的BaseType和扩展名的映射关系。
 */
public enum MimeTypeHelper {
  Inst;

  /**
   * Java runs the field initializer for mimeTypeToExtMap before this constructor body, so the map
   * exists here even though it is declared below.
   */
  MimeTypeHelper() {
    mimeTypeToExtMap.put("video/3gpp",".3gp");
    // Two keys lead to .apk: this one and application/octet-stream below, so a generic binary type
    // is also given the package extension.
    mimeTypeToExtMap.put("application/vnd.android.package-archive",".apk");
    mimeTypeToExtMap.put("video/x-ms-asf",".asf");
    mimeTypeToExtMap.put("video/x-msvideo",".avi");
    mimeTypeToExtMap.put("image/bmp",".bmp");
    mimeTypeToExtMap.put("application/msword",".doc");
    mimeTypeToExtMap.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document",".docx");
    mimeTypeToExtMap.put("application/vnd.ms-excel",".xls");
    mimeTypeToExtMap.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",".xlsx");
    mimeTypeToExtMap.put("application/octet-stream",".apk");
    mimeTypeToExtMap.put("image/gif",".gif");
    mimeTypeToExtMap.put("application/x-gtar",".gtar");
    mimeTypeToExtMap.put("application/x-gzip",".gz");
    mimeTypeToExtMap.put("text/html",".html");
    mimeTypeToExtMap.put("application/java-archive",".jar");
    mimeTypeToExtMap.put("image/jpeg",".jpg");
    mimeTypeToExtMap.put("application/x-javascript",".js");
    mimeTypeToExtMap.put("audio/x-mpegurl",".m3u");
    mimeTypeToExtMap.put("audio/mp4a-latm",".m4a");
    mimeTypeToExtMap.put("video/vnd.mpegurl",".m4u");
    mimeTypeToExtMap.put("video/x-m4v",".m4v");
    mimeTypeToExtMap.put("video/quicktime",".mov");
    mimeTypeToExtMap.put("audio/x-mpeg",".mp3");
    mimeTypeToExtMap.put("video/mp4",".mp4");
    mimeTypeToExtMap.put("application/vnd.mpohun.certificate",".mpc");
    mimeTypeToExtMap.put("video/mpeg",".mpeg");
    mimeTypeToExtMap.put("audio/mpeg",".mpga");
    mimeTypeToExtMap.put("application/vnd.ms-outlook",".msg");
    mimeTypeToExtMap.put("audio/ogg",".ogg");
    mimeTypeToExtMap.put("application/pdf",".pdf");
    mimeTypeToExtMap.put("image/png",".png");
    mimeTypeToExtMap.put("application/vnd.ms-powerpoint",".ppt");
    mimeTypeToExtMap.put("application/vnd.openxmlformats-officedocument.presentationml.presentation",".pptx");
    mimeTypeToExtMap.put("audio/x-pn-realaudio",".rmvb");
    mimeTypeToExtMap.put("application/rtf",".rtf");
    mimeTypeToExtMap.put("application/x-tar",".tar");
    mimeTypeToExtMap.put("application/x-compressed",".tgz");
    mimeTypeToExtMap.put("text/plain",".txt");
    mimeTypeToExtMap.put("audio/x-wav",".wav");
    mimeTypeToExtMap.put("audio/x-ms-wma",".wma");
    mimeTypeToExtMap.put("audio/x-ms-wmv",".wmv");
    mimeTypeToExtMap.put("application/vnd.ms-works",".wps");
    mimeTypeToExtMap.put("application/x-compress",".z");
    mimeTypeToExtMap.put("application/x-zip-compressed",".zip");
  }

  /**
   * Keys are unique, so a second put with the same type would replace the earlier extension.
   */
  private Map<String, String> mimeTypeToExtMap = new HashMap<>();


  /**
   * The input must be the bare type. A value with parameters, such as text/html; charset=utf-8, or
   * one in other letter case, finds no entry. A null type also returns null, since HashMap accepts
   * a null key.
   */
  public String typeToExt(String type) {
    return mimeTypeToExtMap.get(type);
  }
}
