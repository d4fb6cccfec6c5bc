/*
 * Fills PrivateChatSettingsActivity.startInfo from the Serializable extra "info" in the launching
 * Intent, matching its @Autowired(name = "info") field. ARouter runs this when the activity calls
 * ARouter.getInstance().inject(this) in onCreate.
 */
package com.nordevan.lgd.biz.chat;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.biz.chat.bean.ChatStartInfo;

public class PrivateChatSettingsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PrivateChatSettingsActivity substitute = (PrivateChatSettingsActivity)target;
    substitute.startInfo = (ChatStartInfo) substitute.getIntent().getSerializableExtra("info");
  }
}
