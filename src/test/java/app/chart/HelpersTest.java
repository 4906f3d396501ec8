/*
 * Calls the static helpers of UnitFormatter, imported statically, and of ValueParser directly,
 * with no applet or page behind them. Each test method covers one theme: number formats, dates, IP
 * look-ups, URL queries, display names, MAC and host parsing, rule thresholds or tokens. The
 * inputs are small literals, so every expected value can be checked by hand against its arguments.
 */
package app.chart;

import static app.chart.UnitFormatter.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** UnitFormatter's and ValueParser's public helpers, one test per theme. */
class HelpersTest {

	@Test
	void numberFormats() {
		// Rounding happens at the requested place, but seven requested places still give four:
		// 3.14159 becomes 3.1416, so the place count has an upper limit.
		assertEquals("3", formatDecimal(3.14159, 0));
		assertEquals("3.1", formatDecimal(3.14159, 1));
		assertEquals("3.14", formatDecimal(3.14159, 2));
		assertEquals("3.142", formatDecimal(3.14159, 3));
		assertEquals("3.1416", formatDecimal(3.14159, 7));
		// Surrounding spaces are accepted, and text that is not a number yields an empty string
		// rather than an exception.
		assertEquals("2.5", formatDecimalString(" 2.5 ", 1));
		assertEquals("", formatDecimalString("n/a", 1));

		assertEquals("1,234.5", formatNumber("1234.5", "#,##0.0"));
		assertEquals("", formatNumber("x", "#"));
		assertEquals("1,234", formatInteger("1234", "#,##0"));
		// A fractional input is refused: 12.5 gives an empty string, not a rounded 12 or 13.
		assertEquals("", formatInteger("12.5", "#"));

		String[] names = { "Bytes", "Util %" };
		// The same value gives 1,235 with 1 as the fifth argument and 1,234.57 with 1000, so that
		// argument decides whether decimals are kept.
		assertEquals("1,235", formatValueWithUnit(names, 1234.567, 0, 1, false, false));
		assertEquals("1,234.57", formatValueWithUnit(names, 1234.567, 0, 1000, false, false));
		assertEquals("12.35", formatValueWithUnit(names, 12.3456, 1, 1000, false, false));
		// negative: a placeholder unless the label is wanted
		assertEquals("-", formatValueWithUnit(names, -5, 0, 1, false, false));
		assertEquals("-5", formatValueWithUnit(names, -5, 0, 1, false, true));
		// Index 2 is past both names, so even with the label wanted the result is empty.
		assertEquals("", formatValueWithUnit(names, 5, 2, 1, false, true));
	}

