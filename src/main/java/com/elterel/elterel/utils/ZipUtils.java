/*
 * Extracts a zip archive into a directory, either by streaming it with ZipInputStream or by
 * opening it with ZipFile. Both methods add a trailing slash to the target, create it if missing,
 * and treat entry names ending in / as directories. Every other entry is copied into a file under
 * the target.
 */
package com.elterel.elterel.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipUtils {

  public static void unzipWithStream(String zipFileName, String targetDir) throws IOException {

    if(!targetDir.endsWith("/"))
      targetDir = targetDir+"/";
    File baseDir = new File(targetDir);
    if(!baseDir.exists())
      baseDir.mkdirs();
    // The trailing separator keeps a sibling such as out2 from passing the prefix test for out; an
    // entry ../x under /a/out resolves to /a/x and is skipped.
    String basePath = baseDir.getCanonicalPath() + File.separator;

    FileInputStream fis = new FileInputStream(zipFileName);
    ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
    ZipEntry entry;
    while((entry = zis.getNextEntry()) != null) {
      String dir = targetDir + entry.getName();
      System.out.println(dir);
      File dirFlie = new File(dir);
      //跳过会解压到目标目录之外的条目
      if(!dirFlie.getCanonicalPath().startsWith(basePath))
        continue;
      // An existing path is deleted first; unzip below does not do this and relies on
      // FileOutputStream truncating the file instead.
      if(dirFlie.exists())
        dirFlie.delete();
      if(dir.endsWith("/")) {
        dirFlie.mkdirs();
      } else {
        FileOutputStream fos = new FileOutputStream(dirFlie);
        BufferedOutputStream bos = new BufferedOutputStream(fos, 4096);
        int count = 0;
        byte[] data = new byte[4096];
        // zis.read returns -1 at the end of the current entry, not of the archive, so this loop
        // copies one entry and the outer loop moves to the next.
        while((count = zis.read(data, 0, 4096)) != -1) {
          bos.write(data, 0, count);
        }
        bos.flush();
        bos.close();
      }
    }
    zis.close();
  }

  public static void unzip(String zipFileName, String folderPath) throws IOException {
    if(!folderPath.endsWith("/"))
      folderPath = folderPath+"/";
    File desDir = new File(folderPath);
    if(!desDir.exists())
      desDir.mkdirs();
    String basePath = desDir.getCanonicalPath() + File.separator;

    ZipFile zipFile = new ZipFile(zipFileName);
    Enumeration<?> entries = zipFile.entries();
    while(entries.hasMoreElements()){
      ZipEntry entry = (ZipEntry)entries.nextElement();
      String str = folderPath + entry.getName();
      File desFile = new File(str);
      //跳过会解压到目标目录之外的条目
      if(!desFile.getCanonicalPath().startsWith(basePath))
        continue;
      if(str.endsWith("/")){
        desFile.mkdirs();
      }else{
        InputStream in = zipFile.getInputStream(entry);
        OutputStream out = new FileOutputStream(desFile);
        byte buffer[] = new byte[1024*1024];
        int realLength = in.read(buffer);
        while(realLength != -1){
          out.write(buffer, 0, realLength);
          realLength = in.read(buffer);
        }
        out.close();
        in.close();
      }
    }
    zipFile.close();
  }
}
