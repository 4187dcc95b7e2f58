/*
 * Takes no query; the raw server answer is rebuilt by convert into a DatasetReply before succeeded
 * passes it to the DatasetQueryController.
 */
package selveria.cfmu.chmi.task.atfcm.dataset;

import java.util.ArrayList;
import java.util.Arrays;

import selveria.cfmu.chmi.controller.atfcm.dataset.DatasetQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.dataset.DatasetReply;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.ReferenceDataset;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.standin.server.ServerFunction;

/** Asks the server for the datasets it holds (operational, forecast, simulations). */
public class DatasetQueryTask extends AtfcmQueryTask<Object, DatasetReply, DatasetQueryController> {

    public DatasetQueryTask(UsageContext context) {
        super(context, ServerFunction.DATASETS, null, AtfcmServerDestination.TACT, null, null);
    }

    /**
     * Expects raw to be a non-null ReferenceDataset array; its entries are copied into a new
     * ArrayList, e.g. three datasets give a three-element list.
     */
    protected DatasetReply convert(Object raw) {
        DatasetReply reply = new DatasetReply();
        reply.setDatasets(new ArrayList<ReferenceDataset>(Arrays.asList((ReferenceDataset[]) raw)));
        // The stamp comes from DateHelper.createDateTime() at conversion, not from anything in the
        // server answer.
        reply.setTimeStamp(DateHelper.createDateTime());
        return reply;
    }

    protected void succeeded(DatasetReply reply) {
        getController().displayResult(reply);
    }
}
