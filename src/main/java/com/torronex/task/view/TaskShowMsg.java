/*
 * An eager singleton that posts user-facing messages to BaseAgent.HANDLER: a centred long toast,
 * and a rewards dialog for a task stored earlier through setShowRewardTask. showRewardsMsg
 * computes the reward count for that task's current branch and, when the count is positive, posts
 * the dialog and clears the stored task, so each stored task is announced once.
 */
package com.torronex.task.view;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.torronex.R;
import com.torronex.plugin.BaseAgent;
import com.torronex.task.bean.TaskBean;
import com.torronex.task.bean.TaskBranchBean;
import com.torronex.task.bean.TaskControlBean;
import com.torronex.task.manager.ITaskManger;
import com.torronex.task.model.TaskDataImpl;
import com.torronex.task.util.TaskTools;
import com.torronex.utils.DLog;

public class TaskShowMsg {
    private static final String TAG="TaskShowMsg";
    private static final TaskShowMsg taskShowMsg=new TaskShowMsg();
    private TaskBean showRewardTask=null;

    private TaskShowMsg(){

    }

    private TaskBean getShowRewardTask() {
        return showRewardTask;
    }

    public void setShowRewardTask(TaskBean task) {
        this.showRewardTask = task;
    }

    public static TaskShowMsg getInstance(){
        return taskShowMsg;
    }

    /**
     * message Toast show
     */
    public void showCopySuccessMsg(final Activity context, final String msg) {
        // When the handler is null the message is dropped silently; the same holds for
        // showRewardsDialog.
        if (BaseAgent.HANDLER == null)
            return;
        BaseAgent.HANDLER.post(new Runnable() {

            @Override
            public void run() {
                Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                if (DLog.isDebug())
                    DLog.d(TAG + " show rewards msg dialog");
            }
        });
    }

    /**
     *remind show rewards message
     */
    public void showRewardsMsg(final Activity context){
        TaskBranchBean taskBranch=TaskTools.getCurrentTaskBranch(getShowRewardTask());
        if (taskBranch!=null){
            // Nothing happens unless a current branch is found and isOpenDialog returns true.
            if (ITaskManger.getInstance().isOpenDialog()) {
                String rewardsName=taskBranch.getRewardsName();
                TaskControlBean taskControl=TaskDataImpl.getInstance().queryTaskControlMsg();

                int rewards= TaskTools.calculateRewardsCount(getShowRewardTask(), taskBranch, taskControl);
                // A zero or negative count returns early, leaving the stored task in place for a
                // later call.
                if (rewards<=0)
                    return;

                // With 3 rewards named N this gives " 3 N"; the leading space separates it from
                // the dialog's localized prefix.
                String msg=" "+rewards+" "+rewardsName;
                if (DLog.isDebug())
                    DLog.d(" remind rewards msg dialog:" + msg+" taskId:"+getShowRewardTask().getId());
                showRewardsDialog(context,msg);
                // Cleared right after posting, before the dialog actually appears on the handler's
                // thread.
                setShowRewardTask(null);
            }
        }
    }

    private void showRewardsDialog(final Activity context,final String msg){
        if (BaseAgent.HANDLER == null)
            return;
        BaseAgent.HANDLER.post(new Runnable() {

            @Override
            public void run() {
                int theme = R.style.torronex_task_wrap_dialog;
                TaskRewardsMsgDialog dialog = new TaskRewardsMsgDialog(context, theme, msg);
                // The dialog is built in any case but shown only for a live, non-finishing
                // activity.
                if (context != null && !context.isFinishing() ) {
                    dialog.show();
                }

            }
        });
    }
}
