// Stand-in for the Agora voice SDK (io.agora.rtc): a native audio engine and device that can't run
// here. Only the members the whiteboard calls.
package io.agora.rtc;

/**
 * Engine events; the stand-in engine has no remote users, so none are sent.
 */
public abstract class IRtcEngineEventHandler {

    public void onUserJoined(int uid, int elapsed) {
    }
}
