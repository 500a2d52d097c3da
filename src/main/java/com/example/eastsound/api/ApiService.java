/*
 * Declares the app's backend HTTP calls as annotated methods on one Retrofit interface, from which
 * Retrofit builds a working client at run time. Each method maps to one relative endpoint path and
 * uses one of four request shapes: a GET with a query map, a form-encoded POST with a field map
 * and a Cache-Control header value, a JSON POST with a RequestBody built by the caller, or a
 * single multipart part. All but the upload method return an rx Observable of HttpResponse
 * wrapping the payload type, so parsing depends on the converter and call adapter registered where
 * the client is built. The methods share no state and need no call order.
 */
package com.example.eastsound.api;

import com.example.eastsound.bean.ActivityDialogBean;
import com.example.eastsound.bean.AndroidUpdateBean;
import com.example.eastsound.bean.BindShipBean;
import com.example.eastsound.bean.BindTeacherInfoBean;
import com.example.eastsound.bean.BreathReportBean;
import com.example.eastsound.bean.BugReportProblemBean;
import com.example.eastsound.bean.BuyDressupBean;
import com.example.eastsound.bean.CancellationBean;
import com.example.eastsound.bean.CardQuestionBean;
import com.example.eastsound.bean.CardTypeBean;
import com.example.eastsound.bean.CheckHomeworkBean;
import com.example.eastsound.bean.CheckPerceiveHomeworkBean;
import com.example.eastsound.bean.ClassCommendBean;
import com.example.eastsound.bean.ClassCommendDetailBean;
import com.example.eastsound.bean.ClassDetailBean;
import com.example.eastsound.bean.ClassifyBean;
import com.example.eastsound.bean.ClassifyDetalBean;
import com.example.eastsound.bean.CourseTitleBean;
import com.example.eastsound.bean.CreateVoiceBigReportBean;
import com.example.eastsound.bean.CusClassCommonBean;
import com.example.eastsound.bean.CusCommonBean;
import com.example.eastsound.bean.DetectiveSceneBean;
import com.example.eastsound.bean.DetectiveSceneDetailsBean;
import com.example.eastsound.bean.DiscoveryDetailBean;
import com.example.eastsound.bean.DrawDataBean;
import com.example.eastsound.bean.ErrorClassifyDetailBean;
import com.example.eastsound.bean.GamePuzzleBean;
import com.example.eastsound.bean.HistoryRecordBean;
import com.example.eastsound.bean.HomeworkItemBean;
import com.example.eastsound.bean.InvestigateDetailBean;
import com.example.eastsound.bean.InvestigationQuestionBean;
import com.example.eastsound.bean.LogicalDetailsBean;
import com.example.eastsound.bean.LogicalLeveBean;
import com.example.eastsound.bean.LogicalStoryBean;
import com.example.eastsound.bean.LogicalStoryDetailsBean;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.ManorHouseBean;
import com.example.eastsound.bean.ManorLanglangBean;
import com.example.eastsound.bean.ManorStrategyBean;
import com.example.eastsound.bean.MessageBean;
import com.example.eastsound.bean.MyClassBean;
import com.example.eastsound.bean.MyClassDetailBean;
import com.example.eastsound.bean.MyTeacherBean;
import com.example.eastsound.bean.NewFindVocBean;
import com.example.eastsound.bean.NextStoryBean;
import com.example.eastsound.bean.PerceiveGameBean;
import com.example.eastsound.bean.PerceiveRecordDetailBean;
import com.example.eastsound.bean.PhoneCodeBean;
import com.example.eastsound.bean.PicCodeBean;
import com.example.eastsound.bean.QuestionAnswerBean;
import com.example.eastsound.bean.RecommendVoBean;
import com.example.eastsound.bean.RecommendVoDetailBean;
import com.example.eastsound.bean.ReportDayDetailBean;
import com.example.eastsound.bean.ReqEatFoodBean;
import com.example.eastsound.bean.ResponseGameOperatingBean;
import com.example.eastsound.bean.SceneClassifyDetailBean;
import com.example.eastsound.bean.SceneDetailBean;
import com.example.eastsound.bean.SceneFinishBean;
import com.example.eastsound.bean.SceneVocabularyBean;
import com.example.eastsound.bean.SceneVocabularyDetailBean;
import com.example.eastsound.bean.StrokeDetailBean;
import com.example.eastsound.bean.StudentHomeBean;
import com.example.eastsound.bean.SubmitLogicalBean;
import com.example.eastsound.bean.SuggestSyllableBean;
import com.example.eastsound.bean.SyllableBean;
import com.example.eastsound.bean.SyllableDetailBean;
import com.example.eastsound.bean.TaskAngleBean;
import com.example.eastsound.bean.TaskDailyBean;
import com.example.eastsound.bean.TaskDeatilBean;
import com.example.eastsound.bean.TeacherInfoBean;
import com.example.eastsound.bean.TestContentBean;
import com.example.eastsound.bean.TestListBean;
import com.example.eastsound.bean.TestRecordBean;
import com.example.eastsound.bean.TrainRecordDetailBean;
import com.example.eastsound.bean.TrainReportBean;
import com.example.eastsound.bean.TrainReportDetailBean;
import com.example.eastsound.bean.UploadBean;
import com.example.eastsound.bean.UserHomeBean;
import com.example.eastsound.bean.UserInfoBean;
import com.example.eastsound.bean.UserVoiceStandardBean;
import com.example.eastsound.bean.VipInfoBean;
import com.example.eastsound.bean.VoPraResultBean;
import com.example.eastsound.bean.VoiceResultBean;
import com.example.eastsound.bean.VoiceWorkBean;
import com.example.eastsound.bean.WXPayBean;
import com.example.eastsound.bean.WeekReportBean;
import com.example.eastsound.bean.WorkBreathReportBean;
import com.example.eastsound.bean.WorkDetectiveBean;
import com.example.eastsound.bean.WorkLogicalBean;
import com.example.eastsound.bean.WorkSubmitBean;
import com.example.eastsound.bean.WorkVoBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit's create method turns this interface into a proxy whose methods build requests from the
 * annotations, so the interface holds no logic of its own. Adding an endpoint means adding an
 * annotated method whose return type the registered call adapter and converter can handle. Because
 * the return types use rx.Observable from RxJava 1, a call adapter for that library must be
 * registered on the Retrofit builder, or Retrofit rejects a method when it is first used. With
 * that adapter, each subscription to a returned Observable sends its own request.
 */
