/*
 * Implemented by TaskPopWindow, whose showTask renders and shows the task.
 */
package com.torronex.task.view;

interface TaskView {

    void showTask();
}
