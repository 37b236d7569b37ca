/*
 * Confirm-button listener whose type picks the action. With type 0 it validates the trim range
 * chosen in a VideoClipsActivity and then either queues an ffmpeg cut or shows an error toast;
 * with any other value it confirms an ItemPanel with its item's text. The activity fields
 * startMillSec, endMillSec and mediaDuration are in milliseconds and are turned into whole seconds
 * for the command. target must match type or the cast in onClick throws.
 */
package app.videoclip.actions;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.col._3sl.s9_2;
import com.chewei.hicam.R;
import com.taldeza.dv.activitys.videoclip.VideoClipsActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

public final class ClipConfirmListener implements View.OnClickListener {
    public final int type;

    public final Object target;

    public ClipConfirmListener(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                VideoClipsActivity videoClipsActivity = (VideoClipsActivity) this.target;
                VideoClipsActivity.Companion companion = VideoClipsActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(videoClipsActivity, "this$0");
                // Logs the three millisecond values before any check, so rejected ranges also
                // appear in the log.
                Log.d("VideoClipsActivity", "startMillSec:" + videoClipsActivity.startMillSec + ",  endMillSec:" + videoClipsActivity.endMillSec + ",  mediaDuration:" + videoClipsActivity.mediaDuration);
                long mediaDuration = videoClipsActivity.mediaDuration;
                // Each failed check, including an unknown duration of 0, falls through to the
                // error toast below.
                if (mediaDuration > 0) {
                    long endMillSec = videoClipsActivity.endMillSec;
                    // The end bound is inclusive, so an endMillSec equal to mediaDuration still
                    // passes.
                    if (endMillSec <= mediaDuration && videoClipsActivity.startMillSec >= 0) {
                        clipconfig.ClipConfig.Companion clipConfig = clipconfig.ClipConfig.Companion;
                        // The selected range must lie inside the media and have an allowed length
                        if (endMillSec <= clipconfig.ClipConfig.MAX_CLIP_DURATION + videoClipsActivity.startMillSec && endMillSec >= clipconfig.ClipConfig.MIN_CLIP_DURATION + videoClipsActivity.startMillSec) {
                            videoClipsActivity.stopPlayback();
                            if (videoClipsActivity.hasOutputFile()) {
                                // Any previous output is removed before the new command writes to
                                // the same path.
                                new File(videoClipsActivity.outputPath).delete();
                            }
                            Locale locale = Locale.getDefault();
                            // Each end is divided by 1000 separately, so start 2000 and end 9500
                            // give -ss 2 and -t 9 - 2 = 7, dropping the half second. Placing -ss
                            // before -i seeks in the input, and the copy codecs cut without
                            // re-encoding.
                            String format = String.format(locale, "ffmpeg -ss %d -accurate_seek -t %d -i %s -acodec copy -vcodec copy -avoid_negative_ts 1 %s", Arrays.copyOf(new Object[]{Long.valueOf(videoClipsActivity.startMillSec / 1000), Long.valueOf((videoClipsActivity.endMillSec / 1000) - (videoClipsActivity.startMillSec / 1000)), videoClipsActivity.getInputPath(), videoClipsActivity.outputPath}, 4));
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(format, "format(locale, format, *args)");
                            ffmpeg.FfmpegTask ffmpegTask = new ffmpeg.FfmpegTask();
                            ffmpegTask.command = format;
                            ffmpegTask.outputPath = videoClipsActivity.outputPath;
                            ffmpeg.FfmpegExecutor.getInstance().execute(ffmpegTask);
                            return;
                        }
                    }
                }
                String string = videoClipsActivity.getString(R.string.select_time_error);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.select_time_error)");
                // Any toast still held in s9_2.d is cancelled, so repeated errors replace each
                // other instead of queueing.
                Toast previousToast = s9_2.d;
                if (previousToast != null) {
                    previousToast.cancel();
                }
                s9_2.d = new Toast(videoClipsActivity);
                View inflate = View.inflate(videoClipsActivity, R.layout.baseres_toast_layout, null);
                TextView textView = (TextView) inflate.findViewById(R.id.message);
                // With an empty message the layout's own text in R.id.message is kept.
                if (!TextUtils.isEmpty(string)) {
                    textView.setText(string);
                }
                Toast toast = s9_2.d;
                kotlin.jvm.internal.Intrinsics.checkNotNull(toast);
                // Duration 0 is Toast.LENGTH_SHORT.
                toast.setDuration(0);
                Toast toastForView = s9_2.d;
                kotlin.jvm.internal.Intrinsics.checkNotNull(toastForView);
                toastForView.setView(inflate);
                Toast toastForGravity = s9_2.d;
                kotlin.jvm.internal.Intrinsics.checkNotNull(toastForGravity);
                // Gravity 48 is Gravity.TOP, and a y offset of half the screen height moves the
                // toast down to about mid-screen.
                toastForGravity.setGravity(48, 0, videoClipsActivity.getResources().getDisplayMetrics().heightPixels / 2);
                Toast toastToShow = s9_2.d;
                kotlin.jvm.internal.Intrinsics.checkNotNull(toastToShow);
                toastToShow.show();
                return;
            default:
                itempanel.ItemPanel panel = (itempanel.ItemPanel) this.target;
                int mode = itempanel.ItemPanel.MODE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(panel, "this$0");
                itemmodel.ItemModel item = panel.item;
                String text;
                // A null item or null text becomes an empty string, so confirm always gets a
                // non-null value.
                if (item == null || (text = item.text) == null) {
                    text = "";
                }
                panel.confirm(text, false);
                return;
        }
    }
}
