package com.selbelix.activity;

public final class R {
    public static final class anim {
        public static final int dialog_anim_enter = 2130968585;
        public static final int dialog_anim_exit = 2130968586;
        public static final int activity_down_in = 2130968576;
        public static final int activity_down_out = 2130968577;
        public static final int emotion_in = 2130968587;
        public static final int activity_left_in = 2130968578;
        public static final int emotion_out = 2130968588;
        public static final int activity_left_out = 2130968579;
        public static final int in_l2r = 2130968589;
        public static final int out_l2r = 2130968591;
        public static final int in_r2l = 2130968590;
        public static final int translucent_enter = 2130968593;
        public static final int out_r2l = 2130968592;
        public static final int translucent_exit = 2130968594;
        public static final int activity_stop = 2130968582;
        public static final int activity_up_in = 2130968583;
        public static final int activity_up_out = 2130968584;
        public static final int activity_right_in = 2130968580;
        public static final int activity_right_out = 2130968581;
    }
    public static final class array {
        public static final int cloth_cat = 2131230720;
        public static final int plan_week = 2131230724;
        public static final int sliding_cat = 2131230721;
        public static final int quick_reply = 2131230722;
        public static final int qufenqi_installment = 2131230723;
        public static final int fenlei = 2131230725;
        public static final int shangyi = 2131230726;
        public static final int qunzi = 2131230727;
        public static final int kuzi = 2131230728;
        public static final int xiezi = 2131230729;
        public static final int baobao = 2131230730;
        public static final int shipin = 2131230731;
        public static final int huazhuangpin = 2131230732;
        public static final int tagfenlei = 2131230733;
        public static final int xiuchang = 2131230734;
        public static final int gongyi = 2131230735;
        public static final int tuan = 2131230736;
        public static final int kuyao = 2131230737;
        public static final int caizhi = 2131230738;
        public static final int kuanshi = 2131230739;
        public static final int kuchangg = 2131230740;
        public static final int fengge = 2131230741;
        public static final int bohou = 2131230742;
        public static final int lingxing = 2131230743;
        public static final int dapei_formwork_shaixuan_fenlei = 2131230744;
        public static final int dapei_formwork_shaixuan_fenlei_season = 2131230745;
        public static final int dapei_formwork_shaixuan_fenlei_occasion = 2131230746;
        public static final int dapei_formwork_shaixuan_fenlei_tag = 2131230747;
    }
    public static final class attr {
        public static final int verticalSpacing=0x7f010001;
        public static final int orientation=0x7f010002;
        public static final int horizontalSpacing=0x7f010000;
        public static final int layout_newLine=0x7f010004;
        public static final int layout_horizontalSpacing=0x7f010005;
        public static final int layout_verticalSpacing=0x7f010006;
        public static final int border_width=0x7f010007;
        public static final int border_color=0x7f010008;
        public static final int debugDraw=0x7f010003;
        public static final int absListViewStyle=0x7f010009;
        public static final int listViewStyle=0x7f01000a;
        public static final int plaColumnNumber=0x7f01000b;
        public static final int plaLandscapeColumnNumber=0x7f01000c;
        public static final int plaColumnPaddingLeft=0x7f01000d;
        public static final int plaColumnPaddingRight=0x7f01000e;
        public static final int id=0x7f01000f;
        public static final int tag=0x7f010010;
        public static final int scrollX=0x7f010011;
        public static final int scrollY=0x7f010012;
        public static final int paddingStart=0x7f010018;
        public static final int paddingEnd=0x7f010019;
        public static final int padding=0x7f010013;
        public static final int paddingLeft=0x7f010014;
        public static final int paddingTop=0x7f010015;
        public static final int paddingRight=0x7f010016;
        public static final int paddingBottom=0x7f010017;
        public static final int focusable=0x7f01001a;
        public static final int focusableInTouchMode=0x7f01001b;
        public static final int visibility=0x7f01001c;
        public static final int fitsSystemWindows=0x7f01001d;
        public static final int scrollbars=0x7f01001e;
        public static final int scrollbarStyle=0x7f01001f;
        public static final int isScrollContainer=0x7f010020;
        public static final int fadeScrollbars=0x7f010021;
        public static final int scrollbarFadeDuration=0x7f010022;
        public static final int scrollbarDefaultDelayBeforeFade=0x7f010023;
        public static final int scrollbarSize=0x7f010024;
        public static final int scrollbarThumbHorizontal=0x7f010025;
        public static final int scrollbarThumbVertical=0x7f010026;
        public static final int scrollbarTrackHorizontal=0x7f010027;
        public static final int scrollbarTrackVertical=0x7f010028;
        public static final int scrollbarAlwaysDrawHorizontalTrack=0x7f010029;
        public static final int scrollbarAlwaysDrawVerticalTrack=0x7f01002a;
        public static final int fadingEdge=0x7f01002b;
        public static final int requiresFadingEdge=0x7f01002c;
        public static final int fadingEdgeLength=0x7f01002d;
        public static final int nextFocusLeft=0x7f01002e;
        public static final int nextFocusRight=0x7f01002f;
        public static final int nextFocusUp=0x7f010030;
        public static final int nextFocusDown=0x7f010031;
        public static final int nextFocusForward=0x7f010032;
        public static final int clickable=0x7f010033;
        public static final int longClickable=0x7f010034;
        public static final int saveEnabled=0x7f010035;
        public static final int filterTouchesWhenObscured=0x7f010036;
        public static final int drawingCacheQuality=0x7f010037;
        public static final int keepScreenOn=0x7f010038;
        public static final int duplicateParentState=0x7f010039;
        public static final int minHeight=0x7f01003a;
        public static final int minWidth=0x7f01003b;
        public static final int soundEffectsEnabled=0x7f01003c;
        public static final int hapticFeedbackEnabled=0x7f01003d;
        public static final int contentDescription=0x7f01003e;
        public static final int onClick=0x7f01003f;
        public static final int overScrollMode=0x7f010040;
        public static final int alpha=0x7f010041;
        public static final int translationX=0x7f010042;
        public static final int translationY=0x7f010043;
        public static final int transformPivotX=0x7f010044;
        public static final int transformPivotY=0x7f010045;
        public static final int rotation=0x7f010046;
        public static final int rotationX=0x7f010047;
        public static final int rotationY=0x7f010048;
        public static final int scaleX=0x7f010049;
        public static final int scaleY=0x7f01004a;
        public static final int verticalScrollbarPosition=0x7f01004b;
        public static final int layerType=0x7f01004c;
        public static final int layoutDirection=0x7f01004d;
        public static final int textDirection=0x7f01004e;
        public static final int textAlignment=0x7f01004f;
        public static final int importantForAccessibility=0x7f010050;
        public static final int accessibilityFocusable=0x7f010051;
        public static final int animateLayoutChanges=0x7f010052;
        public static final int alwaysDrawnWithCache=0x7f010058;
        public static final int clipToPadding=0x7f010054;
        public static final int clipChildren=0x7f010053;
        public static final int addStatesFromChildren=0x7f010059;
        public static final int animationCache=0x7f010056;
        public static final int layoutAnimation=0x7f010055;
        public static final int persistentDrawingCache=0x7f010057;
        public static final int scrollingCache=0x7f01005f;
        public static final int stackFromBottom=0x7f01005e;
        public static final int drawSelectorOnTop=0x7f01005d;
        public static final int listSelector=0x7f01005c;
        public static final int descendantFocusability=0x7f01005a;
        public static final int splitMotionEvents=0x7f01005b;
        public static final int textFilterEnabled=0x7f010060;
        public static final int transcriptMode=0x7f010061;
        public static final int choiceMode=0x7f010065;
        public static final int smoothScrollbar=0x7f010064;
        public static final int fastScrollEnabled=0x7f010063;
        public static final int fastScrollAlwaysVisible=0x7f010066;
        public static final int dividerHeight=0x7f010067;
        public static final int headerDividersEnabled=0x7f010068;
        public static final int footerDividersEnabled=0x7f010069;
        public static final int overScrollHeader=0x7f01006a;
        public static final int overScrollFooter=0x7f01006b;
        public static final int switchStyle=0x7f01006c;
        public static final int thumb=0x7f01006d;
        public static final int track=0x7f01006e;
        public static final int textOn=0x7f01006f;
        public static final int textOff=0x7f010070;
        public static final int thumbTextPadding=0x7f010071;
        public static final int switchTextAppearance=0x7f010072;
        public static final int switchMinWidth=0x7f010073;
        public static final int switchPadding=0x7f010074;
        public static final int textColor=0x7f010075;
        public static final int textSize=0x7f010076;
        public static final int textStyle=0x7f010077;
        public static final int typeface=0x7f010078;
        public static final int textColorHighlight=0x7f010079;
        public static final int textColorHint=0x7f01007a;
        public static final int textColorLink=0x7f01007b;
        public static final int textAllCaps=0x7f01007c;
        public static final int cacheColorHint=0x7f010062;
    }
    public static final class color {

