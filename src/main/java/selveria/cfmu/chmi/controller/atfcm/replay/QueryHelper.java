/*
 * Maps query-type constants to category names, restorable-query kinds and server destinations,
 * decodes stored replies, and renders query objects as short summaries or multi-line parameter
 * text. Two static maps, filled once in the static initialiser, group QueryType constants under
 * category keys. getFunctionsList, getQueryTypes and getFunctionId read only the first map;
 * getQueryFunction searches the first map and then the second. getAtfcmQueryType turns a type and
 * query into the kind that getQueryMainCriteria and getQueryDetails switch on; both then cast the
 * query to the class that kind implies. The class keeps no state besides the two maps, and nothing
 * changes them after the static initialiser.
 */
package selveria.cfmu.chmi.controller.atfcm.replay;

import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryConstants;
import selveria.cfmu.chmi.domain.atfcm.AddressTypeHelper;
import selveria.cfmu.chmi.domain.atfcm.CapacityCategoryHelper;
import selveria.cfmu.chmi.domain.atfcm.CountsCalculationTypeHelper;
import selveria.cfmu.chmi.domain.atfcm.StatusYesNoHelper;
import selveria.cfmu.chmi.domain.atfcm.SwapKindHelper;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.CountsCalculationTypeMapper;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.atfcm.TrafficTypeHelper;
import selveria.cfmu.cua.NMVersionHelper;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.AcFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AdCountQuery;
import selveria.cfmu.cua.domain.atfcm.AdFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AdLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.AirNavigationUnitNetworkAddress;
import selveria.cfmu.cua.domain.atfcm.AirspaceConfiguration;
import selveria.cfmu.cua.domain.atfcm.AoCountQuery;
import selveria.cfmu.cua.domain.atfcm.AoFlightQuery;
import selveria.cfmu.cua.domain.atfcm.ArcidQuery;
import selveria.cfmu.cua.domain.atfcm.AsCountQuery;
import selveria.cfmu.cua.domain.atfcm.AsFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AsLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.AzCountQuery;
import selveria.cfmu.cua.domain.atfcm.AzFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AzLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.CasCommand;
import selveria.cfmu.cua.domain.atfcm.CasFlightConfirmationMessage;
import selveria.cfmu.cua.domain.atfcm.CasReadyToDepart;
import selveria.cfmu.cua.domain.atfcm.CasRerouteRejection;
import selveria.cfmu.cua.domain.atfcm.CasSlotMissed;
import selveria.cfmu.cua.domain.atfcm.CasSlotProposalAcceptance;
import selveria.cfmu.cua.domain.atfcm.CasSlotProposalRejection;
import selveria.cfmu.cua.domain.atfcm.ConfigurableAirspaceTvMonitoringList;
import selveria.cfmu.cua.domain.atfcm.CountDemand;
import selveria.cfmu.cua.domain.atfcm.CountDemandAll;
import selveria.cfmu.cua.domain.atfcm.CountDemandSelection;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.CountsExtendedCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbcFlightConfirmation;
import selveria.cfmu.cua.domain.atfcm.DbcReadyForImprovement;
import selveria.cfmu.cua.domain.atfcm.DbcReadyToDepart;
import selveria.cfmu.cua.domain.atfcm.DbcRerouteProposalReject;
import selveria.cfmu.cua.domain.atfcm.DbcSipWantedMessage;
import selveria.cfmu.cua.domain.atfcm.DbcSlotMissed;
import selveria.cfmu.cua.domain.atfcm.DbcSlotProposalAcceptance;
import selveria.cfmu.cua.domain.atfcm.DbcSlotProposalRejection;
import selveria.cfmu.cua.domain.atfcm.DbqAdData;
import selveria.cfmu.cua.domain.atfcm.DbqAtcConfiguration;
import selveria.cfmu.cua.domain.atfcm.DbqChaoticSituation;
import selveria.cfmu.cua.domain.atfcm.DbqChaoticSituation1;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneralAd;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneralAo;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneralAs;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneralAz;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneralSp;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneralTv;
import selveria.cfmu.cua.domain.atfcm.DbqDepartureAdDelays;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneralArcid;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneralData;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneralLog;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneralLstAd;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneralLstAo;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneralLstAs;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneralLstAz;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneralLstPt;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneralLstRg;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneralLstTv;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneralSuspAd;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneralSuspAo;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneralSuspAs;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneralSuspAz;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneralSuspPt;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneralSuspRg;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneralSuspTv;
import selveria.cfmu.cua.domain.atfcm.DbqFlightOplog;
import selveria.cfmu.cua.domain.atfcm.DbqLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbqLocationCapacityAd;
import selveria.cfmu.cua.domain.atfcm.DbqLocationCapacityAs;
import selveria.cfmu.cua.domain.atfcm.DbqLocationCapacityAz;
import selveria.cfmu.cua.domain.atfcm.DbqLocationCapacitySp;
import selveria.cfmu.cua.domain.atfcm.DbqLocationCapacityTv;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolIdAtc;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolIdFmp;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolIdStat;
import selveria.cfmu.cua.domain.atfcm.DbqRegulationDelays;
import selveria.cfmu.cua.domain.atfcm.DbqRerouteMonitoring;
import selveria.cfmu.cua.domain.atfcm.DbqRetrieveMeasure;
import selveria.cfmu.cua.domain.atfcm.DbqSr;
import selveria.cfmu.cua.domain.atfcm.DbqSrCat;
import selveria.cfmu.cua.domain.atfcm.DbqTvActivation;
import selveria.cfmu.cua.domain.atfcm.FieldId;
import selveria.cfmu.cua.domain.atfcm.FlightOplogAdditionalParameters;
import selveria.cfmu.cua.domain.atfcm.OptionalOriginator;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.Reply;
import selveria.cfmu.cua.domain.atfcm.RgFlightQuery;
import selveria.cfmu.cua.domain.atfcm.SpCountQuery;
import selveria.cfmu.cua.domain.atfcm.SpFlightQuery;
import selveria.cfmu.cua.domain.atfcm.SpLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.SwapFlight;
import selveria.cfmu.cua.domain.atfcm.TrafficVolumeSetTvMonitoringList;
import selveria.cfmu.cua.domain.atfcm.TvCountQuery;
import selveria.cfmu.cua.domain.atfcm.TvFlightQuery;
import selveria.cfmu.cua.domain.atfcm.TvLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.dateFormat;
import selveria.cfmu.cua.domain.qr.QRMarshaller;
import selveria.cfmu.cua.domain.qr.QrrReplyData;
import selveria.cfmu.cua.domain.qr.QueryType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Only static members are declared, so callers use the class without an instance. The shared state
 * is the pair of maps below, which every lookup method reads and none writes.
 */
public class QueryHelper {

    /**
     * getDestination matches these prefixes against a query type name. The QueryType constants
     * used in this class start with one of the three, for example tact_flt_data or
     * predict_env_cap_tv.
     */
    private final static String TACT_PREFIX = "tact_";
    private final static String ARCHIVE_PREFIX = "archive_";
    private final static String PREDICT_PREFIX = "predict_";

    /**
     * Category key to QueryType array for queries the rest of the class treats as restorable.
     * getFunctionsList lists these keys, getQueryTypes and getFunctionId convert between a key and
     * its array, and getQueryFunction searches here first.
     */
    private static final Map<String, QueryType[]> queryTypeMap;
    /**
     * Category key to QueryType array for the remaining query kinds. Only getQueryFunction reads
     * this map, and only after the first map found no match, so these keys never appear in
     * getFunctionsList and getFunctionId never returns them.
     */
    private static final Map<String, QueryType[]> nrQueryTypeMap;

    static {
        // TreeMap keeps keys in natural String order, and every loop over keySet in this class
        // depends on that order. Where a type sits under two keys, as the tv count types do, the
        // key that sorts first is found first.
        queryTypeMap = new TreeMap<>();
        nrQueryTypeMap = new TreeMap<>();

        // The order of each array matters: getFunctionId matches an incoming array against these
        // arrays element by element, so reordering the constants here changes which string arrays
        // resolve back to this key.
        queryTypeMap.put("ARCID LST", new QueryType[]{QueryType.archive_flt_arcid,
                QueryType.tact_flt_arcid, QueryType.predict_flt_arcid});

        queryTypeMap.put("FMP MNT", new QueryType[]{QueryType.archive_trf_mon_fmp,
                QueryType.tact_trf_mon_fmp, QueryType.predict_trf_mon_fmp});

        // This category has only tact and predict constants, so an archive query type of this
        // family maps to no category and getAtfcmQueryType's switch gives no
        // AIRSPACE_MONITOR_QUERY for it.
        queryTypeMap.put("AS MNT", new QueryType[]{QueryType.tact_trf_mon_atc,
                QueryType.predict_trf_mon_atc});

        queryTypeMap.put("STS MNT", new QueryType[]{QueryType.archive_trf_mon_stat,
                QueryType.tact_trf_mon_stat, QueryType.predict_trf_mon_stat});

        // The last three constants here, the tv count types, also make up the whole "FW CNT"
        // entry. getQueryFunction resolves that overlap by the restorable kind rather than by
        // which key it meets first.
        queryTypeMap.put("TRF CNT", new QueryType[]{QueryType.archive_trf_cnt_ad,
                QueryType.tact_trf_cnt_ad, QueryType.predict_trf_cnt_ad,
                QueryType.archive_trf_cnt_ao, QueryType.tact_trf_cnt_ao, QueryType.predict_trf_cnt_ao,
                QueryType.archive_trf_cnt_as, QueryType.tact_trf_cnt_as, QueryType.predict_trf_cnt_as,
                QueryType.archive_trf_cnt_az, QueryType.tact_trf_cnt_az, QueryType.predict_trf_cnt_az,
                QueryType.archive_trf_cnt_pt, QueryType.tact_trf_cnt_pt, QueryType.predict_trf_cnt_pt,
                QueryType.archive_trf_cnt_tv, QueryType.tact_trf_cnt_tv, QueryType.predict_trf_cnt_tv});

        // Same three constants as the tail of "TRF CNT". getAtfcmQueryType splits them into
        // TRAFFIC_COUNTS_QUERY or FLOW_COUNTS_QUERY by the query's single-total flag, and
        // getQueryFunction turns that kind back into one of the two keys.
        queryTypeMap.put("FW CNT", new QueryType[]{QueryType.archive_trf_cnt_tv,
                QueryType.tact_trf_cnt_tv, QueryType.predict_trf_cnt_tv});

        queryTypeMap.put("FLT LST", new QueryType[]{QueryType.archive_flt_lst_ad,
                QueryType.tact_flt_lst_ad, QueryType.predict_flt_lst_ad,
                QueryType.archive_flt_lst_ao, QueryType.tact_flt_lst_ao, QueryType.predict_flt_lst_ao,
                QueryType.archive_flt_lst_as, QueryType.tact_flt_lst_as, QueryType.predict_flt_lst_as,
                QueryType.archive_flt_lst_az, QueryType.tact_flt_lst_az, QueryType.predict_flt_lst_az,
                QueryType.archive_flt_lst_rg, QueryType.tact_flt_lst_rg, QueryType.predict_flt_lst_rg,
                QueryType.archive_flt_lst_pt, QueryType.tact_flt_lst_pt, QueryType.predict_flt_lst_pt,
                QueryType.archive_flt_lst_tv, QueryType.tact_flt_lst_tv, QueryType.predict_flt_lst_tv});

        // Every constant in this category has the tact prefix, so getDestination returns TACT for
        // all of them.
        queryTypeMap.put("SUS FLT LST", new QueryType[]{QueryType.tact_susp_flt_lst_ad,
                QueryType.tact_susp_flt_lst_ao, QueryType.tact_susp_flt_lst_as, QueryType.tact_susp_flt_lst_az,
                QueryType.tact_susp_flt_lst_rg, QueryType.tact_susp_flt_lst_pt, QueryType.tact_susp_flt_lst_tv});

        queryTypeMap.put("TFC VOL ACT", new QueryType[]{QueryType.archive_env_tv_act,
                QueryType.tact_env_tv_act, QueryType.predict_env_tv_act});

        queryTypeMap.put("TFC CAP", new QueryType[]{QueryType.archive_env_cap_ad, QueryType.tact_env_cap_ad,
                QueryType.predict_env_cap_ad,
                QueryType.archive_env_cap_as, QueryType.tact_env_cap_as, QueryType.predict_env_cap_as,
                QueryType.archive_env_cap_az, QueryType.tact_env_cap_az, QueryType.predict_env_cap_az,
                QueryType.archive_env_cap_pt, QueryType.tact_env_cap_pt, QueryType.predict_env_cap_pt,
                QueryType.archive_env_cap_tv, QueryType.tact_env_cap_tv, QueryType.predict_env_cap_tv});

        queryTypeMap.put("AD DET", new QueryType[]{QueryType.tact_env_ad_dat, QueryType.predict_env_ad_dat});

        // getAtfcmQueryType can still return NOT_RESTORABLE_QUERY for these two types, and
        // getQueryFunction then reports "ALTN RT RCAT" instead of this key.
        queryTypeMap.put("RCAT", new QueryType[]{QueryType.tact_alt_rte_cat, QueryType.predict_alt_rte_cat});

        queryTypeMap.put("FLT DATA", new QueryType[]{QueryType.archive_flt_data, QueryType.tact_flt_data,
                QueryType.predict_flt_data});

        queryTypeMap.put("DLA", new QueryType[]{QueryType.archive_trf_del_ad,
                QueryType.tact_trf_del_ad, QueryType.predict_trf_del_ad,
                QueryType.archive_trf_del_rg, QueryType.tact_trf_del_rg, QueryType.predict_trf_del_rg});

        queryTypeMap.put("FLT HIST", new QueryType[]{QueryType.archive_flt_log,
                QueryType.tact_flt_log, QueryType.predict_flt_log});

        queryTypeMap.put("OPR LOG", new QueryType[]{QueryType.archive_flt_oplog,
                QueryType.tact_flt_oplog, QueryType.predict_flt_oplog});

        queryTypeMap.put("CASA REGUL", new QueryType[]{QueryType.archive_mea_reg_fmp,
                QueryType.tact_mea_reg_fmp, QueryType.predict_mea_reg_fmp});

        queryTypeMap.put("REGUL DESC", new QueryType[]{QueryType.archive_mea_reg_data,
                QueryType.tact_mea_reg_data, QueryType.predict_mea_reg_data});

        queryTypeMap.put("RER", new QueryType[]{QueryType.tact_mea_rrt_fmp, QueryType.predict_mea_rrt_fmp});

        queryTypeMap.put("ATC CFG", new QueryType[]{QueryType.archive_env_acf_as,
                QueryType.tact_env_acf_as, QueryType.predict_env_acf_as});

        // Everything from here on goes into the second map. These categories are reachable only
        // through getQueryFunction; getAtfcmQueryType has no case for any of these constants, so
        // its default gives NOT_RESTORABLE_QUERY.
        nrQueryTypeMap.put("CAS SPA", new QueryType[]{QueryType.tact_cas_spa, QueryType.predict_cas_spa});
        nrQueryTypeMap.put("CAS FCM", new QueryType[]{QueryType.tact_cas_fcm, QueryType.predict_cas_fcm});
        // Both constants here carry the tact prefix, unlike the neighbouring tact/predict pairs.
        nrQueryTypeMap.put("CAS SLOT SWAP", new QueryType[]{QueryType.tact_cas_chaman_1, QueryType.tact_cas_chaman_2});
        nrQueryTypeMap.put("CAS REA", new QueryType[]{QueryType.tact_cas_rea, QueryType.predict_cas_rea});
        nrQueryTypeMap.put("CAS RFI", new QueryType[]{QueryType.tact_cas_rfi, QueryType.predict_cas_rfi});
        nrQueryTypeMap.put("CAS RJT", new QueryType[]{QueryType.tact_cas_rjt, QueryType.predict_cas_rjt});
        nrQueryTypeMap.put("CAS SMM", new QueryType[]{QueryType.tact_cas_smm, QueryType.predict_cas_smm});
        nrQueryTypeMap.put("CAS SPA", new QueryType[]{QueryType.tact_cas_spa, QueryType.predict_cas_spa});
        nrQueryTypeMap.put("CAS SRJ", new QueryType[]{QueryType.tact_cas_srj, QueryType.predict_cas_srj});
        nrQueryTypeMap.put("CAS SWM", new QueryType[]{QueryType.tact_cas_swm, QueryType.predict_cas_swm});
        nrQueryTypeMap.put("FMP LIST", new QueryType[]{QueryType.archive_env_fmp, QueryType.tact_env_fmp,
                QueryType.predict_env_fmp});
        nrQueryTypeMap.put("ALTN RT", new QueryType[]{QueryType.tact_flt_wir_lst, QueryType.predict_flt_wir_lst});
        nrQueryTypeMap.put("ALT RTE GEN", new QueryType[]{QueryType.tact_alt_rte_gen, QueryType.predict_alt_rte_gen});
        nrQueryTypeMap.put("FLT WIR TRY", new QueryType[]{QueryType.tact_flt_wir_try, QueryType.predict_flt_wir_try});
        nrQueryTypeMap.put("FLT WIR APP", new QueryType[]{QueryType.tact_flt_wir_app, QueryType.predict_flt_wir_app});
        nrQueryTypeMap.put("FLT WIR APP FILE", new QueryType[]{QueryType.tact_flt_wir_app_file, QueryType.predict_flt_wir_app_file});
        nrQueryTypeMap.put("ADP LST", new QueryType[]{QueryType.tact_ame_adp, QueryType.predict_ame_adp});
        nrQueryTypeMap.put("ADP CUR", new QueryType[]{QueryType.tact_ame_adp_cur, QueryType.predict_ame_adp_cur});
        nrQueryTypeMap.put("ADP HIST", new QueryType[]{QueryType.tact_ame_adp_hist, QueryType.predict_ame_adp_hist});
        nrQueryTypeMap.put("AIM LST", new QueryType[]{QueryType.tact_ame_aim_list, QueryType.predict_ame_aim_list});
        nrQueryTypeMap.put("AIM DTLS", new QueryType[]{QueryType.tact_ame_aim, QueryType.predict_ame_aim});
        // Ten constants under one key, five tact then five predict. getQueryFunction returns "ATC
        // CFG OPT" for any of them.
        nrQueryTypeMap.put("ATC CFG OPT", new QueryType[]{
                QueryType.tact_apply_opt_choice, QueryType.tact_calculate_opt, QueryType.tact_convert_to_cff,
                QueryType.tact_convert_from_cff, QueryType.tact_merge_opt_crit,
                QueryType.predict_apply_opt_choice, QueryType.predict_calculate_opt, QueryType.predict_convert_to_cff,
                QueryType.predict_convert_from_cff, QueryType.predict_merge_opt_crit});

        // A single tact constant, so there is no predict counterpart in this category.
        nrQueryTypeMap.put("CTOT UPDT", new QueryType[]{
                QueryType.tact_tdl_tot_upd});

        nrQueryTypeMap.put("AD DAT UPDT", new QueryType[]{
                QueryType.tact_mod_ad_dat, QueryType.predict_mod_ad_dat});

        nrQueryTypeMap.put("AD DAT VAL UPDT", new QueryType[]{
                QueryType.tact_val_ad_dat, QueryType.predict_val_ad_dat});

        nrQueryTypeMap.put("TFC VOL ACT UPDT", new QueryType[]{
                QueryType.tact_mod_tv_act, QueryType.predict_mod_tv_act});

        nrQueryTypeMap.put("TFC VOL VAL UPDT", new QueryType[]{
                QueryType.tact_val_tv_act, QueryType.predict_val_tv_act});

        nrQueryTypeMap.put("ATC CFG UPDT", new QueryType[]{
                QueryType.tact_mod_acf_as, QueryType.predict_mod_acf_as});

        nrQueryTypeMap.put("ATC CFG VAL UPDT", new QueryType[]{
                QueryType.tact_val_acf_as, QueryType.predict_val_acf_as});

        // Five tact constants and then five predict constants. The predict half lists the same
        // five suffixes in the same order as the tact half.
        nrQueryTypeMap.put("TFC CAP UPDT", new QueryType[]{
                QueryType.tact_mod_cap_ad, QueryType.tact_mod_cap_as, QueryType.tact_mod_cap_az, QueryType.tact_mod_cap_pt, QueryType.tact_mod_cap_tv,
                QueryType.predict_mod_cap_ad, QueryType.predict_mod_cap_as, QueryType.predict_mod_cap_az, QueryType.predict_mod_cap_pt,
                QueryType.predict_mod_cap_tv});

        nrQueryTypeMap.put("TFC CAP VAL UPDT", new QueryType[]{
                QueryType.tact_val_cap_ad, QueryType.tact_val_cap_as, QueryType.tact_val_cap_az, QueryType.tact_val_cap_pt, QueryType.tact_val_cap_tv,
                QueryType.predict_val_cap_ad, QueryType.predict_val_cap_as, QueryType.predict_val_cap_az, QueryType.predict_val_cap_pt,
                QueryType.predict_val_cap_tv});
    }

