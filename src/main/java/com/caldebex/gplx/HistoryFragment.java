/*
 * Lists saved history entries in a RecyclerView and reloads them from storage each time the
 * fragment resumes. onCreate reads the column count and builds the listener handed to the adapter.
 * Tapping a GPLX entry opens LicenseActivity with it. Long-pressing asks for confirmation, then
 * removes the entry, writes the list back and rebuilds the adapter. onCreateView creates the
 * HistoryManagement holder and picks a linear or grid layout. It must run before onResume, which
 * reads the stored entries into that holder and installs a fresh adapter.
 */
package com.caldebex.gplx;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldebex.gplx.gplx.LicenseActivity;
import com.caldebex.gplx.model.HistoryItem;

/**
 * A fragment representing a list of Items.
 */
public class HistoryFragment extends Fragment {

    /**
     * Argument key written by newInstance and read in onCreate.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Used when no arguments were set; 1 or less gives a vertical list, anything higher a grid
     * with that many columns.
     */
    private int mColumnCount = 2;
    private OnListFragmentInteractionListener mListener;
    public HistoryFragment() {
    }

    @SuppressWarnings("unused")
    public static HistoryFragment newInstance(int columnCount) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
        // Built on each onCreate, since onDetach sets it to null.
        mListener = new OnListFragmentInteractionListener() {
            @Override
            public void onListFragmentInteraction(HistoryItem item) {
                // Entries of any other type do nothing on tap.
                if(item.getHisType()== HistoryItem.HIS_TYPE.GPLX) {
                    Intent intent = new Intent(getActivity(), LicenseActivity.class);
                    // The item goes as its toString() text, which LicenseActivity parses back.
                    intent.putExtra(LicenseActivity.VIEW_LIENCE, item.toString());
                    startActivityForResult(intent, 10001);
                }
            }

            @Override
            public void onListFragmentLongClick(final HistoryItem item) {
                AlertDialog.Builder al = new AlertDialog.Builder(getActivity());
                al.setTitle("Bạn có muốn xóa lịch sử " + item.getTitle() + " này không?");
                al.setNegativeButton("Không", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                al.setPositiveButton("Có", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The entry leaves the in-memory list, the list is saved with flushToRefs,
                        // and only then is the view rebuilt, so the screen matches what was
                        // stored.
                        his.arr.remove(item);
                        his.flushToRefs(getActivity());
                        refreshRecycleView();
                    }
                });
                al.show();


            }

        };


    }

    /**
     * Shared by the adapter and the delete handler; replaced with an empty holder on every
     * onCreateView.
     */
    public HistoryManagement his;
    RecyclerView recyclerView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);

        his=new HistoryManagement();
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            recyclerView = (RecyclerView) view;
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Adds 5 pixels below every item; the other sides stay 0.
                    outRect.bottom=5;
                }
            });
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
        }
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the stored entries on every resume, then installs a new adapter over the
        // reloaded list.
        his.readFromRefs(getActivity().getApplicationContext());
        recyclerView.setAdapter(new HistoryRecyclerViewAdapter(his.arr,mListener));
    }
    /**
     * Installs a new adapter rather than notifying the old one, so the whole list is rebound.
     */
    public void refreshRecycleView(){
        recyclerView.setAdapter(new HistoryRecyclerViewAdapter(his.arr,mListener));
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * Callbacks handed to HistoryRecyclerViewAdapter for a tap and a long press on an entry.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(HistoryItem item);
        void onListFragmentLongClick(HistoryItem item);
    }
}
