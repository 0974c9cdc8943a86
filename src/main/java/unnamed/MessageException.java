/*
 * BaseException subtype built from a single string argument.
 */
package unnamed;

public class MessageException extends BaseException
{
	public MessageException(String i10n)
	{
	}
}
