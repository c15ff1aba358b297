/*
 * Shows a task as a native ad: a RelativeLayout of 320x250 dp, or 640x500 dp on a pad, holding a
 * transparent WebView and an ad label. When the window turns visible, the show is counted once; if
 * the task has meanwhile been completed or closed, a new task is loaded and the view is rebuilt in
 * place. countShow and countClose pair one show with at most one close for each displayed task.
 * ITaskManger's showNativeIng flag follows attach, visibility and detach.
 */
package com.torronex.task.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.torronex.plugin.BaseAgent;
import com.torronex.task.TaskViewListener;
import com.torronex.task.actuator.TaskActuator;
import com.torronex.task.actuator.TaskActuatorFactory;
import com.torronex.task.bean.TaskBean;
import com.torronex.task.bean.TaskBranchBean;
import com.torronex.task.manager.ITaskManger;
import com.torronex.task.manager.TaskActuatorManager;
import com.torronex.task.manager.TaskManager;
import com.torronex.task.manager.TaskStatisticsManager;
import com.torronex.task.model.TaskStatistics;
import com.torronex.task.presenter.TaskActuatorImpl;
import com.torronex.task.presenter.TaskCheck;
import com.torronex.task.presenter.TaskPresenterImpl;
import com.torronex.task.presenter.TaskWebActivityImpl;
import com.torronex.task.util.TaskTools;
import com.torronex.utils.DLog;
import com.torronex.utils.DeviceUtil;

public class TaskNative extends RelativeLayout implements TaskView {
  private String templateName;
  private WebView webView;
  private TaskViewListener mListener;
  private TaskActuator taskActuator;

  /**
   * countShow is true once the current task's show is counted; countClose is true once its close
   * is counted. Both are reset when a new show is counted.
   */
  private boolean countShow;
  private boolean countClose = false;

  /**
   * Builds no layout and leaves every field null.
   */
  public TaskNative(Context context) {
    super(context);
  }

  /**
   * The actuator is saved and the view is built before the template is chosen; the view does not
   * depend on the template.
   */
  public TaskNative(Activity activity, TaskBean task, TaskActuator taskActuator, TaskViewListener listener) {
    super(activity);
    this.countShow = false;
    this.taskActuator = taskActuator;
    mListener = listener;
    saveActuator(taskActuator);
    calculateViewSize(activity);
    matchNativeTemplateName(task);
  }

  private void calculateViewSize(Activity activity) {
    int width;
    int height;
    if (DeviceUtil.isPad(getContext())) {
      width = 640;
      height = 500;
    } else {
      width = 320;
      height = 250;
    }
    int viewWidth = DeviceUtil.dip2px(activity, width);
    int viewHeight = DeviceUtil.dip2px(activity, height);
    initView(activity, viewWidth, viewHeight);
  }

  private void initView(Activity activity, int width, int height) {
    LayoutParams params = new LayoutParams(width, height);
    setLayoutParams(params);
    if (webView == null) {
      webView = new WebView(getContext());
    }
    TaskWebActivityImpl.getInstance().initWebView(activity, webView, false, null);
    TaskWebActivityImpl.getInstance().registerJsModule();
    ViewGroup.LayoutParams wParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    webView.setLayoutParams(wParams);
    webView.setBackgroundColor(Color.TRANSPARENT);
    FrameLayout frameLayout = new FrameLayout(getContext());
    FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(width, height);
    frameLayout.setLayoutParams(fParams);
    frameLayout.addView(webView);
    FrameLayout adLabel = TaskManager.getInstance().getAdLabel(getContext(), 0);
    frameLayout.addView(adLabel);
    if (DLog.isDebug()) {
      DLog.d(" native add webView");
    }
    addView(frameLayout);
  }

  /**
   * An empty style is treated as "default". "photo" gives nativeHasResource, and "default" picks
   * the rule or description template from the branch. Any other style, or a null branch, leaves
   * templateName unchanged, so after a reload the previous template stays.
   */
  private void matchNativeTemplateName(TaskBean task) {
    String sdkNativeStyle = task.getTaskContent().getSdkNativeStyle();
    if (TextUtils.isEmpty(sdkNativeStyle)) {
      sdkNativeStyle = "default";
    }
    if ("photo".equals(sdkNativeStyle)) {
      templateName = "nativeHasResource";
    } else if ("default".equals(sdkNativeStyle)) {
      TaskBranchBean branchBean = TaskTools.getCurrentTaskBranch(task);
      if (branchBean == null) {
        return;
      }
      if (branchBean.isShowRule()) {
        templateName = "nativeRule";
      } else {
        templateName = "nativeDesc";
      }
    }
  }