	@Test
	void dates() {
		// Each step from unit 1 to unit 6 drops the finest field, from seconds down to only the
		// year.
		assertEquals("yyyy-MM-dd HH:mm:ss", datePatternForUnit(1));
		assertEquals("yyyy-MM-dd HH:mm", datePatternForUnit(2));
		assertEquals("yyyy-MM-dd HH", datePatternForUnit(3));
		assertEquals("yyyy-MM-dd", datePatternForUnit(4));
		assertEquals("yyyy-MM", datePatternForUnit(5));
		assertEquals("yyyy", datePatternForUnit(6));

		// profile windows: week starts on a Monday, the others on 2000-01-01
		assertEquals("2000-01-03 00:00", periodStartText("week"));
		assertEquals("2000-01-01 00:00", periodStartText("day"));
		// The week ends on Sunday the 9th, seven days after Monday the 3rd; quarter, hourOfDay and
		// day end within the first day, and hour and minute within the first hour.
		assertEquals("2000-01-09 23:59", periodEndText("week"));
		assertEquals("2000-12-31 23:59", periodEndText("year"));
		assertEquals("2000-01-31 23:59", periodEndText("month"));
		assertEquals("2000-01-01 23:59", periodEndText("day"));
		assertEquals("2000-01-01 23:59", periodEndText("hourOfDay"));
		assertEquals("2000-01-01 00:59", periodEndText("hour"));
		assertEquals("2000-01-01 00:59", periodEndText("minute"));
		assertEquals("2000-01-01 23:59", periodEndText("quarter"));

		// tick patterns: dashes to slashes, the year dropped below month units
		assertEquals("MM/dd HH:mm", cleanLabel(2, "yyyy-MM-dd HH:mm"));
		assertEquals("yyyy/MM/dd", cleanLabel(5, "yyyy-MM-dd"));

		// both ends count; texts without seconds are refused
		assertEquals(121, minutesBetween("yyyy-MM-dd HH:mm:ss", "2024-05-14 08:00:00", "2024-05-14 10:00:00"));
		// The refusal comes back as -1.
		assertEquals(-1, minutesBetween("yyyy-MM-dd HH:mm", "2024-05-14 08:00", "2024-05-14 10:00"));

		// Leap years follow the Gregorian rule: 2024 and 2000 have a 29-day February; 2023 and
		// 1900, a century year not divisible by 400, have 28.
		assertEquals(31, getDaysInMonth("2024-05", true));
		assertEquals(30, getDaysInMonth("2024-04", true));
		assertEquals(29, getDaysInMonth("2024-02", true));
		assertEquals(28, getDaysInMonth("2023-02", true));
		assertEquals(28, getDaysInMonth("1900-02", true));
		assertEquals(29, getDaysInMonth("2000-02", true));
		// false as the second argument gives 0 for any month; so does text that is not a yyyy-MM
		// month: a bare year, month 13 or a month name.
		assertEquals(0, getDaysInMonth("2024-05", false));
		assertEquals(0, getDaysInMonth("2024", true));
		assertEquals(0, getDaysInMonth("2024-13", true));
		assertEquals(0, getDaysInMonth("May 2024", true));
	}

	@Test
	void ipLookups() {
		// keys: %010d of the IPv4 address; fields: key,name,code1,code2,detail,detail
		String[][] v4 = { { "0167837953", "gw", "AU", "NSW", "Sydney", "Rack A" },
				{ "0167838223", "fs01", "NZ", "", "Auckland", "Rack B" },
				{ "0167838250", "lab", "", "", "", "" },
				{ "0167838517", "dns01", "AU", "VIC", "Melbourne", "Rack C" } };
		assertEquals("gw", findIpRangeName("10.1.1.1", 4, v4, ""));
		// A port after the address is stripped before matching; an address with no entry, or text
		// that is no address, gives an empty string.
		assertEquals("fs01", findIpRangeName("10.1.2.15:445", 4, v4, ""));
		assertEquals("dns01", findIpRangeName("10.1.3.53", 4, v4, ""));
		assertEquals("", findIpRangeName("10.1.2.16", 4, v4, ""));
		assertEquals("", findIpRangeName("fileserver", 4, v4, ""));
		assertEquals("AU,VIC", findIpRangeCode("10.1.3.53", 4, v4, ""));
		// The two code fields are joined with a comma even when the second is empty, giving NZ,.
		assertEquals("NZ,", findIpRangeCode("10.1.2.15", 4, v4, ""));
		assertEquals("", findIpRangeCode("10.1.2.42", 4, v4, ""));
		// The detail is the name followed by the four fields, comma-joined; a prefix length such
		// as /32 is not stripped like a port, so no entry matches.
		assertEquals("gw,AU,NSW,Sydney,Rack A", findIpRangeDetail("10.1.1.1:22", 4, v4, ""));
		assertEquals("", findIpRangeDetail("10.1.1.1/32", 4, v4, ""));

		// keys: full expanded lower-case IPv6
		String[][] v6 = { { "2001:0db8:0000:0000:0000:0000:0000:0009", "v6a", "US", "CA", "SF", "R1" },
				{ "2001:0db8:0000:0000:0000:0000:0000:0010", "v6b", "DE", "BE", "Berlin", "R2" } };
		// Compressed, bracketed or upper-case IPv6 input still matches keys written in full
		// lower-case form, so the input is expanded and lower-cased before comparing.
		assertEquals("v6a", findIpRangeName("2001:db8::9", 2, v6, ""));
		assertEquals("v6b", findIpRangeName("[2001:DB8::10]:443", 2, v6, ""));
		assertEquals("", findIpRangeName("2001:db8::11", 2, v6, ""));
		assertEquals("DE,BE", findIpRangeCode("[2001:db8::10]", 2, v6, ""));
		assertEquals("v6a,US,CA,SF,R1", findIpRangeDetail("[2001:db8::9]:80", 2, v6, ""));
		assertEquals("", findIpRangeDetail("2001:db8::9/128", 2, v6, ""));
	}

