package selveria.cfmu.chmi.preference;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.basic.AbstractSingleValueConverter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.Format;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Static access to the preferences. A registered key gives the user's value, or its default when
 * the user never set one. The user's values are kept as text in a properties file in the user's
 * home folder (the folder may be changed with the system property {@link #FOLDER_PROPERTY}), and
 * listeners of a key are told of each change.
 */
public final class PreferenceService {

    /** System property naming the folder of the preference file. */
    public static final String FOLDER_PROPERTY = "chmi.preferences.dir";

    private static final String FILE_NAME = "chmi-preferences.properties";

    private static final Object LOCK = new Object();

    private static final Map<PreferenceKey<?>, Preference<?>> registered = new HashMap<PreferenceKey<?>, Preference<?>>();

    /** Values the user set, already converted from text. */
    private static final Map<PreferenceKey<?>, Object> values = new HashMap<PreferenceKey<?>, Object>();

    private static final Map<PreferenceKey<?>, List<PreferenceListener>> listeners =
            new HashMap<PreferenceKey<?>, List<PreferenceListener>>();

    private static final List<PreferenceContainer> trees = new ArrayList<PreferenceContainer>();

    /** The stored texts, by key id; loaded on first use. */
    private static Properties stored;

    private static File storedFile;

    /** True when the preference file exists but could not be read; it is then not written over. */
    private static boolean unreadable;

    static {
        registerPreferences(CommonPreferences.getPreferences());
        registerPreferences(PrevalidationTestPreferences.getPreferences());
    }

    private PreferenceService() {
    }

    public static <T> T getValue(final PreferenceKey<T> key) {
        synchronized (LOCK) {
            if (!values.containsKey(key)) {
                final String text = getStored().getProperty(key.getId());
                if (text == null) {
                    return getDefaultValue(key);
                }
                Object value;
                try {
                    value = fromText(key, text);
                } catch (Exception e) {
                    // unreadable stored text (or key not registered yet): the default applies
                    return getDefaultValue(key);
                }
                values.put(key, value);
            }
            return castValue(key, values.get(key));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T castValue(final PreferenceKey<T> key, final Object value) {
        return (T) value;
    }

    /**
     * Sets the user's value (null removes it, so that the default applies again), stores it and
     * tells the key's listeners when the value changed.
     */
    public static <T> void setValue(final PreferenceKey<T> key, final T value) {
        final T oldValue = getValue(key);
        final Preference<?> preference;
        synchronized (LOCK) {
            preference = registered.get(key);
            if (value == null) {
                values.remove(key);
                getStored().remove(key.getId());
            } else {
                values.put(key, value);
                if (preference == null || preference.isPersistent()) {
                    getStored().setProperty(key.getId(), toText(key, value));
                } else {
                    getStored().remove(key.getId());
                }
            }
            save();
        }
        final T newValue = getValue(key);
        if (same(oldValue, newValue)) {
            return;
        }
        if (preference != null && preference.getPreferenceUpdater() != null) {
            preference.getPreferenceUpdater().update(preference, newValue);
        }
        final List<PreferenceListener> toTell;
        synchronized (LOCK) {
            final List<PreferenceListener> list = listeners.get(key);
            toTell = list == null ? Collections.<PreferenceListener>emptyList() : new ArrayList<PreferenceListener>(list);
        }
        for (PreferenceListener listener : toTell) {
            listener.preferenceChanged(key, oldValue, newValue);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getDefaultValue(final PreferenceKey<T> key) {
        synchronized (LOCK) {
            final Preference<?> preference = registered.get(key);
            return preference == null ? null : (T) preference.getDefaultValue();
        }
    }

    /**
     * @return true when the user's value differs from the default
     */
    public static boolean isChanged(final PreferenceKey<?> key) {
        return !same(getValue(key), getDefaultValue(key));
    }

    public static boolean isRegistered(final PreferenceKey<?> key) {
        synchronized (LOCK) {
            return registered.containsKey(key);
        }
    }

    public static <T> void registerPreference(final Preference<T> preference) {
        synchronized (LOCK) {
            registered.put(preference.getKey(), preference);
        }
        if (preference.getPreferenceUpdater() != null) {
            preference.getPreferenceUpdater().update(preference, getValue(preference.getKey()));
        }
    }

    /**
     * Registers every preference of the given trees and keeps the trees for the editor.
     */
    public static void registerPreferences(final List<PreferenceContainer> roots) {
        for (PreferenceContainer root : roots) {
            register(root);
            synchronized (LOCK) {
                trees.add(root);
            }
        }
    }

    private static void register(final PreferenceContainer container) {
        for (Object child : container.getChildren()) {
            if (child instanceof PreferenceContainer) {
                register((PreferenceContainer) child);
            } else {
                registerPreference((Preference<?>) child);
            }
        }
    }

    /**
     * @return the registered preference trees, for the preference editor
     */
    public static List<PreferenceContainer> getPreferenceTrees() {
        synchronized (LOCK) {
            return new ArrayList<PreferenceContainer>(trees);
        }
    }

    public static Preference<?> getPreference(final PreferenceKey<?> key) {
        synchronized (LOCK) {
            return registered.get(key);
        }
    }

    public static void addPreferenceListener(final PreferenceKey<?> key, final PreferenceListener listener) {
        synchronized (LOCK) {
            List<PreferenceListener> list = listeners.get(key);
            if (list == null) {
                list = new ArrayList<PreferenceListener>();
                listeners.put(key, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    /**
     * Removes the listener from every key.
     */
    public static void removePreferenceListener(final PreferenceListener listener) {
        synchronized (LOCK) {
            for (List<PreferenceListener> list : listeners.values()) {
                list.remove(listener);
            }
        }
    }

    /**
     * Forgets the values read so far and reads the preference file again, from the folder the
     * system property names at this moment.
     */
    public static void reload() {
        synchronized (LOCK) {
            values.clear();
            stored = null;
        }
    }

    private static boolean same(final Object a, final Object b) {
        return Arrays.deepEquals(new Object[] {a}, new Object[] {b});
    }

    /**
     * @return the user's preference folder, which also holds the default workspace file
     */
    public static File getFolder() {
        return new File(System.getProperty(FOLDER_PROPERTY, System.getProperty("user.home") + File.separator + ".chmi"));
    }

    private static Properties getStored() {
        if (stored == null) {
            storedFile = new File(getFolder(), FILE_NAME);
            stored = new Properties();
            unreadable = false;
            if (storedFile.isFile()) {
                try (InputStream in = new FileInputStream(storedFile)) {
                    stored.load(in);
                } catch (IOException e) {
                    unreadable = true;
                    System.err.println("Preferences not read from " + storedFile + ": " + e.getMessage());
                }
            }
        }
        return stored;
    }

    private static void save() {
        getStored();
        if (unreadable) {
            System.err.println("Preferences not saved to " + storedFile + ": the file could not be read");
            return;
        }
        storedFile.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(storedFile)) {
            stored.store(out, "CHMI user preferences");
        } catch (IOException e) {
            System.err.println("Preferences not saved to " + storedFile + ": " + e.getMessage());
        }
    }

    private static Format getFormat(final PreferenceKey<?> key) {
        final Preference<?> preference = getPreference(key);
        return preference == null ? null : preference.getSpecificFormat();
    }

    /**
     * @return the value as the text it is stored as
     */
    public static String toText(final PreferenceKey<?> key, final Object value) {
        final Format format = getFormat(key);
        if (format != null) {
            return format.format(value);
        }
        if (value instanceof Color) {
            final Color color = (Color) value;
            return color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "," + color.getAlpha();
        }
        if (value instanceof Font) {
            final Font font = (Font) value;
            return font.getName() + "," + font.getStyle() + "," + font.getSize();
        }
        if (value instanceof String[]) {
            return String.join("\n", (String[]) value);
        }
        if (value instanceof String || value instanceof Integer || value instanceof Boolean) {
            return value.toString();
        }
        return createXStream().toXML(value);
    }

    /**
     * @return the value a stored text stands for
     * @throws ParseException when the specific format of the preference rejects the text
     */
    public static Object fromText(final PreferenceKey<?> key, final String text) throws ParseException {
        final Format format = getFormat(key);
        final Class<?> type = key.getType();
        if (format != null) {
            return format.parseObject(text);
        }
        if (type == Color.class) {
            final String[] parts = text.split(",");
            return new Color(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
                    Integer.parseInt(parts[3]));
        }
        if (type == Font.class) {
            final int end = text.lastIndexOf(',');
            final int middle = text.lastIndexOf(',', end - 1);
            return new Font(text.substring(0, middle), Integer.parseInt(text.substring(middle + 1, end)),
                    Integer.parseInt(text.substring(end + 1)));
        }
        if (type == String[].class) {
            return text.isEmpty() ? new String[0] : text.split("\n", -1);
        }
        if (type == String.class) {
            return text;
        }
        if (type == Integer.class) {
            return Integer.valueOf(text);
        }
        if (type == Boolean.class) {
            return Boolean.valueOf(text);
        }
        return createXStream().fromXML(text);
    }

    /**
     * @return the XStream that writes the stored values and the workspace file; rectangles (whose
     *         class is closed to reflection) are written as "x,y,width,height"
     */
    public static XStream createXStream() {
        final XStream xstream = new XStream();
        xstream.allowTypesByWildcard(new String[] {"selveria.**", "java.awt.Rectangle"});
        xstream.registerConverter(new AbstractSingleValueConverter() {
            @Override
            public boolean canConvert(@SuppressWarnings("rawtypes") final Class type) {
                return type == Rectangle.class;
            }

            @Override
            public String toString(final Object obj) {
                final Rectangle rectangle = (Rectangle) obj;
                return rectangle.x + "," + rectangle.y + "," + rectangle.width + "," + rectangle.height;
            }

            @Override
            public Object fromString(final String text) {
                final String[] parts = text.split(",");
                return new Rectangle(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
                        Integer.parseInt(parts[3]));
            }
        });
        return xstream;
    }
}
