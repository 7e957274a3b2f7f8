/*
 * Array adapter that shows each ClassView as an icon and a caption, taking the drawable id from ID
 * and the text from Msg. The two-argument constructor uses drawer_list_item_class, while the
 * three-argument one takes any layout that contains icon and title views.
 */
package com.caldebex.gplx.gplx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldebex.gplx.R;

import java.util.List;

public class ListClassShowAdapter extends ArrayAdapter<ClassView>
{
    private Context context;
    private int resourceId;
    public ListClassShowAdapter(Context context, List<ClassView> items) {

        super(context, R.layout.drawer_list_item_class, items);
        this.context = context;
        this.resourceId = R.layout.drawer_list_item_class;
    }
    public ListClassShowAdapter(Context context, int resourceId, List<ClassView> items) {
        super(context, resourceId, items);
        this.context = context;
        this.resourceId = resourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates the layout given to the constructor, drawer_list_item_class by default.
            // Recycled views are reused as-is.
            view = vi.inflate(resourceId, null);
        }
        ImageView grpImag = view.findViewById(R.id.icon);

        TextView txtTitle = view.findViewById(R.id.title);
        // ID is handed to setImageResource, so it must be a drawable resource id.
        grpImag.setImageResource(this.getItem(position).ID);
        txtTitle.setText(this.getItem(position).Msg);

        return view;
    }
}