	@Test
	void urlQueryEditing() {
		String url = "http://h/r?a=1&b=2&c=3";
		// The named query parameter's value is found whether it comes first, in the middle or
		// last, and an absent name gives an empty string.
		assertEquals("1", substringBetween(url, "a"));
		assertEquals("2", substringBetween(url, "b"));
		assertEquals("3", substringBetween(url, "c"));
		assertEquals("", substringBetween(url, "d"));

		// set replaces an existing value in place or appends a new pair; remove takes the pair out
		// with its ampersand, and removing an absent name leaves the URL unchanged.
		assertEquals("http://h/r?a=1&b=9&c=3", insertSuffix(url, "b", "9", "set"));
		assertEquals("http://h/r?a=1&b=2&c=9", insertSuffix(url, "c", "9", "set"));
		assertEquals(url + "&d=9", insertSuffix(url, "d", "9", "set"));
		assertEquals("http://h/r?a=1&c=3", insertSuffix(url, "b", "", "remove"));
		assertEquals("http://h/r?a=1&b=2", insertSuffix(url, "c", "", "remove"));
		assertEquals(url, insertSuffix(url, "d", "", "remove"));
		// a result of 2000 characters or more drops the query
		assertEquals("http://h/r?", insertSuffix("http://h/r?a=" + "x".repeat(2000), "b", "1", "set"));
	}

	@Test
	void displayNames() {
		// Underscores become spaces and the step count and unit are appended as /5minute; a step
		// of 1 gives /minute with no count.
		assertEquals("Total Bytes/5minute", buildDisplayName("Total_Bytes", "bar", 5, "minute", 0, false, false));
		assertEquals("Bytes/minute", buildDisplayName("Bytes", "bar", 1, "minute", 0, false, false));
		// percentages, units in parentheses and rates get no step unit; counts do
		assertEquals("Util %", buildDisplayName("Util %", "bar", 5, "minute", 0, false, false));
		assertEquals("Traffic (bps)", buildDisplayName("Traffic (bps)", "bar", 5, "minute", 0, false, false));
		assertEquals("Count (bytes)/5minute", buildDisplayName("Count (bytes)", "bar", 5, "minute", 0, false, false));
		assertEquals("Mbps", buildDisplayName("Mbps", "bar", 5, "minute", 0, false, false));
		assertEquals("Drops/5minute", buildDisplayName("Drops", "bar", 5, "minute", 0, false, false));
		// a single label column drops a day/month/year unit
		assertEquals("Bytes/3", buildDisplayName("Bytes", "bar", 3, "day", 1, false, false));
		assertEquals("Bytes/3minute", buildDisplayName("Bytes", "bar", 3, "minute", 1, false, false));

		// time and area modes strip the rate qualifier, and the unit or percent sign by view
		assertEquals("Traffic/5minute", buildDisplayName("Traffic (bps)", "time", 5, "minute", 0, false, false));
		assertEquals("In Util/minute", buildDisplayName("In Util (%)", "time", 1, "minute", 0, false, false));
		assertEquals("Bytes (bytes)/minute", buildDisplayName("Bytes (bytes)", "time", 1, "minute", 0, false, false));
		assertEquals("Bytes/minute", buildDisplayName("Bytes (bytes)", "time", 1, "minute", 0, true, false));
		assertEquals("Bytes/minute", buildDisplayName("Bytes (bytes)", "area", 1, "minute", 0, false, true));
	}

