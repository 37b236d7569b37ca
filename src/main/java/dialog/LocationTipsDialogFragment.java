/*
 * Shows a modal tips dialog titled from the dialog_tips string, with an undo button that only
 * dismisses and a connect button that dismisses and then, if the public handler field has been
 * set, sends what 2 with arg1 12. connectButton is kept in a field so the owner can reach it once
 * the view exists.
 */
package dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.chewei.hicam.R;

public final class LocationTipsDialogFragment extends DialogFragment {
    public Handler handler;
    public Button connectButton;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside touches are ignored, so only a button closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_loaction_open_tips, container, false);
        Bundle args = getArguments();
        TextView tvTitle = (TextView) view.findViewById(R.id.tvDialogTitle);
        Button undoButton = (Button) view.findViewById(R.id.ibUndo);
        connectButton = (Button) view.findViewById(R.id.ibConnect);
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no handler assigned, the connect button behaves like undo.
                if (handler == null) {
                    return;
                }
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.arg1 = 12;
                handler.sendMessage(msg);
            }
        });
        // The title comes from a fixed resource, not from arguments.
        tvTitle.setText(R.string.dialog_tips);
        return view;
    }
}
