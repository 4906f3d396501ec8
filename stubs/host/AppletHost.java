/*
 * Stands in for the browser's Java plug-in / appletviewer, which Java 17 lacks:
 * java -cp ... host.AppletHost page.html [name=value ...] runs the first <applet> of the page with
 * its <param> tags (each name=value argument overrides or adds one) in a window. showDocument
 * prints the URL and records it, so tests can read what the page would be asked to run.
 */
package host;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

@SuppressWarnings({"removal", "deprecation"})
public class AppletHost {

	private static final Pattern APPLET = Pattern.compile("<applet\\b([^>]*)>(.*?)(</applet\\s*>|$)",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern PARAM = Pattern.compile("<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
	private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+))");

	private static boolean javascriptRegistered = false;

	/** The AppletContext: showDocument prints and records the URL; the rest do nothing. */
	public static class Context implements AppletContext {
		public final List<String> shown = Collections.synchronizedList(new ArrayList<String>());

		public void showDocument(URL url) {
			System.out.println("showDocument: " + url);
			shown.add(url.toString());
		}

		public void showDocument(URL url, String target) {
			showDocument(url);
		}

		public AudioClip getAudioClip(URL url) { return null; }
		public Image getImage(URL url) { return null; }
		public Applet getApplet(String name) { return null; }
		public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
		public void showStatus(String status) { }
		public void setStream(String key, InputStream stream) { }
		public InputStream getStream(String key) { return null; }
		public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
	}

	/** The AppletStub: parameters come from the map, both bases are the page's URL. */
	public static class Stub implements AppletStub {
		private final Map<String, String> parameters;
		private final URL base;
		private final Context context;

		public Stub(Map<String, String> parameters, URL base, Context context) {
			this.parameters = parameters;
			this.base = base;
			this.context = context;
		}

		public String getParameter(String name) { return parameters.get(name); }
		public URL getDocumentBase() { return base; }
		public URL getCodeBase() { return base; }
		public AppletContext getAppletContext() { return context; }
		public boolean isActive() { return true; }
		public void appletResize(int width, int height) { }
	}

	/** Lets new URL("javascript:...") succeed, as the browser plug-in does. Safe to call again. */
	public static synchronized void registerJavascriptHandler() {
		if (javascriptRegistered) {
			return;
		}
		final URLStreamHandler handler = new URLStreamHandler() {
			@Override
			protected void parseURL(URL u, String spec, int start, int limit) {
				// keep everything after "javascript:" (quotes, '#', '?', '/') as the path
				setURL(u, u.getProtocol(), null, -1, null, null, spec.substring(start), null, null);
			}

			@Override
			protected URLConnection openConnection(URL u) throws IOException {
				throw new IOException("javascript: URLs cannot be opened: " + u);
			}
		};
		URL.setURLStreamHandlerFactory(protocol -> "javascript".equalsIgnoreCase(protocol) ? handler : null);
		javascriptRegistered = true;
	}

	/** The attributes of the first applet tag (code, width, height ...), names in lower case. */
	public static Map<String, String> appletAttributes(String html) {
		Matcher applet = APPLET.matcher(html);
		return applet.find() ? attributes(applet.group(1)) : new LinkedHashMap<String, String>();
	}

	/** The name/value pairs of the param tags inside the first applet tag, entities decoded. */
	public static Map<String, String> appletParameters(String html) {
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		Matcher applet = APPLET.matcher(html);
		if (applet.find()) {
			Matcher param = PARAM.matcher(applet.group(2));
			while (param.find()) {
				Map<String, String> attributes = attributes(param.group(1));
				if (attributes.containsKey("name")) {
					parameters.put(attributes.get("name"), attributes.getOrDefault("value", ""));
				}
			}
		}
		return parameters;
	}

	private static Map<String, String> attributes(String tag) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		Matcher m = ATTRIBUTE.matcher(tag);
		while (m.find()) {
			String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
			attributes.put(m.group(1).toLowerCase(), value.replace("&lt;", "<").replace("&gt;", ">")
					.replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&"));
		}
		return attributes;
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: java host.AppletHost <page.html> [name=value ...]");
			System.exit(2);
		}
		Path page = Path.of(args[0]).toAbsolutePath();
		String html = Files.readString(page);
		Map<String, String> tag = appletAttributes(html);
		Map<String, String> parameters = appletParameters(html);
		for (int i = 1; i < args.length; i++) {
			int equals = args[i].indexOf('=');
			if (equals <= 0) {
				throw new IllegalArgumentException("not name=value: " + args[i]);
			}
			parameters.put(args[i].substring(0, equals), args[i].substring(equals + 1));
		}
		String code = tag.get("code");
		if (code == null) {
			throw new IllegalArgumentException("no <applet code=...> in " + page);
		}
		registerJavascriptHandler();
		Applet applet = (Applet) Class.forName(code.replaceAll("\\.class$", "")).getDeclaredConstructor().newInstance();
		Stub stub = new Stub(parameters, page.toUri().toURL(), new Context());
		int width = Integer.parseInt(tag.getOrDefault("width", "800").trim());
		int height = Integer.parseInt(tag.getOrDefault("height", "600").trim());
		SwingUtilities.invokeAndWait(() -> {
			applet.setStub(stub);
			applet.init();
			applet.start();
			JFrame frame = new JFrame(page.getFileName() + " - " + code);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			applet.setPreferredSize(new Dimension(width, height));
			frame.add(applet);
			frame.pack();
			frame.setVisible(true);
		});
	}
}
