/*
 * Turns arguments into request parameter maps for a set of named server operations, then hands
 * each map and the caller's callback to ApiAccess.apiAccess. Every public static method creates a
 * fresh map, copies its arguments in under fixed key names, and makes one dispatch call; some keys
 * differ from the Java parameter names. The class has no fields, so calls share no state and need
 * no particular order. Operations tied to one hospital use the apiAccess overload that also takes
 * hospitalCode, and the rest use the three-argument form. A few methods, such as userAuth,
 * forgetPwd and consultFreeBill, only fill in fixed values and delegate to another method here,
 * and results reach the caller only through the ApiRequestCallBack.
 */
package com.lorvilia.ylwjpersonal.api;

import android.support.v4.util.ArrayMap;

import com.lorvilia.ylwjpersonal.utils.MD5;

import java.util.HashMap;
import java.util.Map;

/**
 * Title :个人版接口
 */
public class YlwjPersonalApi {

    /**
     * 用户登录(移动端+密码)
     *
     * @param cid             String 用户账号
     * @param mobile          String 移动电话
     * @param password        String 登录密码
     * @param apiRequestCallBack ApiCallBack 回调
     */
    public static void userLogin(String cid, String mobile, String password, ApiRequestCallBack apiRequestCallBack) {
        // Delegates with md5 set to false, so this overload puts the password into the request
        // exactly as the caller gave it. Callers that want the value passed through MD5.hexdigest
        // must call the five-argument overload with true.
        userLogin(cid, mobile, password, false, apiRequestCallBack);
    }

    /**
     * 用户登录(移动端+密码)
     *
     * @param cid             String 用户账号
     * @param mobile          String 移动电话
     * @param password        String 登录密码
     * @param md5             boolean 是否MD5加密
     * @param apiRequestCallBack ApiCallBack 回调
     */
    public static void userLogin(String cid, String mobile, String password, boolean md5, ApiRequestCallBack apiRequestCallBack) {
        // A new HashMap is built per call, so two logins running at once never share parameters.
        // HashMap accepts null values, so a null cid or mobile is stored as a null entry rather
        // than being dropped before apiAccess sees the map.
        Map<String, Object> params = new HashMap<>();
        params.put("cid", cid);
        // The application tag is fixed to AD_USER here, while userLogin2 takes appName from its
        // caller, so the two login paths can send different tags.
        params.put("appName", "AD_USER");
        params.put("mobileNo", mobile);
        // The md5 flag only chooses which form of the password goes under the single "password"
        // key: with true the value is MD5.hexdigest(password), otherwise the raw string. The key
        // name is the same either way, so nothing in the map itself shows which form was sent.
        if (md5) {
            params.put("password", MD5.hexdigest(password));
        } else {
            params.put("password", password);
        }
        // The first argument names the server operation and the callback is passed through
        // untouched. This method returns after the call, and any outcome is delivered to
        // apiRequestCallBack, never as a return value.
        ApiAccess.apiAccess("userLogin", params, apiRequestCallBack);
    }

    /**
     * 第三方登录( 支持qq/weixin/sina）
     *
     * @param cid      String 卡号
     * @param appName  String 应用标识(AD_USER)
     * @param openId   String 第三方id
     * @param openType String 登录类别（1.qq 2.weixin 3.sina）
     * @param apiCallBack  ApiCallBack 回调
     */
    public static void userLogin2(String cid, String appName, String openId, String openType, ApiRequestCallBack apiCallBack) {
        // No password is sent on this path. The account is identified by openId together with
        // openType, and appName is whatever the caller passes rather than the fixed AD_USER that
        // userLogin uses.
        Map<String, Object> params = new HashMap<>();
        params.put("cid", cid);
        params.put("appName", appName);
        params.put("openId", openId);
        params.put("openType", openType);
        ApiAccess.apiAccess("userLogin2", params, apiCallBack);
    }

    /**
     * 获取短信验证码
     *
     * @param mobileNo String 手机号码
     * @param messageType String (1--注册,2--登录 3--忘记密码 4--修改手机)
     * @param apiCallBack  ApiCallBack 回调
     */
    public static void shortMessage(String mobileNo, String messageType, ApiRequestCallBack apiCallBack) {
        // messageType is a String code forwarded as given. Nothing here checks it against the
        // listed codes, so an unknown code still reaches apiAccess and the server decides what to
        // do with it.
        Map<String, Object> params = new HashMap<>();
        params.put("messageType", messageType);
        params.put("mobileNo", mobileNo);
        ApiAccess.apiAccess("shortMessage", params, apiCallBack);
    }

    /**
     * 省市县字典选择
     *
     * @param areaLevel String 地区级别(1--省，2--市 3--县)
     * @param upCode String 上级代码(areaLevel：2 省代码  3 市代码)
     * @param hotFlag String 热点城市标记(areaLevel：2 省无需提供  3 市提供)
     * @param apiCallBack  ApiCallBack 回调
     */
    public static void areaDict(String areaLevel, String upCode, String hotFlag, ApiRequestCallBack apiCallBack) {
        // upCode and hotFlag are put on every call, even for a level where the doc comment says
        // they are not needed. An unused value therefore travels as whatever the caller passed, an
        // empty string or null.
        Map<String, Object> params = new HashMap<>();
        params.put("areaLevel", areaLevel);
        params.put("upCode", upCode);
        params.put("hotFlag", hotFlag);
        ApiAccess.apiAccess("areaDict", params, apiCallBack);
    }

    /**
     * 获取短信验证码(MD5验证)
     *
     * @param mobileNo String 手机号码
     * @param messageType Strng (1--注册)
     * @param apiCallBack  ApiCallBack 回调
     */
    public static void shortMessageMD5(String mobileNo, String messageType, ApiRequestCallBack apiCallBack) {
        // Builds exactly the same two-entry map as shortMessage. Only the operation name
        // "shortMessageMD5" differs, so any difference in behaviour between the two comes from the
        // server operation, not from this code.
        Map<String, Object> params = new HashMap<>();
        params.put("messageType", messageType);
        params.put("mobileNo", mobileNo);
        ApiAccess.apiAccess("shortMessageMD5", params, apiCallBack);
    }

    /**
     * 用户注册(移动端注册)
     *
     * @param mobileNo String 手机号码
     * @param password String 密码
     * @param apiCallBack  ApiCallBack 回调
     */
    public static void userRegister(String mobileNo, String password, ApiRequestCallBack apiCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobileNo", mobileNo);
        // Registration always passes the password through MD5.hexdigest and offers no raw option.
        // The value sent here therefore matches what userLogin sends only when that login is
        // called with md5 set to true.
        params.put("password", MD5.hexdigest(password));
        ApiAccess.apiAccess("userRegister", params, apiCallBack);
    }

    /**
     * 用户注册（3种注册方式）
     *
     * @param regType  String 注册类型(0：手机注册 1：qq注册 2：微信注册 3：新浪登陆)
     * @param openType String 第三方类别(1=QQ,2=微信,3=新浪)
     * @param openId   String 第三方Id
     * @param mobileNo String 手机号
     * @param password String 密码
     * @param apiCallBack  ApiCallBack 回调
     */
    public static void userRegister2(String regType, String openType, String openId, String mobileNo, String password, ApiRequestCallBack apiCallBack) {
        // There is no branch on regType, so every field is sent for every registration type. The
        // password is passed through MD5.hexdigest even for third-party types, so a password
        // argument is needed whatever regType is; openId and openType are forwarded as given.
        Map<String, Object> params = new HashMap<>();
        params.put("regType", regType);
        params.put("mobileNo", mobileNo);
        params.put("password", MD5.hexdigest(password));
        params.put("openId", openId);
        params.put("openType", openType);
        ApiAccess.apiAccess("userRegister2", params, apiCallBack);
    }

