/*
 * Handles two broadcasts on behalf of the task currently being executed. A completion broadcast
 * whose taskId matches that task stops its recording and, once TaskTools confirms the task is
 * verified by this app, completes it through TaskManager. A package-added broadcast whose data
 * contains the task's package name sends the task to TaskCheckInstall. A null intent, an empty
 * action or any other action does nothing.
 */
package com.torronex.task.service;

import android.content.Intent;
import android.text.TextUtils;

import com.torronex.task.bean.TaskBean;
import com.torronex.task.manager.TaskManager;
import com.torronex.task.model.TaskDataImpl;
import com.torronex.task.presenter.TaskCheckInstall;
import com.torronex.task.util.TaskTools;
import com.torronex.utils.DLog;

public class ReceiverHandler {

    private static final ReceiverHandler instance = new ReceiverHandler();

    public static ReceiverHandler getInstance() {
        return instance;
    }

    public void onReceive(Intent intent) {

        if (null == intent) {
            return;
        }

        String action = intent.getAction();
        if (DLog.isDebug()) {
            DLog.d("tom_TaskReceiver task receiver action:" + action);
        }

        // 为空,或与 completeTask 和 拦截 install action 无关
        if (TextUtils.isEmpty(action)) {
            return;
        }

        switch (action) {

            case "com.torronex.task.action.COMPLETE_TASK":
                handleCompleteTask(intent);
                break;

            case Intent.ACTION_PACKAGE_ADDED:
                handlePackageAdded(intent);
                break;
            default:
                break;
        }

    }

    private void handleCompleteTask(Intent intent) {
        // A missing or empty taskId returns before the executing task is looked up.
        String complete_ID = intent.getStringExtra("taskId");

        if (DLog.isDebug()) {
            DLog.d("complete taskId:" + complete_ID);
        }

        TaskBean bean;

        if (TextUtils.isEmpty(complete_ID)) {
            return;
        }

        // 取出正在执行的 task
        bean = TaskDataImpl.getInstance().queryExecuteTask();
        if (null == bean) {
            return;
        }

        String execute_ID = bean.getId();

        // Only an exact id match acts; completion for any other task is ignored, and equals is
        // called on the id already known to be non-empty.
        if (complete_ID.equals(execute_ID)) {

            // 设置当前 task 不再记录任务
            bean.setStatisticRunning(false);

            // 确定为本 App 完成的 Task
            if (TaskTools.isVerificationByApp(bean)) {
                TaskManager.getInstance().completeTask(bean);
            }
        }

    }

    private void handlePackageAdded(Intent intent) {

        // For a package-added broadcast the data string is the package URI, such as
        // "package:com.example.app", so the check below looks for the task's package name inside
        // that text.
        String action = intent.getDataString();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // 取出正在执行的 task
        TaskBean bean = TaskDataImpl.getInstance().queryExecuteTask();

        // 正在执行的 task 对应的包名
        String taskTargetId = TaskTools.getTaskPkg(bean);

        if (DLog.isDebug()) {
            DLog.d("task targetId:" + taskTargetId + " install pkgName:" + action);
        }

        // 一个 package 安装成功
        if (!TextUtils.isEmpty(taskTargetId) && action.contains(taskTargetId)) {
            // Reached only when the executing task yields a non-empty package name that appears in
            // the installed package's data string.
            TaskCheckInstall.getInstance().checkAppInstall(bean, taskTargetId);
        }

    }
}
