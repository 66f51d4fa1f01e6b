// Stand-in for the AHLocale library's AHDateTime: formats and parses ticks with a lenient
// SimpleDateFormat in the default locale.
package de.amberhome.locale;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class AHDateTime {
	private SimpleDateFormat format;

	public void Initialize() {
		format = new SimpleDateFormat();
	}

	public void setPattern(String pattern) {
		format.applyPattern(pattern);
	}

	public String Format(long ticks) {
		return format.format(ticks);
	}

	public long Parse(String text) throws ParseException {
		return format.parse(text).getTime();
	}
}
