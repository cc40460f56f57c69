package com.garnovan.taxi.android.customer.ux1.ex_modules;

/**
 * A downloaded ex-module as kept in the local preferences: its version, main class and the path
 * of its jar.
 */
public class ExModuleLocalDef {

	public final String moduleCode;
	public final int versionCode;
	public final String mainClassName;
	public final String jarFilePath;

	public ExModuleLocalDef(String moduleCode, int versionCode, String mainClassName, String jarFilePath) {
		this.moduleCode = moduleCode;
		this.versionCode = versionCode;
		this.mainClassName = mainClassName;
		this.jarFilePath = jarFilePath;
	}

	@Override
	public String toString() {
		return "ExModuleLocalDef [moduleCode: " + moduleCode + ", versionCode: " + versionCode
				+ ", mainClassName: " + mainClassName + ", jarFilePath: " + jarFilePath + "]";
	}
}
