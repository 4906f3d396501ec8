package app.chart;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JApplet;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.JFreeChart;

/**
 * Applet that shows charts whose data is passed to it as applet parameters
 * from the HTML page.
 */
public class ChartApplet extends JApplet implements ActionListener, ChartMouseListener, ChartController {

	public JFreeChart primaryChart;
	public JFreeChart barChart2;
	public JFreeChart lineChart;
	public JFreeChart mainChart;
	public JFreeChart detailChart;

	public boolean ready = false;

	public int colorCount = 0;    // number of color parameters
	public int rowCount = 1;      // number of data rows
	public int columnCount5 = 1;   // number of columns per data row
	public int columnCount = 1;  // index of the first value column

	public Color[] seriesColors;
	public String[] seriesNames;
	public String[] categories;
	public String[] groupLabels;
	public String[] columnLabels;
	public String[][] cellValues;
	public String[][] cellLabels;
	public int dataRowCount;         // number of label lookup entries

	Hashtable<String,String[]> rowsByKey;	// keyed rows, indexed by their first field
	public int columnCount3;				// count of keyed rows
	public java.util.Hashtable<String,String> properties;		// key/value pairs read from parameters
	public int minFieldCount;				// number of key/value pairs to read
	public double[] lowerBounds;		// accumulated value per column
	public double[] values;			// largest value per column
	public int splitLimit;	// split limit for the axis labels
	public String[] axisLabels;	// axis labels read from parameters
	public int gridLines;
	public int markerIndex;
	private double markerValue;
	private String[] legendItems;
	private int decimalPlaces;
	private int defaultWidth;

	private static final String[] strings;

	private void initializeData(){

		// reset the per-column totals and maxima
		for(int j = 0; j < this.columnCount5; j++){
			lowerBounds[j] = 0.0;
			values[j] = 0.0;
		}

		// split up the parameter string with commas
		this.axisLabels = this.getParameter(strings[163]).split(",", this.splitLimit);
		// The limit keeps at most columnCount5 fields, so the last field keeps any extra commas:
		// "a,b,c" split with limit 2 gives "a" and "b,c".
		this.seriesNames = this.getParameter(strings[316]).split(",", this.columnCount5);
		this.categories = this.getParameter(strings[5]).split(",", this.columnCount5);
		this.groupLabels = this.getParameter(strings[18]).split(",", this.columnCount5);
		this.columnLabels = this.getParameter(strings[11]).split(",", this.columnCount5);

		// loop through the data (use a 2d array)
		this.markerIndex = 0;
		for(int j = 0; j < this.rowCount; j++){
			String parameterValue = this.getParameter(strings[345] + j);
			this.cellValues[j] = parameterValue.split(",", this.columnCount5);
			// Row 0 is skipped, as are rows with fewer than columnCount5 fields and, when
			// defaultWidth is nonzero, rows whose defaultWidth field starts with the same prefix
			// as the appended totals row label.
			if (j > 0 && this.cellValues[j].length >= this.columnCount5
					&& !(this.defaultWidth != 0 && this.cellValues[j][this.defaultWidth].startsWith(strings[183])))
			{
				for (int i = this.columnCount; i < this.columnCount5; i++)
				{
					if (this.seriesNames[i].endsWith(strings[84])
					    || this.seriesNames[i].endsWith(strings[146])
							|| this.seriesNames[i].endsWith(strings[232])
							|| this.seriesNames[i].endsWith(strings[82])
							|| this.seriesNames[i].equals(strings[191])
							|| this.seriesNames[i].startsWith(strings[126]))
					{
						// these columns take their value from the legend items on the first data row only
						if (j == 1)
							this.lowerBounds[i] = Double.parseDouble(this.legendItems[i - this.columnCount]);
					}
					else if (this.seriesNames[i].startsWith(strings[250]))
					{
						this.lowerBounds[i] = this.markerValue;
					}
					else
					{
						// Totals start from the zero set above, and the maximum below never drops
						// under 0.0, so an all-negative column reports 0.0.
						this.lowerBounds[i] += Double.parseDouble(this.cellValues[j][i]);
					}
					if (this.values[i] < Double.parseDouble(this.cellValues[j][i]))
						this.values[i] =  Double.parseDouble(this.cellValues[j][i]);
				}
			}
			if (!this.cellValues[j][0].equals(strings[58]))
				this.markerIndex++;
		}
		// Row 0 is counted too when its first field differs, so one is taken off: four counted
		// rows give 3.
		this.markerIndex--;
		
		// a totals row is appended after the data rows
		this.cellValues[this.rowCount] = new String[this.columnCount5];
		this.cellValues[this.rowCount][0] = strings[183] + this.gridLines + ")";
		
		for (int i = 1; i < this.columnCount5; i++)
		{
			if (i < this.columnCount)
				this.cellValues[this.rowCount][i] = "\u00a0";
			else
				this.cellValues[this.rowCount][i] = Double.toString(this.lowerBounds[i]);
		}

		// the lookup tables are read only when defaultWidth is 0
		if (this.defaultWidth == 0)
		{
			for (int i = 0; i < this.dataRowCount; i++)
			{
				String parameterValue = this.getParameter(strings[76] + i);
				this.cellLabels[i] = parameterValue.split(",");
			}
			for (int j = 0; j < this.columnCount3; j++)
			{
				String[] rowItems = this.getParameter(strings[225] + j).split(";");	// semicolons divide up the associated row data
				// A later row with the same first field replaces the earlier one.
				if (rowItems.length >= 5) {	// shorter rows are skipped
					this.rowsByKey.put(rowItems[0], rowItems);
				}
			}

			for (int j = 0; j < this.minFieldCount; j++) {
				String key = this.getParameter(strings[128] + j);
				String value = this.getParameter(strings[320] + j);
				// Hashtable rejects null, so a missing key or value parameter throws here.
				this.properties.put(key, value);
			}
		}
		
		for (int j = 0; j < this.rowCount && j < this.colorCount; j++) {
			// The loop stops at colorCount, so j % colorCount always equals j.
			String parameterValue = this.getParameter(strings[255] + (j % this.colorCount));
			String[] colorComponents = parameterValue.split(",");
			if (colorComponents.length >= 3)
				this.seriesColors[j] = this.cellValues[j + 1][0].equals(strings[58]) ? new Color(0,0,0)
						: new Color(Integer.parseInt(colorComponents[0]), Integer.parseInt(colorComponents[1]), Integer.parseInt(colorComponents[2]));
		}
		
	}

