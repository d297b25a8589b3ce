/*
 * Serializable, so a whole ad can travel in an intent extra; every field starts as an empty string
 * and can never be null.
 */
package com.elridor.model

import java.io.Serializable

/**
 * One ad: its image URL, title, description and the link it opens. It shares the home list with
 * matches, where modelType 2 marks it.
 */
class AdvertiseModel : UserMatchesModel.BaseTypeModel(), Serializable {
    var image = ""
    var title = ""
    var description = ""
    var link = ""
}
