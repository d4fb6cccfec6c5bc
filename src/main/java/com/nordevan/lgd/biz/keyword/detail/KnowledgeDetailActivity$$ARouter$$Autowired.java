/*
 * Fills a KnowledgeDetailActivity's fields from its launching intent: keyword comes from the
 * Parcelable extra "keyword" and is null when absent, and sourceType comes from the "sType" string
 * extra.
 */
package com.nordevan.lgd.biz.keyword.detail;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.nordevan.lgd.biz.keyword.bean.Keyword;

public class KnowledgeDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    KnowledgeDetailActivity substitute = (KnowledgeDetailActivity)target;
    substitute.keyword = (com.nordevan.lgd.biz.keyword.bean.Keyword)substitute.getIntent().getParcelableExtra("keyword");
    // When the intent has no extras bundle, or no "sType" key, sourceType keeps the value it
    // already held.
    substitute.sourceType = substitute.getIntent().getExtras() == null ? substitute.sourceType : substitute.getIntent().getExtras().getString("sType", substitute.sourceType);
  }
}
