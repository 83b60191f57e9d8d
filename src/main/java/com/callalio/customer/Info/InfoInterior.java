package com.callalio.customer.Info;

/**
 * One tile of the interior photo grid: the add tile holds a drawable id, an uploaded photo its URL
 * and its upload id.
 */
public class InfoInterior {

    private int interiorImage;
    private String interiorImageUrl;
    private String interiorImageID;

    public InfoInterior(int interiorImage) {
        this.interiorImage = interiorImage;
    }

    public InfoInterior(String interiorImageUrl, String interiorImageID) {
        this.interiorImageUrl = interiorImageUrl;
        this.interiorImageID = interiorImageID;
    }

    public int getInteriorImage() {
        return interiorImage;
    }

    public String getInteriorImageUrl() {
        return interiorImageUrl;
    }

    public String getInteriorImageID() {
        return interiorImageID;
    }
}
