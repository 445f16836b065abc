/*
 * Holds one shared remote-module proxy, created once when the class loads.
 */
package com.valdetra.module;

import com.valdetra.ipc.RemoteModuleProxy;

public class DataMoudle {
	public static final RemoteModuleProxy PORXY_CUSTOMER = new RemoteModuleProxy();
}