    /**
     * Builds the list shown for choosing a category: "(ALL)" first, then every key of the
     * restorable map. With the twenty keys put above, the result has twenty-one entries.
     */
    public static String[] getFunctionsList() {
        final List<String> functions = new ArrayList<String>();
        for (final String key : queryTypeMap.keySet()) {
            functions.add(key);
        }
        // keySet of a TreeMap already iterates in natural String order, so sorting leaves the same
        // order. Index 0 of the result is kept for "(ALL)", which sits outside the sorted keys.
        Collections.sort(functions);
        // One extra slot so the sorted keys start at index 1, behind "(ALL)".
        final String[] allFunctions = new String[functions.size() + 1];
        allFunctions[0] = "(ALL)";
        int i = 1;
        for (final String function : functions) {
            allFunctions[i++] = function;
        }
        return allFunctions;
    }

    /**
     * Looks up a restorable category key and returns the toString forms of its QueryType array in
     * stored order. getFunctionId takes such an array back through QueryType.valueOf.
     */
    public static String[] getQueryTypes(final String queryCategory) {
        final QueryType[] types = queryTypeMap.get(queryCategory);
        if (types != null && types.length > 0) {
            final String[] queryTypes = new String[types.length];
            for (int i = 0; i < queryTypes.length; i++) {
                queryTypes[i] = types[i].toString();
            }
            return queryTypes;
        }
        // An unknown key, including "(ALL)" and any key of the second map, gives null, and
        // getFunctionId maps a null array back to "(ALL)".
        return null;
    }

    /**
     * Reverse of getQueryTypes: finds the restorable key whose array has the same length and the
     * same constants in the same positions as the given names.
     */
    public static String getFunctionId(final String[] queryTypes) {
        // A null array stands for every category, matching the null that getQueryTypes returns for
        // "(ALL)".
        if (queryTypes == null) {
            return "(ALL)";
        }
        for (final String key : queryTypeMap.keySet()) {
            final QueryType[] types = queryTypeMap.get(key);
            // A length mismatch skips the key without parsing any name. "FW CNT" has three entries
            // and "TRF CNT" eighteen, so an array cannot match both.
            if (types != null && queryTypes.length == types.length) {
                boolean match = true;
                for (int i = 0; i < queryTypes.length; i++) {
                    // QueryType.valueOf throws IllegalArgumentException for a name with no
                    // matching constant and NullPointerException for a null element; neither is
                    // caught here. The loop does not stop at the first mismatch, so every name of
                    // a same-length candidate is parsed.
                    if (QueryType.valueOf(queryTypes[i]) != types[i]) {
                        match = false;
                    }
                }
                // Keys are tried in sorted order, so the first key whose array matches wins.
                if (match) {
                    return key;
                }
            }
        }
        // Reached when no restorable key matches, for example for names taken from a second-map
        // category.
        return null;
    }

    /**
     * Classifies a query type into the restorable kind used by the summary and detail methods. For
     * a few types the query object itself is checked: tv counts by their single-total flag, ad and
     * az flight lists by their projection fields, and route catalogues by extra criteria. A query
     * of an unexpected class falls back to the plain kind for that type.
     */
    public static AtfcmRestorableType getAtfcmQueryType(final QueryType queryType, final Object query) {
        switch (queryType) {
            case archive_flt_arcid:
            case tact_flt_arcid:
            case predict_flt_arcid:
                return AtfcmRestorableType.ARCID_LIST_QUERY;

            case archive_trf_mon_fmp:
            case tact_trf_mon_fmp:
            case predict_trf_mon_fmp:
                return AtfcmRestorableType.FMP_MONITOR_QUERY;

            case tact_trf_mon_atc:
            case predict_trf_mon_atc:
                return AtfcmRestorableType.AIRSPACE_MONITOR_QUERY;

            case archive_trf_mon_stat:
            case tact_trf_mon_stat:
            case predict_trf_mon_stat:
                return AtfcmRestorableType.STATUS_MONITOR_QUERY;

            // Count types other than the tv ones always give TRAFFIC_COUNTS_QUERY, whatever the
            // query holds.
            case archive_trf_cnt_ad:
            case tact_trf_cnt_ad:
            case predict_trf_cnt_ad:
            case archive_trf_cnt_ao:
            case tact_trf_cnt_ao:
            case predict_trf_cnt_ao:
            case archive_trf_cnt_as:
            case tact_trf_cnt_as:
            case predict_trf_cnt_as:
            case archive_trf_cnt_az:
            case tact_trf_cnt_az:
            case predict_trf_cnt_az:
            case archive_trf_cnt_pt:
            case tact_trf_cnt_pt:
            case predict_trf_cnt_pt:
                return AtfcmRestorableType.TRAFFIC_COUNTS_QUERY;

            case archive_trf_cnt_tv:
            case tact_trf_cnt_tv:
            case predict_trf_cnt_tv:
                // a traffic volume count asking for a single total is a flow count
                boolean isTfcCnt = true;
                // If the query is null or of another class the flag keeps its starting value, so
                // the result is TRAFFIC_COUNTS_QUERY.
                if (query instanceof DbqCountGeneralTv) {
                    final DbqCountGeneralTv tvCntQuery = (DbqCountGeneralTv) query;
                    // Only StatusYesNo.Y switches to FLOW_COUNTS_QUERY; any other value, including
                    // null, keeps TRAFFIC_COUNTS_QUERY.
                    if (tvCntQuery.getDelegate().getSingleTotal() == StatusYesNo.Y) {
                        isTfcCnt = false;
                    }
                }
                return isTfcCnt ? AtfcmRestorableType.TRAFFIC_COUNTS_QUERY : AtfcmRestorableType.FLOW_COUNTS_QUERY;

            case archive_flt_lst_ad:
            case tact_flt_lst_ad:
            case predict_flt_lst_ad:
                // An ad flight list becomes TOWER_DEPARTURE_QUERY only when its projection equals
                // TOWER_DEPARTURE_AD_PROJECTION; otherwise it is an ordinary FLIGHT_LIST_QUERY.
                boolean isTwrFltLst = false;
                if (query instanceof DbqFlightGeneralLstAd) {
                    final DbqFlightGeneralLstAd adLstQuery = (DbqFlightGeneralLstAd) query;
                    final FieldId[] fieldIds = adLstQuery.getDelegate().getFlightQueryFields();
                    // Arrays.equals compares length and each element in order, so the same fields
                    // in a different order, or one extra field, do not count as the tower
                    // projection. Two null arrays compare equal.
                    if (Arrays.equals(fieldIds, AtfcmQueryConstants.TOWER_DEPARTURE_AD_PROJECTION)) {
                        isTwrFltLst = true;
                    }
                }
                return isTwrFltLst ? AtfcmRestorableType.TOWER_DEPARTURE_QUERY : AtfcmRestorableType.FLIGHT_LIST_QUERY;

            case archive_flt_lst_ao:
            case tact_flt_lst_ao:
            case predict_flt_lst_ao:
            case archive_flt_lst_as:
            case tact_flt_lst_as:
            case predict_flt_lst_as:
                return AtfcmRestorableType.FLIGHT_LIST_QUERY;

            case archive_flt_lst_az:
            case tact_flt_lst_az:
            case predict_flt_lst_az:
                // The variable declared in the ad case is reused here because all cases share one
                // switch block scope; resetting it to false keeps the az test independent of the
                // ad branch.
                isTwrFltLst = false;
                if (query instanceof DbqFlightGeneralLstAz) {
                    final DbqFlightGeneralLstAz azLstQuery = (DbqFlightGeneralLstAz) query;
                    final FieldId[] fieldIds = azLstQuery.getDelegate().getFlightQueryFields();
                    if (Arrays.equals(fieldIds, AtfcmQueryConstants.TOWER_DEPARTURE_AD_PROJECTION)) {
                        isTwrFltLst = true;
                    }
                }
                return isTwrFltLst ? AtfcmRestorableType.TOWER_DEPARTURE_QUERY : AtfcmRestorableType.FLIGHT_LIST_QUERY;

            case archive_flt_lst_rg:
            case tact_flt_lst_rg:
            case predict_flt_lst_rg:
            case archive_flt_lst_pt:
            case tact_flt_lst_pt:
            case predict_flt_lst_pt:
            case archive_flt_lst_tv:
            case tact_flt_lst_tv:
            case predict_flt_lst_tv:
                return AtfcmRestorableType.FLIGHT_LIST_QUERY;

            case tact_susp_flt_lst_ad:
                // Suspended lists compare against a different constant,
                // TOWER_SUSPENDED_LIST_AD_PROJECTION_FIELDS. A match still returns
                // TOWER_DEPARTURE_QUERY, the same kind the ad and az flight lists give.
                boolean isTwrSuspFltLst = false;
                if (query instanceof DbqFlightGeneralSuspAd) {
                    final DbqFlightGeneralSuspAd adSuspLstQuery = (DbqFlightGeneralSuspAd) query;
                    final FieldId[] fieldIds = adSuspLstQuery.getDelegate().getFlightQueryFields();
                    if (Arrays.equals(fieldIds, AtfcmQueryConstants.TOWER_SUSPENDED_LIST_AD_PROJECTION_FIELDS)) {
                        isTwrSuspFltLst = true;
                    }
                }
                return isTwrSuspFltLst ? AtfcmRestorableType.TOWER_DEPARTURE_QUERY : AtfcmRestorableType.SUSPENDED_FLIGHT_LIST_QUERY;

            case tact_susp_flt_lst_ao:
            case tact_susp_flt_lst_as:
                return AtfcmRestorableType.SUSPENDED_FLIGHT_LIST_QUERY;

            case tact_susp_flt_lst_az:
                // Same test as the suspended ad case, reusing the variable declared there; an az
                // suspended list with that exact projection also becomes TOWER_DEPARTURE_QUERY.
                isTwrSuspFltLst = false;
                if (query instanceof DbqFlightGeneralSuspAz) {
                    final DbqFlightGeneralSuspAz azSuspLstQuery = (DbqFlightGeneralSuspAz) query;
                    final FieldId[] fieldIds = azSuspLstQuery.getDelegate().getFlightQueryFields();
                    if (Arrays.equals(fieldIds, AtfcmQueryConstants.TOWER_SUSPENDED_LIST_AD_PROJECTION_FIELDS)) {
                        isTwrSuspFltLst = true;
                    }
                }
                return isTwrSuspFltLst ? AtfcmRestorableType.TOWER_DEPARTURE_QUERY : AtfcmRestorableType.SUSPENDED_FLIGHT_LIST_QUERY;


            case tact_susp_flt_lst_rg:
            case tact_susp_flt_lst_pt:
            case tact_susp_flt_lst_tv:
                return AtfcmRestorableType.SUSPENDED_FLIGHT_LIST_QUERY;

            case archive_env_cap_ad:
            case tact_env_cap_ad:
            case predict_env_cap_ad:
            case archive_env_cap_as:
            case tact_env_cap_as:
            case predict_env_cap_as:
            case archive_env_cap_az:
            case tact_env_cap_az:
            case predict_env_cap_az:
            case archive_env_cap_pt:
            case tact_env_cap_pt:
            case predict_env_cap_pt:
            case archive_env_cap_tv:
            case tact_env_cap_tv:
            case predict_env_cap_tv:
                return AtfcmRestorableType.TRAFFIC_CAPACITY_QUERY;

            case tact_env_ad_dat:
            case predict_env_ad_dat:
                return AtfcmRestorableType.AERODROME_DETAILS_QUERY;

            case archive_env_tv_act:
            case tact_env_tv_act:
            case predict_env_tv_act:
                return AtfcmRestorableType.TRAFFIC_VOLUME_ACTIVATION_QUERY;

            case tact_alt_rte_cat:
            case predict_alt_rte_cat:
                // A route catalogue stays restorable unless its inner query names an aircraft or
                // carries constraints. getQueryFunction reports a non-restorable result for these
                // types as "ALTN RT RCAT".
                boolean isRtCat = true;
                if (query instanceof DbqSrCat) {
                    final DbqSrCat rtCatQuery = (DbqSrCat) query;
                    final DbqSr rtQuery = rtCatQuery.getDelegate();
                    // isNotBlank on either field is enough to mark the query not restorable.
                    if (StringUtil.isNotBlank(rtQuery.getAircraftId()) || StringUtil.isNotBlank(rtQuery.getCpgConstraints())) {
                        isRtCat = false;
                    }
                }
                return isRtCat ? AtfcmRestorableType.ROUTE_CATALOG_QUERY : AtfcmRestorableType.NOT_RESTORABLE_QUERY;

            case archive_flt_data:
            case tact_flt_data:
            case predict_flt_data:
                return AtfcmRestorableType.FLIGHT_DATA_QUERY;

            case archive_trf_del_ad:
            case tact_trf_del_ad:
            case predict_trf_del_ad:
            case archive_trf_del_rg:
            case tact_trf_del_rg:
            case predict_trf_del_rg:
                return AtfcmRestorableType.DEPARTURE_AND_REGDELAYS_QUERY;

            case archive_flt_log:
            case tact_flt_log:
            case predict_flt_log:
                return AtfcmRestorableType.FLIGHT_HISTORY_QUERY;

            case archive_flt_oplog:
            case tact_flt_oplog:
            case predict_flt_oplog:
                return AtfcmRestorableType.FLIGHT_OPERATIONAL_LOG_QUERY;

            case archive_mea_reg_fmp:
            case tact_mea_reg_fmp:
            case predict_mea_reg_fmp:
                return AtfcmRestorableType.CASA_REGULATIONS_QUERY;

            case archive_mea_reg_data:
            case tact_mea_reg_data:
            case predict_mea_reg_data:
                return AtfcmRestorableType.REGULATION_DESCRIPTION_QUERY;

            case tact_mea_rrt_fmp:
            case predict_mea_rrt_fmp:
                return AtfcmRestorableType.REROUTINGS_QUERY;

            case archive_env_acf_as:
            case tact_env_acf_as:
            case predict_env_acf_as:
                return AtfcmRestorableType.ATC_CONFIGURATION_QUERY;

            // Every constant without a case above, which takes in all second-map types and also
            // archive_trf_mon_atc should it exist, is reported as NOT_RESTORABLE_QUERY.
            default:
                return AtfcmRestorableType.NOT_RESTORABLE_QUERY;
        }
    }

    /**
     * Finds the category name for a query type, using the restorable kind to pick between
     * categories that share constants. For example tact_trf_cnt_tv is met first under "FW CNT",
     * which sorts before "TRF CNT", and the result is "TRF CNT" only when the kind is
     * TRAFFIC_COUNTS_QUERY.
     */
    public static String getQueryFunction(final QueryType queryType, final AtfcmRestorableType atfcmQueryType) {
        if (queryType != null) {
            for (final String key : queryTypeMap.keySet()) {
                final QueryType[] types = queryTypeMap.get(key);
                if (types != null) {
                    for (final QueryType type : types) {
                        if (type == queryType) {
                            // Any other kind gives "FW CNT", so a non-tv count type passed with a
                            // kind other than TRAFFIC_COUNTS_QUERY is also named "FW CNT".
                            if ("TRF CNT".equals(key) || "FW CNT".equals(key)) {
                                return atfcmQueryType == AtfcmRestorableType.TRAFFIC_COUNTS_QUERY ? "TRF CNT" : "FW CNT";
                            } else if ("RCAT".equals(key)) {
                                // A non-restorable route catalogue, as getAtfcmQueryType decides,
                                // is reported under a name that is not a key of either map.
                                return atfcmQueryType == AtfcmRestorableType.ROUTE_CATALOG_QUERY ? "RCAT" : "ALTN RT RCAT";
                            }
                            return key;
                        }
                    }
                }
            }

            // Searched only when the restorable map has no match; a type present in both maps
            // would take its name from the first.
            for (final String key : nrQueryTypeMap.keySet()) {
                final QueryType[] types = nrQueryTypeMap.get(key);
                if (types != null) {
                    for (final QueryType type : types) {
                        if (type == queryType) {
                            return key;
                        }
                    }
                }
            }
        }
        // Null for a null type and for a type found in neither map.
        return null;
    }

