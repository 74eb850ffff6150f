package com.sylavex.callback;

import com.sylavex.adslot.AdSlot2;

/**
 * Generic over the item type; receives the slot, item and its position.
 */
public interface ItemSelectListener<T> {
    void onItemSelected(AdSlot2 adSlot2, T item, int position);
}
