/*
 * Builds a debug settings screen that shows stored preferences, lets the user flip them, shares
 * log files and prunes old logs. onCreate first binds every view field, then fills each label from
 * PreferenceStore, and only then attaches listeners, so handlers can use the fields without null
 * checks. Most handlers follow one pattern: read the stored value, compute the next one, write it
 * back, and rewrite the matching label. PreferenceStore is the shared state between this screen
 * and the rest of the app, while clickCount lives only in the activity and is reset on each
 * resume. Leaving the screen by the title back view or the back key goes through
 * finishWithNavigation.
 */
package com.taldeza.dv.activitys.debug;

import text.StringBuilderUtil;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.m_2;

import config.AutoTestConfig;

import com.amap.api.col._3sl.ToastHelper;
import com.chewei.hicam.R;
import com.taldeza.dv.activitys.devmanager.DeviceScanActivity;
import com.taldeza.dv.activitys.feedback.FeedbackActivity;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;

import app.support.AppHelper;

import app.device.DeviceUtils;

import app.filelist.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.activity.BaseActivity;


import share.ShareHelper;

import logging.Logger2;

public class DebugPreferActivityOld extends BaseActivity {

    /**
     * Used only as the tag when the zipped test log path is logged.
     */
    public String logTag = "DebugPreferActivityOld";
    public TextView logStateText;
    public TextView deviceModelText;
    public TextView autoTestText;
    public TextView connectModelText;
    public TextView playBackModelText;
    public TextView previewModelText;
    public TextView hudText;
    public TextView setItemTranslationText;

    public TextView decodeText;

    /**
     * Stays as the layout defines it until the log toggle has been pressed more than ten times
     * since the last resume.
     */
    public LinearLayout hideLayout;
    /**
     * Counts log toggle presses and is reset to 0 in onResume, so the hidden layout needs eleven
     * presses within one visit.
     */
    public int clickCount = 0;
    public Button sendLogButton;
    public Button sendLogUtlButton;
    public Button sendLogConnectButton;
    public Button sendLogPreviewButton;
    public Button sendLogSpeechButton;
    public Button sendLogTestButton;
    public Button clearLogButton;
    public Button logToggleButton;
    public Button autoTestButton;
    public Button connectModelButton;
    public Button playBackModelButton;
    public Button previewModelButton;
    public Button hudToggleButton;
    public Button decodeButton;

    public SeekBar liveSeekBar;
    public SeekBar fileSeekBar;
    public SeekBar networkSeekBar;

    public TextView liveValueText;
    public TextView fileValueText;
    public TextView networkValueText;
    /**
     * Serves as the hardware decode value, the fluent preview state, the substring start, the
     * offset of the trim loop and the success result of trimLogFiles, so changing it changes all
     * of these at once.
     */
    public static final int defaultIndex = 0;

    /**
     * Indexed by the stored pre_model value minus 1, so that value must stay between 1 and 3; the
     * toggle below only cycles through 1 and 2.
     */
    public String[] previewModelNames = {"1", "2", "3"};
    /**
     * Indexed by the stored playback value minus 1; the toggle wraps after the last entry, so a
     * stored 6 becomes 7, exceeds the length 6, and wraps to 1.
     */
    public String[] playBackModelNames = {"1", "2", "3", "4", "5", "6"};


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        // Read before the views exist and applied at the setPreviewModel call, which must come
        // after connectModelText is bound because it writes to that view.
        int state = PreferenceStore.getPreviewModel(this);

        // getActionBar can return null when the theme has no action bar, in which case the custom
        // title and its back handler are skipped.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            View customView = LayoutInflater.from(this)
                    .inflate(R.layout.title_layout, null);

            actionBar.setCustomView(customView, layoutParams);
            // DISPLAY_SHOW_CUSTOM as the only option hides the default title and home items,
            // leaving just the inflated view.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);

