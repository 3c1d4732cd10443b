package com.jalledex.exercises.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The workout catalog: groups, their workouts and each workout's steps. It ships in the assets
 * and is copied to the app's databases on first use. Rows come back as lists of column values.
 */
public class DatabaseHelper {

    /**
     * The asset and its copy under the app's databases directory share this name.
     */
    private static final String DATABASE_NAME = "workouts.db";

    private Context context;
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        this.context = context;
    }

    /**
     * Copies the catalog from the assets, unless an earlier run already did.
     */
    public void createDatabase() throws IOException {
        File file = context.getDatabasePath(DATABASE_NAME);
        // An existing file is kept as it is, so the asset is copied only while no copy exists.
        if (file.exists()) {
            return;
        }

        // The databases directory may not exist before any database has been opened.
        file.getParentFile().mkdirs();
        InputStream input = context.getAssets().open(DATABASE_NAME);
        OutputStream output = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the stream. The loop also stops on 0.
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
        } finally {
            input.close();
            output.close();
        }
    }

    public void openDatabase() {
        // Opened read-only. It must follow createDatabase, or opening a missing file fails.
        database = SQLiteDatabase.openDatabase(context.getDatabasePath(DATABASE_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
    }

    public void close() {
        database.close();
    }

    /**
     * Rows of group id, name, image and its number of workouts.
     */
    public ArrayList<ArrayList<Object>> getWorkoutGroups() {
        // The LEFT JOIN keeps groups that have no workouts. COUNT skips their null workout_id, so
        // they count 0.
        return readRows(database.rawQuery(
                "SELECT g.group_id, g.group_name, g.group_image, COUNT(w.workout_id)"
                        + " FROM workout_groups g LEFT JOIN workouts w ON w.group_id = g.group_id"
                        + " GROUP BY g.group_id ORDER BY g.group_id", null));
    }

    /**
     * Rows of id, name, image, time and description, in catalog order.
     */
    public ArrayList<ArrayList<Object>> getWorkouts(String groupId) {
        return readRows(database.rawQuery(
                "SELECT workout_id, workout_name, workout_image, workout_time, workout_description"
                        + " FROM workouts WHERE group_id = ? ORDER BY workout_id",
                new String[]{groupId}));
    }

    /**
     * The workout's id, name, image, time and description; empty when no workout has that id.
     */
    public ArrayList<Object> getWorkoutDetail(String workoutId) {
        ArrayList<ArrayList<Object>> rows = readRows(database.rawQuery(
                "SELECT workout_id, workout_name, workout_image, workout_time, workout_description"
                        + " FROM workouts WHERE workout_id = ?", new String[]{workoutId}));

        // An unknown id yields an empty list, never null, so callers check isEmpty.
        return rows.isEmpty() ? new ArrayList<Object>() : rows.get(0);
    }

    /**
     * The workout's steps in order, each row starting with the step's image name.
     */
    public ArrayList<ArrayList<Object>> getExercises(String workoutId) {
        return readRows(database.rawQuery(
                "SELECT step_image FROM steps WHERE workout_id = ? ORDER BY step_order",
                new String[]{workoutId}));
    }

    /**
     * Reads every row of the cursor as its column values in text form, then closes it.
     */
    static ArrayList<ArrayList<Object>> readRows(Cursor cursor) {
        ArrayList<ArrayList<Object>> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                ArrayList<Object> row = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.add(cursor.getString(i));
                }
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
