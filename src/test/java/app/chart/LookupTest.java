/*
 * Builds ChartApplet instances through AppletFixture with page rows rewritten, then calls the
 * applet's public look-up, sort and format methods and checks their results cell by cell. The
 * private row helper copies a page row and overwrites cells from a given column on. The column
 * helper joins one column of table rows 1 to 7, so a whole sort result fits in one string. The
 * sort tests set sortColumn and sortOrder before each sortRows call. The group-end test sets
 * selectedIndex and timeValueField before reading the period label and divisor.
 */
package app.chart;

import static org.junit.jupiter.api.Assertions.*;

import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** ChartApplet's public look-ups, as the page's script calls them after init(). */
class LookupTest {

	/** "rowN=..." from the page's row N with the cells from column col on replaced. */
	private static String row(int n, int col, String... cells) {
		String[] values = AppletFixture.pageParameters().get("row" + n).split(",");
		// The cells overwrite values from col on, so the row keeps its cell count; col plus the
		// number of cells must not exceed the row's length.
		System.arraycopy(cells, 0, values, col, cells.length);
		return "row" + n + "=" + String.join(",", values);
	}

	/** Column col of table rows 1..7 (row 7 is the Others row), space-separated. */
	private static String column(ChartApplet applet, int col) {
		// Starts at row 1 to skip the header and stops before row 8, so only the seven table rows
		// of the example page are joined.
		return String.join(" ", Arrays.stream(applet.cellValues, 1, 8).map(r -> r[col]).toArray(String[]::new));
	}

	@Test
	void sortRowsByNumberIpv4AndTextKeepsOthersLast() {
		// 10.1.2.9 sorts before 10.1.2.15 only when compared as an address
		ChartApplet a = new AppletFixture(row(4, 0, "10.1.2.9")).applet;
		// Numeric sorting on column 2 keeps the Others row last in both orders and leaves the
		// header row 0 in place.
		a.sortColumn = 2;
		a.sortOrder = "asc";
		a.sortRows();
		assertEquals("882000000 1305000000 4590000000 11160000000 16740000000 28080000000 7110000000", column(a, 2));
		assertEquals("Source", a.cellValues[0][0]);
		a.sortOrder = "desc";
		a.sortRows();
		assertEquals("28080000000 16740000000 11160000000 4590000000 1305000000 882000000 7110000000", column(a, 2));

		// column 0 is "ipv4"; equal addresses keep their order
		a.sortColumn = 0;
		// Upper-case ASC sorts the same as asc, so the order text is matched regardless of case.
		a.sortOrder = "ASC";
		a.sortRows();
		assertEquals("10.1.2.9 10.1.2.15 10.1.2.15 10.1.2.40 10.1.3.22 10.1.3.22 Others", column(a, 0));
		assertEquals("smtp https smb imaps https dns Others", column(a, 1));
		a.sortOrder = "desc";
		a.sortRows();
		assertEquals("10.1.3.22 10.1.3.22 10.1.2.40 10.1.2.15 10.1.2.15 10.1.2.9 Others", column(a, 0));

		// column 1 is "other": text order
		a.sortColumn = 1;
		// sortOrder is still desc from the previous step, so column 1 is first sorted in
		// descending text order.
		a.sortRows();
		assertEquals("smtp smb imaps https https dns Others", column(a, 1));
		a.sortOrder = "asc";
		a.sortRows();
		assertEquals("dns https https imaps smb smtp Others", column(a, 1));
	}

	@Test
	void sortRowsComparesIpv6AndNumericKeysAsNumbers() {
		// ipv6 as the first sort type makes column 0 compare as addresses: ::a (10) sorts after
		// ::9, and ::1:0 (65536) after ::ff (255).
		ChartApplet a = new AppletFixture("sortTypes=ipv6,numeric,numeric,numeric,numeric,numeric,numeric,numeric,numeric,numeric",
				row(1, 0, "2001:db8::10", "443"), row(2, 0, "2001:db8::9", "80"), row(3, 0, "2001:db8::a", "8080"),
				row(4, 0, "2001:db8::1:0", "25"), row(5, 0, "2001:db8::2", "53"), row(6, 0, "2001:db8::ff", "993")).applet;
		a.sortColumn = 0;
		a.sortOrder = "asc";
		a.sortRows();
		assertEquals("2001:db8::2 2001:db8::9 2001:db8::a 2001:db8::10 2001:db8::ff 2001:db8::1:0 Others", column(a, 0));
		a.sortOrder = "desc";
		a.sortRows();
		assertEquals("2001:db8::1:0 2001:db8::ff 2001:db8::10 2001:db8::a 2001:db8::9 2001:db8::2 Others", column(a, 0));

		// a key column typed "numeric" (here ports) sorts by value, not text
		a.sortColumn = 1;
		a.sortOrder = "asc";
		a.sortRows();
		assertEquals("25 53 80 443 993 8080 Others", column(a, 1));
		a.sortOrder = "desc";
		a.sortRows();
		assertEquals("8080 993 443 80 53 25 Others", column(a, 1));
	}

