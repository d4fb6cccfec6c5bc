/*
 * Copies the "navBar" parcelable extra from the launching intent into the activity's navBar field
 * when ARouter injects the activity.
 */
package com.nordevan.lgd.biz.news.vip;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.biz.news.bean.NavBar;

public class VipSecondActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VipSecondActivity substitute = (VipSecondActivity)target;
    // If the intent carries no "navBar" extra, the field ends up null, and the activity then skips
    // its title and content setup.
    substitute.navBar = (NavBar) substitute.getIntent().getParcelableExtra("navBar");
  }
}
