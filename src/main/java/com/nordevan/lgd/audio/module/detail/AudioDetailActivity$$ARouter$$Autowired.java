/*
 * Copies route extras into an AudioDetailActivity: it first fetches the router's
 * SerializationService, then puts the intent's "id" string into audioId and its "referer" string
 * into referer, so it must run before those fields are read.
 */
package com.nordevan.lgd.audio.module.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AudioDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AudioDetailActivity substitute = (AudioDetailActivity)target;
    substitute.audioId = substitute.getIntent().getStringExtra("id");
    substitute.referer = substitute.getIntent().getStringExtra("referer");
  }
}
