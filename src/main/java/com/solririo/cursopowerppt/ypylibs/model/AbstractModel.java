/*
 * Gson fills the id, title and image fields from server JSON, and each subclass turns a model into
 * a Room row through toDbModel. Equality and hashing rest on the id alone.
 */
package com.solririo.cursopowerppt.ypylibs.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/** Base of the server models: id, title and image as the JSON fields id, name and img. */
public abstract class AbstractModel {
    @SerializedName("id")
    protected long id;
    @SerializedName("name")
    protected String title;
    @SerializedName("img")
    protected String image;
    /**
     * Being transient, this flag is never read from or written to JSON; only the boolean
     * constructor sets it.
     */
    protected transient boolean placeholder;

    public AbstractModel() {
    }

    public AbstractModel(boolean placeholder) {
        this.placeholder = placeholder;
    }

    public AbstractModel(long id, String title, String image) {
        this.id = id;
        this.title = title;
        this.image = image;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the raw title; the context is not read here.
     */
    public String getTitle(Context context) {
        return title;
    }

    public String getImage() {
        return image;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public abstract ModelContent toDbModel();

    /** The image as is when absolute, base + image when relative, null when empty. */
    public String resolveImageUrl(String base) {
        if (TextUtils.isEmpty(image)) return null;
        // Any value starting with "http" counts as absolute. For example, image "a.png" with base
        // "x/" gives "x/a.png", and with a null base it gives "a.png".
        if (image.startsWith("http")) return image;
        return (base != null ? base : "") + image;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Two models of the same concrete class with equal ids are equal even when their titles
        // differ, which keeps this consistent with hashCode.
        return id == ((AbstractModel) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