            View back = customView.findViewById(R.id.backLayout);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes the title back view through the same exit path as the hardware back
                    // key.
                    finishWithNavigation();
                }
            });

        }


        sendLogButton = (Button) findViewById(R.id.sendLog);
        sendLogUtlButton = (Button) findViewById(R.id.sendLogUtl);
        sendLogConnectButton = (Button) findViewById(R.id.sendLogConnect);
        sendLogSpeechButton = (Button) findViewById(R.id.sendLogSpeech);
        sendLogTestButton = (Button) findViewById(R.id.sendLogTest);
        liveSeekBar = (SeekBar) findViewById(R.id.SeekBarLive);
        fileSeekBar = (SeekBar) findViewById(R.id.SeekBarFile);
        networkSeekBar = (SeekBar) findViewById(R.id.SeekBarNetwork);
        liveValueText = (TextView) findViewById(R.id.live_value);
        fileValueText = (TextView) findViewById(R.id.file_value);
        networkValueText = (TextView) findViewById(R.id.network_value);

        // Each label keeps its layout text and gets ":" plus the stored value appended. The seek
        // bar listener is attached later, so this setProgress does not trigger the listener's
        // label rewrite.
        liveSeekBar.setProgress(PreferenceStore.getLiveCache(getApplicationContext()));
        liveValueText.setText(liveValueText.getText() + ":" + PreferenceStore.getLiveCache(getApplicationContext()));
        fileSeekBar.setProgress(PreferenceStore.getFileCache(getApplicationContext()));
        fileValueText.setText(fileValueText.getText() + ":" + PreferenceStore.getFileCache(getApplicationContext()));
        networkSeekBar.setProgress(PreferenceStore.getNetworkCache(getApplicationContext()));
        networkValueText.setText(networkValueText.getText() + ":" + PreferenceStore.getNetworkCache(getApplicationContext()));

        // The test log button is made visible only when the flag is set at creation time. Turning
        // logging on later does not show it until the screen is recreated.
        if (AppHelper.testLogEnabled) {
            sendLogTestButton.setVisibility(View.VISIBLE);
        }


        sendLogPreviewButton = (Button) findViewById(R.id.sendLogPreview);
        clearLogButton = (Button) findViewById(R.id.clearLog);
        logToggleButton = (Button) findViewById(R.id.logToggle);
        connectModelButton = (Button) findViewById(R.id.btnConnectModelToggle);
        connectModelText = (TextView) findViewById(R.id.tvConnectModelToggle);
        // With reverse false, this writes the same state back and only sets the label.
        setPreviewModel(state, false);
        logStateText = (TextView) findViewById(R.id.logState);
        // The label reflects the in-memory Logger2.enabled flag, not a stored preference, so it
        // resets with the process.
        logStateText.setText(StringBuilderUtil.of(":").append(Logger2.enabled ? getString(R.string.toggle_open) : getString(R.string.toggle_close)).toString());

        deviceModelText = (TextView) findViewById(R.id.devModel);
        deviceModelText.setText(getString(R.string.build_model) + Build.MODEL + "\n"
                + getString(R.string.build_manufacturer) + Build.MANUFACTURER + "\n"
                + getString(R.string.build_version_sdk_int) + Build.VERSION.SDK_INT);
        // Sends the same model, manufacturer and SDK text shown on screen to the debug log.
        AppHelper.logDebug(deviceModelText.getText().toString());


        // These device and app details go only to the debug log; none of them is shown on screen.
        String ssid = PreferenceStore.getLocalDevSsid(this);
        AppHelper.logDebug("ssid:" + ssid);
        String devPackageName = PreferenceStore.getLocalDevPackage(this);
        AppHelper.logDebug("设备包名:" + devPackageName);
        String devVersion = PreferenceStore.getLocalDevVersion(this);
        AppHelper.logDebug("固件版本:" + devVersion);
        String devVersionCode = PreferenceStore.getLocalDevVersionCode(this);
        AppHelper.logDebug("固件版本号:" + devVersionCode);
        String appVersion = DeviceUtils.getVersionName(this);
        AppHelper.logDebug("App版本:" + appVersion);


        autoTestButton = (Button) findViewById(R.id.btnAutoTestToggle);
        autoTestText = (TextView) findViewById(R.id.tvAutoTestToggle);
        // The Boolean is unboxed in the ternary, so a null result would throw here.
        Boolean autoTest = PreferenceStore.isTestModel(getApplicationContext());
        autoTestText.setText(StringBuilderUtil.of(":").append(autoTest ? getString(R.string.toggle_open) : getString(R.string.toggle_close)).toString());

        playBackModelButton = findViewById(R.id.btnPlackBackModelToggle);
        playBackModelText = findViewById(R.id.tvPlackBackModelToggle);
        int world = PreferenceStore.getPlayBackModel(getApplicationContext(), 3);
        // A stored value outside 1 to 6 would index outside playBackModelNames.
        playBackModelText.setText(getString(R.string.back_play_model) + playBackModelNames[world - 1]);

        previewModelButton = findViewById(R.id.btnPreviewModelToggle);
        previewModelText = findViewById(R.id.tvPreviewModelToggle);
        int model = PreferenceStore.getPreModel(getApplicationContext());
        // A stored value outside 1 to 3 would index outside previewModelNames.
        previewModelText.setText(getString(R.string.rtsp_model) + previewModelNames[model - 1]);


        decodeButton = findViewById(R.id.btnDecodeToggle);
        decodeText = findViewById(R.id.tvDecodeToggle);
        int decodeModel = PreferenceStore.getDecodeModel(getApplicationContext());
        // A stored 0 (defaultIndex) means hardware decoding; every other value is shown as
        // software.
        decodeText.setText(getString(R.string.current_codec_model) + getString(decodeModel == defaultIndex ? R.string.decode_model_hard : R.string.decode_model_soft));


        hideLayout = (LinearLayout) findViewById(R.id.hide_layout);

        LinearLayout hudLayout = (LinearLayout) findViewById(R.id.layoutHud);

        hudToggleButton = findViewById(R.id.btnHudToggle);
        hudText = (TextView) findViewById(R.id.tvHudToggle);
        hudText.setText(getString(PreferenceStore.isShowHud(this) ? R.string.show : R.string.hide));
        hudToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Negates the current stored value, so each press alternates between show and
                // hide, and the label is set from the new value.
                boolean showHud = !PreferenceStore.isShowHud(getApplicationContext());

                hudText.setText(getString(showHud ? R.string.show : R.string.hide));
                PreferenceStore.putValue(getApplicationContext(), "is_show_hud", showHud);
            }
        });
        Button btnSpeechActivate = findViewById(R.id.btnSpeechActivate);
        btnSpeechActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the speech activation screen on top of this one without finishing it.
                Intent intent = new Intent(DebugPreferActivityOld.this, ActivateSpeechActivity.class);
                startActivity(intent);
            }
        });

        decodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps 0 to 1 and every other value to 0, so an unexpected stored value resets to
                // hardware decoding.
                int decodeModel = (PreferenceStore.getDecodeModel(getApplicationContext()) == defaultIndex ? 1 : defaultIndex);
                decodeText.setText(getString(R.string.current_codec_model) + getString(decodeModel == defaultIndex ? R.string.decode_model_hard : R.string.decode_model_soft));
                PreferenceStore.setDecodeModel(getApplicationContext(), decodeModel);
            }
        });
        sendLogPreviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares a fixed file path under storageDir without checking that the file exists.
                ArrayList<String> paths = new ArrayList<>();
                paths.add(StorageUtils.storageDir.getAbsolutePath() + "/log/logPreview.txt");
                ShareHelper.shareFiles(DebugPreferActivityOld.this, paths);
            }
        });
        sendLogTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String logDir = AppHelper.getLogDir();
                // An empty log directory shows a toast and aborts before any trimming or zipping.
                if (TextUtils.isEmpty(logDir)) {
                    ToastHelper.showShort(getApplicationContext(), "log目录为空");
                    return;
                }
                // Prunes old logs first so the archive holds at most the newest seven entries.
                trimLogFiles(DebugPreferActivityOld.this);

                // Takes everything before the last "/" as the parent, so "/x/log" gives "/x" and
                // the target prefix becomes "/x/" plus the local device ssid plus "_".
                String parent = logDir.substring(defaultIndex, logDir.lastIndexOf("/"));
                String target = parent + File.separator + PreferenceStore.getLocalDevSsid(getApplicationContext()) + "_";
                String targetPath = com.selnelor.cameralib.utils.FileUtils.zipFiles(logDir, target);

                StringBuilderUtil.log("压缩文件 ", targetPath, logTag);
                // zipFiles can return null, and in that case nothing is shared.
                if (targetPath != null) {
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(targetPath);
                    ShareHelper.shareFiles(DebugPreferActivityOld.this, paths);
                }
            }
        });
        playBackModelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to the next of six playback models, for example stored 3 becomes 4 and
                // stored 6 wraps to 1.
                int model = PreferenceStore.getPlayBackModel(getApplicationContext(), 3) + 1;
                if (model > playBackModelNames.length) {
                    model = 1;
                }
                PreferenceStore.setPlayBackModel(getApplicationContext(), model);
                playBackModelText.setText(getString(R.string.back_play_model) + playBackModelNames[model - 1]);
            }
        });
        previewModelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles only between 1 and 2, for example stored 2 becomes 3, exceeds 2 and wraps
                // to 1.
                int model = PreferenceStore.getPreModel(getApplicationContext()) + 1;
                if (model > 2) {
                    model = 1;
                }
                // Written under the "pre_model" key, which is the key the later visibility check
                // reads through getPreModel.
                PreferenceStore.putValue(getApplicationContext(), "pre_model", model);
                previewModelText.setText(getString(R.string.rtsp_model) + previewModelNames[model - 1]);
            }
        });
        sendLogConnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(StorageUtils.storageDir.getAbsolutePath() + "/log/logConnect.txt");
                ShareHelper.shareFiles(DebugPreferActivityOld.this, paths);
            }
        });
        sendLogSpeechButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(StorageUtils.storageDir.getAbsolutePath() + "/log/logSpeech.txt");
                ShareHelper.shareFiles(DebugPreferActivityOld.this, paths);
            }
        });
        connectModelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reverse true makes setPreviewModel flip the stored state rather than rewrite it.
                int state = PreferenceStore.getPreviewModel(getApplicationContext());
                setPreviewModel(state, true);
            }
        });
        sendLogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trims the log directory before sharing the main log file.
                trimLogFiles(DebugPreferActivityOld.this);
                ArrayList<String> paths = new ArrayList<>();
                paths.add(StorageUtils.storageDir.getAbsolutePath() + "/log/log.txt");
                ShareHelper.shareFiles(DebugPreferActivityOld.this, paths);
            }
        });
        sendLogUtlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<String> paths = new ArrayList<>();
                paths.add(StorageUtils.storageDir.getAbsolutePath() + "/log/logUrl.txt");
                ShareHelper.shareFiles(DebugPreferActivityOld.this, paths);


            }
        });
        clearLogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing only prunes down to the newest seven files; it does not delete all
                // logs.
                trimLogFiles(DebugPreferActivityOld.this);


            }
        });
        logToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pre-increment means the eleventh press since resume is the first to reveal the
                // hidden layout.
                if (++clickCount > 10) {
                    hideLayout.setVisibility(View.VISIBLE);
                }

                // All four logging flags are set to the negation of Logger2.enabled, so flags that
                // differed before are brought into line.
                boolean toggleLog = !Logger2.enabled;
                Logger2.enabled = toggleLog;
                AppHelper.consoleLogEnabled = toggleLog;
                AppHelper.testLogEnabled = toggleLog;
                AppHelper.fileLogEnabled = toggleLog;
                logStateText.setText(StringBuilderUtil.of(":").append(Logger2.enabled ? getString(R.string.toggle_open) : getString(R.string.toggle_close)).toString());


            }
        });

        autoTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean mode = PreferenceStore.isTestModel(getApplicationContext());
                mode = !mode;
                // Updates the in-memory flag immediately and persists the new mode, so both agree
                // after this press.
                AutoTestConfig.enabled = mode;

                PreferenceStore.setTestModel(getApplicationContext(), mode);
                autoTestText.setText(StringBuilderUtil.of(":").append(mode ? getString(R.string.toggle_open) : getString(R.string.toggle_close)).toString());

            }
        });

        // One listener serves all three seek bars and branches on the view id.
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Values are persisted only when the touch ends, not on every progress change.
                if (seekBar.getId() == R.id.SeekBarLive) {
                    PreferenceStore.putValue(getApplicationContext(), "live_cache", seekBar.getProgress());
                } else if (seekBar.getId() == R.id.SeekBarFile) {
                    PreferenceStore.putValue(getApplicationContext(), "file_cache", seekBar.getProgress());
                } else if (seekBar.getId() == R.id.SeekBarNetwork) {
                    PreferenceStore.putValue(getApplicationContext(), "network_cache", seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBar.getId() == R.id.SeekBarFile) {

                    // While dragging, the label is replaced with a fixed prefix instead of the
                    // layout text plus ":" used at creation.
                    fileValueText.setText("file-caching:" + progress);
                } else if (seekBar.getId() == R.id.SeekBarLive) {
                    liveValueText.setText("live-caching:" + progress);
                } else if (seekBar.getId() == R.id.SeekBarNetwork) {
                    networkValueText.setText("network-caching:" + progress);
                }
            }
        };
        liveSeekBar.setOnSeekBarChangeListener(listener);
        fileSeekBar.setOnSeekBarChangeListener(listener);
        networkSeekBar.setOnSeekBarChangeListener(listener);

        // When pre_model is 1, the live and file caching controls are hidden and only the network
        // one stays.
        if (PreferenceStore.getPreModel(getApplicationContext()) == 1) {
            liveSeekBar.setVisibility(View.GONE);
            liveValueText.setVisibility(View.GONE);
            fileSeekBar.setVisibility(View.GONE);
            fileValueText.setVisibility(View.GONE);
        }
        findViewById(R.id.btnUserFeedBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DebugPreferActivityOld.this, FeedbackActivity.class));
            }
        });

        setItemTranslationText = findViewById(R.id.tvSetItemTranslation);
        // Called after the text view is bound, because the refresh writes into it.
        refreshSetItemTranslation();

        Button btnSetItemTranslation = findViewById(R.id.btnSetItemTranslation);
        btnSetItemTranslation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = PreferenceStore.getSetItemTranslation(getApplicationContext());
                // Alternates between 0 and 1: 0 becomes 1, and 1 becomes 2, which exceeds 1 and
                // resets to 0.
                value++;
                if (value > 1) {
                    value = 0;
                }

                // toggle between app and device translations
                PreferenceStore.putValue(getApplicationContext(), "set_item_translation", value);

                // refresh ui
                refreshSetItemTranslation();
            }
        });
    }

    // Sorts files newest first.
    public static final class FileDateComparator implements Comparator {

        /**
         * Returns 1 when o2 is newer, so newer files sort ahead. It compares the long timestamps
         * instead of subtracting them, which avoids overflow when narrowing to int. Equal times
         * return 0, and Collections.sort keeps their listed order.
         */
        @Override
        public final int compare(Object o1, Object o2) {
            File data1 = (File) o1;
            File data2 = (File) o2;
            if (data2.lastModified() > data1.lastModified()) {
                return 1;
            } else if (data2.lastModified() < data1.lastModified()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    // Keeps the seven newest log files and deletes the rest.
    public static int trimLogFiles(DebugPreferActivityOld activity) {
        // Returns -1 with no deletion when the directory is empty, cannot be listed, or has fewer
        // than seven entries, and returns 0 otherwise, including when exactly seven entries means
        // nothing is deleted.
        String logDir = AppHelper.getLogDir();
        if (TextUtils.isEmpty(logDir)) {
            ToastHelper.showShort(activity.getApplicationContext(), "log目录为空");
            return -1;

        }
        File file = new File(logDir);
        // File.list returns null when the path is not a directory or cannot be read.
        String[] names = file.list();
        if (names == null) {
            Logger2.log("log", "没有文件 ");
            return -1;
        }
        if (names.length < 7) {

            Logger2.log("log", "log文件数太少");
            return -1;
        }
        ArrayList<File> files = new ArrayList<>();
        for (String name : names) {
            // Every listed name, subdirectories included, becomes a candidate for sorting and
            // deletion.
            File file1 = new File(StringBuilderUtil.concat(logDir, "/", name));
            files.add(file1);
            Logger2.log("log", "添加文件 " + name);
        }
        Collections.sort(files, new FileDateComparator());

        for (File file1 : files) {
            Logger2.log("log", StringBuilderUtil.of("排序以后 ").append(file1.getName()).toString());
        }

        // After the newest-first sort, the entries from position 7 onward are the oldest. With ten
        // files, positions 7, 8 and 9 are removed.
        for (int index = 7 + defaultIndex; index < files.size(); index++) {
            File itemFile = files.get(index);
            // The entry may be gone between listing and deletion, so existence is checked before
            // deleting.
            if (itemFile.exists()) {
                boolean ok = FileUtils.deleteDir(itemFile.getAbsolutePath());
                if (!ok) {
                    Logger2.log("log", StringBuilderUtil.of("删除文件 ").append(itemFile.getName()).append("失败").toString());
                    // Each failed deletion shows its own toast and the loop goes on to the
                    // remaining files.
                    ToastHelper.showShort(activity, itemFile.getAbsolutePath() + " delete failed");
                } else {
                    m_2.g(StringBuilderUtil.of("删除文件 ").append(itemFile.getName()), "成功", "log");
                }
            } else {
                m_2.g(StringBuilderUtil.of("文件不存在 ").append(itemFile.getName()), "", "log");
            }
        }

        return defaultIndex;

    }


    public final void finishWithNavigation() {
        // In test model, the exit tears down the device protocol connection and opens the device
        // scan screen. Otherwise it finishes with RESULT_CANCELED so the caller sees no result.
        boolean isTestModel = PreferenceStore.isTestModel(getApplicationContext());
        if (isTestModel) {
            StorageUtils.helper.getProtocol().disconnect();

            Intent intent = new Intent(this, DeviceScanActivity.class);
            startActivity(intent);
            finish();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    public final void setPreviewModel(int state, boolean reverse) {
        if (reverse) {
            // Reversing maps 1 to 0 and every other value to 1.
            state = (state == 1 ? defaultIndex : 1);
        }
        String text;
        // Only state 1 is labelled low latency; 0 and any other value show fluent.
        if (state == defaultIndex) {
            text = getString(R.string.preview_model_fluent);
        } else if (state == 1) {
            text = getString(R.string.preview_model_low_latency);
        } else {
            text = getString(R.string.preview_model_fluent);
        }
        // Persisted on every call, even when the state was not reversed.
        PreferenceStore.putValue(getApplicationContext(), "preview_model", state);
        connectModelText.setText(getString(R.string.preview_model) + text);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // The back key runs the custom exit path and then still passes the event to the
            // superclass.
            finishWithNavigation();
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public final void onResume() {
        super.onResume();

        // Resetting here makes the hidden layout count start over after returning to this screen.
        clickCount = 0;
    }

    public final void refreshSetItemTranslation() {
        int value = PreferenceStore.getSetItemTranslation(getApplicationContext());
        // A stored 1 shows the device translation label; every other value shows the app label.
        String language = getString(value == 1 ? R.string.set_item_translation_dev : R.string.set_item_translation_app);
        setItemTranslationText.setText(":" + language);
    }

}
