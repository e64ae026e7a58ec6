/*
 * Shows a focusable popup, sized to its content, that holds a vertical RecyclerView of
 * country-code entries. The constructor inflates the layout and hands a CountryCodeAdapter both
 * the caller's click listener and the current list, then sets the window options. setData swaps
 * the list later and refreshes the adapter. getItem reads back from the adapter's list, so a
 * position from the listener can be turned into an entry.
 */
package com.privatra.dny01.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privatra.dny01.R;
import com.privatra.dny01.entity.CountryCodeEntity;
import com.privatra.dny01.ui.adapter.CountryCodeAdapter;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeListPopupWindow extends PopupWindow {

    private Context context;
    private RecyclerView recyclerView;
    private CountryCodeAdapter adapter;
    private LinearLayout rootView;
    /**
     * Starts empty so the adapter gets a non-null list in initView; setData replaces this
     * reference rather than filling it.
     */
    private List<CountryCodeEntity> data = new ArrayList<>();
    private OnItemClickListener listener;


    /**
     * The listener is stored before initView runs so that the adapter receives it when it is
     * created.
     */
    public  CountryCodeListPopupWindow(Context context, OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_country_code, null);
        setContentView(view);
        initView(view);
        setPopup();
    }

    public List<CountryCodeEntity> getData() {
        return data;
    }

    /**
     * Gives the same list object to the adapter and redraws every row; getData then returns this
     * list.
     */
    public void setData(List<CountryCodeEntity> data) {
        this.data = data;
        if (null != adapter) {
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        }
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recylcer_view);
        // Tells RecyclerView that changes to its items never change its own size, so it can skip
        // relaying out itself on updates.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new CountryCodeAdapter(context);
        adapter.setListener(listener);
        adapter.setData(data);
        recyclerView.setAdapter(adapter);
        rootView = view.findViewById(R.id.root_view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
    }

    private void setPopup() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With focus and a background drawable set, a touch outside the popup or the back key
        // dismisses it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x33000000));
    }

    /**
     * Returns null only when the adapter's list is empty; otherwise position goes straight to
     * List.get and must lie within 0 to size minus 1.
     */
    public CountryCodeEntity getItem(int position) {
        List<CountryCodeEntity> data = adapter.getData();
        if (!data.isEmpty()) {
            return data.get(position);
        }
        return null;
    }

    /**
     * Passed to CountryCodeAdapter in initView; the position it receives can be looked up with
     * getItem.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }
}
