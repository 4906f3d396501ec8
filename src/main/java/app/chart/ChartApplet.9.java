package app.chart;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JApplet;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.labels.StandardPieToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.ui.TextAnchor;
import org.jfree.util.Rotation;

/**
 * Builds JFreeChart pie and bar charts from the table in cellValues, whose row 0 holds the
 * headers. All builders read the shared font, palette and selectedIndex fields, so these must be
 * set before any create method is called.
 */
public class ChartApplet extends JApplet
implements ChartMouseListener, ActionListener, ChartController {

	public boolean loaded = false;
	public boolean autoUpdate = false;
	public boolean animated = false;
	public boolean optionEnabled = false;

	public int columnCount = 1;
	public int rowCount = 1;
	public int errorCount;
	public int selectedIndex = 1;
	public int barWidth;
	private int defaultWidth;

	public String[][] cellValues;
	
	public String[] seriesNames;
	public String[] axisLabels;
	
	public double[] values;

	public PieRotationTimer animator;

    public int labelFontSize;
    public int tickFontSize;
    public String fontName;

    /**
     * Must hold at least one colour, since every lookup takes an index modulo its length.
     */
    public Color[] seriesColors;
    /**
     * Maps a key built by buildRowLabel to a palette index; a missing key means the row has no
     * colour.
     */
    private Hashtable<String, Integer> colorIndex;
    
    public DefaultPieDataset pieDataset;
    public DefaultCategoryDataset categoryDataset;
    public DefaultCategoryDataset categoryDataset2;

    public JFreeChart primaryChart;

    public JFreeChart barChart2;

    public JFreeChart lineChart;

    public JFreeChart extraChart;

    private static final String[] STRINGS;

    public void applyPieColors(PiePlot piePlot) {
		// Section colours are applied only when autoUpdate is set; otherwise the plot keeps its
		// default paints.
		if(!autoUpdate) {
			return;
		}
		
		String labelTotal = "";
		// The total key is STRINGS[58] followed by one STRINGS[248] per extra column, e.g. with
		// columnCount 3 it is STRINGS[58] + STRINGS[248] + STRINGS[248].
		for(int i = 0; i < columnCount; i++) {
			if(i == 0) {
				labelTotal = STRINGS[58];
			} else {
				labelTotal += STRINGS[248];
			}
		}
		List keys = pieDataset.getKeys();
		// Colours follow key position, so the black total section still uses up its slot in the
		// palette cycle. Each later section keeps the colour of its own index.
		for(int i = 0; i < keys.size(); i++) {
			if(keys.get(i).equals(labelTotal)) {
				piePlot.setSectionPaint((Comparable) keys.get(i), Color.BLACK);
			} else {
				piePlot.setSectionPaint((Comparable) keys.get(i), seriesColors[i % seriesColors.length]);
			}
		}
	}

	public JFreeChart createPieChart2(PieDataset pieDataset2) {
        NumberFormat dataFormat = NumberFormat.getInstance();
        String title = "";
        // Series names ending in either suffix are shown as percentages with exactly two decimals.
        // The percent format multiplies by 100, so a value of 0.1234 shows as 12.34%.
        if(seriesNames[selectedIndex].endsWith(STRINGS[157])) {
        	dataFormat = NumberFormat.getPercentInstance();
			dataFormat.setMaximumFractionDigits(2);
			dataFormat.setMinimumFractionDigits(2);
        } else if(seriesNames[selectedIndex].endsWith(STRINGS[75])) {
        	dataFormat = NumberFormat.getPercentInstance();
			dataFormat.setMaximumFractionDigits(2);
			dataFormat.setMinimumFractionDigits(2);
        }
        
        JFreeChart chart = ChartFactory.createPieChart3D(
                title,      			  // chart title
                pieDataset2,				  // data
                false,                    // include legend
                true,
                false
            );

        chart.setBackgroundPaint(Color.white);
        chart.setBorderVisible(false);
        PiePlot3D plot = (PiePlot3D) chart.getPlot();
        plot.setDirection(Rotation.ANTICLOCKWISE);
        plot.setForegroundAlpha(0.60f);
        plot.setInteriorGap(0.33);
		plot.setOutlinePaint(Color.white);
        plot.setLabelFont(new Font(fontName, Font.PLAIN, tickFontSize));
		plot.setNoDataMessage(STRINGS[59]);
		plot.setCircular(false);
        plot.setLabelGap(0.02);
        // dataFormat fills both the value slot and the percentage slot of the label and tooltip
        // pattern.
        plot.setLabelGenerator(new StandardPieSectionLabelGenerator(
        		STRINGS[69], dataFormat, dataFormat));
		plot.setToolTipGenerator(new StandardPieToolTipGenerator(
				STRINGS[69], dataFormat, dataFormat));
		applyPieColors(plot);
		// A new timer is created and started on every call, and the animator field then refers to
		// the latest one.
		animator = new PieRotationTimer(plot);
		animator.start();
        return chart;
        
    }

    public JFreeChart createBarChart(CategoryDataset dataset) {
        
    	BarRenderer renderer = new PaletteBarRenderer( seriesColors );
    	
        JFreeChart chart = ChartFactory.createBarChart(
            "",
            STRINGS[14],
            STRINGS[265],
            dataset,
            PlotOrientation.VERTICAL,
            false,     // include legend
            true,
            false,
            renderer);
        
        chart.setBackgroundPaint(Color.white);
        CategoryPlot plot = chart.getCategoryPlot();
        plot.setDomainAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
        plot.setDomainGridlinesVisible(true);
        plot.setNoDataMessage(STRINGS[59]);
        renderer.setItemMargin(0.20f);
        renderer.setDrawBarOutline(true);
			
		
		// Generate Labels
		renderer.setBaseItemLabelsVisible(false);
		
		ItemLabelPosition position = new ItemLabelPosition(ItemLabelAnchor.CENTER,
				TextAnchor.CENTER,
				TextAnchor.CENTER,
				45.0);
		
        renderer.setBasePositiveItemLabelPosition(position);
        
        plot.setRenderer(renderer);
        NumberAxis valueAxis = ((NumberAxis) plot.getRangeAxis());
		// Row 0 of cellValues holds the headers, so the range axis is named after the selected
		// column.
		valueAxis.setLabel(cellValues[0][selectedIndex]);
		valueAxis.setLabelFont(new Font(fontName, Font.PLAIN, labelFontSize));
		valueAxis.setTickLabelFont(new Font(fontName,Font.PLAIN, tickFontSize));
        // The 10% upper margin leaves headroom above the tallest bar, e.g. a maximum of 200 gives
        // an axis reaching about 220.
        valueAxis.setUpperMargin(0.10f);
	      
        double maxValue = values[selectedIndex];
        NumberFormat dataFormat;
       	// Percent series keep standard tick units. For values between 0 and 1, integer tick units
       	// would give no ticks between 0 and 1.
       	if(seriesNames[selectedIndex].endsWith(STRINGS[157])
       			|| seriesNames[selectedIndex].endsWith(STRINGS[75])) {
			valueAxis.setStandardTickUnits(NumberAxis.createStandardTickUnits());
			valueAxis.setAutoRange(true);
	        dataFormat  = NumberFormat.getPercentInstance();
			dataFormat.setMaximumFractionDigits(2);
			dataFormat.setMinimumFractionDigits(2);

			// The axis ticks, item labels and tooltips share one format, so the axis reads the
			// same as the bars.
			valueAxis.setNumberFormatOverride(dataFormat);

	        renderer.setBaseItemLabelGenerator(
	            new StandardCategoryItemLabelGenerator(STRINGS[231],
	            		dataFormat));
	        
       		renderer.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator(
       				STRINGS[122],
               		dataFormat));
       	} else {
			valueAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			valueAxis.setAutoRange(true);
			valueAxis.setNumberFormatOverride(NumberFormat.getInstance());

	        renderer.setBaseItemLabelGenerator(
	            new StandardCategoryItemLabelGenerator(STRINGS[231],
	            		NumberFormat.getInstance()));
	        
       		renderer.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator(
       				STRINGS[122],
               		NumberFormat.getInstance()));
       	}
      	
        TruncatingCategoryAxis domainAxis = new TruncatingCategoryAxis();

	    domainAxis.setLabelFont(new Font(fontName, Font.PLAIN, labelFontSize));
        domainAxis.setTickLabelFont(new Font(fontName, Font.PLAIN, tickFontSize));
        domainAxis.setCategoryLabelPositionOffset(8);
        plot.setDomainAxis(domainAxis);

		String joined = cellValues[0][0];
		// The domain label joins the headers of the first columnCount - errorCount columns, e.g.
		// columnCount 5 and errorCount 2 join headers 0 to 2. Underscores then become spaces.
		// Header 0 is read even when this count is zero or below.
		for(int i = 1; i < (columnCount-errorCount); i++) {
			joined +=STRINGS[121] + cellValues[0][i];
		}
		domainAxis.setLabel(joined.replace("_", " "));
        // Rotating by PI/2 turns the category labels vertical, so long names do not overlap.
        domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 2.0));
        
        return chart;
        
    }

    public JFreeChart createBarChart3D(CategoryDataset dataset) {
        
    	BarRenderer3D renderer = new PaletteBarRenderer3D( seriesColors );
    	
        JFreeChart chart = ChartFactory.createBarChart3D(
            "",
            STRINGS[309],
            STRINGS[326],
            dataset,
            PlotOrientation.VERTICAL,
            false,     // include legend
            true,
            false,
            renderer);
        
        chart.setBackgroundPaint(Color.white);
        CategoryPlot plot = chart.getCategoryPlot();
        plot.setDomainAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
        plot.setDomainGridlinesVisible(true);
        plot.setNoDataMessage(STRINGS[59]);
			
		NumberAxis valueAxis = ((NumberAxis) plot.getRangeAxis());
		valueAxis.setLabel(cellValues[0][selectedIndex]);
		valueAxis.setLabelFont(new Font(fontName, Font.PLAIN, labelFontSize));
		valueAxis.setTickLabelFont(new Font(fontName,Font.PLAIN, tickFontSize));
	        
		double maxValue = values[selectedIndex];
		NumberFormat dataFormat;
		if(seriesNames[selectedIndex].endsWith(STRINGS[157])
   			|| seriesNames[selectedIndex].endsWith(STRINGS[75])) {
       		dataFormat  = NumberFormat.getPercentInstance();
			dataFormat.setMaximumFractionDigits(2);
			dataFormat.setMinimumFractionDigits(2);
			valueAxis.setStandardTickUnits(NumberAxis.createStandardTickUnits());
			valueAxis.setAutoRange(true);
			valueAxis.setNumberFormatOverride(dataFormat);
	        renderer.setBaseItemLabelGenerator(
	            new StandardCategoryItemLabelGenerator(STRINGS[6], dataFormat));
	        
       		renderer.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator(
       				STRINGS[10], dataFormat));
       	} else {
			valueAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			valueAxis.setAutoRange(true);
			valueAxis.setNumberFormatOverride(NumberFormat.getInstance());

	        renderer.setBaseItemLabelGenerator(
	            new StandardCategoryItemLabelGenerator(STRINGS[231],
	            		NumberFormat.getInstance()));
	        
       		renderer.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator(
       				STRINGS[122],
               		NumberFormat.getInstance()));
       	}

        renderer.setDrawBarOutline(true);
      
		// Generate Labels
		renderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
		renderer.setBaseItemLabelsVisible(true);
		
		ItemLabelPosition position = new ItemLabelPosition(ItemLabelAnchor.CENTER,
				TextAnchor.CENTER,
				TextAnchor.CENTER,
				45.0);
		
        renderer.setBasePositiveItemLabelPosition(position);

        plot.setRenderer(renderer);

        TruncatingCategoryAxis domainAxis = new TruncatingCategoryAxis();
        
        domainAxis.setLabelFont(new Font(fontName, Font.PLAIN, labelFontSize));
        domainAxis.setTickLabelFont(new Font(fontName, Font.PLAIN, tickFontSize));
        domainAxis.setCategoryLabelPositionOffset(8);
        plot.setDomainAxis(domainAxis);

		String joined = cellValues[0][0];
		for(int i = 1; i < (columnCount-errorCount); i++) {
			joined +=STRINGS[62] + cellValues[0][i];
		}
		domainAxis.setLabel(joined.replace("_", " "));
        domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 2.0));
        
        return chart;
        
    }

    public JFreeChart createStackedBarChart(CategoryDataset dataset) {
        NumberFormat dataFormat = NumberFormat.getInstance();
        String title = "";
        // axisLabels must have at least columnCount + 1 entries, since the category label is read
        // at index columnCount.
        String categoryLabel = axisLabels[columnCount];
        if(seriesNames[selectedIndex].endsWith(STRINGS[157])) {
        	dataFormat = NumberFormat.getPercentInstance();
			dataFormat.setMaximumFractionDigits(2);
			dataFormat.setMinimumFractionDigits(2);
        } else if(seriesNames[selectedIndex].endsWith(STRINGS[75])) {
        	dataFormat = NumberFormat.getPercentInstance();
			dataFormat.setMaximumFractionDigits(2);
			dataFormat.setMinimumFractionDigits(2);
        }
        
        JFreeChart chart = ChartFactory.createStackedBarChart(
                title,   				// chart title
        		categoryLabel,   		// domain axis label
        		STRINGS[253],  			// range axis label
                dataset,           // data
                PlotOrientation.VERTICAL,    // the plot orientation
                false,                        // legend
                true,                        // tooltips
                false                        // urls
            );

        chart.setBackgroundPaint(Color.white);

        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        
        plot.setNoDataMessage(STRINGS[59]);

        StackedBarRenderer renderer = (StackedBarRenderer) plot.getRenderer();
 		
        // Colours come from categoryDataset2 rather than from the dataset passed in; see
        // applySeriesColors.
        applySeriesColors(renderer);
        
		// Generate Labels
        renderer.setDrawBarOutline(false);
        renderer.setBaseItemLabelsVisible(true);
        // Only series 0 is given a label generator here, so only the bottom segment of each stack
        // is labelled.
        renderer.setSeriesItemLabelGenerator(0, 
        		new StandardCategoryItemLabelGenerator(
        				STRINGS[303], dataFormat));
        renderer.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator(
        		STRINGS[35], dataFormat));

        TruncatingCategoryAxis domainAxis = new TruncatingCategoryAxis();
        domainAxis.setLabelFont(new Font(fontName, Font.PLAIN, labelFontSize));
        domainAxis.setTickLabelFont(new Font(fontName, Font.PLAIN, tickFontSize));
        domainAxis.setCategoryLabelPositionOffset(8);
        plot.setDomainAxis(domainAxis);
        domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 2.0));

        NumberAxis valueAxis = (NumberAxis) plot.getRangeAxis();
        valueAxis.setLabel(cellValues[0][selectedIndex]);
		valueAxis.setLabelFont(new Font(fontName, Font.PLAIN, labelFontSize));
		valueAxis.setTickLabelFont(new Font(fontName,Font.PLAIN, tickFontSize));
        valueAxis.setUpperMargin(0.10f);
        valueAxis.setNumberFormatOverride(dataFormat);
        
        return chart;
    }

	/**
    * Sets the series colours of the renderer from the rows of the second
    * category dataset. Series whose key starts with one of two reserved
    * prefixes are painted black.
    * 
    * @param renderer is the renderer to set
    */
    public void applySeriesColors(CategoryItemRenderer renderer) {
    	// Series colours are applied only when animated is set; otherwise the renderer keeps its
    	// default paints.
    	if(!animated) {
    		return;
    	}
    	
		// Colours are set by row position in categoryDataset2, not in the dataset being charted,
		// so both must list their series in the same order for colours to match. Row keys must be
		// Strings or the cast throws ClassCastException.
		List rowKeys = categoryDataset2.getRowKeys();
		for(int i = 0; i < rowKeys.size(); i++) {
			String L1String;

			L1String = (String) rowKeys.get(i);
			if(L1String.startsWith(STRINGS[0])) {
				renderer.setSeriesPaint(i, Color.black); 
			} else if(L1String.startsWith(STRINGS[58])) {
				renderer.setSeriesPaint(i, Color.black); 
			} else {
				renderer.setSeriesPaint(i, seriesColors[i % seriesColors.length]); 
			}
		}
	}

    public JFreeChart createStackedBarChart3D(CategoryDataset dataset) {
        NumberFormat dataFormat = NumberFormat.getInstance();
        String title = "";
        String categoryLabel = axisLabels[columnCount];
        if(seriesNames[selectedIndex].endsWith(STRINGS[157])) {
        	dataFormat = NumberFormat.getPercentInstance();
			dataFormat.setMaximumFractionDigits(2);
			dataFormat.setMinimumFractionDigits(2);
        } else if(seriesNames[selectedIndex].endsWith(STRINGS[75])) {
        	dataFormat = NumberFormat.getPercentInstance();
			dataFormat.setMaximumFractionDigits(2);
			dataFormat.setMinimumFractionDigits(2);
        }
        
        JFreeChart chart = ChartFactory.createStackedBarChart3D(
                title,   				// chart title
        		categoryLabel,   		// domain axis label
        		STRINGS[246], 			// range axis label
                dataset,           // data
                PlotOrientation.VERTICAL,    // the plot orientation
                false,                        // legend
                true,                        // tooltips
                false                        // urls
        );

        chart.setBackgroundPaint(Color.white);

		CategoryPlot plot = (CategoryPlot) chart.getPlot();
		plot.setNoDataMessage(STRINGS[59]);

		CategoryItemRenderer r = plot.getRenderer();
		
		applySeriesColors(r);
		        
		// Generate Labels
		r.setBaseItemLabelsVisible(true);

		r.setSeriesItemLabelGenerator(0, 
				new StandardCategoryItemLabelGenerator(STRINGS[178], dataFormat));

		r.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator(
				STRINGS[205], dataFormat));
		
		TruncatingCategoryAxis domainAxis = new TruncatingCategoryAxis();

		domainAxis.setLabelFont(new Font(fontName, Font.PLAIN, labelFontSize));
        domainAxis.setTickLabelFont(new Font(fontName, Font.PLAIN, tickFontSize));
		domainAxis.setCategoryLabelPositionOffset(8);
		plot.setDomainAxis(domainAxis);
		domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 2.0));

		NumberAxis valueAxis = (NumberAxis) plot.getRangeAxis();
		valueAxis.setLabel(cellValues[0][selectedIndex]);
		valueAxis.setLabelFont(new Font(fontName, Font.PLAIN, labelFontSize));
		valueAxis.setTickLabelFont(new Font(fontName,Font.PLAIN, tickFontSize));
		valueAxis.setUpperMargin(0.10f);
		valueAxis.setNumberFormatOverride(dataFormat);
		return chart;
	}

    /**
     * Returns the result of buildRowLabel for the given row, starting at the
     * configured first data column (at least 1).
     * 
     * @param row
     * @return colour or reserved result for the row
     */
    public String getRowLabel(int row) {
    	// A defaultWidth of zero or below falls back to 1. The key is then built from column 1
    	// onward when barWidth is 0, and from column 0 alone otherwise.
    	int columndDataStart = defaultWidth > 0 ? defaultWidth: 1;
    	return buildRowLabel(row, columndDataStart, barWidth);
    }
    
    /**
     * Builds the key of a row from its cells and returns the colour assigned
     * to that key as a "#rrggbb" string. With endCol 0 the cells from startCol
     * to the last column are joined, otherwise the cells before startCol.
     * Rows that are out of range, not loaded, marked by a reserved prefix or
     * without an assigned colour give one of the reserved results.
     */
    public String buildRowLabel(int row, int startCol, int endCol) {
    	String rowLabel = "";
       	// Out-of-range rows and calls made before loading give the same result as a row without a
       	// colour.
       	if(row >= rowCount) {
    		return STRINGS[81];
    	}

		if(loaded == false) {
			return STRINGS[81];
		}

		StringBuilder sb = new StringBuilder("");
		// Only a zero endCol is tested, and any other value selects the cells before startCol.
		// Cells are trimmed and joined with commas, e.g. " a " and "b" give "a,b". The result must
		// match the keys stored in colorIndex exactly.
		if(endCol== 0) {
			for(int col = startCol; col < columnCount; col++) {
				if(col == startCol) {
					sb.append(cellValues[row][col].trim());
				} else {
					sb.append("," + cellValues[row][col].trim());
				}
			}
		} else {
			for(int col = 0; col < startCol; col++) {
				if(col == 0) {	
					sb.append(cellValues[row][col].trim());
				} else {
					sb.append("," + cellValues[row][col].trim());
				}
			}
		}

		rowLabel = sb.toString();
				
		// The reserved prefix checks run before the colour lookup, so such a row never gets a
		// palette colour even if its key is in colorIndex.
		if(rowLabel.startsWith(STRINGS[229])) {
			return STRINGS[273];
		}

		if(rowLabel.startsWith(STRINGS[58])) {
			return STRINGS[273]; 
		}

		if(rowLabel.startsWith(STRINGS[148])) {
			return STRINGS[87];
		}

		Integer I = colorIndex.get(rowLabel);
		
		int index = I==null ? -1: I.intValue();
		if(index < 0) {
			// No colour assigned to this row
			return STRINGS[81];
		}
		
		// The palette index wraps with modulo, so with 8 colours index 10 uses colour 2. An empty
		// seriesColors array makes this throw ArithmeticException.
		int cr = seriesColors[index % seriesColors.length].getRed();
		
		String red = Integer.toHexString(cr);
		String green = Integer.toHexString(seriesColors[index % seriesColors.length].getGreen());
		String blue = Integer.toHexString(seriesColors[index % seriesColors.length].getBlue());

		// Integer.toHexString drops leading zeros, so a channel below 16 gives one digit. Padding
		// keeps every channel at two digits, e.g. (10, 200, 5) becomes "#0ac805" rather than
		// "#ac85".
		if(red.length() < 2) {
			red = "0" + red;
		}
		
		if(green.length() < 2) {
			green = "0" + green;
		}
		if(blue.length() < 2) {
			blue = "0" + blue;
		}

		String color = "#" + red + green + blue;
		return color;
    }

}
