/*
 * Runs the whiteboard toolbar of an SXHActivity as one static instance: it sets drawing tools,
 * adds whiteboard pages, saves screenshots and uploads camera or album images. The activity calls
 * init once, then passes clicks, activity results and HTTP successes to the static entry points,
 * and calls onDestory to drop the instance. Tool choices are written to ConfigManager and applied
 * through UIWhiteboardManager.setType. Page state lives in WBCache and is shared with XmppManager
 * messages. An image goes through three stages: the picker result, then an upload-token response,
 * then an upload response. The image path and target page id ride on the response objects between
 * stages.
 */
package renrarix.whiteboard.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.app.QNTokenEntity;
import com.pritatra.videoedu.qna.entity.app.QNUploadEntity;
import com.pritatra.videoedu.qna.entity.course.CourseEntity;
import com.pritatra.videoedu.qna.entity.course.CoursewareFileEntity;
import com.pritatra.videoedu.qna.http.request.app.GetUploadTokenRequest;
import com.pritatra.videoedu.qna.http.request.app.GetUploadTokenRequestEntity;
import com.pritatra.videoedu.qna.http.request.app.QNUploadFileRequest;
import com.pritatra.videoedu.qna.http.response.app.GetUploadTokenResponse;
import com.pritatra.videoedu.qna.http.response.app.QNUploadFileResponse;
import com.pritatra.videoedu.qna.manager.DialogUtil;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.manager.PopupWindowUtil;
import com.pritatra.videoedu.qna.task.SaveImageTask;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;

import renrarix.whiteboard.manager.ConfigManager;
import renrarix.whiteboard.manager.WBAudioManager;
import renrarix.whiteboard.manager.WBCache;
import renrarix.whiteboard.manager.XmppManager;
import renrarix.whiteboard.ui.widget.WBView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import util.base.ApplicationUtil;
import util.base.IOUtil;
import util.base.StringUtil;
import util.http.HttpCallbackStorage;
import util.http.HttpManager;
import util.http.HttpResponse;
import util.selectimage.AlbumActivity;
import util.selectimage.TakePhotoActivity;
import util.widget.ToastUtil;

public class UIToolbarManager
{
    /**
     * Suffix on the ids of pages made by createWhiteboard, so contains(WHITEBOARD) tells a
     * whiteboard page from a courseware page; for checkPPTId "42" and next number 3 the id is
     * "423whiteboard".
     */
    private static final String WHITEBOARD = "whiteboard";
    /**
     * Request codes for startActivityForResult, matched in onActivityResult, where both are
     * handled the same way.
     */
    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_SYSIMAGE = 2;

    /**
     * Set only by init and cleared by onDestory; the static entry points check it for null before
     * use, except refreshToolbarStatus, which takes its activity as an argument.
     */
    private static UIToolbarManager uiToolbarManager;

    private SXHActivity activity;
    private CourseEntity courseEntity;
    /**
     * Id of the page that was current when the camera or album was opened, so the later upload
     * binds the image to that page even if the current page has changed since; starts empty.
     */
    private String cameraBindCheckId = "";
    /**
     * True while a screenshot save is running; screenShot ignores taps until the save callback
     * resets it, so only one save runs at a time.
     */
    private boolean whiteboardShot;

    /**
     * Passes voice checkbox changes to WBAudioManager, in the same way as the public
     * sendLocalAudioMessage.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
        {
            WBAudioManager.sendLocalAudioMessage(isChecked);
        }
    };

    /**
     * Fields are set before init() because init reads both the activity and the course.
     */
    private UIToolbarManager(SXHActivity activity, CourseEntity courseEntity)
    {
        this.activity = activity;
        this.courseEntity = courseEntity;

        WBAudioManager.init(activity, courseEntity);

        init();
    }

    /**
     * Only the first call builds the instance; later calls, even with another activity or course,
     * are ignored until onDestory clears it.
     */
    public static void init(SXHActivity activity, CourseEntity courseEntity)
    {
        if(uiToolbarManager == null)
        {
            uiToolbarManager = new UIToolbarManager(activity, courseEntity);
        }
    }

    /**
     * Shuts down audio and drops the instance, so the next init builds a fresh one for the new
     * activity.
     */
    public static void onDestory()
    {
        WBAudioManager.onDestory();

        uiToolbarManager = null;
    }

