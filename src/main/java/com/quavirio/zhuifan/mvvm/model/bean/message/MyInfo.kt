/*
 * Empty bean delivered through the MyHomeView callback's Bean.
 */
package com.quavirio.zhuifan.mvvm.model.bean.message

class MyInfo
