/*
 * Runs read tasks. After the base class starts the task, it opens the content's URI in the target
 * app when that app is installed, otherwise the configured browser, otherwise the system browser.
 * Completion goes through commonCheck, where, below API 24, the browser recorded at launch or the
 * target app being in the foreground completes the task.
 */
package com.torronex.task.actuator;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;

import com.torronex.task.bean.TaskBean;
import com.torronex.task.bean.TaskContentBean;
import com.torronex.task.model.TaskStatistics;
import com.torronex.task.util.TaskTools;
import com.torronex.utils.DLog;

import java.io.Serializable;

/**
 * 阅读任务
 */
public class TaskReadActuator extends TaskActuator implements Serializable {

    /**
     * 阅读任务执行入口
     */
    @Override
    public boolean executeTask(Activity activity, boolean ignoreShowDetail) {
        if (super.executeTask(activity, ignoreShowDetail)) {
            return true;
        }
        TaskBean task = getTask();
        if (task == null) {
            return false;
        }
        TaskContentBean contentBean = task.getTaskContent();
        if (contentBean == null || activity == null) {
            return false;
        }
        if (DLog.isDebug()) {
            DLog.d("TaskActuator read executeTask, taskId:" + task.getId()
                    + " taskType:" + contentBean.getTaskType());
        }
        // callType is fixed to "read" and passed to every launch helper; false is returned after
        // any attempt.
        executeReadTask(activity, task, contentBean, "read");
        return false;
    }

    private void executeReadTask(Activity activity, TaskBean task, TaskContentBean content, String callType) {
        // The target step counts as opened only when the launch succeeds; else the browsers are tried.
        if (openReadTarget(activity, content, callType)) {
            TaskStatistics.getInstance().openTarget(task);
        } else if (executeByBrowser(activity, content, callType)) {
            return;
        } else { //使用系统默认浏览器
            executeBySystemBrowser(activity, content, callType);
        }
    }

    private boolean openReadTarget(Activity activity, TaskContentBean content, String callType) {
        // Unlike the follow route, no target feature is needed; an installed package and a linked
        // URI are enough.
        String appPkg = content.getTargetPkgName();
        if (!TaskTools.isInstall(appPkg)) {
            return false;
        }
        String targetUri = TaskTools.linkAppUri(activity, content, content.getUri(), false);
        Uri uri = null;
        try {
            uri = Uri.parse(targetUri);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        // A null URI skips the app route, so the browsers are tried instead.
        if (uri == null) {
            return false;
        }
        return executeAppByPkgUri(activity, uri, appPkg, callType);
    }

    @Override
    public void checkTask(Context context) {
        super.checkTask(context);
        // Same foreground checks and order as follow tasks.
        commonCheck(context);
    }
}
