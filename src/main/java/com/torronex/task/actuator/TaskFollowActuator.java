/*
 * Runs follow tasks. Once the base class has started the task, it opens the follow feature inside
 * the target app, falling back to the configured browser and then the system browser. The
 * target-app route chooses between a plain launch, a component-name launch and a package-with-URI
 * launch, based on the content. Completion goes through commonCheck, so either the recorded
 * browser or the target app being in the foreground can complete the task.
 */
package com.torronex.task.actuator;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.torronex.task.bean.TaskBean;
import com.torronex.task.bean.TaskContentBean;
import com.torronex.task.model.TaskStatistics;
import com.torronex.task.util.TaskTools;
import com.torronex.utils.DLog;

import java.io.Serializable;

/**
 * 关注任务
 */
public class TaskFollowActuator extends TaskActuator implements Serializable {

    /**
     * 关注任务执行入口
     */
    @Override
    public boolean executeTask(Activity activity, boolean ignoreShowDetail) {
        if (DLog.isDebug()) {
            DLog.d("TaskActuator follow executeTask");
        }
        if (super.executeTask(activity, ignoreShowDetail)) {
            return true;
        }
        TaskBean task = getTask();
        if (task == null) {
            return false;
        }
        TaskContentBean content = task.getTaskContent();
        if (content == null || activity == null) {
            return false;
        }
        if (DLog.isDebug()) {
            DLog.d("TaskActuator follow executeTask, taskId:" + task.getId()
                    + " taskType:" + content.getTaskType());
        }
        executeFollowTask(activity, task, content, "follow");
        // Returns false after any launch attempt; only a true from the base class means an early
        // stop.
        return false;
    }

    private void executeFollowTask(Activity activity, TaskBean task, TaskContentBean content, String callType) {
        // Open-target statistics are counted only when the app route reports success; the browser
        // routes record their own statistics.
        if (openFollowTarget(activity, content, callType)) {
            TaskStatistics.getInstance().openTarget(task);
        } else if (executeByBrowser(activity, content, callType)) {
            return;
        } else {//使用系统默认浏览器
            executeBySystemBrowser(activity, content, callType);
        }
    }

    /**
     * 打开目标app中的功能
     */
    private boolean openFollowTarget(Activity activity, TaskContentBean content, String callType) {
        // The app route needs the target package to be installed and a non-empty feature; if
        // either is missing, execution goes to the browsers.
        String appPkg = content.getTargetPkgName();
        if (!TaskTools.isInstall(appPkg)) {
            return false;
        }
        String targetFuc = content.getTargetFeature();
        if (TextUtils.isEmpty(targetFuc)) {
            return false;
        }
        Uri uri = null;
        if (TextUtils.isEmpty(content.getUri()) && TextUtils.isEmpty(content.getWebUrl())) {
            //无其他信息,只能启动应用
            executeAppByPkg(activity, appPkg, callType);
            return true;
        }
        String targetUri = TaskTools.linkAppUri(activity, content, content.getUri(), false);
        try {
            uri = Uri.parse(targetUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uri == null) {
            return false;
        }
        //微信按组件名启动
        if (targetFuc.contains("wechat")) {
            return executeAppByComponentName(activity, uri, appPkg, callType);
        } else {
            return executeAppByPkgUri(activity, uri, appPkg, callType);
        }
    }

    @Override
    public void checkTask(Context context) {
        super.checkTask(context);
        // Completion goes through commonCheck, so a follow task opened in a browser can complete
        // when that browser is in front.
        commonCheck(context);
    }
}
