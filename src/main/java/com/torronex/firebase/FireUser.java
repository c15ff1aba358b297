/*
 * A CurrentUser subclass with no added members, filled by FirebaseAgent.getCurrentUser.
 */
package com.torronex.firebase;

import com.torronex.data.modle.CurrentUser;

public class FireUser extends CurrentUser {
}
