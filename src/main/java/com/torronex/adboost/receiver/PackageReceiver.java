/*
 * Refreshes the cached list of installed packages whenever an app is installed or removed, then
 * re-runs the task event check. register and unregister bracket the receiver's life and log any
 * failure instead of throwing.
 */
package com.torronex.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.common.utils.AppUtils;
import com.common.utils.DLog;
import com.torronex.adboost.utils.TaskUtils;
import com.torronex.plugin.AppStart;
import com.torronex.plugin.Constant;

public class PackageReceiver extends BroadcastReceiver {

    private final Context context;

    public PackageReceiver(Context context) {
        this.context = context;
    }

    public void register() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package added and removed broadcasts carry a package: data URI, so without this
            // scheme the filter would match neither.
            filter.addDataScheme("package");
            if (context != null) {
                context.registerReceiver(this, filter);
            }
        } catch (Exception e) {
            DLog.e("register error ", e);
        }
    }

    public void unregister() {
        try {
            if (context != null) {
                context.unregisterReceiver(this);
            }
        } catch (Exception e) {
            DLog.e("unregister error ", e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DLog.d("update package list");
        // A new thread per broadcast keeps the package query off the main thread, where onReceive
        // runs; the list is replaced before checkEvent is called, so that call comes after the
        // update.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Constant.INSTALL_PACKAGE_NAMES = AppUtils.getInstalledPackages(AppStart.mApp);
                TaskUtils.checkEvent();
            }
        }).start();
    }
}
