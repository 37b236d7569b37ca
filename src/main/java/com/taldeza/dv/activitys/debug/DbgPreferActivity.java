/*
 * Hosts the debug settings screen. onCreate reads the type extra and places a
 * DebugSettingsFragment built with it into the settings container. In test mode the Back key
 * disconnects from the camera and opens device scanning; otherwise it finishes with result 0.
 */
package com.taldeza.dv.activitys.debug;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.settings2.DebugSettingsFragment;

import com.chewei.hicam.R;
import com.taldeza.dv.activitys.devmanager.DeviceScanActivity;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;

public class DbgPreferActivity extends FragmentActivity { //设置界面
    public static final int DEFAULT_CODE = 0;
    /**
     * Null when the launching intent has no type extra; it is passed as is to the fragment
     * constructor.
     */
    public String settingsType = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_layout);

        settingsType = this.getIntent().getStringExtra("type");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        DebugSettingsFragment fragment = new DebugSettingsFragment(settingsType);
        fragmentTransaction.replace(R.id.settings, fragment);
        // commit schedules the replace rather than running it at once; it is applied when the
        // fragment manager next executes pending transactions.
        fragmentTransaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In test mode, Back disconnects from the camera and opens device scanning; otherwise it finishes
        // with result 0. super.onKeyDown still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (PreferenceStore.isTestModel(getApplicationContext())) {
                StorageUtils.helper.getProtocol().disconnect();
                startActivity(new Intent(this, DeviceScanActivity.class));
                finish();
            } else {
                // Result code 0 equals Activity.RESULT_CANCELED.
                setResult(0);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
