/*
 * Creates the VIP model and two live-data channels: vipUseLiveData feeds the view's onVipUse and
 * vipTimeLiveData feeds onVipTime. Both observers follow the same pattern, reading the view on
 * each change and registering only if a lifecycle owner exists when createModel runs.
 */
package com.quavirio.zhuifan.mvvm.viewmode;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.mvvm.contract.VipUserTimeModel;
import app.mvvm.contract.VipUserTimeView;
import app.mvvm.model.VipUserTimeModelImpl;
import tools.mvvm.BaseModel;

import com.shulin.tools.base.BaseLiveData;
import com.shulin.tools.base.BaseViewModel;
import com.shulin.tools.bean.Bean;
import com.quavirio.zhuifan.mvvm.model.bean.VipUseBean;

public final class VipUserTimeViewModelImpl extends BaseViewModel<VipUserTimeView, VipUserTimeModel> {


    /**
     * Both fields stay null until createModel has run.
     */
    public BaseLiveData<Bean<VipUseBean>> vipUseLiveData;
    /**
     * Typed Bean<Object>, so the payload carries no specific type for the view to rely on.
     */
    public BaseLiveData<Bean<Object>> vipTimeLiveData;

    @Override
    public BaseModel createModel() {
        this.vipUseLiveData = new BaseLiveData<>();

        Observer<Bean<VipUseBean>> vipUseObserver = new Observer<Bean<VipUseBean>>() {
            @Override
            public void onChanged(Bean<VipUseBean> bean) {
                VipUserTimeView view = VipUserTimeViewModelImpl.this.view;
                if (view != null) {
                    view.onVipUse(bean);
                }
            }
        };
        // The owner is read once and reused for both registrations, so either both channels are
        // observed or neither is.
        LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        if (lifecycleOwner != null) {
            vipUseLiveData.observe(lifecycleOwner, vipUseObserver);
        }

        this.vipTimeLiveData = new BaseLiveData<>();

        Observer<Bean<Object>> vipTimeObserver = new Observer<Bean<Object>>() {
            @Override
            public void onChanged(Bean<Object> bean) {
                VipUserTimeView view = VipUserTimeViewModelImpl.this.view;
                if (view != null) {
                    view.onVipTime(bean);
                }
            }
        };
        if (lifecycleOwner != null) {
            vipTimeLiveData.observe(lifecycleOwner, vipTimeObserver);
        }

        return new VipUserTimeModelImpl();
    }
}
