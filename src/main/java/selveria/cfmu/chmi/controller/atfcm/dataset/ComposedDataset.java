/*
 * Builds a fixed table row from two datasets. The display name, publication time, period,
 * description, routing context and the dataset object itself come from the hosted dataset. The
 * reference dataset supplies only its display name and its type. All values are computed once in
 * the constructor and then exposed through getters, with no setters.
 */
package selveria.cfmu.chmi.controller.atfcm.dataset;

import selveria.cfmu.chmi.util.PeriodHelper;
import selveria.cfmu.common.iem.Dataset;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.DateTimePeriod;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;

public class ComposedDataset {
  private String hostedDatasetName;
  private String referenceDatasetName;
  private DateTime publicationTime;
  private Period period;
  private String description;
  private Dataset hostedDataset;
  private RoutingContext routingContext;
  private DatasetType referenceDatasetType;
  
  /**
   * Derives a dataset, combining some data from the hostedDataset and some from the referenceDataset.
   * 
   * @param hostedDataset stem this dataset is fully derived from
   * @param referenceDataset stem this dataset is partially derived from
   */
  public ComposedDataset(Dataset hostedDataset, Dataset referenceDataset, RoutingContext routingContext) {
    this.hostedDataset = hostedDataset;
    this.routingContext = routingContext;
    // Naming is chosen by type: OPERATIONAL gives "ATFCM", FORECAST gives "Predict", SIMULATION
    // uses the dataset's own name, and any other type leaves the name null.
    hostedDatasetName = deriveDatasetName(hostedDataset);
    referenceDatasetName = deriveDatasetName(referenceDataset);
    
    // publicationTime stays null when the hosted dataset has no availability time.
    if(!hostedDataset.isAvailabilityTimeNull())
      publicationTime = DateHelper.createDateTime(hostedDataset.getAvailabilityTime());
    DateTimePeriod cuaPeriod = hostedDataset.getPeriod();
    // The period is converted from the hosted dataset's DateTimePeriod start and end into a
    // Period.
    period = PeriodHelper.createPeriod(cuaPeriod.getStart(), cuaPeriod.getEnd());
    description = hostedDataset.getDescription();
    // Only the reference type is kept. The controller uses it to pick the server destination when
    // a query is launched on this row.
    referenceDatasetType = referenceDataset.getType();
  }
  
  private static String deriveDatasetName(Dataset dataset) {
    String result = null;
    switch (dataset.getType()) {
      case OPERATIONAL:
        result = "ATFCM";
        break;
      case FORECAST:
        result ="Predict";
        break;
      case SIMULATION:
      	result = dataset.getName();
      	break;
      default:
        break;
    }
    return result;
  }

  public Dataset getHostedDataset() {
    return hostedDataset;
  }

  public String getHostedDatasetName() {
    return hostedDatasetName;
  }

  public String getReferenceDatasetName() {
    return referenceDatasetName;
  }

  public DateTime getPublicationTime() {
    return publicationTime;
  }

  public Period getPeriod() {
    return period;
  }

  public String getDescription() {
    return description;
  }

  public RoutingContext getRoutingContext() {
    return routingContext;
  }
  
  public DatasetType getReferenceDatasetType() {
    return referenceDatasetType;
  }
}
