package com.garnovan.taxi.customer.core_impl.model;

import com.garnovan.core.lib.api.exceptions.AppServiceRequestFailed;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.easytaxi.services.mappmodel.client.AppVersionBean;

public class LocalAppVersionBean {

    public final AppVersionBean data;

    public LocalAppVersionBean(AppVersionBean data) {
        this.data = data;
    }

    public void verifyAgainstCurrentBuild() {
        final int app_build = 81;
        if (app_build < data.getMinSupportedAppBuild()) {
            throw new AppServiceRequestFailed(7035, "UPGRADE_REQUIRED [app_build: " + app_build + ", getMinSupportedAppBuild: " + data.getMinSupportedAppBuild() + "]");
        }
        if (!DevConstants.ignoreRecommendedUpgradeSuggestion) {
            if (app_build < data.getMinRecommendedAppBuild()) {
                throw new AppServiceRequestFailed(7034, "UPGRADE_RECOMMENDED [app_build: " + app_build + ", getMinRecommendedAppBuild: " + data.getMinRecommendedAppBuild() + "]");
            }
        }
    }
}
