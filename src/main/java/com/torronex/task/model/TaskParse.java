/*
 * Base parser whose every method forwards to the TaskParseManager singleton. The package-private
 * methods parse one task's JSON into the task, its content, its branches and its tactics. The
 * public methods build task JSON together with control settings, or read a default template into
 * TaskBaseDataImpl. Subclasses chain these steps; TaskParseImpl applies them to the cached remote
 * task list.
 */
package com.torronex.task.model;

import com.torronex.task.bean.TaskBean;
import com.torronex.task.bean.TaskBranchBean;
import com.torronex.task.bean.TaskContentBean;
import com.torronex.task.bean.TaskControlBean;
import com.torronex.task.bean.TaskTacticsBean;
import com.torronex.task.manager.TaskParseManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

abstract class TaskParse {

    /**
     * 解析任务对象
     */
    TaskBean parseTaskBean(JSONObject jsonTask) {
        return TaskParseManager.getInstance().parseTaskBean(jsonTask);
    }

    /**
     * 解析任务域
     */
    TaskContentBean parseTaskContent(JSONObject jsonTask, HashMap<String, String> langMap, String language) {
        return TaskParseManager.getInstance().parseTaskContent(jsonTask, langMap, language);
    }

    /**
     * 解析子任务
     */
    ArrayList<TaskBranchBean> parseTaskBranch(HashMap<String, TaskBean> taskMap, JSONObject jsonTask,
                                                      HashMap<String, String> defaultLangMap, String lang, String dFTaskId) {
        // TaskParseImpl passes the specified-rewards tasks keyed by id as taskMap, and the id of
        // the task being parsed as dFTaskId.
        return TaskParseManager.getInstance()
                .parseTaskBranch(taskMap, jsonTask, defaultLangMap, lang, dFTaskId);
    }

    /**
     * 解析任务策略
     */
    TaskTacticsBean parseTaskTactics(JSONObject jsonTask) {
        return TaskParseManager.getInstance().parseTaskTactics(jsonTask);
    }

    public JSONObject packageTaskJson(TaskBean task, TaskControlBean control) {
        return TaskParseManager.getInstance().getTaskJson(task, control) ;
    }

    public void parseDefaultTemplate(JSONObject jObject) {
        TaskBaseDataImpl baseData = TaskBaseDataImpl.getInstance();
        TaskParseManager.getInstance().parseDefaultTemplate(baseData, jObject);
    }
}
