/*
 * Copies the string extras code, exchange and group from the activity's intent into the matching
 * MarketDetailActivityEx fields when ARouter injects it. Each field keeps its current value when
 * the intent carries no extras bundle or lacks that key.
 */
package com.nordevan.lgd.biz.market.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class MarketDetailActivityEx$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SerializationService.class);
        // The target must be a MarketDetailActivityEx, or this cast throws ClassCastException.
        MarketDetailActivityEx substitute = (MarketDetailActivityEx)target;
        // The field itself is the default for getString, so extras holding only exchange leave
        // code unchanged.
        substitute.code = substitute.getIntent().getExtras() == null ? substitute.code : substitute.getIntent().getExtras().getString("code", substitute.code);
        substitute.exchange = substitute.getIntent().getExtras() == null ? substitute.exchange : substitute.getIntent().getExtras().getString("exchange", substitute.exchange);
        substitute.group = substitute.getIntent().getExtras() == null ? substitute.group : substitute.getIntent().getExtras().getString("group", substitute.group);

    }
}
