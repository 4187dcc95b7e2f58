/*
 * Tests PreferenceService against a temporary folder. Three preferences are registered once for
 * the whole class. The tests check defaults against user values, change notification, values kept
 * in the file across reload, and an empty FlightPlanProcessing filter with its own format. All
 * tests share the service's static state, so values set in one test remain visible in the others
 * unless reset.
 */
package selveria.cfmu.chmi.preference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import selveria.cfmu.cua.domain.atfcm.FlightPlanProcessing;

public class PreferenceServiceTest {

    private static final PreferenceKey<Integer> COUNT = new PreferenceKey<Integer>("test.count", Integer.class);

    private static final PreferenceKey<Color> COLOR = new PreferenceKey<Color>("test.color", Color.class);

    private static final PreferenceKey<String[]> IDS = new PreferenceKey<String[]>("test.ids", String[].class);

    @BeforeClass
    public static void useTemporaryFolder() throws Exception {
        // Pointing the folder property at a new temporary directory before reload makes the
        // service start from no stored values.
        System.setProperty(PreferenceService.FOLDER_PROPERTY, Files.createTempDirectory("prefs").toString());
        PreferenceService.reload();
        final PreferenceContainer root = new PreferenceContainer("Test");
        // Default 5. The boolean flags are passed unchanged from the constructor's signature.
        root.addChild(new Preference<Integer>(COUNT, 5, "Count", "Count.", false, true, true, false, true));
        root.addChild(new Preference<Color>(COLOR, Color.RED, "Colour", "Colour.", false, true, true, false, true));
        // The default is an empty array.
        root.addChild(new Preference<String[]>(IDS, new String[0], "Ids", "Ids.", true, true, false, false, true));
        final List<PreferenceContainer> roots = new ArrayList<PreferenceContainer>();
        roots.add(root);
        PreferenceService.registerPreferences(roots);
    }

    @Test
    public void givesDefaultThenUserValueAndNotifiesChanges() {
        assertEquals(Integer.valueOf(5), PreferenceService.getValue(COUNT));
        assertFalse(PreferenceService.isChanged(COUNT));
        final List<Object> changes = new ArrayList<Object>();
        // Records the old and then the new value for every notification.
        PreferenceService.addPreferenceListener(COUNT, new PreferenceListener() {
            public <T> void preferenceChanged(final PreferenceKey<T> key, final T oldValue, final T newValue) {
                changes.add(oldValue);
                changes.add(newValue);
            }
        });
        PreferenceService.setValue(COUNT, 8);
        // Setting the same value again causes no second notification, so only [5, 8] is recorded.
        PreferenceService.setValue(COUNT, 8);
        assertEquals(Integer.valueOf(8), PreferenceService.getValue(COUNT));
        assertTrue(PreferenceService.isChanged(COUNT));
        assertEquals(List.of(5, 8), changes);
        // Setting null drops the user value and gives the default 5 again, which also resets COUNT
        // for the other tests.
        PreferenceService.setValue(COUNT, null);
        assertEquals(Integer.valueOf(5), PreferenceService.getValue(COUNT));
    }

    @Test
    public void keepsUserValuesInTheFileAcrossReload() {
        PreferenceService.setValue(COLOR, new Color(1, 2, 3));
        PreferenceService.setValue(IDS, new String[] {"LFPG", "EDDF"});
        // Reload reads the values back from the folder, so both the colour and the array must have
        // been stored.
        PreferenceService.reload();
        assertEquals(new Color(1, 2, 3), PreferenceService.getValue(COLOR));
        assertArrayEquals(new String[] {"LFPG", "EDDF"}, PreferenceService.getValue(IDS));
        // A common preference not registered here is still expected to give ";" after reload.
        assertEquals(";", PreferenceService.getValue(CommonPreferences.ATFM_EXPORT_CHARACTER));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void keepsAnEmptyFlightPlanProcessingFilterAcrossReload() {
        final PreferenceKey<List> fpps = new PreferenceKey<List>("test.fpps", List.class);
        // The default holds PT, so reading back a non-empty list would mean the empty user value
        // was lost.
        final Preference<List> preference = new Preference<List>(fpps, List.of(FlightPlanProcessing.PT), "FPPs", "FPPs.",
                true, true, false, false, true);
        // FPPFilterFormat is used to store and read back the list of FlightPlanProcessing values.
        preference.setSpecificFormat(new FPPFilterFormat());
        PreferenceService.registerPreference(preference);
        PreferenceService.setValue(fpps, new ArrayList<FlightPlanProcessing>());
        PreferenceService.reload();
        // After reload the empty list is kept and does not fall back to the PT default.
        assertEquals(List.of(), PreferenceService.getValue(fpps));
    }
}
