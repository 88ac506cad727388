/*
 * Builds request parameter maps for a personal-health service and hands each one to
 * ApiAccess.apiAccess under a named operation, along with the caller's callback. Every method is
 * static and stateless. It creates a fresh HashMap, copies its arguments in under the server's
 * field names (which often differ from the parameter names), and makes exactly one ApiAccess call.
 * Some methods are thin wrappers that fill fixed flags or defaults and delegate to a fuller
 * method: userAuth to userMember, forgetPwd to userSetup, and consultFreeBill to consultBill.
 * Passwords go through MD5.hexdigest before sending, except in userLogin when pwdToMD5 is false.
 */
package com.yuntongxun.kitsdk.api;

import com.lorvilia.ylwjpersonal.api.ApiAccess;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.utils.MD5;

import java.util.HashMap;
import java.util.Map;

/**
 * The class holds no fields, so its methods share no state with one another and may be called in
 * any order.
 */
public class YlwjPersonalApi {

	// 用户登录
	public static void userLogin(String type,String mobile, String sign, ApiRequestCallBack callback) {
		// Delegates with pwdToMD5 false, so sign is sent unchanged as the password field.
		userLogin(type, mobile, sign, false, callback);
	}
	
	// 用户登录，pwdToMD5 为 true 时先对密码做 MD5
	public static void userLogin(String type, String mobile, String sign, boolean pwdToMD5, ApiRequestCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cid", type);
		// appName is fixed to AD_USER here, whereas userLogin2 and suggestionAdd take it from the
		// caller.
		map.put("appName", "AD_USER");
		map.put("mobileNo", mobile);
		// Only this branch hashes. Passing an already-hashed value with true would hash it a
		// second time.
		if(pwdToMD5){
			map.put("password", MD5.hexdigest(sign));
		}else{
			map.put("password", sign);
		}
		ApiAccess.apiAccess("userLogin", map, callback);
	}

	// 第三方帐号登录
	public static void userLogin2(String cid, String appName, String openId, String openType, ApiRequestCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
			// No password is sent; the third-party openId and openType stand in for it.
			map.put("cid", cid);
			map.put("appName", appName);
			map.put("openId", openId);
			map.put("openType", openType);
		ApiAccess.apiAccess("userLogin2", map, callBack);
	}

	// 短信验证码
	public static void shortMessage(String mobileNo, String messageType, ApiRequestCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("messageType", messageType);
		map.put("mobileNo", mobileNo);
		ApiAccess.apiAccess("shortMessage", map, callback);
	}
	
	// 短信验证码(MD5)
	public static void shortMessageMD5(String mobileNo, String messageType, ApiRequestCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("messageType", messageType);
		map.put("mobileNo", mobileNo);
		// The map is identical to the one shortMessage builds; only the operation name
		// shortMessageMD5 differs.
		ApiAccess.apiAccess("shortMessageMD5", map, callback);
	}

	// 用户注册
	public static void userRegister(String mobileNo, String password, ApiRequestCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mobileNo", mobileNo);
		// Registration always hashes the password, unlike userLogin, which hashes only when asked.
		map.put("password", MD5.hexdigest(password));
		ApiAccess.apiAccess("userRegister", map, callback);
	}

	// 第三方用户注册
	public static void userRegister2(String regType, String openType, String openId, String mobileNo, String password, ApiRequestCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Adds regType, openId and openType to the fields userRegister sends; the password is
		// hashed the same way.
		map.put("regType", regType);
		map.put("mobileNo", mobileNo);
		map.put("password", MD5.hexdigest(password));
		map.put("openId", openId);
		map.put("openType", openType);
		ApiAccess.apiAccess("userRegister2", map, callback);
	}

