package com.elririo.shoppersdelight;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class anim {
        public static final int grow_from_bottom=0x7f040000;
        public static final int grow_from_bottomleft_to_topright=0x7f040001;
        public static final int grow_from_bottomright_to_topleft=0x7f040002;
        public static final int grow_from_top=0x7f040003;
        public static final int grow_from_topleft_to_bottomright=0x7f040004;
        public static final int grow_from_topright_to_bottomleft=0x7f040005;
        public static final int push_left_in=0x7f040006;
        public static final int push_up_out=0x7f040007;
        public static final int rail=0x7f040008;
        public static final int shrink_from_bottom=0x7f040009;
        public static final int shrink_from_bottomleft_to_topright=0x7f04000a;
        public static final int shrink_from_bottomright_to_topleft=0x7f04000b;
        public static final int shrink_from_top=0x7f04000c;
        public static final int shrink_from_topleft_to_bottomright=0x7f04000d;
        public static final int shrink_from_topright_to_bottomleft=0x7f04000e;
        public static final int zoom_enter=0x7f04000f;
        public static final int zoom_exit=0x7f040010;
    }
    public static final class array {
        public static final int cities=0x7f060000;
        public static final int search_menuModes=0x7f060001;
        public static final int colors=0x7f060002;
        public static final int items_pref=0x7f060003;
        public static final int items_pref_values=0x7f060004;
        public static final int items_pref_update_interval=0x7f060005;
        public static final int items_pref_update_interval_values=0x7f060006;
        public static final int items_pref_search_results=0x7f060007;
        public static final int items_pref_search_results_values=0x7f060008;
    }
    public static final class attr {
        public static final int columns=0x7f010000;
        public static final int headerWidth=0x7f010001;
        public static final int hourHeight=0x7f010002;
        public static final int horizontalDivider=0x7f010003;
        public static final int labelTextSize=0x7f010004;
        public static final int labelPaddingLeft=0x7f010005;
        public static final int labelColor=0x7f010006;
        public static final int dividerColor=0x7f010007;
        public static final int startHour=0x7f010008;
        public static final int endHour=0x7f010009;
    }
    public static final class color {
        public static final int title_background=0x7f070000;
        public static final int title_text=0x7f070001;
        public static final int title_text_alt=0x7f070002;
        public static final int foreground1=0x7f070003;
        public static final int foreground2=0x7f070004;
        public static final int background1=0x7f070005;
        public static final int background2=0x7f070006;
        public static final int background3=0x7f070007;
        public static final int title_separator=0x7f070008;
        public static final int grey=0x7f070009;
        public static final int bg_color=0x7f07000a;
        public static final int main_text_color=0x7f07000b;
        public static final int header_color=0x7f07000c;
        public static final int footer_color=0x7f07000d;
        public static final int header_txt_color=0x7f07000e;
        public static final int txt_color_orange=0x7f07000f;
        public static final int list_txt_color_black=0x7f070010;
        public static final int bright_text_dark_focused=0x7f070011;
        public static final int list_item_color=0x7f070012;
        public static final int subtitle_text_color=0x7f070013;
    }
    public static final class dimen {
        public static final int title_height=0x7f080000;
        public static final int text_size_small=0x7f080001;
        public static final int text_size_medium=0x7f080002;
        public static final int text_size_large=0x7f080003;
        public static final int text_action_btn=0x7f080004;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int add_icon=0x7f020001;
        public static final int arrow=0x7f020002;
        public static final int bg=0x7f020003;
        public static final int black_bg_shape=0x7f020004;
        public static final int blank=0x7f020005;
        public static final int bread=0x7f020006;
        public static final int btn_bg_pressed=0x7f020007;
        public static final int btn_bg_selected=0x7f020008;
        public static final int button_bg=0x7f020009;
        public static final int button_bg_h=0x7f02000a;
        public static final int button_bg_selected=0x7f02000b;
        public static final int button_selector=0x7f02000c;
        public static final int cart_add=0x7f02000d;
        public static final int centre_list_item=0x7f02000e;
        public static final int centre_list_item_h2=0x7f02000f;
        public static final int cereal=0x7f020010;
        public static final int circle_bg=0x7f020011;
        public static final int contact_quick_action=0x7f020012;
        public static final int cooking=0x7f020013;
        public static final int deal_bg=0x7f020014;
        public static final int deal_text_bg_shape=0x7f020015;
        public static final int delete_icon=0x7f020016;
        public static final int drinks=0x7f020017;
        public static final int edit_icon=0x7f020018;
        public static final int eggs=0x7f020019;
        public static final int elan=0x7f02001a;
        public static final int elan_large=0x7f02001b;
        public static final int email=0x7f02001c;
        public static final int facebook=0x7f02001d;
        public static final int facebook_icon=0x7f02001e;
        public static final int first_list_item=0x7f02001f;
        public static final int fish=0x7f020020;
        public static final int frozen=0x7f020021;
        public static final int grey_arrow=0x7f020022;
        public static final int home=0x7f020023;
        public static final int home_bg=0x7f020024;
        public static final int home_btn=0x7f020025;
        public static final int home_btn_default=0x7f020026;
        public static final int home_btn_pressed=0x7f020027;
        public static final int home_btn_selected=0x7f020028;
        public static final int home_button_bg=0x7f020029;
        public static final int ic_menu_about=0x7f02002a;
        public static final int ic_menu_add=0x7f02002b;
        public static final int ic_menu_add2=0x7f02002c;
        public static final int ic_menu_compare=0x7f02002d;
        public static final int ic_menu_contact=0x7f02002e;
        public static final int ic_menu_favorite=0x7f02002f;
        public static final int ic_menu_info=0x7f020030;
        public static final int ic_menu_remove=0x7f020031;
        public static final int ic_menu_search=0x7f020032;
        public static final int ic_menu_share=0x7f020033;
        public static final int ic_menu_voice=0x7f020034;
        public static final int ic_tab_budget=0x7f020035;
        public static final int ic_tab_budget_selected=0x7f020036;
        public static final int ic_tab_budget_unselected=0x7f020037;
        public static final int ic_tab_empty=0x7f020038;
        public static final int ic_tab_empty_selected=0x7f020039;
        public static final int ic_tab_empty_unselected=0x7f02003a;
        public static final int ic_tab_health_check_selected=0x7f02003b;
        public static final int ic_tab_health_check_unselected=0x7f02003c;
        public static final int ic_tab_healthy=0x7f02003d;
        public static final int ic_tab_list=0x7f02003e;
        public static final int ic_tab_list_selected=0x7f02003f;
        public static final int ic_tab_list_unselected=0x7f020040;
        public static final int ic_tab_saver=0x7f020041;
        public static final int ic_tab_saver_selected=0x7f020042;
        public static final int ic_tab_saver_unselected=0x7f020043;
        public static final int ic_tab_setting=0x7f020044;
        public static final int ic_tab_setting_selected=0x7f020045;
        public static final int ic_tab_setting_unselected=0x7f020046;
        public static final int ic_tab_settings_selected=0x7f020047;
        public static final int ic_tab_settings_unselected=0x7f020048;
        public static final int ic_tab_share=0x7f020049;
        public static final int ic_tab_share_selected=0x7f02004a;
        public static final int ic_tab_share_unselected=0x7f02004b;
        public static final int ic_tab_star=0x7f02004c;
        public static final int ic_tab_star_selected=0x7f02004d;
        public static final int ic_tab_star_unselected=0x7f02004e;
        public static final int ic_tab_suggest_selected=0x7f02004f;
        public static final int ic_tab_suggest_unselected=0x7f020050;
        public static final int ic_tab_tag=0x7f020051;
        public static final int ic_tab_tag_selected=0x7f020052;
        public static final int ic_tab_tag_unselected=0x7f020053;
        public static final int ic_tab_trolleys=0x7f020054;
        public static final int ic_tab_trolleys_selected=0x7f020055;
        public static final int ic_tab_trolleys_unselected=0x7f020056;
        public static final int icon=0x7f020057;
        public static final int info_quick_action=0x7f020058;
        public static final int last_list_item=0x7f020059;
        public static final int left_strip=0x7f02005a;
        public static final int line=0x7f02005b;
        public static final int list_bg=0x7f02005c;
        public static final int list_bg_shape=0x7f02005d;
        public static final int list_bottom_item_bg=0x7f02005e;
        public static final int list_bottom_item_h_bg=0x7f02005f;
        public static final int list_center_item_bg=0x7f020060;
        public static final int list_center_item_h_bg=0x7f020061;
        public static final int list_top_item_bg=0x7f020062;
        public static final int list_top_item_h_bg=0x7f020063;
        public static final int marker=0x7f020064;
        public static final int multi=0x7f020065;
        public static final int multi2=0x7f020066;
        public static final int naivash=0x7f020067;
        public static final int nakumatt=0x7f020068;
        public static final int next=0x7f020069;
        public static final int options=0x7f02006a;
        public static final int previous=0x7f02006b;
        public static final int price_bg=0x7f02006c;
        public static final int price_unselected=0x7f02006d;
        public static final int quickcontact_arrow_down=0x7f02006e;
        public static final int quickcontact_arrow_up=0x7f02006f;
        public static final int quickcontact_bottom_frame=0x7f020070;
        public static final int quickcontact_disambig_bottom_bg=0x7f020071;
        public static final int quickcontact_disambig_divider=0x7f020072;
        public static final int quickcontact_drop_shadow=0x7f020073;
        public static final int quickcontact_photo_frame=0x7f020074;
        public static final int quickcontact_slider_background=0x7f020075;
        public static final int quickcontact_slider_btn=0x7f020076;
        public static final int quickcontact_slider_btn_normal=0x7f020077;
        public static final int quickcontact_slider_btn_on=0x7f020078;
        public static final int quickcontact_slider_btn_pressed=0x7f020079;
        public static final int quickcontact_slider_btn_selected=0x7f02007a;
        public static final int quickcontact_slider_grip_left=0x7f02007b;
        public static final int quickcontact_slider_grip_right=0x7f02007c;
        public static final int remove_icon=0x7f02007d;
        public static final int sale=0x7f02007e;
        public static final int search_shape=0x7f02007f;
        public static final int settings_alt=0x7f020080;
        public static final int settings_default=0x7f020081;
        public static final int settings_icon=0x7f020082;
        public static final int shape_circle_white_green_outline=0x7f020083;
        public static final int share2=0x7f020084;
        public static final int shop=0x7f020085;
        public static final int shopping_list=0x7f020086;
        public static final int sms=0x7f020087;
        public static final int star=0x7f020088;
        public static final int supermarkets_default=0x7f020089;
        public static final int swap=0x7f02008a;
        public static final int tab_bg_pressed=0x7f02008b;
        public static final int tab_bg_selected=0x7f02008c;
        public static final int tab_bg_selector=0x7f02008d;
        public static final int tab_bg_unselected=0x7f02008e;
        public static final int tab_text_selector=0x7f02008f;
        public static final int tag=0x7f020090;
        public static final int title_about=0x7f020091;
        public static final int title_about_alt=0x7f020092;
        public static final int title_about_default=0x7f020093;
        public static final int title_bg=0x7f020094;
        public static final int title_button=0x7f020095;
        public static final int title_button_bg=0x7f020096;
        public static final int title_button_bg_h=0x7f020097;
        public static final int title_button_selector=0x7f020098;
        public static final int title_home=0x7f020099;
        public static final int title_home_alt=0x7f02009a;
        public static final int title_home_default=0x7f02009b;
        public static final int title_logo=0x7f02009c;
        public static final int title_logo_default=0x7f02009d;
        public static final int title_logo_pressed=0x7f02009e;
        public static final int title_logo_selected=0x7f02009f;
        public static final int title_search=0x7f0200a0;
        public static final int title_search_alt=0x7f0200a1;
        public static final int title_search_default=0x7f0200a2;
        public static final int title_settings=0x7f0200a3;
        public static final int titletop=0x7f0200a4;
        public static final int tuskys=0x7f0200a5;
        public static final int twitter_check=0x7f0200a6;
        public static final int twitter_check_off=0x7f0200a7;
        public static final int twitter_check_on=0x7f0200a8;
        public static final int twitter_icon=0x7f0200a9;
        public static final int uchumi=0x7f0200aa;
        public static final int ukwala=0x7f0200ab;
        public static final int white_arrow=0x7f0200ac;
        public static final int widget_bg_shape=0x7f0200ad;
        public static final int widget_btn=0x7f0200ae;
        public static final int widget_button_bg=0x7f0200af;
        public static final int widget_button_selector=0x7f0200b0;
    }
    public static final class id {
        public static final int title_container=0x7f090000;
        public static final int title_logo=0x7f090001;
        public static final int title_text=0x7f090002;
        public static final int dialog_discard_confirm=0x7f090003;
        public static final int dialog_moderator=0x7f090004;
        public static final int dialog_wave=0x7f090005;
        public static final int blocks_ruler=0x7f090006;
        public static final int blocks_now=0x7f090007;
        public static final int title_top=0x7f090008;
        public static final int app_menu=0x7f090009;
        public static final int about_logo=0x7f09000a;
        public static final int terms=0x7f09000b;
        public static final int price_menu=0x7f09000c;
        public static final int close=0x7f09000d;
        public static final int title=0x7f09000e;
        public static final int next=0x7f09000f;
        public static final int version=0x7f090010;
        public static final int icon=0x7f090011;
        public static final int f1_root=0x7f090012;
        public static final int db1_root=0x7f090013;
        public static final int app_logo=0x7f090014;
        public static final int home_btn_feature1=0x7f090015;
        public static final int no_deal=0x7f090016;
        public static final int search_list=0x7f090017;
        public static final int search_root=0x7f090018;
        public static final int mainLayout=0x7f090019;
        public static final int alternative_list=0x7f09001a;
        public static final int alternative_desc=0x7f09001b;
        public static final int alternative_product_image=0x7f09001c;
        public static final int alternative_product_title=0x7f09001d;
        public static final int swap=0x7f09001e;
        public static final int alternative_alt_product_image=0x7f09001f;
        public static final int alternative_alt_product_title=0x7f090020;
        public static final int alternative_product_price=0x7f090021;
        public static final int alternative_alt_product_price=0x7f090022;
        public static final int bargain_image=0x7f090023;
        public static final int bargain_title=0x7f090024;
        public static final int bargain_supermarket=0x7f090025;
        public static final int bargain_price=0x7f090026;
        public static final int bargain_new_price=0x7f090027;
        public static final int popup_element=0x7f090028;
        public static final int price_change_text=0x7f090029;
        public static final int price_change=0x7f09002a;
        public static final int changeprice=0x7f09002b;
        public static final int dealsBtn=0x7f09002c;
        public static final int favoritesBtn=0x7f09002d;
        public static final int suggestionBtn=0x7f09002e;
        public static final int settingsBtn=0x7f09002f;
        public static final int details=0x7f090030;
        public static final int add_to_trolley=0x7f090031;
        public static final int item_title=0x7f090032;
        public static final int price=0x7f090033;
        public static final int old_price=0x7f090034;
        public static final int logo=0x7f090035;
        public static final int pic=0x7f090036;
        public static final int desc=0x7f090037;
        public static final int previous=0x7f090038;
        public static final int seek=0x7f090039;
        public static final int out_off=0x7f09003a;
        public static final int linearLayout=0x7f09003b;
        public static final int no_of_items=0x7f09003c;
        public static final int text=0x7f09003d;
        public static final int add=0x7f09003e;
        public static final int pop_up_logo=0x7f09003f;
        public static final int pop_up_name=0x7f090040;
        public static final int pop_up_slogan=0x7f090041;
        public static final int pop_up_distance=0x7f090042;
        public static final int pop_up_hours=0x7f090043;
        public static final int footer=0x7f090044;
        public static final int pop_up_directions=0x7f090045;
        public static final int main=0x7f090046;
        public static final int order_header=0x7f090047;
        public static final int order_item_name=0x7f090048;
        public static final int order_item_quantity=0x7f090049;
        public static final int order_price=0x7f09004a;
        public static final int order_list=0x7f09004b;
        public static final int order_footer=0x7f09004c;
        public static final int order_total=0x7f09004d;
        public static final int username=0x7f09004e;
        public static final int revieew=0x7f09004f;
        public static final int button1=0x7f090050;
        public static final int price_compare_supermarket_name=0x7f090051;
        public static final int supermarket_price=0x7f090052;
        public static final int product=0x7f090053;
        public static final int item=0x7f090054;
        public static final int item_name=0x7f090055;
        public static final int item1=0x7f090056;
        public static final int price_list=0x7f090057;
        public static final int header2=0x7f090058;
        public static final int arrow_up=0x7f090059;
        public static final int scroll=0x7f09005a;
        public static final int tracks=0x7f09005b;
        public static final int arrow_down=0x7f09005c;
        public static final int text1=0x7f09005d;
        public static final int record_header=0x7f09005e;
        public static final int search_image=0x7f09005f;
        public static final int search_result_title=0x7f090060;
        public static final int search_result_desc=0x7f090061;
        public static final int share_settings=0x7f090062;
        public static final int share_on_list=0x7f090063;
        public static final int share_image=0x7f090064;
        public static final int share_title=0x7f090065;
        public static final int facebook_top=0x7f090066;
        public static final int facebook_icon=0x7f090067;
        public static final int facebook=0x7f090068;
        public static final int line=0x7f090069;
        public static final int facebook_username=0x7f09006a;
        public static final int title_twitter=0x7f09006b;
        public static final int twitter_icon=0x7f09006c;
        public static final int twitter=0x7f09006d;
        public static final int twitter_username=0x7f09006e;
        public static final int shopping_list_footer=0x7f09006f;
        public static final int shopping_list_total=0x7f090070;
        public static final int shopping_list_total_text=0x7f090071;
        public static final int shopping_list_total_purchased=0x7f090072;
        public static final int shopping_list_purchased_text=0x7f090073;
        public static final int shopping_list_total_budget=0x7f090074;
        public static final int shopping_list_budget_text=0x7f090075;
        public static final int shopping_list_total_balance=0x7f090076;
        public static final int shopping_list_balance_text=0x7f090077;
        public static final int shopping_list_item_name=0x7f090078;
        public static final int shopping_list_item_price=0x7f090079;
        public static final int shopping_list_item_total=0x7f09007a;
        public static final int shopping_list_supermarket=0x7f09007b;
        public static final int shopping_list_quantity=0x7f09007c;
        public static final int supermarket_logo=0x7f09007d;
        public static final int distance=0x7f09007e;
        public static final int map_view=0x7f09007f;
        public static final int tabsLayout=0x7f090080;
        public static final int tabsText=0x7f090081;
        public static final int trolley_empty1=0x7f090082;
        public static final int horizontalScrollView1=0x7f090083;
        public static final int speakButton=0x7f090084;
        public static final int list=0x7f090085;
        public static final int voice_search_title=0x7f090086;
        public static final int progressBar1=0x7f090087;
        public static final int textView1=0x7f090088;
        public static final int widget_frame=0x7f090089;
        public static final int search_layout=0x7f09008a;
        public static final int widget_icon=0x7f09008b;
        public static final int widget_voice_search=0x7f09008c;
        public static final int widget_search=0x7f09008d;
        public static final int main_layout=0x7f09008e;
        public static final int buttom_layout=0x7f09008f;
        public static final int widget_previous=0x7f090090;
        public static final int widget_product_image=0x7f090091;
        public static final int widget_next=0x7f090092;
        public static final int widget_product_price=0x7f090093;
        public static final int widget_text=0x7f090094;
        public static final int widget_product_title=0x7f090095;
        public static final int widget_product_desc=0x7f090096;
        public static final int widget_supermarket=0x7f090097;
        public static final int widget_shop=0x7f090098;
        public static final int widget_shopping_list=0x7f090099;
        public static final int search_record=0x7f09009a;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int about_row=0x7f030001;
        public static final int action_item=0x7f030002;
        public static final int activity_about=0x7f030003;
        public static final int activity_f1=0x7f030004;
        public static final int activity_f2=0x7f030005;
        public static final int activity_f3=0x7f030006;
        public static final int activity_f4=0x7f030007;
        public static final int activity_f5=0x7f030008;
        public static final int activity_f6=0x7f030009;
        public static final int activity_home=0x7f03000a;
        public static final int activity_search=0x7f03000b;
        public static final int alternative=0x7f03000c;
        public static final int alternative_health_row=0x7f03000d;
        public static final int alternative_row=0x7f03000e;
        public static final int bargain_row=0x7f03000f;
        public static final int change_quantity_dialog=0x7f030010;
        public static final int deal=0x7f030011;
        public static final int departments_row=0x7f030012;
        public static final int main=0x7f030013;
        public static final int map_popup=0x7f030014;
        public static final int mapview=0x7f030015;
        public static final int order=0x7f030016;
        public static final int order_row=0x7f030017;
        public static final int post=0x7f030018;
        public static final int price_change_dialog=0x7f030019;
        public static final int price_compare_row=0x7f03001a;
        public static final int price_comparison_popup=0x7f03001b;
        public static final int quickaction=0x7f03001c;
        public static final int record=0x7f03001d;
        public static final int record_activity=0x7f03001e;
        public static final int search=0x7f03001f;
        public static final int search_row=0x7f030020;
        public static final int share=0x7f030021;
        public static final int share_row=0x7f030022;
        public static final int share_settings=0x7f030023;
        public static final int shopping_list=0x7f030024;
        public static final int shopping_list_row=0x7f030025;
        public static final int supermarket_row=0x7f030026;
        public static final int supermarkets_map=0x7f030027;
        public static final int tabs_bg=0x7f030028;
        public static final int terms=0x7f030029;
        public static final int trolley=0x7f03002a;
        public static final int voice_search=0x7f03002b;
        public static final int voice_search_row=0x7f03002c;
        public static final int wait_dialog=0x7f03002d;
        public static final int widget=0x7f03002e;
    }
    public static final class menu {
        public static final int main_menu=0x7f0d0000;
    }
    public static final class plurals {
        public static final int search_results=0x7f0b0000;
    }
    public static final class string {
        public static final int hello=0x7f0a0000;
        public static final int app_name=0x7f0a0001;
        public static final int description_logo=0x7f0a0002;
        public static final int description_about=0x7f0a0003;
        public static final int description_home=0x7f0a0004;
        public static final int description_search=0x7f0a0005;
        public static final int description_feature1=0x7f0a0006;
        public static final int description_feature2=0x7f0a0007;
        public static final int description_feature3=0x7f0a0008;
        public static final int description_feature4=0x7f0a0009;
        public static final int description_feature5=0x7f0a000a;
        public static final int description_feature6=0x7f0a000b;
        public static final int title_about=0x7f0a000c;
        public static final int title_home=0x7f0a000d;
        public static final int title_search=0x7f0a000e;
        public static final int title_feature1=0x7f0a000f;
        public static final int title_feature2=0x7f0a0010;
        public static final int title_feature3=0x7f0a0011;
        public static final int title_feature4=0x7f0a0012;
        public static final int title_feature5=0x7f0a0013;
        public static final int title_feature6=0x7f0a0014;
        public static final int title_shopping_list=0x7f0a0015;
        public static final int default_intro=0x7f0a0016;
        public static final int feature1_intro=0x7f0a0017;
        public static final int feature2_intro=0x7f0a0018;
        public static final int feature3_intro=0x7f0a0019;
        public static final int feature4_intro=0x7f0a001a;
        public static final int feature5_intro=0x7f0a001b;
        public static final int feature6_intro=0x7f0a001c;
        public static final int about_intro=0x7f0a001d;
        public static final int search_intro=0x7f0a001e;
        public static final int admob_id=0x7f0a001f;
        public static final int facebook_id=0x7f0a0020;
        public static final int twitter_consumer_key=0x7f0a0021;
        public static final int twitter_secret_key=0x7f0a0022;
        public static final int bakery_url=0x7f0a0023;
        public static final int dairy_url=0x7f0a0024;
        public static final int meat_url=0x7f0a0025;
        public static final int frozen_url=0x7f0a0026;
        public static final int tins_url=0x7f0a0027;
        public static final int packets_url=0x7f0a0028;
        public static final int drinks_url=0x7f0a0029;
        public static final int search_url=0x7f0a002a;
        public static final int product_url=0x7f0a002b;
        public static final int bargains_url=0x7f0a002c;
        public static final int supermarkets_url=0x7f0a002d;
        public static final int terms=0x7f0a002e;
        public static final int add=0x7f0a002f;
        public static final int text=0x7f0a0030;
        public static final int no_records=0x7f0a0031;
        public static final int search=0x7f0a0032;
        public static final int tab1=0x7f0a0033;
        public static final int tab2=0x7f0a0034;
        public static final int tab3=0x7f0a0035;
        public static final int tab4=0x7f0a0036;
        public static final int tab5=0x7f0a0037;
        public static final int tab6=0x7f0a0038;
        public static final int search_hint=0x7f0a0039;
        public static final int search_label=0x7f0a003a;
        public static final int pref_show_closed_supermarket_summary=0x7f0a003b;
        public static final int pref_show_closed_supermarket_title=0x7f0a003c;
        public static final int pref_key_show_closed_supermarket=0x7f0a003d;
        public static final int pref_use_gps_summary=0x7f0a003e;
        public static final int pref_use_gps_title=0x7f0a003f;
        public static final int pref_key_use_gps=0x7f0a0040;
        public static final int pref_update_interval_summary=0x7f0a0041;
        public static final int pref_update_interval_title=0x7f0a0042;
        public static final int pref_key_update_interval=0x7f0a0043;
        public static final int pref_search_results_summary=0x7f0a0044;
        public static final int pref_search_results_title=0x7f0a0045;
        public static final int pref_key_search_results=0x7f0a0046;
        public static final int pref_use_voice_search_summary=0x7f0a0047;
        public static final int pref_use_voice_search_title=0x7f0a0048;
        public static final int pref_key_use_voice_search=0x7f0a0049;
        public static final int no_results=0x7f0a004a;
    }
    public static final class style {
        public static final int Theme=0x7f0c0000;
        public static final int Theme_D1t=0x7f0c0001;
        public static final int Theme_D1=0x7f0c0002;
        public static final int Theme_D1dialog=0x7f0c0003;
        public static final int Theme_D1tranlucent=0x7f0c0004;
        public static final int HomeButton=0x7f0c0005;
        public static final int TitleBar=0x7f0c0006;
        public static final int TitleBarAction=0x7f0c0007;
        public static final int TitleBarProgressIndicator=0x7f0c0008;
        public static final int TitleBarSeparator=0x7f0c0009;
        public static final int TitleBarLogo=0x7f0c000a;
        public static final int TitleBarSpring=0x7f0c000b;
        public static final int TitleBarText=0x7f0c000c;
        public static final int TextBody=0x7f0c000d;
        public static final int Animations=0x7f0c000e;
        public static final int Animations_PopDownMenu=0x7f0c000f;
        public static final int Animations_PopDownMenu_Left=0x7f0c0010;
        public static final int Animations_PopDownMenu_Right=0x7f0c0011;
        public static final int Animations_PopDownMenu_Center=0x7f0c0012;
        public static final int Animations_PopUpMenu=0x7f0c0013;
        public static final int Animations_PopUpMenu_Left=0x7f0c0014;
        public static final int Animations_PopUpMenu_Right=0x7f0c0015;
        public static final int Animations_PopUpMenu_Center=0x7f0c0016;
    }
    public static final class styleable {
    /** Attributes that can be used with a BlocksLayout.
           @see #BlocksLayout_columns
         */
        public static final int[] BlocksLayout = {
            0x7f010000
        };
    /**
          <p>This symbol is the offset where the {@link com.elririo.shoppersdelight.R.attr#columns}
          attribute's value can be found in the {@link #BlocksLayout} array.
          @attr name com.elririo.shoppersdelight:columns
        */
        public static final int BlocksLayout_columns = 0;
    /** Attributes that can be used with a TimeRulerView.
           @see #TimeRulerView_headerWidth
           @see #TimeRulerView_hourHeight
           @see #TimeRulerView_horizontalDivider
           @see #TimeRulerView_labelTextSize
           @see #TimeRulerView_labelPaddingLeft
           @see #TimeRulerView_labelColor
           @see #TimeRulerView_dividerColor
           @see #TimeRulerView_startHour
           @see #TimeRulerView_endHour
         */
        public static final int[] TimeRulerView = {
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
            0x7f010009
        };
    /**
          <p>This symbol is the offset where the {@link com.elririo.shoppersdelight.R.attr#dividerColor}
          attribute's value can be found in the {@link #TimeRulerView} array.
          @attr name com.elririo.shoppersdelight:dividerColor
        */
        public static final int TimeRulerView_dividerColor = 6;
    /**
          <p>This symbol is the offset where the {@link com.elririo.shoppersdelight.R.attr#endHour}
          attribute's value can be found in the {@link #TimeRulerView} array.
          @attr name com.elririo.shoppersdelight:endHour
        */
        public static final int TimeRulerView_endHour = 8;
    /**
          <p>This symbol is the offset where the {@link com.elririo.shoppersdelight.R.attr#headerWidth}
          attribute's value can be found in the {@link #TimeRulerView} array.
          @attr name com.elririo.shoppersdelight:headerWidth
        */
        public static final int TimeRulerView_headerWidth = 0;
    /**
          <p>This symbol is the offset where the {@link com.elririo.shoppersdelight.R.attr#horizontalDivider}
          attribute's value can be found in the {@link #TimeRulerView} array.
          @attr name com.elririo.shoppersdelight:horizontalDivider
        */
        public static final int TimeRulerView_horizontalDivider = 2;
    /**
          <p>This symbol is the offset where the {@link com.elririo.shoppersdelight.R.attr#hourHeight}
          attribute's value can be found in the {@link #TimeRulerView} array.
          @attr name com.elririo.shoppersdelight:hourHeight
        */
        public static final int TimeRulerView_hourHeight = 1;
    /**
          <p>This symbol is the offset where the {@link com.elririo.shoppersdelight.R.attr#labelColor}
          attribute's value can be found in the {@link #TimeRulerView} array.
          @attr name com.elririo.shoppersdelight:labelColor
        */
        public static final int TimeRulerView_labelColor = 5;
    /**
          <p>This symbol is the offset where the {@link com.elririo.shoppersdelight.R.attr#labelPaddingLeft}
          attribute's value can be found in the {@link #TimeRulerView} array.
          @attr name com.elririo.shoppersdelight:labelPaddingLeft
        */
        public static final int TimeRulerView_labelPaddingLeft = 4;
    /**
          <p>This symbol is the offset where the {@link com.elririo.shoppersdelight.R.attr#labelTextSize}
          attribute's value can be found in the {@link #TimeRulerView} array.
          @attr name com.elririo.shoppersdelight:labelTextSize
        */
        public static final int TimeRulerView_labelTextSize = 3;
    /**
          <p>This symbol is the offset where the {@link com.elririo.shoppersdelight.R.attr#startHour}
          attribute's value can be found in the {@link #TimeRulerView} array.
          @attr name com.elririo.shoppersdelight:startHour
        */
        public static final int TimeRulerView_startHour = 7;
    }
    public static final class xml {
        public static final int app_widget=0x7f050000;
        public static final int preferences=0x7f050001;
        public static final int searchable=0x7f050002;
    }
}
