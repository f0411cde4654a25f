package com.melneza.nbplayer;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int activity_go_enter = 2130771980;
        public static int activity_go_exit = 2130771981;
        public static int alpha = 2130771982;
        public static int applarge = 2130771983;
        public static int enterfrombottom = 2130772000;
        public static int enterfromleft = 2130772001;
        public static int enterfromtop = 2130772002;
        public static int large = 2130772004;
        public static int leavefrombottom = 2130772005;
        public static int leavefromleft = 2130772006;
        public static int leavefromtop = 2130772007;
        public static int normal = 2130772023;
        public static int recycle_anim = 2130772024;
        public static int soundview_pop_exit = 2130772025;
        public static int soundview_pop_show = 2130772026;
        public static int splash_1_anim = 2130772027;
        public static int zoin = 2130772028;
        public static int zoout = 2130772029;

        private anim() {
        }
    }

    public static final class array {
        public static int colorsArr = 2130903040;
        public static int player_resolution = 2130903041;
        public static int player_video_codec = 2130903042;

        private array() {
        }
    }

    public static final class attr {
        public static int AspectRatio = 2130968576;
        public static int HasFocus = 2130968577;
        public static int Icon = 2130968578;
        public static int Marquee = 2130968579;
        public static int TextSizeRatioViewHeight = 2130968582;
        public static int arror = 2130968641;
        public static int buttonBarButtonStyle = 2130968723;
        public static int buttonBarStyle = 2130968727;
        public static int ib_font = 2130969137;
        public static int ie_font = 2130969147;
        public static int it_always_roll = 2130969170;
        public static int it_font = 2130969171;
        public static int name = 2130969435;
        public static int progress_reached_bar_height = 2130969498;
        public static int progress_reached_color = 2130969499;
        public static int progress_text_color = 2130969500;
        public static int progress_text_offset = 2130969501;
        public static int progress_text_size = 2130969502;
        public static int progress_text_visibility = 2130969503;
        public static int progress_unreached_bar_height = 2130969504;
        public static int progress_unreached_color = 2130969505;
        public static int radius = 2130969513;
        public static int sv_pointer_color = 2130969653;
        public static int sv_pointer_num = 2130969654;
        public static int sv_pointer_speed = 2130969655;
        public static int sv_pointer_width = 2130969656;
        public static int vev_text = 2130969842;

        private attr() {
        }
    }

    public static final class bool {
        public static int show_as_dialog = 2131034118;

        private bool() {
        }
    }

    public static final class color {
        public static int ColorTemp0 = 2131099648;
        public static int ColorTemp1 = 2131099649;
        public static int ColorTemp10 = 2131099650;
        public static int ColorTemp11 = 2131099651;
        public static int ColorTemp12 = 2131099652;
        public static int ColorTemp13 = 2131099653;
        public static int ColorTemp14 = 2131099654;
        public static int ColorTemp15 = 2131099655;
        public static int ColorTemp2 = 2131099656;
        public static int ColorTemp3 = 2131099657;
        public static int ColorTemp4 = 2131099658;
        public static int ColorTemp5 = 2131099659;
        public static int ColorTemp6 = 2131099660;
        public static int ColorTemp7 = 2131099661;
        public static int ColorTemp8 = 2131099662;
        public static int ColorTemp9 = 2131099663;
        public static int Darkred = 2131099664;
        public static int GreenLeftSave = 2131099665;
        public static int TvListDoubleLeftListViewBg = 2131099666;
        public static int alto = 2131099694;
        public static int app_grid_view_title = 2131099697;
        public static int app_shadow = 2131099698;
        public static int bg_green = 2131099703;
        public static int black = 2131099704;
        public static int black2 = 2131099705;
        public static int black_overlay = 2131099706;
        public static int black_transparent_20_percent = 2131099707;
        public static int blcak = 2131099708;
        public static int blue = 2131099709;
        public static int blue_bayoux_alpha_40 = 2131099710;
        public static int buttercup = 2131099721;
        public static int button_text = 2131099724;
        public static int c1 = 2131099725;
        public static int c3 = 2131099726;
        public static int c5 = 2131099727;
        public static int c6 = 2131099728;
        public static int c7 = 2131099729;
        public static int c8 = 2131099730;
        public static int cc = 2131099735;
        public static int channel_listtext_text_color_list_normal = 2131099736;
        public static int channel_listview_text_color_list_focus = 2131099737;
        public static int channel_playbill_next = 2131099738;
        public static int channel_playbill_now = 2131099739;
        public static int channel_playbill_tips = 2131099740;
        public static int color2 = 2131099741;
        public static int color3 = 2131099742;
        public static int color4 = 2131099743;
        public static int color5 = 2131099744;
        public static int colorAccent = 2131099745;
        public static int colorPrimary = 2131099746;
        public static int colorPrimaryDark = 2131099747;
        public static int color_66000000 = 2131099748;
        public static int color_99ffffff = 2131099749;
        public static int color_d8ffffff = 2131099750;
        public static int contents_text = 2131099762;
        public static int curious_blue = 2131099763;
        public static int cyan_aqua_alpha_100 = 2131099764;
        public static int cyan_aqua_alpha_60 = 2131099765;
        public static int decode_button_text = 2131099766;
        public static int disabled = 2131099809;
        public static int edittext_bg = 2131099810;
        public static int edittext_visa = 2131099811;
        public static int encode_view = 2131099812;
        public static int for_selector = 2131099815;
        public static int gallery = 2131099818;
        public static int gary_20 = 2131099819;
        public static int gary_60 = 2131099820;
        public static int gary_listitembg = 2131099821;
        public static int green = 2131099822;
        public static int gun_powder = 2131099823;
        public static int key_navigation_tips = 2131099826;
        public static int light_yellow = 2131099827;
        public static int link_green = 2131099828;
        public static int listview_normal = 2131099829;
        public static int listview_selector = 2131099830;
        public static int live_choose = 2131099831;
        public static int main2Color = 2131100264;
        public static int mainColor = 2131100265;
        public static int main_orange = 2131100266;
        public static int mandy = 2131100267;
        public static int orange = 2131100489;
        public static int paly_list_bg = 2131100490;
        public static int pay_orange = 2131100491;
        public static int possible_result_points = 2131100492;
        public static int program_item_bg = 2131100501;
        public static int purple_200 = 2131100502;
        public static int purple_500 = 2131100503;
        public static int purple_700 = 2131100504;
        public static int red = 2131100505;
        public static int result_minor_text = 2131100506;
        public static int result_points = 2131100507;
        public static int result_text = 2131100508;
        public static int result_view = 2131100509;
        public static int scooter = 2131100520;
        public static int scrollbar_color = 2131100521;
        public static int selector_color_black_to_white = 2131100526;
        public static int selector_color_green_to_white = 2131100527;
        public static int selector_color_orange_to_white = 2131100528;
        public static int selector_color_white_to_black = 2131100529;
        public static int selector_color_white_to_blue = 2131100530;
        public static int selector_color_white_to_red = 2131100531;
        public static int shamrock = 2131100532;
        public static int sport_version_color = 2131100533;
        public static int state_background = 2131100534;
        public static int status_text = 2131100535;
        public static int teal_200 = 2131100542;
        public static int teal_700 = 2131100543;
        public static int text_color_defwhite2orange_setector = 2131100544;
        public static int text_crumbs = 2131100545;
        public static int third_level_playbill = 2131100546;
        public static int toast_background = 2131100547;
        public static int toast_content_bg = 2131100548;
        public static int transparent = 2131100551;
        public static int viewfinder_laser = 2131100552;
        public static int viewfinder_mask = 2131100553;
        public static int visa_gray = 2131100554;
        public static int welcome_bg = 2131100555;
        public static int white = 2131100556;
        public static int white_10 = 2131100557;
        public static int white_20 = 2131100558;
        public static int white_40 = 2131100559;
        public static int white_50 = 2131100560;
        public static int white_60 = 2131100561;
        public static int yellow = 2131100562;

        private color() {
        }
    }

    public static final class dimen {
        public static int _20pt = 2131165184;
        public static int activity_horizontal_margin = 2131165266;
        public static int activity_vertical_margin = 2131165267;
        public static int bottom_retract = 2131165269;
        public static int fab_margin = 2131165334;
        public static int inputdiaglog_height = 2131165345;
        public static int left_retract = 2131165349;
        public static int livetv_Fragment_ly_marginBottom = 2131165350;
        public static int livetv_Fragment_ly_marginTop = 2131165351;
        public static int livetv_PlayView_MyProgressBar_marginTop = 2131165352;
        public static int title_height = 2131165984;

        private dimen() {
        }
    }

    public static final class layout {
        public static int activity_connect = 2131492892;
        public static int activity_file_explorer = 2131492893;
        public static int activity_ghost_launcher = 2131492894;
        public static int activity_history_and_favorite = 2131492895;
        public static int activity_index = 2131492897;
        public static int activity_load_play_list = 2131492898;
        public static int activity_login = 2131492899;
        public static int activity_person = 2131492900;
        public static int activity_playback = 2131492901;
        public static int activity_player = 2131492902;
        public static int activity_remote = 2131492903;
        public static int activity_root = 2131492904;
        public static int activity_search = 2131492905;
        public static int activity_user_list = 2131492906;
        public static int activity_vod = 2131492907;
        public static int activity_vod_info = 2131492908;
        public static int activity_voice = 2131492909;
        public static int activity_xplus_launcher = 2131492910;
        public static int activity_xpro_launcher = 2131492911;
        public static int activity_xsat_launcher = 2131492912;
        public static int countrylist_item = 2131492916;
        public static int dailog_box_ip = 2131492918;
        public static int diag_yes_no = 2131492934;
        public static int dialog_choose = 2131492935;
        public static int dialog_connect = 2131492936;
        public static int dialog_edit_user_account = 2131492937;
        public static int dialog_epg = 2131492938;
        public static int dialog_filter_ottlist = 2131492939;
        public static int dialog_input = 2131492940;
        public static int dialog_live_search = 2131492941;
        public static int dialog_live_settings = 2131492942;
        public static int dialog_new_file_dir = 2131492943;
        public static int dialog_progress = 2131492944;
        public static int dialog_record = 2131492945;
        public static int dialog_replay = 2131492946;
        public static int dialog_select = 2131492947;
        public static int dialog_select_launcher_bg = 2131492948;
        public static int dialog_slide_up = 2131492949;
        public static int dialog_webview = 2131492950;
        public static int element_adult_view = 2131492951;
        public static int element_backplaydateitem = 2131492952;
        public static int element_banner_ad = 2131492953;
        public static int element_gesture_view = 2131492954;
        public static int element_icon_ad = 2131492955;
        public static int element_live_back = 2131492956;
        public static int element_live_bar = 2131492957;
        public static int element_live_bar_tv = 2131492958;
        public static int element_live_function = 2131492959;
        public static int element_live_loading = 2131492960;
        public static int element_login = 2131492961;
        public static int element_ly_entrance_item = 2131492962;
        public static int element_oklist = 2131492963;
        public static int element_oklist_title = 2131492964;
        public static int element_play_menu = 2131492965;
        public static int element_playback_epg = 2131492966;
        public static int element_player_cast_controller = 2131492967;
        public static int element_player_controller = 2131492968;
        public static int element_reserve_dialog = 2131492969;
        public static int element_search_key_letter = 2131492970;
        public static int element_search_key_number = 2131492971;
        public static int element_select_season = 2131492972;
        public static int element_show_change = 2131492973;
        public static int element_spinner_tv = 2131492974;
        public static int element_tvlist_leftitem = 2131492975;
        public static int element_tvlist_rightitem = 2131492976;
        public static int element_vod_episode = 2131492977;
        public static int element_vod_info_detail = 2131492978;
        public static int element_vod_info_part = 2131492979;
        public static int entrycode_input = 2131492980;
        public static int epg_event_item = 2131492981;
        public static int gridview_search_item = 2131492982;
        public static int item_channel = 2131492983;
        public static int item_chooseapp = 2131492984;
        public static int item_chooselive = 2131492985;
        public static int item_chooseliveheader = 2131492986;
        public static int item_chooseyoutube = 2131492987;
        public static int item_connect_client = 2131492988;
        public static int item_date = 2131492989;
        public static int item_epg = 2131492990;
        public static int item_file = 2131492991;
        public static int item_file_grid_ly = 2131492992;
        public static int item_file_vertical_ly = 2131492993;
        public static int item_fileheader = 2131492994;
        public static int item_filelaster = 2131492995;
        public static int item_person = 2131492996;
        public static int item_select = 2131492997;
        public static int item_slide_up = 2131492998;
        public static int item_spinner = 2131492999;
        public static int item_storagevolume_ly = 2131493000;
        public static int item_user_account = 2131493001;
        public static int item_user_account_add = 2131493002;
        public static int item_vod_info_part = 2131493003;
        public static int item_voice_live = 2131493004;
        public static int item_voice_youtube = 2131493005;
        public static int left_menu = 2131493006;
        public static int ly_childlock = 2131493007;
        public static int ly_dialog_common = 2131493008;
        public static int ly_epg_dialog = 2131493009;
        public static int ly_mitv_splash_animation = 2131493010;
        public static int ly_playback_double = 2131493011;
        public static int major_event_item = 2131493017;
        public static int message_tv = 2131493032;
        public static int network_error = 2131493065;
        public static int network_error2 = 2131493066;
        public static int num_tv = 2131493073;
        public static int playlistdialoglong = 2131493076;
        public static int programitem = 2131493077;
        public static int progressbar = 2131493078;
        public static int recycleappitem_v3 = 2131493079;
        public static int select_bg_item = 2131493087;
        public static int set_page = 2131493091;
        public static int source = 2131493092;
        public static int type_item = 2131493096;
        public static int type_listitem = 2131493097;
        public static int view_user_list_manage = 2131493098;
        public static int volues_layout = 2131493100;

        private layout() {
        }
    }

    public static final class menu {
        public static int main = 2131623936;
        public static int main_frame = 2131623937;
        public static int menu_main = 2131623938;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher1 = 2131689473;
        public static int ic_launcher_old = 2131689474;
        public static int icon_nbplayer = 2131689475;

        private mipmap() {
        }
    }
}
