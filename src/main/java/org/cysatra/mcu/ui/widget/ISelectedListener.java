package org.cysatra.mcu.ui.widget;

/**
 * Told when the user checks or unchecks a peripheral in the MCUWidget.
 */
public interface ISelectedListener {
	void peripheralSelected(String name, boolean selected);
}
