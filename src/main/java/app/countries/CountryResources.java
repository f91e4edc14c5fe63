/*
 * Holds nothing but public static final int fields, each set by an integer literal, giving ids for
 * the country picker. Each country has a triple of name, code and number ids, and a few more ids
 * cover screen texts and combined labels. There are no methods, no mutable state and no call
 * order: callers just read fields by class name. Every field is a constant variable, so javac
 * copies its value into each class that reads it. A changed value therefore reaches a caller only
 * when that caller is recompiled. In every triple the code id is the name id minus one and the
 * number id is the name id plus one.
 */
package app.countries;

// String resource ids used by the country picker: for each country its name, ISO code and dialling number.
public final class CountryResources {

    /**
     * Lies above the whole numeric span of the country ids, 2131886577 to 2131887305. Nothing in
     * the class ties it to any country field by value, so it can be handled apart from the
     * triples.
     */
    public final static int search_hint = 2131888086;
    /**
     * Is 11 above search_hint (2131888097 − 2131888086). These two are not neighbours by value,
     * and unlike the country triples there is no ±1 rule linking screen-level ids. This is the
     * largest value in the class.
     */
    public final static int select_country = 2131888097;
    /**
     * Is the smallest value in the class. It is 407 below Afghanistan's code, 2131886577
     * (2131886577 − 2131886170), which is the lowest country id.
     */
    public final static int app_name = 2131886170;

    /**
     * Although this block is declared first, its values continue straight after Uganda's number,
     * 2131887263, declared near the end of the class. So Ukraine's code is 2131887264. No
     * initializer here reads another field, so the order of declarations has no effect on any
     * value or on any reader, and the U–Z blocks could sit anywhere in the class.
     */
    public final static int country_ukraine_name = 2131887265;
    /**
     * Shows the per-triple rule: code = name − 1, here 2131887265 − 1 = 2131887264. The same
     * offset holds in every triple below. A caller that holds a name id can get the matching code
     * id by subtracting one.
     */
    public final static int country_ukraine_code = 2131887264;
    /**
     * Shows the other half of the rule: number = name + 1, here 2131887265 + 1 = 2131887266. By
     * value, a triple's ids run code, name, number in three consecutive integers, even though the
     * source declares them as name, code, number.
     */
    public final static int country_ukraine_number = 2131887266;

    /**
     * Starts at 2131887267, exactly three above Ukraine's code. Consecutive countries step by 3 in
     * value. The only exceptions are the three places where a label id from the end of the class
     * sits between two triples (see Colombia, Gabon and Namibia).
     */
    public final static int country_united_arab_emirates_name = 2131887268;
    public final static int country_united_arab_emirates_code = 2131887267;
    public final static int country_united_arab_emirates_number = 2131887269;

    /**
     * Worked example of the triple rule: from the name id 2131887271 we get code 2131887271 − 1 =
     * 2131887270 and number 2131887271 + 1 = 2131887272, both matching the literals. None of these
     * int sums can overflow, because the largest value in the class is 15595550 below
     * Integer.MAX_VALUE.
     */
    public final static int country_united_kingdom_name = 2131887271;
    public final static int country_united_kingdom_code = 2131887270;
    public final static int country_united_kingdom_number = 2131887272;

    /**
     * Because these are constant variables, any of them can serve as a case label in a switch over
     * an int id. javac rejects duplicate case labels. No two fields in this class share a value,
     * so even ids from different countries can share one switch.
     */
    public final static int country_united_states_name = 2131887274;
    public final static int country_united_states_code = 2131887273;
    public final static int country_united_states_number = 2131887275;

    /**
     * Uruguay's name id, 2131887277, is 12 above Ukraine's name id, 2131887265. That is four
     * triples, which matches its fourth place after Ukraine in the declarations (UAE, UK, US,
     * Uruguay).
     */
    public final static int country_uruguay_name = 2131887277;
    public final static int country_uruguay_code = 2131887276;
    public final static int country_uruguay_number = 2131887278;

    /**
     * Is a triple of its own (2131887279 to 2131887281). It is neither equal to nor derived from
     * the united_states triple (2131887273 to 2131887275). The two lie two triples apart, with
     * Uruguay between them.
     */
    public final static int country_us_virgin_islands_name = 2131887280;
    public final static int country_us_virgin_islands_code = 2131887279;
    public final static int country_us_virgin_islands_number = 2131887281;

    /**
     * Runs 2131887282 to 2131887284, one step of 3 after the us_virgin_islands triple. Here too
     * the code is below the name and the number above it.
     */
    public final static int country_uzbekistan_name = 2131887283;
    public final static int country_uzbekistan_code = 2131887282;
    public final static int country_uzbekistan_number = 2131887284;

    /**
     * Vanuatu's name, 2131887286, minus Ukraine's name, 2131887265, is 21, or seven triples. That
     * matches Vanuatu's seventh place after Ukraine in the declarations.
     */
    public final static int country_vanuatu_name = 2131887286;
    public final static int country_vanuatu_code = 2131887285;
    public final static int country_vanuatu_number = 2131887287;

    public final static int country_venezuela_name = 2131887289;
    public final static int country_venezuela_code = 2131887288;
    public final static int country_venezuela_number = 2131887290;

    /**
     * Worked check: name 2131887292, so code is 2131887291 and number is 2131887293. The next
     * triple, Wallis and Futuna, starts at 2131887294.
     */
    public final static int country_viet_nam_name = 2131887292;
    public final static int country_viet_nam_code = 2131887291;
    public final static int country_viet_nam_number = 2131887293;

    public final static int country_wallis_and_futuna_name = 2131887295;
    public final static int country_wallis_and_futuna_code = 2131887294;
    public final static int country_wallis_and_futuna_number = 2131887296;

    /**
     * Yemen's number, 2131887299, and Zambia's code on the next line, 2131887300, are consecutive.
     * Triples are not padded apart, so code that adds one to a number id lands on the next
     * country's code.
     */
    public final static int country_yemen_name = 2131887298;
    public final static int country_yemen_code = 2131887297;
    public final static int country_yemen_number = 2131887299;

