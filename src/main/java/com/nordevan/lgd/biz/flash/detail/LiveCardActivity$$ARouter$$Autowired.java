/*
 * Copies the Intent's "live" parcelable and "id" string extras into the matching LiveCardActivity
 * fields when ARouter injects the activity.
 */
package com.nordevan.lgd.biz.flash.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.biz.flash.bean.Live;

/**
 * Injector that ARouter.getInstance().inject(this) in LiveCardActivity.onCreate calls.
 */
public class LiveCardActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        LiveCardActivity substitute = (LiveCardActivity)target;
        substitute.live = (Live) substitute.getIntent().getParcelableExtra("live");
        // With no extras bundle, or no "id" key, liveId keeps its current value instead of
        // becoming null.
        substitute.liveId = substitute.getIntent().getExtras() == null ? substitute.liveId : substitute.getIntent().getExtras().getString("id", substitute.liveId);
    }
}
