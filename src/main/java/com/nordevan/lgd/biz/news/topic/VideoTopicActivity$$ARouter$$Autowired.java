/*
 * Fills the activity's route parameters from its launch intent extras. The string extras "bg",
 * "title", "id" and "subId" go into bgUrl, topicTitle, topicId and subId. The current field value
 * is passed as the default, so when the intent has no extras or a key is absent, the field keeps
 * the value it already had.
 */
package com.nordevan.lgd.biz.news.topic;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoTopicActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The target must be a VideoTopicActivity; any other object fails this cast.
        VideoTopicActivity substitute = (VideoTopicActivity)target;
        substitute.bgUrl = substitute.getIntent().getExtras() == null ? substitute.bgUrl : substitute.getIntent().getExtras().getString("bg", substitute.bgUrl);
        substitute.topicTitle = substitute.getIntent().getExtras() == null ? substitute.topicTitle : substitute.getIntent().getExtras().getString("title", substitute.topicTitle);
        substitute.topicId = substitute.getIntent().getExtras() == null ? substitute.topicId : substitute.getIntent().getExtras().getString("id", substitute.topicId);
        substitute.subId = substitute.getIntent().getExtras() == null ? substitute.subId : substitute.getIntent().getExtras().getString("subId", substitute.subId);
    }
}
