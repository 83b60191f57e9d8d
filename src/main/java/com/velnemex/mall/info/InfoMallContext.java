/*
 * Pairs a title string with an int image value, both fixed by the constructor and exposed only
 * through getters, with no setters.
 */
package com.velnemex.mall.info;

public class InfoMallContext {
    private String mallContextTitle;

    private int mallContextImage;

    public InfoMallContext(String mallContextTitle, int mallContextImage) {
        this.mallContextTitle = mallContextTitle;
        this.mallContextImage = mallContextImage;
    }

    public int getMallContextImage() {
        return mallContextImage;
    }

    public String getMallContextTitle() {
        return mallContextTitle;
    }
}