public interface ApiService {
    /**
     * Interface fields are implicitly public static final, so the modifiers add nothing. Every
     * endpoint path below is relative, so none of them reaches this host; only code that reads the
     * constant directly uses it.
     */
    public static final String LINK_URL = "https://m.service.example";
    /**
     * Host-only URL with no path. When it is the Retrofit base URL, each relative path such as
     * api/user/getUserInfo resolves directly under the host root. If a path segment is ever added
     * here, it needs a trailing slash for Retrofit to accept it and for the relative paths to stay
     * beneath it.
     */
    public static final String BASE_URL = "https://api.service.example";

    //登录
    @FormUrlEncoded
    @POST("api/login/doLoginByPassword")
    Observable<HttpResponse<LoginUserBean>> doLoginByPassword(@Header("Cache-Control") String userId, @FieldMap Map<String, String> map);

    /**
     * The first argument, whatever string the caller passes as userId, is sent as the
     * Cache-Control request header, and Retrofit omits the header when that value is null. The map
     * entries become URL-encoded form fields. Retrofit rejects a null map key or value at call
     * time, so callers must leave absent fields out of the map instead of mapping them to null.
     */
    @FormUrlEncoded
    @POST("api/login/doLoginByMobile")
    Observable<HttpResponse<LoginUserBean>> doLoginByMobile(@Header("Cache-Control") String userId,
                                                            @FieldMap Map<String, String> map);

    /**
     * Unlike the other login calls, this is a GET, so its parameters travel in the URL query
     * string and it takes no Cache-Control argument. Retrofit URL-encodes the map values itself,
     * so callers pass raw values.
     */
    @GET("api/login/doLoginByopenid")
    Observable<HttpResponse<LoginUserBean>> doLoginByopenid(@QueryMap Map<String, String> map);

    /**
     * Shares the LoginUserBean payload type with the three login methods and doRegister. A field
     * change in that bean therefore affects all five responses.
     */
    @FormUrlEncoded
    @POST("api/login/bindStudyMoblie")
    Observable<HttpResponse<LoginUserBean>> bindStudyMoblie(@Header("Cache-Control") String userId,
                                                            @FieldMap Map<String, String> map);

    /**
     * The caller must build the RequestBody already serialized as JSON. Retrofit passes a
     * RequestBody through without running the converter. The static Content-Type header takes
     * precedence over whatever media type the body was created with, so the body is always sent as
     * UTF-8 JSON.
     */
    @POST("api/user/addMessage")
    @Headers("Content-Type: application/json; charset=utf-8")
    Observable<HttpResponse<Object>> addMessage(@Body RequestBody body);

    //忘记密码
    @FormUrlEncoded
    @POST("api/login/forgetPassword")
    Observable<HttpResponse<Object>> forgetPassword(@Header("Cache-Control") String userId,
                                                    @FieldMap Map<String, String> map);

    //验证码
    @GET("api/register/getCode")
    Observable<HttpResponse<PicCodeBean>> getPicCode(@QueryMap Map<String, String> map);

    /**
     * A GET whose map becomes query parameters. Entries are appended in the iteration order of the
     * map the caller passes, and values such as a phone number with a leading plus sign are
     * encoded by Retrofit, not by the caller.
     */
    @GET("api/login/getMobileCode")
    Observable<HttpResponse<PhoneCodeBean>> getMobileCode(@QueryMap Map<String, String> map);

    /**
     * The payload is typed Object, so callers get no typed data back and must not depend on any
     * particular shape for it.
     */
    @GET("api/register/verifyPhoneNumber")
    Observable<HttpResponse<Object>> verifyPhoneNumber(@QueryMap Map<String, String> map);

    /**
     * The only method whose result is not wrapped in HttpResponse. The response body is converted
     * straight into UploadBean, so the reply for this path must match that bean's fields at the
     * top level. The caller supplies the complete part, usually from
     * MultipartBody.Part.createFormData, which carries the form field name, file name and media
     * type.
     */
    @Multipart
    @POST("api/logical/upload")
    Observable<UploadBean> uploadOneFile(@Part MultipartBody.Part part);


    //注册
    @FormUrlEncoded
    @POST("api/register/doRegister")
    Observable<HttpResponse<LoginUserBean>> doRegister(@Header("Cache-Control") String userId,
                                                       @FieldMap Map<String, String> map);

