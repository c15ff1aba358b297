/*
 * Shows a rewards message dialog. The congratulation and button texts come from
 * TaskLanguageManager, and the message line is the localized earn-rewards prefix followed by the
 * text passed to the constructor. The button and the close image both dismiss it, while touches
 * outside do not.
 */
package com.torronex.task.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torronex.R;
import com.torronex.task.manager.TaskLanguageManager;

class TaskRewardsMsgDialog extends Dialog implements View.OnClickListener{
    private TextView tvRewardsMsg;
    private String mMsg;
    public TaskRewardsMsgDialog(Context context, int theme, String msg) {
        super(context, theme);
        this.mMsg=msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.torronex_rewardsmsg_dialog);
        setCanceledOnTouchOutside(false);

        // initView must run first, because doLogin reads tvRewardsMsg, which initView assigns.
        initView();
        doLogin();
    }

    private void initView(){
        TextView tvButton=(TextView)findViewById(R.id.torronex_tvButton);
        TextView tvCongratulations=(TextView) findViewById(R.id.torronex_tv_congratulations);
        ImageView ivClose= (ImageView) findViewById(R.id.torronex_ivClose);
        tvRewardsMsg=(TextView) findViewById(R.id.torronex_tv_rewards_msg);

        if(tvCongratulations !=null){
            tvCongratulations.setText(TaskLanguageManager.getInstance().matchCongratulationLang());
        }
        if (tvButton !=null){
            tvButton.setText(TaskLanguageManager.getInstance().matchGotItLang());
            tvButton.setOnClickListener(this);
        }
       // Unlike the other views, this one is not null-checked, so the layout must contain
       // torronex_ivClose.
       ivClose.setOnClickListener(this);
    }

    private void doLogin(){
        if (tvRewardsMsg !=null){
            // The text from TaskShowMsg starts with a space; for example, 3 rewards named N give "
            // 3 N", which is appended directly to the prefix.
            String msg=TaskLanguageManager.getInstance().matchEarnRewardsLang()+mMsg;
            tvRewardsMsg.setText(msg);
        }
    }

    @Override
    public void onClick(View v) {

        if (v!=null){
            // Both the button and the close image lead to the same dismissal and the same release
            // of the message view.
            if (v.getId()==R.id.torronex_tvButton){
                dismiss();
                if (tvRewardsMsg !=null){
                    tvRewardsMsg =null;
                }
            }else if(v.getId()==R.id.torronex_ivClose){
                dismiss();
                if (tvRewardsMsg !=null){
                    tvRewardsMsg =null;
                }
            }
        }
    }
}
