/*
 * Outcomes of a share attempt.
 */
package com.velnemex.base.user.share;

/**
 * 分享结果。广播里传的是 ordinal，顺序不能变。
 */
public enum WannooShareResult {
    /**
     * OK is 0 and FAILED is 4; inserting or moving a constant changes every later value.
     */
    OK, CANCEL, AUTH_DENIED, ERROR, FAILED
}
