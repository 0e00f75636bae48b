/*
 * Plain class, not an androidx ViewModel, so nothing keeps it across configuration changes; model
 * holds createModel's result.
 */
package com.shulin.tools.base

import androidx.lifecycle.LifecycleOwner

/** ViewModelProviders sets view and lifecycleOwner before it calls createModel(). */
abstract class BaseViewModel<V, M> {
    @JvmField
    var view: V? = null
    @JvmField
    var lifecycleOwner: LifecycleOwner? = null
    var model: M? = null

    abstract fun createModel(): tools.mvvm.BaseModel
}
