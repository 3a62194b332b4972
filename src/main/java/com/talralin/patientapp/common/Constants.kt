/*
 * Holds compile-time constants shared across the app: route path strings, a switch number, storage
 * key strings, third-party identifiers, event and call action names, and numeric limits.
 */
package com.talralin.patientapp.common

object Constants {
    object RouterPath{
        const val WELCOME = "/me/ui/welcome"
        const val LOGIN = "/user/ui/login"
        const val EVENT_DATA_SERVICE = "/data/event/api"
    }

    object SwitchesInfo {
        /**
         * An Int switch number. SPKey.ANDROID_TRACKING_NUMBER has the same name but is a String
         * key, so the nested object must be named when both are in scope.
         */
        const val ANDROID_TRACKING_NUMBER: Int = 10
    }

    object SPKey {
        const val UPDATE_TOTAL_TODAY: String = "patient_showupdatetotal"
        const val UPDATE_TIME_TODAY: String = "patient_rejecttime"
        const val APP_START_TIME_TODAY: String = "patient_appstarttime"
        const val ANDROID_TRACKING_NUMBER: String = "android_tracking_number"
        const val SP_DOWNLOAD_ID: String = "PATIENT_DOWNLOAD_ID"
    }

    const val WX_APP_ID = "YOUR_WX_APP_ID"

    const val BUG_APP_KEY = "YOUR_BUG_APP_KEY"
    const val BUG_APP_ID = "YOUR_BUG_APP_ID"

    /**
     * Both IM SDK values are 0, and GlobalConfig.imSdk returns IM_SDK_RELEASE.
     */
    const val IM_SDK_RELEASE = 0
    const val IM_SDK_TEST = 0
    const val SELECT_MEMBER_LIST = "selectMemberList"
    const val GROUP_ID = "groupId"

    const val EVENT_START_ACTIVITY = "eventStartActivity"

    const val EVENT_SHOW_INCOMING_VIEW = "eventShowIncomingView"
    const val EVENT_TUICALLKIT_CHANGED = "eventTUICallKitChanged"
    const val EVENT_START_FEATURE = "eventStartFeature"
    const val KEY_VIRTUAL_BACKGROUND = "enablevirtualbackground"

    const val ACCEPT_CALL_ACTION = "accept_call_action"
    const val REJECT_CALL_ACTION = "reject_call_action"

    const val SIGNALING_MAX_TIME = 30

    const val MAX_USER = 9
    const val MIN_AUDIO_VOLUME = 10
}
