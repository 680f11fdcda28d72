package com.mia.whqp.app.context;

/**
 * @class 全局
 */
public abstract class ContextConstant {
    /**
     * 唯一标识
     */
    public static final String USER_ID = "userID";
    /**
     * 当前登录的类型
     */
    public static final String LOGIN_TYPE = "login_type";
    /**
     * 手机号登陆
     */
    public static final String LOGIN_TYPE_PHONE = "login_phone";
    /**
     * 性别 = 1：男
     */
    public static final String SEX_1 = "1";
    /**
     * 性别 = 2:女
     */
    public static final String SEX_2 = "2";
}
