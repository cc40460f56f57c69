/*
 * Bundles the app-wide services so screens and helpers can receive them through one object. The
 * no-argument constructor takes most services from the Guice injector, gets the OS tools from a
 * static helper, and creates the image fetcher and view action executor directly. It then
 * initialises the dialog manager, tasks helper and view action executor with this holder, the
 * image fetcher with the application and communicator, and gives the model the common helper; its
 * activityContext stays null. The second constructor makes a per-activity holder that copies every
 * reference from a base holder, sets only the activity and runs no init calls, so the base must be
 * a fully built holder.
 */
package com.garnovan.taxi.android.customer.ux1;

import android.app.Activity;
import android.app.Application;

import com.garnovan.core.lib.api.IConfigProvider;
import com.garnovan.core.lib.api.IPreferences;
import com.garnovan.core.lib.api.IRouteGenerator;
import com.garnovan.core.lib.api.net.ICommunicator;
import com.garnovan.core.lib.api.net.reachability_manager.IReachabilityManager;
import com.garnovan.core.lib.api.ticker.ITicker;
import com.garnovan.taxi.android.OmgApplication;
import com.garnovan.taxi.android.customer.ux1.api.ITasksHelper;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogManager;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.customer.ux1.preferences.CustomerUXPreferences;
import com.garnovan.taxi.android.customer.ux1.service_proxy.ServiceProxy;
import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewActionExecutor;
import com.garnovan.taxi.android.customer.ux1.utils.GetString;
import com.garnovan.taxi.android.customer.ux1.utils.PlaySound;
import com.garnovan.taxi.android.customer.ux1.utils.ShowToast;
import com.garnovan.taxi.android.customer.ux1.utils.cache.IImageFetcher;
import com.garnovan.taxi.android.customer.ux1.utils.cache_picasso.PicassoImageFetcherImpl;
import com.garnovan.taxi.android.guice_bind.GuiceIngector;
import com.garnovan.taxi.android.lib.lang.LangManager;
import com.garnovan.taxi.android.lib.locator_v2.ILocSourceProvider;
import com.garnovan.taxi.android.lib.os_tools.IOSTools;
import com.garnovan.taxi.android.lib.os_tools.OSToolsHelper;
import com.garnovan.taxi.android.lib.resolver_v2.IAddressLocResolveProvider;
import com.garnovan.taxi.customer.lib.ICommonHelper;

public class SingletonsHolder {

    /**
     * Null in the base holder and set only by the per-activity constructor. Code that uses it,
     * such as the toast in the POI save helper, therefore needs an activity-bound holder.
     */
    public final Activity activityContext;

    public final Application application;

    //Library interfaces

    public final GetString getString;
    public final IReachabilityManager reachabilityManager;
    public final ITicker ticker;
    public final PlaySound playSound;
    public final ICommunicator communicator;

    public final IRouteGenerator routeGenerator;

    public final ILocSourceProvider locSourceProvider;

    public final IAddressLocResolveProvider addressLocResolveProvider;

    public final IOSTools osTools;

    public final IConfigProvider configProvider;

    public final IPreferences preferences;

    public final CustomerUXPreferences uxpreferences;

    public final IDialogManager dialogManager;

    public final Model model;

    public final ServiceProxy serviceProxy;

    //local this/core business interfaces
    public final ServiceProxy proxy;

    public final ICommonHelper commonHelper;

    public final ITasksHelper tasksHelper;

    // helpers
    public final ShowToast showToast;

    public final LangManager langManager;

    public final IImageFetcher imageFetcher;

    public final ViewActionExecutor viewActionExecutor;

    /**
     * The init calls come only after every final field is assigned, because each receives this and
     * so gets a holder with all fields set.
     */
    public SingletonsHolder() {
        activityContext = null;

        application = OmgApplication.getApplication();

        getString = GuiceIngector.getInstance( GetString.class);
        reachabilityManager = GuiceIngector.getInstance( IReachabilityManager.class);
        ticker = GuiceIngector.getInstance( ITicker.class );
        playSound = GuiceIngector.getInstance( PlaySound.class);
        communicator = GuiceIngector.getInstance( ICommunicator.class);
        routeGenerator = GuiceIngector.getInstance( IRouteGenerator.class);
        locSourceProvider = GuiceIngector.getInstance( ILocSourceProvider.class);
        addressLocResolveProvider = GuiceIngector.getInstance(IAddressLocResolveProvider.class);

        osTools = OSToolsHelper.getIOSTools();
        configProvider = GuiceIngector.getInstance( IConfigProvider.class);
        preferences = GuiceIngector.getInstance( IPreferences.class);
        uxpreferences = GuiceIngector.getInstance(CustomerUXPreferences.class);

        dialogManager = GuiceIngector.getInstance(IDialogManager.class);

        model = GuiceIngector.getInstance(Model.class);

        serviceProxy = GuiceIngector.getInstance( ServiceProxy.class);
        proxy = serviceProxy;

        commonHelper = GuiceIngector.getInstance(ICommonHelper.class);
        tasksHelper = GuiceIngector.getInstance( ITasksHelper.class);

        showToast = GuiceIngector.getInstance( ShowToast.class);

        langManager = GuiceIngector.getInstance( LangManager.class);

        // Built with new rather than injected, so each no-argument holder has its own fetcher and
        // executor. Activity holders reuse the base holder's instances.
        imageFetcher = new PicassoImageFetcherImpl();

        viewActionExecutor = new ViewActionExecutor();

        // These calls are what make the shared services usable, and the copying constructor skips
        // them. A holder made that way works only because its base already ran them.
        dialogManager.init( this );

        tasksHelper.init( this );

        this.imageFetcher.init( application, communicator);

        this.viewActionExecutor.init(this);

        model.setCoreHelper( this.commonHelper);
    }

    /**
     * @param activity activity the new holder is bound to
     * @param baseHolder holder whose shared instances are reused
     */
    public SingletonsHolder(
            Activity activity,
            SingletonsHolder baseHolder) {
        // Every service reference is shared with the base, so changes to model or preferences
        // state made through either holder are seen by both.
        activityContext = activity;
        application = baseHolder.application;
        getString = baseHolder.getString;
        reachabilityManager = baseHolder.reachabilityManager;
        ticker = baseHolder.ticker;
        playSound = baseHolder.playSound;
        communicator = baseHolder.communicator;
        routeGenerator = baseHolder.routeGenerator;
        locSourceProvider = baseHolder.locSourceProvider;
        addressLocResolveProvider = baseHolder.addressLocResolveProvider;
        osTools = baseHolder.osTools;
        configProvider = baseHolder.configProvider;
        preferences = baseHolder.preferences;
        uxpreferences = baseHolder.uxpreferences;
        dialogManager = baseHolder.dialogManager;
        model = baseHolder.model;

        serviceProxy = baseHolder.serviceProxy;
        proxy = serviceProxy;
        tasksHelper = baseHolder.tasksHelper;
        commonHelper = baseHolder.commonHelper;
        showToast = baseHolder.showToast;

        langManager = baseHolder.langManager;

        imageFetcher = baseHolder.imageFetcher;
        viewActionExecutor = baseHolder.viewActionExecutor;
    }
}
