package com.idcard;

/**
 * Stand-in for the recognition engine's parameter names (the engine is not served here): the
 * per-call account and password the app sets.
 */
public enum TParam {
    T_SET_PER_CALL_ACCOUNT, T_SET_PER_CALL_PASSWORD
}
