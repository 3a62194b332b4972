/*
 * Kinds of tracked events; postMessage maps each one to a numeric type code.
 */
package com.talralin.patientapp.common.dw;

public enum PageEventEnum {
    /**
     * app启动
     */
    APP_START,
    /**
     * app关闭
     */
    APP_END,
    /**
     * 页面停留
     */
    PAGE,
    /**
     * 事件统计
     */
    EVENT;
}
