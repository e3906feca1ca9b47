package com.alnenor.lovekeypadlockscreen;

public final class R {
    private R() {}

    public static final class color {
        public static int colorAccent = 2131034164;
        public static int colorPrimary = 2131034165;
        public static int colorPrimaryDark = 2131034166;

        private color() {}
    }

    public static final class drawable {
        public static int arrow = 2131165306;
        public static int bt_1 = 2131165309;
        public static int bt_2 = 2131165310;
        public static int bt_3 = 2131165311;
        public static int bt_4 = 2131165312;
        public static int crg = 2131165341;
        public static int dot = 2131165347;
        public static int dot_empty = 2131165348;
        public static int fill = 2131165349;
        public static int heartlock = 2131165355;
        public static int ic_launcher = 2131165360;
        public static int ic_launcher_background = 2131165361;
        public static int ic_launcher_foreground = 2131165362;
        public static int mesg = 2131165398;
        public static int n0 = 2131165436;
        public static int n1 = 2131165437;
        public static int n2 = 2131165438;
        public static int n3 = 2131165439;
        public static int n4 = 2131165440;
        public static int n5 = 2131165441;
        public static int n6 = 2131165442;
        public static int n7 = 2131165443;
        public static int n8 = 2131165444;
        public static int n9 = 2131165445;
        public static int phone = 2131165462;
        public static int s0 = 2131165464;
        public static int s1 = 2131165465;
        public static int s10 = 2131165466;
        public static int s11 = 2131165467;
        public static int s12 = 2131165468;
        public static int s13 = 2131165469;
        public static int s14 = 2131165470;
        public static int s15 = 2131165471;
        public static int s16 = 2131165472;
        public static int s17 = 2131165473;
        public static int s18 = 2131165474;
        public static int s19 = 2131165475;
        public static int s2 = 2131165476;
        public static int s20 = 2131165477;
        public static int s3 = 2131165478;
        public static int s4 = 2131165479;
        public static int s5 = 2131165480;
        public static int s6 = 2131165481;
        public static int s7 = 2131165482;
        public static int s8 = 2131165483;
        public static int s9 = 2131165484;
        public static int signal1 = 2131165485;
        public static int signal2 = 2131165486;
        public static int signal3 = 2131165487;
        public static int signal4 = 2131165488;
        public static int signal5 = 2131165489;
        public static int stg = 2131165491;
        public static int top_bar = 2131165495;

        private drawable() {}
    }

    public static final class id {
        public static int adLayout = 2131230787;
        public static int appName = 2131230797;
        public static int background = 2131230805;
        public static int bgGallery = 2131230810;
        public static int btnSet = 2131230819;
        public static int gifView = 2131230911;
        public static int headerLayout = 2131230917;
        public static int imgv_BatteryIcon = 2131230930;
        public static int imgv_LockIcon = 2131230931;
        public static int imgv_LockTitle = 2131230933;
        public static int ivActivate = 2131230940;
        public static int ivBattery = 2131230941;
        public static int ivFormat = 2131230942;
        public static int ivImage = 2131230943;
        public static int ivPattern = 2131230944;
        public static int ivSignal = 2131230945;
        public static int ivSound = 2131230946;
        public static int layoutActivate = 2131230951;
        public static int layoutBattery = 2131230952;
        public static int layoutDefaultBack = 2131230953;
        public static int layoutFirstRow = 2131230954;
        public static int layoutFourthRow = 2131230955;
        public static int layoutKeypad = 2131230956;
        public static int layoutOptions = 2131230957;
        public static int layoutPasscodeDots = 2131230958;
        public static int layoutPasscodeIndicator = 2131230959;
        public static int layoutPattern = 2131230960;
        public static int layoutPrivacy = 2131230961;
        public static int layoutSecondRow = 2131230962;
        public static int layoutSound = 2131230963;
        public static int layoutSwitcher = 2131230964;
        public static int layoutThirdRow = 2131230965;
        public static int layoutTimeFormat = 2131230966;
        public static int layout_time_and_date = 2131230967;
        public static int lblPasscode = 2131230968;
        public static int linel_ChargeContainer = 2131230976;
        public static int mSlideContainer = 2131230980;
        public static int main = 2131230981;
        public static int n0 = 2131231040;
        public static int n1 = 2131231041;
        public static int n2 = 2131231042;
        public static int n3 = 2131231043;
        public static int n4 = 2131231044;
        public static int n5 = 2131231045;
        public static int n6 = 2131231046;
        public static int n7 = 2131231047;
        public static int n8 = 2131231048;
        public static int n9 = 2131231049;
        public static int option1 = 2131231066;
        public static int option2 = 2131231067;
        public static int page1 = 2131231071;
        public static int page2 = 2131231072;
        public static int passcodeRootLayout = 2131231078;
        public static int pin0 = 2131231085;
        public static int pin1 = 2131231086;
        public static int pin2 = 2131231087;
        public static int pin3 = 2131231088;
        public static int relel_ContentContainer = 2131231098;
        public static int relel_LockTitle = 2131231099;
        public static int topBar = 2131231213;
        public static int tulv_UnlockView = 2131231224;
        public static int tvActivate = 2131231225;
        public static int tvBattery = 2131231226;
        public static int tvDBack = 2131231227;
        public static int tvFormat = 2131231228;
        public static int tvPattern = 2131231229;
        public static int tvPrivacy = 2131231230;
        public static int tvSound = 2131231231;
        public static int tv_date = 2131231232;
        public static int tv_time = 2131231233;
        public static int txtv_ChargePercent = 2131231234;

        private id() {}
    }

    public static final class layout {
        public static int _lock_activity = 2131427328;
        public static int activity_locker = 2131427357;
        public static int passcode_layout = 2131427434;
        public static int pattern_setting_layout = 2131427435;
        public static int slider_layout = 2131427439;
        public static int splash_layout = 2131427440;
        public static int wallpaper_layout = 2131427444;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;

        private mipmap() {}
    }

    public static final class string {
        public static int admob_app_id = 2131755035;
        public static int admob_banner_id = 2131755036;
        public static int admob_interstitial_id = 2131755037;
        public static int admob_native_id = 2131755038;
        public static int app_name = 2131755040;
        public static int app_open_ad_id = 2131755041;
        public static int startapp_id = 2131755219;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2131820553;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
        public static int signal_level_icons = 2131951619;

        private xml() {}
    }
}
