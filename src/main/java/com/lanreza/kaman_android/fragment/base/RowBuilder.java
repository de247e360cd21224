/*
 * Collects rows into sections for a fragment's getSectionData. Each startSection opens a section
 * with its header, possibly null, at index 0, and addRow appends to the latest section.
 */
package com.lanreza.kaman_android.fragment.base;

import com.lanreza.kaman_android.rows.base.RowHolder;

import java.util.ArrayList;

public class RowBuilder
{
    protected ArrayList<ArrayList<RowHolder>> sections;
    protected ArrayList<RowHolder> currentSection;

    public RowBuilder()
    {
        this.sections = new ArrayList<>();
    }

    public RowBuilder startSection(RowHolder headerRow)
    {
        currentSection = new ArrayList<>();
        currentSection.add(0, headerRow);
        sections.add(currentSection);
        return this;
    }

    public RowBuilder addRow(RowHolder row)
    {
        // addRow needs a prior startSection.
        assert currentSection != null;
        currentSection.add(row);
        return this;
    }

    public ArrayList<ArrayList<RowHolder>> getSections()
    {
        return sections;
    }
}
