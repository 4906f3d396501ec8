/*
 * Routes zooms and clicks of a chart panel through a ChartController. zoom turns a screen
 * selection into fractions of the data area for a Zoomable plot, between beginZoom and endZoom.
 * displayPopupMenu records the menu point so getPopupToolTipText can later report the tooltip
 * there. mouseClicked sends clicks to the controller and popup or, with popups off, to chart mouse
 * listeners.
 */
package app.chart;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.EventListener;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.Zoomable;

public class ZoomablePanel extends ChartPanel {
	ChartController controller;
	// where the popup menu was last opened
	private Point popupPoint;
	ZoomablePanel( JFreeChart chart, ChartController controller ) {
		super(chart);
		this.controller = controller;
	}
	
	ZoomablePanel( JFreeChart chart, ChartController controller,
		boolean properties, boolean save, boolean print,
		boolean zoom, boolean tooltips ) {
		super(chart, properties, save, print, zoom, tooltips);
		this.controller = controller;
	}

	ZoomablePanel( JFreeChart chart, ChartController controller,
		int width, int height, int minimumDrawWidth, int minimumDrawHeight,
		int maximumDrawWidth, int maximumDrawHeight, boolean useBuffer,
		boolean properties, boolean save, boolean print, boolean zoom,
		boolean tooltips ) {
		super(chart, width, height, minimumDrawWidth, minimumDrawHeight,
			maximumDrawWidth, maximumDrawHeight, useBuffer, properties, save,
			print, zoom, tooltips);
		this.controller = controller;
	}
	
	public void zoom(Rectangle2D selection) {
        // beginZoom and endZoom bracket every call, even when the selection is empty and nothing
        // zooms.
        controller.beginZoom();
            
        Point2D selectOrigin = translateScreenToJava2D(new Point((int)Math.ceil(selection.getX()),(int)Math.ceil(selection.getY())));
        PlotRenderingInfo plotInfo = getChartRenderingInfo().getPlotInfo();
        Rectangle2D scaledDataArea = getScreenDataArea(
            (int) selection.getCenterX(), (int) selection.getCenterY());
        
        if ( (selection.getHeight() > 0.0) && (selection.getWidth() > 0.0) ) {
            // Fractions run from 0 to 1 across the data area: with minX 100, width 400 and a
            // selection from 200 to 300, hLower is 0.25 and hUpper 0.5.
            double hLower = (selection.getMinX() - scaledDataArea.getMinX())
                / scaledDataArea.getWidth();
            double hUpper = (selection.getMaxX() - scaledDataArea.getMinX())
                / scaledDataArea.getWidth();
            // Measured up from the bottom since screen y grows downward: with maxY 500, height 400
            // and a selection from 200 to 300, vLower is 0.5 and vUpper 0.75.
            double vLower = (scaledDataArea.getMaxY() - selection.getMaxY())
                / scaledDataArea.getHeight();
            double vUpper = (scaledDataArea.getMaxY() - selection.getMinY())
                / scaledDataArea.getHeight();
            
            Plot p = getChart().getPlot();
            if ( p instanceof Zoomable ) {
                Zoomable z = (Zoomable) p;
                
            	// On a horizontal plot the domain axis runs vertically, so vertical fractions zoom
            	// the domain and horizontal ones the range.
            	if ( z.getOrientation() == PlotOrientation.HORIZONTAL ) {
            		z.zoomDomainAxes( vLower, vUpper, plotInfo, selectOrigin);
                    z.zoomRangeAxes( hLower, hUpper, plotInfo, selectOrigin);
            	} else {
                    z.zoomDomainAxes( hLower, hUpper, plotInfo, selectOrigin);
                    z.zoomRangeAxes( vLower, vUpper, plotInfo, selectOrigin);
            	}
            }
        }
        controller.endZoom();
    }

	protected void displayPopupMenu( int x, int y ) {
		// Stored so getPopupToolTipText can look up the entity after the menu has opened.
		this.popupPoint = new Point(x, y);
		super.displayPopupMenu(x, y);
	}

	// The tooltip of the chart entity at the point where the popup menu was last opened.
	public String getPopupToolTipText() {
		if ( this.popupPoint == null )
			return null;
		// A synthetic mouse-moved event at the stored point lets the panel's own tooltip lookup
		// find the entity there.
		return getToolTipText(new MouseEvent(this, MouseEvent.MOUSE_MOVED, 0, 0,
			this.popupPoint.x, this.popupPoint.y, 0, false));
	}
	
	public void mouseClicked(MouseEvent event) {
        Insets insets = getInsets();
        // Removes the insets and undoes panel scaling, so x and y are chart drawing coordinates
        // for the popup, anchor and entity lookup.
        int x = (int) ((event.getX() - insets.left) / getScaleX());
        int y = (int) ((event.getY() - insets.top) / getScaleY());
        // With popups enabled, button 1 goes only to the controller; any other button opens the
        // popup menu at the converted point.
        if ( controller.isPopupEnabled() ) {
	        if ( event.getButton() == MouseEvent.BUTTON1 ) {
	        	controller.onLeftClick();
	        	return;
	        }
	        displayPopupMenu( x, y );
        } else {
            // Without popups this follows the panel's default click handling: set the anchor,
            // redraw, then notify listeners.
            setAnchor(new Point2D.Double(x, y));
            if (getChart() == null) {
                return;
            }
            getChart().setNotify(true);  // force a redraw
            EventListener[] listeners = getListeners(
                ChartMouseListener.class);
            if (listeners.length == 0) {
                return;
            }
            ChartEntity entity = null;
            // The entity stays null when there is no rendering info or entity collection;
            // listeners still receive the event.
            if (getChartRenderingInfo() != null) {
                EntityCollection entities = getChartRenderingInfo().getEntityCollection();
                if (entities != null) {
                    entity = entities.getEntity(x, y);
                }
            }
            ChartMouseEvent event2 = new ChartMouseEvent(getChart(), event, entity);
            for (int i = listeners.length - 1; i >= 0; 
                --i) {
                ((ChartMouseListener) listeners[i]).chartMouseClicked(
                    event2);
            }
        }
    }
}
