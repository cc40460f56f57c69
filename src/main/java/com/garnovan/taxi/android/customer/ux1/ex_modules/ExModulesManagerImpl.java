/*
 * Loads optional add-on modules for the location-source and address-resolve interfaces from jar
 * files, and downloads newer jars when the server asks. init resolves the two interface classes,
 * clears the dex output cache, rebuilds module records from preferences and instantiates each
 * module through a DexClassLoader, exposing them through the getters.
 * processLoadExModuleServerRequests compares each module the injector supplies with the server's
 * versions, downloads, test-loads and records newer jars for the next init. It then turns
 * per-module outcome counters into an AppServiceRequestFailed when a module below the minimum
 * version could not be replaced or was replaced and needs a restart.
 */
package com.garnovan.taxi.android.customer.ux1.ex_modules;

import android.app.Application;

import com.garnovan.core.lib.IExModule;
import com.garnovan.core.lib.api.exceptions.AppServiceRequestFailed;
import com.garnovan.core.lib.api.net.CommonRequestPack;
import com.garnovan.core.lib.api.net.ICommunicator;
import com.garnovan.core.lib.api.net.RequestMethod;
import com.garnovan.core.lib.api_impl.net.ServiceConstantsBase;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.guice_bind.GuiceIngector;
import com.garnovan.taxi.android.lib.locator_v2.ILocSourceProvider;
import com.garnovan.taxi.android.lib.preferences.StaticPreferences;
import com.garnovan.taxi.android.lib.resolver_v2.IAddressLocResolveProvider;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ExModulesManagerImpl implements IExModulesManager {

    /**
     * The full interface names serve both as Class.forName arguments and as module codes: they key
     * moduleInterfaces, moduleLocalDefs and the preference entries, and server requests must use
     * the same strings.
     */
    private static final String MODULE_LOCSOURCE_PROVIDER = "com.garnovan.taxi.android.lib.locator_v2.ILocSourceProvider";
    private static final String MODULE_RESOLVE_PROVIDER = "com.garnovan.taxi.android.lib.resolver_v2.IAddressLocResolveProvider";
    
    private static final String[] moduleInterfacesNames = new String[] {
        MODULE_LOCSOURCE_PROVIDER,
        MODULE_RESOLVE_PROVIDER,
    };

    /**
     * Static maps shared by all instances; moduleInterfaces is filled by initModuleClasses and
     * moduleLocalDefs by loadExModuleLocalDefs, and no code here clears either.
     */
    private static final HashMap<String, Class<?>> moduleInterfaces = new HashMap<String, Class<?>>();
    
    private static final HashMap<String, ExModuleLocalDef> moduleLocalDefs = new HashMap<String, ExModuleLocalDef>();
    
    private ILocSourceProvider locSourceProvider;
    private IAddressLocResolveProvider addressLocResolveProvider;
    
    /**
     * Per-request outcome flags, reset at the start of each processLoadExModuleServerRequest and
     * set by the Impl method; the acceptable flag stays false if the Impl fails before it compares
     * versions.
     */
    private boolean isCurrentExModuleVersionAcceptable;
    private boolean isCurrentExModuleUpgraded;
    /**
     * Used only as a tag in warning logs.
     */
    private String upgradeReasonDebug = "";
    
    /**
     * Outcome counters for one processLoadExModuleServerRequests call; only the two bad counters
     * change its result, the rest feed the debug log.
     */
    private int counterModuleOkSame;
    private int counterModuleOkUpgraded;
    private int counterModuleOkUpgradeProblem;
    private int counterModuleBadUpgraded;
    private int counterModuleBadUpgradeProblem;
    
    private Application application;
    private SingletonsHolder singletonsHolder;
    
    
    /**
     * A missing interface class throws RuntimeException out of init, before any cache clearing or
     * module loading.
     */
    private static void initModuleClasses() {
        for (String name: moduleInterfacesNames) {
            try {
                Class<?> clazz = Class.forName(name);
                moduleInterfaces.put(name, clazz);
            }
            catch(Throwable x) {
                L.warn("x in Class.forName [name: " + name + "]", x);
                throw new RuntimeException("x in Class.forName");
            }
        }
    }
    
    
    @Override
    public void init(Application app) {
        // Order matters: interface classes must be known before records are read, because
        // loadExModuleLocalDefs iterates moduleInterfaces; application must be set before any
        // getDir call; and old dex output is cleared before new loaders create theirs.
        initModuleClasses();
        
        this.application = app;
        
        deleteLocalExCache();
        
        loadAllExModules();
    }
    
    @Override
    public void setSingletonsHolder(SingletonsHolder singletonsHolder) {
        this.singletonsHolder = singletonsHolder;
    }
    
    
    @Override
    public ILocSourceProvider getExLocSourceProvider() {
        return locSourceProvider;
    }
    
    @Override
    public IAddressLocResolveProvider getExAddressLocResolveProvider() {
        return addressLocResolveProvider;
    }
    
    /**
     * Any failure is only logged. Both modules load in one try block, so a failure on the location
     * source also leaves the resolve provider unloaded, and its getter then returns null.
     */
    private void loadAllExModules() {
        ExModuleLocalDef def = null;
        
        try {
            // Runs first so that records from a different app build are wiped from preferences
            // before loadExModuleLocalDefs reads them.
            checkForUpdatedApp();
            
            loadExModuleLocalDefs();
            
            // for each module
            
            def = moduleLocalDefs.get(MODULE_LOCSOURCE_PROVIDER);
            if (def != null) {
                locSourceProvider = loadExModule(def);
            }
            
            def = moduleLocalDefs.get(MODULE_RESOLVE_PROVIDER);
            if (def != null) {
                addressLocResolveProvider = loadExModule(def);
            }
        }
        catch(Throwable x) {
            L.warn("x in loadAllExModules - def: " + def, x);
        }
    }
    
    /**
     * The unchecked cast is checked at run time by clazz.cast, which throws ClassCastException if
     * the loaded object does not implement the interface registered for def.moduleCode.
     */
    private <T> T loadExModule(ExModuleLocalDef def) throws Exception {
        T o = null;
        
        // With the dev switch on, no jar is touched and the caller stores null.
        if (DevConstants.disableExternalModules) {
            o = null;
        }
        else {
            @SuppressWarnings("unchecked")
            Class<T> clazz = (Class<T>) moduleInterfaces.get(def.moduleCode);
            
            IExModule cobj = loadLocalDef(def);
            
            o = clazz.cast(cobj);
        }
        
        return o;
    }
    
    @Override
    public void processLoadExModuleServerRequests(ArrayList<ExModuleServerReq> requests) {
        try {
            // An empty stored build value is tagged as an install and any other value as an
            // upgrade; the tag only labels log lines.
            String lastAppBuld = StaticPreferences.getString("ex_modules_app_build");
            
            if ("".equals(lastAppBuld)) {
                upgradeReasonDebug = "xapp_install";
            }
            else {
                upgradeReasonDebug = "xapp_upgrade";
            }
            
            
            // Stored before processing, so the next init's checkForUpdatedApp sees a matching
            // build and keeps the module records this call writes.
            StaticPreferences.putString("ex_modules_app_build", "81");
            
            
            counterModuleOkSame = 0;
            counterModuleOkUpgraded = 0;
            counterModuleOkUpgradeProblem = 0;
            counterModuleBadUpgraded = 0;
            counterModuleBadUpgradeProblem = 0;
            
            
            for (ExModuleServerReq def: requests) {
                processLoadExModuleServerRequest(def);
            }
            
            
            if (DevConstants.debugExModules) {
                L.log("processLoadExModuleServerRequests counters: "
                    + "- ok [" + counterModuleOkSame + ", "
                        + counterModuleOkUpgraded + ", "
                        + counterModuleOkUpgradeProblem + "]"
                    + " - bad [" + counterModuleBadUpgraded + ", "
                        + counterModuleBadUpgradeProblem + "]"
                );
            }
            
            
            // A failed replacement outranks a successful one. Example: min 3, latest 5, running 2.
            // A successful download counts as bad-upgraded and asks for a reboot; a failed
            // download counts as bad-upgrade-problem and reports that the modules cannot be
            // updated.
            if (counterModuleBadUpgradeProblem > 0) {
                throw new AppServiceRequestFailed(ServiceConstantsBase.LOCAL_SERVICE_ERROR__CANNOT_UPDATE_XMODULES, "unable to upgrade ancient modules");
            }
            else if (counterModuleBadUpgraded > 0) {
                throw new AppServiceRequestFailed(ServiceConstantsBase.LOCAL_SERVICE_ERROR__XMODULES_REQUIRE_REBOOT, "need reboot - upgraded ancient modules");
            }
        }
        catch(AppServiceRequestFailed x) {
            L.warn("  AppServiceRequestFailed in processLoadExModuleServerRequests: " + x);
            throw x;
        }
        catch(Throwable x) {
            L.warn("  x in processLoadExModuleServerRequests", x);
            throw new AppServiceRequestFailed(ServiceConstantsBase.LOCAL_SERVICE_ERROR__CANNOT_UPDATE_XMODULES, "x in processLoadExModuleServerRequests");
        }
    }
    
    /**
     * Failures from the Impl call are caught here and become counter updates instead of
     * exceptions.
     */
    private void processLoadExModuleServerRequest(ExModuleServerReq def) throws Exception {
        isCurrentExModuleVersionAcceptable = false;
        isCurrentExModuleUpgraded = false;
        
        boolean wasProcessedOk = false;
        
        try {
            processLoadExModuleServerRequestImpl(def);
            wasProcessedOk = true;
        }
        catch(Throwable x) {
            L.warn("x in processLoadExModuleServerRequestImpl - def: " + def, x);
        }
        
        // Processed without an upgrade counts as same, even when below the minimum. An upgrade
        // counts as ok or bad by the minimum check. A failure counts as ok-problem only if that
        // check had already passed; earlier failures, such as an unknown code, land in
        // bad-upgrade-problem.
        if (wasProcessedOk) {
            if (!isCurrentExModuleUpgraded) {
                counterModuleOkSame++;
            }
            else {
                if (isCurrentExModuleVersionAcceptable) {
                    counterModuleOkUpgraded++;
                }
                else {
                    counterModuleBadUpgraded++;
                }
            }
        }
        else {
            if (isCurrentExModuleVersionAcceptable) {
                counterModuleOkUpgradeProblem++;
            }
            else {
                counterModuleBadUpgradeProblem++;
            }
        }
    }
    
    private void processLoadExModuleServerRequestImpl(ExModuleServerReq def) throws Exception {
        if (DevConstants.debugExModules) {
            L.log("[check] def: " + def);
        }
        
        // An unknown module code in the request fails here, before the acceptable flag is
        // computed.
        Class<?> clazz = moduleInterfaces.get(def.moduleCode);
        if (clazz == null) {
            throw new RuntimeException("(clazz == null)");
        }
        
        // The version compared below is the one reported by the object the injector currently
        // supplies for this interface.
        Object obj = GuiceIngector.getInstance(clazz);
        
        if (DevConstants.debugExModules) {
            L.log("[check] obj: " + obj);
        }
        
        IExModule cobj = (IExModule) obj;
        if (DevConstants.debugExModules) {
            L.log("[check] cobj: " + cobj);
        }
        
        if (cobj == null) {
            throw new RuntimeException("(cobj == null)");
        }
        
        String moduleCode = cobj.getExModuleCode();
        if (DevConstants.debugExModules) {
            L.log("[check] moduleCode: " + moduleCode);
        }
        
        int versionCode = cobj.getExModuleVersionCode();
        if (DevConstants.debugExModules) {
            L.log("[check] versionCode: " + versionCode);
        }
        
        String visualVersionInfo = cobj.getExModuleVisualVersionInfo();
        if (DevConstants.debugExModules) {
            L.log("[check] visualVersionInfo: " + visualVersionInfo);
        }
        
        if (!moduleCode.equals(def.moduleCode)) {
            throw new RuntimeException("(!moduleCode.equals(def.moduleCode)) [moduleCode: " + moduleCode + "]");
        }
        
        // Example: min 3 with running 4 is acceptable; min 5 with running 4 is not. It is computed
        // before any download, so it describes the running module.
        isCurrentExModuleVersionAcceptable = def.minRequiredVersionCode <= versionCode;
        
        if (def.latestVersionCode == versionCode) {
            if (DevConstants.debugExModules) {
                L.log("[check] module is up-to-date [" + def.latestVersionCode + " / " + versionCode + "]");
            }
            
            // do nothing
        }
        else if (def.latestVersionCode < versionCode) {
            // A server version older than the running one is only logged; nothing is downgraded.
            L.warn("[check] (def.latestVersionCode < versionCode) [" + def.latestVersionCode + " / " + versionCode + "]"
                + " [" + upgradeReasonDebug + "]"
            );
            
            // do nothing
        }
        else {
            L.warn("[check] need upgrade [" + def.latestVersionCode + " / " + versionCode + "] [" + def.moduleCode + "] [" + upgradeReasonDebug + "]");
            
            // setSingletonsHolder must have been called before this point; only this upgrade path
            // reads the holder.
            ICommunicator communicator = singletonsHolder.communicator;
            
            if (DevConstants.debugExModules) {
                L.log("[check] def.latestJarFileURL: " + def.latestJarFileURL);
            }
            
            CommonRequestPack pack = new CommonRequestPack(def.latestJarFileURL, RequestMethod.GET);
            communicator.doProcessRequest(pack);
            
            byte[] jarFileContent = pack.r.contentBuf;
            
            // The length check is the only content check before the jar is written; a mismatch
            // throws and nothing is stored.
            if (def.latestJarFileSize != jarFileContent.length) {
                throw new RuntimeException("(def.latestJarFileSize != jarFileContent.length) [" + def.latestJarFileSize + " / " + jarFileContent.length + "]");
            }
            
            File baseXModulesDir = application.getDir("ex_modules", 0);
            if (DevConstants.debugExModules) {
                L.log("[check] baseXModulesDir: " + baseXModulesDir);
            }
            
            File baseDir = new File(baseXModulesDir, def.moduleCode);
            if (DevConstants.debugExModules) {
                L.log("[check] baseDir: " + baseDir);
            }
            
            if (!baseDir.exists()) {
                baseDir.mkdirs();
            }
            
            // The millisecond suffix gives each download its own file name, so repeated downloads
            // of the same version do not overwrite an earlier file.
            File jarFilePath = new File(baseDir, "dex_classes_" + def.moduleCode + "_" + def.latestVersionCode + "_" + System.currentTimeMillis() + ".jar");
            if (DevConstants.debugExModules) {
                L.log("[check] jarFilePath: " + jarFilePath);
            }
            
            FileOutputStream fos = new FileOutputStream(jarFilePath);
            fos.write(jarFileContent);
            fos.close();
            
            ExModuleLocalDef ldef = new ExModuleLocalDef(def.moduleCode, def.latestVersionCode, def.mainClassName, jarFilePath.getAbsolutePath());
            
            try {
                // The trial load checks that the new jar instantiates and reports the expected
                // code and version before the record is written. The running provider is not
                // swapped here; the record takes effect at the next init.
                loadLocalDef(ldef);
            }
            catch(Throwable x) {
                L.warn("x in loadLocalDef", x);
                throw new RuntimeException("x in loadLocalDef");
            }
            
            insertExModuleLocalDef(ldef);
            
            isCurrentExModuleUpgraded = true;
        }
    }
    
    /**
     * Builds a record from three preference entries per module. A blank main class name, as
     * written by removeExModuleLocalDef, means no record, so that module's getter stays null.
     */
    private void loadExModuleLocalDefs() {
        for (String moduleCode: moduleInterfaces.keySet()) {
            int versionCode = StaticPreferences.getInteger("ex_modules_" + moduleCode + "_version");
            String mainClassName = StaticPreferences.getString("ex_modules_" + moduleCode + "_mainClassName");
            String jarFilePath = StaticPreferences.getString("ex_modules_" + moduleCode + "_jarFilePath");
            
            if (!"".equals(mainClassName)) {
                ExModuleLocalDef def = new ExModuleLocalDef(moduleCode, versionCode, mainClassName, jarFilePath);
                moduleLocalDefs.put(moduleCode, def);
            }
        }
        
        if (DevConstants.debugExModules) {
            L.log(" ** loadExModuleLocalDefs - size: " + moduleLocalDefs.size());
        }
    }
    
    private void checkForUpdatedApp() {
        // Any stored build other than 81 clears all module records;
        // processLoadExModuleServerRequests is what writes the current value.
        String lastAppBuld = StaticPreferences.getString("ex_modules_app_build");
        
        // app build changed: drop stored module defs
        if (!"81".equals(lastAppBuld)) {
            for (int i = 0; i < moduleInterfacesNames.length; i++) {
                removeExModuleLocalDef(moduleInterfacesNames[i]);
            }
        }
    }
    
    private void removeExModuleLocalDef(String moduleCode) {
        if (DevConstants.debugExModules) {
            L.log(" ** removeExModuleLocalDef: " + moduleCode);
        }
        
        // Keys are blanked rather than removed, because loadExModuleLocalDefs treats a blank main
        // class name as absent.
        StaticPreferences.putInteger("ex_modules_" + moduleCode + "_version", 0);
        StaticPreferences.putString("ex_modules_" + moduleCode + "_mainClassName", "");
        StaticPreferences.putString("ex_modules_" + moduleCode + "_jarFilePath", "");
    }
    
    private void insertExModuleLocalDef(ExModuleLocalDef def) {
        if (DevConstants.debugExModules) {
            L.log(" ** insertExModuleLocalDef: " + def);
        }
        
        StaticPreferences.putInteger("ex_modules_" + def.moduleCode + "_version", def.versionCode);
        StaticPreferences.putString("ex_modules_" + def.moduleCode + "_mainClassName", def.mainClassName);
        StaticPreferences.putString("ex_modules_" + def.moduleCode + "_jarFilePath", def.jarFilePath);
    }
    
    private void deleteLocalExCache() {
        try {
            // Only the contents are deleted; the directory returned by getDir is kept. It holds
            // the per-load dex output folders made by loadLocalDef, and a failure here is logged
            // without stopping init.
            File baseXModulesDir = application.getDir("ex_modules_9", 0);
            // clear dir contents:
            deleteTree(baseXModulesDir, false);
        }
        catch(Throwable x) {
            L.warn("x in deleteLocalExCache", x);
        }
    }
    
    /**
     * Recursion removes children before their parent, because File.delete does not remove a
     * non-empty directory; the top call passes false so the root survives.
     */
    private void deleteTree(File parentFile, boolean deleteParent) {
        if (parentFile.isDirectory()) {
            String[] fileNames = parentFile.list();
            for (int i = 0; i < fileNames.length; i++) {
                File f = new File(parentFile, fileNames[i]);
                deleteTree(f, true);
            }
        }
        
        if (deleteParent) {
            parentFile.delete();
        }
    }
    
    private IExModule loadLocalDef(ExModuleLocalDef def) throws Exception {
        File baseXModulesDir = application.getDir("ex_modules_9", 0);
        
        File baseDir = new File(baseXModulesDir, def.moduleCode);
        
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
        
        // A fresh folder per load, named by the current time, keeps each loader's optimized output
        // apart until deleteLocalExCache clears it at the next init.
        File dexOutDir = new File(baseDir, "outdex_" + System.currentTimeMillis());
        
        if (DevConstants.debugExModules) {
            L.log("[loadLocalDef] dexOutDir: " + dexOutDir);
        }
        
        boolean isdexOutDirExists1 = dexOutDir.exists();
        boolean resdexOutDirMkdirs1 = false;
        
        if (!isdexOutDirExists1) {
            resdexOutDirMkdirs1 = dexOutDir.mkdirs();
        }
        
        boolean isdexOutDirExists2 = dexOutDir.exists();
        
        if (!isdexOutDirExists2) {
            // The mkdirs result and both existence checks go into the warning to show how creating
            // the folder failed.
            L.warn("[loadLocalDef] cannot create dexOutDir [" + isdexOutDirExists1 + " / " + resdexOutDirMkdirs1 + " / " + isdexOutDirExists2 + "]: " + dexOutDir);
            throw new RuntimeException("[loadLocalDef] cannot create dexOutDir: " + dexOutDir);
        }
        
        
        // With the app class loader as parent, IExModule and the provider interfaces resolve to
        // the app's own classes, which the cast here and clazz.cast in loadExModule rely on.
        DexClassLoader classLoader = new DexClassLoader(def.jarFilePath, dexOutDir.getAbsolutePath(), null, application.getClassLoader());
        
        if (DevConstants.debugExModules) {
            L.log("[loadLocalDef] classLoader: " + classLoader);    
        }
        
        Class<?> mainClass = classLoader.loadClass(def.mainClassName);
        if (DevConstants.debugExModules) {
            L.log("[loadLocalDef] mainClass: " + mainClass);
        }
        
        // newInstance needs an accessible no-argument constructor on the module's main class.
        Object obj = mainClass.newInstance();
        if (DevConstants.debugExModules) {
            L.log("[loadLocalDef] obj: " + obj);
        }
        
        IExModule cobj = (IExModule) obj;
        if (DevConstants.debugExModules) {
            L.log("[loadLocalDef] cobj: " + cobj);
        }
        
        String moduleCode = cobj.getExModuleCode();
        if (DevConstants.debugExModules) {
            L.log("[loadLocalDef] moduleCode: " + moduleCode);
        }
        
        int versionCode = cobj.getExModuleVersionCode();
        if (DevConstants.debugExModules) {
            L.log("[loadLocalDef] versionCode: " + versionCode);
        }
        
        String visualVersionInfo = cobj.getExModuleVisualVersionInfo();
        if (DevConstants.debugExModules) {
            L.log("[loadLocalDef] visualVersionInfo: " + visualVersionInfo);
        }
        
        // A record whose code or version differs from what the jar reports is refused, so a stale
        // preference entry or a wrong jar fails the load instead of being used.
        if (!def.moduleCode.equals(moduleCode)) {
            throw new RuntimeException("loadLocalDef - diff moduleCode [" + def.moduleCode + " / " + moduleCode + "]");
        }
        
        if (def.versionCode != versionCode) {
            throw new RuntimeException("loadLocalDef - diff versionCode [" + def.versionCode + " / " + versionCode + "]");
        }
        
        return cobj;
    }

}
