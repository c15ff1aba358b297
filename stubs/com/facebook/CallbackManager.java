/*
 * Stand-in for the Facebook SDK's callback manager: it takes the activity results meant for
 * the SDK, and logs them.
 */
package com.facebook;

import android.content.Intent;
import android.util.Log;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    Log.i("Facebook", "onActivityResult " + requestCode + " " + resultCode);
                    // Always false here; the SDK's manager reports handled results.
                    return false;
                }
            };
        }
    }
}
