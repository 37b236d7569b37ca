package parcel;

/**
 * A state value shared through StateHolder; it holds nothing of its own.
 */
public final class ResultState {
}
