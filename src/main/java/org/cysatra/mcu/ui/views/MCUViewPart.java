/*
 * Eclipse view that builds its MCUViewer in createPartControl, then forwards input and focus to
 * that viewer.
 */
package org.cysatra.mcu.ui.views;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class MCUViewPart extends ViewPart {
	public static final String ID = "org.cysatra.mcu.ui.MCUView";
	
	private MCUViewer fMCUViewer;
	
	public MCUViewer getViewer() {
		return fMCUViewer;
	}

	@Override
	public void createPartControl(Composite parent) {
		fMCUViewer = new MCUViewer(parent);
	}
	
	/**
	 * Only valid after createPartControl has built the viewer; before that the field is null.
	 */
	public void setInput(Object input) {
		fMCUViewer.setInput(input);
	}

	@Override
	public void setFocus() {
		fMCUViewer.setFocus();
	}
}