	@Test
	void getColorHexGivesRowColours() {
		// getColorHex(n) reads colour n - 1: color1 changes row 2 to 255,10,0, shown as #ff0a00,
		// while row 1 keeps the first palette colour and the Others row 7 is black.
		ChartApplet a = new AppletFixture("color1=255,10,0").applet;
		assertEquals("#1f77b4", a.getColorHex(1));
		assertEquals("#ff0a00", a.getColorHex(2));
		assertEquals("#000000", a.getColorHex(7));
		// header row and the totals row (past rowCount): the default
		assertEquals("#ffffff", a.getColorHex(0));
		assertEquals("#ffffff", a.getColorHex(8));
		// no stacked series loaded in bar mode
		assertEquals("#ffffff", a.getRowLabel(1));
	}

	@Test
	void getRowLabelGivesStackedSeriesColours() {
		// Rows 5 and 6 get the application names Unknown and Total (2), which are coloured black
		// and silver instead of taking a palette colour; the Others row 7 is also black.
		ChartApplet a = new AppletFixture("chartMode=stacked", row(5, 1, "Unknown"), row(6, 1, "Total (2)")).applet;
		// series (Application) colours in first-seen order: https 0, smb 1
		assertEquals("#1f77b4", a.getRowLabel(1));
		// Row 3 is smb, the second application seen, so it takes the second palette colour.
		assertEquals("#ff7f0e", a.getRowLabel(3));
		assertEquals("#000000", a.getRowLabel(5));
		assertEquals("#c0c0c0", a.getRowLabel(6));
		assertEquals("#000000", a.getRowLabel(7));
		assertEquals("#ffffff", a.getRowLabel(8));
		// the whole key (Source,Application) is no series
		assertEquals("#ffffff", a.buildRowLabel(1, 0, 0));

		// swapped: series are the sources, the key is the cells before startCol
		ChartApplet s = new AppletFixture("chartMode=stacked", "swapStack=1").applet;
		assertEquals("#1f77b4", s.getRowLabel(3));
		assertEquals("#ff7f0e", s.getRowLabel(2));
		assertEquals("#2ca02c", s.buildRowLabel(4, 1, 1));
	}

	@Test
	void addressNamesComeFromTheIpNameTable() {
		ChartApplet a = new AppletFixture().applet;
		// With two arguments the cell's address is replaced by its looked-up name; the Application
		// column and the Others row give an empty string.
		assertEquals("fs01.branch.example", a.formatCell(1, 0));
		assertEquals("proxy01.branch.example", a.formatCell(2, 0));
		assertEquals("", a.formatCell(1, 1));
		assertEquals("", a.formatCell(7, 0));

		// translate takes an address key, ignores a port after it, and gives an empty string for a
		// key with no name.
		assertEquals("gw.branch.example", a.translate("0167837953"));
		assertEquals("dns01.branch.example", a.translate("0167838517:53"));
		assertEquals("", a.translate("0167838300"));

		// formatValue on text returns the name and detail fields joined; a network prefix or an
		// unknown address gives an empty string.
		assertEquals("mail01.branch.example,AU,NSW,Parramatta,Mail relay", a.formatValue("10.1.2.40:25"));
		assertEquals("", a.formatValue("10.1.2.0/24"));
		assertEquals("", a.formatValue("10.9.9.9"));
	}

	@Test
	void formatCellAndColumnMaxima() {
		// row 2 has no capacity; Avg Packet Bytes is 0 in every row
		ChartApplet a = new AppletFixture("rowCount=3", row(1, 9, "0"), row(2, 7, "0", "1.31", "0")).applet;
		// The third argument switches digit grouping: 28,080,000,000 with true, the raw digits
		// with false; row 0 gives the header text.
		assertEquals("Traffic bps", a.formatCell(0, 5, true));
		assertEquals("10.1.2.15", a.formatCell(1, 0, true));
		assertEquals("28,080,000,000", a.formatCell(1, 2, true));
		assertEquals("28080000000", a.formatCell(1, 2, false));
		// Column 6 shows as a two-place percent whichever the third argument; a row with no
		// capacity gives n/a, and a row past the table gives an empty string.
		assertEquals("31.20%", a.formatCell(1, 6, false));
		assertEquals("0.67", a.formatCell(1, 8, true));
		assertEquals("n/a", a.formatCell(2, 6, true));
		assertEquals("", a.formatCell(9, 2, true));

		// formatValue on a column index gives that column's maximum: 3.12E7 for the bps column, 1
		// for column 9, whose values are all 0, and null for columns 1 and 10.
		assertEquals("3.12E7", a.formatValue(5));
		assertEquals("1", a.formatValue(9));
		assertNull(a.formatValue(1));
		assertNull(a.formatValue(10));

		// rowCapacity 0: the capacity parameter decides
		ChartApplet c = new AppletFixture("rowCapacity=0", "capacity=0.0005").applet;
		assertEquals("n/a", c.formatCell(1, 6, true));
	}

