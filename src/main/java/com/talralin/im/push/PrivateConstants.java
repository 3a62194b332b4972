/*
 * Holds push-service certificate IDs, app IDs, keys and secrets for several device vendors as
 * static fields, each copied once from GlobalConfig.INSTANCE when the class is initialized.
 * Because the initializers are method calls, these are not compile-time constants and are not
 * inlined into callers. Readers see whatever GlobalConfig returned when this class was first used,
 * and later changes in GlobalConfig are not reflected.
 */
package com.talralin.im.push;

import com.talralin.patientapp.common.GlobalConfig;

public class PrivateConstants {

    /**
     * 华为推送证书ID。
     */
    public static final long HW_PUSH_CERTIFICATE_ID = GlobalConfig.INSTANCE.getPushBuzHw();

    /**
     * 荣耀推送证书ID。
     */
    public static final long HONOR_PUSH_CERTIFICATE_ID = GlobalConfig.INSTANCE.getPushBuzHonor();

    /**
     * 小米推送证书ID。
     */
    public static final long XM_PUSH_CERTIFICATE_ID = GlobalConfig.INSTANCE.getPushZsIdXm();

    /**
     * 小米推送AppId。
     */
    public static final String xiaomiPushAppId = GlobalConfig.INSTANCE.getPushAppIdXm();

    /**
     * 小米推送AppKey。
     */
    public static final String xiaomiPushAppKey = GlobalConfig.INSTANCE.getPushAppKeyXm();

    /**
     * 魅族推送证书ID。
     */
    public static final long MZ_PUSH_CERTIFICATE_ID = GlobalConfig.INSTANCE.getPushBuzMz();

    /**
     * 魅族推送AppId。
     */
    public static final String meizuPushAppId = GlobalConfig.INSTANCE.getPushAppIdMz();

    /**
     * 魅族推送AppKey。
     */
    public static final String meizuPushAppKey = GlobalConfig.INSTANCE.getPushAppKeyMz();

    /**
     * VIVO推送证书ID。
     */
    public static final long VIVO_PUSH_CERTIFICATE_ID = GlobalConfig.INSTANCE.getViVoPushID();

    /**
     * VIVO推送AppId。
     */
    public static final String VIVO_PUSH_APPID = GlobalConfig.INSTANCE.getViVoPushAppId();

    /**
     * VIVO推送AppKey。
     */
    public static final String VIVO_PUSH_APPKEY = GlobalConfig.INSTANCE.getViVoPushAppKey();

    /**
     * OPPO推送证书ID。
     */
    public static final long OPPO_PUSH_CERTIFICATE_ID = GlobalConfig.INSTANCE.pushBuzOppo();

    /**
     * OPPO推送AppKey。
     */
    public static final String oppoPushAppKey = GlobalConfig.INSTANCE.getPushAppKeyOppo();

    /**
     * This field is read in the same class-initialization pass as the others, in declaration
     * order. GlobalConfig must therefore already be able to supply it when any field of this class
     * is first touched.
     */
    public static final String OPPO_PUSH_MASTER_SECRET = GlobalConfig.INSTANCE.getOppoPushMasterSecret();

    /**
     * OPPO推送AppSecret。
     */
    public static final String oppoPushAppSecret = GlobalConfig.INSTANCE.getOppoPushAppSecret();
}