    /**
     * The payload type is String, so whatever the wrapper carries for this path reaches the caller
     * as raw text. This differs from doWxpay below, whose payload is parsed into WXPayBean fields.
     * Each subscription sends a new request, so subscribing twice asks for two payment orders.
     */
    @FormUrlEncoded
    @POST("api/order/alipayPay")
    Observable<HttpResponse<String>> doAliPay(@Header("Cache-Control") String userId, @FieldMap Map<String, String> map);

    /**
     * Same request shape as doAliPay: a Cache-Control header value plus form fields. The response
     * payload is converted into WXPayBean instead of a plain string.
     */
    @FormUrlEncoded
    @POST("api/order/wxpay")
    Observable<HttpResponse<WXPayBean>> doWxpay(@Header("Cache-Control") String userId, @FieldMap Map<String, String> map);


    //音节训练
    @FormUrlEncoded
    @POST("api/syllable/submitTrain")
    Observable<HttpResponse<CusCommonBean>> doSubmitTrain(@Header("Cache-Control") String userId, @FieldMap Map<String, String> map);

    //提交意向标记(已训练)
    @FormUrlEncoded
    @POST("api/syllable/submitLearnedMark")
    Observable<HttpResponse<Object>> doSubmitLearnedMark(@Header("Cache-Control") String userId, @FieldMap Map<String, String> map);

    //意向训练-音节
    @FormUrlEncoded
    @POST("api/voice/submitAllTrain")
    Observable<HttpResponse<VoiceResultBean>> doSubmitAllTrain(@Header("Cache-Control") String userId, @FieldMap Map<String, String> map);

    //意向知识
    @FormUrlEncoded
    @POST("api/syllable/submitVo")
    Observable<HttpResponse<VoPraResultBean>> doSubmitVo(@Header("Cache-Control") String userId, @FieldMap Map<String, String> map);

    //分类意向知识
    @FormUrlEncoded
    @POST("api/classify/submitVo")
    Observable<HttpResponse<VoPraResultBean>> doSubmitVoClassify(@Header("Cache-Control") String userId, @FieldMap Map<String, String> map);

    //分类训练
    @FormUrlEncoded
    @POST("api/classify/submitTrain")
    Observable<HttpResponse<CusClassCommonBean>> doSubmitTrainClassify(@Header("Cache-Control") String userId, @FieldMap Map<String, String> map);

    //音节训练（排行榜）
    @GET("api/voice/createVoiceBigReport")
    Observable<HttpResponse<CreateVoiceBigReportBean>> doCreateVoiceBigReport(@QueryMap Map<String, String> map);

    //音节训练（全部音提交）
    @FormUrlEncoded
    @POST("api/voice/submitAllVoiceBig")
    Observable<HttpResponse<Object>> doSubmitAllVoiceBig(@Header("Cache-Control") String userId, @FieldMap Map<String, String> map);

    //音节训练(单音提交)
    @FormUrlEncoded
    @POST("api/voice/submitOneVoiceBig")
    Observable<HttpResponse<Object>> doSubmitOneVoiceBig(@Header("Cache-Control") String userId, @FieldMap Map<String, String> map);

    /**
     * Has the same final path segment as getWorkBreathReport under api/work, but the two return
     * different bean types and are not interchangeable.
     */
    @GET("api/voice/getBreathReport")
    Observable<HttpResponse<BreathReportBean>> getBreathReport(@QueryMap Map<String, String> map);

    /**
     * A plain GET. The whole request is described by the query map, and the result is a single
     * UserVoiceStandardBean.
     */
    @GET("api/voice/getUserVoiceStandard")
    Observable<HttpResponse<UserVoiceStandardBean>> getUserVoiceStandard(@QueryMap Map<String, String> map);

    /**
     * This method has no parameter besides the map, so any paging or filter values the server
     * expects must all go into that one map. Each entry becomes one query parameter.
     */
    @GET("api/syllable/querySyllablePage")
    Observable<HttpResponse<SyllableBean>> getSyllableData(@QueryMap Map<String, String> map);

    /**
     * Returns SyllableDetailBean for whatever item the query map identifies. Its key must be in
     * the map, because the path itself carries no identifier.
     */
    @GET("api/syllable/getSyllableDetail")
    Observable<HttpResponse<SyllableDetailBean>> getSyllableDetail(@QueryMap Map<String, String> map);

    /**
     * Mirrors getSyllableData under the classify prefix, returning ClassifyBean instead of
     * SyllableBean.
     */
    @GET("api/classify/queryClassifyPage")
    Observable<HttpResponse<ClassifyBean>> getClassifyData(@QueryMap Map<String, String> map);

    /**
     * Mirrors getSyllableDetail under the classify prefix. The result is converted into
     * ClassifyDetalBean, and the bean name is used exactly as declared.
     */
    @GET("api/classify/getClassifyDetail")
    Observable<HttpResponse<ClassifyDetalBean>> getclassifyDetail(@QueryMap Map<String, String> map);


    //作业-音节训练
    @FormUrlEncoded
    @POST("api/work/submitOneVoice")
    Observable<HttpResponse<WorkSubmitBean>> doWorkSubmitOneVoice(@Header("Cache-Control") String userId, @FieldMap Map<String, String> map);

    //作业-意向知识训练
    @FormUrlEncoded
    @POST("api/work/submitTrain")
    Observable<HttpResponse<Object>> doWorkSubmitTrain(@Header("Cache-Control") String userId, @FieldMap Map<String, String> map);

