/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.custom.iem;

import java.util.EnumMap;
import java.util.Map;

import selveria.cfmu.common.iem.Colour;
import selveria.cfmu.common.iem.DatasetType;

/**
 * The site customisation of the client: the colours of the data set kinds.
 */
public class Customisation {
    private final DatasetCustomisation datasetCustomisation = new DatasetCustomisation();

    public DatasetCustomisation getDatasetCustomisation() { return datasetCustomisation; }

    /** The default colour of each data set kind. */
    public static class DatasetCustomisation {
        private final Map<DatasetType, Colour> defaultDatasetColours = new EnumMap<DatasetType, Colour>(DatasetType.class);

        public Map<DatasetType, Colour> getDefaultDatasetColours() {
            return defaultDatasetColours;
        }
    }
}
