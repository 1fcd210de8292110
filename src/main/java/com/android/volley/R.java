package com.android.volley;

public final class R {
	public static final class dimen {
		public static final int photo_crop_stroke_width = 2131099801;
		public static final int photo_crop_width = 2131099802;
		public static final int photo_preview_size = 2131099803;
	}
	public static final class color {
		public static final int photo_crop_dim_color = 2131034205;
		public static final int photo_crop_highlight_color = 2131034206;
		public static final int solid_black = 2131034223;
	}
	public static final class string {
		public static final int auth_failed = 2131623976;
		public static final int generic_error = 2131624007;
		public static final int generic_server_down = 2131624008;
		public static final int generic_server_timeout = 2131624009;
		public static final int no_internet = 2131624020;
		public static final int no_network_connection = 2131624021;
		public static final int parsing_failed = 2131624023;
	}
}
