/*
 * Shows a modal agreement dialog with a title, optional content text, two optional buttons and two
 * agreement links. newInstance stores the texts as arguments. onCreateDialog drops the window
 * title and blocks dismissal by outside touch. onCreateView binds the views, hides any button
 * whose label is empty and wires the clicks to the public listener fields. Those fields are read
 * at click time, so callers may set them at any point before the user taps.
 */
package app.ui.agreement;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chewei.hicam.R;

public final class AgreementDialogFragment extends DialogFragment {
    public TextView titleView;
    public TextView userAgreementView;
    public TextView privacyAgreementView;
    public TextView contentView;
    public LinearLayout buttonLayout;
    public Button leftButton;
    public Button rightButton;

    public View.OnClickListener leftClickListener;
    public View.OnClickListener rightClickListener;
    public View.OnClickListener userAgreementClickListener;
    public View.OnClickListener privacyAgreementClickListener;
    public String leftButtonText;
    public String rightButtonText;

    /**
     * The content argument is always stored as null. As a result contentView keeps whatever text
     * the layout gives it, and the arguments bundle is the only channel for the title and the
     * button labels.
     */
    public static AgreementDialogFragment newInstance(String title, String leftButtonName, String rightButtonName) {
        AgreementDialogFragment fragmentAgreementDialog = new AgreementDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", null);
        bundle.putString("leftBtnName", leftButtonName);
        bundle.putString("rightBtnName", rightButtonName);
        fragmentAgreementDialog.setArguments(bundle);

        return fragmentAgreementDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // FEATURE_NO_TITLE has to be requested before the dialog's content is set, which is why it
        // happens here right after the dialog is created.
        Dialog dialog = super.onCreateDialog(bundle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.waylink_dialog_agreement, viewGroup, false);
        // args must be non-null, which newInstance ensures. A fragment created any other way fails
        // at the first getString call.
        Bundle args = getArguments();
        titleView = view.findViewById(R.id.tvDialogTitle);
        contentView = view.findViewById(R.id.content);
        leftButton = view.findViewById(R.id.leftBtn);
        rightButton = view.findViewById(R.id.rightBtn);
        buttonLayout = view.findViewById(R.id.btnLayout);
        userAgreementView = view.findViewById(R.id.tvUserAgreement);
        privacyAgreementView = view.findViewById(R.id.tvPrivacyAgreement);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The dialog is dismissed before the optional listener runs, so a button click
               // always closes it, even when no listener is set.
               dismiss();
                if (leftClickListener != null) {
                    leftClickListener.onClick(view);
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                if (rightClickListener != null) {
                    rightClickListener.onClick(view);
                }
            }
        });

        // Unlike the buttons, the agreement links leave the dialog open and only forward the click
        // when a listener is present.
        userAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userAgreementClickListener != null) {
                    userAgreementClickListener.onClick(view);
                }
            }
        });

        privacyAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (privacyAgreementClickListener != null) {
                    privacyAgreementClickListener.onClick(view);
                }
            }
        });

        String content = args.getString("content");
        if (contentView != null && !TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }

        leftButtonText = args.getString("leftBtnName");
        rightButtonText = args.getString("rightBtnName");

        // A null or empty label hides the button with GONE, so it takes no space. For example,
        // newInstance("Terms", "", "OK") shows only the right button.
        if (TextUtils.isEmpty(leftButtonText)) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(rightButtonText)) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
        }

        // When both buttons are gone, the whole button row is hidden so that no empty strip
        // remains below the content.
        if (leftButton.getVisibility() == View.GONE && rightButton.getVisibility() == View.GONE) {
            buttonLayout.setVisibility(View.GONE);
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
        }

        titleView.setText(args.getString("title"));
        leftButton.setText(leftButtonText);
        rightButton.setText(rightButtonText);

        return view;
    }
}
