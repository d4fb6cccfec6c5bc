/*
 * Copies the "id" string extra of the target's launch intent into its routeId field when ARouter
 * injection runs. The target must be a TikTokActivity, and the looked-up serialization service is
 * only stored.
 */
package com.nordevan.lgd.vsplay.module.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TikTokActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        TikTokActivity substitute = (TikTokActivity) target;
        substitute.routeId = substitute.getIntent().getStringExtra("id");
    }
}
