/*
 * Lets callers pass Realtime Database save callbacks using only this package's type.
 */
package com.torronex.firebase;

import com.torronex.data.firebase.RealtimeDBSaveListener;

public interface RDBSaveListener extends RealtimeDBSaveListener {}
