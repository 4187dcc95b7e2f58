/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.qr;

/**
 * The kinds of recorded queries: <server>_<function>, the server being archive, tact or predict.
 */
public enum QueryType {
    archive_flt_arcid, tact_flt_arcid, predict_flt_arcid, archive_trf_mon_fmp, tact_trf_mon_fmp,
    predict_trf_mon_fmp, tact_trf_mon_atc, predict_trf_mon_atc, archive_trf_mon_stat, tact_trf_mon_stat,
    predict_trf_mon_stat, archive_trf_cnt_ad, tact_trf_cnt_ad, predict_trf_cnt_ad, archive_trf_cnt_ao,
    tact_trf_cnt_ao, predict_trf_cnt_ao, archive_trf_cnt_as, tact_trf_cnt_as, predict_trf_cnt_as,
    archive_trf_cnt_az, tact_trf_cnt_az, predict_trf_cnt_az, archive_trf_cnt_pt, tact_trf_cnt_pt,
    predict_trf_cnt_pt, archive_trf_cnt_tv, tact_trf_cnt_tv, predict_trf_cnt_tv, archive_flt_lst_ad,
    tact_flt_lst_ad, predict_flt_lst_ad, archive_flt_lst_ao, tact_flt_lst_ao, predict_flt_lst_ao,
    archive_flt_lst_as, tact_flt_lst_as, predict_flt_lst_as, archive_flt_lst_az, tact_flt_lst_az,
    predict_flt_lst_az, archive_flt_lst_rg, tact_flt_lst_rg, predict_flt_lst_rg, archive_flt_lst_pt,
    tact_flt_lst_pt, predict_flt_lst_pt, archive_flt_lst_tv, tact_flt_lst_tv, predict_flt_lst_tv,
    tact_susp_flt_lst_ad, tact_susp_flt_lst_ao, tact_susp_flt_lst_as, tact_susp_flt_lst_az, tact_susp_flt_lst_rg,
    tact_susp_flt_lst_pt, tact_susp_flt_lst_tv, archive_env_tv_act, tact_env_tv_act, predict_env_tv_act,
    archive_env_cap_ad, tact_env_cap_ad, predict_env_cap_ad, archive_env_cap_as, tact_env_cap_as,
    predict_env_cap_as, archive_env_cap_az, tact_env_cap_az, predict_env_cap_az, archive_env_cap_pt,
    tact_env_cap_pt, predict_env_cap_pt, archive_env_cap_tv, tact_env_cap_tv, predict_env_cap_tv, tact_env_ad_dat,
    predict_env_ad_dat, tact_alt_rte_cat, predict_alt_rte_cat, archive_flt_data, tact_flt_data, predict_flt_data,
    archive_trf_del_ad, tact_trf_del_ad, predict_trf_del_ad, archive_trf_del_rg, tact_trf_del_rg,
    predict_trf_del_rg, archive_flt_log, tact_flt_log, predict_flt_log, archive_flt_oplog, tact_flt_oplog,
    predict_flt_oplog, archive_mea_reg_fmp, tact_mea_reg_fmp, predict_mea_reg_fmp, archive_mea_reg_data,
    tact_mea_reg_data, predict_mea_reg_data, tact_mea_rrt_fmp, predict_mea_rrt_fmp, archive_env_acf_as,
    tact_env_acf_as, predict_env_acf_as, tact_cas_spa, predict_cas_spa, tact_cas_fcm, predict_cas_fcm,
    tact_cas_chaman_1, tact_cas_chaman_2, tact_cas_rea, predict_cas_rea, tact_cas_rfi, predict_cas_rfi,
    tact_cas_rjt, predict_cas_rjt, tact_cas_smm, predict_cas_smm, tact_cas_srj, predict_cas_srj, tact_cas_swm,
    predict_cas_swm, archive_env_fmp, tact_env_fmp, predict_env_fmp, tact_flt_wir_lst, predict_flt_wir_lst,
    tact_alt_rte_gen, predict_alt_rte_gen, tact_flt_wir_try, predict_flt_wir_try, tact_flt_wir_app,
    predict_flt_wir_app, tact_flt_wir_app_file, predict_flt_wir_app_file, tact_ame_adp, predict_ame_adp,
    tact_ame_adp_cur, predict_ame_adp_cur, tact_ame_adp_hist, predict_ame_adp_hist, tact_ame_aim_list,
    predict_ame_aim_list, tact_ame_aim, predict_ame_aim, tact_apply_opt_choice, tact_calculate_opt,
    tact_convert_to_cff, tact_convert_from_cff, tact_merge_opt_crit, predict_apply_opt_choice,
    predict_calculate_opt, predict_convert_to_cff, predict_convert_from_cff, predict_merge_opt_crit,
    tact_tdl_tot_upd, tact_mod_ad_dat, predict_mod_ad_dat, tact_val_ad_dat, predict_val_ad_dat, tact_mod_tv_act,
    predict_mod_tv_act, tact_val_tv_act, predict_val_tv_act, tact_mod_acf_as, predict_mod_acf_as, tact_val_acf_as,
    predict_val_acf_as, tact_mod_cap_ad, tact_mod_cap_as, tact_mod_cap_az, tact_mod_cap_pt, tact_mod_cap_tv,
    predict_mod_cap_ad, predict_mod_cap_as, predict_mod_cap_az, predict_mod_cap_pt, predict_mod_cap_tv,
    tact_val_cap_ad, tact_val_cap_as, tact_val_cap_az, tact_val_cap_pt, tact_val_cap_tv, predict_val_cap_ad,
    predict_val_cap_as, predict_val_cap_az, predict_val_cap_pt, predict_val_cap_tv
}
