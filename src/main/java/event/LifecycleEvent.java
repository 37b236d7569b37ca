package event;

/** The events of an activity's life that LifecycleActivity sends to its subscribers. */
public enum LifecycleEvent {
    CREATE, START, RESUME, PAUSE, STOP, DESTROY
}
