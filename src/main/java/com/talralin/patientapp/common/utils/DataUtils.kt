package com.talralin.patientapp.common.utils

object DataUtils {

    /**
     * 毫秒换算成秒，不足一秒按一秒计（倒计时显示用）
     */
    fun getSecondsFromMillis(millis: Long): Long {
        return (millis + 999) / 1000
    }
}
