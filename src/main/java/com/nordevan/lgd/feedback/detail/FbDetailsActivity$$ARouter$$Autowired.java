/*
 * Copies the six route extras from the launch Intent of a FbDetailsActivity into its matching
 * fields, so they hold values once inject runs; a missing int extra becomes 0 and a missing string
 * extra comes back null.
 */
package com.nordevan.lgd.feedback.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FbDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if inject is handed any object other than a
    // FbDetailsActivity.
    FbDetailsActivity substitute = (FbDetailsActivity)target;
    substitute.fbId = substitute.getIntent().getIntExtra("fb_id", 0);
    substitute.fbCreateTime = substitute.getIntent().getStringExtra("fb_create_time");
    substitute.labelText = substitute.getIntent().getStringExtra("label_text");
    substitute.serialNumber = substitute.getIntent().getStringExtra("serial_number");
    substitute.commStatus = substitute.getIntent().getIntExtra("comm_status", 0);
    substitute.status = substitute.getIntent().getIntExtra("status", 0);
  }
}
