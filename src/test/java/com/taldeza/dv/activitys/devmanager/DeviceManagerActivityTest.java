/*
 * Starts whatever activity the manifest marks as launcher and checks that it is
 * DeviceManagerActivity and how it shows saved devices. Covered are the empty state with the big
 * add button, a grid row with name and unconnected state, banner taps, the phone album, deletion
 * from the more menu, and back twice to exit. Saved devices come from LocalDevicePwdManager, whose
 * static devList cache is cleared in setUp and after writes so the screen reads the preferences
 * rather than a list left by an earlier test.
 */
package com.taldeza.dv.activitys.devmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.chewei.hicam.R;
import com.prirolix.banner.Banner;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.taldeza.dv.app.DashCamApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerActivityTest {

    Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The saved-device list is cached in a static; each test reads it from the preferences.
        LocalDevicePwdManager.devList = null;
    }

    /** Starts the activity that the manifest names as launcher. */
    Activity startLauncher() throws Exception {
        // The launcher intent is limited to the app's own package, and the first match is built by
        // class name, so the test follows the manifest rather than a hard-coded class; with no
        // match, get(0) throws.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
    }

    @Test
    public void withoutSavedDeviceShowsTheAddDeviceButtons() throws Exception {
        Activity activity = startLauncher();

        assertSame(DeviceManagerActivity.class, activity.getClass());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_dev_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_dev_not_empty).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.addDevBig).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.addDevSmall).getVisibility());
    }

    @Test
    public void savedDeviceIsListedWithItsNameAndState() throws Exception {
        // The SSID is saved with surrounding quotes, the way Android reports SSIDs, and the row is
        // expected to show it without them.
        LocalDevicePwdManager.getInstance().savePassword("\"CAM-1234\"", "12345678", app);
        // Clears the cache that savePassword may have filled, so the launcher reads the list back
        // from the preferences.
        LocalDevicePwdManager.devList = null;

        Activity activity = startLauncher();

        assertEquals(View.GONE, activity.findViewById(R.id.layout_dev_empty).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_dev_not_empty).getVisibility());
        GridView grid = activity.findViewById(R.id.gvDeviceList);
        assertEquals(1, grid.getAdapter().getCount());
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("CAM-1234", ((TextView) row.findViewById(R.id.tvWifiName)).getText().toString());
        assertEquals(app.getString(R.string.un_connect), ((TextView) row.findViewById(R.id.connectState)).getText().toString());
    }

    @Test
    public void tapOnABannerPageReachesItsListener() throws Exception {
        LocalDevicePwdManager.getInstance().savePassword("CAM-1234", "12345678", app);
        Activity activity = startLauncher();
        // The banner sits in the grid's first child, which exists only because setup has already
        // laid out the grid.
        Banner banner = ((GridView) activity.findViewById(R.id.gvDeviceList)).getChildAt(0).findViewById(R.id.banner);
        int[] tapped = {-1};
        // The adapter's listener is replaced with one that records the position; tapped starts at
        // -1 so a missing call fails the assert below.
        banner.getAdapter().listener = (data, position) -> tapped[0] = position;

        ((ViewGroup) banner.viewPager.getChildAt(0)).getChildAt(0).performClick();

        assertEquals(0, tapped[0]);
    }

    @Test
    public void phoneAlbumOpensTheLocalAlbum() throws Exception {
        Activity activity = startLauncher();

        activity.findViewById(R.id.localphone).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        // The album is opened by class name with filebrowserType 1; getIntExtra falls back to 0,
        // so a missing extra would fail.
        assertEquals("com.taldeza.dv.activitys.album.AlbumActvity", album.getComponent().getClassName());
        assertEquals(1, album.getIntExtra("filebrowserType", 0));
    }

    @Test
    public void deleteRemovesTheSavedDevice() throws Exception {
        LocalDevicePwdManager.getInstance().savePassword("CAM-1234", "12345678", app);
        DeviceManagerActivity activity = (DeviceManagerActivity) startLauncher();
        activity.findViewById(R.id.device_more).performClick();
        assertTrue(activity.menuWindow.isShowing());

        activity.menuDeleteLayout.performClick();
        // Runs the work that delete posts to the main looper before the screen's visibility is
        // checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_dev_empty).getVisibility());
        // The cache is cleared before reading, so the empty result proves the deletion reached the
        // preferences and not only memory.
        LocalDevicePwdManager.devList = null;
        assertTrue(LocalDevicePwdManager.getInstance().loadDevList(app).isEmpty());
    }

    @Test
    public void backTwiceExitsTheApp() throws Exception {
        Activity activity = startLauncher();

        // The first back press only arms the exit; the second finishes the activity, sets
        // DashCamApp.exiting and stops MessageService.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertTrue(DashCamApp.exiting);
        assertEquals("com.taldeza.dv.service.MessageService", shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }
}
