/*
 * Copies the screenshotPath, code and exchange string extras from a PostActivity's launch intent
 * into its fields. When the intent has no extras bundle, or a key is absent, the field keeps its
 * current value. The object passed in must be a PostActivity, or the cast fails.
 */
package com.nordevan.lgd.quan.post;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PostActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PostActivity substitute = (PostActivity)target;
    substitute.screenshotPath = substitute.getIntent().getExtras() == null ? substitute.screenshotPath : substitute.getIntent().getExtras().getString("screenshotPath", substitute.screenshotPath);
    substitute.code = substitute.getIntent().getExtras() == null ? substitute.code : substitute.getIntent().getExtras().getString("code", substitute.code);
    substitute.exchange = substitute.getIntent().getExtras() == null ? substitute.exchange : substitute.getIntent().getExtras().getString("exchange", substitute.exchange);
  }
}
