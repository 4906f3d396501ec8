package app.chart;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JApplet;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.labels.StandardPieToolTipGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.PieDataset;
import org.jfree.data.time.Minute;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class ChartApplet extends JApplet implements ActionListener, ChartMouseListener, ChartController {

    public JFreeChart primaryChart;
    public JFreeChart barChart2;
    public JFreeChart mainChart;
    private TimeSeriesCollection seriesCollection = new TimeSeriesCollection();
    public boolean loaded = false;
    public boolean ready = false;
    public int mode2 = 0;
    private int lastMouseX = 0;
    private int itemCount2 = 0;
    private int clickCount = 0;
    public int selectedIndex = 1;
    public int columnCount = 1;
    public String[] seriesNames;
    private double lastValue;
    public int currentMode;
    public long minTimeMillis;
    public long gcCountTotal;
    public boolean hidden;
    private Date startDate;
    private Date endDate;
    public String fontName;
    public int tickFontSize;
    private static final String[] strings;

    /**
     * Rebuilds the time-series collection from applet parameters for the current mode2. In mode 2
     * it fills four series, in modes 1 and 3 it fills seven. Any other state leaves the collection
     * empty.
     */
    private void updateSeries() {
        boolean haveData = false;
        double maxMs = 0.0;

        // Every call starts from an empty collection, so the series never pile up across calls.
        this.seriesCollection.removeAllSeries();

        SimpleDateFormat simpledateformat = new SimpleDateFormat(strings[262]);
        Date enddatePlusMin = new Date();
        // The range is extended one minute past endDate. Period ends are clamped to this value
        // rather than to endDate itself.
        enddatePlusMin.setTime(this.endDate.getTime() + 60000L);

        if (this.mode2 == 2 && this.clickCount > 0) {
            TimeSeries timeseries = new TimeSeries(strings[184], Minute.class);
            TimeSeries timeseries1 = new TimeSeries(strings[301], Minute.class);
            TimeSeries timeseries2 = new TimeSeries(strings[116], Minute.class);
            TimeSeries timeseries3 = new TimeSeries(strings[37], Minute.class);

            getPeriodLabel();
            for (int i = 0; i < this.clickCount; i++) {
                String samples = getParameter(strings[174] + i);
                // A limit of 70 gives at most 70 fields, and the last one keeps any remaining
                // commas. So l3 + 3 has to stay below 69.
                String[] fields = samples.split(",", 70);
                String bracketStr = fields[0];
                String panelStr = fields[1];

                // With a ParsePosition, parse returns null on unparseable text instead of
                // throwing, and the compareTo below then throws NullPointerException.
                Date periodStart = simpledateformat.parse(panelStr + strings[94], new ParsePosition(0));
                Date periodEnd = simpledateformat.parse(panelStr + strings[187], new ParsePosition(0));
                if (periodStart.compareTo(this.startDate) < 0) {
                    periodStart = this.startDate;
                }
                if (periodEnd.compareTo(enddatePlusMin) > 0) {
                    periodEnd = enddatePlusMin;
                }

                // four values per mode follow the two leading fields
                int l3 = (this.currentMode - this.columnCount - 1) * 4 + 2;

                // Division by minTimeMillis is done in double here, so a zero divisor gives
                // Infinity or NaN rather than an exception.
                double newMinVal = Double.parseDouble(fields[l3 + 0]) / this.minTimeMillis;
                double newMaxVal = Double.parseDouble(fields[l3 + 1]) / this.minTimeMillis;
                double maxBand = Double.parseDouble(fields[l3 + 2]) / this.minTimeMillis;
                double avg = Double.parseDouble(fields[l3 + 3]) / this.minTimeMillis;

                // Each period adds two points, at its start and its end, which draws a flat
                // segment. addOrUpdate replaces a value already at the same minute, so where
                // periods overlap the later row wins.
                timeseries.addOrUpdate(new Minute(periodStart), (double) newMaxVal);
                timeseries.addOrUpdate(new Minute(periodEnd), (double) newMaxVal);
                // Lower band is newMinVal - avg, floored at newMaxVal. For example, 10 - 3 = 7 is
                // below 8, so 8 is used.
                double newMinVal2 = (double) newMinVal - (double) avg < newMaxVal ? newMaxVal : (newMinVal - avg);
                timeseries1.addOrUpdate(new Minute(periodStart), (double) newMinVal2);
                timeseries1.addOrUpdate(new Minute(periodEnd), (double) newMinVal2);
                // Upper band is newMinVal + avg, capped at maxBand. For example, 10 + 3 = 13 is
                // above 12, so 12 is used.
                double newMaxVal2 = (double) newMinVal + (double) avg > (double) maxBand ? (double) maxBand : (double) newMinVal
                        + (double) avg;
                timeseries2.addOrUpdate(new Minute(periodStart), (double) newMaxVal2);
                timeseries2.addOrUpdate(new Minute(periodEnd), (double) newMaxVal2);
                timeseries3.addOrUpdate(new Minute(periodStart), (double) maxBand);
                timeseries3.addOrUpdate(new Minute(periodEnd), (double) maxBand);
            }

            this.seriesCollection.addSeries(timeseries);
            this.seriesCollection.addSeries(timeseries1);
            this.seriesCollection.addSeries(timeseries2);
            this.seriesCollection.addSeries(timeseries3);
            // Returning here keeps mode-2 output free of the seven-series layout below.
            return;
        }
        if ((this.mode2 == 1 && this.itemCount2 > 0 && this.clickCount > 0)
                || (this.mode2 == 3 && this.lastMouseX > 0)) {
            TimeSeries timeseries4 = new TimeSeries(strings[42], Minute.class);
            TimeSeries timeseries5 = new TimeSeries(strings[300], Minute.class);
            TimeSeries timeseries6 = new TimeSeries(strings[167], Minute.class);
            TimeSeries timeseries7 = new TimeSeries(strings[19], Minute.class);
            TimeSeries timeseries8 = new TimeSeries(strings[335], Minute.class);
            TimeSeries timeseries9 = new TimeSeries(strings[305], Minute.class);
            TimeSeries timeseries10 = new TimeSeries(strings[102], Minute.class);

            String expenseTaxPeriod;
            if (this.mode2 == 1 && this.itemCount2 > 0 && this.clickCount > 0) {
                expenseTaxPeriod = getPeriodLabel();

                for (int j = 0; j < this.clickCount; j++) {
                    String splitSet = getParameter(strings[328] + j);
                    String[] splitSet2 = splitSet.split(",", 70);
                    String s1 = splitSet2[0];
                    String s2 = splitSet2[1];
                    Date date3 = simpledateformat.parse(s2 + strings[145], new ParsePosition(0));
                    Date date4 = simpledateformat.parse(s2 + strings[329], new ParsePosition(0));
                    if (date3.compareTo(this.startDate) < 0) {
                        date3 = this.startDate;
                    }
                    if (date4.compareTo(enddatePlusMin) > 0) {
                        date4 = enddatePlusMin;
                    }

                    // Same offset as mode 2. For example, currentMode 3 and columnCount 1 give (3
                    // - 1 - 1) * 4 + 2 = 6, so fields 6 to 9 are read.
                    int l3 = (this.currentMode - this.columnCount - 1) * 4 + 2;
                    double tempGross = Double.parseDouble(splitSet2[l3 + 0]) / this.minTimeMillis;
                    double tempBack = Double.parseDouble(splitSet2[l3 + 1]) / this.minTimeMillis;
                    double tempBat = Double.parseDouble(splitSet2[l3 + 2]) / this.minTimeMillis;
                    double tempIdle = Double.parseDouble(splitSet2[l3 + 3]) / this.minTimeMillis;

                    for (int k = 0; k < this.itemCount2; k++) {
                        String splitSet3[] = getParameter(strings[194] + k).split(",", 5);
                        String str3 = splitSet3[0];
                        // Only rows whose first field equals the period label count, and none
                        // count while hidden is set.
                        if (str3.equals(expenseTaxPeriod) && !this.hidden) {
                            String colName = splitSet3[1];
                            int shiftLimit = Integer.parseInt(splitSet3[2]);
                            String remarks = splitSet3[3];
                            int retireAge = Integer.parseInt(splitSet3[4]);
                            double tax = UnitFormatter.calculateTax(tempGross, tempBack, tempBat, tempIdle, str3, shiftLimit,
                                    remarks);
                            // Negative results are clamped to zero before they can affect maxMs.
                            if (tax < 0.0D) {
                                tax = 0.0D;
                            }
                            if (maxMs < tax) {
                                maxMs = tax;
                            }
                            // retireAge picks the series pair. Other retireAge values and
                            // unmatched column names are skipped without plotting.
                            if (retireAge == 1) {
                                if (colName.equals(strings[210])) {
                                    timeseries6.addOrUpdate(new Minute(date3), tax);
                                    timeseries6.addOrUpdate(new Minute(date4), tax);
                                    haveData = true;
                                } else if (colName.equals(strings[169])) {
                                    timeseries7.addOrUpdate(new Minute(date3), tax);
                                    timeseries7.addOrUpdate(new Minute(date4), tax);
                                    haveData = true;
                                }
                            } else if (retireAge == 2) {
                                if (colName.equals(strings[351])) {
                                    timeseries5.addOrUpdate(new Minute(date3), tax);
                                    timeseries5.addOrUpdate(new Minute(date4), tax);
                                    haveData = true;
                                } else if (colName.equals(strings[304])) {
                                    timeseries8.addOrUpdate(new Minute(date3), tax);
                                    timeseries8.addOrUpdate(new Minute(date4), tax);
                                    haveData = true;
                                }
                            } else if (retireAge == 3) {
                                if (colName.equals(strings[351])) {
                                    timeseries4.addOrUpdate(new Minute(date3), tax);
                                    timeseries4.addOrUpdate(new Minute(date4), tax);
                                    haveData = true;
                                } else if (colName.equals(strings[304])) {
                                    timeseries9.addOrUpdate(new Minute(date3), tax);
                                    timeseries9.addOrUpdate(new Minute(date4), tax);
                                    haveData = true;
                                }
                            }
                        }
                    }
                }

                // The reference line runs across the whole range at the larger of maxMs and
                // lastValue. It is drawn only if at least one row was plotted.
                if (haveData) {
                    if (maxMs < this.lastValue) {
                        maxMs = this.lastValue;
                    }
                    timeseries10.addOrUpdate(new Minute(this.startDate), (double) maxMs);
                    timeseries10.addOrUpdate(new Minute(enddatePlusMin), (double) maxMs);
                }
                this.seriesCollection.addSeries(timeseries4);
                this.seriesCollection.addSeries(timeseries5);
                this.seriesCollection.addSeries(timeseries6);
                this.seriesCollection.addSeries(timeseries7);
                this.seriesCollection.addSeries(timeseries8);
                this.seriesCollection.addSeries(timeseries9);
                this.seriesCollection.addSeries(timeseries10);
            } else {
                expenseTaxPeriod = getPeriodLabel();
                int i = 0;
                while (i < this.lastMouseX) {
                    String series = getParameter(strings[286] + i);
                    String[] values = series.split(",", 5);
                    String s3 = values[0];
                    // When hidden is clear, rows must match the period label exactly. When hidden
                    // is set, they only need the prefix.
                    if ((s3.equals(expenseTaxPeriod) && !this.hidden) || (s3.startsWith(strings[23]) && this.hidden)) {
                        String someKeyName2 = values[1];
                        long base2 = Long.parseLong(values[2]);
                        long factor = Long.parseLong(values[3]);
                        int mode = Integer.parseInt(values[4]);
                        // base2 * factor / minTimeMillis is long arithmetic, widened only
                        // afterwards. It truncates (7 * 1 / 2 gives 3.0), and a zero minTimeMillis
                        // throws ArithmeticException.
                        double tax = base2 * factor / this.minTimeMillis;
                        boolean isGcRanged = s3.startsWith(strings[179]);
                        // For prefixed rows while hidden, factor is ignored and base2 is read in
                        // hundredths. For example, 250 gives 2.5.
                        if (isGcRanged && this.hidden) {
                            tax = base2 / 100.0D;
                        }
                        if (maxMs < tax) {
                            maxMs = tax;
                        }
                        if (mode == 1) {
                            if (someKeyName2.equals(strings[351])) {
                                // These rows carry no period, so each value spans the full range
                                // from startDate to one minute past endDate.
                                timeseries6.addOrUpdate(new Minute(this.startDate), (double) tax);
                                timeseries6.addOrUpdate(new Minute(enddatePlusMin), (double) tax);
                                haveData = true;
                            } else if (someKeyName2.equals(strings[304])) {
                                timeseries7.addOrUpdate(new Minute(this.startDate), (double) tax);
                                timeseries7.addOrUpdate(new Minute(enddatePlusMin), (double) tax);
                                haveData = true;
                            }
                        } else if (mode == 2) {
                            if (someKeyName2.equals(strings[351])) {
                                timeseries5.addOrUpdate(new Minute(this.startDate), (double) tax);
                                timeseries5.addOrUpdate(new Minute(enddatePlusMin), (double) tax);
                                haveData = true;
                            } else if (someKeyName2.equals(strings[304])) {
                                timeseries8.addOrUpdate(new Minute(this.startDate), (double) tax);
                                timeseries8.addOrUpdate(new Minute(enddatePlusMin), (double) tax);
                                haveData = true;
                            }
                        } else if (mode == 3) {
                            if (someKeyName2.equals(strings[351])) {
                                timeseries4.addOrUpdate(new Minute(this.startDate), (double) tax);
                                timeseries4.addOrUpdate(new Minute(enddatePlusMin), (double) tax);
                                haveData = true;
                            } else if (someKeyName2.equals(strings[304])) {
                                timeseries9.addOrUpdate(new Minute(this.startDate), (double) tax);
                                timeseries9.addOrUpdate(new Minute(enddatePlusMin), (double) tax);
                                haveData = true;
                            }
                        }
                    }
                    i++;
                }
            }
            // For mode-1 data the line was already set above with maxMs raised to at least
            // lastValue, so this test is false there. For mode-3 data the line appears only when
            // lastValue exceeds every plotted value.
            if (haveData) {
                if (this.lastValue > maxMs) {
                    timeseries10.addOrUpdate(new Minute(this.startDate), this.lastValue);
                    timeseries10.addOrUpdate(new Minute(enddatePlusMin), this.lastValue);
                }
            }
            this.seriesCollection.addSeries(timeseries4);
            this.seriesCollection.addSeries(timeseries5);
            this.seriesCollection.addSeries(timeseries6);
            this.seriesCollection.addSeries(timeseries7);
            this.seriesCollection.addSeries(timeseries8);
            this.seriesCollection.addSeries(timeseries9);
            this.seriesCollection.addSeries(timeseries10);
        }
    }

    /**
     * Builds an untitled pie chart with tooltips and no legend. It switches to a two-decimal
     * percent format when the selected series name ends with either suffix.
     */
    public JFreeChart createPieChart(PieDataset piedataset) {
        NumberFormat numberformat = NumberFormat.getInstance();
        String str = "";

        // A percent format multiplies by 100, so 0.1234 shows as 12.34%.
        if (this.seriesNames[this.selectedIndex].endsWith(strings[157])) {
            numberformat = NumberFormat.getPercentInstance();
            numberformat.setMaximumFractionDigits(2);
            numberformat.setMinimumFractionDigits(2);
        } else {
            String unitValue = this.seriesNames[this.selectedIndex];
            if (unitValue.endsWith(strings[75])) {
                numberformat = NumberFormat.getPercentInstance();
                numberformat.setMaximumFractionDigits(2);
                numberformat.setMinimumFractionDigits(2);
            }
        }

        // The arguments are the title, the dataset, legend false, tooltips true and URLs false.
        JFreeChart jfreechart = ChartFactory.createPieChart(str, piedataset, false, true, false);

        jfreechart.setBackgroundPaint(Color.white);
        jfreechart.setBorderVisible(false);
        // The cast holds because ChartFactory.createPieChart always builds a PiePlot.
        PiePlot pieplot = (PiePlot) jfreechart.getPlot();
        pieplot.setBackgroundPaint(Color.white);
        pieplot.setOutlinePaint(Color.white);
        // Style 0 is Font.PLAIN.
        pieplot.setLabelFont(new Font(this.fontName, 0, this.tickFontSize));
        pieplot.setNoDataMessage(strings[59]);
        // A non-circular pie stretches into an ellipse to fill the plot area.
        pieplot.setCircular(false);
        // The gap is a fraction of the plot width, so 0.02 is 2 percent.
        pieplot.setLabelGap(0.02d);
        // The same format is used for both the value and the percentage in labels, and again for
        // tooltips.
        StandardPieSectionLabelGenerator standardpiesectionlabelgenerator = new StandardPieSectionLabelGenerator(strings[69],
                numberformat, numberformat);
        pieplot.setLabelGenerator(standardpiesectionlabelgenerator);
        StandardPieToolTipGenerator standardpietooltipgenerator = new StandardPieToolTipGenerator(strings[69], numberformat,
                numberformat);
        pieplot.setToolTipGenerator(standardpietooltipgenerator);
        applyPieColors(pieplot);
        return jfreechart;
    }
}
