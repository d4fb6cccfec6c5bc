/*
 * Run by ARouter's inject on a NickActivity: it copies the "nick" string extra from the launching
 * intent into the activity's nick field. The field becomes null when the extra is absent.
 */
package com.nordevan.lgd.login.person.nick;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NickActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NickActivity substitute = (NickActivity)target;
    substitute.nick = substitute.getIntent().getStringExtra("nick");
  }
}
