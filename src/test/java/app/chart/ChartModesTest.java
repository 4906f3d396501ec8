/*
 * Drives ChartApplet through AppletFixture, which loads the example page's parameters with
 * per-test overrides and runs init(). It then checks the JFreeChart objects and datasets the
 * applet builds against figures from the example page. Each test picks a chart mode by parameter,
 * or calls the applet's update methods directly and then reads the dataset keys and values. Some
 * tests change ChartTimings' static row limits, so the instance fields record the limits before
 * each test and restoreLimits puts them back. The private helpers pull series keys, sums of the
 * Others series and first band values out of the datasets for the assertions.
 */
package app.chart;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.Layer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The eight chart modes, the view switches the page calls, and the rules of the fills. */
class ChartModesTest {
	// keys of the example page's table rows 1..7 (keyColumns 2)
	static final List<String> ROWS = List.of("10.1.2.15,https", "10.1.3.22,https", "10.1.2.15,smb",
			"10.1.2.40,smtp", "10.1.3.22,dns", "10.1.2.40,imaps", "Others,Others");
	/**
	 * Expected series keys of the time dataset in dataset order; assertTimeRows compares against
	 * this list, and the Others test uses it to find each series index.
	 */
	static final List<String> TIME_SERIES = List.of("10.1.2.15,https", "10.1.3.22,https", "10.1.2.15,smb", "Others,Others");

	/**
	 * JUnit creates a new instance for each test method, so these fields hold the limits as they
	 * stood before that test changed them.
	 */
	final int maxRows = ChartTimings.maxRows;
	final int maxTimeRows = ChartTimings.maxTimeRows;

	/**
	 * Runs after every test, failed ones included, so a test that lowers maxRows or raises
	 * maxTimeRows cannot change the limits the next test sees.
	 */
	@AfterEach
	void restoreLimits() {
		ChartTimings.maxRows = maxRows;
		ChartTimings.maxTimeRows = maxTimeRows;
	}

	@Test
	void piesShowTheValueColumnOfEveryRow() {
		// Both pie modes share pieDataset: the mode only decides which chart object goes into the
		// panel, so the same keys and values are expected for each.
		for (String mode : new String[] { "pie", "pie3d" }) {
			AppletFixture fixture = new AppletFixture("chartMode=" + mode);
			ChartApplet applet = fixture.applet;
			JFreeChart shown = mode.equals("pie") ? applet.pieChart : applet.pie3DChart;
			assertSame(shown, fixture.panel().getChart(), mode);
			assertSame(applet.pieDataset, ((PiePlot) shown.getPlot()).getDataset(), mode);
			// valueColumn 5 (bps)
			assertEquals(ROWS, applet.pieDataset.getKeys(), mode);
			assertEquals(31200000.0, applet.pieDataset.getValue("10.1.2.15,https").doubleValue(), mode);
			assertEquals(7900000.0, applet.pieDataset.getValue("Others,Others").doubleValue(), mode);
			// PiePlot3D.draw takes 2 x (interior gap + label gap + maximum label width) off the plot's width
			PiePlot plot = (PiePlot) shown.getPlot();
			// Only the 3D plot is checked: at least a third of the width must remain for the pie,
			// e.g. gaps of 0.1 and 0.05 and a label width of 0.15 leave 1 - 2 x 0.3 = 0.4.
			if (plot instanceof PiePlot3D)
				assertTrue(1 - 2 * (plot.getInteriorGap() + plot.getLabelGap() + plot.getMaximumLabelWidth()) >= 1.0 / 3, mode);
		}
	}

	@Test
	void barsShowTheValueColumnOfEveryRow() {
		for (String mode : new String[] { "bar", "bar3d" }) {
			AppletFixture fixture = new AppletFixture("chartMode=" + mode);
			ChartApplet applet = fixture.applet;
			JFreeChart shown = mode.equals("bar") ? applet.barChart : applet.bar3DChart;
			assertSame(shown, fixture.panel().getChart(), mode);
			assertSame(applet.categoryDataset, shown.getCategoryPlot().getDataset(), mode);
			// The bar dataset holds one row, and each table row becomes a column keyed by its
			// joined key cells, so getValue(0, 1) is the second table row's value.
			assertEquals(1, applet.categoryDataset.getRowCount(), mode);
			assertEquals(ROWS, applet.categoryDataset.getColumnKeys(), mode);
			assertEquals(18600000.0, applet.categoryDataset.getValue(0, 1).doubleValue(), mode);
			assertEquals(980000.0, applet.categoryDataset.getValue(0, 5).doubleValue(), mode);
		}
	}

