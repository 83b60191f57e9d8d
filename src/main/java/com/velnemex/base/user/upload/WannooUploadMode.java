package com.velnemex.base.user.upload;

/**
 * 上传方式。以 ordinal 传给 WannooUploadActivity，缺省为 0 即 DEF，顺序不能变。
 */
public enum WannooUploadMode {
    DEF, PREVIEW, CAMERA, PHOTO, ONLY_CAMERA, UPLOAD, WEB
}
