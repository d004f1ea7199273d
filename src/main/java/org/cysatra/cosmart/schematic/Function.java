package org.cysatra.cosmart.schematic;

/**
 * A function of a pin; its peripheral is null when the function belongs to none.
 */
public class Function {
	private String name;
	private String description;
	private Pin pin;
	private Peripheral peripheral;
	/**
	 * Starts false.
	 */
	private boolean connected;

	/**
	 * Does not add itself to the pin or the peripheral; Example.addFunction does both.
	 */
	public Function(String name, String description, Pin pin, Peripheral peripheral) {
		this.name = name;
		this.description = description;
		this.pin = pin;
		this.peripheral = peripheral;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public Pin getPin() {
		return pin;
	}

	public Peripheral getPeripheral() {
		return peripheral;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}
}
