// Stand-in for the context menu library's MenuObject (one menu row): no real library behind it.
package com.yalantis.contextmenu.lib;

import java.io.Serializable;

/**
 * Takes no bitmap or drawable icon, which the real class accepts besides a resource id.
 */
public class MenuObject implements Serializable {
    private String title;
    private int resource;
    private int bgResource;
    private int dividerColor;

    public MenuObject() {
    }

    public MenuObject(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public int getBgResource() {
        return bgResource;
    }

    public void setBgResource(int bgResource) {
        this.bgResource = bgResource;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }
}
