/*
 * Reply object that carries the server's list of reference datasets, filled by setDatasets and
 * read back unchanged.
 */
package selveria.cfmu.chmi.model.atfcm.dataset;

import selveria.cfmu.common.iem.ReferenceDataset;
import selveria.cfmu.cua.domain.atfcm.Reply;

import java.util.List;

/**
 * The datasets the server holds.
 */
public class DatasetReply extends Reply {

    private static final long serialVersionUID = 1L;

    /**
     * Null until setDatasets is called; the list is stored and returned without copying.
     */
    private List<ReferenceDataset> datasets;

    public List<ReferenceDataset> getDatasets() {
        return datasets;
    }

    public void setDatasets(List<ReferenceDataset> datasets) {
        this.datasets = datasets;
    }
}
