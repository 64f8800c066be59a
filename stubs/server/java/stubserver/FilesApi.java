/*
 * Stand-in school server: files. Uploads are kept with their bytes and served back (with their
 * length) under files/; the seed's pictures, which have no bytes, are drawn as a plain coloured
 * square so that they show.
 */
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;

class FilesApi {
    static void register(SchoolServer server) {
        Store store = server.store;
        server.prefix("files/", req -> {
            byte[] data = store.files.get(req.path);
            if (data != null) {
                return Reply.bytes(contentType(req.path), data);
            }
            if (req.path.endsWith(".apk")) {
                return Reply.bytes("application/vnd.android.package-archive", apk());
            }
            return req.path.endsWith(".png") ? Reply.bytes("image/png", placeholder(req.path)) : Reply.notFound(req.path);
        });
    }

    /** Keeps an uploaded file under a new name and gives its address. */
    static String keep(SchoolServer server, String fileName, byte[] data) {
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
        String path = "files/" + server.store.newId() + ext;
        server.store.files.put(path, data);
        return server.base() + path;
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) {
            return "image/png";
        } else if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (p.endsWith(".mp4")) {
            return "video/mp4";
        } else if (p.endsWith(".amr") || p.endsWith(".m4a") || p.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        return "application/octet-stream";
    }

    /** The update package the version info names: an archive holding a manifest, for the installer. */
    private static byte[] apk() throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
            zip.write("<manifest package=\"com.elterel.elterel.ss\" android:versionCode=\"93\"/>".getBytes("utf-8"));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static byte[] placeholder(String path) throws java.io.IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
