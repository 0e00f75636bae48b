/*
 * Shows short toasts with a context App.onCreate sets; any show() before then throws
 * UninitializedPropertyAccessException.
 */
package app.main.ui.mvvm.common.util

import android.content.Context
import android.widget.Toast

object ToastUtils {
    /** The application context, given when the app starts. */
    lateinit var context: Context

    fun show(message: String?) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
