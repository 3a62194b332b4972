/*
 * Mutable record of one call participant: id, display name and avatar, call role and status, and
 * audio/video availability.
 */
package com.talralin.im.call.data

import com.talralin.im.call.tui.TUICallDefine

class User {
    var id: String = ""
    var avatar: String? = null
    var nickname: String? = null
    var callRole: TUICallDefine.Role = TUICallDefine.Role.None
    var callStatus: TUICallDefine.Status = TUICallDefine.Status.None
    var audioAvailable = false
    var videoAvailable = false
}
