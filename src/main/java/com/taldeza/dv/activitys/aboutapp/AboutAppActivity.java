/*
 * Shows the app's version and build date and the stored device firmware version and package, and
 * lets the user check for an app upgrade or open the agreement dialog. A click on the
 * check-upgrade row clears the upgrade red dot, stops without a network or while on the device's
 * Wi-Fi, and otherwise asks AppUpgradeManager to check. The check's callbacks post
 * UpdateDialogRunnable or LatestVersionToastRunnable to the UI thread. The agreement dialog is
 * built on the first click and reused afterwards.
 */
package com.taldeza.dv.activitys.aboutapp;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.col._3sl.ToastHelper;
import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StringUtils;
import com.prirolix.base.ui.Cicle;

import app.upgrade.AppUpgradeManager;
import app.upgrade.UpgradeListener;

import app.device.DeviceUtils;

import app.activity.BaseActivity;

import app.ui.agreement.AgreementDialogFragment;

import listeners.AgreementLeftListener;
import listeners.AgreementRightListener;
import listeners.BackClickListener;
import listeners.PrivacyAgreementListener;
import listeners.UserAgreementListener;

import com.selnelor.cameralib.utils.PreferenceStore;

import app.support.AppHelper;

import java.lang.ref.WeakReference;

import logging.Logger2;

public class AboutAppActivity extends BaseActivity{
	public TextView clientVersionView;
	public TextView firmwareVersionView;
	public TextView firmwarePkgView;
	public TextView buildDateView;
	public PackageManager packageManager;
	public RelativeLayout checkUpgradeLayout;
	public LinearLayout agreementLayout;
	public AgreementDialogFragment agreementDialog;
	public WifiManager wifiManager;

	/**
	 * Red dot on the check-upgrade row, visible only while the stored "redbot_app_check_upgrade"
	 * flag is true.
	 */
	public Cicle redDotView;

	/**
	 * Set on the check-upgrade row in onCreate. The upgrade red-dot flag is cleared and the dot
	 * refreshed from the stored key before any check, so this happens even when the network or
	 * Wi-Fi test below ends the click.
	 */
	public final View.OnClickListener checkUpdateListener = new View.OnClickListener() {

		@Override
		public final void onClick(View view) {
			PreferenceStore.setUpgradeRedDot(getApplicationContext(), false);
			boolean isVersionUpdate = (boolean) PreferenceStore.getValue(getApplicationContext(), "redbot_app_check_upgrade", false);
			redDotView.setVisibility(isVersionUpdate?View.VISIBLE:View.GONE);

			if (!DeviceUtils.isNetworkConnected(getApplicationContext())) {
				ToastHelper.showShort(getApplicationContext(), getString(R.string.not_networrk));
				return;
			}
			wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
			WifiInfo wifiInfo =  wifiManager.getConnectionInfo();
			String cname =  wifiInfo.getSSID();
			// Android's getSSID wraps a UTF-8 network name in double quotes, so the quotes are
			// removed before the name is matched.
			cname = StringUtils.unquote(cname);
			// connected to the device's Wi-Fi, so there is no route to the update server
			if (StringUtils.isFilteredDevice(cname)) {
				ToastHelper.showShort(getApplicationContext(), getString(R.string.get_server_info_fail_check_network));
				return;
			}

			// Callbacks that change the screen go through runOnUiThread, which works from any
			// thread; start, failure and cancel do nothing here.
			AppUpgradeManager.getInstance().checkUpgrade(AboutAppActivity.this, new UpgradeListener() {

				@Override
				public final void onCheckStart() {

				}

				@Override
				public final void onCheckFailed() {
				}

				@Override
				public final void onNewVersion() {
					runOnUiThread(new UpdateDialogRunnable(AboutAppActivity.this));
				}

				@Override
				public final void onCheckCancelled() {

				}

				@Override
				public final void onLatestVersion() {
					runOnUiThread(new LatestVersionToastRunnable(AboutAppActivity.this));
					// Being up to date clears the about, setting and upgrade red-dot flags in the
					// preferences.
					PreferenceStore.setAboutRedDot(getApplicationContext(), false);
					PreferenceStore.setSettingRedDot(getApplicationContext(), false);
					PreferenceStore.setUpgradeRedDot(getApplicationContext(), false);
				}

			});

		}

	};

	/**
	 * Holds the activity weakly, so a queued message cannot keep a closed activity in memory; a
	 * message that arrives after the activity is collected is dropped. Only what 4098 has an
	 * effect: a toast asking the user to check the network.
	 */
	public static final class ActivityHandler extends Handler {
		public final WeakReference<AboutAppActivity> activityRef;

