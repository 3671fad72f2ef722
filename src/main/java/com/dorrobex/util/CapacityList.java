/*
 * An ArrayList presized to the given capacity, which it also keeps in a field; set passes straight
 * through to ArrayList.
 */
package com.dorrobex.util;

import java.util.ArrayList;

public class CapacityList<E> extends ArrayList<E> {

	private static final long serialVersionUID = -4875966391966759866L;

	private int capacity;

	/**
	 * The capacity only presizes storage, and adding past it still grows the list.
	 */
	public CapacityList(int capacity) {
		super(capacity);
		this.capacity = capacity;
	}

	@Override
	public E set(int index, E element) {
		return super.set(index, element);
	}

}
