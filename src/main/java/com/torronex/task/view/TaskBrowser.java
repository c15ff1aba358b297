/*
 * Activity that shows in a full-screen WebView the string passed in the "webUrlKey" extra.
 * TaskBrowserImpl builds the container, then the action bar, then the WebView, and each step takes
 * the result of the one before it.
 */
package com.torronex.task.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.torronex.task.presenter.TaskBrowserImpl;
import com.torronex.task.util.TaskTools;

public class TaskBrowser extends Activity {
  private WebView webView;
  private ActionBar actionBar;
  private RelativeLayout containerView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // May be null if the extra is absent; it is passed on to showContentView as it is.
    String data = intent.getStringExtra("webUrlKey");
    TaskTools.setWindowFullScreen(this);
    containerView  = TaskBrowserImpl.getInstance().initContentView(this,containerView);
    actionBar = TaskBrowserImpl.getInstance().showActionBar(this, containerView,actionBar);
    webView = TaskBrowserImpl.getInstance().initWebView(this, webView,actionBar);
    TaskBrowserImpl.getInstance().showContentView(this, containerView, webView, data);
  }

  /**
   * Returns null before onCreate and after onDestroy.
   */
  public WebView getWebView() {
    return webView;
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Removing all views detaches the WebView, which is cleared before the references are dropped.
    if (containerView != null){
      containerView.removeAllViews();
      TaskTools.clearWebView(webView);
      webView = null;
      containerView = null;
      actionBar = null;
    }
  }
}
