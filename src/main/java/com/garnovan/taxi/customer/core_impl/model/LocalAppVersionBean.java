/*
 * Holds the server's app version limits and checks them against the build number hard-coded in
 * verifyAgainstCurrentBuild. An outdated build is reported by throwing AppServiceRequestFailed
 * with an upgrade error code.
 */
package com.garnovan.taxi.customer.core_impl.model;

import com.garnovan.core.lib.api.exceptions.AppServiceRequestFailed;
import com.garnovan.core.lib.api_impl.net.ServiceConstantsBase;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.easytaxi.services.mappmodel.client.AppVersionBean;

public class LocalAppVersionBean {

    public final AppVersionBean data;

    public LocalAppVersionBean(AppVersionBean data) {
        this.data = data;
    }

    public void verifyAgainstCurrentBuild() {
        // The required check runs first, so it wins when both apply. Example: with min supported
        // 80 and min recommended 85, build 81 passes the first check and throws
        // UPGRADE_RECOMMENDED unless the dev flag is set.
        final int app_build = 81;
        if (app_build < data.getMinSupportedAppBuild()) {
            throw new AppServiceRequestFailed(ServiceConstantsBase.LOCAL_SERVICE_ERROR__APP_UPGRADE_REQUIRED, "UPGRADE_REQUIRED [app_build: " + app_build + ", getMinSupportedAppBuild: " + data.getMinSupportedAppBuild() + "]");
        }
        // The dev flag skips only the recommended check; a required upgrade still throws.
        if (!DevConstants.ignoreRecommendedUpgradeSuggestion) {
            if (app_build < data.getMinRecommendedAppBuild()) {
                throw new AppServiceRequestFailed(ServiceConstantsBase.LOCAL_SERVICE_ERROR__APP_UPGRADE_RECOMMENDED, "UPGRADE_RECOMMENDED [app_build: " + app_build + ", getMinRecommendedAppBuild: " + data.getMinRecommendedAppBuild() + "]");
            }
        }
    }
}
