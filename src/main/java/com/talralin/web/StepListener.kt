/*
 * Handles the SDK's step count and step reset callbacks by only logging them.
 */
package com.talralin.web

import com.lm.sdk.lmApiInter.IStepListenerLite

class StepListener : IStepListenerLite {
    //步数回调
    override fun stepCount(stepCount: Int) {
        println("获取步数为：$stepCount")
    }

    //清零步数回调
    override fun clearStepCount() {
        println("步数已清零")
    }
}
