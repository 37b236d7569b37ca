package app.target;

import com.bumptech.glide.request.target.SizeReadyCallback;

/**
 * Told the target's size once it is known.
 */
public interface SizeCallback extends SizeReadyCallback {
}
