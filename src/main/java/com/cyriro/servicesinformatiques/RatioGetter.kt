package com.cyriro.servicesinformatiques

/** Lambda qui retourne un ratio fixe */
internal class RatioGetter(private val ratio: Float) : () -> Float {
    /**
     * Returns the same ratio on every call, fixed when the object is constructed.
     */
    override fun invoke(): Float = ratio
}
