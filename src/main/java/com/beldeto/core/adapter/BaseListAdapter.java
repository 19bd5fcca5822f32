package com.beldeto.core.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of rows of type T. Subclasses write getView; callers fill the rows
 * with addAll (which appends) and clear, then call notifyDataSetChanged.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private final List<T> items = new ArrayList<T>();

    public BaseListAdapter(Context context) {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The live list of rows. */
    public List<T> getList() {
        return items;
    }

    public boolean addAll(List<? extends T> list) {
        return items.addAll(list);
    }

    public void clear() {
        items.clear();
    }
}