    /**
     * Zambia's code, 2131887300, begins a new hundred in decimal. The ±1 rule is plain integer
     * arithmetic, so the rollover in decimal digits changes nothing.
     */
    public final static int country_zambia_name = 2131887301;
    public final static int country_zambia_code = 2131887300;
    public final static int country_zambia_number = 2131887302;

    /**
     * Zimbabwe holds the highest country values; its number, 2131887305, ends the country span.
     * The next declared field, Afghanistan's name, is 726 lower (2131887304 − 2131886578), because
     * declaration order and value order differ at this point.
     */
    public final static int country_zimbabwe_name = 2131887304;
    public final static int country_zimbabwe_code = 2131887303;
    public final static int country_zimbabwe_number = 2131887305;

    /**
     * Afghanistan's code, 2131886577, is the lowest country id. From here values climb triple by
     * triple through Uganda's number, 2131887263, and then carry on in the Ukraine block declared
     * at the top of the class.
     */
    public final static int country_afghanistan_name = 2131886578;
    public final static int country_afghanistan_code = 2131886577;
    public final static int country_afghanistan_number = 2131886579;

    /**
     * Follows Afghanistan by exactly 3: 2131886580 to 2131886582. The A–U blocks keep the same
     * declaration order and value order as long as no label id falls between them.
     */
    public final static int country_aland_islands_name = 2131886581;
    public final static int country_aland_islands_code = 2131886580;
    public final static int country_aland_islands_number = 2131886582;

    public final static int country_albania_name = 2131886584;
    public final static int country_albania_code = 2131886583;
    public final static int country_albania_number = 2131886585;

    public final static int country_algeria_name = 2131886587;
    public final static int country_algeria_code = 2131886586;
    public final static int country_algeria_number = 2131886588;

    public final static int country_american_samoa_name = 2131886590;
    public final static int country_american_samoa_code = 2131886589;
    public final static int country_american_samoa_number = 2131886591;

    public final static int country_andorra_name = 2131886593;
    public final static int country_andorra_code = 2131886592;
    public final static int country_andorra_number = 2131886594;

    public final static int country_angola_name = 2131886596;
    public final static int country_angola_code = 2131886595;
    public final static int country_angola_number = 2131886597;

    /**
     * Worked case of a decimal rollover inside one triple: code 2131886598, name 2131886599,
     * number 2131886600. Name − 1 and name + 1 still give the right ids, because the relation is
     * on the int, not on its digits.
     */
    public final static int country_anguilla_name = 2131886599;
    public final static int country_anguilla_code = 2131886598;
    public final static int country_anguilla_number = 2131886600;

    public final static int country_antarctica_name = 2131886602;
    public final static int country_antarctica_code = 2131886601;
    public final static int country_antarctica_number = 2131886603;

    public final static int country_antigua_and_barbuda_name = 2131886605;
    public final static int country_antigua_and_barbuda_code = 2131886604;
    public final static int country_antigua_and_barbuda_number = 2131886606;

    public final static int country_argentina_name = 2131886608;
    public final static int country_argentina_code = 2131886607;
    public final static int country_argentina_number = 2131886609;

    public final static int country_armenia_name = 2131886611;
    public final static int country_armenia_code = 2131886610;
    public final static int country_armenia_number = 2131886612;

    public final static int country_aruba_name = 2131886614;
    public final static int country_aruba_code = 2131886613;
    public final static int country_aruba_number = 2131886615;

    public final static int country_australia_name = 2131886617;
    public final static int country_australia_code = 2131886616;
    public final static int country_australia_number = 2131886618;

    public final static int country_austria_name = 2131886620;
    public final static int country_austria_code = 2131886619;
    public final static int country_austria_number = 2131886621;

    public final static int country_azerbaijan_name = 2131886623;
    public final static int country_azerbaijan_code = 2131886622;
    public final static int country_azerbaijan_number = 2131886624;

    public final static int country_bahamas_name = 2131886626;
    public final static int country_bahamas_code = 2131886625;
    public final static int country_bahamas_number = 2131886627;

    public final static int country_bahrain_name = 2131886629;
    public final static int country_bahrain_code = 2131886628;
    public final static int country_bahrain_number = 2131886630;

    public final static int country_bangladesh_name = 2131886632;
    public final static int country_bangladesh_code = 2131886631;
    public final static int country_bangladesh_number = 2131886633;

    public final static int country_barbados_name = 2131886635;
    public final static int country_barbados_code = 2131886634;
    public final static int country_barbados_number = 2131886636;

    public final static int country_belarus_name = 2131886638;
    public final static int country_belarus_code = 2131886637;
    public final static int country_belarus_number = 2131886639;

    public final static int country_belgium_name = 2131886641;
    public final static int country_belgium_code = 2131886640;
    public final static int country_belgium_number = 2131886642;

    public final static int country_belize_name = 2131886644;
    public final static int country_belize_code = 2131886643;
    public final static int country_belize_number = 2131886645;

    public final static int country_benin_name = 2131886647;
    public final static int country_benin_code = 2131886646;
    public final static int country_benin_number = 2131886648;

    public final static int country_bermuda_name = 2131886650;
    public final static int country_bermuda_code = 2131886649;
    public final static int country_bermuda_number = 2131886651;

    public final static int country_bhutan_name = 2131886653;
    public final static int country_bhutan_code = 2131886652;
    public final static int country_bhutan_number = 2131886654;

    public final static int country_bolivia_name = 2131886656;
    public final static int country_bolivia_code = 2131886655;
    public final static int country_bolivia_number = 2131886657;

    public final static int country_bosnia_and_herzegovina_name = 2131886659;
    public final static int country_bosnia_and_herzegovina_code = 2131886658;
    public final static int country_bosnia_and_herzegovina_number = 2131886660;

    public final static int country_botswana_name = 2131886662;
    public final static int country_botswana_code = 2131886661;
    public final static int country_botswana_number = 2131886663;

