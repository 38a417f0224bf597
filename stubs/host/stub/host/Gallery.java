package stub.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.robolectric.Robolectric;

/**
 * The phone's part for Robolectric, which has none: the gallery, the media store ("media") that lists the phone's
 * pictures. It holds six plain placeholder pictures, one solid colour each (red first), written once to gallery/
 * in the build folder (the build.dir property); its media scan leaves a file at its own address.
 */
public class Gallery extends ContentProvider {
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA};

    /** Puts the gallery on the phone, writing its pictures where they are missing. */
    static void install() {
        for (int i = 0; i < COLOURS.length; i++)
            if (!picture(i).exists())
                write(picture(i), COLOURS[i]);
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
    }

    static File picture(int i) {
        return new File(System.getProperty("build.dir", "target"), "gallery/photo" + i + ".png");
    }

    /** Writes a picture of one colour, as the camera app does too. */
    static void write(File file, int colour) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(encode(colour, Bitmap.CompressFormat.PNG));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A picture of one colour in that format, as the camera device takes it too. */
    static byte[] encode(int colour, Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The pictures, all in one album, "Camera". */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < COLOURS.length; i++) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                if (MediaStore.Images.Media.DATA.equals(projection[c]))
                    row[c] = picture(i).getPath();
                else if (MediaStore.Images.Media.BUCKET_ID.equals(projection[c]))
                    row[c] = 1;
                else if (MediaStore.Images.Media.BUCKET_DISPLAY_NAME.equals(projection[c]))
                    row[c] = "Camera";
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    /** The media scan of a file (arg), which a request to the camera asks for: the file keeps its own address. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle scanned = new Bundle();
        scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        return scanned;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