        public static final int bg_grey_2=0x7f050077;

        public static final int bg_grey_3=0x7f050078;

        public static final int bg_yellow_1=0x7f050079;

        public static final int bg_yellow_2=0x7f05007a;

        public static final int bg_translucent=0x7f05007c;

        public static final int bg_all_translucent=0x7f05007d;

        public static final int bg_pink_1=0x7f05007b;

        public static final int bg_red_1=0x7f05007e;

        public static final int bg_green_1=0x7f05007f;

        public static final int bg_grey_5=0x7f05008e;

        public static final int bt_bg_pager4=0x7f05008a;

        public static final int dialog_background=0x7f05008b;

        public static final int dialog_divide_title=0x7f05008c;

        public static final int text_green=0x7f050081;

        public static final int text_red=0x7f050082;

        public static final int text_yellow_1=0x7f050084;

        public static final int dialog_title_blue=0x7f05002c;

        public static final int backgroud_main=0x7f050022;

        public static final int pager1=0x7f050086;

        public static final int pager2=0x7f050087;

        public static final int pager3=0x7f050088;

        public static final int pager4=0x7f050089;

        public static final int text_question_status_no=0x7f050091;

        public static final int text_question_status_yes=0x7f050090;

        public static final int main_info=0x7f05001a;

        public static final int mastershowcomment_list_txt_user=0x7f05001f;

