/*
 * Builds a Handler for a Looper that is asynchronous where the platform allows it. On API 28 and
 * later it calls Handler.createAsync reflectively. Earlier versions use the hidden three-argument
 * constructor with async set to true, or a plain Handler if that constructor is absent.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

/** Creates asynchronous [Handler]s for a [Looper]. */
object MainHandlers {

  init {
      // runCatching turns any failure while building the main-looper dispatcher into null, so
      // object initialisation itself does not throw.
      val mainDispatcher: HandlerDispatcher? = kotlin.runCatching {
          createMainHandler(Looper.getMainLooper()).asCoroutineDispatcher()
      }.getOrNull()
  }

  @Volatile private var choreographer: Choreographer? = null

  @JvmStatic
  fun createMainHandler(looper: Looper): Handler =
      if (Build.VERSION.SDK_INT >= 28) {
        // Only this reflective call is made on API 28 and later; exceptions it throws are not
        // caught here.
        Handler::class.java
          .getDeclaredMethod("createAsync", Looper::class.java)
          .invoke(null, looper) as Handler
      } else {
        try {
          val constructor =
            Handler::class.java.getDeclaredConstructor(
              Looper::class.java,
              Handler.Callback::class.java,
              Boolean::class.javaPrimitiveType,
            )
          // The arguments are a null callback and async set to true. Only NoSuchMethodException is
          // caught, so other reflection errors propagate.
          constructor.newInstance(looper, null, true)
        } catch (e: NoSuchMethodException) {
          // Hidden constructor absent. Fall back to non-async constructor.
          Handler(looper)
        }
      }
}
