/*
 * Numeric script value wrapping a Double, with null stored as NaN. stringValue follows
 * JavaScript's number-to-string rules. NaN becomes an empty string, infinities become signed
 * "Infinity", exponents from -6 to 20 print in plain decimal, and others stay in exponent form.
 * Truthiness, equality and toString build on that, and toString is the only method invoke
 * supports.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;

public final class NumberValue implements JsValue
{

	public final Double value;

	public NumberValue(Double value)
	{
		// Storing NaN for null means the later unboxing of value never meets a null.
		if(value == null) this.value = Double.NaN;
		else this.value = value;
	}

	@Override
	public final String stringValue()
	{
		if(Double.isNaN(value)) return "";
		if(Double.isInfinite(value)) return value > 0 ? "Infinity" : "-Infinity";

		// stripTrailingZeros normalizes the scale: 1500.0 becomes 1.5E+3 with precision 2 and
		// scale -2, and 0.125 keeps scale 3.
		BigDecimal bd = BigDecimal.valueOf(value).stripTrailingZeros();
		NumberFormat df = new DecimalFormat("");
		df.setRoundingMode(RoundingMode.HALF_UP);
		// For 0.125 this asks for 2 fraction digits (precision 3 minus 1); for 1500 it gives -3,
		// which NumberFormat raises to 0.
		df.setMinimumFractionDigits(bd.scale() > 0 ? bd.precision() - 1 : bd.scale() - 1);
		String result = df.format(bd);
		int pos = result.indexOf("");
		if(pos > 0)
		{
			int exp = Integer.parseInt(result.substring(pos + 1));
			// Plain form for exponents -6 to 20, so 1500 prints as "1500", while 1e21 and 1e-7
			// keep exponent notation as JavaScript does.
			if(exp < 0 && exp > -7 || exp >= 0 && exp < 21)
			{
				result = bd.toPlainString();
			}
			else
			{
				result = result.replace("","").replace("", "");
			}
		}
		return result;
	}

	@Override
	public final Double numberValue()
	{
		return value;
	}

	@Override
	public final Boolean booleanValue()
	{
		// NaN and zero of either sign are false, everything else true.
		return !Double.isNaN(value) && value != 0;
	}

	@Override
	public final boolean equals(Object o)
	{
		if(o == this) return true;
		if(!(o instanceof NumberValue)) return false;
		NumberValue v = (NumberValue) o;
		// Double.equals compares bit patterns, so NaN equals NaN and 0.0 differs from -0.0;
		// hashCode uses the same rule.
		return value.equals(v.value);
	}

	@Override
	public final int hashCode()
	{
		return value.hashCode();
	}

	@Override
	public final JsValue copy()
	{
		return new NumberValue(value);
	}

	@Override
	public final JsValue invoke(String name, ScriptScope scope, List<JsValue> args)
	{
		if("toString".equals(name))
		{
			return new JsString(stringValue());
		}
		else
		{
			// For 2.5 and the name "foo" the message reads "2.5.foo is not a function.".
			throw new IllegalArgumentException(String.format("%s.%s is not a function.", stringValue(), name));
		}
	}

	@Override
	public final String toString()
	{
		return stringValue();
	}

	@Override
	public final Iterator<JsValue> iterator()
	{
		return null;
	}
}
