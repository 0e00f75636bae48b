/*
 * Builds view models by reflection with no ViewModelStore, so each of() call returns a new
 * instance; the class needs an accessible no-argument constructor.
 */
package app.base.core.activity

import androidx.lifecycle.LifecycleOwner
import com.shulin.tools.base.BaseViewModel

object ViewModelProviders {

    /** Creates the view model with the owner as its view and lifecycle owner, then its model. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : BaseViewModel<*, *>> of(owner: LifecycleOwner, cls: Class<T>): T {
        val viewModel = cls.getDeclaredConstructor().newInstance() as BaseViewModel<Any, Any>
        viewModel.view = owner
        viewModel.lifecycleOwner = owner
        viewModel.model = viewModel.createModel()
        return viewModel as T
    }
}
