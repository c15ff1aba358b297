/*
 * Shows a task as a dialog: a WebView with a close icon and ad label, centered at a size that
 * depends on the content style, the rule flag and the orientation. The constructor saves the
 * actuator under "sdk_inter", marks an interstitial as shown in ITaskManger, chooses the template,
 * builds the view and installs the dismiss listener. showTask renders the template, shows the
 * dialog and counts the show. Dismissing reports the close once, drops the actuator and clears the
 * manager's dialog.
 */
package com.torronex.task.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torronex.R;
import com.torronex.task.TaskViewListener;
import com.torronex.task.actuator.TaskActuator;
import com.torronex.task.bean.TaskBean;
import com.torronex.task.bean.TaskBranchBean;
import com.torronex.task.bean.TaskContentBean;
import com.torronex.task.manager.ITaskManger;
import com.torronex.task.manager.TaskActuatorManager;
import com.torronex.task.manager.TaskManager;
import com.torronex.task.model.TaskStatistics;
import com.torronex.task.presenter.TaskActuatorImpl;
import com.torronex.task.presenter.TaskPresenterImpl;
import com.torronex.task.presenter.TaskWebActivityImpl;
import com.torronex.task.util.TaskTools;
import com.torronex.utils.DLog;
import com.torronex.utils.DeviceUtil;

public class TaskInterstitial extends Dialog implements View.OnClickListener, TaskView {
  private WebView webView;
  private String templateName;
  private TaskViewListener viewListener;
  private ImageView ivClose;
  private TaskActuator taskActuator;

  public TaskInterstitial(Activity activity, int theme, TaskBean task, TaskActuator actuator, TaskViewListener viewListener) {
    super(activity, theme);
    taskActuator = actuator;
    this.viewListener = viewListener;
    saveActuator(taskActuator);
    // Set before the branch check, so it is true even when the constructor returns early.
    ITaskManger.getInstance().setShowInterstitial(true);
    // task must be non-null, since its content is read with no check.
    TaskContentBean taskContent = task.getTaskContent();
    TaskBranchBean taskBranch = TaskTools.getCurrentTaskBranch(task);
    // Without a current branch there is no content view, template or dismiss listener; TaskManager
    // shows no interstitial for such a task.
    if (taskBranch == null) {
      return;
    }
    matchTemplateName(taskContent, taskBranch);
    calculateViewSize(activity, taskContent, taskBranch.isShowRule());
    setOnDismissListener(getOnDismissListener());
  }

  private void saveActuator(TaskActuator taskActuator) {
    TaskActuatorImpl.getInstance().saveTaskActuator("sdk_inter", taskActuator);
  }

  /**
   * Sizes are in dp. A rule view is 254x452 in portrait or 452x254 in landscape, otherwise
   * 320x250. Photo styles override this: 480x854 or 854x480 on a pad, and -1 on a phone, which
   * equals MATCH_PARENT. Only values other than -1 go through dip2px. Example: "photo_text" on a
   * phone gives -1x-1, a full-screen frame with ad-label flag 0.
   */
  private void calculateViewSize(Activity activity, TaskContentBean bean, boolean isShowRule) {
    int width;
    int height;
    if (isShowRule) {
      if (TaskTools.isPortrait(activity)) {
        //竖屏
        width = 254;
        height = 452;
      } else {
        //横屏
        width = 452;
        height = 254;
      }
    } else {
      width = 320;
      height = 250;
    }
    String sdkInterStyle = bean.getSdkInterStyle();
    if ("photo".equals(sdkInterStyle) || "photo_text".equals(sdkInterStyle)) {
      if (DeviceUtil.isPad(activity)) {
        if (TaskTools.isPortrait(activity)) {
          //竖屏
          width = 480;
          height = 854;
        } else {
          //横屏
          width = 854;
          height = 480;
        }
      } else {
        width = height = -1;
      }
    }
    int viewWidth;
    int viewHeight;
    if (width != -1) {
      viewWidth = DeviceUtil.dip2px(activity, width);
    } else {
      viewWidth = width;
    }
    if (height != -1) {
      viewHeight = DeviceUtil.dip2px(activity, height);
    } else {
      viewHeight = height;
    }
    initView(activity, viewWidth, viewHeight);
  }

