package com.tencent.liteav.device;

/** Stand-in for the TRTC SDK's device control (LiteAVSDK_TRTC: native libraries): which camera is in use. */
public class TXDeviceManager {
    private boolean frontCamera = true;

    public int switchCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
        return 0;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }
}
