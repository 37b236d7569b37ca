/*
 * Asks the user how to handle files whose names already exist, showing the count from the
 * "SameFileCount" extra. The choice comes back as a RESULT_OK result with dlgType 5 and "Option":
 * 1 for the overwrite row, 2 for the rename row and 3 for Undo. The two rows act as a radio pair,
 * and option survives recreation through the saved-state bundle.
 */
package com.selnelor.cameralib.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chewei.hicam.R;

public class DownloadExceptionActivity extends Activity {
    public TextView contentView;
    public LinearLayout overwriteLayout;
    public LinearLayout renameLayout;
    public RadioButton overwriteRadio;
    public RadioButton renameRadio;
    public TextView confirmButton;
    public TextView undoButton;
    /**
     * Starts at 1, so confirming without tapping a row returns 1.
     */
    public int option = 1;

    @Override
    public final void onCreate(Bundle bundle) {
        // Window features must be requested before setContentView, so this runs first.
        requestWindowFeature(1);

        super.onCreate(bundle);
        setContentView(R.layout.downloadfile_exception);
        contentView = (TextView)this.findViewById(R.id.ibContent);
        renameLayout = (LinearLayout)this.findViewById(R.id.ibrename);
        overwriteLayout = (LinearLayout)this.findViewById(R.id.ibover_load);
        renameRadio = (RadioButton)this.findViewById(R.id.rbrename);
        overwriteRadio = (RadioButton)this.findViewById(R.id.rboverload);
        undoButton = (TextView)this.findViewById(R.id.ibUndo);
        confirmButton = (TextView)this.findViewById(R.id.ibConfirm);
        Intent intent = getIntent();
        // 0 when the extra is absent.
        int sameFileCount = intent.getIntExtra("SameFileCount", 0);
        contentView.setText(String.format(getString(R.string.exception_content), sameFileCount));
        renameLayout.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                overwriteRadio.setChecked(false);
                renameRadio.setChecked(true);
                // Only the unselected row stays clickable, so tapping the chosen row again does
                // nothing.
                overwriteLayout.setClickable(true);
                renameLayout.setClickable(false);
                option = 2;
            }
        });

        overwriteLayout.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                overwriteRadio.setChecked(true);
                renameRadio.setChecked(false);
                overwriteLayout.setClickable(false);
                renameLayout.setClickable(true);
                option = 1;
            }
        });

        undoButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // Undo discards the row selection and always returns 3.
                option = 3;
                setResultOption(DownloadExceptionActivity.this);
                DownloadExceptionActivity.this.finish();
            }
        });
        confirmButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                setResultOption(DownloadExceptionActivity.this);
                DownloadExceptionActivity.this.finish();
            }
        });
    }

    /**
     * Both Confirm and Undo end with RESULT_OK, so the caller tells them apart by "Option".
     */
    public static void setResultOption(DownloadExceptionActivity downloadExceptionActivity) {
        Intent intent = new Intent();
        intent.putExtra("dlgType", 5);
        intent.putExtra("Option", downloadExceptionActivity.option);
        downloadExceptionActivity.setResult(RESULT_OK, intent);
    }

    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        // Runs after onCreate, so the saved value replaces the initial 1; the key is always
        // written by onSaveInstanceState below.
        this.option = bundle.getInt("mOption");
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        bundle.putInt("mOption", option);
        super.onSaveInstanceState(bundle);
    }
}
