/*
 * Keeps the task module's shared state in one eager singleton: today's task list and the pool of
 * all cached tasks live in memory, while control settings, pop-up task data, completed tasks,
 * reward totals, persona and execute or install tasks are read and written through the static
 * cache from AppStart. Merging and selection are handed to TaskDataManager. updateTotalCacheTask
 * merges incoming tasks into the pool. updateTodayTask picks today's list from the active tasks in
 * that pool, capped by the daily maximum. Most cache-backed saves and queries do nothing or return
 * null when the cache is null, and today's list is never written to the cache.
 */
package com.torronex.task.model;

import static com.torronex.plugin.AppStart.cache;

import android.text.TextUtils;

import com.torronex.task.actuator.TaskActuator;
import com.torronex.task.bean.TaskBean;
import com.torronex.task.bean.TaskBranchBean;
import com.torronex.task.bean.TaskControlBean;
import com.torronex.task.bean.TaskPersonaBean;
import com.torronex.task.manager.ITaskManger;
import com.torronex.task.manager.TaskDataManager;
import com.torronex.task.manager.TaskManager;
import com.torronex.task.presenter.TaskActiveImpl;
import com.torronex.task.presenter.TaskPresenterImpl;
import com.torronex.task.util.TaskTools;
import com.torronex.utils.DLog;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskDataImpl {
    /**
     *  缓存key
     */
    private static final String TOTAL_CACHE_TASK_KEY = "totalCacheTaskKey";
    private static final String SHOW_INTERSTITIAL_TASK_KEY = "showTaskKey";
    private static final String TASK_LIST_HEAD_KEY = "taskListHeadKey";
    private static final String TASK_CONTROL_KEY = "controlKey";
    private static final String EXECUTE_TASK_KEY = "executeTask";
    private static final String COMPLETE_TASK_KEY = "completeTaskKey";
    private static final String COMPLETE_TASK_REWARDS_MSG_KEY = "completeTaskRewardsMsg";
    private static final String TASK_PERSONA_KEY = "taskPersonaKey";
    private static final String SPECIFY_REWARDS_TASK_KEY = "specifyRewardsTaskKey";

    /**
     * Executors keyed by the string given to saveActuatorTask; loadShowTaskData looks them up by
     * location type. The map is kept in memory only and is created on the first save.
     */
    private HashMap<String, TaskActuator> actuatorTaskMap;

    /**
     * In-memory copy of the task pool. queryTotalCacheTask returns it when it is non-empty and
     * otherwise reads the cache, without storing the cached result back into this field.
     */
    private ArrayList<TaskBean> totalCacheTaskList;
    /**
     * Today's executable tasks. Only saveTodayTask assigns this and it is never written to the
     * cache, so it stays null until a save sets it.
     */
    private ArrayList<TaskBean> todayTaskList;

    private static final TaskDataImpl instance = new TaskDataImpl();

    /**
     * Persona held in memory after the first successful load or save, so the cache is read for it
     * at most until it is set.
     */
    private TaskPersonaBean taskPersonaBean;

    public static TaskDataImpl getInstance() {
        return instance;
    }

    private TaskDataImpl() {

    }

    /**
     * Replaces the in-memory pool and writes the same list to the cache. With no cache it does
     * neither, so the previous pool stays in memory.
     */
    private void saveTotalCacheTask(ArrayList<TaskBean> taskBeen) {
        if (cache == null) {
            return;
        }
        if (DLog.isDebug() && taskBeen != null) {
            DLog.d("save total taskList:" + taskBeen.size());
        }
        totalCacheTaskList = taskBeen;

        cache.putObject(TOTAL_CACHE_TASK_KEY, taskBeen);
    }

    /**
     *  更新所有缓存任务数据
     * @param originalTaskList 原始的任务数据
     */
    public void updateTotalCacheTask(ArrayList<TaskBean> originalTaskList, boolean reward) {
        // Passes the incoming tasks, the current pool and today's list to TaskDataManager for
        // merging; reward is forwarded unchanged, and the merged result becomes the new pool in
        // memory and in the cache.
        ArrayList<TaskBean> todayTaskList = queryTodayTask();
        ArrayList<TaskBean> cacheTaskList = queryTotalCacheTask();
        ArrayList<TaskBean> taskList = TaskDataManager.getInstance().updateTotalCacheTask(originalTaskList, cacheTaskList, todayTaskList, reward);
        saveTotalCacheTask(taskList);
    }

    /**
     * Memory first: a null or empty in-memory pool falls through to the copy stored in the cache.
     */
    private ArrayList<TaskBean> queryTotalCacheTask() {
        if (totalCacheTaskList != null && totalCacheTaskList.size() > 0) {
            return totalCacheTaskList;
        }
        Object o = cache.getObject(TOTAL_CACHE_TASK_KEY);
        if (o != null && o instanceof ArrayList) {
            try {
                return (ArrayList<TaskBean>) o;
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Stores today's list in memory only. The cache check guards even this field, so with no cache
     * the previous list is kept.
     */
    private void saveTodayTask(ArrayList<TaskBean> taskList) {
        if (cache == null) {
            return;
        }
        todayTaskList = taskList;

        if (DLog.isDebug() && taskList != null) {
            DLog.d("task mTodayTaskList:" + taskList.size());
        }
    }

    /**
     *  更新今日可执行任务列表(首次尝试加载远程任务或者跨越天数)
     */
    public void updateTodayTask() {
        if (DLog.isDebug()) {
            DLog.d("task updateTodayTask()");
        }
        // The date change is tested twice: first to merge the previous day's list back into the
        // pool, then to force a fresh selection from that pool.
        ArrayList<TaskBean> todayTaskList = queryTodayTask();
        // On a new day, yesterday's list is merged into the pool with reward false before the new
        // list is chosen.
        if (TaskTools.exchangeDate()) {
            TaskDataImpl.getInstance().updateTotalCacheTask(todayTaskList, false);
        }
        ArrayList<TaskBean> activeTaskList = null;
        // Active tasks are gathered only when today's list is missing or empty, the day changed,
        // or TaskDataManager reports an initial update; in all other cases null is passed as the
        // active list.
        if (todayTaskList == null || todayTaskList.size() == 0 || TaskTools.exchangeDate()
                || TaskDataManager.getInstance().isInitUpdate()) {
            ArrayList<TaskBean> totalList = queryTotalCacheTask();
            activeTaskList = filterActiveTasks(totalList);
        }
        // The daily limit from ITaskManger is only the default; a stored control message overrides
        // it with whatever value it holds.
        int maxCount = ITaskManger.getInstance().getMaxTaskDaily();
        TaskControlBean taskControlBean = queryTaskControlMsg();
        if (taskControlBean != null) {
            maxCount = taskControlBean.getTaskMaxDaily();
        }
        ArrayList<TaskBean> taskList = TaskDataManager.getInstance().updateTodayTask(activeTaskList, todayTaskList, maxCount);
        saveTodayTask(taskList);
    }

    /**
     *  更新今日任务缓存
     * @param task   单独的一个任务对象
     */
    public void updateTodayTask(TaskBean task) {
        if (DLog.isDebug()) {
            DLog.d("task updateTodayTask(TaskBean task)");
        }
        if (task == null) {
            return;
        }
        // Only a task whose id is already in today's list is replaced; an unknown id leaves both
        // lists and the cache untouched.
        ArrayList<TaskBean> todayList = queryTodayTask();
        HashMap<String, TaskBean> todayTaskMap = TaskTools.getTaskIdMap(todayList);
        if (todayTaskMap == null) {
            return;
        }
        String taskId = task.getId();
        if (todayTaskMap.containsKey(taskId)) {
            TaskBean originTask = todayTaskMap.get(taskId);
            // The new object is appended, so the task moves to the end of today's list. The same
            // swap is made in the pool so both lists hold the new object.
            todayList.remove(originTask);
            todayList.add(task);
            saveTodayTask(todayList);

            //更新目标任务缓存池中的任务
            ArrayList<TaskBean> totalList = queryTotalCacheTask();
            if (totalList != null) {
                totalList.remove(originTask);
                totalList.add(task);
            }
            // Re-merging today's list through updateTotalCacheTask is what writes the pool change
            // above to the cache.
            updateTotalCacheTask(todayList, false);
        }
    }

    /**
     *  替换任务集合中的某一项
     */
    private ArrayList<TaskBean> replaceTaskInList(ArrayList<TaskBean> taskList, TaskBean newTask) {
        // Returns null for a null list or task, or when no id map can be built. Otherwise it
        // returns the same list changed in place: the task with the matching id is removed and
        // newTask is appended, or the list is unchanged when the id is absent.
        if (taskList == null || newTask == null) {
            return null;
        }
        HashMap<String, TaskBean> taskMap = TaskTools.getTaskIdMap(taskList);
        if (taskMap == null) {
            return null;
        }
        String taskId = newTask.getId();
        if (taskMap.containsKey(taskId)) {
            TaskBean originTask = taskMap.get(taskId);
            taskList.remove(originTask);
            taskList.add(newTask);
        }
        return taskList;
    }

    /**
     * 查询今天可执行的任务
     * @return 任务集合
     */
    public ArrayList<TaskBean> queryTodayTask() {
        // Memory only; returns null until saveTodayTask has stored a list.
        return todayTaskList;
    }

    /**
     *  保存弹窗任务集合
     */
    public void saveShowTask(HashMap<String, Object> taskMap) {
        if (cache == null) {
            return;
        }
        // Overwrites the whole pop-up map; queryShowTask and updateShowTask later read single
        // entries back by key.
        cache.putObject(SHOW_INTERSTITIAL_TASK_KEY, taskMap);
    }

    /**
     *  查询弹窗任务集合
     * @param key  查询Key
     */
    public Object queryShowTask(String key) {
        // An empty key, a missing cache, a stored value that is not a map or an absent key each
        // give null.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        Object o = null;
        if (cache != null) {
            o = cache.getObject(SHOW_INTERSTITIAL_TASK_KEY);
        }

        HashMap<String, Object> taskMap = null;
        try {
            if (o instanceof HashMap) {
                taskMap = (HashMap<String, Object>) o;
            }

        }catch (ClassCastException e) {
            e.printStackTrace();
        }
        if (taskMap != null && taskMap.containsKey(key)) {
            return taskMap.get(key);
        }
        return null;
    }

    /**
     * Swaps one task inside the list stored under the "list" entry of the pop-up map, then writes
     * the whole map back. No cache, no map, an empty map or no list ends without writing anything.
     */
    public void updateShowTask(TaskBean newTask) {
        if (cache == null) {
            return;
        }
        Object o = cache.getObject(SHOW_INTERSTITIAL_TASK_KEY);
        HashMap<String, Object> taskMap;
        if (o == null || !(o instanceof HashMap)) {
            return;
        }
        try {
            taskMap = (HashMap<String, Object>) o;
        } catch (ClassCastException e) {
            e.printStackTrace();
            return;
        }
        if (taskMap == null || taskMap.size() <= 0) {
            return;
        }
        if (!taskMap.containsKey("list")) {
            return;
        }
        ArrayList<TaskBean> taskList = null;
        // The list is fetched through queryShowTask, which reads the map from the cache again
        // rather than using taskMap.
        Object task_arr = queryShowTask("list");
        if (task_arr != null && task_arr instanceof ArrayList) {
            try {
                taskList = (ArrayList<TaskBean>) task_arr;
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        if (taskList == null) {
            return;
        }
        // replaceTaskInList edits the list in place. With a null newTask it returns null, so the
        // "list" entry is then stored as null.
        taskList = replaceTaskInList(taskList, newTask);
        taskMap.put("list", taskList);
        saveShowTask(taskMap);
    }

    /**
     * A later save under the same key replaces the earlier executor.
     */
    public void saveActuatorTask(String taskId, TaskActuator actuator) {
        if (actuatorTaskMap == null) {
            actuatorTaskMap = new HashMap<>(6);
        }
        actuatorTaskMap.put(taskId, actuator);
    }

    public TaskActuator queryActuatorTask(String taskId) {
        if (actuatorTaskMap != null && actuatorTaskMap.size() > 0) {
            return actuatorTaskMap.get(taskId);
        }
        return null;
    }

    public void saveTaskControlMsg(TaskControlBean control) {
        if (cache == null) {
            return;
        }
        cache.putObject(TASK_CONTROL_KEY, control);
    }

    /**
     * Any exception from reading the cache or casting the stored value, including one thrown
     * because there is no cache, ends in null.
     */
    public TaskControlBean queryTaskControlMsg() {
        Object o = null;
        try {
            o = cache.getObject(TASK_CONTROL_KEY);
            return (TaskControlBean) o;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 过滤激活的任务
     */
    private ArrayList<TaskBean> filterActiveTasks(ArrayList<TaskBean> taskList) {
        // Keeps tasks that TaskActiveImpl activates for their current state and tasks already
        // completed today, so finished tasks stay selectable for the day. Null entries are
        // skipped, and null or empty input gives null rather than an empty list.
        if (taskList == null || taskList.size() == 0) {
            return null;
        }
        ArrayList<TaskBean> successTasks = null;
        int size = taskList.size();
        successTasks = new ArrayList<>(size);

        for (int i = 0; i < size; i++) {
            TaskBean task  = taskList.get(i);
            if (task == null) {
                continue;
            }
            if (TaskActiveImpl.getInstance().activeTask(task, task.getTaskState())
                    || TaskTools.isCompleteToday(task)) {
                successTasks.add(task);
            }
        }
        return successTasks;
    }

    /**
     * Builds a new parser on each call and hands it, with the flag and the object, to
     * TaskDataManager, which returns the packaged string.
     */
    public String packageTask(boolean isPre, Object o) {
        TaskParseImpl parse = new TaskParseImpl();
        return TaskDataManager.getInstance().packageTask(parse, isPre, o);
    }

    public TaskBean queryTaskList(String taskId) {
        // Loads the pop-up list through TaskPresenterImpl with the show type from ITaskManger and
        // the "list" key. A result that is not a list reaches queryTask as null.
        Object o = TaskPresenterImpl.getInstance().loadTask(true, ITaskManger.getInstance().getShowTaskListType(), "list");
        ArrayList<TaskBean> taskList = null;
        if (o != null && o instanceof ArrayList) {
            try {
                taskList = (ArrayList<TaskBean>) o;
            } catch (ClassCastException e) {
                e.printStackTrace();
                return null;
            }
        }
        return queryTask(taskList, taskId);
    }

    /**
     * An id map is built on every call, so each lookup makes a full pass over the list. The result
     * is null when no map can be built or the id is absent.
     */
    public TaskBean queryTask(ArrayList<TaskBean> taskList, String taskId) {
        HashMap<String, TaskBean> taskMap = TaskTools.getTaskIdMap(taskList);
        if (taskMap == null) {
            return null;
        }
        if (taskMap.containsKey(taskId)) {
            return taskMap.get(taskId);
        }
        return null;
    }


    public void saveTaskListHeadMsg(HashMap<String, String> headMsg) {
        if (cache == null) {
            return;
        }
        cache.putObject(TASK_LIST_HEAD_KEY, headMsg);
    }

    /**
     * The map cast is unchecked; any exception while reading, a missing cache included, gives
     * null.
     */
    public HashMap<String, String> queryTaskListHeadMsg() {
        HashMap<String, String> headMsg = null;
        try {
            headMsg = (HashMap<String, String>) cache.getObject(TASK_LIST_HEAD_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headMsg;
    }

    public String loadShowTaskData(String locationType) {
        // The executor must have been saved with this location type as its key. Otherwise the
        // method returns null before touching any task.
        TaskActuator actuator = TaskDataImpl.getInstance().queryActuatorTask(locationType);
        if (actuator == null) {
            return null;
        }
        TaskBean task = actuator.getTask();
        // The task is tagged with the location it is shown in before packaging; for an
        // interstitial, its dialog is also closed through TaskManager first.
        task.setShowLocationType(locationType);
        if ("sdk_inter".equals(locationType)) {
            TaskManager.getInstance().closeShowDialog(task, true);
        }
        if (DLog.isDebug()) {
            DLog.d("TaskDataImpl load task data，taskId:"+task.getId() + " locationType:" + locationType);
        }
        // Packaged by TaskPresenterImpl with isPre false.
        return TaskPresenterImpl.getInstance().packageTask(false, task);
    }

    public void saveCompleteTask(TaskBean task) {
        if (cache == null) {
            return;
        }
        // Appends to the cached completed list and adds the task's rewards to the totals before
        // writing the list. Duplicates are not checked, so saving one task twice lists it twice
        // and counts its rewards twice.
        ArrayList<TaskBean> completeList = queryCompleteTask();
        if (completeList == null) {
            completeList = new ArrayList<>(5);
        }
        completeList.add(task);

        saveCompleteRewardsMsg(task);

        cache.putObject(COMPLETE_TASK_KEY, completeList);
    }

    /**
     *  保存当前任务完成奖励数
     */
    private void saveCompleteRewardsMsg(TaskBean task) {
        if (cache == null) {
            return;
        }
        Object o = cache.getObject(COMPLETE_TASK_REWARDS_MSG_KEY);
        HashMap<String, Integer> rewardsList = null;
        if (o != null && o instanceof HashMap) {
            try {
                rewardsList = (HashMap<String, Integer>) o;
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }

        if (rewardsList == null) {
            rewardsList = new HashMap<>(5);
        }

        // Rewards come from the task's current branch; without a branch nothing is added and the
        // totals are not written back.
        TaskBranchBean branch = TaskTools.getCurrentTaskBranch(task);
        if (branch == null) {
            return;
        }

        String rewardsName = branch.getRewardsName();
        TaskControlBean control = getInstance().queryTaskControlMsg();
        // The count is calculated from the task, its branch and the control settings, then summed
        // per rewards name. For example, stored {gold: 5} plus a current count of 3 becomes {gold:
        // 8}, while a name not yet stored starts at its current count.
        int currentCount = TaskTools.calculateRewardsCount(task, branch, control);
        if (rewardsList.size() > 0 && rewardsList.containsKey(rewardsName)) {
            int count = rewardsList.get(rewardsName);
            count += currentCount;
            rewardsList.put(rewardsName, count);//重复key会覆盖
        } else {
            rewardsList.put(rewardsName, currentCount);
        }
        cache.putObject(COMPLETE_TASK_REWARDS_MSG_KEY, rewardsList);
        if (DLog.isDebug()) {
            DLog.d("task saveCompleteTaskRewardsMsg count:"+currentCount);
        }
    }

    /**
     * Reward totals keyed by rewards name, or null when there is no cache or no map is stored.
     */
    public HashMap<String, Integer> queryCompleteTaskRewardsMsg() {
        if (cache == null) {
            return null;
        }
        Object o = cache.getObject(COMPLETE_TASK_REWARDS_MSG_KEY);
        HashMap<String, Integer> rewardsList = null;
        if (o != null && o instanceof HashMap) {
            try {
                rewardsList = (HashMap<String, Integer>) o;
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        return rewardsList;
    }

    public void deleteCompleteTaskRewardsMsg() {
        clearCacheKey(COMPLETE_TASK_REWARDS_MSG_KEY);
    }

    public ArrayList<TaskBean> queryCompleteTask() {
        if (cache == null) {
            return null;
        }
        Object o = cache.getObject(COMPLETE_TASK_KEY);
        ArrayList<TaskBean> completeList = null;
        if (o != null && o instanceof ArrayList) {
            try {
                completeList = (ArrayList<TaskBean>) o;
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        return completeList;
    }

    public void deleteCompleteTask() {
        clearCacheKey(COMPLETE_TASK_KEY);
    }

    /**
     * Clears a key by storing null under it, so the matching queries return null afterwards.
     */
    private void clearCacheKey(String key) {
        if (cache == null) {
            return;
        }
        cache.putObject(key, null);
    }

    /**
     * Updates memory and cache together; with no cache, neither changes.
     */
    public void saveTaskPersonaBean(TaskPersonaBean bean) {
        if (cache == null) {
            return;
        }
        taskPersonaBean = bean;
        cache.putObject(TASK_PERSONA_KEY, bean);
    }

    public TaskPersonaBean queryTaskPersona() {
        // Reads the cache only while nothing is held in memory; a stored value of another type
        // leaves the result null.
        if (taskPersonaBean == null && cache != null) {
            Object o = cache.getObject(TASK_PERSONA_KEY);
            if (o != null && o instanceof  TaskPersonaBean) {
                taskPersonaBean = (TaskPersonaBean) o;
            }
        }
        return taskPersonaBean;
    }

    public int getShowTaskType(String locationType) {
        TaskControlBean control = queryTaskControlMsg();
        // Maps the three known location types to task types from the control message. An unknown
        // or empty type, a missing control message and a negative stored value all give 0.
        if (control == null ||  TextUtils.isEmpty(locationType)) {
            return 0;
        }
        int taskType = 0;
        switch (locationType) {
            case "sdk_native":
                taskType = control.getNativeTaskType();
                break;
            case "sdk_inter":
                taskType = control.getInterstitialTaskType();
                break;
            case "sdk_banner":
                taskType = control.getBannerTaskType();
                break;
        }
        if (taskType < 0) {
            taskType = 0;
        }
        return taskType;
    }

    public void saveSpecifyRewardsTaskMsg(ArrayList<TaskBean> taskList) {
        if (cache == null) {
            return;
        }
        cache.putObject(SPECIFY_REWARDS_TASK_KEY, taskList);
    }

    public ArrayList<TaskBean> querySpecifyRewardsTaskMsg() {
        if (cache == null) {
            return null;
        }
        Object o = cache.getObject(SPECIFY_REWARDS_TASK_KEY);
        if (o != null && o instanceof  ArrayList) {
            try {
                return (ArrayList<TaskBean>) o;
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void saveExecuteTask(TaskBean bean) {
        if (cache == null) {
            return;
        }
        // A null bean is stored as a new empty TaskBean, so queryExecuteTask then returns that
        // empty bean instead of null.
        if (bean == null) {
            bean = new TaskBean();
        }
        cache.putObject(EXECUTE_TASK_KEY, bean);
    }
    private static final String INSTALL_TASK_KEY = "installTask";
    /**
     * Overwrites the single stored install task; getInstallTask returns it, or null when no cache
     * or no TaskBean is stored.
     */
    public void saveInstallTask(TaskBean bean) {
        if (cache == null) {
            return;
        }
        cache.putObject(INSTALL_TASK_KEY, bean);
    }

    public TaskBean getInstallTask() {
        if (cache == null) {
            return null;
        }
        TaskBean bean = null;
        Object o = cache.getObject(INSTALL_TASK_KEY);
        if (o != null && o instanceof  TaskBean) {
            try {
                bean = (TaskBean) o;
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    public TaskBean queryExecuteTask() {
        if (cache == null) {
            return null;
        }
        Object o = cache.getObject(EXECUTE_TASK_KEY);
        TaskBean taskBean = null;
        if (o != null && o instanceof TaskBean) {
            taskBean = (TaskBean) o;
        }
        return taskBean;
    }

    public HashMap<String, Integer> getFollowMaxMsg() {
        // Per-name follow limits from the control message, or null when no control message is
        // stored.
        TaskControlBean control = TaskDataImpl.getInstance().queryTaskControlMsg();
        if (control != null) {
            return control.getTaskFollowMaxMap();
        }
        return null;
    }
}
