/*
 * Translates task and entry identifiers into the numeric string codes used for statistics, and
 * records a close event for the task in the native feed slot. The mapping methods are plain
 * lookups that fall back to "0", or to "allTask", for unknown input. countViewClose reads the
 * "sdk_native" actuator from TaskActuatorImpl, finds the matching task among today's tasks from
 * TaskDataImpl, and passes it to TaskStatistics.close.
 */
package com.torronex.task.manager;

import android.text.TextUtils;

import com.torronex.task.actuator.TaskActuator;
import com.torronex.task.bean.TaskBean;
import com.torronex.task.bean.TaskBranchBean;
import com.torronex.task.bean.TaskContentBean;
import com.torronex.task.model.TaskDataImpl;
import com.torronex.task.model.TaskStatistics;
import com.torronex.task.presenter.TaskActuatorImpl;
import com.torronex.task.util.TaskState;
import com.torronex.task.util.TaskTools;

import java.util.ArrayList;

/**
 * <p>Description  : Task 统计.</p>
 */

public class TaskStatisticsManager {

    private static final TaskStatisticsManager instance = new TaskStatisticsManager();

    private TaskStatisticsManager() {
    }

    public static TaskStatisticsManager getInstance() {
        return instance;
    }

    public java.lang.String getTaskEnterType(String type) {
        // The empty check returns "0" before the switch, which is needed because a switch on a
        // null String throws NullPointerException.
        if (TextUtils.isEmpty(type)) return "0";
        String watchType;
        // Aliases share a code: "offer_on_shop" and "shop" both give "7", and "more" and
        // "offer_on_more" both give "2". Keys must match exactly; anything else gives "0".
        switch (type) {
            case "skd_icon":
                watchType = "4";
                break;
            case "oneTask":
                watchType = "3";
                break;
            case "more":
            case "offer_on_more":
                watchType = "2";
                break;
            case "offer_on_shop":
            case "shop":
                watchType = "7";
                break;
            case "offer_on_gamestart":
            case "gamestart":
                watchType = "6";
                break;
            case "offer_on_gameover":
            case "gameover":
                watchType = "5";
                break;
            case "offer":
                watchType = "1";
                break;
            case "sdk_native":
                watchType = "101";
                break;
            case "sdk_banner":
                watchType = "103";
                break;
            case "sdk_interstitial":
                watchType = "102";
                break;
            default:
                watchType = "0";
                break;
        }

        return watchType;
    }

    /**
     * 窗口触发类型转换为统计事件类型
     */
    public String windowTypeToEventType(String eventType) {
        String action;
        if (TextUtils.isEmpty(eventType)) {
            return "0";
        }
        // Maps pre-window events to codes 201 to 205. "unKnow" and unlisted values give "0".
        switch (eventType) {
            case "Pre_ClickVideo":
                action = "202";
                break;
            case "Pre_ClickOffer":
                action = "203";
                break;
            case "Pre_ShowWindow":
                action = "201";
                break;
            case "Pre_ShowWindow_NoTask":
                action = "205";
                break;
            case "Pre_ClickClose":
                action = "204";
                break;
            case "unKnow":
            default:
                action = "0";
                break;
        }
        return action;
    }

    /**
     * 根据任务类型和内容得到 targetUrl
     */
    public String getTargetId(TaskBean taskBean, TaskContentBean contentBean, String detailType) {
        // When contentBean is non-null, detailType must not be null because the switch would
        // throw. "share" reads the copy text of the task's current branch, "web" reads the web
        // URL, and other types read the content target id.
        if (contentBean != null) {
            String targetId;
            switch (detailType) {
                case "web":
                    targetId = contentBean.getWebUrl();
                    break;
                case "share":
                    TaskBranchBean branchBean = TaskTools.getCurrentTaskBranch(taskBean);
                    if (branchBean != null)
                        targetId = branchBean.getDetailCopy();
                    else
                        targetId = null;
                    break;
                default:
                    targetId = contentBean.getTargetId();
                    break;
            }
            return targetId;
        }

        return null;
    }

    /**
     * 根据任务类型返回统计类型
     */
    public String getTaskType(String detailType) {
        // Calling equals on the literals lets a null detailType fall through to "0".
        if ("app".equals(detailType))
            return "1";
        if ("web".equals(detailType))
            return "2";
        if ("read".equals(detailType))
            return "3";
        if ("shop".equals(detailType))
            return "4";
        if ("share".equals(detailType))
            return "5";
        if ("follow".equals(detailType))
            return "6";
        if ("allTask".equals(detailType))
            return "7";
        return "0";
    }

    /**
     * Reverses the string mapping for 1 to 6. Any other number, including 7, gives "allTask",
     * which the string version maps back to "7".
     */
    public String getTaskType(int taskType) {
        switch (taskType) {
            case 1:
                return "app";
            case 2:
                return "web";
            case 3:
                return "read";
            case 4:
                return "shop";
            case 5:
                return "share";
            case 6:
                return "follow";
            default:
                return "allTask";
        }
    }

    /**
     * 内部处理，记录信息流关闭次数
     */
    public void countViewClose() {
        // Each missing link, whether actuator, task or today's stored copy, ends the method
        // silently without recording anything.
        TaskActuatorImpl taskActuator = TaskActuatorImpl.getInstance();
        TaskActuator actuator = taskActuator.queryTaskActuator("sdk_native");
        if (actuator == null)
            return;
        TaskBean task = actuator.getTask();
        if (task == null)
            return;
        String id = task.getId();
        TaskDataImpl dataImpl = TaskDataImpl.getInstance();
        ArrayList<TaskBean> taskBeans = dataImpl.queryTodayTask();
        // Looks up today's stored copy by id, so the enter type is set on that copy rather than on
        // the actuator's task.
        TaskBean queryTask = dataImpl.queryTask(taskBeans, id);
        if (queryTask == null)
            return;
        TaskState taskState = queryTask.getTaskState();
        // Tasks that are already closed or completed are not counted again.
        if (TaskState.CLOSE.equals(taskState) || TaskState.COMPLETED.equals(taskState))
            return;
        queryTask.setEnterType("sdk_native");
        TaskStatistics.getInstance().close(queryTask, "sdk_native");
    }

}