	@Test
	void stackedChartsStackApplicationsOnEachSourceWithOthersLast() {
		for (String mode : new String[] { "stacked", "stacked3d" }) {
			AppletFixture fixture = new AppletFixture("chartMode=" + mode);
			ChartApplet applet = fixture.applet;
			JFreeChart shown = mode.equals("stacked") ? applet.stackedChart : applet.stacked3DChart;
			assertSame(shown, fixture.panel().getChart(), mode);
			CategoryDataset data = shown.getCategoryPlot().getDataset();
			assertSame(applet.stackedDataset, data, mode);
			// category = first key column, series = the rest; the Others row comes last
			assertEquals(List.of("https", "smb", "smtp", "dns", "imaps", "Others"), data.getRowKeys(), mode);
			assertEquals(List.of("10.1.2.15", "10.1.3.22", "10.1.2.40", "Others"), data.getColumnKeys(), mode);
			assertEquals(12400000.0, data.getValue("smb", "10.1.2.15").doubleValue(), mode);
			assertEquals(1450000.0, data.getValue("dns", "10.1.3.22").doubleValue(), mode);
			assertNull(data.getValue("smb", "10.1.3.22"), mode);
			assertEquals(7900000.0, data.getValue("Others", "Others").doubleValue(), mode);
		}
	}

	@Test
	void timeChartShowsTheTimeRowsOverTheBandsOfEachBandMode() {
		// One array per bandMode, with the first value of each band series in series order; NaN
		// stands for a series with no items, as firstValues reports it.
		double[][] bands = {
				// 1: threshold rules on the 08:00 baseline (bps), plus the peak line
				{ 2000000, 4000000, 13000000, 29000000, 44000000, 55000000, 62500000 },
				// 2: min, mean-sd, mean+sd, max
				{ 4000000, 13000000, 29000000, 44000000 },
				// 3: fixed thresholds; no peak line as every row is below the top threshold
				{ 1000000, 2000000, 5000000, 40000000, 55000000, 70000000, Double.NaN } };
		// Each bandMode gets a fresh applet; the time rows in dataset 1 are expected to be the
		// same every time, and only band dataset 0 changes.
		for (int bandMode = 1; bandMode <= 3; bandMode++) {
			AppletFixture fixture = new AppletFixture("chartMode=time", "bandMode=" + bandMode);
			ChartApplet applet = fixture.applet;
			assertSame(applet.timeChart, fixture.panel().getChart());
			XYPlot plot = applet.timeChart.getXYPlot();
			assertSame(applet.dataset, plot.getDataset(1));
			assertTimeRows(applet);
			assertArrayEquals(bands[bandMode - 1], firstValues((TimeSeriesCollection) plot.getDataset(0)), "bandMode " + bandMode);
		}
		// a fixed threshold is divided without truncation: 1 x 1000000 / 3
		ChartApplet thirds = new AppletFixture("chartMode=time", "bandMode=3", "divisor2=3").applet;
		// 1000000 / 3.0 is 333333.33..., so an integer division giving 333333 would fall outside
		// the 1e-6 tolerance.
		assertEquals(1000000 / 3.0, firstValues((TimeSeriesCollection) thirds.timeChart.getXYPlot().getDataset(0))[0], 1e-6);
	}

	@Test
	void areaChartStacksTheTimeRowsUnderThePercentileMarker() {
		AppletFixture fixture = new AppletFixture("chartMode=area");
		ChartApplet applet = fixture.applet;
		assertNotNull(applet.areaChart);
		assertSame(applet.areaChart, fixture.panel().getChart());
		XYPlot plot = applet.areaChart.getXYPlot();
		assertSame(applet.dataset, plot.getDataset());
		assertTimeRows(applet);
		// markerPrefix bps matches the value column: a range marker at percentileValue
		Collection<?> markers = plot.getRangeMarkers(Layer.FOREGROUND);
		// Checking for null before size() makes a missing marker list fail as an assertion rather
		// than as a NullPointerException.
		assertNotNull(markers);
		assertEquals(1, markers.size());
		ValueMarker marker = (ValueMarker) markers.iterator().next();
		assertEquals(81000000.0, marker.getValue());
		// The marker's paint has to differ from the plot background, or the percentile line would
		// not be visible.
		assertNotEquals(plot.getBackgroundPaint(), marker.getPaint());
	}

