/*
 * Empty model implementations adding nothing to their marker interfaces.
 */
package app.mvvm.model

import app.mvvm.contract.MyHomeModel
import app.mvvm.contract.VipUserTimeModel

class MyHomeModelImpl : MyHomeModel

class VipUserTimeModelImpl : VipUserTimeModel
