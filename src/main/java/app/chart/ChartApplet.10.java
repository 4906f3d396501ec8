package app.chart;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JApplet;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickMarkPosition;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.TickUnitSource;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StackedXYAreaRenderer2;
import org.jfree.chart.renderer.xy.XYAreaRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeTableXYDataset;
import org.jfree.data.xy.TableXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;

public class ChartApplet extends JApplet implements ActionListener, ChartMouseListener, ChartController {
   public JFreeChart primaryChart;
   public JFreeChart barChart2;
   public TimeTableXYDataset dataset;
   private TimeSeriesCollection seriesCollection = new TimeSeriesCollection();
   public int currentMode;
   public int mode2 = 0;
   public int rowCount = 1;
   public int selectedIndex = 1;
   public int columnCount = 1;
   public String[] axisLabels;
   public String dataUrl;
   public String[] seriesNames;
   public String[][] cellValues;
   public boolean percentMode;
   public boolean hidden;
   public int rangeMode;
   public double scale;
   public Color[] seriesColors;
   public int chartType3;
   public boolean ready = false;
   public DecimalFormat valueFormat;
   public int errorCount;
   private ValueMarker valueMarker;
   private String seriesPrefix;
   private String markerLabel;
   private double markerValue;
   private boolean isDragging;
   private long digitGrouping;
   public int borderWidth;
   private Date startDate;
   private Date endDate;
   public String fontName;
   public int labelFontSize;
   public int tickFontSize;
   private static final String[] strings;

