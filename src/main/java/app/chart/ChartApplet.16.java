package app.chart;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JApplet;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.Day;
import org.jfree.data.time.Hour;
import org.jfree.data.time.Minute;
import org.jfree.data.time.Month;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeTableXYDataset;
import org.jfree.data.time.Year;
import org.jfree.ui.Layer;
import org.jfree.ui.LengthAdjustmentType;

public class ChartApplet extends JApplet
    implements ActionListener, ChartMouseListener, ChartController {

    public JFreeChart primaryChart;
    public JFreeChart barChart2;
    public JFreeChart lineChart;
    public JFreeChart mainChart;
    public JFreeChart detailChart;
    public TimeTableXYDataset dataset;
    private TimeSeriesCollection seriesCollection = new TimeSeriesCollection();
    public boolean autoUpdate = false;
    public boolean barDone = false;
    public boolean loaded = false;
    public int selectedIndex = 1;
    public int columnCount = 1;
    public int level = 0;
    public int extraLevel = 0;
    public String mode = "";
    public String[] seriesNames;
    public String[][] cellValues;
    Hashtable<String, String[]> rowsByKey;
    public Hashtable<String, String> properties;
    public String dataUrl;
    public int direction;
    public int chartType3;
    private int columnSpacing;
    public String defaultLabel;
    public int startIndex2;
    public int currentMode;
    public long minTimeMillis;
    public long endTimeMillis;
    public long divisor;
    public long lastUpdateMillis;
    public long minTimeMillis2;
    public long elapsedNanos;
    public long bytesRead;
    public long bytesWritten;
    public long dataEndMillis;
    public long droppedFrames;
    public long cacheHits;
    public long cacheMisses;
    public long cursorStartMs;
    public long cursorEndMs;
    public long durationMillis;
    public long gcCountTotal;
    public boolean hidden;
    public boolean percentMode;
    private Date startDate;
    private Date endDate;
    private double minValue;
    private double maxValue;
    public boolean dirty;
    public String rangeStart;
    public String helpText;
    /**
     * Fixed text table addressed by index throughout the class.
     */
    private static final String[] strings;

    public String getSeriesName2(int index) {
        // Indexes below columnCount share one fixed name; only higher indexes read seriesNames.
        if (index < columnCount) {
            return strings[17];
        }
        return seriesNames[index];
    }

    @Override
    public String getLabel() {
        return UnitFormatter.buildDisplayName(cellValues[0][selectedIndex], mode, columnSpacing, defaultLabel, startIndex2, hidden, percentMode);
    }

    @Override
    public void setLabel(String label) {
        try {
            // A malformed URL is ignored, so the call then navigates nowhere and reports nothing.
            getAppletContext().showDocument(new URL(strings[276] + label + strings[111]));
        } catch (MalformedURLException ex) {
        }
    }

    @Override
    public boolean isPopupEnabled() {
        // True only between an endZoom that placed a marker and the next onLeftClick.
        return dirty;
    }

    @Override
    public void onLeftClick() {
        // Both charts are checked for null because either may be absent; clearing both removes the
        // interval marker whichever chart holds it.
        if (mainChart != null) {
            XYPlot plot = (XYPlot) mainChart.getPlot();
            if (plot != null) {
                plot.clearDomainMarkers();
            }
        }
        if (detailChart != null) {
            XYPlot plot = (XYPlot) detailChart.getPlot();
            if (plot != null) {
                plot.clearDomainMarkers();
            }
        }
        dirty = false;
    }

    /**
     * The offset currentMode - columnCount (1..17) selects the label and, as a side effect, the
     * value copied into minTimeMillis. Example: columnCount 1 and currentMode 4 give offset 3,
     * which takes lastUpdateMillis. Offsets outside the range return "".
     */
    public String getPeriodLabel() {
        String period = "";
        // 1 is the default for offsets 5 and 7 and for any offset outside 1..17.
        minTimeMillis = 1L;
        if (currentMode - columnCount == 1) {
            period = strings[100];
            minTimeMillis = endTimeMillis;
        }
        if (currentMode - columnCount == 2) {
            period = strings[338];
            minTimeMillis = divisor;
        }
        if (currentMode - columnCount == 3) {
            period = strings[77];
            minTimeMillis = lastUpdateMillis;
        }
        if (currentMode - columnCount == 4) {
            period = strings[46];
            minTimeMillis = minTimeMillis2;
        }
        if (currentMode - columnCount == 5) {
            period = strings[243];
            minTimeMillis = 1L;
        }
        if (currentMode - columnCount == 6) {
            period = strings[1];
            minTimeMillis = elapsedNanos;
        }
        if (currentMode - columnCount == 7) {
            period = strings[90];
            minTimeMillis = 1L;
        }
        if (currentMode - columnCount == 8) {
            period = strings[318];
            minTimeMillis = bytesRead;
        }
        if (currentMode - columnCount == 9) {
            period = strings[224];
            minTimeMillis = bytesWritten;
        }
        if (currentMode - columnCount == 10) {
            period = strings[36];
            minTimeMillis = dataEndMillis;
        }
        if (currentMode - columnCount == 11) {
            period = strings[27];
            minTimeMillis = droppedFrames;
        }
        if (currentMode - columnCount == 12) {
            period = strings[156];
            minTimeMillis = cacheHits;
        }
        if (currentMode - columnCount == 13) {
            period = strings[119];
            minTimeMillis = cacheMisses;
        }
        if (currentMode - columnCount == 14) {
            period = strings[274];
            minTimeMillis = cursorStartMs;
        }
        if (currentMode - columnCount == 15) {
            period = strings[336];
            minTimeMillis = cursorEndMs;
        }
        if (currentMode - columnCount == 16) {
            period = strings[13];
            minTimeMillis = durationMillis;
        }
        if (currentMode - columnCount == 17) {
            period = strings[233];
            minTimeMillis = gcCountTotal;
        }
        return period;
    }

    @Override
    public String formatLabel(String key, int displayMode, String prefix) {
        String[] row = rowsByKey.get(key);
        if (row == null) {
            return "";
        }
        if (displayMode == 1) {
            return row[1];
        }
        if (displayMode == 2) {
            return row[2] + "/" + row[3] + strings[230] + row[4];
        }
        if (displayMode == 3) {
            return strings[252] + prefix + strings[317] + row[2] + strings[295] + row[3] + ")";
        }
        return "";
    }

    @Override
    public String translateName(String key) {
        String rawValue = properties.get(key);
        if (rawValue == null) {
            return "";
        }
        return rawValue.replace(strings[39], strings[4]);
    }

/**
 * Only the two chart modes have a date axis to read; every other mode yields null. The casts
 * require an XYPlot with a DateAxis, otherwise ClassCastException.
 */
public Date getMaxDate()
    {
        return mode.equals(strings[337]) 
            ? ((DateAxis)((XYPlot)mainChart.getPlot()).getDomainAxis()).getMaximumDate()
            : mode.equals(strings[281])
                ? ((DateAxis)((XYPlot)detailChart.getPlot()).getDomainAxis()).getMaximumDate()
                : null;
    }

    public String getMaxDateText()
    {
        if (mode.equals(strings[337]))
        {
            Date maximumDate = ((DateAxis)((XYPlot)mainChart.getPlot()).getDomainAxis()).getMaximumDate();
            // dataUrl serves as the SimpleDateFormat pattern, and an invalid pattern throws
            // IllegalArgumentException. A new formatter per call avoids sharing SimpleDateFormat,
            // which is not thread-safe.
            String formatString = dataUrl;
            return new SimpleDateFormat(formatString).format(maximumDate);
        }
        if (mode.equals(strings[281]))
        {
            Date maximumDate = ((DateAxis)((XYPlot)detailChart.getPlot()).getDomainAxis()).getMaximumDate();
            String formatString = dataUrl;
            return new SimpleDateFormat(formatString).format(maximumDate);
        }
        return "";
    }

    public Date getMinDate()
    {
        return mode.equals(strings[337]) ? 
            ((DateAxis)((XYPlot)mainChart.getPlot()).getDomainAxis()).getMinimumDate()
            :mode.equals(strings[281])
                ? ((DateAxis)((XYPlot)detailChart.getPlot()).getDomainAxis()).getMinimumDate()
                : null;
    }

    public String getMinDateText()
    {
        if (mode.equals(strings[337]))
        {
            Date minimumDate = ((DateAxis)((XYPlot)mainChart.getPlot()).getDomainAxis()).getMinimumDate();
            String formatString = dataUrl;
            return new SimpleDateFormat(formatString).format(minimumDate);
        }
        if (mode.equals(strings[281]))
        {
            Date minimumDate = ((DateAxis)((XYPlot)detailChart.getPlot()).getDomainAxis()).getMinimumDate();
            String formatString = dataUrl;
            return new SimpleDateFormat(formatString).format(minimumDate);
        }
        return "";
    }

    @Override
    public void beginZoom()
    {
        // Saves the current range and domain bounds so endZoom can put them back. With level at 0
        // nothing is saved, and the fields keep their earlier values.
        if (level > 0)
        {
            if (mode.equals(strings[74]))
            {
                XYPlot plot = (XYPlot)mainChart.getPlot();
                ValueAxis valueAxis = plot.getRangeAxis();
                minValue = valueAxis.getLowerBound();
                maxValue = valueAxis.getUpperBound();

                DateAxis dateAxis = (DateAxis)plot.getDomainAxis();
                startDate = dateAxis.getMinimumDate();
                endDate = dateAxis.getMaximumDate();
            }
            else if (mode.equals(strings[173]))
            {
                XYPlot plot = (XYPlot)detailChart.getPlot();
                ValueAxis valueAxis = plot.getRangeAxis();
                minValue = valueAxis.getLowerBound();
                maxValue = valueAxis.getUpperBound();

                DateAxis dateAxis = (DateAxis)plot.getDomainAxis();
                startDate = dateAxis.getMinimumDate();
                endDate = dateAxis.getMaximumDate();
            }
        }
    }

    @Override
    public void endZoom()
    {
        // Runs only for the two chart modes, only when direction is negative, and only when a zoom
        // level is active. It reads the current domain bounds back as formatted text, so
        // getMinDateText and getMaxDateText must not return an empty string here.
        if ((mode.equals(strings[337]) || mode.equals(strings[281])) && direction < 0 && (level > 0 || extraLevel > 0))
        {
            String start = "";
            String end = "";
            long startMillis = 0L;
            long endMillis = 0L;

            start = getMinDateText().trim();
            end = getMaxDateText().trim();
            
            // Each chartType3 value re-parses the axis text at one granularity: 6 year, 5 month, 4
            // day, 3 hour, 2 minute, 1 second. The dataUrl pattern must produce text the matching
            // JFreeChart parse method accepts. Any other chartType3 leaves both millis at 0 and
            // keeps the previous rangeStart and helpText.
            if (chartType3 == 6)
            {
                Year from = Year.parseYear(start);
                Year to = Year.parseYear(end);
                // The marker runs from the first millisecond of the start period to the last
                // millisecond of the end period, so both end periods are fully covered.
                startMillis = from.getFirstMillisecond();
                endMillis = to.getLastMillisecond();

                rangeStart = start + strings[147];
                helpText = end + strings[279];
            }

            if (chartType3 == 5)
            {
                Month from = Month.parseMonth(start);
                Month till = Month.parseMonth(end);
                startMillis = from.getFirstMillisecond();
                endMillis = till.getLastMillisecond();

                rangeStart = start + strings[207];
                // The end text is extended with the day count from UnitFormatter.getDaysInMonth,
                // so the shown end names a day rather than a whole month.
                helpText = end + "-" + UnitFormatter.getDaysInMonth(end, true) + strings[192];
            }

            if (chartType3 == 4)
            {
                Day from = Day.parseDay(start);
                Day till = Day.parseDay(end);
                startMillis = from.getFirstMillisecond();
                endMillis = till.getLastMillisecond();

                // Truncation to the 10-character date happens after parsing, so it only shortens
                // the displayed text.
                if (start.length() > 10)
                {
                    start = start.substring(0, 10);
                }

                if (end.length() > 10)
                {
                    end = end.substring(0, 10);
                }

                rangeStart = start + strings[269];
                helpText = end + strings[149];
            }

            if (chartType3 == 3 )
            {
                // The first 13 characters hold the date and the hour, e.g. "yyyy-MM-dd HH".
                Hour from = Hour.parseHour(start.substring(0, 13));
                Hour till = Hour.parseHour(end.substring(0, 13));
                startMillis = from.getFirstMillisecond();
                endMillis = till.getLastMillisecond();

                rangeStart = start + strings[291];
                helpText = end + strings[227];
            }

            if (chartType3 == 2 )
            {
                Minute from = Minute.parseMinute(start);
                Minute till = Minute.parseMinute(end);
                startMillis = from.getFirstMillisecond();
                endMillis = till.getLastMillisecond();

                rangeStart = start;
                helpText = end;
            }

            if (chartType3 == 1)
            {
                Second from = Second.parseSecond(start);
                Second till = Second.parseSecond(end);
                startMillis = from.getFirstMillisecond();
                endMillis = till.getLastMillisecond();

                // Text longer than 10 characters is cut to 16, keeping date, hour and minute. Such
                // text is expected to have at least 16 characters.
                if (start.length() > 10)
                {
                    start = start.substring(0, 16);
                }

                if (end.length() > 10)
                {
                    end = end.substring(0, 16);
                }

                rangeStart = start;
                helpText = end;
            }

            // The marker is added to whichever chart the current mode selects.
            Marker marker = new IntervalMarker(startMillis, endMillis);

            marker.setLabelOffsetType(LengthAdjustmentType.EXPAND);

            marker.setPaint(new Color(150, 150, 255));

            // Restore the axis ranges saved by beginZoom and highlight the selected interval
            if (mode.equals(strings[337]))
            {
                XYPlot plot = (XYPlot)mainChart.getPlot();
                // Clearing first keeps exactly one interval marker on the plot.
                plot.clearDomainMarkers();

                ValueAxis valueAxis = plot.getRangeAxis();
                // Auto range is switched off so the bounds saved by beginZoom stay fixed instead
                // of being recomputed from the data.
                valueAxis.setAutoRange(false);
                valueAxis.setLowerBound(minValue);
                valueAxis.setUpperBound(maxValue);

                DateAxis dateAxis = (DateAxis)plot.getDomainAxis();
                dateAxis.setAutoRange(false);
                dateAxis.setMinimumDate(startDate);
                dateAxis.setMaximumDate(endDate);

                plot.addDomainMarker(marker, Layer.FOREGROUND);
                // A set dirty flag enables the popup until onLeftClick clears it.
                dirty = true;
            }

            if (mode.equals(strings[281]))
            {
                XYPlot plot = (XYPlot)detailChart.getPlot();
                plot.clearDomainMarkers();

                ValueAxis valueAxis = plot.getRangeAxis();
                valueAxis.setAutoRange(false);
                valueAxis.setLowerBound(minValue);
                valueAxis.setUpperBound(maxValue);

                DateAxis dateAxis = (DateAxis)plot.getDomainAxis();
                dateAxis.setAutoRange(false);
                dateAxis.setMinimumDate(startDate);
                dateAxis.setMaximumDate(endDate);

                plot.addDomainMarker(marker, Layer.FOREGROUND);
                dirty = true;
            }
        }
    }

}
