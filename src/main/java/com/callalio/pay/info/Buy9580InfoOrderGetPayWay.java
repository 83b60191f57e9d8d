package com.callalio.pay.info;

import java.util.List;

/**
 * The pay ways of order/getpayway, in the order the server lists them.
 */
public class Buy9580InfoOrderGetPayWay {

    private List<PaywayBean> payway;

    public List<PaywayBean> getPayway() {
        return payway;
    }

    /**
     * One pay way: 1 WeChat, 2 Alipay, 3 UnionPay, 4 the cross-border channel.
     */
    public static class PaywayBean {

        private int id;

        public int getId() {
            return id;
        }
    }
}
