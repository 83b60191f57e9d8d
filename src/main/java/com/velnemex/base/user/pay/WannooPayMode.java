package com.velnemex.base.user.pay;

/**
 * 支付方式。ordinal 会作为 pay_way 发给服务端，也会写进 Parcel，顺序不能变。
 */
public enum WannooPayMode {
    WEPAY, ALIPAY, UNIONPAY
}
