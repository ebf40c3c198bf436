package com.renmelin.ailing.sline;

/**
 * Resource constant class R. Maps resource names to their generated integer
 * identifiers, grouped by resource type.
 */
public final class R {
	public static final class attr {
		public static final int KeyBoardType = 2130771986;
		public static final int Length = 2130771987;
		public static final int backgroundColor = 2130771968;
		public static final int border_color = 2130771984;
		public static final int border_width = 2130771983;
		public static final int canLoop = 2130771989;
		public static final int fadingMode = 2130771990;
		public static final int isPassword = 2130771988;
		public static final int text = 2130771985;

		public static final int circleCrop = 2130772004;
		public static final int imageAspectRatio = 2130772003;

		public static final int imageAspectRatioAdjust = 2130772002;
		public static final int outlineColor = 2130772001;
		public static final int outlineEnabled = 2130772000;
		public static final int patternPathData = 2130772005;
		public static final int pb_radius = 2130772042;
		public static final int progress_reached_bar_height = 2130771993;
		public static final int progress_reached_color = 2130771992;
		public static final int progress_text_color = 2130771996;
		public static final int progress_text_offset = 2130771997;
		public static final int progress_text_size = 2130771995;
		public static final int progress_text_visibility = 2130771998;
		public static final int progress_unreached_bar_height = 2130771994;
		public static final int progress_unreached_color = 2130771991;
		public static final int reparent = 2130771982;
		public static final int reparentWithOverlay = 2130771981;
		public static final int resizeClip = 2130771980;
		public static final int style_2 = 2130771999;
		public static final int targetClass = 2130772069;
		public static final int targetId = 2130772067;
		public static final int targetName = 2130772071;
		public static final int textContext = 2130772074;

		public static final int ptrRefreshableViewBackground = 2130772015;

		public static final int ptrHeaderBackground = 2130772016;

		public static final int ptrHeaderTextColor = 2130772017;

		public static final int ptrHeaderSubTextColor = 2130772018;

		public static final int ptrMode = 2130772019;

		public static final int ptrShowIndicator = 2130772020;

		public static final int ptrDrawable = 2130772021;

		public static final int ptrDrawableStart = 2130772022;

		public static final int ptrDrawableEnd = 2130772023;

		public static final int ptrOverScroll = 2130772024;

		public static final int ptrHeaderTextAppearance = 2130772025;

		public static final int ptrSubHeaderTextAppearance = 2130772026;

		public static final int ptrAnimationStyle = 2130772027;

		public static final int ptrScrollingWhileRefreshingEnabled = 2130772028;

		public static final int ptrListViewExtrasEnabled = 2130772029;

		public static final int ptrRotateDrawableWhilePulling = 2130772030;

		public static final int ptrAdapterViewBackground = 2130772031;

		public static final int ptrDrawableTop = 2130772032;

		public static final int ptrDrawableBottom = 2130772033;
		public static final int riv_border_color = 2130772049;
		public static final int riv_border_width = 2130772048;
		public static final int riv_corner_radius = 2130772043;
		public static final int riv_corner_radius_bottom_left = 2130772046;
		public static final int riv_corner_radius_bottom_right = 2130772047;
		public static final int riv_corner_radius_top_left = 2130772044;
		public static final int riv_corner_radius_top_right = 2130772045;
		public static final int riv_mutate_background = 2130772050;
		public static final int riv_oval = 2130772051;
		public static final int riv_tile_mode = 2130772052;
		public static final int riv_tile_mode_x = 2130772053;
		public static final int riv_tile_mode_y = 2130772054;
		public static final int slideEdge = 2130772055;

		public static final int hasStickyHeaders = 2130772057;

		public static final int isDrawingListUnderStickyHeader = 2130772058;

		public static final int stickyListHeadersListViewStyle = 2130772056;

		public static final int duration = 2130772059;
		public static final int excludeClass = 2130772070;
		public static final int excludeId = 2130772068;
		public static final int excludeName = 2130772072;
		public static final int interpolator = 2130772061;
		public static final int matchOrder = 2130772062;
		public static final int startDelay = 2130772060;
		public static final int transitionVisibilityMode = 2130772073;

		public static final int transition = 2130772063;
		public static final int fromScene = 2130772064;
		public static final int toScene = 2130772065;
		public static final int transitionOrdering = 2130772066;

		public static final int contentView = 2130772035;

