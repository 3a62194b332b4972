package com.talralin.patientapp.common.event

/**
 *刷新webview
 */
class RefreshWebViewEvent {
}