    /**
     * Decodes a stored reply by picking the QRMarshaller accessor for the exact query type and
     * passing it the reply message and its parsed version. Only the types of the restorable
     * categories have a case; every other type, a null type or a null reply gives null.
     */
    public static Object unmarshalReply(final QueryType queryType, final QrrReplyData reply) {
        if ((queryType != null) && (reply != null)) {
            // Every case returns from inside this try, so a failure in parsing the version or in
            // unmarshalling is turned into null by the catch below rather than reaching the
            // caller.
            try {
                switch (queryType) {
                    // Each case repeats one pattern: singleton marshaller, accessor named after
                    // the constant, then unmarshallReply with the message and
                    // NMVersionHelper.parse of the reply version. A new restorable type needs its
                    // own case here or its replies decode to null.
                    case archive_flt_arcid:
                        return QRMarshaller.getInstance().get_archive_flt_arcid().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_flt_arcid:
                        return QRMarshaller.getInstance().get_tact_flt_arcid().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_flt_arcid:
                        return QRMarshaller.getInstance().get_predict_flt_arcid().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_trf_mon_fmp:
                        return QRMarshaller.getInstance().get_archive_trf_mon_fmp().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_trf_mon_fmp:
                        return QRMarshaller.getInstance().get_tact_trf_mon_fmp().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_trf_mon_fmp:
                        return QRMarshaller.getInstance().get_predict_trf_mon_fmp().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_trf_mon_atc:
                        return QRMarshaller.getInstance().get_tact_trf_mon_atc().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_trf_mon_atc:
                        return QRMarshaller.getInstance().get_predict_trf_mon_atc().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_trf_mon_stat:
                        return QRMarshaller.getInstance().get_archive_trf_mon_stat().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_trf_mon_stat:
                        return QRMarshaller.getInstance().get_tact_trf_mon_stat().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_trf_mon_stat:
                        return QRMarshaller.getInstance().get_predict_trf_mon_stat().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_trf_cnt_ad:
                        return QRMarshaller.getInstance().get_archive_trf_cnt_ad().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_trf_cnt_ad:
                        return QRMarshaller.getInstance().get_tact_trf_cnt_ad().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_trf_cnt_ad:
                        return QRMarshaller.getInstance().get_predict_trf_cnt_ad().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_trf_cnt_ao:
                        return QRMarshaller.getInstance().get_archive_trf_cnt_ao().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_trf_cnt_ao:
                        return QRMarshaller.getInstance().get_tact_trf_cnt_ao().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_trf_cnt_ao:
                        return QRMarshaller.getInstance().get_predict_trf_cnt_ao().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_trf_cnt_as:
                        return QRMarshaller.getInstance().get_archive_trf_cnt_as().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_trf_cnt_as:
                        return QRMarshaller.getInstance().get_tact_trf_cnt_as().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_trf_cnt_as:
                        return QRMarshaller.getInstance().get_predict_trf_cnt_as().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_trf_cnt_az:
                        return QRMarshaller.getInstance().get_archive_trf_cnt_az().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_trf_cnt_az:
                        return QRMarshaller.getInstance().get_tact_trf_cnt_az().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_trf_cnt_az:
                        return QRMarshaller.getInstance().get_predict_trf_cnt_az().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_trf_cnt_pt:
                        return QRMarshaller.getInstance().get_archive_trf_cnt_pt().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_trf_cnt_pt:
                        return QRMarshaller.getInstance().get_tact_trf_cnt_pt().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_trf_cnt_pt:
                        return QRMarshaller.getInstance().get_predict_trf_cnt_pt().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_trf_cnt_tv:
                        return QRMarshaller.getInstance().get_archive_trf_cnt_tv().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_trf_cnt_tv:
                        return QRMarshaller.getInstance().get_tact_trf_cnt_tv().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_trf_cnt_tv:
                        return QRMarshaller.getInstance().get_predict_trf_cnt_tv().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_flt_lst_ad:
                        return QRMarshaller.getInstance().get_archive_flt_lst_ad().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_flt_lst_ad:
                        return QRMarshaller.getInstance().get_tact_flt_lst_ad().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_flt_lst_ad:
                        return QRMarshaller.getInstance().get_predict_flt_lst_ad().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_flt_lst_ao:
                        return QRMarshaller.getInstance().get_archive_flt_lst_ao().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_flt_lst_ao:
                        return QRMarshaller.getInstance().get_tact_flt_lst_ao().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_flt_lst_ao:
                        return QRMarshaller.getInstance().get_predict_flt_lst_ao().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_flt_lst_as:
                        return QRMarshaller.getInstance().get_archive_flt_lst_as().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_flt_lst_as:
                        return QRMarshaller.getInstance().get_tact_flt_lst_as().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_flt_lst_as:
                        return QRMarshaller.getInstance().get_predict_flt_lst_as().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_flt_lst_az:
                        return QRMarshaller.getInstance().get_archive_flt_lst_az().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_flt_lst_az:
                        return QRMarshaller.getInstance().get_tact_flt_lst_az().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_flt_lst_az:
                        return QRMarshaller.getInstance().get_predict_flt_lst_az().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_flt_lst_rg:
                        return QRMarshaller.getInstance().get_archive_flt_lst_rg().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_flt_lst_rg:
                        return QRMarshaller.getInstance().get_tact_flt_lst_rg().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_flt_lst_rg:
                        return QRMarshaller.getInstance().get_predict_flt_lst_rg().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_flt_lst_pt:
                        return QRMarshaller.getInstance().get_archive_flt_lst_pt().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_flt_lst_pt:
                        return QRMarshaller.getInstance().get_tact_flt_lst_pt().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_flt_lst_pt:
                        return QRMarshaller.getInstance().get_predict_flt_lst_pt().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_flt_lst_tv:
                        return QRMarshaller.getInstance().get_archive_flt_lst_tv().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_flt_lst_tv:
                        return QRMarshaller.getInstance().get_tact_flt_lst_tv().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_flt_lst_tv:
                        return QRMarshaller.getInstance().get_predict_flt_lst_tv().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_susp_flt_lst_ad:
                        return QRMarshaller.getInstance().get_tact_susp_flt_lst_ad().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_susp_flt_lst_ao:
                        return QRMarshaller.getInstance().get_tact_susp_flt_lst_ao().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_susp_flt_lst_as:
                        return QRMarshaller.getInstance().get_tact_susp_flt_lst_as().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_susp_flt_lst_az:
                        return QRMarshaller.getInstance().get_tact_susp_flt_lst_az().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_susp_flt_lst_rg:
                        return QRMarshaller.getInstance().get_tact_susp_flt_lst_rg().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_susp_flt_lst_pt:
                        return QRMarshaller.getInstance().get_tact_susp_flt_lst_pt().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_susp_flt_lst_tv:
                        return QRMarshaller.getInstance().get_tact_susp_flt_lst_tv().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_env_cap_ad:
                        return QRMarshaller.getInstance().get_archive_env_cap_ad().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_env_cap_ad:
                        return QRMarshaller.getInstance().get_tact_env_cap_ad().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_env_cap_ad:
                        return QRMarshaller.getInstance().get_predict_env_cap_ad().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_env_cap_as:
                        return QRMarshaller.getInstance().get_archive_env_cap_as().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_env_cap_as:
                        return QRMarshaller.getInstance().get_tact_env_cap_as().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_env_cap_as:
                        return QRMarshaller.getInstance().get_predict_env_cap_as().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_env_cap_az:
                        return QRMarshaller.getInstance().get_archive_env_cap_az().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_env_cap_az:
                        return QRMarshaller.getInstance().get_tact_env_cap_az().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_env_cap_az:
                        return QRMarshaller.getInstance().get_predict_env_cap_az().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_env_cap_pt:
                        return QRMarshaller.getInstance().get_archive_env_cap_pt().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_env_cap_pt:
                        return QRMarshaller.getInstance().get_tact_env_cap_pt().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_env_cap_pt:
                        return QRMarshaller.getInstance().get_predict_env_cap_pt().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_env_cap_tv:
                        return QRMarshaller.getInstance().get_archive_env_cap_tv().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_env_cap_tv:
                        return QRMarshaller.getInstance().get_tact_env_cap_tv().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_env_cap_tv:
                        return QRMarshaller.getInstance().get_predict_env_cap_tv().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_env_ad_dat:
                        return QRMarshaller.getInstance().get_tact_env_ad_dat().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_env_ad_dat:
                        return QRMarshaller.getInstance().get_predict_env_ad_dat().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_env_tv_act:
                        return QRMarshaller.getInstance().get_archive_env_tv_act().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_env_tv_act:
                        return QRMarshaller.getInstance().get_tact_env_tv_act().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_env_tv_act:
                        return QRMarshaller.getInstance().get_predict_env_tv_act().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_alt_rte_cat:
                        return QRMarshaller.getInstance().get_tact_alt_rte_cat().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_alt_rte_cat:
                        return QRMarshaller.getInstance().get_predict_alt_rte_cat().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_flt_data:
                        return QRMarshaller.getInstance().get_archive_flt_data().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_flt_data:
                        return QRMarshaller.getInstance().get_tact_flt_data().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_flt_data:
                        return QRMarshaller.getInstance().get_predict_flt_data().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_trf_del_ad:
                        return QRMarshaller.getInstance().get_archive_trf_del_ad().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_trf_del_ad:
                        return QRMarshaller.getInstance().get_tact_trf_del_ad().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_trf_del_ad:
                        return QRMarshaller.getInstance().get_predict_trf_del_ad().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_trf_del_rg:
                        return QRMarshaller.getInstance().get_archive_trf_del_rg().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_trf_del_rg:
                        return QRMarshaller.getInstance().get_tact_trf_del_rg().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_trf_del_rg:
                        return QRMarshaller.getInstance().get_predict_trf_del_rg().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_flt_log:
                        return QRMarshaller.getInstance().get_archive_flt_log().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_flt_log:
                        return QRMarshaller.getInstance().get_tact_flt_log().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_flt_log:
                        return QRMarshaller.getInstance().get_predict_flt_log().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_flt_oplog:
                        return QRMarshaller.getInstance().get_archive_flt_oplog().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_flt_oplog:
                        return QRMarshaller.getInstance().get_tact_flt_oplog().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_flt_oplog:
                        return QRMarshaller.getInstance().get_predict_flt_oplog().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_mea_reg_fmp:
                        return QRMarshaller.getInstance().get_archive_mea_reg_fmp().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_mea_reg_fmp:
                        return QRMarshaller.getInstance().get_tact_mea_reg_fmp().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_mea_reg_fmp:
                        return QRMarshaller.getInstance().get_predict_mea_reg_fmp().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_mea_reg_data:
                        return QRMarshaller.getInstance().get_archive_mea_reg_data().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_mea_reg_data:
                        return QRMarshaller.getInstance().get_tact_mea_reg_data().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_mea_reg_data:
                        return QRMarshaller.getInstance().get_predict_mea_reg_data().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_mea_rrt_fmp:
                        return QRMarshaller.getInstance().get_tact_mea_rrt_fmp().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_mea_rrt_fmp:
                        return QRMarshaller.getInstance().get_predict_mea_rrt_fmp().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case archive_env_acf_as:
                        return QRMarshaller.getInstance().get_archive_env_acf_as().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case tact_env_acf_as:
                        return QRMarshaller.getInstance().get_tact_env_acf_as().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                    case predict_env_acf_as:
                        return QRMarshaller.getInstance().get_predict_env_acf_as().unmarshallReply(reply.getMessage(),
                                NMVersionHelper.parse(reply.getVersion()));
                }
            } catch (Exception e) {
                // Any exception from any case ends as null, the same value as an unsupported type,
                // so a caller cannot tell a decoding failure from a type with no case.
                return null;
            }
        }
        return null;
    }

    /**
     * Reports whether a decoded reply carries an error. A null type or null reply counts as an
     * error, so the null that unmarshalReply returns on failure reads as a failed reply here.
     */
    public static boolean hasErrors(final QueryType queryType, final Object reply) {
        if ((queryType != null) && (reply != null)) {
            // The cast assumes the decoded object is a Reply; any other class throws
            // ClassCastException, which this method does not catch. queryType is used only in the
            // null check.
            final Reply cuaReply = (Reply) reply;
            return cuaReply.getError() != null;
        }
        return true;
    }

    /**
     * Chooses the server from the prefix of a query type name, testing tact, then archive, then
     * predict. For example "archive_flt_log" gives ARCHIVE.
     */
    public static AtfcmServerDestination getDestination(final String queryType) {
        if (queryType != null) {
            if (queryType.startsWith(TACT_PREFIX)) {
                return AtfcmServerDestination.TACT;
            } else if (queryType.startsWith(ARCHIVE_PREFIX)) {
                return AtfcmServerDestination.ARCHIVE;
            } else if (queryType.startsWith(PREDICT_PREFIX)) {
                return AtfcmServerDestination.PREDICT;
            }
        }
        // A null name or one with none of the three prefixes throws; names from the second-map
        // categories, which all start with one of these prefixes, still resolve.
        throw new RuntimeException("Invalid destination: " + queryType);
    }

