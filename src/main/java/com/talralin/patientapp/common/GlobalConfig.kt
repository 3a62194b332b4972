/*
 * Exposes fixed app settings as read-only getters: the IM SDK value, a crash reporting id, H5 path
 * selection, and the ids, keys and secrets for each phone vendor's push service. Every getter
 * returns a literal or constant, so each read yields the same value.
 */
package com.talralin.patientapp.common

object GlobalConfig {

    val imSdk: Int
        get() {
            // Reads IM_SDK_RELEASE on every access; IM_SDK_TEST is not consulted.
            return Constants.IM_SDK_RELEASE
        }


    val bugAppId: String
        get() {
            return "YOUR_BUG_APP_ID"
        }

    //获取h5连接
    fun getH5BaseUrl(isNewLogin: Boolean): String{
        // Returns a relative path with no host: true gives
        // "webh5/#/me/certification?scene=register" and false gives "webh5/#/".
        return if (isNewLogin) {
            "webh5/#/me/certification?scene=register"
        }else{
            "webh5/#/"
        }
    }

    //小米推送
    val pushAppIdXm: String
        get() {
            return "YOUR_XM_PUSH_APP_ID"
        }

    val pushAppKeyXm: String
        get() {
            return "YOUR_XM_PUSH_APP_KEY"
        }

    //XM推送证书
    val pushZsIdXm: Long
        get() {
            return 29906L
        }

    //华为业务id
    val pushBuzHw: Long
        get() {
            return 29874L
        }

    //荣耀业务id
    val pushBuzHonor: Long
        get() {
            return 29897L
        }

    //魅族推送
    val pushAppIdMz: String
        get() {
            return "YOUR_MZ_PUSH_APP_ID"
        }

    //魅族推送
    val pushAppKeyMz: String
        get() {
            return "YOUR_MZ_PUSH_APP_KEY"
        }

    //魅族业务id
    val pushBuzMz: Long
        get() {
            return 20383L
        }

    //OPPO推送
    val pushAppKeyOppo: String
        get() {
            return "YOUR_OPPO_PUSH_APP_KEY"
        }

    //OPPO推送秘钥1
    val oppoPushAppSecret: String
        get() {
            return "YOUR_OPPO_PUSH_APP_SECRET"
        }

    //OPPO推送秘钥2
    val oppoPushMasterSecret: String
        get() {
            return "YOUR_OPPO_PUSH_MASTER_SECRET"
        }

    //OPPO业务id
    fun pushBuzOppo(): Long {
        return 29911L
    }

    //VIVO推送
    val viVoPushID: Long
        get() {
            return 29912L
        }

    //VIVO推送
    val viVoPushAppId: String
        get() {
            return "YOUR_VIVO_PUSH_APP_ID"
        }

    //VIVO推送
    val viVoPushAppKey: String
        get() {
            return "YOUR_VIVO_PUSH_APP_KEY"
        }

}
