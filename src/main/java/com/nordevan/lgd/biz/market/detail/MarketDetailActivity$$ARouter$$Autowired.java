/*
 * Copies the "code", "exchange" and "group" string extras from the launching intent into the
 * matching fields of MarketDetailActivity when ARouter injects that activity. A field keeps its
 * current value when the intent has no extras bundle or lacks that key.
 */
package com.nordevan.lgd.biz.market.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MarketDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast means inject must only receive a MarketDetailActivity; any other target throws
    // ClassCastException here.
    MarketDetailActivity substitute = (MarketDetailActivity)target;
    substitute.code = substitute.getIntent().getExtras() == null ? substitute.code : substitute.getIntent().getExtras().getString("code", substitute.code);
    substitute.exchange = substitute.getIntent().getExtras() == null ? substitute.exchange : substitute.getIntent().getExtras().getString("exchange", substitute.exchange);
    substitute.group = substitute.getIntent().getExtras() == null ? substitute.group : substitute.getIntent().getExtras().getString("group", substitute.group);
  }
}
