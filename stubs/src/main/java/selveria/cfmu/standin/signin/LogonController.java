// Stand-in of the sign-in service: logs the user on by reading the user profile from a settings file.
package selveria.cfmu.standin.signin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Logs on: reads the profile from the file named by the system property "chmi.profile", or else
 * from the profile.properties shipped with this class. Keeps the logon session's keep-alive flag.
 */
public class LogonController {

    public static final String PROFILE_PROPERTY = "chmi.profile";

    private Profile profile;

    private boolean keepAliveSession;

    public synchronized Profile logon() throws IOException {
        final String path = System.getProperty(PROFILE_PROPERTY);
        final InputStream in = path == null ? LogonController.class.getResourceAsStream("profile.properties") : new FileInputStream(path);
        if (in == null) {
            throw new IOException("No user profile for the sign-in stand-in");
        }
        try {
            profile = Profile.read(in);
        } finally {
            in.close();
        }
        return profile;
    }

    /**
     * @return the profile of the logged-on user, null before logon.
     */
    public synchronized Profile getProfile() {
        return profile;
    }

    public synchronized void setKeepAliveSession(final boolean keepAlive) {
        keepAliveSession = keepAlive;
    }

    public synchronized boolean isKeepAliveSession() {
        return keepAliveSession;
    }
}
