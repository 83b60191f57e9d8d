package com.idcard;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the ID-card/bank-card recognition engine (a native engine not served here). It
 * reads from a picture the fields the run supplies in the system property ocr.fields, as
 * FIELD=text pairs split by ';' (e.g. NAME=…;NUM=…, field names as in TFieldID); with no
 * picture it reports that there is no camera.
 */
public class TRECAPIImpl implements Serializable {

    static final String FIELDS_PROPERTY = "ocr.fields";

    private boolean started;

    public String TR_GetEngineTimeKey() {
        return "";
    }

    public TStatus TR_StartUP(Context context, String timeKey) {
        started = true;
        return TStatus.TR_OK;
    }

    public void TR_SetParamString(TParam param, String value) {
        // The stand-in needs no account: nothing is called per use.
    }

    public void TR_ClearUP() {
        started = false;
    }

    /**
     * Reads the card in the picture (the capture screen's frame), or reports why it cannot.
     */
    public CardInfo recognize(Bitmap picture) {
        Map<TFieldID, String> fields = new EnumMap<>(TFieldID.class);
        if (!started) return new CardInfo("engine not started", fields);
        if (picture == null) return new CardInfo("no camera on this host", fields);
        String supplied = System.getProperty(FIELDS_PROPERTY, "");
        for (String pair : supplied.split(";")) {
            int at = pair.indexOf('=');
            if (at > 0) fields.put(TFieldID.valueOf(pair.substring(0, at).trim()), pair.substring(at + 1));
        }
        return new CardInfo(null, fields);
    }
}
