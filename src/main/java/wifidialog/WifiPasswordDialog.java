package wifidialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chewei.hicam.R;

/**
 * Asks for the password of the camera Wi-Fi named by the "SSID" argument. The answer goes to the
 * screen's handler: 5008 (arg1 2, obj the password) to connect, 20002 to open the system Wi-Fi
 * settings, 20003 to turn Wi-Fi off.
 */
public class WifiPasswordDialog extends DialogFragment {
    public Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_wifi_password, container, false);
        ((TextView) view.findViewById(R.id.tvDialogTitle)).setText(getArguments().getString("SSID"));
        final EditText password = view.findViewById(R.id.etPassword);
        view.findViewById(R.id.btnDialogApply).setOnClickListener(v -> send(5008, password.getText().toString()));
        view.findViewById(R.id.btnWifiSettings).setOnClickListener(v -> send(20002, null));
        view.findViewById(R.id.btnWifiOff).setOnClickListener(v -> send(20003, null));
        view.findViewById(R.id.btnDialogCancel).setOnClickListener(v -> dismiss());
        return view;
    }

    private void send(int what, String password) {
        dismiss();
        if (handler != null) {
            handler.obtainMessage(what, 2, 0, password).sendToTarget();
        }
    }
}