        public static final int TextColorBlack=0x7f050000;

        public static final int TextColorWhite=0x7f050001;

        public static final int TextColorGray=0x7f050002;

        public static final int text_blue_1=0x7f05003c;

        public static final int text_gray_1=0x7f05003d;

        public static final int text_gray_2=0x7f05003e;

        public static final int text_gray_3=0x7f05003f;

        public static final int text_gray_4=0x7f050040;

        public static final int text_gray_5=0x7f050041;

        public static final int text_gray_6=0x7f050042;

        public static final int text_gray_7=0x7f050043;

        public static final int sepetar_fenhong=0x7f050045;

        public static final int sepetar_grey=0x7f050044;

        public static final int bg_grey_qianhui=0x7f050055;

        public static final int bg_danfenhong=0x7f05004c;

        public static final int bg_fen_selector=0x7f05004d;

        public static final int bg_grey_dapei_shen=0x7f05004e;

        public static final int bg_grey_dapei_qian=0x7f05004f;

        public static final int bg_whitetransparent=0x7f050050;

        public static final int bg_whitetransparent_xiuchang=0x7f050051;

        public static final int bg_headview=0x7f050053;

        public static final int text_greenlight=0x7f050054;

        public static final int bg_grey_shaiyishai=0x7f050056;

        public static final int bg_red=0x7f050057;

        public static final int bg_tv_yellow=0x7f050058;

        public static final int text_white_tab=0x7f050037;

