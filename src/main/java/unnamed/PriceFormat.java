package unnamed;

/**
 * The role of this class is to handle price values in cents and
 * provide some static methods to encode/decode string to prices.
 */
public final class PriceFormat {
	/**
	 * Return a price parsed from the given string
	 * @param price the value to parse (Example: 1.00)
	 * @return 0 if the value is malformed, the price in cents
	 *         otherwise
	 */
	public static short parsePrice(String price) {
		// Not provided anything
		if(price == null || price.length() == 0) return 0;
		// Look for the decimal point
		int point = price.indexOf('.');
		// Number of decimals missing to reach cents
		int scale = 2;
		// Detect if we have somehting to correct
		if(point > -1) {
			// Compute the number of decimals
			int decimalLength = price.length() - point - 1;
			// scale counts the decimals missing to reach cents: "1.5" gives scale 1, so 15 × 10 =
			// 150; "2" gives 200; "1.234" is cut to "1.23", which gives 123.
			scale = 2 - decimalLength;
			// Too many decimals
			if(scale < 0) {
				// Truncate the string
				price = price.substring(0, point + 3);
				// Already done
				scale = 0;
			}
			// Remove the point
			price = price.substring(0, point).concat(price.substring(point + 1, price.length()));
		}
		int entry;
		try {
			// A lone "." leaves an empty string, which fails to parse and returns 0.
			entry = Integer.parseInt(price);
		}
		// Any errors are ignored
		catch(NumberFormatException ex) {
			// Malformed value
			return 0;
		}
		// Scale the value according to each 10 iteration of scale
		while(scale-- > 0) entry *= 10;
		// The sign is dropped, and the short cast keeps only 16 bits, so results are exact only up
		// to 32767 cents.
		return (short)Math.abs(entry);
	}

	/**
	 * Format a price given as an integer into a string.
	 * @param price in cents
	 * @return the string representing this price
	 */
	public static final String formatPrice(int price) {
		StringBuffer buffer = new StringBuffer();
		// Small values are padded before the point is added: 5 gives "005", then "0.05"; 42 gives
		// "0.42"; 150 gives "1.50".
		buffer.append(Integer.toString(price));
		// Pad the decimal part
		if(price <= 9) {
			// For numbers formated as "X"
			buffer.insert(buffer.length() - 1, "00");
		}
		else if(price <= 99) {
			// For numbers formated as "XY"
			buffer.insert(buffer.length() - 2, "0");
		}
		// Add the decimal point
		buffer.insert(buffer.length() - 2, '.');
		return buffer.toString();
	}
}
