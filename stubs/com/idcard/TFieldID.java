package com.idcard;

/**
 * Stand-in for the ID-card/bank-card recognition engine's field names (the engine is not served
 * here): the fields the app reads from a card.
 */
public enum TFieldID {
    NAME, NUM, PERIOD, TBANK_CLASS, TBANK_NUM
}