    //作业-意向知识-画线
    @FormUrlEncoded
    @POST("api/work/submitVo")
    Observable<HttpResponse<Object>> doWorkSubmitVo(@Header("Cache-Control") String userId, @FieldMap Map<String, String> map);

    /**
     * Both this method and getSyllableVoList yield List<WorkVoBean>, so code that consumes one
     * list can consume the other. The converter must read the payload as an array.
     */
    @GET("api/work/getClassifyVoList")
    Observable<HttpResponse<List<WorkVoBean>>> getClassifyVoList(@QueryMap Map<String, String> map);

    /**
     * Same element type as getClassifyVoList above. Only the path segment differs.
     */
    @GET("api/work/getSyllableVoList")
    Observable<HttpResponse<List<WorkVoBean>>> getSyllableVoList(@QueryMap Map<String, String> map);

    /**
     * Shares HomeworkItemBean with getWorkPage below, so a change to that bean affects both
     * responses.
     */
    @GET("api/work/getStudentWorkPage")
    Observable<HttpResponse<HomeworkItemBean>> getStudentWorkPage(@QueryMap Map<String, String> map);

    /**
     * Same payload type as getStudentWorkPage. The two differ only in path.
     */
    @GET("api/work/getWorkPage")
    Observable<HttpResponse<HomeworkItemBean>> getWorkPage(@QueryMap Map<String, String> map);

    /**
     * The payload is a list of CheckHomeworkBean, not a single object.
     */
    @GET("api/work/getTaskList")
    Observable<HttpResponse<List<CheckHomeworkBean>>> getTaskList(@QueryMap Map<String, String> map);

    /**
     * Returns a single VoiceWorkBean, selected by the query parameters.
     */
    @GET("api/work/getVoiceWork")
    Observable<HttpResponse<VoiceWorkBean>> getVoiceWork(@QueryMap Map<String, String> map);

    /**
     * Has the same final segment as getBreathReport under api/voice but converts into
     * WorkBreathReportBean.
     */
    @GET("api/work/getBreathReport")
    Observable<HttpResponse<WorkBreathReportBean>> getWorkBreathReport(@QueryMap Map<String, String> map);

    /**
     * List payload of WorkDetectiveBean elements.
     */
    @GET("api/work/getWorkDetectiveSortingList")
    Observable<HttpResponse<List<WorkDetectiveBean>>> getWorkDetectiveSortingList(@QueryMap Map<String, String> map);

    /**
     * List payload of CheckPerceiveHomeworkBean elements.
     */
    @GET("api/work/getWorkGame")
    Observable<HttpResponse<List<CheckPerceiveHomeworkBean>>> getWorkGame(@QueryMap Map<String, String> map);

    /**
     * List payload of WorkLogicalBean elements. The path spelling getWorkLogiCalList must match
     * the server exactly, because Retrofit sends it verbatim.
     */
    @GET("api/work/getWorkLogiCalList")
    Observable<HttpResponse<List<WorkLogicalBean>>> getWorkLogiCalList(@QueryMap Map<String, String> map);

    /**
     * Shares TrainRecordDetailBean with getTrainHistoryDetail, so both screens of data parse
     * through the same bean.
     */
    @GET("api/work/getWorkVoDetail")
    Observable<HttpResponse<TrainRecordDetailBean>> getWorkVoDetail(@QueryMap Map<String, String> map);

    //我的-在线主页
    @GET("api/user/getClassDetail")
    Observable<HttpResponse<MyClassDetailBean>> getClassDetail(@QueryMap Map<String, String> map);

    /**
     * Returns one MyClassBean, with any paging values carried in the query map.
     */
    @GET("api/user/getMyClassPage")
    Observable<HttpResponse<MyClassBean>> getMyClassPage(@QueryMap Map<String, String> map);

    /**
     * Returns ClassCommendDetailBean. This is a different type from getMineCourseDetails, even
     * though both paths end in CourseDetails.
     */
    @GET("api/user/getCourseDetails")
    Observable<HttpResponse<ClassCommendDetailBean>> getCourseDetails(@QueryMap Map<String, String> map);

    /**
     * Returns ClassCommendBean, with any paging values carried in the query map.
     */
    @GET("api/user/getCoursePage")
    Observable<HttpResponse<ClassCommendBean>> getCoursePage(@QueryMap Map<String, String> map);

    /**
     * The payload is a list of CourseTitleBean.
     */
    @GET("api/user/getCourseTypeList")
    Observable<HttpResponse<List<CourseTitleBean>>> getCourseTypeList(@QueryMap Map<String, String> map);

    /**
     * Returns ClassDetailBean, unlike getCourseDetails above.
     */
    @GET("api/user/getMineCourseDetails")
    Observable<HttpResponse<ClassDetailBean>> getMineCourseDetails(@QueryMap Map<String, String> map);

    /**
     * Shares MyTeacherBean with getTeacherPage below, so both responses must keep that bean's
     * shape.
     */
    @GET("api/user/getMineCoursePage")
    Observable<HttpResponse<MyTeacherBean>> getMineCoursePage(@QueryMap Map<String, String> map);

    /**
     * Same payload type as getMineCoursePage. Only the path differs.
     */
    @GET("api/user/getTeacherPage")
    Observable<HttpResponse<MyTeacherBean>> getTeacherPage(@QueryMap Map<String, String> map);

