/*
 * Memory accessor over sun.misc.Unsafe. Byte and boolean reads and writes choose between
 * UnsafeMemory's fast and safe routines by its useFastPath flag on each call. Float and double are
 * stored as their raw bit patterns through the superclass's int and long accessors. As a result,
 * they follow whatever path those accessors take.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends UnsafeAccessor
{

	public UnsafeMemoryAccessor(Unsafe unsafe)
	{
		super(unsafe);
	}

	@Override
	public final void putByte(Object target, long offset, byte value)
	{
		// The flag is read on every call rather than fixed when the accessor is built.
		if(UnsafeMemory.useFastPath)
		{
			UnsafeMemory.putByteFast(target, offset, value);
		}
		else
		{
			UnsafeMemory.putByteSafe(target, offset, value);
		}
	}

	@Override
	public final boolean getBoolean(Object target, long offset)
	{
		if(UnsafeMemory.useFastPath)
		{
			return UnsafeMemory.getBooleanFast(target, offset);
		}
		else
		{
			return UnsafeMemory.getBooleanSafe(target, offset);
		}
	}

	@Override
	public final void putBoolean(Object target, long offset, boolean value)
	{
		if(UnsafeMemory.useFastPath)
		{
			UnsafeMemory.putBooleanFast(target, offset, value);
		}
		else
		{
			UnsafeMemory.putBooleanSafe(target, offset, value);
		}
	}

	@Override
	public final float getFloat(Object target, long offset)
	{
		// Reinterprets the stored int's bits as a float, the inverse of putFloat.
		return Float.intBitsToFloat(getInt(target, offset));
	}

	@Override
	public final void putFloat(Object target, long offset, float value)
	{
		// floatToIntBits folds every NaN into one canonical pattern, so NaN payloads are not kept.
		putInt(target, offset, Float.floatToIntBits(value));
	}

	@Override
	public final double getDouble(Object target, long offset)
	{
		// Reinterprets the stored long's bits as a double, the inverse of putDouble.
		return Double.longBitsToDouble(getLong(target, offset));
	}

	@Override
	public final void putDouble(Object target, long offset, double value)
	{
		// doubleToLongBits likewise folds every NaN into one canonical pattern before storing.
		putLong(target, offset, Double.doubleToLongBits(value));
	}

}