	// 用户注册成员
	public static void userMember(String flag, String userId, String memberId, String realName, String sex, String idNumber, String birthDate, String areaCode,
			String areaName, String healthNo, String insuranceNo, String height, String weight, String marriage, String bear, ApiRequestCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		// flag passes through unchanged, and userAuth calls this method with "3". A null argument
		// is stored as a null value, since HashMap accepts nulls.
		map.put("flag", flag);
		map.put("userId", userId);
		map.put("memberId", memberId);
		map.put("realName", realName);
		map.put("sex", sex);
		map.put("idNumber", idNumber);
		map.put("birthDate", birthDate);
		map.put("areaCode", areaCode);
		map.put("areaName", areaName);
		map.put("healthNo", healthNo);
		map.put("insuranceNo", insuranceNo);
		map.put("height", height);
		map.put("weight", weight);
		map.put("marriage", marriage);
		map.put("bear", bear);
		ApiAccess.apiAccess("userMember", map, callback);
	}
	
	
	// 实名认证
	public static void userAuth(String userId, String realName, String idNumber, String sex, String birthDate, String areaCode,
			String areaName, ApiRequestCallBack callback) {
		// Reuses userMember with flag "3". It passes empty strings for memberId and for the
		// health, insurance, height, weight, marriage and bear fields, so only identity and area
		// data are filled.
		userMember("3", userId, "", realName, sex, idNumber, birthDate, areaCode,
				areaName, "", "", "", "", "", "", callback);
	}

	// 用户信息管理
	public static void userSetup(String userId, String setUpFlag, String setupValue, ApiRequestCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		// The parameter setUpFlag is stored under the key setupFlag. forgetPwd relies on this
		// method with flag "4".
		map.put("userId", userId);
		map.put("setupFlag", setUpFlag);
		map.put("setupValue", setupValue);
		ApiAccess.apiAccess("userSetup", map, callback);
	}

	// 重置密码
	public static void forgetPwd(String username, String password, ApiRequestCallBack callback) {
		// The username argument becomes userId and flag "4" is used. The new password is hashed
		// before it reaches setupValue.
		userSetup(username, "4", MD5.hexdigest(password), callback);
	}
	
	// 用户信息详情
	public static void userInfo(String userId, String infoFlag, ApiRequestCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("infoFlag", infoFlag);
		ApiAccess.apiAccess("userInfo", map, callback);
	}
	
	// 充值
	public static void rechargeOrder(String userId, String ladderCount, String ringPayResult, ApiRequestCallBack callback) {
		Map<String,Object> map = new HashMap<String,Object>();
		// Keys differ from the parameter names: userId goes out as doctorId, ladderCount as
		// rechargeMoney and ringPayResult as mobileNo.
		map.put("doctorId", userId);
		map.put("rechargeMoney", ladderCount);
		map.put("mobileNo", ringPayResult);
		ApiAccess.apiAccess("rechargeOrder",map, callback);
	}
	
	// 医生列表
	public static void doctorList(String regFlag, String doctorLat, String doctorLng, String officeCode, String doctorResult,
			String doctorType, String hos, String queryKey, String sortResult, String start, String limit, ApiRequestCallBack callback) {
		Map<String,Object> map = new HashMap<String,Object>();
			// regFlag becomes queryType, doctorLat location, doctorLng areaCode, doctorResult
			// serviceType, doctorType doctorTitle, hos hosLevel, queryKey searchText and
			// sortResult orderType. start and limit are strings here, whereas doctorDetail and
			// getHospitals send ints.
			map.put("queryType", regFlag);
			map.put("location", doctorLat);
			map.put("areaCode", doctorLng);
			map.put("officeCode", officeCode);
			map.put("serviceType", doctorResult);
			map.put("doctorTitle", doctorType);
			map.put("hosLevel", hos);
			map.put("searchText", queryKey);
			map.put("orderType", sortResult);
			map.put("start", start);
			map.put("limit", limit);
		ApiAccess.apiAccess("doctorList",map, callback);
	}
	
	// 意见反馈
	public static void suggestionAdd(String userId, String mobileNo, String suggestion, String AppName,
			ApiRequestCallBack callback) {
		Map<String,Object> map = new HashMap<String,Object>();
			// The parameter AppName is sent under the lower-case key appName.
			map.put("userId", userId);
			map.put("mobileNo", mobileNo);
			map.put("suggestion", suggestion);
			map.put("appName", AppName);
		ApiAccess.apiAccess("suggestionAdd",map, callback);
	}
	
