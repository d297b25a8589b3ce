/*
 * Holds the same four fields, all required and non-null, without Serializable.
 */
package com.elridor.model

data class VerifyOTPModel(
    val `status`:Boolean,
    val `message`:String,
    val `is_registered`:Int,
    val `data`:List<Data>
    )
