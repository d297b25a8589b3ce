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

/**
 * Shows one Item per row, using the layout id passed as textViewResourceId.
 */
public class FileArrayAdapter extends ArrayAdapter<Item> {

    private Context c;
    private int id;
    private List<Item> items;

    public FileArrayAdapter(Context context, int textViewResourceId, List<Item> objects) {
        super(context, textViewResourceId, objects);
        c = context;
        id = textViewResourceId;
        items = objects;
    }

    /**
     * Reads from the same List given to the constructor, so changes to that list are visible here.
     */
    public Item getItem(int i) {
        return items.get(i);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Inflates only when no recycled row is offered. A null parent means the layout's root
        // layout params are dropped.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(id, null);
        }

        final Item o = items.get(position);
        // For a null item, the recycled view is returned unchanged and keeps the previous row's
        // text.
        if (o != null) {
            TextView t1 = (TextView) v.findViewById(R.id.TextView01);
            TextView t2 = (TextView) v.findViewById(R.id.TextView02);
            TextView t4 = (TextView) v.findViewById(R.id.TextViewDate);
            ImageView firstimage = (ImageView) v.findViewById(R.id.fd_Icon1);

            String uri = "drawable/" + o.getImage();

            // The icon is always hidden, whatever o.getImage() holds.
            firstimage.setVisibility(View.GONE);

            // Lets show the name of the file.
            if (t1 != null)
                t1.setText(o.getName());

            // Lets show the size
            if (t2 != null)
                t2.setText(o.getData());

            // Lets show the date of last access
            if (t4 != null)
                t4.setText(o.getDate());
        }
        return v;
    }

}
