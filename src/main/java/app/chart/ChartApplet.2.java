package app.chart;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Hashtable;

import javax.swing.JApplet;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.JFreeChart;

public class ChartApplet extends JApplet implements ActionListener, ChartMouseListener, ChartController {
   private ChartPanel chartPanel;
   public JFreeChart primaryChart;
   public JFreeChart barChart2;
   public String chartTitle;
   public String chartSubtitle;
   public int chartType;
   public String dataSource;
   public Color color;
   public int columnCount2;
   public int dataRowCount;
   Hashtable<String, String[]> rowsByKey;
   public int columnCount3;
   public Hashtable<String, String> properties;
   public int minFieldCount;
   private double lastValue;
   public DecimalFormat defaultFormat;
   public DecimalFormat percentFormat;
   public DecimalFormat currencyFormat;
   public DecimalFormat groupedFormat;
   public DecimalFormat decimalFormat;
   public DecimalFormat valueFormat;
   private String dataSource2;
   public int barWidth2;
   public int firstRow;
   public int gapWidth;
   public int columnCount4;
   public String dataUrl;
   public String chartType2;
   public int direction;
   public int borderWidth2;
   public int chartType3;
   private int columnSpacing;
   private int refreshCount;
   public String defaultLabel;
   public int borderWidth;
   public int splitLimit;
   public int startIndex2;
   public int bpLimit;
   public int bqLimit;
   public int brLimit;
   public int currentMode;
   public int previousMode;
   public double scale;
   public int rangeMode;
   public long minTimeMillis;
   public long endTimeMillis;
   public long divisor;
   public long lastUpdateMillis;
   public long minTimeMillis2;
   public long elapsedNanos;
   public int errorCount;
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
   public int labelStep;
   public int barWidth;
   public boolean hidden;
   public boolean percentMode;
   public int gridLines;
   public int baseOffset;
   public int markerIndex;
   private String seriesPrefix;
   private String dataSetName;
   private String markerLabel;
   private double markerValue;
   private boolean isDragging;
   private long digitGrouping;
   public PieRotationTimer animator;
   public boolean animating;
   public boolean dirty;
   public String rangeStart;
   public String helpText;
   public int clickX;
   public int barLimit;
   public String fontName;
   public int fontSize;
   public int labelFontSize;
   public int tickFontSize;
   private int decimalPlaces;
   public int dataSetCount;
   private int bufferSize;
   private int defaultWidth;
   private Hashtable<String, Integer> colorIndex;
   private static final String[] strings;

   // Decodes the obfuscated string table.
   static {
      String[] decoded = new String[352];
      int count = 0;
      String encoded = "";
      int length = "".length();
      char chunkLength = 7;
      int pos = -1;

      outer:
      while (true) {
         pos++;
         String chunk = encoded.substring(pos, pos + chunkLength);
         int stage = -1;

         while (true) {
            char[] chars = chunk.toCharArray();

            for (int k = 0; chars.length > k; k++) {
               int key;
               switch (k % 7) {
               case 0:
                  key = 85;
                  break;
               case 1:
                  key = 105;
                  break;
               case 2:
                  key = 38;
                  break;
               case 3:
                  key = 67;
                  break;
               case 4:
                  key = 84;
                  break;
               case 5:
                  key = 10;
                  break;
               default:
                  key = 62;
                  break;
               }

               chars[k] = (char) (chars[k] ^ key);
            }

            String value = new String(chars).intern();
            switch (stage) {
            case 0:
               decoded[count++] = value;
               if ((pos += chunkLength) < length) {
                  chunkLength = encoded.charAt(pos);
                  break;
               }
               strings = decoded;
               break outer;
            default:
               decoded[count++] = value;
               if ((pos += chunkLength) < length) {
                  chunkLength = encoded.charAt(pos);
                  continue outer;
               }

               encoded = "";
               length = "".length();
               chunkLength = 3;
               pos = -1;
               break;
            }

            pos++;
            chunk = encoded.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
   }

   public ChartApplet() {
      this.chartTitle = strings[271];
      this.chartSubtitle = strings[239];
      this.chartType = 1;
      this.dataSource = "";
      this.color = new Color(0, 0, 0);
      this.columnCount2 = 5;
      this.dataRowCount = 0;
      this.rowsByKey = new Hashtable<>(10);
      this.columnCount3 = 0;
      this.properties = new Hashtable<>(10);
      this.minFieldCount = 0;
      this.lastValue = 0.0D;
      this.defaultFormat = new DecimalFormat(strings[200], UnitFormatter.usSymbols);
      this.percentFormat = new DecimalFormat(strings[257], UnitFormatter.usSymbols);
      this.currencyFormat = new DecimalFormat(strings[201], UnitFormatter.usSymbols);
      this.groupedFormat = new DecimalFormat(strings[80], UnitFormatter.usSymbols);
      this.decimalFormat = new DecimalFormat(strings[221], UnitFormatter.usSymbols);
      this.valueFormat = new DecimalFormat(strings[55], UnitFormatter.usSymbols);
      this.dataSource2 = "";
      this.barWidth2 = 0;
      this.firstRow = 0;
      this.gapWidth = 0;
      this.columnCount4 = 1;
      this.dataUrl = strings[7];
      this.chartType2 = strings[155];
      this.direction = -9;
      this.borderWidth2 = 1;
      this.chartType3 = 2;
      this.columnSpacing = 1;
      this.refreshCount = 1;
      this.defaultLabel = strings[258];
      this.borderWidth = 1;
      this.splitLimit = 1;
      this.startIndex2 = 0;
      this.bpLimit = 1;
      this.bqLimit = 1;
      this.brLimit = 0;
      this.currentMode = 1;
      this.previousMode = 1;
      this.scale = 0.0D;
      this.rangeMode = 1;
      this.minTimeMillis = 1L;
      this.endTimeMillis = 1L;
      this.divisor = 1L;
      this.lastUpdateMillis = 1L;
      this.minTimeMillis2 = 1L;
      this.elapsedNanos = 1L;
      this.errorCount = 0;
      this.bytesRead = 1L;
      this.bytesWritten = 1L;
      this.dataEndMillis = 1L;
      this.droppedFrames = 1L;
      this.cacheHits = 1L;
      this.cacheMisses = 1L;
      this.cursorStartMs = 1L;
      this.cursorEndMs = 1L;
      this.durationMillis = 1L;
      this.gcCountTotal = 1L;
      this.labelStep = 0;
      this.barWidth = 0;
      this.hidden = false;
      this.percentMode = false;
      this.gridLines = 0;
      this.baseOffset = 0;
      this.markerIndex = 0;
      this.seriesPrefix = "";
      this.dataSetName = strings[236];
      this.markerLabel = "";
      this.markerValue = 0.0D;
      this.isDragging = false;
      this.digitGrouping = 1L;
      this.animator = null;
      this.animating = true;
      this.dirty = false;
      this.rangeStart = "";
      this.helpText = "";
      this.clickX = 0;
      this.barLimit = 0;
      this.fontName = strings[290];
      this.fontSize = 13;
      this.labelFontSize = 12;
      this.tickFontSize = 10;
      this.decimalPlaces = 4;
      this.dataSetCount = 0;
      this.bufferSize = 0;
      this.defaultWidth = 0;
      this.colorIndex = new Hashtable<>(10);
   }
}
