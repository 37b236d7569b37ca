package com.amap.api.col._3sl;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.color.MaterialColors;

import io.reactivex.functions.BiFunction;

/**
 * The app's minified helpers: toasts and theme colours; as an object, the Rx function that tells
 * whether a lifecycle event is the one waited for.
 */
public class ToastHelper implements BiFunction<Object, Object, Boolean> {

    public static void showShort(Context context, int textRes) {
        Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static int q(View view, int attr) {
        return MaterialColors.getColor(view, attr);
    }

    public static int w(int background, int overlay, float alpha) {
        return MaterialColors.layer(background, overlay, alpha);
    }

    @Override
    public Boolean apply(Object event, Object awaited) {
        return event.equals(awaited);
    }
}
