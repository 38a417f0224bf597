// Stand-in for the Agora voice SDK (io.agora.rtc): a native audio engine and device that can't run
// here. It keeps the state the whiteboard sets and answers 0 (success); no audio flows.
package io.agora.rtc;

import android.content.Context;

public class RtcEngine {

    private final IRtcEngineEventHandler handler;
    private String channelName;
    private int uid;
    private boolean speakerphone;
    private boolean muted;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        return new RtcEngine(handler);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        this.channelName = channelName;
        this.uid = uid;
        return 0;
    }

    public int leaveChannel() {
        channelName = null;
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        speakerphone = defaultToSpeaker;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        this.muted = muted;
        return 0;
    }
}
