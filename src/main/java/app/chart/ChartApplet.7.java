package app.chart;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JApplet;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.JFreeChart;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.time.Day;
import org.jfree.data.time.Hour;
import org.jfree.data.time.Minute;
import org.jfree.data.time.Month;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimePeriod;
import org.jfree.data.time.TimeTableXYDataset;
import org.jfree.data.time.Year;

/**
 * Fills pie, category and time datasets from the rows of cellValues. Row 0 is never read, and
 * every loop starts at row 1.
 */
public class ChartApplet extends JApplet
   implements ActionListener, ChartMouseListener, ChartComponent
{
   // dataset for pie
   public DefaultPieDataset pieDataset;

   public DefaultCategoryDataset categoryDataset;

   public DefaultCategoryDataset categoryDataset2;

   // dataset for time series
   public TimeTableXYDataset dataset;

   public JFreeChart primaryChart;

   public JFreeChart barChart2;

   public JFreeChart chartThree;

   public JFreeChart lineChart;

   public boolean autoUpdate = false;

   public boolean barDone = false;

   public boolean loaded = false;
   public boolean animated = false;
   public boolean ready = false;
   public int rowCount = 1;

   public int columnCount5 = 1;
   public int selectedIndex = 1;

   public int columnCount = 1;

   /*
      offset = 0: labels are built from the leading columns of each row.
      Otherwise a generated label with the row number is used.
   */
   public int offset = 0;

   /*
      endIndex = 1: time series values are divided by the value looked up
      for their series row.
   */
   public int endIndex = 0;

   public String mode = "";
   public int chartType;
   public String[] seriesNames;
   public String[][] cellValues;
   private double lastValue;
   public int chartType3;
   public String defaultLabel;
   public int borderWidth;
   public int splitLimit;
   public int currentMode;
   public double scale;
   public long divisor;
   public boolean hidden;
   public boolean percentMode;
   public int baseOffset;
   private int bufferSize;
   private Hashtable<String, Integer> colorIndex;
   private static final String[] strings;


   public void fillPieDataset() {
      int loop = rowCount-1;

boolean short0=false, short1 = false;
      for (int i=1; i<=loop; i++) {

  // Rows past ChartTimings.maxCount are skipped unless they start with the marker. When chartType
  // is 0, the first marker row ends the fill early.
  short0 = i > ChartTimings.maxCount;
  // rows past the limit are kept only when they start with the marker
  if (short0 || chartType == 0) {
     short1 = cellValues[i][0].startsWith(strings[58]);
     if (short0 && !short1)
        continue;
     if (chartType == 0 && short1) {
        autoUpdate = true;

        return;
     }
  }

         int nbrCols = cellValues[i].length;

         // Rows with fewer than columnCount5 cells are skipped.
         if (nbrCols < columnCount5)
            continue;
         
         // Values that are not numeric make Double.valueOf throw NumberFormatException.
         double value = (Double.valueOf(cellValues[i][selectedIndex])).doubleValue();

         if (offset == 0) {
            String label = "";

            // The label joins the first columnCount trimmed cells. For example, " A " and "B" give
            // "A,B". A repeated label replaces the earlier pie value.
            for (int c=0;c<columnCount;c++) {
               if (c == 0) {
                  label = cellValues[i][c].trim();
               } else {
                  label += ("," + cellValues[i][c].trim());
               }
            }
         
            pieDataset.setValue(label, value);
         } else {
            // When offset is nonzero, the generated label shows the row number shifted by
            // baseOffset.
            pieDataset.setValue(strings[263] + (i+baseOffset), value);
         }
      }

      autoUpdate = true;
   }

   public void fillCategoryDataset() {
      int loop = rowCount - 1;

boolean short0=false, short1 = false;
      for (int i=1;i<=loop;i++) {

   short0 = i > ChartTimings.maxCount;
   // rows past the limit are kept only when they start with the marker
   if (short0 || chartType == 0) {
      short1 = cellValues[i][0].startsWith(strings[58]);
      if (short0 && !short1)
         continue;
      if (chartType == 0 && short1) {
         barDone = true;

         return;
      }
   }

         int nbrCols = cellValues[i].length;

         if (nbrCols < columnCount5)
            continue;
         
         double value = (Double.valueOf(cellValues[i][selectedIndex])).doubleValue();

         if (offset == 0) {
            String label = "";

            for (int c=0;c<columnCount;c++) {
               if (c == 0) {
                  label = cellValues[i][c].trim();
               } else {
                  label += ("," + cellValues[i][c].trim());
               }
            }

            categoryDataset.addValue(value, strings[54], label);
         } else {
            categoryDataset.addValue(value, strings[96], strings[189] + (i+baseOffset));
         }

      }

      barDone = true;
   }

   // Reloads the series dataset from the cell values
   public void refresh() {
      loadSeries(1, 0, 0);
   }

   /**
    * Columns 0 to level1-1 form the category and columns level1 to columnCount-1 form the series.
    * Each call clears colorIndex, so color numbers restart at 0 in first-seen order.
    */
   public void loadSeries(int level1, int swap, int swap2) {
      colorIndex.clear();

boolean short3=false, short4 = false;
      Hashtable<String, Integer> catNames = new Hashtable<String, Integer>(10);
      ArrayList bufferedCats = new ArrayList();
      ArrayList bufferedSers = new ArrayList();
      ArrayList bufferedVals = new ArrayList();
      int catCount = 0;
      String lastCatName = "";

      for (int i=1;i<=rowCount-1;i++) {

         String lev1 = "";
         for (int c=0;c<level1;c++) {
            if (c == 0) {
               lev1 = cellValues[i][c].trim();
            } else {
               lev1 += ("," + cellValues[i][c].trim());
            }
         }
         
         // Consecutive rows with the same category share one generated number. For example, A, A,
         // B, A become 1, 1, 2, 3. An empty first category keeps number 0.
         if (swap2 == 1) {
            String catName;
            if (lev1.equals(lastCatName))
               catName = strings[189] + catCount;
            else
               catName = strings[189] + (++catCount);

            lastCatName = lev1;
            lev1 = catName;
         }

         String lev2 = "";
         for (int c=level1;c<columnCount;c++) {
            if (c == level1) {
               lev2 = cellValues[i][c].trim();
            } else {
               lev2 += ("," + cellValues[i][c].trim());
            }
         }

         // The swap happens before the marker tests, so those tests check whichever text ends up
         // as the series.
         if (swap == 1) {
            String tempLev = lev1;
            lev1 = lev2;
            lev2 = tempLev;
         }

         short3 = lev2.startsWith(strings[183]);

         if (short3)
            continue;

         short4 = lev2.startsWith(strings[0]) || lev2.startsWith(strings[58]);

         // Marker rows skip colorIndex and the category limit. For chartType 1 they are added
         // after all other rows, and for any other type they are dropped.
         if (short4) {
            // marker rows are buffered and added after all other rows
            if (chartType == 1) {
               bufferedCats.add(lev1);
               bufferedSers.add(lev2);
               bufferedVals.add(cellValues[i][selectedIndex]);
            }
            continue;
         }

         if (colorIndex.get(lev2) == null) {
            colorIndex.put(lev2, new Integer(colorIndex.size()));
         }

         Integer catSeq = catNames.get(lev1);

         if (catSeq == null) {
            catSeq = new Integer(catNames.size());

            catNames.put(lev1, catSeq);
         }

         // only the first categories up to the limit are charted
         if (catSeq.intValue() < ChartTimings.maxCount) {
            double value = (Double.valueOf(cellValues[i][selectedIndex])).doubleValue();
            categoryDataset2.addValue(value, lev2, lev1);
         }
      }

      if (chartType == 1) {
         for (int b=0;b<bufferedCats.size();b++) {
            String lev1 = (String)bufferedCats.get(b);
            String lev2 = (String)bufferedSers.get(b);

            double value = (Double.valueOf((String)bufferedVals.get(b))).doubleValue();

            categoryDataset2.addValue(value, lev2, lev1);
         }
      }

      loaded = true;
      animated = true;
   }

   /**
    * Reads parameters numbered 1 to borderWidth-1. Each parameter is a comma list split into at
    * most splitLimit parts.
    */
   private void loadTimeSeries() {
      String lev2 = "";
      lastValue = 0;
      hidden = false;
      percentMode = false;

      double rowDivisor = 0;
      String lastLev1 = "";
      String cat = "";
      String series = "";

      for (int i=1;i<borderWidth;i++) {

         String value = getParameter(strings[206] + i);

         // parameters past the limit are kept only when they start with the marker
         if (i > ChartTimings.timeoutMillis && !value.startsWith(strings[321]))
            continue;

         if (chartType == 0 && value.startsWith(strings[58]))
            continue;

         String[] parts = value.split(",", splitLimit);

         boolean phased = false;
         // From 32001 rows on, only indexes below 32001-bufferSize are keyed normally. For
         // example, with a bufferSize of 1000, rows from 31001 onward go to the marker series.
         if (borderWidth < 32001 ||
             i < (32001 - bufferSize)) {
            String lev1 = "";
            for (int c=0;c<columnCount;c++) {
               if (c == 0) {
                  lev1 = lev1 + parts[c].trim();
               } else {
                  lev1 += ("," + parts[c].trim());
               }
            }

            // The divisor lookup runs only when the key changes, so consecutive rows with one key
            // reuse the same rowDivisor. If no row matches, the previous rowDivisor stays in
            // place.
            if (!lev1.equals(lastLev1)) {
               for (int rowIndex=1;rowIndex<rowCount;rowIndex++) {
                  lev2 = "";
                  for (int c=0;c<columnCount;c++) {
                     if (c == 0) {
                        lev2 += cellValues[rowIndex][c].trim();
                     } else {
                        lev2 += ("," + cellValues[rowIndex][c].trim());
                     }
                  }

                  if (lev2.equals(lev1)) {
                     cat = cellValues[rowIndex][columnCount5-3];
                     // For example, a cell of 500 with a divisor of 100 gives a rowDivisor of 5,
                     // which turns a value of 20 into 4.
                     rowDivisor = Double.parseDouble(cat)/divisor;

                     break;
                  }
               }
               series = lev1;
            }

            lastLev1 = lev1;
         } else {
            // past the limit all values go to the marker series
            series = strings[58];
            phased = true;
         }

         double x = Double.parseDouble(parts[currentMode]);

         if (seriesNames[selectedIndex].equals(strings[131]) || 
             seriesNames[selectedIndex].equals(strings[203])) {
            if (mode.equals(strings[337])) {
               if (endIndex == 1) {
                  // Divisors at or below 0.0001 are never used. In this branch the value becomes 0
                  // instead.
                  if (rowDivisor > 0.0001)
                     x /= rowDivisor;
                  else
                     x = 0;
                  hidden = true;
               } else if (this.scale > 0.0001) {
                  x /= this.scale;
                  hidden = true;
               }
            } else if (mode.equals(strings[281])) {
               if (this.scale > 0.0001) {
                  x /= this.scale;
                  percentMode = true;
               }
            }
         }

         // keep the largest value seen so far
         if (lastValue < x)
            lastValue = x;

         TimePeriod tp = null;

         switch (chartType3) {
            case 1:
               defaultLabel = strings[99];
               tp = Second.parseSecond(parts[columnCount]);
               break;
            case 2:
               defaultLabel = strings[29];
               tp = Minute.parseMinute(parts[columnCount]);
               break;
            case 3:
               defaultLabel = strings[310];
               tp = Hour.parseHour(parts[columnCount]);
               break;
            case 4:
               defaultLabel = strings[296];
               tp = Day.parseDay(parts[columnCount]);
               break;
            case 5:
               defaultLabel = strings[72];
               tp = Month.parseMonth(parts[columnCount]);
               break;
            case 6:
               defaultLabel = strings[347];
               tp = Year.parseYear(parts[columnCount]);
               break;
            // A chartType3 outside 1 to 6 leaves tp null and defaultLabel unchanged.
            default:
               break;
         }

         // Rows that go to the marker series are added with addValue, and all other rows with add.
         if (phased) {
            dataset.addValue(tp, x, series);
         } else {
            dataset.add(tp, x, series);
         }
      }

      this.ready = true;
   }
}
