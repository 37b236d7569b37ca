package subject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

/** A subject that hands each new subscriber the latest value first (over RxJava's BehaviorSubject). */
public class BehaviorSubject<T> extends Subject<T> {

    final io.reactivex.subjects.BehaviorSubject<T> subject = io.reactivex.subjects.BehaviorSubject.create();

    @Override
    public boolean hasObservers() {
        return subject.hasObservers();
    }

    @Override
    public boolean hasThrowable() {
        return subject.hasThrowable();
    }

    @Override
    public boolean hasComplete() {
        return subject.hasComplete();
    }

    @Override
    public Throwable getThrowable() {
        return subject.getThrowable();
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        subject.subscribe(observer);
    }

    @Override
    public void onSubscribe(Disposable d) {
        subject.onSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        subject.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        subject.onError(e);
    }

    @Override
    public void onComplete() {
        subject.onComplete();
    }
}
