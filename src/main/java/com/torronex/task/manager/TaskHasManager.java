/*
 * Decides when task offers may start appearing and prepares task content before it is shown.
 * outDelayTime measures time since a recorded start against a delay from the stored control
 * settings, then checks app use time against an offer delay. Once both pass it latches a flag, so
 * later calls return true without recomputing. The photo checks downgrade an image style with no
 * URL to default or queue an uncached image for download, and matchLocationType filters a task by
 * its location-type list.
 */
package com.torronex.task.manager;

import android.content.Context;
import android.text.TextUtils;

import com.torronex.data.DataAgent;
import com.torronex.task.bean.TaskBean;
import com.torronex.task.bean.TaskContentBean;
import com.torronex.task.bean.TaskControlBean;
import com.torronex.task.model.TaskDataImpl;
import com.torronex.task.model.TaskDownloadImpl;
import com.torronex.task.presenter.TaskPresenterImpl;
import com.torronex.task.util.TaskTools;
import com.torronex.utils.DLog;

import java.util.ArrayList;

// task判断
public class TaskHasManager {
    private TaskHasManager() {
    }
    /**
     * Created eagerly at class load, so every caller shares one start time and one latch.
     */
    private static final TaskHasManager instance = new TaskHasManager();
    public static TaskHasManager getInstance() {
        return instance;
    }

    /**
     * Milliseconds from System.currentTimeMillis; zero or less means not yet recorded, and
     * outDelayTime then records the time of that call.
     */
    private long startAppTime = 0;

    /**
     *  应用重启动应该清空
     * @return 应用启动时间
     */
    public long getStartAppTime() {
        return startAppTime;
    }

    public void setStartAppTime(long startAppTime) {
        this.startAppTime = startAppTime;
    }

    /**
     * Once true, outDelayTime returns true at once; only setOutDelay can clear it.
     */
    private boolean outDelay = false;

    private boolean isOutDelay() {
        return outDelay;
    }

    public void setOutDelay(boolean outDelay) {
        this.outDelay = outDelay;
    }

    // 超过延迟时间

    /**
     *   计算公式
      */
    public boolean outDelayTime() {

        if (isOutDelay()) {
            return true;
        }

        long now = System.currentTimeMillis();

        long startAppTime = getStartAppTime();

        // The first call only records the start and reports not ready, so the delay counts from
        // that call unless a start was set earlier.
        if (startAppTime <= 0) {

            setStartAppTime(now);

            return false;
        }

        TaskControlBean controlBean = TaskDataImpl.getInstance().queryTaskControlMsg();

        // Missing control settings count as passed, but this path does not latch, so the settings
        // are queried again next call.
        if (controlBean == null) return true;

        long taskDelayTime = controlBean.getTaskDelayTime();

        // Whole seconds since the start: start 1,000,000 ms and now 1,045,500 ms gives 45, which
        // against a task delay of 60 returns false.
        long intervalTime = (now - startAppTime) / 1000;

        if (DLog.isDebug()) DLog.d("delayTime:" + taskDelayTime + " intervalTime:" + intervalTime);

        // A negative interval means the clock reads earlier than the recorded start, so counting
        // restarts from now.
        if (intervalTime < 0) {
            setStartAppTime(now);// 重置加载时间
            return false;
        }

        if (intervalTime < taskDelayTime) {

            return false;
        }

        boolean active = isOfferShowTime(controlBean);

        // Only a true result latches, so a false one is rechecked on every call.
        if (active) setOutDelay(true);

        return active;
    }

    /**
     *  计算公式
     *  返回offer 广告展示时间
     * @return true 展示 ， false 不展示
      */
    private boolean isOfferShowTime(TaskControlBean controlBean){

        // App use time 120 against an offer delay of 100 gives 20, at least zero, so true; equal
        // values also pass.
        long offerShowDelayTime = controlBean.getTaskOfferShowDelay();

        long appUseTime = DataAgent.getAppUseTime();

        if (DLog.isDebug()) DLog.d("task offerShowDelayTime:" + offerShowDelayTime + " appTime:" + appUseTime);

        return (appUseTime - offerShowDelayTime) >=0;

    }

    // task 插屏图片是否存在
    public void interPhotoExist(Context context, TaskBean taskBean) {
        // Acts only on tasks whose interstitial style is "photo". The image is chosen by the
        // current orientation. An empty URL drops the style to "default"; otherwise an image that
        // is not cached is queued for download.
        if (taskBean == null) return;
        TaskContentBean content = taskBean.getTaskContent();
        if (content ==null) return;
        if (!"photo".equals(content.getSdkInterStyle())) {
            return;
        }
        String imgUrl ;

        if (TaskTools.isPortrait(context)) {
            imgUrl =content.getSdkIntersPortraitImg();
        } else {
            imgUrl =content.getSdkIntersLandscapeImg();
        }

        // The style change is made on the task's own content object, so code reading the style
        // later sees default.
        if (TextUtils.isEmpty(imgUrl)) {
            content.setSdkInterStyle("default");
            return;
        }

        if (!TaskDownloadImpl.getInstance().getImgLoader().exists(imgUrl)) {
            TaskDownloadImpl.getInstance().downloadImg(imgUrl);
        }
    }

    // task native 图片是否存在
    public void nativePhotoExist(TaskBean taskBean) {
        // Same rules as the interstitial check, but with one promote image and no orientation
        // choice.
        if (taskBean == null) return;
        TaskContentBean content = taskBean.getTaskContent();
        if (content == null) return;
        if (!"photo".equals(content.getSdkNativeStyle())) {
            return;
        }
        String imgUrl = content.getSdkNativePromoteImg();
        if (TextUtils.isEmpty(imgUrl)) {
            content.setSdkNativeStyle("default");
            return;
        }

        if (!TaskDownloadImpl.getInstance().getImgLoader().exists(imgUrl)) {
            TaskDownloadImpl.getInstance().downloadImg(imgUrl);
        }
    }

    // 初始化task 用户画像
    public void initTaskPersona() {
        // On the main thread the setup goes through the presenter's submitTask; on any other
        // thread it runs inline.
        if (TaskTools.isMainThread()) {
            TaskPresenterImpl.submitTask(new Runnable() {
                @Override
                public void run() {
                    TaskPersonaManager.getInstance().initPersonaBean();
                }
            });
        } else {
            TaskPersonaManager.getInstance().initPersonaBean();
        }
    }


    /**
     * 匹配地理位置
     * patchAll: 任务列表需要匹配所有的位置信息
     * @return
     */
    public boolean matchLocationType(TaskBean taskBean, String locationType, boolean patchAll) {
        // Checked in order: a null or empty list matches; a none entry rejects; outside a task
        // list a list holding only list rejects; a task list then accepts; otherwise locationType
        // must be present, so [list, sdk_inter] matches sdk_inter.
        ArrayList<String> locationTypes = taskBean.getLocationTypeList();
        if (locationTypes != null && locationTypes.size() > 0) {
            if (locationTypes.contains("none")) {
                return false;
            }
            if (!patchAll) {
                if (locationTypes.size() == 1 && locationTypes.contains("list")) {
                    return false;
                }
            }
            if (patchAll) {
                return true;
            }
            return locationTypes.contains(locationType);
        }
        return true;
    }

}
