package com.renmelin.yesshou;

public final class R {

	public static final class string {
		public static final int UMAppUpdate=0x7f050006;
		public static final int UMBreak_Network=0x7f050007;
		public static final int UMDialog_InstallAPK=0x7f050008;
		public static final int UMGprsCondition=0x7f050009;
		public static final int UMIgnore=0x7f05000a;
		public static final int UMNewVersion=0x7f05000b;
		public static final int UMNotNow=0x7f05000c;
		public static final int UMTargetSize=0x7f05000d;
		public static final int UMToast_IsUpdating=0x7f05000e;
		public static final int UMUpdateCheck=0x7f05002e;
		public static final int UMUpdateContent=0x7f05000f;
		public static final int UMUpdateNow=0x7f050010;
		public static final int UMUpdateSize=0x7f050011;
		public static final int UMUpdateTitle=0x7f050012;
		public static final int about_kfdh=0x7f05002f;
		public static final int about_yhxy=0x7f050030;
		public static final int adviser_complex_evaluate=0x7f050031;
		public static final int adviser_complex_evaluate2=0x7f050032;
		public static final int adviser_details_adviser_data=0x7f050033;
		public static final int adviser_details_affix_1=0x7f050034;
		public static final int adviser_details_affix_2=0x7f050035;
		public static final int adviser_details_age=0x7f050036;
		public static final int adviser_details_all_serve=0x7f050037;
		public static final int adviser_details_base=0x7f050038;
		public static final int adviser_details_good_at=0x7f050039;
		public static final int adviser_details_id_card=0x7f05003a;
		public static final int adviser_details_look_adviser=0x7f05003b;
		public static final int adviser_details_merchant=0x7f05003c;
		public static final int adviser_details_name=0x7f05003d;
		public static final int adviser_details_phone=0x7f05003e;
		public static final int adviser_details_qualification=0x7f05003f;
		public static final int adviser_details_try_less_package=0x7f050040;
		public static final int adviser_details_working_year=0x7f050041;
		public static final int adviser_no_comment=0x7f050042;
		public static final int app_login_or=0x7f050043;
		public static final int app_name=0x7f050013;
		public static final int app_reg_get_code=0x7f050044;
		public static final int app_reg_password_code_hint=0x7f050045;
		public static final int app_reg_protocol_click=0x7f050046;
		public static final int app_reg_protocol_unclick=0x7f050047;
		public static final int apply_try_less_full=0x7f050048;
		public static final int apply_try_less_serve_demand=0x7f050049;
		public static final int apply_try_less_serve_time=0x7f05004a;
		public static final int apply_try_less_serve_time_add=0x7f05004b;
		public static final int apply_try_less_submit_apply=0x7f05004c;
		public static final int apply_try_less_to_reserve=0x7f05004d;
		public static final int apply_try_less_to_shop=0x7f05004e;
		public static final int area_list_area=0x7f05004f;
		public static final int area_list_city=0x7f050050;
		public static final int area_list_province=0x7f050051;
		public static final int baidutieba=0x7f050052;
		public static final int baidutieba_client_inavailable=0x7f050053;
		public static final int bluetooth=0x7f050054;
		public static final int comment_type_all=0x7f050055;
		public static final int comment_type_good=0x7f050056;
		public static final int comment_type_low=0x7f050057;
		public static final int comment_type_mid=0x7f050058;
		public static final int custom_dialog_friday=0x7f050059;
		public static final int custom_dialog_monday=0x7f05005a;
		public static final int custom_dialog_thursday=0x7f05005b;
		public static final int custom_dialog_tuesday=0x7f05005c;
		public static final int custom_dialog_wednesday=0x7f05005d;
		public static final int custom_name_hint=0x7f05005e;
		public static final int custom_phone_hint=0x7f05005f;
		public static final int custom_text_de=0x7f050060;
		public static final int custom_text_first_name=0x7f050061;
		public static final int custom_text_ji=0x7f050062;
		public static final int custom_text_jian=0x7f050063;
		public static final int custom_text_last_name=0x7f050064;
		public static final int custom_text_location=0x7f050065;
		public static final int custom_text_my=0x7f050066;
		public static final int custom_text_shi=0x7f050067;
		public static final int custom_text_shou=0x7f050068;
		public static final int custom_text_wei=0x7f050069;
		public static final int custom_text_yu=0x7f05006a;
		public static final int custom_text_yue=0x7f05006b;
		public static final int custom_text_zhi=0x7f05006c;
		public static final int custom_time=0x7f05006d;
		public static final int douban=0x7f05006e;
		public static final int dropbox=0x7f05006f;
		public static final int email=0x7f050070;
		public static final int event_begin=0x7f050014;
		public static final int event_duration=0x7f050015;
		public static final int event_end=0x7f050016;
		public static final int evernote=0x7f050071;
		public static final int facebook=0x7f050072;
		public static final int facebookmessenger=0x7f050073;
		public static final int favourties_adviser=0x7f050074;
		public static final int favourties_cancel=0x7f050075;
		public static final int favourties_complete=0x7f050076;
		public static final int favourties_package=0x7f050077;
		public static final int flickr=0x7f050078;
		public static final int flush_cache=0x7f050017;
		public static final int foursquare=0x7f050079;
		public static final int google_plus_client_inavailable=0x7f05007a;
		public static final int googleplus=0x7f05007b;
		public static final int home_dietitians=0x7f05007c;
		public static final int home_education=0x7f05007d;
		public static final int home_enter_current_weight=0x7f05007e;
		public static final int home_enter_height=0x7f05007f;
		public static final int home_enter_target_weight=0x7f050080;
		public static final int home_private_custom=0x7f050081;
		public static final int home_private_custom_detailed=0x7f050082;
		public static final int home_reservation=0x7f050083;
		public static final int home_reservation_detailed=0x7f050084;
		public static final int home_scheme=0x7f050085;
		public static final int home_system_test=0x7f050086;
		public static final int home_system_test_detailed=0x7f050087;
		public static final int home_technician=0x7f050088;
		public static final int home_to_login=0x7f050089;
		public static final int home_zdy=0x7f05008a;
		public static final int init_title_password=0x7f05008b;
		public static final int instagram=0x7f05008c;
		public static final int instagram_client_inavailable=0x7f05008d;
		public static final int instapager_email_or_password_incorrect=0x7f05008e;
		public static final int instapaper=0x7f05008f;
		public static final int instapaper_email=0x7f050090;
		public static final int instapaper_login=0x7f050091;
		public static final int instapaper_logining=0x7f050092;
		public static final int instapaper_pwd=0x7f050093;
		public static final int js_in_webview=0x7f050018;
		public static final int kaixin=0x7f050094;
		public static final int kakaostory=0x7f050095;
		public static final int kakaostory_client_inavailable=0x7f050096;
		public static final int kakaotalk=0x7f050097;
		public static final int kakaotalk_client_inavailable=0x7f050098;
		public static final int kv_event=0x7f050019;
		public static final int line=0x7f050099;
		public static final int line_client_inavailable=0x7f05009a;
		public static final int linkedin=0x7f05009b;
		public static final int main=0x7f05009c;
		public static final int main_=0x7f05009d;
		public static final int main_0=0x7f05009e;
		public static final int main_0_1=0x7f05009f;
		public static final int main_0_2=0x7f0500a0;
		public static final int main_1=0x7f0500a1;
		public static final int main_1_1=0x7f0500a2;
		public static final int main_1_2=0x7f0500a3;
		public static final int main_1_text=0x7f0500a4;
		public static final int main_2=0x7f0500a5;
		public static final int main_2_1=0x7f0500a6;
		public static final int main_2_2=0x7f0500a7;
		public static final int main_2_text=0x7f0500a8;
		public static final int main_3=0x7f0500a9;
		public static final int main_3_1=0x7f0500aa;
		public static final int main_3_2=0x7f0500ab;
		public static final int main_3_text=0x7f0500ac;
		public static final int main_4_text=0x7f0500ad;
		public static final int make_crash=0x7f05001a;
		public static final int mingdao=0x7f0500ae;
		public static final int mingdao_share_content=0x7f0500af;
		public static final int more_about=0x7f0500b0;
		public static final int more_favourites=0x7f0500b1;
		public static final int more_order=0x7f0500b2;
		public static final int more_order_detail=0x7f0500b3;
		public static final int more_personal_information=0x7f0500b4;
		public static final int more_server=0x7f0500b5;
		public static final int more_setting=0x7f0500b6;
		public static final int more_settled=0x7f0500b7;
		public static final int more_try_less=0x7f0500b8;
		public static final int my_serving_detail=0x7f0500b9;
		public static final int neteasemicroblog=0x7f0500ba;
		public static final int no_more=0x7f0500bb;
		public static final int normal_event=0x7f05001b;
		public static final int online_config=0x7f05001c;
		public static final int page_stack=0x7f05001d;
		public static final int page_tabs=0x7f05001e;
		public static final int personal_information_address=0x7f0500bc;
		public static final int personal_information_age=0x7f0500bd;
		public static final int personal_information_declaration_of_weight_loss=0x7f0500be;
		public static final int personal_information_declaration_of_weight_loss_hint=0x7f0500bf;
		public static final int personal_information_email=0x7f0500c0;
		public static final int personal_information_height=0x7f0500c1;
		public static final int personal_information_nickname=0x7f0500c2;
		public static final int personal_information_phone=0x7f0500c3;
		public static final int personal_information_sex=0x7f0500c4;
		public static final int personal_information_update_password=0x7f0500c5;
		public static final int personal_information_weight=0x7f0500c6;
		public static final int pinterest=0x7f0500c7;
		public static final int pinterest_client_inavailable=0x7f0500c8;
		public static final int pocket=0x7f0500c9;
		public static final int private_custom_say=0x7f0500ca;
		public static final int pull_to_refresh_from_bottom_pull_label=0x7f050003;
		public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f050004;
		public static final int pull_to_refresh_from_bottom_release_label=0x7f050005;
		public static final int pull_to_refresh_pull_label=0x7f050000;
		public static final int pull_to_refresh_refreshing_label=0x7f050001;
		public static final int pull_to_refresh_release_label=0x7f050002;
		public static final int qq=0x7f0500cb;
		public static final int qq_client_inavailable=0x7f0500cc;
		public static final int qzone=0x7f0500cd;
		public static final int rc_dialog_cancel=0x7f0500ce;
		public static final int rc_dialog_item_message_copy=0x7f0500cf;
		public static final int rc_dialog_item_message_delete=0x7f0500d0;
		public static final int rc_dialog_ok=0x7f0500d1;
		public static final int rc_discussion_nt_msg_for_add=0x7f0500d2;
		public static final int rc_discussion_nt_msg_for_added=0x7f0500d3;
		public static final int rc_discussion_nt_msg_for_exit=0x7f0500d4;
	}

