/*
 * Collects fixed strings used across the app. These include source-screen markers (From_*),
 * user-facing Chinese messages and advice text, role keys with their display labels, category and
 * strength labels, broadcast action and intent key names, result-tag ids, service URIs and sort
 * keys. It holds no logic, so changing a value changes what readers of that constant compare
 * against or display.
 */
package com.renmelin.yesshou.common.app;

public class Constants {

	//通用参数常量
	public static final String EXTRA_SYSTEM_TEST_LIST = "system_test_list";
	/**
	 * Each From_ value is a lowercase token, and code compares them by string equality, so two
	 * constants must not share a value by accident.
	 */
	public static final String From_FAST_LOGIN = "fast_login";
	public static final String From_REG = "reg";
	public static final String From_TRYLESS_DETAILS = "tryless_details";
	
	public static final String From_AGAIN = "again";
	public static final String From_AGE = "age";
	public static final String From_AGREEMENT = "agreement";
	public static final String From_AREA = "area";
	public static final String From_CITY = "city";
	public static final String From_CREATE_PLAN = "create_plan";
	public static final String From_DECLARATION = "declaration";
	public static final String From_DETAIL = "detail";
	public static final String From_HEIGHT = "height";
	public static final String From_MY_WALLET = "wallet";
	public static final String From_NORMAL = "normal";
	public static final String From_ORDER = "order";
	public static final String From_ORDER_DETAIL = "order_detail";
	public static final String From_ORDER_LIST = "order_list";
	public static final String From_PROVINCE = "province";
	public static final String From_SEX = "sex";
	public static final String From_SLIMMING = "slimming";
	public static final String From_SYSTEM_MESSAGE = "system_message";
	public static final String From_TECHNICIAN = "technician";
	public static final String From_TRYLESS = "try_less";
	public static final String From_WEIGHT = "weight";
	
	//文本常量
	public static final String NOT_NEWWORK = "亲您的网络不给力哦";
	/**
	 * Uses the same text as NOT_NEWWORK, so users see the same message for a timeout and for no
	 * network.
	 */
	public static final String SOCKET_TIME_OUT = "亲您的网络不给力哦";
	public static final String CHECK_NEWWORK = "请检查网络";
	/**
	 * NEED_1 to NEED_6 are long advice texts shown as they stand. Editing them changes what users
	 * read.
	 */
	public static final String NEED_1 = "学生族要注重早餐质量，多选择蔬菜和优质蛋白质，减少零食，尤其是冰淇淋、奶茶等，管住嘴巴，少光顾油炸食品店，课间操时间且练且珍惜。";
	public static final String NEED_2 = "白班族要合理安排三餐，尤其是晚餐尽量避免暴食，选择少油的菜式，多吃深色蔬菜有利眼睛健康，多选择鱼虾类，更加适合健康减肥。少一些聚餐活动，多一些户外运动。";
	public static final String NEED_3 = "夜班族只需按照自己作息，把每一餐的时间往后挪移，该吃、不该吃的食物没什么不一样，最晚的那一餐还是要少量，最早的那一餐还是尽量丰富，不一样的是吃东西的时间。";
	public static final String NEED_4 = "产后妈妈分哺乳和非哺乳，哺乳期的妈妈的营养需求会更高一些，要保证水分和优质蛋白质的摄入，但是也要注意油脂不要过多，营养不等于肥腻，产后恢复运动循序渐进进行。";
	public static final String NEED_5 = "大体重的减肥饮食要注重早餐质量，多选择蔬菜和优质蛋白质，减少零食和油炸食物，晚餐尽量清淡，前期运动建议游泳、步行结合力量训练，跑步等项目对膝关节负担很重。";
	public static final String NEED_6 = "如果你只是单纯性的肥胖，不包括因为浮肿、生病或遗传等引起的，你懂的。要脂肪减少，就是要消耗的热量比摄入的热量少。也就是说减肥三分靠练七分靠吃。";	
	public static final String WRITE_WEIGHT = "请先填写体重";
	
	public static final String DIALOG_MESSAGE_AGE = "请选择正确的生日信息";
	/**
	 * The height and weight limits appear only as text here. Nothing in this class enforces them.
	 */
	public static final String DIALOG_MESSAGE_HEIGHT = "请填写有效的身高 范围为(110-220)cm";
	public static final String DIALOG_MESSAGE_WEIGHT = "请填写有效的体重 范围为(25.0-250.0)kg";
	public static final String DIALOG_MESSAGE_TARGET_WEIGHT = "请填写有效的目标体重 不能超过您的当前体重";
	
	/**
	 * Role keys are lowercase English. The _CH constants below are their display labels, and
	 * ROLE_ZHENGDUOYAN has no label.
	 */
	public static final String ROLE_ARTIFICER = "artificer";
	public static final String ROLE_DIETITIAN = "dietitian";
	public static final String ROLE_PERCOACH = "percoach";
	public static final String ROLE_ZHENGDUOYAN = "zhengduoyan";
	public static final String ROLE_ARTIFICER_CH = "技师";
	public static final String ROLE_DIETITIAN_CH = "营养师";
	public static final String ROLE_PERCOACH_CH = "运动教练";
	
	/**
	 * Lists audience labels separated by spaces.
	 */
	public static final String USE_CROWD_1 = "上班族 新妈妈 男士 大体重 学生党";
	public static final String USE_CROWD_2 = "上班族 新妈妈 大体重";
	public static final String USE_CROWD_3 = "上班族 新妈妈 男士 大体重 ";
	
	/**
	 * Labels numbered 1 to 5. The number in the name is all that links a label to its index.
	 */
	public static final String RESULT_TYPE_1 = "仪器";
	public static final String RESULT_TYPE_2 = "中医";
	public static final String RESULT_TYPE_3 = "运动";
	public static final String RESULT_TYPE_4 = "饮食";
	public static final String RESULT_TYPE_5 = "代餐";
	
