/*
 * Lets callers pass Realtime Database query callbacks using only this package's type.
 */
package com.torronex.firebase;

import com.torronex.data.firebase.RealtimeDBQueryListener;

public interface RDBQueryListener extends RealtimeDBQueryListener {}
