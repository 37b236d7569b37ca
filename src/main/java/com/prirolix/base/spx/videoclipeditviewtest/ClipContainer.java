/*
 * Lays out a horizontal RecyclerView of frames that fills all the space left above two SeekBars,
 * each running from 0 to 1000 steps. The adapter reads the public thumbnails list, so callers fill
 * that list and then call refresh or notify the adapter. Moving either bar keeps the start no
 * later than the end and reports both fractions to callback. getStart and getEnd return the same
 * fractions whenever they are called.
 */
package com.prirolix.base.spx.videoclipeditviewtest;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The clip editor's strip: the video's frames side by side, and under them the start and end of
 * the selected range, each a fraction of the video (0 to 1) that the callback receives.
 */
public class ClipContainer extends LinearLayout {
    public interface Callback {
        void onRangeChanged(float start, float end);
    }

    /**
     * 1000 steps give a range resolution of 0.001 of the video's length, e.g. progress 250 reads
     * as 0.25.
     */
    private static final int STEPS = 1000;
    public final List<String> thumbnails = new ArrayList<>();
    public Callback callback;
    public final SeekBar startBar;
    public final SeekBar endBar;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView view = new ImageView(parent.getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each frame is 4:3, so its width is four thirds of the strip's height; before the
            // strip is laid out its height is 0, and so is the width.
            view.setLayoutParams(new ViewGroup.LayoutParams(parent.getHeight() * 4 / 3, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // A null or empty path clears the image, so a reused view does not keep the previous
            // frame; a file that cannot be decoded also shows nothing, because decodeFile then
            // returns null.
            String path = thumbnails.get(position);
            ((ImageView) holder.itemView).setImageBitmap(path == null || path.isEmpty() ? null : BitmapFactory.decodeFile(path));
        }

        @Override
        public int getItemCount() {
            return thumbnails.size();
        }
    };

    public ClipContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        RecyclerView strip = new RecyclerView(context);
        strip.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        strip.setAdapter(adapter);
        // Height 0 with weight 1 lets the strip take whatever height the two bars leave.
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        startBar = addBar(context, 0);
        endBar = addBar(context, STEPS);
    }

    private SeekBar addBar(Context context, int progress) {
        SeekBar bar = new SeekBar(context);
        bar.setMax(STEPS);
        // The initial progress is set before the listener is attached, so building the bars fires
        // no callback, and the listener never runs while startBar or endBar is still unassigned.
        bar.setProgress(progress);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // A bar pushed past the other is set back to it; that setProgress reports back through
            // this same listener with an equal value, which then reaches the callback. For
            // example, with the end at 600 and the start dragged to 700, the callback receives
            // (0.6, 0.6).
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // The start stays before the end.
                if (seekBar == startBar && value > endBar.getProgress()) seekBar.setProgress(endBar.getProgress());
                else if (seekBar == endBar && value < startBar.getProgress()) seekBar.setProgress(startBar.getProgress());
                else if (callback != null) callback.onRangeChanged(getStart(), getEnd());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return bar;
    }

    public float getStart() {
        return startBar.getProgress() / (float) STEPS;
    }

    public float getEnd() {
        return endBar.getProgress() / (float) STEPS;
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return adapter;
    }

    /** Selects the whole video again and redraws the frames. */
    public void refresh() {
        // Each setProgress that changes a bar also fires the callback, so with the range 200..600
        // the listener sees (0, 0.6) and then (0, 1).
        startBar.setProgress(0);
        endBar.setProgress(STEPS);
        adapter.notifyDataSetChanged();
    }
}