		public static final int headerView = 2130772034;
		public static final int isHeaderParallax = 2130772037;
		public static final int zoomView = 2130772036;
		public static final int layoutManager = 2130772038;
		public static final int spanCount = 2130772039;
		public static final int reverseLayout = 2130772040;
		public static final int stackFromEnd = 2130772041;
		public static final int txtColorPoint = 2130771969;
		public static final int txtColorUnit = 2130771970;
		public static final int txtColorX = 2130771971;
		public static final int txtColorY = 2130771972;
		public static final int txtSizePoint = 2130771973;
		public static final int txtSizeUnit = 2130771974;
		public static final int txtSizeX = 2130771975;
		public static final int txtSizeY = 2130771976;
		public static final int minimumHorizontalAngle = 2130771977;
		public static final int minimumVerticalAngle = 2130771978;
		public static final int maximumAngle = 2130771979;
		public static final int layout_widthPercent = 2130772006;
		public static final int layout_heightPercent = 2130772007;
		public static final int layout_marginPercent = 2130772008;
		public static final int layout_marginLeftPercent = 2130772009;
		public static final int layout_marginTopPercent = 2130772010;
		public static final int layout_marginRightPercent = 2130772011;
		public static final int layout_marginBottomPercent = 2130772012;
		public static final int layout_marginStartPercent = 2130772013;
		public static final int layout_marginEndPercent = 2130772014;
	}

	public static final class array {
		public static final int activity_fast_train = 2131427328;
		public static final int activity_grade_ranks = 2131427329;
		public static final int activity_star_comment = 2131427330;
		public static final int jazzy_effects = 2131427331;
		public static final int rest_text = 2131427332;
		public static final int txt_water_less_target = 2131427333;
	}

	public static final class color {
		public static final int act_background = 2131492864;

		/* actionsheet颜色 */
		public static final int actionsheet_blue = 2131492865;
		public static final int actionsheet_gray = 2131492866;
		public static final int actionsheet_red = 2131492867;

