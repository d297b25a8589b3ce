/*
 * Defines the filter types and gender options as enums, with companion helpers that expose them as
 * lists.
 */
package com.elridor

class FilterEnums {

    companion object {
        fun getFilterList() : List<FilterTypeEnum>{
            return FilterTypeEnum.values().toList()
        }

        val genderStringList: List<String>
            get() = GenderEnum.values().map { it.title }

    }

    enum class FilterTypeEnum constructor(val value: Int, val title : String, val field :String){

        AGE(0,"Age", "Age"),
        GENDER(1,"Gender", "GenderType"),
        SAMAJ(2,"Samaj", "Samaj");


    }

    enum class GenderEnum constructor(val value: Int, val title : String){

        MALE(0,"Male"),
        FEMALE(1,"Female");

    }

}
