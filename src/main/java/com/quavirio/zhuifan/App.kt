/*
 * Hands ToastUtils the application context at startup, before any activity is created.
 */
package com.quavirio.zhuifan

import android.app.Application
import app.main.ui.mvvm.common.util.ToastUtils

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        ToastUtils.context = this
    }
}
