package itempanel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import itemmodel.ItemModel;

/** A panel that edits one text item: confirm keeps the text, cancel drops the edit; both close it. */
public class ItemPanel extends FrameLayout {
    public static int MODE;
    public ItemModel item;

    public ItemPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void cancel() {
        setVisibility(GONE);
    }

    public void confirm(String text, boolean changed) {
        if (item == null) item = new ItemModel();
        item.text = text;
        setVisibility(GONE);
    }
}
