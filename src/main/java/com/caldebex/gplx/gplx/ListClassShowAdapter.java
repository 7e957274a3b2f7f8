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

/**
 * List adapter for ClassView items: ID is used as the drawable resource for the icon and Msg as
 * the title text.
 */
public class ListClassShowAdapter extends ArrayAdapter<ClassView>
{
    private Context context;
    public ListClassShowAdapter(Context context, List<ClassView> books) {

        super(context, R.layout.drawer_list_item_class, books);
        this.context = context;
    }
    public ListClassShowAdapter(Context context, int resourceId, List<ClassView> books) {
        super(context, resourceId, books);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Always inflates drawer_list_item_class, even when another resourceId was given to
            // the constructor. Recycled views are reused as-is.
            view = vi.inflate(R.layout.drawer_list_item_class, null);
        }
        ImageView grpImag  = (ImageView) view.findViewById(R.id.icon);

        TextView txtHoTen = (TextView) view.findViewById(R.id.title);
        grpImag.setImageResource(this.getItem(position).ID);
        txtHoTen.setText(this.getItem(position).Msg);

        return view;
    }
}
