/*
 * Decides whether any of today's tasks can serve a given task type and location by passing a fixed
 * chain of gates: the delay window from TaskHasManager, a template check that also starts a
 * template download when none is found, a refresh of today's task list, and then a filter on each
 * task's type and location. The first task that TaskActiveImpl manages to activate ends the search
 * with true. Every earlier gate that fails returns false. One shared instance is reached through
 * getInstance.
 */
package com.torronex.task.presenter;

import com.torronex.task.bean.TaskBean;
import com.torronex.task.bean.TaskTemplateBean;
import com.torronex.task.manager.ITaskManger;
import com.torronex.task.manager.TaskHasManager;
import com.torronex.task.model.TaskBaseDataImpl;
import com.torronex.task.model.TaskDataImpl;
import com.torronex.task.model.TaskDownloadImpl;
import com.torronex.task.model.TaskTemplateImpl;
import com.torronex.task.util.TaskState;
import com.torronex.task.util.TaskTools;
import com.torronex.utils.DLog;

import java.util.ArrayList;

/**
 * 检测是否有参数符合的 task
 */
public class TaskHasImpl {

    /**
     * Created eagerly when the class loads, and the constructor is private, so every caller shares
     * this one object.
     */
    private static final TaskHasImpl instance = new TaskHasImpl();

    private TaskHasImpl() {
    }

    public static TaskHasImpl getInstance() {
        return instance;
    }

    /**
     * 判断是否有符合条件的 task
     *
     * @param taskType task 的类型
     * @param location 广告的位置
     * @param strict 是否是强匹配类型
     * @return 如果有 true，否则返回 false
     */
    public boolean hasTask(String taskType, String location, boolean strict) {

        // 判断是否已过延时时间
        if (!isDelayTimeOut()) {
            if (DLog.isDebug()) {
                DLog.d("task hasTask:false,because not arrival delay time");
            }
            return false;
        }
        
        // 判断 template 文件是否存在
        if (!templateExist()) {
            if (DLog.isDebug()) {
                DLog.d("task hasTask:false,because template not exist");
            }
            // The download is only requested here, and this call still answers false, so a task
            // can be found only by a later call that sees the template present.
            TaskDownloadImpl.getInstance().downloadTemplate();
            return false;
        }

        // 刷新今日的 task
        refreshTodayTask();

        // Queried after the refresh so the list no longer holds tasks that stopped being today's;
        // a null list and an empty list both mean no task.
        ArrayList<TaskBean> todayTaskList = TaskDataImpl.getInstance().queryTodayTask();
        if (null == todayTaskList || todayTaskList.size() <= 0) {
            if (DLog.isDebug()) {
                DLog.d("task task hasTask:false,because todayTaskList is null");
            }
            return false;
        }

        for (TaskBean recordTask : todayTaskList) {

            // Null entries are skipped instead of ending the search, so one bad record does not
            // hide the later ones.
            if (null == recordTask) {
                continue;
            }

            // 判断是否跟广告位类型匹配
            if (!TaskTools.matchTaskType(recordTask.getTaskContent(), taskType)) {
                continue;
            }

            // strict is passed through unchanged; when called from TaskPresenterImpl it carries
            // that caller's isForce flag.
            if (!matchLocation(recordTask, location, strict)) {
                continue;
            }

            // The state is read here and handed to activeTask; a matching task that fails to
            // activate does not stop the loop, and the next matching task is tried.
            TaskState taskState = recordTask.getTaskState();

            // 激活成功即返回
            if (TaskActiveImpl.getInstance().activeTask(recordTask, taskState)) {
                return true;
            }
        }

        return false;
    }

    private boolean isDelayTimeOut() {
        return TaskHasManager.getInstance().outDelayTime();
    }

    // 判断下载的 template html 文件是否存在
    public boolean templateExist() {

        // 判断 templatePath 是否存在,如果存在返回 true
        if (ITaskManger.getInstance().isExistTemplate()) {
            // The configured template path is checked first, and the stored default template is
            // consulted only when this check fails.
            return true;
        }

        // 到默认的 template 目录下取 template,如果存在返回 true
        TaskTemplateBean defaultTemplate = (TaskTemplateBean) TaskBaseDataImpl.getInstance()
                .queryObject("defaultTemplateKey");
        // Nothing stored under the key means no template at all, so the method answers false; a
        // stored value must be a TaskTemplateBean or the cast above throws.
        if (null != defaultTemplate) {
            String templatePath = defaultTemplate.getTemplatePath();
            // The template name is derived from the stored path, and the answer is whether a
            // template with that name exists.
            String templateName = TaskTemplateImpl.getInstance().getDefaultTemplateName(templatePath);
            return TaskTemplateImpl.getInstance().existTemplate(templateName);
        }

        return false;
    }

    // 刷新今日的 task(可能有的 task 不再是 today task)
    private void refreshTodayTask() {
        TaskDataImpl.getInstance().updateTodayTask();
    }

    private boolean matchLocation(TaskBean task, String location, boolean strict) {
        return TaskHasManager.getInstance().matchLocationType(task, location, strict);
    }
}
