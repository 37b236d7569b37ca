package app.preview.actions;

import android.graphics.Color;
import android.widget.TextView;

import com.taldeza.dv.activitys.preview.PreviewActivity;

public final class SdCardFailUpdater implements Runnable {
    public final PreviewActivity activity;

    public SdCardFailUpdater(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        TextView textView = this.activity.testText3;
        // testText3 may be null; in that case the failure is not shown at all.
        if (textView != null) {
            textView.setText("SD卡 检测失败");
            this.activity.testText3.setTextColor(Color.RED);
        }
    }
}
