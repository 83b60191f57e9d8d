package com.idcard;

/**
 * Stand-in for the recognition engine's kinds (the engine is not served here): bank card or
 * second-generation ID card.
 */
public enum TengineID {
    TIDBANK, TIDCARD2
}
