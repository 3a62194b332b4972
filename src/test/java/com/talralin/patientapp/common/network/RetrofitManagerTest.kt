/*
 * Calls the app's Retrofit services against the test backend, starting each test with no stored
 * user. The first test reads the SMS code the backend recorded and logs in with it. It checks that
 * the OKHTTP log names the login call but never the token. Binding a doctor answers 401 until the
 * user is saved, then succeeds, and answers 404 for an unknown id. The second test runs two calls
 * through BaseViewModel.launchOnlyResult and checks which callback each one reaches, and that both
 * run on the main looper.
 */
package com.talralin.patientapp.common.network

import android.os.Looper
import com.talralin.patientapp.common.ResponseThrowable
import com.talralin.patientapp.common.base.BaseViewModel
import com.talralin.patientapp.common.network.entity.BasicRequest
import com.talralin.patientapp.common.storage.UserDao
import com.talralin.patientapp.testing.Testing
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** The backend round trip the jobs rest on: SMS code login, the accessToken header, and result handling. */
@RunWith(RobolectricTestRunner::class)
class RetrofitManagerTest {
    private val user get() = RetrofitManager.instance.apiUser()
    private val appManager get() = RetrofitManager.instance.apiAppManager()

    @Before
    fun setUp() {
        Testing.startApp()
        UserDao.clearUser()
    }

    @Test
    fun smsLoginGivesATokenThatTheHeaderCarries() = runBlocking {
        val mobile = "13800000001"
        assertTrue(user.sendVerifyCode(BasicRequest.PhoneNo(mobile)).isSuccess())
        // The code is the first six-digit run in the last message the backend recorded for this
        // number.
        val code = Regex("\\d{6}").find(Testing.backend.smsSentTo(mobile).last())!!.value

        // The wrong code is chosen to differ from the real one: 000000, unless that happens to be
        // the code, in which case 111111.
        val wrong = user.codeLogin(BasicRequest.CodeLogin(mobile, "", if (code == "000000") "111111" else "000000"))
        assertEquals(400, wrong.code)
        val login = user.codeLogin(BasicRequest.CodeLogin(mobile, "", code))
        assertTrue(login.isSuccess())
        assertFalse(login.data.access_token.isEmpty())
        // the log has the requests but not the token that the login answer carries
        assertTrue(ShadowLog.getLogsForTag("OKHTTP").any { it.msg.contains("appMobileLogin") })
        assertTrue(ShadowLog.getLogsForTag("OKHTTP").none { it.msg.contains(login.data.access_token) })

        assertEquals(401, appManager.binderDoctor(BasicRequest.BinderDoctor("10086")).code)
        UserDao.saveUserInfo(login.data)
        assertTrue(appManager.binderDoctor(BasicRequest.BinderDoctor("10086")).isSuccess())
        assertEquals(404, appManager.binderDoctor(BasicRequest.BinderDoctor("1")).code)
    }

    @Test
    fun launchOnlyResultHandsAFailedResultToErrorOnTheMainThread() {
        val errors = mutableListOf<ResponseThrowable>()
        val successes = mutableListOf<Int>()
        val vm = object : BaseViewModel() {}
        // The number 12345 is expected to be refused by the backend with 400, so its result goes
        // to the third lambda. The second call passes no error lambda and is expected to succeed.
        vm.launchOnlyResult({ user.sendVerifyCode(BasicRequest.PhoneNo("12345")) }, { successes.add(it.time) }, {
            assertEquals(Looper.getMainLooper(), Looper.myLooper())
            errors.add(it)
        })
        vm.launchOnlyResult({ user.sendVerifyCode(BasicRequest.PhoneNo("13800000002")) }, {
            assertEquals(Looper.getMainLooper(), Looper.myLooper())
            successes.add(it.time)
        })
        // The callbacks are delivered through the main looper, which waitUntil idles between
        // checks until each list has its one entry.
        Testing.waitUntil { errors.size == 1 && successes.size == 1 }
        assertEquals(400, errors[0].code)
        assertEquals("手机号格式不正确", errors[0].errMsg)
        assertEquals(listOf(60), successes)
    }
}
