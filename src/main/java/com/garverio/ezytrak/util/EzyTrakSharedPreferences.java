/*
 * Wraps one private Android SharedPreferences file in a process-wide singleton that stores
 * strings, numbers, booleans, string sets and Gson-serialised login and menu objects. The shared
 * static preferences and editor are set up once on the first call to getSharedPreferencesWrapper,
 * and every other method relies on that call having happened. Most writes hold the instance lock
 * and commit synchronously. clearSharedPref wipes the file and then restores a fixed set of
 * device-level keys.
 */
package com.garverio.ezytrak.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.home.model.MenuItems;
import com.garverio.ezytrak.model.LoginModel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EzyTrakSharedPreferences {

    /**
     * Created lazily by getSharedPreferencesWrapper and returned by every later call.
     */
    private static EzyTrakSharedPreferences mEzyTrakSharedPrefWrapper;
    /**
     * A single editor reused by every write, so each commit flushes whatever has been staged on
     * it.
     */
    private static SharedPreferences.Editor mEditor;
    private static SharedPreferences mSharedPreferences;

    /**
     * Private, so the only way to build the wrapper is through getSharedPreferencesWrapper, which
     * opens the file once for the whole process.
     */
    private EzyTrakSharedPreferences(final Context context) {
        super();
        mSharedPreferences = context.getSharedPreferences(
                "EZYTRAK_MOBILE SHAREDPREFERENCES", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    /**
     * Only the context from the first call is used. Later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized EzyTrakSharedPreferences getSharedPreferencesWrapper(
            final Context context) {
        if (mEzyTrakSharedPrefWrapper == null) {
            mEzyTrakSharedPrefWrapper = new EzyTrakSharedPreferences(context);
        }
        return mEzyTrakSharedPrefWrapper;
    }

    /**
     * commit writes synchronously before it returns, so a read straight afterwards sees the new
     * set.
     */
    public void putStringSet(final String keyReceived, final Set<String> stringsReceived) {
        mEditor.putStringSet(keyReceived, stringsReceived);
        mEditor.commit();
    }

    /**
     * An absent key yields a new empty HashSet rather than null.
     */
    public Set<String> getStringSet(final String keyRecieved) {
        return mSharedPreferences.getStringSet(keyRecieved, new HashSet<String>());
    }

    /**
     * Every entry is staged on the editor first and then saved in one commit, so the map lands as
     * a single write. An empty map still commits with no changes.
     */
    public void putToSharedPreferences(final Map<String, String> data) {
        synchronized (this) {
            for (final Map.Entry<String, String> entryMap : data.entrySet()) {
                final String key = entryMap.getKey();
                final String value = entryMap.getValue();
                mEditor.putString(key, value);
            }
            mEditor.commit();
        }
    }

    public void putToSharedPreferences(final String keyRecieved, final String valueReceived) {
        synchronized (this) {
            mEditor.putString(keyRecieved, valueReceived);
            mEditor.commit();
        }
    }

    public void putToSharedPreferences(final String keyRecieved, final boolean valueRecieved) {
        synchronized (this) {
            mEditor.putBoolean(keyRecieved, valueRecieved);
            mEditor.commit();
        }
    }

    public void putToSharedPreferences(final String keyRecieved, final int valueRecieved) {
        synchronized (this) {
            mEditor.putInt(keyRecieved, valueRecieved);
            mEditor.commit();
        }
    }

    public void putToSharedPreferences(final String keyRecieved, final float valueRecieved) {
        synchronized (this) {
            mEditor.putFloat(keyRecieved, valueRecieved);
            mEditor.commit();
        }
    }

    public void putToSharedPreferences(final String keyReceived, final long valueReceived) {
        synchronized (this) {
            mEditor.putLong(keyReceived, valueReceived);
            mEditor.commit();
        }
    }

    /**
     * Saves the whole model as JSON under the given key and also saves the courier id under
     * "Login_Id_Prefs", where getLoginId can read it. The payload and its user must be non-null,
     * or the chained getters throw before commit.
     */
    public void putToSharedPreferences(final String keyReceived, final LoginModel mLoginPayloadReceived) {
        synchronized (this) {
            Gson gson = new Gson();
            String userLoginDetails = gson.toJson(mLoginPayloadReceived);
            mEditor.putString(keyReceived, userLoginDetails);
            mEditor.putString("Login_Id_Prefs", mLoginPayloadReceived.getLoginPaylod().getLoginPayloadUser().
                    getLoginPayloadUserCourierId());
            mEditor.commit();
        }
    }

    // The menu is always stored under "MenuItems"; the key argument is not used.
    public void putToSharedPreferences(final String keyReceived, final List mMenuItems) {
        // The raw List is serialised with Gson, so it reads back as an array of MenuItems through
        // getMenu("MenuItems").
        synchronized (this) {
            Gson gson = new Gson();
            String menuItems = gson.toJson(mMenuItems);
            EzyTrakLogger.information("Inside putToSharedPreferences. MenuItems: ", menuItems);
            mEditor.putString("MenuItems", menuItems);
            mEditor.commit();
            EzyTrakLogger.error("Inside putToSharedPreferences", menuItems.toString());
        }
    }

    public boolean contains(final String keyRecieved) {
        synchronized (this) {
            return mSharedPreferences.contains(keyRecieved);
        }
    }

    /**
     * A missing key gives getString null, and Gson then returns null, so callers get null instead
     * of an exception.
     */
    public LoginModel getValue(final String keyReceived) {
        Gson gson = new Gson();
        String json = mSharedPreferences.getString(keyReceived, null);
        return gson.fromJson(json, LoginModel.class);
    }

    public List getMenu(final String keyReceived) {
        Gson gson = new Gson();
        String json = mSharedPreferences.getString(keyReceived, null);
        // Parses the stored JSON array into MenuItems objects. Arrays.asList returns a fixed-size
        // list, so callers cannot add to it or remove from it.
        MenuItems[] menu = gson.fromJson(json, MenuItems[].class);
        return Arrays.asList(menu);
    }

    public String getStringValue(final String keyReceived) {
        return mSharedPreferences.getString(keyReceived, null);
    }

    /**
     * Turns an absent value into "", so callers never receive null.
     */
    public String getLoginId(final String keyReceived) {
        String login_id = mSharedPreferences.getString(keyReceived, null);
        if (login_id != null) {
            return login_id;
        } else {
            return "";
        }
    }

    public String getValue(final String keyRecieved, final String defaultValue) {
        return mSharedPreferences.getString(keyRecieved, defaultValue);
    }

    public int getValue(final String keyRecieved, final int defaultValue) {
        return mSharedPreferences.getInt(keyRecieved, defaultValue);
    }

    public float getValue(final String keyRecieved, final float defaultValue) {
        return mSharedPreferences.getFloat(keyRecieved, defaultValue);
    }

    public boolean getValue(final String keyReceived, final boolean defaultValue) {
        return mSharedPreferences.getBoolean(keyReceived, defaultValue);
    }

    public long getValue(final String keyRecieved, final long defaultValue) {
        return mSharedPreferences.getLong(keyRecieved, defaultValue);
    }

    /**
     * Uses the same shared editor and boolean storage as putToSharedPreferences(String, boolean),
     * so isForceLoginRequired reads the value back.
     */
    public void setForceLoginRequired(final String keyReceived, final boolean forceLognRequired) {
        mEditor.putBoolean(keyReceived, forceLognRequired);
        mEditor.commit();
    }

    public boolean isForceLoginRequired(final String keyReceived, final boolean defaultValue) {
        return mSharedPreferences.getBoolean(keyReceived, defaultValue);
    }

    // Clears all preferences but keeps the device-level settings listed below.
    public void clearSharedPref() {
        // Values are read before the wipe with defaults. For example, if no "CountryCode" is
        // stored, "SG" is written back after clearing.
        final boolean isMasterDataAvail = mSharedPreferences.getBoolean("Master_Data_Available",
                false);
        final String countryCode = mSharedPreferences.getString("CountryCode",
                "SG");

        // Any stored "user_role" wins, and the login payload's role is used only as the default.
        // If the model or role is missing, null is written, and Android's putString treats that as
        // removing the key.
        String userRole = null;
        // This must run before the clear, because the stored login model is wiped with everything
        // else. The getter returns this same instance.
        LoginModel loginModel = EzyTrakSharedPreferences.
                getSharedPreferencesWrapper(EzyTrakApplication.getContext()).
                getValue("Login_Model_Prefs");
        if (loginModel != null &&
                loginModel.getLoginPaylod() != null &&
                loginModel.getLoginPaylod().getLoginPayloadUser() != null &&
                loginModel.getLoginPaylod().getLoginPayloadUser().
                        getLoginPayloadUserRole() != null) {
            userRole = mSharedPreferences.getString("user_role",
                    loginModel.getLoginPaylod().getLoginPayloadUser().
                            getLoginPayloadUserRole());
        }
        final String languageCode = mSharedPreferences.getString("Locale", "en");
        // The default is true, so after a clear an absent acceptance flag becomes a stored true.
        final boolean isUserAcceptanceScreenVisited = mSharedPreferences.getBoolean("user_acceptance", true);
        final boolean isLangaugeAlertShown = mSharedPreferences.getBoolean("language_selection", false);
        // The first commit removes every key. The following puts and the second commit restore
        // only the six preserved settings.
        mEditor.clear();
        mEditor.commit();
        mEditor.putBoolean("Master_Data_Available", isMasterDataAvail);
        mEditor.putString("CountryCode", countryCode);
        mEditor.putString("user_role", userRole);
        mEditor.putString("Locale", languageCode);
        mEditor.putBoolean("language_selection", isLangaugeAlertShown);
        mEditor.putBoolean("user_acceptance", isUserAcceptanceScreenVisited);
        mEditor.commit();
    }
}
