/*
 * Keeps a data list and an inflater for subclasses, which supply getView. A null list counts as
 * empty: the count is 0. setData swaps the list reference and tells the attached list view to
 * redraw.
 */
package com.renmelin.ailing.sline.common.ui.adapter;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类：持有数据和inflater，子类只写getView。
 * setData换数据并刷新列表。
 */
public abstract class SlineBaseAdapter<T> extends BaseAdapter {

    /**
     * Set per instance from the runtime class, so subclass logs carry the subclass name.
     */
    protected String TAG = getClass().getSimpleName();
    protected LayoutInflater mInflater;
    protected List<T> datas;

    public SlineBaseAdapter(LayoutInflater inflater) {
        this.mInflater = inflater;
    }

    public List<T> getData() {
        return datas;
    }

    public void setData(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    /** null where there is no item, as the placeholder rows of the subclasses expect. */
    @Override
    public T getItem(int position) {
        return datas == null || position >= datas.size() ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change when rows move.
        return position;
    }
}
