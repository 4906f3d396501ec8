/*
 * A category axis whose tick labels are single lines, cut to ten characters plus a suffix that is
 * unmasked once when the class loads.
 */
package app.chart;

import java.awt.Graphics2D;

import org.jfree.chart.axis.CategoryAxis;
import org.jfree.text.TextBlock;
import org.jfree.ui.RectangleEdge;

public class TruncatingCategoryAxis extends CategoryAxis {
	private static final long serialVersionUID = 9046366297214279003L;
	private final static int maxLabelLength = 10;
	public static boolean enabled = false;
	private static final String ellipsis = decrypt("T&\u001d");
	
	@Override
	protected TextBlock createLabel( Comparable category, float width,
		RectangleEdge edge, Graphics2D g2 ) {
		// A null category yields an empty label instead of failing.
		String comparableString = "";
		if ( category != null ) {
			comparableString = category.toString();

			// A 14-character label keeps its first 10 characters and gains the suffix; a label of
			// exactly 10 stays whole.
			if( comparableString.length() > maxLabelLength )
				comparableString = comparableString.substring(0, maxLabelLength)
					+ ellipsis;
		}

		TextBlock block = new TextBlock();
		block.addLine( comparableString, getTickLabelFont(category),
			getTickLabelPaint(category) );
		return block;
	}
	
	// Unmasks the string with a rolling XOR key
	private static String decrypt( String encoded ) {
		char[] c = encoded.toCharArray();
		// The XOR key depends on each character's position modulo 7, so the key sequence repeats
		// every seven characters.
		for ( int j = 0, p = c.length; j < p; j++ )
			switch(j%7) {
				case 0: c[j] = (char) (c[j] ^ 122); break;
				case 1: c[j] = (char) (c[j] ^ 8); break;
				case 2: c[j] = (char) (c[j] ^ 51); break;
				case 3: c[j] = (char) (c[j] ^ 44); break;
				case 4: c[j] = (char) (c[j] ^ 72); break;
				case 5: c[j] = (char) (c[j] ^ 96); break;
				default: c[j] = (char) (c[j] ^ 82); break;
			}
		return new String(c).intern();
	}
}
