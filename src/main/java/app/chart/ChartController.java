package app.chart;

public interface ChartController {
	public String getLabel();
	public void setLabel( String label );

	public String formatLabel( String label, int count, String title );
	public String translateName( String name );
	
	public boolean isPopupEnabled();
	public void onLeftClick();

	public void beginZoom();
	public void endZoom();
}