	// 检测版本
	public static void versionInfo(String name, String version, ApiRequestCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appName", name);
		map.put("version", version);
		ApiAccess.apiAccess("versionInfo", map, callback);
	}
	
	// 会诊下单
	public static void consultBill(String specialistType, String userCard, String userName, String executName, String	sex, String sfz, String birthDate,
							String content, String zfClass, String zfMoney, String regDate, String regTime, String payType, String userPhone, String docIdAndName, String doctorInfo, ApiRequestCallBack callback){
		Map<String,Object> map = new HashMap<String,Object>();
		// Mapping to keep in mind when changing callers: userCard goes to userId, userName to
		// mobileNo, executName to patientName, sfz to idNumber and content to consultProblem.
		// Likewise zfClass goes to orderType, zfMoney to orderMoney, regDate to bookDate, regTime
		// to bookDuration, payType to price, userPhone to answerPhone, docIdAndName to doctorId
		// and doctorInfo to doctorName.
		map.put("consultType", specialistType);
		map.put("userId", userCard);
		map.put("mobileNo", userName);
		map.put("patientName", executName);
		map.put("sex", sex);
		map.put("idNumber", sfz);
		map.put("birthDate", birthDate);
		map.put("consultProblem", content);
		map.put("orderType", zfClass);
		map.put("orderMoney", zfMoney);
		map.put("bookDate", regDate);
		map.put("bookDuration", regTime);
		map.put("price", payType);
		map.put("answerPhone", userPhone);
		map.put("doctorId", docIdAndName);
		map.put("doctorName", doctorInfo);
		ApiAccess.apiAccess("consultBill",map, callback);
	}
	
	// 免费会诊
	public static void consultFreeBill(String specialistType, String userCard, String userName, String executName, String	sex, String sfz, String birthDate,
							String content, String docIdAndName, String doctorInfo, ApiRequestCallBack callback){
		// Fills the paid-order slots by position with zfClass "0", zfMoney "0", regDate "",
		// regTime "", payType "0" and userPhone "". The request therefore carries orderType 0,
		// orderMoney 0 and price 0, with empty bookDate, bookDuration and answerPhone. Reordering
		// consultBill's parameters would shift these values without any compile error.
		consultBill(specialistType, userCard, userName, executName, sex, sfz, birthDate, content, "0", "0", "", "", "0", "", docIdAndName, doctorInfo, callback);
	}
	
	// 我的会诊
	public static void consultOrder(String cardId, String orderSource, String queryType, String	start, String limit, ApiRequestCallBack callback){
		Map<String,Object> map = new HashMap<String,Object>();
		// cardId is sent as userId and orderSource as consultType.
		map.put("userId", cardId);
		map.put("consultType", orderSource);
		map.put("queryType", queryType);
		map.put("start", start);
		map.put("limit", limit);
		ApiAccess.apiAccess("consultOrder",map, callback);
	}

	// 查询医生详情
	public static void doctorDetail(String userId, String userType, int start, int pageSize,
									ApiRequestCallBack callBack) {
		Map<String,Object> map = new HashMap<String,Object>();
			// userId is sent as doctorId and userType as infoFlag. start and pageSize are ints, so
			// the map holds boxed Integer values for them rather than strings.
			map.put("doctorId", userId);
			map.put("infoFlag", userType);
			map.put("start", start);
			map.put("limit", pageSize);
		ApiAccess.apiAccess("doctorDetail", map, callBack);
	}
	
	// 服务评价
	public static void doctorEvaluate(String orderNo, String userId, String mobileNo, String doctorId, String orderContent, String evaluateGrade, String evaluate, String evaluateDesc, ApiRequestCallBack callBack){
		Map<String,Object> map = new HashMap<String,Object>();
			map.put("orderNo", orderNo);
			map.put("userId", userId);
			map.put("mobileNo", mobileNo);
			map.put("doctorId", doctorId);
			map.put("orderContent", orderContent);
			map.put("evaluateGrade", evaluateGrade);
			map.put("evaluate", evaluate);
			map.put("evaluateDesc", evaluateDesc);
		ApiAccess.apiAccess("doctorEvaluate", map, callBack);
	}
	
