package com.callalio.customer.Info;

/**
 * A store category of customer/category: its name is shown, its id goes to customer/register as
 * store_cate.
 */
public class InfoCustomer {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
