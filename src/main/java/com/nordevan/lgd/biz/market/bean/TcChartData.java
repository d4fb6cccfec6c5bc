package com.nordevan.lgd.biz.market.bean;

import com.nordevan.lgd.kline.bean.ChartLevel;

/** The technical analysis feed of a symbol: its chart levels and the story text (detail). */
public class TcChartData {
    private Items items;
    private String detail;

    public Items getItems() {
        return items;
    }

    public void setItems(Items items) {
        this.items = items;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /** A level of the analysis feed, as fastjson binds the parsed XML. */
    public static class Option {
        private ChartLevel chartlevels;

        public ChartLevel getChartlevels() {
            return chartlevels;
        }

        public void setChartlevels(ChartLevel chartlevels) {
            this.chartlevels = chartlevels;
        }
    }

    /** A level of the analysis feed, as fastjson binds the parsed XML. */
    public static class Header {
        private Option option;

        public Option getOption() {
            return option;
        }

        public void setOption(Option option) {
            this.option = option;
        }
    }

    /** A level of the analysis feed, as fastjson binds the parsed XML. */
    public static class Content {
        private Header header;

        public Header getHeader() {
            return header;
        }

        public void setHeader(Header header) {
            this.header = header;
        }
    }

    /** A level of the analysis feed, as fastjson binds the parsed XML. */
    public static class Analysis {
        private Content content;

        public Content getContent() {
            return content;
        }

        public void setContent(Content content) {
            this.content = content;
        }
    }

    /** A level of the analysis feed, as fastjson binds the parsed XML. */
    public static class Article {
        private Analysis analysis;

        public Analysis getAnalysis() {
            return analysis;
        }

        public void setAnalysis(Analysis analysis) {
            this.analysis = analysis;
        }
    }

    /** A level of the analysis feed, as fastjson binds the parsed XML. */
    public static class Items {
        private Article article;

        public Article getArticle() {
            return article;
        }

        public void setArticle(Article article) {
            this.article = article;
        }
    }
}
