/*
 * Activity base class that publishes each lifecycle callback into a BehaviorSubject, so that
 * RxJava streams can be tied to end at a chosen lifecycle event. CREATE, START and RESUME are
 * emitted after the super call, once the activity has entered that state. PAUSE, STOP and DESTROY
 * are emitted before the super call, so subscribers react while the activity is still fully
 * usable. Because the subject is a BehaviorSubject, a late subscriber immediately receives the
 * most recent event.
 */
package app.ui.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import java.util.Objects;

import binding.LifecycleEventFunction;
import binding.LifecycleProvider;
import binding.LifecycleTransformer;
import event.LifecycleEvent;
import io.reactivex.subjects.BehaviorSubject;
import observable.LifecycleObservable;

public abstract class LifecycleActivity extends Activity implements LifecycleProvider<LifecycleEvent> {

    public final BehaviorSubject<LifecycleEvent> lifecycleSubject = BehaviorSubject.create();

    public final LifecycleTransformer bindUntilEvent(Object o) {
        LifecycleEvent event = (LifecycleEvent) o;
        BehaviorSubject<LifecycleEvent> lifecycle = this.lifecycleSubject;
        // Both checks throw NullPointerException with a message at bind time, instead of failing
        // later when the stream is subscribed.
        Objects.requireNonNull(lifecycle, "lifecycle == null");
        Objects.requireNonNull(event, "event == null");
        // The filter built from the chosen event and the shared subject together form the
        // observable that the transformer uses to cut off the bound stream.
        LifecycleEventFunction eventFilter = new LifecycleEventFunction(event);
        LifecycleObservable observable = new LifecycleObservable<>(lifecycle, eventFilter);
        return new LifecycleTransformer<>(observable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(LifecycleEvent.CREATE);
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(LifecycleEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(LifecycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(LifecycleEvent.RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(LifecycleEvent.START);
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(LifecycleEvent.STOP);
        super.onStop();
    }
}
