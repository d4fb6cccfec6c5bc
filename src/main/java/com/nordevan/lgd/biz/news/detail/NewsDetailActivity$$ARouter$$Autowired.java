/*
 * Copies route extras from the launching Intent into the fields of NewsDetailActivity when ARouter
 * injects it. Each field keeps its current value when its key is absent.
 */
package com.nordevan.lgd.biz.news.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NewsDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NewsDetailActivity substitute = (NewsDetailActivity)target;
    // Only the string fields go through the extras Bundle, which is null-checked first. The
    // boolean and long fields use Intent getters that fall back to the same defaults.
    substitute.newsId = substitute.getIntent().getExtras() == null ? substitute.newsId : substitute.getIntent().getExtras().getString("id", substitute.newsId);
    substitute.autoPlay = substitute.getIntent().getBooleanExtra("startPlay", substitute.autoPlay);
    substitute.sourceType = substitute.getIntent().getExtras() == null ? substitute.sourceType : substitute.getIntent().getExtras().getString("type", substitute.sourceType);
    substitute.startPosition = substitute.getIntent().getLongExtra("currentPosition", substitute.startPosition);
    substitute.slideComment = substitute.getIntent().getBooleanExtra("slideComment", substitute.slideComment);
  }
}
