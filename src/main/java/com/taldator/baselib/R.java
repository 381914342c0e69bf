package com.taldator.baselib;

public final class R {
    public static final class anim {
        public static final int activity_hidden = 2130968576;
        public static final int activity_show = 2130968577;
        public static final int down_in = 2130968580;
        public static final int fade_out = 2130968582;
        public static final int layout_item_anim = 2130968586;
        public static final int menu_bottombar_in = 2130968587;
        public static final int menu_bottombar_out = 2130968588;
        public static final int pop_hidden = 2130968589;
        public static final int pop_show = 2130968590;
        public static final int push_left_in = 2130968593;
        public static final int push_left_out = 2130968594;
        public static final int push_right_in = 2130968595;
        public static final int push_right_out = 2130968596;
        public static final int show_in = 2130968601;
        public static final int up_out = 2130968608;
    }
    public static final class attr {
        public static final int border_inside_color = 2130771969;
        public static final int border_outside_color = 2130771970;
        public static final int border_thickness = 2130771968;
    }
    public static final class color {
        public static final int background_gray_color = 2131099658;
        public static final int click_red_color = 2131099677;
        public static final int common_green_color = 2131099671;
        public static final int common_red_color = 2131099670;
        public static final int coverlayer_bg_color = 2131099676;
        public static final int dark_black_text_color = 2131099649;
        public static final int dash_rect_color = 2131099672;
        public static final int dialog_button_click_color = 2131099664;
        public static final int dim_gray_color = 2131099678;
        public static final int divide_line_color = 2131099675;
        public static final int font_color = 2131099662;
        public static final int forget_pass_color = 2131099652;
        public static final int gray_color = 2131099653;
        public static final int insurance_font_color = 2131099663;
        public static final int item_click_color = 2131099661;
        public static final int light_dark_black_text_color = 2131099650;
        public static final int light_gray_color = 2131099654;
        public static final int light_purple_color = 2131099665;
        public static final int light_yellow_color = 2131099666;
        public static final int line_gray_color = 2131099656;
        public static final int login_line_color = 2131099679;
        public static final int main_bg_color = 2131099651;
        public static final int price_text_color = 2131099667;
        public static final int process_gray_color = 2131099659;
        public static final int sap_gray_color = 2131099655;
        public static final int stroke_gray_color = 2131099657;
        public static final int taobao_text_click_color = 2131099668;
        public static final int title_bg_color = 2131099648;
        public static final int trans_line_blue_color = 2131099660;
        public static final int translucent_black_color = 2131099669;
        public static final int visa_people_lable_border_color = 2131099674;
        public static final int visa_people_lable_color = 2131099673;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165185;
        public static final int activity_vertical_margin = 2131165186;
        public static final int back_marginleft_width = 2131165198;
        public static final int common_edittext_height = 2131165196;
        public static final int common_edittext_width = 2131165197;
        public static final int common_label_height = 2131165189;
        public static final int common_list_item_divider_height = 2131165212;
        public static final int common_padding = 2131165184;
        public static final int common_small_label_height = 2131165190;
        public static final int font_padding_size = 2131165201;
        public static final int line_spacing = 2131165216;
        public static final int main_top_height = 2131165194;
        public static final int menu_header_line = 2131165192;
        public static final int menu_header_padding_top = 2131165191;
        public static final int menu_icon_side = 2131165193;
        public static final int menu_item_padding = 2131165187;
        public static final int msg_circle_margin_right_size = 2131165210;
        public static final int msg_circle_margin_top_size = 2131165208;
        public static final int normal_line_height = 2131165213;
        public static final int one_item_height = 2131165202;
        public static final int plus_padding_size = 2131165200;
        public static final int plus_sustract_bottom_padding = 2131165209;
        public static final int process_line_height = 2131165217;
        public static final int progress_size = 2131165199;
        public static final int recently_passport_order_list_footer_or_header_heigt = 2131165211;
        public static final int shape_botton_radius_size = 2131165215;
        public static final int shape_common_radius_size = 2131165206;
        public static final int shape_dialog_radius_size = 2131165207;
        public static final int standard_margin = 2131165195;
        public static final int three_item_height = 2131165205;
        public static final int transaction_header_font_line = 2131165188;
        public static final int two_item_gap = 2131165203;
        public static final int two_item_height = 2131165204;
        public static final int width_one_dp = 2131165214;
    }
    public static final class integer {
        public static final int long_anim_time = 2131230722;
        public static final int medium_anim_time = 2131230721;
        public static final int short_anim_time = 2131230720;
    }
    public static final class string {
        public static final int cancel_str = 2131296257;
        public static final int confirm_str = 2131296256;
        public static final int server_no_data_str = 2131296260;
        public static final int warning_str = 2131296258;
        public static final int widget_enable_msg = 2131296259;
    }
    public static final class styleable {
        public static final int[] roundedimageview = new int[] {
                2130771968, 
                2130771969, 
                2130771970};
        public static final int roundedimageview_border_inside_color = 1;
        public static final int roundedimageview_border_outside_color = 2;
        public static final int roundedimageview_border_thickness = 0;
    }
}
