package com.garnovan.core.lib;

/**
 * A module that can be loaded from outside the app; the manager checks its code against the
 * module definition.
 */
public interface IExModule {

	String getExModuleCode();

	int getExModuleVersionCode();

	String getExModuleVisualVersionInfo();
}
