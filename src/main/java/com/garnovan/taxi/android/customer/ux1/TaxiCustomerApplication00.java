/*
 * Sets up the customer app process when Android creates it, with the setup split by process mode.
 * The constructor fills environment constants. onCreate then picks the process mode, installs
 * logging and the crash handler, and runs the common configuration. In the proxy activity process
 * (mode 101) it stops there. In any other mode it goes on to build the Guice injector, the shared
 * SingletonsHolder, network monitoring, server host migration, log upload and an hourly stats
 * ticker. Subclasses supply branding through configureUXBrandingCode and can register view actions
 * with installActionHandler.
 */
package com.garnovan.taxi.android.customer.ux1;

import android.content.pm.FeatureInfo;
import android.content.res.Configuration;
import android.os.Build;

import com.facebook.FacebookSdk;
import com.google.inject.Module;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.easytaxi.tools.Capabilities;
import com.garnovan.taxi.android.OmgApplication;
import com.garnovan.taxi.android.customer.ux1.ex_modules.ExModulesManagerImpl;
import com.garnovan.taxi.android.customer.ux1.ex_modules.IExModulesManager;
import com.garnovan.taxi.android.customer.ux1.guice.GuiceCustomerModelModule;
import com.garnovan.taxi.android.customer.ux1.guice.GuiceCustomerModule;
import com.garnovan.taxi.android.customer.ux1.guice.GuiceLocatorModule;
import com.garnovan.taxi.android.customer.ux1.guice.GuiceNetCommunicationModule;
import com.garnovan.taxi.android.customer.ux1.guice.GuiceUIModules;
import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewAction;
import com.garnovan.taxi.android.customer.ux1.utils.AppPreferences;
import com.garnovan.taxi.android.customer.ux1.utils.BotDetectorUtils;
import com.garnovan.taxi.android.customer.ux1.utils.SimpleUIThreadTicker;
import com.garnovan.taxi.android.customer.ux1.utils.StartupEventsHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.guice_bind.GuiceIngector;
import com.garnovan.taxi.android.guice_bind.modules.GuiceAndroidDependModule;
import com.garnovan.taxi.android.guice_bind.modules.reachability.GuiceReachabilityModule;
import com.garnovan.taxi.android.lib.lang.LangManager;
import com.garnovan.taxi.android.lib.preferences.StaticPreferences;
import com.garnovan.taxi.android.utils.DebugExtraWorkflowFileLoggerHelper;
import com.garnovan.taxi.android.utils.FileLoggerHelper;
import com.garnovan.taxi.android.utils.LogUploader;
import com.garnovan.taxi.android.utils.NetworkMonitorHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class TaxiCustomerApplication00 extends OmgApplication
{
   /**
    * Called from configCommonEnvironmentForAllProcesses, so it runs in every process mode, after
    * the distributor and analytics resource strings are loaded and before the debug workflow
    * loggers are installed.
    */
   protected abstract void configureUXBrandingCode();
   
   /**
    * Assigned in onCreate only outside mode 101, so it stays null in the proxy activity process.
    */
   public static IExModulesManager exModulesManager;
   
   /**
    * Holds the exit reason that the previous run stored, read once in
    * configEnvironmentForCoreProcess before the stored value is overwritten with "N/A".
    */
   static public String prevExitReason;
   
   /**
    * Set at the start of onCreate; 102 means the main process and 101 the proxy activity process,
    * and other code branches on these two values.
    */
   protected int processMode;
   
   //////// ============== setup uncaughtExceptionHandler ============== ///////////
   Thread.UncaughtExceptionHandler appUncaughtExceptionHandler = new Thread.UncaughtExceptionHandler()
   {
      // Set as the default handler in installLogger, so it receives every exception that no thread
      // catches in this process.
      public void uncaughtException(Thread thread, Throwable x)
      {
         // The match is made on the throwable's string form, so it depends on the exception class
         // name and message appearing in toString().
         boolean isKnownException = false;
         
         // java.lang.NoClassDefFoundError: android.app.ANRManagerProxy
         if (("" + x).indexOf("java.lang.NoClassDefFoundError: android.app.ANRManagerProxy") != -1)
            isKnownException = true;
            
         // A known exception is only logged, and this handler does not end the process for it; any
         // other exception is logged and then the process exits with status 0.
         if (isKnownException)
            L.warn("    * known uncaughtException - thread: " + thread, x);
         else
         {
            L.warn("    * uncaughtException - thread: " + thread, x);
            
            System.exit(0);
         }
      }
   };
   
   //////// ============== Singletons helper ============== ///////////
   
   private static SingletonsHolder singletonsHolder;
   
   /**
    * Initialized only outside the proxy activity process (processMode != 101)
    */
   public static SingletonsHolder getSingletonsHolder()
   {
      // Returns null in the proxy activity process and before onCreate has passed the point where
      // the holder is built, so callers there must not use it.
      return singletonsHolder;
   }
   
   //////// ============== Application events ============== ///////////
   
   public TaxiCustomerApplication00()
   {
      // The default locale language is captured at construction, and onConfigurationChanged
      // replaces it when the device locale changes.
      DevConstants.env_original_device_lang = Locale.getDefault().getLanguage();
      
      // configCommonEnvironmentForAllProcesses and replaceLogonServer may later replace this
      // default with the stored LOGON_SERVER value.
      DevConstants.env_server_name = DevConstants.configServerName;
      
      DevConstants.env_capabilities = Capabilities.CLI_VOICE.name() + "," + Capabilities.CLI_EL_PAYMENT.name();
      
      StartupEventsHelper.onAppCreated();
   }
   
   @Override
   public void onCreate()
   {
      super.onCreate();
      
      // Every later step depends on this mode, so it must be computed before the logger and
      // environment setup.
      processMode = ProcessHelper.getModeOfCurrentProcess(startupMemoryLogger);
      
      // Only mode 102 installs the file logger as the main process.
      boolean isInMainProcess = processMode == 102;
      
      installLogger(isInMainProcess);
      
      // A failure in environment setup is logged and startup goes on, so the rest of onCreate
      // still runs with whatever was configured.
      try
      {
         configCommonEnvironmentForAllProcesses();
         
         // The core process setup may reset DISABLE_WARNINGS_STAMP to 0, and it runs before the
         // stamp is read on the next line so that the reset takes effect.
         if (processMode != 101)
            configEnvironmentForCoreProcess();
            
         L.disableWarningsStamp = StaticPreferences.getLong("DISABLE_WARNINGS_STAMP");
      }
      catch (Throwable x)
      {
         L.warn("   ** x in TaxiCustomerApplication00.onCreate", x);
      }
      
      L.warn("[app] onCreate: " + ProcessHelper.getCachedProcessName() + PrevInstallHelper.upgradeSuffix);
      
      // Startup messages collected before the logger existed are written once here, and then the
      // buffer is cleared.
      if (startupMemoryLogger.getBuffer().length() > 0)
      {
         L.warn("   ** startupMemoryLogger: " + startupMemoryLogger.getReadableBuffer());
         startupMemoryLogger.resetBuffer();
      }
      
      //////// ============== onCreate - switch by process id ============== ///////////
      
      switch (processMode)
      {
         
         case 101:
         {
            U.logProxyActivityEvent("[app] onCreate");
            
            break;
         }
         
         case 102:
            break;
            
         default:
         {
            L.warn(" ** unexpected processMode in app [" + processMode + "]");
            
            L.warn(" ** getProcessName [" + ProcessHelper.getCachedProcessName() + "]");
         }
      }
      
      //////// ============== onCreate - continue outside the proxy activity process only  ============== ///////////
      
      if (processMode == 101) return;
      
      // Everything from here on runs only outside mode 101, which is why getSingletonsHolder and
      // exModulesManager are null in that process.
      U.flushWarnLogBackupFile();
      
      exModulesManager = new ExModulesManagerImpl();
      
      exModulesManager.init(this);
      
      // The injector has to exist before the forced LangManager lookup and before SingletonsHolder
      // is built.
      createGuiceInjector();
      
      // force create one of components to perform setup events
      
      GuiceIngector.getInstance(LangManager.class);
      
      // Must come before replaceLogonServer, LogUploader and the ticker, because all of them read
      // fields of the holder.
      singletonsHolder = new SingletonsHolder();
      
      exModulesManager.setSingletonsHolder(singletonsHolder);
      
      NetworkMonitorHelper.initNetworkMonitor();
      
      // Runs after configCommonEnvironmentForAllProcesses has already read LOGON_SERVER, so it
      // reads that value again itself once the host has been migrated.
      replaceLogonServer();
      
      LogUploader.startWarningsUpload(this, singletonsHolder.communicator, singletonsHolder.preferences);
      
      startFlushLocResolveStatsTicker();
      
      // apply geocoding keys on new install or upgrade
      
      if (PrevInstallHelper.isNewOrUpgradedApp)
         AppPreferences.installGoogleGeocodingKeys(new String[] {
                  "YOUR_GOOGLE_GEOCODING_API_KEY",
         });
      
      // Loads the geocoding key on every start, including starts where nothing was just installed.
      AppPreferences.loadGoogleGeocodingKey();
      
      if (U.hasLoggedOrderEvents())
         U.logOrderEvent("app.onCreated");
         
      if (U.hasLoggedProxyEvents())
         U.logProxyActivityEvent("[app] onCreate");
         
      // Feature listing is logged only on the first install, and it runs on its own thread.
      if (PrevInstallHelper.isFirstInstall)
         dumpSystemAvailableFeatures();
         
      // Must be launched on the main thread from Application.onCreate()
      initFacebookSDK();
      
      // ygcm - external comunication
      
      ExternalCommunicationManager.savedDeepLinkOnAppStart = AppPreferences.getSavedDeepLinkForAfterRestart();
      // The saved deep link is moved into a static field and then cleared from preferences, so it
      // is handed over to only one start.
      AppPreferences.saveDeepLinkForAfterRestart(null);
   }
   
   //////// ============== onCreateInMainProcess  ============== ///////////
   
   private void flushLocResolveStats()
   {
      // Uses getSingletonsHolder, so it can only run after onCreate has built the holder.
      getSingletonsHolder().addressLocResolveProvider.flushStats();
   }
   
   private void startFlushLocResolveStatsTicker()
   {
      try
      {
         SimpleUIThreadTicker.TickerListener tickerListener = new SimpleUIThreadTicker.TickerListener()
         {
            public void onTick()
            {
               flushLocResolveStats();
            }
         };
         
         // 3600000 ms is one hour between flushes; a flush also runs right away at start.
         long sleepTime = 3600000;
         SimpleUIThreadTicker ticker = new SimpleUIThreadTicker(sleepTime, tickerListener);
         ticker.start();
         flushLocResolveStats();
      }
      catch (Throwable e)
      {
         L.warn("   ** x in startFlushTiker");
      }
   }
   
   private void installLogger(boolean isInMainProcess)
   {
      FileLoggerHelper.installFileLoggerHelper(this, isInMainProcess);
      
      // Replaces any earlier default uncaught exception handler for every thread in the process.
      Thread.setDefaultUncaughtExceptionHandler(appUncaughtExceptionHandler);
   }
   
   private void configCommonEnvironmentForAllProcesses()
   {
      // Sets the PrevInstallHelper flags that onCreate reads later, such as isNewOrUpgradedApp and
      // isFirstInstall.
      PrevInstallHelper.detectPrevInstallFlags(startupMemoryLogger, this, processMode);
      
      BotDetectorUtils.detectBotOrEmulatorDevice(startupMemoryLogger);
      
      DevConstants.env_app_distributor_promo_code = context.getResources().getString(R.string.distributor_code);
      
      DevConstants.googleAnalyticsDevTrackerId = context.getResources().getString(R.string.google_analytics_tracker_id_dev);
      DevConstants.googleAnalyticsProductionTrackerId = context.getResources().getString(R.string.google_analytics_tracker_id_prod);
      
      configureUXBrandingCode();
      
      DebugExtraWorkflowFileLoggerHelper.installDebugExtraWorkflowLoggers();
      
      // When the server selector is enabled, a stored LOGON_SERVER value overrides the server name
      // set in the constructor; configServerName is the fallback when no value is stored.
      if (DevConstants.enableLogonServerSelector)
         DevConstants.env_server_name = StaticPreferences.getString("LOGON_SERVER", DevConstants.configServerName);
         
      // HTTP keep-alive is turned off through a system property only on API levels below 11.
      if (Build.VERSION.SDK_INT < 11)
      {
         L.warn(" ** set http.keepAlive because Build.VERSION.SDK is: " + Build.VERSION.SDK_INT);
         System.setProperty("http.keepAlive", "false");
      }
   }
   
   private void configEnvironmentForCoreProcess()
   {
      try
      {
         String lastInstallBuild = StaticPreferences.getString("LAST_INSTALLED_BUILD");
         
         // Runs when the stored build string differs from "81", including when none is stored yet;
         // it records the new build, resets the warnings stamp to 0 and moves the current log file
         // to a backup.
         if (!"81".equals(lastInstallBuild))
         {
            StaticPreferences.putString("LAST_INSTALLED_BUILD", "81");
            
            StaticPreferences.putLong("DISABLE_WARNINGS_STAMP", 0L);
            
            LogUploader.renameLogFileToBackup();
         }
         
         prevExitReason = U.getExitReason();
         
         // Overwrites the stored reason so that the next start reads "N/A" unless something stores
         // a different reason during this run.
         U.saveExitReason("N/A");
         
         A.init();
         
         A.reportWelcomeEvent("app created");
         
         AA.init();
         
      }
      catch (Throwable x)
      {
         L.warn("x in configEnvironment", x);
      }
   }
   
   private void createGuiceInjector()
   {
      // Modules are added in a fixed order, and the UI modules from GuiceUIModules come last; the
      // resulting array is passed to a single createInjector call.
      List<Module> modules = new ArrayList<Module>();
      
      modules.add(new GuiceAndroidDependModule());
      
      modules.add(new GuiceLocatorModule());
      
      modules.add(new GuiceNetCommunicationModule());
      
      modules.add(new GuiceReachabilityModule());
      
      modules.add(new GuiceCustomerModule());
      
      modules.add(new GuiceCustomerModelModule());
      
      modules.addAll(GuiceUIModules.getUIModules());
      
      GuiceIngector.getInstance().createInjector(modules.toArray(new Module[0]));
   }
   
   @Override
   public void onConfigurationChanged(Configuration newConfig)
   {
      super.onConfigurationChanged(newConfig);
      
      // Keeps the captured language in step with a runtime locale change.
      DevConstants.env_original_device_lang = newConfig.locale.getLanguage();
      
      // The guard is needed because singletonsHolder is never built in mode 101.
      if (processMode != 101)
         singletonsHolder.langManager.reinstallDefaultLang();
   }
   
   //////// ============== installActionHandler helpers ============== ///////////
   
   protected void installActionHandler(String actionCode, Class<?> actionResultViewerClass)
   {
      // Wraps the viewer class in a new ViewAction; a second install with the same action code
      // replaces the earlier entry in the map.
      ViewExtraActions.extraActions.put(actionCode, new ViewAction(actionResultViewerClass));
   }
   
   protected void installActionHandler(String actionCode, ViewAction actionResultViewer)
   {
      ViewExtraActions.extraActions.put(actionCode, actionResultViewer);
   }
   
   //////// ============== initFacebookSDK ============== ///////////
   
   private void initFacebookSDK()
   {
      try
      {
         // Any exception from SDK initialization is caught and logged, so a failure does not stop
         // application startup.
         FacebookSdk.sdkInitialize(this, Constants.activity_code_facebook_sdk_min, true);
      }
      catch (Throwable x)
      {
         L.warn("  x in initFacebookSDK", x);
      }
   }
   
   //////// ============== dumpSystemAvailableFeatures ============== ///////////
   
   private void dumpSystemAvailableFeatures()
   {
      Thread stats = new Thread(new Runnable()
         {
            public void run()
            {
               // Registers the worker thread under a label before logging from it.
               L.registerThread("featur");
               
               try
               {
                  dumpSystemAvailableFeaturesImpl();
               }
               catch (Throwable x)
               {
                  L.warn("  x in dumpSystemAvailableFeatures", x);
               }
            }
         });
      
      stats.start();
   }
   
   private void dumpSystemAvailableFeaturesImpl()
   {
      FeatureInfo[] features = getPackageManager().getSystemAvailableFeatures();
      
      // A null array is logged and nothing more is done; otherwise the count and each feature's
      // name are logged.
      if (features == null)
      {
         L.warn("  (features == null) in dumpSystemAvailableFeaturesImpl");
         return;
      }
      
      L.warn("[zz_feature]  count: " + features.length);
      
      for (int i = 0; i < features.length; i++)
         L.warn("[zz_feature] " + features[i].name + " | " + features[i]);
   }
   
   /**  logon server host migration */
   private void replaceLogonServer()
   {
      try
      {
         // Both the static LOGON_SERVER preference and the customer login server in preferences
         // are checked, and each is migrated on its own.
         String savedDefServer = StaticPreferences.getString("LOGON_SERVER");
         
         String savedLoginServer = singletonsHolder.preferences.getCustomerLoginServer();
         
         // Each old host maps to one new host: as1.old-server.example becomes
         // api.new-server.example, and as2.old-server.example becomes api2.new-server.example.
         if ("as1.old-server.example".equals(savedDefServer))
         {
            if (DevConstants.tempDebug_ReplaceLoginServer)
               L.warn(" ** update savedDefServer: " + savedDefServer);
               
            StaticPreferences.putString("LOGON_SERVER", "api.new-server.example");
         }
         
         if ("as1.old-server.example".equals(savedLoginServer))
         {
            if (DevConstants.tempDebug_ReplaceLoginServer)
               L.warn(" ** update savedLoginServer: " + savedLoginServer);
               
            singletonsHolder.preferences.updateCustomerLoginServer("api.new-server.example");
         }
         
         if ("as2.old-server.example".equals(savedDefServer))
         {
            if (DevConstants.tempDebug_ReplaceLoginServer)
               L.warn(" ** update savedDefServer: " + savedDefServer);
               
            StaticPreferences.putString("LOGON_SERVER", "api2.new-server.example");
         }
         
         if ("as2.old-server.example".equals(savedLoginServer))
         {
            if (DevConstants.tempDebug_ReplaceLoginServer)
               L.warn(" ** update savedLoginServer: " + savedLoginServer);
               
            singletonsHolder.preferences.updateCustomerLoginServer("api2.new-server.example");
         }
         
         // Reads LOGON_SERVER again so the server name reflects the migrated host for the rest of
         // this run.
         if (DevConstants.enableLogonServerSelector)
            DevConstants.env_server_name = StaticPreferences.getString("LOGON_SERVER", DevConstants.configServerName);
         
      }
      catch (Throwable x)
      {
         L.warn("  ** x in replaceLogonServer", x);
      }
   }
   
}
