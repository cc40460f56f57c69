/*
 * Base class for screens kept in a panel stack: it holds the shared services from
 * SingletonsHolder, finds the optional standard views, and sends their clicks to doOnBack,
 * doOnAction and doOnAltAction, which subclasses override. Child screens added as tabs are kept in
 * tabScreens, and this screen passes its showView, teardown and screen-ownership callbacks on to
 * them in the order they were added. Back navigation goes through the static
 * CommonPanelStackScreen.theStackScreen. The analytics helpers report under aa_screenName and fall
 * back to screenDebugPrefix when no screen init has been reported.
 */
package com.garnovan.taxi.android.customer.ux1.uinew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.AA;
import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.V;
import com.garnovan.taxi.android.customer.ux1.api.ITasksHelper;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogManager;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.common_stack.CommonPanelStackScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.common_stack.IPanelStackItemInterestedInHardwareBackKey;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.common_stack.IPanelStackItemX;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.startup.LoginWizard_Step1_Main;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.lib.ui.BaseFragment;
import com.garnovan.taxi.android.lib.ui.IFragment;

import java.util.ArrayList;

public abstract class AbstractUXScreen extends BaseFragment
  implements IPanelStackItemX, IPanelStackItemInterestedInHardwareBackKey
{
  protected static final int NAVBAR_CONFIGURE_ORDER_SCREEN = 7;
  protected static final int NAVBAR_IN_ORDER_SCREEN = 9;
  protected static final int NAVBAR_MODE_HOME_SCREEN = 6;
  protected static final int NAVBAR_MODE_MENU_SCREEN = 8;
  protected static final int NAVBAR_MODE_SCREEN_TITLE_ONLY = 1;
  protected static final int NAVBAR_MODE_VENDOR_LOGO_ONLY = 5;
  protected static final int NAVBAR_MODE_WITH_CREATE = 2;
  protected static final int NAVBAR_MODE_WITH_UPDATE = 3;
  protected static final int NAVBAR_MODE_WITH_UPDATE_DELETE = 4;

  /**
   * Used as the tag in log lines, as the fallback analytics name, and as the source that
   * extractScreenName strips its "screen_" prefix from.
   */
  protected String screenDebugPrefix = "N/A";
  /**
   * Exit messages are logged only when this flag and DevConstants.log_config_logScreenExit are
   * both true.
   */
  protected boolean logScreenExit = false;
  /**
   * Makes each tab tag unique: the first addTabScreen call uses "tab_0", the second "tab_1", and
   * so on.
   */
  protected int tabCounter = 0;
  protected TabHost tabHost;
  protected ViewGroup hostPanelNavigation;
  protected ArrayList<IFragment> tabScreens = new ArrayList();
  protected View panelTempStatusBar;
  private View buttonNewBack;
  protected View panelTitleBar;
  protected TextView textViewXXNewTitle;
  protected TextView textViewButtonBottomAction;
  protected View panelButtonBottomAction;
  protected TextView textViewButtonBottomAltAction;
  protected View panelButtonBottomAltAction;
  /**
   * Only stored and returned by the hack_ accessors; nothing in this class reads it otherwise.
   */
  private int hack_lastAttachedScreenReplaceMode;

  protected SingletonsHolder singletonsHolder;
  protected Context application;
  protected Model model;
  protected ITasksHelper tasksHelper;
  protected IDialogManager dialogManager;
  protected String aa_screenName;

  public AbstractUXScreen(SingletonsHolder singletonsHolder, int layoutResourceId)
  {
    super(singletonsHolder.activityContext, layoutResourceId);
    this.singletonsHolder = singletonsHolder;
    this.application = singletonsHolder.application;
    this.model = singletonsHolder.model;
    this.tasksHelper = singletonsHolder.tasksHelper;
    this.dialogManager = singletonsHolder.dialogManager;
  }

  /**
   * Navigation host must be set before showView or teardown whenever viewExNavigation is non-null,
   * because those calls add the view to it and remove it again.
   */
  public void setHosts(ViewGroup hostView, ViewGroup hostPanelNavigation)
  {
    super.setHost(hostView);
    this.hostPanelNavigation = hostPanelNavigation;
  }

  protected void setupCommonNavigationBar(int paramInt)
  {
  }

  protected void setScreenName(int stringId)
  {
  }

  private TabHost.OnTabChangeListener onTabChangeListener = new TabHost.OnTabChangeListener()
  {
    public void onTabChanged(String tabId)
    {
      AbstractUXScreen.this.implonTabChanged(tabId);
    }
  };

  /**
   * Tab changes that happen while the screen is not visible are dropped; subclasses get the tab
   * index from tabHost, not the string tag.
   */
  protected void implonTabChanged(String tabId)
  {
    if (isVisible())
      onNewSelectedTab(this.tabHost.getCurrentTab());
  }

  protected void onNewSelectedTab(int newSelectedTab)
  {
  }

  /**
   * Each standard view is looked up separately and may be missing, so a layout can leave out any
   * of them; clicks from the three buttons share one listener.
   */
  protected void createView()
  {
    super.createView();

    this.buttonNewBack = findById(R.id.buttonNewBack);
    if (this.buttonNewBack != null) {
      this.buttonNewBack.setOnClickListener(this.onClickListener);
    }
    this.textViewButtonBottomAction = ((TextView)findById(R.id.textViewButtonBottomAction));
    this.panelButtonBottomAction = findById(R.id.panelButtonBottomAction);
    if (this.panelButtonBottomAction != null) {
      this.panelButtonBottomAction.setOnClickListener(this.onClickListener);
    }
    this.textViewButtonBottomAltAction = ((TextView)findById(R.id.textViewButtonBottomAltAction));
    this.panelButtonBottomAltAction = findById(R.id.panelButtonBottomAltAction);
    if (this.panelButtonBottomAltAction != null)
      this.panelButtonBottomAltAction.setOnClickListener(this.onClickListener);
    this.panelTitleBar = findById(R.id.panelTitleBar);
    this.panelTempStatusBar = findById(R.id.panelTempStatusBar);
    this.textViewXXNewTitle = ((TextView)findById(R.id.textViewXXNewTitle));

    if (this.panelTitleBar != null) {
      // 0 is View.VISIBLE and 8 is View.GONE: the title bar starts shown, and the status bar stays
      // hidden until an action button is installed.
      this.panelTitleBar.setVisibility(0);
    }
    if (this.textViewXXNewTitle != null) {
      // A TextView only runs marquee scrolling while it is selected, so this lets a long title
      // scroll if the layout turns marquee on.
      this.textViewXXNewTitle.setSelected(true);
    }
    if (this.panelTempStatusBar != null)
      this.panelTempStatusBar.setVisibility(8);
  }

  public void showView()
  {
    super.showView();

    // The navigation view goes into the separate navigation host after the main view is shown;
    // teardown takes it out of the same host.
    if (this.viewExNavigation != null) {
      this.hostPanelNavigation.addView(this.viewExNavigation);
    }
    for (int i = 0; i < this.tabScreens.size(); i++)
      ((IFragment)this.tabScreens.get(i)).showView();
  }

  public void teardown()
  {
    super.teardown();

    if (this.viewExNavigation != null) {
      this.hostPanelNavigation.removeView(this.viewExNavigation);
    }
    for (int i = 0; i < this.tabScreens.size(); i++)
      ((IFragment)this.tabScreens.get(i)).teardown();
  }

  public void onPreGotScreenOwnership()
  {
    for (int i = 0; i < this.tabScreens.size(); i++)
      if ((this.tabScreens.get(i) instanceof IPanelStackItemX))
        ((IPanelStackItemX)this.tabScreens.get(i)).onPreGotScreenOwnership();
  }

  public void onGotScreenOwnership()
  {
    for (int i = 0; i < this.tabScreens.size(); i++)
      if ((this.tabScreens.get(i) instanceof IPanelStackItemX))
        ((IPanelStackItemX)this.tabScreens.get(i)).onGotScreenOwnership();
  }

  public void onLostScreenOwnership()
  {
    for (int i = 0; i < this.tabScreens.size(); i++)
      if ((this.tabScreens.get(i) instanceof IPanelStackItemX))
        ((IPanelStackItemX)this.tabScreens.get(i)).onLostScreenOwnership();
  }

  /**
   * Looks in the main view first and then in the navigation view; returns null when neither one
   * holds the id.
   */
  protected View findViewById(int id)
  {
    View result = null;

    if ((0 == 0) && 
      (this.view != null)) {
      result = this.view.findViewById(id);
    }

    if ((result == null) && 
      (this.viewExNavigation != null)) {
      result = this.viewExNavigation.findViewById(id);
    }

    return result;
  }

  protected void setScreenTitle(int titleResId)
  {
    if (this.textViewXXNewTitle != null) {
      this.textViewXXNewTitle.setText(titleResId);
      // Assumes that a layout with the title text view also has panelTitleBar.
      this.panelTitleBar.setVisibility(0);
    }
  }

  protected void setScreenTitle(String title)
  {
    if (this.textViewXXNewTitle != null) {
      this.textViewXXNewTitle.setText(title);
      this.panelTitleBar.setVisibility(0);
    }
  }

  protected void hideScreenTitle()
  {
    if (this.panelTitleBar != null)
      this.panelTitleBar.setVisibility(8);
  }

  /**
   * Requires both listMain and textViewNoData in the layout; the list then shows the resolved text
   * whenever it has no items.
   */
  protected void setListEmptyMessage(int textResourceId)
  {
    ListView listMain = (ListView)findById(R.id.listMain);
    TextView textViewNoData = (TextView)findById(R.id.textViewNoData);
    textViewNoData.setText(this.singletonsHolder.getString.getStringByID(textResourceId));
    listMain.setEmptyView(textViewNoData);
  }

  /**
   * The first call finds android.R.id.tabhost, calls setup on it and attaches the change listener,
   * so the layout must contain a TabHost. Each screen gets its own full-size FrameLayout in the
   * tab content area, created hidden, with the screen attached to it as its host.
   */
  protected void addTabScreen(int titleResId, IFragment screen)
  {
    if (this.tabHost == null) {
      this.tabHost = ((TabHost)findById(android.R.id.tabhost));
      this.tabHost.setup();
      this.tabHost.setOnTabChangedListener(this.onTabChangeListener);
    }

    FrameLayout tabContent = this.tabHost.getTabContentView();
    String tag = "tab_" + this.tabCounter;
    this.tabCounter += 1;
    FrameLayout host = new FrameLayout(this.ctx);
    host.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    tabContent.addView(host);
    host.setVisibility(8);
    screen.setHost(host);
    this.tabScreens.add(screen);
    setupTab(host, tag, titleResId);
  }

  private void setupTab(final View host, String tabId, int titleResId) {
    View tabview = createTabView(this.tabHost.getContext(), titleResId);
    // The factory hands back the container made in addTabScreen, so selecting the tab shows the
    // view the child screen was attached to.
    TabHost.TabSpec tabSpec = this.tabHost.newTabSpec(tabId).setIndicator(tabview).setContent(new TabHost.TabContentFactory()
    {
      public View createTabContent(String tag) {
        return host;
      }
    });
    this.tabHost.addTab(tabSpec);
  }

  private static View createTabView(Context context, int titleResId) {
    View view = LayoutInflater.from(context).inflate(R.layout.common_single_tab_text, null);
    TextView tv = (TextView)V.findById(view, R.id.textViewTabText);
    tv.setText(titleResId);
    return view;
  }

  /**
   * Always claims the hardware keys for this screen.
   */
  public boolean consumeHardwareKeys()
  {
    return true;
  }

  public void onHardwareBackKey()
  {
  }

  public void showToastMessage(int messageId)
  {
    this.singletonsHolder.showToast.ShowToastWithStringID(this.ctx, messageId);
  }

  protected void hideToastMessages() {
    this.singletonsHolder.showToast.hideToast();
  }

  private View.OnClickListener onClickListener = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      AbstractUXScreen.this.implonClick(v);
    }
  };

  /**
   * Matches the clicked view by identity against the three stored views; any other view is
   * ignored.
   */
  private void implonClick(View v) {
    if (v == this.buttonNewBack)
      doOnBack();
    else if (v == this.panelButtonBottomAction)
      doOnAction();
    else if (v == this.panelButtonBottomAltAction)
      doOnAltAction();
  }

  /**
   * Text is built with U.xformatHtml and no format arguments. panelTempStatusBar is made visible
   * even when the action panel is absent, so the layout must have that status bar.
   */
  protected void installActionButton(int actionTextResId)
  {
    if (this.panelButtonBottomAction != null) {
      this.textViewButtonBottomAction.setText(U.xformatHtml(actionTextResId, new Object[0]));
      this.panelButtonBottomAction.setVisibility(0);
    }
    this.panelTempStatusBar.setVisibility(0);
  }

  protected void installAltActionButton(int actionAltTextResId)
  {
    if (this.panelButtonBottomAltAction != null) {
      this.textViewButtonBottomAltAction.setText(U.xformatHtml(actionAltTextResId, new Object[0]));
      this.panelButtonBottomAltAction.setVisibility(0);
    }
    this.panelTempStatusBar.setVisibility(0);
  }

  protected void buttonAction_setEnabled(boolean enabled) {
    if (this.panelButtonBottomAction != null)
      this.panelButtonBottomAction.setEnabled(enabled);
  }

  protected void buttonAction_setVisibility(int visibility)
  {
    if (this.panelButtonBottomAction != null)
      this.panelButtonBottomAction.setVisibility(visibility);
  }

  protected void doOnAction()
  {
  }

  protected void doOnAltAction() {
  }

  public void hack_attachLastScreenReplaceMode(int replaceMode) {
    this.hack_lastAttachedScreenReplaceMode = replaceMode;
  }

  public int hack_getLastAttachedScreenReplaceMode() {
    return this.hack_lastAttachedScreenReplaceMode;
  }

  /**
   * Unlike doOnBack, this calls the static stack screen without checking it for null.
   */
  protected void scheduleStackResetOnNextShow()
  {
    CommonPanelStackScreen.theStackScreen.scheduleStackResetOnNextShow();
  }

  /**
   * Each doOnBack overload ends in the two-argument form, with one panel and the source "doOnBack"
   * as defaults.
   */
  protected void doOnBack()
  {
    doOnBack(1);
  }

  protected void doOnBack(String debugInfoSource)
  {
    doOnBack(1, debugInfoSource);
  }

  protected void doOnBack(int numberOfPanelsToClose)
  {
    doOnBack(numberOfPanelsToClose, null);
  }

  protected void doOnBack(int numberOfPanelsToClose, String debugInfoSource) {
    if (debugInfoSource == null) {
      debugInfoSource = "doOnBack";
    }
    // For example, doOnBack(3) logs "doOnBack [screens: 3]" and then asks the stack to close three
    // panels.
    if (numberOfPanelsToClose == 1)
      logScreenExit(debugInfoSource);
    else {
      logScreenExit(debugInfoSource + " [screens: " + numberOfPanelsToClose + "]");
    }

    // When no stack screen exists, a warning with a stack trace is logged and no panel is closed.
    if (CommonPanelStackScreen.theStackScreen == null) {
      L.warn("(CommonPanelStackScreen.theStackScreen == null)", new Throwable());
    }
    else
      CommonPanelStackScreen.theStackScreen.onCloseStackPanel(this, numberOfPanelsToClose);
  }

  /**
   * Only logs the exit under "doOnHardwareBack" and returns false; no panel is closed here.
   */
  public boolean onPanelStackItemHardwareBackKey()
  {
    logScreenExit("doOnHardwareBack");

    return false;
  }

  protected void logScreenEvent(String message) {
    if (DevConstants.log_config_logScreenEvent)
      L.warn("[" + this.screenDebugPrefix + "] " + message);
  }

  protected void logScreenExit(String debugInfoSource) {
    if ((DevConstants.log_config_logScreenExit) && (this.logScreenExit))
      L.warn("[" + this.screenDebugPrefix + "] " + debugInfoSource);
  }

  /**
   * For example, "screen_orders" becomes "orders"; a prefix without "screen_" is returned as it
   * is, and null gives "N/A".
   */
  protected String extractScreenName()
  {
    if (this.screenDebugPrefix == null) {
      return "N/A";
    }
    String screenName;
    if (this.screenDebugPrefix.startsWith("screen_")) {
      screenName = this.screenDebugPrefix.substring("screen_".length());
    }
    else
      screenName = this.screenDebugPrefix;


    return screenName;
  }

  protected void aa_reportScreenInit() {
    aa_reportScreenInit(extractScreenName());
  }

  protected void aa_reportScreenInit(String screenName)
  {
    // Stored so that later aa_reportEvent calls are tagged with the same name.
    this.aa_screenName = screenName;

    AA.reportScreenInit(screenName);
  }

  public void aa_reportEvent(String category, String action)
  {
    AA.reportEvent(this.aa_screenName != null ? this.aa_screenName : this.screenDebugPrefix, category, action);
  }

  public void aa_reportEventWithValue(String category, String action, long value)
  {
    AA.reportEventWithValue(this.aa_screenName != null ? this.aa_screenName : this.screenDebugPrefix, category, action, value);
  }

  public void aa_login_reportScreenInit(String screenName)
  {
    // Login screens report only while the global login wizard mode equals
    // LOGIN_WIZARD_MODE_STARTUP; in any other mode nothing is sent.
    if (LoginWizard_Step1_Main.hack_lastGlobalLoginWizardMode == Constants.LOGIN_WIZARD_MODE_STARTUP)
      aa_reportScreenInit(screenName);
  }

  public void aa_login_reportEvent(String category, String action)
  {
    if (LoginWizard_Step1_Main.hack_lastGlobalLoginWizardMode == Constants.LOGIN_WIZARD_MODE_STARTUP)
      aa_reportEvent(category, action);
  }
}
