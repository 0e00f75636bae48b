/*
 * Open MutableLiveData subclass that changes none of its behavior.
 */
package com.shulin.tools.base

import androidx.lifecycle.MutableLiveData

open class BaseLiveData<T> : MutableLiveData<T>()