    public final static int country_brazil_name = 2131886665;
    public final static int country_brazil_code = 2131886664;
    public final static int country_brazil_number = 2131886666;

    public final static int country_british_indian_ocean_territory_name = 2131886668;
    public final static int country_british_indian_ocean_territory_code = 2131886667;
    public final static int country_british_indian_ocean_territory_number = 2131886669;

    public final static int country_british_virgin_islands_name = 2131886671;
    public final static int country_british_virgin_islands_code = 2131886670;
    public final static int country_british_virgin_islands_number = 2131886672;

    public final static int country_brunei_darussalam_name = 2131886674;
    public final static int country_brunei_darussalam_code = 2131886673;
    public final static int country_brunei_darussalam_number = 2131886675;

    public final static int country_bulgaria_name = 2131886677;
    public final static int country_bulgaria_code = 2131886676;
    public final static int country_bulgaria_number = 2131886678;

    public final static int country_burkina_faso_name = 2131886680;
    public final static int country_burkina_faso_code = 2131886679;
    public final static int country_burkina_faso_number = 2131886681;

    public final static int country_burundi_name = 2131886683;
    public final static int country_burundi_code = 2131886682;
    public final static int country_burundi_number = 2131886684;

    public final static int country_cambodia_name = 2131886686;
    public final static int country_cambodia_code = 2131886685;
    public final static int country_cambodia_number = 2131886687;

    public final static int country_cameroon_name = 2131886689;
    public final static int country_cameroon_code = 2131886688;
    public final static int country_cameroon_number = 2131886690;

    /**
     * Canada runs 2131886691 to 2131886693. Its number is 24 below the Cocos number, 2131886717,
     * which is eight triples (Cape Verde through Christmas Island, then Cocos).
     */
    public final static int country_canada_name = 2131886692;
    public final static int country_canada_code = 2131886691;
    public final static int country_canada_number = 2131886693;

    public final static int country_cape_verde_name = 2131886695;
    public final static int country_cape_verde_code = 2131886694;
    public final static int country_cape_verde_number = 2131886696;

    public final static int country_cayman_islands_name = 2131886698;
    public final static int country_cayman_islands_code = 2131886697;
    public final static int country_cayman_islands_number = 2131886699;

    public final static int country_central_african_republic_name = 2131886701;
    public final static int country_central_african_republic_code = 2131886700;
    public final static int country_central_african_republic_number = 2131886702;

    public final static int country_chad_name = 2131886704;
    public final static int country_chad_code = 2131886703;
    public final static int country_chad_number = 2131886705;

    public final static int country_chile_name = 2131886707;
    public final static int country_chile_code = 2131886706;
    public final static int country_chile_number = 2131886708;

    public final static int country_china_name = 2131886710;
    public final static int country_china_code = 2131886709;
    public final static int country_china_number = 2131886711;

    public final static int country_christmas_island_name = 2131886713;
    public final static int country_christmas_island_code = 2131886712;
    public final static int country_christmas_island_number = 2131886714;

    /**
     * Cocos's number, 2131886717, is the last id before the first gap in the country span. The
     * next value, 2131886718, belongs to country_code_and_phone_code, declared near the end of the
     * class.
     */
    public final static int country_cocos_keeling_islands_name = 2131886716;
    public final static int country_cocos_keeling_islands_code = 2131886715;
    public final static int country_cocos_keeling_islands_number = 2131886717;

    /**
     * Here the step from the previous name is 4, not 3: Cocos name 2131886716 to Colombia name
     * 2131886720. Stepping by 3 from Cocos's name lands on 2131886719, which is Colombia's code,
     * not its name. Any walk over triples must not assume a fixed stride across this point.
     */
    public final static int country_colombia_name = 2131886720;
    public final static int country_colombia_code = 2131886719;
    public final static int country_colombia_number = 2131886721;

    public final static int country_comoros_name = 2131886723;
    public final static int country_comoros_code = 2131886722;
    public final static int country_comoros_number = 2131886724;

    /**
     * This congo triple (2131886725 to 2131886727) is separate from
     * the_democratic_republic_of_congo triple further down (2131887228 to 2131887230). The two
     * share no values.
     */
    public final static int country_congo_name = 2131886726;
    public final static int country_congo_code = 2131886725;
    public final static int country_congo_number = 2131886727;

    public final static int country_cook_islands_name = 2131886729;
    public final static int country_cook_islands_code = 2131886728;
    public final static int country_cook_islands_number = 2131886730;

    public final static int country_costa_rica_name = 2131886732;
    public final static int country_costa_rica_code = 2131886731;
    public final static int country_costa_rica_number = 2131886733;

    public final static int country_cote_d_ivoire_name = 2131886735;
    public final static int country_cote_d_ivoire_code = 2131886734;
    public final static int country_cote_d_ivoire_number = 2131886736;

    public final static int country_croatia_name = 2131886738;
    public final static int country_croatia_code = 2131886737;
    public final static int country_croatia_number = 2131886739;

    public final static int country_cuba_name = 2131886741;
    public final static int country_cuba_code = 2131886740;
    public final static int country_cuba_number = 2131886742;

    public final static int country_cyprus_name = 2131886744;
    public final static int country_cyprus_code = 2131886743;
    public final static int country_cyprus_number = 2131886745;

    public final static int country_czech_republic_name = 2131886747;
    public final static int country_czech_republic_code = 2131886746;
    public final static int country_czech_republic_number = 2131886748;

    public final static int country_denmark_name = 2131886750;
    public final static int country_denmark_code = 2131886749;
    public final static int country_denmark_number = 2131886751;

    public final static int country_djibouti_name = 2131886753;
    public final static int country_djibouti_code = 2131886752;
    public final static int country_djibouti_number = 2131886754;

    public final static int country_dominica_name = 2131886756;
    public final static int country_dominica_code = 2131886755;
    public final static int country_dominica_number = 2131886757;

    public final static int country_dominican_republic_name = 2131886759;
    public final static int country_dominican_republic_code = 2131886758;
    public final static int country_dominican_republic_number = 2131886760;

