package selveria.cfmu.chmi.model.map;

/**
 * A named list of flight profiles plotted together.
 */
public interface IProfileListProxy {

    String getId();

    int getProfileCount();

    /**
     * @return an {@link IProfile}.
     */
    Object getProfileAt(int index);
}
