package com.renmelin.toothin.model;

/**
 * Base of the models that screens show, converted from parsed entities.
 */
public abstract class ViewModel {

	/**
	 * Empty here, so a subclass that holds nothing need not override it.
	 */
	public void clear() {

	}

}