    /**
     * Builds a one-line summary of a query's main selection, such as "AD X A H/20", for the given
     * restorable kind. Any cast or access failure becomes "INVALID QUERY", so a kind that does not
     * fit the query class gives that text instead of an exception.
     */
    public static String getQueryMainCriteria(final AtfcmRestorableType queryType, final Object query) {
        try {
            // A null kind or query gives an empty string here, while getQueryDetails returns null
            // for the same input.
            if ((queryType == null) || (query == null)) {
                return "";
            }
            switch (queryType) {
                case ARCID_LIST_QUERY:
                    final DbqFlightGeneralArcid arcidQuery = (DbqFlightGeneralArcid) query;
                    final AcFlightQuery selection = (AcFlightQuery) arcidQuery.getDelegate().getSelection();
                    return "AC " + selection.getAircraftId();
                case FMP_MONITOR_QUERY:
                    // Monitor, regulation and reroute kinds with no single selection to show are
                    // summarised as "-".
                    return "-";
                case AIRSPACE_MONITOR_QUERY:
                    final DbqMonitoringVolIdAtc asMonQuery = (DbqMonitoringVolIdAtc) query;
                    final DbqMonitoringVolId asQuery = asMonQuery.getDelegate();
                    // Only the first airspace configuration is summarised; a null list, null array
                    // or empty array all give "N/A".
                    if (asQuery.getTvMonitorings() != null) {
                        final ConfigurableAirspaceTvMonitoringList monitoringList = (ConfigurableAirspaceTvMonitoringList) asQuery.getTvMonitorings();
                        if ((monitoringList != null) && (monitoringList.getAirspaceConfigurations() != null) && (monitoringList.getAirspaceConfigurations().length > 0)) {
                            final AirspaceConfiguration airspaceConfiguration = monitoringList.getAirspaceConfigurations()[0];
                            return "AUA=" + airspaceConfiguration.getAirspaceId() + " Cfg=" + airspaceConfiguration.getConfigurationId();
                        } else {
                            return "N/A";
                        }
                    } else {
                        return "N/A";
                    }
                case STATUS_MONITOR_QUERY:
                    return "-";
                case TRAFFIC_COUNTS_QUERY:
                    // For counts the summary is a location prefix and id, an optional capacity
                    // category, and a short form of the count period. A query of none of the six
                    // count classes gives "N/A".
                    final StringBuffer buffer = new StringBuffer();
                    DbqCountGeneral tfcQuery;
                    if (query instanceof DbqCountGeneralAd) {
                        final DbqCountGeneralAd adTfcQuery = (DbqCountGeneralAd) query;
                        tfcQuery = adTfcQuery.getDelegate();
                        final AdCountQuery countSelection = (AdCountQuery) tfcQuery.getSelection();
                        buffer.append("AD ");
                        buffer.append(countSelection.getAdId());
                        // Only categories A and D are appended; other values leave the id alone. A
                        // null category makes the enum switch throw, and the catch turns that into
                        // "INVALID QUERY".
                        switch (countSelection.getCapacityCategory()) {
                            case A:
                            case D:
                                buffer.append(" ");
                                buffer.append(countSelection.getCapacityCategory().toString());
                                break;
                        }
                        final int duration = tfcQuery.getDuration();
                        final int step = tfcQuery.getStep();
                        // Four duration/step pairs in minutes have a short form: 60/20 gives "
                        // H/20", 60/10 " H/10", 60/60 " H" and 20/20 " 20". Any other pair, such
                        // as 30/30, appends nothing.
                        if ((duration == 60) && (step == 20)) {
                            buffer.append(" H/20");
                        } else if ((duration == 60) && (step == 10)) {
                            buffer.append(" H/10");
                        } else if ((duration == 60) && (step == 60)) {
                            buffer.append(" H");
                        } else if ((duration == 20) && (step == 20)) {
                            buffer.append(" 20");
                        }
                    } else if (query instanceof DbqCountGeneralAo) {
                        final DbqCountGeneralAo aoTfcQuery = (DbqCountGeneralAo) query;
                        tfcQuery = aoTfcQuery.getDelegate();
                        final AoCountQuery aoSelection = (AoCountQuery) tfcQuery.getSelection();
                        buffer.append("AO ");
                        buffer.append(aoSelection.getAircraftOperatorIcaoId());
                        final int duration = tfcQuery.getDuration();
                        final int step = tfcQuery.getStep();
                        // For ao counts the period suffix depends on the calculation type: E uses
                        // the short forms above, O gives " O/" plus the duration, and any other
                        // type adds nothing.
                        if (aoSelection.getCountsCalculationType() == CountsCalculationType.E) {
                            if ((duration == 60) && (step == 20)) {
                                buffer.append(" H/20");
                            } else if ((duration == 60) && (step == 10)) {
                                buffer.append(" H/10");
                            } else if ((duration == 60) && (step == 60)) {
                                buffer.append(" H");
                            } else if ((duration == 20) && (step == 20)) {
                                buffer.append(" 20");
                            }
                        } else if (aoSelection.getCountsCalculationType() == CountsCalculationType.O) {
                            // With duration 60 the occupancy suffix reads " O/60".
                            buffer.append(" O/");
                            buffer.append(duration);
                        }
                    } else if (query instanceof DbqCountGeneralAs) {
                        final DbqCountGeneralAs asTfcQuery = (DbqCountGeneralAs) query;
                        tfcQuery = asTfcQuery.getDelegate();
                        final AsCountQuery asSelection = (AsCountQuery) tfcQuery.getSelection();
                        buffer.append("AS ");
                        buffer.append(asSelection.getAirspaceId());
                        final int duration = tfcQuery.getDuration();
                        final int step = tfcQuery.getStep();
                        if (asSelection.getCountsCalculationType() == CountsCalculationType.E) {
                            if ((duration == 60) && (step == 20)) {
                                buffer.append(" H/20");
                            } else if ((duration == 60) && (step == 10)) {
                                buffer.append(" H/10");
                            } else if ((duration == 60) && (step == 60)) {
                                buffer.append(" H");
                            } else if ((duration == 20) && (step == 20)) {
                                buffer.append(" 20");
                            }
                        } else if (asSelection.getCountsCalculationType() == CountsCalculationType.O) {
                            buffer.append(" O/");
                            buffer.append(duration);
                        }
                    } else if (query instanceof DbqCountGeneralAz) {
                        final DbqCountGeneralAz azTfcQuery = (DbqCountGeneralAz) query;
                        tfcQuery = azTfcQuery.getDelegate();
                        final AzCountQuery countSelection = (AzCountQuery) tfcQuery.getSelection();
                        // The az branch writes the same "AD " prefix as the aerodrome branch,
                        // followed by the az id.
                        buffer.append("AD ");
                        buffer.append(countSelection.getAzId());
                        switch (countSelection.getCapacityCategory()) {
                            case A:
                            case D:
                                buffer.append(" ");
                                buffer.append(countSelection.getCapacityCategory().toString());
                                break;
                        }
                        final int duration = tfcQuery.getDuration();
                        final int step = tfcQuery.getStep();
                        if ((duration == 60) && (step == 20)) {
                            buffer.append(" H/20");
                        } else if ((duration == 60) && (step == 10)) {
                            buffer.append(" H/10");
                        } else if ((duration == 60) && (step == 60)) {
                            buffer.append(" H");
                        } else if ((duration == 20) && (step == 20)) {
                            buffer.append(" 20");
                        }
                    } else if (query instanceof DbqCountGeneralSp) {
                        final DbqCountGeneralSp spTfcQuery = (DbqCountGeneralSp) query;
                        tfcQuery = spTfcQuery.getDelegate();
                        final SpCountQuery spSelection = (SpCountQuery) tfcQuery.getSelection();
                        // Point counts are labelled "PT" and always use the entry short forms; the
                        // selection's calculation type is not consulted.
                        buffer.append("PT ");
                        buffer.append(spSelection.getPointId());
                        final int duration = tfcQuery.getDuration();
                        final int step = tfcQuery.getStep();
                        if ((duration == 60) && (step == 20)) {
                            buffer.append(" H/20");
                        } else if ((duration == 60) && (step == 10)) {
                            buffer.append(" H/10");
                        } else if ((duration == 60) && (step == 60)) {
                            buffer.append(" H");
                        } else if ((duration == 20) && (step == 20)) {
                            buffer.append(" 20");
                        }
                    } else if (query instanceof DbqCountGeneralTv) {
                        final DbqCountGeneralTv tvTvfcQuery = (DbqCountGeneralTv) query;
                        tfcQuery = tvTvfcQuery.getDelegate();
                        final TvCountQuery tvSelection = (TvCountQuery) tfcQuery.getSelection();
                        buffer.append("TV ");
                        buffer.append(tvSelection.getTvId());
                        final int duration = tfcQuery.getDuration();
                        final int step = tfcQuery.getStep();
                        // Unlike the ao and as branches, M and H share the O suffix here. A null
                        // calculation type makes the switch throw and yields "INVALID QUERY".
                        switch (tvSelection.getCountsCalculationType()) {
                            case E:
                                if ((duration == 60) && (step == 20)) {
                                    buffer.append(" H/20");
                                } else if ((duration == 60) && (step == 10)) {
                                    buffer.append(" H/10");
                                } else if ((duration == 60) && (step == 60)) {
                                    buffer.append(" H");
                                } else if ((duration == 20) && (step == 20)) {
                                    buffer.append(" 20");
                                }
                                break;
                            case O:
                            case M:
                            case H:
                                buffer.append(" O/");
                                buffer.append(duration);
                                break;
                        }
                    } else {
                        // Reached for a query of none of the six count classes, for example a
                        // flight-list object passed with a counts kind.
                        return "N/A";
                    }
                    return buffer.toString();
                // Flow counts are always tv count queries, as getAtfcmQueryType only returns this
                // kind for them, so the cast is direct and any other class ends in "INVALID
                // QUERY". The text is built exactly like the tv branch of traffic counts.
                case FLOW_COUNTS_QUERY:
                    final StringBuffer buffer1 = new StringBuffer();
                    final DbqCountGeneralTv tvTvfcQuery1 = (DbqCountGeneralTv) query;
                    final DbqCountGeneral tfcQuery1 = tvTvfcQuery1.getDelegate();
                    final TvCountQuery tvSelection1 = (TvCountQuery) tfcQuery1.getSelection();
                    buffer1.append("TV ");
                    buffer1.append(tvSelection1.getTvId());
                    final int duration1 = tfcQuery1.getDuration();
                    final int step1 = tfcQuery1.getStep();
                    switch (tvSelection1.getCountsCalculationType()) {
                        case E:
                            if ((duration1 == 60) && (step1 == 20)) {
                                buffer1.append(" H/20");
                            } else if ((duration1 == 60) && (step1 == 10)) {
                                buffer1.append(" H/10");
                            } else if ((duration1 == 60) && (step1 == 60)) {
                                buffer1.append(" H");
                            } else if ((duration1 == 20) && (step1 == 20)) {
                                buffer1.append(" 20");
                            }
                            break;
                        case O:
                        case M:
                        case H:
                            buffer1.append(" O/");
                            buffer1.append(duration1);
                            break;
                    }
                    return buffer1.toString();
                // Flight-list summaries show the location prefix and id; ad and az add the
                // capacity category, ao, as and tv add an occupancy suffix for calculation type O,
                // and tv adds its flow when one is set.
                case FLIGHT_LIST_QUERY:
                    final StringBuffer buffer2 = new StringBuffer();
                    DbqFlightGeneral fltQuery;
                    if (query instanceof DbqFlightGeneralLstAd) {
                        final DbqFlightGeneralLstAd adQuery = (DbqFlightGeneralLstAd) query;
                        fltQuery = adQuery.getDelegate();
                        final AdFlightQuery adSelection = (AdFlightQuery) fltQuery.getSelection();
                        buffer2.append("AD ");
                        buffer2.append(adSelection.getAdId());
                        switch (adSelection.getCapacityCategory()) {
                            case A:
                            case D:
                                buffer2.append(" ");
                                buffer2.append(adSelection.getCapacityCategory().toString());
                                break;
                        }
                    } else if (query instanceof DbqFlightGeneralLstAo) {
                        final DbqFlightGeneralLstAo aoQuery = (DbqFlightGeneralLstAo) query;
                        fltQuery = aoQuery.getDelegate();
                        final AoFlightQuery aoSelection = (AoFlightQuery) fltQuery.getSelection();
                        buffer2.append("AO ");
                        // formatAoIds joins several ids with commas and gives "N/A" for an empty
                        // array.
                        buffer2.append(formatAoIds(aoSelection.getAoIds()));
                        if (aoSelection.getCountsCalculationType() == CountsCalculationType.O) {
                            buffer2.append(" O/");
                            // The occupancy span comes from the query period rather than a
                            // duration field: UNT minus WEF in milliseconds, divided by 1000 and
                            // by 60. A period from 10:00 to 13:00 gives 10,800,000 ms, so 180 and
                            // the suffix " O/180".
                            final int duration = (int) ((fltQuery.getQueryPeriod().getUntTime().getTime() - fltQuery.getQueryPeriod().getWefTime().getTime()) / 1000 / 60);
                            buffer2.append(duration);

                        }
                    } else if (query instanceof DbqFlightGeneralLstAs) {
                        final DbqFlightGeneralLstAs asLstQuery = (DbqFlightGeneralLstAs) query;
                        fltQuery = asLstQuery.getDelegate();
                        final AsFlightQuery asSelection = (AsFlightQuery) fltQuery.getSelection();
                        buffer2.append("AS ");
                        buffer2.append(asSelection.getAirspaceId());
                        if (asSelection.getCountsCalculationType() == CountsCalculationType.O) {
                            buffer2.append(" O/");
                            final int duration = (int) ((fltQuery.getQueryPeriod().getUntTime().getTime() - fltQuery.getQueryPeriod().getWefTime().getTime()) / 1000 / 60);
                            buffer2.append(duration);
                        }
                    } else if (query instanceof DbqFlightGeneralLstAz) {
                        final DbqFlightGeneralLstAz azQuery = (DbqFlightGeneralLstAz) query;
                        fltQuery = azQuery.getDelegate();
                        final AzFlightQuery azSelection = (AzFlightQuery) fltQuery.getSelection();
                        buffer2.append("AZ ");
                        buffer2.append(azSelection.getAzId());
                        switch (azSelection.getCapacityCategory()) {
                            case A:
                            case D:
                                buffer2.append(" ");
                                buffer2.append(azSelection.getCapacityCategory().toString());
                                break;
                        }
                    } else if (query instanceof DbqFlightGeneralLstPt) {
                        final DbqFlightGeneralLstPt ptQuery = (DbqFlightGeneralLstPt) query;
                        fltQuery = ptQuery.getDelegate();
                        final SpFlightQuery spSelection = (SpFlightQuery) fltQuery.getSelection();
                        buffer2.append("PT ");
                        buffer2.append(spSelection.getPointId());
                    } else if (query instanceof DbqFlightGeneralLstTv) {
                        final DbqFlightGeneralLstTv tiQuery = (DbqFlightGeneralLstTv) query;
                        fltQuery = tiQuery.getDelegate();
                        final TvFlightQuery tvSelection = (TvFlightQuery) fltQuery.getSelection();
                        buffer2.append("TV ");
                        buffer2.append(tvSelection.getTvId());
                        // The flow is appended only when it has non-blank text, for example "TV X
                        // FW Y".
                        if (StringUtil.isNotBlank(tvSelection.getFlowId())) {
                            buffer2.append(" FW ");
                            buffer2.append(tvSelection.getFlowId());
                        }
                        if (tvSelection.getCountsCalculationType() == CountsCalculationType.O) {
                            buffer2.append(" O/");
                            final int duration = (int) ((fltQuery.getQueryPeriod().getUntTime().getTime() - fltQuery.getQueryPeriod().getWefTime().getTime()) / 1000 / 60);
                            buffer2.append(duration);
                        }
                    } else if (query instanceof DbqFlightGeneralLstRg) {
                        final DbqFlightGeneralLstRg rgQuery = (DbqFlightGeneralLstRg) query;
                        fltQuery = rgQuery.getDelegate();
                        final RgFlightQuery rgSelection = (RgFlightQuery) fltQuery.getSelection();
                        buffer2.append("RG ");
                        buffer2.append(rgSelection.getRegulationId());
                    } else {
                        // A flight-list kind paired with a query of another class summarises as
                        // "N/A".
                        return "N/A";
                    }
                    return buffer2.toString();
                // Suspended-list summaries follow the flight-list ones but never add an occupancy
                // suffix, since nothing here reads the calculation type.
                case SUSPENDED_FLIGHT_LIST_QUERY:
                    final StringBuffer buffer3 = new StringBuffer();
                    DbqFlightGeneral fltQuery1;
                    if (query instanceof DbqFlightGeneralSuspAd) {
                        final DbqFlightGeneralSuspAd adQuery = (DbqFlightGeneralSuspAd) query;
                        fltQuery1 = adQuery.getDelegate();
                        final AdFlightQuery adSelection = (AdFlightQuery) fltQuery1.getSelection();
                        buffer3.append("AD ");
                        buffer3.append(adSelection.getAdId());
                        switch (adSelection.getCapacityCategory()) {
                            case A:
                            case D:
                                buffer3.append(" ");
                                buffer3.append(adSelection.getCapacityCategory().toString());
                                break;
                        }
                    } else if (query instanceof DbqFlightGeneralSuspAo) {
                        final DbqFlightGeneralSuspAo aoQuery = (DbqFlightGeneralSuspAo) query;
                        fltQuery1 = aoQuery.getDelegate();
                        final AoFlightQuery aoSelection = (AoFlightQuery) fltQuery1.getSelection();
                        buffer3.append("AO ");
                        buffer3.append(formatAoIds(aoSelection.getAoIds()));
                    } else if (query instanceof DbqFlightGeneralSuspAs) {
                        final DbqFlightGeneralSuspAs asSuspQuery = (DbqFlightGeneralSuspAs) query;
                        fltQuery1 = asSuspQuery.getDelegate();
                        final AsFlightQuery asSelection = (AsFlightQuery) fltQuery1.getSelection();
                        buffer3.append("AS ");
                        buffer3.append(asSelection.getAirspaceId());
                    } else if (query instanceof DbqFlightGeneralSuspAz) {
                        final DbqFlightGeneralSuspAz azQuery = (DbqFlightGeneralSuspAz) query;
                        fltQuery1 = azQuery.getDelegate();
                        final AzFlightQuery azSelection = (AzFlightQuery) fltQuery1.getSelection();
                        // As in the counts summary, the az branch uses the "AD " prefix.
                        buffer3.append("AD ");
                        buffer3.append(azSelection.getAzId());
                        switch (azSelection.getCapacityCategory()) {
                            case A:
                            case D:
                                buffer3.append(" ");
                                buffer3.append(azSelection.getCapacityCategory().toString());
                                break;
                        }
                    } else if (query instanceof DbqFlightGeneralSuspPt) {
                        final DbqFlightGeneralSuspPt ptQuery = (DbqFlightGeneralSuspPt) query;
                        fltQuery1 = ptQuery.getDelegate();
                        final SpFlightQuery spSelection = (SpFlightQuery) fltQuery1.getSelection();
                        buffer3.append("PT ");
                        buffer3.append(spSelection.getPointId());
                    } else if (query instanceof DbqFlightGeneralSuspTv) {
                        final DbqFlightGeneralSuspTv tvQuery = (DbqFlightGeneralSuspTv) query;
                        fltQuery1 = tvQuery.getDelegate();
                        final TvFlightQuery tvSelection = (TvFlightQuery) fltQuery1.getSelection();
                        buffer3.append("TV ");
                        buffer3.append(tvSelection.getTvId());
                        if (StringUtil.isNotBlank(tvSelection.getFlowId())) {
                            buffer3.append(" FW ");
                            buffer3.append(tvSelection.getFlowId());
                        }
                    } else if (query instanceof DbqFlightGeneralSuspRg) {
                        final DbqFlightGeneralSuspRg rgQuery = (DbqFlightGeneralSuspRg) query;
                        fltQuery1 = rgQuery.getDelegate();
                        final RgFlightQuery rgSelection = (RgFlightQuery) fltQuery1.getSelection();
                        buffer3.append("RG ");
                        buffer3.append(rgSelection.getRegulationId());
                    } else {
                        return "N/A";
                    }
                    return buffer3.toString();
                // Capacity summaries read the location selection from the first element of the
                // locations array; an empty array throws and the catch gives "INVALID QUERY". Only
                // ad and az add a capacity category.
                case TRAFFIC_CAPACITY_QUERY:
                    final StringBuffer buffer4 = new StringBuffer();
                    DbqLocationCapacity capQuery;
                    if (query instanceof DbqLocationCapacityAd) {
                        final DbqLocationCapacityAd adCapQuery = (DbqLocationCapacityAd) query;
                        capQuery = adCapQuery.getDelegate();
                        final AdLocationQuerySelection adSelection = (AdLocationQuerySelection) capQuery.getLocations()[0];
                        buffer4.append("AD ");
                        buffer4.append(adSelection.getAdId());
                        switch (adSelection.getCapacityCategory()) {
                            case A:
                            case D:
                                buffer4.append(" ");
                                buffer4.append(adSelection.getCapacityCategory().toString());
                                break;
                        }
                    } else if (query instanceof DbqLocationCapacityAs) {
                        final DbqLocationCapacityAs asCapQuery = (DbqLocationCapacityAs) query;
                        capQuery = asCapQuery.getDelegate();
                        final AsLocationQuerySelection asSelection = (AsLocationQuerySelection) capQuery.getLocations()[0];
                        buffer4.append("AS ");
                        buffer4.append(asSelection.getAsId());
                    } else if (query instanceof DbqLocationCapacityAz) {
                        final DbqLocationCapacityAz azCapQuery = (DbqLocationCapacityAz) query;
                        capQuery = azCapQuery.getDelegate();
                        final AzLocationQuerySelection azSelection = (AzLocationQuerySelection) capQuery.getLocations()[0];
                        buffer4.append("AZ ");
                        buffer4.append(azSelection.getAzId());
                        switch (azSelection.getCapacityCategory()) {
                            case A:
                            case D:
                                buffer4.append(" ");
                                buffer4.append(azSelection.getCapacityCategory().toString());
                                break;
                        }
                    } else if (query instanceof DbqLocationCapacitySp) {
                        final DbqLocationCapacitySp spCapQuery = (DbqLocationCapacitySp) query;
                        capQuery = spCapQuery.getDelegate();
                        final SpLocationQuerySelection spSelection = (SpLocationQuerySelection) capQuery.getLocations()[0];
                        buffer4.append("PT ");
                        buffer4.append(spSelection.getSpId());
                    } else if (query instanceof DbqLocationCapacityTv) {
                        final DbqLocationCapacityTv tvCapQuery = (DbqLocationCapacityTv) query;
                        capQuery = tvCapQuery.getDelegate();
                        final TvLocationQuerySelection tiSelection = (TvLocationQuerySelection) capQuery.getLocations()[0];
                        buffer4.append("TV ");
                        buffer4.append(tiSelection.getTvId());
                    } else {
                        return "N/A";
                    }
                    return buffer4.toString();
                case AERODROME_DETAILS_QUERY:
                    final DbqAdData adQuery = (DbqAdData) query;
                    return "AD " + adQuery.getAdId();
                case TRAFFIC_VOLUME_ACTIVATION_QUERY:
                    final DbqTvActivation tvVolActQuery = (DbqTvActivation) query;
                    // Only the first tv id is shown, even if the activation query lists several.
                    return "TV " + tvVolActQuery.getTvids()[0];
                case ROUTE_CATALOG_QUERY:
                    final DbqSrCat rtQuery = (DbqSrCat) query;
                    final DbqSr subQuery = rtQuery.getDelegate();
                    // A blank departure or destination id is shown as-is, so a null id prints as
                    // "null".
                    return "ADEP " + subQuery.getAdepId() + " ADES " + subQuery.getAdesId();
                case FLIGHT_DATA_QUERY:
                    final DbqFlightGeneralData cuaQuery = (DbqFlightGeneralData) query;
                    final AcFlightQuery fltSelection = (AcFlightQuery) cuaQuery.getDelegate().getSelection();
                    return "AC " + fltSelection.getAircraftId();
                case DEPARTURE_AND_REGDELAYS_QUERY:
                    // Delay queries come in two classes, by aerodrome or by regulation; any other
                    // object gives "N/A".
                    if (query instanceof DbqDepartureAdDelays) {
                        final DbqDepartureAdDelays adQuery1 = (DbqDepartureAdDelays) query;
                        return "DLA AD " + adQuery1.getAdId();
                    } else if (query instanceof DbqRegulationDelays) {
                        final DbqRegulationDelays rgQuery1 = (DbqRegulationDelays) query;
                        return "DLA RG " + rgQuery1.getRegulationId();
                    } else {
                        return "N/A";
                    }
                case FLIGHT_HISTORY_QUERY:
                    final DbqFlightGeneralLog cuaQuery1 = (DbqFlightGeneralLog) query;
                    final AcFlightQuery logSelection = (AcFlightQuery) cuaQuery1.getDelegate().getSelection();
                    return "AC " + logSelection.getAircraftId();
                case CASA_REGULATIONS_QUERY:
                    return "-";
                case REGULATION_DESCRIPTION_QUERY:
                    final DbqRetrieveMeasure cuaQuery2 = (DbqRetrieveMeasure) query;
                    // The regulation id is taken from the first measure id; an empty array or a
                    // null union member throws and yields "INVALID QUERY".
                    return "RG " + cuaQuery2.getMeasureIds()[0].getREGULATION_MEASURE().getRegulationId();
                case REROUTINGS_QUERY:
                    return "-";
                case ATC_CONFIGURATION_QUERY:
                    final DbqAtcConfiguration cuaQuery3 = (DbqAtcConfiguration) query;
                    return "AUA " + cuaQuery3.getAirspaceId();
                case FLIGHT_OPERATIONAL_LOG_QUERY:
                    final DbqFlightOplog cuaQuery4 = (DbqFlightOplog) query;
                    // The oplog query is cast to ArcidQuery, so another oplog query class ends in
                    // "INVALID QUERY".
                    final ArcidQuery arcidQuery1 = (ArcidQuery) cuaQuery4.getFlightOplogQuery();
                    return "AC " + arcidQuery1.getId();
                case NOT_RESTORABLE_QUERY:
                    // A non-restorable query has no summary; getQueryDetails is where its
                    // parameters are rendered.
                    return "";
            }
        } catch (Exception e) {
            // Catches ClassCastException from a kind/class mismatch as well as null or index
            // failures inside any branch.
            return "INVALID QUERY";
        }
        // Reached only for a kind that has no case in the switch above.
        return "";
    }

