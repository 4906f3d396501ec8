package app.chart;

import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;

import javax.swing.JApplet;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.labels.StandardPieToolTipGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.general.DefaultPieDataset;

/**
 * Applet that shows one chart at a time in a zoomable panel and swaps between pie and 3D pie
 * charts. Mouse clicks either open a link or toggle pie rotation.
 */
public class ChartApplet extends JApplet implements ActionListener, ChartMouseListener, ChartController {

    private ZoomablePanel chartPanel;

    public JFreeChart pieChart;
    public JFreeChart barChart;
    public JFreeChart primaryChart;
    public JFreeChart barChart2;

    public DefaultPieDataset pieDataset;

    public boolean autoUpdate = false;
    public boolean ready = false;

    public int selectedIndex = 1;
    public String mode = "";
    public String label = "";
    public String[] seriesNames;
    private String dataSource2;
    public int borderWidth2;
    public PieRotationTimer animator;
    public boolean animating;
    public String fontName;
    public int fontSize;
    private int decimalPlaces;

    private int defaultWidth;

    private static final String[] strings;

    @Override
    public void chartMouseClicked(final ChartMouseEvent event) {

        // Any failure while handling the click is swallowed, so a bad tooltip or URL never escapes
        // the listener.
        try {

            MouseEvent trigger = event.getTrigger();
            final String tag = chartPanel.getToolTipText(trigger);

            // remember the last non-empty tooltip as the link target
            if (tag != null && !tag.equals("")) {
                dataSource2 = tag;
            }

            int mouseEvent = trigger.getClickCount();

            boolean isCommentEvent;

            // A double-click opens a link only if some tooltip has been seen. dataSource2 keeps
            // the last non-empty tooltip, so a double-click on empty space reuses the previous
            // one.
            if (mouseEvent > 1 && dataSource2 != null && !dataSource2.equals("")) {

                String linkTemplate = "";
                String leftVal = "";
                String topVal = "";

                if (borderWidth2 == 1) {
                    linkTemplate = strings[154] + decimalPlaces
                        + strings[98] + decimalPlaces
                        + strings[143];
                    topVal = strings[343] + decimalPlaces + strings[78];
                } else {
                    linkTemplate = strings[237] + decimalPlaces;
                    topVal = strings[68] + decimalPlaces + strings[251];
                }

                final String selectedVal = resolveTarget(linkTemplate);

                // If no target is resolved, the fallback page opens only when defaultWidth is 0.
                // Otherwise the click does nothing.
                if (selectedVal.equals("")) {
                    if (defaultWidth == 0) {
                        try {
                            getAppletContext().showDocument(new URL(strings[153]));
                        } catch (MalformedURLException ex) {
                        }
                    }
                } else {

                    try {

                        getAppletContext().showDocument(new URL(strings[238]
                        + linkTemplate + strings[317] + topVal + strings[317]
                        + selectedVal + strings[63]));

                    } catch (MalformedURLException ex) {

                    }
                }

            } else {
                // For a single click, the variable is reused to hold the button number. Button 1
                // toggles rotation, and any other button stops it, but only in the rotating mode.
                mouseEvent = trigger.getButton();
                if (mouseEvent == MouseEvent.BUTTON1) {
                    if (mode.equals(strings[215])) {
                        isCommentEvent = animating;
                        if (isCommentEvent) {
                            animator.stop();
                            animating = false;
                        } else {
                            animator.start();
                            animating = true;
                        }
                    }
                } else if (mode.equals(strings[215])) {
                    animator.stop();
                    animating = false;
                }
            }

        } catch (Exception e1) {

        }
    }

    public void chartMouseMoved(ChartMouseEvent event) {
    }

    public void setChartTitle(String Text) {

        try {

        label = Text;

        final JFreeChart jFreeChart = chartPanel.getChart();

        jFreeChart.setTitle(Text + strings[177] + getLabel() + strings[277]);
        // The font comes from fontName and fontSize and is applied after the text is set.
        applyTitleFont(jFreeChart.getTitle());

        } catch (Exception e2) {}

    }

    public void applyTitleFont(final TextTitle textTitle) {
        textTitle.getText();
        Font font = new Font(fontName, Font.PLAIN, fontSize);
        textTitle.setFont(font);
    }

    public void updatePieChart(boolean check) {

        // This runs outside the try, so its exceptions reach the caller.
        onLeftClick();

        try {

            final PiePlot piePlot = (PiePlot) pieChart.getPlot();

            // The dataset is rebuilt when the caller forces it or when auto-update is off.
            // Otherwise the current data stays and only formats and colours are refreshed.
            if (check || !autoUpdate) {
                pieDataset.removeAll();
                fillPieDataset();
                applyPieColors(piePlot);
            }

            NumberFormat numberFormat = NumberFormat.getInstance();

            // Series with these suffixes are shown as percentages with exactly two decimals. For
            // example, 0.1234 displays as 12.34%.
            if (seriesNames[selectedIndex].endsWith(strings[157]) || seriesNames[selectedIndex].endsWith(strings[75])) {
                numberFormat = NumberFormat.getPercentInstance();
                numberFormat.setMaximumFractionDigits(2);
                numberFormat.setMinimumFractionDigits(2);
            }

            piePlot.setLabelGenerator(new StandardPieSectionLabelGenerator(strings[127], numberFormat, numberFormat));
            piePlot.setToolTipGenerator(new StandardPieToolTipGenerator(strings[69], numberFormat, numberFormat));

            applyPieColors(piePlot);
            chartPanel.setChart(pieChart);

        } catch (Exception e3) {
        }
    }

    public void updatePieChart3D(boolean check) {

        onLeftClick();

        try {

            // barChart's plot must be a PiePlot3D. Any other plot throws ClassCastException, which
            // the catch absorbs, leaving the panel unchanged.
            final PiePlot3D piePlot3D = (PiePlot3D) barChart.getPlot();

            if (check || !autoUpdate) {
                pieDataset.removeAll();
                fillPieDataset();
                applyPieColors(piePlot3D);
            }

            NumberFormat numberFormat = NumberFormat.getInstance();

            if (seriesNames[selectedIndex].endsWith(strings[157]) || seriesNames[selectedIndex].endsWith(strings[75])) {
                numberFormat = NumberFormat.getPercentInstance();
                numberFormat.setMaximumFractionDigits(2);
                numberFormat.setMinimumFractionDigits(2);
            }

            piePlot3D.setLabelGenerator(new StandardPieSectionLabelGenerator(strings[69], numberFormat, numberFormat));
            piePlot3D.setToolTipGenerator(new StandardPieToolTipGenerator(strings[69], numberFormat, numberFormat));

            applyPieColors(piePlot3D);
            chartPanel.setChart(barChart);

        } catch (Exception Ex3d) {

        }
    }
}
