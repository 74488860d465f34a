/*
 * Converts between decimal price text and integer hundredths. parsePrice reads up to two decimals,
 * drops the sign and returns 0 for empty or unparsable text. formatPrice pads the digits and
 * inserts the decimal point.
 */
package unnamed;

public final class PriceUtil {

	// Static methods.

	public static short parsePrice(String val) {
		if ((val == null) || (val.length() == 0))
			return 0;
		else {
			int dotIndex = val.indexOf('.');
			int missingDigits = 2;
			if (dotIndex > -1) {
				// Missing decimals are made up by powers of ten. For "12.5" one digit is missing,
				// so "125" becomes 1250. "3.456" is cut to "3.45", which gives 345.
				missingDigits = 2 - (val.length() - dotIndex - 1);
				// At the moment, limiting the price to two decimals.
				if (missingDigits < 0) {
					val = val.substring(0, dotIndex + 3);
					missingDigits = 0;
				}
				val = val.substring(0, dotIndex) + val.substring(dotIndex + 1,
						val.length());
			}
			int result = 0;
			try {
				result = Integer.parseInt(val);
			} catch (NumberFormatException exn) {
				return 0;
			}
			while (missingDigits-- > 0)
				result *= 10;
			// Not encoding negative values.
			return (short) Math.abs(result);
		}
	}

	public static final String formatPrice(int val) {
		StringBuffer result = new StringBuffer();
		result.append(Integer.toString(val));
		// The digits are zero-padded to at least three before the point is placed, so 5 becomes
		// 0.05 and 42 becomes 0.42.
		if (val <= 9)
			result.insert(result.length() - 1, "00");
		else if (val <= 99)
			result.insert(result.length() - 2, "0");
		result.insert(result.length() - 2, '.');
		return result.toString();
	}
}
