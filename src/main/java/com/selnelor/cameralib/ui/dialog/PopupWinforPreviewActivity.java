/*
 * Shows a file-action menu for one previewed file and hands the chosen action back to the caller
 * as an activity result. onCreate reads the file path and the visibility flags from intent extras
 * and hides the actions that were not requested. It wires each button to setOperation with its own
 * operation code and then finishes. The save action first checks storage permissions and returns
 * without a result when they are missing. onResume runs after onCreate and hides the push action
 * again, whatever the intent asked for.
 */
package com.selnelor.cameralib.ui.dialog;

import text.StringBuilderUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.col._3sl.ToastHelper;
import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.StorageUtils;

import permission.PermissionChecker;

import logging.Logger2;

public class PopupWinforPreviewActivity extends Activity {
    public LinearLayout deleteButton;
    public LinearLayout downloadButton;
    public LinearLayout editButton;
    public LinearLayout copyButton;
    public LinearLayout pushButton;
    public LinearLayout saveButton;
    public LinearLayout infoButton;
    public LinearLayout shareButton;
    /**
     * Both permissions are needed for save. The same array is used for checking and for
     * requesting.
     */
    public String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    public Button cancelButton;
    /**
     * Full path of the file; only the part after the last "/" is shown as the title.
     */
    public String oriFileName = null;
    public boolean downloadVisible = false;
    public boolean shareVisible = false;
    public boolean pushVisible = false;
    public boolean editVisible = false;
    public boolean copyVisible = false;
    public boolean saveVisible = false;
    public String logTag = "PopupWinforPreviewActivity";

    @Override // android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_file_action);
        Intent intent = getIntent();
        this.oriFileName = intent.getStringExtra("OriFileName");
        this.downloadVisible = intent.getBooleanExtra("bDownloadVisiable", false);
        this.shareVisible = intent.getBooleanExtra("bShareVisiable", false);
        // Push defaults to visible when its extra is absent, while every other optional action
        // defaults to hidden.
        this.pushVisible = intent.getBooleanExtra("bPushVisiable", true);
        this.editVisible = intent.getBooleanExtra("bEditVisiable", false);
        this.copyVisible = intent.getBooleanExtra("bCopyVisiable", false);
        this.saveVisible = intent.getBooleanExtra("bSaveVisiable", false);

        this.editButton = (LinearLayout) findViewById(R.id.ibedit);
        this.downloadButton = (LinearLayout) findViewById(R.id.ibdownload);
        this.shareButton = (LinearLayout) findViewById(R.id.ibshare);
        this.deleteButton = (LinearLayout) findViewById(R.id.ibdelete);
        this.copyButton = (LinearLayout) findViewById(R.id.ibCopy);
        this.saveButton = (LinearLayout) findViewById(R.id.ibSave);
        this.infoButton = (LinearLayout) findViewById(R.id.ibfileInfo);
        this.pushButton = (LinearLayout) findViewById(R.id.ibPush);

        this.cancelButton = (Button) findViewById(R.id.btnDialogCancel);

        ((TextView) findViewById(R.id.tvDialogTitle)).setText(this.oriFileName.substring(this.oriFileName.lastIndexOf("/") + 1));
        // Hidden buttons keep their listeners, but a GONE view cannot be tapped, so those actions
        // cannot be chosen.
        if (!this.pushVisible) {
            this.pushButton.setVisibility(View.GONE);
        }
        if (!this.downloadVisible) {
            this.downloadButton.setVisibility(View.GONE);
        }
        if (!this.shareVisible) {
            this.shareButton.setVisibility(View.GONE);
        }
        if (!this.editVisible) {
            this.editButton.setVisibility(View.GONE);
        }
        if (!this.copyVisible) {
            this.copyButton.setVisibility(View.GONE);
        }
        if (!this.saveVisible) {
            this.saveButton.setVisibility(View.GONE);
        }

