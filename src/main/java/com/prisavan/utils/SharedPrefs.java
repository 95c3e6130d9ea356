/*
 * Thin wrapper over SharedPreferences. The constructor opens the named file, or for a null name
 * the package name plus "_preferences". Reads pass straight through to SharedPreferences.
 * getEditor returns a new chaining editor on every call, and its puts take effect only when apply
 * is called on that same editor.
 */
package com.prisavan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置文件读写；name 为 null 时使用应用的默认配置文件
 */
public class SharedPrefs {
    private final SharedPreferences prefs;

    public SharedPrefs(Context context, String name, int mode) {
        // For a package named p, a null name opens the file "p_preferences", which App and
        // HomeFragment share as the default file.
        prefs = context.getSharedPreferences(name == null ? context.getPackageName() + "_preferences" : name, mode);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public PrefsEditor getEditor() {
        return new PrefsEditor(prefs.edit());
    }

    public static class PrefsEditor {
        private final SharedPreferences.Editor editor;

        PrefsEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public PrefsEditor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public PrefsEditor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public PrefsEditor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        /**
         * apply updates memory at once and writes to disk in the background; puts on an editor
         * that is never applied are lost.
         */
        public void apply() {
            editor.apply();
        }
    }
}