        public static final int bg_blacktransparent=0x7f050052;

        public static final int imageview_bord_gray=0x7f05001b;

        public static final int simi_tab=0x7f050017;

        public static final int tab_text_color=0x7f050094;

        public static final int mastershowcomment_list_background=0x7f05001e;

        public static final int mastershowcomment_list_txt_content=0x7f050021;

        public static final int mastershowcomment_list_txt_date=0x7f050020;

        public static final int bg_fenhong=0x7f05004a;

        public static final int msg_color_1=0x7f050067;

        public static final int msg_color_2=0x7f050068;

        public static final int msg_color_3=0x7f050069;

        public static final int msg_color_4=0x7f05006a;

        public static final int msg_color_5=0x7f05006b;

        public static final int msg_color_6=0x7f05006c;

        public static final int msg_color_7=0x7f05006d;

        public static final int msg_color_8=0x7f05006e;

        public static final int msg_color_9=0x7f05006f;

        public static final int msg_color_10=0x7f050070;

        public static final int msg_color_11=0x7f050071;

        public static final int msg_color_12=0x7f050072;

        public static final int msg_color_13=0x7f050073;

        public static final int msg_color_14=0x7f050074;

        public static final int msg_color_15=0x7f050075;

        public static final int msg_color_16=0x7f050076;

        public static final int bg_white=0x7f050047;

        public static final int main_labl=0x7f050019;

        public static final int cal_1=0x7f050059;

        public static final int cal_2=0x7f05005a;

        public static final int cal_3=0x7f05005b;

        public static final int cal_4=0x7f05005c;

        public static final int cal_5=0x7f05005d;

        public static final int cal_6=0x7f05005e;

        public static final int cal_7=0x7f05005f;

        public static final int cal_8=0x7f050060;

        public static final int cal_9=0x7f050061;

        public static final int cal_10=0x7f050062;

        public static final int cal_11=0x7f050063;

        public static final int cal_12=0x7f050064;

        public static final int cal_13=0x7f050065;

        public static final int cal_14=0x7f050066;

        public static final int text_grey=0x7f050035;

        public static final int text_fenhong=0x7f050034;

        public static final int text_black=0x7f050036;

        public static final int text_white2=0x7f05003b;

        public static final int text_edt_confirm=0x7f050039;

        public static final int text_white=0x7f05003a;

        public static final int bg_grey_mypage_qianse=0x7f050046;

        public static final int bg_flash=0x7f050018;

        public static final int bg_grey=0x7f050049;

        public static final int bg_fenhong_transparnt=0x7f05004b;

        public static final int dialog_tiltle_blue=0x7f05000e;

        public static final int downLoadBackPressed=0x7f05000d;

        public static final int downLoadBackFocus=0x7f05000c;

        public static final int downLoadBackNomal=0x7f05000b;

        public static final int downLoadTextPressed=0x7f05000a;

        public static final int downLoadTextNomal=0x7f050009;

        public static final int btnColor=0x7f050004;

        public static final int secondbtntextColor=0x7f050006;

        public static final int textColorforCheckBox=0x7f050007;

        public static final int textColorforItemTitle=0x7f050005;

        public static final int textsize_more=0x7f050023;

        public static final int textsize_less=0x7f050024;

        public static final int textsize_blue=0x7f050025;

        public static final int textsize_blue_foot=0x7f050026;

        public static final int textsize_blue_line=0x7f050027;

        public static final int textsize_blue_cameraline=0x7f050029;

        public static final int textsize_blue_viewline=0x7f050028;

        public static final int transparent=0x7f05002a;

        public static final int color_clear=0x7f050032;

        public static final int color_transparent=0x7f050033;

        public static final int color_white=0x7f05002d;

        public static final int color_red=0x7f05002f;

        public static final int color_black=0x7f05002e;

        public static final int color_gray_light=0x7f050031;

        public static final int color_bule_1=0x7f05008f;

        public static final int arm_btn_color=0x7f050092;

