/*
 * Feeds a RecyclerView of named items, each with a thumbnail and a workout count, optionally
 * preceded by a header view at position 0. Four parallel string lists hold the ids, names,
 * drawable names and counts, and setItems replaces all four together. Binding shifts positions
 * past the header, sets the title and a singular or plural count line, and resolves the drawable
 * name to a resource id that a ThumbnailLoader, sized once from dimension resources, draws into
 * the row's image. A click on the row container reports the row's id and name to the optional
 * listener.
 */
package com.jalledex.exercises.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalledex.exercises.R;
import com.jalledex.exercises.listeners.OnItemClickListener;
import com.jalledex.exercises.utils.ThumbnailLoader;

import java.util.ArrayList;

public class ThumbnailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Parallel lists: index i in each of the four describes the same item, and binding reads all
     * four at that index.
     */
    private final ArrayList<String> ids = new ArrayList<>();
    private final ArrayList<String> names = new ArrayList<>();
    private final ArrayList<String> thumbnailNames = new ArrayList<>();
    private final ArrayList<String> workoutCounts = new ArrayList<>();

    /**
     * Built once per adapter with the thumbnail pixel size from dimension resources and shared by
     * every row bound afterwards.
     */
    private ThumbnailLoader thumbnailLoader;
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    private View headerView;

    public ThumbnailListAdapter(Context context, View headerView) {
        this.context = context;
        this.headerView = headerView;

        this.inflater = LayoutInflater.from(context);

        // Initialize thumbnail loader
        int thumbWidth = this.context.getResources().getDimensionPixelSize(R.dimen.thumb_width);
        int thumbHeight = this.context.getResources().getDimensionPixelSize(R.dimen.thumb_height);
        // getDimensionPixelSize converts the dimension resources to whole pixels for the current
        // screen density.
        this.thumbnailLoader = new ThumbnailLoader(this.context, thumbWidth, thumbHeight);
    }

    @Override
    public int getItemCount() {
        if (headerView == null) {
            return ids.size();
        } else {
            // One extra row for the header, so five items with a header give six rows.
            return ids.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets the header view type only when a header view is set.
        if (position == 0 && headerView != null) {
            // View type 0 marks the header and 1 marks an item row; onCreateViewHolder chooses the
            // holder class by these values.
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Each header holder reuses the single header view passed to the constructor.
            return new HeaderViewHolder(headerView);
        } else {
            // Uses the parent for layout params without attaching, leaving attachment to the
            // RecyclerView.
            return new ItemViewHolder(inflater.inflate(R.layout.adapter_list, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Item data is one index behind the position when the header takes position 0.
        final int index = headerView == null ? position : position - 1;
        // For space at the top
        if (holder instanceof ItemViewHolder) {

            ((ItemViewHolder) holder).itemContainer.setOnClickListener(new View.OnClickListener() {
                // The listener is set on the ripple container rather than on the row's root view.
                @Override
                public void onClick(View view) {
                    // Clicks are ignored until setOnItemClickListener has supplied a listener.
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(
                                ids.get(index),
                                names.get(index)
                        );
                }
            });

            ((ItemViewHolder) holder).titleText.setText(names.get(index));

            // The count string must parse as an int, otherwise parseInt throws while the row is
            // being bound.
            int workoutCount = Integer.parseInt(workoutCounts.get(index));

            // Only counts above 1 use the plural string, so a count of 1 shows "1" followed by the
            // singular word.
            if (workoutCount > 1) {
                ((ItemViewHolder) holder).subtitleText.setText(workoutCount + " "
                        + context.getResources().getString(R.string.workouts));
            } else {
                ((ItemViewHolder) holder).subtitleText.setText(workoutCount + " "
                        + context.getResources().getString(R.string.workout));
            }

            // thumbnailNames hold drawable resource names, not ids; each is looked up by name in
            // the app's own package every time a row is bound.
            int thumbResourceId =
                    context.getResources().getIdentifier(thumbnailNames.get(index),
                            "drawable", context.getPackageName());

            // The loader receives the resolved id and the row's image view.
            thumbnailLoader.loadThumbnail(thumbResourceId,
                    ((ItemViewHolder) holder).thumbnail);

        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Copies all four lists into the adapter's own lists, then redraws every row; the caller
     * should pass lists of equal length.
     */
    public void setItems(ArrayList<String> ids, ArrayList<String> names,
                         ArrayList<String> thumbnailNames, ArrayList<String> workoutCounts) {

        this.ids.clear();
        this.ids.addAll(ids);

        this.names.clear();
        this.names.addAll(names);

        this.thumbnailNames.clear();
        this.thumbnailNames.addAll(thumbnailNames);

        this.workoutCounts.clear();
        this.workoutCounts.addAll(workoutCounts);

        notifyDataSetChanged();

    }

    /**
     * Looks up the thumbnail, title, subtitle and clickable ripple container once per inflated
     * row.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView thumbnail;
        private TextView titleText, subtitleText;
        private RippleView itemContainer;

        public ItemViewHolder(View itemView) {
            super(itemView);

            thumbnail = (RoundedImageView) itemView.findViewById(R.id.imgThumbnail);

            titleText = (TextView) itemView.findViewById(R.id.txtPrimaryText);
            subtitleText = (TextView) itemView.findViewById(R.id.txtSecondaryText);

            itemContainer = (RippleView) itemView.findViewById(R.id.item_container);
        }
    }

    /**
     * Holds the header view unchanged, with nothing bound to it.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);

        }
    }
}
