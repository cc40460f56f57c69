/*
 * Serialises resolve requests onto one background thread that starts on first use. asyncResolve
 * wraps the request in a bean, queues it with its listener and returns the still unresolved bean
 * at once. The thread loops over doResolveStep, which waits on this object's monitor for work and
 * keeps only the newest queued request. It runs that request through the loc-to-address or the
 * address-to-loc helper, then calls the listener on the resolve thread.
 */
package com.garnovan.taxi.android.lib.resolver_v2.impl;

import com.garnovan.core.lib.LocAddressBean;
import com.garnovan.core.lib.ResolveLocAddressRequest;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.lib.resolver_v2.IAddressLocResolveListener;
import com.garnovan.taxi.android.lib.resolver_v2.IAddressLocResolveProvider;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;

public class AddressLocResolveProviderImpl implements IAddressLocResolveProvider {

  private IResolveHelper locToAddressHelper = new LocToAddressCombinedResolveHelper();
  private IResolveHelper addressToLocHelper = new AddressToLocCombinedResolveHelper();
  private Thread resolveThread;
  /**
   * Guarded by this object's monitor; entries are appended at the end and taken from index 0.
   */
  private List<Entry<LocAddressBeanImpl,IAddressLocResolveListener>> labQueue = new ArrayList<Entry<LocAddressBeanImpl,IAddressLocResolveListener>>();

  public String getExModuleCode() {
    return "com.garnovan.taxi.android.lib.resolver_v2.IAddressLocResolveProvider";
  }

  public int getExModuleVersionCode() {
    return ImplConstants.getExModuleVersionCode();
  }

  public String getExModuleVisualVersionInfo() {
    return ImplConstants.getExModuleVisualVersionInfo();
  }

  public void flushStats() {
    StatsHelper.flushStats();
  }

  public LocAddressBean asyncResolve(ResolveLocAddressRequest lar, IAddressLocResolveListener listener) {
    LocAddressBeanImpl lab = new LocAddressBeanImpl(lar);
    Entry<LocAddressBeanImpl, IAddressLocResolveListener> pair =  new SimpleEntry<LocAddressBeanImpl, IAddressLocResolveListener>(lab, listener);
    synchronized (this) {
      labQueue.add(pair);
      // Wakes the resolve thread if it is blocked in wait() on an empty queue.
      notifyAll();
    }
    startResolveThreadIfNeeded();
    return lab;
  }

  private void doResolveStep() {
    try {
      Entry<LocAddressBeanImpl,IAddressLocResolveListener> pair;
      synchronized (this) {
        // After a wakeup with nothing queued, the size check below returns, and the loop calls
        // back in to wait again.
        if (labQueue.size() == 0) try {wait();} catch (InterruptedException ie) {};
        // only the newest request is resolved, older ones are reported as skipped
        while (labQueue.size() > 1) {
          pair = labQueue.remove(0);
          try {
            LocAddressBeanImpl oldlab = pair.getKey();
            IAddressLocResolveListener oldlistener = pair.getValue();
            // With A, B and C queued, A and B get status -101 and their listeners are called here
            // while the lock is still held; only C is resolved.
            oldlab.setResolveStatus(-101);
            oldlistener.onResolveDone(oldlab.lar, oldlab);
          } catch (Throwable x) {
            L.warn("listener.onResolveDone1", x);
          }
        }
        if (labQueue.size() == 0) return;
        pair = labQueue.remove(0);
      }
      LocAddressBeanImpl lab = pair.getKey();
      IAddressLocResolveListener listener = pair.getValue();
      // Marks the bean as in progress until the helper replaces the status with its outcome.
      lab.setResolveStatus(11);
      // Type 1 selects the location-to-address helper; any other value goes to address-to-loc.
      if (lab.getResolveType() == 1) {
        locToAddressHelper.resolveLab(lab);
      } else {
        addressToLocHelper.resolveLab(lab);
      }
      try {
        listener.onResolveDone(lab.lar, lab);
      } catch (Throwable x) {
        L.warn("listener.onResolveDone2", x);
      }
    } catch (Throwable x) {
      // Catching everything keeps the thread's endless loop alive after a failing step.
      L.warn("x in doResolveStep", x);
    }
  }

  private void startResolveThreadIfNeeded() {
    // Creates the thread on first use; it never exits, so later calls find the field already set.
    if (resolveThread == null) {
      resolveThread = new Thread( new Runnable() {
        public void run() {
          L.registerThread("resolv");
          while (true) {
            doResolveStep();
          }
        }
      }, "ResolveThread");
      resolveThread.start();
    }
  }
}
