package com.telrodor.popstar;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int auth_follow_cb_chd = 2130837504;
		public static final int auth_follow_cb_unc = 2130837505;
		public static final int auth_title_back = 2130837506;
		public static final int btn_back_nor = 2130837507;
		public static final int btn_cancel_back = 2130837508;
		public static final int edittext_back = 2130837509;
		public static final int gray_point = 2130837510;
		public static final int icon = 2130837511;
		public static final int img_cancel = 2130837512;
		public static final int logo_douban = 2130837513;
		public static final int logo_dropbox = 2130837514;
		public static final int logo_email = 2130837515;
		public static final int logo_evernote = 2130837516;
		public static final int logo_facebook = 2130837517;
		public static final int logo_flickr = 2130837518;
		public static final int logo_foursquare = 2130837519;
		public static final int logo_googleplus = 2130837520;
		public static final int logo_instagram = 2130837521;
		public static final int logo_kaixin = 2130837522;
		public static final int logo_linkedin = 2130837523;
		public static final int logo_mingdao = 2130837524;
		public static final int logo_neteasemicroblog = 2130837525;
		public static final int logo_pinterest = 2130837526;
		public static final int logo_qq = 2130837527;
		public static final int logo_qzone = 2130837528;
		public static final int logo_renren = 2130837529;
		public static final int logo_shortmessage = 2130837530;
		public static final int logo_sinaweibo = 2130837531;
		public static final int logo_sohumicroblog = 2130837532;
		public static final int logo_sohusuishenkan = 2130837533;
		public static final int logo_tencentweibo = 2130837534;
		public static final int logo_tumblr = 2130837535;
		public static final int logo_twitter = 2130837536;
		public static final int logo_vkontakte = 2130837537;
		public static final int logo_wechat = 2130837538;
		public static final int logo_wechatfavorite = 2130837539;
		public static final int logo_wechatmoments = 2130837540;
		public static final int logo_yixin = 2130837541;
		public static final int logo_yixinmoments = 2130837542;
		public static final int logo_youdao = 2130837543;
		public static final int pin = 2130837544;
		public static final int share_tb_back = 2130837545;
		public static final int share_vp_back = 2130837546;
		public static final int ssdk_auth_title_back = 2130837547;
		public static final int ssdk_back_arr = 2130837548;
		public static final int ssdk_logo = 2130837549;
		public static final int ssdk_oks_ptr_ptr = 2130837550;
		public static final int ssdk_title_div = 2130837551;
		public static final int title_back = 2130837552;
		public static final int title_shadow = 2130837553;
		public static final int white_point = 2130837554;
	}

	public static final class string {

		public static final int cancel = 0x7f030000;
		

		public static final int email = 0x7f030022;
		public static final int facebook = 0x7f03001e;
		
		public static final int google_plus_client_inavailable = 0x7f030013;
		
		public static final int instagram_client_inavailable = 0x7f030016;
		public static final int kaixin = 0x7f030021;
		
		public static final int pinterest_client_inavailable = 0x7f030015;
		public static final int pull_to_refresh = 0x7f03000b;
		public static final int qq_client_inavailable = 0x7f030014;
		public static final int qzone = 0x7f03001a;
		public static final int refreshing = 0x7f03000d;
		public static final int release_to_refresh = 0x7f03000c;
		public static final int renren = 0x7f030020;
		
		public static final int share = 0x7f030004;
		
		
		public static final int shortmessage = 0x7f030023;
		public static final int sinaweibo = 0x7f030018;
		public static final int sohumicroblog = 0x7f030024;
		public static final int sohusuishenkan = 0x7f030025;
		public static final int tencentweibo = 0x7f030019;
		public static final int tumblr = 0x7f030030;
		public static final int twitter = 0x7f03001f;
		
		public static final int wechat = 0x7f03001b;
		public static final int wechat_client_inavailable = 0x7f030012;
		public static final int wechatfavorite = 0x7f03001d;
		public static final int wechatmoments = 0x7f03001c;
		public static final int weibo_oauth_regiseter = 0x7f03000f;
		public static final int weibo_upload_content = 0x7f030011;
		public static final int yixin = 0x7f030034;
		public static final int yixin_client_inavailable = 0x7f030017;
		public static final int yixinmoments = 0x7f030035;
		public static final int youdao = 0x7f030028;
		public static final int douban = 0x7f030027;
		public static final int dropbox = 0x7f030031;
		public static final int evernote = 0x7f030029;
		public static final int googleplus = 0x7f03002b;
		public static final int linkedin = 0x7f03002a;
		public static final int foursquare = 0x7f03002c;
		public static final int qq = 0x7f03002d;
		public static final int pinterest = 0x7f03002e;
		public static final int flickr = 0x7f03002f;
		public static final int instagram = 0x7f030033;
		public static final int vkontakte = 0x7f030032;
		public static final int failed_to_start_incentive_page = 0x7f030039;
		public static final int incentive_title = 0x7f030038;
		public static final int mingdao = 0x7f030036;
		public static final int mingdao_share_content = 0x7f03003c;
		public static final int sharing = 0x7f030002;
		public static final int share_to = 0x7f030003;
		public static final int share_completed = 0x7f030006;
		public static final int share_canceled = 0x7f030007;
		public static final int select_one_plat_at_least = 0x7f030008;
		public static final int list_friends = 0x7f030009;
		public static final int multi_share = 0x7f030005;
		public static final int share_failed = 0x7f03000a;
		public static final int share_to_qzone = 0x7f030037;
		public static final int share_to_mingdao = 0x7f03003d;
		public static final int app_downloading = 0x7f03003b;
		public static final int app_name = 0x7f03000e;
		public static final int download_faield = 0x7f03003a;
		public static final int finish = 0x7f030001;
		public static final int website = 0x7f030010;
	}
}
