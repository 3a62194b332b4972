/*
 * Nests the call enums and the network quality holder in one class, so callers write
 * TUICallDefine.Status and so on; instances carry no state.
 */
package com.talralin.im.call.tui

/**
 * 通话中用到的状态与类型
 */
class TUICallDefine {
    enum class Status { None, Waiting, Accept }

    enum class Role { None, Caller, Called }

    enum class MediaType { Unknown, Audio, Video }

    enum class AudioPlaybackDevice { Speakerphone, Earpiece }

    enum class Camera { Front, Back }

    /**
     * 某个用户的网络质量：0 未知，1 最好 … 6 不可用
     */
    class NetworkQualityInfo(var userId: String? = null, var quality: Int = 0)
}
