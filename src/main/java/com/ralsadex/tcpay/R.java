package com.ralsadex.tcpay;

public final class R {
    public static final class color {
        public static final int tc_color_666666=0x7f0c006f;
        public static final int tc_color_cccccc=0x7f0c0070;
    }
    public static final class dimen {
        public static final int tc_layout_height_110=0x7f070034;
        public static final int tc_loading_cover_flower=0x7f070035;
        public static final int tc_loading_flower=0x7f070036;
        public static final int tc_tab_title_height=0x7f070032;
        public static final int tc_txt_size_36=0x7f070033;
        public static final int tc_margin_18=0x7f070037;
        public static final int tc_margin_20=0x7f070038;
        public static final int tc_margin_80=0x7f07003c;
        public static final int tc_margin_30=0x7f070039;
        public static final int tc_margin_40=0x7f07003a;
        public static final int tc_margin_60=0x7f07003b;
        public static final int tc_txt_size_30=0x7f07003f;
        public static final int tc_txt_size_24=0x7f07003d;
        public static final int tc_txt_size_26=0x7f07003e;
    }
    public static final class drawable {
        public static final int a12=0x7f020000;
        public static final int anime_p2lv_footer=0x7f020058;
        public static final int anime_p2lv_footer3=0x7f020059;
        public static final int arrow_normal=0x7f02005a;
        public static final int arrow_press=0x7f02005b;
        public static final int btn_back_bg=0x7f020258;
        public static final int button1_nor=0x7f020259;
        public static final int button1_sel=0x7f02025a;
        public static final int button2_nor=0x7f02025b;
        public static final int button2_sel=0x7f02025c;
        public static final int button_disable=0x7f02025d;
        public static final int clicktorefresh=0x7f02025e;
        public static final int ic_launcher=0x7f02025f;
        public static final int label=0x7f020260;
        public static final int label2=0x7f020261;
        public static final int nomal_title=0x7f020262;
        public static final int p2rf13=0x7f020263;
        public static final int pay_alipay=0x7f020264;
        public static final int pay_alipay_nor=0x7f020265;
        public static final int pay_alipay_sel=0x7f020266;
        public static final int pay_union=0x7f020267;
        public static final int pay_unionpay_nor=0x7f020268;
        public static final int pay_unionpay_sel=0x7f020269;
        public static final int press_action=0x7f02026a;
        public static final int shape_cursor=0x7f02026b;
    }
    public static final class layout {
        public static final int apk_tc_activity_plug=0x7f030019;
        public static final int tc_activity_authorization=0x7f03006b;
        public static final int tc_activity_plug=0x7f03006c;
        public static final int tc_activity_tc_pay=0x7f03006d;
        public static final int tc_choose_button=0x7f03006e;
        public static final int tc_cover_loading=0x7f03006f;
        public static final int tc_cover_nonet=0x7f030070;
        public static final int tc_normal_title=0x7f030071;
    }
    public static final class id {
        public static final int v_cancel=0x7f0d02aa;
        public static final int v_ok=0x7f0d02ab;
        public static final int tc_all=0x7f0d02ac;
        public static final int tc_balance_account=0x7f0d02ad;
        public static final int exchage_txt=0x7f0d02ae;
        public static final int tc_button1=0x7f0d02af;
        public static final int tc_button2=0x7f0d02b0;
        public static final int tc_button3=0x7f0d02b1;
        public static final int tc_button4=0x7f0d02b2;
        public static final int tc_button5=0x7f0d02b3;
        public static final int tc_button6=0x7f0d02b4;
        public static final int tc_button7=0x7f0d02b5;
        public static final int tc_button8=0x7f0d02b6;
        public static final int tc_button9=0x7f0d02b7;
        public static final int tc_yuan=0x7f0d02b8;
        public static final int tc_edit_txt=0x7f0d02b9;
        public static final int recharge_t_bit=0x7f0d02ba;
        public static final int radio_group=0x7f0d02bb;
        public static final int alipay_button=0x7f0d02bc;
        public static final int yinlian_button=0x7f0d02bd;
        public static final int confirm_pay=0x7f0d02be;
        public static final int money_button=0x7f0d02bf;
        public static final int cny_bit=0x7f0d02c0;
        public static final int account_txt=0x7f0d02c1;
        public static final int corner_image=0x7f0d02c2;
        public static final int cover_loading=0x7f0d02c3;
        public static final int rl_anime=0x7f0d02c4;
        public static final int anime_inside=0x7f0d02c5;
        public static final int anime_outside=0x7f0d02c6;
        public static final int cover_nonet=0x7f0d02c7;
        public static final int title_content_tcpay=0x7f0d02c8;
        public static final int title_back_btn=0x7f0d02c9;
    }
    public static final class string {
        public static final int tc_account_balance_title=0x7f06025d;
        public static final int tc_app_name=0x7f06025e;
        public static final int tc_choose_recharge_title=0x7f06025f;
        public static final int tc_confirm_recharge_string=0x7f060260;
        public static final int tc_exchange_title=0x7f060261;
        public static final int tc_prompt_message=0x7f060262;
        public static final int tc_recharge_type=0x7f060263;
        public static final int tc_t_bit=0x7f060264;
    }
    public static final class style {
        public static final int AppTheme=0x7f090003;
        public static final int myTransparent=0x7f0900a4;
        public static final int AppBaseTheme=0x7f090002;

    }
}
