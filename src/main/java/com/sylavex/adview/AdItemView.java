/*
 * Base LinearLayout for ad cards. It holds an ItemClickListener typed on TaskEntity, which
 * GdtMaterialView and KsMaterialView call with two null arguments and 0 when their ad is clicked.
 */
package com.sylavex.adview;

import android.content.Context;
import android.widget.LinearLayout;

import com.sylavex.callback.ItemClickListener;
import com.sylavex.cooperativestorelib.main.entity.TaskEntity;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public class AdItemView extends LinearLayout {

    /**
     * Nothing in the library sets it.
     */
    public NativeUnifiedADData nativeAd;
    /**
     * Null until setItemClickListener is called; subclasses read the field directly.
     */
    public ItemClickListener<TaskEntity> itemClickListener;

    public AdItemView(Context context) {
        super(context);
    }

    public ItemClickListener<TaskEntity> getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ItemClickListener<TaskEntity> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
