/*
 * Outcomes of a payment attempt.
 */
package com.velnemex.base.user.pay;

/**
 * 支付结果。广播里传的是 ordinal，顺序不能变。
 */
public enum WannooPayResult {
    /**
     * OK is 0 and FAILED is 4; inserting or moving a constant changes every later value.
     */
    OK, CANCEL, AUTH_DENIED, ERROR, FAILED
}
