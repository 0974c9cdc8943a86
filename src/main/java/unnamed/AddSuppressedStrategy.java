/*
 * Extends ThrowableStrategy with an addSuppressed that leaves both throwables untouched.
 */
package unnamed;

public final class AddSuppressedStrategy extends ThrowableStrategy
{

	@Override
	public final void addSuppressed(Throwable throwable, Throwable suppressed)
	{
		// 此策略不記錄被抑制的例外
	}
}
