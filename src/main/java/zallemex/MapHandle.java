package zallemex;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.dynamic.LifecycleDelegate;

/**
 * The delegate that LifecycleDelegate drives; onCreate(Activity, Bundle, Bundle) is its inflate step.
 */
public interface MapHandle extends LifecycleDelegate {
    void onCreate(Activity activity, Bundle savedState, Bundle persistentState);
}
