package com.talralin.patientapp.common.event

/**
 * 登出处理class
 */
class LoginOutEvent {
}
