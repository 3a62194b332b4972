package com.talralin.patientapp.user.model

/**
 * 指环连接状态（SDK 的连接码：1 超时，3 断开，4 正在断开，10 已连接）
 */
class ConnectEvent {
    var state: Int = 0
}
