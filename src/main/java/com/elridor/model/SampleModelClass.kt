/*
 * Holds data, message, status and is_registered, each nullable with null default; Serializable.
 */
package com.elridor.model

import java.io.Serializable

data class SampleModelClass(
    val `data`: List<Data>? = null,
    val message: String? = null,
    val status: Boolean? = null,
    val is_registered: Int? = null
) : Serializable