    /**
     * 新建就诊人信息(访问地址userMember)
     *
     * @param flag        String 标记0删除 1新增 2修改
     * @param userId      String 用户ID(必填)
     * @param memberId    String 就诊记录id(必填)
     * @param realName    String 真实姓名
     * @param sex         String 性别
     * @param idNumber    String 身份证号
     * @param birthDate   String 生日
     * @param areaCode    String 地区代码
     * @param areaName    String 地区名称
     * @param healthNo    String 医疗卡号
     * @param mobileNo    String 移动电话
     * @param insuranceNo String 医保卡号
     * @param height      String 身高
     * @param weight      String 体重
     * @param marriage    String 婚否
     * @param bear        String 生育
     * @param apiCallBack     ApiCallBack 回调
     */
    public static void userMember(String flag, String userId, String memberId, String realName, String sex, String idNumber, String birthDate, String areaCode, String areaName, String healthNo, String mobileNo, String insuranceNo, String height, String weight, String marriage, String bear, ApiRequestCallBack apiCallBack) {
        // All sixteen fields are put on every call whatever flag says, so a delete still carries
        // the personal fields the caller passed. userAuth reuses this method with flag "3" and
        // empty strings for the fields it does not collect.
        Map<String, Object> params = new HashMap<>();
        // flag selects the server action and is not checked here. Any string, including one
        // outside the documented codes, is forwarded unchanged.
        params.put("flag", flag);
        params.put("userId", userId);
        params.put("memberId", memberId);
        params.put("realName", realName);
        params.put("sex", sex);
        params.put("idNumber", idNumber);
        params.put("birthDate", birthDate);
        params.put("areaCode", areaCode);
        params.put("areaName", areaName);
        params.put("healthNo", healthNo);
        params.put("mobileNo", mobileNo);
        params.put("insuranceNo", insuranceNo);
        params.put("height", height);
        params.put("weight", weight);
        params.put("marriage", marriage);
        params.put("bear", bear);
        ApiAccess.apiAccess("userMember", params, apiCallBack);
    }

    /**
     * 用户实名认证(访问地址：userMember 参数：flag=3)
     *
     * @param userId         String 用户Id
     * @param realName       String 用户真实姓名
     * @param idNumber       String 用户身份证号
     * @param sex            String 用户性别
     * @param birthDate      String 出生日期
     * @param areaCode       String 区域代码
     * @param areaName       String 区域姓名
     * @param apiRequestCallBack ApiCallBack 回调
     */
    public static void userAuth(String userId, String realName, String idNumber, String sex, String birthDate, String areaCode, String areaName, ApiRequestCallBack apiRequestCallBack) {
        // userAuth takes idNumber before sex, but passes them in userMember's order, sex then
        // idNumber, so each value lands under its own key. memberId and the seven trailing fields
        // are empty strings, so the "userMember" request still holds all sixteen keys, with only
        // the identity fields filled.
        userMember("3", userId, "", realName, sex, idNumber, birthDate, areaCode, areaName, "", "", "", "", "", "", "", apiRequestCallBack);
    }

    /**
     * 用户设置接口(访问地址：userSetup setupFlag=1 昵称编辑
     * setupFlag=2 头像修改
     * setupFlag=3 账户表设置
     * setupFlag=4 密码修改)
     *
     * @param userId         String 用户Id
     * @param setupFlag      String 设置标记
     * @param setupValue     String 设置值
     * @param apiRequestCallBack ApiCallBack 回调
     */
    public static void userSetup(String userId, String setupFlag, String setupValue, ApiRequestCallBack apiRequestCallBack) {
        // One operation serves several kinds of setting: setupFlag picks which, and setupValue
        // carries the new value as a string for every kind. For example, forgetPwd sends setupFlag
        // "4" with the hashed password as setupValue.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("setupFlag", setupFlag);
        params.put("setupValue", setupValue);
        ApiAccess.apiAccess("userSetup", params, apiRequestCallBack);
    }

    /**
     * 个人电子病历新增(访问地址：userPhr)
     *
     * @param flag        String 标记0删除 1新增 2修改
     * @param memberId    String 就诊人ID
     * @param optionName  String 病历类别（0401-纸质病历照片  0402-检验报告  0403-检查报告 0404-特殊用药  0405-过敏史 0406-遗传病史  0407-重大疾病记录 0408-手术记录  0409-外伤记录  0410-输血记录  0411-异常就诊记录）
     * @param otherDesc   String 病历记录
     * @param apiRequestCallBack ApiCallBack 回调
     */
    public static void userPhr(String flag, String memberId, String optionName, String otherDesc, ApiRequestCallBack apiRequestCallBack) {
        // optionName carries one of the category codes from the doc comment, such as "0402". This
        // method does not validate it, and flag decides whether the server adds, changes or
        // deletes the record.
        Map<String, Object> params = new HashMap<>();
        params.put("flag", flag);
        params.put("memberId", memberId);
        params.put("optionName", optionName);
        params.put("otherDesc", otherDesc);
        ApiAccess.apiAccess("userPhr", params, apiRequestCallBack);
    }

    /**
     * 找回密码
     *
     * @param userId         String 用户Id
     * @param password       String 密码
     * @param apiRequestCallBack ApiCallBack 回调
     */
    public static void forgetPwd(String userId, String password, ApiRequestCallBack apiRequestCallBack) {
        // Routes through userSetup with setupFlag "4" and passes the new password through
        // MD5.hexdigest first, so userSetup never receives the raw password on this path. No
        // mobile number or verification code is sent, so the account is identified by userId
        // alone.
        userSetup(userId, "4", MD5.hexdigest(password), apiRequestCallBack);
    }

    /**
     * 用户基本信息查询(访问地址：userInfo infoFlag=1--用户基本信息
     * infoFlag=2--充值账户信息
     * infoFlag=3--用户成员列表
     * infoFlag=4--用户成员详细信息
     * infoFlag=5--寻医问药订单获取
     * infoFlag=6--个人电子病历查询
     *
     * @param userId         String 用户ID
     * @param infoFlag       String 信息标记
     * @param apiRequestCallBack ApiCallBack 回调
     */
    public static void userInfo(String userId, String infoFlag, ApiRequestCallBack apiRequestCallBack) {
        // The map holds the same two keys for all six kinds of result. Only the infoFlag value
        // tells the server which kind of information to return.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("infoFlag", infoFlag);
        ApiAccess.apiAccess("userInfo", params, apiRequestCallBack);
    }

    /**
     * 充值订单(访问地址：rechargeOrder)
     *
     * @param doctorId       String 账户ID
     * @param rechargeMoney  String 充值金额
     * @param mobileNo       String 手机号
     * @param apiRequestCallBack ApiCallBack 回调
     */
    public static void rechargeOrder(String doctorId, String rechargeMoney, String mobileNo, ApiRequestCallBack apiRequestCallBack) {
        // rechargeMoney stays a String, so no parsing, rounding or range check happens here. For
        // example, "10.5" is forwarded exactly as written, and the account identifier is sent
        // under key "doctorId".
        Map<String, Object> params = new HashMap<>();
        params.put("doctorId", doctorId);
        params.put("rechargeMoney", rechargeMoney);
        params.put("mobileNo", mobileNo);
        ApiAccess.apiAccess("rechargeOrder", params, apiRequestCallBack);

    }

    /**
     * 查询医生列表(访问地址：doctorList)
     *
     * @param queryType   String 查询类别(1--专家推荐,2--搜索排行,3--专家列表,4--医院专家,5--科室专家)
     * @param location    String 精确查询医院或医生名称
     * @param areaCode    String 地区编码
     * @param officeCode  String 科室编码
     * @param serviceType String 服务类别（1--专病专带 2--私人服务 3--健康管理 4--整合医疗 5--陪同就医）
     * @param doctorTitle String 职称
     * @param hosLevel    String 医院等级（1--三甲，2--三乙 3--二甲 4--二乙）
     * @param searchText  String 搜索文本
     * @param orderType   String 排序类别(10--默认排序，11-价格最低优先  12--价格最高优先  30--推荐指数优先  31--服务次数优先  32--综合评价优先 40--职称排序 50--99距离最近)
     * @param start       String 开始位置
     * @param limit       String 展示条数
     * @param apiRequestCallBack ApiCallBack 回调
     */
    public static void doctorList(String queryType, String location, String areaCode, String officeCode, String serviceType, String doctorTitle, String hosLevel, String searchText, String orderType, String start, String limit, ApiRequestCallBack apiRequestCallBack) {
        // All eleven filters are put on every call, and unused ones are forwarded as the caller
        // gave them. start and limit are Strings here, while doctorDetail and memberInfo store
        // ints for the same keys, so the value types apiAccess sees differ between operations.
        Map<String, Object> params = new HashMap<>();
        params.put("queryType", queryType);
        params.put("location", location);
        params.put("areaCode", areaCode);
        params.put("officeCode", officeCode);
        params.put("serviceType", serviceType);
        params.put("doctorTitle", doctorTitle);
        params.put("hosLevel", hosLevel);
        params.put("searchText", searchText);
        params.put("orderType", orderType);
        params.put("start", start);
        params.put("limit", limit);
        ApiAccess.apiAccess("doctorList", params, apiRequestCallBack);
    }

