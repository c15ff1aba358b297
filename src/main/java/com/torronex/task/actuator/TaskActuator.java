/*
 * Runs one task. executeTask records that the task has started and may show its detail page, then
 * leaves the actual launch to subclasses, which use the package, URI, component and browser launch
 * helpers here. The TaskBean set through setTask is the shared state that every helper reads. A
 * true result from executeTask means the caller must stop, either because a detail page was shown
 * or because the task is already complete or closed. A false result means the task was just marked
 * running and the subclass should launch its target. The check methods later complete the task by
 * looking at which app or browser is in the foreground, and skip that on versions above M.
 */
package com.torronex.task.actuator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.torronex.task.bean.TaskBean;
import com.torronex.task.bean.TaskBranchBean;
import com.torronex.task.bean.TaskContentBean;
import com.torronex.task.manager.ITaskManger;
import com.torronex.task.manager.TaskActuatorManager;
import com.torronex.task.manager.TaskManager;
import com.torronex.task.model.TaskDataImpl;
import com.torronex.task.model.TaskStatistics;
import com.torronex.task.presenter.TaskActuatorImpl;
import com.torronex.task.presenter.TaskCheck;
import com.torronex.task.presenter.TaskPresenterImpl;
import com.torronex.task.util.TaskState;
import com.torronex.task.util.TaskTools;
import com.torronex.utils.DLog;

import java.io.Serializable;

/**
 * Subclasses such as TaskAppActuator override executeTask, call super first and return at once on
 * true; they also override checkTask, which does nothing here.
 */
public abstract class TaskActuator implements Serializable {

    final static String TAG = "TaskActuator";
    /**
     * Set through setTask before any other call; while it is null executeTask returns false and
     * commonCheck does nothing.
     */
    private TaskBean task;

    /**
     * Both results matter to subclasses: true ends their work and false lets them launch. When
     * ignoreShowDetail is true and a detail page is shown, the task is not started at all, and its
     * dialog is closed unless it is a banner pop window.
     */
    public boolean executeTask(Activity activity, boolean ignoreShowDetail) {
        if (task == null) {
            return false;
        }
        if (DLog.isDebug()) {
            DLog.d("Task_PeiQiPig executeTask, showLocationType:" + task.getShowLocationType()
                    + " enterType:" + task.getEnterType());
        }
        // Marks the task as executing before any branch; the mark is cleared only after a fresh
        // start, so the detail-page and already-complete paths leave it set.
        TaskActuatorManager.getInstance().markTaskListExecute(task, true);
        if (ignoreShowDetail) {
            TaskDataImpl dataImpl = TaskDataImpl.getInstance();
            if (showTaskDetailPage(activity, task, dataImpl)) {
                if (!task.isBannerPopWindow()) {
                    TaskManager.getInstance().closeShowDialog(task, false);
                }
                return true;
            }
        }
        // Reached only when no detail page was shown, so the early return above skips this
        // clearing.
        TaskManager.getInstance().clearShowDialog();
        // Interstitial placements raise a global flag on ITaskManger before the completion check,
        // so it is set even for a task that is not restarted.
        if ("sdk_inter".equals(task.getShowLocationType())) {
            ITaskManger.getInstance().setExecuteInterstitial(true);
        }
        if (!TaskTools.isCompleteOrCloseTask(task)) {
            // Captured before updateTask and reused for the actuator update and the debug log.
            String showLocationType = task.getShowLocationType();
            // Order of the start: mark running and stamp the time, persist the executing task,
            // register it with the actuator, start statistics, preload the next task, then clear
            // the executing mark.
            updateTask(task);
            TaskDataImpl.getInstance().saveExecuteTask(task);
            TaskActuatorImpl.getInstance().updateTaskActuator(task, showLocationType);
            TaskStatistics.getInstance().start(task);
            TaskPresenterImpl.getInstance().preloadTask(false);
            TaskActuatorManager.getInstance().markTaskListExecute(task, false);
            if (DLog.isDebug()) {
                DLog.d("TaskActuatorstart execute task, locationType:" + showLocationType + " startTime:" + task.getStartTaskTime());
            }
            return false;
        } else {
            if (DLog.isDebug()) {
                DLog.d("TaskActuator task is complete");
            }
            // A complete or closed task is not restarted; only the preload runs, and the true
            // below tells the subclass to stop.
            TaskPresenterImpl.getInstance().preloadTask(false);
        }
        return true;
    }

