/*
 * Lets callers receive sign-in results through this package's own listener type.
 */
package com.torronex.firebase;

import com.torronex.data.firebase.SignCallBack;

public interface SignListener extends SignCallBack {}
