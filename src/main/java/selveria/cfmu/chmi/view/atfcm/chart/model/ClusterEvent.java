package selveria.cfmu.chmi.view.atfcm.chart.model;

import java.util.EventObject;

/**
 * Tells that a cluster of a {@link ClusterModel} was enabled or disabled.
 */
public class ClusterEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    public enum Type {
        ENABLED, DISABLED
    }

    private final int index;
    private final Type type;

    public ClusterEvent(Object source, int clusterIndex, Type type) {
        super(source);
        this.index = clusterIndex;
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public Type getType() {
        return type;
    }
}
