/*
 * Builds a single shared Retrofit client on top of OkHttp and exposes the app's server endpoints
 * as methods that return RxJava Observables. The private constructor sets up timeouts, a disk
 * cache, a logging interceptor, a network interceptor and an in-memory cookie jar, then creates
 * the ApiService proxy stored in service. getInstance creates the one instance lazily. Most
 * wrappers take a string map, run it through ParamHelp.doParams and forward it to the ApiService
 * method of the same purpose. Wrappers that take a RequestBody or multipart part forward it
 * unchanged. Some wrappers also pass getCacheControl(), which picks a cache directive from current
 * connectivity.
 */
package com.example.eastsound.api;

import com.example.eastsound.BaseApplication;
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
import com.example.eastsound.util.NetUtil;
import com.example.eastsound.util.ParamHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * 网络请求数据引擎
 */

public class ApiEngine {

    /**
     * Retrofit proxy created once in the constructor. Every wrapper below calls through this
     * field, so all requests share one OkHttpClient, one disk cache and one cookie list.
     */
    private ApiService service;
    /**
     * volatile is what makes the double-checked locking in getInstance sound. Without it, another
     * thread could see a non-null reference to an instance whose fields, such as service, are not
     * yet visibly written.
     */
    private static volatile ApiEngine mApiEngine;
    /**
     * Kept after construction so getApiService can create further ApiService proxies from the same
     * configured client.
     */
    private Retrofit mRetrofit;
    /**
     * 设缓存有效期为两天
     */
    protected static final long CACHE_STALE_SEC = 60 * 60 * 24 * 2;
    /**
     * 查询缓存的Cache-Control设置，为if-only-cache时只查询缓存而不会请求服务器，max-stale可以配合设置缓存失效时间
     */
    protected static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + CACHE_STALE_SEC;
    /**
     * 查询网络的Cache-Control设置，头部Cache-Control设为max-age=0 时则不会使用缓存而请求服务器
     */
    protected static final String CACHE_CONTROL_NETWORK = "max-age=0";

