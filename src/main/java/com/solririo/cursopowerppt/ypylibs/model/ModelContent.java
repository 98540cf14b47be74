/*
 * Holds the plain public columns that every Room row subclass inherits and that its DAO binds
 * column by column.
 */
package com.solririo.cursopowerppt.ypylibs.model;

/** Base of the Room rows: the columns every model shares. */
public class ModelContent {
    public long id;
    public String title;
    public String image;

    public ModelContent() {
    }

    public ModelContent(long id, String title, String image) {
        this.id = id;
        this.title = title;
        this.image = image;
    }
}
