/*
 * Shows a modal confirmation dialog whose message and two button labels come from the arguments
 * that newInstance stores, hiding any button whose label is empty. Each button dismisses the
 * dialog and then, only if the public handler field has been set, posts a message to it: the left
 * button sends what 6 and the right button sends what 2 with arg1 11. The left button also stores
 * false under the "no_longer_prompt" preference when its label equals the no_longer_prompt string.
 * onCreateView reads getArguments without a null check, so instances should come from newInstance.
 */
package dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.PreferenceStore;

public final class ConfirmDialogFragment extends DialogFragment {
	/**
	 * Assigned by the owner after creation; while it is null, clicks only dismiss the dialog.
	 */
	public Handler handler;
	public Button rightButton;
	public TextView contentView;
	public Button leftButton;

	public static ConfirmDialogFragment newInstance(String content, String lBtnName, String rBtnName) {
		ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
		Bundle args = new Bundle();
		args.putString("content", content);
		args.putString("leftBtnName", lBtnName);
		args.putString("rightBtnName", rBtnName);
		confirmDialogFragment.setArguments(args);
		return confirmDialogFragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touches outside the dialog don't close it, so the buttons are the intended way out.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wifi_go_system_set, container, false);
		Bundle args = getArguments();
		TextView tvTitle = (TextView) view.findViewById(R.id.tvDialogTitle);
		contentView = (TextView) view.findViewById(R.id.content);
		leftButton = (Button) view.findViewById(R.id.leftBtn);
		rightButton = (Button) view.findViewById(R.id.rightBtn);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Compares the shown label with the resource string, so a left button labelled
				// anything else closes the dialog without touching the preference.
				if (leftButton.getText().toString().equals(getString(R.string.no_longer_prompt))) {
					PreferenceStore.putValue(getActivity(), "no_longer_prompt", Boolean.FALSE);
				}
				// Dismissal comes first and happens whether or not a handler is present.
				dismiss();
				if (handler == null) {
					return;
				}
				Message msg = handler.obtainMessage();
				msg.what = 6;
				handler.sendMessage(msg);
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				if (handler == null) {
					return;
				}
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.arg1 = 11;
				handler.sendMessage(msg);

			}
		});
		contentView.setText(args.getString("content"));
		String lBtnName = args.getString("leftBtnName");
		// TextUtils.isEmpty treats null and "" alike, so a missing label hides the button with
		// GONE, which also frees its layout space.
		if (TextUtils.isEmpty(lBtnName)) {
			leftButton.setVisibility(View.GONE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(lBtnName);
		}
		String rBtnName = args.getString("rightBtnName");
		if (TextUtils.isEmpty(rBtnName)) {
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(rBtnName);
		}
		return view;

	}


}