		/* alertdialog颜色 */
		public static final int alertdialog_line = 2131492868;
		public static final int bg_20_black = 2131492869;
		public static final int bg_activity_water = 2131492870;
		/* 日历详情背景色 */
		public static final int bg_calendar_detail = 2131492871;
		public static final int bg_calendar_detail_new = 2131492872;
		public static final int bg_calendar_dividing = 2131492873;
		/* 日历表头背景色 */
		public static final int bg_calendar_title = 2131492874;
		public static final int bg_calendar_title_new = 2131492875;
		public static final int bg_color_1 = 2131492876;
		public static final int bg_color_2 = 2131492877;
		public static final int bg_color_3 = 2131492878;
		public static final int bg_color_4 = 2131492879;
		public static final int bg_color_5 = 2131492880;
		public static final int bg_color_6 = 2131492881;
		public static final int bg_color_7 = 2131492882;
		public static final int bg_color_8 = 2131492883;
		public static final int bg_color_EFEFEF = 2131492884;
		public static final int bg_color_F8F8F8 = 2131492885;
		public static final int bg_color_apply_refund = 2131492886;
		public static final int bg_color_apply_refund_bottom = 2131492887;
		public static final int bg_color_dark_grey = 2131492888;
		public static final int bg_color_definition = 2131492889;
		public static final int bg_color_definition_hint = 2131492890;
		public static final int bg_color_item_1 = 2131492891;
		public static final int bg_color_item_2 = 2131492892;
		public static final int bg_color_item_my_appointment = 2131492893;
		public static final int bg_color_picture = 2131492894;
		public static final int bg_color_red = 2131492895;
		public static final int bg_color_red_sel = 2131492896;
		public static final int bg_color_txt_charts_one = 2131492897;
		public static final int bg_color_txt_charts_three = 2131492898;
		public static final int bg_color_txt_charts_two = 2131492899;
		public static final int bg_dialog_progress = 2131492900;
		public static final int bg_hd_videoview_top_bar = 2131492901;
		public static final int bg_message = 2131492902;
		public static final int bg_my_order = 2131492903;
		public static final int bg_my_order_gray = 2131492904;
		public static final int bg_train_fragment = 2131492905;
		public static final int bg_txt_fat = 2131492906;
		public static final int bg_txt_obesity = 2131492907;
		public static final int bg_txt_standard = 2131492908;
		public static final int bg_txt_thin = 2131492909;
		public static final int bg_yellow_weekly = 2131492910;
		public static final int black = 2131492911;
		public static final int black20percent = 2131492912;
		public static final int black50percent = 2131492913;
		public static final int blue = 2131492914;
		public static final int bocop_dialog_bg = 2131492915;
		public static final int cmbkb_black = 2131492916;
		public static final int cmbkb_blue = 2131492917;
		public static final int cmbkb_category_divider_color = 2131492918;
		public static final int cmbkb_category_list_bg = 2131492919;
		public static final int cmbkb_category_name_gray = 2131492920;
		public static final int cmbkb_category_text_color = 2131492921;
		public static final int cmbkb_category_vertival_line = 2131492922;
		public static final int cmbkb_choose_text_color = 2131492923;
		public static final int cmbkb_contents_text = 2131492924;
		public static final int cmbkb_crimson = 2131492925;
		public static final int cmbkb_dark_red = 2131492926;
		public static final int cmbkb_encode_view = 2131492927;
		public static final int cmbkb_font_gray = 2131492928;
		public static final int cmbkb_font_red = 2131492929;
		public static final int cmbkb_gray = 2131492930;
		public static final int cmbkb_help_button_view = 2131492931;
		public static final int cmbkb_help_view = 2131492932;
		public static final int cmbkb_light_gray = 2131492933;
		public static final int cmbkb_lightblack = 2131492934;
		public static final int cmbkb_limit_buy_border_bg = 2131492935;
		public static final int cmbkb_limit_buy_green = 2131492936;
		public static final int cmbkb_limit_buy_text_bg = 2131492937;
		public static final int cmbkb_limit_buy_title_bg = 2131492938;
		public static final int cmbkb_limit_buy_title_border_bg = 2131492939;
		public static final int cmbkb_orange_line = 2131492940;
		public static final int cmbkb_possible_result_points = 2131492941;
		public static final int cmbkb_product_even_row = 2131492942;
		public static final int cmbkb_product_odd_row = 2131492943;
		public static final int cmbkb_product_options_active = 2131492944;
		public static final int cmbkb_product_options_passive = 2131492945;
		public static final int cmbkb_red = 2131492946;
		public static final int cmbkb_result_image_border = 2131492947;
		public static final int cmbkb_result_minor_text = 2131492948;
		public static final int cmbkb_result_points = 2131492949;
		public static final int cmbkb_result_text = 2131492950;
		public static final int cmbkb_result_view = 2131492951;
		public static final int cmbkb_sbc_header_text = 2131492952;
		public static final int cmbkb_sbc_header_view = 2131492953;
		public static final int cmbkb_sbc_layout_view = 2131492954;
		public static final int cmbkb_sbc_list_item = 2131492955;
		public static final int cmbkb_sbc_page_number_text = 2131492956;
		public static final int cmbkb_sbc_snippet_text = 2131492957;
		public static final int cmbkb_share_text = 2131492958;
		public static final int cmbkb_status_text = 2131492959;
		public static final int cmbkb_status_view = 2131492960;
		public static final int cmbkb_transparent = 2131492961;
		public static final int cmbkb_unchoose_text_color = 2131492962;
		public static final int cmbkb_viewfinder_frame = 2131492963;
		public static final int cmbkb_viewfinder_laser = 2131492964;
		public static final int cmbkb_viewfinder_mask = 2131492965;
		public static final int cmbkb_white = 2131492966;
		public static final int color_1 = 2131492967;
		public static final int color_10 = 2131492968;
		public static final int color_11 = 2131492969;
		public static final int color_12 = 2131492970;
		public static final int color_13 = 2131492971;
		public static final int color_14 = 2131492972;
		public static final int color_15 = 2131492973;
		public static final int color_2 = 2131492974;
		public static final int color_3 = 2131492975;
		public static final int color_4 = 2131492976;
		public static final int color_5 = 2131492977;
		public static final int color_6 = 2131492978;
		public static final int color_7 = 2131492979;
		public static final int color_8 = 2131492980;
		public static final int color_9 = 2131492981;
		public static final int color_blue = 2131492982;
		public static final int color_border = 2131492983;
		public static final int color_border_gray = 2131492984;
		public static final int color_ff676767 = 2131492985;
		public static final int color_gray = 2131492986;
		public static final int color_gray_1 = 2131492987;
		public static final int color_gray_2 = 2131492988;
		public static final int color_gray_3 = 2131492989;
		public static final int color_gray_4 = 2131492990;
		public static final int color_green = 2131492991;
		public static final int color_green_1 = 2131492992;
		public static final int color_hint = 2131492993;
		public static final int color_progress_first = 2131492994;
		public static final int color_seekbar_pro_second = 2131492995;
		public static final int color_water_drop = 2131492996;
		public static final int common_action_bar_splitter = 2131492997;
		public static final int common_signin_btn_dark_text_default = 2131492998;
		/**
		 * Color for the content of a disabled dark button.
		 */
		public static final int common_signin_btn_dark_text_disabled = 2131492999;
		/**
		 * Color for the content of a focused dark button.
		 */
		public static final int common_signin_btn_dark_text_focused = 2131493000;
		public static final int common_signin_btn_dark_text_pressed = 2131493001;
		public static final int common_signin_btn_default_background = 2131493002;
		public static final int common_signin_btn_light_text_default = 2131493003;
		public static final int common_signin_btn_light_text_disabled = 2131493004;
		public static final int common_signin_btn_light_text_focused = 2131493005;
		public static final int common_signin_btn_light_text_pressed = 2131493006;
		public static final int cover_black = 2131493007;
		/**
		 * 蒙板半透明
		 */
		public static final int cover_black15 = 2131493008;
		public static final int cover_black2 = 2131493009;
		public static final int cover_black3 = 2131493010;
		public static final int cover_black5 = 2131493011;
		public static final int cover_black7 = 2131493012;
		public static final int cover_black8 = 2131493013;
		public static final int cover_black85 = 2131493014;
		public static final int cover_black9 = 2131493015;
		public static final int cover_gray = 2131493016;
		public static final int cover_video = 2131493017;
		public static final int darkgold = 2131493018;
		public static final int darkgrey = 2131493019;
		public static final int fqlpay_wap_color = 2131493020;
		public static final int gary = 2131493021;
		public static final int gold = 2131493022;
		public static final int gray_lite = 2131493023;
		public static final int grey = 2131493024;
		public static final int half_white = 2131493025;
		public static final int home_tab_bg = 2131493026;
		public static final int itemlist = 2131493027;
		public static final int line_color = 2131493028;
		public static final int line_color_2 = 2131493029;
		public static final int line_color_3 = 2131493030;
		public static final int line_color_4 = 2131493031;
		public static final int line_color_5 = 2131493032;
		public static final int line_color_EBEBEB = 2131493033;
		public static final int line_color_definition = 2131493034;
		/* 灰色线 */
		public static final int line_color_grey = 2131493035;
		public static final int line_color_grey2 = 2131493036;
		public static final int line_color_grey3 = 2131493037;
		public static final int line_water = 2131493038;
		public static final int line_weight_dividing = 2131493039;
		public static final int mediacontroller_bg = 2131493040;
		public static final int mediacontroller_bg_pressed = 2131493041;
		public static final int mmdpay_wap_color = 2131493042;
		public static final int phone_bg = 2131493043;
		public static final int plan_color = 2131493044;
		public static final int play_controller_bg = 2131493045;
		public static final int qgbc_wap_color = 2131493046;
		public static final int red = 2131493047;
		public static final int red_1 = 2131493048;
		public static final int red_2 = 2131493049;
		public static final int red_3 = 2131493050;
		public static final int red_4 = 2131493051;
		public static final int rippelColor = 2131493052;
		/**
		 * 文字颜色
		 */
		public static final int text_color_1 = 2131493053;
		public static final int text_color_2 = 2131493054;
		public static final int text_color_3 = 2131493055;
		public static final int text_color_4 = 2131493056;
		public static final int text_color_5 = 2131493057;
		public static final int text_color_6 = 2131493058;
		public static final int text_color_7 = 2131493059;
		public static final int text_color_8 = 2131493060;
		public static final int text_color_9 = 2131493061;
		public static final int text_color_black = 2131493062;
		public static final int text_color_dark_grey = 2131493063;
		public static final int text_color_gray = 2131493064;
		public static final int text_color_hint = 2131493065;
		public static final int text_color_hint_2 = 2131493066;
		public static final int text_color_red = 2131493067;
		public static final int text_red = 2131493068;
		public static final int text_white_gray = 2131493069;
		/**
		 * 标题栏背景
		 */
		public static final int title_bar_bg = 2131493070;
		public static final int transparent = 2131493071;
		public static final int transparent_75 = 2131493072;
		public static final int transparent_half = 2131493073;
		/* 输入框简介文字颜色 */
		public static final int tv_input_info_bottom = 2131493074;
		public static final int tv_input_info_top = 2131493075;
		/* 完美选择文字颜色 */
		public static final int tv_perfect_selected = 2131493076;
		public static final int tv_perfect_unselected = 2131493077;
		public static final int tv_setting_item_right = 2131493078;
		public static final int tv_time_current = 2131493079;
		/* 添加动作颜色 */
		public static final int tv_train_play_add = 2131493080;
		/* train play detail */
		public static final int tv_train_play_content = 2131493081;
		public static final int tv_train_play_time = 2131493082;
		public static final int tv_train_play_title = 2131493083;
		public static final int tv_train_tools = 2131493084;
		public static final int tv_tuan_no = 2131493085;
		public static final int tv_user_info_item_right = 2131493086;
		public static final int tv_user_manager_hint_gray = 2131493087;
		public static final int txt_custom_plan_item_detail = 2131493088;
		public static final int txt_custom_plan_item_detail_rest = 2131493089;
		/* 时间颜色 */
		public static final int txt_my_custom_plan_date = 2131493090;
		public static final int txt_refund_schedule_blue = 2131493091;
		public static final int txt_user_frag_grap3 = 2131493092;
		public static final int txt_user_frag_grap6 = 2131493093;
		public static final int txt_user_frag_grap9 = 2131493094;
		/**
		 * ------------------------umeng--UI------------------------
		 */
		public static final int umeng_socialize_color_group = 2131493095;
		public static final int umeng_socialize_comments_bg = 2131493096;
		public static final int umeng_socialize_divider = 2131493097;
		public static final int umeng_socialize_edit_bg = 2131493098;
		public static final int umeng_socialize_grid_divider_line = 2131493099;
		public static final int umeng_socialize_list_item_bgcolor = 2131493100;
		public static final int umeng_socialize_list_item_textcolor = 2131493101;
		public static final int umeng_socialize_text_friends_list = 2131493102;
		public static final int umeng_socialize_text_share_content = 2131493103;
		public static final int umeng_socialize_text_time = 2131493104;
		public static final int umeng_socialize_text_title = 2131493105;
		public static final int umeng_socialize_text_ucenter = 2131493106;
		public static final int umeng_socialize_ucenter_bg = 2131493107;
		public static final int watermark_hint = 2131493108;
		public static final int white = 2131493109;
		public static final int white1 = 2131493110;
		public static final int white2 = 2131493111;
		public static final int white20percent = 2131493112;
		public static final int white3 = 2131493113;
		public static final int white5 = 2131493114;
		public static final int white50percent = 2131493115;
		public static final int white7 = 2131493116;
		public static final int white9 = 2131493117;
		public static final int white_1 = 2131493118;
		public static final int white_cc = 2131493119;
		public static final int whitecc20percent = 2131493120;
		/**
		 * Color for the content of a normal button.
		 */
		public static final int common_signin_btn_text_dark = 2131493121;
		/**
		 * Color for the content of a normal button.
		 */
		public static final int common_signin_btn_text_light = 2131493122;
	}

