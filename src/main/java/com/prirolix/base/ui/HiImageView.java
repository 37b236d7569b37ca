/*
 * Adds nothing to AppCompatImageView; its only constructor passes the inflation arguments straight
 * on.
 */
package com.prirolix.base.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The album grid's thumbnail view. */
public class HiImageView extends AppCompatImageView {
    public HiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
