/*
 * A full-screen activity with one WebView that renders either the task list or a task detail
 * template, chosen by the intent extras "taskListKey", "taskDetailKey" and "locationTypeKey". Each
 * onResume renders the list if it was requested, then tries the detail page for the actuator
 * stored under the location type. isBack, showRule and showDetail track the page on screen, so
 * back presses return to the list or close the activity with a close statistic. onDestroy records
 * the list close, rewrites extras for the "list" location, clears the WebView and marks the
 * activity destroyed.
 */
package com.torronex.task.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.torronex.task.actuator.TaskActuator;
import com.torronex.task.bean.TaskBean;
import com.torronex.task.bean.TaskBranchBean;
import com.torronex.task.manager.ITaskManger;
import com.torronex.task.manager.TaskActuatorManager;
import com.torronex.task.manager.TaskManager;
import com.torronex.task.model.TaskStatistics;
import com.torronex.task.presenter.TaskActuatorImpl;
import com.torronex.task.presenter.TaskCheck;
import com.torronex.task.presenter.TaskPresenterImpl;
import com.torronex.task.presenter.TaskWebActivityImpl;
import com.torronex.task.util.TaskTools;
import com.torronex.utils.DLog;

public class WebActivity extends Activity implements IWebActivity {
    private WebView webView;
    public boolean isBack = true;// 从TaskList或TaskDetail回到列表时的标志
    public boolean showRule = false; // 是否在显示规则页面的标志
    private boolean showDetail = false; // 是否在显示小类详情页的标志

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting false means the first onResume renders the detail page instead of treating it
        // as a return; once a detail page has been shown, later resumes go through
        // detailPageComeBack.
        isBack = false;
        // This activity is alive, whatever an earlier one marked at its destroy.
        TaskActuatorManager.getInstance().setDestroy(false);

