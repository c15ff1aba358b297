/*
 * Starts image and template downloads for the task module and keeps one shared, lazily created
 * image loader. downloadImg prefixes a fixed resource host to any URL that lacks an http or https
 * scheme and asks ImgLoader to cache the image. downloadTemplate does nothing while
 * TaskTemplateImpl reports a download in progress. Otherwise it runs the template download through
 * TaskPresenterImpl.submitTask when called on the main thread, or directly on the calling thread.
 */
package com.torronex.task.model;

import android.text.TextUtils;

import com.torronex.task.presenter.TaskPresenterImpl;
import com.torronex.task.util.TaskTools;
import com.torronex.utils.ImgLoader;

public class TaskDownloadImpl {

    private static ImgLoader imgLoader;

    private static final TaskDownloadImpl instance = new TaskDownloadImpl();

    private TaskDownloadImpl() {}

    public static TaskDownloadImpl getInstance() {
        return instance;
    }

    public void downloadImg(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String resUrl = url;
        // The scheme test is a contains check, so a scheme found anywhere in the string marks the
        // URL as absolute.
        if (!resUrl.contains("http://") && !resUrl.contains("https://")) {
            resUrl = "http://cdn.example/res/1/" + url;
        }
        if (imgLoader == null) {
            imgLoader = new ImgLoader();
        }
        imgLoader.cacheImg(resUrl);
    }

    /**
     *  开启线程下载模板
     */
    public void downloadTemplate() {
        //检测是否已经在加载模板
        if (TaskTemplateImpl.getInstance().isDowningTemplate()) {
            return;
        }
        if (TaskTools.isMainThread()) {
            TaskPresenterImpl.submitTask(new Runnable() {
                @Override
                public void run() {
                    TaskTemplateImpl.getInstance().startDownTemplate();
                }
            });
        } else {
            TaskTemplateImpl.getInstance().startDownTemplate();
        }
    }

    public ImgLoader getImgLoader() {
        if (imgLoader == null) {
            imgLoader = new ImgLoader();
        }
        return imgLoader;
    }
}
