package com.garnovan.taxi.customer.core_impl.model;

/**
 * A dialog to show once the order reaches a server state. type holds a DialogType name.
 */
public class StateDialogInfo {

	private final String state;
	private final String type;

	public StateDialogInfo(String state, String type) {
		this.state = state;
		this.type = type;
	}

	public String getState() {
		return state;
	}

	public String getType() {
		return type;
	}

	@Override
	public String toString() {
		return "StateDialogInfo [state: " + state + ", type: " + type + "]";
	}
}
