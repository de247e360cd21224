package com.lanreza.kaman_android.rows.custom_views;

import java.util.List;

/**
 * Receives the values chosen in a picker dialog and their indices, one entry per column.
 */
public interface FieldSelectCallback
{
    public void onSelected( List<String> values, List<Integer> indices );
}
