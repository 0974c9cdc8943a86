/*
 * View model that exposes a pin's drawable and visibility as data-binding observables, recomputed
 * through PinStateMapper each time currentState is assigned.
 */
package unnamed

import android.graphics.drawable.Drawable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import kotlin.properties.Delegates

class PinViewModel(initialState: PinState = PinState.Initial) {

    /**
     * The observable delegate calls render only on assignment, including assignment of an equal
     * state, so the initial state is never rendered and the fields stay empty and false until the
     * first set.
     */
    var currentState: PinState by Delegates.observable(initialState) { _, _, newState ->
        render(
            newState
        )
    }

    val pinDrawable = ObservableField<Drawable>()
    val visible = ObservableBoolean()

    private fun render(state: PinState) {
        pinDrawable.set(PinStateMapper.drawableFor(state))
        visible.set(PinStateMapper.isVisible(state))
    }
}
