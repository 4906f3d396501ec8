package app.chart;

import com.cysight.digitoll.ipallocation.IPv4;
import com.cysight.digitoll.ipallocation.IPv6;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.JApplet;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.JFreeChart;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;

public class ChartApplet extends JApplet implements ActionListener, ChartMouseListener, ChartController {
    private static final String[] strings;
    public boolean autoUpdate = false;
    public boolean barDone = false;

    public JFreeChart primaryChart;
    public JFreeChart barChart2;
    public DefaultPieDataset pieDataset;
    public DefaultCategoryDataset categoryDataset2;

    public boolean loaded = false;
    public boolean ready = false;
    public int rowCount = 1;
    public int columnCount5 = 1;
    public int itemCount = 1;
    public int columnCount = 1;
    public double[] values;
    public String[] seriesNames;
    public String[] categories;
    public String[][] cellValues;

    public String chartTitle;
    public int endIndex = 0;

    /*
     *  Number formats used by formatCell()
     */
    public DecimalFormat defaultFormat;
    public DecimalFormat groupedFormat;
    public DecimalFormat valueFormat;
    public double scale;
    public int markerIndex;
    private long digitGrouping;
    public int lastRowMode;

    public String formatCell(int row, int column, boolean isStringSeries) {
        try {
            // An out-of-range cell, or any exception below from parsing or null data, yields "".
            if (row >= cellValues.length || column >= cellValues[row].length) {
                return "";
            }
            // Header row and category columns are returned unformatted.
            if (row == 0 || column < columnCount) {
                return cellValues[row][column].trim();
            }
            if (seriesNames[column].equals(strings[348]) || seriesNames[column].equals(strings[191])) {
                // Values below the 0.001 threshold are replaced by a fixed text
                double r = Double.parseDouble(cellValues[row][columnCount5 - 3].trim());
                // The threshold uses column columnCount5 - 3 of the same row, not the column being
                // formatted. endIndex 1 tests that value, endIndex 0 tests scale, and other
                // endIndex values skip both tests.
                if (endIndex == 1 && r < .001) {
                    return strings[51];
                }
                if (endIndex == 0 && scale < .001) {
                    return strings[51];
                }
            }
            // This runs after the threshold check, so a last-row cell under 0.001 still returns
            // the fixed text rather than "".
            if (row == cellValues.length - 1 && lastRowMode == 1) {
                if (seriesNames[column].equals(strings[348]) || seriesNames[column].equals(strings[191])) {
                    return "";
                }
            }
            String res;
            // The suffix match takes precedence over isStringSeries.
            if (seriesNames[column].endsWith(strings[157]) || seriesNames[column].endsWith(strings[75])) {
                res = valueFormat.format(Double.parseDouble(cellValues[row][column].trim()));
            } else if (isStringSeries) {
                /*
                 *  Apply digit grouping where the series asks for it and
                 *  grouping is enabled, otherwise the default number format
                 */
                if (seriesNames[column].indexOf(strings[344]) >= 0 && digitGrouping > 1) {
                    res = groupedFormat.format(Double.parseDouble(cellValues[row][column].trim()));
                } else {
                    res = defaultFormat.format(Double.parseDouble(cellValues[row][column].trim()));
                }
            } else {
                res = cellValues[row][column].trim();
            }
            return res;
        } catch (Exception e) {
            return "";
        }
    }

    public String formatEmpty(int category, int series, boolean isStringSeries) {
        return "";
    }

    public String formatValue(int item) {
        try {
            String res;
            if (item < columnCount || item >= columnCount5) {
                return null;
            }
            // Non-positive values become "1", so 0.0 and -2.5 both give "1" while 3.0 gives "3.0".
            // Items outside [columnCount, columnCount5) give null.
            res = (values[item] > 0.0) ? Double.toString(values[item]) : "1";
            return res;
        } catch (Exception e) {
            return null;
        }
    }

    /*
     * Bubble-sort the data rows by the selected column: ascending for one
     * chart title, descending for all others
     */
    public void sortRows() {
        // Row 0 is never moved. Only rows 1 to min(rowCount - 1, markerIndex) are sorted, so with
        // rowCount 10 and markerIndex 4, rows 1 to 4 are sorted and rows 5 to 9 keep their order.
        for (int i = 1; i < rowCount && i <= markerIndex; i++) {
            for (int j = 1; j < Math.min(rowCount, markerIndex + 1) - i; j++) {
                if (chartTitle.toLowerCase().equals(strings[249])) {
                    // Columns at or past columnCount always compare as numbers. That test comes
                    // first, so categories is not indexed for them.
                    if (itemCount >= columnCount || categories[itemCount].trim().equals(strings[136])) {
                        // A parse failure throws out of sortRows before the flags below are
                        // cleared.
                        double a = Double.parseDouble(cellValues[j][itemCount]);
                        double b = Double.parseDouble(cellValues[j + 1][itemCount]);
                        // Rows swap only on a strict difference, so equal rows keep their relative
                        // order.
                        if (b < a) {
                            swapRows(j, j + 1);
                        }
                    } else if (categories[itemCount].trim().equals(strings[142])) {
                        long a = IPv4.getIPv4Long(cellValues[j][itemCount]);
                        long b = IPv4.getIPv4Long(cellValues[j + 1][itemCount]);
                        if (b < a) {
                            swapRows(j, j + 1);
                        }
                    } else if (categories[itemCount].trim().equals(strings[95])) {
                        String a = IPv6.getValidatedIPv6Addr(cellValues[j][itemCount],true);
                        String b = IPv6.getValidatedIPv6Addr(cellValues[j + 1][itemCount],true);
                        // IPv6 values are compared as the strings getValidatedIPv6Addr returns,
                        // not numerically.
                        if (b.compareTo(a) < 0) {
                            swapRows(j, j + 1);
                        }
                    } else if (cellValues[j + 1][itemCount].compareTo(cellValues[j][itemCount]) < 0) {
                        swapRows(j, j + 1);
                    }
                } else {
                    if (itemCount >= columnCount || categories[itemCount].trim().equals(strings[202])) {
                        double a = Double.parseDouble(cellValues[j][itemCount]);
                        double b = Double.parseDouble(cellValues[j + 1][itemCount]);
                        if (b > a) {
                            swapRows(j, j + 1);
                        }
                    } else if (categories[itemCount].trim().equals(strings[32])) {
                        long a = IPv4.getIPv4Long(cellValues[j][itemCount]);
                        long b = IPv4.getIPv4Long(cellValues[j + 1][itemCount]);
                        if (b > a) {
                            swapRows(j, j + 1);
                        }
                    } else if (categories[itemCount].trim().equals(strings[339])) {
                        String a = IPv6.getValidatedIPv6Addr(cellValues[j][itemCount],true);
                        String b = IPv6.getValidatedIPv6Addr(cellValues[j + 1][itemCount],true);
                        if (b.compareTo(a) > 0) {
                            swapRows(j, j + 1);
                        }
                    } else if (cellValues[j + 1][itemCount].compareTo(cellValues[j][itemCount]) > 0) {
                        swapRows(j, j + 1);
                    }
                }
            }
        }
      // These flags are reset only after the sort loops finish.
      autoUpdate = false;
      barDone = false;
      this.loaded = false;
      this.ready = false;
    }

    private void swapRows(int a, int b) {
        // Whole row arrays are swapped, so every column of a row moves together.
        String[] swap = cellValues[a];
        cellValues[a] = cellValues[b];
        cellValues[b] = swap;
    }
}
