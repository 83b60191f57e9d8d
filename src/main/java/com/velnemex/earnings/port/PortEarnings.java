/*
 * Collects the server endpoint addresses for the earnings feature as string constants. Each one is
 * built by joining one shared base path with a relative route, so changing the base path moves
 * every endpoint at once. The routes fall into the home page, the channel and order group, and the
 * income and withdrawal group.
 */
package com.velnemex.earnings.port;

/**
 * Url
 */
public class PortEarnings {

    /**
     * Private, so only the full endpoint constants below are visible outside this class.
     */
    private static final String PATH = "https://oem.shop.example/Api/";

    public static final String INDEX_LOGIN = PATH + "income/index";// 收益首页
    public static final String INDEX_LOGOUT = PATH + "template/income_nologin";// 未登录首页

    public static final String BILL = PATH + "channel/order_query";// 进入收款
    public static final String BILL_DETAILS = PATH + "channel/order_detail";// 订单详情
    public static final String BILL_CATEGORY = PATH + "channel/order_category";//成交分类查询
    public static final String ACCOUNT = PATH + "channel/bind_channel_list";// 绑定列表
    public static final String ACCOUNT_REBIND = PATH + "channelpay/rebind";// 重新绑定
    public static final String ACCOUNT_HISTORY = PATH + "channel/bind_log";
    public static final String GET_ORDER = PATH + "channelpay/order";// 获取定单号
    public static final String CHECK_MONEY = PATH + "channelpay/check_money";// 计算手续费
    public static final String CHANNEL = PATH + "channel/channel_list";// 绑定渠道列表
    public static final String PAY_TYPE = PATH + "channel/pay_type";// 收款渠道详情

    public static final String INCOME = PATH + "income/my_income";// 我的订单、账户资金
    public static final String INCOME_SOURCE = PATH + "income/income_source";// 收益来源列表
    public static final String INCOME_SOURCE_QUERY = PATH + "income/income_query";// 收益来源账单表

    /**
     * The withdrawal routes share the income/ prefix with the income summary routes above.
     */
    public static final String INCOME_WITHDRAW = PATH + "income/withdraw";// 申请提现
    public static final String INCOME_WITHDRAW_BEFORE = PATH + "income/withdraw_before";//点击申请提现
}
