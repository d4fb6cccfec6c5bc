/*
 * Copies the routing extras from the launching Intent into the title, paramsKey and paramsValue
 * fields of ListSelectActivity. ARouter runs inject when that activity calls
 * ARouter.getInstance().inject(this).
 */
package com.nordevan.lgd.quan.userinfo;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ListSelectActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ListSelectActivity substitute = (ListSelectActivity)target;
    // Each String field keeps its current value when the Intent has no extras bundle or lacks the
    // key, so a value set before injection survives.
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
    substitute.paramsKey = substitute.getIntent().getExtras() == null ? substitute.paramsKey : substitute.getIntent().getExtras().getString("paramsKey", substitute.paramsKey);
    // getIntExtra needs no extras null check because it returns the given default, the field's
    // current value (0 unless set earlier), when the key is absent.
    substitute.paramsValue = substitute.getIntent().getIntExtra("paramsValue", substitute.paramsValue);
  }
}
