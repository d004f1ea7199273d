/*
 * Turns a Schematic input into the flat MCUWidget.MCUData that the widget draws, and applies the
 * widget's peripheral clicks back to the model. setInput reads only the first chip. It builds
 * pin-to-function and peripheral-to-pin maps plus sorted name lists for the Connectivity, Control
 * and System catalogs, then hands them to the widget. The stored input is shared with the
 * selection listener, which is registered only when initListeners is called and reads getInput
 * afresh on each event.
 */
package org.cysatra.mcu.ui.views;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cysatra.cosmart.schematic.Catalog;
import org.cysatra.cosmart.schematic.Function;
import org.cysatra.cosmart.schematic.IC;
import org.cysatra.cosmart.schematic.Peripheral;
import org.cysatra.cosmart.schematic.Pin;
import org.cysatra.cosmart.schematic.Schematic;
import org.cysatra.mcu.ui.widget.ISelectedListener;
import org.cysatra.mcu.ui.widget.MCUWidget;
import org.eclipse.swt.widgets.Composite;

public class MCUViewer {
	private MCUWidget widget;
	private Object fInput;
	
	public MCUViewer(Composite parent) {
		widget = new MCUWidget(parent);
	}
	
	/**
	 * Any input that is not a Schematic still reaches the widget, as an MCUData with its fields
	 * left at their defaults.
	 */
	public void setInput(Object input) {
		fInput = input;
		MCUWidget.MCUData data = new MCUWidget.MCUData();
		if (input instanceof Schematic) {
			Schematic schematic = (Schematic) input;
			// Assumes the schematic holds at least one chip; only the first is shown.
			IC chip = schematic.getChips().get(0);
			data.chipName = chip.getName();
			data.packageType = chip.getPackage();
			HashMap<String, ArrayList<String[]>> pinMap = new HashMap<String, ArrayList<String[]>>();
			for (Pin pin : chip.getPins()) {
				String pinID = pin.getId();
				ArrayList<String[]> list = new ArrayList<String[]>();
				for (Function function : pin.getFunctions()) {
					// Each function becomes its name, description and peripheral name, with an
					// empty string when it has no peripheral.
					String[] strs = new String[3];
					strs[0] = function.getName();
					strs[1] = function.getDescription();
					strs[2] = function.getPeripheral() == null ? "" : function.getPeripheral().getName();
					list.add(strs);
					// The put runs once per function, so a pin with no functions gets no entry in
					// the map.
					pinMap.put(pinID, list);
				}
				
			}
			
			ArrayList<String> connectivityNames = new ArrayList<String>();
			ArrayList<String> controlNames = new ArrayList<String>();
			ArrayList<String> systemNames = new ArrayList<String>();
			
			HashMap<String, String[]> peripheralMap = new HashMap<String, String[]>();
			for (Catalog catalog : chip.getCatalogs()) {
				String tag = catalog.getName();
				for(Peripheral peripheral : catalog.getPeripherals()) {
					String name = peripheral.getName();
					// Catalog names match ignoring case; peripherals of other catalogs get no name
					// list but are still mapped to pins below.
					if (tag.equalsIgnoreCase("Connectivity")) {
						connectivityNames.add(name);
					} else if (tag.equalsIgnoreCase("Control")) {						
						controlNames.add(name);
					} else if (tag.equalsIgnoreCase("System")) {
						systemNames.add(name);
					}
					int size = peripheral.getFunctions().size();
					String[] pins = new String[size];
					for (int i = 0; i < size; i++) {
						// Pin IDs follow the peripheral's function order; a later peripheral with
						// the same name replaces the earlier entry.
						pins[i] = peripheral.getFunctions().get(i).getPin().getId();
					}
					peripheralMap.put(name, pins);
				}
			}
			sortPeripheralNames(connectivityNames);
			sortPeripheralNames(controlNames);
			sortPeripheralNames(systemNames);
			
			
			data.pinMap = pinMap;
			data.connectivityPeripherals = connectivityNames.toArray(new String[0]);
			data.controlPeripherals = controlNames.toArray(new String[0]);
			data.systemPeripherals = systemNames.toArray(new String[0]);
			data.peripheralToPinMap = peripheralMap;
		}
		widget.setData(data);
	}
	
	/**
	 * Sorts peripheral names; names sharing the same prefix are ordered by
	 * their numeric suffix, all others alphabetically ignoring case.
	 */
	private void sortPeripheralNames(ArrayList<String> peripheralNames) {
		Collections.sort(peripheralNames, new Comparator<String>() {

			// A name splits into a prefix ending in a non-digit and a trailing number, so USART2
			// gives USART and 2, and USART2 sorts before USART10 because 2 - 10 is negative.
			// Different prefixes, or names with no trailing digits such as RCC, fall back to
			// case-insensitive order.
			public int compare(String peripheralName1, String peripheralName2) {
				
				String regex = "([0-9a-zA-ZZ-_.+=#]+[a-zA-Z-_.+=#])([0-9]+{1,3})";
				Pattern pattern = Pattern.compile(regex);
				
				Matcher matcher1 = pattern.matcher(peripheralName1);
				Matcher matcher2 = pattern.matcher(peripheralName2);
				if (matcher1.find() && matcher2.find()) {
					if (matcher1.groupCount() != 2 || matcher2.groupCount() != 2) {
						return peripheralName1.compareToIgnoreCase(peripheralName2);
					}
					String p1Start = matcher1.group(1);
					String p2Start = matcher2.group(1);
					if (p1Start.equalsIgnoreCase(p2Start)){
						String p1End = matcher1.group(2);
						String p2End = matcher2.group(2);
						int number1 = Integer.parseInt(p1End);
						int number2 = Integer.parseInt(p2End);
						return number1-number2;
					}
				}
				
				return peripheralName1.compareToIgnoreCase(peripheralName2);
			}
			
		});
	}
	
	public void initListeners() {
		widget.addSelectionListener(new SelectedListener());
	}
	
	class SelectedListener implements ISelectedListener {

		/**
		 * Toggles the first peripheral across the first chip's catalogs whose name matches
		 * exactly; deselecting also marks all its functions unconnected, while selecting connects
		 * none.
		 */
		public void peripheralSelected(String name, boolean selected) {
			if (name == null || !(getInput() instanceof Schematic)) return;
			
			Schematic schematic = (Schematic) getInput();
			IC chip = schematic.getChips().get(0);
			for (Catalog catalog : chip.getCatalogs()) {
				for(Peripheral peripheral : catalog.getPeripherals()) {
					if (peripheral.getName().equals(name)) {
						if (peripheral.isSelected()) {
							// 当前外设在主界面处于选中状态
							// 现在外设变为未选中状态
							peripheral.setSelected(false);
							// 如果外设有引脚映射的Function，对应取消掉
							for (Function function : peripheral.getFunctions()) {
								function.setConnected(false);
							}
						} else {
							peripheral.setSelected(true);
						}
						return;
					}
				}
			}
		}
		
	}

	public MCUWidget getWidget() {
		return widget;
	}

	public Object getInput() {
		return fInput;
	}
	
	public void setFocus() {
		widget.setFocus();
	}
}
