/*
 * Runs one of five actions on h, chosen by the integer g, with h cast to the type that branch
 * expects. Branch 0x02 recreates an activity. On Android P and later it calls recreate() directly.
 * On older versions it tries a reflective relaunch through ActivityRecreator: it registers
 * lifecycle callbacks, posts a RecreateTask, invokes the relaunch method and posts a
 * RecreateCleanup. Any missing reflection piece or thrown error falls back to recreate(). The
 * other branches update UI state on PreviewActivity or VideoClipsActivity.
 */
package androidx.activity

import android.app.Activity
import android.os.Build
import android.view.View
import androidx.appcompat.widget.j1_2
import recreate.ActivityRecreator
import recreate.RecreateCleanup
import recreate.RecreateTask
import com.taldeza.dv.activitys.preview.PreviewActivity
import com.taldeza.dv.activitys.videoclip.VideoClipsActivity

/**
 * h must have the type that the chosen branch casts it to, or run() throws ClassCastException. Any
 * g other than 0x00 to 0x03 takes the VideoClipsActivity branch.
 */
class g_2(@JvmField val h: Any, @JvmField val g: Int) : Runnable {



    override fun run() {
        when(g){
            0x00->{
               val helper=h as h_2
               h_2.a(helper)
            }
            0x01->{
                val handler=h as j1_2
                handler.c(false)
            }
            0x02->{
               val activity=h as Activity
               activity.recoverRecreate()
            }
            0x03->{
                val activity=h as PreviewActivity
                // The show time is recorded before the controls and overlay are made visible with
                // the show animation.
                activity.controlsShownAt = System.currentTimeMillis()
                activity.controlsView.setAnimation(activity.showAnimation)
                activity.controlsView.visibility = View.VISIBLE
                activity.overlayView.visibility = View.VISIBLE
            }
            else->{
                val activity=h as VideoClipsActivity
                // pendingPath must be a non-null String, or the cast throws. clipContainer and
                // coverView must also be non-null because of the !! below.
                activity.currentPath = activity.pendingPath as String
                activity.applyCurrentPath()
                activity.clipContainer!!.refresh()
                activity.coverView!!.visibility = View.INVISIBLE
            }
        }
    }
    /**
     * Returns nothing: each path that leaves recreated false ends in a plain recreate(), and a
     * finishing activity is left untouched.
     */
    private fun Activity.recoverRecreate() {
        if (!isFinishing) {
            val clientClass = ActivityRecreator.clientClass
            // Each else-if arm below produces false when a reflective piece it needs is absent,
            // which routes to the recreate() call at the end.
            val recreated = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                recreate()
                true
            } else if (ActivityRecreator.supportsRelaunchMethod() && ActivityRecreator.relaunchMethod == null) {
                // Relaunch method was not found, so recreate() is used instead.
                false
            } else if (ActivityRecreator.legacyMethod == null && ActivityRecreator.legacyField == null) {
                // Both legacy fallbacks are missing, so recreate() is used instead.
                false
            } else {
                try {
                    run relaunch@{
                        // The token and the thread object are read reflectively from this
                        // activity. If either is null, the labelled block yields false.
                        val token = ActivityRecreator.tokenField[this] ?: return@relaunch false

                        val threadInstance = ActivityRecreator.threadField[this] ?: return@relaunch false

                        val application = this.application

                        val callbacks = ActivityRecreator.LifecycleCallbacks(this)

                        // Callbacks are registered before the relaunch call is made.
                        application.registerActivityLifecycleCallbacks(callbacks)
                        // The task is posted to the main handler, so it runs in a later message on
                        // the main looper and gets the token that identifies this activity.
                        ActivityRecreator.mainHandler.post(RecreateTask(callbacks, token))

                        try {
                            if (ActivityRecreator.supportsRelaunchMethod()) {
                                // The reflective call runs on threadInstance, with the token and a
                                // fixed set of null, zero and false arguments.
                                ActivityRecreator.relaunchMethod.invoke(
                                    threadInstance, token, null, null,
                                    0, false, null, null, false, false
                                )
                            } else {
                                recreate()
                            }
                        } catch (throwable: Throwable) {
                            // The same cleanup that follows success is also posted on failure. The
                            // throwable is then rethrown, and the outer catch turns it into false.
                            ActivityRecreator.mainHandler.post(
                                RecreateCleanup(application, callbacks)
                            )
                            throw throwable
                        }

                        ActivityRecreator.mainHandler.post(
                            RecreateCleanup(application, callbacks)
                        )

                        true
                    }
                } catch (ignored: Throwable) {
                    // Fallback to recreate().
                    false
                }
            }

            // This is the single fallback point for every path that did not complete a relaunch.
            if (!recreated) {
                recreate()
            }
        }
    }

}
