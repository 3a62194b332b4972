package com.talralin.patientapp.common.network.interceptor;

import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.talralin.patientapp.common.storage.UserDao;
import com.talralin.patientapp.common.utils.DeviceUtil;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * @Description : okhttp拦截器工具类
 **/
public class InterceptorUtil {

    /**
     * 底层打印日志
     */
    public static Interceptor getLoggerInterceptor() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> {
            Log.e("OKHTTP", "--->" + message);
        });
        // HEADERS logs request and response lines and headers, all at error level; bodies, which
        // carry the login token and health data, stay out of the log.
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // keep the access token out of the log
        interceptor.redactHeader("accessToken");
        return interceptor;
    }


    /**
     * 自定义头部拦截器
     */
    public static Interceptor getHeadQlkInterceptor() {
        return chain -> {
            Request request = chain.request();
            Request.Builder requestBuilder = request.newBuilder();
            // addHeader appends, so a request that already carries any of these names sends both
            // values. getUser never returns null, but the stored token must be non-null for OkHttp
            // to accept the header.
            requestBuilder = requestBuilder.addHeader("appType", "patientApp")
                    .addHeader("accessToken", UserDao.getUser().getAccess_token())
                    .addHeader("brand", DeviceUtils.getManufacturer())
                    .addHeader("Connection", "keep-alive") // 添加保持连接的头部
                    .addHeader("SystemVersion", DeviceUtils.getSDKVersionName())
                    .addHeader("SystemModel", DeviceUtils.getModel())
                    .addHeader("version", AppUtils.getAppVersionName())
                    .addHeader("platform", DeviceUtil.getOs());
            return chain.proceed(requestBuilder.build());
        };
    }
}
