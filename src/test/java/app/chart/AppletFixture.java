package app.chart;

import host.AppletHost;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * Runs ChartApplet as the host does: the example page's parameters, each "name=value" argument
 * overriding one ("name" alone removes it), handed to the host stand-in's stub and context, then
 * init(). Needs a display (the tests run under Xvfb).
 */
class AppletFixture {
	static final Path PAGE = Path.of("examples/chart.html");

	final ChartApplet applet = new ChartApplet();
	final AppletHost.Context context = new AppletHost.Context();

	AppletFixture(String... overrides) {
		Map<String, String> parameters = pageParameters();
		for (String override : overrides) {
			int equals = override.indexOf('=');
			if (equals < 0)
				parameters.remove(override);
			else
				parameters.put(override.substring(0, equals), override.substring(equals + 1));
		}
		AppletHost.registerJavascriptHandler();
		try {
			applet.setStub(new AppletHost.Stub(parameters, PAGE.toUri().toURL(), context));
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
		applet.init();
	}

	static Map<String, String> pageParameters() {
		try {
			return AppletHost.appletParameters(Files.readString(PAGE));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The panel init() set as the content pane. */
	ZoomablePanel panel() {
		return (ZoomablePanel) applet.getContentPane();
	}

	/** The last page call, or null. */
	String lastCall() {
		return context.shown.isEmpty() ? null : context.shown.get(context.shown.size() - 1);
	}
}
