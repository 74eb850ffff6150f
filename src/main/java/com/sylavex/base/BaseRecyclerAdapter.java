/*
 * Gives subclasses a RecyclerView adapter where they only pick a view type per item, a layout per
 * type and how to fill a row. Each bind sets a click listener that reads the holder's current
 * position and notifies the click listener. In single-select mode it then calls select, which
 * marks SelectedEntity items and redraws every row.
 */
package com.sylavex.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavex.adslot.BaseRecyclerHolder;
import com.sylavex.callback.ItemClickListener;
import com.sylavex.callback.ItemSelectListener;
import com.sylavex.cooperativestorelib.main.entity.SelectedEntity;

import java.util.List;

/**
 * RecyclerView adapter over a list: subclasses give the layout per view type and bind a row. With
 * singleSelect, a tapped row becomes the only selected one (SelectedEntity items) and the select
 * listener hears of it; the click listener hears of every tap.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {

    public Context context;
    public List<T> data;
    public boolean singleSelect;
    public ItemClickListener<T> itemClickListener;
    public ItemSelectListener<T> itemSelectListener;

    public BaseRecyclerAdapter(Context context, List<T> data, boolean singleSelect) {
        this.context = context;
        this.data = data;
        this.singleSelect = singleSelect;
    }

    public abstract int getViewType(int position, T item);

    public abstract void convert(BaseRecyclerHolder holder, T item, int position, int type);

    public abstract int getLayoutId(int viewType);

    public void setItemClickListener(ItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemSelectListener(ItemSelectListener<T> itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void select(int position) {
        // Items that are not SelectedEntity are skipped. A position outside the list marks nothing
        // here and then throws at the data.get call below.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof SelectedEntity) {
                ((SelectedEntity) data.get(i)).setSelected(i == position);
            }
        }
        notifyDataSetChanged();
        if (itemSelectListener != null) {
            // The select listener gets a null holder, since select is public and can be called
            // without any row view.
            itemSelectListener.onItemSelected(null, data.get(position), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position, data.get(position));
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseRecyclerHolder(LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseRecyclerHolder holder, int position) {
        final T item = data.get(position);
        // Passes the type back through getItemViewType, so convert sees the same type that chose
        // the layout.
        convert(holder, item, position, getItemViewType(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time instead of capturing position, because rows can
                // move after binding. A row that is being removed reports NO_POSITION, and its
                // click is dropped.
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(holder, data.get(current), current);
                }
                // The click listener runs before select, so it still sees the old selection state.
                if (singleSelect) {
                    select(current);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