    /**
     * Despite the Details in its path, the payload is a list of RecommendVoBean. Compare
     * getDetailsRecommend, whose name differs only in word order and which returns a single
     * RecommendVoDetailBean.
     */
    @GET("api/user/getRecommendDetails")
    Observable<HttpResponse<List<RecommendVoBean>>> getRecommendDetails(@QueryMap Map<String, String> map);

    /**
     * Returns one RecommendVoDetailBean. Do not confuse it with getRecommendDetails above.
     */
    @GET("api/user/getDetailsRecommend")
    Observable<HttpResponse<RecommendVoDetailBean>> getDetailsRecommend(@QueryMap Map<String, String> map);

    /**
     * A form POST with the header value and field map. The payload is untyped.
     */
    @FormUrlEncoded
    @POST("api/user/submitRecommend")
    Observable<HttpResponse<Object>> submitRecommend(@Header("Cache-Control") String userId, @FieldMap Map<String, String> map);

    /**
     * The method name differs from its path, api/user/submitVo. Similar submitVo paths exist under
     * the syllable, classify and work prefixes, so the prefix alone selects the server handler.
     */
    @FormUrlEncoded
    @POST("api/user/submitVo")
    Observable<HttpResponse<Object>> doRecommendSubmitVo(@Header("Cache-Control") String userId, @FieldMap Map<String, String> map);

    /**
     * A form POST whose fields come entirely from the caller's map.
     */
    @FormUrlEncoded
    @POST("api/user/saveStudyInfo")
    Observable<HttpResponse<Object>> saveStudyInfo(@Header("Cache-Control") String userId, @FieldMap Map<String, String> map);

    /**
     * Returns one ActivityDialogBean, not a list.
     */
    @GET("api/user/getBulletList")
    Observable<HttpResponse<ActivityDialogBean>> getBulletList(@QueryMap Map<String, String> map);

    /**
     * Shares BindShipBean with isUserBindTeacher below.
     */
    @GET("api/user/getIsBind")
    Observable<HttpResponse<BindShipBean>> getIsBind(@QueryMap Map<String, String> map);

    /**
     * Same payload type as getIsBind. Only the path differs.
     */
    @GET("api/user/isUserBindTeacher")
    Observable<HttpResponse<BindShipBean>> isUserBindTeacher(@QueryMap Map<String, String> map);

    /**
     * A form POST. The Cache-Control argument is sent as a header exactly as passed.
     */
    @FormUrlEncoded
    @POST("api/user/unBindTeacher")
    Observable<HttpResponse<Object>> unBindTeacher(@Header("Cache-Control") String userId, @FieldMap Map<String, String> map);


    //图鉴
    @GET("api/manor/getDressup")
    Observable<HttpResponse<List<ManorHouseBean>>> getDressup(@QueryMap Map<String, String> map);

    /**
     * Unlike saveDressup below, this returns a typed BuyDressupBean payload.
     */
    @FormUrlEncoded
    @POST("api/manor/buyDressup")
    Observable<HttpResponse<BuyDressupBean>> buyDressup(@Header("Cache-Control") String userId, @FieldMap Map<String, String> map);

    /**
     * A form POST with an untyped payload.
     */
    @FormUrlEncoded
    @POST("api/manor/saveDressup")
    Observable<HttpResponse<Object>> saveDressup(@Header("Cache-Control") String userId, @FieldMap Map<String, String> map);

    /**
     * A GET with an untyped payload. All of its parameters are in the URL query string.
     */
    @GET("api/manor/manorTaskShare")
    Observable<HttpResponse<Object>> manorTaskShare(@QueryMap Map<String, String> map);

    //***********************************TeacherController************************************/

    //绑定老师
    @FormUrlEncoded
    @POST("api/teacher/bindTeacher")
    Observable<HttpResponse<Object>> bindTeacher(@Header("Cache-Control") String userId, @FieldMap Map<String, String> map);

    /**
     * Returns BindTeacherInfoBean, selected by the query parameters.
     */
    @GET("api/teacher/getBindingInformation")
    Observable<HttpResponse<BindTeacherInfoBean>> getBindingInformation(@QueryMap Map<String, String> map);

    /**
     * The code the lookup uses must be placed in the query map, since the path has no placeholder.
     */
    @GET("api/teacher/getTeacherInfoByCode")
    Observable<HttpResponse<TeacherInfoBean>> getTeacherInfoByCode(@QueryMap Map<String, String> map);

    //***********************************ReportController************************************/

    //今日报告
    @GET("api/report/getTodayReport")
    Observable<HttpResponse<Object>> getTodayReport(@QueryMap Map<String, String> map);

    //  按日期日下拉报告
    @GET("api/report/getReportDetails")
    Observable<HttpResponse<ReportDayDetailBean>> getReportDetails(@QueryMap Map<String, String> map);

    //  按日期周下拉报告
    @GET("api/report/getNatureweek")
    Observable<HttpResponse<List<String>>> getNatureweek(@QueryMap Map<String, String> map);

    /**
     * Returns one WeekReportBean. The week it covers must be passed in the query map.
     */
    @GET("api/report/getWeekly")
    Observable<HttpResponse<WeekReportBean>> getWeekly(@QueryMap Map<String, String> map);

    /**
     * Shares TrainReportBean with getStudentDateTrainReportPage below.
     */
    @GET("api/report/getDateTrainReportPage")
    Observable<HttpResponse<TrainReportBean>> getDateTrainReportPage(@QueryMap Map<String, String> map);

