/*
 * Shows a server-selection spinner on the startup screen and keeps the chosen server in step with
 * the stored preference and the runtime configuration. All setup happens during construction. If
 * both the startup flag and DevConstants.enableLogonServerSelector are set, the spinner is filled,
 * its selection is restored from the saved LOGON_SERVER preference, and that selection is written
 * back; otherwise the panel is hidden. After that, each selection the user makes writes the server
 * name to the preference and to DevConstants.env_server_name, then refreshes the config provider.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.V;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.lib.preferences.StaticPreferences;

public class ServerSelectorHelper
{

    //
    //  data
    //

    private SingletonsHolder singletonsHolder;
    private boolean isStartup;
    private View view;

    private Spinner spinnerServerSelector;
    private SpinnerLoginServerAdapter spinnerAdapter;


    //
    //  ctor
    //

    public ServerSelectorHelper(SingletonsHolder theSingletonsHolder, View theView, boolean theIsStartup)
    {
        this.singletonsHolder = theSingletonsHolder;
        this.isStartup = theIsStartup;
        this.view = theView;
        // init reads the view and the flags, so they must be assigned before it runs.
        init();
    }


    //
    //  util
    //

    private void init()
    {
        final View panelServerSelector = V.findById(view, R.id.panelServerSelector);

        // Both conditions are required. On the hidden path the spinner and the adapter fields stay
        // null.
        if(isStartup && DevConstants.enableLogonServerSelector)
        {
            panelServerSelector.setVisibility(View.VISIBLE);
            spinnerServerSelector = (Spinner) V.findById(view, R.id.spinnerServerSelector);

            spinnerAdapter = new SpinnerLoginServerAdapter(singletonsHolder.activityContext, singletonsHolder.model);
            spinnerServerSelector.setAdapter(spinnerAdapter);
            spinnerServerSelector.setOnItemSelectedListener(onItemSelectedListener);
            // The selection is restored first and then written back. A saved name that is not in
            // the list falls back to the first option, and that option then replaces the saved
            // preference.
            configureComboFromEnv();
            configureEnvFromCombo();
        }
        else
        {
            panelServerSelector.setVisibility(View.GONE);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init attaches it.
     */
    private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener()
    {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            implonItemSelected(parent, view, position, id);
        }

        public void onNothingSelected(AdapterView<?> parent)
        {
            implonNothingSelected(parent);
        }
    };

    private void implonItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        configureEnvFromCombo();
    }

    private void implonNothingSelected(AdapterView<?> parent)
    {
    }

    private void configureEnvFromCombo()
    {
        // When the selector flag is off, nothing is written to the preference or the
        // configuration.
        if(DevConstants.enableLogonServerSelector)
        {
            final SpinnerLoginServerAdapter.LoginServerOption option = (SpinnerLoginServerAdapter.LoginServerOption) spinnerServerSelector.getSelectedItem();
            StaticPreferences.putString("LOGON_SERVER", option.serverName);
            DevConstants.env_server_name = option.serverName;
            // The refresh runs after the preference and env_server_name are updated, so it picks
            // up the new name.
            U.updateConfigProviderFromPreferences();
        }
    }

    private void configureComboFromEnv()
    {
        if(DevConstants.enableLogonServerSelector)
        {
            // When no preference is stored, the configured server name is used as the default.
            String serverName = StaticPreferences.getString("LOGON_SERVER", DevConstants.configServerName);
            // The index starts at 0, so with no match the first option is selected. For example, a
            // name equal to the second option's serverName gives index 1.
            int foundIndex = 0;
            for(int i = 0; i < spinnerAdapter.getCount(); i++)
            {
                SpinnerLoginServerAdapter.LoginServerOption opt = spinnerAdapter.getItem(i);
                if(serverName.equals(opt.serverName))
                {
                    foundIndex = i;
                    break;
                }
            }
            spinnerServerSelector.setSelection(foundIndex);
        }
    }

}
