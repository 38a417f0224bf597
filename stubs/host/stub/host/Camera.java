package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * The phone's part for Robolectric, which has none: the camera app. Asked for a photo
 * (MediaStore.ACTION_IMAGE_CAPTURE), it writes a placeholder picture, solid red, where the app asked
 * (MediaStore.EXTRA_OUTPUT) and hands RESULT_OK back to the asking screen.
 */
final class Camera {
    private Camera() {
    }

    /** Takes the photo if the intent asks the camera for one; returns whether it did. */
    static boolean take(Intent intent, Activity asking) {
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()))
            return false;
        File photo = new File(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Gallery.write(photo, Color.RED);
        System.out.println("camera: took a photo to " + photo);
        shadowOf(asking).receiveResult(intent, Activity.RESULT_OK, null);
        return true;
    }
}
