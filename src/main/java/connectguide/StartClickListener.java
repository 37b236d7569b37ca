package connectguide;

import android.view.View;

import com.taldeza.dv.activitys.guide.GuideConnectActivity;

/**
 * The guide's start button: the guide is read, back to the screen that opened it.
 */
public final class StartClickListener implements View.OnClickListener {
    public final GuideConnectActivity activity;

    public StartClickListener(GuideConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
