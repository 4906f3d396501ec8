/*
 * Callbacks a chart panel relies on for label text, name translation, popup and left-click
 * handling, and bracketing zooms.
 */
package app.chart;

public interface ChartController {
	public String getLabel();
	public void setLabel( String label );

	public String formatLabel( String key, int displayMode, String prefix );
	public String translateName( String key );
	
	public boolean isPopupEnabled();
	public void onLeftClick();

	public void beginZoom();
	public void endZoom();
}
