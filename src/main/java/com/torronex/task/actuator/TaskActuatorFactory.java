/*
 * Maps the type string from TaskTools.getTaskType to a new actuator subclass, creating a fresh
 * object on every call. A null or empty type, or any value outside the six cases, gives null, so
 * callers must check the result. The returned actuator has no task until setTask is called.
 */
package com.torronex.task.actuator;

import android.text.TextUtils;

import com.torronex.task.bean.TaskBean;
import com.torronex.task.util.TaskTools;

public class TaskActuatorFactory {
    public static TaskActuator getTaskActuator(TaskBean task) {
        String type = TaskTools.getTaskType(task);
        if (TextUtils.isEmpty(type))
            return null;

        TaskActuator actuator = null;
        // Matching is exact and case-sensitive, so "App" falls through and returns null.
        switch (type) {
            case "app": //app任务
                actuator = new TaskAppActuator();
                break;
            case "follow": //关注任务
                actuator = new TaskFollowActuator();
                break;
            case "share": //分享任务
                actuator = new TaskShareActuator();
                break;
            case "shop": //商店任务
                actuator = new TaskShopActuator();
                break;
            case "read": //阅读任务
                actuator = new TaskReadActuator();
                break;
            case "web": //web页面任务
                actuator = new TaskWebActuator();
                break;
        }
        return actuator;
    }
}