	public static final class styleable {
		public static final int[] ArcMotion={
			0x7f010000, 0x7f010001, 0x7f010002
		};
		public static final int ArcMotion_maximumAngle=0x00000002;
		public static final int ArcMotion_minimumHorizontalAngle=0x00000000;
		public static final int ArcMotion_minimumVerticalAngle=0x00000001;

		public static final int[] AsyncImageView={
			0x7f010003, 0x7f010004
		};
		public static final int AsyncImageView_defDrawable=1;
		public static final int AsyncImageView_shape=0;
		public static final int[] ChangeBounds={
			0x7f010005
		};
		public static final int ChangeBounds_resizeClip=0;
		public static final int[] ChangeTransform={
			0x7f010006, 0x7f010007
		};
		public static final int ChangeTransform_reparent=1;
		public static final int ChangeTransform_reparentWithOverlay=0;
		public static final int[] CircleFlowIndicator={
			0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
			0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
			0x7f010010
		};
		public static final int CircleFlowIndicator_activeColor=0;
		public static final int CircleFlowIndicator_activeType=7;
		public static final int CircleFlowIndicator_centered=4;
		public static final int CircleFlowIndicator_fadeOut=5;
		public static final int CircleFlowIndicator_inactiveColor=1;
		public static final int CircleFlowIndicator_inactiveType=6;
		public static final int CircleFlowIndicator_radius=2;
		public static final int CircleFlowIndicator_snap=8;
		public static final int CircleFlowIndicator_spacing=3;
		public static final int[] CircleImageView={
			0x7f010011, 0x7f010012
		};
		public static final int CircleImageView_border_width=0;
		public static final int CircleImageView_border_color=1;
		public static final int[] CircleTextView={
			0x7f010013
		};
		public static final int CircleTextView_text=0;
		public static final int[] Fade={
			0x7f010014
		};
		public static final int Fade_fadingMode=0;
		public static final int[] HorizontalProgressBarWithNumber={
			0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
			0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c
		};
		public static final int HorizontalProgressBarWithNumber_progress_reached_bar_height=2;
		public static final int HorizontalProgressBarWithNumber_progress_reached_color=1;
		public static final int HorizontalProgressBarWithNumber_progress_unreached_bar_height=3;
		public static final int HorizontalProgressBarWithNumber_progress_unreached_color=0;
		public static final int HorizontalProgressBarWithNumber_progress_text_color=5;
		public static final int HorizontalProgressBarWithNumber_progress_text_offset=6;
		public static final int HorizontalProgressBarWithNumber_progress_text_size=4;
		public static final int HorizontalProgressBarWithNumber_progress_text_visibility=7;
		public static final int[] InputView={
			0x7f01001d
		};
		public static final int InputView_style=0;
		public static final int[] JazzyViewPager={
			0x7f01001e, 0x7f01001f, 0x7f010020
		};
		public static final int JazzyViewPager_style_2=0;
		public static final int JazzyViewPager_outlineEnabled=1;
		public static final int JazzyViewPager_outlineColor=2;
		public static final int[] MessageProviderContainerView={
			0x7f010021
		};
		public static final int MessageProviderContainerView_maxContainSize=0;
		public static final int[] Panel={
			0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025,
			0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029
		};
		public static final int Panel_animationDuration=0;
		public static final int Panel_closedHandle=7;
		public static final int Panel_content=3;
		public static final int Panel_handle=2;
		public static final int Panel_linearFlying=4;
		public static final int Panel_openedHandle=6;
		public static final int Panel_position=1;
		public static final int Panel_weight=5;
		public static final int[] PatternPathMotion={
			0x7f01002a
		};
		public static final int PatternPathMotion_patternPathData=0;
		public static final int[] PullToRefresh={
			0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e,
			0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032,
			0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036,
			0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a,
			0x7f01003b, 0x7f01003c, 0x7f01003d
		};
		public static final int PullToRefresh_ptrRefreshableViewBackground=0;
		public static final int PullToRefresh_ptrHeaderBackground=1;
		public static final int PullToRefresh_ptrHeaderTextColor=2;
		public static final int PullToRefresh_ptrHeaderSubTextColor=3;
		public static final int PullToRefresh_ptrMode=4;
		public static final int PullToRefresh_ptrShowIndicator=5;
		public static final int PullToRefresh_ptrDrawable=6;
		public static final int PullToRefresh_ptrDrawableStart=7;
		public static final int PullToRefresh_ptrDrawableEnd=8;
		public static final int PullToRefresh_ptrOverScroll=9;
		public static final int PullToRefresh_ptrHeaderTextAppearance=10;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance=11;
		public static final int PullToRefresh_ptrAnimationStyle=12;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=13;
		public static final int PullToRefresh_ptrListViewExtrasEnabled=14;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;
		public static final int PullToRefresh_ptrAdapterViewBackground=16;
		public static final int PullToRefresh_ptrDrawableTop=17;
		public static final int PullToRefresh_ptrDrawableBottom=18;
		public static final int[] RecyclerView={
			0x010100c4, 0x7f01003e, 0x7f01003f, 0x7f010040,
			0x7f010041
		};
		public static final int RecyclerView_android_orientation=0;
		public static final int RecyclerView_layoutManager=1;
		public static final int RecyclerView_reverseLayout=3;
		public static final int RecyclerView_spanCount=2;
		public static final int RecyclerView_stackFromEnd=4;
		public static final int[] RippleBackground={
			0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045,
			0x7f010046, 0x7f010047, 0x7f010048
		};
		public static final int RippleBackground_rb_color=0;
		public static final int RippleBackground_rb_strokeWidth=1;
		public static final int RippleBackground_rb_radius=2;
		public static final int RippleBackground_rb_duration=3;
		public static final int RippleBackground_rb_rippleAmount=4;
		public static final int RippleBackground_rb_scale=5;
		public static final int RippleBackground_rb_type=6;
		public static final int[] RoundProgressBarWidthNumber={
			0x7f010049
		};
		public static final int RoundProgressBarWidthNumber_pb_radius=0;
		public static final int[] Slide={
			0x7f01004a
		};
		public static final int Slide_slideEdge=0;
		public static final int[] SlidingMenu={
			0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e,
			0x7f01004f, 0x7f010050, 0x7f010051, 0x7f010052,
			0x7f010053, 0x7f010054, 0x7f010055, 0x7f010056,
			0x7f010057, 0x7f010058
		};
		public static final int SlidingMenu_mode=0;
		public static final int SlidingMenu_viewAbove=1;
		public static final int SlidingMenu_viewBehind=2;
		public static final int SlidingMenu_behindOffset=3;
		public static final int SlidingMenu_behindWidth=4;
		public static final int SlidingMenu_behindScrollScale=5;
		public static final int SlidingMenu_touchModeAbove=6;
		public static final int SlidingMenu_touchModeBehind=7;
		public static final int SlidingMenu_shadowDrawable=8;
		public static final int SlidingMenu_shadowWidth=9;
		public static final int SlidingMenu_fadeEnabled=10;
		public static final int SlidingMenu_fadeDegree=11;
		public static final int SlidingMenu_selectorEnabled=12;
		public static final int SlidingMenu_selectorDrawable=13;
		public static final int[] SmoothButton={
			0x7f010059, 0x7f01005a, 0x7f01005b, 0x7f01005c
		};
		public static final int SmoothButton_transitionDrawable=0;
		public static final int SmoothButton_transitionDrawableLength=1;
		public static final int SmoothButton_transitionTextColorUp=2;
		public static final int SmoothButton_transitionTextColorDown=3;
		public static final int[] SwipeListView={
			0x7f01005d, 0x7f01005e, 0x7f01005f, 0x7f010060,
			0x7f010061, 0x7f010062, 0x7f010063, 0x7f010064,
			0x7f010065, 0x7f010066, 0x7f010067, 0x7f010068
		};
		public static final int SwipeListView_swipeOpenOnLongPress=0;
		public static final int SwipeListView_swipeAnimationTime=1;
		public static final int SwipeListView_swipeOffsetLeft=2;
		public static final int SwipeListView_swipeOffsetRight=3;
		public static final int SwipeListView_swipeCloseAllItemsWhenMoveList=4;
		public static final int SwipeListView_swipeFrontView=5;
		public static final int SwipeListView_swipeBackView=6;
		public static final int SwipeListView_swipeMode=7;
		public static final int SwipeListView_swipeActionLeft=8;
		public static final int SwipeListView_swipeActionRight=9;
		public static final int SwipeListView_swipeDrawableChecked=10;
		public static final int SwipeListView_swipeDrawableUnchecked=11;
		public static final int[] Switcher={
			0x7f010022, 0x7f010069, 0x7f01006a, 0x7f01006b
		};
		public static final int Switcher_animationDuration=0;
		public static final int Switcher_idleTimeout=1;
		public static final int Switcher_decreaseButton=2;
		public static final int Switcher_increaseButton=3;

