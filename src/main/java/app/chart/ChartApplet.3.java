package app.chart;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JApplet;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.time.TimePeriodAnchor;
import org.jfree.data.time.TimeTableXYDataset;
import org.jfree.data.xy.TableXYDataset;
import org.jfree.ui.LengthAdjustmentType;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;

// Applet that reads its settings from the applet parameters and shows one of several charts.
public class ChartApplet extends JApplet implements ActionListener,ChartMouseListener,ChartController {
    
    private ZoomablePanel chartPanel;	 // holds the panel	
    
 
    public JFreeChart pieChart;
    public JFreeChart barChart;
    public JFreeChart primaryChart;
    public JFreeChart barChart2;
    public JFreeChart chartThree;
    public JFreeChart lineChart;
    public JFreeChart mainChart;
    public JFreeChart detailChart;
    public DefaultPieDataset pieDataset;	
    public DefaultCategoryDataset categoryDataset;	
    public DefaultCategoryDataset categoryDataset2;	
    public TimeTableXYDataset dataset;
    public boolean ready = false;
    public int mode2 = 0;
    private int lastMouseX = 0;
    private int itemCount2 = 0;
    private int clickCount = 0;	
    public int colorCount = 0;
    public int rowCount = 1;
    public int columnCount5 = 1;
    public int selectedIndex = 1;
    public int currentIndex = 1;
    public int itemCount = 1;
    public int columnCount = 1;
    public int offset = 0;	
    public int level = 0;
    public int extraLevel = 0;	
    public int endIndex = 0;
    public String mode = "";
    public String label = "";
    public String chartTitle;
    public String chartSubtitle;
    public int chartType;
    public String dataSource;
    public Color[] seriesColors;
    public String[][] cellValues;
    public String[][] cellLabels;
    public int dataRowCount;
    public int columnCount3;
    public int minFieldCount;
    public double[] lowerBounds;
    public double[] values;

    public int barWidth2;
    public int gapWidth;
    public int columnCount4;
    public String dataUrl;
    public String chartType2;
    public int direction;

    public int borderWidth2;
    public int chartType3;
    private int columnSpacing;
    private int refreshCount;
    
    public int borderWidth;
    public int splitLimit;
    public int bpLimit;
    public int bqLimit;
    public int brLimit;
    public int currentMode;
    public int previousMode;
    public double scale;
    public int rangeMode;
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
    public int gridLines;
    public int baseOffset;
    
    
    private ValueMarker valueMarker; 
    private String seriesPrefix;
    private String dataSetName;
    private String markerLabel;
    private double markerValue;
    
    
    private long digitGrouping;
    private String[] legendItems;
   
    
    private Date startDate;
    private Date endDate;
    
    
    public boolean dirty;
    public int clickX;
    public int barLimit;
    public int labelFontSize;
    private int decimalPlaces;

    public int dataSetCount;    

    private int bufferSize;
   
    private int defaultWidth;	

