/*
 * RecyclerView adapter for the apps grid. getItemViewType splits the list into placeholders and
 * app cards, onCreateViewHolder inflates the matching layout with one AppHolder type for both, and
 * onBindViewHolder fills only the cards. The base URL is read once at construction and used to
 * resolve each app's icon for Glide, and taps go to the listener held by BaseRecyclerAdapter.
 */
package com.solririo.cursopowerppt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solririo.cursopowerppt.R;
import com.solririo.cursopowerppt.dataMng.ServerApi;
import com.solririo.cursopowerppt.model.MoreAppModel;

import java.util.ArrayList;

import unnamed.BaseRecyclerAdapter;

/**
 * Grid cards of other apps (icon, name, description), itemWidth wide; placeholders are empty ad
 * slots spanning the row.
 */
public class AppAdapter extends BaseRecyclerAdapter<MoreAppModel> {
    private final String baseUrl;
    private final int itemWidth;

    public AppAdapter(Context context, ArrayList<MoreAppModel> list, int itemWidth, int columns) {
        super(context, list);
        this.itemWidth = itemWidth;
        // Read once, so a later change to the server_url preference only reaches adapters created
        // afterwards.
        baseUrl = ServerApi.getBaseUrl(context);
    }

    @Override
    public int getItemViewType(int position) {
        MoreAppModel model = list.get(position);
        // A null entry counts as a placeholder, so binding never dereferences it.
        return model == null || model.isPlaceholder() ? TYPE_PLACEHOLDER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_PLACEHOLDER) {
            return new AppHolder(inflater.inflate(R.layout.item_placeholder, parent, false));
        }
        View view = inflater.inflate(R.layout.item_app, parent, false);
        // A width of 0 or less keeps the layout's own width.
        if (itemWidth > 0) {
            view.getLayoutParams().width = itemWidth;
        }
        return new AppHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows keep their inflated empty layout, and their AppHolder fields are never
        // read.
        if (getItemViewType(position) != TYPE_ITEM) {
            return;
        }
        final MoreAppModel model = list.get(position);
        AppHolder h = (AppHolder) holder;
        h.tvName.setText(model.getTitle());
        h.tvDescription.setText(model.getDescription());
        // The listener is read at click time, so one set after binding still receives the click.
        h.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(model);
            }
        });
        // Any exception from the image load is caught, so the card still shows its name and
        // description.
        try {
            Glide.with(context).load(model.resolveImageUrl(baseUrl))
                    .placeholder(R.drawable.img_default).into(h.imgIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for both view types; the fields are only read for TYPE_ITEM rows.
     */
    static class AppHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvDescription;
        final ImageView imgIcon;

        AppHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvDescription = view.findViewById(R.id.tv_description);
            imgIcon = view.findViewById(R.id.img_icon);
        }
    }
}
