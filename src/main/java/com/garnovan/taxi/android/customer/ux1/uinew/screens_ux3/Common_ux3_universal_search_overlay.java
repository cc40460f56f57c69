/*
 * Shows an overlay where the user types an address search and picks an entry from a grouped,
 * always-expanded list. The list can hold search results, templates, POIs and server suggestions,
 * and every pick or cancel is handed to the parent screen. setLab must come before showView,
 * because showView reads the stored address to pre-fill the search box and then clears any earlier
 * results. Pressing Enter starts an asynchronous search through tasksHelper, and its callback
 * either clears the list and shows a dialog or fills the list with filtered results. reloadList
 * builds a new adapter on every call from the current results and server suggestions, so each
 * field that feeds it must be set before it is called.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens_ux3;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.garnovan.core.lib.LocAddressBean;
import com.garnovan.taxi.android.customer.ux1.MainActivityTmp;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallback;
import com.garnovan.taxi.android.customer.ux1.api.ITasksHelper;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogManager;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.map.IMapComponentWrapper;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.customer.ux3.R;
import com.garnovan.taxi.customer.core_impl.model.LocalPOI;
import com.garnovan.taxi.customer.core_impl.model.LocalTemplate;
import com.garnovan.taxi.customer.lib.DialogType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Common_ux3_universal_search_overlay extends AbstractUXScreen {

    private Common_ux3_universal_search_overlay_parent parentScreen;
    private ExpandableListView expandableListView;
    private Button buttonClearSearch;
    private EditText editTextOverlaySearchAddress;
    /**
     * Handed unchanged to do_text_address_search on every search.
     */
    private int searchByNameMode;
    /**
     * Decides whether showView shows the search box and intro, and is also passed into the report
     * info that builds the list.
     */
    private int overlayMode;
    private List<LocalPOI> serverSuggestions;
    /**
     * The results last given to reloadList: null before any search and on each showView, an empty
     * list after a reset. They are kept so that setServerSuggestions can rebuild the list without
     * losing them.
     */
    private ArrayList<Object> listData;
    private UniversalSearchListAdapter expandableListViewAdapter;
    private Model model;
    private IDialogManager dialogManager;
    private ITasksHelper tasksHelper;

    /**
     * Only stores its collaborators here; views do not exist until createView runs.
     */
    public Common_ux3_universal_search_overlay(SingletonsHolder theSingletonsHolder, Common_ux3_universal_search_overlay_parent aparentScreen, int aoverlayMode, int asearchByNameMode) {
        super(theSingletonsHolder, R.layout.common_ux3_universal_search_overlay);
        this.parentScreen = aparentScreen;
        this.overlayMode = aoverlayMode;
        this.searchByNameMode = asearchByNameMode;
        this.model = singletonsHolder.model;
        this.tasksHelper = singletonsHolder.tasksHelper;
        this.dialogManager = singletonsHolder.dialogManager;
    }
    private IMapComponentWrapper mapWrapper;

    protected void createView() {
        super.createView();
        this.mapWrapper = MainActivityTmp.getMapWrapper();
        // The touch listener on the full overlay panel lets a tap outside the list cancel the
        // search.
        findViewById(R.id.panelWholeOverlayScreen).setOnTouchListener(touchListener);
        buttonClearSearch = (Button) findViewById(R.id.buttonClearSearch);
        buttonClearSearch.setOnClickListener(clickListener);
        editTextOverlaySearchAddress = (EditText) findViewById(R.id.editTextOverlaySearchAddress);
        editTextOverlaySearchAddress.setOnKeyListener(keyListener);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListViewTmp);
        expandableListView.setOnChildClickListener(exlistItemOnClickListener);
        expandableListView.setOnGroupClickListener(onGroupClickListener);
    }

    @Override
    public void showView() {
        super.showView();
        // Throws if setLab has not been called with a non-null address, for example after
        // teardown.
        editTextOverlaySearchAddress.setText(lab.getProcessedResolvedAddress());
        reloadList(null);
        int overlay_mode = this.overlayMode;
        // Only these two modes offer text search; in every other mode only the list is shown.
        if (overlay_mode == UniversalSearchListConstants.OVERLAY_MODE_SEARCH_AND_FAVS || overlay_mode == UniversalSearchListConstants.OVERLAY_MODE_SEARCH_ONLY) {
            findViewById(R.id.panelOverlaySearch).setVisibility(View.VISIBLE);
            findViewById(R.id.textViewSearchIntro).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.panelOverlaySearch).setVisibility(View.GONE);
            findViewById(R.id.textViewSearchIntro).setVisibility(View.GONE);
        }
        Animation a = AnimationUtils.loadAnimation(application, R.anim.anim_search_overlay_show);
        expandableListView.startAnimation(a);
    }

    /**
     * A new adapter is built on each call instead of updating the old one. Every group is then
     * expanded, and since group clicks are consumed, the groups stay open.
     */
    private void reloadList(ArrayList<Object> data) {
        listData = data;
        UniversalSearchReportInfo info = new UniversalSearchReportInfo(model, lab, overlayMode, data, serverSuggestions);
        expandableListViewAdapter = new UniversalSearchListAdapter(singletonsHolder.application, model, info);
        expandableListView.setAdapter(expandableListViewAdapter);
        for (int i = 0; i < expandableListViewAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    public void teardown() {
        super.teardown();
        // Clearing the address here means setLab must be called again before the next showView.
        setLab(null);
        serverSuggestions = null;
    }

    /**
     * The server's destination suggestions, listed in their own group beside the search results
     * already shown.
     */
    void setServerSuggestions(List<LocalPOI> suggestions) {
        this.serverSuggestions = suggestions;
        // Reuses listData, so suggestions that arrive after a search are added beside its results
        // instead of replacing them.
        reloadList(listData);
    }

    public void refresh() {
        super.refresh();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            implonClick(v);
        }
    };

    private void implonClick(View v) {
        if (v == buttonClearSearch) {
            editTextOverlaySearchAddress.setText("");
        }
    }

    void setOverlayMode(int aoverlayMode) {
        this.overlayMode = aoverlayMode;
    }

    void setLab(LocAddressBean alab) {
        this.lab = alab;
    }
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            return implonTouch(v, event);
        }
    };

    private ExpandableListView.OnChildClickListener exlistItemOnClickListener = new ExpandableListView.OnChildClickListener() {
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            return implonChildClick(parent, v, groupPosition, childPosition, id);
        }
    };

    private ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v,
                                    int groupPosition, long id) {
            return implonGroupClick(parent, v, groupPosition, id);
        }
    };

    /**
     * Template and POI items are passed to the parent typed as Object, and address beans typed as
     * LocAddressBean. Any other item type throws, so the adapter's children must be limited to
     * these three kinds.
     */
    private boolean implonChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Object item = expandableListViewAdapter.getChild(groupPosition, childPosition);
        if (item instanceof LocalTemplate) {
            parentScreen.onUniversalSearchObjectSelected(item);
        } else if (item instanceof LocalPOI) {
            parentScreen.onUniversalSearchObjectSelected(item);
        } else if (item instanceof LocAddressBean) {
            parentScreen.onUniversalSearchObjectSelected((LocAddressBean) item);
        } else {
            throw new RuntimeException("unexpected object [" + item + "]");
        }
        return true;
    }

    private boolean implonGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // groups stay expanded; group clicks are consumed
        return true;
    }

    /**
     * While the overlay is visible, a finger-down cancels through the parent and is consumed, and
     * other actions pass through. While it is hidden, every event is consumed.
     */
    private boolean implonTouch(View v, MotionEvent event) {
        boolean consumed = true;
        if (isVisible()) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                parentScreen.onUniversalSearchCanceled();
            } else {
                consumed = false;
            }
        }
        return consumed;
    }

    private LocAddressBean lab;

    public boolean implonKey(View v, int keyCode, KeyEvent event) {
        boolean wasDonePressed = false;
        // Acting only on the release of Enter means one key press starts one search, not one for
        // the down event and one for the up event.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            wasDonePressed = true;
        }
        if (wasDonePressed) {
            doSearch();
        }
        // Returning false lets the EditText go on handling the key itself.
        return false;
    }

    private void resetSearchResults() {
        ArrayList<Object> data = new ArrayList<Object>();
        reloadList(data);
    }

    /**
     * Text that is empty after trimming clears the list and shows a toast without starting a task.
     * Otherwise the search runs asynchronously with the default progress message, and its result
     * comes back through the callback below.
     */
    private void doSearch() {
        U.hideKeyboard(editTextOverlaySearchAddress);

        findViewById(R.id.textViewSearchIntro).setVisibility(View.GONE);
        String textAddress = editTextOverlaySearchAddress.getText().toString().trim();
        if (textAddress.length() == 0) {
            resetSearchResults();
            singletonsHolder.showToast.ShowToastWithStringID(singletonsHolder.activityContext, R.string.ux3_universal_list__toast_empty_search);
        } else {
            int progressMessageId = R.string.progress_dialog_default_message;
            tasksHelper.do_text_address_search(textAddress, searchByNameMode, progressMessageId, do_text_address_search_taskCallback);
        }
    }
    private IFinishTaskCallback<Object> do_text_address_search_taskCallback = new IFinishTaskCallback<Object>() {
        public void onError(Object taskId, Throwable x) {
            do_text_address_search_implonTaskCallbackError(x);
        }

        public void onComplete(Object taskId, Object value) {
            do_text_address_search_implonTaskCallbackComplete(value);
        }
    };

    private void do_text_address_search_implonTaskCallbackError(Throwable x) {
        // Clears the list so old results are not left showing under the error dialog.
        resetSearchResults();
        dialogManager.showStandardErrorDialog(x);
    }

    private void do_text_address_search_implonTaskCallbackComplete(Object value) {
        // The task's result is expected to be a LocAddressBean, and the cast fails for any other
        // type.
        LocAddressBean lab = (LocAddressBean) value;
        final int type = lab.getResolveStatus();
        // Any resolve status other than 12 clears the list and shows the resolve-error dialog,
        // with the searched location name appended to its text.
        if (type != 12) {
            resetSearchResults();
            singletonsHolder.dialogManager.showDialog(null, DialogType.RESOLVE_ADDRESS_ERROR, "\n(debug - search: " + lab.getLocationName() + ")");
        } else {
            ArrayList<LocAddressBean> locdata = new ArrayList<LocAddressBean>(Arrays.asList(lab.getAllResults()));
            ArrayList<Object> data = extractSearchResults(model, locdata);
            // Filtering can remove every result even when the status is 12. For example, if every
            // result is a general point or a duplicate, the zero-results dialog is shown instead
            // of an empty list.
            if (data.size() == 0) {
                resetSearchResults();
                singletonsHolder.dialogManager.showDialog(null, DialogType.RESOLVE_ADDRESS_ZERO_RESULTS, "\n(debug - search: " + lab.getLocationName() + ")");
            } else {
                reloadList(data);
            }
        }
    }

    /**
     * Because this is true, extractSearchResults keeps only results for which isNonGeneralPoi
     * returns true.
     */
    private static final boolean showOnlySpecificPoints = true;

    /**
     * Keeps the input order. For example, given a specific POI, a general address and a duplicate
     * specific POI, only the first is returned.
     */
    private static ArrayList<Object> extractSearchResults(Model localModel, ArrayList<LocAddressBean> locdata) {
        ArrayList<Object> res = new ArrayList<Object>();
        for (int i = 0; i < locdata.size(); i++) {
            LocAddressBean lab = locdata.get(i);
            if (!showOnlySpecificPoints || lab.isNonGeneralPoi()) {
                //skip duplicates
                if (!lab.isDuplicate()) {
                    res.add(lab);
                }
            }
        }
        return res;
    }

    private ExpandableListView.OnKeyListener keyListener = new ExpandableListView.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return implonKey(v, keyCode, event);
        }
    };
}
