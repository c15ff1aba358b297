package com.evdavia.blast.cubecrush.free;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Reversible text encoding of the ids that the feedback mail carries: Base64 of the UTF-8 bytes.
 */
public class EncodeAndDecode {
    /**
     * NO_WRAP gives one line with no newline, as java.util.Base64's encoder does.
     */
    public static String Encode(String strText) {
        return Base64.encodeToString(strText.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
