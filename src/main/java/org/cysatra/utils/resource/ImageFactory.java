package org.cysatra.utils.resource;

import java.util.HashMap;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Hands out one shared Image per plug-in and path. The file is read from the bundle's own class
 * path, where the icons ship, so it loads inside Eclipse and outside it alike.
 */
public class ImageFactory {
	private static final HashMap<String, Image> images = new HashMap<String, Image>();

	public static Image getImage(String pluginId, String path) {
		// pluginId only keys the cache. The file is looked up by path alone on this class's
		// loader, and images stay cached undisposed.
		return images.computeIfAbsent(pluginId + "/" + path,
				key -> ImageDescriptor.createFromURL(ImageFactory.class.getClassLoader().getResource(path))
						.createImage(Display.getDefault()));
	}
}
