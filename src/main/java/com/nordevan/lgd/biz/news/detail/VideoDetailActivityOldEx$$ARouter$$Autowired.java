/*
 * Fills VideoDetailActivityOldEx's newsId and subId from the launching intent's extras under "id"
 * and "subId".
 */
package com.nordevan.lgd.biz.news.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoDetailActivityOldEx$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoDetailActivityOldEx substitute = (VideoDetailActivityOldEx)target;
    // With no extras, or no String under the key, the field keeps its current value, because
    // getString(key, default) then returns the default; a long "id" extra therefore leaves newsId
    // unchanged.
    substitute.newsId = substitute.getIntent().getExtras() == null ? substitute.newsId : substitute.getIntent().getExtras().getString("id", substitute.newsId);
    substitute.subId = substitute.getIntent().getExtras() == null ? substitute.subId : substitute.getIntent().getExtras().getString("subId", substitute.subId);
  }
}
