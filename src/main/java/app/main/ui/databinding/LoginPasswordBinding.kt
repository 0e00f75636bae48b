/*
 * Binds the login_password layout by hand: inflate() inflates it with no parent, and the
 * constructor looks up every view once, so screens read fields instead of calling findViewById.
 */
package app.main.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.quavirio.zhuifan.R

/** The views of layout login_password. */
class LoginPasswordBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Each lookup ends in !!, so a layout lacking one of these ids fails at construction with
     * NullPointerException.
     */
    val fl = rootView.findViewById<FrameLayout>(R.id.fl)!!
    val ivBack = rootView.findViewById<ImageView>(R.id.iv_back)!!
    val etMobile = rootView.findViewById<EditText>(R.id.et_mobile)!!
    val ivMobileClear = rootView.findViewById<ImageView>(R.id.iv_mobile_clear)!!
    val etPassword = rootView.findViewById<EditText>(R.id.et_password)!!
    val ivPasswordClear = rootView.findViewById<ImageView>(R.id.iv_password_clear)!!
    val tvLogin = rootView.findViewById<TextView>(R.id.tv_login)!!
    val tvProtocol = rootView.findViewById<TextView>(R.id.tv_protocol)!!
    val tvForget = rootView.findViewById<TextView>(R.id.tv_forget)!!

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The root stays unattached here until BaseActivity's setContentView adds it.
         */
        fun inflate(inflater: LayoutInflater) =
            LoginPasswordBinding(inflater.inflate(R.layout.login_password, null))
    }
}
