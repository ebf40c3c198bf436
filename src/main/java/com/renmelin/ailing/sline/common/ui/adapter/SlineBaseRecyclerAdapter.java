/*
 * Subclasses create and bind holders of type VH from datas. getItemCount treats a null list as
 * empty, so the view shows nothing until the first setData. Every setData refreshes the whole list
 * rather than single items.
 */
package com.renmelin.ailing.sline.common.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

/**
 * RecyclerView适配器的基类：持有数据和inflater，setData换数据并刷新列表。
 */
public abstract class SlineBaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected LayoutInflater mInflater;
    protected List<T> datas;

    public SlineBaseRecyclerAdapter(LayoutInflater inflater) {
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
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
