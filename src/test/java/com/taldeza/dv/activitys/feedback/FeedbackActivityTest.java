/*
 * Walks from the debug screen's feedback button into FeedbackActivity and checks that its WebView
 * file input receives the picked file. The test triggers the chrome client's file chooser with a
 * capturing callback, answers the chooser's started activity with a file URI, and compares what
 * the callback got.
 */
package com.taldeza.dv.activitys.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.StorageUtils;
import com.taldeza.dv.activitys.debug.DebugPreferActivityOld;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /** Feedback, from the debug screen: the page opens, and a file picked for its file input is handed to it. */
    @Test
    public void feedbackPageOpensAndTakesAPickedFile() {
        // The storage directories are set up before the debug screen is built.
        StorageUtils.initStorageDir(RuntimeEnvironment.getApplication());
        DebugPreferActivityOld debug = Robolectric.buildActivity(DebugPreferActivityOld.class).setup().get();
        debug.findViewById(R.id.btnUserFeedBack).performClick();
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(debug).getNextStartedActivity()).setup().get();

        // One-slot array so the lambda below can store what the page hands back.
        Uri[][] handed = new Uri[1][];
        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, uris -> handed[0] = uris,
                new WebChromeClient.FileChooserParams() {
                    public int getMode() { return MODE_OPEN; }
                    public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    public Intent createIntent() { return null; }
                });
        // The chooser the page started for a result; its intent is replayed below with RESULT_OK.
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        // The file is never created; only its URI is passed through.
        File picked = new File(page.getFilesDir(), "shot.jpg");
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertEquals(Uri.fromFile(picked), handed[0][0]);
    }
}
