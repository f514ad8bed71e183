/*
 * Looks up string resources through the application context and returns a caller-supplied fallback
 * instead of failing.
 */
package cn.com.beldelix.tools;

import android.content.Context;
import android.support.annotation.StringRes;

public class LanguageTools {
    private Context mContext = null;

    public LanguageTools(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public String getString(@StringRes int id, String defval) {
        if (this.mContext == null) {
            return defval;
        }
        // Any lookup failure, such as an unknown id, is swallowed and yields defval.
        try {
            return this.mContext.getResources().getString(id);
        } catch (Exception e) {
        }
        return defval;
    }
}
