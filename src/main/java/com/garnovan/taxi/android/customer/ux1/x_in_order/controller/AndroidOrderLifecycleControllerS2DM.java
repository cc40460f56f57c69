/*
 * Creates or restores the customer's current taxi order when the S2DM connection initializes, and
 * keeps a locally cached timing record and the model in step with the server.
 * on_s2dm_init_state_no_order sends a pending request once, then reads back whatever order the
 * server holds. on_s2dm_init_state_old_order checks the server-reported state, then re-syncs the
 * cache, reconnect dialogs, order and payment data before switching state. Server calls run on the
 * calling thread, while model reads and writes are handed to U.postToUIThreadAndWait. The
 * cachedOrderInfo set by syncOrderCache is shared by the ETA and timing helpers.
 */
package com.garnovan.taxi.android.customer.ux1.x_in_order.controller;

import android.os.SystemClock;

import com.garnovan.core.lib.api.exceptions.AppNetworkException;
import com.garnovan.core.lib.api.exceptions.AppRuntimeException;
import com.garnovan.core.lib.api.exceptions.AppServiceRequestFailed;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.easytaxi.services.mappmodel.client.OrderPaymentInfoBean;
import com.garnovan.easytaxi.services.mappmodel.client.OrderRequestBean;
import com.garnovan.easytaxi.services.mappmodel.client.OrderResponseBean;
import com.garnovan.taxi.android.customer.ux1.model.LocalOrderRequestWrapper;
import com.garnovan.taxi.android.customer.ux1.utils.CachedOrderInfo;
import com.garnovan.taxi.android.customer.ux1.utils.SyncedObjectHolder;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalDriverInfo;
import com.garnovan.taxi.customer.lib.DialogType;
import com.garnovan.taxi.customer.lib.OrderLifecycleController;

import java.util.Date;

/**
 * Abstract: subclasses supply installStateDialog, and the proxy, model and preferences used here
 * are inherited rather than declared in this class.
 */
