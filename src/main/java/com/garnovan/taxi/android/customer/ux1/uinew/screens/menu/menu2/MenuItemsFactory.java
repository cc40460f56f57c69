/*
 * Supplies an array of menu entries on request.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.menu.menu2;

public interface MenuItemsFactory
{

	public abstract MenuItemDefinition[] getMenuItems();

}