    /**
     * 查询可选的专家医生类别(访问地址：doctorTitle)
     *
     * @param apiRequestCallBack ApiCallBack 回调
     */
    public static void doctorTitle(ApiRequestCallBack apiRequestCallBack) {
        // An empty map is still built and passed, so apiAccess receives a non-null parameter map
        // even for an operation that takes no arguments.
        Map<String, Object> params = new HashMap<>();
        ApiAccess.apiAccess("doctorTitle", params, apiRequestCallBack);
    }

    /**
     * 通用字典查询(参数控制paramId 1:医院类别 DIC_ORG_TYPE 2:科室类别 DIC_OFFICE_TYPE 3:关于我们 ABOUT 4:咨询问题 CUS_REQUEST 5:咨询费用说明 CONSULT_EXPLAIN 6:反馈信息类别 FEED_BACK)
     *
     * @param paramId  String 参数代码
     * @param location String 附加标记
     * @param areaCode String 参数值域
     * @param apiCallBack  ApiCallBack 回调
     */
    public static void paramDict(String paramId, String location, String areaCode, ApiRequestCallBack apiCallBack) {
        // paramId picks which dictionary is wanted, from the codes in the doc comment. location
        // and areaCode are put under their own names whatever paramId is, so a caller that does
        // not need them should still pass some value.
        Map<String, Object> params = new HashMap<>();
        params.put("paramId", paramId);
        params.put("location", location);
        params.put("areaCode" ,areaCode);
        ApiAccess.apiAccess("paramDict", params, apiCallBack);
    }


    /**
     * 反馈信息
     *
     * @param userId         String 用户名ID
     * @param mobileNo       String 手机号
     * @param suggestion     String 建议意见
     * @param appName        String 应用程序名
     * @param apiRequestCallBack ApiCallBack 回调
     */
    public static void suggestionAdd(String userId, String mobileNo, String suggestion, String appName, ApiRequestCallBack apiRequestCallBack) {
        // appName comes from the caller here rather than being fixed to AD_USER, so feedback can
        // be tagged with any application name.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("mobileNo", mobileNo);
        params.put("suggestion", suggestion);
        params.put("appName", appName);
        ApiAccess.apiAccess("suggestionAdd", params, apiRequestCallBack);
    }

    /**
     * 获取项目最新版本信息
     *
     * @param appName        String 应用名称
     * @param oldVersion     String 旧版本号
     * @param apiRequestCallBack ApiCallBack 回调
     */
    public static void versionInfo(String appName, String oldVersion, ApiRequestCallBack apiRequestCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("appName", appName);
        // The oldVersion argument is stored under key "version". The Java name and the server key
        // differ, so a search by key name will not find this parameter.
        params.put("version", oldVersion);
        ApiAccess.apiAccess("versionInfo", params, apiRequestCallBack);
    }

    /**
     * 预约订单生成(访问地址：consultBill)
     *
     * @param consultType  String 咨询类型(1-图文咨询，2-电话咨询)
     * @param userId       String 用户ID(必填)
     * @param mobileNo     String 客户电话
     * @param patientName  String 就诊人姓名
     * @param sex          String 用户性别(1--男，2--女)
     * @param idNumber     String 用户身份证号
     * @param birthDate    String 用户生日
     * @param consultSymptom String 咨询症状
     * @param orderType    String 订单类别(1--余额支付,2--微信,3--支付宝,4--银联支付 5--福币支付)
     * @param orderMoney    String 订单金额
     * @param bookDate      String 预约日期
     * @param bookTimeStr   String 预约时段
     * @param price         String 预约价格
     * @param answerPhone   String 预约医生电话
     * @param doctorId      String 预约医生ID
     * @param doctorName    String 预约医生姓名
     * @param apiCallBack        ApiCallBack 回调
     */
    public static void consultBill(String consultType, String userId, String mobileNo, String patientName, String sex, String idNumber, String birthDate, String consultSymptom, String orderType, String orderMoney, String bookDate, String bookTimeStr, String price, String answerPhone, String doctorId, String doctorName, ApiRequestCallBack apiCallBack) {
        // Two Java names differ from the keys sent: consultSymptom goes under "consultProblem" and
        // bookTimeStr under "bookDuration". orderMoney and price are separate Strings forwarded
        // without parsing, and no check here ties one to the other.
        Map<String, Object> params = new HashMap<>();
        params.put("consultType", consultType);
        params.put("userId", userId);
        params.put("mobileNo", mobileNo);
        params.put("patientName", patientName);
        params.put("sex", sex);
        params.put("idNumber", idNumber);
        params.put("birthDate", birthDate);
        params.put("consultProblem", consultSymptom);
        params.put("orderType", orderType);
        params.put("orderMoney", orderMoney);
        params.put("bookDate", bookDate);
        params.put("bookDuration", bookTimeStr);
        params.put("price", price);
        params.put("answerPhone", answerPhone);
        params.put("doctorId", doctorId);
        params.put("doctorName", doctorName);
        ApiAccess.apiAccess("consultBill", params, apiCallBack);
    }

    /**
     * 免费预约订单生成(访问地址：consultBill)
     *
     * @param consultType  String 咨询类型(1-图文咨询，2-电话咨询)
     * @param userId       String 用户ID(必填)
     * @param mobileNo     String 客户电话
     * @param patientName  String 就诊人姓名
     * @param sex          String 用户性别(1--男，2--女)
     * @param idNumber     String 用户身份证号
     * @param birthDate    String 用户生日
     * @param consultSymptom String 咨询症状
     * @param doctorId      String 预约医生ID
     * @param doctorName    String 预约医生姓名
     * @param apiCallBack        ApiCallBack 回调
     */
    public static void consultFreeBill(String consultType, String userId, String mobileNo, String patientName, String sex, String idNumber, String birthDate, String consultSymptom, String doctorId, String doctorName, ApiRequestCallBack apiCallBack) {
        // Fills the paid-booking fields with fixed values, then sends through consultBill to the
        // same "consultBill" operation. orderType, orderMoney and price are "0", and bookDate,
        // bookTimeStr and answerPhone are empty strings, so a free booking differs from a paid one
        // only in these values.
        consultBill(consultType, userId, mobileNo, patientName, sex, idNumber, birthDate, consultSymptom, "0", "0", "", "", "0", "", doctorId, doctorName, apiCallBack);
    }

    /**
     * 用户订单提取(访问地址：consultOrder)
     *
     * @param userId       String 用户名称
     * @param consultType  String 咨询类型(1-图文咨询，2-电话咨询)
     * @param queryFlag    String 查询类型(1--用户查询 2--医生查询)
     * @param start        String 起始
     * @param limit        String 展示条数
     * @param apiCallBack  ApiCallBack 回调
     */
    public static void consultOrder(String userId, String consultType, String queryFlag, String start, String limit, ApiRequestCallBack apiCallBack) {
        // queryFlag is stored under key "queryType". start and limit are Strings here, unlike the
        // int paging in accountDetail and memberInfo.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("consultType", consultType);
        params.put("queryType", queryFlag);
        params.put("start", start);
        params.put("limit", limit);
        ApiAccess.apiAccess("consultOrder", params, apiCallBack);
    }

    /**
     * 医生详细信息(访问地址：doctorDetail)
     *
     * @param doctorId  String 医生Id
     * @param infoFlag   String 信息标记(1--医生详细介绍，2--用户历史咨询记录)
     * @param start     int 起始    infoFlag=2 使用
     * @param limit     int 偏移数   infoFlag=2 使用
     * @param apiCallBack ApiCallBack 回调
     */
    public static void doctorDetail(String doctorId,String infoFlag , int start, int limit,ApiRequestCallBack apiCallBack) {
        // start and limit are ints, so autoboxing stores Integer objects in the Object-valued map.
        // They are sent even when infoFlag is "1", where the doc comment says they are unused, so
        // callers pass some number either way, for example 0 and 10.
        Map<String, Object> params = new HashMap<>();
        params.put("doctorId", doctorId);
        params.put("infoFlag", infoFlag);
        params.put("start", start);
        params.put("limit", limit);
        ApiAccess.apiAccess("doctorDetail", params, apiCallBack);
    }

