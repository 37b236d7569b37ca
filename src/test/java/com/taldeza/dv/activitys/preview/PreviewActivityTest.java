/*
 * Runs PreviewActivity, the live view, against a StandInCamera joined over HiDvr, with the phone's
 * Wi-Fi shown as connected to it. Most tests build the activity and poll with
 * SettingsCamera.waitFor until the player is playing. They then press a control or change the
 * camera's state and poll for the result. push imitates a MessageService broadcast for camera
 * events, opened reads the next screen the preview started, and confirm presses a dialog's right
 * button once it shows.
 */
package com.taldeza.dv.activitys.preview;


import static com.taldeza.dv.activitys.devsettings.SettingsCamera.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;

import android.app.DialogFragment;
import app.upgrade3.FirmwareUploader;
import com.chewei.hicam.R;
import com.prirolix.mapoper.activity.OfflineMapActivityGoogle;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.taldeza.dv.activitys.aboutdevice.AboutDeviceActivity;
import com.taldeza.dv.activitys.album.AlbumActvity;
import com.taldeza.dv.activitys.debug.ActivateSpeechActivity;
import com.taldeza.dv.activitys.devsettings.DevicePreferActivity;

import standin.Harness;
import standin.StandInCamera;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    /**
     * The camera server from Harness; tests set its recording, sdPresent, streaming and values
     * fields before building the activity.
     */
    StandInCamera camera;
    WifiInfo wifi;

    @Before
    public void connectToTheCamera() throws Exception {
        // Runs before each test, so every test starts joined and on the camera's Wi-Fi.
        camera = Harness.camera(1);
        Harness.join("HiDvr", "192.168.0.1").wifiHeadList = new String[]{"HiDvr"};
        wifi = ShadowWifiInfo.newInstance();
        // Android reports a named SSID wrapped in double quotes, so the quotes are added here.
        shadowOf(wifi).setSSID("\"" + camera.ssid + "\"");
        shadowOf(wifi).setBSSID("02:00:00:00:00:01");
        shadowOf(wifi).setSupplicantState(SupplicantState.COMPLETED);
        // The same WifiInfo is kept in the wifi field so wifiLossLeavesTheScreen can change its
        // supplicant state later.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    @Test
    public void playsTheStreamAndShowsTheCameraState() throws Exception {
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        waitFor(() -> preview.videoView.isPlaying());
        // The stream URL is built from the joined address 192.168.0.1.
        assertEquals("rtsp://192.168.0.1:554/livestream/1", preview.rtspUrl);
        waitFor(() -> preview.tvRec.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, preview.pbStorageUsage.getVisibility());
    }

    @Test
    public void startsRecordingOnAnIdleCamera() throws Exception {
        // The camera starts idle, so the preview has to start recording itself.
        camera.recording = false;
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        waitFor(() -> camera.recording && preview.tvRec.getVisibility() == View.VISIBLE);
    }

    @Test
    public void takesAPhoto() throws Exception {
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        // Waits for the progress bar to go as well as for playback before pressing the shutter.
        waitFor(() -> preview.videoView.isPlaying() && preview.progressBar.getVisibility() != View.VISIBLE);
        preview.ivCommand.performClick();
        waitFor(() -> preview.getString(com.chewei.hicam.R.string.saved).equals(preview.tvPrompt.getText().toString()));
    }

    @Test
    public void noSdCardRefusesThePhoto() throws Exception {
        camera.sdPresent = false;
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        waitFor(() -> preview.videoView.isPlaying());
        preview.ivCommand.performClick();
        // Read straight after the click with no wait, so the refusal toast must show within the
        // click itself.
        assertEquals(preview.getString(com.chewei.hicam.R.string.no_sd_card), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void decodeSwitchRestartsThePlayerInSoftware() throws Exception {
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        waitFor(() -> preview.videoView.isPlaying());
        preview.radioSoft.setChecked(true);
        // Right after the switch the player's mediacodec option is 0; the second wait checks that
        // it plays again.
        assertEquals(0L, (long) preview.videoView.mediaPlayer.options.get("mediacodec"));
        waitFor(() -> preview.videoView.isPlaying());
    }

    @Test
    public void wifiLossLeavesTheScreen() throws Exception {
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        waitFor(() -> preview.videoView.isPlaying());
        // The supplicant state and the broadcast both say disconnected, so whichever one the
        // receiver reads agrees with the other.
        shadowOf(wifi).setSupplicantState(SupplicantState.DISCONNECTED);
        Intent lost = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        lost.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        preview.sendBroadcast(lost);
        waitFor(preview::isFinishing);
    }

    /** What MessageService broadcasts for a camera push. */
    static void push(PreviewActivity preview, int dataType, String data) {
        // The task list is set with the preview on top so a top-activity check in the receiver
        // accepts the message.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(preview, PreviewActivity.class);
        shadowOf((ActivityManager) preview.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(top));
        // Action and extras as MessageService sends them; idling the looper delivers the broadcast
        // before push returns.
        Intent message = new Intent("com.selnelor.CAMERA_DEVICE.MESSAGE_ACTION");
        message.putExtra("dataType", dataType);
        message.putExtra("data", data);
        preview.sendBroadcast(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordStateEventsChangeTheIndicator() throws Exception {
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        waitFor(() -> preview.tvRec.getVisibility() == View.VISIBLE);
        // The type 1 event STATEMNG_STOP hides the recording indicator; the next one, an SD unplug
        // with payload SDPROMPT_OUT, shows the sd_prompt_out prompt.
        push(preview, 1, "{\"mode\":\"NORM_REC\",\"arg1\":\"\",\"result\":\"SUCCESS\",\"eventid\":\"STATEMNG_STOP\",\"payload\":\"\"}");
        assertEquals(View.GONE, preview.tvRec.getVisibility());
        push(preview, 1, "{\"mode\":\"NORM_REC\",\"arg1\":\"\",\"result\":\"SUCCESS\",\"eventid\":\"STORAGEMNG_DEV_UNPLUGED\",\"payload\":\"SDPROMPT_OUT\"}");
        assertEquals(preview.getString(com.chewei.hicam.R.string.sd_prompt_out), preview.tvPrompt.getText().toString());
    }

    static PreviewActivity playing() throws Exception {
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        waitFor(() -> preview.videoView.isPlaying() && preview.progressBar.getVisibility() != View.VISIBLE);
        return preview;
    }

    /** The screen the preview opened next, once its worker thread has opened one. */
    static String opened(PreviewActivity preview) throws Exception {
        // peek leaves the Intent in place so the get below can still take it.
        waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null);
        return shadowOf(preview).getNextStartedActivity().getComponent().getClassName();
    }

    static void confirm(DialogFragment dialog) throws Exception {
        // Waits until the dialog is visible with its view inflated, then presses the right button.
        waitFor(() -> dialog != null && dialog.getView() != null && dialog.isVisible());
        dialog.getView().findViewById(R.id.rightBtn).performClick();
    }

    @Test
    public void switchesCameraOnATwoCameraModel() throws Exception {
        Harness.join("eeasytechDvr", "192.168.169.1").wifiHeadList = new String[]{"HiDvr"};
        PreviewActivity preview = playing();
        preview.imgCameraToggleLand.performClick();
        // The toggle makes the camera report camera index 1, and the label changes to back_sensor.
        waitFor(() -> camera.currentCamera == 1 && preview.getString(R.string.back_sensor).equals(preview.currentCamera.getText().toString()));
    }

    @Test
    public void fullScreenAndBack() throws Exception {
        ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class).setup();
        PreviewActivity preview = controller.get();
        waitFor(() -> preview.videoView.isPlaying());
        preview.imgFullScreen.performClick();
        // Fullscreen asks for landscape; the test delivers the configuration change itself, after
        // which screenOrientation is 2 (ORIENTATION_LANDSCAPE) and the video layout height is -1
        // (MATCH_PARENT).
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, preview.getRequestedOrientation());
        Configuration turned = new Configuration(preview.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, preview.screenOrientation);
        assertEquals(-1, preview.videoViewLayout.getLayoutParams().height);
        preview.imgFullScreenLand.performClick();
        // Back to portrait, where screenOrientation 1 is ORIENTATION_PORTRAIT.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, preview.getRequestedOrientation());
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(turned);
        assertEquals(1, preview.screenOrientation);
    }

    @Test
    public void leavesToTheAlbumWithRecordingStopped() throws Exception {
        PreviewActivity preview = playing();
        preview.ivBrowseFile.performClick();
        assertEquals(AlbumActvity.class.getName(), opened(preview));
        // Recording is stopped before the album opens.
        assertTrue(!camera.recording);
    }

    @Test
    public void leavesToTheCameraSettingsWithRecordingStopped() throws Exception {
        PreviewActivity preview = playing();
        preview.ivSettings.performClick();
        assertEquals(DevicePreferActivity.class.getName(), opened(preview));
        assertTrue(!camera.recording);
    }

    @Test
    public void offersADownloadedFirmwareUpgrade() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The file name joins the stored string's first two fields with an underscore, and its
        // fourth field names the same file, so the upgrade is already on the phone.
        File firmware = new File(FirmwareUploader.getUploadDir(context) + "hime.standin_1027.bin");
        firmware.getParentFile().mkdirs();
        firmware.createNewFile();
        // Stored with no description, as the server may send none.
        PreferenceStore.setAutoDownloadDevInfo(context, "hime.standin&1027&http://update/fw.bin&fw/hime.standin_1027.bin&");
        PreviewActivity preview = playing();
        // The dialog appears once the preview has checked the stored info; confirming it opens
        // AboutDeviceActivity with recording stopped.
        waitFor(() -> preview.upgradeDialog != null);
        confirm(preview.upgradeDialog);
        assertEquals(AboutDeviceActivity.class.getName(), opened(preview));
        assertTrue(!camera.recording);
    }

    @Test
    public void promptsSpeechActivationWhenTheCameraAsks() throws Exception {
        // A SPEECH value of 1 on the camera is what makes the preview ask for speech activation.
        camera.values.put("SPEECH", "1");
        PreviewActivity preview = playing();
        waitFor(() -> preview.speechActivateDialog != null);
        confirm(preview.speechActivateDialog);
        assertEquals(ActivateSpeechActivity.class.getName(), opened(preview));
    }

    @Test
    public void playerErrorRestartsThePlayer() throws Exception {
        // With the stream off the player fails and retries; retryCount rising shows the retry path
        // ran, and turning the stream back on lets a later retry play.
        camera.streaming = false;
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        waitFor(() -> preview.retryCount > 0);
        assertTrue(!preview.videoView.isPlaying());
        camera.streaming = true;
        waitFor(() -> preview.videoView.isPlaying());
    }

    @Test
    public void offlineMapButtonOpensTheChosenMapsOfflineScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // GPS model on and map choice 3, which the assertion below ties to the offline map screen
        // that opens.
        PreferenceStore.setGpsModel(context, true);
        PreferenceStore.putValue(context, "map_select", 3);
        PreviewActivity preview = playing();
        preview.mapView.getOfflineMap().performClick();
        confirm(preview.pendingDialog);
        assertEquals(OfflineMapActivityGoogle.class.getName(), opened(preview));
    }

    @Test
    public void gpsPushMovesTheMarkerAndSetsTheDashboard() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore.setGpsModel(context, true);
        PreferenceStore.putValue(context, "map_select", 1);
        PreviewActivity preview = playing();
        // From the info fields, 50.0 becomes the marker title 50 km/h and the speed gauge value
        // 50, 12.5 becomes the altitude text, and the signal icon becomes gps_rssi_3.
        push(preview, 2, "{\"eventid\":\"GPS_RTDATA\",\"info\":\"20261216120000,31.200000,121.500000,50.0,90.0,12.5,9,0.02\"}");
        assertEquals("50 km/h", preview.mapView.getMapViewGaud().getMap().markers.get(0).getTitle());
        assertEquals(50, preview.mapView.speedView.velocity);
        assertEquals("12.5", preview.mapView.valueAltitude.getText().toString());
        assertEquals(R.mipmap.gps_rssi_3, shadowOf(preview.mapView.rssiView.getDrawable()).getCreatedFromResId());
    }
}