    /**
     * Reads the checkbox state straight from the view rather than keeping a copy; returns false
     * when there is no instance.
     */
    public static boolean isVoiceChecked()
    {
        if(uiToolbarManager == null)
        {
            return false;
        }
        else
        {
            CheckBox cb = (CheckBox) uiToolbarManager.activity.findViewById(R.id.cb_voice);
            return cb.isChecked();
        }
    }

    public static void sendLocalAudioMessage(boolean isChecked)
    {
        WBAudioManager.sendLocalAudioMessage(isChecked);
    }

    /**
     * Switches the seven drawing and page controls together; the voice checkbox is left as it is.
     */
    public static void enableToolbar(boolean enabled)
    {
        if(uiToolbarManager != null)
        {
            View v = uiToolbarManager.activity.findViewById(R.id.tv_add_whiteboard);
            v.setEnabled(enabled);

            v = uiToolbarManager.activity.findViewById(R.id.tv_shot_screen);
            v.setEnabled(enabled);

            v = uiToolbarManager.activity.findViewById(R.id.iv_pen);
            v.setEnabled(enabled);

            v = uiToolbarManager.activity.findViewById(R.id.iv_eraser);
            v.setEnabled(enabled);

            v = uiToolbarManager.activity.findViewById(R.id.iv_graph);
            v.setEnabled(enabled);

            v = uiToolbarManager.activity.findViewById(R.id.tv_toolbox);
            v.setEnabled(enabled);

            v = uiToolbarManager.activity.findViewById(R.id.tv_clear);
            v.setEnabled(enabled);
        }
    }

    /**
     * Both picker results carry their paths under "extra_urls"; only the first path is uploaded,
     * bound to the page saved in cameraBindCheckId.
     */
    public static void onActivityResult(int requestCode, Intent data)
    {
        if(uiToolbarManager != null)
        {
            if(requestCode == REQUEST_PHOTO)
            {
                ArrayList<String> paths = data.getStringArrayListExtra("extra_urls");

                getUploadToken(paths.get(0), uiToolbarManager.cameraBindCheckId);
            }
            else if(requestCode == REQUEST_SYSIMAGE)
            {
                ArrayList<String> paths = data.getStringArrayListExtra("extra_urls");

                getUploadToken(paths.get(0), uiToolbarManager.cameraBindCheckId);
            }
        }
    }

    /**
     * Second and third upload stages, told apart by the response class: a token response starts
     * the file upload, and an upload response finishes the job.
     */
    public static void onHttpSuccess(HttpResponse response)
    {
        if(uiToolbarManager != null)
        {
            if(response instanceof GetUploadTokenResponse)
            {
                GetUploadTokenResponse getUploadTokenResponse = (GetUploadTokenResponse) response;

                QNTokenEntity qnTokenEntity  = (QNTokenEntity) response.getJsonEntity();
                // Key and token come from the server's token entity; path and check id are the
                // values getUploadToken stored on this response.
                uploadImage(qnTokenEntity.getKey(), qnTokenEntity.getToken(), getUploadTokenResponse.getPath(), getUploadTokenResponse.getCheckId());
            }
            else if(response instanceof QNUploadFileResponse)
            {
                QNUploadFileResponse qnUploadFileResponse = (QNUploadFileResponse) response;

                String checkId = qnUploadFileResponse.getCheckId();

                QNUploadEntity qnUploadEntity = (QNUploadEntity) response.getJsonEntity();
                // Stores the uploaded key for this course and page, then reads it back from the
                // cache so the message carries what the cache now holds.
                WBCache.setCameraKey(uiToolbarManager.courseEntity.getId(), checkId, qnUploadEntity.getKey());

                XmppManager.sendCameraImageMessage(checkId, WBCache.getCameraKey(uiToolbarManager.courseEntity.getId(), checkId));

                // This url is used only to derive the local file name below.
                String url = "http://images.example/" + qnUploadEntity.getKey();

                // keep a local copy named after the remote url so it need not be downloaded again
                String path = ApplicationUtil.getAppFilePath(uiToolbarManager.activity) + "/renrarix/sxh/image/";
                // The name is the url's hash code, which can be negative, giving a name such as
                // "-123.jpg".
                String name = url.hashCode() + ".jpg";

                // A failed copy is only logged; the refresh and the dismissal of the loading view
                // below still run, so the view does not stay shown.
                try
                {
                    IOUtil.copy(qnUploadFileResponse.getPath(), path + name);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }

                UIWhiteboardManager.refresh();
                // Hides the loading view that getUploadToken showed at the start of the upload.
                uiToolbarManager.activity.dismissLoadingView();
            }
        }
    }

