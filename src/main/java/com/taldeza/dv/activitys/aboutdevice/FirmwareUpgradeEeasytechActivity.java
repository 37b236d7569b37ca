/*
 * Uploads downloaded device firmware over HTTP while the phone is on the device's Wi-Fi, and
 * reports each outcome on screen. startUpload checks the SSID on the main thread. A worker thread
 * then validates the saved download entry and the file at localDevPath, copies that file under a
 * name whose extension is replaced by "otafirmware", posts it to the device and sorts the reply.
 * The worker does not touch views; it sets statusMessage and posts codes to UploadHandler, which
 * updates the screen on the main thread. An I/O failure soon after the start is judged 30 s later
 * by the Wi-Fi state instead.
 */
package com.taldeza.dv.activitys.aboutdevice;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.FileUtils;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StringUtils;

import app.support.AppHelper;

import app.activity.BaseActivity;

import app.upgrade3.FirmwareUploader;

import app.device.DeviceUtils;

import device.http.HttpUtil;

import dialog.ConfirmDialogFragment;

import com.selnelor.cameralib.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import logging.Logger2;

/**
 * 固件 设备端http方式升级 ---- eeasytech方式
 */

public class FirmwareUpgradeEeasytechActivity extends BaseActivity {
	public static final int NONE_CODE = 0;
	/**
	 * Text shown by message 10. The worker sets it before posting 10, and message 30 sets it on
	 * the main thread.
	 */
	public String statusMessage = null;

	public UploadHandler uiHandler;
	public Button uploadButton;
	public ProgressBar progressBar;
	public ConfirmDialogFragment tipsDialog;
	public TextView messageView;

	// for upload progress
	public long timeoutMillis = 55000;
	/**
	 * Set on the main thread in startUpload. An I/O failure less than timeoutMillis (55 s) after
	 * it is rechecked by message 30 rather than reported at once.
	 */
	public long startTime = -1;

	/**
	 * Only message 30 sets it true, and then the tips text in message 20 ends with "!". The HTTP
	 * "OK" path sets it false just before posting 20.
	 */
	public boolean uploadSucceeded = false;

	/**
	 * Set when the worker starts; the success texts use it for the elapsed seconds.
	 */
	public long uploadStartTime = -1;

	/**
	 * Firmware path from the "localDevPath" intent extra; this file is checked, copied and
	 * uploaded.
	 */
	public String localDevPath = null;

	public WifiManager wifiManager;

	public String logTag = "DevOtaHttp";

	/**
	 * Created in onCreate on the main thread, so every case runs there. The weak reference drops
	 * messages once the activity is collected. Cases 2, 10 and 20 end by hiding the progress bar;
	 * case 30 and unknown codes return before that.
	 */
	public static final class UploadHandler extends Handler {
		public final WeakReference<FirmwareUpgradeEeasytechActivity> reference;  

		public UploadHandler(FirmwareUpgradeEeasytechActivity activity) {
			reference = new WeakReference<FirmwareUpgradeEeasytechActivity>(activity);
		}

		@Override
		public final void handleMessage(Message msg) {
			FirmwareUpgradeEeasytechActivity activity = reference.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
				case 2:
					// Releases the protocol from StorageUtils.helper, then closes the screen. The
					// tips dialog is given this handler, so it can post here.
					StorageUtils.helper.getProtocol().release();
					activity.finish();
					break;
				case 10:
					activity.messageView.setText(activity.statusMessage);
					activity.uploadButton.setEnabled(true);
					break;
				case 20:
					// Stores the start of the device's upgrade in whole seconds since the epoch,
					// cast to int.
					PreferenceStore.putValue(activity, "dev_upgrade_start_time_1", (int) (System.currentTimeMillis()/1000));
					String tips = activity.getString(R.string.dev_upgrade_tips_content);
					tips += (activity.uploadSucceeded ? "!" : "");
					String positive_str = activity.getString(R.string.i_know);

					// The dialog opens only while this activity is on top, but the button is
					// disabled either way, so no second upload can start from it.
					if (DeviceUtils.isTopActivity(activity, activity.getClass().getName())) {
						activity.tipsDialog = ConfirmDialogFragment.newInstance(tips, null, positive_str);
						activity.tipsDialog.handler = activity.uiHandler;
						activity.tipsDialog.show(activity.getFragmentManager(), null);
					}
					activity.uploadButton.setEnabled(false);

					break;
				case 30:

					// Posted 30 s after an early upload failure. With no connection info, the
					// failure is shown as a timeout. If the phone has left the device's network,
					// the upload is reported as a success through 10 and then 20.
					WifiInfo info = activity.wifiManager.getConnectionInfo();
					String errmsg = (String) msg.obj;
					if (info == null) {
						activity.statusMessage = activity.getString(R.string.time_out) + " " + errmsg;
					} else {
						String ssid = info.getSSID();
						// the phone has left the device's Wi-Fi, so the device took the firmware and restarted
						if (!StringUtils.isFilteredDevice(ssid)) {
							activity.uploadSucceeded = true;
							activity.statusMessage = activity.getString(R.string.upload_success) + "! "
									+ activity.getString(R.string.time)
									+ (System.currentTimeMillis() - activity.uploadStartTime) / 1000
									+ activity.getString(R.string.seconds);
							AppHelper.writeLogFile(activity.logTag, activity.statusMessage, "logUrl.txt");
							activity.uiHandler.sendEmptyMessage(10);
							activity.uiHandler.sendEmptyMessage(20);

							return;
						}

						activity.statusMessage = activity.getString(R.string.time_out) + " " + errmsg;
					}

					// The phone is still on the device's Wi-Fi, so the timeout text goes out
					// through 10, which also re-enables the button and hides the progress bar.
					activity.uiHandler.sendEmptyMessage(10);

					return;

				default:
					return;
			}
			activity.progressBar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.writeLogFile(logTag, "进入了亿智固件升级界面", "logUrl.txt");

