/*
 * Supplies the payment page address and a renew address built from it by appending a fragment.
 */
package com.nordevan.lgd.bean;

public class GlobalUrl {

    private static String payUrl = "https://www.finance-news.example/vip/payment/index.html";

    /**
     * 支付页
     *
     * @return 支付页
     */
    public static String getPayUrl() {
        return payUrl;
    }

    /**
     * 续费页
     */
    public static String getRenewUrl() {
        return payUrl.concat("#/mine");
    }
}
