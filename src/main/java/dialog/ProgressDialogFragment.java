package dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.chewei.hicam.R;

/**
 * A dialog with a title, a message and up to two buttons: the left one cancels, the right one
 * confirms. A button without text is hidden; with neither it only shows the message.
 */
public class ProgressDialogFragment extends DialogFragment {

    /** Runs on the right (confirm) button. */
    public View.OnClickListener listener;

    /** Runs on the left (cancel) button. */
    public View.OnClickListener cancelListener;

    /** What the dialog is about, for the screen that shows it. */
    public int type;

    /** The message view, which a screen may rewrite while the dialog shows (a download's progress). */
    public TextView textView;

    public static ProgressDialogFragment newInstance(String title, String message, String leftText, String rightText) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("leftText", leftText);
        args.putString("rightText", rightText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wifi_go_system_set, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.tvDialogTitle)).setText(args.getString("title"));
        textView = (TextView) view.findViewById(R.id.content);
        textView.setText(args.getString("message"));
        bindButton((Button) view.findViewById(R.id.leftBtn), args.getString("leftText"), false);
        bindButton((Button) view.findViewById(R.id.rightBtn), args.getString("rightText"), true);
        return view;
    }

    void bindButton(Button button, String text, final boolean confirm) {
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                View.OnClickListener l = confirm ? listener : cancelListener;
                if (l != null) {
                    l.onClick(v);
                }
            }
        });
    }
}
