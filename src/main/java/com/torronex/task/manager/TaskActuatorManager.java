/*
 * Starts the work a task asks for and keeps shared display and execution flags for the task
 * screens. showTaskDetailPage chooses between a banner rule popup, an in-place app check for list
 * tasks and a detail page inside WebActivity. The execute methods open an external app by package
 * or by launcher component, the first installed browser from a TaskTools list, or the in-app
 * TaskBrowser. The browser and WebView paths then record the task through TaskDataImpl and
 * TaskActuatorImpl. markTaskListExecute turns a failed run into the flag for its display location,
 * which the getters expose.
 */
package com.torronex.task.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.torronex.plugin.AppStart;
import com.torronex.task.bean.TaskBean;
import com.torronex.task.bean.TaskBranchBean;
import com.torronex.task.bean.TaskContentBean;
import com.torronex.task.model.TaskBaseDataImpl;
import com.torronex.task.model.TaskDataImpl;
import com.torronex.task.model.TaskStatistics;
import com.torronex.task.presenter.TaskActuatorImpl;
import com.torronex.task.util.TaskState;
import com.torronex.task.util.TaskTools;
import com.torronex.task.view.TaskBrowser;
import com.torronex.task.view.WebActivity;
import com.torronex.utils.DLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务执行
 */
public class TaskActuatorManager {

    /**
     * Single eagerly created instance; every flag below lives on it and is shared by all callers.
     */
    private static final TaskActuatorManager instance = new TaskActuatorManager();
    //是否正在显示规则
    private boolean showBannerRule = false;
    //是否正在显示详情
    private boolean showDetailIng = false;
    //当前Banner任务ID
    private String showBannerId = "";

    //是否执行插屏 悬浮窗和注释
    private boolean executeSingleTask = false;
    //是否执行任务列表
    private boolean executeTaskList = false;
    //是否执行native广告
    private boolean executeNativeSingleTask = false;

    private TaskActuatorManager() {
    }

    public static TaskActuatorManager getInstance() {
        return instance;
    }

    public boolean isShowBannerRule() {
        return showBannerRule;
    }

    public void setShowBannerRule(boolean showBannerRule) {
        this.showBannerRule = showBannerRule;
    }

    public boolean isShowDetailIng() {
        return showDetailIng;
    }

    public void setShowDetailIng(boolean showDetailIng) {
        this.showDetailIng = showDetailIng;
    }

    /**
     * Starts as an empty string, but markTaskListExecute sets it to null after a failed banner
     * run, so callers may see either value.
     */
    public String getShowBannerId() {
        return showBannerId;
    }

    public void setShowBannerId(String showBannerId) {
        this.showBannerId = showBannerId;
    }

    public boolean isExecuteSingleTask() {
        return executeSingleTask;
    }

    public void setExecuteSingleTask(boolean executeSingleTask) {
        this.executeSingleTask = executeSingleTask;
    }

    public boolean isExecuteTaskList() {
        return executeTaskList;
    }

    public void setExecuteTaskList(boolean executeTaskList) {
        this.executeTaskList = executeTaskList;
    }

    public boolean isExecuteNativeSingleTask() {
        return executeNativeSingleTask;
    }

    public void setExecuteNativeSingleTask(boolean executeNativeSingleTask) {
        this.executeNativeSingleTask = executeNativeSingleTask;
    }

    //是否已销毁
    private boolean destroy = false;

    /**
     * openDetailPage resets this to false before launching WebActivity; nothing in this class sets
     * it to true.
     */
    public boolean isDestroy() {
        return destroy;
    }

    public void setDestroy(boolean destroy) {
        this.destroy = destroy;
    }

    //任务详情  是否显示任务详情
    public boolean showTaskDetailPage(Activity activity, TaskBean taskBean, TaskBranchBean taskBranchBean, TaskDataImpl taskDataImpl) {
        // Only a null activity is guarded; taskBranchBean is dereferenced at once and must be
        // non-null.
        if (activity == null) {
            return false;
        }

        // The rule check takes priority over the detail check; a rule task whose location is
        // neither list nor sdk_banner returns false without showing details.
        if (taskBranchBean.isShowRule()) {
            //显示规则
            String taskShowLocationType = taskBean.getShowLocationType();
            if ("list".equals(taskShowLocationType)) {
                //验证是否安装
                return handleVerificationByApp(activity, taskBean, taskBranchBean, taskDataImpl);
            }
            if ("sdk_banner".equals(taskShowLocationType)) {
                //特殊处理Banner
                if (taskBean.isBannerPopWindow()) {
                    // A set bannerPopWindow flag is used up once: it is cleared and nothing is
                    // shown, so the next call opens the rule popup.
                    taskBean.setBannerPopWindow(false);
                    return false;
                } else {
                    //显示banner弹框规则
                    setShowBannerRule(true);
                    // showBannerRule is raised first, then TaskManager shows the popup for this
                    // task's type, enter type and location; true means something was shown.
                    TaskContentBean contenBean = taskBean.getTaskContent();
                    String taskType = contenBean.getTaskType();
                    TaskManager.getInstance().showPopWindow(activity, taskType, taskBean.getEnterType(), taskShowLocationType, taskBean);
                    return true;
                }
            }
        } else if (taskBranchBean.isShowDetail()) {
            //显示任务详情
            if (!TextUtils.isEmpty(taskBranchBean.getDetailCopy())) {
                // Detail text present triggers a today-task update through the TaskDataImpl
                // singleton, not the taskDataImpl argument, before the page opens.
                TaskDataImpl.getInstance().updateTodayTask(taskBean);
            }

            openDetailPage(activity, taskBean, taskBranchBean);
            return true;
        }
        return false;
    }