    /**
     * 账户明细(访问地址：accountDetail)
     *
     * @param userId      String 用户ID
     * @param accountSign String 账户标识(1--充值账户，2--积分账户)
     * @param start       int 起始
     * @param limit       int 偏移数
     * @param apiCallBack     ApiCallBack 回调
     */
    public static void accountDetail(String userId, String accountSign, int start, int limit, ApiRequestCallBack apiCallBack) {
        Map<String, Object> params = new HashMap<>();
        // The userId argument is stored under key "doctorId", and that key is what apiAccess
        // receives. Anyone matching this request to server fields must go by the key string, not
        // the parameter name.
        params.put("doctorId", userId);
        params.put("accountSign", accountSign);
        params.put("start", start);
        params.put("limit", limit);
        ApiAccess.apiAccess("accountDetail", params, apiCallBack);
    }

    /**
     * 就诊人就诊记录(访问地址：memberInfo)
     *
     * @param memberId         String 就诊人ID
     * @param infoFlag         String 信息标题(1--首页数据,2--咨询按钮展示数据,3--病历档案数据,4--历史咨询数据,5--咨询记录偏移)
     * @param start            int 起始数
     * @param limit            int 偏移数
     * @param apiRequestCallBack ApiCallBack 回调
     */
    public static void memberInfo(String memberId, String infoFlag, int start, int limit, ApiRequestCallBack apiRequestCallBack) {
        // Paging values are ints boxed into Integer, as in doctorDetail. infoFlag "5" is
        // documented as a paged record view, but start and limit are sent for every infoFlag.
        Map<String, Object> params = new HashMap<>();
        params.put("memberId", memberId);
        params.put("infoFlag", infoFlag);
        params.put("start", start);
        params.put("limit", limit);
        ApiAccess.apiAccess("memberInfo", params, apiRequestCallBack);
    }

    /**
     * 预约订单审核(访问地址：checkInfo)
     *
     * @param orderNo        String 订单号
     * @param apiRequestCallBack ApiCallBack 回调
     */
    public static void checkInfo(String orderNo, ApiRequestCallBack apiRequestCallBack) {
        // Only orderNo is sent, so the order number alone must identify the order to audit; no
        // user or doctor id goes with it.
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        ApiAccess.apiAccess("checkInfo", params, apiRequestCallBack);
    }

    /**
     * 查看用户交流信息(访问地址：consultInfo)
     *
     * @param orderNo        String 订单号
     * @param start          String 起始数
     * @param limit          String 偏移数
     * @param apiRequestCallBack ApiCallBack 回调
     */
    public static void consultInfo(String orderNo, String start, String limit, ApiRequestCallBack apiRequestCallBack) {
        // start and limit are Strings here, unlike the int paging used by memberInfo and
        // selfMessage, so callers convert numbers themselves before calling.
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("start", start);
        params.put("limit", limit);
        ApiAccess.apiAccess("consultInfo", params, apiRequestCallBack);
    }

    /**
     * 订单处理(访问地址：consultDeal)
     *
     * @param orderNo        String 订单号
     * @param userId         String 用户ID
     * @param userName       String 用户姓名
     * @param dealFlag       String 处理标识（1--接受订单 2--拒绝订单 3--未接订单 4--咨询中 5--用户取消 的状态变动申请7--取消通过 8--取消拒绝 9--人工退单10--退款成功）
     * @param duration       String 时长
     * @param orderMemo      String 订单备注(拒绝原因或取消原因)
     * @param apiRequestCallBack ApiCallBack 回调
     */
    public static void consultDeal(String orderNo, String userId, String userName, String dealFlag, String duration, String orderMemo, ApiRequestCallBack apiRequestCallBack) {
        // dealFlag carries the requested state change from the codes in the doc comment. duration
        // and orderMemo are sent for every dealFlag, so a flag that needs no reason still carries
        // whatever memo the caller passed.
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("dealFlag", dealFlag);
        params.put("duration", duration);
        params.put("orderMemo", orderMemo);
        ApiAccess.apiAccess("consultDeal", params, apiRequestCallBack);
    }

    /**
     * 订单金额支付(访问地址：payAccount)
     *
     * @param orderNo        String 订单号码
     * @param userId         String 用户Id
     * @param orderMoney     String 订单金额
     * @param couponId       String 福币ID
     * @param couponMoney    String 福币币种
     * @param integral       String 扣除积分
     * @param integralMoney  String 积分币种
     * @param payMoney       String 支付金额
     * @param apiRequestCallBack ApiCallBack 回调
     */
    public static void payAccount(String orderNo, String userId, String orderMoney, String couponId, String couponMoney, String integral, String integralMoney, String payMoney, ApiRequestCallBack apiRequestCallBack) {
        // All eight amount and deduction fields are Strings forwarded separately, and no
        // arithmetic among orderMoney, couponMoney, integralMoney and payMoney happens here. Each
        // value reaches apiAccess exactly as the caller formatted it.
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("userId", userId);
        params.put("orderMoney", orderMoney);
        params.put("couponId", couponId);
        params.put("couponMoney", couponMoney);
        params.put("integral", integral);
        params.put("integralMoney", integralMoney);
        params.put("payMoney", payMoney);
        ApiAccess.apiAccess("payAccount", params, apiRequestCallBack);
    }

    /**
     * 获取医院列表(访问地址：hospitalMedicDict)
     *
     * @param areaCode           String 地区代码
     * @param levelCode          String 等级代码
     * @param hospitalName       String 医院名称
     * @param userId             String 用户ID
     * @param flag               String 标识
     * @param start              int 起始数
     * @param limit              int 偏移数
     * @param apiRequestCallBack ApiCallBack 回调
     */
    public static void getHospitals(String areaCode, String levelCode, String hospitalName, String userId, String flag, int start, int limit, ApiRequestCallBack apiRequestCallBack) {
        // The method name and the operation name differ: getHospitals sends "hospitalMedicDict".
        // The list spans hospitals, so hospitalCode is not passed and the three-argument apiAccess
        // is used, with start and limit as boxed ints.
        Map<String, Object> params = new HashMap<>();
        params.put("areaCode", areaCode);
        params.put("levelCode", levelCode);
        params.put("hospitalName", hospitalName);
        params.put("userId", userId);
        params.put("flag", flag);
        params.put("start", start);
        params.put("limit", limit);
        ApiAccess.apiAccess("hospitalMedicDict", params, apiRequestCallBack);
    }

    /**
     * 科室字典查询(访问地址：officeDict)
     */
    public static void officeDict(String officeLevel, String upCode, String commonSign, ApiRequestCallBack apiRequestCallBack) {
        // Follows the same level-plus-parent pattern as areaDict: officeLevel gives the depth and
        // upCode the parent code. commonSign is forwarded as given.
        Map<String, Object> params = new HashMap<>();
        params.put("officeLevel", officeLevel);
        params.put("upCode", upCode);
        params.put("commonSign", commonSign);
        ApiAccess.apiAccess("officeDict", params, apiRequestCallBack);
    }

    /**
     * consultReply(咨询交流) 图文咨询沟通信息
     *
     * @param orderNo      订单id
     * @param userId       发送用户id
     * @param receiverId   接收用户id
     * @param isSummary    是否总结信息(1--否 2--是)
     * @param messageType  消息类别(1--图片,2--文字)
     * @param sendMessage  发送的信息内容
     * @param callback  ApiCallBack 回调
     */
    public static void consultReply(String orderNo, String userId, String receiverId, String isSummary,
                                    String messageType, String sendMessage, ApiRequestCallBack callback) {
        // Three keys differ from the parameter names: receiverId goes as "receUser", isSummary as
        // "summarySign" and sendMessage as "message". messageType tells whether "message" holds an
        // image reference or text, and the content is not altered here.
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("userId", userId);
        params.put("receUser", receiverId);
        params.put("summarySign", isSummary);
        params.put("messageType", messageType);
        params.put("message", sendMessage);
        ApiAccess.apiAccess("consultReply", params, callback);
    }


