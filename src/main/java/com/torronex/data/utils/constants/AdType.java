/*
 * String codes for ad formats, running from "0" for UNKNOW to "10" for GIFT. The values are
 * Strings, not ints, so compare them with equals rather than ==.
 */
package com.torronex.data.utils.constants;

public class AdType {

    public final static String UNKNOW           = "0";

    public final static String ICON             = "1";

    public final static String BANNER           = "2";

    public final static String INTERSTITIAL     = "3";

    public final static String NATIVE           = "4";

    public final static String VIDEO            = "5";

    public final static String TASK_OFFER       = "6";

    public final static String TASK_MORE        = "7";

    public final static String PUSH             = "8";

    public final static String SELFNATIVE       = "9";

    public final static String GIFT             = "10";

}