    public final static int country_ecuador_name = 2131886762;
    public final static int country_ecuador_code = 2131886761;
    public final static int country_ecuador_number = 2131886763;

    public final static int country_egypt_name = 2131886765;
    public final static int country_egypt_code = 2131886764;
    public final static int country_egypt_number = 2131886766;

    public final static int country_el_salvador_name = 2131886768;
    public final static int country_el_salvador_code = 2131886767;
    public final static int country_el_salvador_number = 2131886769;

    public final static int country_equatorial_guinea_name = 2131886771;
    public final static int country_equatorial_guinea_code = 2131886770;
    public final static int country_equatorial_guinea_number = 2131886772;

    public final static int country_eritrea_name = 2131886774;
    public final static int country_eritrea_code = 2131886773;
    public final static int country_eritrea_number = 2131886775;

    public final static int country_estonia_name = 2131886777;
    public final static int country_estonia_code = 2131886776;
    public final static int country_estonia_number = 2131886778;

    public final static int country_ethiopia_name = 2131886780;
    public final static int country_ethiopia_code = 2131886779;
    public final static int country_ethiopia_number = 2131886781;

    public final static int country_falkland_islands_malvinas_name = 2131886783;
    public final static int country_falkland_islands_malvinas_code = 2131886782;
    public final static int country_falkland_islands_malvinas_number = 2131886784;

    public final static int country_faroe_islands_name = 2131886786;
    public final static int country_faroe_islands_code = 2131886785;
    public final static int country_faroe_islands_number = 2131886787;

    public final static int country_fiji_name = 2131886789;
    public final static int country_fiji_code = 2131886788;
    public final static int country_fiji_number = 2131886790;

    public final static int country_finland_name = 2131886792;
    public final static int country_finland_code = 2131886791;
    public final static int country_finland_number = 2131886793;

    public final static int country_france_name = 2131886795;
    public final static int country_france_code = 2131886794;
    public final static int country_france_number = 2131886796;

    public final static int country_french_guyana_name = 2131886798;
    public final static int country_french_guyana_code = 2131886797;
    public final static int country_french_guyana_number = 2131886799;

    /**
     * French Polynesia's number, 2131886802, comes just before the second gap. Its neighbour
     * 2131886803 is country_full_name_and_phone_code.
     */
    public final static int country_french_polynesia_name = 2131886801;
    public final static int country_french_polynesia_code = 2131886800;
    public final static int country_french_polynesia_number = 2131886802;

    /**
     * Gabon's name, 2131886805, is 4 above French Polynesia's name, 2131886801, because one label
     * id sits between the triples. As at Colombia, a fixed stride of 3 across this point would
     * give Gabon's code, 2131886804.
     */
    public final static int country_gabon_name = 2131886805;
    public final static int country_gabon_code = 2131886804;
    public final static int country_gabon_number = 2131886806;

    public final static int country_gambia_name = 2131886808;
    public final static int country_gambia_code = 2131886807;
    public final static int country_gambia_number = 2131886809;

    public final static int country_georgia_name = 2131886811;
    public final static int country_georgia_code = 2131886810;
    public final static int country_georgia_number = 2131886812;

    public final static int country_germany_name = 2131886814;
    public final static int country_germany_code = 2131886813;
    public final static int country_germany_number = 2131886815;

    public final static int country_ghana_name = 2131886817;
    public final static int country_ghana_code = 2131886816;
    public final static int country_ghana_number = 2131886818;

    public final static int country_gibraltar_name = 2131886820;
    public final static int country_gibraltar_code = 2131886819;
    public final static int country_gibraltar_number = 2131886821;

    public final static int country_greece_name = 2131886823;
    public final static int country_greece_code = 2131886822;
    public final static int country_greece_number = 2131886824;

    public final static int country_greenland_name = 2131886826;
    public final static int country_greenland_code = 2131886825;
    public final static int country_greenland_number = 2131886827;

    public final static int country_grenada_name = 2131886829;
    public final static int country_grenada_code = 2131886828;
    public final static int country_grenada_number = 2131886830;

    public final static int country_guadeloupe_name = 2131886832;
    public final static int country_guadeloupe_code = 2131886831;
    public final static int country_guadeloupe_number = 2131886833;

    public final static int country_guam_name = 2131886835;
    public final static int country_guam_code = 2131886834;
    public final static int country_guam_number = 2131886836;

    public final static int country_guatemala_name = 2131886838;
    public final static int country_guatemala_code = 2131886837;
    public final static int country_guatemala_number = 2131886839;

    public final static int country_guernsey_name = 2131886841;
    public final static int country_guernsey_code = 2131886840;
    public final static int country_guernsey_number = 2131886842;

    /**
     * Guinea-Bissau (2131886843 to 2131886845) comes before Guinea (2131886846 to 2131886848) in
     * both declaration and value, even though guinea is a prefix of guinea_bissau. Value order
     * therefore does not follow a plain character sort of the field names.
     */
    public final static int country_guinea_bissau_name = 2131886844;
    public final static int country_guinea_bissau_code = 2131886843;
    public final static int country_guinea_bissau_number = 2131886845;

    /**
     * Guinea's name is 2131886847, three above Guinea-Bissau's name, 2131886844. No gap appears
     * between these two triples.
     */
    public final static int country_guinea_name = 2131886847;
    public final static int country_guinea_code = 2131886846;
    public final static int country_guinea_number = 2131886848;

    public final static int country_guyana_name = 2131886850;
    public final static int country_guyana_code = 2131886849;
    public final static int country_guyana_number = 2131886851;

    public final static int country_haiti_name = 2131886853;
    public final static int country_haiti_code = 2131886852;
    public final static int country_haiti_number = 2131886854;

    public final static int country_holy_see_vatican_city_state_name = 2131886856;
    public final static int country_holy_see_vatican_city_state_code = 2131886855;
    public final static int country_holy_see_vatican_city_state_number = 2131886857;

    public final static int country_honduras_name = 2131886859;
    public final static int country_honduras_code = 2131886858;
    public final static int country_honduras_number = 2131886860;

