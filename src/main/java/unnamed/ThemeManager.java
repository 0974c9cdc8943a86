package unnamed;

import android.content.SharedPreferences;

import com.belroto.meb.R;

import java.util.LinkedHashMap;
import java.util.Map;

/** The app's themes, light and dark, and the one the user chose (kept in the given preferences). */
public class ThemeManager {
    /**
     * The stored choice lives under this key; renaming it loses every user's choice.
     */
    private static final String KEY_THEME_ID = "selected_theme_id";
    private final SharedPreferences preferences;
    /**
     * Insertion order is kept, so the first theme added (light) is the fallback.
     */
    private final Map<Integer, Theme> themes = new LinkedHashMap<>();

    public ThemeManager(SharedPreferences preferences) {
        this.preferences = preferences;
        add(new Theme(0, LocalizationHelper.getString(R.string.theme_light), BaseTheme.Light));
        add(new Theme(1, LocalizationHelper.getString(R.string.theme_dark), BaseTheme.Dark));
    }

    /**
     * Ids are the keys; a repeated id replaces the earlier theme.
     */
    private void add(Theme theme) {
        themes.put(theme.getThemeId(), theme);
    }

    public Map<Integer, Theme> getThemes() {
        return themes;
    }

    public int getCurrentThemeId() {
        // With nothing stored the id is 0, the light theme.
        return preferences.getInt(KEY_THEME_ID, 0);
    }

    public void setTheme(int themeId) {
        // apply() updates memory at once and writes to disk later, so a read right after sees the
        // new id.
        preferences.edit().putInt(KEY_THEME_ID, themeId).apply();
    }

    /** The chosen theme; the first one when the stored id is not a theme. */
    public Theme getCurrentAppTheme() {
        Theme theme = themes.get(getCurrentThemeId());
        return theme != null ? theme : themes.values().iterator().next();
    }

    /** Keeps a stored id that is no theme from lingering: the theme in use is stored. */
    public void init() {
        setTheme(getCurrentAppTheme().getThemeId());
    }

    public Theme currentTheme() {
        return getCurrentAppTheme();
    }
}
