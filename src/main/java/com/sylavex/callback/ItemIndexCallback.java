/*
 * Callback that receives a holder, its item, an index and a size together.
 */
package com.sylavex.callback;

import com.sylavex.adslot.BaseRecyclerHolder;

public interface ItemIndexCallback<T> {
    void onItemIndexed(BaseRecyclerHolder holder, T item, int index, int size);
}
