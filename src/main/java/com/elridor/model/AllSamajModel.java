/*
 * Holds a response with a status and message, plus a list of samaj entries. Each entry has an id,
 * a name and a checked flag that starts false.
 */
package com.elridor.model;

import java.util.ArrayList;
import java.util.List;

public class AllSamajModel extends AppModel{
    List<Data> data = new ArrayList<>();

    public List<Data> getData() {
        return data;
    }

    /**
     * This is a non-static inner class, so each entry keeps a reference to its enclosing model.
     * setChecked is its only mutator.
     */
    public class Data {
        String id = "";
        String samaj = "";
        boolean isChecked = false;

        public String getId() {
            return id;
        }

        public String getSamaj() {
            return samaj;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