    public final static int country_hong_kong_name = 2131886862;
    public final static int country_hong_kong_code = 2131886861;
    public final static int country_hong_kong_number = 2131886863;

    public final static int country_hungary_name = 2131886865;
    public final static int country_hungary_code = 2131886864;
    public final static int country_hungary_number = 2131886866;

    public final static int country_iceland_name = 2131886868;
    public final static int country_iceland_code = 2131886867;
    public final static int country_iceland_number = 2131886869;

    public final static int country_india_name = 2131886871;
    public final static int country_india_code = 2131886870;
    public final static int country_india_number = 2131886872;

    public final static int country_indonesia_name = 2131886874;
    public final static int country_indonesia_code = 2131886873;
    public final static int country_indonesia_number = 2131886875;

    public final static int country_iran_name = 2131886877;
    public final static int country_iran_code = 2131886876;
    public final static int country_iran_number = 2131886878;

    public final static int country_iraq_name = 2131886880;
    public final static int country_iraq_code = 2131886879;
    public final static int country_iraq_number = 2131886881;

    public final static int country_ireland_name = 2131886883;
    public final static int country_ireland_code = 2131886882;
    public final static int country_ireland_number = 2131886884;

    public final static int country_isle_of_man_name = 2131886886;
    public final static int country_isle_of_man_code = 2131886885;
    public final static int country_isle_of_man_number = 2131886887;

    public final static int country_israel_name = 2131886889;
    public final static int country_israel_code = 2131886888;
    public final static int country_israel_number = 2131886890;

    public final static int country_italy_name = 2131886892;
    public final static int country_italy_code = 2131886891;
    public final static int country_italy_number = 2131886893;

    public final static int country_jamaica_name = 2131886895;
    public final static int country_jamaica_code = 2131886894;
    public final static int country_jamaica_number = 2131886896;

    public final static int country_japan_name = 2131886898;
    public final static int country_japan_code = 2131886897;
    public final static int country_japan_number = 2131886899;

    public final static int country_jersey_name = 2131886901;
    public final static int country_jersey_code = 2131886900;
    public final static int country_jersey_number = 2131886902;

    public final static int country_jordan_name = 2131886904;
    public final static int country_jordan_code = 2131886903;
    public final static int country_jordan_number = 2131886905;

    public final static int country_kazakhstan_name = 2131886907;
    public final static int country_kazakhstan_code = 2131886906;
    public final static int country_kazakhstan_number = 2131886908;

    public final static int country_kenya_name = 2131886910;
    public final static int country_kenya_code = 2131886909;
    public final static int country_kenya_number = 2131886911;

    public final static int country_kiribati_name = 2131886913;
    public final static int country_kiribati_code = 2131886912;
    public final static int country_kiribati_number = 2131886914;

    public final static int country_kosovo_name = 2131886916;
    public final static int country_kosovo_code = 2131886915;
    public final static int country_kosovo_number = 2131886917;

    public final static int country_kuwait_name = 2131886919;
    public final static int country_kuwait_code = 2131886918;
    public final static int country_kuwait_number = 2131886920;

    public final static int country_kyrgyzstan_name = 2131886922;
    public final static int country_kyrgyzstan_code = 2131886921;
    public final static int country_kyrgyzstan_number = 2131886923;

    public final static int country_lao_peoples_democratic_republic_name = 2131886925;
    public final static int country_lao_peoples_democratic_republic_code = 2131886924;
    public final static int country_lao_peoples_democratic_republic_number = 2131886926;

    public final static int country_latvia_name = 2131886928;
    public final static int country_latvia_code = 2131886927;
    public final static int country_latvia_number = 2131886929;

    public final static int country_lebanon_name = 2131886931;
    public final static int country_lebanon_code = 2131886930;
    public final static int country_lebanon_number = 2131886932;

    public final static int country_lesotho_name = 2131886934;
    public final static int country_lesotho_code = 2131886933;
    public final static int country_lesotho_number = 2131886935;

    public final static int country_liberia_name = 2131886937;
    public final static int country_liberia_code = 2131886936;
    public final static int country_liberia_number = 2131886938;

    public final static int country_libya_name = 2131886940;
    public final static int country_libya_code = 2131886939;
    public final static int country_libya_number = 2131886941;

    public final static int country_liechtenstein_name = 2131886943;
    public final static int country_liechtenstein_code = 2131886942;
    public final static int country_liechtenstein_number = 2131886944;

    public final static int country_lithuania_name = 2131886946;
    public final static int country_lithuania_code = 2131886945;
    public final static int country_lithuania_number = 2131886947;

    public final static int country_luxembourg_name = 2131886949;
    public final static int country_luxembourg_code = 2131886948;
    public final static int country_luxembourg_number = 2131886950;

    public final static int country_macao_name = 2131886952;
    public final static int country_macao_code = 2131886951;
    public final static int country_macao_number = 2131886953;

    public final static int country_macedonia_name = 2131886955;
    public final static int country_macedonia_code = 2131886954;
    public final static int country_macedonia_number = 2131886956;

    public final static int country_madagascar_name = 2131886958;
    public final static int country_madagascar_code = 2131886957;
    public final static int country_madagascar_number = 2131886959;

    public final static int country_malawi_name = 2131886961;
    public final static int country_malawi_code = 2131886960;
    public final static int country_malawi_number = 2131886962;

    public final static int country_malaysia_name = 2131886964;
    public final static int country_malaysia_code = 2131886963;
    public final static int country_malaysia_number = 2131886965;

    public final static int country_maldives_name = 2131886967;
    public final static int country_maldives_code = 2131886966;
    public final static int country_maldives_number = 2131886968;

    public final static int country_mali_name = 2131886970;
    public final static int country_mali_code = 2131886969;
    public final static int country_mali_number = 2131886971;

    public final static int country_malta_name = 2131886973;
    public final static int country_malta_code = 2131886972;
    public final static int country_malta_number = 2131886974;

    public final static int country_marshall_islands_name = 2131886976;
    public final static int country_marshall_islands_code = 2131886975;
    public final static int country_marshall_islands_number = 2131886977;

