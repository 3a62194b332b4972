/*
 * Runs Robolectric tests of ImManager against the IM SDK manager classes. A login sets the
 * logged-in user and an offline push configuration. A logout or an expired signature ends the
 * session. With no stored user, no login is tried. The last test uses the conversation manager's
 * query counter to show that the unread count is asked for only while logged in.
 */
package com.talralin.im

import android.os.Looper
import com.talralin.im.tuik.ConversationManager
import com.talralin.patientapp.common.storage.UserDao
import com.talralin.patientapp.testing.Testing
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/** J24 IM login, push registration and logout; J28 the unread count. */
@RunWith(RobolectricTestRunner::class)
class ImManagerTest {
    private val im get() = V2TIMManager.getInstance()

    @Test
    fun loginRegistersTheVendorPushChannelAndLogoutEndsTheSession() {
        // The manufacturer is set before the login, because the test expects the push
        // configuration chosen for that manufacturer.
        ShadowBuild.setManufacturer("Xiaomi")
        CallFixture.loggedIn()
        assertEquals(CallFixture.PATIENT, im.loginUser)
        // The push configuration appears only some time after the login, so the test waits for it
        // instead of reading it straight away.
        Testing.waitUntil { V2TIMManager.getOfflinePushManager().offlinePushConfig != null }
        assertEquals(29906L, V2TIMManager.getOfflinePushManager().offlinePushConfig.businessID)

        ImManager.logoutIM()
        assertEquals(V2TIMManager.V2TIM_STATUS_LOGOUT, im.loginStatus)
    }

    @Test
    fun anExpiredSignatureLogsTheUserOut() {
        CallFixture.loggedIn()
        im.expireUserSig()
        ImManager.loginIM(CallFixture.app)
        // The expired signature makes the next login fail, and that failure shows up here as the
        // stored user id being cleared.
        Testing.waitUntil { UserDao.getUser().userId.isEmpty() }
        assertEquals(V2TIMManager.V2TIM_STATUS_LOGOUT, im.loginStatus)
    }

    @Test
    fun withoutASignatureNoLoginIsTriedAndTheUserIsLoggedOut() {
        Testing.startApp()
        UserDao.clearUser()
        ImManager.loginIM(CallFixture.app)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(V2TIMManager.V2TIM_STATUS_LOGOUT, im.loginStatus)
        assertNull(V2TIMManager.getOfflinePushManager().offlinePushConfig)
    }

    @Test
    fun unreadCountIsAskedOnlyWhileLoggedIn() {
        CallFixture.loggedIn()
        val conversations = V2TIMManager.getConversationManager()
        // The session is logged out first, so the unread query below must be skipped and the
        // counter stays at 0.
        ImManager.logoutIM()
        ConversationManager.getTotalUnreadMessageCount()
        assertEquals(0, conversations.unreadQueryCount)

        ImManager.loginIM(CallFixture.app)
        Testing.waitUntil { im.loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED }
        ConversationManager.addConversationListener()
        ConversationManager.getTotalUnreadMessageCount()
        // After a total of 3 is pushed to the listener, the counter is still 1, so only the
        // explicit call two lines up issued a query.
        conversations.setTotalUnreadMessageCount(3)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, conversations.unreadQueryCount)
    }
}
