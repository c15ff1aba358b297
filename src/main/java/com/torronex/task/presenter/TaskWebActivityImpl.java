/*
 * Sets up the task web page as a single shared instance. initWebView hands the activity, WebView,
 * back label and isForce flag to TaskWebActivityManager. registerJsModule resets the shared
 * JSBridge configuration so that page scripts reach only OfferModule under the "OfferBridge"
 * protocol.
 */
package com.torronex.task.presenter;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.torronex.task.manager.TaskWebActivityManager;
import com.torronex.utils.jsbridge.JSBridge;
import com.torronex.utils.jsbridge.JsBridgeConfig;

public class TaskWebActivityImpl {

    private static final TaskWebActivityImpl instance = new TaskWebActivityImpl();
    private TaskWebActivityImpl() {
    }

    public static TaskWebActivityImpl getInstance() {
        return instance;
    }

    public void initWebView(Activity activity, WebView webView, boolean isForce, TextView backText) {
        TaskWebActivityManager.getInstance().initWebView(activity,webView,isForce,backText);
    }

    /**
     * 注册与 js 交互的模块
     */
    public void registerJsModule() {
        // The config is cleared before registering, which drops modules from any earlier
        // registration; a null config skips all of it, and any exception is printed and swallowed.
        try {
            JsBridgeConfig config = JSBridge.getConfig();
            if (config != null) {
                // 清除已有模块
                config.clear();
                // 设置当前有的协议
                config.setProtocol("OfferBridge");
                // 注册当前与js交互的模块
                config.registerModule(OfferModule.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
