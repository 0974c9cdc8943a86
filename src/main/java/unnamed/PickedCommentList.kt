package unnamed

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.recyclerview.widget.RecyclerView

/** The picked comments' list, the content view of PickedCommentTapToRetryBinding. */
class PickedCommentList(context: Context) : RecyclerView(context)

/** The model PickedCommentTapToRetryBinding is bound to. */
class ObservableModel : BaseObservable()