    //是否直接执行并更新列表
    private boolean handleVerificationByApp(Activity activity, TaskBean taskBean, TaskBranchBean taskBranchBean, TaskDataImpl taskDataImpl) {
        // Handled in place only for tasks verified by app whose targetId is this app's own
        // package; the task is marked RUNNING and the today list refreshed without launching
        // anything.
        if (taskBranchBean.isVerificationByApp()) {
            TaskContentBean contenBean = taskBean.getTaskContent();
            String targetId = contenBean.getTargetId();
            String packageName = AppStart.mApp.getPackageName();
            if (!TextUtils.isEmpty(targetId) && targetId.equals(packageName)) {
                // Inside WebActivity it switches to the task list; from any other activity only
                // the task data is updated.
                if (activity != null && activity instanceof WebActivity) {
                    ((WebActivity) activity).showTaskList();
                }
                taskBean.setTaskState(TaskState.RUNNING);
                //刷新任务列表
                taskDataImpl.updateTodayTask(taskBean);
                return true;
            }
        }
        return false;
    }

    //显示任务详情页
    private void openDetailPage(Activity activity, TaskBean taskBean, TaskBranchBean taskBranchBean) {
        if (activity == null || taskBean == null || taskBranchBean == null) {
            return;
        }
        // The location type is stored under detailLocationTypeKey and also passed as an intent
        // extra when a new WebActivity is started.
        setShowDetailIng(true);
        String taskShowLocationType = taskBean.getShowLocationType();
        TaskBaseDataImpl.getInstance().saveData("detailLocationTypeKey", taskShowLocationType);
        // An existing WebActivity shows the detail in place; otherwise a new one is started with
        // taskDetailKey true, and a launch failure is only printed.
        if (activity instanceof WebActivity) {
            ((WebActivity) activity).showDetailPage(taskBean, taskBranchBean);
        } else {
            //打开新的页面展示详情
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("taskDetailKey", true);
            setDestroy(false);
            intent.putExtra("locationTypeKey", taskShowLocationType);
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public Boolean executeAppByPkgUri(Activity context, TaskBean taskBean, Uri uri, String pkg, String taskType) {
        if (DLog.isDebug()) {
            DLog.d("TaskActuatorManager executeAppByPkgUri taskId:" + taskBean.getId() + " pkg:" + pkg + " uri:" + uri + " taskType:" + taskType);
        }

        // ACTION_VIEW on the uri is restricted to pkg, so only that app may handle it; any launch
        // exception, such as no matching activity, gives false.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(pkg);
        addReferrer(intent, taskBean, taskType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void addReferrer(Intent intent, TaskBean taskBean, String taskType) {
        // Only follow tasks with a referrer set get one; API 22 and up use EXTRA_REFERRER_NAME,
        // API 17 to 21 use EXTRA_REFERRER, and older releases get nothing.
        if ("follow".equals(taskType) && taskBean.isSetReferrer()) {
            String referrer = taskBean.getReferrer();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                intent.putExtra(Intent.EXTRA_REFERRER_NAME, referrer);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                intent.putExtra(Intent.EXTRA_REFERRER, referrer);
            }
        }
    }


    //如一个ＩＤ对应多包名，会直接打开第一个
    public boolean executeAppByComponentName(Activity activity, TaskBean taskBean, Uri uri, String pkg, String taskType) {
        if (DLog.isDebug()) {
            DLog.d("TaskActuatorManager executeAppByComponentName taskId:" + taskBean.getId() + " pkg:" + pkg + " uri:" + uri + " taskType:" + taskType);
        }

        if (activity == null) {
            return false;
        }
        android.content.pm.PackageManager packageManager = activity.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        PackageInfo pi;
        try {
            // A package that is not installed throws NameNotFoundException and ends with false
            // before any intent is built.
            pi = packageManager.getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            DLog.e(e);
            return false;
        }
        if (pi == null) {
            return false;
        }
        // The package's launcher activities are queried, then the uri is sent with ACTION_VIEW
        // straight to the first non-null one as an explicit component.
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pi.packageName);
        //通过getPackageManager()的queryIntentActivities方法遍历,得到所有能打开的页面的activityInfo
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(resolveIntent, 0);
        if (resolveInfoList == null || resolveInfoList.size() == 0) {
            return false;
        }
        //循环第一个就可以了
        for (final ResolveInfo ri : resolveInfoList) {
            if (ri == null) {
                continue;
            }
            ActivityInfo info = ri.activityInfo;
            String className = info.name;
            String packageName = info.packageName;
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The referrer decision here uses the task content's type rather than the taskType
            // argument.
            addReferrer(intent, taskBean, taskBean.getTaskContent().getTaskType());
            intent.setComponent(new ComponentName(packageName, className));
            // The loop returns on its first non-null entry whether the launch works or not, so at
            // most one component is tried.
            try {
                activity.startActivity(intent);
                return true;
            } catch (Exception e) {
                DLog.e(e);
                return false;
            }
        }

        return false;
    }

    //由浏览器打开
    public boolean executeByBrowser(Activity activity, TaskBean taskBean, Uri uri, String pkgType, String taskType) {
        // Browsers are tried in list order and only the first installed one is used; a null or
        // empty list, or no browser installed, returns false.
        ArrayList<String> browserList = TaskTools.getBrowserPkg(pkgType);
        if (browserList != null && browserList.size() > 0) {
            boolean ret = false;
            for (String browserPkg : browserList) {
                if (TaskTools.isInstall(browserPkg)) {
                    if (DLog.isDebug()) {
                        DLog.d("open browser,browserName:" + browserPkg);
                    }
                    ret = executeAppByPkgUri(activity, taskBean, uri, browserPkg, taskType);
                    // The chosen browser is recorded, saved and passed to TaskActuatorImpl even if
                    // the launch failed; the return value reports only the launch.
                    taskBean.setOpenBrowserPkg(browserPkg);
                    TaskDataImpl.getInstance().saveExecuteTask(taskBean);
                    TaskActuatorImpl.getInstance().updateTaskActuator(taskBean, taskBean.getShowLocationType());
                    return ret;
                }
            }
        }
        return false;
    }

    //使用WebView运行
    public boolean executeByWebView(Activity activity, TaskBean taskBean, TaskContentBean
            contentBean, String taskType) {
        boolean ret = false;
        // Null inputs, a null AppStart.mApp, or content not marked to run by WebView all return
        // false before anything is launched.
        if (activity == null || taskBean == null || contentBean == null || AppStart.mApp == null) {
            return false;
        }
        if (!contentBean.isRunByWebView()) {
            return false;
        }

        String taskUrl = contentBean.getWebUrl();
        String link = TaskTools.linkAppUri(activity, contentBean, taskUrl, false);
        if (DLog.isDebug()) {
            DLog.d("TaskActuatorManager executeByWebView：taskId:" + taskBean.getId() + " taskType:" + taskType + " link:" + link);
        }
        //跳转到站内浏览器
        Intent intent = new Intent(activity, TaskBrowser.class);
        // The in-app TaskBrowser gets the link that TaskTools.linkAppUri builds from the web url,
        // plus the task's location type.
        intent.putExtra("webUrlKey", link);
        intent.putExtra("locationTypeKey", taskBean.getShowLocationType());

        try {
            activity.startActivity(intent);
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        //统计
        if (ret) {
            String pkg = AppStart.mApp.getPackageName();
            taskBean.setOpenBrowserPkg(pkg);
            TaskStatistics.getInstance().openWeb(taskBean);
            TaskDataImpl.getInstance().saveExecuteTask(taskBean);
            TaskActuatorImpl.getInstance().updateTaskActuator(taskBean, taskBean.getShowLocationType());
        }

        return ret;
    }

    //更新任务的执行情况
    public void markTaskListExecute(TaskBean taskBean, boolean ret) {
        // Only failures change state: a false ret raises the execute flag for the task's location,
        // a true ret leaves every flag as it is, and nothing here lowers a flag.
        if (taskBean == null) {
            return;
        }
        String typeKey = taskBean.getShowLocationType();
        // For example, sdk_banner maps to 3, so a failed run clears showBannerId to null and sets
        // executeSingleTask; an unknown location gives -1 and matches no case.
        int key = getTaskTypeKey(typeKey);
        switch (key) {
            case 0:
                //更新当前任务的执行情况
                if (!ret) {
                    setExecuteTaskList(true);
                }
                break;
            case 1:
            case 2:
                //更新当前任务的执行情况
                if (!ret) {
                    setExecuteSingleTask(true);
                }
                break;
            case 3:
                //更新当前任务的执行情况
                if (!ret) {
                    setShowBannerId(null);
                    setExecuteSingleTask(true);
                }
                break;
            case 4:
                //更新当前任务的执行情况
                if (!ret) {
                    setExecuteNativeSingleTask(true);
                }
                break;
        }
    }

    // 展示位置类型对应的序号，未知类型为-1
    private int getTaskTypeKey(String key) {
        // Switching on a String needs a non-null key, so a null location type throws
        // NullPointerException here; sdk_inter and popwindow share executeSingleTask through keys
        // 1 and 2.
        switch (key) {
            case "sdk_inter":
                return 1;
            case "list":
                return 0;
            case "popwindow":
                return 2;
            case "sdk_banner":
                return 3;
            case "sdk_native":
                return 4;
        }
        return -1;
    }
}
