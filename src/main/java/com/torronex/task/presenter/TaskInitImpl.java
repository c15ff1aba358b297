/*
 * Prepares the task system in a fixed order: it initializes the task persona data, parses the
 * package's tasks into the total task cache, records a first-seen date and the app start time, and
 * finally requests a template download. Both recorded times are written only when missing, so
 * repeated calls keep the earlier values. The one exception is the start time, which is replaced
 * when the clock reads earlier than the stored value.
 */
package com.torronex.task.presenter;

import com.torronex.task.bean.TaskBean;
import com.torronex.task.manager.TaskHasManager;
import com.torronex.task.model.TaskBaseDataImpl;
import com.torronex.task.model.TaskDataImpl;
import com.torronex.task.model.TaskDownloadImpl;
import com.torronex.task.model.TaskParseImpl;
import com.torronex.task.util.TaskConstant;
import com.torronex.task.util.TaskTools;
import com.torronex.utils.DLog;

import java.util.ArrayList;

/**
 * 初始化 task(取出当前包中所有的 task)
 */
public class TaskInitImpl {

    public void initTask() {

        if (DLog.isDebug()) {
            DLog.d("Task_PeiQiPig init task");
        }

        TaskHasManager.getInstance().initTaskPersona();

        // 解析 task 并更新 total task cache
        updateTotalCache(parseTasks());

        // 设置当前的时间
        markNowDate();

        // 记录启动 app 的时间
        recordStartAppTime();

        downloadTemplate();

    }

    private void downloadTemplate() {
        TaskDownloadImpl.getInstance().downloadTemplate();
    }

    // 设置当前的时间(仅在尚未记录时)
    private void markNowDate() {
        long nowDate = TaskBaseDataImpl.getInstance().queryLongData("markNowDateKey");
        // A stored value of zero or less counts as never recorded; once a date is saved, later
        // calls leave it untouched.
        if (nowDate <= 0L) {
            long currentDate = TaskTools.getNowTime(TaskConstant.DateFormat.DATE);
            TaskBaseDataImpl.getInstance().saveLongData("markNowDateKey", currentDate);
        }
    }

    // 记录启动 app 的时间
    private void recordStartAppTime() {

        long nowTime = System.currentTimeMillis();
        // Unset start times are filled in, and a stored time later than now is replaced: stored
        // 5000 and now 4000 gives 4000 - 5000 = -1000, which is below zero, so 4000 becomes the
        // new start time.
        if (TaskHasManager.getInstance().getStartAppTime() <= 0) {
            TaskHasManager.getInstance().setStartAppTime(nowTime);
        } else if (nowTime - TaskHasManager.getInstance().getStartAppTime() < 0) {
            TaskHasManager.getInstance().setStartAppTime(nowTime);
        }

    }

    private ArrayList<TaskBean> parseTasks() {

        if (DLog.isDebug()) {
            DLog.d("Task_PeiQiPig package task");
        }

        // A new parser is built on every call, so no parse state carries over between calls to
        // initTask.
        TaskParseImpl taskParseImpl = new TaskParseImpl();
        return taskParseImpl.parseTaskMsg();
    }

    private void updateTotalCache(ArrayList<TaskBean> packageTasks) {
        TaskDataImpl.getInstance().updateTotalCacheTask(packageTasks,true);
    }

}