    /**
     * Private, so instances come only from getInstance. The cache directory is taken from
     * BaseApplication.getContext(), so that context must already be available when getInstance is
     * first called.
     */
    private ApiEngine() {
        //日志显示级别，不输出请求体，避免密码等敏感数据进入日志
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BASIC;
        //新建log拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs only the request line and the response status, size and timing. Headers,
        // including Cookie and Set-Cookie, therefore stay out of the log along with bodies.
        loggingInterceptor.setLevel(level);

        // Disk cache of 100 * 1024 * 1024 = 104,857,600 bytes in an OkHttpCache folder under the
        // app's cache directory. OkHttp evicts older entries once that size is exceeded and stores
        // only responses it considers cacheable.
        final Cache cache = new Cache(new File(BaseApplication.getContext().getCacheDir(), "OkHttpCache"), 100 * 1024 * 1024);
        // The only cookie storage is this plain in-memory list, captured by the jar below, so
        // cookies last as long as this singleton and are lost when the process ends. Both jar
        // methods are synchronized on the same jar object, which serializes every access to the
        // list from OkHttp's threads.
        final List<Cookie> cookieStore = new ArrayList<>();

        //定义OKHttpClient
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .cache(cache)
                .addNetworkInterceptor(new NetWorkInterceptor())
                //日志拦截器
                .addInterceptor(loggingInterceptor)
                .cookieJar(new CookieJar() {
                    //                     cookie缓存
                    @Override
                    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // Every cookie from every response is appended, replacing any earlier
                        // entry with the same name, domain and path.
                        for (Cookie cookie : cookies) {
                            // For each incoming cookie, the whole store is scanned for entries to
                            // drop. The explicit iterator is needed because removing through the
                            // list inside a for-each loop would throw
                            // ConcurrentModificationException.
                            for (Iterator<Cookie> it = cookieStore.iterator(); it.hasNext(); ) {
                                Cookie old = it.next();
                                // Matching ignores value and expiry. A cookie re-sent with a new
                                // value, or with an expiry already in the past, still evicts the
                                // stored one. Example: the store holds token for domain d, path /;
                                // a response sets token for d, / again; the old entry is removed
                                // here and the new one is added by addAll.
                                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                                        && old.path().equals(cookie.path())) {
                                    it.remove();
                                }
                            }
                        }
                        // Added only after all removals, and removal compares only against what
                        // was stored before this response. So two cookies in the same response
                        // that share name, domain and path are both kept.
                        cookieStore.addAll(cookies);
                    }

                    //对所有的url尝试获取cookie
                    @Override
                    public synchronized List<Cookie> loadForRequest(HttpUrl url) {

                        // Expired cookies are collected here and removed after the loop rather
                        // than inside it. Removing from cookieStore while iterating it with
                        // for-each would throw ConcurrentModificationException.
                        List<Cookie> needRemove = new ArrayList<>();
                        List<Cookie> validCookie = new ArrayList<>();
                        // With an empty store the loop is skipped and an empty list is returned,
                        // in which case OkHttp adds no Cookie header to the request.
                        if (cookieStore != null && cookieStore.size() > 0) {
                            for (Cookie cookie : cookieStore) {
                                // expiresAt is in epoch milliseconds, the same unit as
                                // System.currentTimeMillis. Only strictly earlier expiries are
                                // dropped, so a cookie expiring in the current millisecond is
                                // still sent. OkHttp gives session cookies a far-future expiresAt,
                                // so they are not pruned here.
                                if (cookie.expiresAt() < System.currentTimeMillis()) {
                                    //cookie已经过期，需要删除
                                    needRemove.add(cookie);
                                    continue;
                                }
                                // Cookie.matches compares domain and path, and for secure cookies
                                // requires HTTPS. A cookie skipped for this URL stays stored for
                                // later requests to other URLs.
                                if (!cookie.matches(url)) {
                                    continue;
                                }
                                //未过期，并且url符合，需要返回
                                validCookie.add(cookie);
                            }
                        }
                        // Expired cookies are pruned only here, when a request asks for cookies;
                        // saveFromResponse removes only entries replaced by a newer cookie.
                        cookieStore.removeAll(needRemove);
                        // Example: a store of [A expired, B matching this URL, C matching only
                        // another host] returns [B] and leaves [B, C] stored.
                        return validCookie;

                    }
                });


        // Building fixes the configuration. The resulting client's connection pool and dispatcher
        // are reused by every call made through this singleton.
        OkHttpClient okHttpClient = httpClientBuilder.build();

        //定义Retrofit
        // 服务器地址：设置 api.baseUrl 时用它（本机运行与测试），否则用正式地址
        mRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.baseUrl", "https://articulation.ostonline.com"))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        // create returns a dynamic proxy. Retrofit parses each method's annotations on first use
        // unless eager validation is enabled, so a faulty endpoint declaration shows up when that
        // wrapper is first called, not during construction. A base URL passed through api.baseUrl
        // that has a path segment needs a trailing slash for relative endpoint paths to resolve
        // beneath it.
        service = mRetrofit.create(ApiService.class);
    }

    /**
     * 获得ApiEngine单例
     */
    public static ApiEngine getInstance() {
        // The first, unlocked check keeps the common path after initialization free of locking.
        if (mApiEngine == null) {
            synchronized (ApiEngine.class) {
                // The second check, inside the lock, stops two threads that both saw null from
                // each building an instance with its own client and its own cookie list.
                if (mApiEngine == null) {
                    mApiEngine = new ApiEngine();
                }
            }
        }
        return mApiEngine;
    }

    /**
     * Returns max-age=0 when connected and "only-if-cached, max-stale=172800" otherwise; 172800 is
     * CACHE_STALE_SEC, 60*60*24*2 seconds, which is two days. It is evaluated when a wrapper is
     * called, not when the Observable is subscribed, so a connectivity change in between keeps the
     * earlier choice.
     */
    public static String getCacheControl() {
        // With only-if-cached, OkHttp never goes to the network. It serves a stored response up to
        // two days past its freshness, or answers with a synthetic 504 when no usable entry
        // exists.
        return NetUtil.isConnected(BaseApplication.getContext()) ? CACHE_CONTROL_NETWORK : CACHE_CONTROL_CACHE;
    }

    /**
     * 获得remote service
     */
    public ApiService getApiService() {
        // Creates a new proxy on each call instead of returning the service field. The proxy is
        // built from the same Retrofit, so it still uses the same client, cache and cookies.
        return mRetrofit.create(ApiService.class);
    }

    /**获得音节分级首页接口数据
     */
    public Observable<HttpResponse<SyllableBean>> getSyllableData
    (Map<String, String> data) {
        // Shows the common pattern: the caller's map goes through ParamHelp.doParams and the
        // result goes straight to the service method. No request is sent until the returned
        // Observable is subscribed. Because the adapter comes from
        // RxJavaCallAdapterFactory.create(), the request then runs on the subscribing thread.
        return service.getSyllableData(ParamHelp.doParams(data));
    }

    /**
     * 获得音节分级训练详情
     */
    public Observable<HttpResponse<SyllableDetailBean>> getSyllableDetail
    (Map<String, String> data) {
        return service.getSyllableDetail(ParamHelp.doParams(data));
    }

    /**
     * 提交音节分级已学习记录
     */
    public Observable<HttpResponse<Object>> doSubmitLearnedMark
    (Map<String, String> data) {
        // Unlike the two read wrappers above, this one passes getCacheControl() as the first
        // argument, chosen when this method runs.
        return service.doSubmitLearnedMark(getCacheControl(),ParamHelp.doParams(data));
    }

    /**
     * 提交音节分级词汇表训练记录
     */
    public Observable<HttpResponse<VoPraResultBean>> doSubmitVo
    (Map<String, String> data) {
        // Yields VoPraResultBean, the same result type as doSubmitVoClassify, so the syllable and
        // classify vocabulary submissions return results of one shape.
        return service.doSubmitVo(getCacheControl(),ParamHelp.doParams(data));
    }

    /**
     * 提交音节分级绕口令训练记录
     */
    public Observable<HttpResponse<CusCommonBean>> doSubmitTrain
    (Map<String, String> data) {
        // Result type CusCommonBean differs from CusClassCommonBean returned by
        // doSubmitTrainClassify, so the two tongue-twister submissions are not interchangeable for
        // callers.
        return service.doSubmitTrain(getCacheControl(),ParamHelp.doParams(data));
    }

    /**
     * 获取分类训练首页数据
     */
    public Observable<HttpResponse<ClassifyBean>> getClassifyData
    (Map<String, String> data) {
        return service.getClassifyData(ParamHelp.doParams(data));
    }

    /**
     * 获取分类训练详情
     */
    public Observable<HttpResponse<ClassifyDetalBean>> getClassifyDetail
    (Map<String, String> data) {
        // Delegates to getclassifyDetail on the service, a name that differs from this wrapper's
        // only in letter case.
        return service.getclassifyDetail(ParamHelp.doParams(data));
    }

    /**提交分类清晰训练词汇表训练记录
     */
    public Observable<HttpResponse<VoPraResultBean>> doSubmitVoClassify
    (Map<String, String> data) {
        return service.doSubmitVoClassify(getCacheControl(),ParamHelp.doParams(data));
    }

    /**
     * 提交分类清晰绕口令训练记录
     */
    public Observable<HttpResponse<CusClassCommonBean>> doSubmitTrainClassify
    (Map<String, String> data) {
        return service.doSubmitTrainClassify(getCacheControl(),ParamHelp.doParams(data));
    }


    /**
     * 作用：创建发声大爆炸报告
     */
    public Observable<HttpResponse<CreateVoiceBigReportBean>> doCreateVoiceBigReport
    (Map<String, String> data) {
        // Takes only the processed map; the two submit calls that follow also forward
        // getCacheControl().
        return service.doCreateVoiceBigReport(ParamHelp.doParams(data));
    }

    /**
     * 作用：提交发声大爆炸词汇表单挑记录
     */
    public Observable<HttpResponse<Object>> doSubmitOneVoiceBig
    (Map<String, String> data) {
        // Typed as HttpResponse of Object. Gson therefore builds generic maps, lists and doubles
        // for any data payload, and callers must cast.
        return service.doSubmitOneVoiceBig(getCacheControl(),ParamHelp.doParams(data));
    }

    /**
     * 作用：提交发声大爆炸联合训练记录
     */
    public Observable<HttpResponse<Object>> doSubmitAllVoiceBig
    (Map<String, String> data) {
        return service.doSubmitAllVoiceBig(getCacheControl(),ParamHelp.doParams(data));
    }
    /**
     * 作用：获取用户发声大爆炸数据
     */
    public Observable<HttpResponse<UserVoiceStandardBean>> getUserVoiceStandard
    (Map<String, String> data) {
        return service.getUserVoiceStandard(ParamHelp.doParams(data));
    }

    /**
     * 作用：提交语音联合训练记录
     */
    public Observable<HttpResponse<VoiceResultBean>> doSubmitAllTrain
    (Map<String, String> data) {
        // Returns VoiceResultBean, a different result type from the per-item submissions above.
        return service.doSubmitAllTrain(getCacheControl(),ParamHelp.doParams(data));
    }
    /**
     * 作用：获取作业绕口令音节词汇列表
     */
    public Observable<HttpResponse<List<WorkVoBean>>> getSyllableVoList
    (Map<String, String> data) {
        // Yields a list of WorkVoBean; getClassifyVoList returns the same element type from a
        // different service method.
        return service.getSyllableVoList(ParamHelp.doParams(data));
    }

    /**
     * 作用：获取作业绕口令分类词汇列表
     */
    public Observable<HttpResponse<List<WorkVoBean>>> getClassifyVoList
    (Map<String, String> data) {
        return service.getClassifyVoList(ParamHelp.doParams(data));
    }

    /**
     * 作用：提交作业绕口令词汇表记录
     */
    public Observable<HttpResponse<Object>> doWorkSubmitVo
    (Map<String, String> data) {
        // Like the other homework submit calls below, this forwards getCacheControl() together
        // with the processed map.
        return service.doWorkSubmitVo(getCacheControl(),ParamHelp.doParams(data));
    }

    /**提交作业绕口令单个训练记录
     */
    public Observable<HttpResponse<WorkSubmitBean>> doWorkSubmitOneVoice
    (Map<String, String> data) {
        return service.doWorkSubmitOneVoice(getCacheControl(),ParamHelp.doParams(data));
    }

    /**提交作业绕口令联合训练记录
     */
    public Observable<HttpResponse<Object>> doWorkSubmitTrain
    (Map<String, String> data) {
        return service.doWorkSubmitTrain(getCacheControl(),ParamHelp.doParams(data));
    }

    /**获取作业绕口令数据
     */
    public Observable<HttpResponse<VoiceWorkBean>> getVoiceWork
    (Map<String, String> data) {
        return service.getVoiceWork(ParamHelp.doParams(data));
    }

    /**支付宝支付
     */
    public Observable<HttpResponse<String>> doAliPay
    (Map<String, String> data) {
        // The payment result is a plain String inside HttpResponse rather than a bean, so how it
        // is interpreted is left to the caller.
        return service.doAliPay(getCacheControl(),ParamHelp.doParams(data));
    }

    /**微信支付
     */
    public Observable<HttpResponse<WXPayBean>> doWxpay
    (Map<String, String> data) {
        // Returns WXPayBean and, like doAliPay, forwards getCacheControl() with the processed map.
        return service.doWxpay(getCacheControl(),ParamHelp.doParams(data));
    }

    /**获取登录
     */
    public Observable<HttpResponse<LoginUserBean>> doLoginByMobile
    (Map<String, String> data) {
        // Any cookies set by the login response go into the shared cookie list and are sent on
        // later requests whose URL they match.
        return service.doLoginByMobile(getCacheControl(),ParamHelp.doParams(data));
    }

    /**密码登录
     */
    public Observable<HttpResponse<LoginUserBean>> doLoginByPassword
    (Map<String, String> data) {
        // Returns the same LoginUserBean type as the mobile-code login, so both login paths can
        // feed the same handling.
        return service.doLoginByPassword(getCacheControl(),ParamHelp.doParams(data));
    }

    /**生成验证码
     */
    public Observable<HttpResponse<PicCodeBean>> getPicCode
    (Map<String, String> data) {
        // Passes only the processed map, with no cache-control argument.
        return service.getPicCode(ParamHelp.doParams(data));
    }

    /**用户注册
     */
    public Observable<HttpResponse<LoginUserBean>> doRegister
    (Map<String, String> data) {
        // Registration returns LoginUserBean, the same type as the login wrappers.
        return service.doRegister(getCacheControl(),ParamHelp.doParams(data));
    }

    /**获取生成短信验证码
     */
    public Observable<HttpResponse<PhoneCodeBean>> getMobileCode
    (Map<String, String> data) {
        // No cache-control argument here, unlike doRegister just above.
        return service.getMobileCode(ParamHelp.doParams(data));
    }

    /**微信登录
     */
    public Observable<HttpResponse<LoginUserBean>> doLoginByopenid
    (Map<String, String> data) {
        // Unlike the mobile and password logins, this login sends no getCacheControl() value.
        return service.doLoginByopenid(ParamHelp.doParams(data));
    }

    /**绑定学生手机号
     */
    public Observable<HttpResponse<LoginUserBean>> bindStudyMoblie
    (Map<String, String> data) {
        // Yields LoginUserBean again, the type that the login and register wrappers return.
        return service.bindStudyMoblie(getCacheControl(),ParamHelp.doParams(data));
    }
    /**绑定学生信息
     */
    public Observable<HttpResponse<Object>> saveStudyInfo
    (Map<String, String> data) {
        return service.saveStudyInfo(getCacheControl(),ParamHelp.doParams(data));
    }