	@Test
	void viewSwitchesShowTheirChartRebuiltForTheSelectedColumn() {
		AppletFixture fixture = new AppletFixture("chartMode=time");
		ChartApplet applet = fixture.applet;

		applet.selectedIndex = 4; // Flows
		// The update rebuilds pieDataset from the selected column and, as the next line checks,
		// puts its chart into the panel in place of the time chart.
		applet.updatePieChart(true);
		assertSame(applet.pieChart, fixture.panel().getChart());
		assertEquals(38700.0, applet.pieDataset.getValue("10.1.3.22,dns").doubleValue());
		applet.selectedIndex = 3; // Packets
		applet.updatePieChart3D(true);
		assertSame(applet.pie3DChart, fixture.panel().getChart());
		assertEquals(14184783.0, applet.pieDataset.getValue("10.1.3.22,dns").doubleValue());

		applet.selectedIndex = 4;
		// updatePercentChart and updateValueChart fill the same categoryDataset but show barChart
		// and bar3DChart; the range axis label follows the selected column.
		applet.updatePercentChart(true);
		assertSame(applet.barChart, fixture.panel().getChart());
		assertEquals(38700.0, applet.categoryDataset.getValue("Value", "10.1.3.22,dns").doubleValue());
		assertEquals("Flows", applet.barChart.getCategoryPlot().getRangeAxis().getLabel());
		applet.selectedIndex = 3;
		applet.updateValueChart(true);
		assertSame(applet.bar3DChart, fixture.panel().getChart());
		assertEquals(14184783.0, applet.categoryDataset.getValue("Value", "10.1.3.22,dns").doubleValue());
		assertEquals("Packets", applet.bar3DChart.getCategoryPlot().getRangeAxis().getLabel());

		applet.selectedIndex = 4;
		applet.updateStackedBars(true);
		assertSame(applet.stackedChart, fixture.panel().getChart());
		assertEquals(38700.0, applet.stackedDataset.getValue("dns", "10.1.3.22").doubleValue());
		applet.selectedIndex = 3;
		applet.updateStackedBarsSwapped(true);
		assertSame(applet.stacked3DChart, fixture.panel().getChart());
		assertEquals(14184783.0, applet.stackedDataset.getValue("dns", "10.1.3.22").doubleValue());
		assertEquals("Packets", applet.stacked3DChart.getCategoryPlot().getRangeAxis().getLabel());

		// another time field: the time rows are reloaded with Bytes/min
		applet.timeValueField = 3;
		// refreshCharts(false) reloads the time dataset from the new field and leaves timeChart in
		// the panel, since the fixture started in time mode.
		applet.refreshCharts(false);
		assertSame(applet.timeChart, fixture.panel().getChart());
		assertEquals(163800000.0, applet.dataset.getYValue(TIME_SERIES.indexOf("10.1.2.15,https"), 0));
		assertEquals("Bytes per minute", applet.timeChart.getXYPlot().getRangeAxis().getLabel());
	}

	@Test
	void chartTitleCarriesTheTextAndTheColumnName() {
		AppletFixture fixture = new AppletFixture("chartMode=bar");
		fixture.applet.setChartTitle("Top talkers");
		// The title is the given text, the column name in parentheses and a trailing space;
		// Traffic bps is the name of the page's value column 5.
		assertEquals("Top talkers (Traffic bps) ", fixture.panel().getChart().getTitle().getText());
		// After the switch, the next title goes to pieChart, the chart now shown; it names the
		// same column because selectedIndex was not changed.
		fixture.applet.updatePieChart(true);
		fixture.applet.setChartTitle("Branch");
		assertEquals("Branch (Traffic bps) ", fixture.applet.pieChart.getTitle().getText());
	}

