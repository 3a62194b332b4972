/*
 * The test registers itself on the default EventBus and records the state of each
 * PaymentStateEvent it receives. It then feeds WXPayEntryActivity a PayResp with ERR_OK and then
 * one with ERR_USER_CANCEL. Each entry must toast and finish, and the recorded states must be "ok"
 * followed by the default state of a fresh PaymentStateEvent.
 */
package com.talralin.patientapp.wxapi

import android.content.Intent
import com.talralin.patientapp.common.event.PaymentStateEvent
import com.talralin.patientapp.testing.Testing
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * J21's return leg: WeChat opens the pay entry with the payment's result, which goes to the page's pending
 * launchPayment (PaymentHandler listens for it) as "ok" or as a failure.
 */
@RunWith(RobolectricTestRunner::class)
class WXPayEntryActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val results = mutableListOf<String?>()

    @Subscribe
    fun onPayment(event: PaymentStateEvent) {
        results.add(event.state)
    }

    private fun weChatAnswers(errCode: Int): WXPayEntryActivity {
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java, Intent(app, WXPayEntryActivity::class.java)).setup().get()
        // onResp is called directly with only errCode set, as WeChat would deliver the result.
        entry.onResp(PayResp().apply { this.errCode = errCode })
        return entry
    }

    @Test
    fun paidAndCancelledOrdersAreToldToThePage() {
        Testing.startApp()
        EventBus.getDefault().register(this)
        assertTrue(weChatAnswers(BaseResp.ErrCode.ERR_OK).isFinishing)
        assertEquals("支付成功", Testing.latestToast())
        assertTrue(weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing)
        assertEquals("用户取消", Testing.latestToast())
        // The failure is compared with whatever state a new PaymentStateEvent holds by default, so
        // a cancel must post an event that keeps that default.
        assertEquals(listOf("ok", PaymentStateEvent().state), results)
    }
}