    /**
     * Click handler for toolbar buttons (the activity is their listener from init) and for items
     * in the popups that are given the activity as their last argument. Graph, colour and eraser
     * items store the choice in ConfigManager, then switch to the matching tool type.
     */
    public static void onClick(View v)
    {
        if(uiToolbarManager != null)
        {
            switch (v.getId())
            {
                case R.id.tv_add_whiteboard :
                {
                    // Inserts a new page after the current one and selects it; both views are then
                    // refreshed to show it.
                    createWhiteboard(uiToolbarManager.activity, uiToolbarManager.courseEntity);

                    UIWhiteboardManager.refresh();
                    UIPPTManager.refreshPPTFiles();
                    break;
                }
                case R.id.iv_pen:
                {
                    UIWhiteboardManager.setType(WBView.TYPE.PEN);
                    break;
                }
                case R.id.iv_eraser:
                {
                    UIWhiteboardManager.setType(WBView.TYPE.ERASER);
                    break;
                }
                case R.id.iv_graph:
                {
                    PopupWindowUtil.showGraphs(uiToolbarManager.activity, v, R.layout.whiteboard_layout_graph, uiToolbarManager.activity);
                    break;
                }
                case R.id.tv_shot_screen:
                {
                    screenShot();
                    break;
                }
                case R.id.tv_toolbox:
                {
                    if(GlobalManager.isTeacher(uiToolbarManager.activity))
                    {
                        PopupWindowUtil.showToolBox(uiToolbarManager.activity, v, R.layout.whiteboard_layout_toolbox_t, uiToolbarManager.activity);
                    }
                    else
                    {
                        PopupWindowUtil.showToolBox(uiToolbarManager.activity, v, R.layout.whiteboard_layout_toolbox_s, uiToolbarManager.activity);
                    }
                    break;
                }
                case R.id.tv_clear:
                {
                    // The clear-screen dialog opens only when some page is selected for the
                    // course.
                    if(!StringUtil.isEmpty(WBCache.getCheckId(uiToolbarManager.courseEntity.getId())))
                    {
                        DialogUtil.showClearScreenDialog(uiToolbarManager.activity, uiToolbarManager.courseEntity);
                    }
                    break;
                }
                // Graph items set the shape first, so the GRAPH mode set next draws with it.
                case R.id.wbcv_line:
                {
                    ConfigManager.setGraph(ConfigManager.GRAPH.LINE);
                    UIWhiteboardManager.setType(WBView.TYPE.GRAPH);
                    break;
                }
                case R.id.wbcv_coordinate:
                {
                    ConfigManager.setGraph(ConfigManager.GRAPH.COORDINATE);
                    UIWhiteboardManager.setType(WBView.TYPE.GRAPH);
                    break;
                }
                case R.id.wbcv_circle:
                {
                    ConfigManager.setGraph(ConfigManager.GRAPH.CIRCLE);
                    UIWhiteboardManager.setType(WBView.TYPE.GRAPH);
                    break;
                }
                case R.id.wbcv_rect:
                {
                    ConfigManager.setGraph(ConfigManager.GRAPH.RECT);
                    UIWhiteboardManager.setType(WBView.TYPE.GRAPH);
                    break;
                }
                case R.id.wbcv_number_line:
                {
                    ConfigManager.setGraph(ConfigManager.GRAPH.NUMBERLINE);
                    UIWhiteboardManager.setType(WBView.TYPE.GRAPH);
                    break;
                }
                // Colour items also switch to PEN, so picking a colour starts drawing at once.
                case R.id.wbcv_red:
                {
                    ConfigManager.setColor(ConfigManager.COLOR.RED);
                    UIWhiteboardManager.setType(WBView.TYPE.PEN);
                    break;
                }
                case R.id.wbcv_blue:
                {
                    ConfigManager.setColor(ConfigManager.COLOR.BLUE);
                    UIWhiteboardManager.setType(WBView.TYPE.PEN);
                    break;
                }
                case R.id.wbcv_yellow:
                {
                    ConfigManager.setColor(ConfigManager.COLOR.YELLOW);
                    UIWhiteboardManager.setType(WBView.TYPE.PEN);
                    break;
                }
                case R.id.wbcv_black:
                {
                    ConfigManager.setColor(ConfigManager.COLOR.BLACK);
                    UIWhiteboardManager.setType(WBView.TYPE.PEN);
                    break;
                }
                case R.id.wbcv_purple:
                {
                    ConfigManager.setColor(ConfigManager.COLOR.PURPLE);
                    UIWhiteboardManager.setType(WBView.TYPE.PEN);
                    break;
                }
                case R.id.wbcv_green:
                {
                    ConfigManager.setColor(ConfigManager.COLOR.GREEN);
                    UIWhiteboardManager.setType(WBView.TYPE.PEN);
                    break;
                }
                // Eraser sizes also switch to ERASER mode.
                case R.id.wbcv_eraser_s:
                {
                    ConfigManager.setEraserWidth(ConfigManager.ERASER_WIDTH.SMALL);
                    UIWhiteboardManager.setType(WBView.TYPE.ERASER);
                    break;
                }
                case R.id.wbcv_eraser_m:
                {
                    ConfigManager.setEraserWidth(ConfigManager.ERASER_WIDTH.MIDDLE);
                    UIWhiteboardManager.setType(WBView.TYPE.ERASER);
                    break;
                }
                case R.id.wbcv_eraser_l:
                {
                    ConfigManager.setEraserWidth(ConfigManager.ERASER_WIDTH.LARGE);
                    UIWhiteboardManager.setType(WBView.TYPE.ERASER);
                    break;
                }
                case R.id.wbcv_camera:
                {
                    // Images can be added only to whiteboard pages; on any other page a toast is
                    // shown and no picker opens.
                    String checkId = WBCache.getCheckId(uiToolbarManager.courseEntity.getId());

                    if(checkId.contains(WHITEBOARD))
                    {
                        uiToolbarManager.cameraBindCheckId = checkId;

                        Intent intent = new Intent(uiToolbarManager.activity, TakePhotoActivity.class);
                        intent.putExtra("extra_prompt", uiToolbarManager.activity.getString(R.string.selectimage_prompt));
                        uiToolbarManager.activity.startActivityForResult(intent, REQUEST_PHOTO);
                    }
                    else
                    {
                        ToastUtil.showToast(uiToolbarManager.activity, R.string.whiteboard_camera_error);
                    }
                    break;
                }
                case R.id.wbcv_picture:
                {
                    String checkId = WBCache.getCheckId(uiToolbarManager.courseEntity.getId());

                    if(checkId.contains(WHITEBOARD))
                    {
                        uiToolbarManager.cameraBindCheckId = checkId;

                        Intent intent = new Intent(uiToolbarManager.activity, AlbumActivity.class);
                        // The album opens with cropping on and the crop not forced to a square.
                        intent.putExtra("extra_crop", true);
                        intent.putExtra("extra_square", false);
                        uiToolbarManager.activity.startActivityForResult(intent, REQUEST_SYSIMAGE);
                    }
                    else
                    {
                        ToastUtil.showToast(uiToolbarManager.activity, R.string.whiteboard_camera_error);
                    }
                    break;
                }
                case R.id.wbcv_clear_whiteboard:
                {
                    // Same whiteboard-page check as the camera and album items before offering to
                    // clear the page.
                    if(WBCache.getCheckId(uiToolbarManager.courseEntity.getId()).contains(WHITEBOARD))
                    {
                        DialogUtil.showClearWhiteboardDialog(uiToolbarManager.activity, uiToolbarManager.courseEntity);
                    }
                    else
                    {
                        ToastUtil.showToast(uiToolbarManager.activity, R.string.whiteboard_camera_error);
                    }
                }
            }
        }
    }

