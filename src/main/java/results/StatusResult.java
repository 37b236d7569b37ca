package results;

import com.google.android.gms.common.api.Result;

/**
 * A reply that carries a Status.
 */
public interface StatusResult extends Result {
}
