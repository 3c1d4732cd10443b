/*
 * Shows workouts with a thumbnail, title, subtitle and an action button, backed by parallel string
 * lists that setItems replaces together. A row click reports the item key and title to the
 * optional listener, while the action button depends on the static mode. In "workouts" mode it
 * opens a day picker and adds the workout to that day's program in ProgramDatabase unless it is
 * already there. In "programs" mode it asks for confirmation, removes the workout from the store
 * and the lists, and switches ActivityWorkouts to its empty state when none remain.
 */
package com.jalledex.exercises.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.andexert.library.RippleView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalledex.exercises.R;
import com.jalledex.exercises.activities.ActivityWorkouts;
import com.jalledex.exercises.listeners.OnItemClickListener;
import com.jalledex.exercises.utils.ProgramDatabase;
import com.jalledex.exercises.utils.ThumbnailLoader;

import java.util.ArrayList;

public class WorkoutListAdapter extends RecyclerView.Adapter {
    /**
     * Static, so every constructor call overwrites it and the mode of the last adapter built
     * applies to the action buttons of all instances.
     */
    private static String mode;

    /**
     * Parallel lists: position i in each describes the same workout; itemKeys alone sets the row
     * count.
     */
    private final ArrayList<String> ids = new ArrayList<>();
    private final ArrayList<String> itemKeys = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();
    private final ArrayList<String> thumbnails = new ArrayList<>();
    private final ArrayList<String> subtitles = new ArrayList<>();
    /**
     * Read only when a workout is added to a day, as the last field passed to the store.
     */
    private final ArrayList<String> notes = new ArrayList<>();

    private ThumbnailLoader thumbnailLoader;
    private ProgramDatabase store;
    private Activity activity;

    /**
     * A 1-based day number held as a string; confirmRemoveProgram turns it into a dayNames index
     * by subtracting one, so "1" names dayNames[0].
     */
    private String programKey;
    /**
     * Day names from the resource array, indexed by day number minus one wherever a message names
     * a day.
     */
    private String[] dayNames;
    private int thumbWidth, thumbHeight;

    private OnItemClickListener itemClickListener;

    public WorkoutListAdapter(Activity activity, String key, String mode, ProgramDatabase store) {
        this.activity = activity;
        WorkoutListAdapter.mode = mode;
        this.store = store;
        this.programKey = key;

        dayNames = this.activity.getResources().getStringArray(R.array.day_names);

        // Initialize thumbnail loader
        thumbWidth = this.activity.getResources().getDimensionPixelSize(R.dimen.thumb_width);
        thumbHeight = this.activity.getResources().getDimensionPixelSize(R.dimen.thumb_height);
        thumbnailLoader = new ThumbnailLoader(this.activity, thumbWidth, thumbHeight);
    }

