package com.idcard;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the recognition engine's result (the engine is not served here): the fields read
 * from a card, or the error that stopped the reading.
 */
public class CardInfo implements Serializable {

    private final String error;
    private final EnumMap<TFieldID, String> fields = new EnumMap<>(TFieldID.class);

    CardInfo(String error, Map<TFieldID, String> fields) {
        this.error = error;
        this.fields.putAll(fields);
    }

    /** Why nothing was read, or null. */
    public String GetError() {
        return error;
    }

    /** The field's text as read, or "" when the card showed none. */
    public String getFieldString(TFieldID id) {
        String s = fields.get(id);
        return s == null ? "" : s;
    }
}
