/*
 * Empty beans; LoginViewModel copies no reply fields into UserInfo.
 */
package com.quavirio.zhuifan.mvvm.model.bean

class UserInfo

class VipUseBean
