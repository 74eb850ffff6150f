package com.sylavex.callback;

import com.sylavex.adslot.BaseRecyclerHolder;

/**
 * Generic over the item type; receives the holder, item and its position.
 */
public interface ItemSelectListener<T> {
    void onItemSelected(BaseRecyclerHolder holder, T item, int position);
}
