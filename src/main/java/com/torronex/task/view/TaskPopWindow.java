/*
 * Shows a task as an interstitial dialog whose content is a WebView, sized and templated by
 * whether the task's current branch shows rules. The constructor stores the actuator under the
 * pop-window location type, then, if a current branch exists, picks the template, builds the view
 * tree and attaches the dismiss listener. showTask asks the presenter to render the template into
 * the WebView, shows the dialog and records a show statistic. Dismissal resets shared flags on the
 * task managers, may record a close statistic and clears the manager's stored dialog; recycle
 * drops the views and references.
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
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torronex.R;
import com.torronex.task.actuator.TaskActuator;
import com.torronex.task.bean.TaskBean;
import com.torronex.task.bean.TaskBranchBean;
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

public class TaskPopWindow extends Dialog implements View.OnClickListener,TaskView {
    private static final String TAG = "TaskPopWindow";
    private WebView webView;
    private String templateName;
    private ImageView ivClose;
    private TaskActuator taskActuator;
    private RelativeLayout container;

    public TaskPopWindow(Activity context,int theme,TaskBean task,TaskActuator actuator) {
        super(context, theme);
        this.taskActuator=actuator;
        // Runs before the branch check, so the actuator is stored even when no branch exists and
        // no view is built.
        saveActuator(actuator);

        TaskBranchBean taskBranch=TaskTools.getCurrentTaskBranch(task);
        // With no current branch, no content view, template name or dismiss listener is set;
        // TaskManager shows no pop window for such a task.
        if (taskBranch!=null){
            matchTemplateName(taskBranch);
            // Builds the whole content view through initView; without this call the dialog has no
            // content.
            calculateViewSize(context,taskBranch.isShowRule());
            setOnDismissListener(getOnDismissListener());
        }
    }

    /**
     * 计算布局的高度和宽度
     * 显示规则时竖屏254*452，横屏452*254；不显示规则时320*250
     */
    private void calculateViewSize(Activity context,boolean isShowRule){
        // Starts from the portrait rule size. Landscape with rules swaps it to 452 wide by 254
        // high, and no rules gives 320 by 250 in either orientation. All values are dp and are
        // converted to pixels before layout.
        int width = 254;
        int height = 452;
        if (isShowRule) {
            if (!TaskTools.isPortrait(context)){
                width=452;
                height=254;
            }
        }else {
            width=320;
            height=250;
        }
        initView(context,DeviceUtil.dip2px(context,width),DeviceUtil.dip2px(context,height),isShowRule);
    }
    /**
     * 初始化popWindow布局
     */
    private void initView(Activity context,int width,int height,boolean isShowRule){
      // Existing views are reused when already set; recycle nulls them, so the next build creates
      // fresh ones.
      if (container==null){
          container=new RelativeLayout(getContext());
      }
        RelativeLayout.LayoutParams containerParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.setLayoutParams(containerParams);

		FrameLayout layout = new FrameLayout(getContext());
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(width, height);
		layout.setLayoutParams(layoutParams);
		layout.setBackgroundColor(Color.TRANSPARENT);
        // Takes effect even though it comes after setLayoutParams, because the frame holds this
        // same params object.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);


        if (webView==null){
            webView=new WebView(getContext());
        }
        // The shared TaskWebActivityImpl singleton configures this WebView with the dialog's
        // activity, passing false where WebActivity passes true.
        TaskWebActivityImpl.getInstance().initWebView(context,webView,false,null);
        TaskWebActivityImpl.getInstance().registerJsModule();

        RelativeLayout.LayoutParams webViewParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webViewParams);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Swallows drag gestures so the page cannot be scrolled inside the fixed-size frame.
        webView.setOnTouchListener(getOnTouchListener());
        layout.addView(webView);

        if (ivClose==null){
         ivClose=new ImageView(getContext());
        }
        FrameLayout.LayoutParams closeParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        ivClose.setOnClickListener(this);
        closeParams.gravity=Gravity.END;

        int margin=DeviceUtil.dip2px(getContext(),8);
        closeParams.setMargins(0,margin,margin,0);
        ivClose.setLayoutParams(closeParams);

        // 当插屏上方会出现规则时，需要将关闭按钮统一至白色
        if (isShowRule && TaskTools.isPortrait(getContext())) {
            ivClose.setImageResource(R.mipmap.torronex_task_white_close);
        }else {
            ivClose.setImageResource(R.mipmap.torronex_task_blackclose);
        }
        layout.addView(ivClose);

		// width and height are pixel sizes here, so theme is 0 only when one of them equals -1,
		// the value of MATCH_PARENT, and 1 otherwise. WebActivity passes 0 for its full-screen
		// label.
		int theme = -1;
        if (width == -1 || height == -1) {
			theme = 0;
        } else{
			theme = 1;
        }

        layout.addView(TaskManager.getInstance().getAdLabel(getContext(),theme));
        container.addView(layout);

        // The container fills the dialog window, while the inner frame stays centred at the
        // computed size.
        setContentView(container);
    }
    /**
     * 根据是否显示规则选择插屏模板
     */
    private void matchTemplateName(TaskBranchBean taskBranch) {
        // With rules the template is "interstitial"; without rules, or with a null branch, it is
        // "interstitialDesc".
        if (taskBranch!=null && taskBranch.isShowRule()) {
            templateName= "interstitial";
        }else{
            templateName= "interstitialDesc";
        }
    }


    @Override
    public void onClick(View view) {
        if (view!=null){
            // Compares by identity, since this listener is registered only on the close image.
            if (view==ivClose){
                dismiss();
            }
        }
    }
    @Override
    public void showTask() {
        // The template is rendered into the WebView before the dialog becomes visible.
        TaskPresenterImpl.getInstance().showTask(webView,templateName,false);
        this.show();

        if (taskActuator!=null){
            TaskBean task=taskActuator.getTask();
            TaskStatistics.getInstance().singleTaskShow(task,"PopWindow");
        }
    }

    /**
     * 按弹窗位置保存执行器
     */
    private void saveActuator(TaskActuator actuator){
          TaskActuatorImpl.getInstance().saveTaskActuator(ITaskManger.getInstance().getShowPopWindowLocationType(),actuator);
    }

    /**
     * Runs on every dismissal, whether it comes from the close button or elsewhere. Shared flags
     * are reset first, then statistics are recorded, and the manager's dialog reference is cleared
     * last.
     */
    private DialogInterface.OnDismissListener getOnDismissListener(){
        return new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (DLog.isDebug()){
                    DLog.d(TAG+" pop window dismiss");
                }
                ITaskManger.getInstance().setShowIntersPop(false);
                TaskActuatorManager.getInstance().setShowBannerRule(false);
                TaskPresenterImpl.getInstance().preloadTask(false);

                if (taskActuator!=null){
                    TaskBean task=taskActuator.getTask();

                    // No close statistic is recorded while a single task is executing. A banner
                    // location has its task flag cleared and its actuator updated, and is then
                    // reported as "popwindow".
                    if (!TaskActuatorManager.getInstance().isExecuteSingleTask()){
                        String locationType=ITaskManger.getInstance().getShowPopWindowLocationType();
                        if ("sdk_banner".equals(locationType)){
                            task.setBannerPopWindow(false);
                            TaskActuatorImpl.getInstance().updateTaskActuator(task,"sdk_banner");
                            locationType="popwindow";
                        }else {
                            locationType=ITaskManger.getInstance().getShowPopWindowLocationType();
                        }

                        // The detail-page flag is set by WebActivity.showDetailPage; while it is
                        // true, the close is not counted.
                        if (!TaskActuatorManager.getInstance().isShowDetailIng()){
                            TaskStatistics.getInstance().close(task,locationType);
                        }
                    }

                    // Nulling the actuator means a later dismissal skips the statistics block.
                    taskActuator=null;
                }

                TaskManager.getInstance().clearShowDialog();
            }
        };
    }

    private View.OnTouchListener getOnTouchListener (){
        return  new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_MOVE is consumed; returning false for down and up lets the WebView
                // still handle taps.
                if (event.getAction()==MotionEvent.ACTION_MOVE){
                   return true;
                }
                return false;
            }
        };
    }

    /**
     * 回收popwindow布局资源
     */
    public void recycle ( ){
        if (DLog.isDebug()){
            DLog.d("task recycle popWidow resource");
        }
        if (container!=null){
            container.removeAllViews();
            container=null;
        }

        if (webView!=null){
            TaskTools.clearWebView(webView);
            webView=null;
        }
        if (!TextUtils.isEmpty(templateName)){
            templateName=null;
        }
        if (ivClose!=null){
            ivClose=null;
        }

        if (taskActuator!=null){
            taskActuator=null;
        }
    }
}