    /**
     * Same payload type as getDateTrainReportPage. Only the path differs.
     */
    @GET("api/report/getStudentDateTrainReportPage")
    Observable<HttpResponse<TrainReportBean>> getStudentDateTrainReportPage(@QueryMap Map<String, String> map);

    /**
     * Returns TrainReportDetailBean for the report identified in the query map.
     */
    @GET("api/report/getTrainReportDetail")
    Observable<HttpResponse<TrainReportDetailBean>> getTrainReportDetail(@QueryMap Map<String, String> map);

    /**
     * A form POST with an untyped payload.
     */
    @FormUrlEncoded
    @POST("api/report/submitComment")
    Observable<HttpResponse<Object>> submitComment(@Header("Cache-Control") String userId, @FieldMap Map<String, String> map);

    //***********************************ManorController************************************/

    @GET("api/vip/queryMembership")
    Observable<HttpResponse<VipInfoBean>> queryMembership(@QueryMap Map<String, String> map);

    /**
     * 任务接口 领取奖励
     */
    @GET("api/manor/receiveAward")
    Observable<HttpResponse<Object>> receiveAward(@QueryMap Map<String, String> map);


    /**
     * The payload is a list of ManorStrategyBean.
     */
    @GET("api/manor/getStrategy")
    Observable<HttpResponse<List<ManorStrategyBean>>> getStrategy(@QueryMap Map<String, String> map);

    /**
     * Sent as a GET, so every parameter travels in the URL and no header argument is taken. The
     * payload is untyped.
     */
    @GET("api/manor/userSignIn")
    Observable<HttpResponse<Object>> userSignIn(@QueryMap Map<String, String> map);


    /**
     * Also a GET with an untyped payload. All values go into the query string.
     */
    @GET("api/manor/updateEggInformation")
    Observable<HttpResponse<Object>> updateEggInformation(@QueryMap Map<String, String> map);

    /**
     * Reads into ManorLanglangBean the same api/manor resource family that updateEggInformation
     * writes through query parameters.
     */
    @GET("api/manor/getEggInformation")
    Observable<HttpResponse<ManorLanglangBean>> getEggInformation(@QueryMap Map<String, String> map);

    /**
     * 更新狼狼状态
     */

    @GET("api/manor/updateStatusformation")
    Observable<HttpResponse<Object>> updateStatusformation(@QueryMap Map<String, String> map);

    /**
     * 喂狼狼
     */

    @GET("api/manor/userFeeding")
    Observable<HttpResponse<ReqEatFoodBean>> userFeeding(@QueryMap Map<String, String> map);

    //***********************************HomeController************************************/
    //测试列表
    @GET("api/testContent/getTestList")
    Observable<HttpResponse<List<TestListBean>>> getTestList(@QueryMap Map<String, String> map);

    /**
     * Returns one TestContentBean, whereas getTestList above returns a list.
     */
    @GET("api/testContent/getTestContent")
    Observable<HttpResponse<TestContentBean>> getTestContent(@QueryMap Map<String, String> map);

    //获取当前正确率
    @GET("api/testContent/getTestContentTrainReport")
    Observable<HttpResponse<TestRecordBean>> getTestContentTrainReport(@QueryMap Map<String, String> map);

    //获取当前建议音节
    @GET("api/testContent/getDataSyllable")
    Observable<HttpResponse<SuggestSyllableBean>> getDataSyllable(@QueryMap Map<String, String> map);

    /**
     * The payload is read as a string-to-string map. That declared type has no room for nested
     * objects or lists in the returned object.
     */
    @GET("api/train/getTrainTypes")
    Observable<HttpResponse<Map<String, String>>> getTrainTypes(@QueryMap Map<String, String> map);

    /**
     * Same map payload type as getTrainTypes. Only the path differs.
     */
    @GET("api/train/getBreathTrainTypes")
    Observable<HttpResponse<Map<String, String>>> getBreathTrainTypes(@QueryMap Map<String, String> map);

    /**
     * Returns AndroidUpdateBean from a home-prefixed path.
     */
    @GET("api/home/getAppConfig")
    Observable<HttpResponse<AndroidUpdateBean>> getAppConfig(@QueryMap Map<String, String> map);

    /**
     * The element type is the nested BannerBean of StudentHomeBean. Banners from this list and
     * from getStudentHome therefore share one shape.
     */
    @GET("api/home/getBannerList")
    Observable<HttpResponse<List<StudentHomeBean.BannerBean>>> getBannerList(@QueryMap Map<String, String> map);

    /**
     * Returns one UserHomeBean.
     */
    @GET("api/home/getUserHome")
    Observable<HttpResponse<UserHomeBean>> getUserHome(@QueryMap Map<String, String> map);
    //***********************************HistoryController************************************/

    @GET("api/trainHistory/getTrainHistoryPage")
    Observable<HttpResponse<HistoryRecordBean>> getTrainHistoryPage(@QueryMap Map<String, String> map);

    /**
     * Parses into the same TrainRecordDetailBean as getWorkVoDetail.
     */
    @GET("api/trainHistory/getTrainHistoryDetail")
    Observable<HttpResponse<TrainRecordDetailBean>> getTrainHistoryDetail(@QueryMap Map<String, String> map);

    /**
     * Lives under the manor prefix and returns TaskDeatilBean. The bean name is used exactly as
     * declared.
     */
    @GET("api/manor/getRaidersTask")
    Observable<HttpResponse<TaskDeatilBean>> getRaidersTask(@QueryMap Map<String, String> map);

