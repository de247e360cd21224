/*
 * Receives the primary and secondary actions raised by exam title touch listeners.
 */
package com.lanreza.kaman_android.rows.custom_views;

public interface ExamTitleListener
{
    public void onPrimaryAction();

    public void onSecondaryAction();
}
