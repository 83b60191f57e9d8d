package com.velnemex.base.tools.zxing;

/**
 * 扫描到的码的种类。Parcel 里存 ordinal，顺序不能变。
 */
public enum ScanMode {
    QR_CODE, BAR_CODE
}
