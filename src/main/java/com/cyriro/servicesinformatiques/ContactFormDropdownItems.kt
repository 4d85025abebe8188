/*
 * Builds the service menu entries, one DropdownMenuItem per pair in serviceItems, showing the
 * second element as the item text. A click runs ContactFormDropdownSelect, which hands the first
 * element to onServiceLabelChange and then writes false to the shared dropdownExpanded state to
 * close the menu.
 */
package com.cyriro.servicesinformatiques

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class ContactFormDropdownItems(
    private val serviceItems: List<Pair<String, String>>,
    private val onServiceLabelChange: (String) -> Unit,
    private val dropdownExpanded: MutableState<Boolean>,
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(receiver: ColumnScope) {
        // The click object is remembered per item, keyed on the handler and the label, so it is
        // rebuilt only when one of them changes.
        serviceItems.forEach { (label, displayName) ->
            val onClick =
                remember(onServiceLabelChange, label) { ContactFormDropdownSelect(onServiceLabelChange, label, dropdownExpanded) }
            DropdownMenuItem(
                text = { ContactFormDropdownLabel(displayName) },
                onClick = onClick
            )
        }
    }
}

// Selecting an item stores the plain label, the first element of the pair,
// which is what gets sent; the emoji text is only shown.
internal class ContactFormDropdownSelect(
    private val onServiceLabelChange: (String) -> Unit,
    private val value: String,
    private val dropdownExpanded: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Reports the choice before closing the menu.
     */
    override fun invoke() {
        onServiceLabelChange(value)
        dropdownExpanded.value = false
    }
}

@Composable
internal fun ContactFormDropdownLabel(display: String) {
    Text(display)
}
