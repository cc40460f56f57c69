/*
 * Static helpers for the customer taxi app, extending UA. They cover service-availability checks
 * on the Model, process restart and exit with a stored exit reason, reflection-driven binding of
 * views, and formatting of strings, HTML, currency and distances. They also dispatch deep links,
 * show result dialogs for registration, voucher and referral codes, and keep small values in
 * files. Most methods fetch shared objects on each call from
 * TaxiCustomerApplication00.getSingletonsHolder(), OmgApplication or
 * MainActivityTmp.getInstance(), so the application and, for UI helpers, the main activity must
 * already exist. The class's own static state is a few lazy caches (currency code, installed-app
 * flag, decimal format, resource bitmaps), a screen-event logger and a debug scratch string;
 * several helpers also write fields in DevConstants. Every exit path stores its reason through
 * saveExitReason before System.exit, so getExitReason can read it on the next launch.
 */
package com.garnovan.taxi.android.customer.ux1.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovan.core.lib.LocAddressBean;
import com.garnovan.core.lib.LocAddressBeanFixed;
import com.garnovan.core.lib.api.IConfigProvider;
import com.garnovan.core.lib.api_impl.IPAddressResolver;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.MemoryLoggerHelper;
import com.garnovan.easytaxi.services.mappmodel.LocationBean;
import com.garnovan.easytaxi.services.mappmodel.POIBean;
import com.garnovan.easytaxi.services.mappmodel.client.RefCodeRegistrationResponse;
import com.garnovan.easytaxi.services.mappmodel.client.VoucherUsageBean;
import com.garnovan.taxi.android.OmgApplication;
import com.garnovan.taxi.android.customer.ux1.AA;
import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.MainActivityTmp;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.api.ITasksHelper;
import com.garnovan.taxi.android.customer.ux1.dialogs.DialogContentV3;
import com.garnovan.taxi.android.customer.ux1.dialogs.DialogContentV3Utils;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogManager;
import com.garnovan.taxi.android.customer.ux1.model.ExternalDelayedRequest;
import com.garnovan.taxi.android.customer.ux1.model.ExternalLink;
import com.garnovan.taxi.android.customer.ux1.model.ExternalLinkParser;
import com.garnovan.taxi.android.customer.ux1.model.LocalAreaServiceInfo;
import com.garnovan.taxi.android.customer.ux1.model.LocalConfig_TileSource;
import com.garnovan.taxi.android.customer.ux1.model.LocalPromoCodeRegistrationResponse;
import com.garnovan.taxi.android.customer.ux1.model.LocalServerConfig;
import com.garnovan.taxi.android.customer.ux1.model.LocalServiceCoverageInfo;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.customer.ux1.preferences.CustomerUXPreferences;
import com.garnovan.taxi.android.customer.ux1.service_proxy.ServiceProxy;
import com.garnovan.taxi.android.customer.ux1.uinew.ViewHelperCommon;
import com.garnovan.taxi.android.lib.preferences.StaticPreferences;
import com.garnovan.taxi.android.utils.DebugExtraWorkflowFileLoggerHelper;
import com.garnovan.taxi.android.utils.FileLoggerHelper;
import com.garnovan.taxi.android.utils.UA;
import com.garnovan.taxi.android.utils.ViewTagParser;
import com.garnovan.taxi.customer.core_impl.config.ConfigProviderProxy;
import com.garnovan.taxi.customer.core_impl.config.CustomerConfigProvider;
import com.garnovan.taxi.customer.core_impl.model.LocAddressBeanExternalData;
import com.garnovan.taxi.customer.core_impl.model.LocalDriverInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalLoggedUserInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalPOI;
import com.garnovan.taxi.customer.core_impl.model.LocalShortcut;
import com.garnovan.taxi.customer.lib.DialogType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class U extends UA {

	/**
	 * Filled lazily from the def_currency_code string resource by getDefaultCurrencyCode; once
	 * set, it is reused for the rest of the process.
	 */
	public static String defCurrencyCode;
	/**
	 * Three-state cache for isFacebookAppInstalled(): null means not checked yet, otherwise it
	 * holds the result of the first check of the core package.
	 */
	public static Boolean isFacebookAppInstalled;

	/**
	 * Reads the whole file as UTF-8 text and returns defValue when the file is missing or any read
	 * error occurs, which is logged. All bytes are gathered in memory before decoding, so a
	 * multibyte character split across two 1024-byte reads still decodes correctly.
	 */
	private static String loadWholeFile(String fileName, String defValue) {
		String res = defValue;

		InputStream in = null;
		try {
			File f = new File(fileName);
			if (f.exists()) {
				in = new FileInputStream(f);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				while (true) {
					int len = in.read(buf);
					// read returns -1 at end of stream; treating 0 as the end as well stops the
					// loop on any non-positive count.
					if (len <= 0) {
						break;
					}
					bos.write(buf, 0, len);
				}

				res = new String(bos.toByteArray(), "UTF-8");
			}
		} catch (Throwable x) {
			L.warn("x in loadWholeFile [" + fileName + "]", x);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Throwable x) {
				}
			}
		}

		return res;
	}

	/**
	 * Replaces the content by deleting any existing file and then writing data as UTF-8. The two
	 * steps fail independently: if the write fails, for example because data is null, the old file
	 * is already gone and later loadWholeFile calls return their default.
	 */
	private static void saveWholeFile(String fileName, String data) {

		try {
			File f = new File(fileName);
			if (f.exists()) {
				f.delete();
			}
		} catch (Throwable x) {
			L.warn("x in saveWholeFile - delete [" + fileName + "]", x);
		}

		OutputStream out = null;
		try {
			File f = new File(fileName);
			out = new FileOutputStream(f);
			out.write(data.getBytes("UTF-8"));
		} catch (Throwable x) {
			L.warn("x in saveWholeFile [" + fileName + "]", x);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Throwable x) {
				}
			}
		}
	}

	/**
	 * Both install-code files live in the app-private "warn_log" directory; getDir creates that
	 * directory when it does not exist yet.
	 */
	private static String getInstallTrackingCodeFileName() {

		String fileName = OmgApplication.getApplication().getDir("warn_log", Context.MODE_PRIVATE) + "/install_tracking_code_x.log";
		return fileName;
	}

	private static String getInstallSenderReferralCodeCodeFileName() {

		String fileName = OmgApplication.getApplication().getDir("warn_log", Context.MODE_PRIVATE) + "/install_sender_referral_code_x.log";
		return fileName;
	}

	//

	public static Bitmap viewToBitmap(View view) {
		// WRAP_CONTENT is passed directly as the measure spec; the view is then laid out at the
		// origin with its measured size so that draw fills exactly the new ARGB_8888 bitmap.
		view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.draw(canvas);
		return returnedBitmap;
	}

	/**
	 * Cache for getBitmapFromResources, keyed by the resource id written as a decimal string;
	 * entries are never removed, so each decoded bitmap stays referenced for the life of the
	 * process.
	 */
	private static Map<String, Bitmap> resourcesBitmaps = new HashMap<String, Bitmap>();

	/**
	 * Returns false when nobody is logged in; only a logged-in user whose account is not active
	 * counts as inactive.
	 */
	public static boolean isAccountInactive(Model model) {
		boolean isAccountInactive = false;
		if (model.getLoggedUserInfo() != null) {
			isAccountInactive = (!model.getLoggedUserInfo().isActive());
		}
		return isAccountInactive;
	}

	public static boolean isBlockedAccessToOrders(Model model) {
		boolean isBlockedAccessToOrders = false;
		if (model.getLoggedUserInfo() != null) {
			// The deadline is compared with SystemClock.elapsedRealtime, so
			// getBlockAccessToOrdersUntilRealTime must use the same time base (milliseconds since
			// boot). A value of 0, or any time already past, means not blocked.
			isBlockedAccessToOrders = model.getLoggedUserInfo().getBlockAccessToOrdersUntilRealTime() > SystemClock.elapsedRealtime();
		}
		return isBlockedAccessToOrders;
	}

	/**
	 * Starts from out-of-service and consults the coverage info only for an active, unblocked
	 * account, so an inactive or blocked user is reported out of service whatever the coverage
	 * says.
	 */
	public static boolean isOutOfService(Model model) {
		boolean isOutOfService = true;

		if (!isAccountInactive(model) && !isBlockedAccessToOrders(model)) {
			LocalServiceCoverageInfo ci = (LocalServiceCoverageInfo) model.getLocalServiceCoverageInfo();
			isOutOfService = ci.isOutOfTaxiService();
		}
		return isOutOfService;
	}

	/**
	 * Requires coverage (through isOutOfService, which also checks the account) and at least one
	 * area service for process 1. When DevConstants.ignoreNoServiceError is set, every check is
	 * skipped and the result stays true.
	 */
	public static boolean isTaxiProcessAvailable(Model model) {
		boolean isProcessAvailable = true;

		if (DevConstants.ignoreNoServiceError) {
		} else {

			isProcessAvailable = !isOutOfService(model);
			if (isProcessAvailable) {
				LocalServiceCoverageInfo ci = (LocalServiceCoverageInfo) model.getLocalServiceCoverageInfo();
				// process 1 - taxi booking
				LocalAreaServiceInfo[] processes = ci.getAreaServicesForProcess(1);
				// A null array and an empty array both mean the process is not offered here.
				isProcessAvailable = (processes != null && processes.length != 0);
			}
		}

		return isProcessAvailable;
	}

	/**
	 * Credentials are cleared first because restartApp ends in System.exit and never returns to
	 * this method.
	 */
	public static void logoutAndRestartApp(String exitReason, String callerDebugPrefix) {
		clearLogonInfo(callerDebugPrefix);
		restartApp(exitReason);
	}

	private static void clearLogonInfo(String callerDebugPrefix) {
		SingletonsHolder singletonsHolder = TaxiCustomerApplication00.getSingletonsHolder();

		CustomerUXPreferences uxpreferences = singletonsHolder.uxpreferences;
		ServiceProxy serviceProxy = singletonsHolder.serviceProxy;

		// A null prefix is replaced with a default tag so the logout log line is still attributed.
		callerDebugPrefix = (callerDebugPrefix == null ? "[utils] - " : callerDebugPrefix);
		L.warn(callerDebugPrefix + "[auth] do logout [email: " + uxpreferences.getCustomerUsername() + "]");
		// Only the two password fields and the proxy credentials are cleared; the stored username
		// remains and is logged just above.
		uxpreferences.setCustomerPassword(null);
		uxpreferences.setCustomerAltPassword(null);

		serviceProxy.setCredentials(null, null, null);
	}

	public static void restartApp(String exitReason) {

		Context ctx = OmgApplication.getContext();
		restartApp(ctx, exitReason);
	}

	/**
	 * Schedules a relaunch of the launcher activity through AlarmManager and then exits the
	 * process. With a null context no alarm is set, but the process still exits.
	 */
	public static void restartApp(Context ctx, String exitReason) {

		// schedule the relaunch shortly after the process exits

		if (ctx != null) {

			Intent mStartActivity = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getApplicationContext().getPackageName());
			mStartActivity.addCategory(Intent.CATEGORY_LAUNCHER);
			mStartActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// The same fixed request code is used in restartAppNow, so both paths address one
			// PendingIntent; FLAG_ONE_SHOT lets it be sent only once.
			int mPendingIntentId = 192837;
			PendingIntent mPendingIntent = PendingIntent.getActivity(ctx, mPendingIntentId, mStartActivity, PendingIntent.FLAG_ONE_SHOT);
			AlarmManager mgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
			// The 500 ms delay is counted in wall-clock RTC time, unlike the elapsedRealtime
			// checks elsewhere in this class; restartAppNow uses 2000 ms instead.
			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, mPendingIntent);
		}

		exit(0, exitReason);
	}

	/**
	 * The reason is saved before exiting because nothing runs after System.exit; getExitReason
	 * reads it back after the next start.
	 */
	public static void exit(int exitCode, String exitReason) {
		saveExitReason(exitReason);
		System.exit(exitCode);
	}

	/**
	 * Saves the reason, finishes the activity, and only then hands System.exit to
	 * postToUIThreadDelayed with a delay argument of 10, so the finish request is issued before
	 * the process ends.
	 */
	public static void exit(final Activity activity, final int exitCode, String exitReason) {
		saveExitReason(exitReason);

		activity.finish();
		U.postToUIThreadDelayed(new Runnable() {

			@Override
			public void run() {
				System.exit(exitCode);
			}
		}, 10);
	}

	/**
	 * Same relaunch-and-exit sequence as restartApp(Context, String), but with a 2000 ms alarm
	 * delay and without the null check, so a null ctx throws before exit is reached.
	 */
	public static void restartAppNow(Context ctx, String exitReason) {

		Intent mStartActivity = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getApplicationContext().getPackageName());
		mStartActivity.addCategory(Intent.CATEGORY_LAUNCHER);
		mStartActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		int mPendingIntentId = 192837;
		PendingIntent mPendingIntent = PendingIntent.getActivity(ctx, mPendingIntentId, mStartActivity, PendingIntent.FLAG_ONE_SHOT);
		AlarmManager mgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 2000, mPendingIntent);

		exit(0, exitReason);
	}

	// ---------

	public static void bindView2(View v, Object data) {

		// Walks the tree depth-first. A ViewGroup is only recursed into and its own tag is never
		// read, while each TextView leaf (subclasses included) is filled from data. For a leaf
		// whose tag has a non-blank "bind" key, that key names a public no-argument method of
		// data, which is called by reflection.
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			int childCount = vg.getChildCount();
			for (int i = 0; i < childCount; ++i) {
				View cv = vg.getChildAt(i);
				bindView2(cv, data); // recursion ...
			}
		} else if (v instanceof TextView) {
			// The tag is cast to String outside the try block, so every TextView in the tree must
			// have a String or null tag.
			String bindMethod = ViewTagParser.getViewTagValueByKey("bind", (String) v.getTag());
			if (bindMethod != null && !bindMethod.trim().equalsIgnoreCase("")) {

				Method method = null;
				Object methodResult = null;

				try {
					// getMethod finds public methods only, inherited ones included; a missing
					// method or an exception inside it is caught below and logged, and the
					// TextView keeps its previous text.
					method = data.getClass().getMethod(bindMethod);
					methodResult = method.invoke(data);

					if (methodResult instanceof Date) {
						// A Date result uses the day.month.two-digit-year pattern in the default
						// locale; any other non-null result uses toString, and null becomes an
						// empty string.
						SimpleDateFormat dateFromat = new SimpleDateFormat("dd.MM.yy");
						String formated = dateFromat.format(methodResult);

						((TextView) v).setText(formated);
					} else {
						String st = "";
						if (methodResult != null) {
							st = methodResult.toString();
						}
						((TextView) v).setText(st);
					}

				} catch (Throwable x) {
					L.warn("x in bindView2 (" + bindMethod + " / " + method + " / " + methodResult + " / " + v + ")", x);
				}
			}
		}

	}

	/**
	 * Does nothing when data is null. A view whose tag lists view_mode entries becomes VISIBLE
	 * only if viewMode is one of them and GONE otherwise, and its children are not visited. A view
	 * without entries keeps its visibility and, if it is a ViewGroup, each child is processed the
	 * same way.
	 */
	public static void adjustViewVisibilityBasedOnViewMode(View v, Object data, String viewMode) {

		if (data == null) {
			return;
		}

		Map<String, String> viewModes = ViewTagParser.getViewVisibleModes("view_mode", (String) v.getTag());

		if (viewModes.size() != 0) {
			if (viewModes.get(viewMode) != null) {
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.GONE);
			}
		} else if (v instanceof ViewGroup) {

			ViewGroup vg = (ViewGroup) v;
			int childCount = vg.getChildCount();
			for (int i = 0; i < childCount; ++i) {
				View cv = vg.getChildAt(i);
				adjustViewVisibilityBasedOnViewMode(cv, data, viewMode); // recursion ...
			}

		}

	}

	/**
	 * Single-argument shortcut that takes the context from OmgApplication.
	 */
	public static String formatString(int resId, String param1) {

		Context ctx = OmgApplication.getContext();
		return formatString(ctx, resId, param1);
	}

	public static String formatString(Context context, int resId, String param1) {

		// String.format uses the default locale and throws an IllegalFormatException when the
		// resource's placeholders do not fit the one String argument.
		String formattext = context.getResources().getString(resId);
		String text = String.format(formattext, param1);
		return text;
	}

	/**
	 * The String-pattern overloads of xformatString and yformatString perform the same call; the
	 * int-resource variants differ only in how they reach the resources.
	 */
	public static String xformatString(String formatst, Object... formatArgs) {
		String text = String.format(formatst, formatArgs);
		return text;
	}

	/**
	 * Forwards to xgetString, so every y-method that takes a resource id resolves its text through
	 * OmgApplication's context.
	 */
	public static String ygetString(int resId) {
		return xgetString(resId);
	}

	public static String yformatString(int resId, Object... formatArgs) {
		String formattext = ygetString(resId);
		String text = String.format(formattext, formatArgs);
		return text;
	}

	public static String yformatString(String formattext, Object... formatArgs) {
		String text = String.format(formattext, formatArgs);
		return text;
	}

	/**
	 * getString returns unstyled text, so any markup must be present as literal characters in the
	 * resource string to be interpreted by Html.fromHtml.
	 */
	public static Spanned ygetHtml(int resId) {
		String text = ygetString(resId);
		return ygetHtml(text);
	}

	public static Spanned ygetHtml(String text) {
		Spanned res = Html.fromHtml(text);
		return res;
	}

	/**
	 * Formats first and parses afterwards, so any '<' or '&' inside the arguments is also read as
	 * markup.
	 */
	public static Spanned yformatHtml(int resId, Object... formatArgs) {
		String text = yformatString(resId, formatArgs);
		Spanned res = ygetHtml(text);
		return res;
	}

	public static Spanned yformatHtml(String formattext, Object... formatArgs) {
		String text = yformatString(formattext, formatArgs);
		Spanned res = ygetHtml(text);
		return res;
	}

	/**
	 * Unlike yformatHtml, the formatted text goes to the getString helper held by the singletons
	 * holder, whose getStringByText builds the Spanned result.
	 */
	public static Spanned xformatHtml(int resId, Object... formatArgs) {

		String text = xformatString(resId, formatArgs);

		SingletonsHolder singletonsHolder = TaxiCustomerApplication00.getSingletonsHolder();

		Spanned res = singletonsHolder.getString.getStringByText(text);
		return res;
	}

	public static Spanned xformatHtml(String rawtext, Object... formatArgs) {

		String text = String.format(rawtext, formatArgs);

		SingletonsHolder singletonsHolder = TaxiCustomerApplication00.getSingletonsHolder();

		Spanned res = singletonsHolder.getString.getStringByText(text);
		return res;
	}

	/**
	 * Uses OmgApplication's context; an unknown id throws Resources.NotFoundException.
	 */
	public static String xgetString(int resId) {

		Context ctx = OmgApplication.getContext();
		return ctx.getResources().getString(resId);
	}

	public static String xformatString(int resId, Object... formatArgs) {

		Context ctx = OmgApplication.getContext();
		return xformatString(ctx, resId, formatArgs);
	}

	public static String xformatString(Context context, int resId, Object... formatArgs) {

		String formattext = context.getResources().getString(resId);
		String text = String.format(formattext, formatArgs);
		return text;
	}

	public static String getMonthName(int month) {

		Context ctx = TaxiCustomerApplication00.getContext();
		return U.getMonthName(ctx, month);
	}

	/**
	 * The month is zero-based, as in java.util.Calendar: 0 gives January and 11 gives December.
	 * Any other value, including Calendar's 12 (UNDECIMBER), yields the literal "N/A" instead of
	 * throwing.
	 */
	public static String getMonthName(Context context, int month) {
		String res;

		// -1 stays when no case matched, since generated resource ids are never -1.
		int resId = -1;
		switch (month) {
		case 0:
			resId = R.string.month_name_january;
			break;

		case 1:
			resId = R.string.month_name_february;
			break;

		case 2:
			resId = R.string.month_name_march;
			break;

		case 3:
			resId = R.string.month_name_april;
			break;

		case 4:
			resId = R.string.month_name_may;
			break;

		case 5:
			resId = R.string.month_name_june;
			break;

		case 6:
			resId = R.string.month_name_july;
			break;

		case 7:
			resId = R.string.month_name_august;
			break;

		case 8:
			resId = R.string.month_name_september;
			break;

		case 9:
			resId = R.string.month_name_october;
			break;

		case 10:
			resId = R.string.month_name_november;
			break;

		case 11:
			resId = R.string.month_name_december;
			break;
		}

		if (resId != -1) {
			res = context.getResources().getString(resId);
		} else {
			res = "N/A";
		}
		return res;
	}

	// ------

	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int width = metrics.widthPixels; // reference 'heightPixels' for height
		return width;
	}

	private static void deprecatedSet_FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET(Intent intent) {
		// Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET (deprecated)
		intent.addFlags(0x00080000);
	}

	/**
	 * Shares a fixed English subject and text through the system chooser. A non-Activity context
	 * can start the chooser only with FLAG_ACTIVITY_NEW_TASK, which this intent does not add.
	 */
	public static void shareText(Context activityContext) {

		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");

		deprecatedSet_FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET(i);

		i.putExtra(Intent.EXTRA_SUBJECT, "Check this great app !");
		i.putExtra(Intent.EXTRA_TEXT, "Check this great app !");
		activityContext.startActivity(Intent.createChooser(i, "Share using ?"));
	}

	// ----

	public static LocalPOI createLocalPOIFromLab(LocAddressBean lab) {
		// Defaults the POI type to TYPE_USER_POI.
		return createLocalPOIFromLab(lab, LocalPOI.TYPE_USER_POI);
	}

	/**
	 * Returns null for a null lab. Without external data, server id 0 and an empty name mean "no
	 * server POI". The external data is cast to LocAddressBeanExternalData, so a payload of any
	 * other type throws ClassCastException.
	 */
	public static LocalPOI createLocalPOIFromLab(LocAddressBean lab, int poiType) {
		LocalPOI poi;

		if (lab == null) {
			poi = null;
		} else {
			double latitude = lab.getLatitude();
			double longitude = lab.getLongitude();
			String resolvedAddress = lab.getProcessedResolvedAddress();

			int serverPoiId = 0; // NULL
			String serverPOIName = "";

			LocAddressBeanExternalData labdata = (LocAddressBeanExternalData) lab.getExternalData();
			if (labdata != null) {
				serverPoiId = labdata.serverPoiId;
				serverPOIName = labdata.serverPOIName;
			}

			poi = new LocalPOI(latitude, longitude, resolvedAddress, serverPoiId, serverPOIName, poiType);
		}

		return poi;
	}

	/**
	 * Uses the same 0 sentinel as createLocalPOIFromLab: a null lab and a lab without external
	 * data both give 0.
	 */
	public static int getServerPoiId(LocAddressBean lab) {

		int serverPoiId = 0; // NULL

		if (lab != null) {

			LocAddressBeanExternalData labdata = (LocAddressBeanExternalData) lab.getExternalData();
			if (labdata != null) {
				serverPoiId = labdata.serverPoiId;
			}
		}

		return serverPoiId;
	}

	/**
	 * Falls back to TYPE_USER_POI for a null lab or missing external data, which matches the
	 * default of the one-argument createLocalPOIFromLab.
	 */
	public static int getTypeFromExternalData(LocAddressBean lab) {
		int serverPOIType = LocalPOI.TYPE_USER_POI;

		if (lab != null) {

			LocAddressBeanExternalData labdata = (LocAddressBeanExternalData) lab.getExternalData();
			if (labdata != null) {
				serverPOIType = labdata.serverPOIType;
			}
		}

		return serverPOIType;
	}

	/**
	 * Converts back to the service model, turning the 0 sentinel into a null poiID: serverPoiId 0
	 * gives null, while 42 stays 42. lpoi must not be null.
	 */
	public static POIBean createPOIBeanFromLocalPOI(LocalPOI lpoi) {
		POIBean poi = new POIBean();

		LocationBean location = new LocationBean();

		location.setLatitude(lpoi.getLatitude());
		location.setLongitude(lpoi.getLongitude());

		poi.setLocation(location);
		poi.setName(lpoi.getServerPOIName());
		poi.setAddress(lpoi.getResolvedAddress());

		poi.setPoiID(lpoi.getServerPoiId() != 0 ? lpoi.getServerPoiId() : null);

		return poi;
	}

	/**
	 * MainActivityTmp.getInstance() must be non-null; the notification itself is done by
	 * doForceNotify.
	 */
	public static void forceNotify() {

		MainActivityTmp mainActivity = MainActivityTmp.getInstance();
		mainActivity.doForceNotify();
	}

	// ----

	public static void uploadOwnImage(Context context, ITasksHelper tasksHelper, Intent data, IFinishTaskCallbackX<Object> finishCallback) {

		// Takes the picked content URI from the result Intent. A null data string is logged and
		// nothing is uploaded; on this path and on the error path the callback is not called.
		try {
			String urlst = data.getDataString();
			if (urlst == null) {
				L.warn("(urlst == null) in uploadOwnImage");
			} else {
				uploadOwnImage(context, tasksHelper, urlst, finishCallback);
			}
		} catch (Throwable x) {
			L.warn("x in uploadOwnImage1", x);
		}
	}

	/**
	 * Decodes the picked image twice, first for its bounds and then as a subsampled bitmap,
	 * compresses that as JPEG and passes the bytes with debugst to
	 * tasksHelper.upload_user_profile_image. Any failure is logged together with debugst, which
	 * shows how far processing got, and the callback is then not called.
	 */
	public static void uploadOwnImage(Context context, ITasksHelper tasksHelper, String urlst, IFinishTaskCallbackX<Object> finishCallback) {
		String debugst = "";
		try {
			Uri url = Uri.parse(urlst);

			debugst += " url: " + url;
			int imageWidth;
			int imageHeight;
			String imageType;

			InputStream is = context.getContentResolver().openInputStream(url);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// With inJustDecodeBounds no pixels are allocated; only outWidth, outHeight and
			// outMimeType are set, and the sizes stay -1 for data that cannot be decoded. This
			// consumes the stream, so a second stream is opened for the real decode.
			BitmapFactory.decodeStream(is, null, options);
			is.close();

			imageWidth = options.outWidth;
			imageHeight = options.outHeight;
			imageType = options.outMimeType;

			debugst += ", size: " + imageWidth + " x " + imageHeight + ", imageType: " + imageType;

			if (imageWidth == -1 || imageHeight == -1) {
				throw new RuntimeException("bad size");
			}

			int reqHeight = 160;
			int reqWidth = 160;

			int inSampleSize = 1;

			if (imageHeight > reqHeight || imageWidth > reqWidth) {

				// Example for 1000 x 800: the halves are 500 and 400, both above 160, so the size
				// becomes 2; 250 and 200 are still above, so it becomes 4; 125 is not, so it stops
				// at 4 and decodes about 250 x 200. An image with either side at most 320 keeps 1,
				// because both halves must exceed 160.
				final int halfHeight = imageHeight / 2;
				final int halfWidth = imageWidth / 2;

				// Calculate the largest inSampleSize value that is a power of 2
				// and keeps both
				// height and width larger than the requested height and width.
				while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
					inSampleSize *= 2;
				}
			}

			debugst += ", inSampleSize: " + inSampleSize;

			InputStream is1 = context.getContentResolver().openInputStream(url);
			debugst += ", is: " + is1;

			BitmapFactory.Options options1 = new BitmapFactory.Options();
			options1.inSampleSize = inSampleSize;

			Bitmap scaledImage = BitmapFactory.decodeStream(is1, null, options1);
			is1.close();
			debugst += ", scaledImage: " + scaledImage;
			// decodeStream returns null for data it cannot decode; turning that into an exception
			// sends it to the logging catch below.
			if (scaledImage == null) {
				throw new RuntimeException("(scaledImage == null)");
			} else {
				debugst += ", scaled size: " + scaledImage.getWidth() + " x " + scaledImage.getHeight();

				ByteArrayOutputStream os = new ByteArrayOutputStream();
				// Quality 50 on a 0 to 100 scale; the compressed byte array, not the bitmap, is
				// what reaches the upload task.
				scaledImage.compress(Bitmap.CompressFormat.JPEG, 50, os);

				byte[] b = os.toByteArray();
				debugst += ", b.length: " + b.length;

				tasksHelper.upload_user_profile_image(b, debugst, finishCallback);
			}

		} catch (Throwable x) {
			L.warn("x in uploadOwnImage", x);
			L.warn("uploadOwnImage - debugst: " + debugst);
		}
	}

	/**
	 * Creates the lab without a POI source.
	 */
	public static LocAddressBean createFromPOI(LocalPOI lpoi) {

		return createFromPOI(lpoi, null);
	}

	/**
	 * Returns null for null; otherwise wraps the POI's coordinates and resolved address in a
	 * LocAddressBeanFixed whose external data comes from createDataForServerPOI with the given
	 * source.
	 */
	public static LocAddressBean createFromPOI(LocalPOI lpoi, String poiSource) {
		LocAddressBean lab;

		if (lpoi == null) {
			lab = null;
		} else {
			LocAddressBeanExternalData xdata = LocAddressBeanExternalData.createDataForServerPOI(lpoi, poiSource);
			lab = new LocAddressBeanFixed(lpoi.getLatitude(), lpoi.getLongitude(), lpoi.getResolvedAddress(), xdata);
		}

		return lab;
	}

	// ----

	public static boolean isVoiceMessagingAvailable(Model model) {

		// Requires a driver with voice capabilities and an order in one of three states: driving
		// to the client, on start or travelling. curStateId must not be null.
		String curStateId = model.getCurrentStateId();
		boolean isVoiceMessagingAvailable = model.getLocalOrderServerInfo().driverHasVoiceCapabilities();
		isVoiceMessagingAvailable = isVoiceMessagingAvailable && (curStateId.equals("TAXI_ORDER_DRIVING_TO_CLIENT") || 
				curStateId.equals("TAXI_ORDER_ON_START") || curStateId.equals("TAXI_ORDER_TRAVELLING"));
		return isVoiceMessagingAvailable;
	}

	/**
	 * Splits on '&' and each pair at its first '=', URL-decoding both sides as UTF-8:
	 * "a=1&b&c=x%20y=z" gives a→"1", b→"" and c→"x y=z". A repeated key keeps its first position
	 * but takes the last value, an empty text gives one entry with an empty key, and a malformed
	 * escape such as "%zz" throws IllegalArgumentException.
	 */
	public static Map<String, String> decodeUrlPairs(String text) throws UnsupportedEncodingException {
		Map<String, String> query_pairs = new LinkedHashMap<String, String>();
		String[] pairs = text.split("&");
		for (String pair : pairs) {
			int nn = pair.indexOf("=");

			String key;
			String value;

			if (nn != -1) {
				key = URLDecoder.decode(pair.substring(0, nn), "UTF-8");
				value = URLDecoder.decode(pair.substring(nn + 1), "UTF-8");
			} else {
				key = URLDecoder.decode(pair, "UTF-8");
				value = "";
			}
			query_pairs.put(key, value);
		}
		return query_pairs;
	}

	//

	public static String getDefaultCurrencyCode() {
		// Lazy cache without locking; concurrent first calls would only read the same resource
		// twice and store the same value.
		if (defCurrencyCode == null) {
			defCurrencyCode = TaxiCustomerApplication00.getApplication().getResources().getString(R.string.def_currency_code);
		}
		return defCurrencyCode;
	}

	/**
	 * Divider, digit count and separator are fixed for every currency: amounts are hundredths
	 * shown with two decimals and '.'.
	 */
	public static int getDefaultCurrencyCentsDivider() {
		return 100;
	}

	public static int getDefaultCurrencyDigitsAfterDot() {
		return 2;
	}

	public static String getDefaultCurrencyDotString() {
		return ".";
	}

	public static String formatPrice(long priceInCents) {
		return formatPrice(priceInCents, getDefaultCurrencyCentsDivider(), getDefaultCurrencyDigitsAfterDot(), getDefaultCurrencyDotString());
	}

	/**
	 * Divides in float, formats with the ENGLISH locale so that the intermediate separator is '.',
	 * then swaps in dotString. Example: 1234 cents with 100, 2 and "." gives 12.34f, the pattern
	 * "%1$.02f" and the text "12.34"; -550 gives "-5.50"; with "," as dotString, 1234 would give
	 * "12,34".
	 */
	public static String formatPrice(long priceInCents, int centsDivider, int digitsAfterDot, String dotString) {
		float price = (float) priceInCents / centsDivider;

		// The "0" prefix makes two digits read as precision "02", which Formatter parses as 2.
		String rawtext = "%1$." + "0" + digitsAfterDot + "f";
		String priceAsString = String.format(Locale.ENGLISH, rawtext, price);

		priceAsString = priceAsString.replace(",", dotString);
		priceAsString = priceAsString.replace(".", dotString);

		return priceAsString;
	}

	public static String formatCurrencyText(long priceInCents) {

		return formatCurrencyText(priceInCents, getDefaultCurrencyCode(), getDefaultCurrencyCentsDivider(), getDefaultCurrencyDigitsAfterDot(),
				getDefaultCurrencyDotString(), false);
	}

	public static String formatCurrencyTextWithSign(long priceInCents) {

		return formatCurrencyText(priceInCents, getDefaultCurrencyCode(), getDefaultCurrencyCentsDivider(), getDefaultCurrencyDigitsAfterDot(),
				getDefaultCurrencyDotString(), true);
	}

	/**
	 * The pattern comes from a resource named "currency_formatter_<code>", then
	 * "currency_formatter_def", then the literal "%2$s %1$s". Argument 1 is the code and argument
	 * 2 the price, so the last fallback gives "12.34 EUR". A '+' is added only for strictly
	 * positive amounts when alsoAddPlusSign is set: 500 gives "+5.00", 0 gives "0.00".
	 */
	private static String formatCurrencyText(long priceInCents, String currencyCode, int centsDivider, int digitsAfterDot, String dotString,
			boolean alsoAddPlusSign) {
		String priceAsString = formatPrice(priceInCents, centsDivider, digitsAfterDot, dotString);

		if (priceInCents > 0 && alsoAddPlusSign) {
			priceAsString = "+" + priceAsString;
		}

		String text;

		SingletonsHolder singletonsHolder = TaxiCustomerApplication00.getSingletonsHolder();
		String packageName = singletonsHolder.application.getPackageName();

		Resources resources = singletonsHolder.application.getResources();

		int resId;
		String resName;

		resName = "currency_formatter_" + currencyCode;
		// getIdentifier returns 0 when no resource with that name exists, which is the value the
		// fallback tests check.
		resId = resources.getIdentifier(resName, "string", packageName);

		if (resId == 0) {
			resName = "currency_formatter_" + "def";
			resId = resources.getIdentifier(resName, "string", packageName);
		}

		String rawtext;

		if (resId != 0) {
			rawtext = resources.getString(resId);
		} else {
			L.warn(" * (resId == 0) in formatCurrencyText [" + priceInCents + " / " + currencyCode + "]");
			rawtext = "%2$s %1$s";
		}

		text = String.format(rawtext, currencyCode, priceAsString);

		return text;
	}

	public static String getCurrencyName() {
		String currencyName = formatCurrencyName(U.getDefaultCurrencyCode());
		return currencyName;
	}

	/**
	 * Same two-step lookup as formatCurrencyText, using the "currency_name_" prefix; the final
	 * fallback "%1$s" returns the code itself, for example "EUR".
	 */
	public static String formatCurrencyName(String currencyCode) {
		String currencyName = null;

		SingletonsHolder singletonsHolder = TaxiCustomerApplication00.getSingletonsHolder();
		String packageName = singletonsHolder.application.getPackageName();

		Resources resources = singletonsHolder.application.getResources();

		int resId;
		String resName;

		resName = "currency_name_" + currencyCode;
		resId = resources.getIdentifier(resName, "string", packageName);

		if (resId == 0) {
			resName = "currency_name_" + "def";
			resId = resources.getIdentifier(resName, "string", packageName);
		}

		String rawtext;

		if (resId != 0) {
			rawtext = resources.getString(resId);
		} else {
			L.warn(" * (resId == 0) in formatCurrencyName [" + currencyCode + "]");
			rawtext = "%1$s";
		}

		currencyName = String.format(rawtext, currencyCode);

		return currencyName;
	}

	//

	public static MemoryLoggerHelper debugScreenEventsLogger = new MemoryLoggerHelper();

	public static void logOrderEvent(String st) {

		DevConstants.debugOrderWorkflowLogger.log(st, null);
	}

	public static void logProxyActivityEvent(String st) {

		DevConstants.debugProxyActivityWorkflowLogger.log(st, null);
	}

	/**
	 * Sends the file named by FileLoggerHelper.getWarnLogBackupFileName into the live warn log,
	 * tagged with the caller's name.
	 */
	public static void flushWarnLogBackupFile() {

		String prefix = "flushWarnLogBackupFile";
		flushBackupLog(prefix, FileLoggerHelper.getWarnLogBackupFileName());
	}

	public static void flushProxyActivityWorkflow() {

		String prefix = "flushProxyActivityWorkflow";
		flushExtraLogger(prefix, DebugExtraWorkflowFileLoggerHelper.getDebugProxyActivityWorkflowFileName());
	}

	public static void flushOrderWorkflowLogger() {

		String prefix = "flushOrderWorkflowLogger";
		flushExtraLogger(prefix, DebugExtraWorkflowFileLoggerHelper.getDebugOrderLogFileName());
	}

	public static boolean hasLoggedOrderEvents() {

		return hasExtraLoggerEvents(DebugExtraWorkflowFileLoggerHelper.getDebugOrderLogFileName());
	}

	public static boolean hasLoggedProxyEvents() {

		return hasExtraLoggerEvents(DebugExtraWorkflowFileLoggerHelper.getDebugProxyActivityWorkflowFileName());
	}

	/**
	 * Only tests whether the file exists, without reading its size, so an empty file also returns
	 * true; an error during the check is logged and gives false.
	 */
	public static boolean hasExtraLoggerEvents(String fileName) {
		try {
			File f = new File(fileName);
			if (f.exists()) {
				return true;
			}
		} catch (Throwable x) {
			L.warn("x in hasExtraLoggerEvents [" + fileName + "]", x);
		}
		return false;
	}

	/**
	 * Moves a backup warn log into the live log: it reads the file, tags every line, deletes the
	 * file and writes everything as one warn entry. A null name or a missing file returns without
	 * logging; a read failure still deletes the file and logs "N/A" in place of the content.
	 */
	private static void flushBackupLog(String prefix, String fileName) {

		String st = "N/A";

		if (fileName == null) {
			return;
		}

		//

		InputStream in = null;
		try {
			String newline = "\n";
			File f = new File(fileName);
			if (!f.exists()) {
				// nothing to flush
				return;
			}
			in = new FileInputStream(f);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			while (true) {
				int len = in.read(buf);
				if (len <= 0) {
					break;
				}
				bos.write(buf, 0, len);
			}

			// Example: "[warn] a\nb" becomes "\n  [warn_backup][warn][warn_backup] a\n
			// [warn_backup]b" before the start and end markers are added; the newline is prepended
			// first so that the first line also receives the prefix.
			st = new String(bos.toByteArray());
			//
			st = st.replace("[warn]", "[warn][warn_backup]");
			st = newline + st;
			st = st.replace(newline, newline + "  [warn_backup]");
			st = "==== warn backup log start ====" + st + newline + "==== warn backup log end ====";
		} catch (Throwable x) {
			L.warn("x in flushBackupLog - load [" + fileName + "]", x);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Throwable x) {
				}
			}
		}

		try {
			File f = new File(fileName);
			f.delete();
		} catch (Throwable x) {
			L.warn("x in flushBackupLog - delete [" + fileName + "]", x);
		}

		L.warn(" ** " + prefix + " " + st);
	}

	/**
	 * Same read, tag, delete and log sequence as flushBackupLog, applied to the workflow files;
	 * each line gets "  [memory] " and the block is wrapped in memory-log markers.
	 */
	private static void flushExtraLogger(String prefix, String fileName) {

		String st = "N/A";

		//

		InputStream in = null;
		try {
			String newline = "\n";
			File f = new File(fileName);
			if (!f.exists()) {
				// nothing to flush
				return;
			}
			in = new FileInputStream(f);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			while (true) {
				int len = in.read(buf);
				if (len <= 0) {
					break;
				}
				bos.write(buf, 0, len);
			}

			st = new String(bos.toByteArray());
			//
			st = newline + st;
			// replaceAll reads "\n" as a regex, which matches exactly one newline, the same as
			// replace would.
			st = st.replaceAll(newline, newline + "  [memory] ");
			st = "==== memory log start ====" + st + newline + "==== memory log end ====";
		} catch (Throwable x) {
			L.warn("x in flushExtraLogger - load [" + fileName + "]", x);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Throwable x) {
				}
			}
		}

		try {
			File f = new File(fileName);
			f.delete();
		} catch (Throwable x) {
			L.warn("x in flushExtraLogger - delete [" + fileName + "]", x);
		}

		L.warn(" ** " + prefix + " " + st);
	}

	//
	// ---
	//

	public static synchronized String getExitReason() {

		// Returns "none" when no reason was ever stored. Both accessors synchronize on the U
		// class, so a read cannot interleave with a write made through saveExitReason.
		return StaticPreferences.getString("LAST_EXIT_REASON", "none");
	}

	public static synchronized void saveExitReason(String exitReason) {

		StaticPreferences.putString("LAST_EXIT_REASON", exitReason);
	}

	public static void hideKeyboard(EditText editTextField) {

		// Unlike the no-argument hideKeyboard, this version catches nothing, so a failure reaches
		// the caller.
		InputMethodManager imanager = (InputMethodManager) TaxiCustomerApplication00.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imanager.hideSoftInputFromWindow(editTextField.getWindowToken(), 0);
	}

	/**
	 * Catches every throwable, so a missing main activity or input service ends in a log entry
	 * instead of an exception.
	 */
	public static void hideKeyboard() {
		try {
			hideKeyboardImpl();
		} catch (Throwable x) {
			L.warn("x in hideKeyboard", x);
		}
	}

	private static void hideKeyboardImpl() {

		InputMethodManager inputManager = (InputMethodManager) TaxiCustomerApplication00.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// check if no view has focus:
		View view = MainActivityTmp.getInstance().getCurrentFocus();
		// Without a focused view there is no window token to address, so nothing is hidden.
		if (view != null) {
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void showKeyboard(EditText editText) {
		try {
			showKeyboardImpl(editText);
		} catch (Throwable x) {
			L.warn("x in showKeyboard", x);
		}
	}

	/**
	 * SHOW_IMPLICIT marks the request as implicit; the field normally needs focus for the keyboard
	 * to appear.
	 */
	private static void showKeyboardImpl(EditText editText) {

		InputMethodManager inputManager = (InputMethodManager) TaxiCustomerApplication00.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	// ---

	public static void updateConfigProviderFromPreferences() {

		// The name stored under LOGON_SERVER overrides the compiled default. It is written to
		// DevConstants.env_server_name before the resolver is built from it, and hasSavedAccount
		// later compares the stored login server with that field.
		String serverName = StaticPreferences.getString("LOGON_SERVER", DevConstants.configServerName);
		DevConstants.env_server_name = serverName;

		IPAddressResolver ipResolver = new IPAddressResolver(DevConstants.env_server_name);
		IConfigProvider realConfig = new CustomerConfigProvider();
		realConfig.setIpResolver(ipResolver);

		// installConfigProvider receives a fresh CustomerConfigProvider on every call of this
		// method.
		ConfigProviderProxy proxyProvider = ConfigProviderProxy.getInstance();
		proxyProvider.installConfigProvider(realConfig);
	}

	// ---

	public static void processExternalDelayedRequest_for_DeepLink(SingletonsHolder singletonsHolder) {
		// Logs any throwable from the deep-link handling, so the caller never receives one.
		try {
			processExternalDelayedRequest_for_DeepLinkImpl(singletonsHolder);
		} catch (Throwable x) {
			L.warn("x in processExternalDelayedRequest_for_DeepLink", x);
		}
	}

	/**
	 * True for any stored deep-link request, including one whose activity was canceled.
	 */
	public static boolean hasPendingExternalRequest() {
		SingletonsHolder singletonsHolder = TaxiCustomerApplication00.getSingletonsHolder();
		ExternalDelayedRequest tmpData = singletonsHolder.model.getExternalDelayedRequest(Constants.callback_deep_link);
		return (tmpData != null);
	}

	/**
	 * Returns the pending link only when it exists, was not canceled, decodes to an ExternalLink
	 * and has linkType 100; every other case returns null and leaves the request stored. With
	 * checkOnly false, a returned link is also consumed, so a second call returns null.
	 */
	public static ExternalLink getPendingAffiliateLink(boolean checkOnly) {

		ExternalLink link;

		SingletonsHolder singletonsHolder = TaxiCustomerApplication00.getSingletonsHolder();
		ExternalDelayedRequest tmpData = singletonsHolder.model.getExternalDelayedRequest(Constants.callback_deep_link);
		if (tmpData == null) {
			link = null;
		} else {
			if (tmpData.wasActivityCanceled) {
				link = null;
			} else {
				String data_url = tmpData.resultIntent.getStringExtra("data_url");
				Object olink = ExternalLinkParser.decodeDataUrl(data_url);
				if (olink != null && (olink instanceof ExternalLink)) {
					link = (ExternalLink) olink;
					// 100 - affiliate link
					if (link.linkType == 100) {

						if (!checkOnly) {
							// clear input data
							singletonsHolder.model.setExternalDelayedRequest(null);
						}
					} else {
						link = null;
					}
				} else {
					link = null;
				}
			}
		}

		return link;
	}

	/**
	 * Clears the stored request before handling it, so an exception during handling cannot make
	 * the same link run again; afterwards the proxy activity log is flushed.
	 */
	public static void processExternalDelayedRequest_for_DeepLinkImpl(SingletonsHolder singletonsHolder) {

		ExternalDelayedRequest tmpData = singletonsHolder.model.getExternalDelayedRequest(Constants.callback_deep_link);

		if (tmpData != null) {
			// clear input data
			singletonsHolder.model.setExternalDelayedRequest(null);

			processExternalDelayedRequest_for_DeepLink2(singletonsHolder, tmpData);
			flushProxyActivityWorkflow();
		}
	}

	/**
	 * The request has already been removed from the model, so anything ignored here is lost rather
	 * than retried.
	 */
	private static void processExternalDelayedRequest_for_DeepLink2(SingletonsHolder singletonsHolder, ExternalDelayedRequest tmpData) {

		if (tmpData.wasActivityCanceled) {

			logProxyActivityEvent("[utils] detected callback_deep_link [wasActivityCanceled: " + tmpData.wasActivityCanceled + "]");

			L.warn("   ** scan_canceled - check logic - is this really scan ??");

			// The canceled case shows the scan-canceled toast with the holder's activity context.
			singletonsHolder.showToast.ShowToastWithStringID(singletonsHolder.activityContext, R.string.screen_scan_qr_code__scan_canceled);
		} else {

			String data_url = tmpData.resultIntent.getStringExtra("data_url");

			logProxyActivityEvent("[utils] detected callback_deep_link [wasActivityCanceled: " + tmpData.wasActivityCanceled + ", data_url: " + data_url + "]");

			Object olink = ExternalLinkParser.decodeDataUrl(data_url);

			if (olink != null && (olink instanceof ExternalLink)) {

				ExternalLink link = (ExternalLink) olink;
				// The code is stored in DevConstants before the busy check, so it is kept even
				// when the link itself is ignored.
				DevConstants.last_external_link_code = link.linkCode;

				logProxyActivityEvent("[utils] linkCode: " + link.linkCode);

				// check if dialog manager is busy
				Object o = singletonsHolder.dialogManager.getDialogAtInjectedLayer();
				// A dialog already on the injected layer makes the link be dropped, not queued.
				if (o != null) {

					logProxyActivityEvent("[utils] detected existing 'injected dialog' - ignoring linkCode: " + link.linkCode + ", dialog: " + o);
					L.warn("[utils] detected existing dialog - ignoring linkCode: " + link.linkCode + ", dialog: " + o);

				} else {

					// link types: 100 - affiliate, 101 - promo code, 102 - event tracking, 103 - common
					if (link.linkType == 100) {
						// an affiliate link kept until the login: its venue code
						singletonsHolder.tasksHelper.process_venue_code(link.linkCode);
					} else if (link.linkType == 102) {

						// Types 102 and 101 open an injected dialog that receives the whole
						// ExternalLink. Type 103 only compares the code with "ok" and acts in
						// neither case, and any other type is logged.
						singletonsHolder.dialogManager.showDialog(null, DialogType.INJECTED_EVENT_TRACKING_CODE, link);
					} else if (link.linkType == 101) {
						singletonsHolder.dialogManager.showDialog(null, DialogType.INJECTED_EVENT_VOUCHER_CODE, link);
					} else if (link.linkType == 103) {

						if ("ok".equals(link.linkCode)) {
							// ok - do nothing for now
						}
					} else {
						L.warn("unexpected linkType [" + link.linkType + "]");
					}
				}
			} else {

				L.warn("[z_external_link] [utils] detected non-own data_url [" + data_url + "]");
				// A URL that does not decode to an own link goes to the unknown-link dialog
				// together with the raw data_url.
				DialogContentV3Utils.showDialogForUnknownExternalLink(data_url, singletonsHolder.dialogManager);
			}
		}
	}

	// dialog for successful registration

	public static void showDialogForSuccessfulRegistration(String reasonCode, String email, IDialogManager dialogManager, IDialogActionListener listener) {
		// Any code other than "OK" throws, so this serves only the success path; the message
		// resource gets the email as its single format argument.
		if (!"OK".equals(reasonCode)) {
			throw new RuntimeException("(!ResponseBean.OK.equals(reasonCode)) [" + reasonCode + "]");
		}

		DialogContentV3.Builder builder;
		int stringId1;
		int stringId2;
		String message1Text;

		stringId1 = R.string.dialog_registration_successful__x_ok_title;
		stringId2 = R.string.dialog_registration_successful__x_ok_message;

		message1Text = U.xformatString(stringId2, email);

		builder = new DialogContentV3.Builder().buttonBackTextId(R.string.dialog_common_button_ok_label);
		builder.title1TextId(stringId1).message1Text(message1Text);

		DialogContentV3 dialogContent = builder.build();
		dialogManager.showDialog(listener, DialogType.COMMON_DIALOG_V3, dialogContent);
	}

	/**
	 * Maps each known reason code to a title and message; every failure shares the same error
	 * title. INVALID_CREDENTIALS and unknown codes share the internal-server-error message, and
	 * unknown codes are also logged. A null code counts as unknown because equals is called on the
	 * literals.
	 */
	public static void showDialogForRegistrationReason(String reasonCode, IDialogManager dialogManager, IDialogActionListener listener) {

		DialogContentV3.Builder builder;
		int stringId1;
		int stringId2;

		//

		if ("OK".equals(reasonCode)) {
			stringId1 = R.string.dialog_registration_successful_title;
			stringId2 = R.string.dialog_registration_successful_message;
		} else if ("INVALID_PROMO_CODE".equals(reasonCode)) {

			stringId1 = R.string.dialog_registration_error__title;
			stringId2 = R.string.dialog_registration_error__invalid_code_message;
		} else if ("REGISTRATION_CLOSED".equals(reasonCode)) {
			stringId1 = R.string.dialog_registration_error__title;
			stringId2 = R.string.dialog_registration_error__closed1_message;
		} else if ("CANNOT_OBTAIN_EMAIL".equals(reasonCode)) {
			stringId1 = R.string.dialog_registration_error__title;
			stringId2 = R.string.dialog_registration_error__cannot_obtain_email;
		} else if ("ALREADY_REGISTERED".equals(reasonCode)) {
			stringId1 = R.string.dialog_registration_error__title;
			stringId2 = R.string.dialog_registration_error__already_registered;
		} else if ("EMAIL_BUSY".equals(reasonCode)) {
			stringId1 = R.string.dialog_registration_error__title;
			stringId2 = R.string.dialog_registration_error__email_busy;
		} else if ("INVALID_USERNAME".equals(reasonCode)) {
			stringId1 = R.string.dialog_registration_error__title;
			stringId2 = R.string.dialog_registration_error__invalid_username_message;
		} else if ("INVALID_CREDENTIALS".equals(reasonCode)) {

			stringId1 = R.string.dialog_registration_error__title;
			stringId2 = R.string.dialog_registration_error__internal_server_error_message;
		} else if ("INTERNAL_SERVER_ERROR".equals(reasonCode)) {

			stringId1 = R.string.dialog_registration_error__title;
			stringId2 = R.string.dialog_registration_error__internal_server_error_message;
		} else {
			L.warn("unexpected getReasonEx in showDialogForRegistrationReason [" + reasonCode + "]");

			stringId1 = R.string.dialog_registration_error__title;
			stringId2 = R.string.dialog_registration_error__internal_server_error_message;
		}

		builder = new DialogContentV3.Builder().buttonBackTextId(R.string.dialog_common_button_ok_label);
		builder.title1TextId(stringId1).message1TextId(stringId2);

		DialogContentV3 dialogContent = builder.build();
		dialogManager.showDialog(listener, DialogType.COMMON_DIALOG_V3, dialogContent);
	}

	// common error dialog (for promo code / voucher / referral code)

	public static void showDialogForPromoCodeRegistrationResponse(LocalPromoCodeRegistrationResponse value, IDialogManager dialogManager,
			IDialogActionListener listener) {
		// Voucher responses go to the four-argument voucher dialog with possiblyReferralCode
		// false. Everything else is handled as a referral-code result, with the bonus formatted in
		// the default currency and without a plus sign.
		if (value.isVoucherRegistrationResponse()) {
			showDialogForVoucherResponse(value.getVoucherUsageStatusCode(), value.getVoucherUsageStatus(), dialogManager, listener);
		} else {

			String bonusWithCurrency = formatCurrencyText(value.getReferralCodeBonusForThisUser());

			showDialogForReferrerCodeResponse(value.getReferralCodeRegistrationCode(), value.getReferralCodeRegistrationStatus(), bonusWithCurrency,
					dialogManager, listener);
		}
	}

	/**
	 * Compares the numeric status with each RefCodeRegistration code; the status text appears only
	 * in the log line for an unknown code. The dialog call passes 3, the two string ids, the
	 * status code and the bonus text.
	 */
	private static void showDialogForReferrerCodeResponse(int statusCode, String status, String bonusWithCurrency, IDialogManager dialogManager,
			IDialogActionListener listener) {
		int stringId1;
		int stringId2;

		if (RefCodeRegistrationResponse.RefCodeRegistration.SUCCESS.getCode() == statusCode) {

			stringId1 = R.string.response_register_referrer_code__ok_title_allcaps;
			stringId2 = R.string.response_register_referrer_code__x_ok_message;
		} else if (RefCodeRegistrationResponse.RefCodeRegistration.REFCODE_NOT_FOUND.getCode() == statusCode) {

			stringId1 = R.string.response_register_referrer_code__error_title_allcaps;
			stringId2 = R.string.response_register_referrer_code__error_not_found;
		} else if (RefCodeRegistrationResponse.RefCodeRegistration.REFCODE_EXPIRED.getCode() == statusCode) {

			stringId1 = R.string.response_register_referrer_code__error_title_allcaps;
			stringId2 = R.string.response_register_referrer_code__register_referral_code_workflow_no_longer_available;
		} else if (RefCodeRegistrationResponse.RefCodeRegistration.REFCODE_ALREADY_REGISTERED.getCode() == statusCode) {

			stringId1 = R.string.response_register_referrer_code__error_title_allcaps;
			stringId2 = R.string.response_register_referrer_code__error_already_registered;
		} else if (RefCodeRegistrationResponse.RefCodeRegistration.PROMOCODE_NOT_MATCH.getCode() == statusCode) {

			stringId1 = R.string.response_register_referrer_code__error_title_allcaps;
			stringId2 = R.string.response_register_referrer_code__error_different_distributors;
		} else if (RefCodeRegistrationResponse.RefCodeRegistration.UNTRUSTED_REFERRER.getCode() == statusCode) {

			stringId1 = R.string.response_register_referrer_code__error_title_allcaps;
			stringId2 = R.string.response_register_referrer_code__error_421_untrusted_referrer;
		} else if (RefCodeRegistrationResponse.RefCodeRegistration.UNTRUSTED_REFEREE.getCode() == statusCode) {

			stringId1 = R.string.response_register_referrer_code__error_title_allcaps;
			stringId2 = R.string.response_register_referrer_code__error_422_untrusted_referee;
		} else {
			L.warn(" ** unexpected registerReferrerCode statusCode [" + statusCode + " / " + status + "]");

			stringId1 = R.string.response_register_referrer_code__error_title_allcaps;
			stringId2 = R.string.response_register_referrer_code__unexpected_error;
		}

		dialogManager.showDialog(3, listener, DialogType.COMMON_ERROR_DIALOG_OK_V2, stringId1, stringId2, statusCode, bonusWithCurrency);
	}

	// common error dialog (for voucher codes)

	public static void showDialogForVoucherResponse(LocalPromoCodeRegistrationResponse value, IDialogManager dialogManager, IDialogActionListener listener,
			boolean possiblyReferralCode) {
		// Throws for a non-voucher response; referral results go through
		// showDialogForPromoCodeRegistrationResponse, which branches on the same check.
		if (!value.isVoucherRegistrationResponse()) {
			throw new RuntimeException("(!value.isVoucherRegistrationResponse())");
		}

		showDialogForVoucherResponse(value.getVoucherUsageStatusCode(), value.getVoucherUsageStatus(), dialogManager, listener, possiblyReferralCode);
	}

	/**
	 * Fixes possiblyReferralCode to false, so the not-found message on this path never mentions
	 * referral codes.
	 */
	public static void showDialogForVoucherResponse(int statusCode, String status, IDialogManager dialogManager, IDialogActionListener listener) {
		showDialogForVoucherResponse(statusCode, status, dialogManager, listener, false);
	}

	/**
	 * Same mapping pattern as the referral dialog, over VoucherUsageStatus codes. Only
	 * VOUCHER_NOT_FOUND depends on possiblyReferralCode; unknown codes are logged and get the
	 * internal-error message, and no bonus text is passed.
	 */
	public static void showDialogForVoucherResponse(int statusCode, String status, IDialogManager dialogManager, IDialogActionListener listener,
			boolean possiblyReferralCode) {

		int stringId1;
		int stringId2;

		if (VoucherUsageBean.VoucherUsageStatus.ACCEPTED.getCode() == statusCode) {

			stringId1 = R.string.response_register_voucher_code__ok_title_allcaps;
			stringId2 = R.string.response_register_voucher_code__ok_message;
		} else if (VoucherUsageBean.VoucherUsageStatus.VOUCHER_NOT_FOUND.getCode() == statusCode) {

			stringId1 = R.string.response_register_voucher_code__error_title_allcaps;
			stringId2 = R.string.response_register_voucher_code__error_not_found;

			// for voucher - add optional information about possibility of referral code

			if (possiblyReferralCode) {
				stringId2 = R.string.response_register_voucher_code__error_not_found_possibly_referral_code;
			}
		} else if (VoucherUsageBean.VoucherUsageStatus.VOUCHER_ALREADY_UESED.getCode() == statusCode) {

			stringId1 = R.string.response_register_voucher_code__error_title_allcaps;
			stringId2 = R.string.response_register_voucher_code__error_already_used;
		} else if (VoucherUsageBean.VoucherUsageStatus.VOUCHER_BLOCKED.getCode() == statusCode) {

			stringId1 = R.string.response_register_voucher_code__error_title_allcaps;
			stringId2 = R.string.response_register_voucher_code__error_blocked;
		} else if (VoucherUsageBean.VoucherUsageStatus.VOUCHER_CANNOT_BE_USED.getCode() == statusCode) {

			stringId1 = R.string.response_register_voucher_code__error_title_allcaps;
			stringId2 = R.string.response_register_voucher_code__error_cannot_be_used;
		} else if (VoucherUsageBean.VoucherUsageStatus.VOUCHER_INACTIVE.getCode() == statusCode) {

			stringId1 = R.string.response_register_voucher_code__error_title_allcaps;
			stringId2 = R.string.response_register_voucher_code__error_inactive;
		} else if (VoucherUsageBean.VoucherUsageStatus.VOUCHER_LOT_START_DATE_VIOLATION.getCode() == statusCode) {

			stringId1 = R.string.response_register_voucher_code__error_title_allcaps;
			stringId2 = R.string.response_register_voucher_code__error_lot_start_date_violation;
		} else if (VoucherUsageBean.VoucherUsageStatus.VOUCHER_LOT_END_DATE_VIOLATION.getCode() == statusCode) {

			stringId1 = R.string.response_register_voucher_code__error_title_allcaps;
			stringId2 = R.string.response_register_voucher_code__error_lot_end_date_violation;
		} else if (VoucherUsageBean.VoucherUsageStatus.VOUCHER_CAMPAIGN_USAGE_FILTER_VIOLATION.getCode() == statusCode) {

			stringId1 = R.string.response_register_voucher_code__error_title_allcaps;
			stringId2 = R.string.response_register_voucher_code__error_campaign_usage_filter_violation;
		} else if (VoucherUsageBean.VoucherUsageStatus.VOUCHER_ACCEPTED_INTERNAL_TRANSFER_FAILED.getCode() == statusCode) {

			stringId1 = R.string.response_register_voucher_code__error_title_allcaps;
			stringId2 = R.string.response_register_voucher_code__error_accepted_internal_transfer_failed;
		} else if (VoucherUsageBean.VoucherUsageStatus.MULTI_ISSUED_VOUCHER_ALREADY_USED.getCode() == statusCode) {

			stringId1 = R.string.response_register_voucher_code__error_title_allcaps;
			stringId2 = R.string.response_register_voucher_code__error_multi_issued_voucher_already_used;
		} else if (VoucherUsageBean.VoucherUsageStatus.MULTI_ISSUED_VOUCHER_FROM_THE_SAME_LOT_ALREADY_USED.getCode() == statusCode) {

			stringId1 = R.string.response_register_voucher_code__error_title_allcaps;
			stringId2 = R.string.response_register_voucher_code__error_multi_issued_voucher_from_the_same_lot_already_used;
		} else if (VoucherUsageBean.VoucherUsageStatus.MULTI_ISSUED_VOUCHER_LOT_COUNT_LIMIT_REACHED.getCode() == statusCode) {

			stringId1 = R.string.response_register_voucher_code__error_title_allcaps;
			stringId2 = R.string.response_register_voucher_code__error_multi_issued_voucher_lot_count_limit_reached;
		} else {
			L.warn(" ** unexpected voucher statusCode [" + statusCode + " / " + status + "]");

			stringId1 = R.string.response_register_voucher_code__error_title_allcaps;
			stringId2 = R.string.response_register_voucher_code__error_internal_error;
		}

		dialogManager.showDialog(3, listener, DialogType.COMMON_ERROR_DIALOG_OK_V2, stringId1, stringId2, statusCode);
	}

	//

	private static DecimalFormat locDecimalFormat;

	/**
	 * Pattern "#.#####" gives at most five decimals, no trailing zeros, no grouping and '.' as
	 * separator. For example, 52.2296756 becomes "52.22968", 21.0 becomes "21" and 1234567.5 stays
	 * "1234567.5"; rounding is DecimalFormat's default HALF_EVEN. The synchronized getter builds
	 * the instance only once.
	 */
	public static synchronized DecimalFormat getLocDecimalFormat() {
		if (locDecimalFormat == null) {
			DecimalFormatSymbols decf = new DecimalFormatSymbols();
			decf.setDecimalSeparator('.');

			locDecimalFormat = new DecimalFormat("#.#####", decf);
			locDecimalFormat.setGroupingUsed(false);
		}

		return locDecimalFormat;
	}

	/**
	 * Used when no street address is known: the coordinates, written as "lat, lon" (for example
	 * "52.22968, 21"), become the street name, with the null external data.
	 * isAddressFromCoordinates accepts text of this shape.
	 */
	public static LocAddressBean createDummyLabWhenAdressNotResolved(LocAddressBean lab) {
		String streetName = U.getLocDecimalFormat().format(lab.getLatitude()) + ", " + U.getLocDecimalFormat().format(lab.getLongitude());

		LocAddressBean res = new LocAddressBeanFixed(lab.getLatitude(), lab.getLongitude(), streetName, LocAddressBeanExternalData.createNullExternalData());
		return res;
	}

	/**
	 * True only when the text splits on commas into exactly two parts that both parse as doubles;
	 * parseDouble ignores surrounding whitespace, so "52.1, 21" passes. "a, 1", "1,2,3" and
	 * "52.1," fail, the last because split drops the empty trailing part. A null address throws.
	 */
	public static boolean isAddressFromCoordinates(String address) {
		boolean result = false;
		String partsRegex = ",";
		String[] tmparray = address.split(partsRegex);
		if (tmparray.length == 2) {
			try {
				for (int i = 0; i < tmparray.length; i++) {
					Double.parseDouble(tmparray[i]);
				}
				result = true;
			} catch (NumberFormatException nfe) {
				// not a coordinate pair
			}
		}
		return result;
	}

	//

	// mode: 0 - top, 1 - bottom, 2 - left, 3 - right

	public static ObjectAnimator buildAnimator(View view, int mode, int duration, boolean isAnimOut) {

		// Subtracting the current translation from the on-screen position gives the resting
		// position, so the distances below are the same whether or not an animation is running.
		int[] coords = new int[2];
		view.getLocationOnScreen(coords);
		float standardX = coords[0] - view.getTranslationX();
		float standardY = coords[1] - view.getTranslationY();
		float x1 = standardX;
		float x2 = standardX + view.getWidth();
		float y1 = standardY;
		float y2 = standardY + view.getHeight();

		String propName;
		float curTranslation;
		float maxTranslation;

		int screenWidth;
		int screenHeight;

		WindowManager wm = (WindowManager) TaxiCustomerApplication00.getApplication().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		// mode selects the axis and the full distance needed to leave the screen: up by the bottom
		// edge, down by the screen height minus the top edge, and likewise to the left or right.
		switch (mode) {
		case 0:
			propName = "translationY";
			curTranslation = view.getTranslationY();
			maxTranslation = -y2;
			break;

		case 1:
			propName = "translationY";
			curTranslation = view.getTranslationY();
			maxTranslation = screenHeight - y1;
			break;

		case 2:
			propName = "translationX";
			curTranslation = view.getTranslationX();
			maxTranslation = -x2;
			break;

		case 3:
			propName = "translationX";
			curTranslation = view.getTranslationX();
			maxTranslation = screenWidth - x1;
			break;

		default:
			throw new RuntimeException("unexpected mode [" + mode + "] in showSearchOverlay");
		}

		float targetTranslation;
		if (isAnimOut) {
			targetTranslation = maxTranslation;
		} else {
			targetTranslation = 0;
		}

		// The duration is scaled by the part of the full distance still to travel, made positive
		// and capped at duration. For mode 1 with screen height 1920, resting top 1500 and
		// duration 300, maxTranslation is 420: sliding out from 0 takes |300*(-420)/420| = 300 ms,
		// and sliding back in from 210 takes 300*210/420 = 150 ms. A maxTranslation of 0 leaves t
		// at 1 ms.
		float dp_diff = (curTranslation - targetTranslation);
		int t = 1;
		if (maxTranslation != 0) {
			t = (int) ((duration * dp_diff) / maxTranslation);
		}
		if (t < 0) {
			t = -t;
		}
		if (t > duration) {
			t = duration;
		}

		ObjectAnimator anim = ObjectAnimator.ofFloat(view, propName, curTranslation, targetTranslation);
		anim.setDuration(t);

		return anim;
	}

	//

	public static void installTenDpLeftMarginForView(View view) {
		// The view's layout params must be LinearLayout.LayoutParams, or the cast throws; the top,
		// right and bottom margins are reset to 0.
		int tenDpInPixels = (int) (convertDpToPixel(10, TaxiCustomerApplication00.getContext()));
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		lp.setMargins(tenDpInPixels, 0, 0, 0);
		view.setLayoutParams(lp);
	}

	/**
	 * Adding 0.5 makes the callers' int cast round to the nearest pixel: at density 1.5, 10 dp
	 * gives 15.5 and casts to 15, while 3 dp gives 5.0 and casts to 5. The float returned is half
	 * a pixel above the exact value.
	 */
	public static float convertDpToPixel(float dp, Context context) {
		float scale = context.getResources().getDisplayMetrics().density;
		return dp * scale + 0.5f;
	}

	public static float convertDpToPixel(float dp) {
		float scale = TaxiCustomerApplication00.getContext().getResources().getDisplayMetrics().density;
		return dp * scale + 0.5f;
	}

	// ----

	public static void openUrlInBrowser(String url) {
		openUrlInBrowser(url, 0);
	}

	/**
	 * Request code 0 starts the VIEW intent straight from the main activity without a result; any
	 * other code wraps it in a chooser started for result with that code. A missing handler or a
	 * missing main activity is logged, not thrown.
	 */
	public static void openUrlInBrowser(String url, int activityRequestCode) {
		try {

			Intent viewIntent = new Intent("android.intent.action.VIEW");
			viewIntent.setData(Uri.parse(url));

			if (activityRequestCode == 0) {
				MainActivityTmp.getInstance().startActivity(viewIntent);
			} else {
				Intent chooserIntent = Intent.createChooser(viewIntent, "Open Using: ");
				MainActivityTmp.getInstance().startActivityForResult(chooserIntent, activityRequestCode);
			}
		} catch (Throwable x) {
			L.warn("x in openUrlInBrowser [" + url + "]", x);
		}
	}

	// debug system info

	private static String tempdumpFileSystemInfo;

	public static void dumpFileSystemInfo() {

		// Runs only when DevConstants.log_config_dumpFileSystemInfo is set. The field is reset
		// first so that on failure the catch logs whatever text the implementation had already
		// built.
		if (DevConstants.log_config_dumpFileSystemInfo) {

			try {
				tempdumpFileSystemInfo = "N/A";
				dumpFileSystemInfoImpl();
			} catch (Throwable x) {
				L.warn("x in dumpFileSystemInfo", x);
				L.warn("tempdumpFileSystemInfo: " + tempdumpFileSystemInfo);
			}
		}
	}

	/**
	 * Writes two log lines: external storage state and directory, then the app's external files,
	 * cache and external cache directories. A directory that is null is printed as "null", and its
	 * exists and free-space details are skipped.
	 */
	public static void dumpFileSystemInfoImpl() {

		tempdumpFileSystemInfo = "";

		tempdumpFileSystemInfo += "external - state: " + Environment.getExternalStorageState();
		tempdumpFileSystemInfo += ", isRemovable: " + Environment.isExternalStorageRemovable();
		tempdumpFileSystemInfo += ", isEmulated: " + Environment.isExternalStorageEmulated();

		tempdumpFileSystemInfo += ", externalStorageDirectory: " + Environment.getExternalStorageDirectory();
		if (Environment.getExternalStorageDirectory() != null) {
			tempdumpFileSystemInfo += " (exists: " + Environment.getExternalStorageDirectory().exists() + ", getFreeSpace: " + Environment.getExternalStorageDirectory().getFreeSpace()
					+ ")";
		}

		L.warn("[dumpFileSystemInfo] part1: " + tempdumpFileSystemInfo);

		Application app = TaxiCustomerApplication00.getApplication();

		//

		tempdumpFileSystemInfo = "";

		tempdumpFileSystemInfo += "app - getExternalFilesDir: " + app.getExternalFilesDir(null);
		if (app.getExternalFilesDir(null) != null) {
			tempdumpFileSystemInfo += " (exists: " + app.getExternalFilesDir(null).exists() + ", getFreeSpace: " + app.getExternalFilesDir(null).getFreeSpace() + ")";
		}

		tempdumpFileSystemInfo += ", getCacheDir: " + app.getCacheDir();
		if (app.getCacheDir() != null) {
			tempdumpFileSystemInfo += " (exists: " + app.getCacheDir().exists() + ", getFreeSpace: " + app.getCacheDir().getFreeSpace() + ")";
		}

		tempdumpFileSystemInfo += ", getExternalCacheDir: " + app.getExternalCacheDir();
		if (app.getExternalCacheDir() != null) {
			tempdumpFileSystemInfo += " (exists: " + app.getExternalCacheDir().exists() + ", getFreeSpace: " + app.getExternalCacheDir().getFreeSpace() + ")";
		}

		L.warn("[dumpFileSystemInfo] part2: " + tempdumpFileSystemInfo);
	}

	public static void dumpEnvInfo() {

		dumpEnvInfo(0);
	}

	/**
	 * The work is handed to postToUIThreadDelayed with a delay argument of 10 and then to
	 * tasksHelper.dump_env_info, which receives taskStartupDelay unchanged.
	 */
	public static void dumpEnvInfo(final long taskStartupDelay) {

		postToUIThreadDelayed(new Runnable() {

			@Override
			public void run() {
				TaxiCustomerApplication00.getSingletonsHolder().tasksHelper.dump_env_info(taskStartupDelay);
			}
		}, 10);
	}

	// ---

	public static void installNextTileSource(Model model) {

		// Does nothing when there is no tile config. Otherwise the five DevConstants tile fields
		// are written before updateTileSource is called on the main activity's map component.
		LocalServerConfig c = model.getLocalServerConfig();
		LocalConfig_TileSource ts = c.getTileSourceConfig();
		if (ts != null) {
			DevConstants.tileProviderMapVersion = ts.source_code;
			DevConstants.tileProviderURL = ts.source_url;
			DevConstants.tileProviderFileFormat = ts.source_tile_format;
			DevConstants.tileProviderMinZoomLevel = ts.min_zoom_level;
			DevConstants.tileProviderMaxZoomLevel = ts.max_zoom_level;

			MainActivityTmp.getInstance().getMapWrapper().getMapComponent().updateTileSource();
		}
	}

	// image cache

	public static Bitmap getBitmapFromResources(int resourceId) {
		// Each resource id is decoded at most once while its result is non-null; a null decode
		// result is stored, but the null check makes the next call try again.
		String id = "" + resourceId;
		Bitmap bitmap = resourcesBitmaps.get(id);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(TaxiCustomerApplication00.getContext().getResources(), resourceId);
			resourcesBitmaps.put(id, bitmap);
		}

		return bitmap;
	}

	// ---- restart / exit

	public static void restartRequired(final String restartReason) {

		// Here the holder comes from the main activity, not from TaxiCustomerApplication00.
		final SingletonsHolder singletonsHolder = MainActivityTmp.getInstance().getSingletonsHolder();

		IDialogActionListener dialogListener = new IDialogActionListener() {

			@Override
			public void onDialogAction(ActionType action, Object... data) {

				// The restart dialog is expected to report only ACTION_CONFIRM; any other action
				// throws from inside the listener.
				if (action != ActionType.ACTION_CONFIRM) {
					throw new RuntimeException("unexpected action [" + action + "]");
				} else {
					U.restartApp(singletonsHolder.activityContext, restartReason);
				}
			}
		};

		DialogContentV3Utils.showRestartDialog(singletonsHolder.dialogManager, dialogListener);
	}

	/**
	 * Asks for confirmation first: ACTION_BACK cancels, and every other action goes through U.exit
	 * with the activity context, which finishes the activity before the deferred System.exit. Each
	 * stage writes a numbered log line and an event report.
	 */
	public static void exitRequested(final String exitReason, final String callerDebugPrefix) {

		final SingletonsHolder singletonsHolder = MainActivityTmp.getInstance().getSingletonsHolder();

		IDialogActionListener listener = new IDialogActionListener() {

			@Override
			public void onDialogAction(ActionType action, Object... data) {

				if (action == ActionType.ACTION_BACK) {
					L.warn(callerDebugPrefix + "exit [2] canceled");
					AA.reportEvent(null, "exit", "canceled");
				} else {

					// exit confirmed

					L.warn(callerDebugPrefix + "exit [3] confirmed");
					AA.reportEvent(null, "exit", "confirmed");

					U.exit(singletonsHolder.activityContext, 0, exitReason);
				}

			}
		};

		DialogContentV3.Builder builder = new DialogContentV3.Builder().buttonBackTextId(R.string.dialog_common_button_back_label)
				.buttonActionTextId(R.string.dialog_common_button_confirm_label).message1TextId(R.string.dialog_confirm_app_exit__message);

		L.warn(callerDebugPrefix + "exit [1] requested");
		AA.reportEvent(null, "exit", "requested");

		singletonsHolder.dialogManager.showDialog(listener, DialogType.COMMON_DIALOG_V3, builder.build());
	}

	/**
	 * Same confirmation pattern as exitRequested; confirming runs logoutAndRestartApp, which
	 * clears the password and credentials and then restarts.
	 */
	public static void logoutRequested(final String exitReason, final String callerDebugPrefix) {

		final SingletonsHolder singletonsHolder = MainActivityTmp.getInstance().getSingletonsHolder();

		IDialogActionListener listener = new IDialogActionListener() {

			@Override
			public void onDialogAction(ActionType action, Object... data) {

				if (action == ActionType.ACTION_BACK) {
					L.warn(callerDebugPrefix + "logout [2] canceled");
				} else {

					// logout confirmed

					L.warn(callerDebugPrefix + "logout [3] confirmed");
					U.logoutAndRestartApp(exitReason, callerDebugPrefix);
				}

			}
		};

		DialogContentV3.Builder builder = new DialogContentV3.Builder().buttonBackTextId(R.string.dialog_common_button_back_label)
				.buttonActionTextId(R.string.dialog_common_button_confirm_label).message1TextId(R.string.dialog_confirm_logout__message);

		L.warn(callerDebugPrefix + "logout [1] requested");
		singletonsHolder.dialogManager.showDialog(listener, DialogType.COMMON_DIALOG_V3, builder.build());
	}

	// ---- distance formatting

	public static String formatDistanceInMeters(int distanceInMeters) {
		// Below 1000 the plain meter count is shown; from 1000 the kilometer form with one decimal
		// is used, so 999 gives meters and 1000 gives "1.0" kilometers.
		if (distanceInMeters < 1000) {
			return U.formatDistanceOnlyInMeters(distanceInMeters);
		} else {
			return U.formatDistanceInKm(distanceInMeters);
		}
	}

	public static String formatDistanceOnlyInMeters(int distanceInMeters) {
		String res = ViewHelperCommon.formatTwoComponentString("" + distanceInMeters, R.string.common_abbreviation_distance_meters);
		return res;
	}

	/**
	 * The decimal is truncated, not rounded: 2345 m gives 2 km and 345/100 = 3, so "2.3"; 2999 m
	 * gives "2.9".
	 */
	public static String formatDistanceInKm(int distanceInMeters) {
		long kilometers = distanceInMeters / 1000;
		long meters = (distanceInMeters % 1000) / 100;
		String res2 = String.format("%d" + "." + "%01d", kilometers, meters);
		String res = ViewHelperCommon.formatTwoComponentString(res2, R.string.common_abbreviation_distance_kilometers);
		return res;
	}

	// debug location info

	public static String getLocationDebugInfo() {
		// Gathers location state from the location source provider, the model and the main
		// activity into one debug line; the main activity and its map wrapper must exist.
		String st = "";

		st += " (counters - " + TaxiCustomerApplication00.getSingletonsHolder().locSourceProvider.getCountersDebugInfo() + ")";
		st += ", getDeviceLocationLsb: " + MainActivityTmp.getInstance().getSingletonsHolder().model.getDeviceLocationLsb();
		st += ", getMapCenter: " + MainActivityTmp.getMapWrapper().getMapCenter();

		st += ", isLocationSourceAvailable: " + MainActivityTmp.getInstance().isLocationSourceAvailableDebug();
		st += ", isNetworkAvailable: " + MainActivityTmp.getInstance().isNetworkAvailable();

		st += ", isNoGPSOrNetworkDialogVisible: " + MainActivityTmp.getInstance().isNoGPSOrNetworkDialogVisible();

		return st;
	}

	public static void logStackScreenEvent(String st) {

		debugScreenEventsLogger.log(st, null);
	}

	/**
	 * The buffer is read, then reset, and written as a single warn entry.
	 */
	public static void flushLoggedScreenEvents() {

		String logst = debugScreenEventsLogger.getReadableBuffer();
		debugScreenEventsLogger.resetBuffer();

		String prefix = "flushLoggedScreenEvents";
		L.warn(" ** " + prefix + " " + logst);
	}

	// -- mandatory urls proxy methods

	public static String getResourcesBaseUrl() {

		return TaxiCustomerApplication00.getSingletonsHolder().configProvider.getResourcesBaseUrl();
	}

	// -- driver photo url

	public static String getDrivePhotoAbsoluteURL(LocalDriverInfo ld) {

		// A null image URL stays null; otherwise it is appended to the configured image host base
		// address.
		String url = ld.getImageURL();
		if (url != null) {
			url = TaxiCustomerApplication00.getSingletonsHolder().configProvider.getImageHostBaseAddres() + url;
		}
		return url;
	}

	// -- theme

	public static int getPrimaryButtonSkinColor() {

		// Both skin colors go through the deprecated getColor wrapper, which takes no theme.
		return U.deprecated_resources_getColor(TaxiCustomerApplication00.getApplication().getResources(), R.color.color_ux4_button_color_skin_primary);
	}

	public static int getPrimaryButtonSkinColor2() {

		return U.deprecated_resources_getColor(TaxiCustomerApplication00.getApplication().getResources(), R.color.color_ux4_button_color_skin_secondary);
	}

	// ---- deprecated

	// wrappers for deprecated API calls - setTextAppearance, getColorStateList,
	// getColor, setOnPageChangeListener

	public static int deprecated_resources_getColor(Resources resources, int id) {

		// Each wrapper calls one deprecated API directly, so the deprecated calls stay in a single
		// place.
		return resources.getColor(id);
	}

	public static ColorStateList deprecated_resources_getColorStateList(Resources resources, int id) {

		return resources.getColorStateList(id);
	}

	public static void deprecated_context_setTextAppearance(TextView textView, Context context, int resId) {

		textView.setTextAppearance(context, resId);
	}

	public static void deprecated_setOnPageChangeListener(ViewPager viewPager, ViewPager.OnPageChangeListener listener) {

		viewPager.setOnPageChangeListener(listener);
	}

	// ---

	public static void shareText(Context activityContext, String subject, String text) {

		// Unlike shareText(Context), the subject and text come from the caller, and failures are
		// logged instead of thrown.
		try {
			shareTextImpl(activityContext, subject, text);
		} catch (Throwable x) {
			L.warn("x in shareText", x);
		}
	}

	public static void shareTextImpl(Context activityContext, String subject, String text) {

		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");

		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		i.putExtra(Intent.EXTRA_TEXT, text);
		activityContext.startActivity(Intent.createChooser(i, "Share using ?"));
	}

	// -- install_tracking_code

	public static String getInstallTrackingCode() {
		// A missing or unreadable file gives an empty string.
		String code = loadWholeFile(getInstallTrackingCodeFileName(), "");
		return code;
	}

	public static void setInstallTrackingCode(String code) {
		saveWholeFile(getInstallTrackingCodeFileName(), code);
	}

	// -- install_sender_referral_code

	public static void setInstallSenderReferralCode(String code) {
		// Stored like the tracking code, in its own file in the same private directory.
		saveWholeFile(getInstallSenderReferralCodeCodeFileName(), code);
	}

	public static String getInstallSenderReferralCode() {
		return loadWholeFile(getInstallSenderReferralCodeCodeFileName(), "");
	}

	/**
	 * Opens the system location settings; if no activity handles the action, the error is logged.
	 */
	public static void openLocationProviderSettings(Activity activity) {
		try {
			Intent myIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
			activity.startActivity(myIntent);
		} catch (Throwable x) {
			L.warn("   ** x in openLocationProviderSettings", x);
		}
	}

	/**
	 * Patterns.EMAIL_ADDRESS must match the whole string. An invalid value is logged only when it
	 * is not blank and debugInfo is given, so empty fields and silent checks leave no log entry.
	 * email must not be null.
	 */
	public static boolean isEmailValid(String email, String debugInfo) {
		boolean res = Patterns.EMAIL_ADDRESS.matcher(email).matches();
		if (!res && email.trim().length() > 0 && debugInfo != null) {
			L.warn("[isEmailValid] invalid email [" + email + "] [" + debugInfo + "]");
		}
		return res;
	}

	/**
	 * Uses the shared default padding from UIConfigData.common_editText_paddingInDp.
	 */
	public static void installBackground(EditText editText, int backgroundResourceId) {

		installBackground(editText, backgroundResourceId, UIConfigData.common_editText_paddingInDp);
	}

	public static void installBackground(EditText editText, int backgroundResourceId, int paddingInDp) {

		// The padding is set after the background because setBackgroundResource can replace the
		// padding with the drawable's own; the same pixel value is used on all four sides.
		int paddingInPixels = (int) convertDpToPixel(paddingInDp);

		editText.setBackgroundResource(backgroundResourceId);
		editText.setPadding(paddingInPixels, paddingInPixels, paddingInPixels, paddingInPixels);
	}

	/**
	 * Splits on ',' and URL-decodes and trims each token; an empty string gives an empty list. A
	 * decode error logs the input and returns the tokens decoded up to that point.
	 */
	public static ArrayList<String> decodeToList(String data, String separator) {
		ArrayList<String> res = new ArrayList<String>();
		try {
			if (data.length() == 0) {
				// nothing selected
			} else {
				// split into tokens
				String[] tokens = data.split(",");

				for (int j = 0; j < tokens.length; j++) {
					String st = URLDecoder.decode(tokens[j], "UTF-8").trim();
					res.add(st);
				}
			}
		} catch (Throwable e) {
			L.warn(" x in decodeToList ]]" + data + "[[");
		}

		return res;
	}

	/**
	 * Each element is URL-encoded, so it contains no commas or spaces, and elements are joined
	 * with separator. Round trip with decodeToList using ",": ["a b", "c,d"] becomes "a+b,c%2Cd"
	 * and then ["a b", "c,d"] again. A null element makes encode throw; the error is logged and
	 * the text built so far is returned.
	 */
	public static String encodeFromList(ArrayList<String> data, String separator) {
		StringBuilder result = new StringBuilder();
		try {
			for (int i = 0; i < data.size(); i++) {
				String st = URLEncoder.encode(data.get(i), "UTF-8").trim();
				if (i > 0) {
					result.append(separator);
				}
				result.append(st);
			}
		} catch (Throwable e) {
			L.warn(" x in encodeFromList ]]" + data + "[[");
		}

		return result.toString();
	}

	// ---- facebook

	public static boolean isFacebookAppInstalled() {

		// cached

		boolean res;

		// The first call checks the core package and caches that result; later calls return it
		// without asking the package manager, so an install or removal during the process's life
		// is not noticed.
		if (isFacebookAppInstalled != null) {
			res = isFacebookAppInstalled;
		} else {

			boolean isFacebookCoreAppInstalled = isAppInstalled("com.facebook.katana");

			isFacebookAppInstalled = isFacebookCoreAppInstalled;

			// when the core app is missing, log what else is available

			if (!isFacebookAppInstalled) {
				// Only when the core app is missing are the other packages and the link handler
				// queried, and only for this log line; they never change the result.
				L.warn("[facebook_app_check] isFacebookCoreAppInstalled: " + isFacebookCoreAppInstalled + ", supportsFBLinks: " + supportsFBLinks()
						+ ", wakizashi: " + isAppInstalled("com.facebook.wakizashi") + ", orca: " + isAppInstalled("com.facebook.orca") + ", lite: "
						+ isAppInstalled("com.facebook.lite"));
			}

			res = isFacebookAppInstalled;
		}

		return res;
	}

	/**
	 * getApplicationInfo throws NameNotFoundException for an absent package, the normal false
	 * case; other errors are logged and also give false.
	 */
	public static boolean isAppInstalled(String packageName) {

		boolean res = false;
		try {
			OmgApplication.getContext().getPackageManager().getApplicationInfo(packageName, 0);
			res = true;
		} catch (PackageManager.NameNotFoundException e) {
			res = false;
		} catch (Throwable x) {
			L.warn("  x in isAppInstalled [" + packageName + "]", x);
		}

		return res;
	}

	// checks whether any installed app handles facebook links

	public static boolean supportsFBLinks() {

		// True when at least one activity resolves a VIEW intent for the fb: scheme URI; errors
		// are logged and give false.
		boolean res = false;

		try {
			Uri dataUri = Uri.parse("fb://pages/100");

			Intent receiverIntent = new Intent(Intent.ACTION_VIEW, dataUri);
			List<ResolveInfo> activities = OmgApplication.getContext().getPackageManager().queryIntentActivities(receiverIntent, 0);

			if (activities.size() > 0) {
				res = true;
			}
		} catch (Throwable x) {
			L.warn("  x in supportsFBLinks", x);
		}

		return res;
	}

	/**
	 * Returns the stored poiSource, or null for a null lab, missing external data or a logged
	 * failure.
	 */
	public static String getPointSource(LocAddressBean lab) {

		String source0;

		source0 = null;
		if (lab != null) {
			try {
				LocAddressBeanExternalData labdata = (LocAddressBeanExternalData) lab.getExternalData();
				if (labdata != null) {
					source0 = labdata.poiSource;
				}
			} catch (Throwable x) {
				L.warn("  x in getPointSource", x);
			}
		}

		return source0;
	}

	/**
	 * Finds the model's POI for the lab's external data and returns its server name. A null lab
	 * throws inside the try, so it is logged and null is returned.
	 */
	public static String getServerNameForLab(LocAddressBean lab) {

		String serverName = null;

		try {
			LocAddressBeanExternalData tmplabdata = (LocAddressBeanExternalData) lab.getExternalData();
			if (tmplabdata != null) {

				LocalPOI tmplpoi = TaxiCustomerApplication00.getSingletonsHolder().model.getAnyPOI(tmplabdata);
				if (tmplpoi != null) {
					serverName = tmplpoi.getServerPOIName();
				}
			}
		} catch (Throwable x) {
			L.warn("  ** x in getServerNameForLab", x);
		}

		return serverName;
	}

	/**
	 * Builds a diagnostic source label. Without a stored poiSource the label comes from the model:
	 * a shortcut match gives "shortcut_?9?", a POI match "poi_?9?", otherwise null. With a
	 * poiSource and no smart snap, a matching shortcut or POI adds a suffix unless the source
	 * already names it, so "map" with a POI match becomes "map_?1?_poi". Any failure gives "N/A2".
	 */
	public static String getPointInfo(LocAddressBean lab) {
		String source0;

		source0 = null;
		if (lab != null) {
			try {
				LocAddressBeanExternalData labdata = (LocAddressBeanExternalData) lab.getExternalData();
				if (labdata != null) {

					LocalPOI lpoi = TaxiCustomerApplication00.getSingletonsHolder().model.getAnyPOI(labdata);
					LocalShortcut shortcut = TaxiCustomerApplication00.getSingletonsHolder().model.getLocalPOIPack().getShortcutForXData(labdata);

					if (labdata.poiSource == null) {
						if (shortcut != null) {
							source0 = "shortcut_?9?";
						} else if (lpoi != null) {
							source0 = "poi_?9?";
						} else {
							source0 = null;
						}
					} else {
						source0 = labdata.poiSource;

						if (!labdata.is_smart_snap) {
							if (shortcut != null) {

								// For a shortcut match the suffix is skipped when the source
								// already contains "shortcut" or "poi".
								int nn1 = source0.indexOf("shortcut");
								int nn2 = source0.indexOf("poi");
								if (nn1 == -1 && nn2 == -1) {
									source0 = source0 + "_?1?_shortcut";
								}
							} else if (lpoi != null) {

								int nn = source0.indexOf("poi");
								if (nn == -1) {
									source0 = source0 + "_?1?_poi";
								}
							}
						}
					}
				}
			} catch (Throwable x) {
				L.warn("  x in getPointInfo", x);

				source0 = "N/A2";
			}
		}

		return source0;
	}

	/**
	 * Length alone decides: exactly 7 characters means not a voucher, so "ABC1234" returns false
	 * while "ABC12345" and "" return true. A null code throws.
	 */
	public static boolean isVoucherCode(String promoCode) {

		return (promoCode.length() != 7);
	}

	/**
	 * ACTION_CALL dials at once and needs the CALL_PHONE permission; a missing permission or
	 * handler raises an exception, which is logged. The number comes from the call_center_number
	 * string resource.
	 */
	public static void doCallSupportNumber(Activity activity, String callerDebug) {
		try {
			L.warn("  ** doCallSupportNumber [" + callerDebug + "]");

			String uri = "tel:" + xgetString(R.string.call_center_number);
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse(uri));

			activity.startActivity(intent);
		} catch (Throwable x) {
			L.warn("x in doCallSupportNumber", x);
		}
	}

	//

	public static int getResourceIdForFlagIcon(String langCode) {

		// Returns 0, the getIdentifier result for an absent resource, when no drawable named
		// icon_flag_<langCode> exists.
		String resName;

		resName = "icon_flag_" + langCode;

		SingletonsHolder singletonsHolder = TaxiCustomerApplication00.getSingletonsHolder();
		String packageName = singletonsHolder.application.getPackageName();

		int resId;
		resId = singletonsHolder.application.getResources().getIdentifier(resName, "drawable", packageName);

		return resId;
	}

	// days of usage

	public static int hoursFromAccountCreation(LocalLoggedUserInfo userInfo) {

		// The server's current time is elapsedRealtime plus
		// DevConstants.serverGMTTimeOffsetFromElapsedRealtime, in milliseconds, and the difference
		// is divided by 3,600,000: 90,000,000 ms after registration gives 25 hours. Integer
		// division truncates, and the int cast requires the hour count to fit in an int.
		long accountCreatedOriginalTimeInGMT = userInfo.getTimeRegistered();

		long accountCreatedMinus12hoursinGMT = accountCreatedOriginalTimeInGMT;

		long nowInServerGMT = SystemClock.elapsedRealtime() + DevConstants.serverGMTTimeOffsetFromElapsedRealtime;

		int hours = (int) ((nowInServerGMT - accountCreatedMinus12hoursinGMT) / (1000l * 60l * 60l));
		return hours;
	}

	/**
	 * Zero-based: the first 24 hours are day 0, so 25 hours and 47 hours both give day 1.
	 */
	public static int calcDayOfUsage(LocalLoggedUserInfo userInfo) {

		int hours = hoursFromAccountCreation(userInfo);
		int dayNumber = hours / 24;
		return dayNumber;
	}

	// ---

	public static long convertServerGMTTimeToDeviceRealtime(long serverTimeInGMT) {

		// The two conversions are exact inverses around the same offset: a server time t becomes t
		// minus the offset in the elapsedRealtime base, and adding the offset restores t.
		return serverTimeInGMT - DevConstants.serverGMTTimeOffsetFromElapsedRealtime;
	}

	public static long convertDeviceRealtimeToServerGMTTime(long deviceRealtime) {

		return deviceRealtime + DevConstants.serverGMTTimeOffsetFromElapsedRealtime;
	}

	// --

	public static String getLoggedUsername() {

		SingletonsHolder singletonsHolder = TaxiCustomerApplication00.getSingletonsHolder();
		String username = singletonsHolder.preferences.getCustomerUsername();
		return username;
	}

	/**
	 * A saved account needs the stored login server to equal DevConstants.env_server_name, set by
	 * updateConfigProviderFromPreferences, plus a non-empty username and password. equals is
	 * called on env_server_name, so a null login server simply fails the test.
	 */
	public static boolean hasSavedAccount() {

		SingletonsHolder singletonsHolder = TaxiCustomerApplication00.getSingletonsHolder();

		String username = singletonsHolder.preferences.getCustomerUsername();
		String password = singletonsHolder.preferences.getCustomerPassword();
		String loginServer = singletonsHolder.preferences.getCustomerLoginServer();

		return DevConstants.env_server_name.equals(loginServer) && username.length() > 0 && password.length() > 0;
	}
}
