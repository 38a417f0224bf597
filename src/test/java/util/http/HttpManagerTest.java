package util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.pritatra.videoedu.qna.AppTest;
import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.SXHHttpEntity;
import com.pritatra.videoedu.qna.entity.user.BalanceEntity;
import com.pritatra.videoedu.qna.entity.user.LoginEntity;
import com.pritatra.videoedu.qna.entity.user.VersionEntity;
import com.pritatra.videoedu.qna.http.request.user.GetBalanceRequest;
import com.pritatra.videoedu.qna.http.request.user.GetBalanceRequestEntity;
import com.pritatra.videoedu.qna.http.request.user.LoginRequest;
import com.pritatra.videoedu.qna.http.request.user.LoginRequestEntity;
import com.pritatra.videoedu.qna.http.request.user.ShowVersionRequest;
import com.pritatra.videoedu.qna.http.request.user.ShowVersionRequestEntity;
import com.pritatra.videoedu.qna.http.response.user.GetBalanceResponse;
import com.pritatra.videoedu.qna.http.response.user.LoginResponse;
import com.pritatra.videoedu.qna.http.response.user.ShowVersionResponse;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Requests of the app sent with HttpManager to the settings screen, which registers itself under
 * its tag, as the screens hand results to each other; results are routed by BaseActivity.
 */
public class HttpManagerTest extends AppTest {
    private HttpResponse send(HttpRequest request, HttpResponse response) throws Exception {
        final List<Thread> threads = new ArrayList<Thread>();
        HttpManager.startRequest(host.top(), request, response, HttpCallbackStorage.getHttpCallback("SettingActivity"),
                r -> threads.add(Thread.currentThread()));
        waitUntil(() -> !threads.isEmpty());
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        return response;
    }

    private Context screen() throws Exception {
        host.start("com.pritatra.videoedu.qna.ui.activity.user.SettingActivity");
        return host.top();
    }

    @Test
    public void theVersionCheckGivesTheServersRecordToTheRegisteredScreen() throws Exception {
        Context c = screen();
        HttpResponse response = send(new ShowVersionRequest(c, new ShowVersionRequestEntity("1.0.0")),
                new ShowVersionResponse(c, VersionEntity.class));
        JSONObject record = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getJSONObject("version");
        VersionEntity version = (VersionEntity) response.getJsonEntity();
        assertEquals(record.getString("version"), version.getVersion());
        assertEquals(record.getString("isMustUpdate"), version.getIsMustUpdate());
        assertEquals(record.getString("versionDesc"), version.getVersionDesc());
        assertEquals(server.getUrl() + "/" + record.getString("file"), version.getFileUrl());
        // The screen got it too: a newer version opens its update dialog.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(version.getVersion()));
    }

    @Test
    public void failedRepliesReachThePromptWithTheServersMessageAndCode() throws Exception {
        Context c = screen();
        HttpResponse failed = send(new LoginRequest(c, new LoginRequestEntity("13800000009", "x")),
                new LoginResponse(c, LoginEntity.class));
        assertFalse(failed.getBaseEntity().isSuccess());
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());

        // A visitor has no token: the code survives on the entity, and the screen asks to log in again.
        HttpResponse tokenError = send(new GetBalanceRequest(c, new GetBalanceRequestEntity("")),
                new GetBalanceResponse(c, BalanceEntity.class));
        assertEquals("1501", ((SXHHttpEntity) tokenError.getBaseEntity()).getCode());
        assertEquals("请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        host.tap("button1"); // DialogUtil keeps this dialog in a static field: it must not stay open
    }

    @Test
    public void aDeadServerReachesTheErrorWithTheNoResponseMessage() throws Exception {
        Context c = screen();
        server.stop();
        HttpResponse response = send(new ShowVersionRequest(c, new ShowVersionRequestEntity("1.0.0")),
                new ShowVersionResponse(c, VersionEntity.class));
        assertEquals(HttpResponse.TaskError.SERVER_NO_RESPONSE, response.getTaskError());
        assertEquals(c.getString(R.string.app_http_err_service_no_response), ShadowToast.getTextOfLatestToast());
    }
}
