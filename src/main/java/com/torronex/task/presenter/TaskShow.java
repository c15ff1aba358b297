package com.torronex.task.presenter;

import android.app.Activity;
import android.view.View;

import com.torronex.task.TaskViewListener;
import com.torronex.task.bean.TaskBean;

/**
 * 展示 task 广告的接口
 */
public interface TaskShow {

    /**
     * 完成一个 task
     *
     * @param completeTask 已完成的 task
     */
    void completeTask(TaskBean completeTask);

    /**
     * 给用户发放奖励
     *
     * @param activity activity
     */
    void rewardsUser(Activity activity);

    /***
     * 显示插屏广告的弹窗
     */
    void showPopWindow(Activity activity, String type, String enterType, String locationType, TaskBean continuousBean);


    /**
     * 显示 task 列表
     */
    void showTaskList(Activity activity, String listType, String enterType);

    /***
     * 显示横幅广告
     */
    View showBanner(Activity mActivity, int bannerHeight, TaskViewListener listener);

    /***
     * 显示插屏广告
     */
    void showInterstitial(Activity mActivity, String interstitialPage, TaskViewListener listener);

    /***
     * 显示原生广告
     */
    View showNative(Activity mActivity, TaskViewListener listener);
}
