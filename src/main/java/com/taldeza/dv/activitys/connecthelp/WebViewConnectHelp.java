/*
 * Shows the connection help page in a zoomable WebView, choosing the Chinese or English bundled
 * HTML page by device language; the back area finishes the activity.
 */
package com.taldeza.dv.activitys.connecthelp;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.device.DeviceUtils;
import app.activity.BaseActivity;

import com.chewei.hicam.R;

public class WebViewConnectHelp extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ((TextView) findViewById(R.id.title_content)).setText(R.string.connect_help);
        ((RelativeLayout) findViewById(R.id.backLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        String lang = DeviceUtils.isChinese(this) ? "file:///android_asset/waylink_linkhelp_cn.html" : "file:///android_asset/waylink_linkhelp_en.html";
        webView.loadUrl(lang);
    }
}
