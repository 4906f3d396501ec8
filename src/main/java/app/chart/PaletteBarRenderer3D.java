/*
 * The 3D bar renderer variant that colours each bar by its column from a fixed palette.
 */
package app.chart;

import java.awt.Paint;

import org.jfree.chart.renderer.category.BarRenderer3D;

public class PaletteBarRenderer3D extends BarRenderer3D
{
	private static final long serialVersionUID = 9046366297214279002L;
	
	private Paint[] palette;
	
	public PaletteBarRenderer3D(Paint[] palette)
	{
		this.palette = palette;
	}
	
	public Paint getItemPaint(int row, int column) 
	{
          // Wraps by column: with two paints, columns 0, 2, 4 share palette[0] whatever the row.
          return palette[column % palette.length];
    }
}
