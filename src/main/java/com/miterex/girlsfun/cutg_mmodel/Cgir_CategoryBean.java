/*
 * Holds one category's search query, display name and an int image value, all fixed at
 * construction and only read back through getters.
 */
package com.miterex.girlsfun.cutg_mmodel;

public class Cgir_CategoryBean {
    private final String query;
    private final String name;
    private final int image;

    public Cgir_CategoryBean(String query, String name, int image) {
        this.query = query;
        this.name = name;
        this.image = image;
    }

    public String getQuery() {
        return query;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
