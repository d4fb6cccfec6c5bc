/*
 * Copies intent extras onto a VideoChannelActivity's fields when inject is called. The strings
 * "type", "id", "subId" and "name" come from the extras bundle, and the ints "vip" and "playType"
 * come from the intent. Each field keeps its current value when its key is absent.
 */
package com.nordevan.lgd.biz.news.video.channel;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoChannelActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoChannelActivity substitute = (VideoChannelActivity)target;
    // With no extras bundle at all, the field keeps its declared value; for example, videoType
    // stays "video".
    substitute.videoType = substitute.getIntent().getExtras() == null ? substitute.videoType : substitute.getIntent().getExtras().getString("type", substitute.videoType);
    substitute.channelId = substitute.getIntent().getExtras() == null ? substitute.channelId : substitute.getIntent().getExtras().getString("id", substitute.channelId);
    substitute.subscriptionId = substitute.getIntent().getExtras() == null ? substitute.subscriptionId : substitute.getIntent().getExtras().getString("subId", substitute.subscriptionId);
    substitute.channelName = substitute.getIntent().getExtras() == null ? substitute.channelName : substitute.getIntent().getExtras().getString("name", substitute.channelName);
    // getIntExtra handles a missing bundle by returning the fallback, so the int fields need no
    // null check.
    substitute.vipLevel = substitute.getIntent().getIntExtra("vip", substitute.vipLevel);
    substitute.playType = substitute.getIntent().getIntExtra("playType", substitute.playType);
  }
}
