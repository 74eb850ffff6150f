/*
 * Shows VIP price options as selectable cards in a RecyclerView and reports which card was tapped.
 * A parallel list of Boolean flags marks the single selected card, and both the constructor and
 * setPrices start with the first card selected. A tap clears every flag, sets the tapped one,
 * redraws all rows, and then calls the registered listener.
 */
package com.jalbedor.login.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbedor.login.R;
import com.jalbedor.login.ui.bean.VipPrices;

import java.util.ArrayList;
import java.util.List;

public class ByVipAdapter extends RecyclerView.Adapter<ByVipAdapter.ViewHolder> {


    private Context mContext;

    private List<VipPrices.Prices> prices = new ArrayList<>();

    /**
     * Kept the same length as prices, because onBindViewHolder reads both lists by the same
     * position; an empty price list gives an empty flag list.
     */
    private List<Boolean> selected;


    private OnItemClickListener onItemClickListener;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Receives the tapped card's adapter position after the selection flags have already been
     * updated.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }


    public ByVipAdapter(Context context, List<VipPrices.Prices> list) {
        this.mContext = context;
        this.prices = list;
        selected = new ArrayList<>();
        // Selection starts on the first card, so three prices give [true, false, false].
        for (int i = 0; i < prices.size(); i++) {
            if (i == 0) {
                selected.add(true);
            } else {
                selected.add(false);
            }
        }
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView discountDescription, text_line_1, vip_money_number, vip_title_text;

        RelativeLayout recom_menu, month_menu;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            discountDescription = itemView.findViewById(R.id.discountDescription);
            text_line_1 = itemView.findViewById(R.id.text_line_1);
            vip_money_number = itemView.findViewById(R.id.vip_money_number);
            month_menu = itemView.findViewById(R.id.month_menu);
            vip_title_text = itemView.findViewById(R.id.vip_title_text);
            recom_menu = itemView.findViewById(R.id.recom_menu);

        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vipselect_layout_sdk, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        VipPrices.Prices bean = prices.get(position);

        // The current price becomes text through string concatenation and gets no currency suffix,
        // unlike the original price below.
        holder.vip_money_number.setText(bean.getPriceNow() + "");

        holder.vip_title_text.setText(bean.getGoodsDescription());

        holder.text_line_1.setText(bean.getPrice() + "元");

        // Sets the strike-through flag on the paint so the original price is drawn crossed out.
        holder.text_line_1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//添加中划线

        // The else branch hides the recommendation badge again when a holder recycled from row 0
        // is bound to another row.
        if (position == 0) {
            holder.recom_menu.setVisibility(View.VISIBLE);
        } else {
            holder.recom_menu.setVisibility(View.GONE);
        }


        if (selected.get(position)) {
            holder.month_menu.setBackground(mContext.getResources().getDrawable(R.drawable.vip_bg_background_sdk));
        } else {
            holder.month_menu.setBackground(mContext.getResources().getDrawable(R.drawable.vip_bgwhite_background_sdk));
        }


        // The click handler is attached only if a listener exists at bind time, so a listener set
        // later reaches rows only after they are rebound.
        if (onItemClickListener != null) {//为 点击事件赋值
            holder.month_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag before setting the tapped one keeps exactly one card
                    // selected: tapping row 2 of three turns [true, false, false] into [false,
                    // false, true].
                    for (int perPosition = 0; perPosition < selected.size(); perPosition++) {
                        selected.set(perPosition, false);
                    }
                    selected.set(position, true);
                    // Rebinds every row so both the previously selected card and the new one
                    // repaint their backgrounds.
                    notifyDataSetChanged();

                    //使用回调
                    onItemClickListener.onClick(position);
                }
            });
        }


    }


    public void setPrices(List<VipPrices.Prices> list) {
        this.prices = list;
        selected = new ArrayList<>();
        // Rebuilds the flags to match the new list, again with only the first entry selected.
        for (int i = 0; i < prices.size(); i++) {
            selected.add(i == 0);
        }
    }

    @Override
    public int getItemCount() {
        return prices.size();
    }
}
