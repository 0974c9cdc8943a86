/*
 * Gson adapter that reads numbers from their string form and returns null for a JSON null.
 */
package unnamed

import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class NullableNumberAdapter : TypeAdapter<Number?>() {
    override fun read(dataIn: JsonReader): Number? {
        if (dataIn.peek() == JsonToken.NULL) {
            dataIn.nextNull()
            return null
        }
        // nextString also accepts numeric tokens; text that does not parse as a double, such as
        // "abc", yields null instead of an error, while reader failures such as an object token
        // are rethrown as JsonSyntaxException.
        return try {
            val nextString = dataIn.nextString()
            nextString?.toDoubleOrNull()
        } catch (e: Exception) {
            throw JsonSyntaxException(e)
        }
    }

    override fun write(out: JsonWriter, value: Number?) {
        // JsonWriter.value with a null Number writes a JSON null.
        out.value(value)
    }
}
