package com.shulin.tools.bean

/** An answer of the app's API: {"code", "msg", "data"}. */
class Bean<T>(val code: Int, val msg: String?, val data: T?)
