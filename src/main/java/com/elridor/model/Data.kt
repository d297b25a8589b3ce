/*
 * Holds one user's profile as read-only strings covering identity, contact, body measurements,
 * location, family and education.
 */
package com.elridor.model

/**
 * Every field is a non-null String with no default, so numeric values such as height or
 * total_members arrive as text, and location appears both as ids and names.
 */
data class Data(
    val user_id: String,
    val id: String,
    val firstname: String,
    val lastname: String,
    val email: String,
    val contact_no: String,
    val gender: String,
    val status: String,
    val dob: String,
    val height: String,
    val weight: String,
    val address: String,
    val country_id: String,
    val state_id: String,
    val city_id: String,
    val samaj_id: String,
    val profile_image: String,
    val biodata: String,
    val kundali: String,
    val coutry: String,
    val state: String,
    val city: String,
    val samaj: String,
    val father_name: String,
    val mother_name: String,
    val total_members: String,
    val has_brothers: String,
    val has_sisters: String,
    val education: String,
    val occupation: String
)
