/*
 * Supplies a spinner with a fixed list of login server options. Each option pairs a server name,
 * used for configuration, with a label that is displayed. reload builds the list and invalidates
 * the data set. getView reuses or inflates a row and shows the option's label in it.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.model.Model;

import java.util.ArrayList;

public class SpinnerLoginServerAdapter extends BaseAdapter
{

    //
    //  data
    //

    private Context ctx;
    /**
     * Filled by reload in the constructor, so it is non-null after construction; getCount still
     * treats null as empty.
     */
    private ArrayList<LoginServerOption> options;


    //
    //  model
    //

    public static class LoginServerOption
    {
        /**
         * serverName is what gets compared with and stored in the preference; text is only
         * displayed.
         */
        public final String serverName;
        public final String text;
        public LoginServerOption(String serverName, String text)
        {
            super();
            this.serverName = serverName;
            this.text = text;
        }
    }


    //
    //  ctor
    //

    public SpinnerLoginServerAdapter(Context context, Model model)
    {
        ctx = context;
        reload();
    }


    //
    //  util
    //

    public void reload()
    {
        // A fresh list replaces the old one, so calling reload again does not duplicate options.
        options = new ArrayList<>();
        options.add(new LoginServerOption("api.service-host.example", "api.service-host.example (https - prod)"));
        options.add(new LoginServerOption("api2.service-host.example", "api2.service-host.example (https - dev)"));
        // Invalidating the data set makes the attached spinner re-query the count and rebuild its
        // rows.
        notifyDataSetInvalidated();
    }

    public int getCount()
    {
        return options == null ? 0 : options.size();
    }

    public LoginServerOption getItem(int pos)
    {
        // There is no bounds check: a position outside 0..size-1 throws IndexOutOfBoundsException.
        return options.get(pos);
    }

    public long getItemId(int pos)
    {
        // The id is simply the position: 0 for the first option, 1 for the second.
        return pos;
    }

    public View getView(int pos, View convertView, ViewGroup parent)
    {
        View view = convertView;

        // A recycled convertView is reused as it is. Only when none is supplied is a row inflated,
        // with no parent.
        if (view == null)
        {
            // need to create a new view
            LayoutInflater inflater = LayoutInflater.from(ctx);
            view = inflater.inflate(
                    R.layout.common_server_selector_list_item, null
            );
        }

        final TextView listItemTextView1 = (TextView) view.findViewById(R.id.listItemTextView1);
        final LoginServerOption obj = getItem(pos);
        // The concatenation turns a null label into the text "null" instead of failing.
        String text = "" + obj.text;
        listItemTextView1.setText(text);

        return view;
    }

}
