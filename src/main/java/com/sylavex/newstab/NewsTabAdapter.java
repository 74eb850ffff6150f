/*
 * Adapter for a list of news tabs with one item layout and one view type. Each item shows the
 * tab's name, in red when the tab is selected and dark grey otherwise.
 */
package com.sylavex.newstab;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.sylavex.adslot.BaseRecyclerHolder;
import com.sylavex.base.BaseRecyclerAdapter;
import com.sylavex.cooperativestorelib.R;
import com.sylavex.cooperativestorelib.main.entity.NewsTabEntity;

import java.util.List;

public class NewsTabAdapter extends BaseRecyclerAdapter<NewsTabEntity> {

    public NewsTabAdapter(Context context, List<NewsTabEntity> entities, boolean singleSelect) {
        super(context, entities, singleSelect);
    }

    @Override
    public int getViewType(int position, NewsTabEntity tab) {
        return 0;
    }

    public final void bindTab(BaseRecyclerHolder holder, NewsTabEntity tab, int position) {
        TextView textView = (TextView) holder.getView(R.id.tv_title);
        textView.setText(tab.name);
        // The color is picked from isSelected each time the item binds, so a change in selection
        // shows only after that item is bound again.
        textView.setTextColor(Color.parseColor(tab.isSelected ? "#D8342D" : "#333333"));
    }

    @Override
    public void convert(BaseRecyclerHolder holder, NewsTabEntity tab, int position, int type) {
        bindTab(holder, tab, position);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_more_tab_view;
    }
}
