/*
 * Checks that view models from ViewModelProviders pass each LiveData value to the matching
 * callback of the owner, which here is also the view.
 */
package com.quavirio.zhuifan.mvvm.viewmode

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.base.core.activity.ViewModelProviders
import app.mvvm.contract.MyHomeView
import app.mvvm.contract.VipUserTimeView
import com.quavirio.zhuifan.mvvm.model.bean.VipUseBean
import com.quavirio.zhuifan.mvvm.model.bean.message.MyInfo
import com.shulin.tools.bean.Bean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewModelsTest {

    // A started screen that records which callback got which bean.
    private class Screen : LifecycleOwner, MyHomeView, VipUserTimeView {
        /**
         * STARTED makes LiveData observers active, so each setValue below reaches them at once.
         */
        override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.STARTED }
        val got = mutableListOf<Pair<String, Bean<*>>>()
        override fun onMyInfo(bean: Bean<MyInfo>) { got += "info" to bean }
        override fun onVipUse(bean: Bean<VipUseBean>) { got += "use" to bean }
        override fun onVipTime(bean: Bean<Any>) { got += "time" to bean }
    }

    /**
     * Fresh per test, so got starts empty.
     */
    private val screen = Screen()

    @Test
    fun myHomeDeliversToItsViewAndDropsWithoutOne() {
        val viewModel = ViewModelProviders.of(screen, MyHomeViewModelImpl::class.java)
        val info = Bean(200, "ok", MyInfo())
        viewModel.homeLiveData.value = info
        // With the view cleared, the next value must be dropped rather than delivered.
        viewModel.view = null
        viewModel.homeLiveData.value = Bean(200, "ok", MyInfo())
        // Bean has no equals, so the list matches only if the same object arrived.
        assertEquals(listOf("info" to info), screen.got)
    }

    @Test
    fun vipUserTimeDeliversEachStreamToItsOwnCallback() {
        val viewModel = ViewModelProviders.of(screen, VipUserTimeViewModelImpl::class.java)
        val use = Bean(200, "ok", VipUseBean())
        // Its data is a plain Int boxed as Any.
        val time = Bean<Any>(200, "ok", 30)
        viewModel.vipUseLiveData.value = use
        viewModel.vipTimeLiveData.value = time
        // Order and labels show each stream reached its own callback, not the other.
        assertEquals(listOf("use" to use, "time" to time), screen.got)
    }
}
