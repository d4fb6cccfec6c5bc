/*
 * Fills AudioCollectionActivity's audioBlock from the Parcelable intent extra keyed "bean" when
 * the activity calls ARouter's inject; audioBlock is set to null if the extra is absent.
 */
package com.nordevan.lgd.biz.news.audio.collection;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AudioCollectionActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Looks up the SerializationService through ARouter again on each inject call.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AudioCollectionActivity substitute = (AudioCollectionActivity)target;
    substitute.audioBlock = substitute.getIntent().getParcelableExtra("bean");
  }
}
