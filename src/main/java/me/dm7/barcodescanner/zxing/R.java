package me.dm7.barcodescanner.zxing;

public final class R {
	
	public static final class layout {
		public static final int merge_camera_preview_view_finder = 2130903051;
	}
	
	public static final class integer {
		public static final int viewfinder_border_length = 2131230720;
		public static final int viewfinder_border_width = 2131230721;
	}
	
	public static final class id {
		public static final int camera_preview = 2131165253;
		public static final int view_finder_view = 2131165254;
	}
	
	public static final class color {
		public static final int viewfinder_border = 2131034280;
		public static final int viewfinder_laser = 2131034281;
		public static final int viewfinder_mask = 2131034282;
	}
}
