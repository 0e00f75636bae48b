/*
 * Separate view callbacks for a VipUseBean reply and an untyped time reply; empty model.
 */
package app.mvvm.contract

import com.quavirio.zhuifan.mvvm.model.bean.VipUseBean
import com.shulin.tools.bean.Bean
import tools.mvvm.BaseModel

interface VipUserTimeView {
    fun onVipUse(bean: Bean<VipUseBean>)
    fun onVipTime(bean: Bean<Any>)
}

interface VipUserTimeModel : BaseModel
