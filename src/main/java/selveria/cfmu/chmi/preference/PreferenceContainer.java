package selveria.cfmu.chmi.preference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Named node of the preference tree. Its children are preferences and sub-containers, in the
 * order they were added.
 */
public class PreferenceContainer {

    private final String name;

    private final List<Object> children = new ArrayList<Object>();

    public PreferenceContainer(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addChild(final Preference<?> preference) {
        children.add(preference);
    }

    public void addChild(final PreferenceContainer container) {
        children.add(container);
    }

    /**
     * @return the children, each a Preference or a PreferenceContainer
     */
    public List<Object> getChildren() {
        return Collections.unmodifiableList(children);
    }

    @Override
    public String toString() {
        return name;
    }
}
