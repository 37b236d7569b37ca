package com.taldeza.dv.activitys.debug;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.b_2;
import androidx.fragment.app.c0_2;
import androidx.fragment.app.k0_2;

import app.settings2.DebugSettingsFragment;
import app.activity.BaseActivity;

import com.chewei.hicam.R;
import com.taldeza.dv.activitys.devmanager.DeviceScanActivity;
import com.selnelor.cameralib.utils.PreferenceStore;

import session.SessionManager;

/**
 * Hosts DebugSettingsFragment in R.id.settings and passes on the "type" extra, which is null when
 * the extra is absent.
 */
public class DbgPreferActivity extends BaseActivity { //设置界面
    public static final int DEFAULT_CODE = 0;
    public String settingsType = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_layout);

        settingsType = this.getIntent().getStringExtra("type");
        c0_2 fm = getFragmentManagerCompat();
        k0_2 fragmentTransaction = new b_2(fm);

        DebugSettingsFragment fragment = new DebugSettingsFragment(settingsType);
        fragmentTransaction.e(R.id.settings, fragment);
        fragmentTransaction.c();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In test mode, Back resets the session and opens device scanning; otherwise it finishes
        // with result 0. super.onKeyDown still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (PreferenceStore.isTestModel(getApplicationContext())) {
                SessionManager.getInstance().reset();
                startActivity(new Intent(this, DeviceScanActivity.class));
                finish();
            } else {
                setResult(0);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
