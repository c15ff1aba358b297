/*
 * Shows tasks as a task list, banner, native view, pop window or interstitial, and handles
 * completion and rewards. Each show method loads a task from the presenter for its placement, gets
 * an actuator from the factory, tags the task with enter and location types and hands both to a
 * view. Pop windows and interstitials share a show-once flag in ITaskManger and a single
 * currentDialog, which the close methods dismiss either at once or after a delay. completeTask
 * stores the finished task and reports statistics; rewardsUser later pays stored rewards to a
 * listener, closes the completed tasks and deletes their records.
 */
package com.torronex.task.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torronex.R;
import com.torronex.plugin.BaseAgent;
import com.torronex.plugin.TaskActiveListener;
import com.torronex.task.TaskViewListener;
import com.torronex.task.actuator.TaskActuator;
import com.torronex.task.actuator.TaskActuatorFactory;
import com.torronex.task.bean.TaskBean;
import com.torronex.task.model.TaskDataImpl;
import com.torronex.task.model.TaskStatistics;
import com.torronex.task.presenter.TaskActuatorImpl;
import com.torronex.task.presenter.TaskPresenterImpl;
import com.torronex.task.presenter.TaskShow;
import com.torronex.task.util.TaskState;
import com.torronex.task.util.TaskTools;
import com.torronex.task.view.TaskBanner;
import com.torronex.task.view.TaskInterstitial;
import com.torronex.task.view.TaskNative;
import com.torronex.task.view.TaskPopWindow;
import com.torronex.task.view.TaskShowMsg;
import com.torronex.task.view.WebActivity;
import com.torronex.utils.DLog;
import com.torronex.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 *  模块入口类
  */
public class TaskManager implements TaskShow {

    private TaskManager() {
    }

    /**
     * Built eagerly, so the currentDialog below is shared by every caller.
     */
    private static final TaskManager instance = new TaskManager();

    public static TaskManager getInstance() {
        return instance;
    }

