package com.tencent.qcloud.tuicore;

import java.util.Map;

/**
 * Stand-in for TUICore (not served), the service registry of Tencent's TUI plugins. No TUI plugin
 * (such as the TIMPush push plugin) is part of this app, so no service answers: both calls give null.
 */
public final class TUICore {
    private TUICore() {
    }

    public static Object getService(String serviceName) {
        return null;
    }

    public static Object callService(String serviceName, String method, Map<String, Object> param) {
        return null;
    }
}
