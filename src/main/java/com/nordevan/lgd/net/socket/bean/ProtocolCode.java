/*
 * Integer message identifiers for the socket protocol, held as plain static constants. Most are
 * offsets from MSG_BROADCAST_MSG_END (2000) or MSG_CLIENT_TO_QUOTENODE_BEGIN (10000), so changing
 * either base shifts every derived id. A few ids are absolute numbers, and several names resolve
 * to the same value.
 */
package com.nordevan.lgd.net.socket.bean;

public class ProtocolCode {

    /**
     * The flash group runs from 1000 to 1300. MSG_NEWS_FLASH has the same value as
     * MSG_BROADCAST_MSG_START.
     */
    public static final int MSG_NEWS_FLASH = 1000;
    public static final int MSG_EVENTS_FLASH = 1001;
    public static final int MSG_VIP_NEWS_FLASH = 1100;
    public static final int MSG_SEND_CACHE_NEWS = 1200;
    /**
     * 798 lies below every named range in this class.
     */
    public static final int MSG_CHECK_MAREKT_SERVER_TIME = 798;
    public static final int MSG_CHECK_FLASH_SERVER_TIME = 1300;

    public static final int MSG_STOCK_WATCH = 2001;

    // server to client cmd
    public static final int MSG_BROADCAST_MSG_START = 1000;

    public static final int MSG_BROADCAST_MSG_END = 2000;

    // client to quotenode
    public static final int MSG_CLIENT_TO_QUOTENODE_BEGIN = (MSG_BROADCAST_MSG_END + 8000);

    public static final int MSG_REQUEST_STOCK_KLINE = (MSG_CLIENT_TO_QUOTENODE_BEGIN + 2);
    public static final int MSG_REQUEST_STOCK_ADVANCED = (MSG_CLIENT_TO_QUOTENODE_BEGIN + 3);
    public static final int MSG_KLINE_QUOTE = (MSG_CLIENT_TO_QUOTENODE_BEGIN + 4);
    public static final int MSG_ADVANCED_QUOTE = (MSG_CLIENT_TO_QUOTENODE_BEGIN + 5);  //响应

    public static final int MSG_HISTORY_FILE_NAME = (MSG_CLIENT_TO_QUOTENODE_BEGIN + 6);  //响应
    public static final int MSG_FIRST_KLINE_QUOTE = (MSG_CLIENT_TO_QUOTENODE_BEGIN + 7);
    public static final int MSG_CHANGE_PHASE_CODE = (MSG_CLIENT_TO_QUOTENODE_BEGIN + 8);  //响应

    public static final int MSG_REQUEST_SORT_LIST = (MSG_CLIENT_TO_QUOTENODE_BEGIN + 9);
    public static final int MSG_SEND_SORT_LIST = (MSG_CLIENT_TO_QUOTENODE_BEGIN + 10);  //响应

    public static final int MSG_REQUEST_SORT_TYPE_LIST = (MSG_CLIENT_TO_QUOTENODE_BEGIN + 12);
    /**
     * Declared after the +12 entry, but its value of 10011 falls between MSG_SEND_SORT_LIST
     * (10010) and MSG_REQUEST_SORT_TYPE_LIST (10012).
     */
    public static final int MSG_REQUEST_STOCK_DAY_LINE = (MSG_CLIENT_TO_QUOTENODE_BEGIN + 11);
    /**
     * Resolves to 10013, the same value as MSG_REQUEST_WARNNING, so the two cannot both be case
     * labels in one switch.
     */
    public static final int MSG_CHANGE_REQUEST_STOCK_KLINE = (MSG_CLIENT_TO_QUOTENODE_BEGIN + 13);

    //warning
    public static final int MSG_WARN_OPEARTION = (MSG_CLIENT_TO_QUOTENODE_BEGIN + 17);

    /**
     * Small codes from 1 to 5, kept separate from the message id ranges.
     */
    public static final int WarnCodeGetList = 1;//获取预警股票列表
    public static final int WarnCodeSet = 2;//设置
    public static final int WarnCodeDel = 3;//删除预警
    public static final int WarnCodeDelUser = 4;//删除所有预警
    public static final int WarnCodeTrigger = 5;//客户端触发预警


    /**
     * Resolves to 20000.
     */
    public static final int MSG_CLIENT_TO_QUOTENODE_END = (MSG_BROADCAST_MSG_END + 18000);

    public static final int MSG_REQUEST_STOCK_WATCH = (MSG_CLIENT_TO_QUOTENODE_BEGIN + 100);

    public static final int MSG_REQUEST_WARNNING = (MSG_CLIENT_TO_QUOTENODE_BEGIN + 13);  //预警

    // broadcast emotional vote info
    public static final int MSG_EMOTIONAL_REPORT = (MSG_BROADCAST_MSG_END + 2);
    // send session info to other services
    public static final int MSG_SEND_SESSION_INFO = 50010;
    public static final int MSG_SEND_SESSION_INFO_RESULT = 50011;


    /**
     * This line and the next both resolve to 2004.
     */
    public static final int MSG_MASTER_ORDER = (MSG_BROADCAST_MSG_END + 4);
    public static final int MSG_FIRMBARGAIN = (MSG_BROADCAST_MSG_END + 4);

    public static final int MSG_SEND_INFO_FOR_BI = (MSG_BROADCAST_MSG_END + 2207);
    public static final int MSG_USER_CHANGE_PAGE = (MSG_BROADCAST_MSG_END + 2208);  //每次切换页面


    /**
     * Resolves to 4003. From here on, each trailing comment line describes the constant above it.
     */
    public static final int MSG_SEND_USER_VIP_EXPIRED = (MSG_BROADCAST_MSG_END + 2003);
    //存的有效期，已成过期了……
    public static final int MSG_USER_LOGIN_NEWS = (MSG_BROADCAST_MSG_END + 2002);
    //登陆消息
    public static final int MSG_USER_MULTIPLE_LOGIN_KICK_OFF = (MSG_BROADCAST_MSG_END + 2004);
    //多端互踢
    public static final int MSG_USER_TOKEN_EXPIRED = (MSG_BROADCAST_MSG_END + 2005);
    //token过期
    public static final int MSG_USER_LOGIN_GATEWAY = (MSG_CLIENT_TO_QUOTENODE_BEGIN + 18);
    //请求可连接网关服务器列表
    public static final int LOGIN_UCENTER_TOKEN_ERROR = 401;
    // token过期
}