    /**
     * Renders the parameters of a non-restorable command or query, starting with a fixed header
     * line. Each recognised class adds originator, flight and command-specific lines, one
     * "KEY=value" per line with "N/A" for missing values; a null or unrecognised query returns
     * only the header.
     */
    public static String getNonRestorableQueryDetails(final Object query) {
        // Times of day in the lines below are written as hours and minutes, for example "07:45".
        final TimeHHMMFormat timeFormat = new TimeHHMMFormat("HH:mm");
        final StringBuffer buffer = new StringBuffer();
        buffer.append("Query parameters:\n");
        if (query != null) {
            // The swap query prints its kind, regulation and up to two flights; a missing delegate
            // leaves just the header.
            if (query instanceof DbqChaoticSituation1) {
                final DbqChaoticSituation1 swapQuery = (DbqChaoticSituation1) query;
                if (swapQuery.getDelegate() != null) {
                    final DbqChaoticSituation chaoticSituation = swapQuery.getDelegate();
                    buffer.append("SWAP KIND=");
                    // SwapKindHelper supplies the readable text for the swap kind; a null kind
                    // prints "N/A".
                    buffer.append((chaoticSituation.getSwapKind() != null) ? SwapKindHelper.getDescription(chaoticSituation.getSwapKind()) : "N/A");
                    buffer.append("\n");
                    buffer.append("REGULATION ID=");
                    buffer.append((chaoticSituation.getRegulationId() != null) ? chaoticSituation.getRegulationId() : "N/A");
                    buffer.append("\n");
                    // Each flight block is written only when that flight is present, so a query
                    // with just the second flight prints only "SWAP FLIGHT 2".
                    if (chaoticSituation.getSwapFlight1() != null) {
                        buffer.append("SWAP FLIGHT 1:\n");
                        buffer.append(getSwapFlightDetails(chaoticSituation.getSwapFlight1()));
                        buffer.append("\n");
                    }
                    if (chaoticSituation.getSwapFlight2() != null) {
                        buffer.append("SWAP FLIGHT 2:\n");
                        buffer.append(getSwapFlightDetails(chaoticSituation.getSwapFlight2()));
                        buffer.append("\n");
                    }
                }
            } else if (query instanceof DbcReadyToDepart) {
                final DbcReadyToDepart reaQuery = (DbcReadyToDepart) query;
                buffer.append(getOptionalOriginatorDetails(reaQuery.getOptionalOriginator()));
                final CasReadyToDepart flightCommand = reaQuery.getFlightCommand();
                // getCasCommandDetails returns an empty string for a null command, so the ADEP to
                // IOBT lines are simply missing rather than printed as "N/A".
                buffer.append(getCasCommandDetails(reaQuery.getFlightCommand()));
                if (flightCommand != null) {
                    buffer.append("MINLINEUP=");
                    // The MINLINEUP line appears only when the command exists; within it, a null
                    // time prints "N/A".
                    buffer.append((flightCommand.getMinLineUp() != null) ? timeFormat.format(flightCommand.getMinLineUp()) : "N/A");
                    buffer.append("\n");
                }
            } else if (query instanceof DbcReadyForImprovement) {
                final DbcReadyForImprovement rfiQuery = (DbcReadyForImprovement) query;
                buffer.append(getOptionalOriginatorDetails(rfiQuery.getOptionalOriginator()));
                buffer.append(getCasCommandDetails(rfiQuery.getFlightCommand()));
            } else if (query instanceof DbcSipWantedMessage) {
                final DbcSipWantedMessage swmQuery = (DbcSipWantedMessage) query;
                buffer.append(getOptionalOriginatorDetails(swmQuery.getOptionalOriginator()));
                buffer.append(getCasCommandDetails(swmQuery.getFlightCommand()));
            } else if (query instanceof DbcSlotProposalAcceptance) {
                final DbcSlotProposalAcceptance spaQuery = (DbcSlotProposalAcceptance) query;
                buffer.append(getOptionalOriginatorDetails(spaQuery.getOptionalOriginator()));
                final CasSlotProposalAcceptance slotCommand = spaQuery.getSlotCommand();
                buffer.append(getCasCommandDetails(spaQuery.getSlotCommand()));
                if (slotCommand != null) {
                    buffer.append("NEW CTOT=");
                    buffer.append((slotCommand.getNewCtot() != null) ? timeFormat.format(slotCommand.getNewCtot()) : "N/A");
                    buffer.append("\n");
                }
            } else if (query instanceof DbcSlotProposalRejection) {
                final DbcSlotProposalRejection srjQuery = (DbcSlotProposalRejection) query;
                buffer.append(getOptionalOriginatorDetails(srjQuery.getOptionalOriginator()));
                final CasSlotProposalRejection slotCommand = srjQuery.getSlotCommand();
                buffer.append(getCasCommandDetails(srjQuery.getSlotCommand()));
                if (slotCommand != null) {
                    buffer.append("REJECTED CTOT=");
                    buffer.append((slotCommand.getRejCtot() != null) ? timeFormat.format(slotCommand.getRejCtot()) : "N/A");
                    buffer.append("\n");
                }
            } else if (query instanceof DbcSlotMissed) {
                final DbcSlotMissed smmQuery = (DbcSlotMissed) query;
                buffer.append(getOptionalOriginatorDetails(smmQuery.getOptionalOriginator()));
                buffer.append(getCasCommandDetails(smmQuery.getSlotCommand()));
                final CasSlotMissed slotCommand = smmQuery.getSlotCommand();
                if (slotCommand != null) {
                    buffer.append("CTOT=");
                    buffer.append((slotCommand.getCtot() != null) ? timeFormat.format(slotCommand.getCtot()) : "N/A");
                    buffer.append("\n");
                }
            } else if (query instanceof DbcRerouteProposalReject) {
                final DbcRerouteProposalReject rjtQuery = (DbcRerouteProposalReject) query;
                buffer.append(getOptionalOriginatorDetails(rjtQuery.getOptionalOriginator()));
                buffer.append(getCasCommandDetails(rjtQuery.getSlotCommand()));
                final CasRerouteRejection slotCommand = rjtQuery.getSlotCommand();
                if (slotCommand != null) {
                    buffer.append("REROUTE REF=");
                    buffer.append((slotCommand.getRrteRef() != null) ? slotCommand.getRrteRef() : "N/A");
                    buffer.append("\n");
                }
            } else if (query instanceof DbcFlightConfirmation) {
                final DbcFlightConfirmation fcmQuery = (DbcFlightConfirmation) query;
                buffer.append(getOptionalOriginatorDetails(fcmQuery.getOptionalOriginator()));
                buffer.append(getCasCommandDetails(fcmQuery.getFlightCommand()));
                final CasFlightConfirmationMessage flightCommand = fcmQuery.getFlightCommand();
                if (flightCommand != null) {
                    buffer.append("RVR=");
                    // RVR uses the explicit null flag instead of checking the int value, so a
                    // stored RVR of 0 still prints "0".
                    buffer.append(flightCommand.isRvrNull() ? "N/A" : Integer.toString(flightCommand.getRvr()));
                    buffer.append("\n");
                    buffer.append("REGUL=");
                    if (flightCommand.getRegul() != null) {
                        // Regulation ids are joined with ", ": for ["R1", "R2"] the counter is 1
                        // at the first id and below the length 2, so a separator follows it, and
                        // not after the second. A null array prints "N/A".
                        int i = 1;
                        for (final String regul : flightCommand.getRegul()) {
                            buffer.append(regul);
                            if (i++ < flightCommand.getRegul().length) {
                                buffer.append(", ");
                            }
                        }
                    } else {
                        buffer.append("N/A");
                    }
                    buffer.append("\n");
                }
            }
        }
        // Every line added above ends in "\n", so the result always ends with a newline after the
        // header.
        return buffer.toString();
    }