public abstract class AndroidOrderLifecycleControllerS2DM extends AndroidOrderLifecycleControllerBase implements
    OrderLifecycleController {

  /**
   * Replaced on each syncOrderCache call and set to null at the start of old-order init; the ETA
   * and offset helpers read it from other calls, hence volatile.
   */
  protected volatile CachedOrderInfo cachedOrderInfo;

  /**
   * Holds the create failure only when no order id came back afterwards; cleared at the start of
   * each no-order init.
   */
  private volatile Throwable last_createx_Throwable;

  public Throwable get_last_createx_Throwable() {
    return last_createx_Throwable;
  }

  /**
   * Filled from the model after each installed order response, and forced to true when
   * refreshOrderFromServer fails; old-order init reads it.
   */
  protected SyncedObjectHolder<Boolean> driverCanUseEpaymentHolder = new SyncedObjectHolder<Boolean>();

  /**
   * Written only by calcPaymentInfo and read back through getDebugPaymentInfo.
   */
  protected SyncedObjectHolder<String> debugPaymentInfoHolder = new SyncedObjectHolder<String>();

  private volatile String xDebugInfo;

  public void setLastXDebugInfo(String $xDebugInfo) {
    xDebugInfo = $xDebugInfo;
  }

  /**
   * The value sits between brackets so that null or empty text stays visible in the log; with no
   * value set this gives "   message: ]]null[[".
   */
  public String xDebugSuffix() {
    return "   message: ]]" + xDebugInfo + "[[";
  }


  /**
   * Returns -101 when there was nothing pending to create, otherwise the order id read back from
   * the server, where -103 means the server returned no order. Failures while reading the order
   * back are rethrown, not turned into a result code.
   */
  public int on_s2dm_init_state_no_order() {

    U.logOrderEvent("[s2dm_helper] on_s2dm_init_state_no_order - enter" + xDebugSuffix());

    last_createx_Throwable = null;

    // The pending request is taken and cleared in the same UI-thread step, so a given pending
    // request is sent by at most one init call; the holder carries it back to this thread.
    final SyncedObjectHolder<OrderRequestBean> holder = new SyncedObjectHolder<OrderRequestBean>();
    U.postToUIThreadAndWait(new Runnable() {
      public void run() {

        OrderRequestBean pendingOrder =
            AndroidOrderLifecycleControllerS2DM.this.model.getOrderToSendOnceOnS2DMConnect();
        if (pendingOrder != null) {
          U.logOrderEvent("[s2dm_helper] found pendingOrder: " + pendingOrder);
          holder.set(pendingOrder);
          U.logOrderEvent("[s2dm_helper] reset pendingOrder");
          AndroidOrderLifecycleControllerS2DM.this.model.setOrderToSendOnceOnS2DMConnect(null);
        } else {
          U.logOrderEvent("[s2dm_helper] no pendingOrder: " + pendingOrder);
          holder.set(pendingOrder);
        }
      }
    });

    OrderRequestBean orderToCreate = holder.get();
    int orderId;
    AppRuntimeException createx;
    // Allows exactly one extra create attempt after the server data is wiped.
    boolean tryToResendOnce = true;
    while (true) {
      // Reset on each pass so that the final checks see only the latest create attempt.
      createx = null;
      if (orderToCreate == null) {
        U.logOrderEvent("[s2dm_helper] on_s2dm_init_state_no_order - (orderToCreate == null)");
        // Only reachable on the first pass, since orderToCreate is never reassigned;
        // last_createx_Throwable stays null here.
        orderId = -101;
        return orderId;
      } else {

        boolean detectedError409OnCreate = false;

        // step 1
        try {
          U.logOrderEvent("[s2dm_helper] on_s2dm_init_state_no_order - call proxiCreateOrder"
              + " - orderToCreate: " + orderToCreate);
          // A create failure is kept, not thrown: the server may still hold an order, so step 2
          // reads it back either way.
          proxy.proxiCreateOrder(orderToCreate);
          U.logOrderEvent("[s2dm_helper] on_s2dm_init_state_no_order - call proxiCreateOrder - done");
        } catch (AppRuntimeException x0) {
          createx = x0;
        }
        if (createx != null) {
          L.warn(" * [s2dm_helper] proxiCreateOrder", createx);
          if (createx instanceof AppServiceRequestFailed) {
            U.logOrderEvent(" * [s2dm_helper] proxiCreateOrder throws AppServiceRequestFailed ["
                + ((AppServiceRequestFailed) createx).getResponseCode() + "] - x: " + createx);
          } else if (createx instanceof AppNetworkException) {
            U.logOrderEvent(" * [s2dm_helper] proxiCreateOrder throws AppNetworkException - x: " + createx);
          } else {
            U.logOrderEvent(" * [s2dm_helper] proxiCreateOrder throws other - x: " + createx);
          }
          // A 409 on create is remembered because it matters only if step 2 then finds no order.
          if (createx instanceof AppServiceRequestFailed
              && ((AppServiceRequestFailed) createx).getResponseCode() == 409) {
            detectedError409OnCreate = true;
            U.logOrderEvent(" * [s2dm_helper] detectedError409OnCreate");
          }
        }

        // step 2
        AppRuntimeException installx = null;
        int installOrderId = -1;
        try {
          // Negative when the server returned no order (-103); the -1 start value is always
          // overwritten or the call throws.
          installOrderId = installOrderFromServerAndGetOrderId();
        } catch (AppRuntimeException x) {
          installx = x;
        }

        if (installx != null) {
          // cannot recover from this here, so just rethrow
          L.warn(" * [s2dm_helper] installOrderFromServer", installx);
          if (installx instanceof AppServiceRequestFailed) {
            U.logOrderEvent(" * [s2dm_helper] installOrderFromServer throws AppServiceRequestFailed ["
                + ((AppServiceRequestFailed) installx).getResponseCode() + "] - x: " + installx);
          } else if (installx instanceof AppNetworkException) {
            U.logOrderEvent(" * [s2dm_helper] installOrderFromServer throws AppNetworkException - x: " + installx);
          } else {
            U.logOrderEvent(" * [s2dm_helper] installOrderFromServer throws other - x: " + installx);
          }
          // The caller gets the read-back failure; last_createx_Throwable is not set on this path.
          throw installx;
        }

        // A 409 with no order to read back triggers a full wipe and one resend. Trace: pass 1 gets
        // 409 and -103, so it wipes and loops; if pass 2 gets the same, it wipes again and leaves
        // with -103.
        if (detectedError409OnCreate && installOrderId < 0) {
          L.warn("  ** [s2dm_helper] detected database inconsistency [detectedError409OnCreate: "
              + detectedError409OnCreate + ", orderId: " + installOrderId + "]");
          U.logOrderEvent("  ** [s2dm_helper] detected database inconsistency [detectedError409OnCreate: "
              + detectedError409OnCreate + ", orderId: " + installOrderId + "]");
          proxy.proxiClearAllOrdersRetryIgnoreErrors(true); // wipe everything!
          if (tryToResendOnce == true) {
            L.warn("  ** [s2dm_helper] tryToResendOnce");
            U.logOrderEvent("  ** [s2dm_helper] tryToResendOnce");
            tryToResendOnce = false;
          } else {
            // we have just tried to resend order, still no luck, just break
            orderId = installOrderId;
            break;
          }
        } else {
          orderId = installOrderId;
          break;
        }
      }
    } // while

    // With no order id, the create error, if any, is kept for get_last_createx_Throwable.
    if (orderId < 0) {
      if (createx != null) {
        L.warn("  *** (proxiCreateOrder error) [step 2] -  detected no orderId [" + orderId + "]");
        U.logOrderEvent(" ** (proxiCreateOrder error) [step 2] - detected no orderId [" + orderId + "]");
        last_createx_Throwable = createx;
      }
      U.logOrderEvent("[s2dm_helper] on_s2dm_init_state_no_order - no current order");
    } else {
      if (createx != null) {
        L.warn("  *** (proxiCreateOrder error) [step 3] - found order [" + orderId + "]");
        U.logOrderEvent(" ** (proxiCreateOrder error) [step 3] - found order [" + orderId + "]");
      }
      U.logOrderEvent("[s2dm_helper] on_s2dm_init_state_no_order - new orderId: " + orderId);
      // Final copy so the anonymous Runnable can capture the id.
      final int forderId = orderId;
      U.postToUIThreadAndWait(new Runnable() {
        public void run() {
          // The -1 server times fail the serverOrderCreateTimeGMT > 0 test, so the cache keeps its
          // loaded or freshly taken local creation time.
          AndroidOrderLifecycleControllerS2DM.this.syncOrderCache(forderId, -1, -1);
        }
      });
    }
    return orderId;
  }

  private int installOrderFromServerAndGetOrderId() {
    // A null response maps to -103; otherwise the response is installed in the model before its id
    // is returned.
    final OrderResponseBean orderResponse =
        proxy.proxiGetOrderWhileProcessingError591(true);
    final int orderId;
    if (orderResponse == null) {
      orderId = -103;
    } else {
      U.postToUIThreadAndWait(new Runnable() {
        public void run() {
          AndroidOrderLifecycleControllerS2DM.this.installOrderResponseInModel(orderResponse);
        }
      });

      orderId = orderResponse.getOrderID();
    }
    return orderId;
  }

  protected abstract void installStateDialog(String stateId, String dialogName);

  /**
   * Given the checks below, every accepted call has a non-empty initStateId, a positive orderId
   * and a positive serverOrderCreateTimeGMT; a null initStateId fails at length().
   */
  public void on_s2dm_init_state_old_order(final String initStateId, final int orderId,
      final long serverOrderCreateTimeGMT, final long serverTimeGMT) {

    U.logOrderEvent("[s2dm_helper] on_s2dm_init_state_old_order" + "(" + initStateId + " / " + orderId + " / "
        + serverOrderCreateTimeGMT + " / " + serverTimeGMT + ")" + xDebugSuffix());

    // Until syncOrderCache reloads it, getLocalTimeForRealtimeOffsetAgainstOrderCreated returns
    // -1.
    this.cachedOrderInfo = null;

    if (orderId > 0 && initStateId.length() == 0) {
      throw new RuntimeException("on_s2dm_init_state_old_order - (orderId > 0 && initStateId.length() == 0) ["
          + orderId + " / " + initStateId + "]");
    }
    if (orderId <= 0 && initStateId.length() != 0) {
      throw new RuntimeException("on_s2dm_init_state_old_order - (orderId <= 0 && initStateId.length() != 0) ["
          + orderId + " / " + initStateId + "]");
    }
    if (initStateId.length() == 0) {
      throw new RuntimeException("on_s2dm_init_state_old_order - (initStateId.length() == 0) [" + orderId + " / "
          + initStateId + "]");
    }
    if (orderId > 0 && serverOrderCreateTimeGMT <= 0) {
      throw new RuntimeException(
          "on_s2dm_init_state_old_order - (orderId > 0 && serverOrderCreateTimeGMT <= 0) [" + orderId + " / "
              + serverOrderCreateTimeGMT + "]");
    }

    U.postToUIThreadAndWait(new Runnable() {
      public void run() {
        // The cache is synced first so that refreshETAFromOrder, which runs later, finds a
        // non-null cachedOrderInfo.
        AndroidOrderLifecycleControllerS2DM.this.syncOrderCache(orderId, serverOrderCreateTimeGMT, serverTimeGMT);

        AndroidOrderLifecycleControllerS2DM.this.syncReconnectDialogs(initStateId);
        int oldOrderId = AndroidOrderLifecycleControllerS2DM.this.model.getLocalOrderServerInfo().getOrderId();
        // -1 means no id is stored yet; a different stored id clears the old server info before
        // the new id goes in.
        if (oldOrderId != -1 && oldOrderId != orderId) {
          L.warn(" ** detected order id change2 [" + oldOrderId + " / " + orderId + "]");
          AndroidOrderLifecycleControllerS2DM.this.model.resetLocalOrderServerInfo();
        }
        AndroidOrderLifecycleControllerS2DM.this.model.getLocalOrderServerInfo().installOrderId(orderId);
      }
    });

    U.postToUIThreadAndWait(new Runnable() {
      public void run() {
        // Cleared so that a later no-order init does not resend a request for an order that
        // already exists.
        AndroidOrderLifecycleControllerS2DM.this.model.setOrderToSendOnceOnS2DMConnect(null);
      }
    });

    // The order refresh comes before the payment refresh and before the check below, which reads
    // the holder it updates.
    refreshOrderFromServer();
    refreshOrderPaymentInfoFromServer();

    U.postToUIThreadAndWait(new Runnable() {
      public void run() {
        AndroidOrderLifecycleControllerS2DM.this.logDriverInfo();
      }
    });

    final String theStateId = initStateId;

    // Only logged; the state switch below goes ahead either way.
    if (driverCanUseEpaymentHolder.get() == false
        && initStateId.equals("TAXI_ORDER_EL_PAYMENT_CONFIRM_WAITING")) {
      L.warn(
          "(!driverCanUseEpaymentHolder.get() && initStateId.equals(TaxiOrderState.TAXI_ORDER_EL_PAYMENT_CONFIRM_WAITING))");
    }

    // ETA AND REALTIME OFFSET
    U.postToUIThreadAndWait(new Runnable() {
      public void run() {
        AndroidOrderLifecycleControllerS2DM.this.refreshETAFromOrder();
      }
    });

    gotoOrderState(theStateId);
  }

  /**
   * Takes the server's arrival offset, ignoring values of zero or less, and stores it only when it
   * moves by more than 5 seconds. Example: a cached 120000 with a new 126000 differs by 6000 and
   * is saved, while a new 124000 is ignored. A cached offset of zero is replaced without the
   * warning logs.
   */
  private void refreshETAFromOrder() {
    final long ataDiff = model.getLocalOrderServerInfo().getOriginalAtaDiff();
    if (ataDiff > 0) {
      long newTaxiETARealtimeOffset = ataDiff;

      final long diffBetweenEtas = newTaxiETARealtimeOffset - cachedOrderInfo.taxiETARealtimeOffset;

      if (diffBetweenEtas > 5000 || diffBetweenEtas < -5000) {
        if (cachedOrderInfo.taxiETARealtimeOffset > 0) {
          L.warn("[ddiffBetweenEtas] ** diffBetweenEtas: " + diffBetweenEtas);
          L.warn("[ddiffBetweenEtas] old1: " + cachedOrderInfo.taxiETARealtimeOffset);
          L.warn("[ddiffBetweenEtas] old2: "
              + new Date(getLocalTimeForRealtimeOffsetAgainstOrderCreated(cachedOrderInfo.taxiETARealtimeOffset)));
          L.warn("[ddiffBetweenEtas] new1: " + newTaxiETARealtimeOffset);
          L.warn("[ddiffBetweenEtas] new2: "
              + new Date(getLocalTimeForRealtimeOffsetAgainstOrderCreated(newTaxiETARealtimeOffset)));
        }
        cachedOrderInfo.taxiETARealtimeOffset = newTaxiETARealtimeOffset;
        CachedOrderInfo.saveCachedOrderInfo(preferences, cachedOrderInfo);
        cachedOrderInfo.installInfoInModel(model);
        U.logOrderEvent("[s2dm_helper] taxiETARealtimeOffset - refresh: "
            + cachedOrderInfo.taxiETARealtimeOffset);
      }
    }
  }

  /**
   * Maps an offset from order creation to wall-clock time using the monotonic clock. Example:
   * created at realtime 1000000, now at 1060000, wall time T, offset 300000 gives T - 60000 +
   * 300000. Returns -1 when no cache is loaded.
   */
  public long getLocalTimeForRealtimeOffsetAgainstOrderCreated(long realtimeOffset) {
    final long rv;
    if (cachedOrderInfo == null) {
      rv = -1;
    } else {
      long diff = SystemClock.elapsedRealtime() - cachedOrderInfo.createRealtime;
      rv = System.currentTimeMillis() - diff + realtimeOffset;
    }
    return rv;
  }

  public long getRealtimeOffsetAgainstOrderCreated() {
    // Milliseconds since order creation on the monotonic clock; reads cachedOrderInfo without
    // checking it.
    return SystemClock.elapsedRealtime() - cachedOrderInfo.createRealtime;
  }

  /**
   * Loads the cache for orderId from preferences, or starts a new one timed from now. A new cache
   * gets a dispatching offset of about zero, because both clock reads happen together.
   */
  private void syncOrderCache(int orderId, long serverOrderCreateTimeGMT, long serverTimeGMT) {
    this.cachedOrderInfo = CachedOrderInfo.loadCachedOrderInfo(this.preferences, orderId);

    if (this.cachedOrderInfo == null) {
      this.cachedOrderInfo = new CachedOrderInfo();
      this.cachedOrderInfo.orderId = orderId;

      this.cachedOrderInfo.createTime = System.currentTimeMillis();
      this.cachedOrderInfo.createRealtime = SystemClock.elapsedRealtime();

      // placed request state offset
      this.cachedOrderInfo.dispatchingStartRealtimeOffset =
          SystemClock.elapsedRealtime() - this.cachedOrderInfo.createRealtime;
    }

    // The order's age is taken from the server's own clocks, clamped to zero when skewed, and
    // mapped back onto local realtime. Example: age 90000 at realtime 500000 gives 410000. A
    // cached 412000 differs by 2000 and is kept, since only shifts beyond 3 seconds apply.
    if (serverOrderCreateTimeGMT > 0) {
      long diff0 = serverTimeGMT - serverOrderCreateTimeGMT;
      if (diff0 < 0) {
        L.warn(" (diff0 < 0) [" + serverTimeGMT + " / " + serverOrderCreateTimeGMT + "]");
        diff0 = 0;
      }

      long newCreateRealtime = SystemClock.elapsedRealtime() - diff0;
      final long diffcc = newCreateRealtime - this.cachedOrderInfo.createRealtime;
      if (diffcc > 3000 || diffcc < -3000) {
        this.cachedOrderInfo.createRealtime = newCreateRealtime;

        if (DevConstants.dumpNetworkTraffic) {
          L.log("  adjust order createRealtime based on server time info" + " - diff: "
              + diff0
              + ", createRealtime: "
              + this.cachedOrderInfo.createRealtime
              + " (" + serverTimeGMT + " / " + serverOrderCreateTimeGMT + ")"
              + " (" + SystemClock.elapsedRealtime() + " / " + this.cachedOrderInfo.createRealtime + ")");
        }
      }
    }

    // A negative stored offset is replaced with the order's current age.
    if (this.cachedOrderInfo.dispatchingStartRealtimeOffset < 0) {
      L.warn("(cachedOrderInfo.dispatchingStartRealtimeOffset < 0)");
      this.cachedOrderInfo.dispatchingStartRealtimeOffset =
          SystemClock.elapsedRealtime() - this.cachedOrderInfo.createRealtime;
    }

    // Every call persists the cache and pushes it into the model, whether loaded, new or adjusted.
    CachedOrderInfo.saveCachedOrderInfo(this.preferences, this.cachedOrderInfo);
    this.cachedOrderInfo.installInfoInModel(this.model);
  }

  /**
   * Only these two states get a reconnect dialog; any other state installs none.
   */
  private void syncReconnectDialogs(String newStateId) {
    if (newStateId.equals("TAXI_ORDER_DRIVING_TO_CLIENT")) {
      this.installStateDialog("TAXI_ORDER_DRIVING_TO_CLIENT",
          DialogType.RECONNECT_TAXI_COMFIRMED.name());
    } else if (newStateId.equals("TAXI_ORDER_ON_START")) {
      this.installStateDialog("TAXI_ORDER_ON_START",
          DialogType.RECONNECT_TAXI_ON_START.name());
    }
  }

  /**
   * Clears the payment info before the request, so it stays null if the request fails; errors are
   * only logged.
   */
  public void refreshOrderPaymentInfoFromServer() {
    try {
      U.postToUIThreadAndWait(new Runnable() {
        public void run() {
          AndroidOrderLifecycleControllerS2DM.this.model.getLocalOrderServerInfo().setPaymentInfo(null);
        }
      });

      final OrderPaymentInfoBean forderPaymentInfo = proxy.proxiGetOrderPaymentInfo();

      U.postToUIThreadAndWait(new Runnable() {
        public void run() {
          AndroidOrderLifecycleControllerS2DM.this.model.getLocalOrderServerInfo().setPaymentInfo(
              forderPaymentInfo);
        }
      });

    } catch (Throwable x) {
      L.warn("x in refreshOrderPaymentInfoFromServer", x);
    }
  }

  /**
   * A null response leaves the model unchanged. On any failure the holder is set to true, so the
   * e-payment warning in old-order init does not fire.
   */
  public void refreshOrderFromServer() {
    try {
      final OrderResponseBean orderResponse = proxy.proxiGetOrder();
      if (orderResponse != null) {
        U.postToUIThreadAndWait(new Runnable() {
          public void run() {
            AndroidOrderLifecycleControllerS2DM.this.installOrderResponseInModel(orderResponse);
          }

        });
      }
    } catch (Throwable x) {
      L.warn("x in refreshOrderFromServer", x);
      this.driverCanUseEpaymentHolder.set(true);
    }
  }

  /**
   * Clears the stored server info when the order id changes, installs the response, updates the
   * e-payment flag, saves the request for retry and rebuilds the debug string, in that order.
   */
  private void installOrderResponseInModel(final OrderResponseBean orderResponse) {
    int oldOrderId = this.model.getLocalOrderServerInfo().getOrderId();
    if (oldOrderId != -1 && oldOrderId != orderResponse.getOrderID()) {
      L.warn(" ** detected order id change [" + oldOrderId + " / " + orderResponse.getOrderID() + "]");
      this.model.resetLocalOrderServerInfo();
    }
    this.model.getLocalOrderServerInfo().installOrderResponse(orderResponse);
    this.driverCanUseEpaymentHolder.set(model.getLocalOrderServerInfo().driverCanUseEpayment());
    this.model.setSavedOrderForRetry(new LocalOrderRequestWrapper(orderResponse.getRequest()));
    calcPaymentInfo();
  }

  /**
   * Failures from the model getters are logged, and the previous debug string is left in place.
   */
  private void calcPaymentInfo() {
    try {

      String info =
          "[id: " + model.getLocalOrderServerInfo().getOrderId() + ", " +
              "price: " + model.getLocalOrderServerInfo().getOrderResponsePrice()
              + "]";
      debugPaymentInfoHolder.set(info);
    } catch (Throwable x) {
      L.warn("x in calcPaymentInfo", x);
    }
  }

  public String getDebugPaymentInfo() {
    return debugPaymentInfoHolder.get();
  }

  /**
   * Both strings stay null without driver info and are logged as "null".
   */
  protected void logDriverInfo() {
    LocalDriverInfo driverInfo = this.model.getLocalOrderServerInfo().getLocalDriverInfo();
    String carNumber = this.model.getLocalOrderServerInfo().getCarRegistrationNumber();

    String driverInfost = null;
    String driverParamsst = null;
    if (driverInfo != null) {
      driverInfost =
          "[id: " + driverInfo.getDriverPersonalID() + ", alias: "
              + driverInfo.getDriverAlias() + ", name: " + driverInfo.getDriverName()
              + ", imageURL: " + driverInfo.getImageURL() + ", rating: "
              + driverInfo.getAverageRating() + ", votes: " + driverInfo.getVotesCount() +
              ", company: " + driverInfo.getTaxiCompanyName()
              + ", carNumber: " + carNumber +
              "]";
      driverParamsst =
          "[" +
              "belovedStatus: " + driverInfo.getBelovedStatus() + ", " +
              "favCounters: " + driverInfo.getFavCounters() +
              ", hasVoice: " + model.getLocalOrderServerInfo().driverHasVoiceCapabilities() +
              ", canUseEpayment: " + model.getLocalOrderServerInfo().driverCanUseEpayment() +
              ", isELPaymentSupported: " +

              driverInfo.isELPaymentSupported() +
              ", capabilities: " + model.getLocalOrderServerInfo().driverOriginalCapabilities() +
              "]";
    }

    U.logOrderEvent("[s2dm_helper] driverInfo: " + driverInfost);
    U.logOrderEvent("[s2dm_helper] driverParams: " + driverParamsst);
  }

}