    /**
     * Stamps the start time, except for an app task whose package is not installed on Android
     * below O (API 26), where the time is left unchanged. Every non-null task is then set RUNNING,
     * saved as today's task and marked in TaskCheck.
     */
    private void updateTask(TaskBean task) {
        if (task == null) {
            return;
        }
        if (TaskTools.isAppTask(task)) {
            if (TaskTools.isInstall(task)) {
                task.setStartTaskTime(System.currentTimeMillis());
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    task.setStartTaskTime(System.currentTimeMillis());
                }
            }
        } else {
            task.setStartTaskTime(System.currentTimeMillis());
        }
        task.setTaskState(TaskState.RUNNING);
        TaskDataImpl.getInstance().updateTodayTask(task);
        TaskCheck.getInstance().markTaskExecute(task);
    }

    /**
     * Passes the task's current branch to the manager; true means a detail page was shown and
     * execution stops there.
     */
    private boolean showTaskDetailPage(Activity activity, TaskBean task, TaskDataImpl dataImpl) {
        if (task == null) {
            return false;
        }
        TaskBranchBean branchBean = TaskTools.getCurrentTaskBranch(task);
        return TaskActuatorManager.getInstance().showTaskDetailPage(activity, task, branchBean, dataImpl);
    }

    //按包名默认启动
    boolean executeAppByPkg(Activity activity, String targetPkg, String callType) {
        if (DLog.isDebug()) {
            DLog.d("TaskActuator executeAppByPkg taskId:" + task.getId() + " pkg:" + targetPkg + " taskType:" + callType);
        }
        if (activity == null) {
            return false;
        }
        PackageManager pm = activity.getPackageManager();
        if (pm == null) {
            return false;
        }
        // Uses the package's default launch intent; any exception from starting it is logged and
        // reported as false.
        Intent intent = pm.getLaunchIntentForPackage(targetPkg);
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            DLog.e(e);
            return false;
        }
    }

    //打开特定app包名
    boolean executeAppByPkgUri(Activity activity, Uri uri, String appPkg, String callType) {
        // Like executeAppByComponentName below, this gives false without a task and otherwise
        // returns TaskActuatorManager's result.
        if (task == null) {
            return false;
        }
        return TaskActuatorManager.getInstance().executeAppByPkgUri(activity, task, uri, appPkg, callType);
    }

    //打开对应的包名与类名
    boolean executeAppByComponentName(Activity activity, Uri uri, String pkg, String callType) {
        if (task == null) {
            return false;
        }
        return TaskActuatorManager.getInstance().executeAppByComponentName(activity, task, uri, pkg, callType);
    }

    //执行浏览器任务
    boolean executeByBrowser(Activity activity, TaskContentBean contentBean, String callType) {
        // A null content gives false before any URL is built; the URL is the content's web URL
        // passed through TaskTools.linkAppUri and is opened in the content's configured browser
        // package.
        if (contentBean == null) {
            return false;
        }
        String browserPkg = contentBean.getBrowser();
        if (DLog.isDebug()) {
            DLog.d("TaskActuatorbrowser name:" + browserPkg);
        }
        String webUrl = TaskTools.linkAppUri(activity, contentBean, contentBean.getWebUrl(), false);
        Uri uri = null;
        boolean res = false;
        try {
            // A parse failure leaves res false, so the callers shown fall back to the system
            // browser; openBrowser statistics are counted only after the manager reports success.
            uri = Uri.parse(webUrl);
            res = TaskActuatorManager.getInstance().executeByBrowser(activity, task, uri, browserPkg, callType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (res) {
            TaskStatistics.getInstance().openBrowser(task);
            return true;
        }
        return false;
    }

    //系统默认浏览器
    void executeBySystemBrowser(Activity activity, TaskContentBean contentBean, String callType) {
        if (contentBean == null || task == null) {
            return;
        }
        // Unlike executeByBrowser, a parse failure here leaves uri null and the launch is still
        // attempted.
        String webUrl = TaskTools.linkAppUri(activity, contentBean, contentBean.getWebUrl(), false);
        Uri uri = null;
        try {
            uri = Uri.parse(webUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no system browser package found, nothing is recorded or launched.
        String pkg = TaskTools.getSystemBrowPkg(activity);
        if (TextUtils.isEmpty(pkg))
            return;
        // Stored on the task so that checkBrowser can later test whether this browser is in the
        // foreground.
        task.setOpenBrowserPkg(pkg);
        TaskStatistics.getInstance().openSystemBrowser(task);
        // Launch errors are only printed; the task is saved and the actuator updated afterwards
        // whether or not the browser opened.
        try {
            TaskActuatorManager.getInstance().executeAppByComponentName(activity, task, uri, pkg, callType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //刷新本地cache
        TaskDataImpl.getInstance().saveExecuteTask(task);
        TaskActuatorImpl.getInstance().updateTaskActuator(task, task.getShowLocationType());
    }

    //webview中执行任务
    boolean executeByWebView(Activity activity, TaskContentBean contentBean, String callType) {
        // No null checks here; the manager receives the task and content as they are.
        return TaskActuatorManager.getInstance().executeByWebView(activity, task, contentBean, callType);
    }

    /**
     * Only logs when the task is missing and still returns null, so callers must check.
     */
    public TaskBean getTask() {
        if (task == null) {
            if (DLog.isDebug())
                DLog.d("TaskActuator task is null");
        }
        return task;
    }

    public void setTask(TaskBean task) {
        this.task = task;
    }

    /**
     * True on any version above M (API 23). For example, it gives false on API 23, so foreground
     * checks still run there, and true on API 24, where they are skipped.
     */
    boolean checkHeightVersion() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Completes the task when its package is installed and in the foreground, unless the task is
     * verified by app; nothing happens otherwise.
     */
    void checkTargetApp(Context context) {
        if (context == null) {
            return;
        }
        if (TaskTools.isInstall(task)) {
            String pkg = TaskTools.getTaskPkg(task);
            boolean foreground = TaskTools.isAppOnForeground(context, pkg);
            if (foreground) {
                if (!TaskTools.isVerificationByApp(task)) {
                    //裁判应用不是目标应用
                    TaskManager.getInstance().completeTask(getTask());
                }
            }
        }
    }

    /**
     * Returns true whenever the recorded browser is in the foreground, even when app verification
     * prevents completion, so commonCheck then skips the target-app check.
     */
    private boolean checkBrowser(Context context, TaskBean task) {
        if (task == null) {
            return false;
        }
        String browser = task.getOpenBrowserPkg();
        if (DLog.isDebug()) {
            DLog.d("check browser pkgName:" + browser);
        }
        //web任务有可能配置裁判应用
        if (TaskTools.isAppOnForeground(context, browser)) {
            if (!TaskTools.isVerificationByApp(task)) {
                TaskManager.getInstance().completeTask(task);
            }
            return true;
        }
        return false;
    }


    /**
     * Stops at the first check that decides: version gate, then browser in front, then target app.
     * For example, nothing is checked on API 30, and on API 23 with the browser in front the
     * target app is never examined.
     */
    void commonCheck(Context context) {
        if (task != null) {
            if (checkHeightVersion())  //系统版本过高,则服务器裁定
                return;
            if (checkBrowser(context, task)) {
                return;
            }
            checkTargetApp(context);
        }

    }

    /**
     * 检测任务是否完成,由子类实现
     */
    public void checkTask(Context context) {
    }
}
