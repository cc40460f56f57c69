package com.garnovan.core.lib.api;

/**
 * Writes a description of the running environment to the log.
 */
public interface IEnvInfoLogger {

	void dumpEnvInfo();
}