    /**
     * Renders the full parameters of a query for the given restorable kind as lines of "KEY=value"
     * after a header. Shared helpers add the period, count type and demand lines. A null kind or
     * query gives null, any exception gives "INVALID QUERY", and NOT_RESTORABLE_QUERY hands the
     * object to getNonRestorableQueryDetails.
     */
    public static String getQueryDetails(final AtfcmRestorableType queryType, final Object query) {
        try {
            if ((queryType == null) || (query == null)) {
                return null;
            }
            // Formatters are created per call and used only within it; the date form shows the
            // weekday, day, month and year.
            final TimeHHMMFormat timeFormat = new TimeHHMMFormat("HH:mm");
            final DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");
            final StringBuffer buffer = new StringBuffer();
            buffer.append("Query parameters:\n");
            switch (queryType) {
                case ARCID_LIST_QUERY:
                    final DbqFlightGeneralArcid arcidQuery = (DbqFlightGeneralArcid) query;
                    final DbqFlightGeneral arcidSubQuery = arcidQuery.getDelegate();
                    final AcFlightQuery selection = (AcFlightQuery) arcidSubQuery.getSelection();
                    // For these flight-identity queries the query period contributes only its
                    // date, printed as IOBD, rather than the observed-period block.
                    buffer.append(getIOBDDetails(arcidSubQuery.getQueryPeriod()));
                    buffer.append("ARCID=");
                    buffer.append((selection.getAircraftId() != null) ? selection.getAircraftId() : "N/A");
                    buffer.append("\n");
                    buffer.append("ADEP=");
                    buffer.append((selection.getAdepId() != null) ? selection.getAdepId() : "N/A");
                    buffer.append("\n");
                    buffer.append("IOBT=");
                    buffer.append((selection.getTime() != null) ? timeFormat.format(selection.getTime()) : "N/A");
                    buffer.append("\n");
                    buffer.append("Select on IOBD/T=");
                    // Unlike most branches, the last line here has no trailing newline.
                    buffer.append((selection.getUseQueryPeriod() != null) ? StatusYesNoHelper.getDescription(selection.getUseQueryPeriod()) : "N/A");
                    return buffer.toString();
                case FMP_MONITOR_QUERY:
                    final DbqMonitoringVolIdFmp fmpMonQuery = (DbqMonitoringVolIdFmp) query;
                    final DbqMonitoringVolId fmpQuery = fmpMonQuery.getDelegate();
                    buffer.append(getQueryPeriodDetails(fmpQuery.getQueryPeriod()));
                    buffer.append("Traffic Volume(s)=");
                    // The cast assumes the fmp monitor query holds a traffic volume set list;
                    // another class throws and the result is "INVALID QUERY".
                    final TrafficVolumeSetTvMonitoringList tvMonitorings = (TrafficVolumeSetTvMonitoringList) fmpQuery.getTvMonitorings();
                    if ((tvMonitorings != null) && (tvMonitorings.getTrafficVolumeSetIds() != null) &&
                            (tvMonitorings.getTrafficVolumeSetIds().length > 0)) {
                        // Ids are joined with "," and no space: for ["A", "B", "C"] the counter
                        // passes 1 and 2, below the length 3, so commas follow A and B only.
                        int count = 1;
                        for (final String tv : tvMonitorings.getTrafficVolumeSetIds()) {
                            buffer.append(tv);
                            if (count++ < tvMonitorings.getTrafficVolumeSetIds().length) {
                                buffer.append(",");
                            }
                        }

                    } else {
                        // A null list, a null id array or an empty array all print "None".
                        buffer.append("None");
                    }
                    return buffer.toString();
                case AIRSPACE_MONITOR_QUERY:
                    final DbqMonitoringVolIdAtc asMonQuery = (DbqMonitoringVolIdAtc) query;
                    final DbqMonitoringVolId asQuery = asMonQuery.getDelegate();
                    buffer.append(getQueryPeriodDetails(asQuery.getQueryPeriod()));
                    final ConfigurableAirspaceTvMonitoringList monitoringList = (ConfigurableAirspaceTvMonitoringList) asQuery.getTvMonitorings();
                    // As in the summary, only the first airspace configuration is shown; with
                    // none, only the period lines follow the header.
                    if ((monitoringList != null) && (monitoringList.getAirspaceConfigurations() != null) && (monitoringList.getAirspaceConfigurations().length > 0)) {
                        final AirspaceConfiguration airspaceConfiguration = monitoringList.getAirspaceConfigurations()[0];
                        buffer.append("ATC UNIT AIRSPACE=");
                        buffer.append(StringUtil.isNotBlank(airspaceConfiguration.getAirspaceId()) ? airspaceConfiguration.getAirspaceId() : "N/A");
                        buffer.append("\n");
                        buffer.append("CONFIGURATION=");
                        buffer.append(StringUtil.isNotBlank(airspaceConfiguration.getConfigurationId()) ? airspaceConfiguration.getConfigurationId() : "N/A");
                        buffer.append("\n");
                    }
                    return buffer.toString();
                case STATUS_MONITOR_QUERY:
                    final DbqMonitoringVolIdStat statMonQuery = (DbqMonitoringVolIdStat) query;
                    final DbqMonitoringVolId statQuery = statMonQuery.getDelegate();
                    buffer.append(getQueryPeriodDetails(statQuery.getQueryPeriod()));
                    return buffer.toString();
                // Each count branch writes the period, a WHERE label, the selected id, any
                // category or flight-level lines, then the count type and demand lines. A query of
                // none of the six classes leaves just the header.
                case TRAFFIC_COUNTS_QUERY:
                    DbqCountGeneral tfcQuery;
                    if (query instanceof DbqCountGeneralAd) {
                        final DbqCountGeneralAd adTfcQuery = (DbqCountGeneralAd) query;
                        tfcQuery = adTfcQuery.getDelegate();
                        buffer.append(getQueryPeriodDetails(tfcQuery.getQueryPeriod()));
                        buffer.append("WHERE=Aerodrome\n");
                        final AdCountQuery countSelection = (AdCountQuery) tfcQuery.getSelection();
                        buffer.append("IS=");
                        buffer.append(StringUtil.isNotBlank(countSelection.getAdId()) ? countSelection.getAdId() : "N/A");
                        buffer.append("\n");
                        buffer.append("CAT=");
                        buffer.append((countSelection.getCapacityCategory() != null) ? CapacityCategoryHelper.getDescription(countSelection.getCapacityCategory()) : "N/A");
                        buffer.append("\n");
                        // Aerodrome counts always describe the count type as E, so their TYPE line
                        // is one of the entry forms or "N/A".
                        buffer.append(getCountTypeDetails(CountsCalculationType.E, tfcQuery.getDuration(), tfcQuery.getStep()));
                        buffer.append(getCountDemandDetails(tfcQuery.getDemandSelection()));
                    } else if (query instanceof DbqCountGeneralAo) {
                        final DbqCountGeneralAo aoTfcQuery = (DbqCountGeneralAo) query;
                        tfcQuery = aoTfcQuery.getDelegate();
                        buffer.append(getQueryPeriodDetails(tfcQuery.getQueryPeriod()));
                        buffer.append("WHERE=Aircraft Operator\n");
                        final AoCountQuery aoSelection = (AoCountQuery) tfcQuery.getSelection();
                        buffer.append("IS=");
                        buffer.append(StringUtil.isNotBlank(aoSelection.getAircraftOperatorIcaoId()) ? aoSelection.getAircraftOperatorIcaoId() : "N/A");
                        buffer.append("\n");
                        // The ao, as and tv branches pass the selection's own calculation type;
                        // which overload of getCountTypeDetails runs follows from the declared
                        // type that getter returns.
                        buffer.append(getCountTypeDetails(aoSelection.getCountsCalculationType(), tfcQuery.getDuration(), tfcQuery.getStep()));
                        buffer.append(getCountDemandDetails(tfcQuery.getDemandSelection()));
                    } else if (query instanceof DbqCountGeneralAs) {
                        final DbqCountGeneralAs asTfcQuery = (DbqCountGeneralAs) query;
                        tfcQuery = asTfcQuery.getDelegate();
                        buffer.append(getQueryPeriodDetails(tfcQuery.getQueryPeriod()));
                        buffer.append("WHERE=Airspace\n");
                        final AsCountQuery asSelection = (AsCountQuery) tfcQuery.getSelection();
                        buffer.append("IS=");
                        buffer.append(StringUtil.isNotBlank(asSelection.getAirspaceId()) ? asSelection.getAirspaceId() : "N/A");
                        buffer.append("\n");
                        buffer.append(getCountTypeDetails(asSelection.getCountsCalculationType(), tfcQuery.getDuration(), tfcQuery.getStep()));
                        buffer.append(getCountDemandDetails(tfcQuery.getDemandSelection()));
                    } else if (query instanceof DbqCountGeneralAz) {
                        final DbqCountGeneralAz azTfcQuery = (DbqCountGeneralAz) query;
                        tfcQuery = azTfcQuery.getDelegate();
                        buffer.append(getQueryPeriodDetails(tfcQuery.getQueryPeriod()));
                        buffer.append("WHERE=Aerodrome Set\n");
                        final AzCountQuery countSelection = (AzCountQuery) tfcQuery.getSelection();
                        buffer.append("IS=");
                        buffer.append(StringUtil.isNotBlank(countSelection.getAzId()) ? countSelection.getAzId() : "N/A");
                        buffer.append("\n");
                        buffer.append("CAT=");
                        buffer.append((countSelection.getCapacityCategory() != null) ? CapacityCategoryHelper.getDescription(countSelection.getCapacityCategory()) : "N/A");
                        buffer.append("\n");
                        buffer.append(getCountTypeDetails(CountsCalculationType.E, tfcQuery.getDuration(), tfcQuery.getStep()));
                        buffer.append(getCountDemandDetails(tfcQuery.getDemandSelection()));
                    } else if (query instanceof DbqCountGeneralSp) {
                        final DbqCountGeneralSp spTvfcQuery = (DbqCountGeneralSp) query;
                        tfcQuery = spTvfcQuery.getDelegate();
                        buffer.append(getQueryPeriodDetails(tfcQuery.getQueryPeriod()));
                        buffer.append("WHERE=Point\n");
                        final SpCountQuery spSelection = (SpCountQuery) tfcQuery.getSelection();
                        buffer.append("IS=");
                        buffer.append(StringUtil.isNotBlank(spSelection.getPointId()) ? spSelection.getPointId() : "N/A");
                        buffer.append("\n");
                        buffer.append("MAX=");
                        // The flight level is appended only when its null flag is clear; otherwise
                        // "N/A".
                        buffer.append(spSelection.isMaxFlNull() ? "N/A" : spSelection.getMaxFl());
                        buffer.append("\n");
                        buffer.append("MNM=");
                        buffer.append(spSelection.isMinFlNull() ? "N/A" : spSelection.getMinFl());
                        buffer.append("\n");
                        buffer.append(getCountTypeDetails(CountsCalculationType.E, tfcQuery.getDuration(), tfcQuery.getStep()));
                        buffer.append(getCountDemandDetails(tfcQuery.getDemandSelection()));
                    } else if (query instanceof DbqCountGeneralTv) {
                        final DbqCountGeneralTv tvTvfcQuery = (DbqCountGeneralTv) query;
                        tfcQuery = tvTvfcQuery.getDelegate();
                        buffer.append(getQueryPeriodDetails(tfcQuery.getQueryPeriod()));
                        buffer.append("WHERE=Traffic Volume\n");
                        final TvCountQuery tvSelection = (TvCountQuery) tfcQuery.getSelection();
                        buffer.append("IS=");
                        buffer.append(StringUtil.isNotBlank(tvSelection.getTvId()) ? tvSelection.getTvId() : "N/A");
                        buffer.append("\n");
                        buffer.append(getCountTypeDetails(tvSelection.getCountsCalculationType(), tfcQuery.getDuration(), tfcQuery.getStep()));
                        buffer.append(getCountDemandDetails(tfcQuery.getDemandSelection()));
                    }
                    return buffer.toString();
                case FLOW_COUNTS_QUERY:
                    DbqCountGeneral tfcQuery1;
                    if (query instanceof DbqCountGeneralTv) {
                        final DbqCountGeneralTv tvTvfcQuery = (DbqCountGeneralTv) query;
                        tfcQuery1 = tvTvfcQuery.getDelegate();
                        buffer.append(getQueryPeriodDetails(tfcQuery1.getQueryPeriod()));
                        buffer.append("WHERE=Traffic Volume\n");
                        final TvCountQuery tvSelection = (TvCountQuery) tfcQuery1.getSelection();
                        buffer.append("IS=");
                        buffer.append(StringUtil.isNotBlank(tvSelection.getTvId()) ? tvSelection.getTvId() : "N/A");
                        buffer.append("\n");
                        // Flow counts always describe the count type as E, whatever the selection
                        // holds.
                        buffer.append(getCountTypeDetails(CountsCalculationType.E, tfcQuery1.getDuration(), tfcQuery1.getStep()));
                        buffer.append(getCountDemandDetails(tfcQuery1.getDemandSelection()));
                    }
                    return buffer.toString();
                case FLIGHT_LIST_QUERY:
                    DbqFlightGeneral fltLstQuery;
                    // Flight-list branches check tv, as, ad, az, pt, ao, then rg; a query of none
                    // of these classes leaves just the header. Each adds the traffic type, the
                    // location, and then the aircraft operators and FMP of the list.
                    if (query instanceof DbqFlightGeneralLstTv) {
                        final DbqFlightGeneralLstTv tvFltLstQuery = (DbqFlightGeneralLstTv) query;
                        fltLstQuery = tvFltLstQuery.getDelegate();
                        buffer.append(getQueryPeriodDetails(fltLstQuery.getQueryPeriod()));
                        buffer.append("TFC TYPE=");
                        // TrafficTypeHelper.forName turns the traffic kind into its display form;
                        // a null kind prints "N/A".
                        buffer.append((fltLstQuery.getTrafficKind() != null) ? TrafficTypeHelper.forName(fltLstQuery.getTrafficKind()) : "N/A");
                        buffer.append("\n");
                        buffer.append("WHERE=Traffic Volume\n");
                        final TvFlightQuery tvSelection = (TvFlightQuery) fltLstQuery.getSelection();
                        buffer.append("IS=");
                        buffer.append(StringUtil.isNotBlank(tvSelection.getTvId()) ? tvSelection.getTvId() : "N/A");
                        buffer.append("\n");
                        buffer.append("COUNT CALCULATION TYPE=");
                        buffer.append((tvSelection.getCountsCalculationType() != null) ? CountsCalculationTypeHelper.getDescription(tvSelection.getCountsCalculationType()) : "N/A");
                        buffer.append("\n");
                        buffer.append("FLOW=");
                        buffer.append(StringUtil.isNotBlank(tvSelection.getFlowId()) ? tvSelection.getFlowId() : "N/A");
                        buffer.append("\n");
                        buffer.append("AO=");
                        // Here the operators come from the outer flight query, while the ao branch
                        // below reads them from its selection; either way formatAoIds gives "N/A"
                        // for an empty array.
                        buffer.append(formatAoIds(fltLstQuery.getAoIds()));
                        buffer.append("\n");
                        buffer.append("FMP=");
                        buffer.append(StringUtil.isNotBlank(fltLstQuery.getPenalisingTvSetId()) ? fltLstQuery.getPenalisingTvSetId() : "N/A");
                        buffer.append("\n");
                    } else if (query instanceof DbqFlightGeneralLstAs) {
                        final DbqFlightGeneralLstAs asFltLstQuery = (DbqFlightGeneralLstAs) query;
                        fltLstQuery = asFltLstQuery.getDelegate();
                        buffer.append(getQueryPeriodDetails(fltLstQuery.getQueryPeriod()));
                        buffer.append("TFC TYPE=");
                        buffer.append((fltLstQuery.getTrafficKind() != null) ? TrafficTypeHelper.forName(fltLstQuery.getTrafficKind()) : "N/A");
                        buffer.append("\n");
                        buffer.append("WHERE=Airspace\n");
                        final AsFlightQuery asSelection = (AsFlightQuery) fltLstQuery.getSelection();
                        buffer.append("IS=");
                        buffer.append(StringUtil.isNotBlank(asSelection.getAirspaceId()) ? asSelection.getAirspaceId() : "N/A");
                        buffer.append("\n");
                        buffer.append("COUNT CALCULATION TYPE=");
                        buffer.append((asSelection.getCountsCalculationType() != null) ? CountsCalculationTypeHelper.getDescription(asSelection.getCountsCalculationType()) : "N/A");
                        buffer.append("\n");
                        buffer.append("AO(s)=");
                        buffer.append(formatAoIds(fltLstQuery.getAoIds()));
                        buffer.append("\n");
                        buffer.append("FMP=");
                        buffer.append(StringUtil.isNotBlank(fltLstQuery.getPenalisingTvSetId()) ? fltLstQuery.getPenalisingTvSetId() : "N/A");
                        buffer.append("\n");
                    } else if (query instanceof DbqFlightGeneralLstAd) {
                        final DbqFlightGeneralLstAd adFltLstQuery = (DbqFlightGeneralLstAd) query;
                        fltLstQuery = adFltLstQuery.getDelegate();
                        buffer.append(getQueryPeriodDetails(fltLstQuery.getQueryPeriod()));
                        buffer.append("TFC TYPE=");
                        buffer.append((fltLstQuery.getTrafficKind() != null) ? TrafficTypeHelper.forName(fltLstQuery.getTrafficKind()) : "N/A");
                        buffer.append("\n");
                        buffer.append("WHERE=Aerodrome\n");
                        final AdFlightQuery adSelection = (AdFlightQuery) fltLstQuery.getSelection();
                        buffer.append("IS=");
                        buffer.append(StringUtil.isNotBlank(adSelection.getAdId()) ? adSelection.getAdId() : "N/A");
                        buffer.append("\n");
                        buffer.append("AO=");
                        buffer.append(formatAoIds(fltLstQuery.getAoIds()));
                        buffer.append("\n");
                        buffer.append("FMP=");
                        buffer.append(StringUtil.isNotBlank(fltLstQuery.getPenalisingTvSetId()) ? fltLstQuery.getPenalisingTvSetId() : "N/A");
                        buffer.append("\n");
                        buffer.append("CAT=");
                        buffer.append((adSelection.getCapacityCategory() != null) ? CapacityCategoryHelper.getDescription(adSelection.getCapacityCategory()) : "N/A");
                        buffer.append("\n");
                    } else if (query instanceof DbqFlightGeneralLstAz) {
                        final DbqFlightGeneralLstAz azFltLstQuery = (DbqFlightGeneralLstAz) query;
                        fltLstQuery = azFltLstQuery.getDelegate();
                        buffer.append(getQueryPeriodDetails(fltLstQuery.getQueryPeriod()));
                        buffer.append("TFC TYPE=");
                        buffer.append((fltLstQuery.getTrafficKind() != null) ? TrafficTypeHelper.forName(fltLstQuery.getTrafficKind()) : "N/A");
                        buffer.append("\n");
                        buffer.append("WHERE=Aerodrome Set\n");
                        final AzFlightQuery azSelection = (AzFlightQuery) fltLstQuery.getSelection();
                        buffer.append("IS=");
                        buffer.append(StringUtil.isNotBlank(azSelection.getAzId()) ? azSelection.getAzId() : "N/A");
                        buffer.append("\n");
                        buffer.append("AO=");
                        buffer.append(formatAoIds(fltLstQuery.getAoIds()));
                        buffer.append("\n");
                        buffer.append("FMP=");
                        buffer.append(StringUtil.isNotBlank(fltLstQuery.getPenalisingTvSetId()) ? fltLstQuery.getPenalisingTvSetId() : "N/A");
                        buffer.append("\n");
                        buffer.append("CAT=");
                        buffer.append((azSelection.getCapacityCategory() != null) ? CapacityCategoryHelper.getDescription(azSelection.getCapacityCategory()) : "N/A");
                        buffer.append("\n");
                    } else if (query instanceof DbqFlightGeneralLstPt) {
                        final DbqFlightGeneralLstPt ptFltLstQuery = (DbqFlightGeneralLstPt) query;
                        fltLstQuery = ptFltLstQuery.getDelegate();
                        buffer.append(getQueryPeriodDetails(fltLstQuery.getQueryPeriod()));
                        buffer.append("TFC TYPE=");
                        buffer.append((fltLstQuery.getTrafficKind() != null) ? TrafficTypeHelper.forName(fltLstQuery.getTrafficKind()) : "N/A");
                        buffer.append("\n");
                        buffer.append("WHERE=Point\n");
                        final SpFlightQuery spSelection = (SpFlightQuery) fltLstQuery.getSelection();
                        buffer.append("IS=");
                        buffer.append(StringUtil.isNotBlank(spSelection.getPointId()) ? spSelection.getPointId() : "N/A");
                        buffer.append("\n");
                        buffer.append("AO=");
                        buffer.append(formatAoIds(fltLstQuery.getAoIds()));
                        buffer.append("\n");
                        buffer.append("FMP=");
                        buffer.append(StringUtil.isNotBlank(fltLstQuery.getPenalisingTvSetId()) ? fltLstQuery.getPenalisingTvSetId() : "N/A");
                        buffer.append("\n");
                        buffer.append("MAX=");
                        buffer.append(spSelection.isMaxFlNull() ? "N/A" : spSelection.getMaxFl());
                        buffer.append("\n");
                        buffer.append("MNM=");
                        buffer.append(spSelection.isMinFlNull() ? "N/A" : spSelection.getMinFl());
                        buffer.append("\n");
                    } else if (query instanceof DbqFlightGeneralLstAo) {
                        final DbqFlightGeneralLstAo aoFltLstQuery = (DbqFlightGeneralLstAo) query;
                        fltLstQuery = aoFltLstQuery.getDelegate();
                        buffer.append(getQueryPeriodDetails(fltLstQuery.getQueryPeriod()));
                        buffer.append("TFC TYPE=");
                        buffer.append((fltLstQuery.getTrafficKind() != null) ? TrafficTypeHelper.forName(fltLstQuery.getTrafficKind()) : "N/A");
                        buffer.append("\n");
                        buffer.append("WHERE=Aircraft Operator\n");
                        final AoFlightQuery aoSelection = (AoFlightQuery) fltLstQuery.getSelection();
                        buffer.append("IS=");
                        // For an operator list the operators are the location itself, so they go
                        // on the IS line and no separate AO line is written.
                        buffer.append(formatAoIds(aoSelection.getAoIds()));
                        buffer.append("\n");
                        buffer.append("COUNT CALCULATION TYPE=");
                        buffer.append((aoSelection.getCountsCalculationType() != null) ? CountsCalculationTypeHelper.getDescription(aoSelection.getCountsCalculationType()) : "N/A");
                        buffer.append("\n");
                        buffer.append("FMP=");
                        buffer.append(StringUtil.isNotBlank(fltLstQuery.getPenalisingTvSetId()) ? fltLstQuery.getPenalisingTvSetId() : "N/A");
                        buffer.append("\n");
                    } else if (query instanceof DbqFlightGeneralLstRg) {
                        final DbqFlightGeneralLstRg rgFltLstQuery = (DbqFlightGeneralLstRg) query;
                        fltLstQuery = rgFltLstQuery.getDelegate();
                        buffer.append(getQueryPeriodDetails(fltLstQuery.getQueryPeriod()));
                        buffer.append("TFC TYPE=");
                        buffer.append((fltLstQuery.getTrafficKind() != null) ? TrafficTypeHelper.forName(fltLstQuery.getTrafficKind()) : "N/A");
                        buffer.append("\n");
                        buffer.append("WHERE=Regulation\n");
                        final RgFlightQuery rgSelection = (RgFlightQuery) fltLstQuery.getSelection();
                        buffer.append("IS=");
                        buffer.append(StringUtil.isNotBlank(rgSelection.getRegulationId()) ? rgSelection.getRegulationId() : "N/A");
                        buffer.append("\n");
                        buffer.append("AO=");
                        buffer.append(formatAoIds(fltLstQuery.getAoIds()));
                        buffer.append("\n");
                        buffer.append("FMP=");
                        buffer.append(StringUtil.isNotBlank(fltLstQuery.getPenalisingTvSetId()) ? fltLstQuery.getPenalisingTvSetId() : "N/A");
                        buffer.append("\n");
                    }
                    return buffer.toString();
                // Suspended-list branches match the flight-list ones without the traffic type and
                // calculation type lines.
                case SUSPENDED_FLIGHT_LIST_QUERY:
                    DbqFlightGeneral suspQuery;
                    if (query instanceof DbqFlightGeneralSuspTv) {
                        final DbqFlightGeneralSuspTv tvSubQuery = (DbqFlightGeneralSuspTv) query;
                        suspQuery = tvSubQuery.getDelegate();
                        buffer.append(getQueryPeriodDetails(suspQuery.getQueryPeriod()));
                        buffer.append("WHERE=Traffic Volume\n");
                        final TvFlightQuery tvSelection = (TvFlightQuery) suspQuery.getSelection();
                        buffer.append("IS=");
                        buffer.append(StringUtil.isNotBlank(tvSelection.getTvId()) ? tvSelection.getTvId() : "N/A");
                        buffer.append("\n");
                        buffer.append("FLOW=");
                        buffer.append(StringUtil.isNotBlank(tvSelection.getFlowId()) ? tvSelection.getFlowId() : "N/A");
                        buffer.append("\n");
                        buffer.append("AO=");
                        buffer.append(formatAoIds(suspQuery.getAoIds()));
                        buffer.append("\n");
                        buffer.append("FMP=");
                        buffer.append(StringUtil.isNotBlank(suspQuery.getPenalisingTvSetId()) ? suspQuery.getPenalisingTvSetId() : "N/A");
                        buffer.append("\n");
                    } else if (query instanceof DbqFlightGeneralSuspAs) {
                        final DbqFlightGeneralSuspAs asSubQuery = (DbqFlightGeneralSuspAs) query;
                        suspQuery = asSubQuery.getDelegate();
                        buffer.append(getQueryPeriodDetails(suspQuery.getQueryPeriod()));
                        buffer.append("WHERE=Airspace\n");
                        final AsFlightQuery asSelection = (AsFlightQuery) suspQuery.getSelection();
                        buffer.append("IS=");
                        buffer.append(StringUtil.isNotBlank(asSelection.getAirspaceId()) ? asSelection.getAirspaceId() : "N/A");
                        buffer.append("\n");
                        buffer.append("AO=");
                        buffer.append(formatAoIds(suspQuery.getAoIds()));
                        buffer.append("\n");
                        buffer.append("FMP=");
                        buffer.append(StringUtil.isNotBlank(suspQuery.getPenalisingTvSetId()) ? suspQuery.getPenalisingTvSetId() : "N/A");
                        buffer.append("\n");
                    } else if (query instanceof DbqFlightGeneralSuspAd) {
                        final DbqFlightGeneralSuspAd adSubQuery = (DbqFlightGeneralSuspAd) query;
                        suspQuery = adSubQuery.getDelegate();
                        buffer.append(getQueryPeriodDetails(suspQuery.getQueryPeriod()));
                        buffer.append("WHERE=Aerodrome\n");
                        final AdFlightQuery adSelection = (AdFlightQuery) suspQuery.getSelection();
                        buffer.append("IS=");
                        buffer.append(StringUtil.isNotBlank(adSelection.getAdId()) ? adSelection.getAdId() : "N/A");
                        buffer.append("\n");
                        buffer.append("AO=");
                        buffer.append(formatAoIds(suspQuery.getAoIds()));
                        buffer.append("\n");
                        buffer.append("FMP=");
                        buffer.append(StringUtil.isNotBlank(suspQuery.getPenalisingTvSetId()) ? suspQuery.getPenalisingTvSetId() : "N/A");
                        buffer.append("\n");
                        buffer.append("CAT=");
                        buffer.append((adSelection.getCapacityCategory() != null) ? CapacityCategoryHelper.getDescription(adSelection.getCapacityCategory()) : "N/A");
                        buffer.append("\n");
                    } else if (query instanceof DbqFlightGeneralSuspAz) {
                        final DbqFlightGeneralSuspAz azSubQuery = (DbqFlightGeneralSuspAz) query;
                        suspQuery = azSubQuery.getDelegate();
                        buffer.append(getQueryPeriodDetails(suspQuery.getQueryPeriod()));
                        buffer.append("WHERE=Aerodrome Set\n");
                        final AzFlightQuery azSelection = (AzFlightQuery) suspQuery.getSelection();
                        buffer.append("IS=");
                        buffer.append(StringUtil.isNotBlank(azSelection.getAzId()) ? azSelection.getAzId() : "N/A");
                        buffer.append("\n");
                        buffer.append("AO=");
                        buffer.append(formatAoIds(suspQuery.getAoIds()));
                        buffer.append("\n");
                        buffer.append("FMP=");
                        buffer.append(StringUtil.isNotBlank(suspQuery.getPenalisingTvSetId()) ? suspQuery.getPenalisingTvSetId() : "N/A");
                        buffer.append("\n");
                        buffer.append("CAT=");
                        buffer.append((azSelection.getCapacityCategory() != null) ? CapacityCategoryHelper.getDescription(azSelection.getCapacityCategory()) : "N/A");
                        buffer.append("\n");
                    } else if (query instanceof DbqFlightGeneralSuspPt) {
                        final DbqFlightGeneralSuspPt ptSubQuery = (DbqFlightGeneralSuspPt) query;
                        suspQuery = ptSubQuery.getDelegate();
                        buffer.append(getQueryPeriodDetails(suspQuery.getQueryPeriod()));
                        buffer.append("WHERE=Point\n");
                        final SpFlightQuery spSelection = (SpFlightQuery) suspQuery.getSelection();
                        buffer.append("IS=");
                        buffer.append(StringUtil.isNotBlank(spSelection.getPointId()) ? spSelection.getPointId() : "N/A");
                        buffer.append("\n");
                        buffer.append("AO=");
                        buffer.append(formatAoIds(suspQuery.getAoIds()));
                        buffer.append("\n");
                        buffer.append("FMP=");
                        buffer.append(StringUtil.isNotBlank(suspQuery.getPenalisingTvSetId()) ? suspQuery.getPenalisingTvSetId() : "N/A");
                        buffer.append("\n");
                        buffer.append("MAX=");
                        buffer.append(spSelection.isMaxFlNull() ? "N/A" : spSelection.getMaxFl());
                        buffer.append("\n");
                        buffer.append("MNM=");
                        buffer.append(spSelection.isMinFlNull() ? "N/A" : spSelection.getMinFl());
                        buffer.append("\n");
                    } else if (query instanceof DbqFlightGeneralSuspAo) {
                        final DbqFlightGeneralSuspAo aoSubQuery = (DbqFlightGeneralSuspAo) query;
                        suspQuery = aoSubQuery.getDelegate();
                        buffer.append(getQueryPeriodDetails(suspQuery.getQueryPeriod()));
                        buffer.append("WHERE=Aircraft Operator\n");
                        final AoFlightQuery aoSelection = (AoFlightQuery) suspQuery.getSelection();
                        buffer.append("IS=");
                        buffer.append(formatAoIds(aoSelection.getAoIds()));
                        buffer.append("\n");
                        buffer.append("FMP=");
                        buffer.append(StringUtil.isNotBlank(suspQuery.getPenalisingTvSetId()) ? suspQuery.getPenalisingTvSetId() : "N/A");
                        buffer.append("\n");
                    } else if (query instanceof DbqFlightGeneralSuspRg) {
                        final DbqFlightGeneralSuspRg rgSubQuery = (DbqFlightGeneralSuspRg) query;
                        suspQuery = rgSubQuery.getDelegate();
                        buffer.append(getQueryPeriodDetails(suspQuery.getQueryPeriod()));
                        buffer.append("WHERE=Regulation\n");
                        final RgFlightQuery rgSelection = (RgFlightQuery) suspQuery.getSelection();
                        buffer.append("IS=");
                        buffer.append(StringUtil.isNotBlank(rgSelection.getRegulationId()) ? rgSelection.getRegulationId() : "N/A");
                        buffer.append("\n");
                        buffer.append("AO=");
                        buffer.append(formatAoIds(suspQuery.getAoIds()));
                        buffer.append("\n");
                        buffer.append("FMP=");
                        buffer.append(StringUtil.isNotBlank(suspQuery.getPenalisingTvSetId()) ? suspQuery.getPenalisingTvSetId() : "N/A");
                        buffer.append("\n");
                    }
                    return buffer.toString();
                // Capacity queries show the day of traffic rather than a query period, and read
                // the location from the first element of the locations array; an empty array ends
                // in "INVALID QUERY".
                case TRAFFIC_CAPACITY_QUERY:
                    DbqLocationCapacity tvCapQuery;
                    if (query instanceof DbqLocationCapacityTv) {
                        final DbqLocationCapacityTv tvSubQuery = (DbqLocationCapacityTv) query;
                        tvCapQuery = tvSubQuery.getDelegate();
                        final TvLocationQuerySelection tvSelection = (TvLocationQuerySelection) tvCapQuery.getLocations()[0];
                        buffer.append("OBSERVED PERIOD=");
                        buffer.append((tvCapQuery.getDayOfTraffic() != null) ? dateFormat.format(tvCapQuery.getDayOfTraffic()) : "N/A");
                        buffer.append("\n");
                        buffer.append("WHERE=Traffic Volume\n");
                        buffer.append("IS=");
                        buffer.append(StringUtil.isNotBlank(tvSelection.getTvId()) ? tvSelection.getTvId() : "N/A");
                        buffer.append("\n");
                    } else if (query instanceof DbqLocationCapacityAs) {
                        final DbqLocationCapacityAs asSubQuery = (DbqLocationCapacityAs) query;
                        tvCapQuery = asSubQuery.getDelegate();
                        final AsLocationQuerySelection asSelection = (AsLocationQuerySelection) tvCapQuery.getLocations()[0];
                        buffer.append("OBSERVED PERIOD=");
                        buffer.append((tvCapQuery.getDayOfTraffic() != null) ? dateFormat.format(tvCapQuery.getDayOfTraffic()) : "N/A");
                        buffer.append("\n");
                        buffer.append("WHERE=Airspace\n");
                        buffer.append("IS=");
                        buffer.append(StringUtil.isNotBlank(asSelection.getAsId()) ? asSelection.getAsId() : "N/A");
                        buffer.append("\n");
                    } else if (query instanceof DbqLocationCapacityAd) {
                        final DbqLocationCapacityAd adSubQuery = (DbqLocationCapacityAd) query;
                        tvCapQuery = adSubQuery.getDelegate();
                        final AdLocationQuerySelection adSelection = (AdLocationQuerySelection) tvCapQuery.getLocations()[0];
                        buffer.append("OBSERVED PERIOD=");
                        buffer.append((tvCapQuery.getDayOfTraffic() != null) ? dateFormat.format(tvCapQuery.getDayOfTraffic()) : "N/A");
                        buffer.append("\n");
                        buffer.append("WHERE=Aerodrome\n");
                        buffer.append("IS=");
                        buffer.append(StringUtil.isNotBlank(adSelection.getAdId()) ? adSelection.getAdId() : "N/A");
                        buffer.append("\n");
                        buffer.append("CAT=");
                        buffer.append((adSelection.getCapacityCategory() != null) ? CapacityCategoryHelper.getDescription(adSelection.getCapacityCategory()) : "N/A");
                        buffer.append("\n");
                    } else if (query instanceof DbqLocationCapacityAz) {
                        final DbqLocationCapacityAz azSubQuery = (DbqLocationCapacityAz) query;
                        tvCapQuery = azSubQuery.getDelegate();
                        final AzLocationQuerySelection azSelection = (AzLocationQuerySelection) tvCapQuery.getLocations()[0];
                        buffer.append("OBSERVED PERIOD=");
                        buffer.append((tvCapQuery.getDayOfTraffic() != null) ? dateFormat.format(tvCapQuery.getDayOfTraffic()) : "N/A");
                        buffer.append("\n");
                        buffer.append("WHERE=Aerodrome Set\n");
                        buffer.append("IS=");
                        buffer.append(StringUtil.isNotBlank(azSelection.getAzId()) ? azSelection.getAzId() : "N/A");
                        buffer.append("\n");
                        buffer.append("CAT=");
                        buffer.append((azSelection.getCapacityCategory() != null) ? CapacityCategoryHelper.getDescription(azSelection.getCapacityCategory()) : "N/A");
                        buffer.append("\n");
                    } else if (query instanceof DbqLocationCapacitySp) {
                        final DbqLocationCapacitySp spSubQuery = (DbqLocationCapacitySp) query;
                        tvCapQuery = spSubQuery.getDelegate();
                        final SpLocationQuerySelection spSelection = (SpLocationQuerySelection) tvCapQuery.getLocations()[0];
                        buffer.append("OBSERVED PERIOD=");
                        buffer.append((tvCapQuery.getDayOfTraffic() != null) ? dateFormat.format(tvCapQuery.getDayOfTraffic()) : "N/A");
                        buffer.append("\n");
                        buffer.append("WHERE=Point\n");
                        buffer.append("IS=");
                        buffer.append(StringUtil.isNotBlank(spSelection.getSpId()) ? spSelection.getSpId() : "N/A");
                        buffer.append("\n");
                    }
                    return buffer.toString();
                case AERODROME_DETAILS_QUERY:
                    final DbqAdData adSubQuery = (DbqAdData) query;
                    buffer.append("OBSERVED PERIOD=");
                    buffer.append((adSubQuery.getDayOfTraffic() != null) ? dateFormat.format(adSubQuery.getDayOfTraffic()) : "N/A");
                    buffer.append("\n");
                    buffer.append("AERODROME=");
                    buffer.append(StringUtil.isNotBlank(adSubQuery.getAdId()) ? adSubQuery.getAdId() : "N/A");
                    buffer.append("\n");
                    return buffer.toString();
                case TRAFFIC_VOLUME_ACTIVATION_QUERY:
                    final DbqTvActivation tvactQuery = (DbqTvActivation) query;
                    buffer.append("OBSERVED PERIOD=");
                    buffer.append((tvactQuery.getDayOfTraffic() != null) ? dateFormat.format(tvactQuery.getDayOfTraffic()) : "N/A");
                    buffer.append("\n");
                    buffer.append("TRAFFIC VOLUME=");
                    // Only the first tv id is shown, and an empty array throws, which the catch
                    // turns into "INVALID QUERY".
                    buffer.append(StringUtil.isNotBlank(tvactQuery.getTvids()[0]) ? tvactQuery.getTvids()[0] : "N/A");
                    buffer.append("\n");
                    return buffer.toString();
                case ROUTE_CATALOG_QUERY:
                    final DbqSrCat rtQuery = (DbqSrCat) query;
                    final DbqSr subRtQuery = rtQuery.getDelegate();
                    buffer.append("ADEP=");
                    buffer.append(StringUtil.isNotBlank(subRtQuery.getAdepId()) ? subRtQuery.getAdepId() : "N/A");
                    buffer.append("\n");
                    buffer.append("ADES=");
                    buffer.append(StringUtil.isNotBlank(subRtQuery.getAdesId()) ? subRtQuery.getAdesId() : "N/A");
                    buffer.append("\n");
                    buffer.append("IOBD=");
                    // IOBD and IOBT are both derived from the one stored value, through
                    // DateHelper.createDate for the date and DateHelper.createTimeHHMM for the
                    // time.
                    buffer.append((subRtQuery.getIobt() != null) ? dateFormat.format(DateHelper.createDate(subRtQuery.getIobt())) : "N/A");
                    buffer.append("\n");
                    buffer.append("IOBT=");
                    buffer.append((subRtQuery.getIobt() != null) ? timeFormat.format(DateHelper.createTimeHHMM(subRtQuery.getIobt())) : "N/A");
                    buffer.append("\n");
                    buffer.append("EST. ELAPSE=");
                    // The elapsed time relies on its null flag; when set the line reads "N/A",
                    // otherwise the int is printed as is.
                    buffer.append(subRtQuery.isEetNull() ? "N/A" : Integer.toString(subRtQuery.getEet()));
                    buffer.append("\n");
                    // These lines are written only when the value is set. Either one being set is
                    // what makes getAtfcmQueryType mark the query not restorable, so here they
                    // appear only for a query classified otherwise.
                    if (StringUtil.isNotBlank(subRtQuery.getAircraftId())) {
                        buffer.append("ARCID=");
                        buffer.append(subRtQuery.getAircraftId());
                        buffer.append("\n");
                    }
                    if (StringUtil.isNotBlank(subRtQuery.getCpgConstraints())) {
                        buffer.append("CONSTRAINTS=");
                        buffer.append(subRtQuery.getCpgConstraints());
                        buffer.append("\n");
                    }
                    return buffer.toString();
                case FLIGHT_DATA_QUERY:
                    final DbqFlightGeneralData fltDataQuery = (DbqFlightGeneralData) query;
                    final DbqFlightGeneral fltDataSubQuery = fltDataQuery.getDelegate();
                    final AcFlightQuery dataSelection = (AcFlightQuery) fltDataSubQuery.getSelection();
                    buffer.append(getIOBDDetails(fltDataSubQuery.getQueryPeriod()));
                    buffer.append("ARCID=");
                    buffer.append((dataSelection.getAircraftId() != null) ? dataSelection.getAircraftId() : "N/A");
                    buffer.append("\n");
                    buffer.append("ADEP=");
                    buffer.append((dataSelection.getAdepId() != null) ? dataSelection.getAdepId() : "N/A");
                    buffer.append("\n");
                    buffer.append("IOBT=");
                    buffer.append((dataSelection.getTime() != null) ? timeFormat.format(dataSelection.getTime()) : "N/A");
                    buffer.append("\n");
                    return buffer.toString();
                // Delay details take the query period from the delay query itself; an object of
                // neither delay class leaves just the header.
                case DEPARTURE_AND_REGDELAYS_QUERY:
                    if (query instanceof DbqDepartureAdDelays) {
                        final DbqDepartureAdDelays depQuery = (DbqDepartureAdDelays) query;
                        buffer.append(getQueryPeriodDetails(depQuery.getQueryPeriod()));
                        buffer.append("WHERE=Departure Aerodrome\n");
                        buffer.append("IS=");
                        buffer.append(StringUtil.isNotBlank(depQuery.getAdId()) ? depQuery.getAdId() : "N/A");
                        buffer.append("\n");
                    } else if (query instanceof DbqRegulationDelays) {
                        final DbqRegulationDelays regQuery = (DbqRegulationDelays) query;
                        buffer.append(getQueryPeriodDetails(regQuery.getQueryPeriod()));
                        buffer.append("WHERE=Regulation\n");
                        buffer.append("IS=");
                        buffer.append(StringUtil.isNotBlank(regQuery.getRegulationId()) ? regQuery.getRegulationId() : "N/A");
                        buffer.append("\n");
                    }
                    return buffer.toString();
                case FLIGHT_HISTORY_QUERY:
                    final DbqFlightGeneralLog fltHistQuery = (DbqFlightGeneralLog) query;
                    final DbqFlightGeneral fltHistSubQuery = fltHistQuery.getDelegate();
                    final AcFlightQuery histSelection = (AcFlightQuery) fltHistSubQuery.getSelection();
                    buffer.append(getIOBDDetails(fltHistSubQuery.getQueryPeriod()));
                    buffer.append("ARCID=");
                    buffer.append((histSelection.getAircraftId() != null) ? histSelection.getAircraftId() : "N/A");
                    buffer.append("\n");
                    buffer.append("ADEP=");
                    buffer.append((histSelection.getAdepId() != null) ? histSelection.getAdepId() : "N/A");
                    buffer.append("\n");
                    buffer.append("IOBT=");
                    buffer.append((histSelection.getTime() != null) ? timeFormat.format(histSelection.getTime()) : "N/A");
                    buffer.append("\n");
                    buffer.append("Select on IOBD/T=");
                    buffer.append((histSelection.getUseQueryPeriod() != null) ? StatusYesNoHelper.getDescription(histSelection.getUseQueryPeriod()) : "N/A");
                    return buffer.toString();
                // The regulations query shows only the date of its period, then the FMP ids, then
                // the active-only flag.
                case CASA_REGULATIONS_QUERY:
                    final DbqRetrieveMeasure cuaQuery = (DbqRetrieveMeasure) query;
                    buffer.append(getQueryDateDetails(cuaQuery.getQueryPeriod()));
                    final String[] tvs = cuaQuery.getTvSets();
                    buffer.append("FMPs=");
                    if ((tvs != null) && (tvs.length > 0)) {
                        // Each id is followed by a space, so ["A", "B"] prints "FMPs=A B " before
                        // the newline. A null or empty array prints "All FMPs".
                        for (final String tv : tvs) {
                            buffer.append(tv);
                            buffer.append(" ");
                        }
                    } else {
                        buffer.append("All FMPs");
                    }
                    buffer.append("\n");
                    buffer.append("ACTIVE=");
                    // The flag is printed through its toString, so its text depends on the flag's
                    // type.
                    buffer.append((cuaQuery.getOnlyActiveRegulations() != null) ? cuaQuery.getOnlyActiveRegulations().toString() : "N/A");
                    buffer.append("\n");
                    return buffer.toString();
                case REGULATION_DESCRIPTION_QUERY:
                    final DbqRetrieveMeasure rgQuery = (DbqRetrieveMeasure) query;
                    // As in the summary, the id comes from the first measure id only.
                    final String rgId = rgQuery.getMeasureIds()[0].getREGULATION_MEASURE().getRegulationId();
                    buffer.append("REGULATION=");
                    buffer.append(StringUtil.isNotBlank(rgId) ? rgId : "N/A");
                    buffer.append("\n");
                    buffer.append("ON=");
                    // getQueryPeriod is not null-checked here; a null period throws and the catch
                    // returns "INVALID QUERY".
                    buffer.append((rgQuery.getQueryPeriod().getDate() != null) ? dateFormat.format(rgQuery.getQueryPeriod().getDate()) : "N/A");
                    buffer.append("\n");
                    return buffer.toString();
                // The reroute query shows the period date and FMP ids with the same layout as the
                // regulations query, without the active line.
                case REROUTINGS_QUERY:
                    final DbqRerouteMonitoring cuaQuery1 = (DbqRerouteMonitoring) query;
                    buffer.append(getQueryDateDetails(cuaQuery1.getQueryPeriod()));
                    final String[] tvs1 = cuaQuery1.getTvSets();
                    buffer.append("FMPs=");
                    if ((tvs1 != null) && (tvs1.length > 0)) {
                        for (final String tv : tvs1) {
                            buffer.append(tv);
                            buffer.append(" ");
                        }
                    } else {
                        buffer.append("All FMPs");
                    }
                    buffer.append("\n");
                    return buffer.toString();
                case ATC_CONFIGURATION_QUERY:
                    final DbqAtcConfiguration atcQuery = (DbqAtcConfiguration) query;
                    buffer.append("OBSERVED PERIOD=");
                    buffer.append((atcQuery.getDayOfTraffic() != null) ? dateFormat.format(atcQuery.getDayOfTraffic()) : "N/A");
                    buffer.append("\n");
                    buffer.append("ATC UNIT AIRSPACE=");
                    buffer.append(StringUtil.isNotBlank(atcQuery.getAirspaceId()) ? atcQuery.getAirspaceId() : "N/A");
                    buffer.append("\n");
                    return buffer.toString();
                case FLIGHT_OPERATIONAL_LOG_QUERY:
                    final DbqFlightOplog cuaQuery2 = (DbqFlightOplog) query;
                    final ArcidQuery oplogArcidQuery = (ArcidQuery) cuaQuery2.getFlightOplogQuery();
                    // The additional parameters may be null; the IOBT and ADEP lines then read
                    // "N/A" while ARCID still prints.
                    final FlightOplogAdditionalParameters additionalParameters = oplogArcidQuery.getAdditionalParameters();
                    buffer.append("ARCID=");
                    buffer.append((oplogArcidQuery.getId() != null) ? oplogArcidQuery.getId() : "N/A");
                    buffer.append("\n");
                    buffer.append("IOBT=");
                    buffer.append((additionalParameters != null && (additionalParameters.getIobt() != null)) ?
                            timeFormat.format(additionalParameters.getIobt()) : "N/A");
                    buffer.append("\n");
                    buffer.append("ADEP=");
                    buffer.append((additionalParameters != null && (additionalParameters.getAdepId() != null)) ?
                            additionalParameters.getAdepId() : "N/A");
                    buffer.append("\n");
                    buffer.append("From=");
                    // Start and end are each written twice, once with the date format and once
                    // with the time format, for example "From=<day> at 10:00". getPeriod itself is
                    // not null-checked, so a null period ends in "INVALID QUERY".
                    buffer.append((cuaQuery2.getPeriod().getStart() != null) ? dateFormat.format(cuaQuery2.getPeriod().getStart()) : "N/A");
                    buffer.append(" at ");
                    buffer.append((cuaQuery2.getPeriod().getStart() != null) ? timeFormat.format(cuaQuery2.getPeriod().getStart()) : "N/A");
                    buffer.append("\n");
                    buffer.append("Until=");
                    buffer.append((cuaQuery2.getPeriod().getEnd() != null) ? dateFormat.format(cuaQuery2.getPeriod().getEnd()) : "N/A");
                    buffer.append(" at ");
                    buffer.append((cuaQuery2.getPeriod().getEnd() != null) ? timeFormat.format(cuaQuery2.getPeriod().getEnd()) : "N/A");
                    buffer.append("\n");
                    return buffer.toString();
                case NOT_RESTORABLE_QUERY:
                    // The non-restorable text has its own header, so the one already added to this
                    // buffer is discarded.
                    return getNonRestorableQueryDetails(query);
                default:
                    // A kind with no case above gets just the header line.
                    return buffer.toString();
            }
        } catch (Exception e) {
            // A cast to the wrong class for the kind, a null field that is dereferenced, or an
            // empty id array all end here.
            return "INVALID QUERY";
        }
    }

