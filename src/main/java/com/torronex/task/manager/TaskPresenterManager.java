/*
 * Chooses which of the day's tasks to show at each entry point. preloadTask refreshes and reads
 * today's tasks from TaskDataImpl, sorts them with TaskTools.sortMaxToMin, and saves a map. The
 * map holds a filtered list under "list" and one randomly picked task each for the banner,
 * interstitial, native and pop-window slots. loadTask applies the same list or single-pick
 * selection on demand for one entry type. Completed and closed tasks never become a single pick,
 * but the list keeps them.
 */
package com.torronex.task.manager;

import com.torronex.task.bean.TaskBean;
import com.torronex.task.bean.TaskContentBean;
import com.torronex.task.model.TaskDataImpl;
import com.torronex.task.util.TaskState;
import com.torronex.task.util.TaskTools;
import com.torronex.utils.DLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * <p>Description  : 任务展现管理 Manager.</p>
 */

public class TaskPresenterManager {

    private static final TaskPresenterManager instance = new TaskPresenterManager();


    private TaskPresenterManager() {
    }

    public static TaskPresenterManager getInstance() {
        return instance;
    }


    /**
     * 预加载为所有入口加载任务
     */
    public void preloadTask() {
        // updateTodayTask runs before queryTodayTask so that the saved map is built from the
        // refreshed task set.
        TaskDataImpl dataImpl = TaskDataImpl.getInstance();
        dataImpl.updateTodayTask();
        ArrayList<TaskBean> todayTasks = dataImpl.queryTodayTask();
        HashMap<String, Object> map = buildShowTaskMap(todayTasks);
        dataImpl.saveShowTask(map);
    }

    private HashMap<String, Object> buildShowTaskMap(ArrayList<TaskBean> todayTasks) {
        if (DLog.isDebug())
            DLog.d("task start preload task!");
        // The entry types for the slots come from ITaskManger. The pop-window entry is keyed by
        // its location type rather than a fixed string, and that same string is the location it
        // must match.
        HashMap<String, Object> map = new HashMap<>(5);
        ArrayList<TaskBean> tasks = TaskTools.sortMaxToMin(todayTasks);
        map.put("list", filterTasksByType(tasks, ITaskManger.getInstance().getShowTaskListType()));
        map.put("sdk_banner", pickRandomTask(tasks, ITaskManger.getInstance().getShowBannerType(), "sdk_banner"));
        map.put("sdk_inter", pickRandomTask(tasks, ITaskManger.getInstance().getShowInterstitialType(), "sdk_inter"));
        map.put("sdk_native", pickRandomTask(tasks, ITaskManger.getInstance().getShownNativeType(), "sdk_native"));
        TaskBean popTask = pickRandomTask(tasks, ITaskManger.getInstance().getShowPopWindowType(), ITaskManger.getInstance().getShowPopWindowLocationType());
        map.put(ITaskManger.getInstance().getShowPopWindowLocationType(), popTask);
        return map;
    }

    /**
     * 加载由出口指定类型的任务
     */
    public Object loadTask(ArrayList<TaskBean> tasks, boolean isList, String appointedEntranceType, String location) {
        // Sorts before selecting, so the list order and the five-candidate cap in pickRandomTask
        // both follow sortMaxToMin.
        tasks = TaskTools.sortMaxToMin(tasks);
        if (isList) {
            return filterTasksByType(tasks, appointedEntranceType);
        } else {
            return pickRandomTask(tasks, appointedEntranceType, location);
        }
    }

    /**
     * 返回满足条件的任务
     * 未完成且未关闭、位置不含 {@code none} 并且匹配类型的任务在前，已完成或已关闭的任务插入其中
     *
     * @param list   all {@code tasks}
     * @param taskAt 指定类型
     * @return 已排列的(由大到小)任务列表
     */
    private ArrayList<TaskBean> filterTasksByType(ArrayList<TaskBean> list, String taskAt) {
        if (list == null || list.size() <= 0)
            return null;
        ArrayList<TaskBean> tasks = new ArrayList<>(list.size());
        ArrayList<TaskBean> finishedTasks = new ArrayList<>(list.size());
        for (TaskBean task : list) {
            TaskState state = task.getTaskState();
            if (!(TaskState.COMPLETED.equals(state) || TaskState.CLOSE.equals(state))) {
                ArrayList<String> locationTypes = task.getLocationTypeList();
                // An open task is kept when its location list does not contain "none" and its
                // content matches taskAt. A null or empty location list counts as allowed.
                if (!(locationTypes != null && locationTypes.size() > 0 && locationTypes.contains("none")) &&
                        TaskTools.matchTaskType(task.getTaskContent(), taskAt)) {
                    tasks.add(task);
                }
            } else
                finishedTasks.add(task);
        }
        // Finished tasks are inserted before the last open task rather than appended. Open [A,B,C]
        // with finished [X,Y] gives [A,B,X,Y,C]. With no open tasks, the finished ones form the
        // whole list. Only empty input returns null; otherwise the result may be an empty list.
        if (finishedTasks.size() > 0) {
            int indexPart = tasks.size();
            indexPart = tasks.size() > 0 ? tasks.size() - 1 : indexPart;
            tasks.addAll(indexPart, finishedTasks);
        }
        tasks.trimToSize();
        return tasks;
    }


    /**
     * 随机获取一个满足条件的任务
     *
     * @param list           所有的任务
     * @param appointedType  指定类型
     * @param coverEntryType 出口
     * @return 随机一个满足条件的 {@code taskBean}
     */
    private TaskBean pickRandomTask(ArrayList<TaskBean> list, final String appointedType, String coverEntryType) {
        if (list == null || list.size() <= 0)
            return null;
        ArrayList<TaskBean> selectedList = new ArrayList<>(list.size());
        TaskBean item;
        TaskState state;
        TaskContentBean content;
        ArrayList<String> taskAts;
        for (TaskBean task : list) {
            // Collection stops after five candidates, so only the first five matching tasks in
            // sorted order can be picked.
            if (selectedList.size() >= 5) break;
            item = task;
            state = item.getTaskState();
            if (!(TaskState.COMPLETED.equals(state) || TaskState.CLOSE.equals(state))) {
                content = item.getTaskContent();
                taskAts = item.getLocationTypeList();
                // Location rules: a null or empty list needs only a type match, and "none" never
                // matches. Exactly ["all"] needs a type match. Exactly ["list"] is list-only and
                // skipped. Any other list must contain coverEntryType and also match the type.
                if (taskAts == null) {
                    if (TaskTools.matchTaskType(content, appointedType))
                        selectedList.add(item);
                    continue;
                }
                if (taskAts.size() == 0 && TaskTools.matchTaskType(content, appointedType)) {
                    selectedList.add(item);
                    continue;
                }
                if (taskAts.contains("none"))
                    continue;
                boolean all = taskAts.size() == 1 && taskAts.contains("all");
                if (!all && taskAts.size() == 1 && taskAts.contains("list"))
                    continue;
                if (all && (TaskTools.matchTaskType(content, appointedType))) {
                    selectedList.add(item);
                    continue;
                }
                if (taskAts.contains(coverEntryType) && (TaskTools.matchTaskType(content, appointedType)))
                    selectedList.add(item);
            }
        }
        try {
            if (selectedList.size() > 0) {
                // nextInt(size) yields 0 to size-1, giving each candidate an equal chance. No
                // candidates returns null.
                int n = new Random().nextInt(selectedList.size());
                if (n >= selectedList.size()) {
                    return selectedList.get(selectedList.size() - 1);
                }
                if (selectedList.size() > 0)
                    return selectedList.get(n);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return null;
    }

}