    /**
     * Every parameter name, font name, menu label and date pattern used in init is looked up in
     * this table by index.
     */
    private static final String[] strings;
	
  
    /**
     * Reads every setting from the applet parameters, builds all charts, shows the one chosen by
     * mode and rebuilds the popup menu. Any exception ends init at that point with no message.
     * Fields already assigned keep their values and the content pane is never set.
     */
    @Override
    public void init() {
       
        // Fetch the properties from the HTML
        
        try {
            dirty = false;

            // Integer.parseInt, Long.parseLong and Double.parseDouble throw NumberFormatException
            // when a parameter is missing or not numeric, so each parameter read here is required.
            bufferSize = Integer.parseInt(getParameter(strings[104]));
            dataSetCount = Integer.parseInt(getParameter(strings[151]));
            decimalPlaces = Integer.parseInt(getParameter(strings[101]));
            clickX = Integer.parseInt(getParameter(strings[313]));
            barLimit = Integer.parseInt(getParameter(strings[327]));
            barWidth2 = Integer.parseInt(getParameter(strings[9]));
            gapWidth = Integer.parseInt(getParameter(strings[106]));
            columnCount4 = Integer.parseInt(getParameter(strings[282]));
            bpLimit = Integer.parseInt(getParameter(strings[228]));
            bqLimit = Integer.parseInt(getParameter(strings[325]));
            brLimit = Integer.parseInt(getParameter(strings[247]));
            rowCount = Integer.parseInt(getParameter(strings[204]));
            columnCount5 = Integer.parseInt(getParameter(strings[56]));
            colorCount = Integer.parseInt(getParameter(strings[34]));

            mode = getParameter(strings[315]);
            label = getParameter(strings[52]);
            selectedIndex = Integer.parseInt(getParameter(strings[292]));
            currentIndex = selectedIndex;

            offset = Integer.parseInt(getParameter(strings[288]));
            level = Integer.parseInt(getParameter(strings[103]));
            extraLevel = Integer.parseInt(getParameter(strings[223]));
            chartType = Integer.parseInt(getParameter(strings[188]));
            dataSource = getParameter(strings[89]);
          
            barWidth = Integer.parseInt(getParameter(strings[214]));
            
            defaultWidth = Integer.parseInt(getParameter(strings[15]));
            
            
            // The three row and column parameters are read only when defaultWidth is exactly 0.
            // Otherwise dataRowCount, columnCount3 and minFieldCount stay 0 and cellLabels stays
            // null.
            if (defaultWidth == 0) {
                dataRowCount = Integer.parseInt(getParameter(strings[198]));
                // Only the outer array is allocated; each row stays null until it is assigned.
                cellLabels = new String[dataRowCount][];
                columnCount3 = Integer.parseInt(getParameter(strings[330]));
                minFieldCount = Integer.parseInt(getParameter(strings[53]));
            }

           
            chartType3 = Integer.parseInt(getParameter(strings[88]));
            columnSpacing = Integer.parseInt(getParameter(strings[287]));
            refreshCount = Integer.parseInt(getParameter(strings[213]));
            this.borderWidth2 = Integer.parseInt(getParameter(strings[129]));
            itemCount = Integer.parseInt(getParameter(strings[306]));

            chartTitle = getParameter(strings[85]);
            chartSubtitle = getParameter(strings[341]);
			
            
            columnCount = Integer.parseInt(getParameter(strings[165]));
            
            
            // These sizes come from rowCount and columnCount5, so the reads of those two must stay
            // above this block. A negative count throws NegativeArraySizeException. For example,
            // rowCount 3 gives 4 cellValues rows but only 3 colors.
            cellValues = new String[rowCount+1][];
            lowerBounds = new double[columnCount5];
            values = new double[columnCount5];
            seriesColors = new Color[rowCount];
            
            
            borderWidth = Integer.parseInt(getParameter(strings[175]));
            splitLimit = Integer.parseInt(getParameter(strings[293]));
            currentMode = Integer.parseInt(getParameter(strings[266]));
            previousMode = currentMode;
            // A space is always appended. A missing parameter gives the text "null " instead of
            // throwing.
            dataUrl = getParameter(strings[234])+" ";
            chartType2 = getParameter(strings[138]);
            direction = Integer.parseInt(getParameter(strings[40]));
            scale = Double.parseDouble(getParameter(strings[109]));
            rangeMode = Integer.parseInt(getParameter(strings[60]));
            gridLines = Integer.parseInt(getParameter(strings[162]));

            seriesPrefix = getParameter(strings[209]);
            dataSetName = getParameter(strings[28]);
            // The marker label suffix depends on the last character of dataSetName: '1', '2' and
            // '3' each pick their own suffix, and anything else picks a default. For example,
            // "load2" gets strings[159] appended. A missing parameter throws NullPointerException
            // here.
            boolean a4 = dataSetName.endsWith("1");
           
           
            
            if (a4) {
                markerLabel = dataSetName + strings[242];
            } else {
                boolean a6 = dataSetName.endsWith("2");
                if (a6) {
                    markerLabel = dataSetName + strings[159];
                } else {
                    boolean a8 = dataSetName.endsWith("3");
                    if (a8) {
                        markerLabel = dataSetName + strings[190];
                    } else {
                        markerLabel = dataSetName + strings[152];
                    }
		
                }
            }
            
            // This value must be parsed before the marker is built below.
            markerValue = Double.parseDouble( getParameter(strings[158]) );
            
            baseOffset = Integer.parseInt(getParameter(strings[182]));  
            // String.split drops trailing empty strings, so "a,b,," gives two items. An empty
            // parameter gives one empty item.
            legendItems = getParameter(strings[245]).split(",");		
            endIndex = Integer.parseInt(getParameter(strings[50]));
            
            
            endTimeMillis = Long.parseLong(getParameter(strings[2]));
            divisor = Long.parseLong(getParameter(strings[294]));
            lastUpdateMillis = Long.parseLong(getParameter(strings[216]));
            minTimeMillis2 = Long.parseLong(getParameter(strings[113]));
            
            elapsedNanos = Long.parseLong(getParameter(strings[108]));
            errorCount = Integer.parseInt(getParameter(strings[166]));
            bytesRead = Long.parseLong(getParameter(strings[219]));
            bytesWritten = Long.parseLong(getParameter(strings[302]));
            dataEndMillis = Long.parseLong(getParameter(strings[235]));
            
            droppedFrames = Long.parseLong(getParameter(strings[186]));
            cacheHits = Long.parseLong(getParameter(strings[38]));
            cacheMisses = Long.parseLong(getParameter(strings[283]));
            
            cursorStartMs = Long.parseLong(getParameter(strings[340]));
            cursorEndMs = Long.parseLong(getParameter(strings[278]));
            durationMillis = Long.parseLong(getParameter(strings[12]));
            gcCountTotal = Long.parseLong(getParameter(strings[112]));
           
            digitGrouping = Long.parseLong(getParameter(strings[185]));
            labelStep = Integer.parseInt(getParameter(strings[110]));
                                          
            
            valueMarker = new ValueMarker(markerValue);
            valueMarker.setLabelOffsetType(LengthAdjustmentType.EXPAND);
            valueMarker.setPaint(Color.LIGHT_GRAY);
            valueMarker.setStroke(new BasicStroke(1.0f));
            valueMarker.setLabel(markerLabel);
            Font f = new Font(strings[144], Font.PLAIN, labelFontSize);
            valueMarker.setLabelFont(f);
            valueMarker.setLabelPaint(Color.LIGHT_GRAY);
            // The text's bottom-left corner is placed at the marker's top-left anchor point.
            valueMarker.setLabelAnchor(RectangleAnchor.TOP_LEFT);
            valueMarker.setLabelTextAnchor(TextAnchor.BOTTOM_LEFT);
            
            
            SimpleDateFormat localDF = new SimpleDateFormat(strings[220]);
            String str = getParameter(strings[139]);
            String str2 = getParameter(strings[93]);
            
            
            // When direction is 0 or more, both date strings read from the parameters are replaced
            // by values derived from chartType2. The two parameters only take effect when
            // direction is negative.
            if (direction >= 0) {
                str = UnitFormatter.mapStatus(chartType2);
                str2 = UnitFormatter.mapCategory(chartType2);
            }
            
            // This parse overload returns null instead of throwing on text it cannot parse, so
            // startDate and endDate may be null.
            startDate = localDF.parse(str, new ParsePosition(0));
            endDate = localDF.parse(str2, new ParsePosition(0));
            
            
            mode2 = Integer.parseInt(getParameter(strings[289]));
            lastMouseX = Integer.parseInt(getParameter(strings[150]));
            itemCount2 = Integer.parseInt(getParameter(strings[180]));
            clickCount = Integer.parseInt(getParameter(strings[117])); 
            
            
            initializeData();
            
            pieDataset = new DefaultPieDataset();

            categoryDataset = new DefaultCategoryDataset();

            categoryDataset2 = new DefaultCategoryDataset();

            dataset = new TimeTableXYDataset();
            // Each time period is plotted at the midpoint of its interval.
            dataset.setXPosition(TimePeriodAnchor.MIDDLE);
            
            // The time dataset must exist and have its anchor set before this call and before the
            // charts below are built on it.
            loadTimeSeries();
            
            // updateSeries runs only when chartType3 is 2 and columnSpacing is 1.
            if (chartType3 == 2) {
                if (columnSpacing == 1) {
                    updateSeries();
                }
			
            }
            
            // Every chart is built whatever the mode, and the datasets are filled only afterwards.
            // pieChart and barChart share pieDataset, primaryChart and barChart2 share
            // categoryDataset, and chartThree and lineChart share categoryDataset2. Filling a
            // dataset therefore affects both charts built on it.
            pieChart = createPieChart(pieDataset);
            barChart = createPieChart2(pieDataset);
            primaryChart = createBarChart(categoryDataset);
            barChart2 = createBarChart3D(categoryDataset);
            chartThree = createStackedBarChart(categoryDataset2);
            lineChart = createStackedBarChart3D(categoryDataset2);
            mainChart = buildTimeTableChart(dataset);
            
            // a failure here only leaves detailChart unset
            try {
                detailChart = buildStackedAreaChart((TableXYDataset)dataset);
            } catch (Exception e) {
            }

            // A missing mode parameter throws NullPointerException here. If mode matches none of
            // the branches, chartPanel stays null and the popup menu step below throws, so the
            // content pane is not set.
            boolean b5 = mode.equals(strings[241]);
            if (b5) {
                fillPieDataset();
                // The constructor with explicit sizes is used only when clickX and barLimit are
                // both positive. A zero or negative value in either falls back to the shorter
                // constructor.
                if (clickX > 0 && barLimit > 0) {
                    chartPanel = new ZoomablePanel(pieChart, this, clickX, barLimit, clickX, barLimit, clickX, barLimit, false, true, false, false, false, true);
                } else {
                    chartPanel = new ZoomablePanel(pieChart, this, true, false, false, false, true);
                }
                PiePlot localPiePlot = (PiePlot)pieChart.getPlot();
                applyPieColors(localPiePlot);
            } else {
                boolean b7 = mode.equals(strings[267]);
                if (b7) {
                    fillPieDataset();
                    if (clickX > 0 && barLimit > 0) {
                        chartPanel = new ZoomablePanel(barChart, this, clickX, barLimit, clickX, barLimit, clickX, barLimit, false, true, false, false, false, true);
                    } else {
                        chartPanel = new ZoomablePanel(barChart, this, true, false, false, false, true);
                    }
                    PiePlot localPiePlot2 = (PiePlot)barChart.getPlot();
                    applyPieColors(localPiePlot2);
                } else {
                    boolean b9 = mode.equals(strings[140]);
                    if (b9) {
                        fillCategoryDataset();
                        if (clickX > 0 && barLimit > 0) {
                            chartPanel = new ZoomablePanel(primaryChart, this, clickX, barLimit, clickX, barLimit, clickX, barLimit, false, true, false, false, false, true);
                        } else {
                            chartPanel = new ZoomablePanel(primaryChart, this, true, false, false, false, true);
                        }
                    } else {
                        boolean b11 = mode.equals(strings[280]);
                        if (b11) {
                            fillCategoryDataset();
                            if (clickX > 0 && barLimit > 0) {
                                chartPanel = new ZoomablePanel(barChart2, this, clickX, barLimit, clickX, barLimit, clickX, barLimit, false, true, false, false, false, true);
                            } else {
                                chartPanel = new ZoomablePanel(barChart2, this, true, false, false, false, true);
                            }
                        } else {
                            boolean b13 = mode.equals(strings[193]);
                            if (b13) {
                                int i14;
                                // loadSeries always gets at least 1: a defaultWidth of 0 or below
                                // becomes 1.
                                if (defaultWidth > 0) {
                                    i14 = defaultWidth;
                                } else {
                                    i14 = 1;
                                }
                                loadSeries(i14, barWidth, offset);
                                // Both stacked charts get the series colors, whichever one is
                                // shown. This cast throws ClassCastException if chartThree's
                                // renderer is not a StackedBarRenderer.
                                applySeriesColors((StackedBarRenderer)chartThree.getCategoryPlot().getRenderer());
                                CategoryItemRenderer renderer15 = lineChart.getCategoryPlot().getRenderer();
                                applySeriesColors(renderer15);
                                if (clickX > 0 && barLimit > 0) {
                                    chartPanel = new ZoomablePanel(chartThree, this, clickX, barLimit, clickX, barLimit, clickX, barLimit, false, true, false, false, false, true);
                                } else {
                                    chartPanel = new ZoomablePanel(chartThree, this, true, false, false, false, true);
                                }
                            } else {
                                boolean b17 = mode.equals(strings[107]);
                                if (b17) {
                                    int i18;
                                    if (defaultWidth > 0) {
                                        i18 = defaultWidth;
                                    } else {
                                        i18 = 1;
                                    }
                                    loadSeries(i18, barWidth, offset);
                                    applySeriesColors(lineChart.getCategoryPlot().getRenderer());
                                    StackedBarRenderer renderer19 = (StackedBarRenderer)chartThree.getCategoryPlot().getRenderer();
                                    applySeriesColors(renderer19);
                                    if (clickX > 0 && barLimit > 0) {
                                        chartPanel = new ZoomablePanel(lineChart, this, clickX, barLimit, clickX, barLimit, clickX, barLimit, false, true, false, false, false, true);
                                    } else {
                                        chartPanel = new ZoomablePanel(lineChart, this, true, false, false, false, true);
                                    }
                                } else {
                                    boolean b21 = mode.equals(strings[337]);
                                    if (b21) {
                                        if (clickX > 0 && barLimit > 0) {
                                            chartPanel = new ZoomablePanel(mainChart, this, clickX, barLimit, clickX, barLimit, clickX, barLimit, false, true, false, false, false, true);
                                        } else {
                                            chartPanel = new ZoomablePanel(mainChart, this, true, false, false, false, true);
                                        }
                                    } else {
                                        boolean b22 = mode.equals(strings[281]);
                                        if (b22) {
                                            if (clickX > 0 && barLimit > 0) {
                                                // detailChart is null here if building it failed
                                                // above.
                                                chartPanel = new ZoomablePanel(detailChart, this, clickX, barLimit, clickX, barLimit, clickX, barLimit, false, true, false, false, false, true);
                                            } else {
                                                chartPanel = new ZoomablePanel(detailChart, this, true, false, false, false, true);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }                 
            
          
            // UIManager.put changes look-and-feel defaults for every component created afterwards,
            // not just this panel.
            UIManager.put(strings[21], Color.BLACK);
            UIManager.put(strings[268], Color.BLACK);
            UIManager.put(strings[65], new Insets(1, 10, 1, 6));
            
            JPopupMenu jp;
            boolean remove = true;
            // Items are removed from the end until the menu is empty, so only the items added
            // below appear in it.
            jp = chartPanel.getPopupMenu();
            while (remove) {
                if (jp.getComponentCount() > 0) {
                    jp.remove(jp.getComponentCount()-1);
                } else {
                    remove = false;
                }
		
            }
            
            // borderWidth2 values 0 and 1 take this three-group menu, and 3 takes the single-group
            // menu. Any other value adds no group here.
            if (borderWidth2 == 1 || borderWidth2 == 0) {
                // This item is disabled, so it cannot be clicked, and is set in bold italic. It is
                // added to the menu before the matching buildPopupMenu call.
                JMenuItem column1Label = new JMenuItem(strings[92]);
                column1Label.setEnabled(false);
                column1Label.setFont(new Font(strings[275], Font.BOLD | Font.ITALIC, 11));
                jp.add(column1Label);
                buildPopupMenu(chartPanel, strings[133], strings[70]);

                JMenuItem column2Label = new JMenuItem(strings[308]);
                column2Label.setEnabled(false);
                column2Label.setFont(new Font(strings[275], Font.BOLD | Font.ITALIC, 11));
                jp.add(column2Label);
                buildPopupMenu(chartPanel, strings[124], strings[342]);

                JMenuItem column3Label = new JMenuItem(strings[256]);
                column3Label.setEnabled(false);
                column3Label.setFont(new Font(strings[275], Font.BOLD | Font.ITALIC, 11));
                jp.add(column3Label);
                buildPopupMenu(chartPanel, strings[211], strings[41]);

            } else if (borderWidth2 == 3 || borderWidth2 == 0) {
                JMenuItem rowsLabel = new JMenuItem(strings[334]);
                rowsLabel.setEnabled(false);
                rowsLabel.setFont(new Font(strings[275], Font.BOLD | Font.ITALIC, 11));
                jp.add(rowsLabel);
                buildPopupMenu(chartPanel, strings[44], strings[41]);					
            }
            
            JMenuItem autoScaleMenuItem;
            
            // The first positive value among three parameters is used, and each later parameter is
            // read only if the one before it is 0 or below. For example, 0, -1, 5 gives 5. If all
            // three are 0 or below, no auto-scale section is added.
            int i26 = Integer.parseInt(getParameter(strings[47]));
            if (i26 <= 0) {
                i26 = Integer.parseInt(getParameter(strings[168]));
                if (i26 <= 0) {
                    i26 = Integer.parseInt(getParameter(strings[91]));
                }
            }
            if (i26 > 0) {
                autoScaleMenuItem = new JMenuItem( strings[284]);
                autoScaleMenuItem.setEnabled(false);
                autoScaleMenuItem.setFont(new Font(strings[275], Font.BOLD | Font.ITALIC, 11));
                jp.add(autoScaleMenuItem);

                // Each of these three parameters is read separately, and a positive value adds its
                // own menu group.
                int i28 = Integer.parseInt(getParameter(strings[45]));
                if (i28 > 0) {
                    buildPopupMenu(chartPanel, strings[66], strings[70]);
                }
	    
                i28 = Integer.parseInt(getParameter(strings[25]));
                if (i28 > 0) {
                    buildPopupMenu(chartPanel, strings[226], strings[342]);
                }
	     
                i28 = Integer.parseInt(getParameter(strings[160]));
                if (i28 > 0) {
                    buildPopupMenu(chartPanel, strings[181], strings[41]);
                }
            }              

            // setContentPane comes last, so the panel is shown only when every step above has
            // succeeded.
            chartPanel.addChartMouseListener(this);
            this.setContentPane(chartPanel);
      
        } catch (Exception e) {
        }
    }
    
}