    /**
     * 医院科室分类字典(访问地址：hospitalOfficeDict)
     * hospitalCode 医院代码, regSign 是否支持预约(1--是,2--否),
     * officeLevel 查询类型(1--科室分类 2--详细科室列表), upCode 上级类别代码(officeLevel 为2 时)
     */
    public static void getHospitalOffices(String hospitalCode, String officeLevel, String upCode, String regSign,
                                          ApiRequestCallBack callback) {
        // hospitalCode is both stored in the map and passed as the second apiAccess argument, so
        // it reaches apiAccess twice. Several methods below, such as regOrderInfo, pass it only as
        // the argument.
        Map<String, Object> params = new HashMap<>();
        params.put("hospitalCode", hospitalCode);
        params.put("officeLevel", officeLevel);
        params.put("upCode", upCode);
        params.put("regSign", regSign);
        ApiAccess.apiAccess("hospitalOfficeDict", hospitalCode, params, callback);
    }

    /**
     * 病人绑定(访问地址：patInfoBind)
     *
     * @param userId       String 用户Id(必填)
     * @param memberId     String 就诊人ID(必填)
     * @param realName     String 就诊人姓名(必填)
     * @param idNumber     String 就诊人身份证号(必填)
     * @param hospitalCode String 医院代码
     * @param cardType     String 卡类型
     * @param cardNo       String 卡号
     * @param apiRequestCallBack       ApiCallBack 回调
     */
    public static void patInfoBind(String userId, String memberId, String realName, String idNumber, String hospitalCode, String cardType, String cardNo, ApiRequestCallBack apiRequestCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("memberId", memberId);
        params.put("realName", realName);
        params.put("idNumber", idNumber);
        params.put("hospitalCode", hospitalCode);
        params.put("cardType", cardType);
        params.put("cardNo", cardNo);
        // hospitalCode is used twice, as a map entry and as the apiAccess argument. The three card
        // fields are sent even if empty, and a caller can bind a member without a card by passing
        // empty strings.
        ApiAccess.apiAccess("patInfoBind", hospitalCode, params, apiRequestCallBack);
    }

    /**
     * 预约订单查询(访问地址：regOrderInfo)
     *
     * @param orderNo      String 订单号(必填)
     * @param hospitalCode String 医院代码(必填)
     * @param apiRequestCallBack       ApiCallBack 回调
     */
    public static void regOrderInfo(String orderNo, String hospitalCode, ApiRequestCallBack apiRequestCallBack) {
        // hospitalCode is not put into params here; it reaches apiAccess only as the separate
        // argument, so the map holds just orderNo.
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        ApiAccess.apiAccess("regOrderInfo", hospitalCode, params, apiRequestCallBack);
    }

    /**
     * 预约订单支付(访问地址：payPreRegOrder)
     *
     * @param orderNo      String 订单号(必填)
     * @param payAmount    String 支付金额(必填)
     * @param hospitalCode String 医院代码(必填)
     * @param apiRequestCallBack       ApiCallBack 回调
     */
    public static void payPreRegOrder(String orderNo, String payAmount, String hospitalCode, ApiRequestCallBack apiRequestCallBack) {
        // payAmount is a String, while payOrder takes a double for its payAmount key. The map
        // holds only orderNo and payAmount, and the hospital travels as the apiAccess argument.
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("payAmount", payAmount);
        ApiAccess.apiAccess("payPreRegOrder", hospitalCode, params, apiRequestCallBack);
    }

    /**
     * 我的预约提取(访问地址：myRegOrder)
     *
     * @param userId       String 用户Id(必填)
     * @param memberId     String 就诊人ID(必填)
     * @param start        String 起始数(必填)
     * @param limit        String 偏移数(必填)
     * @param hospitalCode String 医院代码(必填)
     * @param apiRequestCallBack       ApiCallBack 回调
     */
    public static void myRegOrder(String userId, String memberId, String start, String limit, String hospitalCode, ApiRequestCallBack apiRequestCallBack) {
        // This overload and the one without hospitalCode build identical four-entry maps and
        // differ only in which apiAccess overload they call. Java picks the overload by argument
        // count, so adding or dropping hospitalCode at a call site switches the dispatch path.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("memberId", memberId);
        params.put("start", start);
        params.put("limit", limit);
        ApiAccess.apiAccess("myRegOrder", hospitalCode, params, apiRequestCallBack);
    }

    /**
     * 挂号排班科室查询(访问地址：regDoctorSourceQuery)
     *
     * @param hospitalCode 医院代码
     * @param deptId       科室代码
     * @param regClassId   号种代码
     * @param beginDate    开始日期 YYYY-MM-DD(必填)
     * @param endDate      结束日期 YYYY-MM-DD(必填)
     * @param start        起始数(必填)
     * @param limit        偏移数(必填)
     * @param apiRequestCallBack       ApiCallBack 回调
     */
    public static void regDoctorSourceQuery(String hospitalCode, String deptId, String regClassId, String beginDate, String endDate, int start, int limit, ApiRequestCallBack apiRequestCallBack) {
        // hospitalCode travels only as the apiAccess argument, while regDateSourceQuery also
        // stores it in the map. The date strings are forwarded unchecked, and start and limit are
        // boxed ints.
        Map<String, Object> params = new HashMap<>();
        params.put("deptId", deptId);
        params.put("regClassId", regClassId);
        params.put("beginDate", beginDate);
        params.put("endDate", endDate);
        params.put("start", start);
        params.put("limit", limit);
        ApiAccess.apiAccess("regDoctorSourceQuery", hospitalCode, params, apiRequestCallBack);
    }

    /**
     * 预约订单提交(访问地址：addPreRegOrder)
     */
    public static void addPreRegOrder(
            String hospitalCode, String userId, String memberId, String deptId, String deptName, String regId, String regName,
            String regClassId, String regMode, String doctorId,
            String doctorName, String regDate, String scheduleFlag,
            String beginTime, String endTime, String patId,
            String cardType, String patMedNo, String patType,
            String idcardType, String patIdCard, String patName,
            String patSex, String patBirth, String patMobile,
            String operMobile, String orderTime, String regFee,
            String treatFee, String recordFee, String cardFee,
            String visitType, String diseaseId, String diseaseName,
            ApiRequestCallBack callback) {

        // Puts thirty-three values, and hospitalCode is the only argument left out of the map
        // because it goes to apiAccess separately. Nearly every argument is a String in one long
        // positional list, so swapping two neighbours at a call site compiles without error and
        // sends each value under the other's key.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("memberId", memberId);
        params.put("deptId", deptId);
        params.put("deptName", deptName);
        params.put("regId", regId);
        params.put("regName", regName);
        params.put("regClassId", regClassId);
        params.put("regMode", regMode);
        params.put("doctorId", doctorId);
        params.put("doctorName", doctorName);
        params.put("regDate", regDate);
        params.put("scheduleFlag", scheduleFlag);
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        params.put("patId", patId);
        params.put("cardType", cardType);
        params.put("patMedNo", patMedNo);
        params.put("patType", patType);
        params.put("idcardType", idcardType);
        params.put("patIdCard", patIdCard);
        params.put("patName", patName);
        params.put("patSex", patSex);
        params.put("patBirth", patBirth);
        params.put("patMobile", patMobile);
        params.put("operMobile", operMobile);
        params.put("orderTime", orderTime);
        params.put("regFee", regFee);
        params.put("treatFee", treatFee);
        params.put("recordFee", recordFee);
        params.put("cardFee", cardFee);
        params.put("visitType", visitType);
        params.put("diseaseId", diseaseId);
        params.put("diseaseName", diseaseName);
        ApiAccess.apiAccess("addPreRegOrder", hospitalCode, params, callback);
    }

    /**
     * 获取预约日期范围(访问地址：regDateRange)
     */
    public static void getRegDateRange(String hospitalCode, String officeCode, ApiRequestCallBack callback) {
        // The operation name "regDateRange" differs from the method name. hospitalCode is stored
        // in the map and passed as the apiAccess argument, while officeCode is sent under its own
        // name.
        Map<String, Object> params = new HashMap<>();
        params.put("hospitalCode", hospitalCode);
        params.put("officeCode", officeCode);
        ApiAccess.apiAccess("regDateRange", hospitalCode, params, callback);
    }

