/*
 * Holds the customer service page data: official service contacts, common problems and the hotline
 * text. The two list getters create and store an empty list on first access when none was set, so
 * they never return null; getLines returns the raw value.
 */
package com.velnemex.mine.info;

import java.util.ArrayList;
import java.util.List;

public class InfoMineService {
    /**
     * 官方客服
     */
    private List<InfoMineServiceListService> customer_service;

    /**
     * 常见问题
     */
    private List<InfoMineServiceListProblem> problems;

    /**
     * 客服专线
     */
    private String lines;

    public List<InfoMineServiceListService> getCustomer_service() {
        if (customer_service == null) {
            customer_service = new ArrayList<>();
        }
        return customer_service;
    }

    public void setCustomer_service(List<InfoMineServiceListService> customer_service) {
        this.customer_service = customer_service;
    }

    public List<InfoMineServiceListProblem> getProblems() {
        if (problems == null) {
            problems = new ArrayList<>();
        }
        return problems;
    }

    public void setProblems(List<InfoMineServiceListProblem> problems) {
        this.problems = problems;
    }

    public String getLines() {
        return lines;
    }

    public void setLines(String lines) {
        this.lines = lines;
    }

}
