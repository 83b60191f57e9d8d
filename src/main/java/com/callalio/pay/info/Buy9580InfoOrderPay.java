package com.callalio.pay.info;

/**
 * The answer of order/pay: the order string or page the payment goes on with, and for WeChat the
 * fields of its pay request.
 */
public class Buy9580InfoOrderPay {

    private String pay_url;
    private String timestamp;
    private String noncestr;
    private String prepayid;
    private String paysign;

    public String getPay_url() {
        return pay_url;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPaysign() {
        return paysign;
    }
}
