package com.talralin.im.call.tui.viewmodel

import com.talralin.patientapp.common.base.BaseViewModel

/**
 * 接听页的 ViewModel：通话状态都在 TUICallState 中
 */
class CallViewModel : BaseViewModel()
