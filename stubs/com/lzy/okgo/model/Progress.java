package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's Progress, written for this project. One snapshot of a download.
 */
public class Progress {

    /** Bytes written so far. */
    public long currentSize;
    /** Content length, or -1 when the server gave none. */
    public long totalSize;
    /** currentSize / totalSize from 0 to 1; 0 while the length is unknown, 1 when done. */
    public float fraction;
}
