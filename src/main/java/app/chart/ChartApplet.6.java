package app.chart;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.JApplet;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.TickUnitSource;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StackedXYAreaRenderer2;
import org.jfree.chart.renderer.xy.XYAreaRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.TimeTableXYDataset;

public class ChartApplet extends JApplet implements ActionListener, ChartMouseListener, ChartController
{
	private ZoomablePanel chartPanel;
	public JFreeChart primaryChart;
	public JFreeChart barChart2;
	public JFreeChart lineChart;
	public JFreeChart mainChart;
	public JFreeChart detailChart;
	public TimeTableXYDataset dataset;
	public boolean ready = false;
	public int mode2 = 0;
	public int selectedIndex = 1;
	public int currentIndex = 1;
	public String[] seriesNames;
	public String dataUrl;
	public int chartType3;
	private int columnSpacing;
	public int currentMode;
	public int previousMode;
	public String[] axisLabels;
	public double scale;
	public int rangeMode;
	public boolean hidden;
	public boolean percentMode;
	private static final String[] strings;

	public void refreshCharts(boolean wasFrozen)
	{
		onLeftClick();
		// Any exception in the casts or array lookups below ends the refresh at that point, and
		// the steps already applied stay in effect.
		try
		{
			XYPlot plot = (XYPlot)mainChart.getPlot();
			NumberAxis leftAxis = (NumberAxis)plot.getRangeAxis();
			XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer)plot.getRenderer(1);
			XYPlot plot2 = (XYPlot)detailChart.getPlot();
			NumberAxis rightAxis = (NumberAxis)plot2.getRangeAxis();
			
			StackedXYAreaRenderer2 renderer2 = (StackedXYAreaRenderer2)plot2.getRenderer();
			// the series, axes and colours are only rebuilt when forced or when the selection or mode changed
			if (wasFrozen || !ready || previousMode != currentMode
					|| seriesNames[currentIndex].equals(strings[348]) || seriesNames[selectedIndex].equals(strings[348])
					|| seriesNames[currentIndex].equals(strings[191]) || seriesNames[selectedIndex].equals(strings[191]))
			{
				// The selection and mode are recorded before rebuilding, so the next call skips
				// the rebuild unless one of them changes or a forcing condition holds.
				currentIndex = selectedIndex;
				previousMode = currentMode;
				dataset.removeAll(false);
				loadTimeSeries();
				if (chartType3 == 2 && columnSpacing == 1)
				{
					updateSeries();
				}
				leftAxis.setLabel(axisLabels[currentMode]);
				if (hidden) 
				{
					leftAxis.setLabel(axisLabels[currentMode] + strings[307]);
					leftAxis.setAutoRange(true);
				}
				else
				{
					leftAxis.setAutoRange(true);
				}
				leftAxis.setAutoRangeIncludesZero(true);
				rightAxis.setLabel(axisLabels[currentMode]);
				// The right axis gets a fixed range only when all three conditions hold: 0 to 1 in
				// percent mode, otherwise 0 to scale.
				if (rangeMode == 1 && scale > 0.0001 && axisLabels[currentMode].endsWith(strings[338])) 
				{
					rightAxis.setAutoRange(false);
					if (percentMode) 
					{
						rightAxis.setLabel(axisLabels[currentMode] + strings[307]);
						rightAxis.setRange(0.0, 1.0);
					} 
					else
					{
						rightAxis.setRange(0.0, scale);
					}
				} 
				else
				{
					rightAxis.setAutoRange(true);
				}
				
				XYItemRenderer areaRenderer = (XYAreaRenderer)plot.getRenderer(0);
				if (mode2 == 1 || mode2 == 3) 
				{
					// These seven paints mirror each other around series 3, which is white.
					areaRenderer.setSeriesPaint(0, new Color(255,220,220));
					areaRenderer.setSeriesPaint(1, new Color(255,255,196));
					areaRenderer.setSeriesPaint(2, new Color(208,255,208));
					areaRenderer.setSeriesPaint(3, Color.white);
					areaRenderer.setSeriesPaint(4, new Color(208,255,208));
					areaRenderer.setSeriesPaint(5, new Color(255,255,196));
					areaRenderer.setSeriesPaint(6, new Color(255,220,220));
				} 
				else if (mode2 == 2) 
				{
					// Only series 0 to 3 are repainted here, so any further series keep the paints
					// they already had.
					areaRenderer.setSeriesPaint(0, Color.white);
					areaRenderer.setSeriesPaint(1, new Color(200,200,200));
					areaRenderer.setSeriesPaint(2, new Color(225,225,225));
					areaRenderer.setSeriesPaint(3, new Color(200,200,200));
				}
				assignSeriesColors(renderer);
				assignSeriesColors(renderer2);
			}
			// The panel is given the main chart on every call, even when nothing was rebuilt.
			chartPanel.setChart(mainChart);
			
			NumberFormat instance = NumberFormat.getInstance();
			TickUnitSource tickUnits = NumberAxis.createIntegerTickUnits();
			// When hidden, values use a percent format with exactly two decimals, so 0.1234 shows
			// as 12.34% in an English locale.
			if (hidden) 
			{
				tickUnits = NumberAxis.createStandardTickUnits();
				instance = NumberFormat.getPercentInstance();
				instance.setMaximumFractionDigits(2);
				instance.setMinimumFractionDigits(2);
			}
			leftAxis.setNumberFormatOverride(instance);
			leftAxis.setStandardTickUnits(tickUnits);
			// Tooltips use the same number format as the left axis.
			renderer.setBaseToolTipGenerator(StandardXYToolTipGenerator.getTimeSeriesInstance(strings[135], this.dataUrl, instance));
		}
		catch (Exception e)
		{}
	}
}
