/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.qr;

import java.util.EnumMap;
import java.util.Map;

/**
 * The marshallers of the recorded queries and replies, one per query type.
 */
public final class QRMarshaller {
    private static final Map<String, String> LOCATION_SUFFIXES = Map.of("ad", "Ad", "ao", "Ao", "as", "As", "az", "Az",
            "pt", "Sp", "rg", "Rg", "tv", "Tv");

    private static final QRMarshaller INSTANCE = new QRMarshaller();

    private final Map<QueryType, QRTypeMarshaller> marshallers = new EnumMap<QueryType, QRTypeMarshaller>(QueryType.class);

    private QRMarshaller() {
        for (QueryType type : QueryType.values()) {
            marshallers.put(type, new QRTypeMarshaller(wrapperName(type.name().substring(type.name().indexOf('_') + 1))));
        }
    }

    public static QRMarshaller getInstance() {
        return INSTANCE;
    }

    public QRTypeMarshaller get(QueryType type) {
        return marshallers.get(type);
    }

    /** The replay wrapper class of a function (name without server prefix), null when its query is stored as it is. */
    private static String wrapperName(String function) {
        String location = LOCATION_SUFFIXES.get(function.substring(function.lastIndexOf('_') + 1));
        if (function.startsWith("trf_cnt_")) {
            return "DbqCountGeneral" + location;
        } else if (function.startsWith("flt_lst_")) {
            return "DbqFlightGeneralLst" + location.replace("Sp", "Pt");
        } else if (function.startsWith("susp_flt_lst_")) {
            return "DbqFlightGeneralSusp" + location.replace("Sp", "Pt");
        } else if (function.startsWith("env_cap_")) {
            return "DbqLocationCapacity" + location;
        }
        switch (function) {
            case "flt_arcid": return "DbqFlightGeneralArcid";
            case "flt_data": return "DbqFlightGeneralData";
            case "flt_log": return "DbqFlightGeneralLog";
            case "trf_mon_fmp": return "DbqMonitoringVolIdFmp";
            case "trf_mon_atc": return "DbqMonitoringVolIdAtc";
            case "trf_mon_stat": return "DbqMonitoringVolIdStat";
            case "alt_rte_cat": return "DbqSrCat";
            case "cas_chaman_1": return "DbqChaoticSituation1";
            default: return null;
        }
    }

