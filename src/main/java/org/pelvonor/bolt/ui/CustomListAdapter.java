/*
 * Supplies list rows that each show a text beside an icon, both taken from the same index of the
 * two arrays. getView reuses a recycled row when given one and inflates custom_list_item only
 * otherwise.
 */
package org.pelvonor.bolt.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.pelvonor.bolt.R;

/**
 * List rows of an icon and a text; items and imageIds are parallel arrays.
 */
public class CustomListAdapter extends ArrayAdapter<String> {

    private final Activity context;
    private final String[] items;
    private final Integer[] imageIds;

    public CustomListAdapter(Activity context, String[] items, Integer[] imageIds) {
        // The row count comes from items, so imageIds must be at least as long, or getView throws
        // ArrayIndexOutOfBoundsException for the later rows.
        super(context, R.layout.custom_list_item, items);
        this.context = context;
        this.items = items;
        this.imageIds = imageIds;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            // attachToRoot is false because the list adds the returned row to parent itself.
            view = inflater.inflate(R.layout.custom_list_item, parent, false);
        }
        TextView txtTitle = view.findViewById(R.id.list_item_text);
        ImageView imageView = view.findViewById(R.id.list_item_icon);
        txtTitle.setText(items[position]);
        imageView.setImageResource(imageIds[position]);
        return view;
    }
}
