/*
 * Copies the intent extras "id" and "subId" into a VideoDetailActivity's videoId and subId fields,
 * keeping each field's current value when the intent has no extras.
 */
package com.nordevan.lgd.biz.news.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoDetailActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        VideoDetailActivity substitute = (VideoDetailActivity)target;
        // When extras exist but lack the key, getString returns the field's current value, so an
        // earlier id survives a re-injection from onNewIntent.
        substitute.videoId = substitute.getIntent().getExtras() == null ? substitute.videoId : substitute.getIntent().getExtras().getString("id", substitute.videoId);
        substitute.subId = substitute.getIntent().getExtras() == null ? substitute.subId : substitute.getIntent().getExtras().getString("subId", substitute.subId);
    }
}
