/*
 * Pairs a buy side and a sell side, each a Data record of numbers, lots and average price. All
 * values are kept as strings, so callers must parse them before doing arithmetic.
 */
package com.nordevan.lgd.biz.vip.fxpanel.entity;

public class FirmOffer {
    private Data buy;
    private Data sell;

    public Data getBuy() {
        return buy;
    }

    public void setBuy(Data buy) {
        this.buy = buy;
    }

    public Data getSell() {
        return sell;
    }

    public void setSell(Data sell) {
        this.sell = sell;
    }

    /**
     * Static nested, so instances can be created without a FirmOffer; both sides share this type.
     */
    public static class Data {
        private String numbers;
        private String lots;
        private String avg_price;

        public String getAvg_price() {
            return avg_price;
        }

        public void setAvg_price(String avg_price) {
            this.avg_price = avg_price;
        }

        public String getLots() {
            return lots;
        }

        public void setLots(String lots) {
            this.lots = lots;
        }

        public String getNumbers() {
            return numbers;
        }

        public void setNumbers(String numbers) {
            this.numbers = numbers;
        }
    }
}
