/*
 * Copies the route's string extras into four annotated fields of a NewsTopicActivity, which calls
 * inject from onCreate once its intent is available. A field keeps its current value when the
 * intent has no extras bundle or lacks that key, so a missing extra never overwrites a default
 * with null.
 */
package com.nordevan.lgd.biz.news.topic;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NewsTopicActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NewsTopicActivity substitute = (NewsTopicActivity)target;
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
    // The extra key here is "id", not "topicId", following the name set on that field's
    // annotation.
    substitute.topicId = substitute.getIntent().getExtras() == null ? substitute.topicId : substitute.getIntent().getExtras().getString("id", substitute.topicId);
    substitute.bg = substitute.getIntent().getExtras() == null ? substitute.bg : substitute.getIntent().getExtras().getString("bg", substitute.bg);
    substitute.subId = substitute.getIntent().getExtras() == null ? substitute.subId : substitute.getIntent().getExtras().getString("subId", substitute.subId);
  }
}
