/*
 * Runs a phone-number and password login screen. initView pads the top bar by the status-bar
 * height, gets the view model, focuses the mobile field with the keyboard shown, and makes parts
 * of two texts tappable and coloured. initListeners wires text watchers that keep two validity
 * flags current and call updateLoginButton. The login button stays disabled until both flags are
 * true. A tap on it calls loginViewModel.login once and blocks repeats until onLoginResult or
 * onLoginFailure resets requesting. On success an EventBus message with code 103 is posted, and
 * onEvent finishes the screen when it receives that code.
 */
package com.quavirio.zhuifan.mvvm.view.activity

import android.content.Context
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

import com.shulin.tools.bean.Bean
import com.quavirio.zhuifan.R
import com.quavirio.zhuifan.mvvm.model.bean.UserInfo

import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.main.ui.mvvm.viewmodel.LoginViewModel
import app.main.ui.mvvm.common.span.UserProtocolSpan
import app.main.ui.mvvm.common.span.ForgetPasswordSpan
import app.main.ui.mvvm.common.span.PrivacyPolicySpan
import app.main.ui.mvvm.common.util.StringUtils
import app.main.ui.mvvm.common.util.ToastUtils
import app.main.ui.mvvm.contract.LoginView
import app.main.ui.mvvm.contract.LoginPresenter
import app.main.ui.databinding.LoginPasswordBinding
import app.base.core.activity.ViewModelProviders
import app.base.core.activity.BaseActivity
import app.base.core.event.EventMessage

/**
 *登陆界面，密码登陆
 */
class LoginPasswordActivity : BaseActivity(), LoginView {

    /**
     * Assigned in initView and used in onClick; lateinit, so reading it before initView runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var loginViewModel: LoginPresenter
    /**
     * True once the password field holds at least six characters; read by updateLoginButton.
     */
    private var passwordValid = false
    /**
     * Set after a login call is sent and cleared in both result callbacks, so repeated taps during
     * a request send nothing.
     */
    private var requesting = false
    /**
     * Kept current by the mobile field's watcher; read by updateLoginButton.
     */
    private var mobileValid = false
    /**
     * Whole input must be "1" followed by exactly ten digits. For example, "13912345678" matches,
     * while "1391234567" (ten characters) or "23912345678" do not.
     */
    private val mobileRegex = "^1[0-9]{10}$"

