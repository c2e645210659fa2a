/*
 * Resolves card resources by name at run time with getIdentifier. A card name must therefore match
 * the resource name exactly, and an unknown name falls back to a default value instead of
 * throwing.
 */
package astrology.horoscope.astroguru.tarot;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Card images and texts are resources named after the card, e.g. drawable "theworld" and string
 * "theworld_yes".
 */
public class TarotHelper {

    /**
     * Null when there is no drawable of that name.
     */
    public static Drawable getImageForCard(String name, Context context) {
        // Valid resource ids are never 0, so 0 here marks an unknown name.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : context.getResources().getDrawable(id);
    }

    /**
     * The empty string when there is no string of that name.
     */
    public static String getStringForName(String name, Context context) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getResources().getString(id);
    }
}