		public ActivityHandler(AboutAppActivity activity) {
			this.activityRef  = new WeakReference<AboutAppActivity>(activity);
		}

		@Override
		public final void handleMessage(Message msg) {
			final AboutAppActivity activity = activityRef.get();
			if (activity == null) {
				return ;
			}

			switch (msg.what) {
				case 4098:
					ToastHelper.showShort(activity, R.string.get_server_info_fail_check_network);
					break;
				default:
					break;
			}
		}

	};

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_client);
		 
		new ActivityHandler(this);
 
		this.packageManager = this.getPackageManager();
		this.clientVersionView = (TextView)findViewById(R.id.textClientVersion);
		this.firmwareVersionView = (TextView)findViewById(R.id.textFirmwareVersion);
		this.firmwarePkgView = (TextView)findViewById(R.id.textFirmwarePkg);
		this.buildDateView = (TextView)findViewById(R.id.textBuildDate);
		
		TextView textCheckUpdate = (TextView)findViewById(R.id.textCheckUpdate);
		
		this.checkUpgradeLayout = (RelativeLayout)findViewById(R.id.layoutCheckUpgrade);
		this.redDotView = (Cicle) findViewById(R.id.redDot);
		this.agreementLayout = (LinearLayout) findViewById(R.id.layout_xieyi);

		// A missing key reads as false, so the dot starts hidden until the flag has been stored as
		// true.
		boolean isVersionUpdate = (boolean) PreferenceStore.getValue(getApplicationContext(), "redbot_app_check_upgrade", false);
		redDotView.setVisibility(isVersionUpdate?View.VISIBLE:View.GONE);
		try {
			
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			
			// the version name holds the build date and the version, separated by the first '_'
			String versionName = packageInfo.versionName;
			int pos = versionName.indexOf('_');
			// pos > 0 needs a '_' after at least one character. "B7_1.2.3" gives build date "B7"
			// and version "1.2.3". A name with no '_', or one that starts with it, leaves both
			// views with their layout text.
			if (pos > 0) {
				String buildDate = versionName.substring(0, pos);
				String version = versionName.substring(pos + 1);
				clientVersionView.setText(version);
				buildDateView.setText(buildDate);
			}
			
		} catch (PackageManager.NameNotFoundException e) {
			// The lookup is for this app's own package; if it fails, the trace is printed and both
			// views keep their layout text.
			e.printStackTrace();
		}
		
		// Shown instead of a stored firmware version or package that is null or empty.
		String strNull = getString(R.string.btn_un_connect);
		String firmwareVersion = PreferenceStore.getLocalDevVersion(this);
		firmwareVersionView.setText(TextUtils.isEmpty(firmwareVersion)?strNull:firmwareVersion);

		String firmwarePkg = PreferenceStore.getLocalDevPackage(this);
		firmwarePkgView.setText(TextUtils.isEmpty(firmwarePkg)?strNull:firmwarePkg);
		
		TextView titleTextView = (TextView)findViewById(R.id.title_content);
		titleTextView.setText(R.string.about_app);
		Logger2.debug("AboutAppActivity", "initTitle()"+titleTextView.getText().toString());

		RelativeLayout btnLayout = (RelativeLayout)findViewById(R.id.backLayout);
		btnLayout.setOnClickListener(new BackClickListener(this));

		checkUpgradeLayout.setOnClickListener(checkUpdateListener);

		// The dialog and its four listeners are created once, on the first click, and kept in
		// agreementDialog. The isVisible check stops a repeated click from showing the dialog
		// again while it is on screen.
		agreementLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				if (agreementDialog == null) {
					agreementDialog = AgreementDialogFragment.newInstance(
							getString(R.string.privacy_policy_and_user_agreement),
							getString(R.string.not_used),
							getString(R.string.agree));
					agreementDialog.leftClickListener = new AgreementLeftListener(AboutAppActivity.this);
					agreementDialog.rightClickListener = new AgreementRightListener(AboutAppActivity.this);
					agreementDialog.userAgreementClickListener = new UserAgreementListener(AboutAppActivity.this);
					agreementDialog.privacyAgreementClickListener = new PrivacyAgreementListener(AboutAppActivity.this);
				}

				if (!agreementDialog.isVisible()) {
					agreementDialog.show(getFragmentManager(), null);
				}
			}
		});

	}

	 
	@Override
	public final void onResume() {
		super.onResume();
		// Runs every time the screen comes to the front, not only on creation, so each visit adds
		// a line to logUrl.txt.
		AppHelper.writeLogFile("AboutAppActivity", "进入关于客户端", "logUrl.txt");
	}
	
	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}
 

}
