package selveria.cfmu.chmi.model.atfcm.dataset;

import selveria.cfmu.cua.domain.atfcm.Query;

/**
 * The query of the simulations window: it has no criteria, the server lists all its datasets.
 */
public class DatasetQuery extends Query {

    private static final long serialVersionUID = 1L;
}
