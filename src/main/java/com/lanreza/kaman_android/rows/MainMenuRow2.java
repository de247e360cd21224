/*
 * Main menu row model carrying a title and an id that is separate from the identifier passed to
 * the base holder; copyFrom copies title and id, while sortOrder keeps its own value and starts at
 * 0.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class MainMenuRow2 extends RowHolder<MainMenuRow2> {

    public String title;
    public int id;
    public int sortOrder;

    public MainMenuRow2(String title, int id,int identifier) {
        super(identifier, R.layout.row_mainmenu);
        this.title = title;
        this.id = id;
    }

    @Override
    public void copyFrom(MainMenuRow2 object) {
        title = object.title;
        id = object.id;
    }
}
