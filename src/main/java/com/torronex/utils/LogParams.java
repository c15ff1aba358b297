/*
 * Fixed identifiers of the SDK, as a text flag and the number 5003.
 */
package com.torronex.utils;

public class LogParams {
	public static final String FLAG = "SDK_5003";
	public static final int SDKCODE = 5003;
}