    /**
     * Joins ids with "," and no spaces: ["A", "B"] gives "A,B", and an empty array gives "N/A". A
     * null array throws in the loop; the shown callers run inside a try whose catch turns that
     * into "INVALID QUERY".
     */
    private static String formatAoIds(final String[] aoIds) {
        final StringBuffer sb = new StringBuffer();
        for (final String aoId : aoIds) {
            // A separator is added before every id except the first; testing the buffer length
            // rather than an index keeps the first id unprefixed.
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(aoId);
        }
        return sb.length() > 0 ? sb.toString() : "N/A";
    }

    /**
     * Writes the originator as one ADDRESS line: the identifier as stored, or the network address
     * through getAnuAddressDetails. A null originator or another discriminant gives an empty
     * string, so no line is printed.
     */
    private static String getOptionalOriginatorDetails(final OptionalOriginator optionalOriginator) {
        final StringBuffer buffer = new StringBuffer();
        if (optionalOriginator != null) {
            switch (optionalOriginator.getDiscriminant()) {
                case ANU_IDENTIFIER:
                    buffer.append("ADDRESS=");
                    buffer.append(optionalOriginator.getANU_IDENTIFIER());
                    buffer.append("\n");
                    return buffer.toString();
                case ANU_NETWORK_ADDRESS:
                    // The network address form has its own formatter, which writes type and info
                    // separated by "/".
                    return getAnuAddressDetails(optionalOriginator.getANU_NETWORK_ADDRESS());
            }
        }
        return buffer.toString();
    }