    public final static int country_martinique_name = 2131886979;
    public final static int country_martinique_code = 2131886978;
    public final static int country_martinique_number = 2131886980;

    public final static int country_mauritania_name = 2131886982;
    public final static int country_mauritania_code = 2131886981;
    public final static int country_mauritania_number = 2131886983;

    public final static int country_mauritius_name = 2131886985;
    public final static int country_mauritius_code = 2131886984;
    public final static int country_mauritius_number = 2131886986;

    public final static int country_mayotte_name = 2131886988;
    public final static int country_mayotte_code = 2131886987;
    public final static int country_mayotte_number = 2131886989;

    public final static int country_mexico_name = 2131886991;
    public final static int country_mexico_code = 2131886990;
    public final static int country_mexico_number = 2131886992;

    public final static int country_micronesia_name = 2131886994;
    public final static int country_micronesia_code = 2131886993;
    public final static int country_micronesia_number = 2131886995;

    public final static int country_moldova_name = 2131886997;
    public final static int country_moldova_code = 2131886996;
    public final static int country_moldova_number = 2131886998;

    /**
     * Another decimal rollover inside a triple: code 2131886999, name 2131887000, number
     * 2131887001. Integer ±1 still links them.
     */
    public final static int country_monaco_name = 2131887000;
    public final static int country_monaco_code = 2131886999;
    public final static int country_monaco_number = 2131887001;

    public final static int country_mongolia_name = 2131887003;
    public final static int country_mongolia_code = 2131887002;
    public final static int country_mongolia_number = 2131887004;

    public final static int country_montenegro_name = 2131887006;
    public final static int country_montenegro_code = 2131887005;
    public final static int country_montenegro_number = 2131887007;

    public final static int country_montserrat_name = 2131887009;
    public final static int country_montserrat_code = 2131887008;
    public final static int country_montserrat_number = 2131887010;

    public final static int country_morocco_name = 2131887012;
    public final static int country_morocco_code = 2131887011;
    public final static int country_morocco_number = 2131887013;

    public final static int country_mozambique_name = 2131887015;
    public final static int country_mozambique_code = 2131887014;
    public final static int country_mozambique_number = 2131887016;

    /**
     * Myanmar's number, 2131887019, comes just before the third gap. The next value, 2131887020,
     * is country_name_and_code.
     */
    public final static int country_myanmar_name = 2131887018;
    public final static int country_myanmar_code = 2131887017;
    public final static int country_myanmar_number = 2131887019;

    /**
     * Namibia's name, 2131887022, is 4 above Myanmar's name, 2131887018, for the same reason as at
     * Colombia and Gabon. This is the last such gap inside the country span.
     */
    public final static int country_namibia_name = 2131887022;
    public final static int country_namibia_code = 2131887021;
    public final static int country_namibia_number = 2131887023;

    public final static int country_nauru_name = 2131887025;
    public final static int country_nauru_code = 2131887024;
    public final static int country_nauru_number = 2131887026;

    public final static int country_nepal_name = 2131887028;
    public final static int country_nepal_code = 2131887027;
    public final static int country_nepal_number = 2131887029;

    public final static int country_netherlands_name = 2131887031;
    public final static int country_netherlands_code = 2131887030;
    public final static int country_netherlands_number = 2131887032;

    public final static int country_new_caledonia_name = 2131887034;
    public final static int country_new_caledonia_code = 2131887033;
    public final static int country_new_caledonia_number = 2131887035;

    public final static int country_new_zealand_name = 2131887037;
    public final static int country_new_zealand_code = 2131887036;
    public final static int country_new_zealand_number = 2131887038;

    public final static int country_nicaragua_name = 2131887040;
    public final static int country_nicaragua_code = 2131887039;
    public final static int country_nicaragua_number = 2131887041;

    public final static int country_niger_name = 2131887043;
    public final static int country_niger_code = 2131887042;
    public final static int country_niger_number = 2131887044;

    public final static int country_nigeria_name = 2131887046;
    public final static int country_nigeria_code = 2131887045;
    public final static int country_nigeria_number = 2131887047;

    public final static int country_niue_name = 2131887049;
    public final static int country_niue_code = 2131887048;
    public final static int country_niue_number = 2131887050;

    public final static int country_norfolk_island_name = 2131887052;
    public final static int country_norfolk_island_code = 2131887051;
    public final static int country_norfolk_island_number = 2131887053;

    /**
     * north_korea (2131887054 to 2131887056) and south_korea (2131887186 to 2131887188) are
     * unrelated triples. Their names differ by 132, which is 44 triples, with no link between
     * their values beyond that spacing.
     */
    public final static int country_north_korea_name = 2131887055;
    public final static int country_north_korea_code = 2131887054;
    public final static int country_north_korea_number = 2131887056;

    public final static int country_northern_mariana_islands_name = 2131887058;
    public final static int country_northern_mariana_islands_code = 2131887057;
    public final static int country_northern_mariana_islands_number = 2131887059;

    public final static int country_norway_name = 2131887061;
    public final static int country_norway_code = 2131887060;
    public final static int country_norway_number = 2131887062;

    public final static int country_oman_name = 2131887064;
    public final static int country_oman_code = 2131887063;
    public final static int country_oman_number = 2131887065;

    public final static int country_pakistan_name = 2131887067;
    public final static int country_pakistan_code = 2131887066;
    public final static int country_pakistan_number = 2131887068;

    public final static int country_palau_name = 2131887070;
    public final static int country_palau_code = 2131887069;
    public final static int country_palau_number = 2131887071;

    public final static int country_palestian_territory_name = 2131887073;
    public final static int country_palestian_territory_code = 2131887072;
    public final static int country_palestian_territory_number = 2131887074;

    public final static int country_panama_name = 2131887076;
    public final static int country_panama_code = 2131887075;
    public final static int country_panama_number = 2131887077;

    public final static int country_papua_new_guinea_name = 2131887079;
    public final static int country_papua_new_guinea_code = 2131887078;
    public final static int country_papua_new_guinea_number = 2131887080;