    /**
     * 挂号排班列表提取(访问地址：regDateSourceQuery)
     *
     * @param hospitalCode String 医院代码(必填)
     * @param officeCode   String 科室代码(必填)
     * @param doctorId     String 医生ID(必填)
     * @param regClassCode String 号种代码(必填)
     * @param beginDate    String 开始日期 YYYY-MM-DD(必填)
     * @param endDate      String 结束日期 YYYY-MM-DD(必填)
     * @param start        int 起始数(必填)
     * @param limit        int 偏移数(必填)
     * @param apiRequestCallBack       ApiCallBack 回调
     */
    public static void regDateSourceQuery(String hospitalCode, String officeCode, String doctorId, String regClassCode, String beginDate, String endDate, int start, int limit, ApiRequestCallBack apiRequestCallBack) {
        // officeCode is stored as "deptId" and regClassCode as "regClassId", the same keys
        // regDoctorSourceQuery uses for these values. Unlike that method, hospitalCode is also put
        // into the map here.
        Map<String, Object> params = new HashMap<>();
        params.put("hospitalCode", hospitalCode);
        params.put("deptId", officeCode);
        params.put("doctorId", doctorId);
        params.put("regClassId", regClassCode);
        params.put("beginDate", beginDate);
        params.put("endDate", endDate);
        params.put("start", start);
        params.put("limit", limit);
        ApiAccess.apiAccess("regDateSourceQuery", hospitalCode, params, apiRequestCallBack);
    }

    /**
     * 就诊人就诊卡信息(访问地址：memberCardInfo)
     */
    public static void memberCardInfo(String memberId, String hospitalCode, int start, int limit, ApiRequestCallBack callback) {
        // hospitalCode goes into the map and as the apiAccess argument. start and limit are boxed
        // ints, so card lists are paged like the other int-paged queries.
        Map<String, Object> params = new HashMap<>();
        params.put("memberId", memberId);
        params.put("hospitalCode", hospitalCode);
        params.put("start", start);
        params.put("limit", limit);
        ApiAccess.apiAccess("memberCardInfo", hospitalCode, params, callback);
    }

    /**
     * 医院详细信息(访问地址：hospitalMedicDetail)
     */
    public static void hospitalMedicDetail(String userId, String hospitalCode, String sign, int start, int limit, ApiRequestCallBack callback) {
        // The sign argument is stored under key "infoFlag". Together with start and limit it
        // decides which detail and which page come back, and all three are sent whatever sign
        // holds.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("hospitalCode", hospitalCode);
        params.put("infoFlag", sign);
        params.put("start", start);
        params.put("limit", limit);
        ApiAccess.apiAccess("hospitalMedicDetail", hospitalCode, params, callback);
    }

    /**
     * 我的就诊人信息提取(访问地址：myHospitalMember)
     */
    public static void myHospitalMember(String userId, String hospitalCode, ApiRequestCallBack callback) {
        // hospitalCode both filters the members in the map and selects the apiAccess hospital
        // route, so one value serves both roles.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("hospitalCode", hospitalCode);
        ApiAccess.apiAccess("myHospitalMember", hospitalCode, params, callback);
    }

    /**
     * 获取未缴费记录信息(访问地址：getNoPayVisitInfo)
     */
    public static void getNoPayVisitInfo(String hospitalCode, String patId,
                                         int start, int limit, ApiRequestCallBack callback) {
        // The patient is identified by patId only, and hospitalCode goes as the apiAccess
        // argument. getPayVisitInfo builds an identical map for paid records under a different
        // operation name.
        Map<String, Object> params = new HashMap<>();
        params.put("patId", patId);
        params.put("start", start);
        params.put("limit", limit);
        ApiAccess.apiAccess("getNoPayVisitInfo", hospitalCode, params, callback);
    }

    /**
     * 获取最近一次住院信息(访问地址：getInHosLast)
     */
    public static void getInHosLast(String hospitalCode, String patId,
                                    String cardType, String patMedNo, String patIdCard, ApiRequestCallBack callback) {
        // The patient can be identified several ways: patId, cardType with patMedNo, or patIdCard.
        // All four keys are always sent, with empty or null values for the ones the caller did not
        // fill in.
        Map<String, Object> params = new HashMap<>();
        params.put("patId", patId);
        params.put("cardType", cardType);
        params.put("patMedNo", patMedNo);
        params.put("patIdCard", patIdCard);
        ApiAccess.apiAccess("getInHosLast", hospitalCode, params, callback);
    }

    /**
     * 已缴费记录详情(访问地址：getPayDetailInfo)
     */
    public static void getPayDetailInfo(
            String hospitalCode, String patId, String billNo, int start,
            int limit, ApiRequestCallBack callback) {
        // billNo chooses which paid bill to expand, and start and limit page its lines as boxed
        // ints.
        Map<String, Object> params = new HashMap<>();
        params.put("patId", patId);
        params.put("billNo", billNo);
        params.put("start", start);
        params.put("limit", limit);
        ApiAccess.apiAccess("getPayDetailInfo", hospitalCode, params, callback);
    }

    /**
     * 住院费用总额查询(访问地址：getInHosFeeTotal)
     */
    public static void getInHosFeeTotal(String hospitalCode, String patId, String inhosNo, String beginDate, String endDate, ApiRequestCallBack apiRequestCallBack) {
        // beginDate and endDate narrow the stay identified by inhosNo. They are forwarded as
        // strings without any format check.
        Map<String, Object> params = new HashMap<>();
        params.put("patId", patId);
        params.put("inhosNo", inhosNo);
        params.put("beginDate", beginDate);
        params.put("endDate", endDate);
        ApiAccess.apiAccess("getInHosFeeTotal", hospitalCode, params, apiRequestCallBack);
    }

    /**
     * 获取统一订单收款信息(访问地址：payOrder)
     */
    public static void payOrder(String hospitalCode, String userId, String userName, String orderNo, String payPwd,
                                double payAmount, String orderType, String receiverId, String receiverName,
                                String payMode, ApiRequestCallBack callback) {
        // payAmount is a double, so it is boxed to Double, while payPreRegOrder and
        // addPreInHosOrder send payAmount as a String. A value such as 12.5 keeps its binary
        // floating-point form until apiAccess formats it. payPwd is put as given, without
        // MD5.hexdigest.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);//用户ID
        params.put("userName", userName);//用户姓名
        params.put("orderNo", orderNo);//订单号
        params.put("payPwd", payPwd);//支付密码
        params.put("payAmount", payAmount);//支付金额
        params.put("orderType", orderType);//订单类型
        params.put("receiverId", receiverId);//收费员代码
        params.put("receiverName", receiverName);//收费员名称
        params.put("payMode", payMode);//支付方式
        ApiAccess.apiAccess("payOrder", hospitalCode, params, callback);
    }

    /**
     * 获取住院缴费记录(访问地址：getInHosFeeDetail)
     */
    public static void getInHosFeeDetail(String hospitalCode, String patId,
                                         String inhosNo, String feeClassId,
                                         String beginDate, String endDate,
                                         int start, int limit,
                                         ApiRequestCallBack callback) {
        // feeClassId narrows the fee detail to one class within the date range, and paging uses
        // boxed ints.
        Map<String, Object> params = new HashMap<>();
        params.put("patId", patId);
        params.put("inhosNo", inhosNo);
        params.put("feeClassId", feeClassId);
        params.put("beginDate", beginDate);
        params.put("endDate", endDate);
        params.put("start", start);
        params.put("limit", limit);
        ApiAccess.apiAccess("getInHosFeeDetail", hospitalCode, params, callback);
    }

    /**
     * 门诊费用预约(访问地址：addPreClinicOrder)
     */
    public static void addPreClinicOrder(String hospitalCode, String userId, String memberId, String patId,
                                         String billNo, double billAmount, String mobileNo,
                                         ApiRequestCallBack callback) {
        // billAmount is a double and is boxed to Double in the map. The signature takes memberId
        // before patId, the reverse of addPreInHosOrder, so callers must follow each method's own
        // order.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("memberId", memberId);
        params.put("patId", patId);
        params.put("billNo", billNo);
        params.put("billAmount", billAmount);
        params.put("mobileNo", mobileNo);
        ApiAccess.apiAccess("addPreClinicOrder", hospitalCode, params, callback);
    }

