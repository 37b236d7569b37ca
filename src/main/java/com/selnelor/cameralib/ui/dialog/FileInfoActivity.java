/*
 * Shows a file's name, size, modification time and storage path, each taken from a string extra,
 * in a title-less dialog whose button is wired to FinishClickListener.
 */
package com.selnelor.cameralib.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.chewei.hicam.R;

import app.dialog2.FinishClickListener;

public class FileInfoActivity extends Activity {
    public Button closeButton;

    @Override
    public final void onCreate(Bundle bundle) {
        // Must come before setContentView for the no-title feature to apply.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(bundle);
        setContentView(R.layout.dialog_file_info);
        Intent intent = getIntent();
        closeButton = (Button)this.findViewById(R.id.btnDialogCancel);
        TextView fileName = (TextView)this.findViewById(R.id.ibfilename);
        // A missing extra yields null, which TextView displays as empty text.
        fileName.setText(intent.getStringExtra("Filename"));

        TextView fileSize = (TextView)this.findViewById(R.id.ibfilesize);
        fileSize.setText(intent.getStringExtra("FileSize"));

        TextView modifyTime = (TextView)this.findViewById(R.id.ibmodifyTime);
        modifyTime.setText(intent.getStringExtra("ModifyTime"));

        TextView storagePath = (TextView)this.findViewById(R.id.ibstoragepath);
        storagePath.setText(intent.getStringExtra("StoragePath"));

        closeButton.setOnClickListener(new FinishClickListener(this));
    }
}
