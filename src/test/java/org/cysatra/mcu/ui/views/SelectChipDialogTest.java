package org.cysatra.mcu.ui.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cysatra.cosmart.datahandler.ChipSelectUIDataHandler;
import org.cysatra.mcu.ui.example.Example;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SelectChipDialogTest {
	private Shell window;
	private SelectChipDialog dialog;
	private int shown;

	@Before
	public void setUp() {
		window = new Shell(Display.getDefault());
		window.setSize(800, 600);
		Object[] data = { new String[] { "STMicroelectronics", "NXP", "Microchip" } };
		dialog = new SelectChipDialog(Example.window(window), data) {
			public void showUI() {
				shown++;
			}
		};
		dialog.open();
	}

	@After
	public void tearDown() {
		window.dispose();
	}

	/**
	 * Walks the control tree depth first, the root included, collecting each control of the given
	 * type in child order; the caller passes in the list and gets the same list back.
	 */
	private static <T> List<T> find(Control control, Class<? extends T> type, List<T> found) {
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				find(child, type, found);
			}
		}
		return found;
	}

	/**
	 * Gives the text of each Link or Label found, with SWT link tags such as <a> removed and empty
	 * texts left out; type must be one of those two classes, or the Label cast fails.
	 */
	private List<String> texts(Control parent, Class<? extends Control> type) {
		ArrayList<String> texts = new ArrayList<String>();
		for (Control control : find(parent, type, new ArrayList<Control>())) {
			String text = control instanceof Link ? ((Link) control).getText() : ((Label) control).getText();
			if (!text.isEmpty()) {
				texts.add(text.replaceAll("<[^>]*>", ""));
			}
		}
		return texts;
	}

	/**
	 * Matches the name between a closing and an opening angle bracket, so NXP picks the link whose
	 * tag encloses exactly NXP and not one whose name merely contains it; no match fails the test.
	 */
	private void click(String linkName) {
		for (Link link : find(dialog.getShell(), Link.class, new ArrayList<Link>())) {
			if (link.getText().contains(">" + linkName + "<")) {
				link.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		throw new AssertionError("no link " + linkName);
	}

	@Test
	public void pickingAManufacturerThenAChipRecordsItClosesAndShowsUI() {
		CTabFolder tabs = find(dialog.getShell(), CTabFolder.class, new ArrayList<CTabFolder>()).get(0);
		// The names were given unsorted, and the first page lists them in alphabetical order.
		assertEquals(Arrays.asList("Microchip", "NXP", "STMicroelectronics"), texts(tabs.getItem(0).getControl(), Link.class));

		click("NXP");
		assertEquals(1, tabs.getSelectionIndex());
		Control chipsPage = tabs.getItem(1).getControl();
		// The chips page shows each NXP series as a label, in the form getFamilyAndSeries builds,
		// and each chip of those series as a link.
		assertEquals(Arrays.asList("LPC1700 (LPC Family)", "KL2x (Kinetis Family)"), texts(chipsPage, Label.class));
		assertEquals(Arrays.asList("LPC1768", "LPC1769", "MKL25Z128VLK4", "MKL26Z128VLH4"), texts(chipsPage, Link.class));
		assertEquals(0, shown);

		click("MKL26Z128VLH4");
		assertEquals("NXP", dialog.getSelectedManufactureName());
		// The expected family and series are the two parts of the label KL2x (Kinetis Family) that
		// the chip was listed under.
		assertEquals("Kinetis", dialog.getSelectedFamilyName());
		assertEquals("KL2x", dialog.getSelectedSeriesName());
		assertEquals("MKL26Z128VLH4", dialog.getSelectedChipName());
		assertTrue(dialog.getShell().isDisposed());
		assertEquals(1, shown);
	}

	@Test
	public void longManufacturerListCanBeScrolledToItsEnd() {
		// Forty names, Maker10 to Maker49, all with two-digit numbers so text order and number
		// order agree.
		String[] names = new String[40];
		for (int i = 0; i < names.length; i++) {
			names[i] = "Maker" + (10 + i);
		}
		SelectChipDialog longDialog = new SelectChipDialog(Example.window(window), new Object[] { names }) {
			public void showUI() {
			}
		};
		longDialog.open();
		// Runs pending events until none is left, so any deferred layout is done before the bounds
		// are read.
		while (window.getDisplay().readAndDispatch()) {
		}
		CTabFolder tabs = find(longDialog.getShell(), CTabFolder.class, new ArrayList<CTabFolder>()).get(0);
		List<Link> links = find(tabs.getItem(0).getControl(), Link.class, new ArrayList<Link>());
		Link last = links.get(links.size() - 1);
		// The last link's bottom edge must fit inside its parent, so the parent is tall enough for
		// the list to scroll to its end.
		assertTrue(last.getBounds().y + last.getBounds().height <= last.getParent().getSize().y);
	}

	@Test
	public void closeActionClosesAndShowsUI() {
		ToolBar toolBar = find(dialog.getShell(), ToolBar.class, new ArrayList<ToolBar>()).get(0);
		// Item 0 of the dialog's first tool bar is taken to be the close action.
		toolBar.getItem(0).notifyListeners(SWT.Selection, new Event());
		assertTrue(dialog.getShell().isDisposed());
		// Closing without a pick leaves the chip name null, yet showUI still runs once.
		assertNull(dialog.getSelectedChipName());
		assertEquals(1, shown);
	}

	@Test
	public void chipListLookups() {
		ChipSelectUIDataHandler handler = ChipSelectUIDataHandler.getDefault();
		// These read the real chip list; the two STM32F407 chips give a single series entry
		// because getFamilyAndSeries keeps each string once, and unknown names give empty arrays
		// rather than null.
		assertArrayEquals(new String[] { "STM32F103 (STM32F1 Family)", "STM32F407 (STM32F4 Family)" },
				handler.getFamilyAndSeries("STMicroelectronics"));
		assertArrayEquals(new String[] { "STM32F407VGT6", "STM32F407ZGT6" },
				handler.getChipsNames("STMicroelectronics", "STM32F407"));
		assertArrayEquals(new String[0], handler.getFamilyAndSeries("Unknown"));
		assertArrayEquals(new String[0], handler.getChipsNames("Unknown", "STM32F407"));
		assertArrayEquals(new String[0], handler.getChipsNames("STMicroelectronics", "Unknown"));
	}
}
