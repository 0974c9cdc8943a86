/*
 * KeyValue with String values; both arguments go straight to the superclass.
 */
package unnamed;

public final class StringKeyValue extends KeyValue<String>
{
	public StringKeyValue(final String key, String value)
	{
		super(key, value);
	}
}
