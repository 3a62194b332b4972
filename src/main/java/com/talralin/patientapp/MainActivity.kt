package com.talralin.patientapp

import com.talralin.patientapp.common.base.BaseActivity
import com.talralin.patientapp.common.base.BaseViewModel
import com.talralin.patientapp.databinding.ActivityMainBinding

/**
 * 主页
 */
class MainActivity : BaseActivity<BaseViewModel, ActivityMainBinding>() {

    /**
     * Adds nothing to the base setup. The layout and view model come from the BaseActivity type
     * arguments.
     */
    override fun initViews() {
        super.initViews()
    }
}
