package com.mia.whqp.app.context;

/**
 * @class APIConstant
 */
public abstract class APIConstant {

    //===== 域名
    public static final String API_BASE = "https://www.portal.example";
    /**
     * 首页地址
     */
    public static final String API_URL_INDEX = API_BASE + "/weixinapp/index/index";
    /**
     * 登录页面
     */
    public static final String API_URL_LOGIN = API_BASE + "/Weixinapp/NewMember/login";
    /**
     * 个人中心
     */
    public static final String API_URL_MYSELF = API_BASE + "/Weixinapp/NewMember/usercenter";
    /**
     * 第三方登录提交到服务器的数据
     */
    public static final String API_URL_DATA = API_BASE + "/Weixinapp/NewMember/updateuser";
}
