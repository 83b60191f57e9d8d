package com.jph.takephoto.model;

/**
 * Stand-in for the TakePhoto library's picked image, written for this project because the
 * library is not served here. Only the compressed path the upload screen reads.
 */
public class TImage {

    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
