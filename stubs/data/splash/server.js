{"gateway":[{"ip":"quote.app.example","port":6700},{"port":6700}],"news":[{"ip":"news.app.example","port":6701}],"vip_news":[{"ip":"vipnews.app.example","port":6702}]}
