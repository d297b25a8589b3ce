/*
 * Holds a response with a status and message, plus a list of location rows. Each row has an id and
 * country, state and city names, all exposed only through getters.
 */
package com.elridor.model;

import java.util.ArrayList;
import java.util.List;

public class CommonModel extends AppModel {
    List<Data> data = new ArrayList<>();

    public List<Data> getData() {
        return data;
    }

    /**
     * This is a non-static inner class, so every row is tied to an enclosing CommonModel. Fields
     * that are never set read as empty strings, not null.
     */
    public class Data {
        String id = "";
        String country_name = "";
        String state_name = "";
        String city_name = "";

        public String getId() {
            return id;
        }

        public String getCountry_name() {
            return country_name;
        }

        public String getState_name() {
            return state_name;
        }

        public String getCity_name() {
            return city_name;
        }
    }
}
