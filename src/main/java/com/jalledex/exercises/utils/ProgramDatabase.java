/*
 * Keeps the user's program in a local SQLite table that SQLiteOpenHelper creates on first access.
 * Each row is one workout added to a day, with the workout's name, image, time and description
 * copied in. Callers run createDatabase and then openDatabase, which stores the writable handle
 * used by every query and change method; before openDatabase that handle is null. Rows are keyed
 * by an autoincrement program id, so the same workout can sit on a day more than once, and each
 * copy can be removed on its own.
 */
package com.jalledex.exercises.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The user's program: the workouts added to each day, days numbered 1 (Monday) to 7.
 */
public class ProgramDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "programs.db";
    private static final String TABLE = "programs";

    private SQLiteDatabase database;

    public ProgramDatabase(Context context) {
        // Schema version 1; onCreate runs only when the database file does not exist yet.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because each row stores the workout's name, image, time and description, getPrograms
        // reads them without the catalog.
        db.execSQL("CREATE TABLE " + TABLE + " (program_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " workout_id INTEGER NOT NULL, workout_name TEXT, day_id INTEGER NOT NULL,"
                + " workout_image TEXT, workout_time TEXT, workout_description TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Creates the empty program on first use.
     */
    public void createDatabase() {
        // The first call runs onCreate; the returned handle is not kept.
        getWritableDatabase();
    }

    public void openDatabase() {
        database = getWritableDatabase();
    }

    public boolean isWorkoutAdded(int day, String workoutId) {
        // True when at least one row pairs this day with this workout id, e.g. day 2 and "4" after
        // Lunges was added to Tuesday.
        return DatabaseUtils.queryNumEntries(database, TABLE, "day_id = ? AND workout_id = ?",
                new String[]{String.valueOf(day), workoutId}) > 0;
    }

    public void addWorkout(int workoutId, String name, int day, String image, String time,
                           String description) {
        ContentValues values = new ContentValues();
        values.put("workout_id", workoutId);
        values.put("workout_name", name);
        values.put("day_id", day);
        values.put("workout_image", image);
        values.put("workout_time", time);
        values.put("workout_description", description);
        // No duplicate check is made here: each call inserts another row with a new program_id.
        database.insert(TABLE, null, values);
    }

    /**
     * Returns true when a row with that program id was deleted.
     */
    public boolean removeWorkout(String rowId) {
        // Takes the program_id (column 0 of getPrograms), not the workout id, so only that one
        // copy is removed.
        return database.delete(TABLE, "program_id = ?", new String[]{rowId}) > 0;
    }

    /**
     * Rows of program id, workout id, name, image and time, in the order they were added.
     */
    public ArrayList<ArrayList<Object>> getPrograms(String day) {
        // program_id is autoincrement, so ordering by it gives insertion order.
        return DatabaseHelper.readRows(database.rawQuery(
                "SELECT program_id, workout_id, workout_name, workout_image, workout_time FROM "
                        + TABLE + " WHERE day_id = ? ORDER BY program_id", new String[]{day}));
    }

    public long getWorkoutCount(String day) {
        // Counts every row of the day, duplicates included; a day with none gives 0.
        return DatabaseUtils.queryNumEntries(database, TABLE, "day_id = ?", new String[]{day});
    }
}
