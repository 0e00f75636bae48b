/*
 * Drives LoginPasswordActivity under Robolectric through its real views. Login tests run
 * stubs/api.py under python3, wait for port 8765, poll the main looper until worker results land,
 * and judge the outcome by toasts, the loading dialog and whether the activity finishes.
 */
package com.quavirio.zhuifan.mvvm.view.activity

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.base.core.event.EventMessage
import app.main.ui.mvvm.common.span.ForgetPasswordSpan
import app.main.ui.mvvm.common.span.PrivacyPolicySpan
import app.main.ui.mvvm.common.span.UserProtocolSpan
import com.quavirio.zhuifan.R
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.Socket

@RunWith(RobolectricTestRunner::class)
class LoginPasswordActivityTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own activity, already resumed by
     * setup().
     */
    private val activity = Robolectric.buildActivity(LoginPasswordActivity::class.java).setup().get()

    private fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!
    private fun text(id: Int) = view<TextView>(id).text
    private fun visibility(id: Int) = view<View>(id).visibility
    private fun click(id: Int) = view<View>(id).performClick()

    private fun type(mobile: String, password: String) {
        view<TextView>(R.id.et_mobile).text = mobile
        view<TextView>(R.id.et_password).text = password
    }

    private fun assertLogin(enabled: Boolean) {
        val login = view<TextView>(R.id.tv_login)
        assertEquals(enabled, login.isEnabled)
        assertEquals(activity.getColor(if (enabled) R.color.white else R.color.orange_trans), login.currentTextColor)
        val background = if (enabled) R.drawable.bg_rect_orange_p else R.drawable.bg_rect_orange
        // createdFromResId names the drawable resource that built the background, so this compares
        // resources, not pixels.
        assertEquals(background, shadowOf(login.background).createdFromResId)
    }

    private fun assertSpan(id: Int, type: Class<*>, start: Int, end: Int) {
        val text = text(id) as Spanned
        // single() fails the test on zero or several spans of that type.
        val span = text.getSpans(0, text.length, type).single()
        assertEquals(start to end, text.getSpanStart(span) to text.getSpanEnd(span))
    }

    private fun assertTapOpens(id: Int, offset: Int, url: Int) {
        (text(id) as Spanned).getSpans(offset, offset, ClickableSpan::class.java).single().onClick(view(id))
        // Pops the intent the click started; if none was started it is null and the next line
        // throws.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse(activity.getString(url)), intent.data)
    }

    /**
     * Up to 200 rounds of 50 ms, about 10 seconds, before failing with "timed out".
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(200) {
            // Runs tasks queued on the main looper, such as the login thread's posts, before each
            // check.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        fail("timed out")
    }

    private fun withApi(test: () -> Unit) {
        // Needs python3 on the PATH; the script path is relative to the working directory.
        val api = ProcessBuilder("python3", "stubs/api.py").inheritIO().start()
        try {
            // Ready once a TCP connection to the port succeeds.
            waitFor { runCatching { Socket("127.0.0.1", 8765).close() }.isSuccess }
            test()
        } finally {
            api.destroy()
            // Waiting for exit frees the port before the next test starts its own server.
            api.waitFor()
        }
    }

    @Test
    fun opensWithPaddedBarFocusedMobileAndLinks() {
        val statusBar = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val top = view<View>(R.id.fl).paddingTop
        assertTrue(top > 0)
        assertEquals(activity.resources.getDimensionPixelSize(statusBar), top)
        assertTrue(view<View>(R.id.et_mobile).isFocused)
        // Bounds are offsets into the resource text with exclusive ends, e.g. characters 7 to 10
        // for the privacy link.
        assertSpan(R.id.tv_protocol, PrivacyPolicySpan::class.java, 7, 11)
        assertSpan(R.id.tv_protocol, UserProtocolSpan::class.java, 12, 16)
        assertSpan(R.id.tv_forget, ForgetPasswordSpan::class.java, 0, 5)
    }

    @Test
    fun loginEnabledOnlyForValidMobileAndPassword() {
        assertLogin(false)
        type("13800000000", "123456")
        assertLogin(true)
        assertEquals(View.VISIBLE, visibility(R.id.iv_mobile_clear))
        assertEquals(View.VISIBLE, visibility(R.id.iv_password_clear))
        // One digit short (10 digits) disables login, as does the five-character password next.
        type("1380000000", "123456")
        assertLogin(false)
        type("13800000000", "12345")
        assertLogin(false)
    }

    @Test
    fun clearButtonsEmptyTheirFields() {
        type("13800000000", "123456")
        click(R.id.iv_mobile_clear)
        assertEquals("", text(R.id.et_mobile).toString())
        assertEquals(View.GONE, visibility(R.id.iv_mobile_clear))
        assertLogin(false)
        click(R.id.iv_password_clear)
        assertEquals("", text(R.id.et_password).toString())
        assertEquals(View.GONE, visibility(R.id.iv_password_clear))
    }

    @Test
    fun backCloses() {
        click(R.id.iv_back)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun onlyEventCode103Closes() {
        // Checked right after post(), so the activity must handle the event during that call.
        EventBus.getDefault().post(EventMessage<Any>(104))
        assertFalse(activity.isFinishing)
        EventBus.getDefault().post(EventMessage<Any>(103))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun protocolLinksOpenTheirPages() {
        // Offset 8 lies in the 7 to 11 privacy span, 13 in the 12 to 16 agreement span.
        assertTapOpens(R.id.tv_protocol, 8, R.string.url_privacy)
        assertTapOpens(R.id.tv_protocol, 13, R.string.url_agreement)
    }

    @Test
    fun forgetLinkOpensResetPage() = assertTapOpens(R.id.tv_forget, 2, R.string.url_reset_password)

    @Test
    fun rightPairLogsInAndCloses() = withApi {
        type("13800000000", "123456")
        click(R.id.tv_login)
        waitFor { activity.isFinishing }
    }

    @Test
    fun wrongPasswordShowsServerMessageAndAllowsRetry() = withApi {
        type("13800000000", "654321")
        // Two rounds show a failure leaves login usable; reset() drops earlier toasts so each wait
        // sees only this round's.
        repeat(2) {
            ShadowToast.reset()
            click(R.id.tv_login)
            // Showing at once, because the box opens before the worker thread starts.
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            waitFor { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("wrong password", ShadowToast.getTextOfLatestToast())
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun serverDownShowsExceptionMessage() {
        type("13800000000", "123456")
        // No server is started here, so the connection fails and the exception's message becomes
        // the toast.
        click(R.id.tv_login)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Connection refused", ShadowToast.getTextOfLatestToast())
    }
}
