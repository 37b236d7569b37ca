/*
 * Dialog that uses the Dialog style and shows a progress layout with a title and a message; the
 * nested Builder collects both texts and inflates the layout in build.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.chewei.hicam.R;

public final class ProgressDialog2 extends Dialog
{
    public TextView titleView;
    public TextView messageView;

    public ProgressDialog2(Context c)
    {
        super(c, R.style.Dialog);
    }

    public final static class Builder
    {
        public String title;
        public String message;
        public Context context;


        public Builder(Context c)
        {
            this.context = c;
        }

        public final ProgressDialog2 build()
        {
            // The string "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
            ProgressDialog2 dialog = new ProgressDialog2(context);
            dialog.setContentView(inflater.inflate(R.layout.waylink_alertdialog_progress, null));

            String tx = this.title;
            // On a freshly constructed dialog the view fields are always null, so build looks them
            // up after setContentView; if an id is missing from the layout, that text is skipped.
            if(dialog.titleView==null)
                dialog.titleView = ((TextView)dialog.getWindow().findViewById(R.id.tvDialogTitle01));
            if(dialog.titleView!=null)
                dialog.titleView.setText(tx);

            String tx02 = this.message;
            if(dialog.messageView==null)
                dialog.messageView = ((TextView)dialog.getWindow().findViewById(R.id.tvDialogMessage01));
            if(dialog.messageView!=null)
                dialog.messageView.setText(tx02);

            return dialog;
        }
    }
}
