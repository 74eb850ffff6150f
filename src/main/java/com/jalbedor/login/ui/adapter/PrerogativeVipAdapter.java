/*
 * Lists VIP benefit entries in a RecyclerView, one row each, with a title, a description and a
 * rounded icon. Each entry carries its display data as a JSON string. onBindViewHolder parses that
 * string into a DetailDescription on every bind, fills the text views from it, and hands the icon
 * address to Glide.
 */
package com.jalbedor.login.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jalbedor.login.R;
import com.jalbedor.login.ui.bean.PrerogativeBean;

import java.util.ArrayList;
import java.util.List;

public class PrerogativeVipAdapter extends RecyclerView.Adapter<PrerogativeVipAdapter.ViewHolder> {


    private Context mContext;

    /**
     * Replaced by the constructor's list, which getItemCount and onBindViewHolder then read by
     * position.
     */
    private List<PrerogativeBean.Prerogative> prerogativeBeans = new ArrayList<>();


    public PrerogativeVipAdapter(Context context, List<PrerogativeBean.Prerogative> list) {
        this.mContext = context;
        this.prerogativeBeans = list;
    }





    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView pre_title_text, pre_content_text;

        ImageView pre_left_icon;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            pre_title_text = itemView.findViewById(R.id.pre_title_text);
            pre_content_text = itemView.findViewById(R.id.pre_content_text);
            pre_left_icon = itemView.findViewById(R.id.pre_left_icon);
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the item's layout params come from
        // the RecyclerView while leaving attachment to it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vipprerogative_layout, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        PrerogativeBean.Prerogative bean = prerogativeBeans.get(position);

        // Rows whose description string is null or empty, or whose JSON parses to null, are
        // skipped, and the holder's views keep whatever they already showed.
        if (!TextUtils.isEmpty(bean.getDetailDescription())) {
            // Parsing runs on every bind, so a row scrolled back into view parses its string
            // again.
            PrerogativeBean.DetailDescription detailDescription = GsonUtils.fromJson(bean.getDetailDescription(), PrerogativeBean.DetailDescription.class);
            if (detailDescription != null) {
                holder.pre_title_text.setText(detailDescription.getName());

                holder.pre_content_text.setText(detailDescription.getDesc());

                // The image is center-cropped first and then given corners with a 10-pixel radius;
                // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk.
                RequestOptions options = new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(10))).diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(mContext).load(detailDescription.getIcon()).apply(options).into(holder.pre_left_icon);

            }
        }
    }


    @Override
    public int getItemCount() {
        return prerogativeBeans.size();
    }
}