	public String translate(String value) {
		value = ValueParser.stripPort(value, this.decimalPlaces + "");
		// binary search over the sorted label table
		for (int low = 0, high = this.dataRowCount - 1; high >= low;)
		{
			int middle = (low + high) / 2;
			// cellLabels must be sorted by first field in String.compareTo order. A value that is
			// not found yields "".
			int i = value.compareTo(this.cellLabels[middle][0]);
			if (i == 0)
				return this.cellLabels[middle][1];
			else if (i < 0)
				high = middle - 1;
			else
				low = middle + 1;
		}
		return "";
	}

	public String formatCell(int row, int column) {
		String cellValue = this.cellValues[row][column];
		return UnitFormatter.getToken(cellValue.trim(), this.dataRowCount, this.cellLabels, this.decimalPlaces + "");
	}

	public String formatValue(String valueString) {
		return UnitFormatter.findIpRangeDetail(valueString, this.dataRowCount, this.cellLabels, this.decimalPlaces + "");
	}

	public String truncate(String elementfullName, int amount) {
		return UnitFormatter.getToken(elementfullName, amount);
	}

	public String getColorHex(int rowNumber) {
		try {
			if (rowNumber < this.rowCount)
			{
				if (this.cellValues[rowNumber][0].equals(strings[58]))
					return strings[212];
				else
				{
					// Row 1 maps to color 0. Row 0 gives a negative index and an unset color gives
					// null, so both fall back to the default.
					String RHexadecimal = Integer.toHexString(this.seriesColors[(rowNumber - 1) % this.seriesColors.length].getRed());
					String GHexadecimal = Integer.toHexString(this.seriesColors[(rowNumber - 1) % this.seriesColors.length].getGreen());
					String BHexadecimal = Integer.toHexString(this.seriesColors[(rowNumber - 1) % this.seriesColors.length].getBlue());
					// Single hex digits are padded, so Color(255,10,0) becomes "#ff0a00".
					if(RHexadecimal.length() < 2)
						RHexadecimal = "0" + RHexadecimal;
					if(GHexadecimal.length() < 2)
						GHexadecimal = "0" + GHexadecimal;
					if(BHexadecimal.length() < 2)
						BHexadecimal = "0" + BHexadecimal;
					return "#" + RHexadecimal + GHexadecimal + BHexadecimal;
				}
			}
		} catch (Exception caught) {
			// fall back to the default color below
		}
		return strings[81];
	}

}
