/*
 * An immutable holder: the four strings are fixed when it is built and are only read back through
 * getters.
 */
package com.elridor.helper;

/**
 * One file row for FileArrayAdapter: its name, a data line (such as the size), the date, and an
 * image name.
 */
public class Item {

    private final String name;
    private final String data;
    private final String date;
    private final String image;

    /**
     * No checks are made, so nulls and empty strings are stored and returned as given.
     */
    public Item(String name, String data, String date, String image) {
        this.name = name;
        this.data = data;
        this.date = date;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }
}
