// Stand-in of the flow-management server (in-process): the functions it answers.
package selveria.cfmu.standin.server;

/**
 * The functions of the flow-management server stand-in. The code is the query-replay name of the function
 * without its destination prefix; a trailing underscore means the name ends with the location kind of the
 * request (ad, ao, as, az, pt, rg, tv). Functions without a code are not recorded for replay.
 */
public enum ServerFunction {
    FLT_LST("flt_lst_"),
    SUSP_FLT_LST("susp_flt_lst_"),
    FLT_ARCID("flt_arcid"),
    FLT_DATA("flt_data"),
    FLT_LOG("flt_log"),
    FLT_OPLOG("flt_oplog"),
    EXTRA_INFO(null),
    FLIGHTS_DATA(null),
    WIR_LST("flt_wir_lst"),
    ALT_RTE_GEN("alt_rte_gen"),
    WIR_TRY("flt_wir_try"),
    WIR_APP("flt_wir_app"),
    WIR_APP_FILE("flt_wir_app_file"),
    TDL_TOT_UPD("tdl_tot_upd"),
    TDL_TAXI_UPD("tdl_taxi_upd"),
    CAS_FCM("cas_fcm"),
    CAS_REA("cas_rea"),
    CAS_RFI("cas_rfi"),
    CAS_RJT("cas_rjt"),
    CAS_SMM("cas_smm"),
    CAS_SPA("cas_spa"),
    CAS_SRJ("cas_srj"),
    CAS_SWM("cas_swm"),
    CAS_CHAMAN("cas_chaman_1"),
    ENV_AD_DAT("env_ad_dat"),
    VAL_AD_DAT("val_ad_dat"),
    MOD_AD_DAT("mod_ad_dat"),
    ENV_ACF_AS("env_acf_as"),
    VAL_ACF_AS("val_acf_as"),
    MOD_ACF_AS("mod_acf_as"),
    ENV_CAP("env_cap_"),
    VAL_CAP("val_cap_"),
    MOD_CAP("mod_cap_"),
    ENV_TV_ACT("env_tv_act"),
    VAL_TV_ACT("val_tv_act"),
    MOD_TV_ACT("mod_tv_act"),
    ALT_RTE_CAT("alt_rte_cat"),
    CALCULATE_OPT("calculate_opt"),
    CONVERT_TO_CFF("convert_to_cff"),
    CONVERT_FROM_CFF("convert_from_cff"),
    MERGE_OPT_CRIT("merge_opt_crit"),
    APPLY_OPT_CHOICE("apply_opt_choice"),
    ENV_FMP("env_fmp"),
    AME_ADP("ame_adp"),
    AME_ADP_CUR("ame_adp_cur"),
    AME_ADP_HIST("ame_adp_hist"),
    AME_AIM_LIST("ame_aim_list"),
    AME_AIM("ame_aim"),
    AIM_FILE(null),
    ANM("ame_anm"),
    ANM_LIST("ame_anm_list"),
    RELEASE_STAMPS(null),
    TRF_MON_FMP("trf_mon_fmp"),
    TRF_MON_ATC("trf_mon_atc"),
    TRF_MON_STAT("trf_mon_stat"),
    TV_OTMV("tv_otmv"),
    MOD_TV_OTMV("mod_tv_otmv"),
    AUA_OTMV("aua_otmv"),
    MEA_REG_DATA("mea_reg_data"),
    MEA_REG_FMP("mea_reg_fmp"),
    MEA_RRT_FMP("mea_rrt_fmp"),
    TRF_CNT("trf_cnt_"),
    FLW_CNT("trf_cnt_tv"),
    TRF_DEL_AD("trf_del_ad"),
    TRF_DEL_RG("trf_del_rg"),
    QR_QUERY_LST(null),
    QR_REPLY_DATA(null),
    QR_RELEASE_ACTIVATION(null),
    DATASETS(null);

    private final String code;

    ServerFunction(String code) {
        this.code = code;
    }

    /** The query-replay name without destination prefix (and without location kind when it ends with "_"), or null. */
    public String getCode() {
        return code;
    }
}
