/*
 * Copies the "id" and "subId" launch extras into the video detail screen's fields when ARouter
 * injects that screen.
 */
package com.nordevan.lgd.biz.news.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoDetailActivityOld$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoDetailActivityOld substitute = (VideoDetailActivityOld)target;
    // Each field keeps its current value when the intent has no extras bundle or lacks the key, so
    // a key only overwrites the field when it is present.
    substitute.videoId = substitute.getIntent().getExtras() == null ? substitute.videoId : substitute.getIntent().getExtras().getString("id", substitute.videoId);
    substitute.subscriptionId = substitute.getIntent().getExtras() == null ? substitute.subscriptionId : substitute.getIntent().getExtras().getString("subId", substitute.subscriptionId);
  }
}