	//医生账户
	public static void accountDetail(String userId, String accountFlag, int start, int pageSize,
									 ApiRequestCallBack callback) {
		Map<String,Object> map = new HashMap<String,Object>();
			// userId goes out as doctorId, accountFlag as accountSign and pageSize as limit.
			map.put("doctorId", userId);
			map.put("accountSign", accountFlag);
			map.put("start", start);
			map.put("limit", pageSize);
		ApiAccess.apiAccess("accountDetail",map, callback);
	}

	// 成员基本信息
	public static void memberInfo(String userId, String setupFlag, int start, int limit, ApiRequestCallBack callBack) {
		Map<String,Object> map = new HashMap<String,Object>();
		// The userId argument is sent as memberId and setupFlag as infoFlag.
		map.put("memberId", userId);
		map.put("infoFlag", setupFlag);
		map.put("start", start);
		map.put("limit", limit);
		ApiAccess.apiAccess("memberInfo", map, callBack);
	}
	
	// 查询订单检查信息
	public static void checkInfo(String orderNo, ApiRequestCallBack callBack) {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("orderNo", orderNo);
		ApiAccess.apiAccess("checkInfo", map, callBack);
	}
	
	// 会诊详情
	public static void consultInfo(String orderNo, String start, String limit,  ApiRequestCallBack callBack) {
		Map<String,Object> map = new HashMap<String,Object>();
		// start and limit are strings here, unlike the ints memberInfo sends.
		map.put("orderNo", orderNo);
		map.put("start", start);
		map.put("limit", limit);
		ApiAccess.apiAccess("consultInfo", map, callBack);
	}
	
	// 会诊操作
	public static void consultDeal(String orderNo, String userId, String doctorId, String	orderState, String specialtyTime, String orderContent, ApiRequestCallBack callBack) {
		Map<String,Object> map = new HashMap<String,Object>();
		// doctorId is sent as userName, orderState as dealFlag, specialtyTime as duration and
		// orderContent as orderMemo.
		map.put("orderNo", orderNo);
		map.put("userId", userId);
		map.put("userName", doctorId);
		map.put("dealFlag", orderState);
		map.put("duration", specialtyTime);
		map.put("orderMemo", orderContent);
		ApiAccess.apiAccess("consultDeal", map, callBack);
	}
	
	// 支付会诊订单
	public static void payAccount(String orderNo, String userId, String doctorId, String couponId, String couponMoney, String hxId, String yb, String payMoney, ApiRequestCallBack callBack) {
		Map<String,Object> map = new HashMap<String,Object>();
		// The doctorId argument carries the value for orderMoney, hxId goes to integral and yb to
		// integralMoney. couponId, couponMoney and payMoney keep their names.
		map.put("orderNo", orderNo);
		map.put("userId", userId);
		map.put("orderMoney", doctorId);
		map.put("couponId", couponId);
		map.put("couponMoney", couponMoney);
		map.put("integral", hxId);
		map.put("integralMoney", yb);
		map.put("payMoney", payMoney);
		ApiAccess.apiAccess("payAccount", map, callBack);
	}
	
	// 获取医院
	public static void getHospitals(String areaCodeString, String hospitalLevel,
									String hospitalKey, String orderSign, int start, int limit,
									ApiRequestCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		// hospitalLevel becomes levelCode, hospitalKey hospitalName and orderSign flag.
		map.put("areaCode", areaCodeString);
		map.put("levelCode", hospitalLevel);
		map.put("hospitalName", hospitalKey);
		map.put("flag", orderSign);
		map.put("start", start);
		map.put("limit", limit);
		// The operation sent is hospitalMedicDict, and this call uses the overload without an
		// address argument.
		ApiAccess.apiAccess("hospitalMedicDict", map, callback);
	}
	
