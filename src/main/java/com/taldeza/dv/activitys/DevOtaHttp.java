/*
 * Shows a firmware upgrade screen. On creation it stops the helper's current activity on a
 * background thread and broadcasts an init intent whose port, type and, for one protocol, IP
 * depend on the protocol name. Pressing the upload button, when the Wi-Fi SSID passes
 * StringUtils.isFilteredDevice, starts a thread that posts otafirmware.bin from external storage
 * to a fixed HTTP address with HttpUtil.uploadFile and logs the result and elapsed time.
 */
package com.taldeza.dv.activitys;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.StorageUtils;
import com.selnelor.cameralib.utils.StringUtils;

import app.support.AppHelper;

import app.activity.BaseActivity;

import device.http.HttpUtil;

import java.io.File;
import java.io.IOException;

import logging.Logger2;

public class DevOtaHttp extends BaseActivity {
    public WifiManager wifiManager;
    public String logTag = "DevOtaHttp";
    /**
     * Set by the upload thread just before uploading and read after the upload to log elapsed
     * milliseconds; -1 means no upload has started.
     */
    public long uploadStartTime = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_upgrade_http);
        this.wifiManager = (WifiManager) getApplicationContext().getSystemService("wifi");
        // The stop request runs on its own thread, so it has no set order relative to the
        // broadcast sent below.
        new Thread(new StopCommunicationTask()).start();
        Intent intent = new Intent("action.communication.init");
        String client = StorageUtils.helper.getProtocol().getProtocolName();
        int port = -1;
        int type = -1;
        // 65535 matches no case in the second switch, so an unknown protocol name leaves type at
        // -1.
        char c = 65535;
        // Switching on the hash narrows the candidates, and equals confirms the name, since
        // different strings can share a hash.
        switch (client.hashCode()) {
            case -2133382380:
                if (client.equals("HimDvr")) {
                    c = 0;
                    break;
                }
                break;
            case -1247776797:
                if (client.equals("eeasytechDvr")) {
                    c = 1;
                    break;
                }
                break;
            case 69690687:
                if (client.equals("HiDvr")) {
                    c = 2;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                type = 2;
                port = 49142;
                break;
            case 1:
                type = 3;
                port = 5000;
                intent.putExtra("extra_communication_ip", "192.168.169.1");
                break;
            case 2:
                type = 1;
                port = 9002;
                break;
        }
        // The broadcast is only sent when a known protocol has set the type.
        if (type != -1) {
            AppHelper.logSocket(this.logTag, "发送广播 ACTION_COMMUNICATION_INIT 初始化");
            intent.putExtra("extra_communication_port", port);
            intent.putExtra("extra_communication_type", type);
            sendBroadcast(intent);
        }
        ((Button) findViewById(R.id.upload)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Ignores the tap unless the current SSID passes the device filter.
                if (!StringUtils.isFilteredDevice(DevOtaHttp.this.wifiManager.getConnectionInfo().getSSID())) {
                    return;
                }
                new Thread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        String url = "http://192.168.169.1/upload/mnt/sdcard/";
                        Logger2.info(DevOtaHttp.this.logTag, "开始上传 ");
                        DevOtaHttp.this.uploadStartTime = System.currentTimeMillis();
                        String filePath = Environment.getExternalStorageDirectory() + "/otafirmware.bin";
                        Logger2.info(DevOtaHttp.this.logTag, filePath);
                        File file = new File(filePath);
                        // A missing firmware file ends the thread after logging, with no request
                        // made.
                        if (!file.exists()) {
                            Logger2.error(DevOtaHttp.this.logTag, "文件不存在 " + filePath);
                            return;
                        }
                        try {
                            String str = HttpUtil.uploadFile(url, file);
                            Logger2.info(DevOtaHttp.this.logTag, "上传成功 " + str + " 用时:" + (System.currentTimeMillis() - DevOtaHttp.this.uploadStartTime));
                        } catch (IOException e) {
                            Logger2.error(DevOtaHttp.this.logTag, "上传失败 " + e);
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
    }
}