        // Every action sets the result and then finishes. The codes are 6 edit, 3 download, 2
        // share, 1 delete, 7 copy, 8 save, 4 info, 5 push and 0 cancel.
        this.editButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v2) {
                PopupWinforPreviewActivity.setOperation(PopupWinforPreviewActivity.this, 6);
                PopupWinforPreviewActivity.this.finish();
            }
        });
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                PopupWinforPreviewActivity.setOperation(PopupWinforPreviewActivity.this, 3);
                PopupWinforPreviewActivity.this.finish();
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                PopupWinforPreviewActivity.setOperation(PopupWinforPreviewActivity.this, 2);
                PopupWinforPreviewActivity.this.finish();
            }
        });
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v2) {
                PopupWinforPreviewActivity.setOperation(PopupWinforPreviewActivity.this, 1);
                PopupWinforPreviewActivity.this.finish();
            }
        });
        this.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v2) {
                PopupWinforPreviewActivity.setOperation(PopupWinforPreviewActivity.this, 7);
                PopupWinforPreviewActivity.this.finish();
            }
        });
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v2) {
                // When a permission is missing, the request is started and a toast is shown. The
                // click then returns without setting a result, so the dialog stays open.
                boolean hasPermission = PermissionChecker.hasPermissions(PopupWinforPreviewActivity.this, PopupWinforPreviewActivity.this.storagePermissions);
                if (!hasPermission) {
                    PermissionChecker.requestPermissions(PopupWinforPreviewActivity.this, PopupWinforPreviewActivity.this.getString(R.string.missing_permissions), PopupWinforPreviewActivity.this.storagePermissions);
                } else {
                    boolean isHaveWritePerission = false;
                    // This loop only logs which entry is the write permission; it has no effect on
                    // the outcome.
                    for (String permission : PopupWinforPreviewActivity.this.storagePermissions) {
                        if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                            isHaveWritePerission = true;
                            Logger2.info(PopupWinforPreviewActivity.this.logTag, "isHaveWritePerission = " + isHaveWritePerission);
                        } else {
                            StringBuilderUtil.log("not WRITE_EXTERNAL_STORAGE ", permission, PopupWinforPreviewActivity.this.logTag);
                        }
                    }
                }
                // hasPermission was read before the request, so a grant from that request does not
                // count for this click; the user must tap save again.
                if (!hasPermission) {
                    ToastHelper.showShort(PopupWinforPreviewActivity.this.getApplicationContext(), PopupWinforPreviewActivity.this.getString(R.string.missing_permissions));
                    return;
                }
                PopupWinforPreviewActivity.setOperation(PopupWinforPreviewActivity.this, 8);
                PopupWinforPreviewActivity.this.finish();
            }
        });
        this.infoButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v2) {
                PopupWinforPreviewActivity.setOperation(PopupWinforPreviewActivity.this, 4);
                PopupWinforPreviewActivity.this.finish();
            }
        });
        this.pushButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v2) {
                PopupWinforPreviewActivity.setOperation(PopupWinforPreviewActivity.this, 5);
                PopupWinforPreviewActivity.this.finish();
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v2) {
                // Cancel also returns RESULT_OK, with code 0, so the caller must tell it apart by
                // the operation code.
                PopupWinforPreviewActivity.setOperation(PopupWinforPreviewActivity.this, 0);
                PopupWinforPreviewActivity.this.finish();
            }
        });
    }

    /**
     * Packs dlgType 1 and the operation code into the result intent with RESULT_OK (-1). The
     * caller reads the code from the "oprateType" extra.
     */
    public static void setOperation(PopupWinforPreviewActivity activity, int operation) {
        Intent intent = new Intent();
        intent.putExtra("dlgType", 1);
        intent.putExtra("oprateType", operation);
        activity.setResult(-1, intent);
    }

    @Override // android.app.Activity
    public final void onResume() {
        // Requires StorageUtils.helper to be set whenever the dialog resumes.
        String ip = StorageUtils.helper.ip;
        // the result of this check is not used; the push entry is always hidden
        ip.equals("192.168.0.1");
        this.pushButton.setVisibility(View.GONE);
        super.onResume();
    }
}
