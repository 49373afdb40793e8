package com.torlanix.event;

/**
 * Posted when the content holder activity gets a back press, before its fragment handles it.
 */
public class ContentHolderBackPressEvent {
}
