package util.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtil {

    /**
     * Writes srcPath to destPath as a JPEG that fits maxWidth x maxHeight, lowering the quality
     * until it is at most maxSizeKB (or the quality reaches 10). Nothing is written when srcPath
     * cannot be decoded.
     */
    public static void compressBitmap(Context context, String srcPath, String destPath, int maxWidth, int maxHeight, int maxSizeKB) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return;
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > maxSizeKB * 1024 && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();

        try {
            OutputStream out = new FileOutputStream(IOUtil.createFile(destPath));
            try {
                bytes.writeTo(out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the bitmap as a JPEG and returns the file size in bytes, 0 on failure.
     */
    public static long saveBitmapToFile(Bitmap bitmap, String path, int quality) {
        try {
            OutputStream out = new FileOutputStream(IOUtil.createFile(path));
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                    return 0;
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        return IOUtil.getFileLength(path);
    }
}