    @Override
    public int getItemCount() {
        return itemKeys.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWorkoutViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createWorkoutViewHolder is the only place holders are created.
        bindViewHolder((WorkoutViewHolder) holder, position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void showSnackbar(String text) {
        new com.github.mrengineer13.snackbar.SnackBar.Builder(activity)
                .withMessage(text)
                .show();
    }

    /**
     * Copies all six lists into the adapter's own lists, then redraws every row; they need equal
     * lengths because binding and adding read several lists at one position.
     */
    public void setItems(ArrayList<String> ids, ArrayList<String> itemKeys,
                         ArrayList<String> titles, ArrayList<String> thumbnails,
                         ArrayList<String> subtitles, ArrayList<String> notes) {

        this.ids.clear();
        this.ids.addAll(ids);

        this.itemKeys.clear();
        this.itemKeys.addAll(itemKeys);

        this.titles.clear();
        this.titles.addAll(titles);

        this.subtitles.clear();
        this.subtitles.addAll(subtitles);

        this.thumbnails.clear();
        this.thumbnails.addAll(thumbnails);

        this.notes.clear();
        this.notes.addAll(notes);

        notifyDataSetChanged();
    }

    public WorkoutViewHolder createWorkoutViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout's own root layout_* attributes are not
        // applied to the row.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_list, null);

        return new WorkoutViewHolder(v);
    }

    /**
     * position is captured by both click handlers, so each handler acts on the row as it was
     * bound; removals rely on notifyDataSetChanged to rebind the rows that follow.
     */
    public void bindViewHolder(WorkoutViewHolder holder, final int position) {
        // Workout type
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(
                            itemKeys.get(position),
                            titles.get(position)
                    );
            }
        });

        // Action button
        holder.actionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any mode other than these two values makes the action button do nothing.
                if (mode.equals("workouts")) {
                    showAddWorkoutDialog(position);
                } else if (mode.equals("programs")) {
                    confirmRemoveProgram(position, programKey);
                }
            }
        });

        holder.titleText.setText(titles.get(position));
        holder.subtitleText.setText(subtitles.get(position));

        // Thumbnails are drawable names looked up in the app package at every bind, as in
        // ThumbnailListAdapter.
        int thumbResourceId =
                activity.getResources().getIdentifier(thumbnails.get(position),
                        "drawable", activity.getPackageName());

        thumbnailLoader.loadThumbnail(thumbResourceId,
                holder.thumbnail);

    }

    /**
     * Reaches static views on ActivityWorkouts directly, so those fields must already be set when
     * the last item is removed.
     */
    public void showEmptyState() {
        ActivityWorkouts.recyclerView.setVisibility(View.GONE);
        ActivityWorkouts.subHeaderLayout.setVisibility(View.GONE);
        ActivityWorkouts.alertText.setVisibility(View.VISIBLE);
    }

    /**
     * Single-choice day picker with the first day, index 0, preselected. It cannot be dismissed by
     * cancelling outside.
     */
    public void showAddWorkoutDialog(final int position) {
        new MaterialDialog.Builder(activity)
                .title(R.string.days)
                .items(R.array.day_names)
                .positiveText(R.string.add)
                .negativeText(R.string.cancel)
                .cancelable(false)
                .positiveColorRes(R.color.primary_color)
                .negativeColorRes(R.color.primary_color)
                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // which is the 0-based choice, so adding 1 gives the day number: choosing
                        // the third entry passes day 3, and messages then read dayNames[2].
                        insertWorkoutToDatabase(position, which + 1);
                        return true;
                    }

                })
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        // cancelable(false) disables outside taps and the back key, so this button
                        // is the way to close the dialog without adding.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Drops one entry from the ids, keys, titles, subtitles and thumbnails lists without
     * notifying; the caller calls notifyDataSetChanged.
     */
    public void removeItemAt(int position) {
        ids.remove(position);
        itemKeys.remove(position);
        titles.remove(position);
        subtitles.remove(position);
        thumbnails.remove(position);
    }

    public void confirmRemoveProgram(final int position, String programKey) {
        // programKey must parse as an integer of at least 1, otherwise Integer.valueOf throws or
        // the array index is out of range before the dialog is shown.
        final String day = dayNames[Integer.valueOf(programKey) - 1];
        String message = activity.getString(R.string.confirm_message) + " " + day + " " + activity.getString(R.string.program) + "?";

        new MaterialDialog.Builder(activity)
                .title(R.string.confirm)
                .content(message)
                .positiveText(R.string.remove)
                .negativeText(R.string.cancel)
                .cancelable(false)
                .positiveColorRes(R.color.primary_color)
                .negativeColorRes(R.color.primary_color)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Local lists change only when the store reports success; on failure
                        // nothing is removed and the dialog stays open, because dismiss is called
                        // only inside this branch.
                        if (store.removeWorkout(ids.get(position))) {
                            removeItemAt(position);

                            // The empty state is shown only after the last workout is gone,
                            // checked after the removal.
                            if (ids.size() == 0) {
                                showEmptyState();
                            }

                            // A full refresh rather than an item removal, so every remaining row
                            // is rebound with its new position in its click handlers.
                            notifyDataSetChanged();

                            new com.github.mrengineer13.snackbar.SnackBar.Builder(activity)
                                    .withMessage(activity.getString(R.string.success_remove) + " " + day + " " + activity.getString(R.string.program))
                                    .show();

                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void insertWorkoutToDatabase(int position, final int currentDay) {

        // Item keys double as numeric workout ids; addWorkout receives Integer.valueOf of this
        // key, which throws for a non-numeric key.
        String workoutKey = itemKeys.get(position);

        boolean isWorkoutAlreadyRegistered = store.isWorkoutAdded(
                currentDay,
                workoutKey);

        // A workout may appear on several days but only once per day; a repeat is reported and
        // nothing is written.
        if (isWorkoutAlreadyRegistered) {
            showSnackbar(activity.getString(R.string.workout_already_added) + " "
                    + dayNames[currentDay - 1] + " " + activity.getString(R.string.program) + ".");
        } else {

            store.addWorkout(Integer.valueOf(workoutKey),
                    titles.get(position),
                    currentDay,
                    thumbnails.get(position),
                    subtitles.get(position),
                    notes.get(position)
            );

            showSnackbar(activity.getString(R.string.workout_successfully_added) + " " + dayNames[currentDay - 1] + " " + activity.getString(R.string.program) + ".");
        }
    }

    /**
     * Keys 0 to 3 pick the item keys, titles, thumbnails or subtitles; any other key returns null.
     * The adapter's own list is returned, so changes to it change what the adapter binds.
     */
    public ArrayList<String> getList(int key) {
        ArrayList<String> list = null;

        switch (key) {
            case 0:
                list = itemKeys;
                break;

            case 1:
                list = titles;
                break;

            case 2:
                list = thumbnails;
                break;

            case 3:
                list = subtitles;
                break;
        }

        return list;
    }

    /**
     * Public so the public create and bind methods can use it in their signatures.
     */
    public static class WorkoutViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView thumbnail;
        private TextView titleText, subtitleText;
        private RippleView itemContainer;
        private RelativeLayout actionContainer;

        public WorkoutViewHolder(View itemView) {
            super(itemView);

            thumbnail = (RoundedImageView) itemView.findViewById(R.id.imgThumbnail);

            titleText = (TextView) itemView.findViewById(R.id.txtPrimaryText);
            subtitleText = (TextView) itemView.findViewById(R.id.txtSecondaryText);

            actionContainer = (RelativeLayout) itemView.findViewById(R.id.btnAction);
            itemContainer = (RippleView) itemView.findViewById(R.id.item_container);

            // Set to visible whatever the layout declares, so the action button shows in every
            // row.
            actionContainer.setVisibility(View.VISIBLE);
        }
    }
}
