package listener;

import android.view.View;

/** A tap on a row of the album grid: its adapter position and its index in the file list. */
public interface ActionListener {
    void onItemClick(View view, int index, int pos);
}
