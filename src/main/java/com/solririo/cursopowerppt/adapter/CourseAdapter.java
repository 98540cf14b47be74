/*
 * RecyclerView adapter for the course list, with three row kinds chosen per position:
 * placeholders, section headers and course rows. onCreateViewHolder picks the layout from the view
 * type and wraps all three in CourseHolder, and onBindViewHolder fills only the views each kind
 * uses. Course rows show watched and selected state as read from the model at bind time, so
 * changes appear once the adapter is notified. Thumbnails are loaded with Glide from URLs resolved
 * against the base URL read at construction.
 */
package com.solririo.cursopowerppt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solririo.cursopowerppt.R;
import com.solririo.cursopowerppt.dataMng.ServerApi;
import com.solririo.cursopowerppt.model.CourseModel;

import java.util.ArrayList;

import unnamed.BaseRecyclerAdapter;

/**
 * Course list rows: a header per section (isSectionHeader()), an empty ad slot per placeholder, and the
 * courses with thumbnail, title, duration label, watched mark and selected background.
 */
public class CourseAdapter extends BaseRecyclerAdapter<CourseModel> {
    private final String baseUrl;

    public CourseAdapter(Context context, ArrayList<CourseModel> list) {
        super(context, list);
        baseUrl = ServerApi.getBaseUrl(context);
    }

    @Override
    public int getItemViewType(int position) {
        CourseModel model = list.get(position);
        // The null and placeholder checks come first, so a null entry never reaches
        // isSectionHeader.
        if (model == null || model.isPlaceholder()) {
            return TYPE_PLACEHOLDER;
        }
        return model.isSectionHeader() ? TYPE_SECTION : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_PLACEHOLDER ? R.layout.item_placeholder
                : viewType == TYPE_SECTION ? R.layout.item_course_section : R.layout.item_course;
        return new CourseHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CourseModel model = list.get(position);
        CourseHolder h = (CourseHolder) holder;
        int type = getItemViewType(position);
        // Placeholder rows fall through both branches and keep their empty layout.
        if (type == TYPE_SECTION) {
            // Section rows use only tvTitle, so item_course_section needs only a tv_title view.
            h.tvTitle.setText(model.getSectionName());
        } else if (type == TYPE_ITEM) {
            h.tvTitle.setText(model.getTitle());
            h.tvDuration.setText(model.getDurationLabel(context));
            // Both visibility states are set because RecyclerView reuses holders, so a recycled
            // row must not keep an earlier watched mark.
            h.tvWatched.setVisibility(model.isWatched() ? View.VISIBLE : View.GONE);
            // For the same reason the TRANSPARENT branch is needed; without it a recycled row
            // would keep an old highlight.
            h.itemView.setBackgroundColor(model.isSelected()
                    ? context.getResources().getColor(R.color.selected_bg_color) : Color.TRANSPARENT);
            // The model is captured on each bind, so a recycled row reports the course it
            // currently shows.
            h.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(model);
                }
            });
            try {
                Glide.with(context).load(model.resolveImageUrl(baseUrl))
                        .placeholder(R.drawable.img_default).into(h.imgThumb);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One holder for every layout; only the fields that a row kind uses are read.
     */
    static class CourseHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvDuration;
        final TextView tvWatched;
        final ImageView imgThumb;

        CourseHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvDuration = view.findViewById(R.id.tv_duration);
            tvWatched = view.findViewById(R.id.tv_watched);
            imgThumb = view.findViewById(R.id.img_thumb);
        }
    }
}