    /**
     * 门诊费用订单明细查询(访问地址：getClinicOrderDetail)
     */
    public static void getClinicOrderDetail(String hospitalCode, String orderNo,
                                            String orderStatus, ApiRequestCallBack callback) {
        // The orderStatus argument is stored under key "flag". It is a String here, while
        // hosEvalQuery and getCheckList put boxed ints under their "flag" keys.
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("flag", orderStatus);
        ApiAccess.apiAccess("getClinicOrderDetail", hospitalCode, params, callback);
    }

    /**
     * 住院押金缴费记录(访问地址：getInHosDepositDetail)
     */
    public static void getInHosDepositDetail(String hospitalCode, String patId,
                                             String inhosNo, int start,
                                             int limit, ApiRequestCallBack callback) {
        // Deposit records for the stay identified by patId and inhosNo, paged with boxed ints.
        // hospitalCode is not in the map.
        Map<String, Object> params = new HashMap<>();
        params.put("patId", patId);
        params.put("inhosNo", inhosNo);
        params.put("start", start);
        params.put("limit", limit);
        ApiAccess.apiAccess("getInHosDepositDetail", hospitalCode, params, callback);
    }

    /**
     * 已缴费处方列表(访问地址：getDrugBillList)
     */
    public static void getDrugBillList(String hospitalCode, String patId,
                                       String beginDate, String endDate, int start,
                                       int limit, ApiRequestCallBack callback) {
        // Builds the same patId, beginDate, endDate, start and limit keys as the other dated
        // lists. The dates are forwarded unchecked.
        Map<String, Object> params = new HashMap<>();
        params.put("patId", patId);
        params.put("beginDate", beginDate);
        params.put("endDate", endDate);
        params.put("start", start);
        params.put("limit", limit);
        ApiAccess.apiAccess("getDrugBillList", hospitalCode, params, callback);
    }

    /**
     * 获取就医记录信息(访问地址：getPayVisitInfo)
     */
    public static void getPayVisitInfo(String hospitalCode, String patId,
                                       int start, int limit, ApiRequestCallBack callback) {
        // Builds the same three keys as getNoPayVisitInfo; only the operation name differs, so the
        // two must be kept in step if a key changes.
        Map<String, Object> params = new HashMap<>();
        params.put("patId", patId);
        params.put("start", start);
        params.put("limit", limit);
        ApiAccess.apiAccess("getPayVisitInfo", hospitalCode, params, callback);
    }

    /**
     * 住院费用预约(访问地址：addPreInHosOrder)
     */
    public static void addPreInHosOrder(
            String hospitalCode, String userId, String patId, String memberId,
            String inhosNo, String payAmount, String mobileNo,
            ApiRequestCallBack callback) {
        // The signature orders patId before memberId, the reverse of addPreClinicOrder. Map keys
        // follow the names, so a call site that swaps them compiles but sends each value under the
        // other's key. payAmount is a String here.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("memberId", memberId);
        params.put("patId", patId);
        params.put("inhosNo", inhosNo);
        params.put("payAmount", payAmount);
        params.put("mobileNo", mobileNo);
        ApiAccess.apiAccess("addPreInHosOrder", hospitalCode, params, callback);
    }

    /**
     * 药品费用详情查询(访问地址：getDrugBillDetail)
     */
    public static void getDrugBillDetail(String hospitalCode, String patId, String billNo,
                                         ApiRequestCallBack callback) {
        // The bill is identified by patId and billNo together, with no paging, so the whole detail
        // comes back in one response.
        Map<String, Object> params = new HashMap<>();
        params.put("patId", patId);
        params.put("billNo", billNo);
        ApiAccess.apiAccess("getDrugBillDetail", hospitalCode, params, callback);
    }

    //门户平台对接部分

    /**
     * 我的就诊信息提取(访问地址：myRegOrder)
     *
     * @param userId       String 用户Id(必填)
     * @param memberId     String 就诊人ID(必填)
     * @param start        String 起始数(必填)
     * @param limit        String 偏移数(必填)
     * @param apiRequestCallBack       ApiCallBack 回调
     */
    public static void myRegOrder(String userId, String memberId, String start, String limit, ApiRequestCallBack apiRequestCallBack) {
        // Unlike the hospital-scoped myRegOrder above, this one uses the three-argument apiAccess.
        // Its map has the same four keys, and start and limit are Strings.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("memberId", memberId);
        params.put("start", start);
        params.put("limit", limit);
        ApiAccess.apiAccess("myRegOrder", params, apiRequestCallBack);
    }

    /**
     * 系统消息(访问地址：selfMessage)
     *
     * @param userId   用户id
     * @param start    int 起始数
     * @param limit    int 偏移量
     * @param callback ApiCallBack
     */
    public static void selfMessage(String userId, int start, int limit, ApiRequestCallBack callback) {
        // Paging values are ints boxed into Integer, and messages are chosen by userId alone with
        // no type filter.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("start", start);
        params.put("limit", limit);
        ApiAccess.apiAccess("selfMessage", params, callback);
    }

    /**
     * 系统消息处理(访问地址：messageDeal)
     *
     * @param userId   用户ID(必填)
     * @param msgId    消息ID (必填)
     * @param dealFlag 处理标记(1已阅读 2已评论 3已忽略必填)
     * @param callback ApiCallBack
     */
    public static void messageDeal(String userId, String msgId, String dealFlag, ApiRequestCallBack callback) {
        // msgId is stored under key "messageId", the same key messageComment and messageComments
        // use. dealFlag carries the read, commented or ignored code.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("messageId", msgId);
        params.put("dealFlag", dealFlag);
        ApiAccess.apiAccess("messageDeal", params, callback);
    }

    /**
     * 预约订单退订(访问地址：refundPreReg)
     */
    public static void refundPreReg(String hospitalCode, String userId, String orderNo, String dealFlag,
                                    String optionFlag, String refundReason, ApiRequestCallBack callback) {
        // hospitalCode travels only as the apiAccess argument. optionFlag has no documented values
        // here and is forwarded unchanged alongside the dealFlag code and refundReason.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);//用户ID
        params.put("orderNo", orderNo);//订单号
        params.put("dealFlag", dealFlag);//处理标识(1--预约退费 2--人工退费)
        params.put("optionFlag", optionFlag);
        params.put("refundReason", refundReason);//原因
        ApiAccess.apiAccess("refundPreReg", hospitalCode, params, callback);
    }

    /**
     * 用户登录 (同上)
     *
     * @param cid      String 用户账号
     * @param keyCode  String 第三方标识码( Access或openid)
     * @param openId   String 第三方编号 (例如：qq openid)
     * @param mobileNo String 客户移动电话
     */
    public static void userLoginApp(String cid, String keyCode, String openId, String mobileNo, ApiRequestCallBack callback) {
        // appName is fixed to AD_USER as in userLogin, but no password is sent. The third party is
        // identified by keyCode and openId, whereas userLogin2 sends openType instead of keyCode.
        Map<String, Object> params = new HashMap<>();
        params.put("cid", cid);
        params.put("appName", "AD_USER");//应用标识
        params.put("keyCode", keyCode);//第三方标识码
        params.put("openId", openId);//第三方编号
        params.put("mobileNo", mobileNo);//客户移动电话
        ApiAccess.apiAccess("userLoginApp", params, callback);
    }

    /**
     * 住院押金预约信息查询(访问地址：inhosOrderInfo)
     *
     * @param orderNo  String 订单号
     * @param callback ApiCallBack
     */
    public static void inhosOrderInfo(String orderNo, ApiRequestCallBack callback) {
        // Only orderNo is sent and no hospitalCode is passed, so this query uses the
        // three-argument apiAccess even though it concerns an inpatient deposit.
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        ApiAccess.apiAccess("inhosOrderInfo", params, callback);
    }

    /**
     * 就诊评价查询(访问地址：hosEvalQuery)
     */
    public static void hosEvalQuery(String hospitalCode, String userId,
                                    String memberId, int evalFlag, int start,
                                    int limit, ApiRequestCallBack callback) {
        // evalFlag is an int stored under "flag" as a boxed Integer. hospitalCode is both in the
        // map and the apiAccess argument, and start and limit page the results.
        Map<String, Object> params = new HashMap<>();
        params.put("hospitalCode", hospitalCode);
        params.put("userId", userId);
        params.put("memberId", memberId);
        params.put("flag", evalFlag);
        params.put("start", start);
        params.put("limit", limit);
        ApiAccess.apiAccess("hosEvalQuery", hospitalCode, params, callback);
    }

