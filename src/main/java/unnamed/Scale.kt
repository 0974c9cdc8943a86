/*
 * Abstract scale whose serializable default companion takes its value from a zero scale built by
 * ScaleFactory.
 */
package unnamed

import java.io.Serializable

abstract class Scale {
    abstract val value: Int

    companion object ScaleDefault : Scale(), Serializable {
        private val ZERO: Scale = ScaleFactory.INSTANCE.createZero()

        override val value: Int
            get() = ZERO.value

        /**
         * Serialization writes SerializationProxy instead, and its readResolve returns
         * ScaleDefault, so reading it back gives the existing singleton and not a second instance.
         */
        private fun writeReplace(): Any {
            return SerializationProxy
        }

        object SerializationProxy : Serializable {
            private fun readResolve(): Any {
                return ScaleDefault
            }
        }
    }
}