        public static final int arm_btn_color2=0x7f050093;

        public static final int color_tag1=0x7f05000f;

        public static final int color_tag2=0x7f050010;

        public static final int color_tag3=0x7f050011;

        public static final int color_tag4=0x7f050012;

        public static final int color_tag5=0x7f050013;

        public static final int color_tag6=0x7f050014;

        public static final int color_tag7=0x7f050015;

        public static final int color_tag8=0x7f050016;

        public static final int ToastBgColor=0x7f050003;

        public static final int bgColor=0x7f050008;

        public static final int bg_pruwhite=0x7f050048;

        public static final int bg_red_2=0x7f05008d;

        public static final int color_gray_dark=0x7f050030;

        public static final int color_green_1=0x7f050080;

        public static final int myimage_bord_normal=0x7f05001c;

        public static final int myimage_bord_select=0x7f05001d;

        public static final int text_grey_1=0x7f050085;

        public static final int text_num_gray=0x7f05002b;

        public static final int text_red_2=0x7f050083;

        public static final int text_tab_color=0x7f050038;
    }
    public static final class dimen {
        public static final int context_linespacingextra = 2131361807;
        public static final int dialog_bottom_margin = 2131361811;
        public static final int dialog_btn_close_right_margin = 2131361812;
        public static final int dialog_btn_close_top_margin = 2131361813;
        public static final int dialog_left_margin = 2131361808;
        public static final int dialog_right_margin = 2131361810;
        public static final int dialog_title_height = 2131361815;
        public static final int dialog_title_logo_left_margin = 2131361814;
        public static final int dialog_top_margin = 2131361809;
        public static final int padding_10 = 2131361805;
        public static final int padding_2 = 2131361804;
        public static final int question_user_dialog_addquestion_width = 2131361806;
        public static final int text_10 = 2131361794;
        public static final int text_12 = 2131361795;
        public static final int text_14 = 2131361796;
        public static final int text_16 = 2131361797;
        public static final int text_18 = 2131361798;
        public static final int text_20 = 2131361799;
        public static final int text_22 = 2131361800;
        public static final int text_24 = 2131361801;
        public static final int text_40 = 2131361802;
        public static final int text_5 = 2131361793;
        public static final int text_50 = 2131361803;
        public static final int text_8 = 2131361792;
        public static final int textsize_12 = 2131361817;
        public static final int textsize_14 = 2131361818;
        public static final int textsize_16 = 2131361819;
        public static final int textsize_18 = 2131361820;
        public static final int textsize_20 = 2131361821;
        public static final int textsize_22 = 2131361822;
        public static final int textsize_24 = 2131361823;
        public static final int textsize_8 = 2131361816;
    }
    public static final class drawable {
        public static final int a1 = 2130837504;
        public static final int a2 = 2130837505;
        public static final int a3 = 2130837506;
        public static final int action = 2130837507;
        public static final int activity = 2130837508;
        public static final int add = 2130837509;
        public static final int addbtn_null = 2130837510;
        public static final int adddapei1 = 2130837511;
        public static final int adddapei2 = 2130837512;
        public static final int addgrabquestion_bg_hint = 2130837513;
        public static final int addimage1 = 2130837514;
        public static final int addquestion = 2130837515;
        public static final int addquestion_pressed = 2130837516;
        public static final int alipay = 2130837517;
        public static final int anzhuo_icon = 2130837518;
        public static final int applydapei = 2130837519;
        public static final int arm_btn_center = 2130837520;
        public static final int arm_btn_center_selected = 2130837521;
        public static final int arm_btn_center_unselected = 2130837522;
        public static final int arm_btn_color2 = 2130837523;
        public static final int arm_btn_left = 2130837524;
        public static final int arm_btn_left_selected = 2130837525;
        public static final int arm_btn_left_unselected = 2130837526;
        public static final int arm_btn_right = 2130837527;
        public static final int arm_btn_right_selected = 2130837528;
        public static final int arm_btn_right_unselected = 2130837529;
        public static final int arrow = 2130837530;
        public static final int arrow_detail = 2130837531;
        public static final int askfree = 2130837532;
        public static final int async_icon = 2130837533;
        public static final int attention = 2130837534;
        public static final int attention_forward_bg = 2130837535;
        public static final int bankcard = 2130837536;
        public static final int banner_loading = 2130837537;
        public static final int bg_answer = 2130837538;
        public static final int bg_bannerloading = 2130837539;
        public static final int bg_dapei = 2130837540;
        public static final int bg_dialog_it = 2130837541;
        public static final int bg_dialog_my = 2130837542;
        public static final int bg_main_girl = 2130837543;
        public static final int bg_mic = 2130837544;
        public static final int bg_pinpai_banner = 2130837545;
        public static final int blank = 2130837546;
        public static final int border_corner_red = 2130837547;
        public static final int border_gray = 2130837548;
        public static final int border_textviw = 2130837549;
        public static final int brand_new_bg = 2130837550;
        public static final int btn_face = 2130837551;
        public static final int btn_face_pressed = 2130837552;
        public static final int btn_grey_normal = 2130837553;
        public static final int btn_info = 2130837554;
        public static final int btn_info_normal = 2130837555;
        public static final int btn_info_pressed = 2130837556;
        public static final int btn_max = 2130837557;
        public static final int btn_max_normal = 2130837558;
        public static final int btn_max_pressed = 2130837559;
        public static final int btn_min = 2130837560;
        public static final int btn_min_normal = 2130837561;
        public static final int btn_min_pressed = 2130837562;
        public static final int btn_open_info = 2130837563;
        public static final int btn_photo = 2130837564;
        public static final int btn_photo_pressed = 2130837565;
        public static final int btn_quick = 2130837566;
        public static final int btn_quick_pressed = 2130837567;
        public static final int btn_startdapei = 2130837568;
        public static final int btn_super = 2130837569;
        public static final int btn_super_normal = 2130837570;
        public static final int btn_super_pressed = 2130837571;
        public static final int btn_txt_at = 2130837572;
        public static final int btn_txt_camera = 2130837573;
        public static final int btn_txt_camera_normal = 2130837574;
        public static final int btn_txt_camera_pressed = 2130837575;
        public static final int btn_txt_drawable = 2130837576;
        public static final int btn_txt_face = 2130837577;
        public static final int btn_txt_face_normal = 2130837578;
        public static final int btn_txt_face_pressed = 2130837579;
        public static final int btn_txt_mic = 2130837580;
        public static final int btn_txt_mic_normal = 2130837581;
        public static final int btn_txt_mic_pressed = 2130837582;
        public static final int btn_upload_camera = 2130837583;
        public static final int btn_upload_local = 2130837584;
        public static final int camera_or = 2130837585;
        public static final int camera_separterline = 2130837586;
        public static final int camera_upload_local = 2130837587;
        public static final int camera_upload_takephoto = 2130837588;
        public static final int check = 2130837589;
        public static final int checkbox_checked = 2130837590;
        public static final int checkbox_checked2 = 2130837591;
        public static final int checkbox_unchecked = 2130837592;
        public static final int checkbox_unchecked2 = 2130837593;
        public static final int cloth = 2130837594;
        public static final int cloth_addtag = 2130837595;
        public static final int cloth_cate_bag = 2130837596;
        public static final int cloth_cate_bag_normal = 2130837597;
        public static final int cloth_cate_bag_pressed = 2130837598;
        public static final int cloth_cate_cloth = 2130837599;
        public static final int cloth_cate_cloth_normal = 2130837600;
        public static final int cloth_cate_cloth_pressed = 2130837601;
        public static final int cloth_cate_cos = 2130837602;
        public static final int cloth_cate_cos_normal = 2130837603;
        public static final int cloth_cate_cos_pressed = 2130837604;
        public static final int cloth_cate_deco = 2130837605;
        public static final int cloth_cate_deco_normal = 2130837606;
    }
}
