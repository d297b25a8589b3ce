/*
 * Holds one cast name with a checked flag, starting empty and unchecked.
 */
package com.elridor.model

class CastModel{
    var castName = ""
    var isChecked = false
}
