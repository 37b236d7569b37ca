/*
 * Builds a themed dialog from one inflated layout that holds a title, a message field, a list and
 * two alternative button bars. Callers set the public fields of ListDialogBuilder and then call
 * build. build fills in the title and wires up the positive and negative buttons. It then hides
 * whichever button bar does not apply, and shows either the message or a list of items with an
 * image on the selected one. Button listeners receive the dialog and the standard button
 * constants, and a tap on a list item also dismisses the dialog.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.chewei.hicam.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ListDialog extends Dialog {
    public ListDialog(Context context) {
        super(context, R.style.Dialog);
    }

    public static final class ListDialogBuilder {
        public Context context;
        public boolean hasPositive;
        public String message;
        public String negativeText;
        public DialogInterface.OnClickListener negativeListener;
        public String positiveText;
        public DialogInterface.OnClickListener positiveListener;
        public String title;
        public CharSequence[] items;
        public AdapterView.OnItemClickListener itemListener;
        /**
         * Position of the item drawn with the selection image; the default -1 marks no item.
         */
        public int selectedIndex;

        public ListDialogBuilder(Context context) {
            // hasPositive starts false and is set by build only when positiveText is given; it
            // then decides which cancel button and which button bar are used.
            this.hasPositive = false;
            this.selectedIndex = -1;
            this.context = context;
        }

        public final ListDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ListDialog dialog = new ListDialog(context);
            View layout = inflater.inflate(R.layout.dialog_listshow, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            ((TextView) layout.findViewById(R.id.tvDialogTitle)).setText(title);
            // set the confirm button
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.btnDialogOK01))
                        .setText(positiveText);
                if (positiveListener != null) {
                    // The click does not dismiss the dialog by itself; the listener receives the
                    // dialog and can close it.
                    layout.findViewById(R.id.btnDialogOK01)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
                hasPositive = true;
            }
            // set the cancel button
            if (negativeText != null) {
                ((Button) layout.findViewById(hasPositive ? R.id.btnCancel02
                        : R.id.btnCancel01))
                        .setText(negativeText);
                if (negativeListener != null) {
                    (layout.findViewById(hasPositive ? R.id.btnCancel02
                            : R.id.btnCancel01))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            }
            // With a positive button the onlyonebutton bar is hidden and the twobutton bar stays
            // visible; without one it is the reverse.
            layout.findViewById((hasPositive ? R.id.onlyonebutton
                    : R.id.twobutton))
                    .setVisibility(View.GONE);
            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.tvDialogMessage))
                        .setText(message);
                // A message takes precedence over items: when message is set the list is hidden
                // even if items were given, and when both are null neither view is hidden.
                layout.findViewById(R.id.ListView01).setVisibility(View.GONE);
            } else if (items != null) {
                int size=items.length;

	        	 // 显示列表项
                layout.findViewById(R.id.tvDialogMessage).setVisibility(
                        View.GONE);// 禁用消息域
                ListView mListView = (ListView) layout
                        .findViewById(R.id.ListView01);// 定位到列表对话框

                // 生成动态数组，并且转入数据
		        ArrayList<Map<String, Object>> listItem=new ArrayList<Map<String,Object>>();
		        for(int i=0;i<size;i++)
		        {
		           HashMap<String, Object> map=new HashMap<String, Object>();
		           // Only the row at selectedIndex gets the image resource and every other row
		           // gets null; e.g. selectedIndex 1 with three items marks only the second row.
		           if(selectedIndex == i )
		        	   map.put("ItemImage", R.drawable.icon_select_2);//添加图像资源的ID
		           else
		        	   map.put("ItemImage", null);//添加图像资源的ID
		           map.put("ItemTitle", items[i]);//按序号做ItemText
		           listItem.add(map);
		        }
		        // The keys ItemImage and ItemTitle map, in order, onto the image view and the text
		        // view of each list_items row.
		        SimpleAdapter  listItemAdapter=new SimpleAdapter(context,listItem,//数据源
		            R.layout.list_items,//ListItem的XML实现
		            //动态数组与ImageItem对应的子项
		            new String[] {"ItemImage","ItemTitle"},
		            //ImageItem的XML文件里面的一个ImageView和一个TextView的ID
		            new int[] {R.id.imagelast,R.id.ItemTitle}
		        );
		        mListView.setAdapter(listItemAdapter);
		        if (itemListener != null) {
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
							itemListener.onItemClick(parent,view,pos,id);
							// The caller's listener runs first with the tapped position, and then
							// the dialog closes.
							dialog.dismiss();
						}

					});
				}
	        }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
