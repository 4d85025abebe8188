/*
 * Holds one customer review, whose reply defaults to null when omitted.
 */
package com.cyriro.servicesinformatiques

data class AvisClient(
    val id: Int,
    val author: String,
    val service: String,
    val rating: Int,
    val comment: String,
    val reply: String? = null
)
