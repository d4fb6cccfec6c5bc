/*
 * Fills JinWebView's @Autowired authService with the IAuth service that ARouter locates; it runs
 * when a JinWebView constructor calls ARouter's inject on itself.
 */
package com.nordevan.lgd.biz.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.auth.IAuth;

public class JinWebView$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    JinWebView substitute = (JinWebView)target;
    substitute.authService = ARouter.getInstance().navigation(IAuth.class);
  }
}
