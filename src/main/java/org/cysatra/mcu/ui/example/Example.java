/*
 * Stand-in for the Eclipse workbench, which hosts this plug-in and is not run here. It plays the
 * workbench's part and no more: it opens the window, creates the view and the dialog, and hands
 * them their input. The workbench window given to the dialog is a java.lang.reflect.Proxy of
 * IWorkbenchWindow whose getShell answers the window's shell.
 */
package org.cysatra.mcu.ui.example;

import java.lang.reflect.Proxy;

import org.cysatra.cosmart.datahandler.ChipSelectUIDataHandler;
import org.cysatra.cosmart.schematic.Catalog;
import org.cysatra.cosmart.schematic.Function;
import org.cysatra.cosmart.schematic.IC;
import org.cysatra.cosmart.schematic.Peripheral;
import org.cysatra.cosmart.schematic.Pin;
import org.cysatra.cosmart.schematic.Schematic;
import org.cysatra.mcu.ui.views.MCUViewPart;
import org.cysatra.mcu.ui.views.SelectChipDialog;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;

public class Example {

	public static void main(String[] args) {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		shell.setText("MCU");
		shell.setLayout(new FillLayout());
		shell.setSize(800, 600);

		MCUViewPart view = new MCUViewPart();
		view.createPartControl(shell);
		view.setInput(createSchematic());
		// Called after setInput, the same order the viewer test uses.
		view.getViewer().initListeners();
		shell.open();

		// The dialog reads the manufacturer array as the first element of its data.
		Object[] data = { ChipSelectUIDataHandler.getDefault().getManufacturers() };
		// showUI also runs when the dialog is closed with no pick, so the printed names can be
		// null.
		SelectChipDialog dialog = new SelectChipDialog(window(shell), data) {
			public void showUI() {
				System.out.println("Selected: " + getSelectedManufactureName() + ", " + getSelectedFamilyName()
						+ ", " + getSelectedSeriesName() + ", " + getSelectedChipName());
			}
		};
		dialog.open();

		// Runs until the main window closes, and only then disposes the display.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}

	/**
	 * The stand-in workbench window: only getShell answers.
	 */
	public static IWorkbenchWindow window(Shell shell) {
		// Every other method answers null. That includes hashCode and equals, whose primitive
		// results make a null answer throw NullPointerException.
		return (IWorkbenchWindow) Proxy.newProxyInstance(Example.class.getClassLoader(),
				new Class<?>[] { IWorkbenchWindow.class },
				(proxy, method, args) -> method.getName().equals("getShell") ? shell : null);
	}

	public static Schematic createSchematic() {
		// Six pins and seven functions, because PA0 has both GPIO and TIM2_CH1. The catalogs come
		// out in the order Connectivity, Control, System.
		IC chip = new IC("STM32F103C8T6", "LQFP48");
		Peripheral usart1 = addPeripheral(chip, "Connectivity", "USART1");
		Peripheral i2c1 = addPeripheral(chip, "Connectivity", "I2C1");
		Peripheral tim2 = addPeripheral(chip, "Control", "TIM2");
		Peripheral sys = addPeripheral(chip, "System", "SYS");
		Pin pa0 = addPin(chip, "PA0");
		addFunction(pa0, "GPIO", "General purpose I/O", null);
		addFunction(pa0, "TIM2_CH1", "Timer 2 channel 1", tim2);
		addFunction(addPin(chip, "PA9"), "USART1_TX", "USART1 transmit", usart1);
		addFunction(addPin(chip, "PA10"), "USART1_RX", "USART1 receive", usart1);
		addFunction(addPin(chip, "PA13"), "SYS_SWDIO", "Serial wire debug data", sys);
		addFunction(addPin(chip, "PB6"), "I2C1_SCL", "I2C1 clock", i2c1);
		addFunction(addPin(chip, "PB7"), "I2C1_SDA", "I2C1 data", i2c1);
		Schematic schematic = new Schematic();
		schematic.getChips().add(chip);
		return schematic;
	}

	/**
	 * Adds a peripheral to the chip's catalog of that name, making the catalog if it has none.
	 */
	public static Peripheral addPeripheral(IC chip, String catalogName, String name) {
		// Names match case-sensitively, so "connectivity" and "Connectivity" make two catalogs.
		Catalog catalog = null;
		for (Catalog each : chip.getCatalogs()) {
			if (each.getName().equals(catalogName)) {
				catalog = each;
			}
		}
		if (catalog == null) {
			catalog = new Catalog(catalogName);
			chip.getCatalogs().add(catalog);
		}
		// A new peripheral on every call, even when the catalog already holds one of that name.
		Peripheral peripheral = new Peripheral(name);
		catalog.getPeripherals().add(peripheral);
		return peripheral;
	}

	public static Pin addPin(IC chip, String id) {
		Pin pin = new Pin(id);
		chip.getPins().add(pin);
		return pin;
	}

	/**
	 * Adds a function to the pin and, unless it has none, to its peripheral.
	 */
	public static Function addFunction(Pin pin, String name, String description, Peripheral peripheral) {
		Function function = new Function(name, description, pin, peripheral);
		pin.getFunctions().add(function);
		if (peripheral != null) {
			peripheral.getFunctions().add(function);
		}
		return function;
	}
}
