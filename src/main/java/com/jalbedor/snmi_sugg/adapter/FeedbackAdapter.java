/*
 * Binds the user's feedback topics to rows showing the sent text, its time and whether it was
 * answered. Item taps are wired by hand in bindViewClickListener, and the position is converted to
 * a data index before the adapter's item click listener runs.
 */
package com.jalbedor.snmi_sugg.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalbedor.snmi_sugg.R;
import com.jalbedor.snmi_sugg.bean.FeedbackTopicDetailsBean;

/**
 * My feedback: each sent text (the part before its "_类型:" suffix), its time and whether it was answered.
 */
public class FeedbackAdapter extends BaseQuickAdapter<FeedbackTopicDetailsBean.FeedbackTopic, BaseViewHolder> {

    /**
     * Rows inflate item_feedback; the context argument is not used.
     */
    public FeedbackAdapter(Context context) {
        super(R.layout.item_feedback);
    }

    /** Item taps by getAdapterPosition: BRVAH 3.0.14 asks for RecyclerView 1.2's getBindingAdapterPosition. */
    @Override
    protected void bindViewClickListener(final BaseViewHolder viewHolder, int viewType) {
        // The whole row is the tap target.
        viewHolder.itemView.setOnClickListener(v -> {
            int position = viewHolder.getAdapterPosition();
            // NO_POSITION shows up while the list is being laid out, and such taps are dropped, as
            // are taps with no listener set.
            if (position != RecyclerView.NO_POSITION && getOnItemClickListener() != null) {
                // Subtracting the header count turns the adapter position into an index in the
                // data list.
                setOnItemClick(v, position - getHeaderLayoutCount());
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, FeedbackTopicDetailsBean.FeedbackTopic item) {
        // A null text is shown as empty rather than failing.
        String content = item.getSubjectContent() == null ? "" : item.getSubjectContent();
        // Only the part before the first "_类型:" is shown: "App crashes_类型:bug" shows "App
        // crashes"; text without the marker is shown whole.
        int end = content.indexOf("_类型:");
        holder.setText(R.id.feedback_item_content, end < 0 ? content : content.substring(0, end));
        holder.setText(R.id.feedback_item_time, item.getCreateTime());
        // An empty or missing reply marks the row "待回复", any reply "已回复".
        holder.setText(R.id.feedback_item_state, TextUtils.isEmpty(item.getReplyContent()) ? "待回复" : "已回复");
    }
}
