/*
 * Holds the app's shared constants in one static class: request key names, server paths, screen
 * and business ids, reward amounts, share links and device details read from android.os.Build. No
 * logic runs here except the static initializers, which read Build fields when the class is first
 * loaded. Many members are plain static fields rather than final, so any code can reassign them
 * and their values are only defaults. Several constants in different groups share a value, so a
 * value alone does not tell which constant produced it.
 */
package com.teldaria.lockscreenytfl.utils;

import android.os.Build;

/**
 * Has no constructor or instance state; every member is static and is read as Parameter.NAME.
 */
public class Parameter {

	/**
	 * Because this field is not final, it is mutable process-wide state, like the other non-final
	 * fields here; a reassignment is seen by every later reader in the same process.
	 */
	public static String LOGINMOBILE = "mobile";
	public static final String AGENTID = "FLSP201505201715";
	/**
	 * These operation codes are numeric strings rather than ints, so comparing them reliably needs
	 * equals; their values overlap the screen ids below, e.g. TASK and SetActivity are both "10".
	 */
	public static final String TASK = "10";
	public static final String ALIPAY = "15";
	public static final String WXPAY = "16";
	public static final String PAYONE = "13";
	public static final String INVITE = "17";
	public final static String RECHARGE = "18";
	/**
	 * These hold key names rather than values; OPERTYPE and OPERTYPE_NEWBIE both hold the key
	 * "operType".
	 */
	public final static String OPERTYPE = "operType";
	public final static String APKURL = "apkUrl";
	public final static String PACKAGENNAME = "packagenName";
	public final static String VERSIONNAME = "versionName";
	public final static String CODE = "code";
	public static final String ISWECHAT = "isWechat";
	public static final String ISATTITUDE = "isattitude";

	/**
	 * The amounts are boxed Double objects that unbox when used in arithmetic, and binary doubles
	 * cannot hold 0.03 or 0.02 exactly, so sums of these amounts can carry small rounding errors
	 * before they are formatted.
	 */
	public static final Double LEFT_MONEY = 0.03;
	public static final Double RIGHT_MONEY = 0.02;
	public static final Double DOWNLOAD_MONEY = 0.03;
	public static final Double SHARE_MONEY = 0.03;
    
	// 任务中心 红色数字
	public static final Double  USERINFOFINISH = 0.04;
		
	// 用户操作参数
	public static final String ADTASKPRODUCT_PATH = "/adUserTaskProduct.action";
	/**
	 * Paths like this one start with a slash and carry no host or scheme, unlike GETIP_PATH, which
	 * holds a full URL.
	 */
	public static final String ADTASKRECORD_PATH = "/adUserTaskProductRecord.action";
	public static final String CHECKVERSIONRECORD_PATH = "/checkVersionRecord.action";
	public static final String CHECKVERSION = "/checkVersion.action";
	public static final String GETRECORD_PATH = "/exchangeRecord.action"; // 兑换记录
	public static final String ADUSERCODE = "adUserCode";
	public static final String ADCODE = "adcode";
	public static final String INTERNETS = "internet";
	public final static String INDEXURL = "indexUrl";
	public final static String REDIRECTURL = "redirectURL";
	public final static String ADNAME = "adname";
	public final static String ADUSERNAME = "adusername";
	public static final String CONTENT = "content";
	/**
	 * CONTENT, CONTENT_S and LCONTENT all resolve to the same key "content".
	 */
	public static final String CONTENT_S = "content";
	public final static String OPERATORS = "operators";

	/**
	 * 业务id
	 */
	/** 锁屏 */
	public final static String LockActivity = "0";
	/** 登录 */
	public final static String LoginActivity = "1";
	/** 过度页 */
	public final static String LoginNextActivity = "2";
	/** 注册 */
	public final static String EnterActivity = "3";
	/** 主界面 */
	public final static String MainActivity = "4";

