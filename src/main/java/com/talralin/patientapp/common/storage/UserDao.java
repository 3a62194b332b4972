/*
 * Stores the logged-in user's CodeLogin in CacheManager under one key. getUser never returns null:
 * on a miss it logs an error and returns a new empty CodeLogin without saving it. Callers such as
 * the header interceptor then read its empty fields.
 */
package com.talralin.patientapp.common.storage;

import android.util.Log;

import com.talralin.patientapp.common.network.entity.BasicResponse;

public class UserDao {
    private static final String TAG = "UserDao";
    private static final String CACHE_USER = "CACHE_USER";

    public static void saveUserInfo(BasicResponse.CodeLogin codeLogin) {
        CacheManager.INSTANCE.saveData(CACHE_USER, codeLogin);
    }

    public static BasicResponse.CodeLogin getUser() {
        BasicResponse.CodeLogin cache = CacheManager.INSTANCE.getData(CACHE_USER, BasicResponse.CodeLogin.class);
        if (cache == null) {
            Log.e(TAG, "codeLogin == null");
            cache = new BasicResponse.CodeLogin();
        }
        return cache;
    }

    /**
     * <pre>
     *     注释：清除用户信息
     * </pre>
     */
    public static void clearUser() {
        // After removal, getUser falls back to that unsaved empty object.
        CacheManager.INSTANCE.remove(CACHE_USER);
    }
}
