package com.jph.takephoto.model;

/**
 * Stand-in for the TakePhoto library's pick result, written for this project because the
 * library is not served here. Holds the one picked image.
 */
public class TResult {

    private final TImage image;

    private TResult(TImage image) {
        this.image = image;
    }

    public static TResult of(TImage image) {
        return new TResult(image);
    }

    public TImage getImage() {
        return image;
    }
}