	@Test
	void formatLabelAndTranslateName() {
		ChartApplet a = new AppletFixture().applet;
		// The second argument picks the field: 1 the name, 2 the prefix and description, 3 a
		// javascript link carrying the third argument; 0, or a key one past the entry's, gives an
		// empty string.
		assertEquals("Servers", a.formatLabel("0167838208", 1, "src"));
		assertEquals("10.1.2.0/24 - Server VLAN, rack A", a.formatLabel("0167838208", 2, "src"));
		assertEquals("javascript:showNetwork('src','10.1.2.0',24)", a.formatLabel("0167838208", 3, "src"));
		assertEquals("", a.formatLabel("0167838208", 0, "src"));
		assertEquals("", a.formatLabel("0167838209", 1, "src"));

		// A service maps to its description plus protocol and port; a service missing from the
		// table gives an empty string.
		assertEquals("HTTP over TLS<br>TCP 443", a.translateName("https"));
		assertEquals("", a.translateName("ftp"));
	}

	@Test
	void setLabelsWritesFromTheFirstValueColumn() {
		ChartApplet a = new AppletFixture().applet;
		String page = AppletFixture.pageParameters().get("columnTitles");
		// Titles start as the page's columnTitles; setLabels overwrites from the first value
		// column, so the key column titles stay and only as many titles change as values are
		// given.
		assertEquals(page, a.getLabelsJoined());
		a.setLabels("Octets,Pkts");
		assertEquals(page.replace("Bytes,Packets", "Octets,Pkts"), a.getLabelsJoined());
		// values past the last column are dropped, the others stay
		a.setLabels("a,b,c,d,e,f,g,h,i");
		assertEquals("Source,Application,a,b,c,d,e,f,g,h", a.getLabelsJoined());
	}

	@Test
	void groupEndPicksPeriodLabelAndDivisor() {
		// valueColumn 3 has value offset 3 (timeValueOffsets)
		ChartApplet a = new AppletFixture("valueColumn=3", "divisor2=8", "divisor3=60").applet;
		// Before updateGroupEnd runs, timeValueField still holds 4 from init.
		assertEquals(4, a.timeValueField);
		// updateGroupEnd sets timeValueField to keyColumns plus the selected column's offset; the
		// label and divisor then follow the field: offset 3 gives metric3 and divisor3, 60.
		a.updateGroupEnd();
		assertEquals(a.keyColumns + 3, a.timeValueField);
		assertEquals("metric3", a.getPeriodLabel());
		assertEquals(60, a.valueDivisor);

		// Offset 2 reads the label bps and divisor2, 8; offset 18 has neither a label nor a
		// divisor, giving an empty label and a divisor of 1.
		a.timeValueField = a.keyColumns + 2;
		assertEquals("bps", a.getPeriodLabel());
		assertEquals(8, a.valueDivisor);
		a.timeValueField = a.keyColumns + 18;
		assertEquals("", a.getPeriodLabel());
		assertEquals(1, a.valueDivisor);

		// offset 0 leaves timeValueField alone
		a.selectedIndex = 0;
		a.updateGroupEnd();
		assertEquals(a.keyColumns + 18, a.timeValueField);
	}

	@Test
	void buildRowKeyPairsHeadersWithValues() {
		ChartApplet a = new AppletFixture(row(5, 0, "Unknown")).applet;
		// Each key cell becomes ,Header!value; an Unknown cell is left out, and the Others row
		// gives an empty key.
		assertEquals(",Source!10.1.2.15,Application!https", a.buildRowKey(1));
		assertEquals(",Application!dns", a.buildRowKey(5));
		assertEquals("", a.buildRowKey(7));

		ChartApplet s = new AppletFixture("skipKeyColumns=1").applet;
		// With skipKeyColumns 1 the Application column is left out of the key.
		assertEquals(",Source!10.1.2.15", s.buildRowKey(1));
	}

	@Test
	void dateRangeGettersReadTheTimeAxis() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Time and area modes both read the same axis ends from the page's time rows; the text
		// getters are compared after trim().
		for (String mode : new String[] { "time", "area" }) {
			ChartApplet a = new AppletFixture("chartMode=" + mode).applet;
			assertEquals(format.parse("2024-05-14 08:00"), a.getMinDate(), mode);
			assertEquals(format.parse("2024-05-14 10:00"), a.getMaxDate(), mode);
			assertEquals("2024-05-14 08:00", a.getMinDateText().trim(), mode);
			assertEquals("2024-05-14 10:00", a.getMaxDateText().trim(), mode);
		}
		// In the default bar mode there is no time axis, so the date getters give null and the
		// text getters an empty string.
		ChartApplet bar = new AppletFixture().applet;
		assertNull(bar.getMinDate());
		assertNull(bar.getMaxDate());
		assertEquals("", bar.getMinDateText());
		assertEquals("", bar.getMaxDateText());
	}
}
