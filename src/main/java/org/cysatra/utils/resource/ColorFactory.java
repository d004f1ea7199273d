package org.cysatra.utils.resource;

import java.util.HashMap;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Hands out one shared Color per RGB value, made on the default display.
 */
public class ColorFactory {
	private static final HashMap<String, Color> colors = new HashMap<String, Color>();

	public static Color getColor(int red, int green, int blue) {
		// The key for 135, 190, 123 is "135,190,123". Colors stay in the map and are never
		// disposed.
		return colors.computeIfAbsent(red + "," + green + "," + blue,
				key -> new Color(Display.getDefault(), red, green, blue));
	}
}
