/*
 * Maps each consume category to the lowercase code that shop names are compared against.
 */
package com.torlanix.memberzone;

public enum ConsumeType {
	TOTAL("total"),
	ONLINE("online"),
	STORE("store"),
	CUSTOM("custom"),
	LOCATION("location"),
    OTHER("other"),
	FOOTER("footer");

	private String code;

	ConsumeType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
