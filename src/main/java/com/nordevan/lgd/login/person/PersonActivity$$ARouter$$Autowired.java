/*
 * Injects PersonActivity's personAuth field by asking ARouter for the provider at
 * "/login/PersonAuth" and casting it to IAuth. PersonActivity runs this through ARouter.inject
 * before its own setup, so personAuth is set before sign-out can use it.
 */
package com.nordevan.lgd.login.person;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.auth.IAuth;

public class PersonActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PersonActivity substitute = (PersonActivity)target;
    substitute.personAuth = (IAuth)ARouter.getInstance().build("/login/PersonAuth").navigation();
  }
}
