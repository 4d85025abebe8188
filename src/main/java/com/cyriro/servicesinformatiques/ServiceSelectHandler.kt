/*
 * Writes the chosen ServiceKey into the shared selectedService state; invoke never sets it back to
 * null.
 */
package com.cyriro.servicesinformatiques

import androidx.compose.runtime.MutableState

/** Mémorise le service choisi. */
class ServiceSelectHandler(private val selectedService: MutableState<ServiceKey?>) {
    operator fun invoke(it: ServiceKey) {
        selectedService.value = it
    }
}
