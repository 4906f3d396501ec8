package app.chart;
import com.cysight.digitoll.ipallocation.IPv4;
import com.cysight.digitoll.ipallocation.IPv6;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JApplet;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardChartTheme;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickMarkPosition;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.TickUnitSource;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.labels.StandardPieToolTipGenerator;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.chart.renderer.xy.StackedXYAreaRenderer2;
import org.jfree.chart.renderer.xy.XYAreaRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.time.Day;
import org.jfree.data.time.Hour;
import org.jfree.data.time.Minute;
import org.jfree.data.time.Month;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimePeriod;
import org.jfree.data.time.TimePeriodAnchor;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeTableXYDataset;
import org.jfree.data.time.Year;
import org.jfree.data.xy.TableXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.Layer;
import org.jfree.ui.LengthAdjustmentType;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;
import org.jfree.util.Rotation;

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

	public JFreeChart pie3DChart;

	public JFreeChart barChart;

	public JFreeChart bar3DChart;

	public JFreeChart stackedChart;

	public JFreeChart stacked3DChart;

	public JFreeChart timeChart;

	public JFreeChart areaChart;

	public JFreeChart extraChart;

	public JFreeChart chart;

	public JFreeChart secondChart;

	public JFreeChart thirdChart;

	/** The pie dataset. */
	public DefaultPieDataset pieDataset;

	/** A category dataset. */
	public DefaultCategoryDataset categoryDataset;

	/** A second category dataset. */
	public DefaultCategoryDataset stackedDataset;

	/** A dataset. */
	public TimeTableXYDataset dataset;

	/**
	 * Created along with the object, so it is non-null before any other setup, unlike the other
	 * datasets, which start null.
	 */
	private TimeSeriesCollection seriesCollection = new TimeSeriesCollection();

	public boolean auto = false;

	public boolean autoUpdate = false;

	public boolean barDone = false;

	public boolean loaded = false;

	public boolean animated = false;

	public boolean optionEnabled = false;

	public boolean ready = false;

	public int bandMode = 0;

	private int fixedThresholdCount = 0;

	private int thresholdRuleCount = 0;

	private int baselineCount = 0;

	public int colorCount = 0;

	/**
	 * These counters start at 1, unlike the uninitialized ints below, which start at Java's
	 * default 0.
	 */
	public int rowCount = 1;

	public int columnCount = 1;

	public int selectedIndex = 1;

	public int currentIndex = 1;

	public int sortColumn = 1;

	public int keyColumns = 1;

	public int numberedLabels = 0;

	public int zoomSelect = 0;

	public int markOnZoom = 0;

	public int enabledFlag = 1;

	public int startIndex = 0;

	public int rowCapacity = 0;

	/**
	 * Initialized to empty strings so they are never null before assignment, unlike sortOrder and
	 * spareText2.
	 */
	public String mode = "";

	public String label = "";

	public String sortOrder;

	public String spareText2;

	public int othersMode;

	public String spareText1;

	public Color[] seriesColors;

	public Color backgroundColor;

	public String[] seriesNames;

	public String[] sortTypes;

	public String[] groupLabels;

	public String[] valueOffsets;

	public String[] axisLabels;	// axis labels read from parameters

	public int columnCount2;

	public String[][] cellValues;

	public String[][] ipNames;

	public int ipNameCount;

	/**
	 * Hashtable rejects null keys and values with a NullPointerException, so each row needs a
	 * non-null key and array. Package-private, so other classes in app.chart can reach it.
	 */
	Hashtable<String, String[]> rowsByKey;

	public int networkCount;

	/**
	 * Neither a property name nor its value may be null here. Each Hashtable call is synchronized
	 * on its own, but a get followed by a put is not atomic.
	 */
	public Hashtable<String, String> properties;

	public int propCount;

	public double[] columnSums;

	public double[] columnMaxima;

	private double lastValue;

	public DecimalFormat defaultFormat;

	public DecimalFormat percentFormat;

	public DecimalFormat currencyFormat;

	public DecimalFormat groupedFormat;

	public DecimalFormat decimalFormat;

	public DecimalFormat valueFormat;

	private String lastToolTip;

	public int spare2;

	public int firstRow;

	public int spare3;

	public int spare4;

	public String datePattern;

	public String periodType;

	public int periodColumn;

	public int menuMode;

	public int timeUnitCode;

	private int unitsPerPoint;

	private int spare8;

	public String unitLabel;

	public int timeRowEnd;

	public int timeFieldLimit;	// split limit for the axis labels

	public int startIndex2;

	public int spare5;

	public int spare6;

	public int spare7;

	public int timeValueField;

	public int previousTimeValueField;

	public double capacity;

	public int fixedRange;

	public long valueDivisor;

	public long divisor1;

	public long divisor2;

	public long divisor3;

	public long divisor4;

	public long divisor6;

	public int skipKeyColumns;

	public long divisor8;

	public long divisor9;

	public long divisor10;

	public long divisor11;

	public long divisor12;

	public long divisor13;

	public long divisor14;

	public long divisor15;

	public long divisor16;

	public long divisor17;

	public int spare9;

	public int swapStack;

	public boolean timePercent;

	public boolean percentMode;

	public int totalCount;

	public int rowNumberBase;

	public int unmarkedRows;

	public int lastRowMode;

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

	private String markerPrefix;

	private String percentile;

	private String markerLabel;

	private double percentileValue;

	private boolean markerShown;

	private long decimals;

	private String[] columnTotals;

	public PieRotationTimer animator;

	public boolean animating;

	private Date startDate;

	private Date endDate;

	private double minValue;

	private double maxValue;

	public boolean selectionMarked;

	public String rangeStart;

	public String rangeEnd;

	public int panelWidth;

	public int panelHeight;

	public String fontName;

	public int fontSize;

	public int labelFontSize;

	public int tickFontSize;

	private int ipVersion;
	
	public int spare1;

	private int othersRows;

	private int stackColumns;

	/**
	 * Keys and Integer indexes must both be non-null.
	 */
	private Hashtable<String, Integer> colorIndex;

	/**
	 * Static, so one array is shared by every instance loaded by the same class loader; it stays
	 * null until assigned.
	 */
	private static String[] strings;

   // Decodes the obfuscated string table.
   static {
      String[] decoded = new String[352];
      int count = 0;
      String encoded = "\u0000\u0007M-;}P\u00078\u000cR1=i\u0008\u00081\u0000P*'eLd\u0007y&R+1xM\u0004i\u000bT}\t&\u0006T7\u0000sN0\u001a\u0003.[[\u0010,\u0010_:yGsx\rBc\u001cB\u00048\u0004\u001a?\u0008P\"'iL<\u0019Ry0xW9\u0005b,#dd:\u0006Kks\u0006&\u0019G118\u0010}\u0012\u0016>x*Ed\u0014\u000fci*Eg\u0014\u0010!\u0000K&\u0002kR \u000ci%2y[!\u001a\t1\u0000P*'eLd_\u00088\u000cR1=i\u000fc\u0008\u0016\u0008R&3eL,\u000c&\u001dG ?IQ9\u001cK-'\t0\u0011R15FW&\u001d\u0003>\u000c_\u000c6\u0006J69dj<\u001dJ&'\u000b\u001b\u0006T.5f\u001e=\u0000A+\u00049\u0000U7\u001b\u0018\u000cH6\u001d~[8GB*'k\\9\u000cB\u0005;x[2\u001bI6:n\u000c\u001b\u0006\u00067=g[u\rG75\u0004 \u001dO/\u0004;\u0006H&\u00114\nT,'yr0\u001fC/'IQ \u0007R\u0002uI\u00088\u000cR1=i\u000fd\n%\u000cT 1dJ<\u0005C\u00068\u0000H6 o\u0002uL\u0005\u0003\u0008J61\u0004<\u0019Pw\u001a?\u0008P\"'iL<\u0019Ry;z[;:S!\u0006oN:\u001bRks\n6\u0006J,&IQ \u0007R\u0010}\u0012\u0017>x*Ee\u0014\u000fci*Eg\u0014\u00088\u000cR1=i\u000fe\u0003\u0018\u0008^\t1\u0000P*'eLd[\u0002\t\u0007\u000c%\u000cT*;n}:\u0005S.:\u000b\u001a\u0019C-tx[%\u0006T7\u000c\u0016\u001bO7=i_9IJ,#\u0002uI\n'\u000cV,&~j'\u000cC\u000e1\u001bO/8^L0\u000ce,!dJ\u00078\u000cR1=i\n\u000e1\u001bO/8^L0\u000ce,!dJ\u00058\u0006H7<\u0004,\u000cG1\u000b'\u0006Q\u00005z_6\u0000R:\u0003;FG\t!\u0000R/1^[-\u001d\t%\u001bI3\u0017eK;\u001d\u0005\u0003\u0008J61\u0005eG\u0016sq\u000b6\u0006J69d}:\u001cH7\u0004\"\u000cC(\u0006\u001a\u001dN&&y\u0007\u001b\u0006\u0006'5~_\n3\u0000^&0X_;\u000eC\u0007&\u001dG ?oZ\u0002yI\u0002r@\t=\u0006S1\u001blz4\u0010\u000f\u0018\u000cH6\u001d~[8GK\"&mW;\t1\u001bO/8^L0\u000c\u0018?\u0008P\"'iL<\u0019Ry:em0\u0005C  cQ;A\u000f\u0003\u001c9P\u000f.Y[ci*Ed\u0014\u0006k/8C|\n\u0011\u001bO/8*Z:\u001eH\u0004uA\u0003j\u00058\u0006H7<\u0002\n6\u0004!\u0000K&\u0005u<R*8\u0006<\u0019h\"9o\u00078\u000cR1=i\r\u0007u\rC75cR\u00049\u0000U7\u0008vE\u0005`d$\u000ee\u0007v\u000f@%2lX\u0004u$O-\u0003oY\u0016\u0002uL\t&\u0006T7\u001bxZ0\u001b\u0008nRR11o\u0005n\u0007v\n\u0016 di\u000e\u0008!\u0000K&\u0001dW!\n&\u0019G11^[-\u001d\u0017\u00078\u000cR1=i\t\u0011'\u000cV,&~r0\u001fC/'IQ \u0007R\u0007\u0011\u000cR\"=fM\u00070\u0007B\u00075~[\u0003oY\u0016\u0004<\u0019Pu\u0005\u0003\u0008J61\u000c'\u000cV,&~r0\u001fC/'\u0004z\u0000V5\u0006&\u000cE,:n\u00078\u000cR1=i\u000f\t<\u0019p&&yW:\u0007\u0004\u0005\u000cG(\n/\u0006I.\u0007oR0\nR\n:\u001dN&&yl:\u001eU\u0004\u0014\u001fAc\u0006&\u0019G119\t&\u001dG ?oZf\r\u00081\u0000P*'eLc\u00086\u0008V\"7cJ,\u0006&\u0019G113\u0002r@\t1\u0000P*'eLd^\u00081\u0000P*'eLa\u00037\u0019U\t=\u0006S1\u001blz4\u0010\u0007\u0018\u000cG-\u007fYz\r7\u0008U&8cP0*I6:~\u0005\u0016\u0006S- \u00088\u000cR1=i\u000ff\u0006&\u000cE,:n\u0002yI\u0010}\u0012\u0016>x*Ed\u0014\u000fci*Eg\u0014\u0007\u001b\u0006\u0006'5~_\n4\nT,'yr<\u001aR\u000b0\u0011R15F[#\u000cJ0\u0004\u0014\u001fAc\t.Y[c|q\u000c(@\u0007%\u001bI3\u001foG\u00088\u000cH6\u0019eZ0\u0008nRJ*'~\u0005n\u0007\u001c\u0007\u0006\u0016 cR\u0006 \u0007S01n\t1\u001bO/8FW&\u001d\u000by\u0001I6&EX\u0011\u0008_b\u000f.Y[yt\"Ed\u0014\nc/8C|\u0007;\u001cK&&c]\u0003;FG\u0006%\u000cT*;n\t&\u001dG1 N_!\u000c\u00037\u0008T\ru\u0019C17oP!\u0000J&t\"\u0004<\u0019Pw\u0007\n\rC75cR\t\u0006\u0008H0\u0007oL<\u000f\u0003oY\u0016\u0005u<R*8\u000cxY\u0017nd;\u001eeY\u001csd\u0007\u0001\u0006R\"8*\u0016\u0006u[\u0015ya3\u00133\u0000^&0^V'\u000cU+;fZ\u0016\u0006S- \u0006&\u0019G11;\u0002!\u0001\u0015?\u0008P\"'iL<\u0019Ry:ez0\u001dG*8\"\u0017\u0003<\u0019P\u00068\u0000H6 o\u00088\u000cR1=i\u000fg\u0002uL\u000f%\u000cT 1dJ<\u0005C\u00155fK0\u0002;\r\u0011'\u000cV,&~r0\u001fC/'IQ \u0007R\t1\u001bO/8FW&\u001d\n!\u0006R\"8IQ \u0007R\n4\u0011O0\u0018k\\0\u0005U\t1\u001bO/8^L0\u000c\n>\u000c_\u0000;fK8\u0007U\u000e&\u0002O3\u001foG\u0016\u0006J69dM\n\u001b\u0006T.5f\u001e9\u0006Q\u00114\nT,'yr0\u001fC/'IQ \u0007R\u0004=\u0000A+\u0002nR\u0002uI\u0004!\u001bC&\u00044\u001bC\"\u00087\u0008U&8cP0\n!\u0000K&\u0006eI\u0010\u0007B\u000b1\u001bO/8F[#\u000cJ0\u0002uA";
      int length = "\u0000\u0007M-;}P\u00078\u000cR1=i\u0008\u00081\u0000P*'eLd\u0007y&R+1xM\u0004i\u000bT}\t&\u0006T7\u0000sN0\u001a\u0003.[[\u0010,\u0010_:yGsx\rBc\u001cB\u00048\u0004\u001a?\u0008P\"'iL<\u0019Ry0xW9\u0005b,#dd:\u0006Kks\u0006&\u0019G118\u0010}\u0012\u0016>x*Ed\u0014\u000fci*Eg\u0014\u0010!\u0000K&\u0002kR \u000ci%2y[!\u001a\t1\u0000P*'eLd_\u00088\u000cR1=i\u000fc\u0008\u0016\u0008R&3eL,\u000c&\u001dG ?IQ9\u001cK-'\t0\u0011R15FW&\u001d\u0003>\u000c_\u000c6\u0006J69dj<\u001dJ&'\u000b\u001b\u0006T.5f\u001e=\u0000A+\u00049\u0000U7\u001b\u0018\u000cH6\u001d~[8GB*'k\\9\u000cB\u0005;x[2\u001bI6:n\u000c\u001b\u0006\u00067=g[u\rG75\u0004 \u001dO/\u0004;\u0006H&\u00114\nT,'yr0\u001fC/'IQ \u0007R\u0002uI\u00088\u000cR1=i\u000fd\n%\u000cT 1dJ<\u0005C\u00068\u0000H6 o\u0002uL\u0005\u0003\u0008J61\u0004<\u0019Pw\u001a?\u0008P\"'iL<\u0019Ry;z[;:S!\u0006oN:\u001bRks\n6\u0006J,&IQ \u0007R\u0010}\u0012\u0017>x*Ee\u0014\u000fci*Eg\u0014\u00088\u000cR1=i\u000fe\u0003\u0018\u0008^\t1\u0000P*'eLd[\u0002\t\u0007\u000c%\u000cT*;n}:\u0005S.:\u000b\u001a\u0019C-tx[%\u0006T7\u000c\u0016\u001bO7=i_9IJ,#\u0002uI\n'\u000cV,&~j'\u000cC\u000e1\u001bO/8^L0\u000ce,!dJ\u00078\u000cR1=i\n\u000e1\u001bO/8^L0\u000ce,!dJ\u00058\u0006H7<\u0004,\u000cG1\u000b'\u0006Q\u00005z_6\u0000R:\u0003;FG\t!\u0000R/1^[-\u001d\t%\u001bI3\u0017eK;\u001d\u0005\u0003\u0008J61\u0005eG\u0016sq\u000b6\u0006J69d}:\u001cH7\u0004\"\u000cC(\u0006\u001a\u001dN&&y\u0007\u001b\u0006\u0006'5~_\n3\u0000^&0X_;\u000eC\u0007&\u001dG ?oZ\u0002yI\u0002r@\t=\u0006S1\u001blz4\u0010\u000f\u0018\u000cH6\u001d~[8GK\"&mW;\t1\u001bO/8^L0\u000c\u0018?\u0008P\"'iL<\u0019Ry:em0\u0005C  cQ;A\u000f\u0003\u001c9P\u000f.Y[ci*Ed\u0014\u0006k/8C|\n\u0011\u001bO/8*Z:\u001eH\u0004uA\u0003j\u00058\u0006H7<\u0002\n6\u0004!\u0000K&\u0005u<R*8\u0006<\u0019h\"9o\u00078\u000cR1=i\r\u0007u\rC75cR\u00049\u0000U7\u0008vE\u0005`d$\u000ee\u0007v\u000f@%2lX\u0004u$O-\u0003oY\u0016\u0002uL\t&\u0006T7\u001bxZ0\u001b\u0008nRR11o\u0005n\u0007v\n\u0016 di\u000e\u0008!\u0000K&\u0001dW!\n&\u0019G11^[-\u001d\u0017\u00078\u000cR1=i\t\u0011'\u000cV,&~r0\u001fC/'IQ \u0007R\u0007\u0011\u000cR\"=fM\u00070\u0007B\u00075~[\u0003oY\u0016\u0004<\u0019Pu\u0005\u0003\u0008J61\u000c'\u000cV,&~r0\u001fC/'\u0004z\u0000V5\u0006&\u000cE,:n\u00078\u000cR1=i\u000f\t<\u0019p&&yW:\u0007\u0004\u0005\u000cG(\n/\u0006I.\u0007oR0\nR\n:\u001dN&&yl:\u001eU\u0004\u0014\u001fAc\u0006&\u0019G119\t&\u001dG ?oZf\r\u00081\u0000P*'eLc\u00086\u0008V\"7cJ,\u0006&\u0019G113\u0002r@\t1\u0000P*'eLd^\u00081\u0000P*'eLa\u00037\u0019U\t=\u0006S1\u001blz4\u0010\u0007\u0018\u000cG-\u007fYz\r7\u0008U&8cP0*I6:~\u0005\u0016\u0006S- \u00088\u000cR1=i\u000ff\u0006&\u000cE,:n\u0002yI\u0010}\u0012\u0016>x*Ed\u0014\u000fci*Eg\u0014\u0007\u001b\u0006\u0006'5~_\n4\nT,'yr<\u001aR\u000b0\u0011R15F[#\u000cJ0\u0004\u0014\u001fAc\t.Y[c|q\u000c(@\u0007%\u001bI3\u001foG\u00088\u000cH6\u0019eZ0\u0008nRJ*'~\u0005n\u0007\u001c\u0007\u0006\u0016 cR\u0006 \u0007S01n\t1\u001bO/8FW&\u001d\u000by\u0001I6&EX\u0011\u0008_b\u000f.Y[yt\"Ed\u0014\nc/8C|\u0007;\u001cK&&c]\u0003;FG\u0006%\u000cT*;n\t&\u001dG1 N_!\u000c\u00037\u0008T\ru\u0019C17oP!\u0000J&t\"\u0004<\u0019Pw\u0007\n\rC75cR\t\u0006\u0008H0\u0007oL<\u000f\u0003oY\u0016\u0005u<R*8\u000cxY\u0017nd;\u001eeY\u001csd\u0007\u0001\u0006R\"8*\u0016\u0006u[\u0015ya3\u00133\u0000^&0^V'\u000cU+;fZ\u0016\u0006S- \u0006&\u0019G11;\u0002!\u0001\u0015?\u0008P\"'iL<\u0019Ry:ez0\u001dG*8\"\u0017\u0003<\u0019P\u00068\u0000H6 o\u00088\u000cR1=i\u000fg\u0002uL\u000f%\u000cT 1dJ<\u0005C\u00155fK0\u0002;\r\u0011'\u000cV,&~r0\u001fC/'IQ \u0007R\t1\u001bO/8FW&\u001d\n!\u0006R\"8IQ \u0007R\n4\u0011O0\u0018k\\0\u0005U\t1\u001bO/8^L0\u000c\n>\u000c_\u0000;fK8\u0007U\u000e&\u0002O3\u001foG\u0016\u0006J69dM\n\u001b\u0006T.5f\u001e9\u0006Q\u00114\nT,'yr0\u001fC/'IQ \u0007R\u0004=\u0000A+\u0002nR\u0002uI\u0004!\u001bC&\u00044\u001bC\"\u00087\u0008U&8cP0\n!\u0000K&\u0006eI\u0010\u0007B\u000b1\u001bO/8F[#\u000cJ0\u0002uA".length();
      char chunkLength = 7;
      int pos = -1;

      outer:
      while (true) {
         pos++;
         String chunk = encoded.substring(pos, pos + chunkLength);
         int stage = -1;

         while (true) {
            char[] chars = chunk.toCharArray();

            for (int k = 0; chars.length > k; k++) {
               int key;
               switch (k % 7) {
               case 0:
                  key = 85;
                  break;
               case 1:
                  key = 105;
                  break;
               case 2:
                  key = 38;
                  break;
               case 3:
                  key = 67;
                  break;
               case 4:
                  key = 84;
                  break;
               case 5:
                  key = 10;
                  break;
               default:
                  key = 62;
                  break;
               }

               chars[k] = (char) (chars[k] ^ key);
            }

            String value = new String(chars).intern();
            switch (stage) {
            case 0:
               decoded[count++] = value;
               if ((pos += chunkLength) < length) {
                  chunkLength = encoded.charAt(pos);
                  break;
               }
               strings = decoded;
               break outer;
            default:
               decoded[count++] = value;
               if ((pos += chunkLength) < length) {
                  chunkLength = encoded.charAt(pos);
                  continue outer;
               }

               encoded = ".[[\u0007 \u001dO/\u0004iJ\u0012!\u0001T&'bQ9\rt68o}:\u001cH7\u000c'\u000cV,&~r0\u001fC/'\r'\u0006Q\r!g\\0\u001bd\"'o\u0007\u0001\u0006R\"8*\u0016\u0003\u0018\u0000H\u00081\u000cE*9kR&\t1\u0000P*'eLdX\u0003o\\\u001f\n:\u001dN&&ys:\rC\u0003\u001b\u0006\u0008\u0002'\r\u0008\u001a\u001cRc\u0001~W9\u0006u[\u0015ya3\u0007&\u001dG ?oZ\r!\u0001T&'bQ9\rt68o\u0002nR\u000c4\nT,'yr0\u001fC/'\u0007\u001c\u0007\u0006\u0016 cR\u000b<\u0019h\"9o}:\u001cH7\u00031\u0008_\u0005vE\u0005`d\u0007vE\u0005`d$\u000e\u0007;\u001cK&&c]\u0008\u001a\u001cRc\u0001~W9\u0008'\u0006Q\u0000;\u007fP!\u0010}\u0012\u0017>x*Ee\u0014\u000fci*Eg\u0014\u0007!\u0000K&\u0006eI\txY\u0017cd:\u0004eY\u0003;FG\u000c8\u0008T(1xn'\u000c@*,\u00039\u0006Q\n'\u000cV,&~r<\u001aR\u0007vY\u0016sd:\u000e\u0006&\u0019G112\t&\u001eG3\u0007~_6\u0002\u0005%\u0000Cp0\u00081\u0000P*'eLf\u0004;\u0006H&\u0004\u0001\u0000K&\u00081\u0000P*'eLm\u0010,\u0010_:yGsx\rBc\u001cB\u00048\u0004\u0004eG\u0016s\n'\u000cV,&~j'\u000cC\n8\u0008T(\u001bdd:\u0006K\u00078\u000cR1=i\u0007\u0007;\u000cR4;xU\u000c4\nT,'yr0\u001fC/'\u0003o\\\u001f\u0006&\u0019G11?\u0007\u0000\u0007M-;}P\u0003uD\u0006\u0003.[[\u0004u$G;\u00088\u000cR1=i\u000fb\u000b1\u0008R&\u0004kJ!\u000cT-\t1\u0000P*'eLdY\u0002l\\\u000b&\u001cK.5xG\n\u0000V5\u0017?\u0008P\"'iL<\u0019Ry;z[;-C75cR}N\u0004;\u0006H&\u00037\u0008T\u0003%\u0000C\u0002&\u001d\u00078\u000cR1=i\u000b\u000c\u001b\u0006\u00067=g[u\rG75\u000c6\u0006J69dj:\u001dG/'\u0005\u0003\u0008J61\u0006&\u0019G11=\u0007y&R+1xM\u00034\u001aE\n\u0005\u000cT 1dJ<\u0005C\u0008u\u001aS.9kL,\u0018?\u0008P\"'iL<\u0019Ry'bQ\"'C7#eL>A\u0001\u0005\u0003\u0008J61\u0005u<R*8\u00056\u0006J,&\u0007\u0007\u000cV,&~M\u0004eG\u0016f\u00068\u0000H6 o\u0003;FG\u0002uI\u0004!\u001bC&\u0010,\u0010_:yGsx\rBc\u001cB\u00048\u0004\u0003\u001b\u0006\u0008\u001c?\u0008P\"'iL<\u0019Ry0xW9\u0005g &eM&3I,9\"\u0019\u0005\u0003\u0008J61\u000e!\u0000K&\u0002kR \u000c`*1fZ\u0005%\u0000Cp0\u0013\u0018\u000cH6\u001d~[8G@,&oY'\u0006S-0\u0006uY\u0016yd:\u0018?\u0008P\"'iL<\u0019Ry0xW9\u0005g &eM&A\u0001\u00041\u000cU \u0017?\u0008P\"'iL<\u0019Ry;z[;;C3;xJ}N\u0007vY\u0016sd:\u000e\u00088\u000cR1=i\u000fa\u0006\u0011\u0000G/;m\u0019?\u0008P\"'iL<\u0019Ry8k\\0\u0005e+5dY0\r\u000ed\u0002|I\t1\u0000P*'eLd\\\u000cxX\u0014ng;\u001egZ\u001cvm\u00057\u0008Tp0\u00044\u001bC\"\u0006&\u0019G11>\t1\u0000P*'eLdZ\u0004\u0018\u0006T&\n'\u000cV,&~r<\u001aR\u000e3\u0000^&0^V'\u000cU+;fZ\u0008!\u0000K&\u0007~[%\u000e;\u001cK!1x[1%G!1fM\u00087\u0008H'\u0019eZ0\t\u0006\u0008H0\u0007oL<\u000f\u0003oY\u0016\u000b#\u0008J61IQ9\u001cK-\u000e!\u0000K&\u0012c[9\rj*9cJ\u00081\u0000P*'eLg\u0002rE\u00031\u0008_\u0005\u0016\u0006S- \u000f.Y[yt\"Ed\u0014\nc/8C|\u0008nRR11o\u0005n\u000b\u0002\u0008T-=dYu\u0005I4\u0007\u0018\u000cG-yYz\u00081\u0000P*'eLl\u0003.[[\u0004=\u0000A+\r\u0016\u001bO7=i_9IN*3b\n&\u0006T7\u0017eR \u0004H\u0004uA\u0003j\u0007\u0007\u000cJ\" oZ\u0008\u0016\u0008R&3eL,\u0004=\u0006S1\u0002r@\u0016?\u0008P\"'iL<\u0019Ry0xW9\u0005b,#d\u0016r\n%\u0008H&8]W1\u001dN\u0003rE\u0001\t6\u0001G1 GQ1\u000c\u000b&\u000cT*1yp4\u0004C0\u0003rE\u0001\u00078\u000cR1=i\u0006\u0003rE\u0001\t%\u001bI3\u0002kR \u000c\u0006\u001a\u001dN&&y\u0005\u0016\u0006S- \u0003rE\u0001\n4\nT,'yr<\u001aR\u0006&\u0019G11<\u0005\u0003\u0008J61\u000b%\u0008H&8B[<\u000eN7\u00087\u0008U&8cP0\u0003o\\\u001f\u000c;\u000cR4;xU\u0016\u0006S- \u0002nR\u0002\n6\u0004=\u0006S1\u0007\u0007\u000cV,&~M\u000c\u0002\u0008T-=dYu\u0001O$<\u00088\u000cR1=i\u000f`\u0004!\u0000K&\u00037\u0019U\u0004<\u0019Pu\t1\u0000P*'eLd]\n&\u0019G11^[-\u001d\u0014\u000c\u0011\u001bO/8*_6\u001bI0'\u0003\u001c9P\u0002z\u001a\u0003'\u0006Q\u0003%\u0000C\u0004,\u000cG1\u0007\u001c\u0007\u0006\u0016 cR\n4\nT,'yj'\u000cC\u0003y6y\u00039\u0006Q";
               length = ".[[\u0007 \u001dO/\u0004iJ\u0012!\u0001T&'bQ9\rt68o}:\u001cH7\u000c'\u000cV,&~r0\u001fC/'\r'\u0006Q\r!g\\0\u001bd\"'o\u0007\u0001\u0006R\"8*\u0016\u0003\u0018\u0000H\u00081\u000cE*9kR&\t1\u0000P*'eLdX\u0003o\\\u001f\n:\u001dN&&ys:\rC\u0003\u001b\u0006\u0008\u0002'\r\u0008\u001a\u001cRc\u0001~W9\u0006u[\u0015ya3\u0007&\u001dG ?oZ\r!\u0001T&'bQ9\rt68o\u0002nR\u000c4\nT,'yr0\u001fC/'\u0007\u001c\u0007\u0006\u0016 cR\u000b<\u0019h\"9o}:\u001cH7\u00031\u0008_\u0005vE\u0005`d\u0007vE\u0005`d$\u000e\u0007;\u001cK&&c]\u0008\u001a\u001cRc\u0001~W9\u0008'\u0006Q\u0000;\u007fP!\u0010}\u0012\u0017>x*Ee\u0014\u000fci*Eg\u0014\u0007!\u0000K&\u0006eI\txY\u0017cd:\u0004eY\u0003;FG\u000c8\u0008T(1xn'\u000c@*,\u00039\u0006Q\n'\u000cV,&~r<\u001aR\u0007vY\u0016sd:\u000e\u0006&\u0019G112\t&\u001eG3\u0007~_6\u0002\u0005%\u0000Cp0\u00081\u0000P*'eLf\u0004;\u0006H&\u0004\u0001\u0000K&\u00081\u0000P*'eLm\u0010,\u0010_:yGsx\rBc\u001cB\u00048\u0004\u0004eG\u0016s\n'\u000cV,&~j'\u000cC\n8\u0008T(\u001bdd:\u0006K\u00078\u000cR1=i\u0007\u0007;\u000cR4;xU\u000c4\nT,'yr0\u001fC/'\u0003o\\\u001f\u0006&\u0019G11?\u0007\u0000\u0007M-;}P\u0003uD\u0006\u0003.[[\u0004u$G;\u00088\u000cR1=i\u000fb\u000b1\u0008R&\u0004kJ!\u000cT-\t1\u0000P*'eLdY\u0002l\\\u000b&\u001cK.5xG\n\u0000V5\u0017?\u0008P\"'iL<\u0019Ry;z[;-C75cR}N\u0004;\u0006H&\u00037\u0008T\u0003%\u0000C\u0002&\u001d\u00078\u000cR1=i\u000b\u000c\u001b\u0006\u00067=g[u\rG75\u000c6\u0006J69dj:\u001dG/'\u0005\u0003\u0008J61\u0006&\u0019G11=\u0007y&R+1xM\u00034\u001aE\n\u0005\u000cT 1dJ<\u0005C\u0008u\u001aS.9kL,\u0018?\u0008P\"'iL<\u0019Ry'bQ\"'C7#eL>A\u0001\u0005\u0003\u0008J61\u0005u<R*8\u00056\u0006J,&\u0007\u0007\u000cV,&~M\u0004eG\u0016f\u00068\u0000H6 o\u0003;FG\u0002uI\u0004!\u001bC&\u0010,\u0010_:yGsx\rBc\u001cB\u00048\u0004\u0003\u001b\u0006\u0008\u001c?\u0008P\"'iL<\u0019Ry0xW9\u0005g &eM&3I,9\"\u0019\u0005\u0003\u0008J61\u000e!\u0000K&\u0002kR \u000c`*1fZ\u0005%\u0000Cp0\u0013\u0018\u000cH6\u001d~[8G@,&oY'\u0006S-0\u0006uY\u0016yd:\u0018?\u0008P\"'iL<\u0019Ry0xW9\u0005g &eM&A\u0001\u00041\u000cU \u0017?\u0008P\"'iL<\u0019Ry;z[;;C3;xJ}N\u0007vY\u0016sd:\u000e\u00088\u000cR1=i\u000fa\u0006\u0011\u0000G/;m\u0019?\u0008P\"'iL<\u0019Ry8k\\0\u0005e+5dY0\r\u000ed\u0002|I\t1\u0000P*'eLd\\\u000cxX\u0014ng;\u001egZ\u001cvm\u00057\u0008Tp0\u00044\u001bC\"\u0006&\u0019G11>\t1\u0000P*'eLdZ\u0004\u0018\u0006T&\n'\u000cV,&~r<\u001aR\u000e3\u0000^&0^V'\u000cU+;fZ\u0008!\u0000K&\u0007~[%\u000e;\u001cK!1x[1%G!1fM\u00087\u0008H'\u0019eZ0\t\u0006\u0008H0\u0007oL<\u000f\u0003oY\u0016\u000b#\u0008J61IQ9\u001cK-\u000e!\u0000K&\u0012c[9\rj*9cJ\u00081\u0000P*'eLg\u0002rE\u00031\u0008_\u0005\u0016\u0006S- \u000f.Y[yt\"Ed\u0014\nc/8C|\u0008nRR11o\u0005n\u000b\u0002\u0008T-=dYu\u0005I4\u0007\u0018\u000cG-yYz\u00081\u0000P*'eLl\u0003.[[\u0004=\u0000A+\r\u0016\u001bO7=i_9IN*3b\n&\u0006T7\u0017eR \u0004H\u0004uA\u0003j\u0007\u0007\u000cJ\" oZ\u0008\u0016\u0008R&3eL,\u0004=\u0006S1\u0002r@\u0016?\u0008P\"'iL<\u0019Ry0xW9\u0005b,#d\u0016r\n%\u0008H&8]W1\u001dN\u0003rE\u0001\t6\u0001G1 GQ1\u000c\u000b&\u000cT*1yp4\u0004C0\u0003rE\u0001\u00078\u000cR1=i\u0006\u0003rE\u0001\t%\u001bI3\u0002kR \u000c\u0006\u001a\u001dN&&y\u0005\u0016\u0006S- \u0003rE\u0001\n4\nT,'yr<\u001aR\u0006&\u0019G11<\u0005\u0003\u0008J61\u000b%\u0008H&8B[<\u000eN7\u00087\u0008U&8cP0\u0003o\\\u001f\u000c;\u000cR4;xU\u0016\u0006S- \u0002nR\u0002\n6\u0004=\u0006S1\u0007\u0007\u000cV,&~M\u000c\u0002\u0008T-=dYu\u0001O$<\u00088\u000cR1=i\u000f`\u0004!\u0000K&\u00037\u0019U\u0004<\u0019Pu\t1\u0000P*'eLd]\n&\u0019G11^[-\u001d\u0014\u000c\u0011\u001bO/8*_6\u001bI0'\u0003\u001c9P\u0002z\u001a\u0003'\u0006Q\u0003%\u0000C\u0004,\u000cG1\u0007\u001c\u0007\u0006\u0016 cR\n4\nT,'yj'\u000cC\u0003y6y\u00039\u0006Q".length();
               chunkLength = 3;
               pos = -1;
               break;
            }

            pos++;
            chunk = encoded.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
   }

   public ChartApplet() {
      this.sortOrder = strings[271];
      this.spareText2 = strings[239];
      this.othersMode = 1;
      this.spareText1 = "";
      this.backgroundColor = new Color(0, 0, 0);
      this.columnCount2 = 5;
      this.ipNameCount = 0;
      this.rowsByKey = new Hashtable<>(10);
      this.networkCount = 0;
      this.properties = new Hashtable<>(10);
      this.propCount = 0;
      this.lastValue = 0.0D;
      this.defaultFormat = new DecimalFormat(strings[200], UnitFormatter.usSymbols);
      this.percentFormat = new DecimalFormat(strings[257], UnitFormatter.usSymbols);
      this.currencyFormat = new DecimalFormat(strings[201], UnitFormatter.usSymbols);
      this.groupedFormat = new DecimalFormat(strings[80], UnitFormatter.usSymbols);
      this.decimalFormat = new DecimalFormat(strings[221], UnitFormatter.usSymbols);
      this.valueFormat = new DecimalFormat(strings[55], UnitFormatter.usSymbols);
      this.lastToolTip = "";
      this.spare2 = 0;
      this.firstRow = 0;
      this.spare3 = 0;
      this.spare4 = 1;
      this.datePattern = strings[7];
      this.periodType = strings[155];
      this.periodColumn = -9;
      this.menuMode = 1;
      this.timeUnitCode = 2;
      this.unitsPerPoint = 1;
      this.spare8 = 1;
      this.unitLabel = strings[258];
      this.timeRowEnd = 1;
      this.timeFieldLimit = 1;
      this.startIndex2 = 0;
      this.spare5 = 1;
      this.spare6 = 1;
      this.spare7 = 0;
      this.timeValueField = 1;
      this.previousTimeValueField = 1;
      this.capacity = 0.0D;
      this.fixedRange = 1;
      this.valueDivisor = 1L;
      this.divisor1 = 1L;
      this.divisor2 = 1L;
      this.divisor3 = 1L;
      this.divisor4 = 1L;
      this.divisor6 = 1L;
      this.skipKeyColumns = 0;
      this.divisor8 = 1L;
      this.divisor9 = 1L;
      this.divisor10 = 1L;
      this.divisor11 = 1L;
      this.divisor12 = 1L;
      this.divisor13 = 1L;
      this.divisor14 = 1L;
      this.divisor15 = 1L;
      this.divisor16 = 1L;
      this.divisor17 = 1L;
      this.spare9 = 0;
      this.swapStack = 0;
      this.timePercent = false;
      this.percentMode = false;
      this.totalCount = 0;
      this.rowNumberBase = 0;
      this.unmarkedRows = 0;
      this.markerPrefix = "";
      this.percentile = strings[236];
      this.markerLabel = "";
      this.percentileValue = 0.0D;
      this.markerShown = false;
      this.decimals = 1L;
      this.animator = null;
      this.animating = true;
      this.selectionMarked = false;
      this.rangeStart = "";
      this.rangeEnd = "";
      this.panelWidth = 0;
      this.panelHeight = 0;
      this.fontName = strings[290];
      this.fontSize = 13;
      this.labelFontSize = 12;
      this.tickFontSize = 10;
      this.ipVersion = 4;
      this.spare1 = 0;
      this.othersRows = 0;
      this.stackColumns = 0;
      this.colorIndex = new Hashtable<>(10);
   }

    /**
     * Reads every setting from the applet parameters, builds all charts, shows the one chosen by
     * mode and rebuilds the popup menu. Any exception ends init at that point with no message.
     * Fields already assigned keep their values and the content pane is never set.
     */
    @Override
    public void init() {
        ChartFactory.setChartTheme(StandardChartTheme.createLegacyTheme());
       
        // Fetch the properties from the HTML
        
        try {
            selectionMarked = false;

            // Integer.parseInt, Long.parseLong and Double.parseDouble throw NumberFormatException
            // when a parameter is missing or not numeric, so each parameter read here is required.
            othersRows = Integer.parseInt(getParameter(strings[104]));
            spare1 = Integer.parseInt(getParameter(strings[151]));
            ipVersion = Integer.parseInt(getParameter(strings[101]));
            panelWidth = Integer.parseInt(getParameter(strings[313]));
            panelHeight = Integer.parseInt(getParameter(strings[327]));
            spare2 = Integer.parseInt(getParameter(strings[9]));
            spare3 = Integer.parseInt(getParameter(strings[106]));
            spare4 = Integer.parseInt(getParameter(strings[282]));
            spare5 = Integer.parseInt(getParameter(strings[228]));
            spare6 = Integer.parseInt(getParameter(strings[325]));
            spare7 = Integer.parseInt(getParameter(strings[247]));
            rowCount = Integer.parseInt(getParameter(strings[204]));
            columnCount = Integer.parseInt(getParameter(strings[56]));
            colorCount = Integer.parseInt(getParameter(strings[34]));

            mode = getParameter(strings[315]);
            label = getParameter(strings[52]);
            selectedIndex = Integer.parseInt(getParameter(strings[292]));
            currentIndex = selectedIndex;

            numberedLabels = Integer.parseInt(getParameter(strings[288]));
            zoomSelect = Integer.parseInt(getParameter(strings[103]));
            markOnZoom = Integer.parseInt(getParameter(strings[223]));
            othersMode = Integer.parseInt(getParameter(strings[188]));
            spareText1 = getParameter(strings[89]);
          
            swapStack = Integer.parseInt(getParameter(strings[214]));
            
            stackColumns = Integer.parseInt(getParameter(strings[15]));
            
            
            // The three row and column parameters are read only when stackColumns is exactly 0.
            // Otherwise ipNameCount, networkCount and propCount stay 0 and ipNames stays
            // null.
            if (stackColumns == 0) {
                ipNameCount = Integer.parseInt(getParameter(strings[198]));
                // Only the outer array is allocated; each row stays null until it is assigned.
                ipNames = new String[ipNameCount][];
                networkCount = Integer.parseInt(getParameter(strings[330]));
                propCount = Integer.parseInt(getParameter(strings[53]));
            }

           
            timeUnitCode = Integer.parseInt(getParameter(strings[88]));
            unitsPerPoint = Integer.parseInt(getParameter(strings[287]));
            spare8 = Integer.parseInt(getParameter(strings[213]));
            this.menuMode = Integer.parseInt(getParameter(strings[129]));
            sortColumn = Integer.parseInt(getParameter(strings[306]));

            sortOrder = getParameter(strings[85]);
            spareText2 = getParameter(strings[341]);
			
            
            keyColumns = Integer.parseInt(getParameter(strings[165]));
            
            
            // These sizes come from rowCount and columnCount, so the reads of those two must stay
            // above this block. A negative count throws NegativeArraySizeException. For example,
            // rowCount 3 gives 4 cellValues rows but only 3 colors.
            cellValues = new String[rowCount+1][];
            columnSums = new double[columnCount];
            columnMaxima = new double[columnCount];
            seriesColors = new Color[rowCount];
            
            
            timeRowEnd = Integer.parseInt(getParameter(strings[175]));
            timeFieldLimit = Integer.parseInt(getParameter(strings[293]));
            timeValueField = Integer.parseInt(getParameter(strings[266]));
            previousTimeValueField = timeValueField;
            // A space is always appended. A missing parameter gives the text "null " instead of
            // throwing.
            datePattern = getParameter(strings[234])+" ";
            periodType = getParameter(strings[138]);
            periodColumn = Integer.parseInt(getParameter(strings[40]));
            capacity = Double.parseDouble(getParameter(strings[109]));
            fixedRange = Integer.parseInt(getParameter(strings[60]));
            totalCount = Integer.parseInt(getParameter(strings[162]));

            markerPrefix = getParameter(strings[209]);
            percentile = getParameter(strings[28]);
            // The marker label suffix depends on the last character of percentile: '1', '2' and
            // '3' each pick their own suffix, and anything else picks a default. For example,
            // "load2" gets strings[159] appended. A missing parameter throws NullPointerException
            // here.
            if (percentile.endsWith("1")) {
                markerLabel = percentile + strings[242];
            } else {
                if (percentile.endsWith("2")) {
                    markerLabel = percentile + strings[159];
                } else {
                    if (percentile.endsWith("3")) {
                        markerLabel = percentile + strings[190];
                    } else {
                        markerLabel = percentile + strings[152];
                    }
		
                }
            }
            
            // This value must be parsed before the marker is built below.
            percentileValue = Double.parseDouble( getParameter(strings[158]) );
            
            rowNumberBase = Integer.parseInt(getParameter(strings[182]));  
            // String.split drops trailing empty strings, so "a,b,," gives two items. An empty
            // parameter gives one empty item.
            columnTotals = getParameter(strings[245]).split(",");		
            rowCapacity = Integer.parseInt(getParameter(strings[50]));
            
            
            divisor1 = Long.parseLong(getParameter(strings[2]));
            divisor2 = Long.parseLong(getParameter(strings[294]));
            divisor3 = Long.parseLong(getParameter(strings[216]));
            divisor4 = Long.parseLong(getParameter(strings[113]));
            
            divisor6 = Long.parseLong(getParameter(strings[108]));
            skipKeyColumns = Integer.parseInt(getParameter(strings[166]));
            divisor8 = Long.parseLong(getParameter(strings[219]));
            divisor9 = Long.parseLong(getParameter(strings[302]));
            divisor10 = Long.parseLong(getParameter(strings[235]));
            
            divisor11 = Long.parseLong(getParameter(strings[186]));
            divisor12 = Long.parseLong(getParameter(strings[38]));
            divisor13 = Long.parseLong(getParameter(strings[283]));
            
            divisor14 = Long.parseLong(getParameter(strings[340]));
            divisor15 = Long.parseLong(getParameter(strings[278]));
            divisor16 = Long.parseLong(getParameter(strings[12]));
            divisor17 = Long.parseLong(getParameter(strings[112]));
           
            decimals = Long.parseLong(getParameter(strings[185]));
            spare9 = Integer.parseInt(getParameter(strings[110]));
                                          
            
            valueMarker = new ValueMarker(percentileValue);
            valueMarker.setLabelOffsetType(LengthAdjustmentType.EXPAND);
            valueMarker.setPaint(Color.LIGHT_GRAY);
            valueMarker.setStroke(new BasicStroke(1.0f));
            valueMarker.setLabel(markerLabel);
            Font f = new Font(strings[144], Font.PLAIN, labelFontSize);
            valueMarker.setLabelFont(f);
            valueMarker.setLabelPaint(Color.LIGHT_GRAY);
            // The text's bottom-left corner is placed at the marker's top-left anchor point.
            valueMarker.setLabelAnchor(RectangleAnchor.TOP_LEFT);
            valueMarker.setLabelTextAnchor(TextAnchor.BOTTOM_LEFT);
            
            
            SimpleDateFormat dateFormat = new SimpleDateFormat(strings[220]);
            String startText = getParameter(strings[139]);
            String endText = getParameter(strings[93]);
            
            
            // When periodColumn is 0 or more, both date strings read from the parameters are replaced
            // by values derived from periodType. The two parameters only take effect when
            // periodColumn is negative.
            if (periodColumn >= 0) {
                startText = UnitFormatter.periodStartText(periodType);
                endText = UnitFormatter.periodEndText(periodType);
            }
            
            // This parse overload returns null instead of throwing on text it cannot parse, so
            // startDate and endDate may be null.
            startDate = dateFormat.parse(startText, new ParsePosition(0));
            endDate = dateFormat.parse(endText, new ParsePosition(0));
            
            
            bandMode = Integer.parseInt(getParameter(strings[289]));
            fixedThresholdCount = Integer.parseInt(getParameter(strings[150]));
            thresholdRuleCount = Integer.parseInt(getParameter(strings[180]));
            baselineCount = Integer.parseInt(getParameter(strings[117])); 
            
            
            initializeData();
            
            pieDataset = new DefaultPieDataset();

            categoryDataset = new DefaultCategoryDataset();

            stackedDataset = new DefaultCategoryDataset();

            dataset = new TimeTableXYDataset();
            // Each time period is plotted at the midpoint of its interval.
            dataset.setXPosition(TimePeriodAnchor.MIDDLE);
            
            // The time dataset must exist and have its anchor set before this call and before the
            // charts below are built on it.
            loadTimeSeries();
            
            // updateSeries runs only when timeUnitCode is 2 and unitsPerPoint is 1.
            if (timeUnitCode == 2) {
                if (unitsPerPoint == 1) {
                    updateSeries();
                }
			
            }
            
            // Every chart is built whatever the mode, and the datasets are filled only afterwards.
            // pieChart and pie3DChart share pieDataset, barChart and bar3DChart share
            // categoryDataset, and stackedChart and stacked3DChart share stackedDataset. Filling a
            // dataset therefore affects both charts built on it.
            pieChart = createPieChart(pieDataset);
            pie3DChart = createPieChart2(pieDataset);
            barChart = createBarChart(categoryDataset);
            bar3DChart = createBarChart3D(categoryDataset);
            stackedChart = createStackedBarChart(stackedDataset);
            stacked3DChart = createStackedBarChart3D(stackedDataset);
            timeChart = buildTimeTableChart(dataset);
            
            // a failure here only leaves areaChart unset
            try {
                areaChart = buildStackedAreaChart(dataset);
            } catch (Exception e) {
            }

            // A missing mode parameter throws NullPointerException here. If mode matches none of
            // the branches, chartPanel stays null and the popup menu step below throws, so the
            // content pane is not set.
            if (mode.equals(strings[241])) {
                fillPieDataset();
                // The constructor with explicit sizes is used only when panelWidth and panelHeight are
                // both positive. A zero or negative value in either falls back to the shorter
                // constructor.
                if (panelWidth > 0 && panelHeight > 0) {
                    chartPanel = new ZoomablePanel(pieChart, this, panelWidth, panelHeight, panelWidth, panelHeight, panelWidth, panelHeight, false, true, false, false, false, true);
                } else {
                    chartPanel = new ZoomablePanel(pieChart, this, true, false, false, false, true);
                }
                applyPieColors((PiePlot)pieChart.getPlot());
            } else {
                if (mode.equals(strings[267])) {
                    fillPieDataset();
                    if (panelWidth > 0 && panelHeight > 0) {
                        chartPanel = new ZoomablePanel(pie3DChart, this, panelWidth, panelHeight, panelWidth, panelHeight, panelWidth, panelHeight, false, true, false, false, false, true);
                    } else {
                        chartPanel = new ZoomablePanel(pie3DChart, this, true, false, false, false, true);
                    }
                    applyPieColors((PiePlot)pie3DChart.getPlot());
                } else {
                    if (mode.equals(strings[140])) {
                        fillCategoryDataset();
                        if (panelWidth > 0 && panelHeight > 0) {
                            chartPanel = new ZoomablePanel(barChart, this, panelWidth, panelHeight, panelWidth, panelHeight, panelWidth, panelHeight, false, true, false, false, false, true);
                        } else {
                            chartPanel = new ZoomablePanel(barChart, this, true, false, false, false, true);
                        }
                    } else {
                        if (mode.equals(strings[280])) {
                            fillCategoryDataset();
                            if (panelWidth > 0 && panelHeight > 0) {
                                chartPanel = new ZoomablePanel(bar3DChart, this, panelWidth, panelHeight, panelWidth, panelHeight, panelWidth, panelHeight, false, true, false, false, false, true);
                            } else {
                                chartPanel = new ZoomablePanel(bar3DChart, this, true, false, false, false, true);
                            }
                        } else {
                            if (mode.equals(strings[193])) {
                                int categoryColumns;
                                // loadSeries always gets at least 1: a stackColumns of 0 or below
                                // becomes 1.
                                if (stackColumns > 0) {
                                    categoryColumns = stackColumns;
                                } else {
                                    categoryColumns = 1;
                                }
                                loadSeries(categoryColumns, swapStack, numberedLabels);
                                // Both stacked charts get the series colors, whichever one is
                                // shown.
                                applySeriesColors(stackedChart.getCategoryPlot().getRenderer());
                                applySeriesColors(stacked3DChart.getCategoryPlot().getRenderer());
                                if (panelWidth > 0 && panelHeight > 0) {
                                    chartPanel = new ZoomablePanel(stackedChart, this, panelWidth, panelHeight, panelWidth, panelHeight, panelWidth, panelHeight, false, true, false, false, false, true);
                                } else {
                                    chartPanel = new ZoomablePanel(stackedChart, this, true, false, false, false, true);
                                }
                            } else {
                                if (mode.equals(strings[107])) {
                                    int categoryColumns;
                                    if (stackColumns > 0) {
                                        categoryColumns = stackColumns;
                                    } else {
                                        categoryColumns = 1;
                                    }
                                    loadSeries(categoryColumns, swapStack, numberedLabels);
                                    applySeriesColors(stacked3DChart.getCategoryPlot().getRenderer());
                                    applySeriesColors(stackedChart.getCategoryPlot().getRenderer());
                                    if (panelWidth > 0 && panelHeight > 0) {
                                        chartPanel = new ZoomablePanel(stacked3DChart, this, panelWidth, panelHeight, panelWidth, panelHeight, panelWidth, panelHeight, false, true, false, false, false, true);
                                    } else {
                                        chartPanel = new ZoomablePanel(stacked3DChart, this, true, false, false, false, true);
                                    }
                                } else {
                                    if (mode.equals(strings[337])) {
                                        if (panelWidth > 0 && panelHeight > 0) {
                                            chartPanel = new ZoomablePanel(timeChart, this, panelWidth, panelHeight, panelWidth, panelHeight, panelWidth, panelHeight, false, true, false, false, false, true);
                                        } else {
                                            chartPanel = new ZoomablePanel(timeChart, this, true, false, false, false, true);
                                        }
                                    } else {
                                        if (mode.equals(strings[281])) {
                                            if (panelWidth > 0 && panelHeight > 0) {
                                                // areaChart is null here if building it failed
                                                // above.
                                                chartPanel = new ZoomablePanel(areaChart, this, panelWidth, panelHeight, panelWidth, panelHeight, panelWidth, panelHeight, false, true, false, false, false, true);
                                            } else {
                                                chartPanel = new ZoomablePanel(areaChart, this, true, false, false, false, true);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }                 
            
          
            // UIManager.put changes look-and-feel defaults for every component created afterwards,
            // not just this panel.
            UIManager.put(strings[21], Color.BLACK);
            UIManager.put(strings[268], Color.BLACK);
            UIManager.put(strings[65], new Insets(1, 10, 1, 6));
            
            JPopupMenu jp;
            boolean remove = true;
            // Items are removed from the end until the menu is empty, so only the items added
            // below appear in it.
            jp = chartPanel.getPopupMenu();
            while (remove) {
                if (jp.getComponentCount() > 0) {
                    jp.remove(jp.getComponentCount()-1);
                } else {
                    remove = false;
                }
		
            }
            
            // menuMode values 0 and 1 take this three-group menu, and 3 takes the single-group
            // menu. Any other value adds no group here.
            if (menuMode == 1 || menuMode == 0) {
                // This item is disabled, so it cannot be clicked, and is set in bold italic. It is
                // added to the menu before the matching buildPopupMenu call.
                JMenuItem column1Label = new JMenuItem(strings[92]);
                column1Label.setEnabled(false);
                column1Label.setFont(new Font(strings[275], Font.BOLD | Font.ITALIC, 11));
                jp.add(column1Label);
                buildPopupMenu(chartPanel, strings[133], strings[70]);

                JMenuItem column2Label = new JMenuItem(strings[308]);
                column2Label.setEnabled(false);
                column2Label.setFont(new Font(strings[275], Font.BOLD | Font.ITALIC, 11));
                jp.add(column2Label);
                buildPopupMenu(chartPanel, strings[124], strings[342]);

                JMenuItem column3Label = new JMenuItem(strings[256]);
                column3Label.setEnabled(false);
                column3Label.setFont(new Font(strings[275], Font.BOLD | Font.ITALIC, 11));
                jp.add(column3Label);
                buildPopupMenu(chartPanel, strings[211], strings[41]);

            } else if (menuMode == 3 || menuMode == 0) {
                JMenuItem rowsLabel = new JMenuItem(strings[334]);
                rowsLabel.setEnabled(false);
                rowsLabel.setFont(new Font(strings[275], Font.BOLD | Font.ITALIC, 11));
                jp.add(rowsLabel);
                buildPopupMenu(chartPanel, strings[44], strings[41]);					
            }
            
            JMenuItem extraSectionLabel;
            
            // The first positive value among three parameters is used, and each later parameter is
            // read only if the one before it is 0 or below. For example, 0, -1, 5 gives 5. If all
            // three are 0 or below, no extra section is added.
            int extraSectionCount = Integer.parseInt(getParameter(strings[47]));
            if (extraSectionCount <= 0) {
                extraSectionCount = Integer.parseInt(getParameter(strings[168]));
                if (extraSectionCount <= 0) {
                    extraSectionCount = Integer.parseInt(getParameter(strings[91]));
                }
            }
            if (extraSectionCount > 0) {
                extraSectionLabel = new JMenuItem( strings[284]);
                extraSectionLabel.setEnabled(false);
                extraSectionLabel.setFont(new Font(strings[275], Font.BOLD | Font.ITALIC, 11));
                jp.add(extraSectionLabel);

                // Each of these three parameters is read separately, and a positive value adds its
                // own menu group.
                int menuItemCount = Integer.parseInt(getParameter(strings[45]));
                if (menuItemCount > 0) {
                    buildPopupMenu(chartPanel, strings[66], strings[70]);
                }
	    
                menuItemCount = Integer.parseInt(getParameter(strings[25]));
                if (menuItemCount > 0) {
                    buildPopupMenu(chartPanel, strings[226], strings[342]);
                }
	     
                menuItemCount = Integer.parseInt(getParameter(strings[160]));
                if (menuItemCount > 0) {
                    buildPopupMenu(chartPanel, strings[181], strings[41]);
                }
            }              

            // setContentPane comes last, so the panel is shown only when every step above has
            // succeeded.
            chartPanel.addChartMouseListener(this);
            this.setContentPane(chartPanel);
      
        } catch (Exception e) {
        }
    }

    @Override
    public void chartMouseClicked(final ChartMouseEvent event) {

        // Any failure while handling the click is swallowed, so a bad tooltip or URL never escapes
        // the listener.
        try {

            MouseEvent trigger = event.getTrigger();
            final String tag = chartPanel.getToolTipText(trigger);

            // remember the last non-empty tooltip as the link target
            if (tag != null && !tag.equals("")) {
                lastToolTip = tag;
            }

            int mouseEvent = trigger.getClickCount();

            // A double-click opens a link only if some tooltip has been seen. lastToolTip keeps
            // the last non-empty tooltip, so a double-click on empty space reuses the previous
            // one.
            if (mouseEvent > 1 && lastToolTip != null && !lastToolTip.equals("")) {

                String reportId = "";
                String title = "";

                if (menuMode == 1) {
                    reportId = strings[154] + ipVersion
                        + strings[98] + ipVersion
                        + strings[143];
                    title = strings[343] + ipVersion + strings[78];
                } else {
                    reportId = strings[237] + ipVersion;
                    title = strings[68] + ipVersion + strings[251];
                }

                final String filter = resolveTarget(reportId);

                // If no target is resolved, the fallback page opens only when stackColumns is 0.
                // Otherwise the click does nothing.
                if (filter.equals("")) {
                    if (stackColumns == 0) {
                        try {
                            getAppletContext().showDocument(new URL(strings[153]));
                        } catch (MalformedURLException ex) {
                        }
                    }
                } else {

                    try {

                        getAppletContext().showDocument(new URL(strings[238]
                        + reportId + strings[317] + title + strings[317]
                        + filter + strings[63]));

                    } catch (MalformedURLException ex) {

                    }
                }

            } else {
                // For a single click, the variable is reused to hold the button number. Button 1
                // toggles rotation, and any other button stops it, but only in the rotating mode.
                mouseEvent = trigger.getButton();
                if (mouseEvent == MouseEvent.BUTTON1) {
                    if (mode.equals(strings[215])) {
                        if (animating) {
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

    public void setChartTitle(String text) {

        try {

        label = text;

        final JFreeChart jFreeChart = chartPanel.getChart();

        jFreeChart.setTitle(text + strings[177] + getLabel() + strings[277]);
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
                pieDataset.clear();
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

            // pie3DChart's plot must be a PiePlot3D. Any other plot throws ClassCastException, which
            // the catch absorbs, leaving the panel unchanged.
            final PiePlot3D piePlot3D = (PiePlot3D) pie3DChart.getPlot();

            if (check || !autoUpdate) {
                pieDataset.clear();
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
            chartPanel.setChart(pie3DChart);

        } catch (Exception Ex3d) {

        }
    }

	//Update the percents, checking passed value
	public void updatePercentChart(boolean checkDone){
		// This runs before the try, so an exception from onLeftClick reaches the caller instead of
		// being dropped by the catch below.
		onLeftClick();
		try {
			// With checkDone false and barDone true, the dataset and formats are kept and the
			// chart is only shown again.
			if(checkDone || !barDone) { //rebuild when asked to, or when not built yet
				categoryDataset.clear();
			
				// selectedIndex must be valid for seriesNames, columnMaxima and cellValues[0]; otherwise
				// the exception is caught and the panel keeps its previous chart.
				CategoryPlot plot = barChart.getCategoryPlot();
				BarRenderer renderer = (BarRenderer) plot.getRenderer();
				NumberAxis axisRight = (NumberAxis) plot.getRangeAxis();
				axisRight.setLabel(cellValues[0][selectedIndex]);
				double val = columnMaxima[selectedIndex];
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
			chartPanel.setChart(barChart);		
		} catch (Exception e) {
		}
	}

	
	//Update the value, checking passed value
	public void updateValueChart(boolean checkDone){
		onLeftClick();
		try {
			if(checkDone || !barDone) { //rebuild when asked to, or when not built yet
				categoryDataset.clear();
			
				CategoryPlot plot = bar3DChart.getCategoryPlot();
				BarRenderer renderer = (BarRenderer) plot.getRenderer();
				NumberAxis axisRight = (NumberAxis) plot.getRangeAxis();
				axisRight.setLabel(cellValues[0][selectedIndex]);
				double val = columnMaxima[selectedIndex];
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
			chartPanel.setChart(bar3DChart);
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
				stackedDataset.clear();
			
				CategoryPlot plot = stackedChart.getCategoryPlot();
			
				NumberAxis axisRight = (NumberAxis) plot.getRangeAxis();
				axisRight.setLabel(cellValues[0][selectedIndex]);
				axisRight.setNumberFormatOverride(fmt);
				int width = stackColumns;
				// A stackColumns of zero or less becomes 1, so loadSeries always gets a positive
				// width.
				width = (width > 0 ? stackColumns : 1  );
				loadSeries(width,swapStack,numberedLabels);
			
				StackedBarRenderer renderer = (StackedBarRenderer) plot.getRenderer();
				applySeriesColors(renderer);
		
				//DO stack colours
				CategoryPlot plotRight = stacked3DChart.getCategoryPlot();
				NumberAxis axisRightLine = (NumberAxis) plotRight.getRangeAxis();
				axisRightLine.setLabel(cellValues[0][selectedIndex]);
				axisRightLine.setNumberFormatOverride(fmt);
		
				applySeriesColors(plotRight.getRenderer());
			}

			chartPanel.setChart(stackedChart);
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
				stackedDataset.clear();
			
				CategoryPlot plotRight = stacked3DChart.getCategoryPlot();
				NumberAxis axisRight = (NumberAxis) plotRight.getRangeAxis();
				axisRight.setLabel(cellValues[0][selectedIndex]);
				axisRight.setNumberFormatOverride(fmt);	
		
				int width = stackColumns;
				width = (width > 0 ? stackColumns : 1);			
			
				loadSeries(width,swapStack,numberedLabels);
			
				applySeriesColors(plotRight.getRenderer());

				//DO stack colours
				CategoryPlot plot = stackedChart.getCategoryPlot();

				NumberAxis axisRightLine = (NumberAxis) plot.getRangeAxis();
				axisRightLine.setLabel(cellValues[0][selectedIndex]);
				axisRightLine.setNumberFormatOverride(fmt);
				StackedBarRenderer renderer = (StackedBarRenderer) plot.getRenderer();
				applySeriesColors(renderer);
			}
		
			// stackedChart was updated above as well, though only stacked3DChart is shown here.
			chartPanel.setChart(stacked3DChart);
		} catch (Exception e){
		}
	}	

	public void refreshCharts(boolean force)
	{
		onLeftClick();
		// Any exception in the casts or array lookups below ends the refresh at that point, and
		// the steps already applied stay in effect.
		try
		{
			XYPlot plot = (XYPlot)timeChart.getPlot();
			NumberAxis leftAxis = (NumberAxis)plot.getRangeAxis();
			XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer)plot.getRenderer(1);
			XYPlot plot2 = (XYPlot)areaChart.getPlot();
			NumberAxis rightAxis = (NumberAxis)plot2.getRangeAxis();
			
			StackedXYAreaRenderer2 renderer2 = (StackedXYAreaRenderer2)plot2.getRenderer();
			// the series, axes and colours are only rebuilt when forced or when the selection or mode changed
			if (force || !ready || previousTimeValueField != timeValueField
					|| seriesNames[currentIndex].equals(strings[348]) || seriesNames[selectedIndex].equals(strings[348])
					|| seriesNames[currentIndex].equals(strings[191]) || seriesNames[selectedIndex].equals(strings[191]))
			{
				// The selection and mode are recorded before rebuilding, so the next call skips
				// the rebuild unless one of them changes or a forcing condition holds.
				currentIndex = selectedIndex;
				previousTimeValueField = timeValueField;
				dataset.clear();
				loadTimeSeries();
				if (timeUnitCode == 2 && unitsPerPoint == 1)
				{
					updateSeries();
				}
				leftAxis.setLabel(axisLabels[timeValueField]);
				if (timePercent) 
				{
					leftAxis.setLabel(axisLabels[timeValueField] + strings[307]);
					leftAxis.setAutoRange(true);
				}
				else
				{
					leftAxis.setAutoRange(true);
				}
				leftAxis.setAutoRangeIncludesZero(true);
				rightAxis.setLabel(axisLabels[timeValueField]);
				// The right axis gets a fixed range only when all three conditions hold: 0 to 1 in
				// percent mode, otherwise 0 to capacity.
				if (fixedRange == 1 && capacity > 0.0001 && axisLabels[timeValueField].endsWith(strings[338])) 
				{
					rightAxis.setAutoRange(false);
					if (percentMode) 
					{
						rightAxis.setLabel(axisLabels[timeValueField] + strings[307]);
						rightAxis.setRange(0.0, 1.0);
					} 
					else
					{
						rightAxis.setRange(0.0, capacity);
					}
				} 
				else
				{
					rightAxis.setAutoRange(true);
				}
				
				XYItemRenderer areaRenderer = plot.getRenderer(0);
				if (bandMode == 1 || bandMode == 3) 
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
				else if (bandMode == 2) 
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
			chartPanel.setChart(timeChart);
			
			NumberFormat instance = NumberFormat.getInstance();
			TickUnitSource tickUnits = NumberAxis.createIntegerTickUnits();
			// When timePercent is set, values use a percent format with exactly two decimals, so 0.1234 shows
			// as 12.34% in an English locale.
			if (timePercent) 
			{
				tickUnits = NumberAxis.createStandardTickUnits();
				instance = NumberFormat.getPercentInstance();
				instance.setMaximumFractionDigits(2);
				instance.setMinimumFractionDigits(2);
			}
			leftAxis.setNumberFormatOverride(instance);
			leftAxis.setStandardTickUnits(tickUnits);
			// Tooltips use the same number format as the left axis.
			renderer.setBaseToolTipGenerator(new StandardXYToolTipGenerator(strings[135], new SimpleDateFormat(this.datePattern), instance));
		}
		catch (Exception e)
		{}
	}

/*
 * Fills pie, category and time datasets from the rows of cellValues. Row 0 is never read, and
 * every loop starts at row 1.
 */
   public void fillPieDataset() {
      int loop = rowCount-1;

boolean pastLimit=false, isMarker = false;
      for (int i=1; i<=loop; i++) {

  // Rows past ChartTimings.maxRows are skipped unless they start with the marker. When othersMode
  // is 0, the first marker row ends the fill early.
  pastLimit = i > ChartTimings.maxRows;
  // rows past the limit are kept only when they start with the marker
  if (pastLimit || othersMode == 0) {
     isMarker = cellValues[i][0].startsWith(strings[58]);
     if (pastLimit && !isMarker)
        continue;
     if (othersMode == 0 && isMarker) {
        autoUpdate = true;

        return;
     }
  }

         int nbrCols = cellValues[i].length;

         // Rows with fewer than columnCount cells are skipped.
         if (nbrCols < columnCount)
            continue;
         
         // Values that are not numeric make Double.valueOf throw NumberFormatException.
         double value = (Double.valueOf(cellValues[i][selectedIndex])).doubleValue();

         if (numberedLabels == 0) {
            String label = "";

            // The label joins the first keyColumns trimmed cells. For example, " A " and "B" give
            // "A,B". A repeated label replaces the earlier pie value.
            for (int c=0;c<keyColumns;c++) {
               if (c == 0) {
                  label = cellValues[i][c].trim();
               } else {
                  label += ("," + cellValues[i][c].trim());
               }
            }
         
            pieDataset.setValue(label, value);
         } else {
            // When numberedLabels is nonzero, the generated label shows the row number shifted by
            // rowNumberBase.
            pieDataset.setValue(strings[263] + (i+rowNumberBase), value);
         }
      }

      autoUpdate = true;
   }

   public void fillCategoryDataset() {
      int loop = rowCount - 1;

boolean pastLimit=false, isMarker = false;
      for (int i=1;i<=loop;i++) {

   pastLimit = i > ChartTimings.maxRows;
   // rows past the limit are kept only when they start with the marker
   if (pastLimit || othersMode == 0) {
      isMarker = cellValues[i][0].startsWith(strings[58]);
      if (pastLimit && !isMarker)
         continue;
      if (othersMode == 0 && isMarker) {
         barDone = true;

         return;
      }
   }

         int nbrCols = cellValues[i].length;

         if (nbrCols < columnCount)
            continue;
         
         double value = (Double.valueOf(cellValues[i][selectedIndex])).doubleValue();

         if (numberedLabels == 0) {
            String label = "";

            for (int c=0;c<keyColumns;c++) {
               if (c == 0) {
                  label = cellValues[i][c].trim();
               } else {
                  label += ("," + cellValues[i][c].trim());
               }
            }

            categoryDataset.addValue(value, strings[54], label);
         } else {
            categoryDataset.addValue(value, strings[96], strings[189] + (i+rowNumberBase));
         }

      }

      barDone = true;
   }

   // Reloads the series dataset from the cell values
   public void refresh() {
      loadSeries(1, 0, 0);
   }

   /**
    * Columns 0 to categoryColumns-1 form the category and columns categoryColumns to keyColumns-1
    * form the series.
    * Each call clears colorIndex, so color numbers restart at 0 in first-seen order.
    */
   public void loadSeries(int categoryColumns, int swap, int numberCategories) {
      colorIndex.clear();

boolean isTotalsRow=false, isMarker = false;
      Hashtable<String, Integer> catNames = new Hashtable<String, Integer>(10);
      ArrayList bufferedCats = new ArrayList();
      ArrayList bufferedSers = new ArrayList();
      ArrayList bufferedVals = new ArrayList();
      int catCount = 0;
      String lastCatName = "";

      for (int i=1;i<=rowCount-1;i++) {

         String category = "";
         for (int c=0;c<categoryColumns;c++) {
            if (c == 0) {
               category = cellValues[i][c].trim();
            } else {
               category += ("," + cellValues[i][c].trim());
            }
         }
         
         // Consecutive rows with the same category share one generated number. For example, A, A,
         // B, A become 1, 1, 2, 3. An empty first category keeps number 0.
         if (numberCategories == 1) {
            String catName;
            if (category.equals(lastCatName))
               catName = strings[189] + catCount;
            else
               catName = strings[189] + (++catCount);

            lastCatName = category;
            category = catName;
         }

         String series = "";
         for (int c=categoryColumns;c<keyColumns;c++) {
            if (c == categoryColumns) {
               series = cellValues[i][c].trim();
            } else {
               series += ("," + cellValues[i][c].trim());
            }
         }

         // The swap happens before the marker tests, so those tests check whichever text ends up
         // as the series.
         if (swap == 1) {
            String swapped = category;
            category = series;
            series = swapped;
         }

         isTotalsRow = series.startsWith(strings[183]);

         if (isTotalsRow)
            continue;

         isMarker = series.startsWith(strings[0]) || series.startsWith(strings[58]);

         // Marker rows skip colorIndex and the category limit. For othersMode 1 they are added
         // after all other rows, and for any other type they are dropped.
         if (isMarker) {
            // marker rows are buffered and added after all other rows
            if (othersMode == 1) {
               bufferedCats.add(category);
               bufferedSers.add(series);
               bufferedVals.add(cellValues[i][selectedIndex]);
            }
            continue;
         }

         if (colorIndex.get(series) == null) {
            colorIndex.put(series, new Integer(colorIndex.size()));
         }

         Integer catSeq = catNames.get(category);

         if (catSeq == null) {
            catSeq = new Integer(catNames.size());

            catNames.put(category, catSeq);
         }

         // only the first categories up to the limit are charted
         if (catSeq.intValue() < ChartTimings.maxRows) {
            double value = (Double.valueOf(cellValues[i][selectedIndex])).doubleValue();
            stackedDataset.addValue(value, series, category);
         }
      }

      if (othersMode == 1) {
         for (int b=0;b<bufferedCats.size();b++) {
            String category = (String)bufferedCats.get(b);
            String series = (String)bufferedSers.get(b);

            double value = (Double.valueOf((String)bufferedVals.get(b))).doubleValue();

            stackedDataset.addValue(value, series, category);
         }
      }

      loaded = true;
      animated = true;
   }

   /**
    * Reads parameters numbered 1 to timeRowEnd-1. Each parameter is a comma list split into at
    * most timeFieldLimit parts.
    */
   private void loadTimeSeries() {
      String tableKey = "";
      lastValue = 0;
      timePercent = false;
      percentMode = false;

      double rowDivisor = 0;
      String lastRowKey = "";
      String capacityText = "";
      String series = "";

      for (int i=1;i<timeRowEnd;i++) {

         String value = getParameter(strings[206] + i);

         // parameters past the limit are kept only when they start with the marker
         if (i > ChartTimings.maxTimeRows && !value.startsWith(strings[321]))
            continue;

         if (othersMode == 0 && value.startsWith(strings[58]))
            continue;

         String[] parts = value.split(",", timeFieldLimit);

         boolean pastLimit = false;
         // From 32001 rows on, only indexes below 32001-othersRows are keyed normally. For
         // example, with an othersRows of 1000, rows from 31001 onward go to the marker series.
         if (timeRowEnd < 32001 ||
             i < (32001 - othersRows)) {
            String rowKey = "";
            for (int c=0;c<keyColumns;c++) {
               if (c == 0) {
                  rowKey = rowKey + parts[c].trim();
               } else {
                  rowKey += ("," + parts[c].trim());
               }
            }

            // The divisor lookup runs only when the key changes, so consecutive rows with one key
            // reuse the same rowDivisor. If no row matches, the previous rowDivisor stays in
            // place.
            if (!rowKey.equals(lastRowKey)) {
               for (int rowIndex=1;rowIndex<rowCount;rowIndex++) {
                  tableKey = "";
                  for (int c=0;c<keyColumns;c++) {
                     if (c == 0) {
                        tableKey += cellValues[rowIndex][c].trim();
                     } else {
                        tableKey += ("," + cellValues[rowIndex][c].trim());
                     }
                  }

                  if (tableKey.equals(rowKey)) {
                     capacityText = cellValues[rowIndex][columnCount-3];
                     // For example, a cell of 500 with a divisor2 of 100 gives a rowDivisor of 5,
                     // which turns a value of 20 into 4.
                     rowDivisor = Double.parseDouble(capacityText)/divisor2;

                     break;
                  }
               }
               series = rowKey;
            }

            lastRowKey = rowKey;
         } else {
            // past the limit all values go to the marker series
            series = strings[58];
            pastLimit = true;
         }

         double x = Double.parseDouble(parts[timeValueField]);

         if (seriesNames[selectedIndex].equals(strings[131]) || 
             seriesNames[selectedIndex].equals(strings[203])) {
            if (mode.equals(strings[337])) {
               if (rowCapacity == 1) {
                  // Divisors at or below 0.0001 are never used. In this branch the value becomes 0
                  // instead.
                  if (rowDivisor > 0.0001)
                     x /= rowDivisor;
                  else
                     x = 0;
                  timePercent = true;
               } else if (this.capacity > 0.0001) {
                  x /= this.capacity;
                  timePercent = true;
               }
            } else if (mode.equals(strings[281])) {
               if (this.capacity > 0.0001) {
                  x /= this.capacity;
                  percentMode = true;
               }
            }
         }

         // keep the largest value seen so far
         if (lastValue < x)
            lastValue = x;

         TimePeriod tp = null;

         switch (timeUnitCode) {
            case 1:
               unitLabel = strings[99];
               tp = Second.parseSecond(parts[keyColumns]);
               break;
            case 2:
               unitLabel = strings[29];
               tp = Minute.parseMinute(parts[keyColumns]);
               break;
            case 3:
               unitLabel = strings[310];
               tp = Hour.parseHour(parts[keyColumns]);
               break;
            case 4:
               unitLabel = strings[296];
               tp = Day.parseDay(parts[keyColumns]);
               break;
            case 5:
               unitLabel = strings[72];
               tp = Month.parseMonth(parts[keyColumns]);
               break;
            case 6:
               unitLabel = strings[347];
               tp = Year.parseYear(parts[keyColumns]);
               break;
            // A timeUnitCode outside 1 to 6 leaves tp null and unitLabel unchanged.
            default:
               break;
         }

         // Rows that go to the marker series are added to the value already held for their period,
         // and all other rows replace it with add.
         if (pastLimit) {
            int held = dataset.indexOf(series);
            for (int t = 0; held >= 0 && t < dataset.getItemCount(); t++) {
               if (dataset.getTimePeriod(t).equals(tp) && dataset.getY(held, t) != null)
                  x += dataset.getYValue(held, t);
            }
            dataset.add(tp, x, series);
         } else {
            dataset.add(tp, x, series);
         }
      }

      this.ready = true;
   }

    /**
     * Rebuilds the time-series collection from applet parameters for the current bandMode. In mode 2
     * it fills four series, in modes 1 and 3 it fills seven. Any other state leaves the collection
     * empty.
     */
    private void updateSeries() {
        boolean haveData = false;
        double maxThreshold = 0.0;

        // Every call starts from an empty collection, so the series never pile up across calls.
        this.seriesCollection.removeAllSeries();

        SimpleDateFormat simpledateformat = new SimpleDateFormat(strings[262]);
        Date enddatePlusMin = new Date();
        // The range is extended one minute past endDate. Period ends are clamped to this value
        // rather than to endDate itself.
        enddatePlusMin.setTime(this.endDate.getTime() + 60000L);

        if (this.bandMode == 2 && this.baselineCount > 0) {
            TimeSeries minSeries = new TimeSeries(strings[184], Minute.class);
            TimeSeries lowerBandSeries = new TimeSeries(strings[301], Minute.class);
            TimeSeries upperBandSeries = new TimeSeries(strings[116], Minute.class);
            TimeSeries maxSeries = new TimeSeries(strings[37], Minute.class);

            getPeriodLabel();
            for (int i = 0; i < this.baselineCount; i++) {
                String samples = getParameter(strings[174] + i);
                // A limit of 70 gives at most 70 fields, and the last one keeps any remaining
                // commas. So statIndex + 3 has to stay below 69.
                String[] fields = samples.split(",", 70);
                String hourText = fields[1];

                // With a ParsePosition, parse returns null on unparseable text instead of
                // throwing, and the compareTo below then throws NullPointerException.
                Date periodStart = simpledateformat.parse(hourText + strings[94], new ParsePosition(0));
                Date periodEnd = simpledateformat.parse(hourText + strings[187], new ParsePosition(0));
                if (periodStart.compareTo(this.startDate) < 0) {
                    periodStart = this.startDate;
                }
                if (periodEnd.compareTo(enddatePlusMin) > 0) {
                    periodEnd = enddatePlusMin;
                }

                // four values per mode follow the two leading fields
                int statIndex = (this.timeValueField - this.keyColumns - 1) * 4 + 2;

                // Division by valueDivisor is done in double here, so a zero divisor gives
                // Infinity or NaN rather than an exception.
                double mean = Double.parseDouble(fields[statIndex + 0]) / this.valueDivisor;
                double minimum = Double.parseDouble(fields[statIndex + 1]) / this.valueDivisor;
                double maximum = Double.parseDouble(fields[statIndex + 2]) / this.valueDivisor;
                double deviation = Double.parseDouble(fields[statIndex + 3]) / this.valueDivisor;

                // Each period adds two points, at its start and its end, which draws a flat
                // segment. addOrUpdate replaces a value already at the same minute, so where
                // periods overlap the later row wins.
                minSeries.addOrUpdate(new Minute(periodStart), minimum);
                minSeries.addOrUpdate(new Minute(periodEnd), minimum);
                // Lower band is mean - deviation, floored at minimum. For example, 10 - 3 = 7 is
                // below 8, so 8 is used.
                double lowerBand = mean - deviation < minimum ? minimum : (mean - deviation);
                lowerBandSeries.addOrUpdate(new Minute(periodStart), lowerBand);
                lowerBandSeries.addOrUpdate(new Minute(periodEnd), lowerBand);
                // Upper band is mean + deviation, capped at maximum. For example, 10 + 3 = 13 is
                // above 12, so 12 is used.
                double upperBand = mean + deviation > maximum ? maximum : mean
                        + deviation;
                upperBandSeries.addOrUpdate(new Minute(periodStart), upperBand);
                upperBandSeries.addOrUpdate(new Minute(periodEnd), upperBand);
                maxSeries.addOrUpdate(new Minute(periodStart), maximum);
                maxSeries.addOrUpdate(new Minute(periodEnd), maximum);
            }

            this.seriesCollection.addSeries(minSeries);
            this.seriesCollection.addSeries(lowerBandSeries);
            this.seriesCollection.addSeries(upperBandSeries);
            this.seriesCollection.addSeries(maxSeries);
            // Returning here keeps mode-2 output free of the seven-series layout below.
            return;
        }
        if ((this.bandMode == 1 && this.thresholdRuleCount > 0 && this.baselineCount > 0)
                || (this.bandMode == 3 && this.fixedThresholdCount > 0)) {
            TimeSeries level3LowSeries = new TimeSeries(strings[42], Minute.class);
            TimeSeries level2LowSeries = new TimeSeries(strings[300], Minute.class);
            TimeSeries level1LowSeries = new TimeSeries(strings[167], Minute.class);
            TimeSeries level1HighSeries = new TimeSeries(strings[19], Minute.class);
            TimeSeries level2HighSeries = new TimeSeries(strings[335], Minute.class);
            TimeSeries level3HighSeries = new TimeSeries(strings[305], Minute.class);
            TimeSeries peakSeries = new TimeSeries(strings[102], Minute.class);

            String valueLabel;
            if (this.bandMode == 1 && this.thresholdRuleCount > 0 && this.baselineCount > 0) {
                valueLabel = getPeriodLabel();

                for (int j = 0; j < this.baselineCount; j++) {
                    String baselineRow = getParameter(strings[328] + j);
                    String[] baselineFields = baselineRow.split(",", 70);
                    String baselineHour = baselineFields[1];
                    Date baselineStart = simpledateformat.parse(baselineHour + strings[145], new ParsePosition(0));
                    Date baselineEnd = simpledateformat.parse(baselineHour + strings[329], new ParsePosition(0));
                    if (baselineStart.compareTo(this.startDate) < 0) {
                        baselineStart = this.startDate;
                    }
                    if (baselineEnd.compareTo(enddatePlusMin) > 0) {
                        baselineEnd = enddatePlusMin;
                    }

                    // Same offset as mode 2. For example, timeValueField 3 and keyColumns 1 give (3
                    // - 1 - 1) * 4 + 2 = 6, so fields 6 to 9 are read.
                    int statIndex = (this.timeValueField - this.keyColumns - 1) * 4 + 2;
                    double ruleMean = Double.parseDouble(baselineFields[statIndex + 0]) / this.valueDivisor;
                    double ruleMinimum = Double.parseDouble(baselineFields[statIndex + 1]) / this.valueDivisor;
                    double ruleMaximum = Double.parseDouble(baselineFields[statIndex + 2]) / this.valueDivisor;
                    double ruleDeviation = Double.parseDouble(baselineFields[statIndex + 3]) / this.valueDivisor;

                    for (int k = 0; k < this.thresholdRuleCount; k++) {
                        String ruleFields[] = getParameter(strings[194] + k).split(",", 5);
                        String ruleLabel = ruleFields[0];
                        // Only rows whose first field equals the period label count, and none
                        // count while timePercent is set.
                        if (ruleLabel.equals(valueLabel) && !this.timePercent) {
                            String side = ruleFields[1];
                            int percent = Integer.parseInt(ruleFields[2]);
                            String ruleType = ruleFields[3];
                            int level = Integer.parseInt(ruleFields[4]);
                            double threshold = UnitFormatter.ruleThreshold(ruleMean, ruleMinimum, ruleMaximum, ruleDeviation, ruleLabel, percent,
                                    ruleType);
                            // Negative results are clamped to zero before they can affect maxThreshold.
                            if (threshold < 0.0D) {
                                threshold = 0.0D;
                            }
                            if (maxThreshold < threshold) {
                                maxThreshold = threshold;
                            }
                            // level picks the series pair. Other level values and
                            // unmatched sides are skipped without plotting.
                            if (level == 1) {
                                if (side.equals(strings[210])) {
                                    level1LowSeries.addOrUpdate(new Minute(baselineStart), threshold);
                                    level1LowSeries.addOrUpdate(new Minute(baselineEnd), threshold);
                                    haveData = true;
                                } else if (side.equals(strings[169])) {
                                    level1HighSeries.addOrUpdate(new Minute(baselineStart), threshold);
                                    level1HighSeries.addOrUpdate(new Minute(baselineEnd), threshold);
                                    haveData = true;
                                }
                            } else if (level == 2) {
                                if (side.equals(strings[351])) {
                                    level2LowSeries.addOrUpdate(new Minute(baselineStart), threshold);
                                    level2LowSeries.addOrUpdate(new Minute(baselineEnd), threshold);
                                    haveData = true;
                                } else if (side.equals(strings[304])) {
                                    level2HighSeries.addOrUpdate(new Minute(baselineStart), threshold);
                                    level2HighSeries.addOrUpdate(new Minute(baselineEnd), threshold);
                                    haveData = true;
                                }
                            } else if (level == 3) {
                                if (side.equals(strings[351])) {
                                    level3LowSeries.addOrUpdate(new Minute(baselineStart), threshold);
                                    level3LowSeries.addOrUpdate(new Minute(baselineEnd), threshold);
                                    haveData = true;
                                } else if (side.equals(strings[304])) {
                                    level3HighSeries.addOrUpdate(new Minute(baselineStart), threshold);
                                    level3HighSeries.addOrUpdate(new Minute(baselineEnd), threshold);
                                    haveData = true;
                                }
                            }
                        }
                    }
                }

                // The reference line runs across the whole range at the larger of maxThreshold and
                // lastValue. It is drawn only if at least one row was plotted.
                if (haveData) {
                    if (maxThreshold < this.lastValue) {
                        maxThreshold = this.lastValue;
                    }
                    peakSeries.addOrUpdate(new Minute(this.startDate), maxThreshold);
                    peakSeries.addOrUpdate(new Minute(enddatePlusMin), maxThreshold);
                }
            } else {
                valueLabel = getPeriodLabel();
                int i = 0;
                while (i < this.fixedThresholdCount) {
                    String fixedRow = getParameter(strings[286] + i);
                    String[] fixedFields = fixedRow.split(",", 5);
                    String fixedLabel = fixedFields[0];
                    // When timePercent is clear, rows must match the period label exactly. When timePercent
                    // is set, they only need the prefix.
                    if ((fixedLabel.equals(valueLabel) && !this.timePercent) || (fixedLabel.startsWith(strings[23]) && this.timePercent)) {
                        String fixedSide = fixedFields[1];
                        long base2 = Long.parseLong(fixedFields[2]);
                        long factor = Long.parseLong(fixedFields[3]);
                        int level = Integer.parseInt(fixedFields[4]);
                        // Divided in double as in the other modes, so 7 * 1 / 2 gives 3.5 and a
                        // zero valueDivisor gives Infinity or NaN rather than an exception.
                        double threshold = (double) base2 * factor / this.valueDivisor;
                        boolean inHundredths = fixedLabel.startsWith(strings[179]);
                        // For prefixed rows while timePercent is set, factor is ignored and base2 is read in
                        // hundredths. For example, 250 gives 2.5.
                        if (inHundredths && this.timePercent) {
                            threshold = base2 / 100.0D;
                        }
                        if (maxThreshold < threshold) {
                            maxThreshold = threshold;
                        }
                        if (level == 1) {
                            if (fixedSide.equals(strings[351])) {
                                // These rows carry no period, so each value spans the full range
                                // from startDate to one minute past endDate.
                                level1LowSeries.addOrUpdate(new Minute(this.startDate), threshold);
                                level1LowSeries.addOrUpdate(new Minute(enddatePlusMin), threshold);
                                haveData = true;
                            } else if (fixedSide.equals(strings[304])) {
                                level1HighSeries.addOrUpdate(new Minute(this.startDate), threshold);
                                level1HighSeries.addOrUpdate(new Minute(enddatePlusMin), threshold);
                                haveData = true;
                            }
                        } else if (level == 2) {
                            if (fixedSide.equals(strings[351])) {
                                level2LowSeries.addOrUpdate(new Minute(this.startDate), threshold);
                                level2LowSeries.addOrUpdate(new Minute(enddatePlusMin), threshold);
                                haveData = true;
                            } else if (fixedSide.equals(strings[304])) {
                                level2HighSeries.addOrUpdate(new Minute(this.startDate), threshold);
                                level2HighSeries.addOrUpdate(new Minute(enddatePlusMin), threshold);
                                haveData = true;
                            }
                        } else if (level == 3) {
                            if (fixedSide.equals(strings[351])) {
                                level3LowSeries.addOrUpdate(new Minute(this.startDate), threshold);
                                level3LowSeries.addOrUpdate(new Minute(enddatePlusMin), threshold);
                                haveData = true;
                            } else if (fixedSide.equals(strings[304])) {
                                level3HighSeries.addOrUpdate(new Minute(this.startDate), threshold);
                                level3HighSeries.addOrUpdate(new Minute(enddatePlusMin), threshold);
                                haveData = true;
                            }
                        }
                    }
                    i++;
                }
            }
            // For mode-1 data the line was already set above with maxThreshold raised to at least
            // lastValue, so this test is false there. For mode-3 data the line appears only when
            // lastValue exceeds every plotted value.
            if (haveData) {
                if (this.lastValue > maxThreshold) {
                    peakSeries.addOrUpdate(new Minute(this.startDate), this.lastValue);
                    peakSeries.addOrUpdate(new Minute(enddatePlusMin), this.lastValue);
                }
            }
            this.seriesCollection.addSeries(level3LowSeries);
            this.seriesCollection.addSeries(level2LowSeries);
            this.seriesCollection.addSeries(level1LowSeries);
            this.seriesCollection.addSeries(level1HighSeries);
            this.seriesCollection.addSeries(level2HighSeries);
            this.seriesCollection.addSeries(level3HighSeries);
            this.seriesCollection.addSeries(peakSeries);
        }
    }

    /**
     * Builds an untitled pie chart with tooltips and no legend. It switches to a two-decimal
     * percent format when the selected series name ends with either suffix.
     */
    public JFreeChart createPieChart(PieDataset piedataset) {
        NumberFormat numberformat = NumberFormat.getInstance();
        String str = "";

        // A percent format multiplies by 100, so 0.1234 shows as 12.34%.
        if (this.seriesNames[this.selectedIndex].endsWith(strings[157])) {
            numberformat = NumberFormat.getPercentInstance();
            numberformat.setMaximumFractionDigits(2);
            numberformat.setMinimumFractionDigits(2);
        } else {
            String unitValue = this.seriesNames[this.selectedIndex];
            if (unitValue.endsWith(strings[75])) {
                numberformat = NumberFormat.getPercentInstance();
                numberformat.setMaximumFractionDigits(2);
                numberformat.setMinimumFractionDigits(2);
            }
        }

        // The arguments are the title, the dataset, legend false, tooltips true and URLs false.
        JFreeChart jfreechart = ChartFactory.createPieChart(str, piedataset, false, true, false);

        jfreechart.setBackgroundPaint(Color.white);
        jfreechart.setBorderVisible(false);
        // The cast holds because ChartFactory.createPieChart always builds a PiePlot.
        PiePlot pieplot = (PiePlot) jfreechart.getPlot();
        pieplot.setBackgroundPaint(Color.white);
        pieplot.setOutlinePaint(Color.white);
        pieplot.setLabelFont(new Font(this.fontName, Font.PLAIN, this.tickFontSize));
        pieplot.setNoDataMessage(strings[59]);
        // A non-circular pie stretches into an ellipse to fill the plot area.
        pieplot.setCircular(false);
        // The gap is a fraction of the plot width, so 0.02 is 2 percent.
        pieplot.setLabelGap(0.02d);
        // The same format is used for both the value and the percentage in labels, and again for
        // tooltips.
        StandardPieSectionLabelGenerator standardpiesectionlabelgenerator = new StandardPieSectionLabelGenerator(strings[69],
                numberformat, numberformat);
        pieplot.setLabelGenerator(standardpiesectionlabelgenerator);
        StandardPieToolTipGenerator standardpietooltipgenerator = new StandardPieToolTipGenerator(strings[69], numberformat,
                numberformat);
        pieplot.setToolTipGenerator(standardpietooltipgenerator);
        applyPieColors(pieplot);
        return jfreechart;
    }

/*
 * Builds JFreeChart pie and bar charts from the table in cellValues, whose row 0 holds the
 * headers. All builders read the shared font, palette and selectedIndex fields, so these must be
 * set before any create method is called.
 */
    public void applyPieColors(PiePlot piePlot) {
		// Section colours are applied only when autoUpdate is set; otherwise the plot keeps its
		// default paints.
		if(!autoUpdate) {
			return;
		}
		
		String labelTotal = "";
		// The total key is strings[58] followed by one strings[248] per extra column, e.g. with
		// keyColumns 3 it is strings[58] + strings[248] + strings[248].
		for(int i = 0; i < keyColumns; i++) {
			if(i == 0) {
				labelTotal = strings[58];
			} else {
				labelTotal += strings[248];
			}
		}
		List keys = pieDataset.getKeys();
		// Colours follow key position, so the black total section still uses up its slot in the
		// palette cycle. Each later section keeps the colour of its own index.
		for(int i = 0; i < keys.size(); i++) {
			if(keys.get(i).equals(labelTotal)) {
				piePlot.setSectionPaint((Comparable) keys.get(i), Color.BLACK);
			} else {
				piePlot.setSectionPaint((Comparable) keys.get(i), seriesColors[i % seriesColors.length]);
			}
		}
	}

	public JFreeChart createPieChart2(PieDataset pieDataset2) {
        NumberFormat dataFormat = NumberFormat.getInstance();
        String title = "";
        // Series names ending in either suffix are shown as percentages with exactly two decimals.
        // The percent format multiplies by 100, so a value of 0.1234 shows as 12.34%.
        if(seriesNames[selectedIndex].endsWith(strings[157])) {
        	dataFormat = NumberFormat.getPercentInstance();
			dataFormat.setMaximumFractionDigits(2);
			dataFormat.setMinimumFractionDigits(2);
        } else if(seriesNames[selectedIndex].endsWith(strings[75])) {
        	dataFormat = NumberFormat.getPercentInstance();
			dataFormat.setMaximumFractionDigits(2);
			dataFormat.setMinimumFractionDigits(2);
        }
        
        JFreeChart chart = ChartFactory.createPieChart3D(
                title,      			  // chart title
                pieDataset2,				  // data
                false,                    // include legend
                true,
                false
            );

        chart.setBackgroundPaint(Color.white);
        chart.setBorderVisible(false);
        PiePlot3D plot = (PiePlot3D) chart.getPlot();
        plot.setDirection(Rotation.ANTICLOCKWISE);
        plot.setForegroundAlpha(0.60f);
        plot.setInteriorGap(0.10);
		plot.setOutlinePaint(Color.white);
        plot.setLabelFont(new Font(fontName, Font.PLAIN, tickFontSize));
		plot.setNoDataMessage(strings[59]);
		plot.setCircular(false);
        plot.setLabelGap(0.02);
        // dataFormat fills both the value slot and the percentage slot of the label and tooltip
        // pattern.
        plot.setLabelGenerator(new StandardPieSectionLabelGenerator(
        		strings[69], dataFormat, dataFormat));
		plot.setToolTipGenerator(new StandardPieToolTipGenerator(
				strings[69], dataFormat, dataFormat));
		applyPieColors(plot);
		// A new timer is created and started on every call, and the animator field then refers to
		// the latest one; the one before it is stopped, so no timer turns a discarded plot.
		if (animator != null) {
			animator.stop();
		}
		animator = new PieRotationTimer(plot);
		animator.start();
        return chart;
        
    }

    public JFreeChart createBarChart(CategoryDataset dataset) {
        
    	BarRenderer renderer = new PaletteBarRenderer( seriesColors );
    	
        JFreeChart chart = ChartFactory.createBarChart(
            "",
            strings[14],
            strings[265],
            dataset,
            PlotOrientation.VERTICAL,
            false,     // include legend
            true,
            false);
        
        chart.setBackgroundPaint(Color.white);
        CategoryPlot plot = chart.getCategoryPlot();
        plot.setDomainAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
        plot.setDomainGridlinesVisible(true);
        plot.setNoDataMessage(strings[59]);
        renderer.setItemMargin(0.20f);
        renderer.setDrawBarOutline(true);
			
		
		// Generate Labels
		renderer.setBaseItemLabelsVisible(false);
		
		ItemLabelPosition position = new ItemLabelPosition(ItemLabelAnchor.CENTER,
				TextAnchor.CENTER,
				TextAnchor.CENTER,
				45.0);
		
        renderer.setBasePositiveItemLabelPosition(position);
        
        plot.setRenderer(renderer);
        NumberAxis valueAxis = ((NumberAxis) plot.getRangeAxis());
		// Row 0 of cellValues holds the headers, so the range axis is named after the selected
		// column.
		valueAxis.setLabel(cellValues[0][selectedIndex]);
		valueAxis.setLabelFont(new Font(fontName, Font.PLAIN, labelFontSize));
		valueAxis.setTickLabelFont(new Font(fontName,Font.PLAIN, tickFontSize));
        // The 10% upper margin leaves headroom above the tallest bar, e.g. a maximum of 200 gives
        // an axis reaching about 220.
        valueAxis.setUpperMargin(0.10f);
	      
        double maxValue = columnMaxima[selectedIndex];
        NumberFormat dataFormat;
       	// Percent series keep standard tick units. For values between 0 and 1, integer tick units
       	// would give no ticks between 0 and 1.
       	if(seriesNames[selectedIndex].endsWith(strings[157])
       			|| seriesNames[selectedIndex].endsWith(strings[75])) {
			valueAxis.setStandardTickUnits(NumberAxis.createStandardTickUnits());
			valueAxis.setAutoRange(true);
	        dataFormat  = NumberFormat.getPercentInstance();
			dataFormat.setMaximumFractionDigits(2);
			dataFormat.setMinimumFractionDigits(2);

			// The axis ticks, item labels and tooltips share one format, so the axis reads the
			// same as the bars.
			valueAxis.setNumberFormatOverride(dataFormat);

	        renderer.setBaseItemLabelGenerator(
	            new StandardCategoryItemLabelGenerator(strings[231],
	            		dataFormat));
	        
       		renderer.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator(
       				strings[122],
               		dataFormat));
       	} else {
			valueAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			valueAxis.setAutoRange(true);
			valueAxis.setNumberFormatOverride(NumberFormat.getInstance());

	        renderer.setBaseItemLabelGenerator(
	            new StandardCategoryItemLabelGenerator(strings[231],
	            		NumberFormat.getInstance()));
	        
       		renderer.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator(
       				strings[122],
               		NumberFormat.getInstance()));
       	}
      	
        TruncatingCategoryAxis domainAxis = new TruncatingCategoryAxis();

	    domainAxis.setLabelFont(new Font(fontName, Font.PLAIN, labelFontSize));
        domainAxis.setTickLabelFont(new Font(fontName, Font.PLAIN, tickFontSize));
        domainAxis.setCategoryLabelPositionOffset(8);
        plot.setDomainAxis(domainAxis);

		String joined = cellValues[0][0];
		// The domain label joins the headers of the first keyColumns - skipKeyColumns columns, e.g.
		// keyColumns 5 and skipKeyColumns 2 join headers 0 to 2. Underscores then become spaces.
		// Header 0 is read even when this count is zero or below.
		for(int i = 1; i < (keyColumns-skipKeyColumns); i++) {
			joined +=strings[121] + cellValues[0][i];
		}
		domainAxis.setLabel(joined.replace("_", " "));
        // Rotating by PI/2 turns the category labels vertical, so long names do not overlap.
        domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 2.0));
        
        return chart;
        
    }

    public JFreeChart createBarChart3D(CategoryDataset dataset) {
        
    	BarRenderer3D renderer = new PaletteBarRenderer3D( seriesColors );
    	
        JFreeChart chart = ChartFactory.createBarChart3D(
            "",
            strings[309],
            strings[326],
            dataset,
            PlotOrientation.VERTICAL,
            false,     // include legend
            true,
            false);
        
        chart.setBackgroundPaint(Color.white);
        CategoryPlot plot = chart.getCategoryPlot();
        plot.setDomainAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
        plot.setDomainGridlinesVisible(true);
        plot.setNoDataMessage(strings[59]);
			
		NumberAxis valueAxis = ((NumberAxis) plot.getRangeAxis());
		valueAxis.setLabel(cellValues[0][selectedIndex]);
		valueAxis.setLabelFont(new Font(fontName, Font.PLAIN, labelFontSize));
		valueAxis.setTickLabelFont(new Font(fontName,Font.PLAIN, tickFontSize));
	        
		double maxValue = columnMaxima[selectedIndex];
		NumberFormat dataFormat;
		if(seriesNames[selectedIndex].endsWith(strings[157])
   			|| seriesNames[selectedIndex].endsWith(strings[75])) {
       		dataFormat  = NumberFormat.getPercentInstance();
			dataFormat.setMaximumFractionDigits(2);
			dataFormat.setMinimumFractionDigits(2);
			valueAxis.setStandardTickUnits(NumberAxis.createStandardTickUnits());
			valueAxis.setAutoRange(true);
			valueAxis.setNumberFormatOverride(dataFormat);
	        renderer.setBaseItemLabelGenerator(
	            new StandardCategoryItemLabelGenerator(strings[6], dataFormat));
	        
       		renderer.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator(
       				strings[10], dataFormat));
       	} else {
			valueAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			valueAxis.setAutoRange(true);
			valueAxis.setNumberFormatOverride(NumberFormat.getInstance());

	        renderer.setBaseItemLabelGenerator(
	            new StandardCategoryItemLabelGenerator(strings[231],
	            		NumberFormat.getInstance()));
	        
       		renderer.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator(
       				strings[122],
               		NumberFormat.getInstance()));
       	}

        renderer.setDrawBarOutline(true);
      
		// Generate Labels
		renderer.setBaseItemLabelsVisible(true);
		
		ItemLabelPosition position = new ItemLabelPosition(ItemLabelAnchor.CENTER,
				TextAnchor.CENTER,
				TextAnchor.CENTER,
				45.0);
		
        renderer.setBasePositiveItemLabelPosition(position);

        plot.setRenderer(renderer);

        TruncatingCategoryAxis domainAxis = new TruncatingCategoryAxis();
        
        domainAxis.setLabelFont(new Font(fontName, Font.PLAIN, labelFontSize));
        domainAxis.setTickLabelFont(new Font(fontName, Font.PLAIN, tickFontSize));
        domainAxis.setCategoryLabelPositionOffset(8);
        plot.setDomainAxis(domainAxis);

		String joined = cellValues[0][0];
		for(int i = 1; i < (keyColumns-skipKeyColumns); i++) {
			joined +=strings[62] + cellValues[0][i];
		}
		domainAxis.setLabel(joined.replace("_", " "));
        domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 2.0));
        
        return chart;
        
    }

    public JFreeChart createStackedBarChart(CategoryDataset dataset) {
        NumberFormat dataFormat = NumberFormat.getInstance();
        String title = "";
        // axisLabels must have at least keyColumns + 1 entries, since the category label is read
        // at index keyColumns.
        String categoryLabel = axisLabels[keyColumns];
        if(seriesNames[selectedIndex].endsWith(strings[157])) {
        	dataFormat = NumberFormat.getPercentInstance();
			dataFormat.setMaximumFractionDigits(2);
			dataFormat.setMinimumFractionDigits(2);
        } else if(seriesNames[selectedIndex].endsWith(strings[75])) {
        	dataFormat = NumberFormat.getPercentInstance();
			dataFormat.setMaximumFractionDigits(2);
			dataFormat.setMinimumFractionDigits(2);
        }
        
        JFreeChart chart = ChartFactory.createStackedBarChart(
                title,   				// chart title
        		categoryLabel,   		// domain axis label
        		strings[253],  			// range axis label
                dataset,           // data
                PlotOrientation.VERTICAL,    // the plot orientation
                false,                        // legend
                true,                        // tooltips
                false                        // urls
            );

        chart.setBackgroundPaint(Color.white);

        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        
        plot.setNoDataMessage(strings[59]);

        StackedBarRenderer renderer = (StackedBarRenderer) plot.getRenderer();
 		
        // Colours come from stackedDataset rather than from the dataset passed in; see
        // applySeriesColors.
        applySeriesColors(renderer);
        
		// Generate Labels
        renderer.setDrawBarOutline(false);
        renderer.setBaseItemLabelsVisible(true);
        // Only series 0 is given a label generator here, so only the bottom segment of each stack
        // is labelled.
        renderer.setSeriesItemLabelGenerator(0, 
        		new StandardCategoryItemLabelGenerator(
        				strings[303], dataFormat));
        renderer.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator(
        		strings[35], dataFormat));

        TruncatingCategoryAxis domainAxis = new TruncatingCategoryAxis();
        domainAxis.setLabelFont(new Font(fontName, Font.PLAIN, labelFontSize));
        domainAxis.setTickLabelFont(new Font(fontName, Font.PLAIN, tickFontSize));
        domainAxis.setCategoryLabelPositionOffset(8);
        plot.setDomainAxis(domainAxis);
        domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 2.0));

        NumberAxis valueAxis = (NumberAxis) plot.getRangeAxis();
        valueAxis.setLabel(cellValues[0][selectedIndex]);
		valueAxis.setLabelFont(new Font(fontName, Font.PLAIN, labelFontSize));
		valueAxis.setTickLabelFont(new Font(fontName,Font.PLAIN, tickFontSize));
        valueAxis.setUpperMargin(0.10f);
        valueAxis.setNumberFormatOverride(dataFormat);
        
        return chart;
    }

	/**
    * Sets the series colours of the renderer from the rows of the second
    * category dataset. Series whose key starts with one of two reserved
    * prefixes are painted black.
    * 
    * @param renderer is the renderer to set
    */
    public void applySeriesColors(CategoryItemRenderer renderer) {
    	// Series colours are applied only when animated is set; otherwise the renderer keeps its
    	// default paints.
    	if(!animated) {
    		return;
    	}
    	
		// Colours are set by row position in stackedDataset, not in the dataset being charted,
		// so both must list their series in the same order for colours to match. Row keys must be
		// Strings or the cast throws ClassCastException.
		List rowKeys = stackedDataset.getRowKeys();
		for(int i = 0; i < rowKeys.size(); i++) {
			String L1String;

			L1String = (String) rowKeys.get(i);
			if(L1String.startsWith(strings[0])) {
				renderer.setSeriesPaint(i, Color.black); 
			} else if(L1String.startsWith(strings[58])) {
				renderer.setSeriesPaint(i, Color.black); 
			} else {
				renderer.setSeriesPaint(i, seriesColors[i % seriesColors.length]); 
			}
		}
	}

    public JFreeChart createStackedBarChart3D(CategoryDataset dataset) {
        NumberFormat dataFormat = NumberFormat.getInstance();
        String title = "";
        String categoryLabel = axisLabels[keyColumns];
        if(seriesNames[selectedIndex].endsWith(strings[157])) {
        	dataFormat = NumberFormat.getPercentInstance();
			dataFormat.setMaximumFractionDigits(2);
			dataFormat.setMinimumFractionDigits(2);
        } else if(seriesNames[selectedIndex].endsWith(strings[75])) {
        	dataFormat = NumberFormat.getPercentInstance();
			dataFormat.setMaximumFractionDigits(2);
			dataFormat.setMinimumFractionDigits(2);
        }
        
        JFreeChart chart = ChartFactory.createStackedBarChart3D(
                title,   				// chart title
        		categoryLabel,   		// domain axis label
        		strings[246], 			// range axis label
                dataset,           // data
                PlotOrientation.VERTICAL,    // the plot orientation
                false,                        // legend
                true,                        // tooltips
                false                        // urls
        );

        chart.setBackgroundPaint(Color.white);

		CategoryPlot plot = (CategoryPlot) chart.getPlot();
		plot.setNoDataMessage(strings[59]);

		CategoryItemRenderer r = plot.getRenderer();
		
		applySeriesColors(r);
		        
		// Generate Labels
		r.setBaseItemLabelsVisible(true);

		r.setSeriesItemLabelGenerator(0, 
				new StandardCategoryItemLabelGenerator(strings[178], dataFormat));

		r.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator(
				strings[205], dataFormat));
		
		TruncatingCategoryAxis domainAxis = new TruncatingCategoryAxis();

		domainAxis.setLabelFont(new Font(fontName, Font.PLAIN, labelFontSize));
        domainAxis.setTickLabelFont(new Font(fontName, Font.PLAIN, tickFontSize));
		domainAxis.setCategoryLabelPositionOffset(8);
		plot.setDomainAxis(domainAxis);
		domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 2.0));

		NumberAxis valueAxis = (NumberAxis) plot.getRangeAxis();
		valueAxis.setLabel(cellValues[0][selectedIndex]);
		valueAxis.setLabelFont(new Font(fontName, Font.PLAIN, labelFontSize));
		valueAxis.setTickLabelFont(new Font(fontName,Font.PLAIN, tickFontSize));
		valueAxis.setUpperMargin(0.10f);
		valueAxis.setNumberFormatOverride(dataFormat);
		return chart;
	}

    /**
     * Returns the result of buildRowLabel for the given row, starting at the
     * configured first data column (at least 1).
     * 
     * @param row
     * @return colour or reserved result for the row
     */
    public String getRowLabel(int row) {
    	// A stackColumns of zero or below falls back to 1. The key is then built from column 1
    	// onward when swapStack is 0, and from column 0 alone otherwise.
    	int columndDataStart = stackColumns > 0 ? stackColumns: 1;
    	return buildRowLabel(row, columndDataStart, swapStack);
    }
    
    /**
     * Builds the key of a row from its cells and returns the colour assigned
     * to that key as a "#rrggbb" string. With endCol 0 the cells from startCol
     * to the last column are joined, otherwise the cells before startCol.
     * Rows that are out of range, not loaded, marked by a reserved prefix or
     * without an assigned colour give one of the reserved results.
     */
    public String buildRowLabel(int row, int startCol, int endCol) {
    	String rowLabel = "";
       	// Out-of-range rows and calls made before loading give the same result as a row without a
       	// colour.
       	if(row >= rowCount) {
    		return strings[81];
    	}

		if(loaded == false) {
			return strings[81];
		}

		StringBuilder sb = new StringBuilder("");
		// Only a zero endCol is tested, and any other value selects the cells before startCol.
		// Cells are trimmed and joined with commas, e.g. " a " and "b" give "a,b". The result must
		// match the keys stored in colorIndex exactly.
		if(endCol== 0) {
			for(int col = startCol; col < keyColumns; col++) {
				if(col == startCol) {
					sb.append(cellValues[row][col].trim());
				} else {
					sb.append("," + cellValues[row][col].trim());
				}
			}
		} else {
			for(int col = 0; col < startCol; col++) {
				if(col == 0) {	
					sb.append(cellValues[row][col].trim());
				} else {
					sb.append("," + cellValues[row][col].trim());
				}
			}
		}

		rowLabel = sb.toString();
				
		// The reserved prefix checks run before the colour lookup, so such a row never gets a
		// palette colour even if its key is in colorIndex.
		if(rowLabel.startsWith(strings[229])) {
			return strings[273];
		}

		if(rowLabel.startsWith(strings[58])) {
			return strings[273]; 
		}

		if(rowLabel.startsWith(strings[148])) {
			return strings[87];
		}

		Integer I = colorIndex.get(rowLabel);
		
		int index = I==null ? -1: I.intValue();
		if(index < 0) {
			// No colour assigned to this row
			return strings[81];
		}
		
		// The palette index wraps with modulo, so with 8 colours index 10 uses colour 2. An empty
		// seriesColors array makes this throw ArithmeticException.
		String red = Integer.toHexString(seriesColors[index % seriesColors.length].getRed());
		String green = Integer.toHexString(seriesColors[index % seriesColors.length].getGreen());
		String blue = Integer.toHexString(seriesColors[index % seriesColors.length].getBlue());

		// Integer.toHexString drops leading zeros, so a channel below 16 gives one digit. Padding
		// keeps every channel at two digits, e.g. (10, 200, 5) becomes "#0ac805" rather than
		// "#ac85".
		if(red.length() < 2) {
			red = "0" + red;
		}
		
		if(green.length() < 2) {
			green = "0" + green;
		}
		if(blue.length() < 2) {
			blue = "0" + blue;
		}

		return "#" + red + green + blue;
    }

   public JFreeChart buildTimeSeriesChart(XYDataset data) {
      int flag = ValueParser.flag;
      NumberFormat format = NumberFormat.getInstance();
      TickUnitSource tickUnits = NumberAxis.createIntegerTickUnits();
      // With flag zero and timePercent set, the axis shows percentages with exactly two decimals, so
      // 0.125 shows as 12.50%. Standard tick units then allow fractional steps. In every other
      // case integer tick units keep ticks on whole numbers.
      if (flag == 0) {
         if (this.timePercent) {
            tickUnits = NumberAxis.createStandardTickUnits();
            format = NumberFormat.getPercentInstance();
            format.setMaximumFractionDigits(2);
            format.setMinimumFractionDigits(2);
         }
      } else {
         format.setMinimumFractionDigits(2);
      }

      StandardXYToolTipGenerator toolTips = new StandardXYToolTipGenerator(strings[135], new SimpleDateFormat(this.datePattern), format);
      JFreeChart chart = ChartFactory.createTimeSeriesChart("", strings[218], strings[265], data, false, true, false);
      chart.setBackgroundPaint(Color.white);
      XYPlot plot = (XYPlot)chart.getPlot();
      plot.setDomainCrosshairVisible(true);
      if (flag == 0) {
         plot.setRangeCrosshairVisible(true);
         if (this.rowCount > 1 && this.timeRowEnd <= 1) {
            plot.setNoDataMessage(strings[244]);
         } else {
            plot.setNoDataMessage(strings[59]);
         }
      } else {
         plot.setNoDataMessage(strings[59]);
      }

      NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();
      // timeValueField must be a valid index into axisLabels.
      rangeAxis.setLabel(this.axisLabels[this.timeValueField]);
      rangeAxis.setLabelFont(new Font(this.fontName, Font.PLAIN, this.labelFontSize));
      if (flag == 0) {
         rangeAxis.setTickLabelFont(new Font(this.fontName, Font.PLAIN, this.tickFontSize));
         if (this.timePercent) {
            rangeAxis.setLabel(this.axisLabels[this.timeValueField] + strings[307]);
         }
      }

      rangeAxis.setAutoRange(true);
      rangeAxis.setNumberFormatOverride(format);
      rangeAxis.setStandardTickUnits(tickUnits);
      rangeAxis.setAutoRangeIncludesZero(true);
      // createTimeSeriesChart installs an XYLineAndShapeRenderer, which this cast relies on.
      XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer)plot.getRenderer();
      renderer.setBaseShapesFilled(true);
      renderer.setBaseShapesVisible(true);
      renderer.setBaseToolTipGenerator(toolTips);
      this.assignSeriesColors(renderer);
      DateAxis domainAxis = (DateAxis)plot.getDomainAxis();
      plot.setDomainAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
      domainAxis.setLabel("");
      // cleanLabel must return a valid SimpleDateFormat pattern, or the constructor throws
      // IllegalArgumentException.
      domainAxis.setDateFormatOverride(new SimpleDateFormat(UnitFormatter.cleanLabel(this.timeUnitCode, this.datePattern)));
      domainAxis.setVerticalTickLabels(false);
      // The domain spans exactly startDate to endDate. Auto-range is off and both margins are
      // zero, so no padding is added.
      domainAxis.setAutoRange(false);
      domainAxis.setMinimumDate(this.startDate);
      domainAxis.setMaximumDate(this.endDate);
      domainAxis.setTickLabelFont(new Font(this.fontName, Font.PLAIN, this.tickFontSize));
      domainAxis.setTickMarkPosition(DateTickMarkPosition.MIDDLE);
      domainAxis.setUpperMargin(0.0D);
      domainAxis.setLowerMargin(0.0D);
      return chart;
   }

   public JFreeChart buildTimeTableChart(TimeTableXYDataset data) {
      int flag = ValueParser.flag;
      NumberFormat format = NumberFormat.getInstance();
      TickUnitSource tickUnits = NumberAxis.createIntegerTickUnits();
      if (flag == 0) {
         if (this.timePercent) {
            tickUnits = NumberAxis.createStandardTickUnits();
            format = NumberFormat.getPercentInstance();
            format.setMaximumFractionDigits(2);
            format.setMinimumFractionDigits(2);
         }
      } else {
         format.setMinimumFractionDigits(2);
      }

      StandardXYToolTipGenerator toolTips = new StandardXYToolTipGenerator(strings[135], new SimpleDateFormat(this.datePattern), format);
      NumberAxis rangeAxis = new NumberAxis(this.axisLabels[this.timeValueField]);
      rangeAxis.setLabelFont(new Font(this.fontName, Font.PLAIN, this.labelFontSize));
      if (flag == 0) {
         rangeAxis.setTickLabelFont(new Font(this.fontName, Font.PLAIN, this.tickFontSize));
         if (this.timePercent) {
            rangeAxis.setLabel(this.axisLabels[this.timeValueField] + strings[307]);
         }
      }

      rangeAxis.setAutoRange(true);
      rangeAxis.setNumberFormatOverride(format);
      rangeAxis.setStandardTickUnits(tickUnits);
      rangeAxis.setAutoRangeIncludesZero(true);
      DateAxis domainAxis = new DateAxis("");
      domainAxis.setDateFormatOverride(new SimpleDateFormat(UnitFormatter.cleanLabel(this.timeUnitCode, this.datePattern)));
      domainAxis.setVerticalTickLabels(false);
      domainAxis.setAutoRange(false);
      domainAxis.setMinimumDate(this.startDate);
      domainAxis.setMaximumDate(this.endDate);
      domainAxis.setTickLabelFont(new Font(this.fontName, Font.PLAIN, this.tickFontSize));
      domainAxis.setTickMarkPosition(DateTickMarkPosition.MIDDLE);
      domainAxis.setUpperMargin(0.0D);
      domainAxis.setLowerMargin(0.0D);
      XYItemRenderer areaRenderer = new XYAreaRenderer();
      // seriesCollection is dataset 0 and feeds the background bands. The caller's data is added
      // as dataset 1 below.
      XYPlot plot = new XYPlot(this.seriesCollection, domainAxis, rangeAxis, areaRenderer);
      // background bands behind the data lines
      if (flag == 0 && (this.bandMode == 1 || this.bandMode == 3)) {
         areaRenderer.setSeriesPaint(0, new Color(255, 220, 220));
         areaRenderer.setSeriesPaint(1, new Color(255, 255, 196));
         areaRenderer.setSeriesPaint(2, new Color(208, 255, 208));
         areaRenderer.setSeriesPaint(3, Color.WHITE);
         areaRenderer.setSeriesPaint(4, new Color(208, 255, 208));
         areaRenderer.setSeriesPaint(5, new Color(255, 255, 196));
         areaRenderer.setSeriesPaint(6, new Color(255, 220, 220));
      } else if (this.bandMode == 2) {
         areaRenderer.setSeriesPaint(0, Color.WHITE);
         areaRenderer.setSeriesPaint(1, new Color(200, 200, 200));
         areaRenderer.setSeriesPaint(2, new Color(225, 225, 225));
         areaRenderer.setSeriesPaint(3, new Color(200, 200, 200));
      }

      XYLineAndShapeRenderer lineRenderer = new XYLineAndShapeRenderer();
      lineRenderer.setBaseShapesFilled(true);
      lineRenderer.setBaseShapesVisible(true);
      lineRenderer.setBaseToolTipGenerator(toolTips);
      plot.setDataset(1, data);
      plot.setRenderer(1, lineRenderer);
      // FORWARD draws dataset 0 (the bands) first, so the lines of dataset 1 stay on top of the
      // bands.
      plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
      this.assignSeriesColors(lineRenderer);
      plot.setDomainCrosshairVisible(true);
      if (flag == 0) {
         plot.setRangeCrosshairVisible(true);
         if (this.rowCount > 1 && this.timeRowEnd <= 1) {
            plot.setNoDataMessage(strings[244]);
         } else {
            plot.setNoDataMessage(strings[59]);
         }
      } else {
         plot.setNoDataMessage(strings[59]);
      }

      plot.setDomainAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
      JFreeChart chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, false);
      chart.setBackgroundPaint(Color.white);
      return chart;
   }

   private void assignSeriesColors(XYItemRenderer renderer) {
      int flag = ValueParser.flag;
      // Until ready is true, series keep the renderer's default paints and dataset is not read.
      if (this.ready) {
         String blankKey = "";

         // Builds the key of a series whose cells are all blank. It is strings[58] plus one
         // strings[3] for each column after the first, so three columns give strings[58] +
         // strings[3] + strings[3]. When ValueParser.flag is nonzero, the loop runs once and
         // appends strings[3] on the first column.
         for(int column = 0; column < this.keyColumns; ++column) {
            if (column == 0) {
               blankKey = strings[58];
            }

            if (column != 0 || flag != 0) {
               blankKey = blankKey + strings[3];
            }

            if (flag != 0) {
               break;
            }
         }

         int seriesCount = this.dataset.getSeriesCount();

         for(int series = 0; series < seriesCount; ++series) {
            Comparable seriesKey = this.dataset.getSeriesKey(series);
            // find the data row whose joined cells form this series key
            int row = 1;
            boolean blank;
            if (flag == 0) {
               while (row < this.rowCount) {
                  String rowKey = "";

                  for(int column = 0; column < this.keyColumns; ++column) {
                     if (column == 0) {
                        rowKey = rowKey + this.cellValues[row][column].trim();
                     } else {
                        rowKey = rowKey + "," + this.cellValues[row][column].trim();
                     }
                  }

                  if (seriesKey.equals(rowKey)) {
                     break;
                  }

                  ++row;
               }

               // A blank-key series is painted black even when it also matched a row.
               blank = seriesKey.equals(blankKey);
            } else {
               blank = row >= this.rowCount && seriesKey.equals(blankKey);
            }

            if (!blank) {
               // Row 0 of cellValues holds the headers, so data rows start at 1 and row 1 takes
               // colour 0. With five colours, row 7 gets index (7 - 1) % 5 = 1. A key that matches
               // no row leaves row at rowCount, so it still gets a colour. An empty seriesColors
               // array makes the modulo throw ArithmeticException.
               renderer.setSeriesPaint(series, this.seriesColors[(row - 1) % this.seriesColors.length]);
               if (flag != 0) {
                  renderer.setSeriesPaint(series, Color.BLACK);
               }
            } else {
               renderer.setSeriesPaint(series, Color.BLACK);
            }

            if (flag != 0) {
               return;
            }
         }

      }
   }

   public JFreeChart buildStackedAreaChart(TableXYDataset data) {
      int flag = ValueParser.flag;
      NumberFormat format = NumberFormat.getInstance();
      TickUnitSource tickUnits = NumberAxis.createIntegerTickUnits();
      if (flag == 0) {
         if (this.percentMode) {
            tickUnits = NumberAxis.createStandardTickUnits();
            format = NumberFormat.getPercentInstance();
            format.setMaximumFractionDigits(2);
            format.setMinimumFractionDigits(2);
         }
      } else {
         format.setMinimumFractionDigits(2);
      }

      StandardXYToolTipGenerator toolTips = new StandardXYToolTipGenerator(strings[298], new SimpleDateFormat(this.datePattern), format);
      JFreeChart chart = ChartFactory.createStackedXYAreaChart("", "", strings[31], data, PlotOrientation.VERTICAL, false, true, false);
      chart.setBackgroundPaint(Color.white);
      XYPlot plot = (XYPlot)chart.getPlot();
      plot.setDomainAxis(new DateAxis(""));
      int count = this.rowCount;
      // With flag zero and at most one row, strings[123] is used. Otherwise timeRowEnd takes the
      // place of the row count for the second test.
      noDataMessage: {
         if (flag == 0) {
            if (count <= 1) {
               plot.setNoDataMessage(strings[123]);
               break noDataMessage;
            }

            count = this.timeRowEnd;
         }

         if (count <= 1) {
            plot.setNoDataMessage(strings[22]);
            if (flag != 0) {
               plot.setNoDataMessage(strings[123]);
            }
         } else {
            plot.setNoDataMessage(strings[123]);
         }
      }

      StackedXYAreaRenderer2 renderer = new StackedXYAreaRenderer2();
      renderer.setBaseToolTipGenerator(toolTips);
      this.assignSeriesColors(renderer);
      plot.setRenderer(renderer);
      DateAxis domainAxis = (DateAxis)plot.getDomainAxis();
      plot.setDomainAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
      domainAxis.setLabel("");
      domainAxis.setDateFormatOverride(new SimpleDateFormat(UnitFormatter.cleanLabel(this.timeUnitCode, this.datePattern)));
      domainAxis.setVerticalTickLabels(false);
      domainAxis.setAutoRange(false);
      domainAxis.setMinimumDate(this.startDate);
      domainAxis.setMaximumDate(this.endDate);
      domainAxis.setTickLabelFont(new Font(this.fontName, Font.PLAIN, this.tickFontSize));
      domainAxis.setTickMarkPosition(DateTickMarkPosition.MIDDLE);
      domainAxis.setUpperMargin(0.0D);
      domainAxis.setLowerMargin(0.0D);
      NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();
      rangeAxis.setLabel(this.axisLabels[this.timeValueField]);
      rangeAxis.setLabelFont(new Font(this.fontName, Font.PLAIN, this.labelFontSize));
      if (flag == 0) {
         rangeAxis.setTickLabelFont(new Font(this.fontName, Font.PLAIN, this.tickFontSize));
         // The range is fixed only when fixedRange is 1, capacity is positive and the label ends with
         // strings[114]. The positive capacity keeps 0 to capacity a non-empty range, which setRange
         // requires.
         if (this.fixedRange == 1 && this.capacity > 0.0D && this.axisLabels[this.timeValueField].endsWith(strings[114])) {
            rangeAxis.setAutoRange(false);
            if (this.percentMode) {
               rangeAxis.setLabel(this.axisLabels[this.timeValueField] + strings[71]);
               rangeAxis.setRange(0.0D, 1.0D);
            } else {
               rangeAxis.setRange(0.0D, this.capacity);
            }
         } else {
            rangeAxis.setAutoRange(true);
         }
      } else {
         rangeAxis.setAutoRange(true);
      }

      rangeAxis.setNumberFormatOverride(format);
      rangeAxis.setStandardTickUnits(tickUnits);
      rangeAxis.setAutoRangeIncludesZero(true);
      // selectedIndex must be a valid index into seriesNames.
      String seriesName = this.seriesNames[this.selectedIndex];
      boolean matches = seriesName.startsWith(this.markerPrefix);
      // No marker is added when the selected name neither starts with markerPrefix nor equals
      // strings[197], when it starts with strings[105], or when the prefix is empty. The
      // empty-prefix check is needed because every string starts with "". After these checks,
      // percentMode decides between the relative and the absolute marker.
      if (flag == 0) {
         if (!matches && !seriesName.equals(strings[197])) {
            return chart;
         }

         if (seriesName.startsWith(strings[105])) {
            return chart;
         }

         if (this.markerPrefix.equals("")) {
            return chart;
         }

         matches = this.percentMode;
      }

      if (matches) {
         // in percent mode the marker is shown relative to the capacity
         double relativeValue = this.percentileValue / this.capacity;
         this.valueMarker.setValue(relativeValue);
         this.valueMarker.setLabel(this.markerLabel + strings[141] + this.valueFormat.format(relativeValue) + ")");
         double upperBound = rangeAxis.getUpperBound();
         if (flag == 0) {
            // Below 80% of the upper bound the label sits above the marker line; otherwise it sits
            // below, so it stays inside the plot. With an upper bound of 1.0 the switch happens at
            // 0.8.
            if (relativeValue < upperBound * 0.8D) {
               this.valueMarker.setLabelAnchor(RectangleAnchor.TOP_LEFT);
               this.valueMarker.setLabelTextAnchor(TextAnchor.BOTTOM_LEFT);
            } else {
               this.valueMarker.setLabelAnchor(RectangleAnchor.BOTTOM_LEFT);
               this.valueMarker.setLabelTextAnchor(TextAnchor.TOP_LEFT);
            }
         } else {
            this.valueMarker.setLabelTextAnchor(TextAnchor.TOP_LEFT);
         }

         // The same ValueMarker instance is reused on each new plot. The foreground layer draws it
         // over the stacked areas.
         plot.addRangeMarker(this.valueMarker, Layer.FOREGROUND);
         if (flag == 0) {
            this.markerShown = true;
            return chart;
         }
      }

      // The absolute marker uses the raw value and formats it with decimals.
      this.valueMarker.setValue(this.percentileValue);
      this.valueMarker.setLabel(this.markerLabel + strings[141] + UnitFormatter.formatDecimal(this.percentileValue, this.decimals) + ")");
      double upperBound = rangeAxis.getUpperBound();
      if (flag == 0) {
         if (this.percentileValue < upperBound * 0.8D) {
            this.valueMarker.setLabelAnchor(RectangleAnchor.TOP_LEFT);
            this.valueMarker.setLabelTextAnchor(TextAnchor.BOTTOM_LEFT);
         } else {
            this.valueMarker.setLabelAnchor(RectangleAnchor.BOTTOM_LEFT);
            this.valueMarker.setLabelTextAnchor(TextAnchor.TOP_LEFT);
         }
      } else {
         this.valueMarker.setLabelTextAnchor(TextAnchor.TOP_LEFT);
      }

      plot.addRangeMarker(this.valueMarker, Layer.FOREGROUND);
      this.markerShown = true;
      return chart;
   }

   public String buildRowKey(int row) {
      String key = "";
      int flag = ValueParser.flag;

      // Only the first keyColumns - skipKeyColumns columns count. Each kept cell adds
      // ",header!value", so header "Region" with value "North" gives ",Region!North", with a
      // leading comma. Values starting with strings[58], strings[0] or strings[183] are left out.
      // If every cell is skipped, or skipKeyColumns is at least keyColumns, the result is "".
      for(int column = 0; column < this.keyColumns - this.skipKeyColumns; ++column) {
         String header = this.cellValues[0][column].trim();
         String value = this.cellValues[row][column].trim();
         if (flag != 0) {
            break;
         }

         if (!value.startsWith(strings[58]) && !value.startsWith(strings[0]) && !value.startsWith(strings[183])) {
            key = key + "," + header + "!" + value;
         }
      }

      return key;
   }

/*
 * The parse methods read the lastToolTip field, which must be non-null, and emit pairs as
 * ",column!value", each with a leading comma, with column names taken from cellValues[0].
 */
    private String parseAssignment(String target) {
        String firstPart = "";
        int pos = lastToolTip.indexOf('=');
        
        // An '=' at index 0 leaves no left side, so it is treated as missing.
        if (pos <= 0) return "";
        
        firstPart = lastToolTip.substring(0, pos).trim();
        if (numberedLabels == 1) {
            // the left side names a row: its cells are built from the table
            int colNumber = Integer.parseInt(firstPart.substring(3)) - rowNumberBase;
            List<String> values = new ArrayList<>();
            for (int col = 0; col < keyColumns; col++) {
                String formatted = formatCell(colNumber, col, false);
                values.add(formatted);
            }
            firstPart = String.join(",", values);
        }
        
        // Input made only of commas splits to zero parts, since split drops trailing empty
        // strings; an empty string gives one empty part.
        String[] parts = firstPart.split(",");
        
        if (parts.length > 0) {
            StringBuilder result = new StringBuilder();
            // The last skipKeyColumns parts are left out, and cellValues[0] needs at least parts.length
            // - skipKeyColumns entries. Columns "a","b" with parts "1","2" give ",a!1,b!2".
            for (int i = 0; i < parts.length - skipKeyColumns; i++) {
                String part = parts[i];
                String colValue = cellValues[0][i].trim();
                String partValue = part.trim();
                result.append(",")
                      .append(colValue)
                      .append("!")
                      .append(partValue);
            }
            
            // This check runs after the pairs are built, so a matching first part throws away
            // every pair.
            if (parts[0].trim().equals(strings[58])) {
                return "";
            }
            return result.toString();
        }
        
        return "";
    }

    private String parseCommaSeparated(String target) {
        // 44 is ',' and 41 is ')': the value is the text between the first comma and the last ')',
        // so "f(x,y)" yields "y".
        int pos = lastToolTip.indexOf(44);
        String firstPart = "";
        
        if (pos <= 0) return "";
        
        int endPos = lastToolTip.lastIndexOf(41);
        if (endPos <= 0) return "";
        
        if (endPos <= pos + 1) return "";
        
        firstPart = lastToolTip.substring(pos + 1, endPos).trim();
        if (numberedLabels == 1) {
            // the part after the comma names a row: its cells are built from the table
            int colNumber = Integer.parseInt(firstPart.substring(3)) - rowNumberBase;
            List<String> values = new ArrayList<>();
            for (int col = 0; col < keyColumns; col++) {
                String formatted = formatCell(colNumber, col, false);
                values.add(formatted);
            }
            firstPart = String.join(",", values);
        }
        
        String[] parts = firstPart.split(",");
        
        if (parts.length > 0) {
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < parts.length - skipKeyColumns; i++) {
                String part = parts[i];
                String colValue = cellValues[0][i].trim();
                String partValue = part.trim();
                result.append(",")
                      .append(colValue)
                      .append("!")
                      .append(partValue);
            }
            
            if (parts[0].trim().equals(strings[58])) {
                return "";
            }
            return result.toString();
        }
        
        return "";
    }
    private String parseArguments(String target) {
        int startBracket = lastToolTip.indexOf('(');
        int endBracket = lastToolTip.lastIndexOf(')');

        // Unlike the other parsers, this one accepts a '(' at index 0.
        if (startBracket < 0) {
            return "";
        }
        if (endBracket <= 0) {
            return "";
        }
        if (endBracket <= startBracket + 1) {
            return "";
        }

        String argsContent = lastToolTip.substring(startBracket + 1, endBracket).trim();
        String[] parts = argsContent.split(",");
        
        StringBuilder result = new StringBuilder();
        // A skipped argument still uses up its index, so each kept argument stays paired with its
        // own column position.
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            if (!part.startsWith(strings[58])) {
                if (part.startsWith(strings[0])) {
                    continue;
                } else if (swapStack == 0) {
                    String colValue = cellValues[0][i].trim();
                    result.append(",")
                          .append(colValue)
                          .append("!")
                          .append(part);
                } else {
                    // shifted mapping: each argument takes the next column, the last one wraps to the first
                    if (i == parts.length - 1) {
                        // With three arguments, columns 1, 2 and 0 are used in that order.
                        result.append(",")
                              .append(cellValues[0][0].trim())
                              .append("!")
                              .append(part);
                    } else {
                        result.append(",")
                              .append(cellValues[0][i+1].trim())
                              .append("!")
                              .append(part);
                    }
                }
            }
        }
        
        return result.toString();
    }

    private String buildLabelKey(String target) {
        // 40 is '('. The label runs from the last '(' to the first comma after it; a '(' at index
        // 0 counts as missing.
        int openParen = lastToolTip.lastIndexOf(40);
        if (openParen <= 0) {
            return "";
        }

        int commaPos = lastToolTip.indexOf(44, openParen);
        if (commaPos <= 0) {
            return "";
        }
        if (commaPos <= openParen + 1) {
            return "";
        }
        
        String label = lastToolTip.substring(openParen + 1, commaPos).trim();
        if (unitLabel.equals(strings[199])) {
            int spacePos = label.indexOf(" ");
            if (spacePos > 0) {
                label = label.substring(0, spacePos);
            }
        }
        
        // The column values are the text before the last ':' that comes ahead of that '('.
        int colonPos = lastToolTip.lastIndexOf(':', openParen);
        if (colonPos <= 0) {
            return "";
        }
        String keyText = lastToolTip.substring(0, colonPos).trim();
        
        String[] parts = keyText.split(",");
        if (parts.length > 0) {
            StringBuilder result = new StringBuilder();
            
            // When disabled, or when the first part matches strings[58], no pairs are built and
            // the periodColumn checks below decide the result.
            if (enabledFlag != 0 && !parts[0].trim().equals(strings[58])) {
                for (int i = 0; i < parts.length - skipKeyColumns; i++) {
                    if (i != periodColumn || label.equals(strings[208])) {
                        result.append(",")
                               .append(cellValues[0][i].trim())
                               .append("!")
                               .append(parts[i].trim());
                        continue;
                    }
                    
                    // the column at the label position is merged into the label by chart type
                    if (periodType.equals(strings[57])) {
                        // Writing unitLabel here lasts beyond this call and changes which title
                        // branch is chosen below.
                        unitLabel = strings[259];
                        result.append(",")
                               .append(cellValues[0][i].trim())
                               .append("!")
                               .append(parts[i].trim());
                    } else if (periodType.equals(strings[64])) {
                        unitLabel = strings[115];
                        result.append(",")
                               .append(cellValues[0][i].trim())
                               .append("!")
                               .append(parts[i].trim());
                    } else if (periodType.equals(strings[49])) {
                        // These chart types fold the column value into the label and emit no pair
                        // for it; a type matching no branch adds nothing for this column.
                        label = parts[i].trim() + "-" + label;
                    } else if (periodType.equals(strings[48])) {
                        label = parts[i].trim() + "-" + label;
                    } else if (periodType.equals(strings[199])) {
                        label = parts[i].trim() + " " + label;
                    } else if (periodType.equals(strings[333])) {
                        label = parts[i].trim().replace(strings[83], "") + ":" + label;
                    } else if (periodType.equals(strings[29])) {
                        label = parts[i].trim() + ":" + label;
                    }
                }
                
                // This hint returns only the column pairs, without a title pair.
                if (!target.equals(strings[49])) {
                    if (selectionMarked) {
                        return result.toString();
                    }
                    String title = unitLabel;
                    String subtitle = label;
                    
                    if (unitLabel.equals(strings[64])) {
                        if (!subtitle.equals(strings[208]) && timeUnitCode <= 3) {
                            title = strings[64];
                            // Each cut needs a subtitle at least that long, or substring throws
                            // StringIndexOutOfBoundsException.
                            subtitle = subtitle.substring(0, 2);
                        }
                    } else if (unitLabel.equals(strings[51]) || subtitle.equals(strings[208])) {
                        subtitle = strings[208];
                    } else {
                        // shorten the label to the coarser unit that fits the chart type
                        if (target.equals(strings[48]) && timeUnitCode <= 6) {
                            title = strings[49];
                            subtitle = subtitle.substring(0, 4);
                        } else if (target.equals(strings[199]) && timeUnitCode <= 5) {
                            title = strings[48];
                            subtitle = subtitle.substring(0, 7);
                        } else if (target.equals(strings[333]) && timeUnitCode <= 4) {
                            title = strings[199];
                            subtitle = subtitle.substring(0, 10);
                        } else if (target.equals(strings[29]) && timeUnitCode <= 3) {
                            title = strings[333];
                            subtitle = subtitle.substring(0, 13);
                        } else if (target.equals(strings[120]) && timeUnitCode <= 2) {
                            title = strings[29];
                            subtitle = subtitle.substring(0, 16);
                        }
                        if (unitsPerPoint > 1) {
                            title = strings[332] + title;
                            subtitle = subtitle + strings[332] + unitsPerPoint;
                        }
                    }
                    
                    if (!subtitle.equals(strings[208])) {
                        result.append(",")
                               .append(title)
                               .append("!")
                               .append(subtitle);
                    }
                }
                return result.toString();
            }
            if (periodColumn >= 0) {
                if (!label.equals(strings[137]) && timeUnitCode <= 3) {
                    // result is still empty here, so the return value is strings[134] plus the first
                    // two label characters; the label needs at least two.
                    return result.toString() + strings[134] + label.substring(0, 2);
                }
                return "";
            }
            
            if (unitsPerPoint == 1) {
                result.append(",")
                       .append(unitLabel)
                       .append("!")
                       .append(label);
                return result.toString();
            }
            
            // unitsPerPoint of zero or below also ends up here, not only values above one.
            result.append(strings[350])
                   .append(unitLabel)
                   .append("!")
                   .append(label)
                   .append(strings[73])
                   .append(unitsPerPoint);
            return result.toString();
        }
        return "";
    }

	private void initializeData(){

		// reset the per-column totals and maxima
		for(int j = 0; j < this.columnCount; j++){
			columnSums[j] = 0.0;
			columnMaxima[j] = 0.0;
		}

		// split up the parameter string with commas
		this.axisLabels = this.getParameter(strings[163]).split(",", this.timeFieldLimit);
		// The limit keeps at most columnCount fields, so the last field keeps any extra commas:
		// "a,b,c" split with limit 2 gives "a" and "b,c".
		this.seriesNames = this.getParameter(strings[316]).split(",", this.columnCount);
		this.sortTypes = this.getParameter(strings[5]).split(",", this.columnCount);
		this.groupLabels = this.getParameter(strings[18]).split(",", this.columnCount);
		this.valueOffsets = this.getParameter(strings[11]).split(",", this.columnCount);

		// loop through the data (use a 2d array)
		this.unmarkedRows = 0;
		for(int j = 0; j < this.rowCount; j++){
			String parameterValue = this.getParameter(strings[345] + j);
			this.cellValues[j] = parameterValue.split(",", this.columnCount);
			// Row 0 is skipped, as are rows with fewer than columnCount fields and, when
			// stackColumns is nonzero, rows whose stackColumns field starts with the same prefix
			// as the appended totals row label.
			if (j > 0 && this.cellValues[j].length >= this.columnCount
					&& !(this.stackColumns != 0 && this.cellValues[j][this.stackColumns].startsWith(strings[183])))
			{
				for (int i = this.keyColumns; i < this.columnCount; i++)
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
							this.columnSums[i] = Double.parseDouble(this.columnTotals[i - this.keyColumns]);
					}
					else if (this.seriesNames[i].startsWith(strings[250]))
					{
						this.columnSums[i] = this.percentileValue;
					}
					else
					{
						// Totals start from the zero set above, and the maximum below never drops
						// under 0.0, so an all-negative column reports 0.0.
						this.columnSums[i] += Double.parseDouble(this.cellValues[j][i]);
					}
					if (this.columnMaxima[i] < Double.parseDouble(this.cellValues[j][i]))
						this.columnMaxima[i] =  Double.parseDouble(this.cellValues[j][i]);
				}
			}
			if (!this.cellValues[j][0].equals(strings[58]))
				this.unmarkedRows++;
		}
		// Row 0 is counted too when its first field differs, so one is taken off: four counted
		// rows give 3.
		this.unmarkedRows--;
		
		// a totals row is appended after the data rows
		this.cellValues[this.rowCount] = new String[this.columnCount];
		this.cellValues[this.rowCount][0] = strings[183] + this.totalCount + ")";
		
		for (int i = 1; i < this.columnCount; i++)
		{
			if (i < this.keyColumns)
				this.cellValues[this.rowCount][i] = "\u00a0";
			else
				this.cellValues[this.rowCount][i] = Double.toString(this.columnSums[i]);
		}

		// the lookup tables are read only when stackColumns is 0
		if (this.stackColumns == 0)
		{
			for (int i = 0; i < this.ipNameCount; i++)
			{
				String parameterValue = this.getParameter(strings[76] + i);
				this.ipNames[i] = parameterValue.split(",");
			}
			for (int j = 0; j < this.networkCount; j++)
			{
				String[] rowItems = this.getParameter(strings[225] + j).split(";");	// semicolons divide up the associated row data
				// A later row with the same first field replaces the earlier one.
				if (rowItems.length >= 5) {	// shorter rows are skipped
					this.rowsByKey.put(rowItems[0], rowItems);
				}
			}

			for (int j = 0; j < this.propCount; j++) {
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
		value = ValueParser.stripPort(value, this.ipVersion + "");
		// binary search over the sorted label table
		for (int low = 0, high = this.ipNameCount - 1; high >= low;)
		{
			int middle = (low + high) / 2;
			// ipNames must be sorted by first field in String.compareTo order. A value that is
			// not found yields "".
			int i = value.compareTo(this.ipNames[middle][0]);
			if (i == 0)
				return this.ipNames[middle][1];
			else if (i < 0)
				high = middle - 1;
			else
				low = middle + 1;
		}
		return "";
	}

	public String formatCell(int row, int column) {
		String cellValue = this.cellValues[row][column];
		return UnitFormatter.findIpRangeName(cellValue.trim(), this.ipNameCount, this.ipNames, this.ipVersion + "");
	}

	public String formatValue(String valueString) {
		return UnitFormatter.findIpRangeDetail(valueString, this.ipNameCount, this.ipNames, this.ipVersion + "");
	}

	public String truncate(String text, int index) {
		return UnitFormatter.getToken(text, index);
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

    public String formatCell(int row, int column, boolean isStringSeries) {
        try {
            // An out-of-range cell, or any exception below from parsing or null data, yields "".
            if (row >= cellValues.length || column >= cellValues[row].length) {
                return "";
            }
            // Header row and category columns are returned unformatted.
            if (row == 0 || column < keyColumns) {
                return cellValues[row][column].trim();
            }
            if (seriesNames[column].equals(strings[348]) || seriesNames[column].equals(strings[191])) {
                // Values below the 0.001 threshold are replaced by a fixed text
                double r = Double.parseDouble(cellValues[row][columnCount - 3].trim());
                // The threshold uses column columnCount - 3 of the same row, not the column being
                // formatted. rowCapacity 1 tests that value, rowCapacity 0 tests capacity, and other
                // rowCapacity values skip both tests.
                if (rowCapacity == 1 && r < .001) {
                    return strings[51];
                }
                if (rowCapacity == 0 && capacity < .001) {
                    return strings[51];
                }
            }
            // This runs after the threshold check, so a last-row cell under 0.001 still returns
            // the fixed text rather than "".
            if (row == cellValues.length - 1 && lastRowMode == 1) {
                if (seriesNames[column].equals(strings[348]) || seriesNames[column].equals(strings[191])) {
                    return "";
                }
            }
            String res;
            // The suffix match takes precedence over isStringSeries.
            if (seriesNames[column].endsWith(strings[157]) || seriesNames[column].endsWith(strings[75])) {
                res = valueFormat.format(Double.parseDouble(cellValues[row][column].trim()));
            } else if (isStringSeries) {
                /*
                 *  Apply digit grouping where the series asks for it and
                 *  grouping is enabled, otherwise the default number format
                 */
                if (seriesNames[column].indexOf(strings[344]) >= 0 && decimals > 1) {
                    res = groupedFormat.format(Double.parseDouble(cellValues[row][column].trim()));
                } else {
                    res = defaultFormat.format(Double.parseDouble(cellValues[row][column].trim()));
                }
            } else {
                res = cellValues[row][column].trim();
            }
            return res;
        } catch (Exception e) {
            return "";
        }
    }

    public String formatEmpty(int category, int series, boolean isStringSeries) {
        return "";
    }

    public String formatValue(int item) {
        try {
            if (item < keyColumns || item >= columnCount) {
                return null;
            }
            // Non-positive values become "1", so 0.0 and -2.5 both give "1" while 3.0 gives "3.0".
            // Items outside [keyColumns, columnCount) give null.
            return (columnMaxima[item] > 0.0) ? Double.toString(columnMaxima[item]) : "1";
        } catch (Exception e) {
            return null;
        }
    }

    /*
     * Bubble-sort the data rows by the selected column: ascending for one
     * sort order, descending for all others
     */
    public void sortRows() {
        // Row 0 is never moved. Only rows 1 to min(rowCount - 1, unmarkedRows) are sorted, so with
        // rowCount 10 and unmarkedRows 4, rows 1 to 4 are sorted and rows 5 to 9 keep their order.
        for (int i = 1; i < rowCount && i <= unmarkedRows; i++) {
            for (int j = 1; j < Math.min(rowCount, unmarkedRows + 1) - i; j++) {
                if (sortOrder.toLowerCase().equals(strings[249])) {
                    // Columns at or past keyColumns always compare as numbers. That test comes
                    // first, so sortTypes is not indexed for them.
                    if (sortColumn >= keyColumns || sortTypes[sortColumn].trim().equals(strings[136])) {
                        // A parse failure throws out of sortRows before the flags below are
                        // cleared.
                        double a = Double.parseDouble(cellValues[j][sortColumn]);
                        double b = Double.parseDouble(cellValues[j + 1][sortColumn]);
                        // Rows swap only on a strict difference, so equal rows keep their relative
                        // order.
                        if (b < a) {
                            swapRows(j, j + 1);
                        }
                    } else if (sortTypes[sortColumn].trim().equals(strings[142])) {
                        long a = IPv4.getIPv4Long(cellValues[j][sortColumn]);
                        long b = IPv4.getIPv4Long(cellValues[j + 1][sortColumn]);
                        if (b < a) {
                            swapRows(j, j + 1);
                        }
                    } else if (sortTypes[sortColumn].trim().equals(strings[95])) {
                        String a = IPv6.getValidatedIPv6Addr(cellValues[j][sortColumn],true);
                        String b = IPv6.getValidatedIPv6Addr(cellValues[j + 1][sortColumn],true);
                        // IPv6 values are compared as the strings getValidatedIPv6Addr returns,
                        // not numerically.
                        if (b.compareTo(a) < 0) {
                            swapRows(j, j + 1);
                        }
                    } else if (cellValues[j + 1][sortColumn].compareTo(cellValues[j][sortColumn]) < 0) {
                        swapRows(j, j + 1);
                    }
                } else {
                    if (sortColumn >= keyColumns || sortTypes[sortColumn].trim().equals(strings[202])) {
                        double a = Double.parseDouble(cellValues[j][sortColumn]);
                        double b = Double.parseDouble(cellValues[j + 1][sortColumn]);
                        if (b > a) {
                            swapRows(j, j + 1);
                        }
                    } else if (sortTypes[sortColumn].trim().equals(strings[32])) {
                        long a = IPv4.getIPv4Long(cellValues[j][sortColumn]);
                        long b = IPv4.getIPv4Long(cellValues[j + 1][sortColumn]);
                        if (b > a) {
                            swapRows(j, j + 1);
                        }
                    } else if (sortTypes[sortColumn].trim().equals(strings[339])) {
                        String a = IPv6.getValidatedIPv6Addr(cellValues[j][sortColumn],true);
                        String b = IPv6.getValidatedIPv6Addr(cellValues[j + 1][sortColumn],true);
                        if (b.compareTo(a) > 0) {
                            swapRows(j, j + 1);
                        }
                    } else if (cellValues[j + 1][sortColumn].compareTo(cellValues[j][sortColumn]) > 0) {
                        swapRows(j, j + 1);
                    }
                }
            }
        }
      // These flags are reset only after the sort loops finish.
      autoUpdate = false;
      barDone = false;
      this.loaded = false;
      this.ready = false;
    }

    private void swapRows(int a, int b) {
        // Whole row arrays are swapped, so every column of a row moves together.
        String[] swap = cellValues[a];
        cellValues[a] = cellValues[b];
        cellValues[b] = swap;
    }

    // Fills the chart's popup menu with nested submenus described by numbered applet parameters.
    public void buildPopupMenu(ChartPanel panel, String keyType, String actionName) {
        final Font defaultMenuFont = new Font(strings[275], Font.PLAIN, 11);
        final JPopupMenu parent = panel.getPopupMenu();
        // The key type picks the layout: one submenu level, a group and subgroup level, or up to
        // four label levels. Any other key type adds nothing.
        if (keyType.equals(strings[161]) 
                || keyType.equals(strings[324]) 
                || keyType.equals(strings[285]) 
                || keyType.equals(strings[16])) {
            JMenu topMenu = new JMenu(actionName, true);
            topMenu.setFont(defaultMenuFont);
            parent.add(topMenu);

            JMenu subMenu = null;

            String prevGroup = "";
            // The count comes from a parameter. If that parameter is absent, getParameter returns
            // null and Integer.parseInt throws NumberFormatException.
            for (int i = 0, count = Integer.parseInt(this.getParameter(keyType + strings[118])); i < count; ++i) {
                String descriptor = this.getParameter(keyType + i);
                String[] values = descriptor.split(strings[170]);
                // Descriptors with too few fields are skipped without updating prevGroup, so the
                // next row still compares against the last used group.
                if (values.length < 3) {
                    continue;
                }
                String groupLabel = values[0];
                String menuAction = values[1];
                String menuText = values[2];
                String menuZoomType = values.length > 3 ? values[3] : "0";
                // A new submenu starts only when the group label changes. Rows of one group must
                // be contiguous, or the same label appears as several submenus.
                if (!groupLabel.equals(prevGroup)) {
                    subMenu = new JMenu(groupLabel + strings[171], true);
                    subMenu.setFont(defaultMenuFont);
                    topMenu.add(subMenu);
                }
                JMenuItem item = subMenu.add(menuText);
                item.setFont(defaultMenuFont);
                item.addActionListener(this);
                // The fields after the text use the same separator that descriptors were split on,
                // so the command can be split the same way.
                item.setActionCommand(actionName + strings[130] + menuText + strings[170] + menuAction + strings[170]
                        + menuZoomType);
                prevGroup = groupLabel;
            }
        } else if (keyType.equals(strings[164]) 
                || keyType.equals(strings[222]) 
                || keyType.equals(strings[349])) {
            JMenu topMenu2 = new JMenu(strings[26] + actionName + strings[260], true);
            topMenu2.setFont(defaultMenuFont);
            parent.add(topMenu2);
            JMenu midMenu = null;
            JMenu lastMenu = null;
            String prevGroup2 = "";
            String prevSubgroup = "";
            
            for (int i = 0, count = Integer.parseInt(this.getParameter(keyType + strings[322])); i < count; ++i) {
                String descriptor = this.getParameter(keyType + i);
                String[] values = descriptor.split(strings[170]);
                if (values.length < 4) {
                    continue;
                }
                String groupLabel = values[0];
                String subgroupLabel = values[1];
                String menuText = values[2];
                String menuAction = values[3];
                if (!groupLabel.equals(prevGroup2)) {
                    midMenu = new JMenu(groupLabel + strings[43], true);
                    midMenu.setFont(defaultMenuFont);
                    topMenu2.add(midMenu);
                }
                // A subgroup menu is rebuilt when either label changes. This keeps an equal
                // subgroup name under a new group from reusing the old group's menu.
                boolean sameBranch = groupLabel.equals(prevGroup2) && subgroupLabel.equals(prevSubgroup);
                if (!sameBranch && !subgroupLabel.equals(strings[217])) {
                    lastMenu = new JMenu(subgroupLabel, true);
                    lastMenu.setFont(defaultMenuFont);
                    midMenu.add(lastMenu);
                }
                // Rows with this subgroup value go straight into the group menu instead of a
                // subgroup menu.
                if (subgroupLabel.equals(strings[24])) {
                    JMenuItem newItem = midMenu.add(menuText);
                    newItem.setFont(defaultMenuFont);
                    newItem.addActionListener(this);
                    newItem.setActionCommand(actionName + strings[299] + menuText + strings[331] + menuAction);
                } else {
                    JMenuItem newItem2 = lastMenu.add(menuText);
                    newItem2.setFont(defaultMenuFont);
                    newItem2.addActionListener(this);
                    newItem2.setActionCommand(actionName + strings[86] + menuText + strings[170] + menuAction);
                }
                prevGroup2 = groupLabel;
                prevSubgroup = subgroupLabel;
            }
        } else if (keyType.equals(strings[196]) 
                || keyType.equals(strings[97]) 
                || keyType.equals(strings[176]) 
                || keyType.equals(strings[125])) {
            String topGroup = "";
            String midGroup = "";
            String bottomGroup = "";
            String innerGroup = "";
            JMenu topM = null, midM =  null, bottomM = null, innerM = null, deepestMenu = null;
            // Each level is rebuilt when its own label or any label above it changes. An empty
            // label skips that level, so a menu goes into, and the item lands in, the deepest
            // menu of the row's non-empty labels.
            for (int i = 0, count = Integer.parseInt(this.getParameter(keyType + strings[297])); i < count; ++i) {
                String descriptor = this.getParameter(keyType + i);
                String[] vals = descriptor.split(strings[170]);
                if (vals.length < 6) {
                    continue;
                }
                String level1Label = vals[0];
                String level2Label = vals[1];
                String level3Label = vals[2];
                String level4Label = vals[3];
                String menuText = vals[4];
                String menuAction = vals[5];
                if (!level1Label.equals(topGroup)) {
                    // Unlike the other layouts, these top menus go directly into the popup with no
                    // wrapper menu.
                    topM = new JMenu(strings[260] + level1Label, true);
                    topM.setFont(defaultMenuFont);
                    parent.add(topM);
                }
                deepestMenu = topM;
                if ((!level1Label.equals(topGroup) || !level2Label.equals(midGroup)) && !level2Label.equals("")) {
                    midM = new JMenu(level2Label, true);
                    midM.setFont(defaultMenuFont);
                    deepestMenu.add(midM);
                }
                if (!level2Label.equals("")) {
                    deepestMenu = midM;
                }
                if ((!level1Label.equals(topGroup) || !level2Label.equals(midGroup) || !level3Label.equals(bottomGroup)) 
                        && !level3Label.equals("")) {
                    bottomM = new JMenu(level3Label, true);
                    bottomM.setFont(defaultMenuFont);
                    deepestMenu.add(bottomM);
                }
                if (!level3Label.equals("")) {
                    deepestMenu = bottomM;
                }
                if ((!level1Label.equals(topGroup) || !level2Label.equals(midGroup) 
                        || !level3Label.equals(bottomGroup) || !level4Label.equals(innerGroup))
                        && !level4Label.equals("")) {
                    innerM = new JMenu(level4Label, true);
                    innerM.setFont(defaultMenuFont);
                    deepestMenu.add(innerM);
                }
                if (!level4Label.equals("")) {
                    deepestMenu = innerM;
                }
                JMenuItem menuItem = deepestMenu.add(menuText);
                menuItem.setFont(defaultMenuFont);
                menuItem.addActionListener(this);
                menuItem.setActionCommand(actionName + strings[86] + menuText + strings[170] + menuAction);
                // Remember this row's labels so the next row can tell which levels are continued.
                topGroup = level1Label;
                midGroup = level2Label;
                bottomGroup = level3Label;
                innerGroup = level4Label;
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        int flag = ValueParser.flag;
        try {
            String tipText = this.chartPanel.getPopupToolTipText();
            String command = tipText;
            if (flag == 0) {
                if (tipText != null && !tipText.equals("")) {
                    // Only non-empty tooltip text replaces the stored source, so an empty tooltip
                    // keeps the value from an earlier event.
                    this.lastToolTip = tipText;
                }
                // Normalized to "" so the equals checks below never see null.
                if (this.lastToolTip == null) {
                    this.lastToolTip = "";
                }
                // In this path the command comes from the event, and the tooltip only feeds
                // lastToolTip.
                command = actionEvent.getActionCommand();
            }
            // The command holds an action, a kind, a category, a target and an optional extra value.
            String[] parts = command.split(ChartApplet.strings[195]);
            // A command with fewer than four parts throws here, and the outer catch drops the
            // whole event without navigating.
            String action = parts[0];
            String kind = parts[1];
            String category = parts[2];
            String target = parts[3];
            String extra;
            // Without a fifth part the extra value defaults to "0".
            if (flag != 0 || parts.length > 4) {
                extra = parts[4];
            }
            else {
                extra = "0";
            }
            String resolved;
            if (flag != 0) {
                resolved = this.lastToolTip;
            }
            else if (this.lastToolTip != null && !this.lastToolTip.equals("")) {
                resolved = this.resolveTarget(target);
            }
            else {
                resolved = "";
            }
            // With nothing resolved, the two listed modes continue with "," as the resolved value,
            // and every other mode opens a fixed page and skips the action handling.
            if (flag != 0 || resolved == null || resolved.equals("")) {
                if (flag == 0 && (this.mode.equals(ChartApplet.strings[337]) || this.mode.equals(ChartApplet.strings[281]))) {
                    resolved = ",";
                }
                else {
                    try {
                        this.getAppletContext().showDocument(new URL(ChartApplet.strings[67]));
                    }
                    catch (MalformedURLException ex) {}
                    return;
                }
            }
            if (action.equals(ChartApplet.strings[70])) {
                if (kind.equals(ChartApplet.strings[79])) {
                    try {
                        this.getAppletContext().showDocument(new URL(ChartApplet.strings[8] + target + ChartApplet.strings[319] + extra + ChartApplet.strings[317] + category + ChartApplet.strings[317] + resolved + ChartApplet.strings[311]));
                    }
                    catch (MalformedURLException ex) {}
                }
                else if (kind.equals(ChartApplet.strings[172])) {
                    try {
                        this.getAppletContext().showDocument(new URL(ChartApplet.strings[312] + target + ChartApplet.strings[317] + category + ChartApplet.strings[317] + resolved + ChartApplet.strings[63]));
                    }
                    catch (MalformedURLException ex) {}
                }
                // Returns even when the kind matched neither branch, so the later action checks
                // are never reached.
                return;
            }
            if (action.equals(ChartApplet.strings[342])) {
                if (kind.equals(ChartApplet.strings[20])) {
                    try {
                        this.getAppletContext().showDocument(new URL(ChartApplet.strings[264] + target + ChartApplet.strings[317] + category + ChartApplet.strings[314] + extra + ChartApplet.strings[323] + resolved + ChartApplet.strings[63]));
                    }
                    catch (MalformedURLException ex) {}
                }
                else if (kind.equals(ChartApplet.strings[261])) {
                    try {
                        this.getAppletContext().showDocument(new URL(ChartApplet.strings[270] + target + ChartApplet.strings[317] + category + ChartApplet.strings[317] + resolved + ChartApplet.strings[63]));
                    }
                    catch (MalformedURLException ex) {}
                }
                return;
            }
            if (action.equals(ChartApplet.strings[41])) {
                if (kind.equals(ChartApplet.strings[20])) {
                    try {
                        this.getAppletContext().showDocument(new URL(ChartApplet.strings[272] + target + ChartApplet.strings[317] + category + ChartApplet.strings[317] + resolved + ChartApplet.strings[63]));
                    }
                    catch (MalformedURLException ex) {}
                }
                else if (kind.equals(ChartApplet.strings[261])) {
                    try {
                        this.getAppletContext().showDocument(new URL(ChartApplet.strings[33] + target + ChartApplet.strings[317] + category + ChartApplet.strings[317] + resolved + ChartApplet.strings[63]));
                    }
                    catch (MalformedURLException ex) {}
                }
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Returns null for n outside [0, columnCount) or when the array is missing or shorter, which
     * the catch covers.
     */
    public String getSeriesName(int n) {
        try {
            if (n < 0) {
                return null;
            }
            if (n >= this.columnCount) {
                return null;
            }
            return this.seriesNames[n];
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Joins the group labels with commas, so {"a","b","c"} gives "a,b,c" and an empty array gives
     * "".
     */
    public String getLabelsJoined() {
        final int flag = ValueParser.flag;
        String joined = "";
        int index = 0;
        while (index < this.groupLabels.length) {
            if (index == 0) {
                joined = this.groupLabels[index];
            }
            if (index != 0 || flag != 0) {
                joined = joined + "," + this.groupLabels[index];
            }
            index++;
            if (flag != 0) {
                break;
            }
        }
        return joined;
    }

    public String getLabel(int n) {
        try {
            if (n < 0) {
                return null;
            }
            if (n >= this.columnCount) {
                return null;
            }
            return this.groupLabels[n];
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Values are written starting at offset keyColumns, so with keyColumns 1, "x,y" sets
     * positions 1 and 2. An out-of-range write throws and is swallowed, and earlier writes stay in
     * place.
     */
    public void setLabels(final String labels) {
        final int flag = ValueParser.flag;
        try {
            final String[] values = labels.split(",");
            int index = 0;
            while (index < values.length) {
                if (index >= this.groupLabels.length) {
                    return;
                }
                this.groupLabels[index + this.keyColumns] = values[index];
                index++;
                if (flag != 0) {
                    return;
                }
            }
        }
        catch (Exception ex) {}
    }

    /**
     * A column label that is missing, non-numeric or not positive leaves timeValueField unchanged.
     * With keyColumns 1 and label "4", timeValueField becomes 5.
     */
    public void updateGroupEnd() {
        int groupSize = 0;
        try {
            groupSize = Integer.parseInt(this.valueOffsets[this.selectedIndex]);
        }
        catch (Exception ex) {}
        if (groupSize > 0) {
            this.timeValueField = this.keyColumns + groupSize;
        }
    }

    /**
     * Mode prefixes are tested in this order and the first match wins. Exact matches on the two
     * listed modes go to buildLabelKey, and any other mode resolves to "".
     */
    private String resolveTarget(final String target) {
        boolean matches = this.mode.startsWith(ChartApplet.strings[346]);
        if (ValueParser.flag == 0) {
            if (matches) {
                return this.parseAssignment(target);
            }
            matches = this.mode.startsWith(ChartApplet.strings[240]);
        }
        if (ValueParser.flag == 0) {
            if (matches) {
                return this.parseCommaSeparated(target);
            }
            matches = this.mode.startsWith(ChartApplet.strings[61]);
        }
        if (ValueParser.flag == 0) {
            if (matches) {
                return this.parseArguments(target);
            }
            if (ValueParser.flag == 0) {
                matches = this.mode.equals(ChartApplet.strings[337]);
            }
        }
        if (!matches) {
            if (ValueParser.flag != 0) {
                return this.mode;
            }
            if (!this.mode.equals(ChartApplet.strings[281])) {
                return "";
            }
        }
        return this.buildLabelKey(target);
    }

    public String getSeriesName2(int index) {
        // Indexes below keyColumns share one fixed name; only higher indexes read seriesNames.
        if (index < keyColumns) {
            return strings[17];
        }
        return seriesNames[index];
    }

    @Override
    public String getLabel() {
        return UnitFormatter.buildDisplayName(cellValues[0][selectedIndex], mode, unitsPerPoint, unitLabel, startIndex2, timePercent, percentMode);
    }

    @Override
    public void setLabel(String label) {
        try {
            // A malformed URL is ignored, so the call then navigates nowhere and reports nothing.
            getAppletContext().showDocument(new URL(strings[276] + label + strings[111]));
        } catch (MalformedURLException ex) {
        }
    }

    @Override
    public boolean isPopupEnabled() {
        // True only between an endZoom that placed a marker and the next onLeftClick.
        return selectionMarked;
    }

    @Override
    public void onLeftClick() {
        // Both charts are checked for null because either may be absent; clearing both removes the
        // interval marker whichever chart holds it.
        if (timeChart != null) {
            XYPlot plot = (XYPlot) timeChart.getPlot();
            if (plot != null) {
                plot.clearDomainMarkers();
            }
        }
        if (areaChart != null) {
            XYPlot plot = (XYPlot) areaChart.getPlot();
            if (plot != null) {
                plot.clearDomainMarkers();
            }
        }
        selectionMarked = false;
    }

    /**
     * The offset timeValueField - keyColumns (1..17) selects the label and, as a side effect, the
     * value copied into valueDivisor. Example: keyColumns 1 and timeValueField 4 give offset 3,
     * which takes divisor3. Offsets outside the range return "".
     */
    public String getPeriodLabel() {
        String period = "";
        // 1 is the default for offsets 5 and 7 and for any offset outside 1..17.
        valueDivisor = 1L;
        if (timeValueField - keyColumns == 1) {
            period = strings[100];
            valueDivisor = divisor1;
        }
        if (timeValueField - keyColumns == 2) {
            period = strings[338];
            valueDivisor = divisor2;
        }
        if (timeValueField - keyColumns == 3) {
            period = strings[77];
            valueDivisor = divisor3;
        }
        if (timeValueField - keyColumns == 4) {
            period = strings[46];
            valueDivisor = divisor4;
        }
        if (timeValueField - keyColumns == 5) {
            period = strings[243];
            valueDivisor = 1L;
        }
        if (timeValueField - keyColumns == 6) {
            period = strings[1];
            valueDivisor = divisor6;
        }
        if (timeValueField - keyColumns == 7) {
            period = strings[90];
            valueDivisor = 1L;
        }
        if (timeValueField - keyColumns == 8) {
            period = strings[318];
            valueDivisor = divisor8;
        }
        if (timeValueField - keyColumns == 9) {
            period = strings[224];
            valueDivisor = divisor9;
        }
        if (timeValueField - keyColumns == 10) {
            period = strings[36];
            valueDivisor = divisor10;
        }
        if (timeValueField - keyColumns == 11) {
            period = strings[27];
            valueDivisor = divisor11;
        }
        if (timeValueField - keyColumns == 12) {
            period = strings[156];
            valueDivisor = divisor12;
        }
        if (timeValueField - keyColumns == 13) {
            period = strings[119];
            valueDivisor = divisor13;
        }
        if (timeValueField - keyColumns == 14) {
            period = strings[274];
            valueDivisor = divisor14;
        }
        if (timeValueField - keyColumns == 15) {
            period = strings[336];
            valueDivisor = divisor15;
        }
        if (timeValueField - keyColumns == 16) {
            period = strings[13];
            valueDivisor = divisor16;
        }
        if (timeValueField - keyColumns == 17) {
            period = strings[233];
            valueDivisor = divisor17;
        }
        return period;
    }

    @Override
    public String formatLabel(String key, int displayMode, String prefix) {
        String[] row = rowsByKey.get(key);
        if (row == null) {
            return "";
        }
        if (displayMode == 1) {
            return row[1];
        }
        if (displayMode == 2) {
            return row[2] + "/" + row[3] + strings[230] + row[4];
        }
        if (displayMode == 3) {
            return strings[252] + prefix + strings[317] + row[2] + strings[295] + row[3] + ")";
        }
        return "";
    }

    @Override
    public String translateName(String key) {
        String rawValue = properties.get(key);
        if (rawValue == null) {
            return "";
        }
        return rawValue.replace(strings[39], strings[4]);
    }

/**
 * Only the two chart modes have a date axis to read; every other mode yields null. The casts
 * require an XYPlot with a DateAxis, otherwise ClassCastException.
 */
public Date getMaxDate()
    {
        return mode.equals(strings[337]) 
            ? ((DateAxis)((XYPlot)timeChart.getPlot()).getDomainAxis()).getMaximumDate()
            : mode.equals(strings[281])
                ? ((DateAxis)((XYPlot)areaChart.getPlot()).getDomainAxis()).getMaximumDate()
                : null;
    }

    public String getMaxDateText()
    {
        if (mode.equals(strings[337]))
        {
            Date maximumDate = ((DateAxis)((XYPlot)timeChart.getPlot()).getDomainAxis()).getMaximumDate();
            // datePattern serves as the SimpleDateFormat pattern, and an invalid pattern throws
            // IllegalArgumentException. A new formatter per call avoids sharing SimpleDateFormat,
            // which is not thread-safe.
            return new SimpleDateFormat(datePattern).format(maximumDate);
        }
        if (mode.equals(strings[281]))
        {
            Date maximumDate = ((DateAxis)((XYPlot)areaChart.getPlot()).getDomainAxis()).getMaximumDate();
            return new SimpleDateFormat(datePattern).format(maximumDate);
        }
        return "";
    }

    public Date getMinDate()
    {
        return mode.equals(strings[337]) ? 
            ((DateAxis)((XYPlot)timeChart.getPlot()).getDomainAxis()).getMinimumDate()
            :mode.equals(strings[281])
                ? ((DateAxis)((XYPlot)areaChart.getPlot()).getDomainAxis()).getMinimumDate()
                : null;
    }

    public String getMinDateText()
    {
        if (mode.equals(strings[337]))
        {
            Date minimumDate = ((DateAxis)((XYPlot)timeChart.getPlot()).getDomainAxis()).getMinimumDate();
            return new SimpleDateFormat(datePattern).format(minimumDate);
        }
        if (mode.equals(strings[281]))
        {
            Date minimumDate = ((DateAxis)((XYPlot)areaChart.getPlot()).getDomainAxis()).getMinimumDate();
            return new SimpleDateFormat(datePattern).format(minimumDate);
        }
        return "";
    }

    @Override
    public void beginZoom()
    {
        // Saves the current range and domain bounds so endZoom can put them back. It saves under
        // the same zoomSelect and markOnZoom test as endZoom restores under.
        if (zoomSelect > 0 || markOnZoom > 0)
        {
            if (mode.equals(strings[74]))
            {
                XYPlot plot = (XYPlot)timeChart.getPlot();
                ValueAxis valueAxis = plot.getRangeAxis();
                minValue = valueAxis.getLowerBound();
                maxValue = valueAxis.getUpperBound();

                DateAxis dateAxis = (DateAxis)plot.getDomainAxis();
                startDate = dateAxis.getMinimumDate();
                endDate = dateAxis.getMaximumDate();
            }
            else if (mode.equals(strings[173]))
            {
                XYPlot plot = (XYPlot)areaChart.getPlot();
                ValueAxis valueAxis = plot.getRangeAxis();
                minValue = valueAxis.getLowerBound();
                maxValue = valueAxis.getUpperBound();

                DateAxis dateAxis = (DateAxis)plot.getDomainAxis();
                startDate = dateAxis.getMinimumDate();
                endDate = dateAxis.getMaximumDate();
            }
        }
    }

    @Override
    public void endZoom()
    {
        // Runs only for the two chart modes, only when periodColumn is negative, and only when zoomSelect
        // or markOnZoom is positive. It reads the current domain bounds back as formatted text, so
        // getMinDateText and getMaxDateText must not return an empty string here.
        if ((mode.equals(strings[337]) || mode.equals(strings[281])) && periodColumn < 0 && (zoomSelect > 0 || markOnZoom > 0))
        {
            String start = "";
            String end = "";
            long startMillis = 0L;
            long endMillis = 0L;

            start = getMinDateText().trim();
            end = getMaxDateText().trim();
            
            // Each timeUnitCode value re-parses the axis text at one granularity: 6 year, 5 month, 4
            // day, 3 hour, 2 minute, 1 second. The datePattern must produce text the matching
            // JFreeChart parse method accepts. Any other timeUnitCode leaves both millis at 0 and
            // keeps the previous rangeStart and rangeEnd.
            if (timeUnitCode == 6)
            {
                Year from = Year.parseYear(start);
                Year to = Year.parseYear(end);
                // The marker runs from the first millisecond of the start period to the last
                // millisecond of the end period, so both end periods are fully covered.
                startMillis = from.getFirstMillisecond();
                endMillis = to.getLastMillisecond();

                rangeStart = start + strings[147];
                rangeEnd = end + strings[279];
            }

            if (timeUnitCode == 5)
            {
                Month from = Month.parseMonth(start);
                Month till = Month.parseMonth(end);
                startMillis = from.getFirstMillisecond();
                endMillis = till.getLastMillisecond();

                rangeStart = start + strings[207];
                // The end text is extended with the day count from UnitFormatter.getDaysInMonth,
                // so the shown end names a day rather than a whole month.
                rangeEnd = end + "-" + UnitFormatter.getDaysInMonth(end, true) + strings[192];
            }

            if (timeUnitCode == 4)
            {
                Day from = Day.parseDay(start);
                Day till = Day.parseDay(end);
                startMillis = from.getFirstMillisecond();
                endMillis = till.getLastMillisecond();

                // Truncation to the 10-character date happens after parsing, so it only shortens
                // the displayed text.
                if (start.length() > 10)
                {
                    start = start.substring(0, 10);
                }

                if (end.length() > 10)
                {
                    end = end.substring(0, 10);
                }

                rangeStart = start + strings[269];
                rangeEnd = end + strings[149];
            }

            if (timeUnitCode == 3 )
            {
                // The first 13 characters hold the date and the hour, e.g. "yyyy-MM-dd HH".
                Hour from = Hour.parseHour(start.substring(0, 13));
                Hour till = Hour.parseHour(end.substring(0, 13));
                startMillis = from.getFirstMillisecond();
                endMillis = till.getLastMillisecond();

                rangeStart = start + strings[291];
                rangeEnd = end + strings[227];
            }

            if (timeUnitCode == 2 )
            {
                Minute from = Minute.parseMinute(start);
                Minute till = Minute.parseMinute(end);
                startMillis = from.getFirstMillisecond();
                endMillis = till.getLastMillisecond();

                rangeStart = start;
                rangeEnd = end;
            }

            if (timeUnitCode == 1)
            {
                Second from = Second.parseSecond(start);
                Second till = Second.parseSecond(end);
                startMillis = from.getFirstMillisecond();
                endMillis = till.getLastMillisecond();

                // Text longer than 10 characters is cut to 16, keeping date, hour and minute. Such
                // text is expected to have at least 16 characters.
                if (start.length() > 10)
                {
                    start = start.substring(0, 16);
                }

                if (end.length() > 10)
                {
                    end = end.substring(0, 16);
                }

                rangeStart = start;
                rangeEnd = end;
            }

            // The marker is added to whichever chart the current mode selects.
            Marker marker = new IntervalMarker(startMillis, endMillis);

            marker.setLabelOffsetType(LengthAdjustmentType.EXPAND);

            marker.setPaint(new Color(150, 150, 255));

            // Restore the axis ranges saved by beginZoom and highlight the selected interval
            if (mode.equals(strings[337]))
            {
                XYPlot plot = (XYPlot)timeChart.getPlot();
                // Clearing first keeps exactly one interval marker on the plot.
                plot.clearDomainMarkers();

                ValueAxis valueAxis = plot.getRangeAxis();
                // Auto range is switched off so the bounds saved by beginZoom stay fixed instead
                // of being recomputed from the data.
                valueAxis.setAutoRange(false);
                valueAxis.setLowerBound(minValue);
                valueAxis.setUpperBound(maxValue);

                DateAxis dateAxis = (DateAxis)plot.getDomainAxis();
                dateAxis.setAutoRange(false);
                dateAxis.setMinimumDate(startDate);
                dateAxis.setMaximumDate(endDate);

                plot.addDomainMarker(marker, Layer.FOREGROUND);
                // A set selectionMarked flag enables the popup until onLeftClick clears it.
                selectionMarked = true;
            }

            if (mode.equals(strings[281]))
            {
                XYPlot plot = (XYPlot)areaChart.getPlot();
                plot.clearDomainMarkers();

                ValueAxis valueAxis = plot.getRangeAxis();
                valueAxis.setAutoRange(false);
                valueAxis.setLowerBound(minValue);
                valueAxis.setUpperBound(maxValue);

                DateAxis dateAxis = (DateAxis)plot.getDomainAxis();
                dateAxis.setAutoRange(false);
                dateAxis.setMinimumDate(startDate);
                dateAxis.setMaximumDate(endDate);

                plot.addDomainMarker(marker, Layer.FOREGROUND);
                selectionMarked = true;
            }
        }
    }

}
