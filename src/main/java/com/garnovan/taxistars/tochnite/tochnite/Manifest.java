/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.garnovan.taxistars.tochnite.tochnite;

public final class Manifest
{
	public static final class permission
	{
		public static final String C2D_MESSAGE = "com.garnovan.taxistars.tochnite.tochnite.permission.C2D_MESSAGE";
	}
}
