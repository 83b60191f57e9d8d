/*
 * Describes an image with a URL and the placement and size of a rectangle on it; the four
 * placement values arrive as strings and are read back as floats scaled down by 100.
 */
package com.velnemex.mine.info;

import com.velnemex.base.tools.L;

public class InfoMineGeneralizeQrcode {

    private String img;
    private String url;
    private String left_distance;
    private String top_distance;
    private String width;
    private String height;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getLeft_distance() {
        return getFloat(left_distance);
    }

    public void setLeft_distance(String left_distance) {
        this.left_distance = left_distance;
    }

    public float getTop_distance() {
        return getFloat(top_distance);
    }

    public void setTop_distance(String top_distance) {
        this.top_distance = top_distance;
    }

    public float getWidth() {
        return getFloat(width);
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public float getHeight() {
        return getFloat(height);
    }

    public void setHeight(String height) {
        this.height = height;
    }

    private float getFloat(String str) {
        float f;
        try {
            // Example: "2500" gives 25.0 and "37" gives 0.37.
            f = Float.valueOf(str) / 100;
        } catch (Exception e) {
            // Null or non-numeric input is logged and read as 0 instead of throwing.
            L.e("转成float失败", e);
            f = 0;
        }
        return f;
    }

}