   public JFreeChart buildTimeSeriesChart(XYDataset data) {
      int flag = ValueParser.flag;
      NumberFormat format = NumberFormat.getInstance();
      TickUnitSource tickUnits = NumberAxis.createIntegerTickUnits();
      // With flag zero and hidden set, the axis shows percentages with exactly two decimals, so
      // 0.125 shows as 12.50%. Standard tick units then allow fractional steps. In every other
      // case integer tick units keep ticks on whole numbers.
      if (flag == 0) {
         if (this.hidden) {
            tickUnits = NumberAxis.createStandardTickUnits();
            format = NumberFormat.getPercentInstance();
            format.setMaximumFractionDigits(2);
            format.setMinimumFractionDigits(2);
         }
      } else {
         format.setMinimumFractionDigits(2);
      }

      String[] text = strings;
      StandardXYToolTipGenerator toolTips = StandardXYToolTipGenerator.getTimeSeriesInstance(text[135], this.dataUrl, format);
      JFreeChart chart = ChartFactory.createTimeSeriesChart("", text[218], text[265], data, false, true, false, this.dataUrl);
      chart.setBackgroundPaint(Color.white);
      XYPlot plot = (XYPlot)chart.getPlot();
      plot.setDomainCrosshairVisible(true);
      if (flag == 0) {
         plot.setRangeCrosshairVisible(true);
         if (this.rowCount > 1 && this.borderWidth <= 1) {
            plot.setNoDataMessage(text[244]);
         } else {
            plot.setNoDataMessage(strings[59]);
         }
      } else {
         plot.setNoDataMessage(strings[59]);
      }

      NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();
      // currentMode must be a valid index into axisLabels.
      rangeAxis.setLabel(this.axisLabels[this.currentMode]);
      rangeAxis.setLabelFont(new Font(this.fontName, 0, this.labelFontSize));
      if (flag == 0) {
         rangeAxis.setTickLabelFont(new Font(this.fontName, 0, this.tickFontSize));
         if (this.hidden) {
            rangeAxis.setLabel(this.axisLabels[this.currentMode] + strings[307]);
         }
      }

      rangeAxis.setAutoRange(true);
      rangeAxis.setNumberFormatOverride(format);
      rangeAxis.setStandardTickUnits(tickUnits);
      rangeAxis.setAutoRangeIncludesZero(true);
      // createTimeSeriesChart installs an XYLineAndShapeRenderer, which this cast relies on.
      XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer)plot.getRenderer();
      renderer.setBaseShapesFilled(true);
      renderer.setBaseShapesVisible(true);
      renderer.setBaseToolTipGenerator(toolTips);
      this.assignSeriesColors(renderer);
      DateAxis domainAxis = (DateAxis)plot.getDomainAxis();
      plot.setDomainAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
      domainAxis.setLabel("");
      // cleanLabel must return a valid SimpleDateFormat pattern, or the constructor throws
      // IllegalArgumentException.
      domainAxis.setDateFormatOverride(new SimpleDateFormat(UnitFormatter.cleanLabel(this.chartType3, this.dataUrl)));
      domainAxis.setVerticalTickLabels(false);
      // The domain spans exactly startDate to endDate. Auto-range is off and both margins are
      // zero, so no padding is added.
      domainAxis.setAutoRange(false);
      domainAxis.setMinimumDate(this.startDate);
      domainAxis.setMaximumDate(this.endDate);
      domainAxis.setTickLabelFont(new Font(this.fontName, 0, this.tickFontSize));
      domainAxis.setTickMarkPosition(DateTickMarkPosition.MIDDLE);
      domainAxis.setUpperMargin(0.0D);
      domainAxis.setLowerMargin(0.0D);
      return chart;
   }

   public JFreeChart buildTimeTableChart(TimeTableXYDataset data) {
      int flag = ValueParser.flag;
      NumberFormat format = NumberFormat.getInstance();
      TickUnitSource tickUnits = NumberAxis.createIntegerTickUnits();
      if (flag == 0) {
         if (this.hidden) {
            tickUnits = NumberAxis.createStandardTickUnits();
            format = NumberFormat.getPercentInstance();
            format.setMaximumFractionDigits(2);
            format.setMinimumFractionDigits(2);
         }
      } else {
         format.setMinimumFractionDigits(2);
      }

      String[] text = strings;
      StandardXYToolTipGenerator toolTips = StandardXYToolTipGenerator.getTimeSeriesInstance(text[135], this.dataUrl, format);
      NumberAxis rangeAxis = new NumberAxis(this.axisLabels[this.currentMode]);
      rangeAxis.setLabelFont(new Font(this.fontName, 0, this.labelFontSize));
      if (flag == 0) {
         rangeAxis.setTickLabelFont(new Font(this.fontName, 0, this.tickFontSize));
         if (this.hidden) {
            rangeAxis.setLabel(this.axisLabels[this.currentMode] + text[307]);
         }
      }

      rangeAxis.setAutoRange(true);
      rangeAxis.setNumberFormatOverride(format);
      rangeAxis.setStandardTickUnits(tickUnits);
      rangeAxis.setAutoRangeIncludesZero(true);
      DateAxis domainAxis = new DateAxis("");
      domainAxis.setDateFormatOverride(new SimpleDateFormat(UnitFormatter.cleanLabel(this.chartType3, this.dataUrl)));
      domainAxis.setVerticalTickLabels(false);
      domainAxis.setAutoRange(false);
      domainAxis.setMinimumDate(this.startDate);
      domainAxis.setMaximumDate(this.endDate);
      domainAxis.setTickLabelFont(new Font(this.fontName, 0, this.tickFontSize));
      domainAxis.setTickMarkPosition(DateTickMarkPosition.MIDDLE);
      domainAxis.setUpperMargin(0.0D);
      domainAxis.setLowerMargin(0.0D);
      XYItemRenderer areaRenderer = new XYAreaRenderer();
      // seriesCollection is dataset 0 and feeds the background bands. The caller's data is added
      // as dataset 1 below.
      XYPlot plot = new XYPlot(this.seriesCollection, domainAxis, rangeAxis, areaRenderer);
      // background bands behind the data lines
      if (flag == 0 && (this.mode2 == 1 || this.mode2 == 3)) {
         areaRenderer.setSeriesPaint(0, new Color(255, 220, 220));
         areaRenderer.setSeriesPaint(1, new Color(255, 255, 196));
         areaRenderer.setSeriesPaint(2, new Color(208, 255, 208));
         areaRenderer.setSeriesPaint(3, Color.WHITE);
         areaRenderer.setSeriesPaint(4, new Color(208, 255, 208));
         areaRenderer.setSeriesPaint(5, new Color(255, 255, 196));
         areaRenderer.setSeriesPaint(6, new Color(255, 220, 220));
      } else if (this.mode2 == 2) {
         areaRenderer.setSeriesPaint(0, Color.WHITE);
         areaRenderer.setSeriesPaint(1, new Color(200, 200, 200));
         areaRenderer.setSeriesPaint(2, new Color(225, 225, 225));
         areaRenderer.setSeriesPaint(3, new Color(200, 200, 200));
      }

      XYLineAndShapeRenderer lineRenderer = new XYLineAndShapeRenderer();
      lineRenderer.setBaseShapesFilled(true);
      lineRenderer.setBaseShapesVisible(true);
      lineRenderer.setBaseToolTipGenerator(toolTips);
      plot.setDataset(1, data);
      plot.setRenderer(1, lineRenderer);
      // FORWARD draws dataset 0 (the bands) first, so the lines of dataset 1 stay on top of the
      // bands.
      plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
      this.assignSeriesColors(lineRenderer);
      plot.setDomainCrosshairVisible(true);
      if (flag == 0) {
         plot.setRangeCrosshairVisible(true);
         if (this.rowCount > 1 && this.borderWidth <= 1) {
            plot.setNoDataMessage(strings[244]);
         } else {
            plot.setNoDataMessage(strings[59]);
         }
      } else {
         plot.setNoDataMessage(strings[59]);
      }

      plot.setDomainAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
      JFreeChart chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, false);
      chart.setBackgroundPaint(Color.white);
      return chart;
   }

   private void assignSeriesColors(XYItemRenderer renderer) {
      int flag = ValueParser.flag;
      // Until ready is true, series keep the renderer's default paints and dataset is not read.
      if (this.ready) {
         String blankKey = "";

         // Builds the key of a series whose cells are all blank. It is strings[58] plus one
         // strings[3] for each column after the first, so three columns give strings[58] +
         // strings[3] + strings[3]. When ValueParser.flag is nonzero, the loop runs once and
         // appends strings[3] on the first column.
         for(int column = 0; column < this.columnCount; ++column) {
            if (column == 0) {
               blankKey = strings[58];
            }

            if (column != 0 || flag != 0) {
               blankKey = blankKey + strings[3];
            }

            if (flag != 0) {
               break;
            }
         }

         int seriesCount = this.dataset.getSeriesCount();

         for(int series = 0; series < seriesCount; ++series) {
            Comparable seriesKey = this.dataset.getSeriesKey(series);
            // find the data row whose joined cells form this series key
            int row = 1;
            boolean blank;
            if (flag == 0) {
               while (row < this.rowCount) {
                  String rowKey = "";

                  for(int column = 0; column < this.columnCount; ++column) {
                     if (column == 0) {
                        rowKey = rowKey + this.cellValues[row][column].trim();
                     } else {
                        rowKey = rowKey + "," + this.cellValues[row][column].trim();
                     }
                  }

                  if (seriesKey.equals(rowKey)) {
                     break;
                  }

                  ++row;
               }

               // A blank-key series is painted black even when it also matched a row.
               blank = seriesKey.equals(blankKey);
            } else {
               blank = row >= this.rowCount && seriesKey.equals(blankKey);
            }

            if (!blank) {
               // Row 0 of cellValues holds the headers, so data rows start at 1 and row 1 takes
               // colour 0. With five colours, row 7 gets index (7 - 1) % 5 = 1. A key that matches
               // no row leaves row at rowCount, so it still gets a colour. An empty seriesColors
               // array makes the modulo throw ArithmeticException.
               renderer.setSeriesPaint(series, this.seriesColors[(row - 1) % this.seriesColors.length]);
               if (flag != 0) {
                  renderer.setSeriesPaint(series, Color.BLACK);
               }
            } else {
               renderer.setSeriesPaint(series, Color.BLACK);
            }

            if (flag != 0) {
               return;
            }
         }

      }
   }

   public JFreeChart buildStackedAreaChart(TableXYDataset data) {
      int flag = ValueParser.flag;
      NumberFormat format = NumberFormat.getInstance();
      TickUnitSource tickUnits = NumberAxis.createIntegerTickUnits();
      if (flag == 0) {
         if (this.percentMode) {
            tickUnits = NumberAxis.createStandardTickUnits();
            format = NumberFormat.getPercentInstance();
            format.setMaximumFractionDigits(2);
            format.setMinimumFractionDigits(2);
         }
      } else {
         format.setMinimumFractionDigits(2);
      }

      String[] text = strings;
      StandardXYToolTipGenerator toolTips = StandardXYToolTipGenerator.getTimeSeriesInstance(text[298], this.dataUrl, format);
      JFreeChart chart = ChartFactory.createDTStackedXYAreaChart("", "", text[31], data, PlotOrientation.VERTICAL, false, true, false, this.dataUrl);
      chart.setBackgroundPaint(Color.white);
      XYPlot plot = (XYPlot)chart.getPlot();
      int count = this.rowCount;
      // With flag zero and at most one row, strings[123] is used. Otherwise borderWidth takes the
      // place of the row count for the second test.
      noDataMessage: {
         if (flag == 0) {
            if (count <= 1) {
               plot.setNoDataMessage(strings[123]);
               break noDataMessage;
            }

            count = this.borderWidth;
         }

         if (count <= 1) {
            plot.setNoDataMessage(strings[22]);
            if (flag != 0) {
               plot.setNoDataMessage(strings[123]);
            }
         } else {
            plot.setNoDataMessage(strings[123]);
         }
      }

      StackedXYAreaRenderer2 renderer = new StackedXYAreaRenderer2();
      renderer.setBaseToolTipGenerator(toolTips);
      this.assignSeriesColors(renderer);
      plot.setRenderer(renderer);
      DateAxis domainAxis = (DateAxis)plot.getDomainAxis();
      plot.setDomainAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
      domainAxis.setLabel("");
      domainAxis.setDateFormatOverride(new SimpleDateFormat(UnitFormatter.cleanLabel(this.chartType3, this.dataUrl)));
      domainAxis.setVerticalTickLabels(false);
      domainAxis.setAutoRange(false);
      domainAxis.setMinimumDate(this.startDate);
      domainAxis.setMaximumDate(this.endDate);
      domainAxis.setTickLabelFont(new Font(this.fontName, 0, this.tickFontSize));
      domainAxis.setTickMarkPosition(DateTickMarkPosition.MIDDLE);
      domainAxis.setUpperMargin(0.0D);
      domainAxis.setLowerMargin(0.0D);
      NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();
      rangeAxis.setLabel(this.axisLabels[this.currentMode]);
      rangeAxis.setLabelFont(new Font(this.fontName, 0, this.labelFontSize));
      if (flag == 0) {
         rangeAxis.setTickLabelFont(new Font(this.fontName, 0, this.tickFontSize));
         // The range is fixed only when rangeMode is 1, scale is positive and the label ends with
         // strings[114]. The positive scale keeps 0 to scale a non-empty range, which setRange
         // requires.
         if (this.rangeMode == 1 && this.scale > 0.0D && this.axisLabels[this.currentMode].endsWith(strings[114])) {
            rangeAxis.setAutoRange(false);
            if (this.percentMode) {
               rangeAxis.setLabel(this.axisLabels[this.currentMode] + strings[71]);
               rangeAxis.setRange(0.0D, 1.0D);
            } else {
               rangeAxis.setRange(0.0D, this.scale);
            }
         } else {
            rangeAxis.setAutoRange(true);
         }
      } else {
         rangeAxis.setAutoRange(true);
      }

      rangeAxis.setNumberFormatOverride(format);
      rangeAxis.setStandardTickUnits(tickUnits);
      rangeAxis.setAutoRangeIncludesZero(true);
      // selectedIndex must be a valid index into seriesNames.
      String seriesName = this.seriesNames[this.selectedIndex];
      boolean matches = seriesName.startsWith(this.seriesPrefix);
      // No marker is added when the selected name neither starts with seriesPrefix nor equals
      // strings[197], when it starts with strings[105], or when the prefix is empty. The
      // empty-prefix check is needed because every string starts with "". After these checks,
      // percentMode decides between the relative and the absolute marker.
      if (flag == 0) {
         if (!matches && !seriesName.equals(strings[197])) {
            return chart;
         }

         if (seriesName.startsWith(strings[105])) {
            return chart;
         }

         if (this.seriesPrefix.equals("")) {
            return chart;
         }

         matches = this.percentMode;
      }

      if (matches) {
         // in percent mode the marker is shown relative to the scale
         double relativeValue = this.markerValue / this.scale;
         this.valueMarker.setValue(relativeValue);
         this.valueMarker.setLabel(this.markerLabel + strings[141] + this.valueFormat.format(relativeValue) + ")");
         double upperBound = rangeAxis.getUpperBound();
         if (flag == 0) {
            // Below 80% of the upper bound the label sits above the marker line; otherwise it sits
            // below, so it stays inside the plot. With an upper bound of 1.0 the switch happens at
            // 0.8.
            if (relativeValue < upperBound * 0.8D) {
               this.valueMarker.setLabelAnchor(RectangleAnchor.TOP_LEFT);
               this.valueMarker.setLabelTextAnchor(TextAnchor.BOTTOM_LEFT);
            } else {
               this.valueMarker.setLabelAnchor(RectangleAnchor.BOTTOM_LEFT);
               this.valueMarker.setLabelTextAnchor(TextAnchor.TOP_LEFT);
            }
         } else {
            this.valueMarker.setLabelTextAnchor(TextAnchor.TOP_LEFT);
         }

         // The same ValueMarker instance is reused on each new plot. The foreground layer draws it
         // over the stacked areas.
         plot.addRangeMarker(this.valueMarker, Layer.FOREGROUND);
         if (flag == 0) {
            this.isDragging = true;
            return chart;
         }
      }

      // The absolute marker uses the raw value and formats it with digitGrouping.
      this.valueMarker.setValue(this.markerValue);
      this.valueMarker.setLabel(this.markerLabel + strings[141] + UnitFormatter.formatDecimal(this.markerValue, this.digitGrouping) + ")");
      double upperBound = rangeAxis.getUpperBound();
      if (flag == 0) {
         if (this.markerValue < upperBound * 0.8D) {
            this.valueMarker.setLabelAnchor(RectangleAnchor.TOP_LEFT);
            this.valueMarker.setLabelTextAnchor(TextAnchor.BOTTOM_LEFT);
         } else {
            this.valueMarker.setLabelAnchor(RectangleAnchor.BOTTOM_LEFT);
            this.valueMarker.setLabelTextAnchor(TextAnchor.TOP_LEFT);
         }
      } else {
         this.valueMarker.setLabelTextAnchor(TextAnchor.TOP_LEFT);
      }

      plot.addRangeMarker(this.valueMarker, Layer.FOREGROUND);
      this.isDragging = true;
      return chart;
   }

   public String buildRowKey(int row) {
      String key = "";
      int flag = ValueParser.flag;

      // Only the first columnCount - errorCount columns count. Each kept cell adds
      // ",header!value", so header "Region" with value "North" gives ",Region!North", with a
      // leading comma. Values starting with strings[58], strings[0] or strings[183] are left out.
      // If every cell is skipped, or errorCount is at least columnCount, the result is "".
      for(int column = 0; column < this.columnCount - this.errorCount; ++column) {
         String header = this.cellValues[0][column].trim();
         String value = this.cellValues[row][column].trim();
         if (flag != 0) {
            break;
         }

         if (!value.startsWith(strings[58]) && !value.startsWith(strings[0]) && !value.startsWith(strings[183])) {
            key = key + "," + header + "!" + value;
         }
      }

      return key;
   }

}