  @Override
  public void showTask() {
    TaskPresenterImpl.getInstance().showTask(webView, templateName, false);
  }

  private void saveActuator(TaskActuator taskActuator) {
    TaskActuatorImpl.getInstance().saveTaskActuator("sdk_native", taskActuator);
  }

  /**
   * A close is counted only when a show was counted and no close yet. If a native single task is
   * executing, that flag is reset instead of counting. With a listener, onClose runs and recycle
   * drops the WebView and actuator.
   */
  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    ITaskManger.getInstance().setShowNativeIng(false);
    TaskPresenterImpl.getInstance().preloadTask(true);
    if (!countClose) {
      if (countShow) {
        countClose = true;
        if (!TaskActuatorManager.getInstance().isExecuteNativeSingleTask()) {
          TaskStatisticsManager.getInstance().countViewClose();
        } else {
          TaskActuatorManager.getInstance().setExecuteNativeSingleTask(false);
        }
      }
    }
    if (mListener != null) {
      mListener.onClose();
      recycle();
    }
  }

  @Override protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    if (visibility == View.VISIBLE) {
      ITaskManger.getInstance().setShowNativeIng(true);
    }
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    ITaskManger.getInstance().setShowNativeIng(true);
    if (mListener != null) {
      mListener.onShow();
    }
  }

  /**
   * Only VISIBLE matters. The experience check runs first, so a task it completes is seen as
   * complete just below.
   */
  @Override protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    if (DLog.isDebug()) {
      DLog.d("task onWindowVisibilityChanged");
    }
    if (visibility == View.VISIBLE) {
      if (taskActuator == null) {
        return;
      }
      TaskBean task = taskActuator.getTask();
      if (task == null) {
        return;
      }
      // 检测体验任务
      TaskCheck.getInstance().checkTaskExperienceTime(false);
      if (TaskTools.isCompleteOrCloseTask(task)) {
        if (DLog.isDebug()) {
          DLog.d("task reload native task");
        }
        // Reset before reloading so that reloadNative counts the new task's show.
        countShow = false;
        reloadNative();
        return;
      }
      if (!countShow) {
        countShow = true;
        countClose = false;
        TaskStatistics.getInstance().singleTaskShow(task, "native");
      }
    }
  }

  /**
   * Needs the current activity to build the new view. If no task loads or no actuator matches, the
   * old view and task stay as they are.
   */
  private void reloadNative() {
    if (BaseAgent.currentActivity == null) {
      return;
    }
    TaskPresenterImpl.getInstance().preloadTask(true);
    TaskBean task = (TaskBean) TaskPresenterImpl.getInstance()
        .loadTask(false, ITaskManger.getInstance().getShownNativeType(), "sdk_native");
    if (task != null) {
      TaskActuator actuator = TaskActuatorFactory.getTaskActuator(task);
      if (actuator == null) {
        return;
      }
      // The old frame with its WebView is removed and the WebView cleared so initView builds a new
      // one for the new task.
      removeAllViews();
      // webView must be null here, or initView would reuse the old WebView.
      TaskTools.clearWebView(webView);
      webView = null;
      if (DLog.isDebug()) {
        DLog.d("task new native,taskId:" + task.getId() + " state:" + task.getTaskState());
      }
      // The entry and location types are set to "sdk_native" before the task is saved and
      // rendered.
      task.setEnterType("sdk_native");
      actuator.setTask(task);
      task.setShowLocationType("sdk_native");
      taskActuator = null;
      taskActuator = actuator;
      saveActuator(taskActuator);
      // Rebuilds the frame with a new WebView at the device size, then picks the template for the
      // new task.
      calculateViewSize(BaseAgent.currentActivity);
      matchNativeTemplateName(task);
      showTask();
      if (!countShow) {
        countShow = true;
        countClose = false;
        // The single-task flag is reset, so a later detach counts this task's close through the
        // statistics manager.
        TaskActuatorManager.getInstance().setExecuteNativeSingleTask(false);
        TaskStatistics.getInstance().singleTaskShow(task, "native");
      }
    } else {
      if (DLog.isDebug()) {
        DLog.d("task == null");
      }
    }
  }

  /**
   * Clears the WebView and drops the template, listener and actuator; after this, visibility
   * changes return at the null-actuator check.
   */
  private void recycle() {
    if (DLog.isDebug()) {
      DLog.d("task recycle native resource");
    }
    if (webView != null) {
      TaskTools.clearWebView(webView);
      webView = null;
    }
    if (!TextUtils.isEmpty(templateName)) {
      templateName = null;
    }
    if (mListener != null) {
      mListener = null;
    }
    if (taskActuator != null) {
      taskActuator = null;
    }
  }
}
