package info.quararel.android.zxing;

public final class R {
	
	public static final class layout {
		public static final int capture = 2130903048;
	}
	
	public static final class string {
		public static final int button_ok = 2131296261;
		public static final int msg_camera_framework_bug = 2131296274;
		public static final int msg_default_status = 2131296275;
	}
	
	public static final class color {
		public static final int possible_result_points = 2131034243;
		public static final int result_points = 2131034249;
		public static final int result_view = 2131034250;
		public static final int status_text = 2131034266;
		public static final int transparent = 2131034278;
		public static final int viewfinder_laser = 2131034281;
		public static final int viewfinder_mask = 2131034282;
	}
	
	public static final class id {
		public static final int decode = 2131165184;
		public static final int decode_failed = 2131165185;
		public static final int decode_succeeded = 2131165186;
		public static final int preview_view = 2131165246;
		public static final int quit = 2131165187;
		public static final int return_scan_result = 2131165188;
		public static final int status_view = 2131165248;
		public static final int viewfinder_view = 2131165247;
	}
	
	public static final class style {
		public static final int Theme_ZXingCaptureActivity = 2131361794;
	}
	
}
