/*
 * Fills TagActivity's tagId and tagName from the intent extras "id" and "name". Each field keeps
 * its current value when its extra is absent.
 */
package com.nordevan.lgd.biz.news.tag;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TagActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TagActivity substitute = (TagActivity) target;
    substitute.tagId = substitute.getIntent().getLongExtra("id", substitute.tagId);
    // The extras bundle is checked for null first, because with no extras there is no bundle to
    // read the name from.
    substitute.tagName = substitute.getIntent().getExtras() == null ? substitute.tagName : substitute.getIntent().getExtras().getString("name",  substitute.tagName);
  }
}
