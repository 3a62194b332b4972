package com.talralin.patientapp.common.ui.titlebar;

/**
 * @Description : 事件监听器
 **/
public interface OnTitleBarListener {

    /**
     * 返回按钮被点击
     */
    default void onLeftClick(TitleBar titleBar) {

    }

    /**
     * 标题被点击
     */
    default void onTitleClick(TitleBar titleBar) {

    }

    /**
     * 右边区域被点击
     */
    default void onRightClick(TitleBar titleBar) {

    }

}
