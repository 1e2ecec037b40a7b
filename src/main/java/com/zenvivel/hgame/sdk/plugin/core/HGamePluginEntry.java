/*
 * Immutable description of one plugin for HGamePluginManager; className must name an HGamePlugin
 * subclass with a public no-argument constructor.
 */
package com.zenvivel.hgame.sdk.plugin.core;

/**
 * A plugin's service name and class; onload plugins are made when the manager starts, the others
 * on their first call.
 */
public class HGamePluginEntry {
	public final String service;
	public final String className;
	public final boolean onload;

	public HGamePluginEntry(String service, String className, boolean onload) {
		this.service = service;
		this.className = className;
		this.onload = onload;
	}
}
