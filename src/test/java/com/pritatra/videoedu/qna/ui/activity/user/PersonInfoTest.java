/*
 * Exercises the profile screens end to end. Each student field is edited on its own picker or
 * editor screen and must come back to PersonInfoActivity with the new value shown; the stored user
 * is then read again after GlobalManager.destory. The avatar tests open a profile screen directly,
 * pick an album picture or a camera photo, and pass it through CropActivity. They then check that
 * the user's avatar becomes an upload key, that the image served under it is red, and that the
 * screen loads a new bitmap.
 */
package com.pritatra.videoedu.qna.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.pritatra.videoedu.qna.entity.user.StudentEntity;
import com.pritatra.videoedu.qna.manager.GlobalManager;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import util.selectimage.CropActivity;
import util.widget.DynamicImageView;

/** Editing the student's profile, and changing the avatar of a student or a teacher. */
public class PersonInfoTest extends UserTestBase {
    @Test
    public void nameSexGradeAndSchoolAreSavedAndShown() throws Exception {
        startHome();
        login("13800000001", "123456");
        host.tap("rl_person_center");
        host.tap("rl_person_info");
        host.tap("rl_name");
        host.type("et_name", "李晓明");
        host.tap("tv_save");
        // Waiting on both the screen and the text keeps the next tap from landing on the editor
        // that is still closing.
        waitUntil(() -> host.top() instanceof PersonInfoActivity && "李晓明".equals(shownText("tv_name")));
        host.tap("rl_sex");
        host.tap("tv_female");
        waitUntil(() -> host.top() instanceof PersonInfoActivity && "女".equals(shownText("tv_sex")));
        host.tap("rl_grade");
        host.tap("tv_name");
        waitUntil(() -> host.top() instanceof PersonInfoActivity && "初一".equals(shownText("tv_grade")));
        host.tap("rl_school");
        host.type("et_name", "育才");
        host.tap("tv_search");
        // The school list fills from a search reply, so the wait is on its child count before
        // reading the first name.
        waitUntil(() -> ((ViewGroup) host.find("ll_schools")).getChildCount() > 0);
        assertEquals("育才初级中学", shownText("tv_name"));
        host.tap("tv_name");
        waitUntil(() -> host.top() instanceof PersonInfoActivity && "育才初级中学".equals(shownText("tv_school")));

        // The fields are checked after GlobalManager.destory, so they must survive it: name,
        // gender code w, grade 7 and school, joined by slashes.
        GlobalManager.destory();
        StudentEntity stored = (StudentEntity) user();
        assertEquals("李晓明/w/7/育才初级中学", stored.getName() + "/" + stored.getGender() + "/" + stored.getGrade() + "/" + stored.getSchoolName());
        // Going back shows the person centre, which must carry the new name and school.
        host.back();
        assertEquals("李晓明", shownText("tv_name"));
        assertEquals("育才初级中学", shownText("tv_school"));
    }

    @Test
    public void anAlbumPictureIsCroppedUploadedAndLoadsBackAsTheAvatar() throws Exception {
        Bitmap before = openProfile("13800000001", "com.pritatra.videoedu.qna.ui.activity.user.PersonInfoActivity");
        // Item 1 of the avatar dialog picks the album; lv item 0 opens the first album and gv item
        // 0 its first picture.
        host.item("select_dialog_listview", 1);
        host.item("lv", 0);
        host.item("gv", 0); // the gallery's first picture, red
        host.tap("btn_finish");
        crop();
        assertAvatarLoadsBack(before);
        assertTrue(host.top() instanceof PersonInfoActivity);
    }

    @Test
    public void aCameraPhotoIsCroppedUploadedAndLoadsBackAsTheTeachersAvatar() throws Exception {
        Bitmap before = openProfile("13900000001", "com.pritatra.videoedu.qna.ui.activity.user.TPersonInfoActivity");
        // Item 0 of the avatar dialog is the camera, which the next line checks was asked for
        // through ACTION_IMAGE_CAPTURE.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(host.top()).peekNextStartedActivityForResult().intent.getAction());
        host.waitMs(0); // the host's camera app writes its red photo where it was asked to
        crop();
        assertAvatarLoadsBack(before);
        assertTrue(host.top() instanceof TPersonInfoActivity);
    }

    private void crop() {
        // The crop is completed only once its image view holds a bitmap, so the tap crops a loaded
        // picture.
        waitUntil(() -> host.top() instanceof CropActivity && ((DynamicImageView) host.find("civ")).getSrcBitmap() != null);
        host.tap("btn_complete");
    }

    /** Opens the profile screen (a teacher's or a student's) and waits for its avatar. */
    private Bitmap openProfile(String mobile, String screen) throws Exception {
        login(mobile, "123456");
        host.start(screen);
        // The old avatar is taken only after it has loaded, so the final check can tell a newly
        // loaded bitmap from it.
        waitUntil(() -> avatar().getSrcBitmap() != null);
        host.tap("rl_avatar");
        return avatar().getSrcBitmap();
    }

    private DynamicImageView avatar() {
        return (DynamicImageView) host.find("div_avatar");
    }

    /** The avatar is now the key the upload was stored under, and the screen shows the picture served there. */
    private void assertAvatarLoadsBack(Bitmap before) throws Exception {
        waitUntil(() -> user().getAvatar().startsWith("upload/"));
        Bitmap uploaded = BitmapFactory.decodeStream(new ByteArrayInputStream(get("/" + user().getAvatar())));
        int centre = uploaded.getPixel(uploaded.getWidth() / 2, uploaded.getHeight() / 2);
        // The centre pixel of the served image must be strongly red, with red above 200 and green
        // below 60, matching the red source after cropping.
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 60);
        // The comparison is by reference, so any newly loaded bitmap passes even with the same
        // pixels.
        waitUntil(() -> avatar().getSrcBitmap() != null && avatar().getSrcBitmap() != before);
    }
}
