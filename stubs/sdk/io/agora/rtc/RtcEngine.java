// Stand-in for the Agora voice SDK (io.agora.rtc): a native audio engine and device that can't run
// here. Every call answers 0 (success); no audio flows.
package io.agora.rtc;

import android.content.Context;

public class RtcEngine {

    private RtcEngine() {
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        return new RtcEngine();
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        return 0;
    }

    public int leaveChannel() {
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }
}
