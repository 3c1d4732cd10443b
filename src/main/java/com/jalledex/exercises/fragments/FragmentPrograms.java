/*
 * Shows the days of the week as a list under an 8 dp spacer, each row carrying the day's name and
 * how many workouts the user's program holds for it. onCreateView builds the adapter, sends its
 * row taps to the hosting activity and opens the program database. onResume, which the fragment
 * lifecycle runs after onCreateView, then recounts every day and replaces the adapter's rows, so
 * workouts added elsewhere show whenever the tab comes back. createHeader and createList are
 * shared with the workouts tab.
 */
package com.jalledex.exercises.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalledex.exercises.R;
import com.jalledex.exercises.adapters.ProgramListAdapter;
import com.jalledex.exercises.listeners.OnItemClickListener;
import com.jalledex.exercises.utils.ProgramDatabase;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Programs tab: one row per day with the number of workouts added to it, counted again each time
 * the tab resumes. The activity is the listener.
 */
public class FragmentPrograms extends Fragment {

    public interface OnProgramSelectedListener {
        void openProgram(String programId, String programName);
    }

    private OnProgramSelectedListener listener;
    private ProgramListAdapter adapter;
    private ProgramDatabase programDatabase;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the hosting activity does not implement
        // OnProgramSelectedListener.
        listener = (OnProgramSelectedListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        adapter = new ProgramListAdapter(getActivity(), createHeader(getActivity()));

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(String id, String name) {
                // For day rows the id is the day number as text, e.g. "3" for the third name in
                // day_names.
                listener.openProgram(id, name);
            }
        });

        programDatabase = new ProgramDatabase(getActivity());
        // createDatabase must come first because it makes the empty table on first use;
        // openDatabase then keeps the handle that getWorkoutCount reads.
        programDatabase.createDatabase();
        programDatabase.openDatabase();

        return createList(getActivity(), adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        ArrayList<String> dayIds = new ArrayList<>(), counts = new ArrayList<>();
        String[] dayNames = getResources().getStringArray(R.array.day_names);
        // Days are counted from 1 to match day_id in the program table, so seven names ask for
        // days "1" to "7". The three lists stay parallel by index.
        for (int day = 1; day <= dayNames.length; day++) {
            dayIds.add(String.valueOf(day));
            counts.add(String.valueOf(programDatabase.getWorkoutCount(String.valueOf(day))));
        }
        adapter.setItems(dayIds, new ArrayList<>(Arrays.asList(dayNames)), counts);
    }

    /**
     * The space above the first row, which both tab adapters show at position 0.
     */
    static View createHeader(Context context) {
        View header = new View(context);
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (8 * context.getResources().getDisplayMetrics().density)));
        return header;
    }

    static RecyclerView createList(Context context, RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        return list;
    }
}