		public static final int[] Transition={
			0x01010141, 0x01010198, 0x7f01006c, 0x7f01006d,
			0x7f01006e, 0x7f01006f
		};
		public static final int Transition_android_interpolator=0;
		public static final int Transition_android_duration=1;
		public static final int Transition_duration=2;
		public static final int Transition_startDelay=3;
		public static final int Transition_interpolator=4;
		public static final int Transition_matchOrder=5;
		public static final int[] TransitionManager={
			0x7f010070, 0x7f010071, 0x7f010072
		};
		public static final int TransitionManager_transition=0;
		public static final int TransitionManager_fromScene=1;
		public static final int TransitionManager_toScene=2;
		public static final int[] TransitionSet={
			0x7f010073
		};
		public static final int TransitionSet_transitionOrdering=0;
		public static final int[] TransitionTarget={
			0x7f010074, 0x7f010075, 0x7f010076, 0x7f010077,
			0x7f010078, 0x7f010079
		};
		public static final int TransitionTarget_targetId=0;
		public static final int TransitionTarget_excludeId=1;
		public static final int TransitionTarget_targetClass=2;
		public static final int TransitionTarget_excludeClass=3;
		public static final int TransitionTarget_targetName=4;
		public static final int TransitionTarget_excludeName=5;
		public static final int[] ViewFlow={
			0x7f01007a
		};
		public static final int ViewFlow_sideBuffer=0;
		public static final int[] VisibilityTransition={
			0x7f01007b
		};
		public static final int VisibilityTransition_transitionVisibilityMode=0;
	}

