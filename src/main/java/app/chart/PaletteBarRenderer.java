/*
 * A bar renderer that colours bars by column from a fixed palette instead of by series.
 */
package app.chart;

import java.awt.Paint;

import org.jfree.chart.renderer.category.BarRenderer;

public class PaletteBarRenderer extends BarRenderer
{
	private static final long serialVersionUID = 9046366297214279001L;
	
	private Paint[] palette;
	
	public PaletteBarRenderer(Paint[] palette)
	{
		this.palette = palette;
	}
	
	public Paint getItemPaint(int row, int column) 
	{
          // Column index wraps around the palette: with three paints, column 4 uses palette[1],
          // and all rows in a column share it.
          return palette[column % palette.length];
    }
}
