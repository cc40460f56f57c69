/*
 * Lets a panel ask the stack that owns it to close it, optionally with a panel count, or to reset
 * the stack the next time it is shown.
 */
package com.garnovan.taxi.android.customer.ux1.uinew;

public abstract interface IPanelStackParent
{
  public abstract void onCloseStackPanel(Object paramObject);

  public abstract void onCloseStackPanel(Object paramObject, int paramInt);

  public abstract void scheduleStackResetOnNextShow();
}