    //每日任务
    @GET("api/user/getPeriodTask")
    Observable<HttpResponse<List<TaskDailyBean>>> getPeriodTask(@QueryMap Map<String, String> map);

    //注销
    @GET("api/user/userCancellation")
    Observable<HttpResponse<CancellationBean>> userCancellation(@QueryMap Map<String, String> map);

    /**
     * Returns StudentHomeBean, whose nested BannerBean also types getBannerList.
     */
    @GET("api/home/getStudentHome")
    Observable<HttpResponse<StudentHomeBean>> getStudentHome(@QueryMap Map<String, String> map);

    /**
     * Returns one MessageBean. Any paging values go into the query map.
     */
    @GET("api/message/getMessagePage")
    Observable<HttpResponse<MessageBean>> getMessagePage(@QueryMap Map<String, String> map);

    //***********************************TaskController************************************/
    //任务角标
    @GET("api/user/getTaskInformation")
    Observable<HttpResponse<TaskAngleBean>> getTaskInformation(@QueryMap Map<String, String> map);

    //***********************************LogicalController************************************/

    @GET("api/logical/getCardQuestion")
    Observable<HttpResponse<List<CardQuestionBean>>> getCardQuestion(@QueryMap Map<String, String> map);

    /**
     * Returns SceneFinishBean.
     */
    @GET("api/logical/getFinishTraining")
    Observable<HttpResponse<SceneFinishBean>> getFinishTraining(@QueryMap Map<String, String> map);

    /**
     * Returns LogicalDetailsBean for the item named in the query map.
     */
    @GET("api/logical/getLogicalDetails")
    Observable<HttpResponse<LogicalDetailsBean>> getLogicalDetails(@QueryMap Map<String, String> map);

    /**
     * The method name differs from its path, api/logical/getLevelList.
     */
    @GET("api/logical/getLevelList")
    Observable<HttpResponse<LogicalLeveBean>> getLogicalLevelList(@QueryMap Map<String, String> map);

    /**
     * Returns NextStoryBean.
     */
    @GET("api/logical/getNextStory")
    Observable<HttpResponse<NextStoryBean>> getNextStory(@QueryMap Map<String, String> map);

    /**
     * Returns QuestionAnswerBean.
     */
    @GET("api/logical/getQuestionAnswer")
    Observable<HttpResponse<QuestionAnswerBean>> getQuestionAnswer(@QueryMap Map<String, String> map);

    /**
     * A read sent as a JSON POST, so its parameters must be serialized into the RequestBody by the
     * caller rather than placed in a map. The static header forces the JSON content type.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("api/logical/getSceneClassifyDetail")
    Observable<HttpResponse<SceneClassifyDetailBean>> getSceneClassifyDetail(@Body RequestBody body);

    /**
     * A GET returning SceneDetailBean.
     */
    @GET("api/logical/getSceneDetails")
    Observable<HttpResponse<SceneDetailBean>> getSceneDetails(@QueryMap Map<String, String> map);

    /**
     * A GET returning SceneVocabularyDetailBean.
     */
    @GET("api/logical/getSceneVocabularyDetail")
    Observable<HttpResponse<SceneVocabularyDetailBean>> getSceneVocabularyDetail(@QueryMap Map<String, String> map);

    /**
     * A GET returning LogicalStoryDetailsBean.
     */
    @GET("api/logical/getStoryDetails")
    Observable<HttpResponse<LogicalStoryDetailsBean>> getStoryDetails(@QueryMap Map<String, String> map);

    /**
     * A GET returning LogicalStoryBean.
     */
    @GET("api/logical/getStoryList")
    Observable<HttpResponse<LogicalStoryBean>> getStoryList(@QueryMap Map<String, String> map);

    /**
     * A JSON POST. Unlike the two submits below, it returns SceneVocabularyBean.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("api/logical/sceneSubmitVo")
    Observable<HttpResponse<SceneVocabularyBean>> sceneSubmitVo(@Body RequestBody body);

    /**
     * SubmitLogicalBean is the payload type for six submit methods: this one,
     * submitSceneVocabulary, and the four findDetective submits. A change to it affects all of
     * them.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("api/logical/submitLogical")
    Observable<HttpResponse<SubmitLogicalBean>> submitLogical(@Body RequestBody body);

    /**
     * Same body shape and payload type as submitLogical. Only the path differs.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("api/logical/submitSceneVocabulary")
    Observable<HttpResponse<SubmitLogicalBean>> submitSceneVocabulary(@Body RequestBody body);

    //***********************************FindDetectiveController************************************/

    @GET("api/findDetective/getDetectiveScene")
    Observable<HttpResponse<List<DetectiveSceneBean>>> getDetectiveScene(@QueryMap Map<String, String> map);

    /**
     * Returns DetectiveSceneDetailsBean, whereas getDetectiveScene above returns a list.
     */
    @GET("api/findDetective/getDetectiveSceneDetails")
    Observable<HttpResponse<DetectiveSceneDetailsBean>> getDetectiveSceneDetails(@QueryMap Map<String, String> map);

    /**
     * A read sent as a form POST, with the header value and field map like the submit calls.
     */
    @FormUrlEncoded
    @POST("api/findDetective/getErrorClassifyDetail")
    Observable<HttpResponse<ErrorClassifyDetailBean>> getErrorClassifyDetail(@Header("Cache-Control") String userId, @FieldMap Map<String, String> map);

