/*
 * Shows a yes/no dialog whose title, message and OK label depend on the "action" extra, and
 * returns the choice as an activity result. On OK the action becomes a "dlgType" code: 3 for an
 * empty action or "delete", 8 for "copy" and 10 for "save". "oprateType" is set to true and the
 * activity finishes with RESULT_OK. Cancel finishes without setting any result, so the caller
 * receives RESULT_CANCELED.
 */
package com.selnelor.cameralib.ui.dialog;

import text.StringBuilderUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.m_2;

import com.chewei.hicam.R;

import logging.Logger2;

public class ConfirmForActivity extends Activity {
    public static final int DELETE_TYPE = 0;

    public Button cancelButton;
    public Button okButton;
    public TextView titleView;
    public TextView messageView;

    /**
     * Null until onCreate reads the extra; both the label setup and the OK handler treat null and
     * empty the same way.
     */
    public String action = null;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_confirm);
        Intent intent = getIntent();
        action = intent.getStringExtra("action");
        cancelButton = (Button)this.findViewById(R.id.btnDialogCancel);
        okButton = (Button)this.findViewById(R.id.btnDialogOK);
        titleView = (TextView)this.findViewById(R.id.tvDialogTitle);
        messageView = (TextView)this.findViewById(R.id.tvDialogMessage);

        // Only "copy" and "save" get new texts; "delete", any other value or no action keep the
        // texts defined in the dialog_confirm layout.
        if (!TextUtils.isEmpty(action)) {
            switch (action){
                case "copy":
                    titleView.setText(getString(R.string.copy_to_sd_tip));
                    messageView.setText(getString(R.string.copy_file_msg1));
                    okButton.setText(getString(R.string.action_copy));
                    break;
                case "save":
                    titleView.setText(getString(R.string.save_to_sd_tip));
                    messageView.setText(getString(R.string.save_file_msg1));
                    okButton.setText(getString(R.string.action_save));
                    break;
                default:
                    break;
            }
        }
        // No setResult call here, so the caller sees RESULT_CANCELED with no data.
        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View v) {
                finish();
            }
        });
        okButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View v) {
                Logger2.log("TAG", "点击删除对话框 OK");
                Intent intent = new Intent();
                m_2.g(StringBuilderUtil.create("删除 文件操作 "), action, "ConfirmForActivity");
                // A missing action returns the same code as "delete", so a caller that omits the
                // extra gets a delete confirmation.
                if (TextUtils.isEmpty(action)) {
                    Logger2.log("ConfirmForActivity", "删除 文件操作 1");
                    intent.putExtra("dlgType", 3);
                } else {
                    Logger2.log("ConfirmForActivity", StringBuilderUtil.create("删除 文件操作 2 (").append(action).append(")").toString());
                    switch (action){
                        case "delete":
                            Logger2.log("ConfirmForActivity", "删除 文件操作 2.5 ");
                            intent.putExtra("dlgType", 3);
                            break;
                        case "copy":
                            intent.putExtra("dlgType", 8);
                            break;
                        case "save":
                            intent.putExtra("dlgType", 10);
                            break;
                        // An unknown action still returns RESULT_OK but with no dlgType; the log
                        // below then prints the fallback 99.
                        default:
                            break;
                    }
                    Logger2.log("ConfirmForActivity", "删除 文件操作 3");
                }
                Logger2.log("ConfirmForActivity", "删除 文件操作 4");
                Logger2.log("TAG", "删除 dlgType "+intent.getIntExtra("dlgType", 99));
                intent.putExtra("oprateType", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
