/*
 * Lets Gson read any List leniently. A JSON array becomes a list, and a lone string, object,
 * number or boolean becomes a one-element list. create takes the element type from the list's
 * generic argument, gets Gson's adapter for that type and wraps a ListTypeAdapter in nullSafe, so
 * JSON null reads as a null list and a null list writes null. Writing always emits an array and
 * skips null elements.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ListTypeAdapterFactory<E> : TypeAdapterFactory {
    override fun <T> create(gson: Gson, typeToken: TypeToken<T>): TypeAdapter<T>? {
        // Returning null tells Gson this factory does not handle the type, so non-List types pass
        // on to other adapters.
        if (List::class.java.isAssignableFrom(typeToken.rawType).not()) return null

        val elementType = (typeToken.type.elementTypeOf()).let { type -> TypeToken.get(type) }
        val elementTypeAdapter = gson.getAdapter(elementType) as TypeAdapter<E>
        return ListTypeAdapter(elementTypeAdapter).nullSafe() as TypeAdapter<T>
    }

    companion object ListElementTypes {
        fun Type.elementTypeOf(): Type {
            return if (this is ParameterizedType) {
                // For List<String> this gives String; a raw List falls back to Any.
                this.actualTypeArguments[0]
            } else {
                Any::class.java
            }
        }
    }

    class ListTypeAdapter<E>(private val elementTypeAdapter: TypeAdapter<E>) : TypeAdapter<List<E?>>() {
        override fun read(reader: JsonReader) = mutableListOf<E?>().run {
            when (reader.peek()) {
                JsonToken.BEGIN_ARRAY -> {
                    reader.beginArray()
                    while (reader.hasNext())
                        add(elementTypeAdapter.read(reader))
                    reader.endArray()
                }

                // A single non-empty string is read as a one-element list.
                JsonToken.STRING -> {
                    val element = elementTypeAdapter.read(reader)
                    // The element is kept only if it is a String, so an adapter that turns a
                    // string token into another type leaves the list empty.
                    if (element is String && element.isNotEmpty()) {
                        add(element)
                    }
                }

                JsonToken.BEGIN_OBJECT, JsonToken.NUMBER, JsonToken.BOOLEAN -> {
                    // A null element is dropped instead of being added.
                    elementTypeAdapter.read(reader)?.let { element -> add(element) }
                }

                else -> {
                    // noop
                }
            }
            this
        }.toList()

        override fun write(writer: JsonWriter, list: List<E?>?) {
            try {
                writer.beginArray()
                list?.filterNotNull()?.forEach { e ->
                    elementTypeAdapter.write(writer, e)
                }
                writer.endArray()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
