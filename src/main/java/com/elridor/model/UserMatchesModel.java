/*
 * Holds a response with a list of user profiles and a list of advertise models. Both getters
 * return the field lists themselves, so edits by callers change the model. Each profile is an
 * inner Data that extends BaseTypeModel. Its details are strings that default to empty, and it has
 * an integer favorite value. setFavorite is the only mutator the class offers, and modelType is a
 * public field that can be written directly.
 */
package com.elridor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The class is Serializable, but its AppModel base is not, so status and message are not written
 * out. After deserialization AppModel's no-arg constructor runs, so they come back as false and
 * empty.
 */
public class UserMatchesModel extends AppModel implements Serializable {
    List<Data> data = new ArrayList<>();
    List<AdvertiseModel> ads = new ArrayList<>();

    public List<Data> getData() {
        return data;
    }

    public List<AdvertiseModel> getAds() {
        return ads;
    }

    /**
     * Data is a non-static inner class, so serializing one also writes its enclosing
     * UserMatchesModel. Its BaseTypeModel base is not Serializable, so modelType is not saved and
     * reads 1 again after deserialization.
     */
    public class Data extends BaseTypeModel implements Serializable {
        String id = "";
        String firstname = "";
        String lastname = "";
        String dob = "";
        String gender = "";
        String samaj = "";
        String city = "";
        String state = "";
        String profile_image = "";
        String email = "";
        String contact_no = "";
        String status = "";
        String height = "";
        String weight = "";
        String address = "";
        String country_id = "";
        String state_id = "";
        String city_id = "";
        String samaj_id = "";
        String biodata = "";
        String kundali = "";
        String coutry = "";
        String father_name = "";
        String mother_name = "";
        String total_members = "";
        String has_brothers = "";
        String has_sisters = "";
        String education = "";
        String occupation = "";
        String view_count = "";
        /**
         * This is an int, not a boolean. isFavorite returns the raw value, and setFavorite stores
         * any int without checking it.
         */
        int is_favorite = 0;

        public String getId() {
            return id;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public String getDob() {
            return dob;
        }

        public String getGender() {
            return gender;
        }

        public String getSamaj() {
            return samaj;
        }

        public int isFavorite() {
            return is_favorite;
        }

        public void setFavorite(int isFavorite) {
            this.is_favorite = isFavorite;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getProfile_image() {
            return profile_image;
        }

        public String getEmail() {
            return email;
        }

        public String getContact_no() {
            return contact_no;
        }

        public String getStatus() {
            return status;
        }

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }

        public String getAddress() {
            return address;
        }

        public String getCountry_id() {
            return country_id;
        }

        public String getState_id() {
            return state_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getSamaj_id() {
            return samaj_id;
        }

        public String getBiodata() {
            return biodata;
        }

        public String getKundali() {
            return kundali;
        }

        /**
         * Returns the field spelled coutry, which is separate from country_id.
         */
        public String getCoutry() {
            return coutry;
        }

        public String getFather_name() {
            return father_name;
        }

        public String getMother_name() {
            return mother_name;
        }

        public String getTotal_members() {
            return total_members;
        }

        public String getHas_brothers() {
            return has_brothers;
        }

        public String getHas_sisters() {
            return has_sisters;
        }

        public String getEducation() {
            return education;
        }

        public String getOccupation() {
            return occupation;
        }

        public String getView_count() {
            return view_count;
        }
    }

    /**
     * This class is static, so it needs no enclosing instance. modelType is public and mutable,
     * and it starts at 1 for every subclass instance.
     */
    public static class BaseTypeModel {
        public int modelType = 1;
    }
}
