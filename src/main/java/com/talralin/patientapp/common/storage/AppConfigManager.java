/*
 * Keeps a single AppConfig in CacheManager under one fixed key and creates a default on first use.
 * getConfig calls init on a cache miss and then reads the cache again, so callers get the stored
 * record. edit replaces the whole record. removeConfig only clears the privacy-agreement flag and
 * saves everything else back.
 */
package com.talralin.patientapp.common.storage;

import android.util.Log;

import com.talralin.patientapp.common.base.BaseApplication;
import com.talralin.patientapp.common.storage.model.AppConfig;
import com.talralin.patientapp.common.utils.AppUtils;

/**
 * @Description : 应用配置信息的缓存管理
 **/
public class AppConfigManager {

    private static final String TAG = "AppConfigManager";
    private static final String CACHE_KEY = "cache_app_config";

    /**
     * <pre>
     *     注释：存配置
     * </pre>
     */
    public static void init() {
        AppConfig cache = CacheManager.INSTANCE.getData(CACHE_KEY, AppConfig.class);
        if (cache == null) {
            String versionName = AppUtils.getVersionName(BaseApplication.getContext());
            Log.d(TAG, "init: versionName = " + versionName);
            AppConfig config = new AppConfig(
                    false,
                    false,
                    versionName,
                    false,
                    true,
                    0);
            // The default is written only when the cache is empty, so an existing config,
            // including its stored version name, is never refreshed by init.
            CacheManager.INSTANCE.saveData(CACHE_KEY, config);
        }
    }

    /**
     * <pre>
     *     注释：获取配置
     * </pre>
     */
    public static AppConfig getConfig() {
        AppConfig cache = CacheManager.INSTANCE.getData(CACHE_KEY, AppConfig.class);
        if (cache == null) {
            AppConfigManager.init();
        }
        return CacheManager.INSTANCE.getData(CACHE_KEY, AppConfig.class);
    }

    /**
     * <pre>
     *     注释：替换配置
     * </pre>
     */
    public static void edit(AppConfig config) {
        CacheManager.INSTANCE.saveData(CACHE_KEY, config);
    }

    /**
     * <pre>
     *     注释：移除配置
     * </pre>
     */
    public static void removeConfig() {
        // Going through getConfig means a missing config is first created with defaults before its
        // flag is cleared and saved.
        AppConfig cache = getConfig();
        cache.setAgreePrivacy(false);
        CacheManager.INSTANCE.saveData(CACHE_KEY, cache);
    }
}