        TaskManager.getInstance().stableScreen(this);
        // 全屏显示，隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initContentView();
    }

    @Override
    public void initContentView() {
        FrameLayout frameLayout = new FrameLayout(this);
        LayoutParams frameLayoutParam = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        RelativeLayout layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams laparams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        if (webView == null) {
            if (DLog.isDebug())
                DLog.d("task web new web");
            webView = new WebView(this);
        }

        webView.setLayoutParams(laparams);
        // Here the JS module is registered before initWebView, and initWebView is given true where
        // the pop window passes false.
        TaskWebActivityImpl.getInstance().registerJsModule();
        TaskWebActivityImpl.getInstance().initWebView(this, webView, true, null);

        layout.addView(webView);
        frameLayout.addView(layout, laparams);

        frameLayout.addView(TaskManager.getInstance().getAdLabel(this,
                0));
        addContentView(frameLayout, frameLayoutParam);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (DLog.isDebug())
            DLog.d("task web onResume");

        // onRestart runs before onResume, so it can turn a pending share flag into the restart
        // flag before this line clears it.
        ITaskManger.getInstance().setExecuteShareTask(false);
        showTaskList();
        // Null arguments make showDetailPage look up the task from the intent's location type.
        showDetailPage(null, null);
        TaskCheck.getInstance().checkHasInstallTask();
    }

    @Override
    protected void onPause() {
        if (DLog.isDebug())
            DLog.d("task web onPause");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (ITaskManger.getInstance().isExecuteShareTask()) {
            ITaskManger.getInstance().setExecuteShareTask(false);
            ITaskManger.getInstance().setExecuteShareRestart(true);
        }
        if (DLog.isDebug())
            DLog.d("task web onRestart");
    }


    @Override
    public void showTaskList() {
        // Both page flags are cleared before rendering, so a back press on the list closes the
        // activity.
        showRule = false;
        showDetail = false;
        if (getIntent().getBooleanExtra("taskListKey",
                false)) {
            // The destroy flag is reset to false in onCreate, so this check passes unless another
            // activity marked destroy after this one was created.
            if (!TaskActuatorManager.getInstance().isDestroy()) {
                TaskActuatorManager.getInstance().setDestroy(false);
                TaskCheck.getInstance().checkTaskExperienceTime( true);
            }

            // The pending rewards dialog is posted before the list is rendered.
            TaskShowMsg.getInstance().showRewardsMsg(this);
            TaskPresenterImpl.getInstance().showTask(webView, null, false);
        }
    }

    @Override
    public void showDetailPage(TaskBean task, TaskBranchBean taskBranch) {
        if (webView != null) {
            // A stored copy location and enter type are cleared on every call where a copy
            // location is set.
            if (!TextUtils.isEmpty(ITaskManger.getInstance().getCopyLocationType())) {
                ITaskManger.getInstance().setCopyEnterType(null);
                ITaskManger.getInstance().setCopyLocationType(null);
            }

            // Only when no task is passed and a detail page was requested does the activity look
            // up the actuator for the intent's location type.
            if (task == null
                    && getIntent().getBooleanExtra(
                    "taskDetailKey", false)) {
                String locationType = getIntent().getStringExtra(
                        "locationTypeKey");
                if (detailPageComeBack(locationType)) {
                    return;
                }

                TaskActuator actuator = TaskActuatorImpl.getInstance()
                        .queryTaskActuator(locationType);
                if (actuator != null) {
                    task = actuator.getTask();
                    taskBranch = TaskTools.getCurrentTaskBranch(task);
                }
            }

            // Without a branch nothing is rendered and the flags stay as they were.
            if (taskBranch != null) {
                isBack = true;
                // 统计详情页展示
                TaskStatistics.getInstance().detailCopyPage(task);
                String templateName = taskBranch.getDetailTemplet();
                showDetail = true;
                // This flag is read by TaskPopWindow's dismiss listener, which skips its close
                // statistic while it is true.
                TaskActuatorManager.getInstance().setShowDetailIng(true);
                TaskPresenterImpl.getInstance().showTask(webView,
                        templateName, true);
            }
        }
    }

    /**
     * 判断是否从详情页回到起点界面
     *
     * @param locationType 位置标志
     */
    private boolean detailPageComeBack(String locationType) {
        // For example, "list" re-renders the list and keeps the activity open, while any other
        // location records a pop close and finishes. Both cases return true, so the caller renders
        // nothing more.
        if (isBack) {
            if ("list"
                    .equals(locationType)) {
                showTaskList();
            } else {
                ITaskManger.getInstance().statisticsIntersPopClose(locationType);
                finish();
            }
            return true;
        }
        return false;
    }


    @Override
    public void onBackPressed() {
        if (DLog.isDebug())
            DLog.d("onBackPressed: showRule:" + showRule + " showDetail:" + showDetail);
        if (webView != null) {
            if (showRule) { // 规则页点返回
                TaskPresenterImpl.getInstance().preloadTask(false);
                // Tells the page to close its rule module before the list is rendered again.
                webView.loadUrl("javascript:closeModule()");
                showRule = false;
                showTaskList();
                return;
            }

            // A detail page opened without a list request falls through to the close path below.
            if (showDetail) { // 详情页面点返回
                showDetail = false;
                if (getIntent().getBooleanExtra(
                        "taskListKey", false)) {
                    showTaskList();
                    return;
                }
            }
        }

        String locationType = getIntent().getStringExtra(
                "locationTypeKey");
        ITaskManger.getInstance().statisticsIntersPopClose(locationType);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (DLog.isDebug())
            DLog.d("web onDestroy");
        if (DLog.isDebug())
            DLog.d("Task_WebActivity onDestroy，markTaskListExecute:"
                    + TaskActuatorManager.getInstance().isExecuteTaskList());

        TaskPresenterImpl.getInstance().preloadTask(false);

        String locationType = getIntent().getStringExtra(
                "locationTypeKey");
        boolean showTaskListKey = getIntent().getBooleanExtra(
                "taskListKey", false);

        // Counts a list close only when the list was requested and the task list is not executing.
        if (!TaskActuatorManager.getInstance().isExecuteTaskList() && showTaskListKey) {
            TaskStatistics.getInstance().taskListClose();
        }

        // Rewrites this activity's own intent so that a "list" location reads as a list request
        // with no detail page.
        if ("list".equals(locationType)) {
            getIntent().putExtra("taskDetailKey", false);
            getIntent().putExtra("taskListKey", true);
        }

        // 清空webview
        TaskTools.clearWebView(webView);
        webView = null;
        // Pairs with setDestroy(false) in onCreate, and is read by showTaskList on the next
        // instance.
        TaskActuatorManager.getInstance().setDestroy(true); // 标记activity已经销毁
    }

}
