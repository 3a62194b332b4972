package com.talralin.patientapp.user;

public final class R {
    private R() {}

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099731;
        public static final int activity_vertical_margin = 2131099732;
        private dimen() {}
    }

    public static final class id {
        public static final int container = 2131230893;
        public static final int title = 2131231383;

        public static final int OOValueText;
        public static final int OOValueTextYx;
        public static final int batteryLevelText;
        public static final int bloodOxygenDetectButton;
        public static final int bloodOxygenDetectButtonYx;
        public static final int bloodPressureDetectButton;
        public static final int bloodPressureDetectButtonYx;
        public static final int bloodPressureText;
        public static final int bloodPressureTextYx;
        public static final int btnLogin;
        public static final int cbAgree;
        public static final int currentDeviceText;
        public static final int deviceContainer;
        public static final int deviceContainerYx;
        public static final int deviceInfoLayout;
        public static final int etInputCode;
        public static final int etInputPhone;
        public static final int firmwareVersionText;
        public static final int hardwareVersionText;
        public static final int heartRateDetectButton;
        public static final int heartRateDetectButtonYx;
        public static final int heartRateText;
        public static final int heartRateTextYx;
        public static final int sportStepText;
        public static final int sportStepTextYx;
        public static final int tvAgree;
        public static final int tvContent;
        public static final int tvNo;
        public static final int tvOk;
        public static final int tvSendCode;
        public static final int tvVersionCode;
        public static final int tvWxLogin;
        public static final int unbindDeviceButton;
        private id() {}

        static {
            OOValueText = 2131230731;
            OOValueTextYx = 2131230732;
            batteryLevelText = 2131230824;
            bloodOxygenDetectButton = 2131230829;
            bloodOxygenDetectButtonYx = 2131230830;
            bloodPressureDetectButton = 2131230831;
            bloodPressureDetectButtonYx = 2131230832;
            bloodPressureText = 2131230833;
            bloodPressureTextYx = 2131230834;
            btnLogin = 2131230844;
            cbAgree = 2131230865;
            currentDeviceText = 2131230905;
            deviceContainer = 2131230924;
            deviceContainerYx = 2131230925;
            deviceInfoLayout = 2131230926;
            etInputCode = 2131230956;
            etInputPhone = 2131230957;
            firmwareVersionText = 2131230970;
            hardwareVersionText = 2131230998;
            heartRateDetectButton = 2131231000;
            heartRateDetectButtonYx = 2131231001;
            heartRateText = 2131231002;
            heartRateTextYx = 2131231003;
            sportStepText = 2131231304;
            sportStepTextYx = 2131231305;
            tvAgree = 2131231408;
            tvContent = 2131231412;
            tvNo = 2131231414;
            tvOk = 2131231415;
            tvSendCode = 2131231416;
            tvVersionCode = 2131231420;
            tvWxLogin = 2131231421;
            unbindDeviceButton = 2131231466;
        }
    }

    public static final class layout {
        public static final int activity_bind_phone = 2131427359;
        public static final int activity_login = 2131427362;
        public static final int activity_ring_data = 2131427366;
        public static final int activity_ring_yx_data = 2131427367;
        public static final int activity_vcode = 2131427371;
        public static final int dialog_agree_login = 2131427395;
        private layout() {}
    }

    public static final class string {
        public static final int action_send_code = 2131820885;
        public static final int action_sign_in = 2131820886;
        public static final int action_sign_in_short = 2131820887;
        public static final int invalid_password = 2131821223;
        public static final int invalid_username = 2131821224;
        public static final int login_failed = 2131821241;
        public static final int prompt_email = 2131821406;
        public static final int prompt_password = 2131821407;
        public static final int prompt_vc = 2131821408;
        public static final int title_activity_login = 2131821622;
        public static final int welcome = 2131821664;
        private string() {}
    }

    public static final class style {
        public static final int Theme_PatientApp = 2131886683;
        private style() {}
    }
}
