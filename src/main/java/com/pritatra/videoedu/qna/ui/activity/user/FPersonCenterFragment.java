/*
 * A personal-centre tab that shows the logged-in user's name, mobile, school and round avatar,
 * plus a new-version dot. It also offers entries for the device test, sharing and settings. The
 * view is inflated and filled in onCreateView. The fragment subscribes to login broadcasts in
 * onCreate and repaints on logout, and on login only for accounts of type "f". Each entry passes
 * through checkLogin before its activity is opened.
 */
package com.pritatra.videoedu.qna.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.user.UserEntity;
import com.pritatra.videoedu.qna.entity.user.VersionEntity;
import com.pritatra.videoedu.qna.manager.BroadcastManagerConstants;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.manager.ShareManager;
import com.pritatra.videoedu.qna.ui.activity.SXHFragment;

import org.json.JSONException;

import util.base.ApplicationUtil;
import util.image.BitmapDecodeEntity;
import util.widget.DynamicImageView;

/**
 * @description 个人中心
 */
public class FPersonCenterFragment extends SXHFragment
{
    /**
     * This value is returned from getHttpCallbackTag. It does not match the class name, so any
     * lookup must use this exact string.
     */
    public static final String TAG = "TPersonCenterFragment";

    /**
     * Root view from onCreateView. Every refresh method finds its views through it, so they depend
     * on onCreateView having run.
     */
    private View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Subscribes to the login action. Login and logout changes arrive through the
        // broadcastLogin and broadcastLogout overrides.
        initBroadcast(BroadcastManagerConstants.ACTION_LOGIN);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.user_fragment_fperson_center,container,false);
        initViews();
        refreshUserInfo();
        refreshVersion();
        return view;
    }

    private void initViews()
    {
        View v = view.findViewById(R.id.ll_device_test);
        v.setOnClickListener(this);
        view.findViewById(R.id.ll_share).setOnClickListener(this);
        view.findViewById(R.id.ll_setting).setOnClickListener(this);
    }

    /**
     * Delegates to refreshNameAndAvatar. It is the entry point used by onCreateView and both
     * broadcast handlers.
     */
    private void refreshUserInfo()
    {
        refreshNameAndAvatar();
    }

    private void refreshVersion()
    {
        VersionEntity versionEntity = new VersionEntity();
        try
        {
            // The stored version info is parsed as JSON. A parse failure is only logged, and the
            // dot is left as it was.
            versionEntity.parseJsonString(ShareManager.getVersionUpdateInfo(activity));
            View v = view.findViewById(R.id.v_pot);
            // The dot becomes INVISIBLE, which keeps its space, when the installed version name
            // equals the stored version string. Otherwise it is visible. For example, an installed
            // "1.2" against a stored "1.3" shows the dot.
            v.setVisibility(ApplicationUtil.getVersionName(activity).equals(versionEntity.getVersion())?View.INVISIBLE:View.VISIBLE);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void refreshNameAndAvatar()
    {
        // after a logout HomeActivity replaces this tab with the visitor's
        if (!GlobalManager.isLogin(activity))
        {
            // When no one is logged in, the name, mobile, school and avatar keep whatever they
            // last showed.
            return;
        }
        UserEntity userEntity = GlobalManager.getLoginEntity(activity).getAccountEntity().getUserEntity();
        //姓名
        TextView tvName = (TextView)view.findViewById(R.id.tv_name);
        tvName.setText(userEntity.getName());
        //手机号
        TextView tvMobile = (TextView)view.findViewById(R.id.tv_mobile);
        tvMobile.setText(userEntity.getMobile());
        //学校
        TextView tvSchool = (TextView)view.findViewById(R.id.tv_school);
        tvSchool.setText(userEntity.getSchoolName());

        //头像
        DynamicImageView div = (DynamicImageView)view.findViewById(R.id.div_avatar);
        div.setScaleTypes(ImageView.ScaleType.CENTER_CROP);
        div.setImageType(BitmapDecodeEntity.ImageType.CIRCLE);
        // The avatar path is appended to a fixed base URL. The second argument is a directory
        // under the app's file path.
        div.requestImage("http://cdn.example/"+userEntity.getAvatar(),ApplicationUtil.getAppFilePath(activity)+"/renrarix/sxh/image/");
    }

    /**
     * 设备测试
     */
    private void deviceTest()
    {
        // checkLogin comes from the base class. The activity opens only when it returns true, and
        // the same gate is used for share and settings.
        if(checkLogin())
        {
            Intent intent = new Intent(activity,DeviceTestActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 分享
     */
    private void share()
    {
        if(checkLogin())
        {
            Intent intent = new Intent(activity,ShareActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 设置
     */
    private void setting()
    {
        if(checkLogin())
        {
            Intent intent = new Intent(activity,SettingActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void broadcastLogin()
    {
        // A login repaints this tab only for accounts whose type is "f"; any other type leaves the
        // tab as it is.
        if(GlobalManager.isLogin(activity) && "f".equals(GlobalManager.getLoginEntity(activity).getAccountEntity().getType()))
        {
            refreshUserInfo();
            refreshVersion();
        }
    }

    @Override
    protected void broadcastLogout()
    {
        // Logout repaints without any check. Since refreshNameAndAvatar returns early when logged
        // out, only the version dot is actually recalculated.
        refreshUserInfo();
        refreshVersion();
    }

    @Override
    public void onClick(View v)
    {
        if(clickable)
        {
            super.onClick(v);
            switch (v.getId())
            {
                case R.id.ll_device_test:
                    deviceTest();
                    break;
                case R.id.ll_setting:
                    setting();
                    break;
                case R.id.ll_share:
                    share();
                    break;
            }
        }
    }

    @Override
    protected String getHttpCallbackTag()
    {
        // Returns the TAG value declared above, which starts with "T" rather than "F".
        return TAG;
    }
}
