package app.chart;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JApplet;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeTableXYDataset;

/**
 * Applet that displays charts using JFreeChart.
 */
public class ChartApplet extends JApplet implements ActionListener,
		ChartMouseListener, ChartController {

	/**
	 * JApplet is Serializable through Component, so changing this value makes previously
	 * serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 9046366297214279005L;

	private ZoomablePanel chartPanel;

	public JFreeChart pieChart;

	public JFreeChart barChart;

	public JFreeChart primaryChart;

	public JFreeChart barChart2;

	public JFreeChart chartThree;

	public JFreeChart lineChart;;

	public JFreeChart mainChart;

	public JFreeChart detailChart;

	/** The pie dataset. */
	public DefaultPieDataset pieDataset;

	/** A category dataset. */
	public DefaultCategoryDataset categoryDataset;

	/** A second category dataset. */
	public DefaultCategoryDataset categoryDataset2;

	/** A dataset. */
	public TimeTableXYDataset dataset;

	/**
	 * Created along with the object, so it is non-null before any other setup, unlike the other
	 * datasets, which start null.
	 */
	private TimeSeriesCollection seriesCollection = new TimeSeriesCollection();;

	public boolean auto = false;

	public boolean barDone = false;

	public boolean loaded = false;

	public boolean animated = false;

	public boolean ready = false;

	public int mode2 = 0;

	private int lastMouseX = 0;

	private int itemCount2 = 0;

	private int clickCount = 0;

	public int colorCount = 0;

	/**
	 * These counters start at 1, unlike the uninitialized ints below, which start at Java's
	 * default 0.
	 */
	public int rowCount = 1;

	public int columnCount5 = 1;

	public int selectedIndex = 1;

	public int currentIndex = 1;

	public int itemCount = 1;

	public int columnCount = 1;

	public int offset = 0;

	public int level = 0;

	public int extraLevel = 0;

	public int enabledFlag = 1;

	public int startIndex = 0;

	public int endIndex = 0;

	/**
	 * Initialized to empty strings so they are never null before assignment, unlike chartTitle and
	 * chartSubtitle.
	 */
	public String mode = "";

	public String label = "";

	public String chartTitle;

	public String chartSubtitle;

	public int chartType;

	public String dataSource;

	public Color[] seriesColors;

	public Color backgroundColor;

	public String[] seriesNames;

	public String[] categories;

	public String[] groupLabels;

	public String[] columnLabels;

	public int columnCount2;

	public String[][] cellValues;

	public String[][] cellLabels;

	public int dataRowCount;

	/**
	 * Hashtable rejects null keys and values with a NullPointerException, so each row needs a
	 * non-null key and array. Package-private, so other classes in app.chart can reach it.
	 */
	Hashtable<String, String[]> rowsByKey;

	public int columnCount3;

	/**
	 * Neither a property name nor its value may be null here. Each Hashtable call is synchronized
	 * on its own, but a get followed by a put is not atomic.
	 */
	public Hashtable<String, String> properties;

	public int minFieldCount;

	public double[] lowerBounds;

	public double[] values;

	private double lastValue;

	public DecimalFormat defaultFormat;

	public DecimalFormat percentFormat;

	public DecimalFormat currencyFormat;

	public DecimalFormat groupedFormat;

	public DecimalFormat decimalFormat;

	public DecimalFormat valueFormat;

	private String dataSource2;

	public int barWidth2;

	public int firstRow;

	public int gapWidth;

	public int columnCount4;

	public String dataUrl;

	public String chartType2;

	public int direction;

	public int borderWidth2;

	public int chartType3;

	private int columnSpacing;

	private int refreshCount;

	public String defaultLabel;

	public int layoutWidth;

	public int layoutHeight;

	public int marginLeft;

	public int marginRight;

	public int marginTop;

	public int marginBottom;

	public int legendWidth;

	public int legendHeight;

	public String[] extraLabels;

	public double scaleFactor;

	public int timeUnit;

	public long startTime;

	public long endTime;

	public long rangeStartTime;

	public long rangeEndTime;

	public long viewStartTime;

	public long viewEndTime;

	public int stepCount;

	public long minTime;

	public long maxTime;

	public long firstTime;

	public long lastTime;

	public long dragStartTime;

	public long dragEndTime;

	public long zoomStartTime;

	public long zoomEndTime;

	public long timeStep;

	public long timeOffset;

	public int dragStartX;

	public int dragEndX;

	public boolean zoomed;

	public boolean panning;

	public int tickCount;

	public int maxTicks;

	public int tickInterval;

	private ValueMarker valueMarker;

	private String seriesPrefix;

	private String dataSetName;

	private String markerLabel;

	private double markerValue;

	private boolean isDragging;

	private long digitGrouping;

	private String[] legendItems;

	public PieRotationTimer animator;

	public boolean animating;

	private Date startDate;

	private Date endDate;

	private double minValue;

	private double maxValue;

	public boolean dirty;

	public String rangeStart;

	public String helpText;

	public int clickX;

	public int barLimit;

	public String fontName;

	public int fontSize;

	public int labelFontSize;

	public int tickFontSize;

	private int decimalPlaces;
	
	public int dataSetCount;

	private int bufferSize;

	private int defaultWidth;

	/**
	 * Keys and Integer indexes must both be non-null.
	 */
	private Hashtable<String, Integer> colorIndex;

	/**
	 * Static, so one array is shared by every instance loaded by the same class loader; it stays
	 * null until assigned.
	 */
	private static String[] strings;

}
