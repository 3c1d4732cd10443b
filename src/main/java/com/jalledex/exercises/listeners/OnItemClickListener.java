package com.jalledex.exercises.listeners;

/**
 * Row taps of the lists: the row's id and its second value (a name or a time).
 */
public interface OnItemClickListener {
    void onItemClick(String id, String name);
}
