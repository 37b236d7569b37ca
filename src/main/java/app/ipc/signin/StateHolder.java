package app.ipc.signin;

import parcel.ResultState;

public final class StateHolder {
    /**
     * Shared instances. The one-element array holds this same object.
     */
    public static final ResultState DEFAULT_STATE = new ResultState();
    public static final ResultState[] DEFAULT_STATES = new ResultState[]{DEFAULT_STATE};

}
