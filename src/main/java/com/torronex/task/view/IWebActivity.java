package com.torronex.task.view;

import com.torronex.task.bean.TaskBean;
import com.torronex.task.bean.TaskBranchBean;

/**
 * Contract for the task web screen: build its layout first, then show either the task list or a
 * detail page.
 */
interface IWebActivity {

  /**
   * 初始化内容布局
   */
  void initContentView();

  /**
   * 显示任务列表
   */
  void showTaskList();

  /**
   * 显示任务详情
   *
   * @param task       任务
   * @param taskBranch 任务分支
   */
  void showDetailPage(final TaskBean task, final TaskBranchBean taskBranch);

}
