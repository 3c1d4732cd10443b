package com.jalledex.exercises.listeners;

/**
 * Row taps of the lists: the row's id and its name.
 */
public interface OnItemClickListener {
    /**
     * Both values are strings, even when the id is a numeric database key.
     */
    void onItemClick(String id, String name);
}
