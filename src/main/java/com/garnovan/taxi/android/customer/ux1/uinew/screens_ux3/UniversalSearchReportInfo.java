/*
 * Builds, once and in the constructor, the ordered groups that the universal search list shows,
 * according to the overlay mode. Templates mode always gives exactly one group, titled either as
 * templates or as a no-data message. Search-and-favorites gives an optional search group, then
 * always a favorites group, then an optional server-suggestions group. Search-only gives at most
 * the search group, and any other mode leaves groups empty. Favorites and templates are read from
 * the Model at construction, so later model changes need a new instance.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens_ux3;

import com.garnovan.core.lib.LocAddressBean;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.customer.ux3.R;
import com.garnovan.taxi.customer.core_impl.model.LocalPOI;
import com.garnovan.taxi.customer.core_impl.model.LocalTemplate;

import java.util.ArrayList;
import java.util.List;

class UniversalSearchReportInfo {

    /**
     * Kept so the list adapter can check which mode built these groups.
     */
    public final int overlayMode;
    public final ArrayList<UniversalSearchGroupInfo> groups;

    /**
     * locdata becomes a group's children list as passed, while serverSuggestions is wrapped in a
     * new list.
     */
    public UniversalSearchReportInfo(Model model, LocAddressBean lab, int overlayMode, ArrayList<Object> locdata, List<LocalPOI> serverSuggestions) {
        this.overlayMode = overlayMode;
        ArrayList<UniversalSearchGroupInfo> tmp = new ArrayList<UniversalSearchGroupInfo>();

        if (overlayMode == UniversalSearchListConstants.OVERLAY_MODE_TEMPLATES) {
            ArrayList<Object> templates = extractTemplates(model);
            // With no templates, the group keeps its empty list but switches to the no-data title,
            // so only the message header shows.
            if (templates.size() > 0) {
                tmp.add(new UniversalSearchGroupInfo(R.string.ux3_universal_list__title_templates, templates));
            } else {
                tmp.add(new UniversalSearchGroupInfo(R.string.ux3_universal_list__templates_no_data, templates));
            }

        } else if (overlayMode == UniversalSearchListConstants.OVERLAY_MODE_SEARCH_AND_FAVS) {
            // Null or empty locdata adds no search group. For example, empty locdata and two
            // favorites give groups = [favorites with 2 rows].
            if (locdata != null && locdata.size() > 0) {
                tmp.add(new UniversalSearchGroupInfo(R.string.ux3_universal_list__title_search, locdata));
            }

            ArrayList<Object> favorites = extractFavorites(model);
            if (favorites.size() > 0) {
                tmp.add(new UniversalSearchGroupInfo(R.string.ux3_universal_list__title_favorites, favorites));
            } else {
                tmp.add(new UniversalSearchGroupInfo(R.string.ux3_universal_list__favorites_no_data, favorites));
            }
            // The server's destination suggestions, once they have come, follow the favorites.
            if (serverSuggestions != null && serverSuggestions.size() > 0) {
                // Wrapped in an ArrayList<Object> because group children are typed that way.
                tmp.add(new UniversalSearchGroupInfo(R.string.common_ux4__address_list__list_prefix_server_suggestion, new ArrayList<Object>(serverSuggestions)));
            }

        } else if (overlayMode == UniversalSearchListConstants.OVERLAY_MODE_SEARCH_ONLY) {
            if (locdata != null && locdata.size() > 0) {
                tmp.add(new UniversalSearchGroupInfo(R.string.ux3_universal_list__title_search, locdata));
            }
        }

        groups = tmp;
    }

    /**
     * Keeps only entries whose type is TYPE_USER_POI, in the Model's order.
     */
    private static ArrayList<Object> extractFavorites(Model model) {
        ArrayList<Object> list = new ArrayList<Object>();
        List<LocalPOI> mlist = model.getLocalPOIPack().localpois;
        for (int j = 0; j < mlist.size(); j++) {
            LocalPOI localpoi = mlist.get(j);
            if (localpoi.type == LocalPOI.TYPE_USER_POI) {
                list.add(localpoi);
            }
        }
        return list;
    }

    private static ArrayList<Object> extractTemplates(Model model) {
        ArrayList<Object> list = new ArrayList<Object>();
        // Copies every template unfiltered into an Object list to match the group children type.
        List<LocalTemplate> mlist = model.getCustomerTemplates();
        for (int j = 0; j < mlist.size(); j++) {
            list.add(mlist.get(j));
        }
        return list;
    }
}
