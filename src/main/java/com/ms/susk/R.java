package com.ms.susk;

public final class R {

  private R() {
  }

  public static final class color {
    public static int black = 2131034145;

    public static int brown = 2131034152;

    public static int cream = 2131034170;

    public static int lighbrown = 2131034219;

    public static int purple_200 = 2131034853;

    public static int purple_500 = 2131034854;

    public static int purple_700 = 2131034855;

    public static int teal_200 = 2131034868;

    public static int teal_700 = 2131034869;

    public static int theme_light_grey = 2131034870;

    public static int theme_red = 2131034871;

    public static int white = 2131034876;

    private color() {
    }
  }

  public static final class drawable {
    public static int back_image = 2131165306;

    public static int border_light_grey = 2131165307;

    public static int button_gradient = 2131165316;

    public static int click = 2131165317;

    public static int click_avatar = 2131165318;

    public static int down_arrow = 2131165343;

    public static int ic_launcher_background = 2131165350;

    public static int ic_launcher_foreground = 2131165351;

    public static int pvpimage = 2131165431;

    public static int signature = 2131165432;

    private drawable() {
    }
  }

  public static final class id {
    public static int add_store = 2131230791;

    public static int adhaar = 2131230792;

    public static int age = 2131230795;

    public static int back_button_id = 2131230813;

    public static int block = 2131230819;

    public static int cameraButton = 2131230829;

    public static int district = 2131230889;

    public static int email = 2131230906;

    public static int father_name = 2131230916;

    public static int full_name = 2131230932;

    public static int galleryButton = 2131230934;

    public static int gotToWebView = 2131230939;

    public static int house_no = 2131230952;

    public static int imageView = 2131230960;

    public static int linearLayout = 2131230982;

    public static int login_btn = 2131230985;

    public static int login_image = 2131230986;

    public static int logout_image = 2131230987;

    public static int number = 2131231066;

    public static int pin_code = 2131231085;

    public static int professtion = 2131231090;

    public static int spinner = 2131231158;

    public static int state = 2131231173;

    public static int street_no = 2131231177;

    public static int tracking_on = 2131231220;

    public static int village = 2131231241;

    public static int webView = 2131231244;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_dashboard = 2131427356;

    public static int activity_form_screen = 2131427357;

    public static int activity_spalsh_screen = 2131427358;

    public static int activity_splashh_screen = 2131427359;

    public static int activity_webview = 2131427360;

    public static int dialog_image_selection = 2131427377;

    private layout() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 2131558400;

    public static int ic_launcher_round = 2131558401;

    private mipmap() {
    }
  }

  public static final class string {
    public static int address = 2131689499;

    public static int app_name = 2131689501;

    public static int pleage = 2131689657;

    private string() {
    }
  }

  public static final class style {
    public static int CustomProgressDialog = 2131755292;

    public static int Theme_Susk = 2131755628;

    private style() {
    }
  }

  public static final class xml {
    public static int backup_rules = 2131886080;

    public static int data_extraction_rules = 2131886081;

    public static int network_security_config = 2131886082;

    private xml() {
    }
  }
}
