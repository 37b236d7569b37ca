/*
 * Ready listener for the test activity. Its onReady only checks that the activity reference is
 * non-null, throwing NullPointerException otherwise, and starts no other work.
 */
package test.tasks;

import com.taldeza.dv.activitys.test.TestActivity;

import java.util.Objects;

import listener.ReadyListener;

public final class TestActivityCallback implements ReadyListener {
    public final TestActivity activity;

    public TestActivityCallback(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReady() {
        TestActivity activity = this.activity;
        int mode = TestActivity.PLACEHOLDER_INDEX;
        Objects.requireNonNull(activity);
    }
}
