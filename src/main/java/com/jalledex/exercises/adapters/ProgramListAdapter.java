/*
 * Feeds a RecyclerView of programs that can start with a caller-supplied header view at position
 * 0. Row data lives in three parallel string lists, which setItems replaces together before
 * redrawing every row. Binding shifts each position back by one when a header is present, shows
 * the program name and a workout count with a singular or plural suffix, and wires a click that
 * passes the row's id and name to the optional listener.
 */
package com.jalledex.exercises.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalledex.exercises.R;
import com.jalledex.exercises.listeners.OnItemClickListener;

import java.util.ArrayList;

public class ProgramListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The three lists are parallel: index i in each describes the same program, so binding needs
     * all three to be at least as long as ids.
     */
    private final ArrayList<String> ids = new ArrayList<>();
    private final ArrayList<String> names = new ArrayList<>();
    private final ArrayList<String> workoutCounts = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    /**
     * May be null; then there is no header row and each position maps straight to a list index.
     */
    private View headerView;

    public ProgramListAdapter(Context context, View headerView) {
        this.context = context;
        this.headerView = headerView;

        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public int getItemCount() {
        if (headerView == null) {
            return ids.size();
        } else {
            // The header adds one row, so three programs with a header give four rows.
            return ids.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header type only when a header view is set.
        if (position == 0 && headerView != null) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Every header holder wraps the one view given to the constructor, so the header is
            // never inflated here.
            return new HeaderViewHolder(headerView);
        } else {
            // Passing parent with attachToRoot false applies the parent's layout params while
            // leaving the RecyclerView to attach the row itself.
            return new DayViewHolder(inflater.inflate(R.layout.adapter_programs, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Item data is one index behind the position when the header takes position 0.
        final int index = headerView == null ? position : position - 1;
        // For space at the top
        if (holder instanceof DayViewHolder) {
            ((DayViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks made before a listener is registered are ignored.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(
                                ids.get(index),
                                names.get(index)
                        );
                    }
                }
            });

            ((DayViewHolder) holder).dayName.setText(names.get(index));

            // Counts are stored as decimal strings, so a non-numeric entry makes parseInt throw
            // NumberFormatException during binding.
            int workoutCount = Integer.parseInt(workoutCounts.get(index));

            // Only counts above 1 get the plural string, so 0 and 1 both use the singular form,
            // for example "0" plus the singular suffix.
            if (workoutCount > 1) {
                ((DayViewHolder) holder).workoutNumber.setText(
                        workoutCount + " " + context.getResources().getString(R.string.workouts));
            } else {
                ((DayViewHolder) holder).workoutNumber.setText(
                        workoutCount + " " + context.getResources().getString(R.string.workout));
            }

        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * addAll copies the elements into the adapter's own lists, so later changes to the caller's
     * lists are not seen until setItems is called again.
     */
    public void setItems(ArrayList<String> ids, ArrayList<String> names,
                         ArrayList<String> workoutCounts) {
        this.ids.clear();
        this.ids.addAll(ids);

        this.names.clear();
        this.names.addAll(names);

        this.workoutCounts.clear();
        this.workoutCounts.addAll(workoutCounts);

        // A full refresh, because any row may have changed and the row count may differ.
        notifyDataSetChanged();
    }

    /**
     * Holds the name and workout-count text views of one program row, looked up once when the row
     * is inflated.
     */
    static class DayViewHolder extends RecyclerView.ViewHolder {

        private TextView dayName, workoutNumber;

        public DayViewHolder(View view) {
            super(view);

            dayName = (TextView) view.findViewById(R.id.txtDayName);
            workoutNumber = (TextView) view.findViewById(R.id.txtWorkoutNumber);
        }
    }

    /**
     * Carries no bound data; the header view is shown exactly as the caller built it.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);

        }
    }
}
