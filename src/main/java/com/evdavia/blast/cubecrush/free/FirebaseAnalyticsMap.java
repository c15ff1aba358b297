/*
 * Builds a fixed lookup table from short lowercase codes to event-name strings and answers lookups
 * against it. The constructor fills one HashMap with several hundred literal pairs, and GetIDByKey
 * reads from that map. A known code returns its stored name, and any other input, null included,
 * returns an empty string. Each instance builds its own copy of the table when constructed, so
 * construction does all the work and later lookups are plain hash reads. No method here changes
 * the table after the constructor, but the field is package-visible, so classes in the same
 * package can alter it.
 */
package com.evdavia.blast.cubecrush.free;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no state except the table. There is no static or shared instance, so every new object
 * rebuilds all entries, and callers that want one table must hold on to a single object.
 */
public class FirebaseAnalyticsMap {
    /**
     * Declared as a raw Map, so keys and values are typed Object, and the lookup must cast values
     * back to String. The initializer runs before the constructor body, so the map exists and is
     * empty when filling starts. The field is neither private nor final, so package code can
     * replace it or add entries of any type.
     */
    Map mapID = new HashMap();

    /**
     * Runs the whole table setup eagerly. The cost is several hundred put calls per instance, paid
     * once at construction and never again on lookup.
     */
    public FirebaseAnalyticsMap(){
        // Because the field initializer has just created a fresh HashMap, the map is already empty
        // here, and this call leaves it empty before the first put.
        mapID.clear();

        // Every put stores one code-to-name pair. If the same code were put twice, HashMap would
        // replace the earlier name with the later one, so any new entry needs a code not already
        // used in this constructor. The order of puts has no effect on lookups, and none on
        // iteration order either, since HashMap keeps no insertion order.
        mapID.put("8a9hx9", "1_loadsuc_enter_lv");
        // The level series from lv1 to lv10 has one start entry and one pass entry per level.
        // After lv10, two single pass entries follow for later levels (lv22 and lv74).
        mapID.put("7cx7vz", "1_lv1_start_lv");
        // Start and pass names for one level sit next to each other in these pairs, but each pair
        // is made of two separate keys. Looking up one code never gives access to the other.
        mapID.put("cu8dfo", "1_lv1_pass_lv");
        mapID.put("3zjyan", "1_lv2_start_lv");
        mapID.put("f4l0vu", "1_lv2_pass_lv");
        mapID.put("lusd07", "1_lv3_start_lv");
        mapID.put("2cg8ml", "1_lv3_pass_lv");
        mapID.put("nlf9pe", "1_lv4_start_lv");
        mapID.put("qm3cta", "1_lv4_pass_lv");
        mapID.put("rtkr5i", "1_lv5_start_lv");
        mapID.put("iebmlr", "1_lv5_pass_lv");
        mapID.put("8sskd8", "1_lv6_start_lv");
        mapID.put("jzecxe", "1_lv6_pass_lv");
        mapID.put("uec5n1", "1_lv7_start_lv");
        mapID.put("79k7ru", "1_lv7_pass_lv");
        mapID.put("i5wp7u", "1_lv8_start_lv");
        mapID.put("gucqhw", "1_lv8_pass_lv");
        mapID.put("3vb801", "1_lv9_start_lv");
        mapID.put("2sip7u", "1_lv9_pass_lv");
        mapID.put("vwv9ol", "1_lv10_start_lv");
        mapID.put("6nyg0m", "1_lv10_pass_lv");
        // These two pass names skip the start entry the earlier levels have, so only a pass lookup
        // exists for these level numbers.
        mapID.put("3nk55x", "1_lv22_pass_lv");
        mapID.put("cqdx4c", "1_lv74_pass_lv");

        // Names from here on keep the same layout as above: a leading digit and an underscore,
        // then words joined by underscores. Values are returned exactly as written, and no prefix
        // is split off or parsed by this class.
        mapID.put("folzvg", "2_mainpage_video_ad_click");
        mapID.put("wo9ce3", "2_mainpage_video_ad_imp");
        mapID.put("hzf3p9", "2_pause_button_click");
        mapID.put("5nfboh", "2_open_failpage_op_imp");
        mapID.put("eqq12k", "2_freeitem_button_imp");
        mapID.put("o344jr", "2_freeitem_video_ad_click");
        mapID.put("nyhupm", "2_freeitem_video_ad_imp");
        mapID.put("p00bxd", "2_open_revivepage_op_imp");
        mapID.put("f2cs76", "2_revivevideo_button_imp");
        mapID.put("ldnf4y", "2_revive_video_ad_click");
        mapID.put("9m99ie", "2_revive_video_ad_imp");
        mapID.put("5phq1u", "2_coinsrevive_button_click");
        mapID.put("nb7zl1", "2_coinsrevive_success");
        mapID.put("tpg2g3", "2_open_addlifepage_op_imp");
        mapID.put("nsn4e4", "2_addlife_video_button_imp");
        mapID.put("z7liik", "2_addlife_video_ad_click");
        mapID.put("6e2xwa", "2_addlife_video_ad_imp");
        mapID.put("1j2qj3", "2_addlife_coins_button_click");
        mapID.put("d2ifsa", "2_addlife_coins_success");
        mapID.put("mwp2z4", "2_open_signpage_op_imp");
        mapID.put("e043in", "2_sign_video_button_imp");
        mapID.put("nh9iiz", "2_sign_video_ad_click");
        mapID.put("e5cuh8", "2_sign_video_ad_imp");
        // This single entry covers a whole category, apart from the per-page names above it that
        // share the same last words.
        mapID.put("yb8bf7", "2_all_video_ad_imp");
        // Seven names that differ only in the number before "ts", running from 1 to 7 in order.
        mapID.put("mofefp", "1_1ts_sign_ret");
        mapID.put("pr5gtw", "1_2ts_sign_ret");
        mapID.put("4jxqd1", "1_3ts_sign_ret");
        mapID.put("ry5lhn", "1_4ts_sign_ret");
        mapID.put("tvtdkw", "1_5ts_sign_ret");
        mapID.put("chw3u7", "1_6ts_sign_ret");
        mapID.put("ua4yj0", "1_7ts_sign_ret");
        mapID.put("u0aa3h", "2_open_shoppage_op_imp");
        mapID.put("dj9knb", "2_shoppage_video_button_imp");
        mapID.put("gm5b66", "2_shoppage_video_ad_click");
        mapID.put("ucuz3a", "2_shoppage_video_ad_imp");
        // Six coin purchase names. In each, the first number is a coin amount and the last is a
        // digit-only price tag, for example 150 with 199 and 8000 with 7999. Neither number is
        // parsed here. Both are just part of the returned string.
        mapID.put("7k4ja9", "2_150_coin_iap_pay_199");
        mapID.put("weydlo", "2_500_coin_iap_pay_499");
        mapID.put("mz7bpm", "2_1000_coin_iap_pay_999");
        mapID.put("3zl2iz", "2_2000_coin_iap_pay_1999");
        mapID.put("lsnr7b", "2_4000_coin_iap_pay_3999");
        mapID.put("ca99cx", "2_8000_coin_iap_pay_7999");
        mapID.put("vxat6u", "1_removeads_iap_pay_099");
        // Six gift purchase names that follow the same amount-then-price pattern as the coin block
        // above. The price tags in the two blocks do not line up one for one.
        mapID.put("ldvibn", "2_150_coingift_iap_pay_199" );
        mapID.put("dw8sjq", "2_500_coingift_iap_pay_699" );
        mapID.put("wkh99n", "2_1200_coingift_iap_pay_1299" );
        mapID.put("tj1cu3", "2_3000_coingife_iap_pay_2499" );
        mapID.put("kzsoo3", "2_7000_coingift_iap_pay_4999" );
        mapID.put("bb1omj", "2_16000_coingift_iap_pay_9999" );
        // Item purchase names. The first three carry "fail" and the next three carry "game", with
        // the same three item words in the same order in each group.
        mapID.put("5ct7zi", "2_hsxfail_item_iap_pay");
        mapID.put("3h7t6q", "2_bombfail_item_iap_pay");
        mapID.put("l9u6no", "2_samefail_item_iap_pay");
        mapID.put("kjwx1z", "2_hammergame_item_iap_pay");
        mapID.put("pl1sj5", "2_crossgame_item_iap_pay");
        mapID.put("1pp7tb", "2_samegame_item_iap_pay");
        // Five names that differ only in the count after "allx", running 1 to 5.
        mapID.put("k9qbru", "1_allx1ts_iap_pay");
        mapID.put("j85x0q", "1_allx2ts_iap_pay");
        mapID.put("ao9f3y", "1_allx3ts_iap_pay");
        mapID.put("tbfpqi", "1_allx4ts_iap_pay");
        mapID.put("4ufo69", "1_allx5ts_iap_pay");
        mapID.put("vce9op", "2_roulette_button_click");
        mapID.put("jrj2c0", "2_roulette_video_ad_click");
        // A single summary name, separate from the individual purchase names above and below it.
        mapID.put("44j13a", "2_all_iap_pay");
        // Three related groups of one button name and two ad names each, followed by a lone button
        // name for the main page.
        mapID.put("6lkrd5", "2_gameing_videogift_button_imp");
        mapID.put("qdjjey", "2_gameing_videogift_ad_click");
        mapID.put("goj7m9", "2_gameing_videogift_ad_imp");
        mapID.put("t4vi8z", "2_gamefinished_videogift_imp");
        mapID.put("7cxoel", "2_gamefinished_videogift_ad_click");
        mapID.put("ux0vlo", "2_gamefinished_videogift_ad_imp");
        mapID.put("x6zi28", "2_mainpage_videogift_button_imp");
        // Three item-use names that share their item words with the purchase names higher up. They
        // are separate keys, so they are looked up independently.
        mapID.put("bi8ems", "2_hammer_item_use_act" );
        mapID.put("lnf5hn", "2_cross_item_use_act" );
        mapID.put("i7k87x", "2_same_item_use_act" );
        mapID.put("q2d6az", "2_50coins_spin_iap_buy" );
        mapID.put("m3pydn", "2_freecoins_aftercloseshop_imp" );
        mapID.put("taipgg", "2_freecoins_aftercloseshop_video_click" );
        // Six tiered pack purchase names, each ending in a digit-only price. They are the only
        // values so far that start a word with an uppercase letter. Lookups return them with that
        // case unchanged.
        mapID.put("rbezau", "2_Beginner_iap_pay_199");
        mapID.put("yf9ylb", "2_Mega_iap_pay_399");
        mapID.put("bb8f9k", "2_Luxury_iap_pay_799");
        mapID.put("jo0bat", "2_Super_iap_pay_1999");
        mapID.put("1xh641", "2_Giant_iap_pay_3999");
        mapID.put("2m8pch", "2_Champion_iap_pay_8999");
        // The same six tier words in the same order as the purchase block above, this time with an
        // "imp" suffix. Each tier therefore has two separate codes.
        mapID.put("be04iv", "2_Beginner_iap_imp");
        mapID.put("bv1c55", "2_Mega_iap_imp");
        mapID.put("2fvjrm", "2_Luxury_iap_imp");
        mapID.put("sdox2k", "2_Super_iap_imp");
        mapID.put("z3wt35", "2_Giant_iap_imp");
        mapID.put("rniufl", "2_Champion_iap_imp");
        // Five names that differ only in the count after "revivex", running 1 to 5.
        mapID.put("5j6913", "1_revivex1_video_ad_click");
        mapID.put("op0qbm", "1_revivex2_video_ad_click");
        mapID.put("gcaaen", "1_revivex3_video_ad_click");
        mapID.put("uizzwf", "1_revivex4_video_ad_click");
        mapID.put("8lkbly", "1_revivex5_video_ad_click");
        // Six names keyed on a count before "ts": 0, 3, 5, 7 and 10, then a final "10tsmore" entry
        // for the open-ended case.
        mapID.put("qt4jq9", "2_0ts_inter_ad_imp");
        mapID.put("hkk5if", "2_3ts_inter_ad_imp");
        mapID.put("6aa0m7", "2_5ts_inter_ad_imp");
        mapID.put("ckxu12", "2_7ts_inter_ad_imp");
        mapID.put("pe7r9t", "2_10ts_inter_ad_imp");
        mapID.put("rm1vy2", "2_10tsmore_inter_ad_imp");
        // Fourteen per-provider names, one per provider word, all ending in "_video_ad_imp".
        mapID.put("stipqa", "2_admob_video_ad_imp");
        mapID.put("t9ek7x", "2_appnext_video_ad_imp");
        mapID.put("pqxxme", "2_facebook_video_ad_imp");
        mapID.put("x1b020", "2_vungle_video_ad_imp");
        mapID.put("5meez0", "2_adcolony_video_ad_imp");
        mapID.put("l5g358", "2_unity_video_ad_imp");
        mapID.put("h2z2wq", "2_mobvista_video_ad_imp");
        mapID.put("9234qq", "2_tapjoy_video_ad_imp");
        mapID.put("ygvn76", "2_ironsource_video_ad_imp");
        mapID.put("ec1y35", "2_applovin_video_ad_imp");
        mapID.put("lagmt3", "2_toutiao_video_ad_imp");
        mapID.put("fkus1e", "2_chartboost_video_ad_imp");
        mapID.put("8svs9n", "2_inmobi_video_ad_imp");
        mapID.put("ibzama", "2_sen_video_ad_imp");
        // The same fourteen provider words in the same order as the block above, ending in
        // "_inter_ad_imp" instead. Each provider has one code per suffix.
        mapID.put("6v2tct", "2_admob_inter_ad_imp");
        mapID.put("dpsy2l", "2_appnext_inter_ad_imp");
        mapID.put("nz8aum", "2_facebook_inter_ad_imp");
        mapID.put("fdr3nr", "2_vungle_inter_ad_imp");
        mapID.put("boyf5c", "2_adcolony_inter_ad_imp");
        mapID.put("5ahuk2", "2_unity_inter_ad_imp");
        mapID.put("9e4ijz", "2_mobvista_inter_ad_imp");
        mapID.put("s8l9nn", "2_tapjoy_inter_ad_imp");
        mapID.put("6tcw31", "2_ironsource_inter_ad_imp");
        mapID.put("a6u6zp", "2_applovin_inter_ad_imp");
        mapID.put("lxbet4", "2_toutiao_inter_ad_imp");
        mapID.put("qoewdq", "2_chartboost_inter_ad_imp");
        mapID.put("u9s47v", "2_inmobi_inter_ad_imp");
        mapID.put("k32f37", "2_sen_inter_ad_imp");
        // Ten names stepping by 100 from 100 to 1000 coins collected. The use block right after
        // has the same ten steps.
        mapID.put("siuu97" , "1_within7days_collect_100coins_act");
        mapID.put("d7wju7" , "1_within7days_collect_200coins_act");
        mapID.put("nhlo7e" , "1_within7days_collect_300coins_act");
        mapID.put("g2hknc" , "1_within7days_collect_400coins_act");
        mapID.put("qyapuh" , "1_within7days_collect_500coins_act");
        mapID.put("cyef63" , "1_within7days_collect_600coins_act");
        mapID.put("2fj35l" , "1_within7days_collect_700coins_act");
        mapID.put("kppkd1" , "1_within7days_collect_800coins_act");
        mapID.put("mj1tjv" , "1_within7days_collect_900coins_act");
        mapID.put("8xd8f3" , "1_within7days_collect_1000coins_act");
        // Ten matching steps from 100 to 1000 for coins used. Collect and use names for the same
        // amount have different codes.
        mapID.put("4e7pss" , "1_within7days_use_100coins_act");
        mapID.put("ng3fl6" , "1_within7days_use_200coins_act");
        mapID.put("8xarrt" , "1_within7days_use_300coins_act");
        mapID.put("65iy8g" , "1_within7days_use_400coins_act");
        mapID.put("1l9umb" , "1_within7days_use_500coins_act");
        mapID.put("jj6rft" , "1_within7days_use_600coins_act");
        mapID.put("gpchbe" , "1_within7days_use_700coins_act");
        mapID.put("xelxtv" , "1_within7days_use_800coins_act");
        mapID.put("9xg259" , "1_within7days_use_900coins_act");
        mapID.put("lck4fa" , "1_within7days_use_1000coins_act");
        // One overall name, then ten names stepping by 10 from pay10 to pay100.
        mapID.put("2wy027" , "1_within7days_all_iap");
        mapID.put("2w3nwb" , "1_within7days_pay10_iap");
        mapID.put("876ndu" , "1_within7days_pay20_iap");
        mapID.put("ilmilt" , "1_within7days_pay30_iap");
        mapID.put("7rerpc" , "1_within7days_pay40_iap");
        mapID.put("vxjda2" , "1_within7days_pay50_iap");
        mapID.put("puun90" , "1_within7days_pay60_iap");
        mapID.put("flvvn0" , "1_within7days_pay70_iap");
        mapID.put("dmxcpe" , "1_within7days_pay80_iap");
        mapID.put("v6s4w7" , "1_within7days_pay90_iap");
        mapID.put("q8u0un" , "1_within7days_pay100_iap");
        // Thirteen names: pay10 to pay100 in steps of 10, then 200, 500 and 1000. Unlike the block
        // above, these have no time-window word.
        mapID.put("m9gjn4" , "1_all_pay10_iap");
        mapID.put("gbo395" , "1_all_pay20_iap");
        mapID.put("n31uks" , "1_all_pay30_iap");
        mapID.put("3wwfzm" , "1_all_pay40_iap");
        mapID.put("57ayo2" , "1_all_pay50_iap");
        mapID.put("g9nk91" , "1_all_pay60_iap");
        mapID.put("4vqaxo" , "1_all_pay70_iap");
        mapID.put("qvd85s" , "1_all_pay80_iap");
        mapID.put("onyblr" , "1_all_pay90_iap");
        mapID.put("fx66mz" , "1_all_pay100_iap");
        mapID.put("k8j6fu" , "1_all_pay200_iap");
        mapID.put("pq1y22" , "1_all_pay500_iap");
        mapID.put("ckifae" , "1_all_pay1000_iap");
        // Some names from here on carry a decimal price with a period, such as "_1.99", where
        // earlier prices were digits only. Both forms are stored and returned as written.
        mapID.put("lhos45", "2_halloween_pack_iap_imp_1.99");
        mapID.put("qtyip0", "1_halloween_pack_iap_pay_1.99");
        mapID.put("j6o6ye", "2_halloween_pack_iap_imp_9.99");
        mapID.put("nsj98k", "1_halloween_pack_iap_pay_9.99");
        mapID.put("kv3ws9", "1_halloween_page_imp");
        // Four level-pass names numbered 1 to 4, tied to the page name just above.
        mapID.put("ulbch8" , "1_halloween_lv1_pass_act");
        mapID.put("gu98v2" , "1_halloween_lv2_pass_act");
        mapID.put("jtfa1p" , "1_halloween_lv3_pass_act");
        mapID.put("wo0ycg" , "1_halloween_lv4_pass_act");
        // One page name, a general button name, three numbered button impressions and three
        // matching numbered clicks. Click names start with "1_" while the impressions start with
        // "2_".
        mapID.put("m1d2ec", "2_freerewards_page_imp");
        mapID.put("jxxtgb", "2_freerewards_videobutton_imp");
        mapID.put("mhbx57", "2_freerewards_videobutton1_imp");
        mapID.put("wgc2da", "2_freerewards_videobutton2_imp");
        mapID.put("tb6dpe", "2_freerewards_videobutton3_imp");
        mapID.put("p3vwca", "1_freerewards_videobutton1_click");
        mapID.put("drvxqz", "1_freerewards_videobutton2_click");
        mapID.put("dpt7t8", "1_freerewards_videobutton3_click");
        // Three daily pass names numbered 1 to 3.
        mapID.put("5ltfku", "2_daily_pass1_act" );
        mapID.put("n6iasc", "2_daily_pass2_act" );
        mapID.put("l8p7fg", "2_daily_pass3_act" );
        // Ten names stepping by 200 from 200 to 2000 coins.
        mapID.put("pbf2nn", "2_reserve_200coins_act" );
        mapID.put("nz9hdl", "2_reserve_400coins_act" );
        mapID.put("2zurww", "2_reserve_600coins_act" );
        mapID.put("wwd1sn", "2_reserve_800coins_act" );
        mapID.put("fnxwd4", "2_reserve_1000coins_act" );
        mapID.put("o2w963", "2_reserve_1200coins_act" );
        mapID.put("yf6lfy", "2_reserve_1400coins_act" );
        mapID.put("a681in", "2_reserve_1600coins_act" );
        mapID.put("gxpb9d", "2_reserve_1800coins_act" );
        mapID.put("z92ou9", "2_reserve_2000coins_act" );
        // Two names for one activity, then one start-style name and ten pass names numbered 1 to
        // 10 for another.
        mapID.put("6bwbe9", "1_collectkey_star_act");
        mapID.put("squj0r", "1_collectkey_complete_act");
        mapID.put("9nzzh2", "1_makesnowman_star_act");
        mapID.put("glir9k", "1_makesnowman_pass1_act");
        mapID.put("tndff9", "1_makesnowman_pass2_act");
        mapID.put("4zif9r", "1_makesnowman_pass3_act");
        mapID.put("ouv1tx", "1_makesnowman_pass4_act");
        mapID.put("5slb54", "1_makesnowman_pass5_act");
        mapID.put("7f6jz0", "1_makesnowman_pass6_act");
        mapID.put("33fti4", "1_makesnowman_pass7_act");
        mapID.put("d48h0l", "1_makesnowman_pass8_act");
        mapID.put("h5o96b", "1_makesnowman_pass9_act");
        mapID.put("xuvuq6", "1_makesnowman_pass10_act");
        // One page name, then five names counting 1 to 5 times.
        mapID.put("o40gzk", "1_passlever_page_imp");
        mapID.put("r30prx", "1_passlever_1times_act");
        mapID.put("w2xzpw", "1_passlever_2times_act");
        mapID.put("9qoex8", "1_passlever_3times_act");
        mapID.put("jpalu1", "1_passlever_4times_act");
        mapID.put("og3lpj", "1_passlever_5times_act");
        // One page name, one click name and three numbered pass names.
        mapID.put("c5ory1", "1_bellscollect_page_imp");
        mapID.put("ymcjzc", "1_bellscollect_continue_click");
        mapID.put("1scs8n", "1_bellscollect_pass1_act");
        mapID.put("amw4aw", "1_bellscollect_pass2_act");
        mapID.put("brp56d", "1_bellscollect_pass3_act");
        // Ranking reward names. Ranks 1, 2 and 3 each have their own entry, then come the ranges
        // 4to5, 5to10 and 10more.
        mapID.put("ouaywb", "1_getreward_ranking1_act");
        mapID.put("2w8vyx", "1_getreward_ranking2_act");
        mapID.put("uwlp2p", "1_getreward_ranking3_act");
        mapID.put("8v1nbn", "1_getreward_ranking4to5_act");
        mapID.put("7mrrio", "1_getreward_ranking5to10_act");
        mapID.put("s2ce3q", "1_getreward_ranking10more_act");
        // Four pack purchase names, each with a decimal price from 0.99 up to 99.99.
        mapID.put("jpocsw", "2_christmas_pack_iap_pay_0.99");
        mapID.put("jgqf8k", "2_christmas_pack_iap_pay_9.99");
        mapID.put("c6zzlt", "2_christmas_pack_iap_pay_39.99");
        mapID.put("a7ocvl", "2_christmas_pack_iap_pay_99.99");
        // Two pairs, each pairing a button impression name with its video click name.
        mapID.put("qowtit", "2_starbox_double_button_imp");
        mapID.put("1uxbid", "2_starbox_double_video_click");
        mapID.put("mquuto", "2_levelbox_double_button_imp");
        mapID.put("65avaf", "2_levelbox_double_video_click");
        // Ten names counting 1 to 10 after "interx".
        mapID.put("r9yppd" , "1_watch_interx1_act");
        mapID.put("fvjfsm" , "1_watch_interx2_act");
        mapID.put("upzqui" , "1_watch_interx3_act");
        mapID.put("wzo6lw" , "1_watch_interx4_act");
        mapID.put("uxwosq" , "1_watch_interx5_act");
        mapID.put("1s9vcd" , "1_watch_interx6_act");
        mapID.put("yuoony" , "1_watch_interx7_act");
        mapID.put("lzm0l9" , "1_watch_interx8_act");
        mapID.put("vev43u" , "1_watch_interx9_act");
        mapID.put("n0id56" , "1_watch_interx10_act");
        // Ten names counting 1 to 10 after "videox". A "_more" variant for 5 to 9 and a
        // "payplayer" variant for 1 to 10 appear further down.
        mapID.put("po6849" , "1_watch_videox1_act");
        mapID.put("sd0ayy" , "1_watch_videox2_act");
        mapID.put("amfzh7" , "1_watch_videox3_act");
        mapID.put("7dtckr" , "1_watch_videox4_act");
        mapID.put("c1maqi" , "1_watch_videox5_act");
        mapID.put("bgkwpt" , "1_watch_videox6_act");
        mapID.put("9tg6n5" , "1_watch_videox7_act");
        mapID.put("uz884t" , "1_watch_videox8_act");
        mapID.put("xqvktg" , "1_watch_videox9_act");
        mapID.put("2mbtxn" , "1_watch_videox10_act");
        // A small activity group, then two page groups. Each has a page name followed by three
        // numbered entries spelled "pase", kept exactly as they are because lookups match by exact
        // string.
        mapID.put("7nkpsr", "1_smasheggs_free_act");
        mapID.put("8c30vp", "1_smasheggs_video_page_imp");
        mapID.put("lfls0d", "1_smasheggs_video_button_click");
        mapID.put("88nwh9", "1_changelevel_page_imp");
        mapID.put("2eovan", "1_changelevel_pase1_act");
        mapID.put("yl4g1t", "1_changelevel_pase2_act");
        mapID.put("sz1f25", "1_changelevel_pase3_act");
        mapID.put("jzhur2", "1_collecteggs_page_imp");
        mapID.put("cx6iwa", "1_collecteggs_pase1_act");
        mapID.put("94m4n5", "1_collecteggs_pase2_act");
        mapID.put("5exge4", "1_collecteggs_pase3_act");
        // Three numbered pack purchase names with decimal prices of 1.99, 9.99 and 49.99.
        mapID.put("kunmuc", "2_easter_pack1_iap_pay_1.99");
        mapID.put("bkfpxu", "2_easter_pack2_iap_pay_9.99");
        mapID.put("wx90up", "2_easter_pack3_iap_pay_49.99");
        // Fifty names, one for each level 1 through 50, differing only in the number after "lv".
        mapID.put("oehn4g", "1_firststart_pass_lv1_act");
        mapID.put("5m52ej", "1_firststart_pass_lv2_act");
        mapID.put("occyea", "1_firststart_pass_lv3_act");
        mapID.put("8u4g38", "1_firststart_pass_lv4_act");
        mapID.put("ljcu3b", "1_firststart_pass_lv5_act");
        mapID.put("xv4u9t", "1_firststart_pass_lv6_act");
        mapID.put("ir07bj", "1_firststart_pass_lv7_act");
        mapID.put("prvmhl", "1_firststart_pass_lv8_act");
        mapID.put("qabnmk", "1_firststart_pass_lv9_act");
        mapID.put("7x0wiv", "1_firststart_pass_lv10_act");
        mapID.put("l9e7t6", "1_firststart_pass_lv11_act");
        mapID.put("8ncdcy", "1_firststart_pass_lv12_act");
        mapID.put("ce72t5", "1_firststart_pass_lv13_act");
        mapID.put("426q1e", "1_firststart_pass_lv14_act");
        mapID.put("u4qyif", "1_firststart_pass_lv15_act");
        mapID.put("lkcusm", "1_firststart_pass_lv16_act");
        mapID.put("rjx7gl", "1_firststart_pass_lv17_act");
        mapID.put("rs1qlh", "1_firststart_pass_lv18_act");
        mapID.put("s6hy9q", "1_firststart_pass_lv19_act");
        mapID.put("qw5644", "1_firststart_pass_lv20_act");
        mapID.put("nbl93n", "1_firststart_pass_lv21_act");
        mapID.put("echhck", "1_firststart_pass_lv22_act");
        mapID.put("sp2ho4", "1_firststart_pass_lv23_act");
        mapID.put("tk4vwe", "1_firststart_pass_lv24_act");
        mapID.put("n3uvdo", "1_firststart_pass_lv25_act");
        mapID.put("a6zpv9", "1_firststart_pass_lv26_act");
        mapID.put("pywkru", "1_firststart_pass_lv27_act");
        mapID.put("hn65p5", "1_firststart_pass_lv28_act");
        mapID.put("erb73o", "1_firststart_pass_lv29_act");
        mapID.put("1x4f47", "1_firststart_pass_lv30_act");
        mapID.put("kef68b", "1_firststart_pass_lv31_act");
        mapID.put("cuwnhc", "1_firststart_pass_lv32_act");
        mapID.put("hsaqvn", "1_firststart_pass_lv33_act");
        mapID.put("qgnu3b", "1_firststart_pass_lv34_act");
        mapID.put("ah2omh", "1_firststart_pass_lv35_act");
        mapID.put("a35c0c", "1_firststart_pass_lv36_act");
        mapID.put("geko4a", "1_firststart_pass_lv37_act");
        mapID.put("bqyoov", "1_firststart_pass_lv38_act");
        mapID.put("afa5yc", "1_firststart_pass_lv39_act");
        mapID.put("c9orq8", "1_firststart_pass_lv40_act");
        mapID.put("b92ual", "1_firststart_pass_lv41_act");
        mapID.put("yjgaqx", "1_firststart_pass_lv42_act");
        mapID.put("h366q0", "1_firststart_pass_lv43_act");
        mapID.put("nsgk2f", "1_firststart_pass_lv44_act");
        mapID.put("9rpdca", "1_firststart_pass_lv45_act");
        mapID.put("wx4nc1", "1_firststart_pass_lv46_act");
        mapID.put("a6jp34", "1_firststart_pass_lv47_act");
        mapID.put("uhiww0", "1_firststart_pass_lv48_act");
        mapID.put("1yshbi", "1_firststart_pass_lv49_act");
        mapID.put("z9or0j", "1_firststart_pass_lv50_act");
        // A second run of fifty names for levels 1 through 50 with "less24h" in place of
        // "firststart". Equal level numbers in the two runs still map from different codes.
        mapID.put("ni8f8y", "1_less24h_pass_lv1_act");
        mapID.put("v4aitw", "1_less24h_pass_lv2_act");
        mapID.put("hy1dba", "1_less24h_pass_lv3_act");
        mapID.put("5g2b1c", "1_less24h_pass_lv4_act");
        mapID.put("e4bcl1", "1_less24h_pass_lv5_act");
        mapID.put("hdtiho", "1_less24h_pass_lv6_act");
        mapID.put("kpczba", "1_less24h_pass_lv7_act");
        mapID.put("odut08", "1_less24h_pass_lv8_act");
        mapID.put("sixe17", "1_less24h_pass_lv9_act");
        mapID.put("n0riai", "1_less24h_pass_lv10_act");
        mapID.put("yq8g4m", "1_less24h_pass_lv11_act");
        mapID.put("n7ptkh", "1_less24h_pass_lv12_act");
        mapID.put("ttl9bg", "1_less24h_pass_lv13_act");
        mapID.put("1udbp2", "1_less24h_pass_lv14_act");
        mapID.put("52jnkk", "1_less24h_pass_lv15_act");
        mapID.put("fvnubp", "1_less24h_pass_lv16_act");
        mapID.put("11dcb2", "1_less24h_pass_lv17_act");
        mapID.put("n0lbuk", "1_less24h_pass_lv18_act");
        mapID.put("xlkjlt", "1_less24h_pass_lv19_act");
        mapID.put("6ot660", "1_less24h_pass_lv20_act");
        mapID.put("ag3b5d", "1_less24h_pass_lv21_act");
        mapID.put("puox6r", "1_less24h_pass_lv22_act");
        mapID.put("glf267", "1_less24h_pass_lv23_act");
        mapID.put("vrjd6f", "1_less24h_pass_lv24_act");
        mapID.put("cn3do4", "1_less24h_pass_lv25_act");
        mapID.put("48an5j", "1_less24h_pass_lv26_act");
        mapID.put("adbo5e", "1_less24h_pass_lv27_act");
        mapID.put("zhknj0", "1_less24h_pass_lv28_act");
        mapID.put("342o2m", "1_less24h_pass_lv29_act");
        mapID.put("k2z5si", "1_less24h_pass_lv30_act");
        mapID.put("u87so4", "1_less24h_pass_lv31_act");
        mapID.put("2yz5be", "1_less24h_pass_lv32_act");
        mapID.put("q9nzar", "1_less24h_pass_lv33_act");
        mapID.put("yq6v6p", "1_less24h_pass_lv34_act");
        mapID.put("cx7xf5", "1_less24h_pass_lv35_act");
        mapID.put("ghn2bi", "1_less24h_pass_lv36_act");
        mapID.put("i10zch", "1_less24h_pass_lv37_act");
        mapID.put("otje9r", "1_less24h_pass_lv38_act");
        mapID.put("xx2e4t", "1_less24h_pass_lv39_act");
        mapID.put("t7iqli", "1_less24h_pass_lv40_act");
        mapID.put("7ie9rj", "1_less24h_pass_lv41_act");
        mapID.put("pexar6", "1_less24h_pass_lv42_act");
        mapID.put("jfap89", "1_less24h_pass_lv43_act");
        mapID.put("fxniu5", "1_less24h_pass_lv44_act");
        mapID.put("9f2yhn", "1_less24h_pass_lv45_act");
        mapID.put("65kpwo", "1_less24h_pass_lv46_act");
        mapID.put("60kgw4", "1_less24h_pass_lv47_act");
        mapID.put("eeb4rn", "1_less24h_pass_lv48_act");
        mapID.put("piwrz1", "1_less24h_pass_lv49_act");
        mapID.put("56oum2", "1_less24h_pass_lv50_act");
        // Seven names counting 1 to 7 days.
        mapID.put("i7rrly", "1_stargame_1day_ret");
        mapID.put("5jb35p", "1_stargame_2day_ret");
        mapID.put("5d3uhw", "1_stargame_3day_ret");
        mapID.put("mvasrk", "1_stargame_4day_ret");
        mapID.put("lpbhfj", "1_stargame_5day_ret");
        mapID.put("mv6zve", "1_stargame_6day_ret");
        mapID.put("dqs4iz", "1_stargame_7day_ret");
        // Level milestone names: fifteen steps of 10 from 10 to 150, then three steps of 50 from
        // 200 to 300.
        mapID.put("2j5fsj", "1_pass_lv10_act");
        mapID.put("i36r9k", "1_pass_lv20_act");
        mapID.put("v4y2lp", "1_pass_lv30_act");
        mapID.put("x5uflc", "1_pass_lv40_act");
        mapID.put("npoz28", "1_pass_lv50_act");
        mapID.put("wgdud9", "1_pass_lv60_act");
        mapID.put("op6wbi", "1_pass_lv70_act");
        mapID.put("jj51p1", "1_pass_lv80_act");
        mapID.put("yjcj99", "1_pass_lv90_act");
        mapID.put("elhvhg", "1_pass_lv100_act");
        mapID.put("ykr632", "1_pass_lv110_act");
        mapID.put("5n9zgg", "1_pass_lv120_act");
        mapID.put("2nez0v", "1_pass_lv130_act");
        mapID.put("r2n8to", "1_pass_lv140_act");
        mapID.put("tdsmop", "1_pass_lv150_act");
        mapID.put("snh1z7", "1_pass_lv200_act");
        mapID.put("cz0dh0", "1_pass_lv250_act");
        mapID.put("jt241u", "1_pass_lv300_act");
        // A single ranking name, outside the numbered ranking groups.
        mapID.put("detmej", "2_form_newrank_act");
        // Five "_more" names for counts 5 to 9. There is no entry here for 1 to 4 or for 10.
        mapID.put("y1euh8" , "1_watch_videox5_more_act");
        mapID.put("md1w8g" , "1_watch_videox6_more_act");
        mapID.put("vlvkr0" , "1_watch_videox7_more_act");
        mapID.put("tgjykx" , "1_watch_videox8_more_act");
        mapID.put("3rs5qc" , "1_watch_videox9_more_act");
        // One "payplayer" name, then ten names counting 1 to 10, parallel to the plain videox
        // series above.
        mapID.put("vtleuc", "1_stargame_payplayer_act");
        mapID.put("dohstc", "1_watch_videox1_payplayer_act");
        mapID.put("qny18v", "1_watch_videox2_payplayer_act");
        mapID.put("mt1wuh", "1_watch_videox3_payplayer_act");
        mapID.put("sw6uci", "1_watch_videox4_payplayer_act");
        mapID.put("9bkdae", "1_watch_videox5_payplayer_act");
        mapID.put("nimbjn", "1_watch_videox6_payplayer_act");
        mapID.put("m0c39u", "1_watch_videox7_payplayer_act");
        mapID.put("r9p7th", "1_watch_videox8_payplayer_act");
        mapID.put("tfasdm", "1_watch_videox9_payplayer_act");
        mapID.put("7ycsxr", "1_watch_videox10_payplayer_act");
        // A page name, one first-star name, then ten names numbered less1 to less10.
        mapID.put("u0ucyv", "1_copylevel_page_imp");
        mapID.put("txhy4x", "1_copylevel_firststar_act");
        mapID.put("2k47g2", "1_copylevel_firststar_less1_act");
        mapID.put("ecyal1", "1_copylevel_firststar_less2_act");
        mapID.put("aiskbm", "1_copylevel_firststar_less3_act");
        mapID.put("d69k5x", "1_copylevel_firststar_less4_act");
        mapID.put("bg4vzz", "1_copylevel_firststar_less5_act");
        mapID.put("595b78", "1_copylevel_firststar_less6_act");
        mapID.put("8n3c5s", "1_copylevel_firststar_less7_act");
        mapID.put("k3wlln", "1_copylevel_firststar_less8_act");
        mapID.put("rkmggo", "1_copylevel_firststar_less9_act");
        mapID.put("pqnjvk", "1_copylevel_firststar_less10_act");
        // One first-pay name and one success name, then six names stepping by 5 from pass5 to
        // pass30.
        mapID.put("qu9epz", "1_copylevel_firstpay_act");
        mapID.put("2weknj", "2_copylevel_success_pay");
        mapID.put("qa3eeg", "1_copylevel_pass5_act");
        mapID.put("v1d1o9", "1_copylevel_pass10_act");
        mapID.put("mhk0s6", "1_copylevel_pass15_act");
        mapID.put("wihi9g", "1_copylevel_pass20_act");
        mapID.put("rjftfj", "1_copylevel_pass25_act");
        mapID.put("ntzwzg", "1_copylevel_pass30_act");
        // Three names split by payer status: one without, one with, and one for all.
        mapID.put("suvkm9","2_dailygift_nopayer_pay");
        mapID.put("8gk0kc","2_dailygift_payer_pay");
        mapID.put("45mbpf","2_dailygift_all_pay");
        // Another three-pack set, with decimal prices of 1.99, 9.99 and 49.99.
        mapID.put("r0tkw3", "2_mothersday_pack1_iap_pay_1.99");
        mapID.put("xiq1n6","2_mothersday_pack2_iap_pay_9.99");
        mapID.put("4n2qzp","2_mothersday_pack3_iap_pay_49.99");
        // Twenty-one names, one for each day from day1 to day21.
        mapID.put("hvbaia","2_dailygift_day1_pay");
        mapID.put("l4qy2x","2_dailygift_day2_pay");
        mapID.put("qykpnb","2_dailygift_day3_pay");
        mapID.put("okgso4","2_dailygift_day4_pay");
        mapID.put("cfxc8g","2_dailygift_day5_pay");
        mapID.put("5b238c","2_dailygift_day6_pay");
        mapID.put("y597jc","2_dailygift_day7_pay");
        mapID.put("2lm8ph","2_dailygift_day8_pay");
        mapID.put("s6grzi","2_dailygift_day9_pay");
        mapID.put("w4dtvx","2_dailygift_day10_pay");
        mapID.put("3c6bnb","2_dailygift_day11_pay");
        mapID.put("gvt7cc","2_dailygift_day12_pay");
        mapID.put("5gpv8x","2_dailygift_day13_pay");
        mapID.put("dr9ok6","2_dailygift_day14_pay");
        mapID.put("axyj00","2_dailygift_day15_pay");
        mapID.put("hdkrpl","2_dailygift_day16_pay");
        mapID.put("29x1jd","2_dailygift_day17_pay");
        mapID.put("b7x692","2_dailygift_day18_pay");
        mapID.put("wd7388","2_dailygift_day19_pay");
        mapID.put("v1vf9g","2_dailygift_day20_pay");
        mapID.put("ovwmzt","2_dailygift_day21_pay");
        // Two page names that differ only in their leading digit, so "1_" and "2_" variants of one
        // name are separate keys and separate values.
        mapID.put("p9bsw1","1_dailygift_page_imp");
        mapID.put("rli41w","2_dailygift_page_imp");
        // One purchase name, six numbered success names and three numbered names for an ongoing
        // state.
        mapID.put("dl47tb","2_piggybank_iap_pay");
        mapID.put("apyu9i", "1_success_piggybank1_pay");
        mapID.put("knpe54", "1_success_piggybank2_pay");
        mapID.put("e6x7mo", "1_success_piggybank3_pay");
        mapID.put("o6b9kg", "1_success_piggybank4_pay");
        mapID.put("n55dbg", "1_success_piggybank5_pay");
        mapID.put("a9xmbm", "1_success_piggybank6_pay");
        mapID.put("9p86nc", "1_at_piggybanking1_act" );
        mapID.put("wdacyv", "1_at_piggybanking2_act" );
        mapID.put("8sjh1g", "1_at_piggybanking3_act" );
        // Ranking names: ranks 1, 2 and 3 singly, then the ranges 4to5, 6to10 and 10more.
        mapID.put("lya3c5", "1_get_starranking1_act");
        mapID.put("r8i6gx", "1_get_starranking2_act");
        mapID.put("5zwcwt", "1_get_starranking3_act");
        mapID.put("ki2h6v", "1_get_starranking4to5_act");
        mapID.put("10neub", "1_get_starranking6to10_act");
        mapID.put("lj1vqh", "1_get_starranking10more_act");
        // One page name and three numbered reward names.
        mapID.put("nxr0pv", "1_star_puzzle_page_act");
        mapID.put("bytyph", "1_get_puzzle_reward1_act");
        mapID.put("sl7eb1", "1_get_puzzle_reward2_act");
        mapID.put("8dxc2j", "1_get_puzzle_reward3_act");
        // A second three-way split by payer status, like the earlier daily gift names but with
        // "newdailygift".
        mapID.put("b2k508","2_newdailygift_nopayer_pay");
        mapID.put("jtlqs9","2_newdailygift_payer_pay");
        mapID.put("r5hjn6","2_newdailygift_all_pay");
        // A three-pack set with decimal prices of 1.99, 9.99 and 49.99.
        mapID.put("4otsmx", "2_independenceday_pack1_iap_pay_1.99");
        mapID.put("qq6y8r","2_independenceday_pack2_iap_pay_9.99");
        mapID.put("ydlxzh","2_independenceday_pack3_iap_pay_49.99");
        // This is the last entry. Once the constructor returns the table is complete, and this
        // class's methods only read from it from then on.
        mapID.put("5gnt7k","2_purchasesteps_iap_pay_0.99");
    }



    /**
     * Returns the value stored under strKey, which is an event-name string even though the method
     * name says ID. Keys are compared with String.equals, so the match is exact and
     * case-sensitive. Example: GetIDByKey("8a9hx9") finds the key and returns
     * "1_loadsuc_enter_lv".
     */
    public String GetIDByKey(String strKey){
        // Checking containsKey first lets a miss produce an empty string instead of the null that
        // get would give. A null strKey is allowed by HashMap and is a miss, because no null key
        // is ever stored.
        if(mapID.containsKey(strKey)){
            // Every value put by the constructor is a non-null string literal, so for those
            // entries this cast succeeds and the result is never null. If package code stored a
            // non-String value under some key, this cast would throw ClassCastException.
            return (String)mapID.get(strKey);
        }else{
            // Any code not in the table ends here, including an otherwise matching code in
            // different case: "8A9HX9" does not equal "8a9hx9", so it returns an empty string.
            // Callers cannot tell a miss from a stored empty value, but the constructor stores
            // none.
            return "";
        }
    }

}
