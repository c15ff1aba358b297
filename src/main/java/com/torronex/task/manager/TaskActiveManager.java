/*
 * Decides when a closed or completed task becomes active again, either by moving on to its next
 * branch or by restarting it from the first branch, called reliving. Both paths compare the
 * seconds elapsed since the task's close time with a wait read from the beans: the next branch's
 * start time, or the task's relive interval. On success they set the task to ACTIVITY and rewrite
 * the current branch index in its content in place. If the clock reads earlier than the close
 * time, the close time is moved to now, so the wait starts over.
 */
package com.torronex.task.manager;

import com.torronex.task.bean.TaskBean;
import com.torronex.task.bean.TaskBranchBean;
import com.torronex.task.bean.TaskContentBean;
import com.torronex.task.util.TaskBranchIndex;
import com.torronex.task.util.TaskState;
import com.torronex.task.util.TaskTools;
import com.torronex.utils.DLog;

/**
 * 任务激活管理
 */
public class TaskActiveManager {

    private static final TaskActiveManager instance = new TaskActiveManager();

    private TaskActiveManager() {
    }

    public static TaskActiveManager getInstance() {
        return instance;
    }

    /**
     * 激活任务下一阶段
     *
     * @param taskBean  任务实体
     * @param taskState 任务状态
     * @return 是否激活任务下一阶段，true：是，否则为false
     */
    public boolean activeNextBranch(TaskBean taskBean, TaskState taskState) {
        // Only a task whose given state is CLOSE or COMPLETED can advance; any other state, null
        // included, falls through to false.
        if ((TaskState.CLOSE.equals(taskState) || TaskState.COMPLETED.equals(taskState))) {
            TaskBranchBean lastTaskBranch = TaskTools.getCurrentTaskBranch(taskBean);
            if (lastTaskBranch == null) {
                return false;
            }
            TaskBranchIndex currentTaskBranchIndex = lastTaskBranch.getBranchIndex();
            // 任务激活下一阶段
            TaskBranchIndex nextTaskBranchIndex = nextBranchIndex(currentTaskBranchIndex);

            // Equal indices mean nextBranchIndex found no later branch (INDEX_THREE or any other
            // value), so nothing is activated; for example, INDEX_TWO yields INDEX_THREE and goes
            // on.
            if (!currentTaskBranchIndex.equals(nextTaskBranchIndex)) {
                //可以执行激活下一阶段
                TaskBranchBean nextTaskBranch = TaskTools.getCurrentTaskBranch(taskBean, nextTaskBranchIndex);
                // The branch found for the next index may be null, in which case tryActivateBranch
                // returns false and the task keeps its state.
                return tryActivateBranch(taskBean, nextTaskBranch, nextTaskBranchIndex);
            }
        }
        return false;
    }

    /**
     * 设置下一阶段
     *
     * @param currentTaskIndex 当前阶段
     * @return 任务下一阶段
     */
    private TaskBranchIndex nextBranchIndex(TaskBranchIndex currentTaskIndex) {
        // Maps ONE to TWO and TWO to THREE; every other value comes back unchanged, which the
        // caller reads as having no next branch.
        switch (currentTaskIndex) {
            case INDEX_ONE:
                currentTaskIndex = TaskBranchIndex.INDEX_TWO;
                break;
            case INDEX_TWO:
                currentTaskIndex = TaskBranchIndex.INDEX_THREE;
                break;
            default:
                break;
        }
        return currentTaskIndex;
    }

    /**
     * 尝试激活任务下一阶段,满足重复时间间隔
     *
     * @param taskBean
     * @param nextTaskBranch
     * @param nextTaskBranchIndex
     * @return 是否激活
     */
    private boolean tryActivateBranch(TaskBean taskBean, TaskBranchBean nextTaskBranch, TaskBranchIndex nextTaskBranchIndex) {
        if (nextTaskBranch != null && taskBean != null) {
            long startTime = nextTaskBranch.getStartTime();
            long closeTaskTime = taskBean.getCloseTaskTime();
            long intervalTime = (System.currentTimeMillis() - closeTaskTime) / 1000;
            if (DLog.isDebug()) {
                DLog.d("startTime:" + startTime + " closeTime:" + closeTaskTime + " intervalTime:" + intervalTime + " taskId:" + taskBean.getId());
            }

            // Elapsed time is in seconds, so startTime acts as a delay in seconds after closing;
            // closed 90 seconds ago with startTime 60 gives 90 >= 60 and activates, while
            // startTime 120 waits.
            if (intervalTime >= startTime) {
                //可以执行激活下一阶段
                TaskContentBean taskContent = taskBean.getTaskContent();
                taskBean.setTaskState(TaskState.ACTIVITY);
                taskContent.setCurrentTaskBranchIndex(nextTaskBranchIndex);
                if (DLog.isDebug()) {
                    DLog.d("TaskActiveManager active task next branch, taskId:" + taskBean.getId() + " branchIndex" + nextTaskBranchIndex);
                }
                return true;
            } else if (intervalTime < 0) {
                /**
                 * 防止时间矫正
                 */
                taskBean.setCloseTaskTime(System.currentTimeMillis());
            }
        }
        // False covers null beans and a wait not yet over, and also a clock set back before
        // closeTaskTime, where the close time was just reset to now.
        return false;
    }

