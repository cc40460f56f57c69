/*
 * Keeps a user token id and an email that persist through StaticPreferences, under keys prefixed
 * with STORAGE_PREFIX. The constructor loads stored values at once. Changes to the fields reach
 * storage only when saveToStorage is called.
 */
package com.garnovan.taxi.android.customer.ux1.model;

import com.garnovan.taxi.android.lib.preferences.StaticPreferences;

public class LocalSelteMexData {

    private static final String STORAGE_PREFIX = "LocalSelteMexData_";

    //--

    public String user_token_id = "demo_token";
    public String email = "test@test.example";

    //--

    public LocalSelteMexData() {
        this.loadFromStorage();
    }

    //--

    public void saveToStorage() {
            // These keys must match the ones read in loadFromStorage, or saved values will not be
            // found on the next load.
            StaticPreferences.putString(STORAGE_PREFIX + "user_token_id", user_token_id);
            StaticPreferences.putString(STORAGE_PREFIX + "email", email);
    }

    public void loadFromStorage() {
        // The current field values serve as defaults, so when nothing has been stored yet the
        // initial values stay in place.
        this.user_token_id = StaticPreferences.getString(STORAGE_PREFIX + "user_token_id", this.user_token_id);
        this.email = StaticPreferences.getString(STORAGE_PREFIX + "email", this.email);
    }

}//LocalSelteMexData
