/*
 * login() shows the loading box, then a new thread POSTs the JSON pair and parses the reply's
 * code, msg and data into a Bean. Replies travel through LiveData observed in createModel,
 * exceptions through a main-looper Handler; both hide the box before calling the view.
 */
package app.main.ui.mvvm.viewmodel

import android.os.Handler
import android.os.Looper
import app.base.core.activity.BaseActivity
import app.main.ui.mvvm.contract.LoginPresenter
import app.main.ui.mvvm.contract.LoginView
import com.quavirio.zhuifan.R
import com.quavirio.zhuifan.mvvm.model.bean.UserInfo
import com.shulin.tools.base.BaseLiveData
import com.shulin.tools.base.BaseViewModel
import com.shulin.tools.bean.Bean
import org.json.JSONObject
import tools.mvvm.BaseModel
import java.net.URL
import kotlin.concurrent.thread

/** Posts the login pair to the API off the main thread; the view gets the answer on it. */
class LoginViewModel : BaseViewModel<LoginView, BaseModel>(), LoginPresenter {

    private val loginLiveData = BaseLiveData<Bean<UserInfo>>()
    /**
     * Throws unless lifecycleOwner is a BaseActivity.
     */
    private val screen get() = lifecycleOwner as BaseActivity

    override fun createModel(): BaseModel {
        loginLiveData.observe(screen) {
            screen.loading(false)
            view?.onLoginResult(it)
        }
        return object : BaseModel {}
    }

    override fun login(mobile: String, password: String) {
        val url = URL(screen.getString(R.string.api_login))
        val body = JSONObject().put("mobile", mobile).put("password", password).toString()
        screen.loading(true)
        thread {
            try {
                // doOutput makes an HTTP connection send a POST.
                val connection = url.openConnection().apply { doOutput = true }
                connection.outputStream.use { it.write(body.toByteArray()) }
                // An HTTP error status makes getInputStream throw, so such replies reach
                // onLoginFailure.
                val json = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
                // Any non-null data yields an empty UserInfo; absent or null data yields null.
                val data = if (json.isNull("data")) null else UserInfo()
                // A missing code throws JSONException into the catch below.
                loginLiveData.postValue(Bean(json.getInt("code"), json.optString("msg"), data))
            } catch (e: Exception) {
                Handler(Looper.getMainLooper()).post {
                    screen.loading(false)
                    view?.onLoginFailure(e)
                }
            }
        }
    }
}