    /**
     * Sets the default pen colour by role (blue for teachers, black otherwise), creates the
     * course's file list on first entry, registers listeners and shows or hides controls by role.
     */
    private void init()
    {
        if(GlobalManager.isTeacher(activity))
        {
            ConfigManager.setColor(ConfigManager.COLOR.BLUE);
        }
        else
        {
            ConfigManager.setColor(ConfigManager.COLOR.BLACK);
        }

        // The course id is used as both the course key and the PPT id, so this list is the
        // course's own page list. If it does not exist yet, it is created and selected as the
        // current PPT before createWhiteboard runs, because createWhiteboard looks the list up
        // through getCheckPPTId.
        if(WBCache.getCourseFiles(courseEntity.getId(), courseEntity.getId()) == null)
        {
            WBCache.createCourseFiles(courseEntity.getId(), courseEntity.getId());
            WBCache.setCheckPPTId(courseEntity.getId(), courseEntity.getId());

            createWhiteboard(activity, courseEntity);
        }

        View v = activity.findViewById(R.id.tv_add_whiteboard);
        v.setOnClickListener(activity);

        v = activity.findViewById(R.id.iv_pen);
        v.setOnClickListener(activity);

        v = activity.findViewById(R.id.iv_eraser);
        v.setOnClickListener(activity);

        v = activity.findViewById(R.id.iv_graph);
        v.setOnClickListener(activity);

        v = activity.findViewById(R.id.tv_shot_screen);
        v.setOnClickListener(activity);

        v = activity.findViewById(R.id.tv_toolbox);
        v.setOnClickListener(activity);

        v = activity.findViewById(R.id.tv_clear);
        // INVISIBLE keeps the clear button's layout space for non-teachers, while the add button
        // below is removed with GONE.
        v.setVisibility(GlobalManager.isTeacher(activity) ?  View.VISIBLE : View.INVISIBLE);
        v.setOnClickListener(activity);

        CheckBox cb = (CheckBox) activity.findViewById(R.id.cb_voice);
        cb.setOnCheckedChangeListener(onCheckedChangeListener);

        if(!GlobalManager.isTeacher(activity))
        {
            activity.findViewById(R.id.tv_add_whiteboard).setVisibility(View.GONE);
        }

        if(GlobalManager.isFather(activity))
        {
            // For the isFather role the whole tools area is hidden but keeps its space.
            activity.findViewById(R.id.rl_tools).setVisibility(View.INVISIBLE);
        }

        // Highlights the button for the tool type in effect when the toolbar opens.
        refreshToolbarStatus(activity);
    }

