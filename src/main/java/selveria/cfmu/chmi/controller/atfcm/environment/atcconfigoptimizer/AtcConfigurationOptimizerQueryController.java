/*
 * Declares how the optimizer window's tasks report back: the calculation reply through the generic
 * query callback, and separate callbacks for applying choices, converting criteria to and from the
 * file format, and merging criteria.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.atcconfigoptimizer;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.cua.domain.atfcm.DbqCalculateOpticon;
import selveria.cfmu.cua.domain.atfcm.DbrApplyOpticonChoice;
import selveria.cfmu.cua.domain.atfcm.DbrCalculateOpticon;
import selveria.cfmu.cua.domain.atfcm.DbrConvertFromCriteriaFileFormat;
import selveria.cfmu.cua.domain.atfcm.DbrConvertToCriteriaFileFormat;
import selveria.cfmu.cua.domain.atfcm.DbrMergeOpticonCriteria;

/**
 * Callbacks the tasks of {@link AtcConfigOptimizerQueryControllerImpl} make through its stub.
 */
public interface AtcConfigurationOptimizerQueryController extends AtfcmQueryController<DbrCalculateOpticon, DbqCalculateOpticon> {

    void choicesApplied(DbrApplyOpticonChoice result);

    /**
     * Passes the file name along with the converted result.
     */
    void criteriaFileFormatGenerated(DbrConvertToCriteriaFileFormat result, String filename);

    void criteriaFileFormatLoaded(DbrConvertFromCriteriaFileFormat result);

    void criteriaMerged(DbrMergeOpticonCriteria result);
}
