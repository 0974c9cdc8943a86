/*
 * Accepts an int only when EnumLookup.forNumber maps it to a non-null value.
 */
package unnamed;

public final class EnumValidator implements NumberVerifier
{

	public static final NumberVerifier DEFAULT = new EnumValidator();

	@Override
	public final boolean isValid(int value)
	{
		return EnumLookup.forNumber(value) != null;
	}
}
