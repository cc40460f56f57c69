/*
 * Repairs the user's own POIs that need fixing by filling in missing data and sending updates to
 * the server. The constructor takes the address resolve parameters for the app language, the
 * resolve provider and the model's POI list. runTask walks that list, copies each user POI whose
 * needFixing is true, and passes the copy with the original to fixPOI. fixPOI sleeps 5 s, sets a
 * placeholder server name, resolves a missing address through an asynchronous provider whose
 * listener sets gotResolveDone, then pushes the result with proxiUpdatePOI. Failures are logged
 * per POI, so the loop goes on to the next one.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.core.lib.LocAddressBean;
import com.garnovan.core.lib.ResolveLocAddressParams;
import com.garnovan.core.lib.ResolveLocAddressRequest;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.UC;
import com.garnovan.easytaxi.services.mappmodel.POIBean;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.lib.resolver_v2.IAddressLocResolveListener;
import com.garnovan.taxi.android.lib.resolver_v2.IAddressLocResolveProvider;
import com.garnovan.taxi.customer.core_impl.model.LocalPOI;

import java.util.List;

class Task_fix_bad_pois_on_server
        extends Task_abstract_base<Object> {

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
    private ResolveLocAddressParams searchTextParams;
    private IAddressLocResolveProvider addressLocResolveProvider;

    private List<LocalPOI> localpois;

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
    public Task_fix_bad_pois_on_server(SingletonsHolder singletonsHolder) {
        // The null cast selects the overload that takes a finish callback, and no callback is
        // supplied.
        super(singletonsHolder, 0, (IFinishTaskCallbackX<Object>) null);

        logg("task_init");

        searchTextParams = model.getLocalCityCountryInfo().getResolveLocAddressParams(DevConstants.env_app_lang);
        addressLocResolveProvider = singletonsHolder.addressLocResolveProvider;

        // Holds a reference to the model's list, so the loop in runTask reads its size at each
        // step.
        localpois = singletonsHolder.model.getLocalPOIPack().localpois;
    }

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
    @Override
    protected Object runTask() throws Exception {

        int fixCounter = 0;

        for (int i = 0; i < localpois.size(); i++) {
            LocalPOI lpoi = localpois.get(i);
            // 10001: common POI type
            if (lpoi.type != LocalPOI.TYPE_USER_POI) {
                continue;
            }

            if (!lpoi.needFixing()) {
                continue;
            }

            // Fixes are applied to a copy made with the user POI type; the original goes along
            // only for the before and after log lines.
            LocalPOI poicopy = new LocalPOI(lpoi, LocalPOI.TYPE_USER_POI);
            // Passing false for ignoreFix means the update is sent to the server.
            fixPOI(poicopy, false, lpoi);
            fixCounter++;
        }

        return null;
    }

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
    private void fixPOI(LocalPOI lpoi, boolean ignoreFix, LocalPOI oldlpoi) {

        // Each POI waits 5000 ms first, so n POIs take at least 5n seconds; for example, 3 POIs
        // needing fixes take 15 s before any network time.
        U.sleep(5000);

        // The three steps run in order and stop at the first throw. The Throwable is caught so
        // runTask continues with the next POI.
        try {
            fixPOI_server_name(lpoi);
            fixPOI_resolve_address(lpoi);
            fixPOI_update_on_server(lpoi, ignoreFix, oldlpoi);
        } catch (Throwable x) {
            L.warn("  ** x in fixPOI", x);
            L.warn("  ** x in fixPOI - lpoi: " + lpoi);
        }
    }

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
    private void fixPOI_server_name(LocalPOI lpoi) {
        String serverName = lpoi.getServerPOIName();

        // A null or empty server name becomes the literal "unknown"; a non-empty name is left as
        // it is.
        if (null == serverName || serverName.length() <= 0) {
            lpoi.setServerPOIName("unknown");
        }
    }

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
    private boolean gotResolveDone;
    /**
     * One listener is shared by all resolves; it ignores its arguments and only signals
     * completion.
     */
    private IAddressLocResolveListener resolveListener = new IAddressLocResolveListener() {
        @Override
        public void onResolveDone(ResolveLocAddressRequest lar, LocAddressBean lab) {
            implonResolveDone(lar, lab);
        }
    };

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
    private void fixPOI_resolve_address(LocalPOI lpoi) {
        String address = lpoi.getResolvedAddress();

        // Only POIs with a null or empty resolved address go to the provider; the others skip the
        // resolve step.
        if (address == null || address.length() <= 0) {
            // fill it with proper data
            gotResolveDone = false;

            logg("[" + lpoi.getServerPoiId() + "] enter - lpoi [" + lpoi + "]");

            double[] maxServicedArea = null;
            ResolveLocAddressRequest lar = new ResolveLocAddressRequest(
                    lpoi.getLatitude(),
                    lpoi.getLongitude(),
                    searchTextParams,
                    singletonsHolder.application,
                    singletonsHolder.communicator,
                    maxServicedArea
            );

            logg("[" + lpoi.getServerPoiId() + "] call asyncResolve");
            // The bean returned here is the one read after the wait; the bean passed to the
            // listener is not used.
            LocAddressBean lab = addressLocResolveProvider.asyncResolve(lar, resolveListener);

            // Polls every 131 ms with no timeout, so this thread waits until the provider calls
            // onResolveDone.
            while (true) {
                synchronized (this) {
                    if (gotResolveDone) {
                        break;
                    }
                }

                UC.sleep(131);
            }

            logg("[" + lpoi.getServerPoiId() + "] asyncResolve done - lab.getResolveStatus: " + lab.getResolveStatus());
            logg("[" + lpoi.getServerPoiId() + "] asyncResolve done - lab.getNumberOfResults: " + lab.getNumberOfResults());
            logg("[" + lpoi.getServerPoiId() + "] asyncResolve done - lab.getProcessedResolvedAddress: " + lab.getProcessedResolvedAddress());


            // 12: resolve succeeded
            boolean adr_resolve_status_success = (lab.getResolveStatus() == 12);
            // The address is replaced only when there is also at least one result; otherwise the
            // copy keeps its empty address and is still sent to the server.
            if (adr_resolve_status_success && lab.getNumberOfResults() != 0) {
                lpoi.setResolvedAddress(lab.getProcessedResolvedAddress());
            }

        }
    }

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
    private void fixPOI_update_on_server(LocalPOI lpoi, boolean ignoreFix, LocalPOI oldlpoi) {

        logg("[" + lpoi.getServerPoiId() + "] oldlpoi: " + oldlpoi);
        logg("[" + lpoi.getServerPoiId() + "] newlpoi: " + lpoi);

        // Builds the server bean from the fixed copy; when ignoreFix is true, only the log lines
        // are written.
        if (!ignoreFix) {
            POIBean poi = U.createPOIBeanFromLocalPOI(lpoi);

            proxy.proxiUpdatePOI(poi);

            logg("[" + lpoi.getServerPoiId() + "] updated: " + lpoi);
        }
    }

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
    private void logg(String st) {
        L.warn("  * [bad poi] [fix] " + st);
    }

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
    private void implonResolveDone(ResolveLocAddressRequest lar, LocAddressBean lab) {
        // Locks the task instance, the same lock that the polling loop in fixPOI_resolve_address
        // takes.
        synchronized (this) {
            gotResolveDone = true;
        }
    }

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
}
