/*
 * The entry point the app uses for the task feature, where each public method hands off to the
 * matching model or manager. loadTask returns the task object that packageTask turns into an html
 * string, and showTask turns that string into a local template path loaded into a WebView.
 * executeTask passes the user's action to a TaskActuator. preloadTask either runs on the caller's
 * thread or goes to the single background thread that submitTask creates on first use.
 */
package com.torronex.task.presenter;

import android.app.Activity;
import android.webkit.WebView;

import com.torronex.task.actuator.TaskActuator;
import com.torronex.task.bean.TaskBean;
import com.torronex.task.manager.TaskPresenterManager;
import com.torronex.task.model.TaskDataImpl;
import com.torronex.task.model.TaskTemplateImpl;
import com.torronex.utils.DLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 操作 task 的内容
 */
public class TaskPresenterImpl {

    private static final TaskPresenterImpl instance = new TaskPresenterImpl();
    /**
     * Created on the first submitTask and never replaced afterwards; with one thread, submitted
     * jobs run one at a time in the order they were submitted.
     */
    private static ScheduledExecutorService executor;

    private TaskPresenterImpl() {
    }

    public static TaskPresenterImpl getInstance() {
        return instance;
    }

    /**
     * Synchronized so that two first callers cannot each create an executor; if submit throws, the
     * error is only logged and the job never runs.
     */
    public synchronized static void submitTask(Runnable task){

        if (executor == null){
            executor = Executors.newSingleThreadScheduledExecutor();
        }

        try {
            executor.submit(task);
        }catch (Exception e){
            DLog.e(e);
        }

    }

    /**
     * 激活 task
     */
    public void initTask() {
        TaskInitImpl initImpl = new TaskInitImpl();
        initImpl.initTask();
    }

    /**
     * 判断是否有出现广告的 task
     * @param isForce 是否强制类型
     * @param type 广告的类型
     * @param location 广告出现的位置
     * @return 是否有可用的 task
     */
    public boolean hasTask(boolean isForce, String type, String location) {
        TaskHasImpl taskHasImpl = TaskHasImpl.getInstance();
        // The argument order changes here: isForce moves to the end and becomes the strict flag of
        // TaskHasImpl.
        return taskHasImpl.hasTask(type, location, isForce);
    }

    /**
     * 预加载 task
     * @param isSync 是否在当前线程同步执行
     */
    public void preloadTask(boolean isSync) {
        if (isSync) {
            TaskPresenterManager.getInstance().preloadTask();
        }else {
            try {
                // Exceptions from the preload are caught and printed inside the job, because the
                // Future returned by submit is not kept and would otherwise hold them unseen.
                submitTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TaskPresenterManager.getInstance().preloadTask();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载用于展示的 task
     * @param isForce 是否强制类型
     * @param type 广告的类型
     * @param location 广告出现的位置
     * @return 返回用于展示的 task
     */
    public Object loadTask(boolean isForce, String type, String location) {

        TaskDataImpl taskDataImpl = TaskDataImpl.getInstance();

        // 先从预加载的缓存中取
        Object showTask = taskDataImpl.queryShowTask(location);
        // A task already cached for this location wins over a fresh pick, so a preloaded or
        // previously shown task is returned again.
        if (null != showTask) {
            if (DLog.isDebug()) {
                DLog.d("task load prepare Task");
            }
            return showTask;
        }

        // 为本次展示加载 task
        ArrayList<TaskBean> todayTaskList = taskDataImpl.queryTodayTask();
        // The pick comes from today's list with the same force, type and location rules the caller
        // passed in.
        Object currentTask = TaskPresenterManager.getInstance().loadTask(todayTaskList, isForce, type, location);

        // 缓存本次展示的 task
        HashMap<String, Object> showMap = new HashMap<>(9);
        // The result is stored under the location even when it is null, in a new single-entry map
        // on each call.
        showMap.put(location, currentTask);
        taskDataImpl.saveShowTask(showMap);

        return currentTask;
    }

    /**
     * task 数据填充到 Web 展示数据格式中
     * @param isForce 是否强制类型
     * @param currentTask 待填充的 task
     * @return 填充好数据的 Web 显示展示
     */
    public String packageTask(boolean isForce, Object currentTask) {
        return TaskDataImpl.getInstance().packageTask(isForce, currentTask);
    }

    /**
     * 执行展示 task
     *
     * @param taskWeb webView
     * @param webHtml    html
     * @param isForce 是否强制类型
     */
    public void showTask(WebView taskWeb, String webHtml, boolean isForce) {

        // The load path is worked out before the WebView is checked, so it is computed even when
        // there is no view to load it into.
        String loadUrl = TaskTemplateImpl.getInstance().getTemplateLocalLoadPath(webHtml, isForce);

        if (null != taskWeb) {

            if (DLog.isDebug()) {
                DLog.d("TaskPresenterImpl templatePath:" + loadUrl);
            }

            taskWeb.loadUrl(loadUrl);
        }
    }

    /**
     * 如果用户触发了 task,真正的执行 task 内容
     *
     * @param activity  activity
     * @param taskActuator   执行器
     * @param pushToServer 传给执行器的标记
     */
    public void executeTask(Activity activity, TaskActuator taskActuator, boolean pushToServer){
        // A null actuator is only logged in debug builds; nothing runs and no error reaches the
        // caller.
        if (null != taskActuator) {
            taskActuator.executeTask(activity, pushToServer);
        } else {
            if (DLog.isDebug()) {
                DLog.d("Task_PeiQiPig taskActuator is null");
            }
        }
    }

}
