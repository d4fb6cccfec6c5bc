/*
 * Copies the launch intent's extras into ResultHandlerActivity's fields by the names given in
 * their @Autowired annotations. Missing extras default to false, 0 or null.
 * ResultHandlerActivity's onCreate triggers this through ARouter's inject.
 */
package com.nordevan.lgd.view.picker.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ResultHandlerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ResultHandlerActivity substitute = (ResultHandlerActivity)target;
    substitute.cropAfterTakePhoto = substitute.getIntent().getBooleanExtra("enableCropAfterTakePhoto", false);
    substitute.cropAfterSelectPhoto = substitute.getIntent().getBooleanExtra("enableCropAfterSelectPhoto", false);
    // The same extra names must be used by whoever launches "/picker/handler", or these fields
    // keep their defaults.
    substitute.cropType = substitute.getIntent().getIntExtra("cropType", 0);
    substitute.behaviour = substitute.getIntent().getStringExtra("behaviour");
    substitute.isMultiMode = substitute.getIntent().getBooleanExtra("isMultiMode", false);
    substitute.imageSelectedLimit = substitute.getIntent().getIntExtra("imageSelectedLimit", 0);
  }
}
