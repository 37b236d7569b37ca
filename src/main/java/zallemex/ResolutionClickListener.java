/*
 * A click listener that starts the given intent from the given context; both are fixed when it is
 * built.
 */
package zallemex;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * The fallback view's button: starts the resolution intent.
 */
public final class ResolutionClickListener implements View.OnClickListener {
    public final Context context;
    public final Intent intent;

    public ResolutionClickListener(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void onClick(View view) {
        context.startActivity(intent);
    }
}
