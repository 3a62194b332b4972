package com.tencent.trtc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Tencent's TRTC audio/video room SDK (LiteAVSDK_TRTC: native libraries a JVM can't
 * load), with the members the app calls. It enters and leaves rooms and tells its listeners on the
 * main thread, as the SDK does; it keeps the local audio, preview and remote views. The methods under
 * "room service side" let its caller (the start or a test) make a remote user enter or leave, report
 * network quality or raise an error.
 */
public class TRTCCloud {
    private static TRTCCloud instance;

    private final Set<TRTCCloudListener> listeners = new LinkedHashSet<>();
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private TRTCCloudDef.TRTCParams roomParams;
    private TXCloudVideoView localPreview;
    private boolean localAudio;
    private int audioRoute;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public synchronized void addListener(TRTCCloudListener listener) {
        listeners.add(listener);
    }

    /** Route 0 is the speaker, 1 the earpiece. */
    public synchronized void setAudioRoute(int route) {
        audioRoute = route;
    }

    public synchronized void startLocalAudio(int quality) {
        localAudio = true;
    }

    public synchronized void stopLocalAudio() {
        localAudio = false;
    }

    public synchronized void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        deviceManager.switchCamera(frontCamera);
        localPreview = view;
    }

    public synchronized void stopLocalPreview() {
        localPreview = null;
    }

    public void stopPublishing() {
    }

    public void stopPublishCDNStream() {
    }

    public synchronized void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    public synchronized void updateRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    public synchronized void stopRemoteView(String userId) {
        remoteViews.remove(userId);
    }

    /** A room needs a user, a signature and a room number; otherwise entering fails with -3316. */
    public synchronized void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        boolean valid = params.userId != null && !params.userId.isEmpty() && params.userSig != null
                && !params.userSig.isEmpty() && params.roomId > 0;
        roomParams = valid ? params : null;
        long result = valid ? 1 : -3316;
        for (TRTCCloudListener listener : new ArrayList<>(listeners)) post(() -> listener.onEnterRoom(result));
    }

    /** Leaving tells the listeners with reason 0 (left by the user); outside a room it does nothing. */
    public synchronized void exitRoom() {
        if (roomParams == null) return;
        roomParams = null;
        remoteViews.clear();
        for (TRTCCloudListener listener : new ArrayList<>(listeners)) post(() -> listener.onExitRoom(0));
    }

    // ---- state ----

    /** The room entered, or 0 outside a room. */
    public synchronized int getRoomId() {
        return roomParams == null ? 0 : roomParams.roomId;
    }

    public synchronized int getAudioRoute() {
        return audioRoute;
    }

    public synchronized boolean isLocalAudioStarted() {
        return localAudio;
    }

    public synchronized TXCloudVideoView getLocalPreview() {
        return localPreview;
    }

    public synchronized TXCloudVideoView getRemoteView(String userId) {
        return remoteViews.get(userId);
    }

    // ---- room service side ----

    public synchronized void remoteUserEnter(String userId) {
        if (roomParams == null) return;
        for (TRTCCloudListener listener : new ArrayList<>(listeners)) post(() -> listener.onRemoteUserEnterRoom(userId));
    }

    /** reason: 0 left, 1 timed out, 2 kicked. */
    public synchronized void remoteUserLeave(String userId, int reason) {
        if (roomParams == null) return;
        for (TRTCCloudListener listener : new ArrayList<>(listeners)) post(() -> listener.onRemoteUserLeaveRoom(userId, reason));
    }

    public synchronized void reportNetworkQuality(int local, String remoteUserId, int remote) {
        ArrayList<TRTCCloudDef.TRTCQuality> remoteList = new ArrayList<>();
        remoteList.add(new TRTCCloudDef.TRTCQuality(remoteUserId, remote));
        TRTCCloudDef.TRTCQuality localQuality = new TRTCCloudDef.TRTCQuality("", local);
        for (TRTCCloudListener listener : new ArrayList<>(listeners)) post(() -> listener.onNetworkQuality(localQuality, remoteList));
    }

    public synchronized void raiseError(int code, String message) {
        for (TRTCCloudListener listener : new ArrayList<>(listeners)) post(() -> listener.onError(code, message, new Bundle()));
    }
}
