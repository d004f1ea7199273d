package org.cysatra.mcu.ui.widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.cysatra.utils.resource.ColorFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Shows a microcontroller: a label with its name and package, a tree with check boxes holding its
 * peripherals in three groups, and a table with a row per function of each pin. Checking or
 * unchecking a peripheral tells every listener and marks the rows of that peripheral's pins.
 */
public class MCUWidget extends Composite {
	/**
	 * Fixed order. setData fills group i from the i-th of its three peripheral arrays.
	 */
	private static final String[] GROUPS = { "Connectivity", "Control", "System" };
	private static final String[] COLUMNS = { "Pin", "Function", "Description", "Peripheral" };

	private Label fTitle;
	private Tree fTree;
	private Table fTable;
	/**
	 * Starts empty, so the widget holds data before any setData.
	 */
	private MCUData fData = new MCUData();
	private ArrayList<ISelectedListener> fListeners = new ArrayList<ISelectedListener>();

	/**
	 * Every field holds an empty value by default, so a new MCUData clears the widget.
	 */
	public static class MCUData {
		public String chipName = "";
		public String packageType = "";
		/**
		 * Maps a pin id to its rows. Each row needs at least three fields: function, description
		 * and peripheral name, with the peripheral empty for a function of none.
		 */
		public HashMap<String, ArrayList<String[]>> pinMap = new HashMap<String, ArrayList<String[]>>();
		public String[] connectivityPeripherals = new String[0];
		public String[] controlPeripherals = new String[0];
		public String[] systemPeripherals = new String[0];
		/**
		 * Maps a peripheral name to the ids of its pins; peripheralChecked looks up the checked
		 * name here.
		 */
		public HashMap<String, String[]> peripheralToPinMap = new HashMap<String, String[]>();
	}

	public MCUWidget(Composite parent) {
		super(parent, SWT.NONE);
		setLayout(new GridLayout(2, false));
		fTitle = new Label(this, SWT.NONE);
		fTitle.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

		fTree = new Tree(this, SWT.BORDER | SWT.CHECK);
		GridData treeData = new GridData(SWT.FILL, SWT.FILL, false, true);
		treeData.widthHint = 180;
		fTree.setLayoutData(treeData);
		fTree.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				TreeItem item = (TreeItem) event.item;
				// Only a peripheral's check box counts; the group items hold no peripheral.
				if (event.detail == SWT.CHECK && item.getParentItem() != null) {
					peripheralChecked(item.getText(), item.getChecked());
				}
			}
		});

		fTable = new Table(this, SWT.BORDER | SWT.FULL_SELECTION);
		fTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		fTable.setHeaderVisible(true);
		for (String column : COLUMNS) {
			TableColumn tableColumn = new TableColumn(fTable, SWT.NONE);
			tableColumn.setText(column);
			tableColumn.setWidth(130);
		}
	}

	public void addSelectionListener(ISelectedListener listener) {
		fListeners.add(listener);
	}

	public void setData(MCUData data) {
		fData = data;
		// Joins the two with two spaces, so an empty MCUData leaves a title of only those spaces.
		fTitle.setText(data.chipName + "  " + data.packageType);
		// Rebuilding drops every check state.
		fTree.removeAll();
		String[][] peripherals = { data.connectivityPeripherals, data.controlPeripherals, data.systemPeripherals };
		// All three groups are made even when empty, so the tree always has three top items.
		for (int i = 0; i < GROUPS.length; i++) {
			TreeItem group = new TreeItem(fTree, SWT.NONE);
			group.setText(GROUPS[i]);
			for (String name : peripherals[i]) {
				new TreeItem(group, SWT.NONE).setText(name);
			}
			group.setExpanded(true);
		}
		fTable.removeAll();
		// Pins are listed in the order of their ids.
		for (Map.Entry<String, ArrayList<String[]>> entry : new TreeMap<String, ArrayList<String[]>>(data.pinMap).entrySet()) {
			// String order puts PA10 and PA13 before PA9. Rows of one pin keep the order of their
			// list.
			for (String[] function : entry.getValue()) {
				new TableItem(fTable, SWT.NONE).setText(new String[] { entry.getKey(), function[0], function[1], function[2] });
			}
		}
	}

	/**
	 * A row is marked only if its pin belongs to the peripheral and its peripheral column names
	 * it. On PA0, checking TIM2 marks TIM2_CH1 but not GPIO. Rows are marked before listeners are
	 * told.
	 */
	private void peripheralChecked(String name, boolean checked) {
		List<String> pins = Arrays.asList(fData.peripheralToPinMap.get(name));
		for (TableItem row : fTable.getItems()) {
			if (pins.contains(row.getText(0)) && name.equals(row.getText(3))) {
				// Null restores the default background. The green is shared through ColorFactory
				// and is not disposed here.
				row.setBackground(checked ? ColorFactory.getColor(135, 190, 123) : null);
			}
		}
		for (ISelectedListener listener : fListeners) {
			listener.peripheralSelected(name, checked);
		}
	}
}
