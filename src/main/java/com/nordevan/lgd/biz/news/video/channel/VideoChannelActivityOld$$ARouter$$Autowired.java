/*
 * Copies launch extras from the activity's Intent into its routed fields: four strings under the
 * keys type, cate_id, subId and name, and two ints under vip and playType. When an extra is
 * absent, each field keeps the value it already held.
 */
package com.nordevan.lgd.biz.news.video.channel;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoChannelActivityOld$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object object) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoChannelActivityOld substitute = (VideoChannelActivityOld)object;
    // String extras are read only when the Intent carries an extras bundle, because getExtras can
    // return null; otherwise the field is left unchanged.
    substitute.type = substitute.getIntent().getExtras() == null ? substitute.type : substitute.getIntent().getExtras().getString("type", substitute.type);
    substitute.cateId = substitute.getIntent().getExtras() == null ? substitute.cateId : substitute.getIntent().getExtras().getString("cate_id", substitute.cateId);
    substitute.subId = substitute.getIntent().getExtras() == null ? substitute.subId : substitute.getIntent().getExtras().getString("subId", substitute.subId);
    substitute.name = substitute.getIntent().getExtras() == null ? substitute.name : substitute.getIntent().getExtras().getString("name", substitute.name);
    substitute.vip = substitute.getIntent().getIntExtra("vip", substitute.vip);
    substitute.playType = substitute.getIntent().getIntExtra("playType", substitute.playType);
  }
}
