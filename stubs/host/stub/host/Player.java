package stub.host;

import android.net.Uri;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * The phone's part for Robolectric, which has none: what the media player knows of a sound. Robolectric's player
 * plays only sources whose length it is told; this tells it the length of a WAV sound the app names (its bundled
 * raw resource, or a file), from the sound's own header. Other sources are refused, as unreadable.
 */
final class Player {
    private Player() {
    }

    static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(Player::info);
    }

    private static MediaInfo info(DataSource source) {
        try {
            Field name = DataSource.class.getDeclaredField("dataSource");
            name.setAccessible(true);
            Uri uri = Uri.parse((String) name.get(source));
            try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
                // The canonical header: the bytes a second at 28, the length of the samples at 40.
                ByteBuffer wav = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
                int ms = (int) (wav.getInt(40) * 1000L / wav.getInt(28));
                System.out.println("player: plays " + uri + " (" + ms + " ms)");
                return new MediaInfo(ms, 0);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
