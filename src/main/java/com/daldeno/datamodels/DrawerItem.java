package com.daldeno.datamodels;

/**
 * One navigation drawer entry; the id is the screen type it opens.
 */
public class DrawerItem {
    private final int id;
    private final String title;

    public DrawerItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