    public final static int country_paraguay_name = 2131887082;
    public final static int country_paraguay_code = 2131887081;
    public final static int country_paraguay_number = 2131887083;

    public final static int country_peru_name = 2131887085;
    public final static int country_peru_code = 2131887084;
    public final static int country_peru_number = 2131887086;

    public final static int country_philippines_name = 2131887088;
    public final static int country_philippines_code = 2131887087;
    public final static int country_philippines_number = 2131887089;

    public final static int country_pitcairn_name = 2131887091;
    public final static int country_pitcairn_code = 2131887090;
    public final static int country_pitcairn_number = 2131887092;

    public final static int country_poland_name = 2131887094;
    public final static int country_poland_code = 2131887093;
    public final static int country_poland_number = 2131887095;

    public final static int country_portugal_name = 2131887097;
    public final static int country_portugal_code = 2131887096;
    public final static int country_portugal_number = 2131887098;

    /**
     * Rollover inside a triple once more: code 2131887099, name 2131887100, number 2131887101.
     */
    public final static int country_puerto_rico_name = 2131887100;
    public final static int country_puerto_rico_code = 2131887099;
    public final static int country_puerto_rico_number = 2131887101;

    public final static int country_qatar_name = 2131887103;
    public final static int country_qatar_code = 2131887102;
    public final static int country_qatar_number = 2131887104;

    public final static int country_reunion_name = 2131887106;
    public final static int country_reunion_code = 2131887105;
    public final static int country_reunion_number = 2131887107;

    public final static int country_romania_name = 2131887109;
    public final static int country_romania_code = 2131887108;
    public final static int country_romania_number = 2131887110;

    public final static int country_russian_federation_name = 2131887112;
    public final static int country_russian_federation_code = 2131887111;
    public final static int country_russian_federation_number = 2131887113;

    public final static int country_rwanda_name = 2131887115;
    public final static int country_rwanda_code = 2131887114;
    public final static int country_rwanda_number = 2131887116;

    public final static int country_saint_barthelemy_name = 2131887118;
    public final static int country_saint_barthelemy_code = 2131887117;
    public final static int country_saint_barthelemy_number = 2131887119;

    public final static int country_saint_helena_name = 2131887121;
    public final static int country_saint_helena_code = 2131887120;
    public final static int country_saint_helena_number = 2131887122;

    public final static int country_saint_kitts_and_nevis_name = 2131887124;
    public final static int country_saint_kitts_and_nevis_code = 2131887123;
    public final static int country_saint_kitts_and_nevis_number = 2131887125;

    public final static int country_saint_lucia_name = 2131887127;
    public final static int country_saint_lucia_code = 2131887126;
    public final static int country_saint_lucia_number = 2131887128;

    public final static int country_saint_martin_name = 2131887130;
    public final static int country_saint_martin_code = 2131887129;
    public final static int country_saint_martin_number = 2131887131;

    public final static int country_saint_pierre_and_miquelon_name = 2131887133;
    public final static int country_saint_pierre_and_miquelon_code = 2131887132;
    public final static int country_saint_pierre_and_miquelon_number = 2131887134;

    public final static int country_saint_vincent_the_grenadines_name = 2131887136;
    public final static int country_saint_vincent_the_grenadines_code = 2131887135;
    public final static int country_saint_vincent_the_grenadines_number = 2131887137;

    public final static int country_samoa_name = 2131887139;
    public final static int country_samoa_code = 2131887138;
    public final static int country_samoa_number = 2131887140;

    public final static int country_san_marino_name = 2131887142;
    public final static int country_san_marino_code = 2131887141;
    public final static int country_san_marino_number = 2131887143;

    public final static int country_sao_tome_and_principe_name = 2131887145;
    public final static int country_sao_tome_and_principe_code = 2131887144;
    public final static int country_sao_tome_and_principe_number = 2131887146;

    public final static int country_saudi_arabia_name = 2131887148;
    public final static int country_saudi_arabia_code = 2131887147;
    public final static int country_saudi_arabia_number = 2131887149;

    public final static int country_senegal_name = 2131887151;
    public final static int country_senegal_code = 2131887150;
    public final static int country_senegal_number = 2131887152;

    public final static int country_serbia_name = 2131887154;
    public final static int country_serbia_code = 2131887153;
    public final static int country_serbia_number = 2131887155;

    public final static int country_seychelles_name = 2131887157;
    public final static int country_seychelles_code = 2131887156;
    public final static int country_seychelles_number = 2131887158;

    public final static int country_sierra_leone_name = 2131887160;
    public final static int country_sierra_leone_code = 2131887159;
    public final static int country_sierra_leone_number = 2131887161;

    public final static int country_singapore_name = 2131887163;
    public final static int country_singapore_code = 2131887162;
    public final static int country_singapore_number = 2131887164;

    public final static int country_sint_maarten_name = 2131887166;
    public final static int country_sint_maarten_code = 2131887165;
    public final static int country_sint_maarten_number = 2131887167;

    public final static int country_slovakia_name = 2131887169;
    public final static int country_slovakia_code = 2131887168;
    public final static int country_slovakia_number = 2131887170;

    public final static int country_slovenia_name = 2131887172;
    public final static int country_slovenia_code = 2131887171;
    public final static int country_slovenia_number = 2131887173;

    public final static int country_solomon_islands_name = 2131887175;
    public final static int country_solomon_islands_code = 2131887174;
    public final static int country_solomon_islands_number = 2131887176;

    public final static int country_somalia_name = 2131887178;
    public final static int country_somalia_code = 2131887177;
    public final static int country_somalia_number = 2131887179;

    public final static int country_south_africa_name = 2131887181;
    public final static int country_south_africa_code = 2131887180;
    public final static int country_south_africa_number = 2131887182;

    public final static int country_south_georgia_name = 2131887184;
    public final static int country_south_georgia_code = 2131887183;
    public final static int country_south_georgia_number = 2131887185;

    public final static int country_south_korea_name = 2131887187;
    public final static int country_south_korea_code = 2131887186;
    public final static int country_south_korea_number = 2131887188;

