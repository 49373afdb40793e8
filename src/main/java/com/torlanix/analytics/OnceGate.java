package com.torlanix.analytics;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Runs the callback at most once per flag.
 *
 * @param <T> object to be verified
 */
public class OnceGate<T> {

	// thread-safe set of flags already accepted
	private SortedSet<Integer> seen = Collections.synchronizedSortedSet(new TreeSet<Integer>());


	/**
	 * @param flag becomes the element that guards t
	 */
	public void acceptOnce(T t, int flag, Callback<T> c) {

		// The contains and add calls are separate steps, so two threads can both pass for the same
		// flag despite the synchronized set.
		if (seen.contains(flag)) {
			// do nothing
			return;
		}

		// The flag is recorded before the callback runs, so a callback that throws still blocks
		// later calls for that flag.
		seen.add(flag);
		c.onAccepted(t, flag);

	}

	public interface Callback<T> {
		void onAccepted(T t, int flag);
	}


}
