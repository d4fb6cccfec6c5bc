/*
 * Copies the intent extras id, avatar, nick and intro into AuthorActivity's authorId, avatarUrl,
 * nickName and intro when ARouter injects the activity. Each field's current value serves as the
 * default, so a missing extra leaves the field unchanged. The string reads check getExtras() first
 * because a null Bundle cannot be read.
 */
package com.nordevan.lgd.biz.news.author;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AuthorActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AuthorActivity substitute = (AuthorActivity)target;
    substitute.authorId = substitute.getIntent().getLongExtra("id", substitute.authorId);
    substitute.avatarUrl = substitute.getIntent().getExtras() == null ? substitute.avatarUrl : substitute.getIntent().getExtras().getString("avatar", substitute.avatarUrl);
    substitute.nickName = substitute.getIntent().getExtras() == null ? substitute.nickName : substitute.getIntent().getExtras().getString("nick", substitute.nickName);
    substitute.intro = substitute.getIntent().getExtras() == null ? substitute.intro : substitute.getIntent().getExtras().getString("intro", substitute.intro);
  }
}
