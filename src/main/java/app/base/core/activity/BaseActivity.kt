/*
 * Base for screens: onCreate inflates the subclass's binding, shows its root, calls initView then
 * initListeners, and registers on the default EventBus until onDestroy. The loading box exists
 * only after showLoading(true); loading() then shows or dismisses it.
 */
package app.base.core.activity

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import androidx.core.app.ComponentActivity
import androidx.viewbinding.ViewBinding
import org.greenrobot.eventbus.EventBus

/** Shows the screen's binding, sets the screen up, and hands it EventBus events while it lives. */
abstract class BaseActivity : ComponentActivity(), View.OnClickListener {

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var rootBinding: ViewBinding
    private var loadingBox: Dialog? = null

    abstract fun inflateBinding(): ViewBinding
    abstract fun initView()
    abstract fun initListeners()

    fun getViewBinding() = rootBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rootBinding = inflateBinding()
        setContentView(rootBinding.root)
        initView()
        initListeners()
        // Registered last, so no event arrives before setup; EventBus throws here if the subclass
        // declares no @Subscribe method.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** Whether this screen shows a loading box while its requests run. */
    fun showLoading(show: Boolean) {
        loadingBox = if (show) ProgressDialog(this) else null
    }

    /** Shows the loading box while a request runs, where the screen has one. */
    fun loading(busy: Boolean) = loadingBox?.run { if (busy) show() else dismiss() }
}