	@Test
	void othersRowsPassTheRowLimitAndOthersModeZeroEndsTheFill() {
		// With maxRows 2, only the first two table rows are charted, yet the Others row still
		// follows them.
		ChartTimings.maxRows = 2;
		AppletFixture fixture = new AppletFixture("chartMode=pie");
		ChartApplet applet = fixture.applet;
		List<String> kept = List.of("10.1.2.15,https", "10.1.3.22,https", "Others,Others");
		assertEquals(kept, applet.pieDataset.getKeys());
		applet.updatePercentChart(true);
		assertEquals(kept, applet.categoryDataset.getColumnKeys());
		// loadSeries limits categories (sources), not rows
		applet.updateStackedBars(true);
		assertEquals(List.of("10.1.2.15", "10.1.3.22", "Others"), applet.stackedDataset.getColumnKeys());
		assertEquals(List.of("https", "smb", "dns", "Others"), applet.stackedDataset.getRowKeys());
		// Reset here as well because the next fixture in this same test needs the full row limit;
		// restoreLimits runs only after the test.
		ChartTimings.maxRows = maxRows;

		// othersMode 0: a row after the Others row is not charted either
		fixture = new AppletFixture("chartMode=pie", "othersMode=0", "rowCount=9",
				"row8=10.1.2.99,ftp,1000,10,1,500000,0.005,100000000,0.01,100");
		applet = fixture.applet;
		assertEquals(ROWS.subList(0, 6), applet.pieDataset.getKeys());
		applet.updatePercentChart(true);
		assertEquals(ROWS.subList(0, 6), applet.categoryDataset.getColumnKeys());
	}

	@Test
	void utilisationColumnsUseTwoDecimalPercent() {
		// With the bps column the axis format prints 0.312 as plain 0.312, so the percent format
		// depends on the column and not on the chart mode.
		AppletFixture bps = new AppletFixture("chartMode=bar");
		NumberAxis axis = (NumberAxis) bps.applet.barChart.getCategoryPlot().getRangeAxis();
		assertEquals("0.312", axis.getNumberFormatOverride().format(0.312));

		// Column 6 holds utilisation as a fraction: 0.312 prints as 31.20%, and the format
		// survives rebuilding the chart with updatePercentChart.
		AppletFixture util = new AppletFixture("chartMode=bar", "valueColumn=6");
		ChartApplet applet = util.applet;
		assertEquals(0.312, applet.categoryDataset.getValue("Value", "10.1.2.15,https").doubleValue());
		axis = (NumberAxis) applet.barChart.getCategoryPlot().getRangeAxis();
		assertEquals("31.20%", axis.getNumberFormatOverride().format(0.312));
		applet.updatePercentChart(true);
		assertEquals("31.20%", axis.getNumberFormatOverride().format(0.312));
		// the 3D bars label their values as the axis does
		ChartApplet bar3d = new AppletFixture("chartMode=bar3d", "valueColumn=6").applet;
		assertEquals("31.20%", bar3d.bar3DChart.getCategoryPlot().getRenderer().getBaseItemLabelGenerator()
				.generateLabel(bar3d.categoryDataset, 0, 0));
		// The pie labels and the stacked chart's axis, rebuilt on the same applet, use the same
		// two-decimal percent format.
		applet.updatePieChart(true);
		PiePlot pie = (PiePlot) applet.pieChart.getPlot();
		assertEquals("31.20%", ((StandardPieSectionLabelGenerator) pie.getLabelGenerator()).getNumberFormat().format(0.312));
		applet.updateStackedBars(true);
		axis = (NumberAxis) applet.stackedChart.getCategoryPlot().getRangeAxis();
		assertEquals("31.20%", axis.getNumberFormatOverride().format(0.312));
	}

	@Test
	void swapStackMakesTheSourcesTheSeries() {
		// swapStack 1 transposes the stacked dataset: the first key column becomes the series and
		// the second the categories, with Others still last on both.
		AppletFixture fixture = new AppletFixture("chartMode=stacked", "swapStack=1");
		CategoryDataset data = fixture.applet.stackedDataset;
		assertEquals(List.of("10.1.2.15", "10.1.3.22", "10.1.2.40", "Others"), data.getRowKeys());
		assertEquals(List.of("https", "smb", "smtp", "dns", "imaps", "Others"), data.getColumnKeys());
		assertEquals(1450000.0, data.getValue("10.1.3.22", "dns").doubleValue());
		assertEquals(7900000.0, data.getValue("Others", "Others").doubleValue());
	}

