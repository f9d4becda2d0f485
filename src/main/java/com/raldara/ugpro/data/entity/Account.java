/*
 * Holds the signed-in user's profile and auth tokens, each stored under its own key in the
 * application's SharedPreferences. The constructor, also reached through load, reads every key
 * with an empty or -1 default. save writes the values back along with the signed flag and two
 * timestamps, and erase removes most of them and clears the flag. Static helpers read single
 * values without building an instance and keep a social name and avatar that take priority for
 * display. They also check whether the token was saved in the last 30 seconds or is due for
 * refresh after two hours, and send a rights-problem event to metrics at most once.
 */
package com.raldara.ugpro.data.entity;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.raldara.UGBaseApplication;
import com.raldara.ugpro.utils.AppUtils;
import com.raldara.ugpro.utils.UgLogger;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

public class Account {

    /**
     * Time of the last save; isTokenNeedToRefresh measures from it and resets it once the two-hour
     * window has passed.
     */
    private static final String PREFERENCES_KEY_AUTH_TOKEN_START_TIME = "com.raldara.ugpro.model.account.preferences.AUTH_TOKEN_START_TIME";
    private static final String MIGRATE_PREFERENCES_KEY_AUTH_TOKEN_START_TIME = "com.raldara.model.account.preferences.AUTH_TOKEN_START_TIME";

    public String username;
    @SerializedName("user_id")
    public int userId;
    public String avatar;
    public String token;
    public String email;
    @SerializedName("refresh_token")
    public String refreshToken;

    /**
     * Missing keys give empty strings and a userId of -1, so an account that was never saved has
     * every field empty.
     */
    public Account() {
        SharedPreferences preferences = UGBaseApplication.getInstance().preferences;

        username = preferences.getString("com.raldara.ugpro.model.account.preferences.USERNAME", "");
        userId = preferences.getInt("com.raldara.ugpro.model.account.preferences.USER_ID", -1);
        avatar = preferences.getString("com.raldara.ugpro.model.account.preferences.AVATAR", "");
        token = preferences.getString("com.raldara.ugpro.model.account.preferences.PREFERENCES_KEY_AUTH_TOKEN", "");
        email = preferences.getString("com.raldara.ugpro.model.account.preferences.EMAIL", "");
        refreshToken = preferences.getString("com.raldara.ugpro.model.account.preferences.REFRESH_TOKEN", "");
    }

    public static void setOldUserHasRights() {
        UGBaseApplication.getInstance().preferences.edit().putBoolean("old_user_needs_his_fucking_rights_2", true).apply();
    }

    public static boolean isOldUserHasRights() {
        return UGBaseApplication.getInstance().preferences.getBoolean("old_user_needs_his_fucking_rights_2", false);
    }

    /**
     * The reported flag is checked and set before the event is built, so the event is sent at most
     * once while the flag stays in preferences and later calls do nothing.
     */
    public static void reportRightsProblem() {
        if (!UGBaseApplication.getInstance().preferences.getBoolean("old_user_needs_his_fucking_rights_reported", false)) {
            UGBaseApplication.getInstance().preferences.edit().putBoolean("old_user_needs_his_fucking_rights_reported", true).apply();
            Map<String, Object> evnt = new HashMap<>();
            evnt.put("device", AppUtils.getDeviceId());
            // Reads the id straight from preferences, so it is -1 when no account was saved.
            evnt.put("user", Account.getUserId());
            YandexMetrica.reportEvent("ACCESS_NOT_GRANTED_411", evnt);
            UgLogger.logShit("NEED GRAND ACCESS->>> REPORT EVENT");
        }
    }

    /**
     * Instantiate and load Account
     *
     * @return instance of Account initialized by data from preferences
     */
    public static Account load() {
        return new Account();
    }

    public void save() {
        SharedPreferences prefs = UGBaseApplication.getInstance().preferences;
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("com.raldara.ugpro.model.account.preferences.USERNAME", username);
        editor.putInt("com.raldara.ugpro.model.account.preferences.USER_ID", userId);
        editor.putString("com.raldara.ugpro.model.account.preferences.PREFERENCES_KEY_AUTH_TOKEN", token);
        // Both timestamps get the time of saving, so isTokenUpdatedRecently returns true for 30
        // seconds afterwards and the two-hour refresh window starts over.
        editor.putLong("com.raldara.ugpro.model.account.preferences.PREFERENCES_KEY_AUTH_TOKEN_UPDATED_TIME", System.currentTimeMillis());
        editor.putString("com.raldara.ugpro.model.account.preferences.AVATAR", avatar);
        editor.putString("com.raldara.ugpro.model.account.preferences.REFRESH_TOKEN", refreshToken);
        editor.putString("com.raldara.ugpro.model.account.preferences.EMAIL", email);
        // The signed flag is set on every save, whatever the token holds.
        editor.putBoolean("com.raldara.ugpro.model.account.preferences.SIGNED", true);
        editor.putLong(PREFERENCES_KEY_AUTH_TOKEN_START_TIME, System.currentTimeMillis());
        // apply commits to memory at once, so later reads see the new values, and writes to disk
        // in the background.
        editor.apply();
    }

