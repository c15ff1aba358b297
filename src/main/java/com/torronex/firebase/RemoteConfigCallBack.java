/*
 * Lets callers receive remote config fetch results through this package's type.
 */
package com.torronex.firebase;

import com.torronex.data.firebase.RemoteConfigs;

public interface RemoteConfigCallBack extends RemoteConfigs.FetchConfigBack {}
