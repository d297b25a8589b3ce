/*
 * Adapts a list of Item objects to rows showing name, data and date in text views from a
 * caller-supplied layout. The same list goes to the ArrayAdapter base and to the items field,
 * which getItem and getView read directly.
 */
package com.elridor.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elridor.R;

import java.util.List;

public class FileArrayAdapter extends ArrayAdapter<Item> {

    private Context context;
    private int layoutId;
    private List<Item> items;

    public FileArrayAdapter(Context context, int textViewResourceId, List<Item> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        layoutId = textViewResourceId;
        items = objects;
    }

    public Item getItem(int i) {
        return items.get(i);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent ignores the layout root's layout params; a recycled
            // convertView skips inflation and is simply refilled below.
            view = inflater.inflate(layoutId, null);
        }

        final Item item = items.get(position);
        // A null entry leaves the row as inflated or as last recycled, so it may still show an
        // earlier item's text.
        if (item != null) {
            TextView txtName = view.findViewById(R.id.TextView01);
            TextView txtData = view.findViewById(R.id.TextView02);
            TextView txtDate = view.findViewById(R.id.TextViewDate);
            // Each text view is null-checked because the layout comes from the caller, but the
            // icon is not, so the layout must contain fd_Icon1.
            ImageView icon = view.findViewById(R.id.fd_Icon1);

            // The icon is always hidden, whatever item.getImage() holds.
            icon.setVisibility(View.GONE);

            // Lets show the name of the file.
            if (txtName != null)
                txtName.setText(item.getName());

            // Lets show the size
            if (txtData != null)
                txtData.setText(item.getData());

            // Lets show the date of last access
            if (txtDate != null)
                txtDate.setText(item.getDate());
        }
        return view;
    }

}
