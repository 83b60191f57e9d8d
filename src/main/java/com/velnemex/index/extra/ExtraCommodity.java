/*
 * Carries the id of the product to open.
 */
package com.velnemex.index.extra;

/**
 * 商品：打开商品详情用的商品 id。
 */
public class ExtraCommodity {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
