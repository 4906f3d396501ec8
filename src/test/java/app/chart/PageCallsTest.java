package app.chart;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics2D;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.MenuElement;

import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.jfree.data.time.Minute;
import org.jfree.ui.Layer;
import org.junit.jupiter.api.Test;

/** The popup menu, popup items, clicks and time selections, and the page calls they make. */
class PageCallsTest {
	static final String KEY = ",Source!10.1.2.15,Application!https";
	static final String HTTPS_0930 = "10.1.2.15,https: (2024-05-14 09:30";
	static final String OTHERS_0930 = "Others,Others: (2024-05-14 09:30";

	/** Lays the panel out at the page size and paints it, so its rendering info holds the entities. */
	private static ZoomablePanel paint(AppletFixture f) {
		ZoomablePanel panel = f.panel();
		panel.setSize(760, 460);
		BufferedImage image = new BufferedImage(760, 460, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		panel.paint(g);
		g.dispose();
		return panel;
	}

	/** A point of the painted panel whose entity has a tooltip starting with the text. */
	private static Point at(ZoomablePanel panel, String tip) {
		EntityCollection entities = panel.getChartRenderingInfo().getEntityCollection();
		for (Object o : entities.getEntities()) {
			ChartEntity entity = (ChartEntity) o;
			if (entity.getToolTipText() == null || !entity.getToolTipText().startsWith(tip))
				continue;
			Rectangle r = entity.getArea().getBounds();
			for (int y = r.y; y <= r.y + r.height; y++)
				for (int x = r.x; x <= r.x + r.width; x++)
					if (entities.getEntity(x, y) == entity)
						return new Point(x, y);
		}
		throw new AssertionError("no entity " + tip);
	}

	/** The menu item reached from the menu through the item texts. */
	private static JMenuItem item(MenuElement menu, String... path) {
		MenuElement current = menu;
		for (String text : path) {
			MenuElement found = null;
			for (MenuElement e : children(current))
				if (((JMenuItem) e).getText().equals(text))
					found = e;
			assertNotNull(found, text);
			current = found;
		}
		return (JMenuItem) current;
	}

	private static List<MenuElement> children(MenuElement menu) {
		List<MenuElement> list = new ArrayList<>();
		for (MenuElement e : menu.getSubElements())
			if (e instanceof JMenuItem)
				list.add(e);
			else
				list.addAll(children(e)); // a JMenu holds its items in its own popup
		return list;
	}

	private static List<String> texts(MenuElement menu) {
		List<String> list = new ArrayList<>();
		for (MenuElement e : children(menu))
			list.add(((JMenuItem) e).getText());
		return list;
	}

	private static String command(AppletFixture f, String... path) {
		return item(f.panel().getPopupMenu(), path).getActionCommand();
	}

	/** A click as the panel's mouse listener receives it. */
	private static String click(AppletFixture f, Point p, int button, int count) {
		f.panel().mouseClicked(new MouseEvent(f.panel(), MouseEvent.MOUSE_CLICKED, 0, 0, p.x, p.y, count, false, button));
		return f.lastCall();
	}

	/** Opens the popup at the point (off screen it cannot show, but the point is kept) and picks the item. */
	private static String pick(AppletFixture f, Point p, String... path) {
		try {
			f.panel().displayPopupMenu(p.x, p.y);
		} catch (IllegalComponentStateException offScreen) {
		}
		item(f.panel().getPopupMenu(), path).doClick(0);
		return f.lastCall();
	}

	@Test
	void popupMenuIsBuiltFromTheMenuParameters() {
		AppletFixture f = new AppletFixture();
		MenuElement popup = f.panel().getPopupMenu();
		// the panel's own items are gone; three sections, then "More" with the tree and levels menus
		assertEquals(List.of("Details", "Drill down", "Related", "Drill across", "Reports", "Open report",
				"More", "  Drill down  ", "  Related", "  Scheduled"), texts(popup));
		assertFalse(item(popup, "Details").isEnabled());
		assertFalse(item(popup, "More").isEnabled());
		// list layout: a submenu per group, the zoom (default 0) ends the command
		assertEquals(List.of("Source  ", "Application  "), texts(item(popup, "Drill down")));
		assertEquals(List.of("Applications of this source", "Peers of this source"),
				texts(item(popup, "Drill down", "Source  ")));
		assertEquals("Drill down;;list;;Applications of this source;;src_apps;;1",
				command(f, "Drill down", "Source  ", "Applications of this source"));
		assertEquals("Drill across;;list;;Threat matches;;threat_matches;;0",
				command(f, "Drill across", "Security  ", "Threat matches"));
		assertEquals("Open report;;list;;Capacity planning;;capacity_planning;;0",
				command(f, "Open report", "Reports  ", "Capacity planning"));
		// tree layout: subgroup menus, "none" puts the item in the group menu
		assertEquals(List.of("IPv4", "Autonomous systems"), texts(item(popup, "  Drill down  ", "By address  ")));
		assertEquals("Drill down;;tree;;Source /24 networks;;src_net24",
				command(f, "  Drill down  ", "By address  ", "IPv4", "Source /24 networks"));
		assertEquals("Drill down;;tree;;Autonomous systems;;asn",
				command(f, "  Drill down  ", "By address  ", "Autonomous systems"));
		// levels layout: up to four levels, empty levels skipped
		assertEquals(List.of("WAN", "LAN"), texts(item(popup, "  Related", "Interfaces")));
		assertEquals("Drill across;;tree;;Core switch ports;;core_ports",
				command(f, "  Related", "Interfaces", "LAN", "Core", "Core switch ports"));
		assertEquals("Drill across;;tree;;Flow exporters;;exporters", command(f, "  Related", "Devices", "Flow exporters"));
		assertEquals("Open report;;tree;;Monthly billing;;billing",
				command(f, "  Scheduled", "Monthly", "Billing", "Monthly billing"));
		// a level under an empty one, and an item whose lower labels are empty, go under the
		// row's own labels, not the menus of the row before
		AppletFixture levels = new AppletFixture("acrossLevels1=Related;;Interfaces;;;;;;Interface list;;if_list",
				"acrossLevels2=Related;;;;Exporters;;;;Flow exporters;;exporters",
				"reportLevels0=Scheduled;;;;Daily;;;;Daily traffic;;daily_traffic");
		popup = levels.panel().getPopupMenu();
		assertEquals(List.of("Interfaces", "Exporters"), texts(item(popup, "  Related")));
		assertEquals(List.of("WAN", "Interface list"), texts(item(popup, "  Related", "Interfaces")));
		assertEquals(List.of("Daily", "Weekly", "Monthly"), texts(item(popup, "  Scheduled")));
		assertEquals("Open report;;tree;;Daily traffic;;daily_traffic",
				command(levels, "  Scheduled", "Daily", "Daily traffic"));
	}

	@Test
	void menuModeAndCountsPickTheSections() {
		assertEquals(texts(new AppletFixture().panel().getPopupMenu()),
				texts(new AppletFixture("menuMode=1").panel().getPopupMenu()));
		// menuMode 3: the report tree alone, then "More"
		AppletFixture tree = new AppletFixture("menuMode=3");
		MenuElement popup = tree.panel().getPopupMenu();
		assertEquals(List.of("Reports", "  Open report  ", "More", "  Drill down  ", "  Related", "  Scheduled"), texts(popup));
		assertEquals(List.of("Summary", "Capacity planning"), texts(item(popup, "  Open report  ", "Traffic  ")));
		assertEquals("Open report;;tree;;Protocol mix;;protocol_mix",
				command(tree, "  Open report  ", "Traffic  ", "Summary", "Protocol mix"));
		// another menuMode adds no section
		assertEquals("More", texts(new AppletFixture("menuMode=2").panel().getPopupMenu()).get(0));
		// "More" shows when any of the three counts is positive, with only the menus that have items
		assertEquals(List.of("More", "  Scheduled"), texts(new AppletFixture("menuMode=2", "drillTreeCount=0",
				"acrossLevelsCount=-1").panel().getPopupMenu()));
		assertEquals(List.of(), texts(new AppletFixture("menuMode=2", "drillTreeCount=0", "acrossLevelsCount=0",
				"reportLevelsCount=0").panel().getPopupMenu()));
		// descriptors with too few fields are skipped
		AppletFixture shortRow = new AppletFixture("drillList1=Source;;src_peers");
		assertEquals(List.of("Applications of this source"), texts(item(shortRow.panel().getPopupMenu(), "Drill down", "Source  ")));
	}

	@Test
	void popupItemsCallThePageWithTheKeyUnderThePopup() {
		AppletFixture f = new AppletFixture();
		ZoomablePanel panel = paint(f);
		Point bar = at(panel, "(Value, 10.1.2.15,https)");
		assertEquals("javascript:drillDownZoom('src_apps','1','Applications of this source','" + KEY + "')",
				pick(f, bar, "Drill down", "Source  ", "Applications of this source"));
		assertEquals("javascript:drillDown('src_net24','Source /24 networks','" + KEY + "')",
				pick(f, bar, "  Drill down  ", "By address  ", "IPv4", "Source /24 networks"));
		assertEquals("javascript:drillAcrossZoom('top_conversations','Top conversations','2','" + KEY + "')",
				pick(f, bar, "Drill across", "Traffic  ", "Top conversations"));
		assertEquals("javascript:drillAcross('wan_util','Uplink utilisation','" + KEY + "')",
				pick(f, bar, "  Related", "Interfaces", "WAN", "Uplink utilisation"));
		assertEquals("javascript:openReport('traffic_summary','Traffic summary','" + KEY + "')",
				pick(f, bar, "Open report", "Reports  ", "Traffic summary"));
		assertEquals("javascript:openSubReport('daily_traffic','Daily traffic','" + KEY + "')",
				pick(f, bar, "  Scheduled", "Daily", "Daily traffic"));
		// the key follows the point where the popup was opened
		assertEquals("javascript:openReport('traffic_summary','Traffic summary',',Source!10.1.3.22,Application!dns')",
				pick(f, at(panel, "(Value, 10.1.3.22,dns)"), "Open report", "Reports  ", "Traffic summary"));
		// nothing resolves (the Others bar): no selection in non-time modes
		assertEquals("javascript:noSelection()", pick(f, at(panel, "(Value, Others,Others)"),
				"Open report", "Reports  ", "Traffic summary"));
		// in time modes the call goes ahead with "," as the filter
		AppletFixture time = new AppletFixture("chartMode=time");
		paint(time);
		assertEquals("javascript:drillDownZoom('src_apps','1','Applications of this source',',')",
				pick(time, new Point(2, 2), "Drill down", "Source  ", "Applications of this source"));
	}

	@Test
	void doubleClickOpensTheDetailReport() {
		AppletFixture f = new AppletFixture();
		ZoomablePanel panel = paint(f);
		Point bar = at(panel, "(Value, 10.1.2.15,https)");
		Point empty = new Point(2, 2);
		// nothing seen yet: a double-click on empty space calls nothing
		assertNull(click(f, empty, MouseEvent.BUTTON1, 2));
		assertEquals("javascript:openDetail('summary_ipv4','IPv4 summary','" + KEY + "')",
				click(f, bar, MouseEvent.BUTTON1, 2));
		assertEquals("javascript:noDetail()", click(f, at(panel, "(Value, Others,Others)"), MouseEvent.BUTTON1, 2));
		// a double-click on empty space reuses the last tooltip seen
		click(f, bar, MouseEvent.BUTTON1, 1);
		assertEquals("javascript:openDetail('summary_ipv4','IPv4 summary','" + KEY + "')",
				click(f, empty, MouseEvent.BUTTON1, 2));
		assertEquals(3, f.context.shown.size());

		AppletFixture detail = new AppletFixture("menuMode=1");
		assertEquals("javascript:openDetail('ipv4/ipv4_detail','IPv4 detail','" + KEY + "')",
				click(detail, at(paint(detail), "(Value, 10.1.2.15,https)"), MouseEvent.BUTTON1, 2));
		// with stackColumns set, nothing to drill calls nothing
		AppletFixture stacked = new AppletFixture("stackColumns=1");
		assertNull(click(stacked, at(paint(stacked), "(Value, Others,Others)"), MouseEvent.BUTTON1, 2));
	}

	@Test
	void leftClickTogglesThePieRotation() {
		AppletFixture f = new AppletFixture("chartMode=pie3d");
		Point p = new Point(380, 220);
		assertTrue(f.applet.animating && f.applet.animator.isRunning());
		click(f, p, MouseEvent.BUTTON1, 1);
		assertFalse(f.applet.animating || f.applet.animator.isRunning());
		click(f, p, MouseEvent.BUTTON1, 1);
		assertTrue(f.applet.animating && f.applet.animator.isRunning());
		// another button only stops it
		click(f, p, MouseEvent.BUTTON3, 1);
		click(f, p, MouseEvent.BUTTON3, 1);
		assertFalse(f.applet.animating || f.applet.animator.isRunning());
		assertNull(f.lastCall());
		f.applet.animator.stop();
	}

	/** The filter a double-click at the entity with this tooltip sends. */
	private static String detailKey(String tip, String... overrides) {
		AppletFixture f = new AppletFixture(overrides);
		String call = click(f, at(paint(f), tip), MouseEvent.BUTTON1, 2);
		f.applet.animator.stop();
		String prefix = "javascript:openDetail('summary_ipv4','IPv4 summary','";
		return call == null || !call.startsWith(prefix) ? call : call.substring(prefix.length(), call.length() - 2);
	}

	@Test
	void categoryChartsReadTheKeyFromTheTooltip() {
		// pie: text before '='; numbered labels name a table row (less rowNumberBase)
		assertEquals(KEY, detailKey("10.1.2.15,https =", "chartMode=pie"));
		assertEquals("javascript:noDetail()", detailKey("Others,Others =", "chartMode=pie"));
		assertEquals(KEY, detailKey("No.6 =", "chartMode=pie", "numberedLabels=1", "rowNumberBase=5"));
		// bar: between the first ',' and the last ')'; skipKeyColumns drops trailing key columns
		assertEquals(KEY, detailKey("(Value, 10.1.2.15,https)", "chartMode=bar3d"));
		assertEquals(",Source!10.1.2.15", detailKey("(Value, 10.1.2.15,https)", "skipKeyColumns=1"));
		// stacked: the arguments in parentheses, Others left out; swapStack shifts the columns
		assertEquals(KEY, detailKey("(10.1.2.15, https)", "chartMode=stacked"));
		assertEquals("javascript:noDetail()", detailKey("(Others, Others)", "chartMode=stacked3d"));
		assertEquals(",Application!https,Source!10.1.2.15", detailKey("(https, 10.1.2.15)", "chartMode=stacked", "swapStack=1"));
	}

	@Test
	void timeChartsAddTheTimePair() {
		assertEquals(KEY + ",minute!2024-05-14 09:30", detailKey(HTTPS_0930, "chartMode=time"));
		assertEquals(KEY + ",minute!2024-05-14 09:30", detailKey(HTTPS_0930, "chartMode=area"));
		// Others gives the time pair alone
		assertEquals(",minute!2024-05-14 09:30", detailKey(OTHERS_0930, "chartMode=time"));
		// several units per point mark the pair with the step
		assertEquals(KEY + ",__minute!2024-05-14 09:30__2", detailKey(HTTPS_0930, "chartMode=time", "timeStep=2"));
		assertEquals(",__minute!2024-05-14 09:30__2", detailKey(OTHERS_0930, "chartMode=area", "timeStep=2"));
		// a report named after a unit gets the enclosing coarser period
		AppletFixture f = new AppletFixture("chartMode=time");
		assertEquals("javascript:drillDown('hour','Whole hour','" + KEY + ",day!2024-05-14')",
				pick(f, at(paint(f), HTTPS_0930), "  Drill down  ", "By time  ", "Whole hour"));
	}

	@Test
	void dragOnTimeChartMarksTheSelection() {
		AppletFixture f = new AppletFixture("chartMode=time");
		ZoomablePanel panel = paint(f);
		XYPlot plot = (XYPlot) f.applet.timeChart.getPlot();
		Range domain = plot.getDomainAxis().getRange();
		Range range = plot.getRangeAxis().getRange();
		Point point = at(panel, HTTPS_0930);
		drag(panel, 0);
		assertEquals("2024-05-14 08:00", f.applet.rangeStart);
		assertEquals("2024-05-14 09:00", f.applet.rangeEnd);
		assertTrue(f.applet.isPopupEnabled());
		assertMarker(plot, "2024-05-14 08:00", "2024-05-14 09:00");
		assertEquals(domain, plot.getDomainAxis().getRange());
		assertEquals(range, plot.getRangeAxis().getRange());
		// a second drag replaces the marker
		drag(panel, 0.5);
		assertEquals("2024-05-14 10:00", f.applet.rangeEnd);
		assertMarker(plot, "2024-05-14 09:00", "2024-05-14 10:00");
		// while selected, popup filters carry no time pair
		assertEquals("javascript:drillDown('src_net24','Source /24 networks','" + KEY + "')",
				pick(f, point, "  Drill down  ", "By address  ", "IPv4", "Source /24 networks"));
		// a left click (even a double one) only clears the selection
		int calls = f.context.shown.size();
		click(f, point, MouseEvent.BUTTON1, 2);
		assertFalse(f.applet.isPopupEnabled());
		assertEquals(0, markerCount(plot));
		assertEquals(calls, f.context.shown.size());

		// area mode marks its own chart
		AppletFixture stacked = new AppletFixture("chartMode=area");
		drag(paint(stacked), 0);
		assertMarker((XYPlot) stacked.applet.areaChart.getPlot(), "2024-05-14 08:00", "2024-05-14 09:00");
		assertEquals(0, markerCount((XYPlot) stacked.applet.timeChart.getPlot()));

		// without zoomSelect a drag just zooms: no selection
		AppletFixture plain = new AppletFixture("chartMode=time", "zoomSelect=0");
		plot = (XYPlot) plain.applet.timeChart.getPlot();
		drag(paint(plain), 0);
		assertEquals(0, markerCount(plot));
		assertFalse(plain.applet.isPopupEnabled());
		assertNotEquals(domain, plot.getDomainAxis().getRange());

		// markOnZoom alone marks the selection too, and puts the axes back as they were
		AppletFixture mark = new AppletFixture("chartMode=time", "zoomSelect=0", "markOnZoom=1");
		plot = (XYPlot) mark.applet.timeChart.getPlot();
		drag(paint(mark), 0);
		assertMarker(plot, "2024-05-14 08:00", "2024-05-14 09:00");
		assertEquals(domain, plot.getDomainAxis().getRange());
		assertEquals(range, plot.getRangeAxis().getRange());
	}

	/** Drags across half the data area's width, starting at the fraction from. */
	private static void drag(ZoomablePanel panel, double from) {
		Rectangle2D a = panel.getScreenDataArea();
		panel.zoom(new Rectangle2D.Double(a.getMinX() + from * a.getWidth(), a.getMinY() + 10, a.getWidth() / 2, 50));
	}

	private static int markerCount(XYPlot plot) {
		Collection<?> markers = plot.getDomainMarkers(Layer.FOREGROUND);
		return markers == null ? 0 : markers.size();
	}

	private static void assertMarker(XYPlot plot, String start, String end) {
		assertEquals(1, markerCount(plot));
		Collection<?> markers = plot.getDomainMarkers(Layer.FOREGROUND);
		IntervalMarker marker = (IntervalMarker) markers.iterator().next();
		assertEquals(Minute.parseMinute(start).getFirstMillisecond(), (long) marker.getStartValue());
		assertEquals(Minute.parseMinute(end).getLastMillisecond(), (long) marker.getEndValue());
	}

	@Test
	void setLabelTellsThePage() {
		AppletFixture f = new AppletFixture();
		f.applet.setLabel("Top talkers, 08:00 to 10:00");
		assertEquals("javascript:labelChanged('Top talkers, 08:00 to 10:00')", f.lastCall());
	}
}
