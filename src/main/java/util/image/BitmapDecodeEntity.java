package util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.io.File;

/**
 * One decode job of DynamicImageView: a local image file read down to thumbnail bounds and shaped
 * by its ImageType.
 */
public class BitmapDecodeEntity {
    public enum ImageType {
        CIRCLE,         // centre square cut to a circle (avatars)
        ROUND,          // rounded corners
        CENTER_CROP     // centre square
    }

    private String path;
    private int width;
    private int height;
    private ImageType imageType;

    /**
     * width and height are the thumbnail bounds in pixels; a null type keeps the image as decoded.
     */
    public BitmapDecodeEntity(String path, int width, int height, ImageType imageType) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.imageType = imageType;
    }

    /**
     * The same file, bounds and type give the same bitmap, so this keys the memory cache.
     */
    public String getKey() {
        return path + "|" + width + "x" + height + "|" + imageType;
    }

    /**
     * Decodes with the largest power-of-two sample size that keeps both sides at or above the
     * bounds. Null when the file is missing or is no image.
     */
    public Bitmap decode() {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null || imageType == null ? bitmap : shape(bitmap);
    }

    private Bitmap shape(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int side = Math.min(w, h);
        if (imageType == ImageType.CENTER_CROP) {
            return Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
        }
        boolean circle = imageType == ImageType.CIRCLE;
        int outWidth = circle ? side : w;
        int outHeight = circle ? side : h;
        Bitmap out = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate((outWidth - w) / 2f, (outHeight - h) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // A corner radius of half the side turns the square into a circle.
        float radius = circle ? side / 2f : side / 10f;
        new Canvas(out).drawRoundRect(new RectF(0, 0, outWidth, outHeight), radius, radius, paint);
        return out;
    }
}
