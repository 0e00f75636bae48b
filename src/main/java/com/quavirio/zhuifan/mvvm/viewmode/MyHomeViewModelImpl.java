/*
 * Creates the home screen's model and a live-data channel that forwards each user-info value to
 * the view's onMyInfo callback.
 */
package com.quavirio.zhuifan.mvvm.viewmode;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.mvvm.contract.MyHomeModel;
import app.mvvm.contract.MyHomeView;
import app.mvvm.model.MyHomeModelImpl;
import tools.mvvm.BaseModel;

import com.shulin.tools.base.BaseLiveData;
import com.shulin.tools.base.BaseViewModel;
import com.shulin.tools.bean.Bean;
import com.quavirio.zhuifan.mvvm.model.bean.message.MyInfo;

public final class MyHomeViewModelImpl extends BaseViewModel<MyHomeView, MyHomeModel> {

    public BaseLiveData<Bean<MyInfo>> homeLiveData;

    @Override
    public BaseModel createModel() {
        // Created inside createModel, so homeLiveData stays null until this method has run.
        this.homeLiveData = new BaseLiveData<>();
        Observer<Bean<MyInfo>> observer = new Observer<Bean<MyInfo>>() {
            @Override
            public void onChanged(Bean<MyInfo> bean) {
                // The view is read on every change, so values that arrive while it is null are
                // dropped.
                MyHomeView view = MyHomeViewModelImpl.this.view;
                if (view != null) {
                    view.onMyInfo(bean);
                }
            }
        };
        // Without a lifecycle owner at this point nothing is observed, and posted values never
        // reach the view.
        LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        if (lifecycleOwner != null) {
            homeLiveData.observe(lifecycleOwner, observer);
        }
        return new MyHomeModelImpl();
    }
}