		Intent intent = getIntent();
		localDevPath = intent.getStringExtra("localDevPath");

		wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);

		setContentView(R.layout.activity_dev_upgrade_http);
		// Must exist before startUpload runs below, because the worker posts to it.
		uiHandler = new UploadHandler(this);

		uploadButton = (Button) this.findViewById(R.id.upload);
		messageView = (TextView) this.findViewById(R.id.msg);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		uploadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View button) {
				startUpload();
			}
		});

		// The first upload starts at once; the button can repeat it after message 10 re-enables
		// it.
		FirmwareUpgradeEeasytechActivity.this.startUpload();
	}

	@Override
	public final void onPause() {
		super.onPause();
		// The dialog is dismissed when the screen pauses but stays alive, and left alone while the
		// screen is finishing.
		if (tipsDialog != null) {
			if (!isFinishing()) {
				tipsDialog.dismiss();
				tipsDialog = null;
			}
		}
	}

	/**
	 * Runs on the main thread. Off the device's Wi-Fi it only shows the SSID and disables the
	 * button. Otherwise it disables the button, shows the progress bar and starts a worker thread
	 * that does the checks, the copy and the upload.
	 */
	public final void startUpload() {

		WifiInfo info = wifiManager.getConnectionInfo();
		String ssid = info.getSSID();
		// not connected to the device's Wi-Fi
		if (!StringUtils.isFilteredDevice(ssid)) {
			this.statusMessage = getString(R.string.not_my_dev) + " " + ssid;
			this.messageView.setText(statusMessage);
			this.uploadButton.setEnabled(false);
			this.progressBar.setVisibility(View.GONE);
			return;
		}

		this.startTime = System.currentTimeMillis();
		this.statusMessage = getString(R.string.dev_upgrade_tips);

		this.messageView.setText(statusMessage);
		this.uploadButton.setEnabled(false);
		this.progressBar.setVisibility(View.VISIBLE);

		final String _deviceDestDir = "http://192.168.169.1/upload/mnt/sdcard/8388608";

		new Thread(new Runnable() {

			@Override
			public final void run() {
				Logger2.debug(logTag, "开始上传 ");
				uploadStartTime = System.currentTimeMillis();

				Context context = getApplicationContext();
				boolean destExists = true;

				// An empty saved entry skips the parsing and ends the run through the
				// file_does_not_exist check below.
				String value = PreferenceStore.getAutoDownloadDevInfo(context);
				if (TextUtils.isEmpty(value)) {
					Logger2.debug(logTag, "固件升级 本地下载固件信息为空");
					destExists = false;
				} else {
					// Fields are '&'-separated: package, version code, SSID, then the download path
					// and the description. There must be at least three fields with an integer
					// second. For example "P&120&CAM&http://h/a.sw&v2" gives path "http://h/a.sw".
					String[] keyList = value.split("&");
					String localOneFileMd5 = keyList[0];
					int writePosition = Integer.parseInt(keyList[1]);
					String newVersion = keyList[2];
					String localDevFileMd5 = keyList.length > 3 ? keyList[3] : "";
					String localDevFileSize = keyList.length > 4 ? keyList[4] : "";

					FirmwareUploader.getUploadDir(FirmwareUpgradeEeasytechActivity.this);
					// An empty fourth field ends the run at once with download_path_empty. A
					// missing file posts its own text and then reaches the check below, whose text
					// replaces it in a second message 10.
					if (TextUtils.isEmpty(localDevFileMd5)) {
						destExists = false;

						statusMessage = getString(R.string.download_path_empty);
						uiHandler.sendEmptyMessage(10);
						return;

					} else {
						File ff = new File(localDevPath);
						if (!ff.exists()) {
							destExists = false;
							statusMessage = getString(R.string.file_does_not_exist) +" "+ localDevPath;
							uiHandler.sendEmptyMessage(10);
						}
					}
				}

				if (!destExists) {

					statusMessage = getString(R.string.file_does_not_exist) + localDevPath;
					Logger2.error(logTag, statusMessage);
					uiHandler.sendEmptyMessage(10);
					return;
				}

				// copy the firmware to the upload file name
				String extension = FileUtils.getFileExtension(localDevPath).substring(1);
				// String.replace swaps every occurrence of the extension text in the path, not
				// only the ending. If getFileExtension gives ".bin", then "/d/fw.bin" becomes
				// "/d/fw.otafirmware".
				String newPath = localDevPath.replace(extension, "otafirmware");
				File fromFile = new File(localDevPath);
				File toFile = new File(newPath);
				boolean copied = true;
				if (!fromFile.exists()) {
					Logger2.debug("FileOper", "复制失败 fromFile 不存在 " + fromFile.getAbsolutePath());
					copied = false;
				} else if (!fromFile.isFile()) {
					Logger2.debug("FileOper", "复制失败 fromFile 不是文件 " + fromFile.getAbsolutePath());
					copied = false;
				} else if (fromFile.canRead()) {
					// The target's parent directories are created if needed, and any old copy is
					// deleted, so the new copy starts from an empty file.
					if (!toFile.getParentFile().exists()) {
						toFile.getParentFile().mkdirs();
					}
					if (toFile.exists()) {
						toFile.delete();
					}
					FileInputStream input = null;
					FileOutputStream output = null;
					try {
						input = new FileInputStream(fromFile);
						output = new FileOutputStream(toFile);
						byte[] buffer = new byte[1024];
						// Copies in 1 KB chunks until read returns -1 at end of file.
						while (true) {
							int read = input.read(buffer);
							if (read <= 0) {
								break;
							}
							output.write(buffer, 0, read);
						}
						input.close();
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
						Logger2.error("FileOper", "复制失败 异常 " + e.getMessage());
						copied = false;
					} finally {
						// These closes run again after a failed copy skipped the ones above. A
						// second close of these streams has no effect.
						try {
							if (input != null) input.close();
						} catch (IOException ignored) {
						}
						try {
							if (output != null) output.close();
						} catch (IOException ignored) {
						}
					}
				} else {
					Logger2.debug("FileOper", "复制失败 fromFile 不能读 " + fromFile.getAbsolutePath());
					copied = false;
				}
				Logger2.debug(logTag, "复制 " + copied + " newPath " +newPath+" file "+fromFile.length());

				if (!copied) {
					statusMessage = getString(R.string.copy_failed) + " " + localDevPath;
					uiHandler.sendEmptyMessage(10);
					return;
				}

				try {
					// Blocks this worker until the device answers. A reply containing "OK" counts
					// as success: 10 shows the text, then 20 shows the tips and disables the
					// button.
					String result = HttpUtil.uploadFile(_deviceDestDir, new File(newPath));
					if (result != null && result.contains("OK")) {
						long time_diff = System.currentTimeMillis() - uploadStartTime;
						statusMessage = getString(R.string.upload_success) + " " + result
								+ getString(R.string.time) + time_diff / 1000 + getString(R.string.seconds);
						AppHelper.writeLogFile(logTag, statusMessage, "logUrl.txt");
						uiHandler.sendEmptyMessage(10);
						uploadSucceeded = false;
						uiHandler.sendEmptyMessage(20);

						return;
					}

					statusMessage = getString(R.string.upload_failed) + " " + result;
					// ""+result turns a null reply into "null", so these lowercase checks cannot
					// throw. Timeout and connection-reset replies get their own prefixes; any
					// other reply keeps upload_failed.
					if (("" + result).toLowerCase().contains("timeout")) {
						statusMessage = getString(R.string.time_out) + " " + result;
					} else if (("" + result).toLowerCase().contains("connection") && ("" + result).toLowerCase().contains("reset")) {
						statusMessage = getString(R.string.connection_reset) + " " + result;
					}
					uiHandler.sendEmptyMessage(10);
					return;

				} catch (IOException e) {
					statusMessage = getString(R.string.upload_failed) + " " + e;
					// For example, a failure 20 s after startTime posts message 30, which runs
					// about 50 s after the start. A failure at 60 s is shown at once, sorted by
					// the same substrings as a reply.
					long time_diff = System.currentTimeMillis() - startTime;
					// the device may drop the connection while it takes the firmware; check the Wi-Fi again later
					if (time_diff < timeoutMillis) {
						Message message = new Message();
						message.what = 30;
						message.obj = e.toString();
						uiHandler.sendMessageDelayed(message, 30000);

						return;
					} else if (e.toString().toLowerCase().contains("timeout")) {
						statusMessage = getString(R.string.time_out) + " " + e;
					} else if (e.toString().toLowerCase().contains("connection") && e.toString().toLowerCase().contains("reset")) {
						statusMessage = getString(R.string.connection_reset) + " " + e;
					}
					uiHandler.sendEmptyMessage(10);
					Logger2.error(logTag, statusMessage);
					e.printStackTrace();
				}
			}
		}).start();
	}
}