    override fun inflateBinding(): ViewBinding = LoginPasswordBinding.inflate(layoutInflater)
    override fun initView() {
        //显示loading框
        showLoading(true)
        //设置状态栏偏移
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // Top padding equals the system status-bar height, or -1 when that dimension resource is
        // not found.
        binding.fl.setPadding(
            0,
            if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else -1,
            0,
            0
        )
        //viewmodel 初始化
        loginViewModel =
            ViewModelProviders.of(this, LoginViewModel::class.java);

        // 输入框弹出键盘
        val mobileInput: View = binding.etMobile
        // Focus has to be allowed and requested before showSoftInput, or the keyboard has no
        // target view to open for.
        mobileInput.isFocusable = true
        mobileInput.isFocusableInTouchMode = true
        val inputMethodManager =
            mobileInput.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        mobileInput.requestFocus()
        inputMethodManager.showSoftInput(mobileInput, 0)
        //隐私协议
        binding.tvProtocol.highlightColor = ContextCompat.getColor(this, R.color.transparent);
        val spProtocol = SpannableString(
            getString(R.string.login_protocol)?.let { StringUtils.orDefault(it, "") } ?: ""
        );
        // Offsets are character indexes into login_protocol with exclusive ends, so 7..11 covers
        // characters 7 to 10. A string shorter than 16 characters makes setSpan throw
        // IndexOutOfBoundsException.
        spProtocol.setSpan(PrivacyPolicySpan(this), 7, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spProtocol.setSpan(UserProtocolSpan(this), 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spProtocol.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.pink)),
            7,
            11,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spProtocol.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.pink)),
            12,
            16,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // Without LinkMovementMethod, taps on the TextView are not routed to clickable spans in
        // its text.
        binding.tvProtocol.movementMethod = LinkMovementMethod.getInstance();
        binding.tvProtocol.text = spProtocol;

        //忘记密码
        binding.tvForget.highlightColor = ContextCompat.getColor(this, R.color.transparent);
        val spForget = SpannableString(
            getString(R.string.login_forget)?.let { StringUtils.orDefault(it, "") } ?: ""
        );
        // Covers the first five characters of login_forget, so that string must have at least five
        // characters.
        spForget.setSpan(ForgetPasswordSpan(this), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spForget.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.orange)),
            0,
            5,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        binding.tvForget.movementMethod = LinkMovementMethod.getInstance();
        binding.tvForget.text = spForget;
    }

    override fun initListeners() {
        binding.ivBack.setOnClickListener(this)
        binding.etMobile.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Runs after every edit, including setText(""), so the validity flag, clear icon and
            // button state all follow the current text.
            override fun afterTextChanged(s: Editable) {
                val input = s.toString()
                // The pattern is compiled again on each edit, and matches() tests the whole input
                // rather than a substring.
                val m = Pattern.compile(mobileRegex)
                val matcher = m.matcher(input)
                mobileValid = matcher.matches()
                if (input.isNotEmpty()) {
                    binding.ivMobileClear.visibility = View.VISIBLE
                } else {
                    binding.ivMobileClear.visibility = View.GONE
                }
                updateLoginButton()
            }

        })
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                val input = s.toString()
                // Only the length is checked: "abc12" (5) fails and "abc123" (6) passes.
                passwordValid = input.length >= 6
                if (input.isNotEmpty()) {
                    binding.ivPasswordClear.visibility = View.VISIBLE
                } else {
                    binding.ivPasswordClear.visibility = View.GONE
                }
                updateLoginButton()
            }

        })

        binding.ivMobileClear.setOnClickListener(this)
        binding.ivPasswordClear.setOnClickListener(this)
        binding.tvLogin.setOnClickListener(this)
    }

    /**
     * A single place that decides the button's look and enabled state from both flags, so the two
     * watchers cannot disagree.
     */
    private fun updateLoginButton() {
        if (mobileValid && passwordValid) {
            binding.tvLogin.setBackgroundResource(R.drawable.bg_rect_orange_p)
            binding.tvLogin.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.tvLogin.isEnabled = true
        } else {
            binding.tvLogin.setBackgroundResource(R.drawable.bg_rect_orange)
            binding.tvLogin.setTextColor(ContextCompat.getColor(this, R.color.orange_trans))
            binding.tvLogin.isEnabled = false
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.tv_login -> {
                // Reads both fields at tap time. The flag is set after the call, so the guard also
                // depends on the callbacks resetting it.
                if (!requesting) {
                    val mobile = binding.etMobile.text.toString()
                    val password = binding.etPassword.text.toString()
                    loginViewModel.login(mobile, password)
                    requesting = true
                }
            }
            // Clearing the text fires afterTextChanged, which hides the clear icon and disables
            // the login button.
            R.id.iv_mobile_clear -> binding.etMobile.setText("")
            R.id.iv_password_clear -> binding.etPassword.setText("")
        }
    }

    /**
     * Delivered on the main thread, so finish() and view changes here are on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        when (event.code) {
            // 103 is the code posted by onLoginResult on success.
            103 -> {
                finish();
            }

        }

    }

    /**
     * Resets requesting so the user can retry, then shows the exception message.
     */
    override fun onLoginFailure(e: Throwable) {
        requesting = false
        ToastUtils.show(e.message)

    }

    /**
     * A response counts as success only when code is 200 and data is non-null; any other response
     * shows bean.msg. Both branches reset requesting first.
     */
    override fun onLoginResult(bean: Bean<UserInfo>) {
        requesting = false
        if (bean.code == 200 && bean.data != null) {
            //登陆成功
            EventBus.getDefault().post(EventMessage<Any>(103))
        } else {
            ToastUtils.show(bean.msg)
        }
    }

    companion object {
        /**
         * Casts the value from getViewBinding() to the type that inflateBinding creates, so every
         * binding.xxx access above goes through this getter.
         */
        private val LoginPasswordActivity.binding: LoginPasswordBinding
            get() = getViewBinding() as LoginPasswordBinding
    }

}
