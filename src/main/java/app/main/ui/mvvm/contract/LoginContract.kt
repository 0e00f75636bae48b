/*
 * Login presenter and view: every parsed server answer, whatever its code, reaches onLoginResult;
 * exceptions reach onLoginFailure.
 */
package app.main.ui.mvvm.contract

import com.quavirio.zhuifan.mvvm.model.bean.UserInfo
import com.shulin.tools.bean.Bean

interface LoginView {
    fun onLoginResult(bean: Bean<UserInfo>)
    fun onLoginFailure(e: Throwable)
}

interface LoginPresenter {
    fun login(mobile: String, password: String)
}
