/*
 * Holds one tracking reply: the number, the company name, the signed flag kept as a String, and a
 * list of DataBean steps, each a time and its text.
 */
package com.velnemex.mall.info;

import java.util.List;

/**
 * Tracking of order/express: number, company, whether it was signed for ("1") and the steps,
 * newest first.
 */
public class InfoOrderExpress {

    private String nu;
    private String express_name;
    private String ischeck;
    private List<DataBean> data;

    public String getNu() {
        return nu;
    }

    public String getExpress_name() {
        return express_name;
    }

    public String getIscheck() {
        return ischeck;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One tracking step; time is kept as text as received, with no parsing here.
     */
    public static class DataBean {

        private String context;
        private String time;

        public String getContext() {
            return context;
        }

        public String getTime() {
            return time;
        }
    }
}
