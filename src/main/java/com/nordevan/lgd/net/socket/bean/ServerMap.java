/*
 * Groups three lists of Server entries under the names vip_news, gateway and news. The getters
 * return the stored lists themselves, which are null until set.
 */
package com.nordevan.lgd.net.socket.bean;

import java.util.List;

public class ServerMap {
    private List<Server> vip_news;
    private List<Server> gateway;
    private List<Server> news;

    public List<Server> getVip_news() {
        return vip_news;
    }

    public void setVip_news(List<Server> vip_news) {
        this.vip_news = vip_news;
    }

    public List<Server> getGateway() {
        return gateway;
    }

    public void setGateway(List<Server> gateway) {
        this.gateway = gateway;
    }

    public List<Server> getNews() {
        return news;
    }

    public void setNews(List<Server> news) {
        this.news = news;
    }
}
