package util.widget;

import static org.junit.Assert.assertArrayEquals;

import com.pritatra.videoedu.qna.AppTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class DynamicImageViewTest extends AppTest {
    @Test
    public void anImageComesFromTheServerIntoTheCacheAndAPrefilledCacheIsUsedAsIs() throws Exception {
        String dir = Files.createTempDirectory(app().getCacheDir().toPath(), "img").toString() + "/";
        String url = "http://images.example/avatar/s1001.png";
        DynamicImageView view = new DynamicImageView(app());
        view.requestImage(url, dir);
        waitUntil(() -> view.getSrcBitmap() != null);
        File cached = new File(dir + url.hashCode() + ".jpg");
        assertArrayEquals(get("/avatar/s1001.png"), Files.readAllBytes(cached.toPath()));

        // As the whiteboard does after an upload: the file is put in the cache under the url's name,
        // and the server, which has no such key, is not asked.
        String uploaded = "http://images.example/upload/not-on-the-server.jpg";
        Files.copy(cached.toPath(), new File(dir + uploaded.hashCode() + ".jpg").toPath());
        DynamicImageView other = new DynamicImageView(app());
        other.requestImage(uploaded, dir);
        waitUntil(() -> other.getSrcBitmap() != null);
    }
}
