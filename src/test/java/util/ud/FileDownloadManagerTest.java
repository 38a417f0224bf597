package util.ud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.pritatra.videoedu.qna.AppTest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import util.http.HttpRequestN;

/** Downloads from the stand-in server, which the videoedu.server setting names in place of the app's hosts. */
public class FileDownloadManagerTest extends AppTest {
    private final List<String> heard = new ArrayList<String>();

    private FileEntity download(String url, File dir) throws Exception {
        HttpRequestN request = new HttpRequestN();
        request.setHostAddress(url);
        FileEntity file = new FileEntity(request, dir.getPath() + "/", "f.png");
        file.addFileCallback(f -> heard.add(f.getFileLoadStatus() + " " + f.getProgress()));
        FileDownloadManager.requestDownloadFile(app(), file);
        waitUntil(() -> file.getFileLoadStatus() == FileEntity.FileStatus.SUCCESS || file.getFileLoadStatus() == FileEntity.FileStatus.FAIL);
        return file;
    }

    @Test
    public void aFileArrivesWithItsProgress() throws Exception {
        File dir = Files.createTempDirectory(app().getCacheDir().toPath(), "dl").toFile();
        download("http://cdn.example/avatar/s1001.png", dir);
        assertEquals("DOING 0", heard.get(0));
        assertEquals("DOING 100", heard.get(heard.size() - 2));
        assertEquals("SUCCESS 100", heard.get(heard.size() - 1));
        assertArrayEquals(get("/avatar/s1001.png"), Files.readAllBytes(new File(dir, "f.png").toPath()));
    }

    @Test
    public void aMissingFileFailsAndLeavesNothing() throws Exception {
        File dir = Files.createTempDirectory(app().getCacheDir().toPath(), "dl").toFile();
        download("http://cdn.example/avatar/none.png", dir);
        assertEquals("[FAIL 0]", heard.toString());
        assertEquals(0, dir.list().length);
    }
}
