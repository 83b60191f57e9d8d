/*
 * Data of income/my_income: a totals object and the withdrawal records. The list getter never
 * returns null.
 */
package com.velnemex.earnings.info;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收入：income/my_income
 */
public class InfoEarningsIncome {

    private InfoEarningsIndexIncome income;// 总收益、提现总额
    private List<InfoEarningsIncomeList> list;// 提现记录

    public InfoEarningsIndexIncome getIncome() {
        return income;
    }

    public void setIncome(InfoEarningsIndexIncome income) {
        this.income = income;
    }

    /**
     * Same lazy empty list as InfoEarnings.getRecom.
     */
    public List<InfoEarningsIncomeList> getList() {
        // A missing list is replaced by an empty one that is stored, so additions through the
        // returned list persist.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<InfoEarningsIncomeList> list) {
        this.list = list;
    }
}
