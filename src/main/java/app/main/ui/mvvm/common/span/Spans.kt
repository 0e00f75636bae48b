/*
 * Each span reads its URL from a string resource once, at construction; the context serves only
 * that lookup and is not kept.
 */
package app.main.ui.mvvm.common.span

import android.content.Context
import android.text.style.URLSpan
import com.quavirio.zhuifan.R

// Links that open their page with a view intent when clicked.

class PrivacyPolicySpan(context: Context) : URLSpan(context.getString(R.string.url_privacy))

class UserProtocolSpan(context: Context) : URLSpan(context.getString(R.string.url_agreement))

class ForgetPasswordSpan(context: Context) : URLSpan(context.getString(R.string.url_reset_password))