    /**
     * Adds a whiteboard page to the currently selected PPT list and selects it. The new page gets
     * the next pxh number and is placed right after the current page, or at position 0 if the
     * current page is not in the list. For example, in [page A, whiteboard pxh 1, page B] with B
     * current, index becomes 3 and the new page gets pxh 2 and id checkPPTId + "2whiteboard".
     */
    private static void createWhiteboard(SXHActivity activity, CourseEntity courseEntity)
    {
        String checkPPTId = WBCache.getCheckPPTId(courseEntity.getId());

        List<CoursewareFileEntity> coursewareFiles = WBCache.getCourseFiles(courseEntity.getId(), checkPPTId);

        String checkId = WBCache.getCheckId(courseEntity.getId());

        // find the highest whiteboard number and insert the new one right after the current page
        int pxh = 0;
        int index = 0;
        for(int i=0; i<coursewareFiles.size(); i++)
        {
            CoursewareFileEntity coursewareFile = coursewareFiles.get(i);

            if(coursewareFile.isWhiteboard() && coursewareFile.getPxh() > pxh)
            {
                pxh = coursewareFile.getPxh();
            }

            if(coursewareFile.getId().equals(checkId))
            {
                index = i+1;
            }
        }

        CoursewareFileEntity whiteboard = new CoursewareFileEntity();
        whiteboard.setWhiteboard(true);
        whiteboard.setId(checkPPTId + (pxh+1) + WHITEBOARD);
        whiteboard.setPxh(pxh + 1);
        whiteboard.setCoursewareId(checkPPTId);

        // Inserts into the list returned by WBCache.getCourseFiles; no separate save call follows.
        coursewareFiles.add(index, whiteboard);

        // Records the new page as both the course's current page and the current page of this PPT,
        // then announces the switch over XMPP.
        WBCache.setCheckId(courseEntity.getId(), whiteboard.getId());
        WBCache.setPPTCheckId(courseEntity.getId(), WBCache.getCheckPPTId(courseEntity.getId()), whiteboard.getId());
        XmppManager.sendCheckImageMessage(whiteboard.getId(), false);
    }

