/*
 * Handles the app's own push-click and network-change broadcasts through one static entry point. A
 * push click is accepted only when its packageName extra names this app. Its selfAdData JSON
 * becomes a SelfAdData, ActionUtils builds the target intent, and startPushIntent records and
 * launches it. A connectivity change reloads local app data, re-runs SelfAgent.initData and then
 * shows a push.
 */
package com.torronex.adboost.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.common.utils.DLog;
import com.common.utils.JsonUtils;
import com.torronex.adboost.PushAd;
import com.torronex.adboost.SelfAgent;
import com.torronex.adboost.SelfConstant;
import com.torronex.adboost.model.SelfAdData;
import com.torronex.adboost.utils.ActionUtils;
import com.torronex.adboost.utils.EventUtils;
import com.torronex.plugin.AppManager;

/**
 * 接收自身的广播，
 */

final class ReceiverHandler {
    private static final String[] utmKeys = {"utm_source", "utm_medium", "utm_term", "utm_content", "utm_campaign"};

    /**
     * 处理推送点击和网络变化的广播
     */
    public static void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Any exception from parsing or launching is caught and logged, so it does not leave this
        // method.
        try {
            String action = intent.getAction();
            if ("com.android.app.START_REFERRER".equals(action)) {
                if (!TextUtils.isEmpty(intent.getStringExtra("packageName"))) {
                    String packageName = intent.getStringExtra("packageName");
                    // 只处理发给本应用的推送
                    if (context.getPackageName().equals(packageName)) {
                        SelfAdData data = JsonUtils.parseObject(intent.getStringExtra("selfAdData"), SelfAdData.class);
                        Intent intent1 = ActionUtils.getIntent(context, data);
                        // When ActionUtils returns null the click is ignored without logging.
                        if (intent1 != null) {
                            startPushIntent(context, intent1, data);
                        }
                    }
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                AppManager.getInstance().initLocalAppData();
                SelfAgent.initData(null);
                PushAd.getInstance().showPush(context);
            }
        } catch (Exception e) {
            DLog.e("onReceive error", e);
        }
    }

    private static void startPushIntent(Context context, Intent intent, SelfAdData data) {
        try {
            DLog.d("adboost", "push", data.page, "click==>" + data.pkgname);
            ActionUtils.gotoAction(context, data, "push");
            // The click event is sent only when the data agent flag is set; the activity starts
            // either way.
            if (SelfConstant.hasDataAgent) {
                EventUtils.event("push", null, "click", data);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            DLog.e(e);
        }
    }
}