	public static final class anim {
		public static final int actionsheet_dialog_in = 2131034112;
		public static final int actionsheet_dialog_out = 2131034113;
		public static final int alpha_in = 2131034114;
		public static final int anim_bottom_to_top = 2131034115;
		public static final int anim_praise_add = 2131034116;
		public static final int anim_top_to_bottom = 2131034117;
		public static final int cmbkb_push_bottom_in = 2131034118;
		public static final int cmbkb_push_bottom_out = 2131034119;
		public static final int filter_bottom_in = 2131034120;
		public static final int filter_bottom_out = 2131034121;
		public static final int filter_top_in = 2131034122;
		public static final int filter_top_out = 2131034123;
		public static final int pop_trian_action_enter = 2131034124;
		public static final int pop_trian_action_exit = 2131034125;
		public static final int pull_down = 2131034126;
		public static final int pull_up = 2131034127;
		public static final int shake_umeng_socialize_cycle_5 = 2131034128;
		public static final int shake_umeng_socialize_dlg_alpha = 2131034129;
		public static final int shake_umeng_socialize_dlg_scale = 2131034130;
		public static final int shake_umeng_socialize_edit_anim = 2131034131;
		public static final int shake_umeng_socialize_imageview_rotate = 2131034132;
		public static final int shake_umeng_socialize_scrshot_dlg = 2131034133;
		public static final int slide_in_from_bottom = 2131034134;
		public static final int slide_in_from_top = 2131034135;
		public static final int slide_out_to_bottom = 2131034136;
		public static final int slide_out_to_top = 2131034137;
		/**
		 * 今日训练计划
		 */
		public static final int today_train_plan_bottom_in = 2131034138;
		public static final int train_rest_in = 2131034139;
		public static final int umeng_socialize_fade_in = 2131034140;
		public static final int umeng_socialize_fade_out = 2131034141;
		public static final int umeng_socialize_shareboard_animation_in = 2131034142;
		public static final int umeng_socialize_shareboard_animation_out = 2131034143;
		public static final int umeng_socialize_slide_in_from_bottom = 2131034144;
		public static final int umeng_socialize_slide_out_from_bottom = 2131034145;
	}
}
