/*
 * Indexes the processes and area services available at one location so they can be found by id.
 * The main constructor fills two maps from the processes array, one keyed by process id and one by
 * service id, and a later duplicate id replaces an earlier one. isOutOfTaxiService looks only at
 * process id 1. The bounding box over all services is computed on first request and cached in
 * lastAreaCoords.
 */
package com.garnovan.taxi.android.customer.ux1.model;

import com.garnovan.core.lib.ILocalServiceCoverageInfo;
import com.garnovan.core.lib.utils.L;
import com.garnovan.easytaxi.services.mappmodel.LocationBean;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LocalServiceCoverageInfo implements ILocalServiceCoverageInfo {

    private double latitude;
    private double longitude;
    private LocalProcessInfo[] processes;

    // this map capsulize the processes content.
    private Map<Integer, LocalProcessInfo> processesMap = new HashMap<Integer, LocalProcessInfo>();
    /**
     * Services from every process share this one map, so a service id found in two processes keeps
     * only the one from the later process.
     */
    private Map<Integer, LocalAreaServiceInfo> servicesMap = new HashMap<Integer, LocalAreaServiceInfo>();

    /**
     * Empty coverage: no processes, empty maps and zero coordinates, so isOutOfTaxiService returns
     * true.
     */
    public LocalServiceCoverageInfo() {
        this.processes = new LocalProcessInfo[]{};
    }

    public LocalServiceCoverageInfo(double latitude, double longitude, LocalProcessInfo[] processes) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.processes = processes;

        // Each process's getLocalServices result is iterated without a null check, so it must be
        // non-null here.
        for (int i = 0; i < this.processes.length; i++) {
            this.processesMap.put(this.processes[i].getProcessId(), this.processes[i]);

            LocalAreaServiceInfo[] services = this.processes[i].getLocalServices();

            for (int j = 0; j < services.length; ++j) {
                this.servicesMap.put(services[j].getServiceId(), services[j]);
            }
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public LocalProcessInfo[] getProcesses() {
        return processes;
    }

    //--

    public boolean isOutOfTaxiService() {
        // Starts as out of service and becomes false only when process 1 exists and has at least
        // one service. No processes, no process 1, or a null or empty list all give true.
        boolean res = true;

        if (this.processes.length == 0) {
        } else {
            LocalAreaServiceInfo[] aservices = this.getAreaServicesForProcess(1);
            if (aservices == null || aservices.length == 0) {
                //out of coverage
            } else {
                res = false;
            }
        }

        return res;
    }

    /**
     * Returns the HashMap's values view, not a copy.
     */
    public Collection<LocalAreaServiceInfo> getAllServices() {
        return this.servicesMap.values();
    }

    public void installVisualSettings(LocalConfig_UX2_service_config[] serviceVisualSettings) {

        for (int i = 0; i < serviceVisualSettings.length; ++i) {
            LocalConfig_UX2_service_config vs = serviceVisualSettings[i];

            LocalAreaServiceInfo service = servicesMap.get(vs.serviceID);
        }

        // Sorts the array returned by each process's getLocalServices in place, using the
        // services' natural ordering.
        for (int i = 0; i < this.processes.length; i++) {
            LocalAreaServiceInfo[] services = this.processes[i].getLocalServices();
            Arrays.sort(services);
        }
    }

    /**
     * Returns -1 when the process id is unknown.
     */
    public int getAreaIdForProcessId(int processId) {
        int res = -1;

        LocalProcessInfo process = this.processesMap.get(processId);
        if (process != null) {
            res = process.getCityAreaId();
        }

        return res;
    }

    /**
     * Yields "[city: id / name]" for a known process, or "[<null>]" for an unknown one.
     */
    public String getCityDebugInfoForProcess(int processId) {
        String res = "";
        LocalProcessInfo process = this.processesMap.get(processId);
        if (process == null) {
            res += "[<null>]";
        } else {
            res += "[";
            //noinspection StringConcatenationMissingWhitespace
            res += "city: " + process.getCityAreaId() + " / " + process.getCityAreaName();
            res += "]";
        }

        return res;
    }

    /**
     * Yields the process's service ids in array order; for example, "[1 => 10, 12]". An unknown
     * process gives "[<null>]", and null services give "[1 => <null>]".
     */
    public String getAreaServicesDebugInfoForProcess(int processId) {
        String res = "";
        LocalProcessInfo process = this.processesMap.get(processId);
        if (process == null) {
            res += "[<null>]";
        } else {
            LocalAreaServiceInfo[] services = process.getLocalServices();

            res += "[" + processId + " => ";

            if (services == null) {
                res += "<null>";
            } else {
                for (int i=0; i < services.length; ++i) {
                    if (i > 0) {
                        res += ", ";
                    }

                    res += services[i].getServiceId();
                }
            }

            res += "]";
        }

        return res;
    }

    /**
     * An unknown process gives an empty array. A known process returns whatever getLocalServices
     * gives, which isOutOfTaxiService still checks for null.
     */
    public LocalAreaServiceInfo[] getAreaServicesForProcess(int processId) {
        LocalAreaServiceInfo[] res;

        LocalProcessInfo process = this.processesMap.get(processId);
        if (process != null) {
            res = process.getLocalServices();
        } else {
            res = new LocalAreaServiceInfo[]{};
        }

        return res;
    }

    /**
     * Remembers the last missing id that was logged, so repeated lookups of the same missing id
     * log only once in a row. The start value of -100 matches no positive id.
     */
    int lastErrorGetServiceId = -100;

    public LocalAreaServiceInfo getService(int serviceId) {
        LocalAreaServiceInfo res = this.servicesMap.get(serviceId);

        // Logs only for a positive id that was not the last logged miss. Alternating misses such
        // as 5, then 7, then 5 log every time. Ids of zero or below return null silently.
        if (res == null && serviceId > 0 && lastErrorGetServiceId != serviceId) {
            lastErrorGetServiceId = serviceId;

            // The new Throwable puts the caller's stack trace into the log. After it, the map
            // sizes and every known service id and name are logged.
            L.warn("   ** [getService] - no service for id [" + serviceId + "]", new Throwable());

            L.warn("   ** [getService] - servicesMap.size: " + this.servicesMap.size() + ", processesMap.size: " + this.processesMap.size());

            {
                Collection<LocalAreaServiceInfo> services = getAllServices();
                for (LocalAreaServiceInfo tmpservice : services) {
                    L.warn("   ** [getService] - service [" + tmpservice.getServiceId() + " / " + tmpservice.getServiceName() + "]");
                }
            }
        }

        return res;
    }

    //--

    private double[] lastAreaCoords;

    /**
     * Returns the cached box, computing it on first call. If no service has both corners, the box
     * is null, and because null means not yet computed, it is recomputed on every later call.
     */
    @Override
    public double[] getMaxServicedArea() {
        double[] res;
        if (this.lastAreaCoords != null) {
            res = this.lastAreaCoords;
        } else {
            docalcMaxServicedArea();
            res = this.lastAreaCoords;
        }
        return res;
    }//getMaxServicedArea


        /**
         * Grows one box, as {minLat, minLon, maxLat, maxLon}, over the services that have both
         * bounding-box corners; others are skipped. For example, boxes (1,2)-(3,4) and (0,5)-(2,6)
         * give {0, 2, 3, 6}.
         */
        private void docalcMaxServicedArea() {
            double[] coords = null;
            Collection<LocalAreaServiceInfo> services = this.servicesMap.values();
            for (LocalAreaServiceInfo service: services) {
                LocationBean mbrBottomLeft = service.getMbrBottomLeft();
                LocationBean mbrTopRight = service.getMbrTopRight();
                if (mbrBottomLeft != null && mbrTopRight != null) {
                    if (coords == null) {
                        coords = new double[] {
                                mbrBottomLeft.getLatitude(),
                                mbrBottomLeft.getLongitude(),
                                mbrTopRight.getLatitude(),
                                mbrTopRight.getLongitude()
                        };
                    } else {
                        if (coords[0] > mbrBottomLeft.getLatitude()) {
                            coords[0] = mbrBottomLeft.getLatitude();
                        }
                        if (coords[1] > mbrBottomLeft.getLongitude()) {
                            coords[1] = mbrBottomLeft.getLongitude();
                        }
                        if (coords[2] < mbrTopRight.getLatitude()) {
                            coords[2] = mbrTopRight.getLatitude();
                        }
                        if (coords[3] < mbrTopRight.getLongitude()) {
                            coords[3] = mbrTopRight.getLongitude();
                        }
                    }
                }
            }
            this.lastAreaCoords = coords;
        }

    //--

    @Override
    public String toString() {
        // Lists each process as "[id: N" followed by each service's visual name, or " <no
        // services>" when its array is null or empty.
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < this.processes.length; ++i) {
            LocalProcessInfo item = this.processes[i];

            builder.append("[id: " + item.getProcessId());

            LocalAreaServiceInfo[] srvs = item.getLocalServices();

            if (srvs == null || srvs.length == 0) {
                builder.append(" <no services>");
            } else {
                for (int j = 0; j < srvs.length; j++) {
                    LocalAreaServiceInfo srv = srvs[j];

                    builder.append(" <name: " + srv.getServiceVisualName() + "> ");
                }
            }

            builder.append("]");
        }

        return builder.toString();
    }

}//LocalServiceCoverageInfo
