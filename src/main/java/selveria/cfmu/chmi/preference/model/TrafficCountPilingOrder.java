package selveria.cfmu.chmi.preference.model;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Order in which the count kinds are piled up in a traffic count bar. Kind indexes: 0 suspended,
 * 1 tact with FSA, 2 RPL, 3 PFD, 4 IFPL, 5 tact without FSA, 6 ATC activated.
 */
public class TrafficCountPilingOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int[] order;

    public TrafficCountPilingOrder(final int[] order) {
        this.order = order.clone();
    }

    public int[] getOrder() {
        return order.clone();
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof TrafficCountPilingOrder && Arrays.equals(order, ((TrafficCountPilingOrder) obj).order);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(order);
    }
}
