/*
 * Hook that builds a view for a tag name and attributes, possibly returning null.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.View

interface ViewCreator {
    fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View?
}