    @Override
    public void showTaskList(Activity activity, String listType, String enterType) {
        if (DLog.isDebug()) DLog.d("TaskManager reset markTaskListExecute");
        // The execute flag, list type and enter type are recorded before WebActivity is launched.
        TaskActuatorManager.getInstance().setExecuteTaskList(false);
        ITaskManger.getInstance().setShowTaskListIng(true);
        if (DLog.isDebug()) DLog.d("Task_PeiQiPig showTaskList:" + listType+" taskEnterType:"+enterType);
        ITaskManger.getInstance().setShowTaskListType(listType);
        ITaskManger.getInstance().setShowTaskListEnterType(enterType);
        // 预加载任务
        TaskPresenterImpl.getInstance().preloadTask(true);
        Intent intent = new Intent(activity, WebActivity.class);
        // The destroy flag is cleared before launch; a failing startActivity is only printed, and
        // the flags set above stay as they are.
        TaskActuatorManager.getInstance().setDestroy(false);
        intent.putExtra("taskListKey", true);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View showBanner(Activity activity, int bannerId, TaskViewListener listener) {
        if (activity == null) {
            return null;
        }
        // Uses the banner type stored in ITaskManger with the sdk_banner location; a null task or
        // actuator returns null and nothing is shown.
        TaskBean taskBean = (TaskBean) TaskPresenterImpl.getInstance().loadTask(false, ITaskManger.getInstance().getShowBannerType(), "sdk_banner");
        if (taskBean == null) {
            return null;
        }
        TaskActuator  actuator = TaskActuatorFactory.getTaskActuator(taskBean);
        if (actuator == null) {
            return null;
        }
        // Tags are set before setTask, so the actuator receives a task already marked as a banner.
        taskBean.setEnterType("sdk_banner");
        taskBean.setShowLocationType("sdk_banner");
        actuator.setTask(taskBean);
        TaskBanner banner = new TaskBanner(activity, actuator, bannerId, listener);
        // The banner is returned as a View with showTask already called.
        banner.showTask();
        return banner;
    }

    // 返回 TaskNative 对象
    @Override
    public View showNative(Activity activity, TaskViewListener listener) {
        if (activity == null) {
            return null;
        }
        String ntType = ITaskManger.getInstance().getShownNativeType();
        TaskBean taskBean = (TaskBean) TaskPresenterImpl.getInstance().loadTask(false,ntType, "sdk_native");
        if (taskBean== null) {
            return null;
        }
        // Runs before the actuator and TaskNative are built, so both get the task after any
        // downgrade of its photo style.
        TaskHasManager.getInstance().nativePhotoExist(taskBean);// 纯图模式

        TaskActuator  actuator = TaskActuatorFactory.getTaskActuator(taskBean);

        if (actuator == null) {
            return null;
        }
        taskBean.setEnterType("sdk_native");
        taskBean.setShowLocationType("sdk_native");
        actuator.setTask(taskBean);
        TaskNative tn = new TaskNative(activity,taskBean, actuator, listener);
        //  展示管理
        tn.showTask();
        return tn;
    }

    @Override
    public void showPopWindow(Activity activity, String type, String enterType, String locationType, TaskBean continuousBean) {
        // 保存展示类型
        ITaskManger.getInstance().setShowPopWindowType(type);
        // 保存展示定点
        ITaskManger.getInstance().setShowPopWindowLocationType(locationType);
        // 连续加载
        TaskBean taskBean;
        // A continuous task skips loading, and clearing its interstitial page keeps
        // closeShowDialog from scheduling the delayed home close for it.
        if (continuousBean != null) {
            taskBean = continuousBean;
            taskBean.setBannerPopWindow(true); // banner popwindow
            taskBean.setInterstitialPage(null);
        } else {
            taskBean = (TaskBean) TaskPresenterImpl.getInstance().loadTask(false, type, locationType);
        }

        TaskActuator actuator = TaskActuatorFactory.getTaskActuator(taskBean);
        // A task with no current branch has nothing to show.
        if (actuator == null || TaskTools.getCurrentTaskBranch(taskBean) == null) {
            return;
        }

        taskBean.setEnterType(enterType);
        taskBean.setShowLocationType(locationType);
        actuator.setTask(taskBean);
        TaskPopWindow dialog = new TaskPopWindow(activity, R.style.torronex_task_full_dialog ,taskBean, actuator);
        // This flag is shared with the interstitial. Once either has been shown, neither shows
        // again until the flag is reset elsewhere. Only a shown dialog becomes the current one,
        // which a later clearShowDialog dismisses and recycles; one not shown is recycled at once.
        boolean isShow = ITaskManger.getInstance().isShowIntersPop();
        if (!isShow) {
            currentDialog = dialog;
            ITaskManger.getInstance().setShowIntersPop(true);// 已弹出插屏
            dialog.showTask();
        } else {
            dialog.recycle();
        }
    }

    /**
     * 展示插屏
     */
    @Override
    public void showInterstitial(final Activity activity, final String interstitialPage, final TaskViewListener listener) {
        // Without the shared handler nothing is shown, even on the main thread; off the main
        // thread the dialog is built in a runnable posted to that handler.
        if (BaseAgent.HANDLER == null) return;
        if (TaskTools.isMainThread()) {
            showInterstitialDialog(activity, interstitialPage, listener);
        } else {
            BaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    showInterstitialDialog(activity, interstitialPage, listener);
                }
            });
        }
    }
    private void showInterstitialDialog(Activity activity, String interstitialPage, TaskViewListener listener) {

        String taskType = ITaskManger.getInstance().getShowInterstitialType();
        TaskBean taskBean = (TaskBean) TaskPresenterImpl.getInstance().loadTask(false,taskType, "sdk_inter");
        // Runs before the actuator and theme are chosen, so both see any style downgraded to
        // default.
        TaskHasManager.getInstance().interPhotoExist(activity, taskBean);
        TaskActuator actuator = TaskActuatorFactory.getTaskActuator(taskBean);
        if (actuator == null || TaskTools.getCurrentTaskBranch(taskBean) == null) {
            return;
        }
        // Kept on the task because closeShowDialog delays closing for the home page.
        taskBean.setInterstitialPage(interstitialPage); // 展示在哪个页面
        taskBean.setShowLocationType("sdk_inter"); // 对应框架的插屏展示
        taskBean.setEnterType("sdk_interstitial");
        actuator.setTask(taskBean);

        int theme = TaskTools.matchIntersDialogThem(taskBean);
        TaskInterstitial dialog = new TaskInterstitial(activity, theme, taskBean, actuator, listener);
        // Same show-once rule as the pop window: while the flag is set, a new interstitial is
        // recycled without being shown.
        boolean isShow = ITaskManger.getInstance().isShowIntersPop();
        if (!isShow) {
            currentDialog = dialog;
            ITaskManger.getInstance().setShowIntersPop(true);// 已弹出插屏
            dialog.showTask();
        } else {
            dialog.recycle();
        }
    }


    /**
     * The pop window or interstitial last shown; only clearShowDialog empties it, and the delayed
     * close reads it when it fires.
     */
    private Dialog currentDialog;

    /** task 完成 */
    @Override
    public void completeTask(TaskBean taskBean) {
        if (taskBean == null) return;
        TaskShowMsg.getInstance().setShowRewardTask(taskBean);// 保存展示数据
        taskBean.setTaskState(TaskState.COMPLETED);// 完成task
        TaskDataImpl.getInstance().saveExecuteTask(null);// 清空正在运行的task
        // reportStatistics runs before the running flag is set below, since its running report
        // needs that flag still false.
        reportStatistics(taskBean); // 统计 完成任务

        taskBean.setStatisticRunning(true);
        taskBean.setCloseTaskTime(System.currentTimeMillis());// task 完成时间
        // Stored with COMPLETED state and close time; rewardsUser later reads these stored tasks
        // to close them.
        TaskDataImpl.getInstance().saveCompleteTask(taskBean);// 存储完成task
        TaskDataImpl.getInstance().updateTodayTask(taskBean); // 更新任务进度信息

        // 预加载task
        TaskPresenterImpl.getInstance().preloadTask(true);

        String locationType = taskBean.getShowLocationType();
        if (DLog.isDebug()) DLog.d(" complete task, taskId:" + taskBean.getId() + " locationType:" + locationType);
        // Uses the placement set on the task by the show method that displayed it.
        TaskActuatorImpl.getInstance().updateTaskActuator(taskBean, locationType);// 更新执行器
    }

    /** 统计 完成任务 */
    private void reportStatistics(TaskBean taskBean){
        // The running report needs all four: an app task, an API level above M, no earlier running
        // flag and an installed app; the complete report is sent in every case.
        if (TaskTools.isAppTask(taskBean)
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.M
                && !taskBean.isStatisticRunning() && TaskTools.isInstall(taskBean)) {
            if (DLog.isDebug()) DLog.d("statistics running");
            TaskStatistics.getInstance().running(taskBean);
        }
        TaskStatistics.getInstance().complete(taskBean);// 后台统计 完成任务
    }

    /** 给予用户奖励 */
    @Override
    public synchronized void rewardsUser(Activity activity) {
        // Synchronized, so calls run one at a time, each paying out and deleting before the next
        // starts.
        HashMap<String, Integer> orderRewards = TaskDataImpl.getInstance().queryCompleteTaskRewardsMsg();
        // The clean-up after this block runs even with no stored rewards; completed tasks are
        // closed before deletion, because closing reads the stored list.
        if (orderRewards != null && orderRewards.size() > 0) {
            boolean isRewards = false;
            // When the reward listener is set it takes every reward and the active listener is
            // skipped, so each reward reaches one listener only.
            if (ITaskManger.getInstance().getRewardsListener() != null) {
                isRewards = true;
                notifyRewards(activity, orderRewards); // 回调奖励
            }

            notifyActiveRewards(activity, orderRewards, isRewards);// 回调积分
        }
        // 关闭 task 后台统计
        closeCompleteTasks();
        // 清空完成的task
        TaskDataImpl.getInstance().deleteCompleteTask();
        // 清空完成的reward
        TaskDataImpl.getInstance().deleteCompleteTaskRewardsMsg();
    }

    /** 回调 奖励监听 */
    private void notifyRewards(Activity activity, HashMap<String, Integer> orderRewards) {

        Set<Map.Entry<String, Integer>> orderRewardSet = orderRewards.entrySet();
        for (Map.Entry<String, Integer> maps : orderRewardSet) {
            // Zero or negative amounts are skipped: {a:5, b:0} makes a single onReward call with
            // key a and amount 5.
            int rewards = maps.getValue();
            if (rewards <= 0) continue;

            if (DLog.isDebug()) DLog.d("Task_PeiQiPig rewards user:" + rewards + " " + maps.getKey());

            if (ITaskManger.getInstance().getRewardsListener() != null) {
                ITaskManger.getInstance().getRewardsListener().onReward(activity, maps.getKey(), rewards);
            }
        }
    }

    /**
     * 回调 积分监听
     * @param isRewards 上面奖励监听器是否触发
     */
    private void notifyActiveRewards(Activity activity, HashMap<String, Integer> orderRewards, boolean isRewards) {
        // Runs only when the reward listener was absent; keys are dropped and each positive amount
        // gets its own call, so {a:5, b:3} gives calls with 5 and 3.
        TaskActiveListener activeListener = ITaskManger.getInstance().getTaskActiveListener();
        if (activeListener != null && !isRewards) { // 回调积分监听
            Set<Map.Entry<String, Integer>> orderRewardSet = orderRewards.entrySet();
            for (Map.Entry<String, Integer> maps : orderRewardSet) {
                int rewards = maps.getValue();
                if (rewards <= 0) continue;

                if (DLog.isDebug()) DLog.d("Task_PeiQiPig rewards user:" + rewards + " " + maps.getKey());
                activeListener.onReward(activity, rewards);
            }
        }
    }

    // 关闭完成的task
    private void closeCompleteTasks() {
        // Each stored completed task is marked CLOSE, written to today's progress and reported to
        // the rewards statistic.
        ArrayList<TaskBean> completeTaskList = TaskDataImpl.getInstance().queryCompleteTask();
        if (completeTaskList != null && completeTaskList.size() > 0) {
            for (TaskBean taskBean : completeTaskList) {
                taskBean.setTaskState(TaskState.CLOSE);
                TaskDataImpl.getInstance().updateTodayTask(taskBean);
                // 关闭task 后台统计
                TaskStatistics.getInstance().rewards(taskBean);
            }
        }
    }

    // 插屏， 弹窗 关闭
    public void closeShowDialog(TaskBean taskBean, boolean isDialogCloseExe) {
        // Without a current dialog nothing happens. A home-page task is closed after a delay even
        // when isDialogCloseExe is true; otherwise that flag skips closing.
        if (taskBean == null || currentDialog == null) {
            return;
        }

        if (scheduleDialogClose(taskBean)) return;

        if (isDialogCloseExe) {
            return;
        }
        String locationType = taskBean.getShowLocationType();
        if (!TextUtils.isEmpty(locationType)) {
            String tp = ITaskManger.getInstance().getShowPopWindowLocationType();
            // Closes only for the location stored by the last showPopWindow or for sdk_inter: a
            // window shown at location x closes for a task at x but not one at y.
            if (locationType.equals(tp)
                    || "sdk_inter".equals(locationType)) {
                clearShowDialog();
            }
        }
    }

    // 定时关闭
    private boolean scheduleDialogClose(TaskBean taskBean) {
        if (BaseAgent.HANDLER == null) return false;
        String interstitialPage = taskBean.getInterstitialPage();
        if ("home".equals(interstitialPage)) {
            // Reads currentDialog when it fires 8000 ms later, acting on whichever dialog is
            // current then, or doing nothing if it was cleared.
            BaseAgent.HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (currentDialog != null) {
                        // 定时关闭
                        clearShowDialog();
                    }
                }
            }, 8000);
            return true;
        }
        return false;
    }

    // 关闭并回收当前弹窗
    public void clearShowDialog() {
        if (currentDialog == null) return;
        // Only a showing dialog is dismissed; recycling happens either way, and emptying the field
        // makes later close calls return early.
        if (currentDialog.isShowing()) {
            currentDialog.dismiss();
        }

        if (currentDialog instanceof TaskPopWindow) {
            ((TaskPopWindow)currentDialog).recycle();
        }
        if (currentDialog instanceof TaskInterstitial) {
            ((TaskInterstitial)currentDialog).recycle();
        }

        currentDialog = null;
    }

    /**
     * 角标
     * @param context 上下文
     * @param adLabelMode 角标样式
     */
    public TextView getAdLabel(Context context, int adLabelMode){
        if (context == null) return null;
        int adLabelBgId = R.drawable.torronex_task_adlabel_bg;
        // Mode 1 picks the second background; any other value keeps the default.
        if (adLabelMode == 1) {
            adLabelBgId = R.drawable.torronex_task_two_adlabel_bg;
        }
        final TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.torronex_task_adLabel);
        // An 18 dp square with FrameLayout parameters pinned to the bottom; setTextSize(10) is in
        // sp.
        int size = DeviceUtil.dip2px(context, 18);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.BOTTOM;
        textView.setLayoutParams(params);

        textView.setTextSize(10);
        textView.setTextColor(context.getResources().getColor(R.color.torronex_task_adlabel));
        textView.setBackgroundResource(adLabelBgId);

        return textView;
    }

    /** 锁定当前屏幕方向 */
    public void stableScreen(Activity activity){
        try {
            // Locks to landscape or portrait, whichever is current; other orientation values leave
            // the request unchanged, and any exception, including one from a null activity, is
            // printed and ignored.
            int newOrientation = activity.getResources().getConfiguration().orientation;
            if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                if (DLog.isDebug()) DLog.d("TaskManager set is-----SCREEN_ORIENTATION_PORTRAIT");
            } else if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (DLog.isDebug()) DLog.d("TaskManager set is SCREEN_ORIENTATION_PORTRAIT");
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
