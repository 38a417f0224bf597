/*
 * Static file and stream helpers: read a stream into text, create a file with its folders, and
 * delete, measure and copy files. copy relies on createFile for the destination, and isEmptyFile
 * on getFileLength, so a null or empty path falls through to a length of 0.
 */
package util.base;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtil {

    /**
     * Reads the whole stream as text and closes it.
     */
    public static String getStringByInputStream(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding all the bytes at once means a multi-byte character split across two reads
            // is still decoded whole.
            return out.toString(charset);
        } finally {
            // Closes the stream whether reading succeeds or throws.
            in.close();
        }
    }

    /**
     * Creates the file and its folders when missing, and returns it.
     */
    public static File createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // An existing file is returned as is, with its contents kept.
        if (!file.exists()) {
            try {
                // A failure is only printed, so the returned File may not exist; a caller that
                // opens it gets the error then.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public static boolean deleteFile(String path) {
        // A null or empty path returns false without touching the file system.
        if (StringUtil.isEmpty(path)) {
            return false;
        }
        return new File(path).delete();
    }

    /**
     * 0 when the file is missing.
     */
    public static long getFileLength(String path) {
        if (StringUtil.isEmpty(path)) {
            return 0;
        }
        return new File(path).length();
    }

    /**
     * True when there is no path, no file or no content yet.
     */
    public static boolean isEmptyFile(String path) {
        return getFileLength(path) == 0;
    }

    public static void copy(String src, String dest) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            // createFile makes the destination's folders first, and FileOutputStream then
            // overwrites any earlier content.
            OutputStream out = new FileOutputStream(createFile(dest));
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // The nested finally blocks close out before in, and still close in when opening
                // the destination throws.
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