    /**
     * Writes "ADDRESS=<type>/<info>"; AddressTypeHelper gives the readable type. Either part that
     * is null prints "N/A", and a null address gives an empty string.
     */
    private static String getAnuAddressDetails(final AirNavigationUnitNetworkAddress address) {
        final StringBuffer buffer = new StringBuffer();
        if (address != null) {
            buffer.append("ADDRESS=");
            buffer.append((address.getType() != null) ? AddressTypeHelper.getDescription(address.getType()) : "N/A");
            buffer.append("/");
            buffer.append((address.getInfo() != null) ? address.getInfo() : "N/A");
            buffer.append("\n");
        }
        return buffer.toString();
    }

    /**
     * Writes the flight identity lines shared by all command classes: ADEP, ADES, ARCID, then
     * EOBD/EOBT and IOBD/IOBT as separate date and time lines. A null command gives an empty
     * string, which callers rely on to omit these lines.
     */
    private static String getCasCommandDetails(final CasCommand casCommand) {
        final TimeHHMMFormat timeFormat = new TimeHHMMFormat("HH:mm");
        // Dates here use a day, month and year pattern without the weekday used by the
        // query-period helpers.
        final dateFormat ldateFormat = new dateFormat("dd MMM yyyy");
        final StringBuffer buffer = new StringBuffer();
        if (casCommand != null) {
            buffer.append("ADEP=");
            buffer.append((casCommand.getAdep() != null) ? casCommand.getAdep() : "N/A");
            buffer.append("\n");
            buffer.append("ADES=");
            buffer.append((casCommand.getAdes() != null) ? casCommand.getAdes() : "N/A");
            buffer.append("\n");
            buffer.append("ARCID=");
            buffer.append((casCommand.getArcid() != null) ? casCommand.getArcid() : "N/A");
            buffer.append("\n");
            buffer.append("EOBD=");
            buffer.append((casCommand.getEobd() != null) ? ldateFormat.format(casCommand.getEobd()) : "N/A");
            buffer.append("\n");
            buffer.append("EOBT=");
            buffer.append((casCommand.getEobt() != null) ? timeFormat.format(casCommand.getEobt()) : "N/A");
            buffer.append("\n");
            buffer.append("IOBD=");
            buffer.append((casCommand.getIobd() != null) ? ldateFormat.format(casCommand.getIobd()) : "N/A");
            buffer.append("\n");
            buffer.append("IOBT=");
            buffer.append((casCommand.getIobt() != null) ? timeFormat.format(casCommand.getIobt()) : "N/A");
            buffer.append("\n");
        }
        return buffer.toString();
    }

    /**
     * Writes one swap flight block; the argument must not be null, since its getters are called at
     * once, so callers check it first.
     */
    private static String getSwapFlightDetails(final SwapFlight swapFlight) {

        // All three date-valued fields below use this date-only pattern, so desired CTO and CTOT
        // show their day but no time.
        final DateTimeFormat dateFormat = new DateTimeFormat("dd MMM yyyy");
        final StringBuffer buffer = new StringBuffer();
        buffer.append("ARCID=");
        buffer.append((swapFlight.getAircraftId() != null) ? swapFlight.getAircraftId() : "N/A");
        buffer.append("\n");
        buffer.append("ADEP=");
        buffer.append((swapFlight.getAdepId() != null) ? swapFlight.getAdepId() : "N/A");
        buffer.append("\n");
        buffer.append("IOBD=");
        buffer.append((swapFlight.getIobd() != null) ? dateFormat.format(swapFlight.getIobd()) : "N/A");
        buffer.append("\n");
        buffer.append("MINLINEUP=");
        // The min line-up value is an int guarded by its null flag and printed as a number, unlike
        // the formatted time in the ready-to-depart block.
        buffer.append(swapFlight.isMinLineUpNull() ? "N/A" : Integer.toString(swapFlight.getMinLineUp()));
        buffer.append("\n");
        buffer.append("DESIRED CTO=");
        buffer.append((swapFlight.getDesiredCto() != null) ? dateFormat.format(swapFlight.getDesiredCto()) : "N/A");
        buffer.append("\n");
        buffer.append("DESIRED CTOT=");
        buffer.append((swapFlight.getDesiredCtot() != null) ? dateFormat.format(swapFlight.getDesiredCtot()) : "N/A");
        buffer.append("\n");
        buffer.append("SLOT FORCED=");
        buffer.append((swapFlight.getSlotForced() != null) ? swapFlight.getSlotForced().toString() : "N/A");
        buffer.append("\n");

        return buffer.toString();
    }

    /**
     * Writes the observed-period date and the WEF and UNT times, each on its own line, with "N/A"
     * for missing parts. A null period gives an empty string, so the lines are left out.
     */
    private static String getQueryPeriodDetails(final QueryPeriod queryPeriod) {
        final TimeHHMMFormat timeFormat = new TimeHHMMFormat("HH:mm");
        final DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");
        final StringBuffer buffer = new StringBuffer();
        if (queryPeriod != null) {
            buffer.append("OBSERVED PERIOD=");
            buffer.append((queryPeriod.getDate() != null) ? dateFormat.format(queryPeriod.getDate()) : "N/A");
            buffer.append("\n");
            buffer.append("WEF=");
            buffer.append((queryPeriod.getWefTime() != null) ? timeFormat.format(queryPeriod.getWefTime()) : "N/A");
            buffer.append("\n");
            buffer.append("UNT=");
            buffer.append((queryPeriod.getUntTime() != null) ? timeFormat.format(queryPeriod.getUntTime()) : "N/A");
            buffer.append("\n");
        }
        return buffer.toString();
    }

    /**
     * Writes only the observed-period date line, for queries whose period is a whole day; a null
     * period gives an empty string.
     */
    private static String getQueryDateDetails(final QueryPeriod queryPeriod) {
        final DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");
        final StringBuffer buffer = new StringBuffer();
        if (queryPeriod != null) {
            buffer.append("OBSERVED PERIOD=");
            buffer.append((queryPeriod.getDate() != null) ? dateFormat.format(queryPeriod.getDate()) : "N/A");
            buffer.append("\n");
        }
        return buffer.toString();
    }

    /**
     * Writes the period date as an IOBD line for flight-identity queries; a null period gives an
     * empty string.
     */
    private static String getIOBDDetails(final QueryPeriod queryPeriod) {
        final DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");
        final StringBuffer buffer = new StringBuffer();
        if (queryPeriod != null) {
            buffer.append("IOBD=");
            buffer.append((queryPeriod.getDate() != null) ? dateFormat.format(queryPeriod.getDate()) : "N/A");
            buffer.append("\n");
        }
        return buffer.toString();
    }

    /**
     * Converts the extended calculation type through CountsCalculationTypeMapper and then uses the
     * same text as the plain overload.
     */
    private static String getCountTypeDetails(final CountsExtendedCalculationType countsExtendedCalculationType, final int duration, final int step) {
        final CountsCalculationType countsCalculationType = CountsCalculationTypeMapper.fromExtendedCalculationType(countsExtendedCalculationType);
        return getCountTypeDetails(countsCalculationType, duration, step);
    }

    /**
     * Turns a calculation type, duration and step in minutes into a TYPE line. For example E with
     * 60/10 gives "TYPE=Entry Hour/10 Min", the long form of the " H/10" summary; O with 30 gives
     * "TYPE=Occupancy 30". A null type makes the switch throw, which the callers' catch turns into
     * "INVALID QUERY".
     */
    private static String getCountTypeDetails(final CountsCalculationType countsCalculationType, final int duration, final int step) {
        final StringBuffer buffer = new StringBuffer();
        buffer.append("TYPE=");
        switch (countsCalculationType) {
            case E:
                if ((duration == 60) && (step == 20)) {
                    buffer.append("Entry Hour/20 Min\n");
                } else if ((duration == 60) && (step == 10)) {
                    buffer.append("Entry Hour/10 Min\n");
                } else if ((duration == 60) && (step == 60)) {
                    buffer.append("Entry Hour\n");
                } else if ((duration == 20) && (step == 20)) {
                    buffer.append("Entry 20 Min\n");
                } else {
                    // An entry count with any other pair, such as 30/15, prints "N/A" instead of a
                    // guessed label.
                    buffer.append("N/A\n");
                }
                break;
            case O:
                buffer.append("Occupancy ");
                buffer.append(Integer.toString(duration));
                buffer.append("\n");
                break;
            // Any type other than E or O, including the M and H that the summary treats as
            // occupancy, is shown as "N/A".
            default:
                buffer.append("N/A\n");
                break;
        }
        return buffer.toString();
    }

    /**
     * Writes the COUNT SELECTION line: all three codes for CountDemandAll, or only the flags set
     * to Y for a selection. A null or other demand gives an empty string, since instanceof is
     * false for null.
     */
    private static String getCountDemandDetails(final CountDemand countDemand) {
        final StringBuffer buffer = new StringBuffer();
        if (countDemand instanceof CountDemandAll) {
            buffer.append("COUNT SELECTION=TL,TD,RD\n");
        } else if (countDemand instanceof CountDemandSelection) {
            final CountDemandSelection countDemandSelect = (CountDemandSelection) countDemand;
            buffer.append("COUNT SELECTION=");
            // The flag adds a comma only between codes that are written: with only traffic demand
            // and regulated demand set to Y the line reads "COUNT SELECTION=TD,RD".
            boolean previous = false;
            if (countDemandSelect.getTrafficLoad() == StatusYesNo.Y) {
                buffer.append("TL");
                previous = true;
            }
            if (countDemandSelect.getTrafficDemand() == StatusYesNo.Y) {
                if (previous) {
                    buffer.append(",");
                }
                buffer.append("TD");
                previous = true;
            }
            if (countDemandSelect.getRegulatedTrafficDemand() == StatusYesNo.Y) {
                if (previous) {
                    buffer.append(",");
                }
                buffer.append("RD");
                previous = true;
            }
            // If no flag is Y the line still appears, as "COUNT SELECTION=" followed by a newline.
            buffer.append("\n");
        }
        return buffer.toString();
    }

}
