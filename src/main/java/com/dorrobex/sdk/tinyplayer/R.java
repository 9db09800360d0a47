package com.dorrobex.sdk.tinyplayer;

public final class R {
	public static final class attr {
		public static final int vpFullScreenGestureViewLayoutRes = 2130771983;
		public static final int vpVideoControllerViewLayoutRes = 2130771985;
		public static final int vpVideoErrorViewLayoutRes = 2130771986;
		public static final int vpVideoHeaderViewLayoutRes = 2130771987;
		public static final int vpVideoThumbViewLayoutRes = 2130771984;
	}
	public static final class color {
		public static final int vp_bottom_controller_text_color = 2131361826;
		public static final int vp_error_text_color = 2131361827;
		public static final int vp_fullscreen_att_progress_color = 2131361828;
		public static final int vp_fullscreen_att_seekbar_color = 2131361829;
		public static final int vp_fullscreen_att_seekbar_progress_color = 2131361830;
		public static final int vp_fullscreen_seek_current_text_color = 2131361831;
		public static final int vp_fullscreen_seek_total_text_color = 2131361832;
		public static final int vp_seek_background_color = 2131361833;
		public static final int vp_seek_buffering_color = 2131361834;
		public static final int vp_seek_progress_color = 2131361835;
		public static final int vp_seek_thumb_normal_color = 2131361836;
		public static final int vp_seek_thumb_press_color = 2131361837;
		public static final int vp_video_title_color = 2131361838;
	}
	public static final class dimen {
		public static final int vp_bottom_controller_height = 2131296279;
		public static final int vp_bottom_padding = 2131296280;
		public static final int vp_bottom_progress_bar_height = 2131296281;
		public static final int vp_error_margin = 2131296282;
		public static final int vp_error_padding_horizontal = 2131296283;
		public static final int vp_error_padding_vertical = 2131296284;
		public static final int vp_error_radius = 2131296285;
		public static final int vp_error_text_size = 2131296286;
		public static final int vp_fullscreen_lock_margin = 2131296287;
		public static final int vp_fullscreen_seek_bar_margin = 2131296288;
		public static final int vp_fullscreen_seek_icon_margin_bottom = 2131296289;
		public static final int vp_fullscreen_seek_icon_margin_top = 2131296290;
		public static final int vp_fullscreen_seek_text_size = 2131296291;
		public static final int vp_fullscreen_seek_view_width = 2131296292;
		public static final int vp_fullscreen_volume_margin = 2131296293;
		public static final int vp_fullscreen_volume_padding_bottom = 2131296294;
		public static final int vp_fullscreen_volume_padding_top = 2131296295;
		public static final int vp_fullscreen_volume_progress_width = 2131296296;
		public static final int vp_fullscreen_volume_width = 2131296297;
		public static final int vp_seek_height = 2131296298;
		public static final int vp_seek_padding_horizontal = 2131296299;
		public static final int vp_seek_padding_vertical = 2131296300;
		public static final int vp_seek_radius = 2131296301;
		public static final int vp_seek_thumb_size = 2131296302;
		public static final int vp_small_window_back_margin = 2131296303;
		public static final int vp_small_window_back_size = 2131296304;
		public static final int vp_video_header_view_height = 2131296305;
		public static final int vp_video_header_view_padding = 2131296306;
		public static final int vp_video_play_button_size = 2131296307;
		public static final int vp_video_title_text_size = 2131296308;
	}
	public static final class drawable {
		public static final int vp_bottom_controller_bg = 2130837773;
		public static final int vp_bottom_controller_seek_progress_drawable = 2130837774;
		public static final int vp_bottom_controller_seek_thumb = 2130837775;
		public static final int vp_error_text_bg = 2130837776;
		public static final int vp_fullscreen_attr_progress_bg = 2130837777;
		public static final int vp_fullscreen_attr_progress_vertical = 2130837778;
		public static final int vp_fullscreen_back = 2130837779;
		public static final int vp_ic_brightness = 2130837780;
		public static final int vp_ic_fast_back = 2130837781;
		public static final int vp_ic_fast_forward = 2130837782;
		public static final int vp_ic_fullscreen = 2130837783;
		public static final int vp_ic_fullscreen_back_normal = 2130837784;
		public static final int vp_ic_fullscreen_back_pressed = 2130837785;
		public static final int vp_ic_fullscreen_lock = 2130837786;
		public static final int vp_ic_fullscreen_unlocked = 2130837787;
		public static final int vp_ic_loading = 2130837788;
		public static final int vp_ic_minimize = 2130837789;
		public static final int vp_ic_pause_normal = 2130837790;
		public static final int vp_ic_pause_pressed = 2130837791;
		public static final int vp_ic_play_normal = 2130837792;
		public static final int vp_ic_play_pressed = 2130837793;
		public static final int vp_ic_replay_normal = 2130837794;
		public static final int vp_ic_replay_pressed = 2130837795;
		public static final int vp_ic_small_window_back_normal = 2130837796;
		public static final int vp_ic_small_window_back_pressed = 2130837797;
		public static final int vp_ic_volume = 2130837798;
		public static final int vp_loading_selector = 2130837799;
		public static final int vp_pause_selector = 2130837800;
		public static final int vp_play_selector = 2130837801;
		public static final int vp_replay_selector = 2130837802;
		public static final int vp_seek_thumb_normal = 2130837803;
		public static final int vp_seek_thumb_pressed = 2130837804;
		public static final int vp_small_window_back_selector = 2130837805;
		public static final int vp_video_header_view_bg = 2130837806;
	}
	public static final class id {
		public static final int vp_fullscreen_lock = 2131558837;
		public static final int vp_small_window_view_ids = 2131558413;
		public static final int vp_video_bottom_controller_view = 2131558825;
		public static final int vp_video_bottom_progress = 2131558830;
		public static final int vp_video_brightness = 2131558817;
		public static final int vp_video_brightness_icon = 2131558819;
		public static final int vp_video_brightness_progressbar = 2131558818;
		public static final int vp_video_change_progress_bar = 2131558824;
		public static final int vp_video_change_progress_current = 2131558822;
		public static final int vp_video_change_progress_icon = 2131558821;
		public static final int vp_video_change_progress_total = 2131558823;
		public static final int vp_video_change_progress_view = 2131558820;
		public static final int vp_video_fullScreen_back = 2131558831;
		public static final int vp_video_fullscreen = 2131558829;
		public static final int vp_video_loading = 2131558834;
		public static final int vp_video_play = 2131558835;
		public static final int vp_video_play_time = 2131558826;
		public static final int vp_video_seek_progress = 2131558827;
		public static final int vp_video_small_window_back = 2131558836;
		public static final int vp_video_surface_container = 2131558833;
		public static final int vp_video_title = 2131558832;
		public static final int vp_video_total_time = 2131558828;
		public static final int vp_video_volume = 2131558814;
		public static final int vp_video_volume_icon = 2131558816;
		public static final int vp_video_volume_progressbar = 2131558815;
	}
	public static final class layout {
		public static final int vp_fullplay_activity = 2130903181;
		public static final int vp_fullscreen_gesture_view = 2130903182;
		public static final int vp_layout_bottom_controller = 2130903183;
		public static final int vp_layout_play_error = 2130903184;
		public static final int vp_layout_video_header = 2130903185;
		public static final int vp_layout_videoplayer = 2130903186;
	}
	public static final class string {
		public static final int vp_click_retry = 2131165230;
		public static final int vp_load_failed = 2131165231;
		public static final int vp_no_network = 2131165232;
		public static final int vp_no_url = 2131165233;
		public static final int vp_time_0 = 2131165295;
	}
	public static final class styleable {
		public static final int[] VideoPlayerViewRes = new int[] { 2130771983, 2130771984, 2130771985, 2130771986, 2130771987 };
		public static final int VideoPlayerViewRes_vpFullScreenGestureViewLayoutRes = 0;
		public static final int VideoPlayerViewRes_vpVideoControllerViewLayoutRes = 2;
		public static final int VideoPlayerViewRes_vpVideoErrorViewLayoutRes = 3;
		public static final int VideoPlayerViewRes_vpVideoHeaderViewLayoutRes = 4;
		public static final int VideoPlayerViewRes_vpVideoThumbViewLayoutRes = 1;
	}
}
