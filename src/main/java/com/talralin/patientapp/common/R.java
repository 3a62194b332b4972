package com.talralin.patientapp.common;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int color_212121 = 2131034178;
        public static final int color_d1d1d1 = 2131034241;
        public static final int color_e29999 = 2131034242;
        public static final int color_f2f9ff = 2131034243;
        public static final int color_ffe29999 = 2131034244;
        public static final int color_C0C1C2 = 2131034201;
        public static final int color_999999 = 2131034195;
        public static final int color_1989FA = 2131034176;
        public static final int color_FB4D4C = 2131034220;

        public static final int color_9A0505 = 2131034196;
        public static final int color_709A0505 = 2131034189;//#709A0505
        public static final int color_FF6868 = 2131034227;
        public static final int color_80000000 = 2131034190;
        public static final int color_F6D3D3 = 2131034218;
        public static final int color_5B5B5B = 2131034186;
        public static final int color_FFF2C5 = 2131034236;

        public static final int color_8B8D8F = 2131034193;//#8B8D8F
        public static final int color_5F6163 = 2131034187;//#5F6163
        public static final int color_D6D9DC = 2131034206;//#D6D9DC
        public static final int color_336EF6 = 2131034183;//#336EF6
        public static final int color_CBCED1 = 2131034205;//#CBCED1
        public static final int color_FFF6255 = 2131034238;
        public static final int color_313131 = 2131034182;//#313131
        public static final int color_C4C7CB = 2131034204;//#C4C7CB
        public static final int color_E4E5E6 = 2131034209;//#E4E5E6
        public static final int color_E1E1E1 = 2131034207;//#E1E1E1


        public static final int bg = 2131034145;
        public static final int black = 2131034146;
        public static final int color_161616 = 2131034175;
        public static final int color_BDBFC4 = 2131034198;
        public static final int color_EEF0F2 = 2131034214;
        public static final int color_EAEAEA = 2131034211;
        public static final int color_BFC0C2 = 2131034200;
        public static final int color_808B8D8F = 2131034191;
        public static final int color_F4F5F7 = 2131034217;
        public static final int color_E8E8E8 = 2131034210;
        public static final int color_BE6B6B = 2131034199;
        public static final int color_F4F4F4 = 2131034216;
        public static final int color_292929 = 2131034180;
        public static final int color_FFD1D1 = 2131034232;//#FFD1D1
        public static final int color_FFF0F0 = 2131034235;//#FFF0F0
        public static final int color_EC6868 = 2131034213;//#EC6868
        public static final int color_E29999 = 2131034208;//#E29999
        public static final int color_FFF3E9 = 2131034237;//#FFF3E9
        public static final int color_FF844D = 2131034229;//#FF844D
        public static final int color_11C487 = 2131034174;//#11C487
        public static final int color_blue = 2131034240;
        public static final int line_e4e5e6 = 2131034379;
        public static final int white = 2131034978;

        public static final int transparent = 2131034942;
        public static final int black_111111 = 2131034147;

        public static final int purple_200 = 2131034907;
        public static final int purple_500 = 2131034908;
        public static final int purple_700 = 2131034910;
        public static final int teal_200 = 2131034930;
        public static final int teal_700 = 2131034931;



        public static final int color_FFEAEA = 2131034234;// #FFEAEA
        public static final int color_FF8667 = 2131034230;//#FF8667
        public static final int color_FB7C7C = 2131034221;//#FB7C7C
        public static final int color_282828 = 2131034179;//#282828
        public static final int color_a4a4a4 = 2131034239;//#a4a4a4
        public static final int color_FCF4CD = 2131034224;//#FCF4CD
        public static final int color_B2884E = 2131034197;//#B2884E

        public static final int color_FFE9E9 = 2131034233;//#FFE9E9
        public static final int color_EC5B55 = 2131034212;//#EC5B55
        public static final int color_C44545 = 2131034203;//#C44545
        public static final int color_F07676 = 2131034215;//#F07676
        public static final int color_87E03C = 2131034192;//#87E03C
        public static final int color_FF4D4D = 2131034225;//#FF4D4D
        public static final int color_C3C3C3 = 2131034202;//#C3C3C3
        public static final int color_FC7373 = 2131034222;//#FC7373
        public static final int color_FC9999 = 2131034223;//#FC9999
        public static final int color_FF6767 = 2131034226;//#FF6767
        public static final int color_FF6D00 = 2131034228;//#FF6D00
        public static final int color_F7D3D3 = 2131034219;//#F7D3D3

        public static final int color_FFBBBBBB = 2131034231;//#FFBBBBBB
        public static final int color_944B4B = 2131034194;//#944B4B

    }

    public static final class anim {
        private anim() {
        }

        public static final int slide_bottom_in = 2130772023;
        public static final int slide_bottom_out = 2130772024;
    }

    public static final class attr {
        private attr() {
        }

        public static final int title = 2130904255;
        public static final int titleStyle = 2130904276;
        public static final int titleColor = 2130904258;
        public static final int titleSize = 2130904275;
        public static final int titleGravity = 2130904260;
        public static final int titleIcon = 2130904262;
        public static final int titleIconGravity = 2130904263;
        public static final int titleIconTint = 2130904266;
        public static final int titleIconWidth = 2130904267;
        public static final int titleIconHeight = 2130904264;
        public static final int titleHorizontalPadding = 2130904261;
        public static final int leftTitle = 2130903727;
        public static final int leftTitleStyle = 2130903730;
        public static final int leftTitleColor = 2130903728;
        public static final int leftTitleSize = 2130903729;
        public static final int leftIcon = 2130903721;
        public static final int leftIconGravity = 2130903722;
        public static final int leftIconTint = 2130903725;
        public static final int leftIconWidth = 2130903726;
        public static final int leftIconHeight = 2130903723;
        public static final int leftHorizontalPadding = 2130903720;
        public static final int rightTitle = 2130903962;
        public static final int rightTitleStyle = 2130903965;
        public static final int rightTitleColor = 2130903963;
        public static final int rightTitleSize = 2130903964;
        public static final int rightIcon = 2130903955;
        public static final int rightIconGravity = 2130903956;
        public static final int rightIconTint = 2130903959;
        public static final int rightIconWidth = 2130903960;
        public static final int rightIconHeight = 2130903957;
        public static final int rightHorizontalPadding = 2130903954;
        public static final int leftForeground = 2130903719;
        public static final int leftBackground = 2130903717;
        public static final int rightForeground = 2130903953;
        public static final int rightBackground = 2130903951;
        public static final int lineVisible = 2130903741;
        public static final int lineDrawable = 2130903737;
        public static final int lineSize = 2130903739;
        public static final int titleIconPadding = 2130904265;
        public static final int leftIconPadding = 2130903724;
        public static final int rightIconPadding = 2130903958;
        public static final int barStyle = 2130903128;
        public static final int childVerticalPadding = 2130903210;
        public static final int rightVerticalPadding = 2130903966;
        public static final int rightMargin = 2130903961;

        public static final int vciv_et_background = 2130904335;//EditText的背景
        public static final int vciv_et_number = 2130904342;//验证码的item个数
        public static final int vciv_et_inputType = 2130904341;//验证码的输入类型
        public static final int vciv_et_spacing = 2130904343;//item验证码的间距
        public static final int vciv_et_text_color = 2130904344;//验证码的TextColor
        public static final int vciv_et_text_size = 2130904345;//验证码的TextSize
        public static final int vciv_et_height = 2130904340;//验证码的item高度
        public static final int vciv_et_width = 2130904350; //验证码的item宽度
        public static final int vciv_et_cursor_width = 2130904338; //验证码的光标宽度
        public static final int vciv_et_cursor_height = 2130904337;//验证码的光标高度
        public static final int vciv_et_foucs_background = 2130904339;//验证码获取焦点背景
        public static final int vciv_et_cursor_color = 2130904336;//验证码的光标颜色
        public static final int vciv_et_underline_default_color = 2130904346;//验证码的item默认下划线颜色
        public static final int vciv_et_underline_focus_color = 2130904347;//验证码的item获取焦点下划线颜色
        public static final int vciv_et_underline_show = 2130904349; //验证码的item下划线的显示与隐藏
        public static final int vciv_et_underline_height = 2130904348;//验证码的item下划线的高度

    }

    public static final class dimen {
        private dimen() {
        }

        public static final int fab_margin = 2131100111;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int bar_arrows_left_black = 2131165281;
        public static final int bar_arrows_left_white = 2131165282;
        public static final int bar_drawable_placeholder = 2131165283;
        public static final int bg_00000020_r20 = 2131165284;
        public static final int bg_47443f_r10 = 2131165285;
        public static final int bg_4d000000_r50 = 2131165286;
        public static final int bg_c3c3c3_r20 = 2131165287;
        public static final int bg_cfcfcf_round = 2131165288;
        public static final int bg_check_normal = 2131165289;
        public static final int bg_eef0f2_r20 = 2131165290;
        public static final int bg_fc7373_r20 = 2131165291;
        public static final int bg_ff4d4d_r15 = 2131165292;
        public static final int bg_ff5941_r50 = 2131165293;
        public static final int bg_gradient_ff4d4d_fc7373_r20 = 2131165294;
        public static final int bg_gradient_r20 = 2131165295;
        public static final int bg_gray_r50 = 2131165296;
        public static final int bg_white_oval = 2131165299;
        public static final int bg_white_r10 = 2131165300;
        public static final int bg_white_r20 = 2131165301;
        public static final int bg_white_top_r15 = 2131165302;
        public static final int corners_white_bg = 2131165335;
        public static final int head = 2131165348;
        public static final int ic_drug_check = 2131165351;
        public static final int ic_drug_no_check = 2131165352;
        public static final int icon_album = 2131165364;
        public static final int icon_black_left = 2131165365;
        public static final int icon_check_checked = 2131165366;
        public static final int icon_checkbox_no_checked = 2131165367;
        public static final int icon_left_arrow = 2131165368;
        public static final int icon_py = 2131165369;
        public static final int icon_pyq = 2131165370;
        public static final int icon_scan_tip = 2131165371;
        public static final int icon_title_close = 2131165372;
        public static final int icon_welcome = 2131165373;
        public static final int icon_wx = 2131165374;
        public static final int selector_checkbox = 2131165485;

    }

    public static final class id {
        private id() {
        }

        public static final int FirstFragment = 2131230725;
        public static final int SecondFragment = 2131230739;
        public static final int action_FirstFragment_to_SecondFragment = 2131230781;
        public static final int action_SecondFragment_to_FirstFragment = 2131230782;
        public static final int button_first = 2131230854;
        public static final int button_second = 2131230855;
        public static final int fab = 2131230961;
        public static final int ivBack = 2131231039;
        public static final int ivPic = 2131231045;
        public static final int ivTip = 2131231051;
        public static final int light = 2131231071;
        public static final int llMain = 2131231080;
        public static final int llOpenAlbum = 2131231081;
        public static final int llWebView = 2131231084;
        public static final int ll_share_friend = 2131231087;
        public static final int ll_share_pyq = 2131231088;
        public static final int nav_graph = 2131231155;
        public static final int nav_host_fragment_content_basic = 2131231157;
        public static final int night = 2131231169;
        public static final int number = 2131231178;
        public static final int numberPassword = 2131231179;
        public static final int previewView = 2131231209;
        public static final int ripple = 2131231242;
        public static final int text = 2131231357;
        public static final int textPassword = 2131231360;
        public static final int textview_first = 2131231378;
        public static final int textview_second = 2131231379;
        public static final int titleBar = 2131231384;
        public static final int toolbar = 2131231390;
        public static final int transparent = 2131231404;
        public static final int tvClose = 2131231411;
        public static final int tvContent = 2131231412;
        public static final int tvNo = 2131231414;
        public static final int tvOk = 2131231415;
        public static final int tvTip = 2131231418;
        public static final int tvTitle = 2131231419;
        public static final int tv_content = 2131231430;
        public static final int tv_install = 2131231441;
        public static final int tv_later = 2131231442;
        public static final int tv_title = 2131231455;
        public static final int tv_version_code = 2131231457;
        public static final int viewfinderView = 2131231488;
        public static final int webView = 2131231492;

    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_base = 2131427357;
        public static final int activity_basic = 2131427358;
        public static final int activity_not_agree_privacy = 2131427364;
        public static final int activity_permission_description = 2131427365;
        public static final int activity_scan = 2131427368;
        public static final int activity_scan_code = 2131427369;
        public static final int activity_web_view = 2131427372;
        public static final int activity_web_view_title = 2131427373;
        public static final int content_basic = 2131427378;
        public static final int dialog_app_update = 2131427397;
        public static final int dialog_no_btn_tip = 2131427399;
        public static final int dialog_permission_description = 2131427400;
        public static final int dialog_share = 2131427401;
        public static final int dialog_show_pic = 2131427402;
        public static final int fragment_first = 2131427403;
        public static final int fragment_second = 2131427404;

    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int bg_welcome = 2131558401;
        public static final int icon_camera = 2131558411;
        public static final int icon_camera_close = 2131558412;
        public static final int icon_green_call = 2131558413;
        public static final int icon_green_x_call = 2131558414;
        public static final int icon_red_call = 2131558417;
        public static final int icon_red_x_call = 2131558418;
        public static final int icon_speaker = 2131558420;
        public static final int icon_speaker_close = 2131558421;
        public static final int icon_suox = 2131558422;
        public static final int icon_swich_camera_bg_black = 2131558423;
        public static final int icon_v_pho = 2131558424;
    }

    public static final class navigation {
        private navigation() {
        }

        public static final int nav_graph = 2131623936;
    }

    public static final class raw {
        private raw() {
        }

        public static final int examples_video = 2131755009;
        public static final int phone_dialing = 2131755011;
        public static final int phone_hangup = 2131755012;
        public static final int phone_ringing = 2131755013;
    }

    public static final class string {
        private string() {
        }

        public static final int bar_string_placeholder = 2131821023;
        public static final int first_fragment_label = 2131821180;
        public static final int hello_first_fragment = 2131821204;
        public static final int hello_second_fragment = 2131821205;
        public static final int next = 2131821353;
        public static final int previous = 2131821404;
        public static final int second_fragment_label = 2131821510;
        public static final int title_activity_basic = 2131821621;
    }

    public static final class style {
        private style() {
        }

        public static final int AppTheme_Splash = 2131886092;
        public static final int BaseDialog = 2131886359;
        public static final int BaseDialog2 = 2131886360;
        public static final int NoActionBar = 2131886388;
        public static final int Theme_PatientApp_AppBarOverlay = 2131886684;
        public static final int Theme_PatientApp_PopupOverlay = 2131886685;
        public static final int TitleBarStyle = 2131886784;
        public static final int bottom_int_out_dialog_style = 2131887132;
        public static final int btn_round_gray_clickable = 2131887133;
        public static final int btn_round_red_clickable = 2131887134;
        public static final int dialog_centre = 2131887135;
        public static final int edit_black_gray_17 = 2131887136;

    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] TitleBar = {android.R.attr.background,
                R.attr.barStyle, R.attr.childVerticalPadding,
                R.attr.leftBackground, R.attr.leftForeground,
                R.attr.leftHorizontalPadding, R.attr.leftIcon,
                R.attr.leftIconGravity, R.attr.leftIconHeight,
                R.attr.leftIconPadding, R.attr.leftIconTint,
                R.attr.leftIconWidth, R.attr.leftTitle,
                R.attr.leftTitleColor, R.attr.leftTitleSize,
                R.attr.leftTitleStyle, R.attr.lineDrawable,
                R.attr.lineSize, R.attr.lineVisible,
                R.attr.rightBackground, R.attr.rightForeground,
                R.attr.rightHorizontalPadding, R.attr.rightIcon,
                R.attr.rightIconGravity, R.attr.rightIconHeight,
                R.attr.rightIconPadding, R.attr.rightIconTint,
                R.attr.rightIconWidth, R.attr.rightMargin,
                R.attr.rightTitle, R.attr.rightTitleColor,
                R.attr.rightTitleSize, R.attr.rightTitleStyle,
                R.attr.rightVerticalPadding, R.attr.title,
                R.attr.titleColor, R.attr.titleGravity,
                R.attr.titleHorizontalPadding, R.attr.titleIcon,
                R.attr.titleIconGravity, R.attr.titleIconHeight,
                R.attr.titleIconPadding, R.attr.titleIconTint,
                R.attr.titleIconWidth, R.attr.titleSize,
                R.attr.titleStyle};


        public static final int TitleBar_android_background = 0;
        public static final int TitleBar_barStyle = 1;
        public static final int TitleBar_childVerticalPadding = 2;
        public static final int TitleBar_leftBackground = 3;
        public static final int TitleBar_leftForeground = 4;
        public static final int TitleBar_leftHorizontalPadding = 5;
        public static final int TitleBar_leftIcon = 6;
        public static final int TitleBar_leftIconGravity = 7;
        public static final int TitleBar_leftIconHeight = 8;
        public static final int TitleBar_leftIconPadding = 9;
        public static final int TitleBar_leftIconTint = 10;
        public static final int TitleBar_leftIconWidth = 11;
        public static final int TitleBar_leftTitle = 12;
        public static final int TitleBar_leftTitleColor = 13;
        public static final int TitleBar_leftTitleSize = 14;
        public static final int TitleBar_leftTitleStyle = 15;
        public static final int TitleBar_lineDrawable = 16;
        public static final int TitleBar_lineSize = 17;
        public static final int TitleBar_lineVisible = 18;
        public static final int TitleBar_rightBackground = 19;
        public static final int TitleBar_rightForeground = 20;
        public static final int TitleBar_rightHorizontalPadding = 21;
        public static final int TitleBar_rightIcon = 22;
        public static final int TitleBar_rightIconGravity = 23;
        public static final int TitleBar_rightIconHeight = 24;
        public static final int TitleBar_rightIconPadding = 25;
        public static final int TitleBar_rightIconTint = 26;
        public static final int TitleBar_rightIconWidth = 27;
        public static final int TitleBar_rightMargin = 28;
        public static final int TitleBar_rightTitle = 29;
        public static final int TitleBar_rightTitleColor = 30;
        public static final int TitleBar_rightTitleSize = 31;
        public static final int TitleBar_rightTitleStyle = 32;
        public static final int TitleBar_rightVerticalPadding = 33;
        public static final int TitleBar_title = 34;
        public static final int TitleBar_titleColor = 35;
        public static final int TitleBar_titleGravity = 36;
        public static final int TitleBar_titleHorizontalPadding = 37;
        public static final int TitleBar_titleIcon = 38;
        public static final int TitleBar_titleIconGravity = 39;
        public static final int TitleBar_titleIconHeight = 40;
        public static final int TitleBar_titleIconPadding = 41;
        public static final int TitleBar_titleIconTint = 42;
        public static final int TitleBar_titleIconWidth = 43;
        public static final int TitleBar_titleSize = 44;
        public static final int TitleBar_titleStyle = 45;


        public static final int[] VerificationCodeInputView = {
                R.attr.vciv_et_background,//EditText的背景
                R.attr.vciv_et_cursor_color,//验证码的光标颜色
                R.attr.vciv_et_cursor_height,//验证码的光标高度
                R.attr.vciv_et_cursor_width,//验证码的光标宽度
                R.attr.vciv_et_foucs_background,//验证码获取焦点背景
                R.attr.vciv_et_height,//验证码的item高度
                R.attr.vciv_et_inputType,//验证码的输入类型
                R.attr.vciv_et_number,//验证码的item个数
                R.attr.vciv_et_spacing,//item验证码的间距
                R.attr.vciv_et_text_color,//验证码的TextColor
                R.attr.vciv_et_text_size,//验证码的TextSize
                R.attr.vciv_et_underline_default_color,//验证码的item默认下划线颜色
                R.attr.vciv_et_underline_focus_color,//验证码的item获取焦点下划线颜色
                R.attr.vciv_et_underline_height,//验证码的item下划线的高度
                R.attr.vciv_et_underline_show,//验证码的item下划线的显示与隐藏
                R.attr.vciv_et_width //验证码的item宽度

        };


        public static final int VerificationCodeInputView_vciv_et_background = 0;//EditText的背景
        public static final int VerificationCodeInputView_vciv_et_cursor_color = 1;//验证码的光标颜色
        public static final int VerificationCodeInputView_vciv_et_cursor_height = 2; //验证码的光标高度
        public static final int VerificationCodeInputView_vciv_et_cursor_width = 3;//验证码的光标宽度
        public static final int VerificationCodeInputView_vciv_et_foucs_background = 4;//验证码获取焦点背景
        public static final int VerificationCodeInputView_vciv_et_height = 5;//验证码的item高度
        public static final int VerificationCodeInputView_vciv_et_inputType = 6;//验证码的输入类型
        public static final int VerificationCodeInputView_vciv_et_number = 7;//验证码的item个数
        public static final int VerificationCodeInputView_vciv_et_spacing = 8;//item验证码的间距
        public static final int VerificationCodeInputView_vciv_et_text_color = 9;//验证码的TextColor
        public static final int VerificationCodeInputView_vciv_et_text_size = 10;//验证码的TextSize
        public static final int VerificationCodeInputView_vciv_et_underline_default_color = 11;//验证码的item默认下划线颜色
        public static final int VerificationCodeInputView_vciv_et_underline_focus_color = 12;//验证码的item获取焦点下划线颜色
        public static final int VerificationCodeInputView_vciv_et_underline_height = 13;//验证码的item下划线的高度
        public static final int VerificationCodeInputView_vciv_et_underline_show = 14; //验证码的item下划线的显示与隐藏
        public static final int VerificationCodeInputView_vciv_et_width = 15; //验证码的item宽度


    }
}