	public final static String LOCAL = "local";
	/** 详情 */
	public final static String DetailActivity = "5";
	/** 忘记密码 */
	public final static String FindPassWordFragment = "6";
	/** 找回密码 上一步 下一步 */
	public final static String FindNextActivity = "7";
	/** 抓取接口 */
	public final static String LoadActivity = "8";
	/** 问卷 */
	public final static String SURVEY = "9";
	/** 设置 */
	public final static String SetActivity = "10";
	/** 升级 */
	public final static String UPDATA = "11";
	/** 自启动设置 */
	public final static String POWERBOOT = "12";
	/** 账户明细 */
	public final static String AccountActivity = "9";
	/** 关于 */
	public static final String AboutActivity = "11";
	/** 联系客服 */
	public static final String ContactActivity = "12";
	/** 帮助 */
	public static final String HelpActivity = "13";
	/** 自定义广告详情页 */
	public static final String MarketActivity = "14";

	/**
	 * FAILUREBACK shares "14" with MarketActivity, and TrustActivity shares "15" with ALIPAY, so
	 * the id groups reuse numbers.
	 */
	public static final String FAILUREBACK = "14";
	public static final String TrustActivity = "15";
	/** 联系我们 */
	public static final String ContactFragment = "16";
	/** 收益 提现 */
	public static final String USER_EXCHANGE = "5";
	/** 注册 提现 */
	public static final String USER_REG = "3";
	/** 完善个人信息 提现 */
	public static final String USER_FINISH = "6";
	/** 提前解锁 提现 */
	public static final String USER_ADVANCE = "7";
	/** 阅读阶段 提现 */
	public static final String READ = "8";
	/** 下载阶段 提现 */
	public static final String DOWNLOAD = "2";
	/** 分享 提现 */
	public static final String SHARE = "4";
	/** 任务 */
	public static final String ExchangeFragment = "17";
	/**
	 * MainFragment and RECHARGE are both "18"; within the screen ids, "9", "11" and "12" each name
	 * two screens.
	 */
	public static final String MainFragment = "18";
	public final static String RULE_PATH = "/rules.action";

	public static final String ShareActivity = "19";

	/** 开屏广告 */
	public final static String ShowActivity = "20";

	/** 自定义广告页 */
	public final static String LogoActivity = "21";

	public static final String ReadActivity = "22";

	// 问卷调查
	public static final String SurveyActivity = "23";
	// 应用宝任务详情
	public static final String AppTaskDetailedActivity = "24";

	// 新人来袭接口
	public static final String NewbieActivity = "25";
	public static final String INDIANAPRODUCT_PATH = "/indianaProduct.action";// 夺宝奇兵接口
	public static final String INDIANAOPER_PATH = "/indianaOper2.action";//夺宝扣款
	public static final String INDIANAUSERRECORD_PATH = "/indianaRecord.action";//我的参与记录
	public static final String INDIANARECORDDETAIL = "/indianaRecordDetail.action";//我的参与记录详情
	public static final String INDIANALOTTERY_PATH = "/caiPiaoRecord.action";//我的中将记录接口
	public static final String INDIANASHAREFORM = "/indianaShareforM.action";//提交晒单
	public static final String INDIANASHARELIST = "/indianaSharelist.action";//获取晒单分享列表
	public static final String INDIANASHARERECORD = "/indianaShareRecord.action";//获取我晒单列表
	public final static String INDIANAID_S = "indianaId";
	public static final String  IndianaPayActivity = "26";
	/**
	 * LEFT and RIGHT are "0" and "1", the same strings as LockActivity and LoginActivity.
	 */
	public final static String LEFT = "0";
	public final static String RIGHT = "1";
	/**
	 * The L-prefixed keys repeat other keys by value: LTYPE equals TYPE, LSEX equals SEX and
	 * LAPKURL equals APKURL, while LCREATETIME is "createtime" in lower case, distinct from
	 * CREATETIME's "createTime".
	 */
	public static final String LTYPE = "type";
	public static final String L_ID = "id";
	public static final String LSEX = "sex";
	public static final String LCONTENT = "content";
	public final static String LCONSTELLATION = "constellation";
	public final static String LINTEREST = "interest";
	public static final String LAPKURL = "apkUrl";
	public static final String LCREATETIME = "createtime";
	/**夺宝夺宝接口**/
	public final static String INDIANAPAYRESULT_PATH="/indianaPayResult2.action";
	public final static String RANDNUMBER_PATH="/randNumber.action";//获取随机数
	public static final String INDIANAINUMBER_PATH = "/indianaInumber.action";//获取商品详情界面信息接口
	public static final String INDIANAANNOUNCERECORD = "/indianaAnnounceRecord.action";//中将历史纪录接口
	public final static String INDIANAPRODUCTRECORD="/indianaProductRecord.action";//进入夺宝产品页
	public final static String ISLOGIN_PATH="/userCheck.action";
	public static final String LOGIN_PATH = "/userRegister.action"; // 注册
	/**
	 * Mutable and holds only the scheme prefix, with no host.
	 */
	public static String HTTPHEAD = "http://"; // http	
	public static final String USER_PATH = "/userInfo.action"; // 用户中心
	/** 错误  **/
	public static String MSG = "Msg";	
	/**
	 * USERNAME, LOGINMOBILE and MOBILE all hold "mobile", and PASSWORD and PWD both hold "pwd";
	 * USERNAME and PASSWORD are not final, so changing them leaves the final copies unchanged.
	 */
	public static String USERNAME = "mobile"; // 登录名       
	public static String PASSWORD = "pwd"; // 用户密码
	public static String ENTER_PATH = "/userLogin.action"; // 登录	
	public static final String UPDATEUSER_PATH = "/updateUserInfo.action"; // 修改用户信息
	public static final String SOURCE = "source";

