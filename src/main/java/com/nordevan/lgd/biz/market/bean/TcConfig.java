package com.nordevan.lgd.biz.market.bean;

import java.util.List;

/** The "tc_config" setting: the symbols with a technical analysis (chart levels) and their feed products. */
public class TcConfig {
    private List<ProductListBean> productList;

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    /** A symbol that has a technical analysis, and its feed product. */
    public static class ProductListBean {
        private String code;
        private Original original;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public Original getOriginal() {
            return original;
        }

        public void setOriginal(Original original) {
            this.original = original;
        }

        /** The product as the analysis feed names it. */
        public static class Original {
            private String RIC;

            public String getRIC() {
                return RIC;
            }

            public void setRIC(String RIC) {
                this.RIC = RIC;
            }
        }
    }
}
