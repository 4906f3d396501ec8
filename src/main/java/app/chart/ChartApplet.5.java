package app.chart;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.JApplet;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

// Class to display PropertyCharts
public class ChartApplet extends JApplet implements ActionListener, ChartMouseListener, ChartCallbacks{
	
	public JFreeChart primaryChart;  //Property Ratio

	public JFreeChart barChart2;	//barChart of Data		

	public JFreeChart chartThree;	//stackedBar for panels		
	
	public JFreeChart lineChart;
	
	private ZoomablePanel chartPanel; //Main JPanel holding a Chart	

	public boolean loaded = false, animated = false;

	public DefaultCategoryDataset categoryDataSet,categoryDataSet2;
	
	public int selectedIndex = 1, offset = 0, barWidth;

	private int defaultWidth;
	
	public boolean barDone = false;

	public String[] seriesNames;

	public String[][] cellValues;

	public double[] values;

	// shared string table, filled elsewhere in this class
	private static final String[] strings;
	
	
	//Update the percents, checking passed value
	public void updatePercentChart(boolean checkDone){
		// This runs before the try, so an exception from onLeftClick reaches the caller instead of
		// being dropped by the catch below.
		onLeftClick();
		try {
			// With checkDone false and barDone true, the dataset and formats are kept and the
			// chart is only shown again.
			if(checkDone || !barDone) { //rebuild when asked to, or when not built yet
				categoryDataSet.clear();
			
				// selectedIndex must be valid for seriesNames, values and cellValues[0]; otherwise
				// the exception is caught and the panel keeps its previous chart.
				CategoryPlot plot = primaryChart.getCategoryPlot();
				BarRenderer renderer = (BarRenderer) plot.getRenderer();
				NumberAxis axisRight = (NumberAxis) plot.getRangeAxis();
				axisRight.setLabel(cellValues[0][selectedIndex]);
				double val = values[selectedIndex];
				// The suffix of the selected series name picks the percent format, which
				// multiplies by 100: 0.1234 is shown as 12.34%.
				if (seriesNames[selectedIndex].endsWith(strings[157]) || seriesNames[selectedIndex].endsWith(strings[75])) {
					// Standard tick units allow fractional steps, which ratios below 1 need;
					// integer units would leave such an axis without usable ticks.
					axisRight.setStandardTickUnits(NumberAxis.createStandardTickUnits());
					axisRight.setAutoRange(true);
					NumberFormat fmt = NumberFormat.getPercentInstance();
					fmt.setMaximumFractionDigits(2);
					fmt.setMinimumFractionDigits(2);
					axisRight.setNumberFormatOverride(fmt);
					// Item labels and tooltips use the same format as the axis so all three show a
					// value the same way.
					renderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator(strings[231], fmt));
					renderer.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator(strings[122], fmt));
				}
				else {
					axisRight.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
					axisRight.setAutoRange(true);
					axisRight.setNumberFormatOverride(NumberFormat.getInstance());
					renderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator(strings[231], NumberFormat.getInstance()));
					renderer.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator(strings[122], NumberFormat.getInstance()));
				}
			
				fillCategoryDataset();
			}
			chartPanel.setChart(primaryChart);		
		} catch (Exception e) {
		}
	}

	
	//Update the value, checking passed value
	public void updateValueChart(boolean checkDone){
		onLeftClick();
		try {
			if(checkDone || !barDone) { //rebuild when asked to, or when not built yet
				categoryDataSet.clear();
			
				CategoryPlot plot = barChart2.getCategoryPlot();
				BarRenderer renderer = (BarRenderer) plot.getRenderer();
				NumberAxis axisRight = (NumberAxis) plot.getRangeAxis();
				axisRight.setLabel(cellValues[0][selectedIndex]);
				double val = values[selectedIndex];
				if (seriesNames[selectedIndex].endsWith(strings[157]) || seriesNames[selectedIndex].endsWith(strings[75])) {
					axisRight.setStandardTickUnits(NumberAxis.createStandardTickUnits());
					axisRight.setAutoRange(true);
					NumberFormat fmt = NumberFormat.getPercentInstance();
					fmt.setMaximumFractionDigits(2);
					fmt.setMinimumFractionDigits(2);
					axisRight.setNumberFormatOverride(fmt);
					renderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator(strings[231], fmt));
					renderer.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator(strings[122], fmt));
				}
				else {
					axisRight.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
					axisRight.setAutoRange(true);
					axisRight.setNumberFormatOverride(NumberFormat.getInstance());
					renderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator(strings[231], NumberFormat.getInstance()));
					renderer.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator(strings[122], NumberFormat.getInstance()));
				}
			
				fillCategoryDataset();
			}
			chartPanel.setChart(barChart2);
		} catch (Exception e) {
		}
	}
	
	
	//Update the StackedBarChart checking passed value
	public void updateStackedBars(boolean checkDone){

		onLeftClick();
		try {
			// check which axis labels should be formatted
			NumberFormat fmt = NumberFormat.getInstance();
			if (seriesNames[selectedIndex].endsWith(strings[30]) || seriesNames[selectedIndex].endsWith(strings[254])) {
				fmt = NumberFormat.getPercentInstance();
				fmt.setMaximumFractionDigits(2);
				fmt.setMinimumFractionDigits(2);
			}
	
			// The loaded flag gates the rebuild for both stacked views, so a reload from one view
			// also refreshes the other.
			if(checkDone || !loaded){		
				// Both flags are cleared before reloading; neither is set back to true here.
				loaded = false;
				animated = false;
				categoryDataSet2.clear();
			
				CategoryPlot plot = chartThree.getCategoryPlot();
			
				NumberAxis axisRight = (NumberAxis) plot.getRangeAxis();
				axisRight.setLabel(cellValues[0][selectedIndex]);
				axisRight.setNumberFormatOverride(fmt);
				int width = defaultWidth;
				// A defaultWidth of zero or less becomes 1, so loadSeries always gets a positive
				// width.
				width = (width > 0 ? defaultWidth : 1  );
				loadSeries(width,barWidth,offset);
			
				StackedBarRenderer renderer = (StackedBarRenderer) plot.getRenderer();
				applySeriesColors(renderer);
		
				//DO stack colours
				CategoryPlot plotRight = lineChart.getCategoryPlot();
				NumberAxis axisRightLine = (NumberAxis) plotRight.getRangeAxis();
				axisRightLine.setLabel(cellValues[0][selectedIndex]);
				axisRightLine.setNumberFormatOverride(fmt);
		
				applySeriesColors(plotRight.getRenderer());
			}

			chartPanel.setChart(chartThree);
		} catch (Exception e){
		}
	}

	
	//Update the StackedBar Swapped Data checking passed value
	public void updateStackedBarsSwapped(boolean checkDone){
		
		onLeftClick();
		try {
			// check which axis labels should be formatted
			NumberFormat fmt = NumberFormat.getInstance();
			if (seriesNames[selectedIndex].endsWith(strings[157]) || seriesNames[selectedIndex].endsWith(strings[75])) {
				fmt = NumberFormat.getPercentInstance();
				fmt.setMaximumFractionDigits(2);
				fmt.setMinimumFractionDigits(2);	
			}
				
			if(checkDone || !loaded){									
			
				loaded = false;
				animated = false;
				categoryDataSet2.clear();
			
				CategoryPlot plotRight = lineChart.getCategoryPlot();
				NumberAxis axisRight = (NumberAxis) plotRight.getRangeAxis();
				axisRight.setLabel(cellValues[0][selectedIndex]);
				axisRight.setNumberFormatOverride(fmt);	
		
				int width = defaultWidth;
				width = (width > 0 ? defaultWidth : 1);			
			
				loadSeries(width,barWidth,offset);
			
				applySeriesColors(plotRight.getRenderer());

				//DO stack colours
				CategoryPlot plot = chartThree.getCategoryPlot();

				NumberAxis axisRightLine = (NumberAxis) plot.getRangeAxis();
				axisRightLine.setLabel(cellValues[0][selectedIndex]);
				axisRightLine.setNumberFormatOverride(fmt);
				StackedBarRenderer renderer = (StackedBarRenderer) plot.getRenderer();
				applySeriesColors(renderer);
			}
		
			// chartThree was updated above as well, though only lineChart is shown here.
			chartPanel.setChart(lineChart);
		} catch (Exception e){
		}
	}	
}
