package org.cysatra.utils.resource;

import java.util.HashMap;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * Hands out one shared Font per name, height and style, made on the default display.
 */
public class FontFactory {
	private static final HashMap<String, Font> fonts = new HashMap<String, Font>();

	public static Font getFont(String name, int height, int style) {
		// Name Sans, height 10 and style 1 give the key "Sans,10,1". Fonts stay in the map and are
		// never disposed.
		return fonts.computeIfAbsent(name + "," + height + "," + style,
				key -> new Font(Display.getDefault(), name, height, style));
	}
}