    public final static int country_south_sudan_name = 2131887190;
    public final static int country_south_sudan_code = 2131887189;
    public final static int country_south_sudan_number = 2131887191;

    public final static int country_spain_name = 2131887193;
    public final static int country_spain_code = 2131887192;
    public final static int country_spain_number = 2131887194;

    public final static int country_sri_lanka_name = 2131887196;
    public final static int country_sri_lanka_code = 2131887195;
    public final static int country_sri_lanka_number = 2131887197;

    /**
     * Sudan's triple spans another hundred boundary: code 2131887198, name 2131887199, number
     * 2131887200. south_sudan's triple (2131887189 to 2131887191) sits three triples below it.
     */
    public final static int country_sudan_name = 2131887199;
    public final static int country_sudan_code = 2131887198;
    public final static int country_sudan_number = 2131887200;

    public final static int country_suriname_name = 2131887202;
    public final static int country_suriname_code = 2131887201;
    public final static int country_suriname_number = 2131887203;

    public final static int country_swaziland_name = 2131887205;
    public final static int country_swaziland_code = 2131887204;
    public final static int country_swaziland_number = 2131887206;

    public final static int country_sweden_name = 2131887208;
    public final static int country_sweden_code = 2131887207;
    public final static int country_sweden_number = 2131887209;

    public final static int country_switzerland_name = 2131887211;
    public final static int country_switzerland_code = 2131887210;
    public final static int country_switzerland_number = 2131887212;

    public final static int country_syrian_arab_republic_name = 2131887214;
    public final static int country_syrian_arab_republic_code = 2131887213;
    public final static int country_syrian_arab_republic_number = 2131887215;

    public final static int country_taiwan_name = 2131887217;
    public final static int country_taiwan_code = 2131887216;
    public final static int country_taiwan_number = 2131887218;

    public final static int country_tajikistan_name = 2131887220;
    public final static int country_tajikistan_code = 2131887219;
    public final static int country_tajikistan_number = 2131887221;

    public final static int country_tanzania_name = 2131887223;
    public final static int country_tanzania_code = 2131887222;
    public final static int country_tanzania_number = 2131887224;

    public final static int country_thailand_name = 2131887226;
    public final static int country_thailand_code = 2131887225;
    public final static int country_thailand_number = 2131887227;

    /**
     * Runs 2131887228 to 2131887230, between Thailand and Timor-Leste by value, and apart from the
     * congo triple declared far above.
     */
    public final static int country_the_democratic_republic_of_congo_name = 2131887229;
    public final static int country_the_democratic_republic_of_congo_code = 2131887228;
    public final static int country_the_democratic_republic_of_congo_number = 2131887230;

    public final static int country_timor_leste_name = 2131887232;
    public final static int country_timor_leste_code = 2131887231;
    public final static int country_timor_leste_number = 2131887233;

    public final static int country_togo_name = 2131887235;
    public final static int country_togo_code = 2131887234;
    public final static int country_togo_number = 2131887236;

    public final static int country_tokelau_name = 2131887238;
    public final static int country_tokelau_code = 2131887237;
    public final static int country_tokelau_number = 2131887239;

    public final static int country_tonga_name = 2131887241;
    public final static int country_tonga_code = 2131887240;
    public final static int country_tonga_number = 2131887242;

    public final static int country_trinidad_tobago_name = 2131887244;
    public final static int country_trinidad_tobago_code = 2131887243;
    public final static int country_trinidad_tobago_number = 2131887245;

    public final static int country_tunisia_name = 2131887247;
    public final static int country_tunisia_code = 2131887246;
    public final static int country_tunisia_number = 2131887248;

    public final static int country_turkey_name = 2131887250;
    public final static int country_turkey_code = 2131887249;
    public final static int country_turkey_number = 2131887251;

    public final static int country_turkmenistan_name = 2131887253;
    public final static int country_turkmenistan_code = 2131887252;
    public final static int country_turkmenistan_number = 2131887254;

    public final static int country_turks_and_caicos_islands_name = 2131887256;
    public final static int country_turks_and_caicos_islands_code = 2131887255;
    public final static int country_turks_and_caicos_islands_number = 2131887257;

    public final static int country_tuvalu_name = 2131887259;
    public final static int country_tuvalu_code = 2131887258;
    public final static int country_tuvalu_number = 2131887260;

    /**
     * Uganda's number, 2131887263, is the last value of the A–U run. The next id by value is
     * Ukraine's code, 2131887264, declared at the top of the class, which closes the loop back to
     * the first country block.
     */
    public final static int country_uganda_name = 2131887262;
    public final static int country_uganda_code = 2131887261;
    public final static int country_uganda_number = 2131887263;

    /**
     * Lies outside the country span: 614 above Zimbabwe's number (2131887919 − 2131887305) and
     * below search_hint.
     */
    public final static int phone_code = 2131887919;
    /**
     * Falls between error_unregister_carrier_number, 2131887456, and phone_code, 2131887919. Like
     * those two, it is outside the span of country ids.
     */
    public final static int no_result_found = 2131887843;
    /**
     * Is 151 above Zimbabwe's number, 2131887305. Of the label fields in this last group, it is
     * the nearest to the country span that still lies outside it.
     */
    public final static int error_unregister_carrier_number = 2131887456;
    /**
     * Lies inside the country span, exactly filling the gap between Myanmar's number, 2131887019,
     * and Namibia's code, 2131887021. A value between the lowest and highest country ids is
     * therefore not always a country field.
     */
    public final static int country_name_and_code = 2131887020;
    /**
     * Fills the gap between Cocos's number, 2131886717, and Colombia's code, 2131886719. This is
     * why the stride of 3 breaks between those two triples.
     */
    public final static int country_code_and_phone_code = 2131886718;
    /**
     * Fills the gap between French Polynesia's number, 2131886802, and Gabon's code, 2131886804.
     * It is the third and last label id that lies inside the country span.
     */
    public final static int country_full_name_and_phone_code = 2131886803;
}