	@Test
	void macAndHostParsing() {
		// A MAC in colon or dash form, in either letter case, checks as an empty string; bad hex
		// digits give non-empty text.
		assertEquals("", ValueParser.checkLong("00:1A:2b:3c:4d:5e"));
		assertEquals("", ValueParser.checkLong("00-1a-2b-3c-4d-5e"));
		assertNotEquals("", ValueParser.checkLong("zz:00:00:00:00:00"));
		// The six hex bytes are read as one number: 00:00:00:00:01:00 is 0x100 = 256 and ...:01:0f
		// is 0x10f = 271; text that is no MAC gives 0.
		assertEquals(256, ValueParser.parseLong("00:00:00:00:01:00"));
		assertEquals(271, ValueParser.parseLong("00-00-00-00-01-0f"));
		assertEquals(0, ValueParser.parseLong("no MAC"));

		// The second argument names the family: with 4 the port after the colon goes, with 6 only
		// a port after a closing bracket goes, the brackets stay, and a bare IPv6 address is left
		// whole.
		assertEquals("10.1.2.15", ValueParser.stripPort("10.1.2.15:445", "4"));
		assertEquals("[2001:db8::1]", ValueParser.stripPort("[2001:db8::1]:443", "6"));
		assertEquals("2001:db8::1", ValueParser.stripPort("2001:db8::1", "6"));
		// "0": detected from the text
		assertEquals("10.1.2.15", ValueParser.stripPort("10.1.2.15:445", "0"));
		assertEquals("[::1]", ValueParser.stripPort("[::1]:80", "0"));
		// A family value other than 0, 4 or 6, here 5, leaves the text untouched.
		assertEquals("10.1.2.15:445", ValueParser.stripPort("10.1.2.15:445", "5"));

		// The raw address bytes come back, 4 for IPv4 and 16 for IPv6, with ::1 as fifteen zeros
		// and a 1; an unclosed bracket gives null.
		assertArrayEquals(new byte[] { 127, 0, 0, 1 }, ValueParser.resolveAddress("127.0.0.1"));
		byte[] loopback6 = new byte[16];
		loopback6[15] = 1;
		assertArrayEquals(loopback6, ValueParser.resolveAddress("::1"));
		assertNull(ValueParser.resolveAddress("[::1"));
	}

	@Test
	void ruleThresholdAppliesRuleToItsStatistic() {
		// mean 100, min 50, max 200, sd 10, percent 20
		assertEquals(120.0, ruleThreshold(100, 50, 200, 10, "uplink", 20, "bps,high,20,avg"), 1e-9);
		assertEquals(60.0, ruleThreshold(100, 50, 200, 10, "uplink", 20, "min"), 1e-9);
		assertEquals(240.0, ruleThreshold(100, 50, 200, 10, "uplink", 20, "max"), 1e-9);
		assertEquals(102.0, ruleThreshold(100, 50, 200, 10, "uplink", 20, "std"), 1e-9);
		assertEquals(50.0, ruleThreshold(100, 50, 200, 10, "uplink", -50, "avg"), 1e-9);
		assertEquals(0.0, ruleThreshold(100, 50, 200, 10, "uplink", 20, "median"), 1e-9);
	}

	@Test
	void tokens() {
		// Commas and semicolons both split tokens; an index past the end, null or empty text gives
		// an empty string, and counting on null gives 0.
		assertEquals("a", getToken("a,b;c", 0));
		assertEquals("c", getToken("a,b;c", 2));
		assertEquals("", getToken("a,b;c", 3));
		assertEquals("", getToken(null, 0));
		assertEquals("", getToken("", 0));
		assertEquals(3, countTokens("a,b,c", ","));
		assertEquals(0, countTokens(null, ","));
	}
}
