/*
 * Drives voice-feature activation on the connected camera. Every device call runs on a worker
 * thread, and those threads change the screen only by posting messages to UiHandler. UiHandler
 * appends tips, sets the button and state text, toggles the button, and acts on request codes.
 * checkActivation, started from onCreate, first makes sure the phone is on the stored device
 * Wi-Fi, then stores state 0 to 3 in activateState from the value d1.r0 returns for the device IP.
 * State 1 leads to fetchActivateUrl and then requestActivateId, which starts an
 * ActivationPollTask. setActivateId sends the ID to the device, and on success message 20008
 * reruns checkActivation.
 */
package com.taldeza.dv.activitys.debug;

import text.StringBuilderUtil;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.m_2;

import app.activate.ActivationFailureCallback;
import app.activate.ActivationPollTask;
import app.activate.FinishClickListener;
import app.activate.SpeechButtonClickListener;
import app.device.DeviceUtils;
import app.support.AppHelper;
import app.ui.lifecycle.LifecycleActivity;
import app.wifi2.WifiConnectManager;

import wifidialog.WifiPasswordDialog;

import com.amap.api.col._3sl.d1;
import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;

import dialog.ConfirmDialogFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import logging.Logger2;

public class ActivateSpeechActivity extends LifecycleActivity {

    /**
     * It is created in a field initializer, so it is bound to the Looper of the thread that
     * constructs the activity, which for Android activities is the main thread. Posting to it is
     * how worker threads reach the views.
     */
    public ActivateSpeechActivity.UiHandler uiHandler = new UiHandler();

    public Button activateButton;
    public TextView tipsView;
    public TextView activateStateView;
    public RelativeLayout progressLayout;
    public ConfirmDialogFragment loadingDialog;
    public WifiPasswordDialog wifiDialog;
    public WifiConnectManager wifiHelper = null;
    public String wifiSsid = null;
    public String logTag = "ActivateSpeechActivity";
    /**
     * 激活url
     */
    public String activateUrl = null;
    /**
     * 需要激活时的id
     */
    public String activateId = null;
    public static final int DEFAULT_CODE = 0;
    /**
     * -1 means not yet checked. checkActivation sets 0, 1, 2 or 3, and onResume and
     * onWifiConnected branch on these values.
     */
    public int activateState = -1;

    public boolean activated = false;
    // wifi 设置 true 切换成false
    public boolean waitingWifiSettings = false;


    public String statusMessage = null;
    public int retryCount = 10;

    /**
     * The dialog opens only when this activity is on top. Double quotes are stripped from the
     * stored SSID, so a quoted Cam becomes Cam. The dialog is given uiHandler so it can post
     * messages here, and it is kept in wifiDialog so onPause can dismiss it.
     */
    public static void showWifiDialog(ActivateSpeechActivity activity) {//弹出密码dialog
        if (DeviceUtils.isTopActivity(activity, activity.getClass().getName())) {
            String ssid = StorageUtils.helper.streamSetting.ssid.replace("\"", "");
            WifiPasswordDialog conformDialogFragment = new WifiPasswordDialog();
            Bundle bundle = new Bundle();
            bundle.putString("SSID", ssid);
            conformDialogFragment.setArguments(bundle);
            activity.wifiDialog = conformDialogFragment;
            activity.wifiDialog.handler = activity.uiHandler;
            activity.wifiDialog.show(activity.getFragmentManager(), null);
        }
    }

