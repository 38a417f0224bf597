/*
 * Joins a voice channel for the current course through the Agora RtcEngine and sets up voice-call
 * volume and audio focus. init() creates one shared instance, whose constructor creates the
 * engine, queues the join step, restores the saved volume and requests focus. Joining then runs as
 * a chain of handler messages: join the channel, route audio to the speakerphone, then set the
 * local mute state. Each step reposts itself after one second while the engine returns a non-zero
 * code. onDestory() cancels pending steps, leaves the channel, abandons focus and stores the
 * volume.
 */
package renrarix.whiteboard.manager;

import android.content.Context;
import android.media.AudioManager;
import android.os.Message;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseEntity;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;

import renrarix.whiteboard.util.ShareUtil;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import util.base.AudioFocusMananger;
import util.base.HandlerCallback;
import util.base.LogUtil;
import util.base.NormalHandler;
import util.widget.ToastUtil;

public class WBAudioManager implements HandlerCallback
{
	/**
	 * Codes for the three chained steps; a successful join posts the route step, and a successful
	 * route posts the mute step.
	 */
	private static final int MSG_JOIN_ROOM = 1;
	private static final int MSG_AUDIO_ROUTE = 2;
	private static final int MSG_LOCAL_AUDIO = 3;
	
	private SXHActivity activity;
	private CourseEntity courseEntity;
	protected NormalHandler<HandlerCallback> handler;
	private RtcEngine rtcEngine;
	
	private static WBAudioManager wbAudioManager;
	
	/**
	 * A second call while an instance exists is ignored, even for a different activity or course.
	 */
	public static void init(SXHActivity activity, CourseEntity courseEntity)
	{
		if(wbAudioManager==null)
		{
			wbAudioManager = new WBAudioManager(activity, courseEntity);
		}
	}
	
	public static void onDestory()
	{
		if(wbAudioManager!=null)
		{
			// Pending steps and retries are removed before leaving the channel, so none of them
			// runs again afterwards.
			wbAudioManager.handler.removeMessages(MSG_JOIN_ROOM);
			wbAudioManager.handler.removeMessages(MSG_AUDIO_ROUTE);
			wbAudioManager.handler.removeMessages(MSG_LOCAL_AUDIO);
			if(wbAudioManager.rtcEngine!=null)
			{
				wbAudioManager.rtcEngine.leaveChannel();
			}
			AudioFocusMananger.abandonAudioFocus(wbAudioManager.activity);
			// Must run before the field is nulled, because saveVolume does nothing when there is
			// no instance.
			saveVolume();
			wbAudioManager = null;
		}
	}
	
	public static void saveVolume()
	{
		if(wbAudioManager!=null)
		{
			AudioManager am = (AudioManager) wbAudioManager.activity.getSystemService(Context.AUDIO_SERVICE);
			int volume = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			ShareUtil.setWbVolume(wbAudioManager.activity, volume);
		}
	}
	
	public static void sendLocalAudioMessage(boolean mute)
	{
		if(wbAudioManager!=null)
		{
			// Removing queued or retrying mute steps means only the latest request is applied.
			// arg1 is 0 to mute and 1 to unmute.
			wbAudioManager.handler.removeMessages(MSG_LOCAL_AUDIO);
			Message msg = new Message();
			msg.what = MSG_LOCAL_AUDIO;
			msg.arg1 = mute?0:1;
			wbAudioManager.handler.sendMessage(msg);
		}
	}
	
	private WBAudioManager(SXHActivity activity, CourseEntity courseEntity)
	{
		this.activity = activity;
		this.courseEntity = courseEntity;
		handler = new NormalHandler<HandlerCallback>(this);
		init();
	}
	
	private void init()
	{
		try
		{
			// If create throws, rtcEngine stays null and no join is queued, but the volume and
			// focus setup below still runs.
			rtcEngine = RtcEngine.create(activity.getApplicationContext(), "YOUR_AGORA_APP_ID", new IRtcEngineEventHandler()
			{
				@Override
				public void onUserJoined(int uid, int elapsed)
				{
					super.onUserJoined(uid, elapsed);
				}
			});
			handler.sendEmptyMessage(MSG_JOIN_ROOM);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ToastUtil.showToast(activity, R.string.whiteboard_agora_err);
		}
		AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		int volume = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		volume = ShareUtil.getWbVolume(activity, volume);
		// The stored value, or whatever getWbVolume returns for the current one, is applied to the
		// voice-call stream with no flags (0).
		am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0);
		AudioFocusMananger.requestAudioFocus(activity);
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case MSG_JOIN_ROOM:
			int agoraId = GlobalManager.getUserIdForAgora(activity);
			LogUtil.e("agoraId", "" + agoraId);
			int ret = rtcEngine.joinChannel("YOUR_AGORA_APP_ID", courseEntity.getId(), "", agoraId);
			// A non-zero return retries the join every second, with no limit on attempts.
			if (ret != 0)
			{
				handler.sendEmptyMessageDelayed(MSG_JOIN_ROOM, 1000);
			}
			else
			{
				handler.sendEmptyMessage(MSG_AUDIO_ROUTE);
			}
			break;
		case MSG_AUDIO_ROUTE:
			int route = rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
			if (route != 0)
			{
				handler.sendEmptyMessageDelayed(MSG_AUDIO_ROUTE, 1000);
			}
			else
			{
				Message m = new Message();
				m.what = MSG_LOCAL_AUDIO;
				// isFather true gives arg1 0, which leads to the local stream being muted.
				m.arg1 = GlobalManager.isFather(activity)?0:1;
				handler.sendMessage(m);
			}
			break;
		case MSG_LOCAL_AUDIO:
			// arg1 0 mutes and any other value unmutes.
			int mute = rtcEngine.muteLocalAudioStream(msg.arg1!=0?false:true);
			if(mute!=0)
			{
				// The retry carries the same arg1, so it applies the same mute state again.
				handler.sendMessageDelayed(Message.obtain(msg), 1000);
			}
			break;
		}
	}
}
