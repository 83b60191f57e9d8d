package com.jph.takephoto.compress;

/**
 * Stand-in for the TakePhoto library's compression settings, written for this project because
 * the library is not served here. Only the builder call the upload screen makes.
 */
public class CompressConfig {

    private final int maxSize;

    private CompressConfig(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public static class Builder {

        private int maxSize;

        /**
         * Largest size of the compressed file, in bytes.
         */
        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig(maxSize);
        }
    }
}
