/*
 * Shows a task as a banner: a RelativeLayout holding a WebView of fixed or smart-banner size with
 * an ad label on top. The constructor registers the actuator under "sdk_banner" and builds the
 * view, and showTask then has the presenter render templateName into the WebView. Window attach
 * and detach notify the listener and report show and close statistics. TaskActuatorManager's
 * showBannerId is state shared across banners that records whose show was last counted, so a close
 * is reported for it before another banner takes over. Detaching with a listener also recycles the
 * view, so it cannot be shown again.
 */
package com.torronex.task.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.torronex.task.TaskViewListener;
import com.torronex.task.actuator.TaskActuator;
import com.torronex.task.bean.TaskBean;
import com.torronex.task.manager.TaskActuatorManager;
import com.torronex.task.manager.TaskManager;
import com.torronex.task.model.TaskDataImpl;
import com.torronex.task.model.TaskStatistics;
import com.torronex.task.presenter.TaskActuatorImpl;
import com.torronex.task.presenter.TaskPresenterImpl;
import com.torronex.task.presenter.TaskWebActivityImpl;
import com.torronex.task.util.TaskTools;
import com.torronex.utils.DLog;
import com.torronex.utils.DeviceUtil;

import java.util.ArrayList;

public class TaskBanner extends RelativeLayout implements TaskView {
  /**
   * Set true on attach (past the actuator and single-task checks) and on VISIBLE, false on
   * INVISIBLE; GONE leaves it as it is. Detach preloads and reports a close only while it is true.
   */
  private boolean isVisibility = false;

  private WebView webView;
  private String templateName;
  private TaskViewListener listener;
  private TaskActuator taskActuator;

  /**
   * Builds no layout, so webView, templateName, listener and actuator all stay null.
   */
  public TaskBanner(Context context) {
    super(context);
  }

  public TaskBanner(Activity activity, TaskActuator taskActuator, int bannerType, TaskViewListener listener) {
    super(activity);
    this.listener = listener;
    this.taskActuator = taskActuator;
    saveActuator(taskActuator);
    calculateViewSize(activity, bannerType);
  }

  /**
   * A bannerType of 0 becomes 2. Type 1 fills the width at the smart-banner height, and type 2 is
   * 320x50 dp converted with dip2px. Any other value builds no view and leaves templateName null.
   */
  private void calculateViewSize(Activity activity, int bannerType) {
    int width;
    int height;
    if (bannerType == 0) {
      bannerType = 2;
    }
    // 1: smart banner, 2: fixed 320x50 banner
    if (1 == bannerType) {
      height = TaskTools.calculateSmartBannerHeight(activity);
      width = FrameLayout.LayoutParams.MATCH_PARENT;
      templateName = "smartBanner";
      initView(activity, width, height);
    } else if (2 == bannerType) {
      width = DeviceUtil.dip2px(activity, 320);
      height = DeviceUtil.dip2px(activity, 50);
      templateName = "banner";
      initView(activity, width, height);
    }
  }

  private void initView(Activity activity, int width, int height) {
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
    if (DLog.isDebug()) {
      DLog.d("banner size,width:" + width + " height:" + height);
    }
    setLayoutParams(params);
    // An existing WebView is reused; a new one is created only when none is held.
    if (webView == null) {
      webView = new WebView(getContext());
    }
    FrameLayout frameLayout = new FrameLayout(getContext());
    FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(width, height);
    frameLayout.setLayoutParams(fParams);
    TaskWebActivityImpl.getInstance().initWebView(activity, webView, false, null);
    TaskWebActivityImpl.getInstance().registerJsModule();
    LayoutParams p = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    webView.setLayoutParams(p);
    // The ad label is added after the WebView, so the FrameLayout draws it on top of the page.
    frameLayout.addView(webView);
    FrameLayout adLabel = TaskManager.getInstance().getAdLabel(getContext(), 0);
    frameLayout.addView(adLabel);
    addView(frameLayout);
  }

  @Override
  public void showTask() {
    TaskPresenterImpl.getInstance().showTask(webView, templateName, false);
  }

  private void saveActuator(TaskActuator taskActuator) {
    TaskActuatorImpl.getInstance().saveTaskActuator("sdk_banner", taskActuator);
  }

  /**
   * With a listener, onClose runs and recycle nulls the WebView, listener and actuator, so a later
   * attach returns at the null-actuator check.
   */
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (listener != null) {
      listener.onClose();
      recycle();
    }
    if (isVisibility) {
      isVisibility = false;
      TaskPresenterImpl.getInstance().preloadTask(true);
      // The id is read before statisticBannerClose runs, because that method clears it in the
      // manager.
      final String showBannerId = TaskActuatorManager.getInstance().getShowBannerId();
      if (DLog.isDebug()) {
        DLog.d("onDetachedFromWindow close banner");
      }
      statisticBannerClose(showBannerId);
    }
  }

  /**
   * onShow fires on every attach, but statistics are skipped when there is no actuator or a single
   * task is executing. If another banner's id is still recorded, its close is reported first.
   * Example: banner A's id is recorded, banner B attaches, A's close is reported, then B's id is
   * stored and its show counted.
   */
  @SuppressWarnings("ConstantConditions")
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (DLog.isDebug()) {
      DLog.d("banner onAttachedToWindow,executeSingleTask:" + TaskActuatorManager.getInstance().isExecuteSingleTask());
    }
    if (listener != null) {
      listener.onShow();
    }
    if ((taskActuator == null) || TaskActuatorManager.getInstance().isExecuteSingleTask()) {
      return;
    }
    isVisibility = true;
    TaskBean task = taskActuator.getTask();
    if (TaskTools.isCompleteOrCloseTask(task)) {
      return;
    }
    if (!TextUtils.isEmpty(TaskActuatorManager.getInstance().getShowBannerId())) {
      if (DLog.isDebug()) {
        DLog.d("onAttachedToWindow close banner");
      }
      statisticBannerClose(TaskActuatorManager.getInstance().getShowBannerId());
    }
    TaskActuatorManager.getInstance().setShowBannerId(task.getId());
    TaskStatistics.getInstance().singleTaskShow(task, "banner");
  }

  /**
   * Returns without reporting when the id is empty, the task is not among today's tasks, or it is
   * complete. A complete task's id therefore stays recorded in showBannerId.
   */
  private void statisticBannerClose(String showBannerId) {
    if (TextUtils.isEmpty(showBannerId)) {
      return;
    }
    ArrayList<TaskBean> tasks = TaskDataImpl.getInstance().queryTodayTask();
    TaskBean task = TaskDataImpl.getInstance().queryTask(tasks, showBannerId);
    if (task == null) {
      return;
    }
    if (TaskTools.isCompleteTask(task)) {
      return;
    }
    // The id is cleared before the close is reported, so a second detach passes null and reports
    // nothing.
    TaskActuatorManager.getInstance().setShowBannerId(null);
    task.setEnterType("sdk_banner");
    TaskStatistics.getInstance().close(task, "banner");
  }

  @Override
  protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    if (visibility == View.VISIBLE) {
      isVisibility = true;
    } else if (visibility == View.INVISIBLE) {
      isVisibility = false;
    }
  }

  private void recycle() {
    if (DLog.isDebug()) {
      DLog.d("task recycle banner resource");
    }
    if (webView != null) {
      TaskTools.clearWebView(webView);
      webView = null;
    }
    if (!TextUtils.isEmpty(templateName)) {
      templateName = null;
    }
    if (listener != null) {
      listener = null;
    }
    if (taskActuator != null) {
      taskActuator = null;
    }
  }
}