    /**
     * A JSON POST whose body the caller serializes in full.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("api/findDetective/getGamePuzzle")
    Observable<HttpResponse<GamePuzzleBean>> getGamePuzzle(@Body RequestBody body);

    /**
     * Returns InvestigateDetailBean.
     */
    @GET("api/findDetective/getInvestigateDetail")
    Observable<HttpResponse<InvestigateDetailBean>> getInvestigateDetail(@QueryMap Map<String, String> map);

    /**
     * The method name differs from its path, getListErrorReportProblem. The result is
     * BugReportProblemBean.
     */
    @GET("api/findDetective/getListErrorReportProblem")
    Observable<HttpResponse<BugReportProblemBean>> getListBugReportProblem(@QueryMap Map<String, String> map);

    /**
     * The method name differs from its path, getListDataDraw. The result is DrawDataBean.
     */
    @GET("api/findDetective/getListDataDraw")
    Observable<HttpResponse<DrawDataBean>> getListDataStroke(@QueryMap Map<String, String> map);

    /**
     * The payload is a list of InvestigationQuestionBean.
     */
    @GET("api/findDetective/getListInvestigationQuestion")
    Observable<HttpResponse<List<InvestigationQuestionBean>>> getListInvestigationQuestion(@QueryMap Map<String, String> map);

    /**
     * Returns NewFindVocBean.
     */
    @GET("api/findDetective/getListVocabularyCard")
    Observable<HttpResponse<NewFindVocBean>> getListVocabularyCard(@QueryMap Map<String, String> map);

    /**
     * Returns DiscoveryDetailBean.
     */
    @GET("api/findDetective/getNewDiscoveryDetail")
    Observable<HttpResponse<DiscoveryDetailBean>> getNewDiscoveryDetail(@QueryMap Map<String, String> map);

    /**
     * Returns StrokeDetailBean.
     */
    @GET("api/findDetective/getStrokeDetail")
    Observable<HttpResponse<StrokeDetailBean>> getStrokeDetail(@QueryMap Map<String, String> map);

    /**
     * A JSON POST returning the shared SubmitLogicalBean.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("api/findDetective/submitDiscovery")
    Observable<HttpResponse<SubmitLogicalBean>> submitDiscovery(@Body RequestBody body);

    /**
     * A JSON POST returning the shared SubmitLogicalBean.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("api/findDetective/submitFindError")
    Observable<HttpResponse<SubmitLogicalBean>> submitFindError(@Body RequestBody body);

    /**
     * A JSON POST returning the shared SubmitLogicalBean.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("api/findDetective/submitInvestigation")
    Observable<HttpResponse<SubmitLogicalBean>> submitInvestigation(@Body RequestBody body);

    /**
     * A JSON POST returning the shared SubmitLogicalBean.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("api/findDetective/submitStroke")
    Observable<HttpResponse<SubmitLogicalBean>> submitStroke(@Body RequestBody body);

    /**
     * A form POST with an untyped payload.
     */
    @FormUrlEncoded
    @POST("api/findDetective/updateGamePuzzle")
    Observable<HttpResponse<Object>> updateGamePuzzle(@Header("Cache-Control") String userId, @FieldMap Map<String, String> map);

    /**
     * A form POST with an untyped payload. Only the path differs from updateGamePuzzle.
     */
    @FormUrlEncoded
    @POST("api/findDetective/updatePuzzleIsNewPuzzle")
    Observable<HttpResponse<Object>> updatePuzzleIsNewPuzzle(@Header("Cache-Control") String userId, @FieldMap Map<String, String> map);

    //***********************************GameOperatingController************************************/

    @GET("api/gameOperating/getGameDetails")
    Observable<HttpResponse<PerceiveRecordDetailBean>> getGameDetails(@QueryMap Map<String, String> map);

    /**
     * The payload is a list of PerceiveGameBean.
     */
    @GET("api/gameOperating/getQuantityVocabulary")
    Observable<HttpResponse<List<PerceiveGameBean>>> getQuantityVocabulary(@QueryMap Map<String, String> map);

    /**
     * The payload is a list of CardTypeBean.
     */
    @GET("api/gameOperating/getTypeCategory")
    Observable<HttpResponse<List<CardTypeBean>>> getTypeCategory(@QueryMap Map<String, String> map);

    /**
     * A JSON POST returning ResponseGameOperatingBean. The caller must serialize the body itself.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("api/gameOperating/submitGameOperating")
    Observable<HttpResponse<ResponseGameOperatingBean>> submitGameOperating(@Body RequestBody body);

    //***********************************UacController************************************/

    //修改密码
    @FormUrlEncoded
    @POST("api/user/modifyPassword")
    Observable<HttpResponse<Object>> modifyPassword(@Header("Cache-Control") String userId, @FieldMap Map<String, String> map);

    //用户资料编辑
    @FormUrlEncoded
    @POST("api/user/updateUserInfo")
    Observable<HttpResponse<Object>> updateUserInfo(@Header("Cache-Control") String userId, @FieldMap Map<String, String> map);

    //用户资料
    @GET("api/user/getUserInfo")
    Observable<HttpResponse<UserInfoBean>> getUserInfo(@QueryMap Map<String, String> map);

    //修改手机号
    @FormUrlEncoded
    @POST("api/user/modifyMobile")
    Observable<HttpResponse<Object>> modifyMobile(@Header("Cache-Control") String userId, @FieldMap Map<String, String> map);
  }
