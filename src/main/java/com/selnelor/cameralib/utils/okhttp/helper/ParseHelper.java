package com.selnelor.cameralib.utils.okhttp.helper;

import json.n_2;

/**
 * Implementations turn the given n_2 into an array of objects.
 */
public interface ParseHelper {
    Object[] parse(n_2 json);
}
