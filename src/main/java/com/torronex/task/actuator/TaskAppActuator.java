/*
 * Runs app tasks. After the base class starts the task, it tries launch routes in order and stops
 * at the first that succeeds: the installed target app by package, the target app through its URI,
 * the app store through its URI, the configured browser, then the system browser. Statistics
 * record a running event for the first route and an open-target event for the next two. The
 * completion check looks only at whether the target app is in the foreground, never at the
 * browser.
 */
package com.torronex.task.actuator;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.torronex.plugin.AppStart;
import com.torronex.task.bean.TaskBean;
import com.torronex.task.bean.TaskBranchBean;
import com.torronex.task.bean.TaskContentBean;
import com.torronex.task.model.TaskDataImpl;
import com.torronex.task.model.TaskStatistics;
import com.torronex.task.util.TaskTools;
import com.torronex.task.view.WebActivity;
import com.torronex.utils.DLog;

import java.io.Serializable;

public class TaskAppActuator extends TaskActuator implements Serializable {

    /**
     * app执行入口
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
        TaskContentBean content = task.getTaskContent();
        if (content == null || activity == null) {
            return false;
        }
        if (DLog.isDebug()) {
            DLog.d("TaskActuator app executeTask, taskId:" + task.getId()
                    + " taskType:" + content.getTaskType());
        }
        // callType is fixed to "app" and passed to every launch helper along the chain.
        executeAppTask(activity, task, content, "app");
        // False is returned even after a successful launch; only a true from the base class
        // reports an early stop.
        return false;
    }

    private void executeAppTask(Activity activity, TaskBean task, TaskContentBean content, String callType) {
        //判断是否已安装
        if (openInstalledPackage(activity, content, callType)) {
            TaskStatistics.getInstance().running(task);
            return;
        }
        // Saved only when the installed app was not launched, before the fallback routes are
        // tried.
        TaskDataImpl.getInstance().saveInstallTask(task);
        //判断是否安装对应app的
        if (openTargetPkgUri(activity, task, content, callType)) {
            TaskStatistics.getInstance().openTarget(task);
            return;
        }
        //判断是否打开应用商店
        if (openAppStoreUri(activity, task, content, callType)) {
            TaskStatistics.getInstance().openTarget(task);
            return;
        }
        if (executeByBrowser(activity, content, callType))
            return;
        //使用系统默认浏览器
        executeBySystemBrowser(activity, content, callType);
    }

    /**
     * 若目标应用已安装
     */
    private boolean openInstalledPackage(Activity activity, TaskContentBean content, String callType) {
        // This route uses the target id as the package name, while the URI route below uses the
        // target package name field.
        String appPkg = content.getTargetId();
        if (TaskTools.isInstall(appPkg)) {
            // When isAlreadyInTargetApp is true, nothing is launched here and the chain goes on to
            // the later routes.
            if (!isAlreadyInTargetApp(activity)) {
                return executeAppByPkg(activity, appPkg, callType);
            } else
                return false;
        } else { //当前应用未安装
            return false;
        }
    }

    /**
     * cpl任务 是否已在目标app页面
     */
    private boolean isAlreadyInTargetApp(Activity curActivity) {
        TaskBean task = getTask();
        if (task == null) {
            return false;
        }
        // True only when all of these hold: a host application exists, the current branch is
        // verified by app and shows its detail, the host package equals the task package, and the
        // placement is sdk_native. A WebActivity on top is then finished.
        if (AppStart.mApp == null) {
            return false;
        }
        TaskBranchBean branchBean = TaskTools.getCurrentTaskBranch(task);
        if (branchBean == null) {
            return false;
        }
        if (!branchBean.isVerificationByApp()) {
            return false;
        }
        String curPkg = AppStart.mApp.getPackageName();
        String taskPkg = TaskTools.getTaskPkg(getTask());
        if (!TextUtils.isEmpty(curPkg) && curPkg.equals(taskPkg)) {
            if (!"sdk_native".equals(task.getShowLocationType())) {
                return false;
            }
            boolean isShowDetail = branchBean.isShowDetail();
            if (!isShowDetail) {
                return false;
            } else {    //展示了detail 关闭webview
                try {
                    if (curActivity != null && curActivity instanceof WebActivity) {
                        curActivity.finish();
                    }
                    // Returns true even when curActivity is not a WebActivity; only an exception
                    // from finish leads to the false below.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 执行目标应用包名
     */
    private boolean openTargetPkgUri(Activity activity, TaskBean task, TaskContentBean content, String callType) {
        String appPkg = content.getTargetPkgName();
        if (!TaskTools.isInstall(appPkg)) {
            return false;
        }
        String targetUri = TaskTools.linkAppUri(activity, content, content.getUri(), false);
        Uri uri = null;
        try {
            uri = Uri.parse(targetUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null URI, left by a failed parse, skips this route.
        if (uri != null) {
            return executeAppByUri(activity, task, uri, appPkg, callType);
        } else {
            return false;
        }
    }

    /**
     * 执行当前应用商店包名
     */
    private boolean openAppStoreUri(Activity activity, TaskBean task, TaskContentBean content, String callType) {
        String appStore = content.getAppStore();
        if (!TaskTools.isInstall(appStore)) {
            return false;
        }
        // Unlike the other link calls, the app store URI is built with the last linkAppUri
        // argument set to true.
        String uriStr = TaskTools.linkAppUri(activity, content, content.getAppStoreUri(), true);
        Uri uri = null;
        try {
            uri = Uri.parse(uriStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uri != null) {
            return executeAppByUri(activity, task, uri, appStore, callType);
        } else {
            return false;
        }
    }

    private boolean executeAppByUri(Activity activity, TaskBean task, Uri uri, String pkg, String callType) {
        // For the googleplay_search feature the URI is ignored and the package is launched through
        // its default entry.
        if ("googleplay_search".equals(task.getTaskContent().getTargetFeature())) {
            return executeAppByPkg(activity, pkg, callType);
        } else {
            return executeAppByPkgUri(activity, uri, pkg, callType);
        }
    }


    @Override
    public void checkTask(Context context) {
        super.checkTask(context);
        TaskBean task = getTask();
        if (task == null) {
            return;
        }
        //系统版本过高,则不检测
        if (checkHeightVersion()) {
            return;
        }
        // Only the target app's foreground state can complete an app task here; unlike
        // commonCheck, the recorded browser package is never consulted.
        checkTargetApp(context);
    }


}