	public static final class style {
		public static final int ActionSheetDialogAnimation=0x7f060001;
		public static final int ActionSheetDialogStyle=0x7f060002;
		public static final int AlertDialogStyle=0x7f060003;
		public static final int AppBaseTheme=0x7f060000;
		public static final int AppTheme=0x7f060004;
		public static final int Dialog_bocop=0x7f060005;
		public static final int ProgressBar_result=0x7f060006;
		public static final int RCTheme=0x7f060007;
		public static final int RCTheme_Message_RichContent_TextView=0x7f060008;
		public static final int RCTheme_Message_TextView=0x7f060009;
		public static final int RCTheme_Message_Username_TextView=0x7f06000a;
		public static final int RCTheme_Notification=0x7f06000b;
		public static final int RCTheme_TextView=0x7f06000c;
		public static final int RCTheme_TextView_Large=0x7f06000d;
		public static final int RCTheme_TextView_Large_Inverse=0x7f06000e;
		public static final int RCTheme_TextView_Medium=0x7f06000f;
		public static final int RCTheme_TextView_New=0x7f060010;
		public static final int RCTheme_TextView_Small=0x7f060011;
		public static final int RcDialog=0x7f060012;
		public static final int anim_pop_bottombar=0x7f060013;
		public static final int bg_bottom_bar=0x7f060014;
		public static final int bg_title_bar=0x7f060015;
		public static final int collect_progress=0x7f060016;
		public static final int custom_checkbox=0x7f060017;
		public static final int preview_checkbox=0x7f060018;
		public static final int txt_title=0x7f060019;
	}
}