    public QRTypeMarshaller get_archive_flt_arcid() { return get(QueryType.archive_flt_arcid); }
    public QRTypeMarshaller get_tact_flt_arcid() { return get(QueryType.tact_flt_arcid); }
    public QRTypeMarshaller get_predict_flt_arcid() { return get(QueryType.predict_flt_arcid); }
    public QRTypeMarshaller get_archive_trf_mon_fmp() { return get(QueryType.archive_trf_mon_fmp); }
    public QRTypeMarshaller get_tact_trf_mon_fmp() { return get(QueryType.tact_trf_mon_fmp); }
    public QRTypeMarshaller get_predict_trf_mon_fmp() { return get(QueryType.predict_trf_mon_fmp); }
    public QRTypeMarshaller get_tact_trf_mon_atc() { return get(QueryType.tact_trf_mon_atc); }
    public QRTypeMarshaller get_predict_trf_mon_atc() { return get(QueryType.predict_trf_mon_atc); }
    public QRTypeMarshaller get_archive_trf_mon_stat() { return get(QueryType.archive_trf_mon_stat); }
    public QRTypeMarshaller get_tact_trf_mon_stat() { return get(QueryType.tact_trf_mon_stat); }
    public QRTypeMarshaller get_predict_trf_mon_stat() { return get(QueryType.predict_trf_mon_stat); }
    public QRTypeMarshaller get_archive_trf_cnt_ad() { return get(QueryType.archive_trf_cnt_ad); }
    public QRTypeMarshaller get_tact_trf_cnt_ad() { return get(QueryType.tact_trf_cnt_ad); }
    public QRTypeMarshaller get_predict_trf_cnt_ad() { return get(QueryType.predict_trf_cnt_ad); }
    public QRTypeMarshaller get_archive_trf_cnt_ao() { return get(QueryType.archive_trf_cnt_ao); }
    public QRTypeMarshaller get_tact_trf_cnt_ao() { return get(QueryType.tact_trf_cnt_ao); }
    public QRTypeMarshaller get_predict_trf_cnt_ao() { return get(QueryType.predict_trf_cnt_ao); }
    public QRTypeMarshaller get_archive_trf_cnt_as() { return get(QueryType.archive_trf_cnt_as); }
    public QRTypeMarshaller get_tact_trf_cnt_as() { return get(QueryType.tact_trf_cnt_as); }
    public QRTypeMarshaller get_predict_trf_cnt_as() { return get(QueryType.predict_trf_cnt_as); }
    public QRTypeMarshaller get_archive_trf_cnt_az() { return get(QueryType.archive_trf_cnt_az); }
    public QRTypeMarshaller get_tact_trf_cnt_az() { return get(QueryType.tact_trf_cnt_az); }
    public QRTypeMarshaller get_predict_trf_cnt_az() { return get(QueryType.predict_trf_cnt_az); }
    public QRTypeMarshaller get_archive_trf_cnt_pt() { return get(QueryType.archive_trf_cnt_pt); }
    public QRTypeMarshaller get_tact_trf_cnt_pt() { return get(QueryType.tact_trf_cnt_pt); }
    public QRTypeMarshaller get_predict_trf_cnt_pt() { return get(QueryType.predict_trf_cnt_pt); }
    public QRTypeMarshaller get_archive_trf_cnt_tv() { return get(QueryType.archive_trf_cnt_tv); }
    public QRTypeMarshaller get_tact_trf_cnt_tv() { return get(QueryType.tact_trf_cnt_tv); }
    public QRTypeMarshaller get_predict_trf_cnt_tv() { return get(QueryType.predict_trf_cnt_tv); }
    public QRTypeMarshaller get_archive_flt_lst_ad() { return get(QueryType.archive_flt_lst_ad); }
    public QRTypeMarshaller get_tact_flt_lst_ad() { return get(QueryType.tact_flt_lst_ad); }
    public QRTypeMarshaller get_predict_flt_lst_ad() { return get(QueryType.predict_flt_lst_ad); }
    public QRTypeMarshaller get_archive_flt_lst_ao() { return get(QueryType.archive_flt_lst_ao); }
    public QRTypeMarshaller get_tact_flt_lst_ao() { return get(QueryType.tact_flt_lst_ao); }
    public QRTypeMarshaller get_predict_flt_lst_ao() { return get(QueryType.predict_flt_lst_ao); }
    public QRTypeMarshaller get_archive_flt_lst_as() { return get(QueryType.archive_flt_lst_as); }
    public QRTypeMarshaller get_tact_flt_lst_as() { return get(QueryType.tact_flt_lst_as); }
    public QRTypeMarshaller get_predict_flt_lst_as() { return get(QueryType.predict_flt_lst_as); }
    public QRTypeMarshaller get_archive_flt_lst_az() { return get(QueryType.archive_flt_lst_az); }
    public QRTypeMarshaller get_tact_flt_lst_az() { return get(QueryType.tact_flt_lst_az); }
    public QRTypeMarshaller get_predict_flt_lst_az() { return get(QueryType.predict_flt_lst_az); }
    public QRTypeMarshaller get_archive_flt_lst_rg() { return get(QueryType.archive_flt_lst_rg); }
    public QRTypeMarshaller get_tact_flt_lst_rg() { return get(QueryType.tact_flt_lst_rg); }
    public QRTypeMarshaller get_predict_flt_lst_rg() { return get(QueryType.predict_flt_lst_rg); }
    public QRTypeMarshaller get_archive_flt_lst_pt() { return get(QueryType.archive_flt_lst_pt); }
    public QRTypeMarshaller get_tact_flt_lst_pt() { return get(QueryType.tact_flt_lst_pt); }
    public QRTypeMarshaller get_predict_flt_lst_pt() { return get(QueryType.predict_flt_lst_pt); }
    public QRTypeMarshaller get_archive_flt_lst_tv() { return get(QueryType.archive_flt_lst_tv); }
    public QRTypeMarshaller get_tact_flt_lst_tv() { return get(QueryType.tact_flt_lst_tv); }
    public QRTypeMarshaller get_predict_flt_lst_tv() { return get(QueryType.predict_flt_lst_tv); }
    public QRTypeMarshaller get_tact_susp_flt_lst_ad() { return get(QueryType.tact_susp_flt_lst_ad); }
    public QRTypeMarshaller get_tact_susp_flt_lst_ao() { return get(QueryType.tact_susp_flt_lst_ao); }
    public QRTypeMarshaller get_tact_susp_flt_lst_as() { return get(QueryType.tact_susp_flt_lst_as); }
    public QRTypeMarshaller get_tact_susp_flt_lst_az() { return get(QueryType.tact_susp_flt_lst_az); }
    public QRTypeMarshaller get_tact_susp_flt_lst_rg() { return get(QueryType.tact_susp_flt_lst_rg); }
    public QRTypeMarshaller get_tact_susp_flt_lst_pt() { return get(QueryType.tact_susp_flt_lst_pt); }
    public QRTypeMarshaller get_tact_susp_flt_lst_tv() { return get(QueryType.tact_susp_flt_lst_tv); }
    public QRTypeMarshaller get_archive_env_tv_act() { return get(QueryType.archive_env_tv_act); }
    public QRTypeMarshaller get_tact_env_tv_act() { return get(QueryType.tact_env_tv_act); }
    public QRTypeMarshaller get_predict_env_tv_act() { return get(QueryType.predict_env_tv_act); }
    public QRTypeMarshaller get_archive_env_cap_ad() { return get(QueryType.archive_env_cap_ad); }
    public QRTypeMarshaller get_tact_env_cap_ad() { return get(QueryType.tact_env_cap_ad); }
    public QRTypeMarshaller get_predict_env_cap_ad() { return get(QueryType.predict_env_cap_ad); }
    public QRTypeMarshaller get_archive_env_cap_as() { return get(QueryType.archive_env_cap_as); }
    public QRTypeMarshaller get_tact_env_cap_as() { return get(QueryType.tact_env_cap_as); }
    public QRTypeMarshaller get_predict_env_cap_as() { return get(QueryType.predict_env_cap_as); }
    public QRTypeMarshaller get_archive_env_cap_az() { return get(QueryType.archive_env_cap_az); }
    public QRTypeMarshaller get_tact_env_cap_az() { return get(QueryType.tact_env_cap_az); }
    public QRTypeMarshaller get_predict_env_cap_az() { return get(QueryType.predict_env_cap_az); }
    public QRTypeMarshaller get_archive_env_cap_pt() { return get(QueryType.archive_env_cap_pt); }
    public QRTypeMarshaller get_tact_env_cap_pt() { return get(QueryType.tact_env_cap_pt); }
    public QRTypeMarshaller get_predict_env_cap_pt() { return get(QueryType.predict_env_cap_pt); }
    public QRTypeMarshaller get_archive_env_cap_tv() { return get(QueryType.archive_env_cap_tv); }
    public QRTypeMarshaller get_tact_env_cap_tv() { return get(QueryType.tact_env_cap_tv); }
    public QRTypeMarshaller get_predict_env_cap_tv() { return get(QueryType.predict_env_cap_tv); }
    public QRTypeMarshaller get_tact_env_ad_dat() { return get(QueryType.tact_env_ad_dat); }
    public QRTypeMarshaller get_predict_env_ad_dat() { return get(QueryType.predict_env_ad_dat); }
    public QRTypeMarshaller get_tact_alt_rte_cat() { return get(QueryType.tact_alt_rte_cat); }
    public QRTypeMarshaller get_predict_alt_rte_cat() { return get(QueryType.predict_alt_rte_cat); }
    public QRTypeMarshaller get_archive_flt_data() { return get(QueryType.archive_flt_data); }
    public QRTypeMarshaller get_tact_flt_data() { return get(QueryType.tact_flt_data); }
    public QRTypeMarshaller get_predict_flt_data() { return get(QueryType.predict_flt_data); }
    public QRTypeMarshaller get_archive_trf_del_ad() { return get(QueryType.archive_trf_del_ad); }
    public QRTypeMarshaller get_tact_trf_del_ad() { return get(QueryType.tact_trf_del_ad); }
    public QRTypeMarshaller get_predict_trf_del_ad() { return get(QueryType.predict_trf_del_ad); }
    public QRTypeMarshaller get_archive_trf_del_rg() { return get(QueryType.archive_trf_del_rg); }
    public QRTypeMarshaller get_tact_trf_del_rg() { return get(QueryType.tact_trf_del_rg); }
    public QRTypeMarshaller get_predict_trf_del_rg() { return get(QueryType.predict_trf_del_rg); }
    public QRTypeMarshaller get_archive_flt_log() { return get(QueryType.archive_flt_log); }
    public QRTypeMarshaller get_tact_flt_log() { return get(QueryType.tact_flt_log); }
    public QRTypeMarshaller get_predict_flt_log() { return get(QueryType.predict_flt_log); }
    public QRTypeMarshaller get_archive_flt_oplog() { return get(QueryType.archive_flt_oplog); }
    public QRTypeMarshaller get_tact_flt_oplog() { return get(QueryType.tact_flt_oplog); }
    public QRTypeMarshaller get_predict_flt_oplog() { return get(QueryType.predict_flt_oplog); }
    public QRTypeMarshaller get_archive_mea_reg_fmp() { return get(QueryType.archive_mea_reg_fmp); }
    public QRTypeMarshaller get_tact_mea_reg_fmp() { return get(QueryType.tact_mea_reg_fmp); }
    public QRTypeMarshaller get_predict_mea_reg_fmp() { return get(QueryType.predict_mea_reg_fmp); }
    public QRTypeMarshaller get_archive_mea_reg_data() { return get(QueryType.archive_mea_reg_data); }
    public QRTypeMarshaller get_tact_mea_reg_data() { return get(QueryType.tact_mea_reg_data); }
    public QRTypeMarshaller get_predict_mea_reg_data() { return get(QueryType.predict_mea_reg_data); }
    public QRTypeMarshaller get_tact_mea_rrt_fmp() { return get(QueryType.tact_mea_rrt_fmp); }
    public QRTypeMarshaller get_predict_mea_rrt_fmp() { return get(QueryType.predict_mea_rrt_fmp); }
    public QRTypeMarshaller get_archive_env_acf_as() { return get(QueryType.archive_env_acf_as); }
    public QRTypeMarshaller get_tact_env_acf_as() { return get(QueryType.tact_env_acf_as); }
    public QRTypeMarshaller get_predict_env_acf_as() { return get(QueryType.predict_env_acf_as); }
}
