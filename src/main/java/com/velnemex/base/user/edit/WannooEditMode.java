package com.velnemex.base.user.edit;

/**
 * 编辑方式。Parcel 里存 ordinal，顺序不能变。
 */
public enum WannooEditMode {
    DEF, PHONE
}
