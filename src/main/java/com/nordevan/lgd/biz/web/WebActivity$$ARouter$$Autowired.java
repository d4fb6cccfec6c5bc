/*
 * Copies the routed arguments from WebActivity's launching Intent into its url, wealthStoryDetail
 * and noTitle fields when ARouter injects the activity.
 */
package com.nordevan.lgd.biz.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.wealthstory.entity.WealthStoryDetail;

public class WebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebActivity substitute = (WebActivity)target;
    // url keeps its current value when the Intent has no extras bundle or no "url" key.
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
    // This is overwritten with null whenever the Intent carries no "wealthStoryDetail" parcelable.
    substitute.wealthStoryDetail = (WealthStoryDetail) substitute.getIntent().getParcelableExtra("wealthStoryDetail");
    // A missing "noTitle" extra leaves the field's current value unchanged.
    substitute.noTitle = substitute.getIntent().getBooleanExtra("noTitle", substitute.noTitle);
  }
}
