package com.fyber.inneractive.videokit;

public final class R {
	public static final class drawable {
		public static final int bg_circle_overlay = 2131099751;
		public static final int bg_gray = 2131099752;
		public static final int bg_text_overlay = 2131099753;
		public static final int ia_close = 2131099821;
		public static final int ia_collapse = 2131099822;
		public static final int ia_expand = 2131099823;
		public static final int ia_heart = 2131099824;
		public static final int ia_ib_background = 2131099825;
		public static final int ia_ib_close = 2131099826;
		public static final int ia_ib_left_arrow = 2131099827;
		public static final int ia_ib_refresh = 2131099828;
		public static final int ia_ib_right_arrow = 2131099829;
		public static final int ia_ib_unleft_arrow = 2131099830;
		public static final int ia_ib_unright_arrow = 2131099831;
		public static final int ia_ic_error = 2131099832;
		public static final int ia_mute = 2131099833;
		public static final int ia_play = 2131099834;
		public static final int ia_progress_bar_drawable = 2131099835;
		public static final int ia_round_overlay_bg = 2131099836;
		public static final int ia_sel_expand_collapse = 2131099837;
		public static final int ia_sel_mute = 2131099838;
		public static final int ia_unmute = 2131099839;
	}

	public static final class layout {
		public static final int ia_buffering_overlay = 2131296336;
		public static final int ia_default_video_end_card = 2131296337;
		public static final int ia_error_overlay = 2131296338;
		public static final int ia_fullscreen_activity = 2131296339;
		public static final int ia_video_view = 2131296340;
	}

	public static final class string {
		public static final int ia_default_video_cta_text = 2131427420;
		public static final int ia_str_video_error = 2131427421;
		public static final int ia_video_before_skip_format = 2131427422;
		public static final int ia_video_replay_text = 2131427423;
		public static final int ia_video_skip_text = 2131427424;
	}

	public static final class id {
		public static final int ia_ad_content = 2131165319;
		public static final int ia_b_end_card_call_to_action = 2131165320;
		public static final int ia_buffering_overlay = 2131165321;
		public static final int ia_default_endcard_video_overlay = 2131165322;
		public static final int ia_endcard_video_overlay = 2131165323;
		public static final int ia_error_overlay = 2131165324;
		public static final int ia_iv_close_button = 2131165325;
		public static final int ia_iv_end_card_play_button = 2131165326;
		public static final int ia_iv_expand_collapse_button = 2131165327;
		public static final int ia_iv_last_frame = 2131165328;
		public static final int ia_iv_mute_button = 2131165329;
		public static final int ia_iv_play_button = 2131165330;
		public static final int ia_paused_video_overlay = 2131165331;
		public static final int ia_texture_view_host = 2131165332;
		public static final int ia_tv_call_to_action = 2131165333;
		public static final int ia_tv_remaining_time = 2131165334;
		public static final int ia_tv_skip = 2131165335;
		public static final int ia_video_progressbar = 2131165336;
		public static final int inneractive_vast_endcard_static = 2131165344;
		public static final int inneractive_webview_internal_browser = 2131165345;
		public static final int inneractive_webview_mraid = 2131165346;
		public static final int inneractive_webview_vast_endcard = 2131165347;
		public static final int inneractive_webview_vast_vpaid = 2131165348;
	}

	public static final class integer {
		public static final int ia_ib_button_size_dp = 2131230725;
		public static final int ia_ib_toolbar_height_dp = 2131230726;
	}

	public static final class color {
		public static final int ia_endcard_background = 2130968663;
		public static final int ia_endcard_gray = 2130968664;
		public static final int ia_fullscreen_background = 2130968665;
		public static final int ia_mraid_expanded_dimmed_bk = 2130968666;
		public static final int ia_overlay_bg_color = 2130968667;
		public static final int ia_overlay_stroke_color = 2130968668;
		public static final int ia_video_background_color = 2130968669;
		public static final int ia_video_overlay_stroke = 2130968670;
		public static final int ia_video_overlay_text = 2130968671;
		public static final int ia_video_overlay_text_background = 2130968672;
		public static final int ia_video_overlay_text_background_pressed = 2130968673;
		public static final int ia_video_overlay_text_shadow = 2130968674;
		public static final int ia_video_progressbar = 2130968675;
		public static final int ia_video_progressbar_background = 2130968676;
		public static final int ia_video_transparent_overlay = 2130968677;
	}

	public static final class dimen {
		public static final int ia_bg_corner_radius = 2131034204;
		public static final int ia_button_padding_lateral = 2131034205;
		public static final int ia_endcard_button_padding_vertical = 2131034206;
		public static final int ia_image_control_padding = 2131034207;
		public static final int ia_image_control_size = 2131034208;
		public static final int ia_inner_drawable_padding = 2131034209;
		public static final int ia_overlay_control_margin = 2131034210;
		public static final int ia_overlay_stroke_width = 2131034211;
		public static final int ia_play_button_size = 2131034212;
		public static final int ia_progress_bar_height = 2131034213;
		public static final int ia_round_control_padding = 2131034214;
		public static final int ia_round_control_size = 2131034215;
		public static final int ia_video_control_margin = 2131034216;
		public static final int ia_video_overlay_button_width = 2131034217;
		public static final int ia_video_overlay_text_large = 2131034218;
		public static final int ia_video_overlay_text_small = 2131034219;
		public static final int ia_video_text_padding = 2131034220;
	}

	public static final class style {
		public static final int InneractiveAppTheme_Home = 2131493022;
		public static final int ia_bottom_left_overlay = 2131493223;
		public static final int ia_bottom_right_overlay = 2131493224;
		public static final int ia_expand_collapse_button_style = 2131493225;
		public static final int ia_mute_button_style = 2131493226;
		public static final int ia_play_button_style = 2131493227;
		public static final int ia_top_left_overlay = 2131493228;
		public static final int ia_top_right_overlay = 2131493229;
		public static final int ia_tv_call_to_action_style = 2131493230;
		public static final int ia_tv_remaining_time_style = 2131493231;
		public static final int ia_tv_skip_style = 2131493232;
		public static final int ia_video_overlay_text_view = 2131493233;
		public static final int ia_video_progressbar_style = 2131493234;
	}
}
