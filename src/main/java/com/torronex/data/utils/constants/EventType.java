/*
 * String codes for ad lifecycle events from init to close. UNKNOW is the digit string "0", the
 * same value as AdType.UNKNOW, while every other event is a lowercase word.
 */
package com.torronex.data.utils.constants;

public class EventType {
    public final static String UNKNOW               = "0";

    public final static String AD_INIT              = "init";

    public final static String AD_LOAD_START        = "load";

    public final static String AD_LOAD_FETCHED      = "fetched";

    public final static String AD_LOAD_FAILED       = "failed";

    public final static String SHOW                 = "show";

    public final static String CLICK                = "click";

    public final static String INSTALL              = "install";

    public final static String CLOSE                = "close";
}
