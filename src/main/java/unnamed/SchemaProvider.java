/*
 * Returns an ExtensionAccessor for a given message class.
 */
package unnamed;

public interface SchemaProvider {
   <T> ExtensionAccessor<T> getSchemaFor(Class<T> messageType);
}
