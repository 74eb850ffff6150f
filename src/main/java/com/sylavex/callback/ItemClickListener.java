package com.sylavex.callback;

import com.sylavex.adslot.BaseRecyclerHolder;

/**
 * Generic over the item type; receives the holder, item and its position.
 */
public interface ItemClickListener<T> {
    void onItemClicked(BaseRecyclerHolder holder, T item, int position);
}