	// 会诊消息回复
	public static void consultReply(String orderId, String orderUserId, String speedUser,
									String sumRevention, String messageType, String content,
									ApiRequestCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		// orderId goes out as orderNo, orderUserId as userId, speedUser as receUser, sumRevention
		// as summarySign and content as message.
		map.put("orderNo", orderId);
		map.put("userId", orderUserId);
		map.put("receUser", speedUser);
		map.put("summarySign", sumRevention);
		map.put("messageType", messageType);
		map.put("message", content);
		ApiAccess.apiAccess("consultReply", map, callback);
	}

	// 查询医院科室列表
	public static void getHospitalOffices(String areaCodeString, String officeCodeString, String doctorTitle, String orderSign,
									ApiRequestCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		// areaCodeString is stored as hospitalCode and is also the address argument given to
		// apiAccess below. officeCodeString becomes officeLevel, doctorTitle upCode and orderSign
		// regSign.
		map.put("hospitalCode", areaCodeString);
		map.put("officeLevel", officeCodeString);
		map.put("upCode", doctorTitle);
		map.put("regSign", orderSign);
		// This method and every later one use the apiAccess overload that takes an extra string
		// between the operation name and the map.
		ApiAccess.apiAccess("hospitalOfficeDict", areaCodeString, map, callback);
	}

	// 绑定就诊卡
	public static void patInfoBind(String userId, String cardId, String userName, String emRelation,
										  String address, String card, String outDate, ApiRequestCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		// cardId becomes memberId, emRelation idNumber, address hospitalCode, card cardType and
		// outDate cardNo. address is also handed to apiAccess as its second argument.
		map.put("memberId", cardId);
		map.put("realName", userName);
		map.put("idNumber", emRelation);
		map.put("hospitalCode", address);
		map.put("cardType", card);
		map.put("cardNo", outDate);
		ApiAccess.apiAccess("patInfoBind", address, map, callback);
	}

	// 预约订单详情
	public static void regOrderInfo(String orderNo, String address,
							ApiRequestCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Only orderNo is in the map; address travels solely as the apiAccess argument, not as
		// hospitalCode.
		map.put("orderNo", orderNo);
		ApiAccess.apiAccess("regOrderInfo", address, map, callback);
	}

	// 预约支付
	public static void payPreRegOrder(String orderNo, String payAmount, String address,
										  ApiRequestCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		// payAmount is passed as the string given, with no conversion or check.
		map.put("orderNo", orderNo);
		map.put("payAmount", payAmount);
		ApiAccess.apiAccess("payPreRegOrder", address, map, callback);
	}

	// 我的预约挂号
	public static void myRegOrder(String userId, String memberId, String start, String limit, String address,
								ApiRequestCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		// address is not stored in the map; it goes only to apiAccess.
		map.put("userId", userId);
		map.put("memberId", memberId);
		map.put("start", start);
		map.put("limit", limit);
		ApiAccess.apiAccess("myRegOrder", address, map, callback);
	}

	// 查询科室医生号源
	public static void regDoctorSourceQuery(String address, String deptId, String regClassId, String beginDate,
											String endDate, int start,
											int limit, ApiRequestCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		// address comes first in this parameter list and is sent only as the apiAccess argument,
		// whereas regDateSourceQuery also stores it as hospitalCode.
		map.put("deptId", deptId);
		map.put("regClassId", regClassId);
		map.put("beginDate", beginDate);
		map.put("endDate", endDate);
		map.put("start", start);
		map.put("limit", limit);
		ApiAccess.apiAccess("regDoctorSourceQuery", address, map, callback);
	}

