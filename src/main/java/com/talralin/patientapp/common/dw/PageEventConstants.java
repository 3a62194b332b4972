/*
 * Chinese page labels held as public static, non-final and therefore reassignable strings.
 */
package com.talralin.patientapp.common.dw;

public class PageEventConstants {
    public static String PAGE_OPEN = "启动页";
    public static String PAGE_MESSAGE = "消息页";
    public static String PAGE_YUN_ROM = "云诊室";
    public static String PAGE_HOME_ME = "我的";

}
