/*
 * Serializable holder for a web page's URL, title, id and payload.
 */
package com.talralin.patientapp.common

import java.io.Serializable

class WebViewBus : Serializable {
    var busData: Any? = null;
    var busId: Int = 0
    var webUrl: String = ""
    var title: String? = null
}
