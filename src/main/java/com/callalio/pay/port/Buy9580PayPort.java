/*
 * Joins each endpoint path to one shared base URL used by the pay dialog.
 */
package com.callalio.pay.port;

public class Buy9580PayPort {

    private static final String PATH = "https://oem.store.example/Api/";

    //订单支付方式
    public static final String OrderGetPayWay = PATH + "order/getpayway";

    //下单付款接口
    public static final String ORDER_PAY = PATH + "order/pay";
}
