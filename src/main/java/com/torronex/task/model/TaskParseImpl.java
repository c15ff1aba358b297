/*
 * Rebuilds task objects from the remote task list stored in the cache as JSON text. parseTaskMsg
 * reads that string, parses the control message and loads the specified-rewards tasks as an id
 * map. parseRemoteTasks then walks each group's "tasks" array and assembles every task with the
 * parse steps inherited from TaskParse. A task is kept only when it parses, has positive weight
 * and yields both content and a branch list. A missing cache, an empty string or malformed JSON
 * gives null.
 */
package com.torronex.task.model;

import static com.torronex.plugin.AppStart.cache;

import android.text.TextUtils;

import com.torronex.task.bean.TaskBean;
import com.torronex.task.bean.TaskBranchBean;
import com.torronex.task.bean.TaskContentBean;
import com.torronex.task.bean.TaskTacticsBean;
import com.torronex.task.manager.TaskLanguageManager;
import com.torronex.task.manager.TaskParseManager;
import com.torronex.task.util.TaskTools;
import com.torronex.utils.DLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  本地缓存任务数据解析实现
 */

public class TaskParseImpl extends TaskParse {

    public ArrayList<TaskBean> parseTaskMsg() {
        if (cache == null) {
            return null;
        }
        String taskListStr = cache.getString("last_app_task");
        if (TextUtils.isEmpty(taskListStr)) {
            return null;
        }

        TaskParseManager.getInstance().parseTaskControlMsg();
        // Tasks with specified rewards are keyed by id so that branch parsing can look them up for
        // each task.
        ArrayList<TaskBean> defaultBeans = TaskDataImpl.getInstance().querySpecifyRewardsTaskMsg();
        HashMap<String, TaskBean> defaultTaskMap = TaskTools.getTaskIdMap(defaultBeans);
        return parseRemoteTasks(defaultTaskMap, taskListStr);
    }

    private ArrayList<TaskBean> parseRemoteTasks(HashMap<String, TaskBean> taskDFMap, String taskListStr) {
        ArrayList<TaskBean> taskBeanList = null;
        JSONArray jArray = null;
        try {
            // A malformed string is logged and treated as no tasks.
            jArray = new JSONArray(taskListStr);
        } catch (JSONException e) {
            DLog.e(e);
        }
        if (jArray == null) {
            return null;
        }

        int length = jArray.length();
        if (length <= 0) {
            return null;
        }

        String systemLang = TaskTools.getSystemLang();
        for (int i = 0; i < length; i++) {
            JSONObject jsonGroup = jArray.optJSONObject(i);
            if (jsonGroup == null) {
                continue;
            }
            JSONArray taskArray = jsonGroup.optJSONArray("tasks");
            // The group's publisher id is copied onto every task kept from that group.
            String pubId = jsonGroup.optString("ad_pubid");
            if (taskArray == null) {
                continue;
            }
            int tLength = taskArray.length();
            if (tLength <= 0) {
                continue;
            }

            for (int j = 0; j < tLength; j++) {
                JSONObject jsonTask = taskArray.optJSONObject(j);
                if (jsonTask == null) {
                    continue;
                }
                String languageStr = jsonTask.optString("lang_str");
                // Each task carries its own language string. It is turned into a map and paired
                // with the system language when the content and branches are parsed.
                HashMap<String, String> languageMap = TaskLanguageManager.getInstance().languageMap(languageStr);
                TaskBean taskBean = parseTaskBean(jsonTask);
                if (taskBean == null) {
                    continue;
                }
                // Zero or negative weight drops the task before any of its content is parsed.
                if (taskBean.getWeight() <= 0) {
                    continue;
                }
                taskBean.setAdPubId(pubId);

                TaskContentBean contentBean = parseTaskContent(jsonTask, languageMap, systemLang);
                if (contentBean != null) {
                    TaskTacticsBean tacticsBean = parseTaskTactics(jsonTask);

                    ArrayList<TaskBranchBean> taskBranchList = parseTaskBranch(taskDFMap, jsonTask, languageMap, systemLang, taskBean.getId());
                    // A task with no branch list is dropped even though its content parsed.
                    if (taskBranchList == null) {
                        continue;
                    }
                    applyShareExperience(contentBean, taskBranchList);
                    contentBean.setTaskBranch(taskBranchList);
                    taskBean.setTaskContentBean(contentBean);
                    taskBean.setTaskTacticsBean(tacticsBean);
                    if (taskBeanList == null) {
                        // The first kept task sizes the list as the group count times the current
                        // group's task count; for example, 3 groups with 4 tasks reserve 12 slots.
                        // trimToSize after each group releases the unused space.
                        taskBeanList = new ArrayList<>(length*tLength);
                    }
                    taskBeanList.add(taskBean);
                    if (DLog.isDebug()) {
                        DLog.d("remoteTask,taskId:"+taskBean.getId()+" weight:"+taskBean.getWeight() + " taskType:"+contentBean.getTaskType());
                    }
                }
            }
            if (taskBeanList != null && taskBeanList.size() > 0) {
                taskBeanList.trimToSize();
            }
        }
        // Null rather than an empty list when no task was kept.
        return taskBeanList;
    }

    /**
     *  分享任务的所有子任务体验时长统一设为10
     */
    private void applyShareExperience(TaskContentBean contentBean,
                                      ArrayList<TaskBranchBean> taskBranchList) {
        if (contentBean == null) {
            return;
        }
        String taskType = contentBean.getTaskType();
        if (!"share".equals(taskType)) {
            return;
        }
        if (taskBranchList == null || taskBranchList.size() <= 0) {
            return;
        }
        // Overwrites whatever experience time each branch was parsed with, so remote values are
        // ignored for share tasks. This runs before the branches are attached to the content.
        for (TaskBranchBean branch : taskBranchList) {
            branch.setExperienceTime(10L);
        }
    }


}
