package org.cysatra.cosmart.datahandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Answers the "Select New Chip" dialog from the chip list shipped beside this class, chips.txt:
 * one chip a line, with manufacturer, family, series and chip name separated by commas.
 */
public class ChipSelectUIDataHandler {
	/**
	 * Built on first call to getDefault and kept for the life of the class loader.
	 */
	private static ChipSelectUIDataHandler instance;

	private ArrayList<String[]> chips = new ArrayList<String[]>();

	/**
	 * Reads the whole list once. Lines that are empty or only whitespace are skipped. Every other
	 * line becomes its split fields, and a lookup that reads a field the line lacks throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private ChipSelectUIDataHandler() {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				getClass().getResourceAsStream("chips.txt"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (!line.isBlank()) {
					chips.add(line.split(","));
				}
			}
		} catch (IOException e) {
			// If reading fails, instance stays null, so the next getDefault tries again.
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Synchronized so two threads cannot both build the list.
	 */
	public static synchronized ChipSelectUIDataHandler getDefault() {
		if (instance == null) {
			instance = new ChipSelectUIDataHandler();
		}
		return instance;
	}

	/**
	 * The manufacturers of the list, each once, in the order of the list.
	 */
	public String[] getManufacturers() {
		LinkedHashSet<String> names = new LinkedHashSet<String>();
		for (String[] chip : chips) {
			names.add(chip[0]);
		}
		return names.toArray(new String[0]);
	}

	/**
	 * "<series> (<family> Family)" once for each series of the manufacturer, in the order of the list.
	 */
	public String[] getFamilyAndSeries(String manufacturer) {
		LinkedHashSet<String> names = new LinkedHashSet<String>();
		for (String[] chip : chips) {
			if (chip[0].equals(manufacturer)) {
				names.add(chip[2] + " (" + chip[1] + " Family)");
			}
		}
		return names.toArray(new String[0]);
	}

	/**
	 * Unlike the other lookups, this one keeps duplicates. The series is matched on its own, not
	 * on the "<series> (<family> Family)" text, and unknown names give an empty array.
	 */
	public String[] getChipsNames(String manufacturer, String series) {
		ArrayList<String> names = new ArrayList<String>();
		for (String[] chip : chips) {
			if (chip[0].equals(manufacturer) && chip[2].equals(series)) {
				names.add(chip[3]);
			}
		}
		return names.toArray(new String[0]);
	}
}
