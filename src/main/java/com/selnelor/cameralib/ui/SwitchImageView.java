/*
 * Keeps three bitmap slots, all set together by setBitmaps, but draws only the current one, scaled
 * to fit inside the view and centred. Touches go to a GestureDetector, and taps and swipes become
 * empty messages on handlers the owner supplies, so the paging and toolbar logic live outside this
 * view. The toolbar timer runs on a main-thread handler that hideToolbarRunnable and
 * cancelHideTimer share.
 */
package com.selnelor.cameralib.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * The photo pager's view: it draws the current picture fitted to the view; a sideways swipe asks
 * pageHandler for the previous (1) or next (2) picture and then for the missing neighbour (3), a
 * tap toggles the toolbar (toolbarHandler 1), which hideToolbarRunnable hides again (3). The play
 * button shows while the current entry is a video.
 */
public class SwitchImageView extends View {
    public Bitmap backBitmap;
    public Bitmap nextBitmap;
    public Bitmap currentBitmap;
    public int drawState;
    public boolean loadFinished;
    public int hideCounter;
    public final Handler timerHandler = new Handler(Looper.getMainLooper());
    public Handler pageHandler;
    public Handler toolbarHandler;
    public final Runnable hideToolbarRunnable = new Runnable() {
        @Override
        public void run() {
            // Counts how many times the hide has fired.
            hideCounter++;
            if (toolbarHandler != null) toolbarHandler.sendEmptyMessage(3);
        }
    };
    private ImageView playButton;
    private final Rect target = new Rect();
    private final GestureDetector detector;

    public SwitchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector receive the later moves and
                // report taps and flings.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (toolbarHandler != null) toolbarHandler.sendEmptyMessage(1);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float dx = e2.getX() - e1.getX();
                // Mostly vertical swipes are left unhandled and fall through to the default touch
                // handling; with no pageHandler set, nothing pages.
                if (pageHandler == null || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) return false;
                pageHandler.sendEmptyMessage(dx > 0 ? 1 : 2);
                // Message 3 is queued right after the page change on the same handler, so it is
                // handled after it.
                pageHandler.sendEmptyMessage(3);
                return true;
            }
        });
    }

    public void setPlayBtn(ImageView playButton) {
        this.playButton = playButton;
    }

    /** cur, next and prev are the three slots; isVideo shows the play button; the view redraws. */
    public void setBitmaps(Bitmap cur, Bitmap next, Bitmap prev, boolean isVideo, boolean animate) {
        currentBitmap = cur;
        nextBitmap = next;
        backBitmap = prev;
        // playButton is optional; without it only the slots change.
        if (playButton != null) playButton.setVisibility(isVideo ? VISIBLE : GONE);
        invalidate();
    }

    public void refreshBackBitmap() {
        invalidate();
    }

    public void refreshNextBitmap() {
        invalidate();
    }

    public void cancelHideTimer() {
        // Removes only the pending posts on timerHandler; a hide already sent to toolbarHandler is
        // not taken back.
        timerHandler.removeCallbacks(hideToolbarRunnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector goes first, and the default handling runs only when the detector did not
        // consume the event.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = currentBitmap;
        // A recycled bitmap cannot be drawn, so the frame is left empty instead.
        if (bitmap == null || bitmap.isRecycled()) return;
        // Worked example: 1920x1080 in a 1080x1920 view gives a scale of min(0.5625, 1.78) =
        // 0.5625, so the bitmap is drawn at 1080x607, from top 656 to bottom 1263.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        int w = (int) (bitmap.getWidth() * scale);
        int h = (int) (bitmap.getHeight() * scale);
        target.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        canvas.drawBitmap(bitmap, null, target, null);
    }
}