	/**
	 * Nine labels, matched to their types only through the suffix in the name.
	 */
	public static final String FAT_TYPE_1 = "姐姐型胖子";
	public static final String FAT_TYPE_2 = "吃花型胖子";
	public static final String FAT_TYPE_3 = "迷茫的小胖子";
	public static final String FAT_TYPE_4 = "享乐型胖子";
	public static final String FAT_TYPE_5 = "爱墨迹的小胖子";
	public static final String FAT_TYPE_6 = "食草型胖子";
	public static final String FAT_TYPE_7 = "抖M的小胖子";
	public static final String FAT_TYPE_8 = "迷路的小胖子";
	public static final String FAT_TYPE_9 = "狂热型胖子";
	
	/**
	 * Labels for three levels, from weak to strong.
	 */
	public static final String WEAK = "弱";
	public static final String MIDDLE = "中";
	public static final String STRONG = "强";
	
	public static final String From_COUPON = "coupon";//优惠券
	public static final String From_USAGE_RULES = "usage_rules";//使用规则
	
	public static final String From_SERVICE = "service";
	
	public static final String From_HOME = "home";
	
	/**
	 * A unit suffix written after a distance value.
	 */
	public static final String DISTANCE = "km";
	/** 推广页面：从服务内容进入 */
	public static final String From_PACKAGE = "package";
	
	/** 推广页面：从广告位进入 */
	public static final String From_ADVERSEMENT = "adversement";

	/**商品详情、规则说明等页面之间的通用参数：从哪个界面进入*/
	public static final String From = "FROM";
	
	/**商品详情、规则说明等页面之间的通用参数：从列表进入详情*/
	public static final String From_ITEM = "item";
	
	/**商品详情、规则说明等页面之间的通用参数：从套餐商品进入详情*/
	public static final String From_PLAN = "plan";
	
	/**商品详情、规则说明等页面之间的通用参数：从专题进入详情*/
	public static final String From_SUBJECT = "subject";
	
	/**商品详情、规则说明等页面之间的通用参数：从用户中心进入*/
	public static final String From_PERSONAL_CENTER = "personal_center";
	
	/**商品详情、规则说明等页面之间的通用参数：从用户推送消息进入*/
	public static final String From_NOTIFACATION = "notifacation";

	/**
	 * Action names that a sender and its receivers must use with the same value.
	 */
	public static final String ACTION_NEW_MESSAGE = "new_message";
	
	public static final String ACTION_WECHAT_PAY_SUCCESS = "wechat_pay_success";
	
	/**
	 * Extra key under which a pid value is passed.
	 */
	public static final String Extra_PID = "pid";
	
	/**
	 * Markers for profile fields and for exit, in the same lowercase style as the other From_
	 * values.
	 */
	public static final String From_NICKNAME = "nickname";
	public static final String From_PHONE ="phone";
	public static final String From_EMAIL ="email";
	public static final String From_ADDRESS ="address";
	public static final String From_EXIT ="exit";
	
	/**
	 * Key names under which extras, message, title and token are stored or read.
	 */
	public static final String KEY_EXTRAS = "extras";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_TITLE = "title";
	public static final String KEY_TOKEN = "token";
	
	 /**
	  * Has the same value as the HTTP response header name and as
	  * PreferenceInterface.Preference_SET_COOKIE.
	  */
	 public static final String COOKIE = "Set-Cookie";
	 /**
	  * Markers that tell whether a collection was made from a seller or from a task.
	  */
	 public static final String COLLECT_FROM_SELLER = "seller";
	 public static final String COLLECT_FROM_TASK = "task";
	
	/**点击优惠券跳转界面*/
	public static final String From_MY_COUPON = "my_coupon";
	
	/**
	 * from广告页
	 */
	public static final String From_SPLASH = "splash";
	/**
	 * from首页
	 */
	public static final String From_FIND = "find";
	/**
	 * from更多页面
	 */
	public static final String From_MORE = "more";
	/**
	 * from我的服务页面
	 */
	public static final String From_MY_SERVICE = "my_service";
	/**
	 * Another source marker, named after the my_service style.
	 */
	public static final String From_MY_TRYLESS = "my_tryless";
	
	/**
	 * 评估结果：各个评估项目对应的id
	 */
	public static final String TAG_ID_1 = "7779";
	/**
	 * TAG_ID_1 to TAG_ID_5 are kept as strings, so they compare as text and not as numbers.
	 */
	public static final String TAG_ID_2 = "8413";
	public static final String TAG_ID_3 = "285";
	public static final String TAG_ID_4 = "432";
	public static final String TAG_ID_5 = "7363";
	
	/*********************************************************************************************/
	//数据接口常量
	public static final String URI_dietitian = "http://app.slimapp.example/dietitian";
	/**
	 * Both URIs share one host with the artificer URI, so a host change must touch all three.
	 */
	public static final String URI_percoach = "http://app.slimapp.example/percoach";
	public static final String URI_artificer = "http://app.slimapp.example/artificer";
	
	//按distance排序    默认
	public static final String SORT_DISTANCE = "distance";
	//按price排序 
	public static final String SORT_PRICE_ASC = "price ASC";//asc 升序
	/**
	 * The price keys hold both the column and the direction, written as an ORDER BY term. The
	 * other sort keys are bare names.
	 */
	public static final String SORT_PRICE_DESC = "price DESC";//desc 降序
	//按人气排序
	public static final String SORT_VIEWS = "views";
	//按服务评分排序  
	public static final String SORT_GRADE = "grade";
}