	// 修改密码参数
	public static final String FINDUSERPWD_PATH = "/findUserPwd.action";

	final static public String MOBILE = "mobile"; // 登录账号
	public static final String PWD = "pwd"; // 修改密码的密码
	public static final String MONEYS = "money";
	/**
	 * MONEY is mutable while MONEYS is final, though both start as "money".
	 */
	static public String MONEY = "money"; // 金额
	static public String ACCOUNTLIST = "accountlist";
	static public String CREATETIME = "createTime";

	static public String ACTIONID = "actionId";
	static public String ACTIONTYPE = "actionType"; // 收益行为
	static public String OPERMONEY = "operMoney"; // 操作的金额
	static public String REMARK = "remark";
	static public String STATE = "state"; // 描述

	/** 账户明细 **/
	public static final String DETAIL_PATH = "/userAccountDetail.action";
	static public String PAGENUM = "pageNum"; // 页数
	static public String RECORDLIST = "recordlist";// 返回json串的明细标题

	// 兑换记录

	static public String TYPE = "type";
	static public String CZTYPE = "czType";
	static public String SHOPID = "shopId";
	static public String CZACCOUNT = "czAccount";
	static public String CZCOUNT = "czCount";
	static public String VALUE = "value";
	static public String ENDTIME = "endTime";
	/**
	 * The field name QIAN does not match its value; "parValue" is the key text it supplies.
	 */
	static public String QIAN = "parValue";

	// 安卓充值接口里面的名字

	public final static String MOBILETYPE = "mobiletopup"; // 话费类型
	/**
	 * These three have no initializer, so they are null until some code assigns them;
	 * concatenating one before then yields the text "null".
	 */
	public static  String CZHF;
	public static  String CZLL;
	public static  String CZQ;
	public final static String CTYPE = "ctype";
	public final static String CURRENTDATE = "currentDate";
	public final static String PROVINCE = "province";

	/**
	 * AGE and BIRTHDATE both hold "birthday"; AGE is final and BIRTHDATE is not.
	 */
	public final static String AGE = "birthday";
	public final static String WORK = "work";
	public static String SEX = "sex";
	public static String BIRTHDATE = "birthday";
	public static String CONSTELLATION = "constellation";
	public static String INTEREST = "interest";
	public final static String HMAC = "hmac";
	public final static String RAND = "rand";
	public static String UPDATEMOBILE = "updateMobile";
	public static String RECORD_PATH = "/actionRecord.action";
	
    // FragmentIndianaMain
    public static final String FragmentIndianaMainAll= "27" ;  //全部
    /**
     * The Indiana tab ids continue the screen numbering from "27" to "31", and with the two
     * recharge ids up to "33" no earlier value repeats.
     */
    public static final String    FragmentIndianaMainIng="28" ;  //进行中
    public static final String    FragmentIndianaMainMineAll="29" ;  //记录全部
    public static final String    FragmentIndianaMainMineIng="30" ;  //记录进行中
    public static final String    FragmentIndianaMainMineCompleted="31" ;  //记录完成

