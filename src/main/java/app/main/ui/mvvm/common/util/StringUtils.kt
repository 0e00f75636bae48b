/*
 * Fallback for null or empty strings; whitespace such as " " still counts as a value.
 */
package app.main.ui.mvvm.common.util

object StringUtils {
    /** The value, or the default when the value is null or empty. */
    fun orDefault(value: String?, default: String): String = if (value.isNullOrEmpty()) default else value
}
