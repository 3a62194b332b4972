/*
 * Picks the base URLs for the main service, H5 pages and event reporting. Each getter first checks
 * the patientapp.backend JVM property and returns it unchanged when set. Otherwise it switches on
 * getEnvironment() to choose between the TEST and RELEASE hosts.
 */
package com.talralin.patientapp.common.network;

/**
 * @Description :服务配置,包括测试,正式
 **/
public class Host {

    public static int ENVIRONMENT = 1;
    public static final int RELEASE = 1;
    public static final int TEST = 2;

    public static int getEnvironment() {
        return RELEASE;
    }

    /**
     * 本机后台地址：JVM 属性 patientapp.backend（如 http://127.0.0.1:8080/）指向它时，服务、H5 与事件地址都取它，
     * 未设置时为 null，各地址照旧
     */
    private static String localBackend() {
        return System.getProperty("patientapp.backend");
    }

    /**
     * 服务器地址
     */
    public static String getServiceUrl() {
        if (localBackend() != null) return localBackend();
        // Any value other than TEST, including RELEASE itself, gives the release service host.
        switch (getEnvironment()) {
            case TEST:
                return "http://b-app.test.example/";
            case RELEASE:
            default:
                return "https://yun.release.example/";
        }
    }

    /**
     * H5服务器地址
     */
    public static String getH5Url() {
        if (localBackend() != null) return localBackend();
        switch (getEnvironment()) {
            case TEST:
                return "https://b-app.test.example/";
            case RELEASE:
            default:
                return "https://yun.release.example/";
        }
    }

    /**
     * 事件服务器地址
     */
    public static String getEventUrl() {
        if (localBackend() != null) return localBackend();
        // Unlike the other two getters, a value matching neither constant falls through to the
        // test event host here, not the release one.
        switch (getEnvironment()) {
            case RELEASE:
                return "https://dw.release.example/";
            case TEST:
            default:
                return "http://dw.test.example/";

        }
    }

}