    public void checkActivation() {
        // When the phone is off the device Wi-Fi, this only starts connecting and returns.
        // onWifiConnected calls checkActivation again while activateState is still -1.
        if (!wifiHelper.isConnectedTo(wifiSsid)) {
            wifiHelper.connect(wifiSsid);
            AppHelper.logSpeech(logTag, StringBuilderUtil.c("正在连接 ").append(wifiSsid).append(" ...").toString());
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The value d1.r0 returns for the device IP is read on a worker thread. 0
                    // disables the button with a not-supported message. 1 moves on to fetching the
                    // activation URL. 2 marks the device activated. Any other value becomes state
                    // 3, with a request-error message and the button re-enabled.
                    switch (d1.r0(StorageUtils.helper.ip)) {
                        case 0:
                            statusMessage = getString(R.string.not_supper_speech);
                            activateState = 0;
                            setButtonText(ActivateSpeechActivity.this, statusMessage);
                            setButtonEnabled(false);
                            setStateText(statusMessage);
                            AppHelper.logSpeech(logTag, statusMessage);
                            break;
                        case 1:
                            statusMessage = getString(R.string.need_activate);
                            Logger2.info(logTag, statusMessage);
                            activateState = 1;
                            fetchActivateUrl();
                            AppHelper.logSpeech(logTag, statusMessage);
                            break;
                        case 2:
                            statusMessage = getString(R.string.activated);
                            activateState = 2;
                            Logger2.info(logTag, getString(R.string.activated));
                            setButtonEnabled(true);
                            // A non-null activateId selects the activate_success text instead of
                            // the activated text; either way the button reads back.
                            if (activateId == null) {
                                setStateText(getString(R.string.activated));
                                setButtonText(ActivateSpeechActivity.this, getString(R.string.back));
                                AppHelper.logSpeech(logTag, getString(R.string.activated));
                            } else {
                                setStateText(getString(R.string.activate_success));
                                setButtonText(ActivateSpeechActivity.this, getString(R.string.back));
                                AppHelper.logSpeech(logTag, getString(R.string.activate_success));
                            }
                            activated = true;
                            break;
                        default:
                            activateState = 3;
                            statusMessage = getString(R.string.get_activate_request_error);
                            Logger2.info(logTag, statusMessage);
                            setStateText(statusMessage);
                            setButtonEnabled(true);
                            AppHelper.logSpeech(logTag, statusMessage);
                            break;
                    }
                    appendTip(statusMessage);
                }
            }).start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_speech_activate);
        tipsView = findViewById(R.id.tips);
        activateStateView = findViewById(R.id.tvActivateState);
        activateButton = findViewById(R.id.btnActivate);
        progressLayout = findViewById(R.id.progressLayout);
        ((TextView) findViewById(R.id.title_content)).setText(R.string.speech_activate);
        ((RelativeLayout) findViewById(R.id.backLayout)).setOnClickListener(new FinishClickListener(this));
        activateButton.setOnClickListener(new SpeechButtonClickListener(this));
        wifiSsid = PreferenceStore.getLocalDevSsid(this);
        wifiHelper = new WifiConnectManager(getApplicationContext());
        wifiHelper.callback = new ActivationFailureCallback(this);
        // activateState is still -1 on a fresh instance, so this check always runs here.
        if (activateState != 1) {
            checkActivation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A set waitingWifiSettings flag is cleared here, and this resume's other checks are
        // skipped.
        if (waitingWifiSettings) {
            waitingWifiSettings = false;
        } else {
            // Returning in state 1 with a known URL: if the phone is off the device Wi-Fi, the
            // button is disabled and message 20007 is posted 3000 ms later to request the
            // activation ID.
            if (activateState == 1) {
                if (activateUrl == null) {
                    appendTip("activateUrl == null");
                    return;
                }
                if (wifiHelper.isConnectedTo(wifiSsid)) {
                    appendTip("是我们的wifi");
                } else {
                    setButtonEnabled(false);
                    uiHandler.sendEmptyMessageDelayed(20007, 3000L);
                }
            } else {
                appendTip(StringBuilderUtil.c("isNeedActivate != 1 ").append(activateState).toString());
            }
        }
    }

    /**
     * Resumes whichever step was waiting for Wi-Fi: the first status check while the state is -1,
     * the URL fetch in state 1 without a URL, or sending the ID in state 1 with an ID. The tests
     * run in that order, so a missing URL takes precedence over a pending ID.
     */
    public static void onWifiConnected(ActivateSpeechActivity activity) {
        Logger2.info(activity.logTag, "已经连上");
        activity.appendTip("已经连上");
        AppHelper.logSpeech(activity.logTag, "已经连上 ");
        if (activity.activateState == -1) {
            activity.checkActivation();
            AppHelper.logSpeech(activity.logTag, "准备激活。。");
        } else if (activity.activateState == 1 && activity.activateUrl == null) {
            activity.fetchActivateUrl();
            AppHelper.logSpeech(activity.logTag, "准备获取url");
        } else if (activity.activateState == 1 && activity.activateId != null) {
            activity.setActivateId();
            AppHelper.logSpeech(activity.logTag, "准备设置ID");
        }
    }

    public void fetchActivateUrl() {

        // As in checkActivation, an off-network call only starts the Wi-Fi connection.
        // onWifiConnected retries while the state is 1 and the URL is still null.
        if (!wifiHelper.isConnectedTo(wifiSsid)) {
            wifiHelper.connect(wifiSsid);
            AppHelper.logSpeech(logTag, StringBuilderUtil.c("Url 没有连接到记录仪，开始连接...").append(wifiSsid).toString());
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // activateUrl is written on the worker thread and then used by
                    // requestActivateId, which stops with a retry message if it is null.
                    activateUrl = StorageUtils.helper.getProtocol().getSpeechActivateUrl(StorageUtils.helper.ip);
                    m_2.g(StringBuilderUtil.c("url = "), activateUrl, logTag);
                    appendTip(StringBuilderUtil.c("获取到激活url ").append(activateUrl).toString());
                    requestActivateId(ActivateSpeechActivity.this, false);
                }
            }).start();
        }
    }

    /**
     * 该设备需要激活，开始设置激活码。
     */
    public void setActivateId() {
        AppHelper.logSpeech(logTag, "获取语音激活ID");
        // There are three outcomes. No ID shows the Wi-Fi password dialog on the UI thread. An ID
        // containing "error" is shown as the state text and then cleared, which lets a later 20007
        // message request a new one. A usable ID is sent to the device once the phone is on its
        // Wi-Fi.
        if (activateId == null) {
            AppHelper.logSpeech(logTag, getString(R.string.no_net_work_tips));
            appendTip(getString(R.string.no_net_work_tips));
            setButtonEnabled(true);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showWifiDialog(ActivateSpeechActivity.this);
                }
            });
        } else {
            if (activateId.contains("error")) {
                AppHelper.logSpeech(logTag, activateId);
                appendTip(activateId);
                setButtonEnabled(true);
                setStateText(activateId);
                activateId = null;
            } else {
                if (!wifiHelper.isConnectedTo(wifiSsid)) {
                    wifiHelper.connect(wifiSsid);
                    AppHelper.logSpeech(logTag, StringBuilderUtil.c("没有连接到记录仪，开始连接...").append(wifiSsid).toString());
                    appendTip("没有连接到记录仪，开始连接...");
                    setButtonEnabled(false);
                } else {
                    AppHelper.logSpeech(logTag, "设置ID...");
                    appendTip("设置ID...");
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(1000L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // Braces are removed, then the ID is URL-encoded. URLEncoder turns
                            // spaces into +, which are then changed to %20, while a literal + was
                            // already encoded as %2B and is left alone. For example, {ab c+d}
                            // becomes ab c+d, then ab+c%2Bd, then ab%20c%2Bd.
                            activateId = activateId.replace("{", "");
                            activateId = activateId.replace("}", "");
                            AppHelper.logSpeech(logTag, StringBuilderUtil.c("activateId ").append(activateId).toString());
                            String resultActivateId = null;

                            try {
                                resultActivateId = URLEncoder.encode(activateId, "UTF-8");
                                resultActivateId = resultActivateId.replaceAll("\\+", "%20");
                                appendTip("转码后的ID " + resultActivateId);
                                AppHelper.logSpeech(logTag, "转码后的ID " + resultActivateId);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            // A return of 0 counts as success and posts 20008, which reruns
                            // checkActivation to read the new state. Any other value leaves
                            // activated false and reports the failure. The button is re-enabled in
                            // both cases.
                            if (StorageUtils.helper.getProtocol().setSpeechActivateId(StorageUtils.helper.ip, resultActivateId) == 0) {
                                appendTip("设置ID成功");
                                AppHelper.logSpeech(logTag, "设置ID成功");
                                uiHandler.sendEmptyMessage(20008);
                            } else {
                                activated = false;
                                appendTip(StringBuilderUtil.c("激活失败! ").append(activateId).toString());
                                setStateText(StringBuilderUtil.c("激活失败! ").append(activateId).toString());
                                AppHelper.logSpeech(logTag, StringBuilderUtil.c("激活失败! ").append(activateId).toString());
                            }
                            setButtonEnabled(true);
                        }
                    }).start();
                }

            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Open dialogs are dismissed and their references cleared when pausing without finishing;
        // while finishing they are left as they are.
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (wifiDialog != null && !isFinishing()) {
            wifiDialog.dismiss();
            wifiDialog = null;
        }
    }


    /**
     * setStateText, setButtonEnabled, setButtonText and appendTip only build a Message and send it
     * to uiHandler, so they can be called from any thread. The matching cases in UiHandler do the
     * view work.
     */
    public void setStateText(String str) {
        Message msg = new Message();
        msg.obj = str;
        msg.what = 200010;
        uiHandler.sendMessage(msg);
    }

    public void setButtonEnabled(boolean enable) {
        Message msg = new Message();
        // obj holds a boxed Boolean that case 20005 casts back. true enables the button and hides
        // the progress layout; false disables it and shows the progress.
        msg.obj = enable ? true : false;
        msg.what = 20005;
        uiHandler.sendMessage(msg);
    }


    public static void setButtonText(ActivateSpeechActivity mThis, String str) {
        Message msg = new Message();
        msg.obj = str;
        msg.what = 20009;
        mThis.uiHandler.sendMessage(msg);
    }


    /**
     * isHandler is only logged here and passed on to ActivationPollTask. A null activateUrl stops
     * the request and re-enables the button with a retry message.
     */
    public static void requestActivateId(ActivateSpeechActivity mThis, final boolean isHandler) {
        AppHelper.logSpeech(mThis.logTag, "getSpeechActivateId（final boolean isHandler）isHandler：" + isHandler);
        if (mThis.activateUrl == null) {
            mThis.appendTip("没有获取到URL，请重试");
            mThis.setButtonEnabled(true);
            mThis.setStateText("没有获取到URL，请重试");
            AppHelper.logSpeech(mThis.logTag, "没有获取到URL，请重试");
        } else {
            new Thread(new ActivationPollTask(mThis, isHandler)).start();
        }
    }


    public void appendTip(String str) {
        Message msg = new Message();
        msg.obj = str;
        msg.what = 20004;
        uiHandler.sendMessage(msg);
    }

    /**
     * Runs on the main thread and makes every view update for this screen, using the codes sent by
     * the helper methods and the delayed retries above.
     */
    public class UiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 请求激活ID
                case 20007:
                    // A retry runs only while no ID is known; once one exists, any further queued
                    // 20007 messages are removed.
                    if (activateId == null) {
                        requestActivateId(ActivateSpeechActivity.this, true);
                    } else {
                        uiHandler.removeMessages(20007);
                    }
                    break;
                // 打开WiFi设置
                case 2:
                case 20002:
                    waitingWifiSettings = false;
                    startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                    break;
                // 关闭WiFi，稍后再请求激活ID
                case 20003:
                    // Wi-Fi is turned off through WifiManager, and a 20007 ID request is scheduled
                    // 3000 ms later, with the button disabled meanwhile.
                    setButtonEnabled(false);
                    uiHandler.sendEmptyMessageDelayed(20007, 3000L);
                    wifiHelper.wifiManager.setWifiEnabled(false);
                    break;
                // 重新检查激活状态
                case 20008:
                    checkActivation();
                    break;
                case 20004:
                    String tipStr = (String) msg.obj;
                    String old = tipsView.getText().toString();
                    // Each tip is added on a new line below the existing text, so the tips view
                    // grows as a running log.
                    tipsView.setText(old + "\n" + tipStr);
                    break;
                case 20009:
                    activateButton.setText((String) msg.obj);
                    break;
                case 200010:
                    activateStateView.setText((String) msg.obj);
                    break;
                case 20005:
                    activateButton.setEnabled((Boolean) msg.obj);
                    progressLayout.setVisibility((Boolean) msg.obj ? View.INVISIBLE : View.VISIBLE);
                    break;
            }
        }
    }
}