    /**
     * 激活任务复活
     *
     * @param taskBean  任务实体
     * @param taskState 任务状态
     * @return 任务是否被激活，true：是，否则为false
     */
    public boolean activeReliveTask(TaskBean taskBean, TaskState taskState) {
        // Reliving is tried only for CLOSE or COMPLETED tasks that sit on their last branch and
        // still have relive attempts left, checked in that order.
        if ((TaskState.CLOSE.equals(taskState) || TaskState.COMPLETED.equals(taskState))) {
            if (isSameAsLastBranch(taskBean)) {
                if (isReliveLimitReached(taskBean)) {
                    return false;
                }
                return tryRelive(taskBean);
            }
        }
        return false;
    }

    /**
     * 判断执行阶段与上次阶段是否一致，是
     *
     * @param taskBean
     * @return 一致，否则为false
     */
    private boolean isSameAsLastBranch(TaskBean taskBean) {
        TaskBranchIndex currentTaskBranchIndex = null;
        TaskBranchBean currentTaskBranch = TaskTools.getCurrentTaskBranch(taskBean);
        if (currentTaskBranch != null) {
            //当前执任务阶段
            currentTaskBranchIndex = currentTaskBranch.getBranchIndex();
        } else {
            return false;
        }

        // Reliving requires the current branch and the last branch to share an index; a missing
        // branch on either side gives false.
        TaskBranchBean lastTaskBranch = TaskTools.getLastTaskBranch(taskBean);
        if (lastTaskBranch != null) {
            TaskBranchIndex lastTaskBranchIndex = lastTaskBranch.getBranchIndex();
            boolean isEqual = currentTaskBranchIndex.equals(lastTaskBranchIndex);
            if (isEqual) {
                //可以执行复活
                return true;
            }
        }
        return false;
    }

    /**
     * 任务复活
     *
     * @param taskBean
     * @return 是否复活
     */
    private boolean tryRelive(TaskBean taskBean) {
        int alreadyCount = taskBean.getAlreadyRelivedCount();
        //最后执行时间
        long closeTaskTime = taskBean.getCloseTaskTime();
        // Seconds since close, compared with the relive interval; with interval 300, a close 400
        // seconds ago relives and a close 200 seconds ago does not.
        int intervalTime = (int) ((System.currentTimeMillis() - closeTaskTime) / 1000);
        //复活间隔时间
        int reliveIntervalTime = taskBean.getReliveInterval();
        if (alreadyCount >= 1 && DLog.isDebug()) {
            DLog.d("TaskActiveManager: reliveIntervalTime:" + reliveIntervalTime + ", taskId:" + taskBean.getId());
        }
        if (intervalTime >= reliveIntervalTime) {
            // A successful relive raises the count that isReliveLimitReached checks and restarts
            // the task from INDEX_ONE.
            taskBean.setAlreadyRelivedCount(alreadyCount + 1);
            taskBean.setTaskState(TaskState.ACTIVITY);
            TaskContentBean taskContent = taskBean.getTaskContent();
            TaskBranchIndex firstTaskBranch = TaskBranchIndex.INDEX_ONE;
            taskContent.setCurrentTaskBranchIndex(firstTaskBranch);
            if (DLog.isDebug()) {
                DLog.d("TaskActiveManagerrelive task, taskId:" + taskBean.getId());
            }
            return true;
        } else if (intervalTime < 0) {
            /**
             * 防止时间矫正
             */
            taskBean.setCloseTaskTime(System.currentTimeMillis());
        }
        // As in tryActivateBranch, a clock behind closeTaskTime moves the close time to now, so
        // the full interval must pass again.
        return false;
    }

    /**
     * 复活次数是否已经最大，复活次数限制
     *
     * @param taskBean
     * @return 最大限制,否则为false
     */
    private boolean isReliveLimitReached(TaskBean taskBean) {
        int tempReLiveCount = taskBean.getReliveTimes();
        int tempAlreadyCount = taskBean.getAlreadyRelivedCount();
        // A reliveTimes of zero or less means reliving is not configured, so the limit counts as
        // reached.
        if (tempReLiveCount <= 0) {
            //未设置复活次数，不复活
            return true;
        }
        // False comes back only when alreadyCount < reliveTimes; with reliveTimes 2, counts 0 and
        // 1 may relive and 2 or more are blocked.
        if (tempAlreadyCount <= tempReLiveCount) {
            if (DLog.isDebug()) {
                DLog.d("TaskActiveManager It's reLive already count:" + tempAlreadyCount + " reLiveCount:" + tempReLiveCount + " taskId:" + taskBean.getId());
            }
            if (tempAlreadyCount < tempReLiveCount) {
                //未达到次数，可以复活
                return false;
            }
        }
        return true;
    }

}
