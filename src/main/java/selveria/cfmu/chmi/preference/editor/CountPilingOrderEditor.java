package selveria.cfmu.chmi.preference.editor;

import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;

import java.awt.Color;

/**
 * Editor of the traffic count piling order; each count kind is shown in the colour of its
 * colour preference.
 */
public final class CountPilingOrderEditor {

    private static PreferenceKey<Color>[] colorKeys;

    private CountPilingOrderEditor() {
    }

    /**
     * @param keys the colour preference of each count kind, in piling index order
     */
    @SafeVarargs
    public static void setColorPreferenceNames(final PreferenceKey<Color>... keys) {
        colorKeys = keys;
    }

    /**
     * @return the current colour of the count kind with the given piling index
     */
    public static Color getColor(final int index) {
        return PreferenceService.getValue(colorKeys[index]);
    }
}
