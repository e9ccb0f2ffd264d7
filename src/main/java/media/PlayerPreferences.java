/*
 * Reads player settings from the app's default SharedPreferences, resolving each key from a string
 * resource on every call. Boolean flags default to false, the pixel format to an empty string and
 * the player choice to 0, so with nothing stored every option reads as off. The getters only read;
 * nothing here writes these preferences.
 */
package media;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bit.communityOwner.R;

public class PlayerPreferences {
    private Context context;
    private SharedPreferences prefs;

    public PlayerPreferences(Context context) {
        // Keeps the application context rather than the caller's, so holding this object does not
        // keep an activity alive. The same context supplies both the preferences and the key
        // strings.
        this.context = context.getApplicationContext();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    public boolean isBackgroundPlayEnabled() {
        String key = context.getString(R.string.pref_key_enable_background_play);
        return prefs.getBoolean(key, false);
    }

    public boolean isDetachedSurfaceTextureEnabled() {
        String key = context.getString(R.string.pref_key_enable_detached_surface_texture);
        return prefs.getBoolean(key, false);
    }

    public boolean isNoViewEnabled() {
        String key = context.getString(R.string.pref_key_enable_no_view);
        return prefs.getBoolean(key, false);
    }

    public boolean isSurfaceViewEnabled() {
        String key = context.getString(R.string.pref_key_enable_surface_view);
        return prefs.getBoolean(key, false);
    }

    public boolean isTextureViewEnabled() {
        String key = context.getString(R.string.pref_key_enable_texture_view);
        return prefs.getBoolean(key, false);
    }

    public boolean isMediaCodecResolutionChangeHandled() {
        String key = context.getString(R.string.pref_key_media_codec_handle_resolution_change);
        return prefs.getBoolean(key, false);
    }

    public String getPixelFormat() {
        String key = context.getString(R.string.pref_key_pixel_format);
        return prefs.getString(key, "");
    }

    public int getPlayer() {
        String key = context.getString(R.string.pref_key_player);
        // The player is stored as text, not as an int. A missing value or non-numeric text such as
        // "abc" falls to the catch and gives 0, while "2" gives 2.
        String value = prefs.getString(key, "");
        int player = 0;
        // 非数字值时回退为0
        try {
            player = Integer.valueOf(value);
        } catch (NumberFormatException e) {
            player = 0;
        }

        return player;
    }

    public boolean isMediaCodecEnabled() {
        String key = context.getString(R.string.pref_key_using_media_codec);
        return prefs.getBoolean(key, false);
    }

    public boolean isMediaCodecAutoRotateEnabled() {
        String key = context.getString(R.string.pref_key_using_media_codec_auto_rotate);
        return prefs.getBoolean(key, false);
    }

    public boolean isMediaDataSourceEnabled() {
        String key = context.getString(R.string.pref_key_using_mediadatasource);
        return prefs.getBoolean(key, false);
    }

    public boolean isOpenSlEsEnabled() {
        String key = context.getString(R.string.pref_key_using_opensl_es);
        return prefs.getBoolean(key, false);
    }
}
