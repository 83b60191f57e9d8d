/*
 * Data of income/income_query: the total as text and the matching records. The list getter always
 * returns a list.
 */
package com.velnemex.earnings.info;

import java.util.ArrayList;
import java.util.List;

/**
 * 收入来源查询：income/income_query
 */
public class InfoEarningsIncomeSourceQuery {

    private String total_amount;// 总额
    private List<InfoEarningsIncomeSourceQueryList> list;

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    /**
     * Same lazy empty list as InfoEarnings.getRecom.
     */
    public List<InfoEarningsIncomeSourceQueryList> getList() {
        // A missing list becomes a stored empty list, so later reads return the same instance.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<InfoEarningsIncomeSourceQueryList> list) {
        this.list = list;
    }
}