    public static final String RechargeActivity = "32";
    public static final String RechargeDetailActivity = "33";
    
     public final static String LSTATE="state";
	 public final static String LWORK="work";
     
	/**
	 * These three read android.os.Build once, when Parameter is first initialized, and keep those
	 * values; sdkVersion turns the int into decimal text, e.g. API level 23 becomes "23".
	 */
	public static String mobileVersion = android.os.Build.MODEL;
	public static String sdkVersion = Build.VERSION.SDK_INT + "";
	public static String sysVersion = android.os.Build.VERSION.RELEASE;
	final static public String VERSIONS = "version";

	/** 广告参数 **/
	public static String ADLEFT_PATH = "/adSlideSwitch.action";
	/**
	 * VERSION1, VERSIONS, VERSION and VERSION_NEWBIE all hold "version"; only VERSION is
	 * non-final.
	 */
	public final static String VERSION1 = "version";
	public final static String LIKEMAN = "likeMan";
	/** 检测版本接口地址 **/
	public static String VERSION = "version";
	public static String VERSIONCODE = "versionCode";
	
	public static final String MAIN_PATH = "/userIndex.action"; // 主页接口

	public static String CALLBACK_PATH = "/callBack.action"; // 回调接口
	public static final String CALCULATIONRESULT_PATH = "/calculationResult.action"; // 中将

 	/**
 	 * INTERNET (mutable) and INTERNETS (final) both hold "internet".
 	 */
 	public static String INTERNET = "internet";

 	public static final String  OTHERSP="othersp";
    public static final String  TYPE_NEWBIE="type";
    public static final String  OPERTYPE_NEWBIE="operType";
    public static final String  VERSION_NEWBIE="version";
    public static final String  SETTLEMENT="settlement";
    
    public static String PAGECODE = "pageCode";
	public static String INTIME = "inTime";
	public static String OUTTIME = "outTime";
	public static String NUM = "num";
	
	//易宝支付
	public static String ORDERID = "orderId";
	public static String AGENTVALUE = "agentValue";
	public static final String PACKNAME = "packName";
	public static String REQIP = "reqIp";
	public static String  ACCOUNTMOBILE = "accountMobile";
	public static String  SUBMITORDER_PATH = "/submitOrder.action"; // 易宝参数
	/**
	 * These are the key names; the matching device values are mobileVersion, sdkVersion and
	 * sysVersion above, whose names differ only in case.
	 */
	public static String  MOBILEVERSION = "mobileVersion";
	public static String SDKVERSION = "sdkVersion";
	public static String SYSVERSION = "sysVersion";

	public final static String USERSOFT = "userSoft";

	// 夺宝参数
	public final static String KEY = "YOUR_APP_KEY"; // 应用秘钥
	public final static String PERIOD = "period";
	public final static String PRODUCTCODE = "productCode";
	public final static String SHARETITLE_S = "shareTitle";
	public final static String SHAREIMAGE_S = "shareImage";

	/**
	 * Unlike the slash-relative paths, this is a complete URL, and it is mutable.
	 */
	public static String GETIP_PATH = "http://203.0.113.10:8080/serverDNS.action"; // 获取ip地址
	public static final String RECHARGEDETAIL = "/rechargeDetail.action";

	// 安卓正式APPID
	public final static String PACKNAMES = "com.teldaria.lockscreenytfl";

	// 分享地址
	public static final String SHAREADDRESS =  "http://203.0.113.10:8080/share/share.html?invitCode=";
	
	/**
	 * SharesDKUtils uses SHARESURLTITLE as the title and page link and SHARESURL as the image
	 * link.
	 */
	public static final String SHARESURLTITLE = "http://203.0.113.20:8083/SharePage1/Share1.html";
	public final static String SHARESURL = "http://f.hiphotos.baidu.com/shitu/pic/item/4034970a304e251fa880a5f4a186c9177f3e5342.jpg";
	public static final String SHARECODE =  "";  //邀请码
	
	/**
	 * Read once from Build.BRAND at class initialization and, unlike the Build values above,
	 * final.
	 */
	public static final String SDKBRAND = Build.BRAND; // 硬件厂商

}
