package com.tencent.liteav.beauty;

/** Stand-in for the TRTC SDK's beauty filter (LiteAVSDK_TRTC: native libraries): keeps the settings. */
public class TXBeautyManager {
    private int beautyStyle;
    private float beautyLevel;

    public void setBeautyStyle(int beautyStyle) {
        this.beautyStyle = beautyStyle;
    }

    public void setBeautyLevel(float beautyLevel) {
        this.beautyLevel = beautyLevel;
    }
}