    /**
     * 获取就诊评价指标单选项（访问地址：hosEvalItemDict）
     *
     * @param hospitalCode 医院代码
     * @param visitType    就诊类别(1--门诊，2--住院)
     * @param callback     ApiCallBack
     */
    public static void hosEvalItemDict(String hospitalCode, String visitType, ApiRequestCallBack callback) {
        // visitType chooses between outpatient and inpatient evaluation items. hospitalCode is
        // sent both in the map and as the route argument.
        Map<String, Object> params = new HashMap<>();
        params.put("hospitalCode", hospitalCode);
        params.put("visitType", visitType);
        ApiAccess.apiAccess("hosEvalItemDict", hospitalCode, params, callback);
    }

    /**
     * 获取住院就诊列表(访问地址：getInHosList)
     */
    public static void getInHosList(String hospitalCode, String patId,
                                    String cardType, String patMedNo, String patIdCard,
                                    String inOutFlag, int start, int limit,
                                    ApiRequestCallBack callback) {
        // inOutFlag is forwarded as a String alongside the same identity keys as getInHosLast, so
        // callers can fill whichever identifiers they hold.
        Map<String, Object> params = new HashMap<>();
        params.put("patId", patId);
        params.put("cardType", cardType);
        params.put("patMedNo", patMedNo);
        params.put("patIdCard", patIdCard);
        params.put("inOutFlag", inOutFlag);
        params.put("start", start);
        params.put("limit", limit);
        ApiAccess.apiAccess("getInHosList", hospitalCode, params, callback);
    }

    /**
     * 就诊评估提交(访问地址：hosEvalDeal)
     */
    public static void hosEvalDeal(String hospitalCode, String evalNo,
                                   String memberId, String itemInfo,
                                   String suggest, String evalFileList,
                                   ApiRequestCallBack callback) {
        // itemInfo and evalFileList are single Strings, so any structure inside them is built by
        // the caller and forwarded unchanged. evalNo ties the submission to the evaluation it
        // answers.
        Map<String, Object> params = new HashMap<>();
        params.put("hospitalCode", hospitalCode);
        params.put("evalNo", evalNo);
        params.put("memberId", memberId);
        params.put("itemInfo", itemInfo);
        params.put("suggest", suggest);
        params.put("evalFileList", evalFileList);
        ApiAccess.apiAccess("hosEvalDeal", hospitalCode, params, callback);
    }

    /**
     * 评估指标项值查询(访问地址：hosEvalItemValueQuery)
     */
    public static void hosEvalItemValueQuery(String hospitalCode, String evalNo, ApiRequestCallBack callback) {
        // Builds the same hospitalCode and evalNo map as hosEvalFileQuery; only the operation name
        // differs.
        Map<String, Object> params = new HashMap<>();
        params.put("hospitalCode", hospitalCode);
        params.put("evalNo", evalNo);
        ApiAccess.apiAccess("hosEvalItemValueQuery", hospitalCode, params, callback);
    }

    /**
     * 评估附件查看(访问地址：hosEvalFileQuery)
     */
    public static void hosEvalFileQuery(String hospitalCode, String evalNo, ApiRequestCallBack callback) {
        // Same two keys as hosEvalItemValueQuery. The operation name "hosEvalFileQuery" alone
        // makes the server return attachments rather than item values.
        Map<String, Object> params = new HashMap<>();
        params.put("hospitalCode", hospitalCode);
        params.put("evalNo", evalNo);
        ApiAccess.apiAccess("hosEvalFileQuery", hospitalCode, params, callback);
    }

    /**
     * 医院楼层信息提取(访问地址：hosFloorInfoQuery)
     */
    public static void hosFloorInfoQuery(String hospitalCode, String levelFlag,
                                         String levelCode, String spaceCode,
                                         ApiRequestCallBack callBack) {
        // The Java names differ from the keys: levelFlag is sent as "spaceLevel" and levelCode as
        // "upCode".
        Map<String, Object> params = new HashMap<>();
        //医院代码
        params.put("hospitalCode", hospitalCode);
        //层级标识(1--楼层等级,2--科室位置)
        params.put("spaceLevel", levelFlag);
        //父级代码
        params.put("upCode", levelCode);
        //位置代码
        params.put("spaceCode", spaceCode);
        ApiAccess.apiAccess("hosFloorInfoQuery", hospitalCode, params, callBack);
    }

    /**
     * 检验检查报告列表提取
     */
    public static void getCheckList(String hospitalCode, String patId, String cardType,
                                    String patMedNo, String patIdCard, int reportFlag,
                                    String beginDate, String endDate, int start, int limit,
                                    ApiRequestCallBack callback) {
        // patIdCard is stored under "idCard" here, while getInHosList and getInHosLast send it as
        // "patIdCard". reportFlag is an int boxed under "flag".
        Map<String, Object> params = new HashMap<>();
        params.put("hospitalCode", hospitalCode);
        params.put("patId", patId);
        params.put("idCard", patIdCard);
        params.put("cardType", cardType);
        params.put("patMedNo", patMedNo);
        params.put("flag", reportFlag);
        params.put("beginDate", beginDate);
        params.put("endDate", endDate);
        params.put("start", start);
        params.put("limit", limit);
        ApiAccess.apiAccess("getCheckList", hospitalCode, params, callback);
    }

    /**
     * 公共消息查看(访问地址：publicMessage2)
     */
    public static void publicMessage2(String userType, String messageType,
                                      String fromId, int start,
                                      int limit, ApiRequestCallBack callback) {
        // No userId is sent, so results depend only on userType, messageType and fromId. Paging
        // uses boxed ints.
        Map<String, Object> params = new HashMap<>();
        params.put("userType", userType);
        params.put("messageType", messageType);
        params.put("fromId", fromId);
        params.put("start", start);
        params.put("limit", limit);
        ApiAccess.apiAccess("publicMessage2", params, callback);
    }

    /**
     * 评论提交(访问地址：messageComment)
     */
    public static void messageComment(String userId, String mobileNo, String msgId, int flag, String content, ApiRequestCallBack callback) {
        // Two names differ from the keys: msgId is sent as "messageId" and content as "comments".
        // flag is an int boxed into Integer.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("mobileNo", mobileNo);
        params.put("messageId", msgId);
        params.put("flag", flag);
        params.put("comments", content);
        ApiAccess.apiAccess("messageComment", params, callback);
    }

    /**
     * 评论赞(访问地址：messageComment)
     */
    public static void messageCommentAgree(String messageId, ApiRequestCallBack callback) {
        // Uses the same "messageComment" operation as messageComment but sends only messageId,
        // without userId, flag or comments. The server tells the two requests apart from the keys
        // present.
        Map<String, Object> params = new HashMap<>();
        params.put("messageId", messageId);
        ApiAccess.apiAccess("messageComment", params, callback);
    }

    /**
     * 消息评论列表(访问地址：messageComments)
     */
    public static void messageComments(String messageId, String hotFlag, int start, int limit,
                                       ApiRequestCallBack callback) {
        // hotFlag is a String forwarded as given, and start and limit are boxed ints for paging
        // the comments.
        Map<String, Object> params = new HashMap<>();
        params.put("messageId", messageId);
        params.put("hotFlag", hotFlag);
        params.put("start", start);
        params.put("limit", limit);
        ApiAccess.apiAccess("messageComments", params, callback);
    }

    /**
     * 转账信息(访问地址：transferInfo)
     */
    public static void transferInfo(String orderNo, String tranFlag, ApiRequestCallBack callback) {
        // The only method here that builds an ArrayMap rather than a HashMap. Both implement Map,
        // so apiAccess receives the same interface, and neither keeps insertion order, so the key
        // order seen when iterating does not follow the put calls.
        Map<String, Object> params = new ArrayMap<>();
        params.put("orderNo",orderNo);
        params.put("tranFlag",tranFlag);
        ApiAccess.apiAccess("transferInfo", params, callback);
    }
}
