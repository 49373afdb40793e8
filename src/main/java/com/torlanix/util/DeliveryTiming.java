/*
 * Turns a duration in hours into an arrival label: -1 gives Unknown, under 0.5 gives Immediate,
 * under 2 gives Near, and anything else gives Far.
 */
package com.torlanix.util;

public class DeliveryTiming {

	enum ArrivalTime {
		Unknown,
		Immediate,
		Near,
		Far,
	}

	public static String describeArrivalTime(double hours) {
		if ( hours == -1 )
			return ArrivalTime.Unknown.toString();
		if (hours < 0.5) {
			return ArrivalTime.Immediate.toString();
		} else if (hours < 2.0) {
			return ArrivalTime.Near.toString();
		} else {
			return ArrivalTime.Far.toString();
		}
	}
}
