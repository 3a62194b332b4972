/*
 * RelativeLayout base requiring every call view to implement clear() teardown.
 */
package com.talralin.im.call.tui.view.root

import android.content.Context
import android.widget.RelativeLayout

abstract class BaseCallView(context: Context) : RelativeLayout(context){
    abstract fun clear()
}
