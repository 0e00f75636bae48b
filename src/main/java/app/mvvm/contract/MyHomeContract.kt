/*
 * View callback receiving a MyInfo bean, plus an empty model interface.
 */
package app.mvvm.contract

import com.quavirio.zhuifan.mvvm.model.bean.message.MyInfo
import com.shulin.tools.bean.Bean
import tools.mvvm.BaseModel

interface MyHomeView {
    fun onMyInfo(bean: Bean<MyInfo>)
}

interface MyHomeModel : BaseModel
