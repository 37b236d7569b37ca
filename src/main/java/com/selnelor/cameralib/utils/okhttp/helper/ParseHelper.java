/*
 * Contract for turning one parsed JSON element into an array of objects.
 */
package com.selnelor.cameralib.utils.okhttp.helper;

import com.google.gson.JsonElement;

public interface ParseHelper {
    Object[] parse(JsonElement json);
}
