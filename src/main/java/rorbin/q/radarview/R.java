package rorbin.q.radarview;

public final class R {

	private R (){

	}

	/**
	 * Attribute declaration.
	 * 
	 */
	public final static class attr {
		public static final int max_value = 0x7f040209;
		public static final int radar_layer = 0x7f04025b;
		public static final int radar_line_color = 0x7f04025c;
		public static final int radar_line_enable = 0x7f04025d;
		public static final int radar_line_width = 0x7f04025e;
		public static final int rotation_enable = 0x7f040276;
		public static final int vertex_text_color = 0x7f04034b;
		public static final int vertex_text_offset = 0x7f04034c;
		public static final int vertex_text_size = 0x7f04034d;
		public static final int web_mode = 0x7f040351;

		private attr() {
		}
	}

	/**
	 * Id declaration.
	 * 
	 */
	public final static class id {
		public static final int circle = 0x7f090107;
		public static final int polygon = 0x7f0902e9;

		private id() {
		}
	}

	/**
	 * String declaration.
	 * 
	 */
	public final static class string {
		public static final int app_name = 0x7f10002b;

		private string() {
		}
	}

	/**
	 * Styleable declaration.
	 * 
	 */
	public final static class styleable {
		public static final int[] RadarView = { 0x7f040209, 0x7f04025b, 0x7f04025c, 0x7f04025d, 0x7f04025e, 0x7f040276, 0x7f04034b, 0x7f04034c, 0x7f04034d, 0x7f040351 };
		public static final int RadarView_max_value = 0;
		public static final int RadarView_radar_layer = 1;
		public static final int RadarView_radar_line_color = 2;
		public static final int RadarView_radar_line_enable = 3;
		public static final int RadarView_radar_line_width = 4;
		public static final int RadarView_rotation_enable = 5;
		public static final int RadarView_vertex_text_color = 6;
		public static final int RadarView_vertex_text_offset = 7;
		public static final int RadarView_vertex_text_size = 8;
		public static final int RadarView_web_mode = 9;

		private styleable() {
		}
	};
}
