/*
 * Static helpers that read and write the fields of the different CountQuery kinds. Each method
 * switches on CountQuery.discriminator and casts the query to the matching concrete class before
 * calling its getter or setter. Kinds a method does not list fall to its default branch. There,
 * getters return null, or E for the calculation type, and setters do nothing. Traffic volume
 * queries hold an extended calculation type, which is converted through
 * CountsCalculationTypeMapper in both directions.
 */
package selveria.cfmu.chmi.controller.atfcm.traffic;

import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.CountsCalculationTypeMapper;
import selveria.cfmu.cua.domain.atfcm.AdCountQuery;
import selveria.cfmu.cua.domain.atfcm.AoCountQuery;
import selveria.cfmu.cua.domain.atfcm.AsCountQuery;
import selveria.cfmu.cua.domain.atfcm.AzCountQuery;
import selveria.cfmu.cua.domain.atfcm.CapacityCategory;
import selveria.cfmu.cua.domain.atfcm.CountQuery;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.SpCountQuery;
import selveria.cfmu.cua.domain.atfcm.TvCountQuery;

public class CountQueryHelper {

  /**
   * Returns a readable label for the kind of query, for example "Aerodrome Set" for an
   * AzCountQuery, or null for a kind not listed.
   */
  public static String getType(CountQuery countQuery) {
    String type = null;
    switch (CountQuery.discriminator(countQuery)) {
    case _atfcm_TvCountQuery:
      type = "Traffic Volume";
      break;
    case _atfcm_AoCountQuery:
      type = "Aircraft Operator";
      break;
    case _atfcm_AsCountQuery:
      type = "Airspace";
      break;
    case _atfcm_AdCountQuery:
      type = "Aerodrome";
      break;
    case _atfcm_AzCountQuery:
      type = "Aerodrome Set";
      break;
    case _atfcm_SpCountQuery:
      type = "Point";
      break;
    default:
      break;
    }
    return type;
  }

  /**
   * Each kind keeps its identifier in a differently named field, and this method returns it. For
   * example, an AoCountQuery gives its aircraft operator ICAO id. Unlisted kinds give null.
   */
  public static String getId(CountQuery countQuery) {
    String id = null;
    switch (CountQuery.discriminator(countQuery)) {
    case _atfcm_TvCountQuery:
      id = ((TvCountQuery) countQuery).getTvId();
      break;
    case _atfcm_AoCountQuery:
      id = ((AoCountQuery) countQuery).getAircraftOperatorIcaoId();
      break;
    case _atfcm_AsCountQuery:
      id = ((AsCountQuery) countQuery).getAirspaceId();
      break;
    case _atfcm_AdCountQuery:
      id = ((AdCountQuery) countQuery).getAdId();
      break;
    case _atfcm_AzCountQuery:
      id = ((AzCountQuery) countQuery).getAzId();
      break;
    case _atfcm_SpCountQuery:
      id = ((SpCountQuery) countQuery).getPointId();
      break;
    default:
      break;
    }
    return id;
  }

  /**
   * Only traffic volume, aircraft operator and airspace queries carry a calculation type. An
   * AdCountQuery, AzCountQuery or SpCountQuery, or any other kind, reports E.
   */
  public static CountsCalculationType getCountsCalculationType(CountQuery countQuery) {
    CountsCalculationType countsCalculationType;

    switch (CountQuery.discriminator(countQuery)) {
    case _atfcm_TvCountQuery:
      // Traffic volume queries store the extended form, so it is mapped back to a plain
      // CountsCalculationType.
      countsCalculationType = CountsCalculationTypeMapper.fromExtendedCalculationType(((TvCountQuery) countQuery).getCountsCalculationType());
      break;
    case _atfcm_AoCountQuery:
      countsCalculationType = ((AoCountQuery) countQuery).getCountsCalculationType();
      break;
    case _atfcm_AsCountQuery:
      countsCalculationType = ((AsCountQuery) countQuery).getCountsCalculationType();
      break;
    default:
      countsCalculationType = CountsCalculationType.E;
    }
    return countsCalculationType;
  }

  /**
   * Mirrors getCountsCalculationType: other kinds ignore the value, so reading it back from them
   * still gives E.
   */
  public static void setCountCalculationType(CountQuery countQuery, CountsCalculationType countsCalculationType) {
    switch (CountQuery.discriminator(countQuery)) {
    case _atfcm_TvCountQuery:
      ((TvCountQuery) countQuery).setCountsCalculationType(CountsCalculationTypeMapper.toExtendedCalculationType(countsCalculationType));
      break;
    case _atfcm_AoCountQuery:
      ((AoCountQuery) countQuery).setCountsCalculationType(countsCalculationType);
      break;
    case _atfcm_AsCountQuery:
      ((AsCountQuery) countQuery).setCountsCalculationType(countsCalculationType);
      break;
    default:
      break;
    }
  }

  /**
   * Only aerodrome and aerodrome set queries take a capacity category. Every other kind ignores
   * the call.
   */
  public static void setCapacityCategory(CountQuery countQuery, CapacityCategory capacityCategory) {
    switch (CountQuery.discriminator(countQuery)) {
    case _atfcm_AdCountQuery:
      ((AdCountQuery) countQuery).setCapacityCategory(capacityCategory);
      break;
    case _atfcm_AzCountQuery:
      ((AzCountQuery) countQuery).setCapacityCategory(capacityCategory);
      break;
    default:
      break;
    }
  }

}