    /**
     * The social name, social avatar and token start time keys are not removed here, so they
     * outlive the account data.
     */
    public static void erase() {
        SharedPreferences.Editor editor = UGBaseApplication.getInstance().preferences.edit();

        editor.remove("com.raldara.ugpro.model.account.preferences.USERNAME");
        editor.remove("com.raldara.ugpro.model.account.preferences.USER_ID");
        editor.remove("com.raldara.ugpro.model.account.preferences.AVATAR");
        editor.remove("com.raldara.ugpro.model.account.preferences.PREFERENCES_KEY_AUTH_TOKEN");
        editor.remove("com.raldara.ugpro.model.account.preferences.PREFERENCES_KEY_AUTH_TOKEN_UPDATED_TIME");
        editor.remove("com.raldara.ugpro.model.account.preferences.OAUTH_PROVIDER");
        editor.remove("com.raldara.ugpro.model.account.preferences.REFRESH_TOKEN");
        editor.remove("com.raldara.ugpro.model.account.preferences.EMAIL");
        // The flag is set to false rather than removed; isUserSigned returns false in both cases.
        editor.putBoolean("com.raldara.ugpro.model.account.preferences.SIGNED", false);
        editor.apply();
    }

    /**
     * @return User id from preferences w/o creating Account instance
     */
    public static int getUserId() {
        return UGBaseApplication.getInstance().preferences.getInt("com.raldara.ugpro.model.account.preferences.USER_ID", -1);
    }

    /**
     * @return Username from preferences w/o creating Account instance
     */
    public static String getUsername() {
        return UGBaseApplication.getInstance().preferences.getString("com.raldara.ugpro.model.account.preferences.USERNAME", "");
    }

    /**
     * @return Auth token from preferences w/o creating Account instance
     */
    public static String getToken() {
        return UGBaseApplication.getInstance().preferences.getString("com.raldara.ugpro.model.account.preferences.PREFERENCES_KEY_AUTH_TOKEN", "");
    }

    public static String getRefreshToken() {
        return UGBaseApplication.getInstance().preferences.getString("com.raldara.ugpro.model.account.preferences.REFRESH_TOKEN", "");
    }

    public static String getOauthProvider() {
        return UGBaseApplication.getInstance().preferences.getString("com.raldara.ugpro.model.account.preferences.OAUTH_PROVIDER", "");
    }

    public void setOauthProvider(String provider) {
        UGBaseApplication.getInstance().preferences.edit().putString("com.raldara.ugpro.model.account.preferences.OAUTH_PROVIDER", provider).apply();
    }

    public static boolean isTokenUpdatedRecently() {
        SharedPreferences prefs = UGBaseApplication.getInstance().preferences;
        // With no saved time, the default 0 makes the elapsed value the full current epoch
        // milliseconds, so the result is false.
        long timePassed = System.currentTimeMillis() - prefs.getLong("com.raldara.ugpro.model.account.preferences.PREFERENCES_KEY_AUTH_TOKEN_UPDATED_TIME", 0);
        return timePassed < 30 * 1000;
    }

    public static boolean isUserSigned() {
        return UGBaseApplication.getInstance().preferences.getBoolean("com.raldara.ugpro.model.account.preferences.SIGNED", false);
    }

    public static String getSocialUserName() {
        return UGBaseApplication.getInstance().preferences.getString("com.raldara.ugpro.model.account.preferences.SOCIAL_NAME", "");
    }

    public static void setSocialUserName(String userName) {

        // Null or empty names are ignored, so an earlier stored name stays in place.
        if (TextUtils.isEmpty(userName))
            return;

        UGBaseApplication.getInstance().preferences.edit().putString("com.raldara.ugpro.model.account.preferences.SOCIAL_NAME", userName).apply();
    }

    public static String getSocialAvatar() {
        return UGBaseApplication.getInstance().preferences.getString("com.raldara.ugpro.model.account.preferences.SOCIAL_AVATAR", "");
    }

    public static void setSocialAvatar(String avatar) {

        if (TextUtils.isEmpty(avatar))
            return;

        UGBaseApplication.getInstance().preferences.edit().putString("com.raldara.ugpro.model.account.preferences.SOCIAL_AVATAR", avatar).apply();

    }

    /**
     * The social name wins when non-empty; e.g. username "a" with social name "b" gives "b", and
     * with no social name gives "a".
     */
    public String getDisplayName() {
        String name = username;
        String socialName = Account.getSocialUserName();
        if (!TextUtils.isEmpty(socialName))
            name = socialName;
        return name;
    }

    public String getDisplayAvatarUrl() {
        String avatarUrl = avatar;
        String socialAvatarUrl = Account.getSocialAvatar();
        // Same rule as the display name: a non-empty social avatar replaces the account avatar.
        if (!TextUtils.isEmpty(socialAvatarUrl))
            avatarUrl = socialAvatarUrl;
        return avatarUrl;
    }


    /**
     * Elapsed time since the start time is compared with 7,200,000 ms. Once it is reached, the
     * method returns true and restarts the window from now, so a second call right after returns
     * false. With no start time stored, the default 0 makes the first call return true.
     */
    public static boolean isTokenNeedToRefresh() {
        boolean isNeedToRefresh = false;
        SharedPreferences prefs = UGBaseApplication.getInstance().preferences;
        Long startTime = prefs.getLong(PREFERENCES_KEY_AUTH_TOKEN_START_TIME, 0);
        Long currentTime = System.currentTimeMillis();
        Long eventTime = currentTime - startTime;
        final long twoHours = 2 * 60 * 60 * 1000;
        if (eventTime >= twoHours) {
            isNeedToRefresh = true;
            prefs.edit().putLong(PREFERENCES_KEY_AUTH_TOKEN_START_TIME, currentTime).apply();
        }

        return isNeedToRefresh;
    }

    private static final int sTimeOutForRefresh = 2;
}
