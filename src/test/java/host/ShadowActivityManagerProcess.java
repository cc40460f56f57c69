package host;

import android.app.ActivityManager;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Host part: Android runs the application in the process its manifest names (":core"); Robolectric runs
 * everything in one process that it always names after the package.
 */
@Implements(ActivityManager.class)
public class ShadowActivityManagerProcess extends ShadowActivityManager {

	@Implementation
	@Override
	protected List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		info.pid = Process.myPid();
		info.processName = RuntimeEnvironment.getApplication().getApplicationInfo().processName;
		List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
		list.add(info);
		return list;
	}
}
