package com.sylavex.callback;

import com.sylavex.adslot.AdSlot2;

/**
 * Reports an item with its index and the total size it belongs to.
 */
public interface ItemIndexCallback<T> {
    void onItemIndexed(AdSlot2 adSlot2, T item, int index, int size);
}
