// Stand-in of the sign-in service: the profile of the logged-on user (name and access rights).
package selveria.cfmu.standin.signin;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * The user profile: the user's name and the names of the access rights granted. Read from a
 * properties file: "user.name", "rights" (plain right names) and "rights.PREFIX" (rights on a
 * server, stored as "PREFIX:Right"), each a comma separated list.
 */
public class Profile {

    private final String userName;

    private final Set<String> rights;

    public Profile(final String userName, final Set<String> rights) {
        this.userName = userName;
        this.rights = Collections.unmodifiableSet(new HashSet<String>(rights));
    }

    public static Profile read(final InputStream in) throws IOException {
        final Properties properties = new Properties();
        properties.load(in);
        final Set<String> rights = new HashSet<String>();
        for (String key : properties.stringPropertyNames()) {
            if (key.equals("rights") || key.startsWith("rights.")) {
                final String prefix = key.equals("rights") ? "" : key.substring("rights.".length()) + ":";
                for (String right : properties.getProperty(key).split(",")) {
                    if (right.trim().length() > 0) {
                        rights.add(prefix + right.trim());
                    }
                }
            }
        }
        return new Profile(properties.getProperty("user.name"), rights);
    }

    public String getUserName() {
        return userName;
    }

    public boolean hasRight(final String right) {
        return rights.contains(right);
    }
}
