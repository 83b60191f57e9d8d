package com.callalio.mallcenter.info;

/**
 * One tile of the refund apply picture grid: the add tile holds a drawable id and no URL, an
 * uploaded picture its URL and its upload id (a number).
 */
public class Buy9580InfoRefundImage {

    private int imageId;
    private String imageUrl;

    public Buy9580InfoRefundImage(int imageId) {
        this.imageId = imageId;
    }

    public Buy9580InfoRefundImage(String imageUrl, String imageId) {
        this.imageUrl = imageUrl;
        this.imageId = Integer.parseInt(imageId);
    }

    public int getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
