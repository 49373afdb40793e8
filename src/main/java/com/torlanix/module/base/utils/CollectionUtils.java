/*
 * Null-tolerant helpers that filter, search, count and map collections through the nested
 * Predicate and Transformer callbacks; a null collection or callback makes each method do nothing
 * or return an empty result.
 */
package com.torlanix.module.base.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class CollectionUtils {

	/**
	 * Remove items that do not match from list or collection.
	 */
	public static <T> void retainIf(Collection<T> collection, Predicate<T> predicate) {
		if (collection == null || predicate == null)
			return;

		// Removing through the iterator avoids ConcurrentModificationException; the collection
		// must support Iterator.remove.
		Iterator<T> iter = collection.iterator();
		while (iter.hasNext()) {
			if (!predicate.test(iter.next()))
				iter.remove();
		}
	}

	/**
	 * Returns null both when nothing matches and when the matching element is itself null.
	 */
	public static <T> T findFirst(Collection<T> collection, Predicate<T> predicate) {
		if (collection == null || predicate == null)
			return null;

		Iterator<T> iter = collection.iterator();
		while (iter.hasNext()) {
			final T item = iter.next();
			if (predicate.test(item))
				return item;
		}
		return null;
	}

	public static <T> int countIf(Collection<T> collection, Predicate<T> predicate) {
		int count = 0;
		// Null inputs give 0.
		if (collection == null || predicate == null)
			return count;

		Iterator<T> iter = collection.iterator();
		while (iter.hasNext()) {
			if (predicate.test(iter.next()))
				count++;
		}
		return count;
	}

	/**
	 * Results are appended to outputCollection; its existing contents stay.
	 */
	public static <I,O> void transformInto(Collection<I> inputCollection, Transformer<I,O> transformer, Collection<O>outputCollection) {
		if (inputCollection == null || outputCollection == null || transformer == null)
			return;

		Iterator<I> iter = inputCollection.iterator();
		while (iter.hasNext()) {
			final I input = iter.next();
			outputCollection.add(transformer.transform(input));
		}
	}

	public static <T> ArrayList<T> filterToList(Collection<T> inputCollection, Predicate<T> p) {
		ArrayList<T> matchedItems;
		if (inputCollection != null && p != null) {
			// Presized to the input size, the most it can hold; the returned list is always new
			// and never null.
			matchedItems = new ArrayList<T>(inputCollection.size());
			Iterator<T> iter = inputCollection.iterator();
			while (iter.hasNext()) {
				final T input = iter.next();
				if (p.test(input))
					matchedItems.add(input);
			}
		} else
			matchedItems = new ArrayList<T>();

		return matchedItems;
	}
	
	public interface Predicate<T> {
		boolean test(T item);
	}
	
	public interface Transformer<I,O> {
		O transform(I input);
	}
}
