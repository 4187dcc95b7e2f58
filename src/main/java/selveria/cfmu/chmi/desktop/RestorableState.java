package selveria.cfmu.chmi.desktop;

import java.io.Serializable;

/**
 * What a window saves with a workspace to be reopened later.
 */
public interface RestorableState extends Serializable {
}
