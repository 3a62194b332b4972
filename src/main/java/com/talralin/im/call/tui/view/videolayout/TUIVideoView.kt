package com.talralin.im.call.tui.view.videolayout

import android.content.Context
import android.util.AttributeSet
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * 渲染一路视频流的视图
 */
class TUIVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TXCloudVideoView(context, attrs)
