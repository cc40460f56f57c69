/*
 * Stores the running Application, its application context and a Handler in static fields during
 * onCreate, so any code can reach them. It also records the package name, version name and version
 * code in DevConstants. Any failure during this setup is logged through the startup memory logger
 * instead of stopping the app.
 */
package com.garnovan.taxi.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Handler;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.MemoryLoggerHelper;

public abstract class OmgApplication extends Application {
   
   /**
    * This class never assigns it, and getPref passes it as the preferences file name.
    */
   protected static String appName_which_is_null;
   protected static Application application;
   protected static Context context;
   protected static Handler handler;
   protected MemoryLoggerHelper startupMemoryLogger = new MemoryLoggerHelper();

   /**
    * Get application's handler to attach runnables to the UI thread
    */
   public static Handler getHandler() {
      return handler;
   }

   /**
    * Get {@link Application} object
    */
   public static Application getApplication() {
      return application;
   }

   /**
    * Get app's context
    */
   public static Context getContext() {
      return context;
   }

   /**
    * Depends on context being set in onCreate, and throws NullPointerException if called before.
    */
   public static SharedPreferences getPref() {
      return context.getSharedPreferences(appName_which_is_null, Context.MODE_PRIVATE);
   }

   @Override
   public void onCreate() {
      super.onCreate();
      try {
         application = this;
         context = getApplicationContext();
         // Created on the thread that runs onCreate, so runnables posted to it run on that
         // thread's looper.
         handler = new Handler();
         DevConstants.env_app_package_name = getPackageName();
         // getPackageInfo can throw NameNotFoundException, which is caught below, and the fields
         // set before it keep their values.
         PackageInfo packageInfo = getPackageManager().getPackageInfo(DevConstants.env_app_package_name, 0);
         DevConstants.env_app_version = "" + packageInfo.versionName;
         DevConstants.env_app_version_code = "" + packageInfo.versionCode;
      } catch (Throwable x) {
         startupMemoryLogger.warn("  ** x in OmgApplication.onCreate", x);
      }
   }
}
