package com.prirolix.mapoper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.chewei.hicam.R;

/**
 * The offline-map screen of the Google map: the Google map keeps no offline areas of its own, so
 * it tells where to download them.
 */
public class OfflineMapActivityGoogle extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tips = new TextView(this);
        tips.setText(R.string.offline_map_google_tips);
        setContentView(tips);
    }
}
