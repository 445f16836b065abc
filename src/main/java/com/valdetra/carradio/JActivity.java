/*
 * Declares two no-argument hooks, addNotify and removeNotify, for implementing classes.
 */
package com.valdetra.carradio;

public interface JActivity {
	public void addNotify();

	public void removeNotify();
}
