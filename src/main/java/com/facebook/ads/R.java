package com.facebook.ads;

public final class R {
	public static final class attr {
		public static final int adSize = 2130771999;
		public static final int adSizes = 2130772000;
		public static final int adUnitId = 2130772001;
		public static final int cameraBearing = 2130772172;
		public static final int cameraTargetLat = 2130772173;
		public static final int cameraTargetLng = 2130772174;
		public static final int cameraTilt = 2130772175;
		public static final int cameraZoom = 2130772176;
		public static final int circleCrop = 2130772170;
		public static final int imageAspectRatio = 2130772169;
		public static final int imageAspectRatioAdjust = 2130772168;
		public static final int liteMode = 2130772177;
		public static final int mapType = 2130772171;
		public static final int uiCompass = 2130772178;
		public static final int uiMapToolbar = 2130772186;
		public static final int uiRotateGestures = 2130772179;
		public static final int uiScrollGestures = 2130772180;
		public static final int uiTiltGestures = 2130772181;
		public static final int uiZoomControls = 2130772182;
		public static final int uiZoomGestures = 2130772183;
		public static final int useViewLifecycle = 2130772184;
		public static final int zOrderOnTop = 2130772185;
	}
	public static final class color {
	}
	public static final class drawable {
		public static final int common_full_open_on_phone = 2130837603;
		public static final int common_ic_googleplayservices = 2130837624;
	}
	public static final class id {
		public static final int adjust_height = 2131492915;
		public static final int adjust_width = 2131492916;
		public static final int hybrid = 2131492917;
		public static final int none = 2131492880;
		public static final int normal = 2131492876;
		public static final int satellite = 2131492918;
		public static final int terrain = 2131492919;
		public static final int wrap_content = 2131492890;
	}
	public static final class integer {
		public static final int google_play_services_version = 2131361798;
	}
	public static final class raw {
	}
	public static final class string {
		public static final int accept = 2131099667;
		public static final int common_google_play_services_enable_button = 2131099685;
		public static final int common_google_play_services_enable_text = 2131099686;
		public static final int common_google_play_services_enable_title = 2131099687;
		public static final int common_google_play_services_install_button = 2131099688;
		public static final int common_google_play_services_install_text_phone = 2131099689;
		public static final int common_google_play_services_install_text_tablet = 2131099690;
		public static final int common_google_play_services_install_title = 2131099691;
		public static final int common_google_play_services_invalid_account_text = 2131099692;
		public static final int common_google_play_services_invalid_account_title = 2131099693;
		public static final int common_google_play_services_network_error_text = 2131099694;
		public static final int common_google_play_services_network_error_title = 2131099695;
		public static final int common_google_play_services_notification_ticker = 2131099696;
		public static final int common_google_play_services_unknown_issue = 2131099703;
		public static final int common_google_play_services_unsupported_text = 2131099704;
		public static final int common_google_play_services_unsupported_title = 2131099705;
		public static final int common_google_play_services_update_button = 2131099706;
		public static final int common_google_play_services_update_text = 2131099707;
		public static final int common_google_play_services_update_title = 2131099708;
		public static final int common_open_on_phone = 2131099712;
		public static final int common_signin_button_text = 2131099713;
		public static final int common_signin_button_text_long = 2131099714;
		public static final int create_calendar_message = 2131099715;
		public static final int create_calendar_title = 2131099716;
		public static final int decline = 2131099717;
		public static final int store_picture_message = 2131099720;
		public static final int store_picture_title = 2131099721;
	}
	public static final class style {
		public static final int Theme_IAPTheme = 2131296533;
	}
	public static final class styleable {
		public static final int[] AdsAttrs = { 2130771999, 2130772000, 2130772001 };
		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;
		public static final int[] LoadingImageView = { 2130772168, 2130772169, 2130772170 };
		public static final int LoadingImageView_circleCrop = 2;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
		public static final int[] MapAttrs = { 2130772171, 2130772172, 2130772173, 2130772174, 2130772175, 2130772176, 2130772177, 2130772178, 2130772179, 2130772180, 2130772181, 2130772182, 2130772183, 2130772184, 2130772185, 2130772186, 2130772187 };
		public static final int MapAttrs_cameraBearing = 1;
		public static final int MapAttrs_cameraTargetLat = 2;
		public static final int MapAttrs_cameraTargetLng = 3;
		public static final int MapAttrs_cameraTilt = 4;
		public static final int MapAttrs_cameraZoom = 5;
		public static final int MapAttrs_liteMode = 6;
		public static final int MapAttrs_mapType = 0;
		public static final int MapAttrs_uiCompass = 7;
		public static final int MapAttrs_uiMapToolbar = 15;
		public static final int MapAttrs_uiRotateGestures = 8;
		public static final int MapAttrs_uiScrollGestures = 9;
		public static final int MapAttrs_uiTiltGestures = 10;
		public static final int MapAttrs_uiZoomControls = 11;
		public static final int MapAttrs_uiZoomGestures = 12;
		public static final int MapAttrs_useViewLifecycle = 13;
		public static final int MapAttrs_zOrderOnTop = 14;
	}
}