	// 挂号
	public static void addPreRegOrder(String address, String userId, String memberId, String deptId,
									   String deptName, String regId, String regName, String regClassId,
									  String regMode, String doctorId, String doctorName, String regDate,
									  String scheduleFlag, String beginTime, String endTime, String patId,
									  String cardType, String patMedNo, String patType, String idcardType,
									  String patIdCard, String patName, String patSex, String patBirth,
									  String patMobile, String operMobile, String orderTime, String regFee,
									  String treatFee, String recordFee, String cardFee, String visitType,
									  String diseaseId, String diseaseName,
									 ApiRequestCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Each of the 33 values is copied under a key equal to its parameter name, so callers must
		// supply them in declaration order. address is not put in the map but goes to apiAccess.
		map.put("userId", userId);
		map.put("memberId", memberId);
		map.put("deptId", deptId);
		map.put("deptName", deptName);
		map.put("regId", regId);
		map.put("regName", regName);
		map.put("regClassId", regClassId);
		map.put("regMode", regMode);
		map.put("doctorId", doctorId);
		map.put("doctorName", doctorName);
		map.put("regDate", regDate);
		map.put("scheduleFlag", scheduleFlag);
		map.put("beginTime", beginTime);
		map.put("endTime", endTime);
		map.put("patId", patId);
		map.put("cardType", cardType);
		map.put("patMedNo", patMedNo);
		map.put("patType", patType);
		map.put("idcardType", idcardType);
		map.put("patIdCard", patIdCard);
		map.put("patName", patName);
		map.put("patSex", patSex);
		map.put("patBirth", patBirth);
		map.put("patMobile", patMobile);
		map.put("operMobile", operMobile);
		map.put("orderTime", orderTime);
		map.put("regFee", regFee);
		map.put("treatFee", treatFee);
		map.put("recordFee", recordFee);
		map.put("cardFee", cardFee);
		map.put("visitType", visitType);
		map.put("diseaseId", diseaseId);
		map.put("diseaseName", diseaseName);
		ApiAccess.apiAccess("addPreRegOrder", address, map, callback);

	}

	// 查询可预约日期范围
	public static void getRegDateRange(String address, String officeCode, ApiRequestCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		// address is used twice, as hospitalCode and as the apiAccess argument. The operation name
		// sent is regDateRange.
		map.put("hospitalCode", address);
		map.put("officeCode", officeCode);
		ApiAccess.apiAccess("regDateRange", address, map, callback);
	}

	// 按日期查询号源
	public static void regDateSourceQuery(String address, String officeCode, String doctorId, String regClassId,
										  String beginDate, String endDate, int start, int limit,
										  ApiRequestCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		// officeCode is sent as deptId, the same key regDoctorSourceQuery uses. address is stored
		// as hospitalCode and also passed to apiAccess.
		map.put("hospitalCode", address);
		map.put("deptId", officeCode);
		map.put("doctorId", doctorId);
		map.put("regClassId", regClassId);
		map.put("beginDate", beginDate);
		map.put("endDate", endDate);
		map.put("start", start);
		map.put("limit", limit);
		ApiAccess.apiAccess("regDateSourceQuery", address, map, callback);
	}

	// 查询病员就诊卡信息
	public static void memberCardInfo(String memberId, String address, int start, int limit,
							  ApiRequestCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		// address doubles as hospitalCode and the apiAccess argument, and start and limit are
		// ints.
		map.put("memberId", memberId);
		map.put("hospitalCode", address);
		map.put("start", start);
		map.put("limit", limit);
		ApiAccess.apiAccess("memberCardInfo", address, map, callback);
	}


	// 查询病历信息
	public static void hospitalMedicDetail(String memberId, String address, String statue, int start, int limit,
										  ApiRequestCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("memberId", memberId);
		// statue is sent as infoFlag, and address serves as both hospitalCode and the apiAccess
		// argument.
		map.put("hospitalCode", address);
		map.put("infoFlag", statue);
		map.put("start", start);
		map.put("limit", limit);
		ApiAccess.apiAccess("hospitalMedicDetail", address, map, callback);
	}

	// 查询就诊人信息
	public static void myHospitalMember(String userId, String hostory, ApiRequestCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		// hostory is stored as hospitalCode and also given to apiAccess as its address argument.
		map.put("userId", userId);
		map.put("hospitalCode", hostory);
		ApiAccess.apiAccess("myHospitalMember", hostory, map, callback);

	}


}
