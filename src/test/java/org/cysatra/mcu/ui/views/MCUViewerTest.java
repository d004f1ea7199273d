/*
 * Drives MCUViewPart in a plain shell and checks what its widget shows and what checking a
 * peripheral does to the schematic model. Each test gets a new shell and view from setUp, gives
 * the view a schematic, mostly built with Example, and reads the title, the tree groups and the
 * table rows back through the helpers below. Events are fired by hand, so no display loop runs.
 */
package org.cysatra.mcu.ui.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cysatra.cosmart.schematic.Function;
import org.cysatra.cosmart.schematic.IC;
import org.cysatra.cosmart.schematic.Peripheral;
import org.cysatra.cosmart.schematic.Schematic;
import org.cysatra.mcu.ui.example.Example;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MCUViewerTest {
	private Shell shell;
	private MCUViewPart view;

	@Before
	public void setUp() {
		shell = new Shell(Display.getDefault());
		view = new MCUViewPart();
		view.createPartControl(shell);
	}

	@After
	public void tearDown() {
		shell.dispose();
	}

	/**
	 * The helpers pick the widget's children by index, which holds only while MCUWidget creates
	 * the title label, the tree and the table in that order.
	 */
	private Label title() {
		return (Label) view.getViewer().getWidget().getChildren()[0];
	}

	private Tree tree() {
		return (Tree) view.getViewer().getWidget().getChildren()[1];
	}

	private Table table() {
		return (Table) view.getViewer().getWidget().getChildren()[2];
	}

	private List<String> group(int index) {
		ArrayList<String> names = new ArrayList<String>();
		for (TreeItem item : tree().getItem(index).getItems()) {
			names.add(item.getText());
		}
		return names;
	}

	private String[] row(int index) {
		TableItem item = table().getItem(index);
		return new String[] { item.getText(0), item.getText(1), item.getText(2), item.getText(3) };
	}

	/**
	 * Setting the check state from code sends no event in SWT, so the Selection event is fired
	 * here with detail CHECK, the one case the widget's tree listener acts on, and only for an
	 * item that has a parent group.
	 */
	private void check(TreeItem item, boolean checked) {
		item.setChecked(checked);
		Event event = new Event();
		event.item = item;
		event.detail = SWT.CHECK;
		tree().notifyListeners(SWT.Selection, event);
	}

	@Test
	public void showsTheFirstChipOfASchematic() {
		view.setInput(Example.createSchematic());
		assertEquals("STM32F103C8T6  LQFP48", title().getText());
		assertEquals(Arrays.asList("I2C1", "USART1"), group(0));
		assertEquals(Arrays.asList("TIM2"), group(1));
		assertEquals(Arrays.asList("SYS"), group(2));
		// Seven rows: two functions on PA0 and one on each of five other pins. Rows follow pin ids
		// compared as strings, so PA0's two rows come first, then PA10 and PA13, which puts PA9 at
		// row 4.
		assertEquals(7, table().getItemCount());
		// A function of no peripheral gets an empty third field.
		assertArrayEquals(new String[] { "PA0", "GPIO", "General purpose I/O", "" }, row(0));
		assertArrayEquals(new String[] { "PA9", "USART1_TX", "USART1 transmit", "USART1" }, row(4));
	}

	@Test
	public void sortsPeripheralNamesAndGroupsThemByCatalogTagIgnoringCase() {
		IC chip = new IC("X1", "QFN32");
		for (String name : new String[] { "USART10", "usb", "USART2", "CAN" }) {
			Example.addPeripheral(chip, "connectivity", name);
		}
		Example.addPeripheral(chip, "CONTROL", "TIM1");
		Example.addPeripheral(chip, "Analog", "ADC1");
		Schematic schematic = new Schematic();
		schematic.getChips().add(chip);
		view.setInput(schematic);
		// All four names of the lower-case connectivity tag land in the first group; the expected
		// order puts USART2 before USART10 and the lower-case usb last.
		assertEquals(Arrays.asList("CAN", "USART2", "USART10", "usb"), group(0));
		assertEquals(Arrays.asList("TIM1"), group(1));
		// There is no System catalog, and the Analog catalog with ADC1 shows up in none of the
		// three groups.
		assertEquals(Arrays.asList(), group(2));
	}

	@Test
	public void inputThatIsNotASchematicClearsTheWidget() {
		view.setInput(Example.createSchematic());
		view.setInput("not a schematic");
		// The widget writes name, two spaces and package into the title, so a cleared title still
		// holds those two spaces, hence the trim.
		assertEquals("", title().getText().trim());
		assertEquals(Arrays.asList(), group(0));
		assertEquals(0, table().getItemCount());
	}

	@Test
	public void checkingAPeripheralSelectsItAndUncheckingDisconnectsItsFunctions() {
		Schematic schematic = Example.createSchematic();
		view.setInput(schematic);
		view.getViewer().initListeners();
		// The model keeps USART1 first in the Connectivity catalog because Example adds it first,
		// while the tree sorts it after I2C1 to item 1. Its functions start connected so the
		// uncheck below can be seen to clear them.
		Peripheral usart1 = schematic.getChips().get(0).getCatalogs().get(0).getPeripherals().get(0);
		for (Function function : usart1.getFunctions()) {
			function.setConnected(true);
		}
		TreeItem item = tree().getItem(0).getItem(1);
		assertEquals("USART1", item.getText());

		check(item, true);
		assertTrue(usart1.isSelected());
		// The rows of PA9 (USART1) are marked, those of PB6 (I2C1) are not.
		assertNotEquals(table().getItem(5).getBackground(), table().getItem(4).getBackground());

		check(item, false);
		assertFalse(usart1.isSelected());
		for (Function function : usart1.getFunctions()) {
			assertFalse(function.isConnected());
		}
		// Row 4 is PA9 with USART1 and row 5 is PB6 with I2C1; unchecking sets the marked row back
		// to the default background, so both match again.
		assertEquals(table().getItem(5).getBackground(), table().getItem(4).getBackground());
	}
}
