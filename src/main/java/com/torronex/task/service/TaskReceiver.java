/*
 * Forwards each received intent to the shared ReceiverHandler, but only while TaskTools reports
 * the task system switched on; otherwise the broadcast is dropped.
 */
package com.torronex.task.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torronex.task.util.TaskTools;

/**
 * task 安装 BroadcastReceiver
 */

public class TaskReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 保证 task 功能接口调用的地方都是开关允许的地方
        if (TaskTools.isOpenTaskSystem()) {
            ReceiverHandler.getInstance().onReceive(intent);
        }
    }

}
