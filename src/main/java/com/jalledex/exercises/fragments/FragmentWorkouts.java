/*
 * Lists the catalog's workout groups, each with its image and workout count, under the same spacer
 * as the programs tab. The list is built once in onCreateView. It copies the catalog from the
 * assets if needed, opens it read-only, reads every group into four parallel lists, closes the
 * database and hands the lists to the adapter. Row taps go to the hosting activity.
 */
package com.jalledex.exercises.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalledex.exercises.adapters.ThumbnailListAdapter;
import com.jalledex.exercises.listeners.OnItemClickListener;
import com.jalledex.exercises.utils.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Workouts tab: one row per workout group of the catalog. The activity is the listener.
 */
public class FragmentWorkouts extends Fragment {

    public interface OnWorkoutSelectedListener {
        void openWorkout(String workoutId, String workoutName);
    }

    private OnWorkoutSelectedListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the hosting activity does not implement
        // OnWorkoutSelectedListener.
        listener = (OnWorkoutSelectedListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ThumbnailListAdapter adapter = new ThumbnailListAdapter(getActivity(),
                FragmentPrograms.createHeader(getActivity()));

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(String id, String name) {
                listener.openWorkout(id, name);
            }
        });

        DatabaseHelper database = new DatabaseHelper(getActivity());
        try {
            database.createDatabase();
        } catch (IOException e) {
            // A failed copy stops the app with an Error rather than showing an empty list.
            throw new Error("Unable to create database");
        }
        database.openDatabase();

        ArrayList<String> ids = new ArrayList<>(), names = new ArrayList<>(),
                images = new ArrayList<>(), counts = new ArrayList<>();
        // Each row holds group id, name, image and workout count in that column order, all as
        // text, so indexes 0 to 3 fill the four lists.
        for (ArrayList<Object> row : database.getWorkoutGroups()) {
            ids.add(row.get(0).toString());
            names.add(row.get(1).toString());
            images.add(row.get(2).toString());
            counts.add(row.get(3).toString());
        }
        // Every value is already held in the lists as a string, so the database is no longer
        // needed here.
        database.close();
        adapter.setItems(ids, names, images, counts);

        return FragmentPrograms.createList(getActivity(), adapter);
    }
}
