/*
 * A BaseTagList made from the given top assigned tag items, adding nothing.
 */
package unnamed

import com.belroto.meb.view.viewmodel.IBaseAdapterItemViewModel

class TopTagList(
    topAssignedTag: MutableList<IBaseAdapterItemViewModel>
) : BaseTagList(topAssignedTag)