  private void initView(Activity activity, int width, int height) {
    //容器
    RelativeLayout parentView = new RelativeLayout(getContext());
    RelativeLayout.LayoutParams pParams =
        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // The full-screen parent lets CENTER_IN_PARENT on the frame center the sized content in the
    // dialog window.
    pParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    parentView.setLayoutParams(pParams);
    FrameLayout frameLayout = new FrameLayout(getContext());
    if (DLog.isDebug()) {
      DLog.d("interstitial width:" + width + " height:" + height);
    }
    RelativeLayout.LayoutParams fParams = new RelativeLayout.LayoutParams(width, height);
    frameLayout.setLayoutParams(fParams);
    frameLayout.setBackgroundColor(Color.TRANSPARENT);
    // The rule is added after setLayoutParams, but fParams is the same object the frame holds, so
    // it still applies.
    fParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    if (webView == null) {
      webView = new WebView(getContext());
    }
    TaskWebActivityImpl.getInstance().initWebView(activity, webView, false, null);
    TaskWebActivityImpl.getInstance().registerJsModule();
    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    webView.setLayoutParams(p);
    webView.setBackgroundColor(Color.TRANSPARENT);
    // The listener returns true only for ACTION_MOVE, which consumes drags so the page does not
    // scroll. Taps and other events still reach the WebView.
    webView.setOnTouchListener(getOnTouchListener());
    frameLayout.addView(webView);
    if (ivClose == null) {
      ivClose = new ImageView(getContext());
    }
    FrameLayout.LayoutParams iParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    ivClose.setOnClickListener(this);
    // The close icon sits at the top end with 8 dp margins, over the WebView.
    iParams.gravity = Gravity.END;
    int padding_max = DeviceUtil.dip2px(getContext(), 8);
    iParams.setMargins(0, padding_max, padding_max, 0);
    ivClose.setLayoutParams(iParams);
    ivClose.setImageResource(R.mipmap.torronex_task_close);
    frameLayout.addView(ivClose);
    // The ad label gets flag 1 when the frame has a fixed size in both dimensions and 0 when
    // either dimension matches the parent.
    int flag = 0;
    if (width != -1 && height != -1) {
      flag = 1;
    }
    FrameLayout adLabel = TaskManager.getInstance().getAdLabel(getContext(), flag);
    frameLayout.addView(adLabel);
    parentView.addView(frameLayout);
    setContentView(parentView);
  }

  /**
   * "photo" and "photo_text" map straight to their templates. Any other style picks the rule or
   * description template from the branch, and a null branch falls back to "interstitialDesc".
   */
  private void matchTemplateName(TaskContentBean bean, TaskBranchBean taskBranch) {
    String sdkInterStyle = bean.getSdkInterStyle();
    if ("photo".equals(sdkInterStyle)) {
      templateName = "interstitialHasResource";
    } else if ("photo_text".equals(sdkInterStyle)) {
      templateName = "squareAds";
    } else {
      if (taskBranch == null) {
        templateName = "interstitialDesc";
        return;
      }
      if (taskBranch.isShowRule()) {
        templateName = "interstitial";
      } else {
        templateName = "interstitialDesc";
      }
    }
  }

  /**
   * Only the close icon dismisses; other clicks are ignored.
   */
  @Override public void onClick(View view) {
    if (view != null) {
      if (view == ivClose) {
        dismiss();
      }
    }
  }

  /**
   * The template is rendered before show(). The show is counted only while the actuator is held,
   * because the dismiss listener nulls it.
   */
  @Override public void showTask() {
    TaskPresenterImpl.getInstance().showTask(webView, templateName, false);
    show();
    if (taskActuator != null) {
      TaskBean task = taskActuator.getTask();
      TaskStatistics.getInstance().singleTaskShow(task, "interstitial");
    }
  }

  @Override public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (viewListener != null) {
      viewListener.onClose();
    }
  }

  @Override public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (viewListener != null) {
      viewListener.onShow();
    }
  }

  /**
   * Clears the pop flag and preloads without the flag set. The close is reported under "sdk_inter"
   * only when no single task is executing and no detail page is showing. Nulling the actuator
   * keeps a repeated dismiss from reporting again. clearShowDialog runs on every dismiss.
   */
  private DialogInterface.OnDismissListener getOnDismissListener() {
    return new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        if (DLog.isDebug()) {
          DLog.d("Task_PeiQiPig pop window dismiss,execute:" + TaskActuatorManager.getInstance().isExecuteSingleTask());
        }
        ITaskManger.getInstance().setShowIntersPop(false);
        TaskPresenterImpl.getInstance().preloadTask(false);
        if (taskActuator != null) {
          TaskBean task = taskActuator.getTask();
          if (!TaskActuatorManager.getInstance().isExecuteSingleTask() && !TaskActuatorManager.getInstance().isShowDetailIng()) {
            TaskStatistics.getInstance().close(task, "sdk_inter");
          }
          taskActuator = null;
        }
        TaskManager.getInstance().clearShowDialog();
      }
    };
  }

  private View.OnTouchListener getOnTouchListener() {
    return new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_MOVE;
      }
    };
  }

  /**
   * Clears the WebView and drops every reference, so showTask afterwards would pass a null WebView
   * and template.
   */
  public void recycle() {
    if (DLog.isDebug()) {
      DLog.d("task recycle interstitial resource");
    }
    if (webView != null) {
      TaskTools.clearWebView(webView);
      webView = null;
    }
    if (!TextUtils.isEmpty(templateName)) {
      templateName = null;
    }
    if (viewListener != null) {
      viewListener = null;
    }
    if (ivClose != null) {
      ivClose = null;
    }
    if (taskActuator != null) {
      taskActuator = null;
    }
  }
}
