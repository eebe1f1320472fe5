/*
 * Fills the platform dialog row layout for each DialogItem, replacing the row text with the item's
 * label and putting its icon at the start of the text.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows DialogItems in a dialog list, each label with its icon before it.
 */
public class DialogItemAdapter extends ArrayAdapter<DialogItem> {

    public DialogItemAdapter(Context context, List<DialogItem> items) {
        super(context, android.R.layout.select_dialog_item, android.R.id.text1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        DialogItem item = getItem(position);
        TextView text = view.findViewById(android.R.id.text1);
        // super.getView fills text1 from the item's toString, so the label has to be set
        // afterwards.
        text.setText(item.label);
        if (item.icon != null) {
            // setCompoundDrawables draws with the bounds as given, so they are set here to a
            // square of 1.5 line heights. For example, 40 px lines give a 60×60 icon and 40 px of
            // padding.
            item.icon.setBounds(0, 0, text.getLineHeight() * 3 / 2, text.getLineHeight() * 3 / 2);
        }
        // This is also called with a null icon, so a recycled row drops the icon of its previous
        // item.
        text.setCompoundDrawables(item.icon, null, null, null);
        text.setCompoundDrawablePadding(text.getLineHeight());
        return view;
    }
}