    /**
     * Clears the pen and eraser images and resets the graph background, then gives only the button
     * for the current type its checked image and a background taken from ConfigManager; any other
     * type leaves all three unchecked.
     */
    public static void refreshToolbarStatus(SXHActivity activity)
    {
        ImageView ivPen = (ImageView) activity.findViewById(R.id.iv_pen);
        ivPen.setImageBitmap(null);
        ImageView ivEraser = (ImageView) activity.findViewById(R.id.iv_eraser);
        ivEraser.setImageBitmap(null);
        ImageView ivGraph = (ImageView) activity.findViewById(R.id.iv_graph);
        ivGraph.setBackgroundResource(R.mipmap.whiteboard_ic_graph);
        ivGraph.setImageBitmap(null);

        switch (UIWhiteboardManager.getType())
        {
            case PEN:
            {
                ivPen.setBackgroundResource(ConfigManager.COLOR.getColorButtonBackgroundResourceId(ConfigManager.getColor()));
                ivPen.setImageResource(R.mipmap.whiteboard_ic_pen_checked);
                break;
            }
            case ERASER:
            {
                ivEraser.setBackgroundResource(ConfigManager.ERASER_WIDTH.getEraserButtonBackgroundResourceId(ConfigManager.getEraserWidth()));
                ivEraser.setImageResource(R.mipmap.whiteboard_ic_pen_checked);
                break;
            }
            case GRAPH:
            {
                ivGraph.setBackgroundResource(ConfigManager.GRAPH.getGraphButtonBackgroundResourceId(ConfigManager.getGraph()));
                ivGraph.setImageResource(R.mipmap.whiteboard_ic_pen_checked);
                break;
            }
        }
    }

    /**
     * First upload stage: shows the loading view and asks for a token with an empty request
     * entity. The path and page id are stored on the response object so onHttpSuccess gets them
     * back. The callback is looked up under the name "WhiteBoardActivity".
     */
    private static void getUploadToken(String path, String checkId)
    {
        uiToolbarManager.activity.showLoadingView();

        GetUploadTokenRequestEntity getUploadTokenRequestEntity = new GetUploadTokenRequestEntity();
        GetUploadTokenRequest getUploadTokenRequest = new GetUploadTokenRequest(uiToolbarManager.activity, getUploadTokenRequestEntity);

        GetUploadTokenResponse getUploadTokenResponse = new GetUploadTokenResponse(uiToolbarManager.activity, QNTokenEntity.class);
        getUploadTokenResponse.setPath(path);
        getUploadTokenResponse.setCheckId(checkId);

        HttpManager.startRequest(uiToolbarManager.activity, getUploadTokenRequest, getUploadTokenResponse, HttpCallbackStorage.getHttpCallback("WhiteBoardActivity"));
    }

    private static void uploadImage(String key, String token, String path, String checkId)
    {
        // The path's hash code, as a string, is given as the file name for the upload.
        QNUploadFileRequest qnUploadFileRequest = new QNUploadFileRequest(key, token, (path.hashCode()) + "", path);
        QNUploadFileResponse qnUploadFileResponse = new QNUploadFileResponse(uiToolbarManager.activity, QNUploadEntity.class);
        qnUploadFileResponse.setPath(path);
        // Path and page id are carried forward again for the final step in onHttpSuccess.
        qnUploadFileResponse.setCheckId(checkId);

        HttpManager.startRequest(uiToolbarManager.activity, qnUploadFileRequest, qnUploadFileResponse, HttpCallbackStorage.getHttpCallback("WhiteBoardActivity"));
    }

    /**
     * Saves the whiteboard drawing cache as an image under a per-course folder, named by the
     * current time in milliseconds. Taps are ignored while an earlier save is still running.
     */
    private static void screenShot()
    {
        if(!uiToolbarManager.whiteboardShot)
        {
            uiToolbarManager.whiteboardShot = true;

            ToastUtil.showToast(uiToolbarManager.activity, R.string.whiteboard_shot_doing);

            String compressPath = ApplicationUtil.getAppFilePath(uiToolbarManager.activity) + "/whiteboardsdk/whiteboardshots/" + uiToolbarManager.courseEntity.getId() + "/" + System.currentTimeMillis();
            // The callback uses the manager that took the shot: leaving the activity clears the
            // static instance before saving may finish.
            final UIToolbarManager manager = uiToolbarManager;

            new SaveImageTask(UIWhiteboardManager.getDrawingCache(), compressPath, new SaveImageTask.SaveImageCallback()
            {
                @Override
                public void saveImageComplete(boolean succ)
                {
                    // After the save finishes, drawing cache is turned off on the wbv view, then
                    // the guard flag is cleared so another shot can start.
                    View v = manager.activity.findViewById(R.id.wbv);
                    v.setDrawingCacheEnabled(false);

                    manager.whiteboardShot = false;

                    if(succ)
                    {
                        // Teachers and other users get different success messages.
                        ToastUtil.showToast(manager.activity, GlobalManager.isTeacher(manager.activity) ? R.string.whiteboard_shot_success_t : R.string.whiteboard_shot_success_s);
                    }
                    else
                    {
                        ToastUtil.showToast(manager.activity, R.string.whiteboard_shot_fail);
                    }

                }
            }).start();
        }

    }
}
