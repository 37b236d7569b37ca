package com.amap.api.col._3sl;

/** The app's minified type of DynamiteUtils' module resolver (the field is only declared). */
public interface dc_2 {
}
