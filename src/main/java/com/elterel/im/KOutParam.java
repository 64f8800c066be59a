package com.elterel.im;

/**
 * An out parameter: the parse methods of BschNotify set the value that the caller reads back.
 */
public class KOutParam<T> {
	private T value;

	public void set(T aValue) {
		value = aValue;
	}

	public T get() {
		return value;
	}
}
