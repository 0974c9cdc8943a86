/*
 * Holds editable name and code strings, both starting empty, and can make a copy of itself.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

import com.belroto.meb.view.LiveDataExtension

class EditableViewModel : PreferenceViewModel() {
    val nameData: MutableLiveData<String> = LiveDataExtension.mutableLiveDataOf("")
    val codeData: MutableLiveData<String> = LiveDataExtension.mutableLiveDataOf("")

    fun copy(): EditableViewModel {
        val copy = EditableViewModel().apply {
            // The qualified this reads from the source instance, because inside apply a plain
            // nameData would refer to the new copy.
            nameData.setValue(this@EditableViewModel.nameData.value)
            codeData.setValue(this@EditableViewModel.codeData.value)
        }

        return copy
    }
}