/**
     * 作用：通过老师代码获取老师信息
     */
    public Observable<HttpResponse<TeacherInfoBean>> getTeacherInfoByCode
   (Map<String, String> data) {
       // Looking up a teacher by code returns TeacherInfoBean. bindTeacher is a separate call that
       // also forwards getCacheControl().
       return service.getTeacherInfoByCode(ParamHelp.doParams(data));
   }

    /**
     * 作用：绑定老师
     */
    public Observable<HttpResponse<Object>> bindTeacher
    (Map<String, String> data) {
        return service.bindTeacher(getCacheControl(),ParamHelp.doParams(data));
    }


    /***作用：获取首页数据
     */
    public Observable<HttpResponse<UserHomeBean>> getUserHome
    (Map<String, String> data) {
        return service.getUserHome(ParamHelp.doParams(data));
    }

    /***作用：获取训练类型
     */
    public Observable<HttpResponse<Map<String,String>>> getTrainTypes
    (Map<String, String> data) {
        // The result is a raw String-to-String map with no bean describing its keys;
        // getBreathTrainTypes has the same shape.
        return service.getTrainTypes(ParamHelp.doParams(data));
    }
    /***作用：获取用户信息
     */
    public Observable<HttpResponse<UserInfoBean>> getUserInfo
       (Map<String, String> data) {
           return service.getUserInfo(ParamHelp.doParams(data));
       }
    /***作用：条件查询消息列表
     */
    public Observable<HttpResponse<MessageBean>> getMessagePage
    (Map<String, String> data) {
        return service.getMessagePage(ParamHelp.doParams(data));
    }

    /***作用：条件查询作业列表
 */
    public Observable<HttpResponse<HomeworkItemBean>> getWorkPage
    (Map<String, String> data) {
        return service.getWorkPage(ParamHelp.doParams(data));
    }

    /***作用：获取所有的训练的历史记录
     */
    public Observable<HttpResponse<HistoryRecordBean>> getTrainHistoryPage
    (Map<String, String> data) {
        return service.getTrainHistoryPage(ParamHelp.doParams(data));
    }

    /***作用：条件查询某天训练报告列表
     */
    public Observable<HttpResponse<TrainReportBean>> getDateTrainReportPage
    (Map<String, String> data) {
        return service.getDateTrainReportPage(ParamHelp.doParams(data));
    }

    /***作用：获取今日成绩以及训练总时长
     */
    public Observable<HttpResponse<Object>> getTodayReport
    (Map<String, String> data) {
        // Typed as Object, so Gson produces generic maps, lists and doubles for the payload, and
        // callers must cast to reach the score or duration.
        return service.getTodayReport(ParamHelp.doParams(data));
    }
 /***作用：找回密码
     */
    public Observable<HttpResponse<Object>> forgetPassword
    (Map<String, String> data) {
        // One of the account-changing calls that forwards getCacheControl(), like modifyMobile and
        // modifyPassword below.
        return service.forgetPassword(getCacheControl(),ParamHelp.doParams(data));
    }

    /**
     * 作用：根据旧手机号修改为新手机号
     */
    public Observable<HttpResponse<Object>> modifyMobile
    (Map<String, String> data) {
        return service.modifyMobile(getCacheControl(),ParamHelp.doParams(data));
    }

    /***
     * 作用：修改登录密码
     */
    public Observable<HttpResponse<Object>> modifyPassword
    (Map<String, String> data) {
        return service.modifyPassword(getCacheControl(),ParamHelp.doParams(data));
    }

    /**作用：更新用户信息
     */
    public Observable<HttpResponse<Object>> updateUserInfo
    (Map<String, String> data) {
        return service.updateUserInfo(getCacheControl(),ParamHelp.doParams(data));
    }

    /**作用：获取呼吸训练类型
     */
    public Observable<HttpResponse<Map<String,String>>> getBreathTrainTypes
    (Map<String, String> data) {
        return service.getBreathTrainTypes(ParamHelp.doParams(data));
    }

    /***作用：查询训练结果详情
     */
    public Observable<HttpResponse<TrainRecordDetailBean>> getTrainHistoryDetail
    (Map<String, String> data) {
        // Returns TrainRecordDetailBean, the same type getWorkVoDetail returns for homework
        // vocabulary.
        return service.getTrainHistoryDetail(ParamHelp.doParams(data));
    }

    /***作用：获取呼吸训练报告
     */
    public Observable<HttpResponse<BreathReportBean>> getBreathReport
    (Map<String, String> data) {
        return service.getBreathReport(ParamHelp.doParams(data));
    }
    /***作用：我的班级列表
     */
    public Observable<HttpResponse<MyClassBean>> getMyClassPage
    (Map<String, String> data) {
        return service.getMyClassPage(ParamHelp.doParams(data));
    }

    /***作用：班级详情列表
     */
    public Observable<HttpResponse<MyClassDetailBean>> getClassDetail
    (Map<String, String> data) {
        return service.getClassDetail(ParamHelp.doParams(data));
    }

    /** 作用：获取训练日报详情
     */
    public Observable<HttpResponse<TrainReportDetailBean>> getTrainReportDetail
    (Map<String, String> data) {
        return service.getTrainReportDetail(ParamHelp.doParams(data));
    }

    /***作用：老师评论
     */
    public Observable<HttpResponse<Object>> submitComment
    (Map<String, String> data) {
        // Forwards getCacheControl() with the processed map, as unBindTeacher below does.
        return service.submitComment(getCacheControl(),ParamHelp.doParams(data));
    }

    /***作用：解绑老师
     */
    public Observable<HttpResponse<Object>> unBindTeacher
    (Map<String, String> data) {
        return service.unBindTeacher(getCacheControl(),ParamHelp.doParams(data));
    }

    /***作用：查询用户会员折扣
     */
    public Observable<HttpResponse<VipInfoBean>> queryMembership
    (Map<String, String> data) {
        return service.queryMembership(ParamHelp.doParams(data));
    }
    /***作用：获取作业学习中心接口
     */
    public Observable<HttpResponse<List<CheckHomeworkBean>>> getTaskList
    (Map<String, String> data) {
        // Yields a list of CheckHomeworkBean rather than a paged bean.
        return service.getTaskList(ParamHelp.doParams(data));
    }

    /***作用：获取作业词汇训练详情
     */
    public Observable<HttpResponse<TrainRecordDetailBean>> getWorkVoDetail
    (Map<String, String> data) {
        return service.getWorkVoDetail(ParamHelp.doParams(data));
    }

    /***作用：作业学习呼吸报告
     */
    public Observable<HttpResponse<WorkBreathReportBean>> getWorkBreathReport
    (Map<String, String> data) {
        return service.getWorkBreathReport(ParamHelp.doParams(data));
    }

    /***作用：检查升级接口
     */
    public Observable<HttpResponse<AndroidUpdateBean>> getAppConfig
    (Map<String, String> data) {
        return service.getAppConfig(ParamHelp.doParams(data));
    }

    /***作用：校验用户手机号是否注册并可用
     */
    public Observable<HttpResponse<Object>> verifyPhoneNumber
    (Map<String, String> data) {
        // Typed as Object, so any data payload arrives as generic Gson structures.
        return service.verifyPhoneNumber(ParamHelp.doParams(data));
    }

    /***作用：获取所有考核计划列表
     */
    public Observable<HttpResponse<List<TestListBean>>> getTestList
    (Map<String, String> data) {
        return service.getTestList(ParamHelp.doParams(data));
    }

    /***作用：获取考核内容
     */
    public Observable<HttpResponse<TestContentBean>> getTestContent
    (Map<String, String> data) {
        return service.getTestContent(ParamHelp.doParams(data));
    }

    /***作用：用户注销
     */
    public Observable<HttpResponse<CancellationBean>> userCancellation
    (Map<String, String> data) {
        // Passes only the processed map and returns CancellationBean.
        return service.userCancellation(ParamHelp.doParams(data));
    }

    /***作用：查询用户是否绑定老师
     */
    public Observable<HttpResponse<BindShipBean>> getIsBind
    (Map<String, String> data) {
        // Returns BindShipBean, like isUserBindTeacher at the end of this class, but calls a
        // different service method.
        return service.getIsBind(ParamHelp.doParams(data));
    }

    /***作用：获取考核内容训练数据表
     */
    public Observable<HttpResponse<TestRecordBean>> getTestContentTrainReport
    (Map<String, String> data) {
        return service.getTestContentTrainReport(ParamHelp.doParams(data));
    }

    /***作用：获取逻辑脑剧场难度等级以及故事列表
     */
    public Observable<HttpResponse<LogicalLeveBean>> getLogicalLevelList
    (Map<String, String> data) {
        return service.getLogicalLevelList(ParamHelp.doParams(data));
    }

    /***作用：获取符合要求的故事列表
     */
    public Observable<HttpResponse<LogicalStoryBean>> getStoryList
    (Map<String, String> data) {
        return service.getStoryList(ParamHelp.doParams(data));
    }

    /***作用：查询一个故事详情
     */
    public Observable<HttpResponse<LogicalStoryDetailsBean>> getStoryDetails
    (Map<String, String> data) {
        return service.getStoryDetails(ParamHelp.doParams(data));
    }

    /***作用：获取故事播放卡片
     */
    public Observable<HttpResponse<List<CardQuestionBean>>> getCardQuestion
    (Map<String, String> data) {
        return service.getCardQuestion(ParamHelp.doParams(data));
    }

    /***作用：故事理解问答选项
     */
    public Observable<HttpResponse<QuestionAnswerBean>> getQuestionAnswer
    (Map<String, String> data) {
        return service.getQuestionAnswer(ParamHelp.doParams(data));
    }

    /***作用：新故事列表训练提交结果
     */
    public Observable<HttpResponse<SubmitLogicalBean>> submitLogical
    (RequestBody data) {
        // Takes a ready RequestBody and forwards it untouched. ParamHelp.doParams is not applied,
        // so the caller alone decides the body's content and media type.
        return service.submitLogical(data);
    }

    /*** 作用：查询单个故事训练报告
     */
    public Observable<HttpResponse<LogicalDetailsBean>> getLogicalDetails
    (Map<String, String> data) {
        return service.getLogicalDetails(ParamHelp.doParams(data));
    }

    /***作用：获取下一篇故事
     */
    public Observable<HttpResponse<NextStoryBean>> getNextStory
    (Map<String, String> data) {
        return service.getNextStory(ParamHelp.doParams(data));
    }

    /***作用：获取学习中心逻辑故事列表
     */
    public Observable<HttpResponse<List<WorkLogicalBean>>> getWorkLogiCalList
    (Map<String, String> data) {
        return service.getWorkLogiCalList(ParamHelp.doParams(data));
    }

    /***作用：获取情景通话词汇详情
     */
    public Observable<HttpResponse<SceneDetailBean>> getSceneDetails
    (Map<String, String> data) {
        return service.getSceneDetails(ParamHelp.doParams(data));
    }
    /***作用：根据类型id查询情景通话训练
     */
    public Observable<HttpResponse<SceneClassifyDetailBean>> getSceneClassifyDetail
    (RequestBody data) {
        // A query that takes a RequestBody rather than a map, so it also skips ParamHelp.doParams.
        return service.getSceneClassifyDetail(data);
    }
    /***作用：情景通话词汇表提交记录
     */
    public Observable<HttpResponse<SceneVocabularyBean>> sceneSubmitVo
    (RequestBody data) {
        // Body-based like the wrapper above; the returned SceneVocabularyBean differs from the
        // SubmitLogicalBean returned by the next call.
        return service.sceneSubmitVo(data);
    }
    /***作用：情景通话联合提交记录
     */
    public Observable<HttpResponse<SubmitLogicalBean>> submitSceneVocabulary
    (RequestBody data) {
        // Shares SubmitLogicalBean as its result with submitLogical and the body-based submit
        // calls further down.
        return service.submitSceneVocabulary(data);
    }
    /***作用：获取完成分类训练数量
     */
    public Observable<HttpResponse<SceneFinishBean>> getFinishTraining
    (Map<String, String> data) {
        return service.getFinishTraining(ParamHelp.doParams(data));
    }
    /***作用：查询情景通话词汇表详情
     */

    public Observable<HttpResponse<SceneVocabularyDetailBean>> getSceneVocabularyDetail
    (Map<String, String> data) {
        // Map-based again, so the parameters go through ParamHelp.doParams.
        return service.getSceneVocabularyDetail(ParamHelp.doParams(data));
    }

    /**
     * 上传文件
     */

    public  Observable<UploadBean> uploadOneFile(MultipartBody.Part file) {
        // The only wrapper here whose Observable yields UploadBean directly rather than inside an
        // HttpResponse, so envelope-based result handling does not apply. The multipart part is
        // passed through unchanged.
        return  service.uploadOneFile(file);
    }
     /***作用：获取建议音节
     */
    public Observable<HttpResponse<SuggestSyllableBean>> getDataSyllable
    (Map<String, String> data) {
        return service.getDataSyllable(ParamHelp.doParams(data));
    }

    /***作用：获取绑定老师信息
     */
    public Observable<HttpResponse<BindTeacherInfoBean>> getBindingInformation
    (Map<String, String> data) {
        return service.getBindingInformation(ParamHelp.doParams(data));
    }
    /***作用：我的绑定老师查看学生训练日报列表
     */
    public Observable<HttpResponse<TrainReportBean>> getStudentDateTrainReportPage
    (Map<String, String> data) {
        return service.getStudentDateTrainReportPage(ParamHelp.doParams(data));
    }
    /***作用：获取首页弹窗数据
     */
    public Observable<HttpResponse<ActivityDialogBean>> getBulletList
    (Map<String, String> data) {
        return service.getBulletList(ParamHelp.doParams(data));
    }

    /***作用：未评阅的自然周列表
     */
    public Observable<HttpResponse<List<String>>> getNatureweek
    (Map<String, String> data) {
        // Yields a bare list of strings for the weeks, with no bean around each entry.
        return service.getNatureweek(ParamHelp.doParams(data));
    }
    /***作用：首页脑力侦探场景列表
     */
    public Observable<HttpResponse<List<DetectiveSceneBean>>> getDetectiveScene
    (Map<String, String> data) {
        return service.getDetectiveScene(ParamHelp.doParams(data));
    }

    /***作用：逻辑推理-开场问题问答
     */
    public Observable<HttpResponse<List<InvestigationQuestionBean>>> getListInvestigationQuestion
    (Map<String, String> data) {
        return service.getListInvestigationQuestion(ParamHelp.doParams(data));
    }

    /***作用：查询bug报告问题
     */
    public Observable<HttpResponse<BugReportProblemBean>> getListBugReportProblem
    (Map<String, String> data) {
        return service.getListBugReportProblem(ParamHelp.doParams(data));
    }
    /***作用：字词谜题查询新词汇卡片
     */
    public Observable<HttpResponse<NewFindVocBean>> getListVocabularyCard
    (Map<String, String> data) {
        return service.getListVocabularyCard(ParamHelp.doParams(data));
    }

    /***作用：查询笔画顺序与描红算法数据
     */
    public Observable<HttpResponse<DrawDataBean>> getListDataStroke
    (Map<String, String> data) {
        return service.getListDataStroke(ParamHelp.doParams(data));
    }

    /***作用：获取错误分类详情
     */
    public Observable<HttpResponse<ErrorClassifyDetailBean>> getErrorClassifyDetail
    (Map<String, String> data) {
        // A read call that still forwards getCacheControl() with the processed map, unlike most
        // other detail queries.
        return service.getErrorClassifyDetail(getCacheControl(),ParamHelp.doParams(data));
    }

    /***作用：查找图案谜题上传结果
     */
    public Observable<HttpResponse<SubmitLogicalBean>> submitDiscovery
    (RequestBody data) {
        // Forwards the caller's RequestBody as-is and yields SubmitLogicalBean.
        return service.submitDiscovery(data);
    }

    /***作用：查找图案谜题获取训练详情
     */
    public Observable<HttpResponse<GamePuzzleBean>> getGamePuzzle
    (RequestBody data) {
        // Fetching puzzle details takes a RequestBody, not a map, so ParamHelp.doParams is not
        // involved.
        return service.getGamePuzzle(data);
    }

    /***作用：查找图案谜题修改已读状态
     */
    public Observable<HttpResponse<Object>> updateGamePuzzle
    (Map<String, String> data) {
        // Forwards getCacheControl() with the processed map; updatePuzzleIsNewPuzzle below follows
        // the same pattern.
        return service.updateGamePuzzle(getCacheControl(),ParamHelp.doParams(data));
    }


    /*** 作用：逻辑推理-开场问题上传图片
     */
    public Observable<HttpResponse<SubmitLogicalBean>> submitInvestigation
    (RequestBody data) {
        // Like submitFindError and submitStroke below, this passes a caller-built RequestBody
        // through unchanged and yields SubmitLogicalBean.
        return service.submitInvestigation(data);
    }

    /*** 作用：找不同图片上传图片
     */
    public Observable<HttpResponse<SubmitLogicalBean>> submitFindError
    (RequestBody data) {
        return service.submitFindError(data);
    }
    /*** 作用：字词创意画笔上传图片
     */
    public Observable<HttpResponse<SubmitLogicalBean>> submitStroke
    (RequestBody data) {
        return service.submitStroke(data);
    }

    /*** 作用：获取侦探场景的训练详情
     */
    public Observable<HttpResponse<DetectiveSceneDetailsBean>> getDetectiveSceneDetails
    (Map<String, String> data) {
        // Map-based detail query returning DetectiveSceneDetailsBean.
        return service.getDetectiveSceneDetails(ParamHelp.doParams(data));
    }

    /*** 作用：修改谜题是否已读
     */
    public Observable<HttpResponse<Object>> updatePuzzleIsNewPuzzle
    (Map<String, String> data) {
        return service.updatePuzzleIsNewPuzzle(getCacheControl(),ParamHelp.doParams(data));
    }

    /*** 作用：开场推理详情
     */
    public Observable<HttpResponse<InvestigateDetailBean>> getInvestigateDetail
    (Map<String, String> data) {
        return service.getInvestigateDetail(ParamHelp.doParams(data));
    }

    /*** 作用：查看找错详情
     */
    public Observable<HttpResponse<DiscoveryDetailBean>> getNewDiscoveryDetail
    (Map<String, String> data) {
        return service.getNewDiscoveryDetail(ParamHelp.doParams(data));
    }
    /*** 作用：获取字词笔画详情
     */
    public Observable<HttpResponse<StrokeDetailBean>> getStrokeDetail
    (Map<String, String> data) {
        return service.getStrokeDetail(ParamHelp.doParams(data));
    }

    /*** 作用：作业学习分类列表
     */
    public Observable<HttpResponse<List<WorkDetectiveBean>>> getWorkDetectiveSortingList
    (Map<String, String> data) {
        return service.getWorkDetectiveSortingList(ParamHelp.doParams(data));
    }

    /*** 作用：获取周报接口
     */
    public Observable<HttpResponse<WeekReportBean>> getWeekly
    (Map<String, String> data) {
        return service.getWeekly(ParamHelp.doParams(data));
    }
    /*** 作用：获取日详情数据
     */
    public Observable<HttpResponse<ReportDayDetailBean>> getReportDetails
    (Map<String, String> data) {
        return service.getReportDetails(ParamHelp.doParams(data));
    }
    /*** 作用：获取所有的课信息类型列表
     */
    public Observable<HttpResponse<List<CourseTitleBean>>> getCourseTypeList
    (Map<String, String> data) {
        return service.getCourseTypeList(ParamHelp.doParams(data));
    }

    /*** 作用：条件查询课信息列表
     */
    public Observable<HttpResponse<ClassCommendBean>> getCoursePage
    (Map<String, String> data) {
        return service.getCoursePage(ParamHelp.doParams(data));
    }

    /*** 作用：根据课信息Id添加评论
     */
    public Observable<HttpResponse<Object>> addMessage
    (RequestBody data) {
        // Body-based and typed as Object, so the result data arrives as generic Gson structures.
        return service.addMessage(data);
    }

    /*** 作用：根据课信息id查询课信息详情
     */
    public Observable<HttpResponse<ClassCommendDetailBean>> getCourseDetails
    (Map<String, String> data) {
        return service.getCourseDetails(ParamHelp.doParams(data));
    }

    /*** 作用：获取学生端首页数据
     */
    public Observable<HttpResponse<StudentHomeBean>> getStudentHome
    (Map<String, String> data) {
        return service.getStudentHome(ParamHelp.doParams(data));
    }

    /*** 作用：我的果园我的老师
     */
    public Observable<HttpResponse<MyTeacherBean>> getTeacherPage
    (Map<String, String> data) {
        return service.getTeacherPage(ParamHelp.doParams(data));
    }

    /*** 作用：条件查询我的课程列表
     */
    public Observable<HttpResponse<MyTeacherBean>> getMineCoursePage
    (Map<String, String> data) {
        // Passes only the processed map to getMineCoursePage on the service.
        return service.getMineCoursePage(ParamHelp.doParams(data));
    }

    /*** 作用：条件查询作业信息列表
     */
    public Observable<HttpResponse<HomeworkItemBean>> getStudentWorkPage
    (Map<String, String> data) {
        return service.getStudentWorkPage(ParamHelp.doParams(data));
    }

    /*** 作用：根据课程Id查询详细信息详情
     */
    public Observable<HttpResponse<ClassDetailBean>> getMineCourseDetails
    (Map<String, String> data) {
        return service.getMineCourseDetails(ParamHelp.doParams(data));
    }

    /*** 作用：获取任务情况
     */
    public Observable<HttpResponse<TaskAngleBean>> getTaskInformation
    (Map<String, String> data) {
        return service.getTaskInformation(ParamHelp.doParams(data));
    }

    /*** 作用：获取推荐内容详情
     */
    public Observable<HttpResponse<List<RecommendVoBean>>> getRecommendDetails
    (Map<String, String> data) {
        // Yields a list of RecommendVoBean; the single-detail form is getDetailsRecommend below.
        return service.getRecommendDetails(ParamHelp.doParams(data));
    }

    /*** 作用： 提交推荐词汇表训练记录
     */
    public Observable<HttpResponse<Object>> doRecommendSubmitVo
    (Map<String, String> data) {
        // Forwards getCacheControl(), as submitRecommend below does.
        return service.doRecommendSubmitVo(getCacheControl(),ParamHelp.doParams(data));
    }

    /*** 作用：提交推荐绕口令训练记录
     */
    public Observable<HttpResponse<Object>> submitRecommend
    (Map<String, String> data) {
        return service.submitRecommend(getCacheControl(),ParamHelp.doParams(data));
    }

    /*** 作用：获取推荐训练详情
     */
    public Observable<HttpResponse<RecommendVoDetailBean>> getDetailsRecommend
    (Map<String, String> data) {
        return service.getDetailsRecommend(ParamHelp.doParams(data));
    }

    /*** 作用：我的任务周期查询
     */
    public Observable<HttpResponse<List<TaskDailyBean>>> getPeriodTask
    (Map<String, String> data) {
        return service.getPeriodTask(ParamHelp.doParams(data));
    }

    /*** 作用：任务详情查询
     */
    public Observable<HttpResponse<TaskDeatilBean>> getRaidersTask
    (Map<String, String> data) {
        return service.getRaidersTask(ParamHelp.doParams(data));
    }

    /*** 作用：用户签到
     */
    public Observable<HttpResponse<Object>> userSignIn
    (Map<String, String> data) {
        // No cache-control argument here, unlike the two recommend submit calls above; only the
        // processed map is sent.
        return service.userSignIn(ParamHelp.doParams(data));
    }

    /*** 作用：任务分享加袋鼠豆
     */
    public Observable<HttpResponse<Object>> manorTaskShare
    (Map<String, String> data) {
        return service.manorTaskShare(ParamHelp.doParams(data));
    }

    /*** 作用：果园首页获取浪浪信息
     */
    public Observable<HttpResponse<ManorLanglangBean>> getEggInformation
    (Map<String, String> data) {
        return service.getEggInformation(ParamHelp.doParams(data));
    }

    /*** 作用：获取袋鼠豆领取任务奖励
     */
    public Observable<HttpResponse<Object>> receiveAward
    (Map<String, String> data) {
        // Typed as Object; any reward data in the response must be cast by the caller.
        return service.receiveAward(ParamHelp.doParams(data));
    }

    /*** 作用：果园首页修改浪浪信息包括重命名，互动记录
     */
    public Observable<HttpResponse<Object>> updateEggInformation
    (Map<String, String> data) {
        return service.updateEggInformation(ParamHelp.doParams(data));
    }

    /*** 作用：果园首页修改浪浪状态
     */
    public Observable<HttpResponse<Object>> updateStatusformation
    (Map<String, String> data) {
        return service.updateStatusformation(ParamHelp.doParams(data));
    }

    /*** 作用：果园获取所有装扮用于商店和花园使用
     */
    public Observable<HttpResponse<List<ManorHouseBean>>> getDressup
    (Map<String, String> data) {
        return service.getDressup(ParamHelp.doParams(data));
    }

    /*** 作用：果园商店或合成购买装扮
     */
    public Observable<HttpResponse<BuyDressupBean>> buyDressup
    (Map<String, String> data) {
        // One of the garden calls that forwards getCacheControl(), together with saveDressup
        // below.
        return service.buyDressup(getCacheControl(),ParamHelp.doParams(data));
    }

    /*** 作用：果园花园保存装扮
     */
    public Observable<HttpResponse<Object>> saveDressup
    (Map<String, String> data) {
        return service.saveDressup(getCacheControl(),ParamHelp.doParams(data));
    }

    /*** 作用：果园花园喂食
     */
    public Observable<HttpResponse<ReqEatFoodBean>> userFeeding
    (Map<String, String> data) {
        // Passes only the processed map and returns ReqEatFoodBean.
        return service.userFeeding(ParamHelp.doParams(data));
    }

    /*** 作用：果园攻略
     */
    public Observable<HttpResponse<List<ManorStrategyBean>>> getStrategy
    (Map<String, String> data) {
        return service.getStrategy(ParamHelp.doParams(data));
    }

    /*** 作用：查看首页广告
     */
    public Observable<HttpResponse<List<StudentHomeBean.BannerBean>>> getBannerList
    (Map<String, String> data) {
        // The element type is BannerBean, nested inside StudentHomeBean.
        return service.getBannerList(ParamHelp.doParams(data));
    }

    /*** 作用：查询词汇训练类型
     */
    public Observable<HttpResponse<List<CardTypeBean>>> getTypeCategory
    (Map<String, String> data) {
        return service.getTypeCategory(ParamHelp.doParams(data));
    }

    /*** 作用：数量认知展示图片
     */
    public Observable<HttpResponse<List<PerceiveGameBean>>> getQuantityVocabulary
    (Map<String, String> data) {
        return service.getQuantityVocabulary(ParamHelp.doParams(data));
    }

    /*** 作用：数量认知提交操作动作
     */
    public Observable<HttpResponse<ResponseGameOperatingBean>> submitGameOperating
    (RequestBody data) {
        // Body-based like the other operation submits: the RequestBody is forwarded unchanged and
        // ResponseGameOperatingBean comes back.
        return service.submitGameOperating(data);
    }

    /*** 作用：获取训练报告详情
     */
    public Observable<HttpResponse<PerceiveRecordDetailBean>> getGameDetails
    (Map<String, String> data) {
        return service.getGameDetails(ParamHelp.doParams(data));
    }

    /*** 作用：获取数量认知作业列表
     */
    public Observable<HttpResponse<List<CheckPerceiveHomeworkBean>>> getWorkGame
    (Map<String, String> data) {
        // Yields a list of CheckPerceiveHomeworkBean for the counting homework.
        return service.getWorkGame(ParamHelp.doParams(data));
    }

    /*** 作用：查询用户是否绑定老师
     */
    public Observable<HttpResponse<BindShipBean>> isUserBindTeacher
    (Map<String, String> data) {
        // Returns BindShipBean through isUserBindTeacher on the service, a different service
        // method from the one getIsBind uses.
        return service.isUserBindTeacher(ParamHelp.doParams(data));
    }
}