	@Test
	void missingRequiredParameterLeavesNoChartPanel() {
		// A bare name removes the parameter; without rowCount, init builds no ZoomablePanel and
		// leaves timeChart null.
		AppletFixture fixture = new AppletFixture("rowCount");
		assertFalse(fixture.applet.getContentPane() instanceof ZoomablePanel);
		assertNull(fixture.applet.timeChart);
	}

	@Test
	void timeRowsPastTheRowLimitAreAddedIntoTheOthersSeries() {
		// 32000 time rows; the last two (from 32001 - othersRows) go to Others at 08:10
		ChartTimings.maxTimeRows = 40000;
		List<String> overrides = new ArrayList<>(List.of("chartMode=time", "timeRowEnd=32001", "othersRows=2"));
		// Rows 25 to 31998 all repeat one Others entry, padding the table so that rows 31999 and
		// 32000 fall within the last othersRows rows.
		for (int i = 25; i <= 31998; i++)
			overrides.add("timeRow" + i + "=Others,Others,2024-05-14 09:50,62775000,8370000,88415,188");
		overrides.add("timeRow31999=10.1.2.15,https,2024-05-14 08:10,0,1000000,0,0");
		overrides.add("timeRow32000=10.1.3.22,https,2024-05-14 08:10,0,2000000,0,0");
		ChartApplet applet = new AppletFixture(overrides.toArray(new String[0])).applet;
		// their own series keep the page's values; the Others series hold both values on top of its own
		assertEquals(21840000.0, applet.dataset.getYValue(0, 0));
		assertEquals(15070000.0, applet.dataset.getYValue(1, 0));
		// 6640000 is the Others series' own value at item 0; the 1000000 and 2000000 of the two
		// late rows are added to it instead of to their own series.
		assertEquals(6640000.0 + 1000000 + 2000000, othersAt(applet, 0));
		assertEquals(8370000.0, othersAt(applet, 5));
	}

	/** The sum of the Others series at one period. */
	private static double othersAt(ChartApplet applet, int item) {
		// Sums every series whose key starts with Others and skips null items, so the result does
		// not depend on how many series carry an Others key or which periods they cover.
		double sum = 0;
		for (int s = 0; s < applet.dataset.getSeriesCount(); s++)
			if (applet.dataset.getSeriesKey(s).toString().startsWith("Others") && applet.dataset.getY(s, item) != null)
				sum += applet.dataset.getYValue(s, item);
		return sum;
	}

	/** The page's time rows (bps) in the time dataset. */
	private static void assertTimeRows(ChartApplet applet) {
		assertEquals(TIME_SERIES, seriesKeys(applet));
		// Six periods per series; items 0 and 5 are the first and last, so these checks cover both
		// ends of the page's time rows.
		assertEquals(6, applet.dataset.getItemCount());
		assertEquals(21840000.0, applet.dataset.getYValue(0, 0));
		assertEquals(20830000.0, applet.dataset.getYValue(1, 5));
		assertEquals(8370000.0, applet.dataset.getYValue(3, 5));
	}

	/**
	 * Collects the keys in dataset order so the whole list can be compared with TIME_SERIES in one
	 * assertion.
	 */
	private static List<Comparable<?>> seriesKeys(ChartApplet applet) {
		List<Comparable<?>> keys = new ArrayList<>();
		for (int s = 0; s < applet.dataset.getSeriesCount(); s++)
			keys.add(applet.dataset.getSeriesKey(s));
		return keys;
	}

	/** The first value of each band series (NaN for an empty one). */
	private static double[] firstValues(TimeSeriesCollection bands) {
		double[] first = new double[bands.getSeriesCount()];
		for (int s = 0; s < first.length; s++)
			first[s] = bands.getSeries(s).isEmpty() ? Double.NaN : bands.getSeries(s).getValue(0).doubleValue();
		return first;
	}
}
