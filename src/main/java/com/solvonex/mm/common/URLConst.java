/*
 * Builds the HTTP endpoint addresses that the app's network calls use. A base host is chosen once
 * when the class loads, and the "mm.server" system property can replace it. Each endpoint constant
 * is a Url object holding a relative path, a method code and an optional query. The full address
 * is only assembled when getUrl is called. Every constant is a single shared instance, so a query
 * set on one stays visible to every later caller of that constant. UpLoadUrl and AbsoluteUrl
 * change only which prefix goes in front of the path.
 */
package com.solvonex.mm.common;

import android.text.TextUtils;

import com.solvonex.mm.AppConfig;

/**
 * Only a holder of static constants and nested types; it holds no per-instance state.
 */
public final class URLConst {

    private final static String BASE_REQUEST_URL_RELEASE = "https://www.house-app.example/";
    private final static String BASE_REQUEST_URL_DEBUG = "https://www.house-app.example/";

    /**
     * The setting "mm.server" (a Java system property such as http://127.0.0.1:8090/) points both
     * hosts at a server on this machine; without it they stay as written.
     */
    private final static String SERVER = System.getProperty("mm.server");

    public final static String HOUSE_IMAGE_UPLOAD_BASE = SERVER == null ? "https://203.0.113.10/HouseBkg/entrust/" : SERVER + "HouseBkg/entrust/";
    /**
     * Not final because the static block below assigns it. Url.getUrl reads it on every call
     * rather than copying it when a constant is built.
     */
    private static String BASE;

    static {
        // Runs once at class load, before any Url constant below is created. Each branch assigns a
        // constant, so BASE is never null after this block.
        if (AppConfig.DEBUG) {
            BASE = BASE_REQUEST_URL_DEBUG;
        } else {
            BASE = BASE_REQUEST_URL_DEBUG;
        }
        if (SERVER != null) {
            BASE = SERVER;
        }
    }

    public interface User {

    }

    /**
     * A private constructor keeps the class from being instantiated; callers only use its static
     * members.
     */
    private URLConst() {
    }

    /**
     * 支付宝回掉url
     **/
    public static final Url
            ALIPAY_NOTIFY = new Url("HouseInf/house/alipayNotify.do").get(),
            WXPAY_NOTIFY = new Url("HouseInf/house/weChatNotify.do").get(),
            UNPAY_TN = new Url("HouseInf/house/getUnionpayTn.do").post(),
            UPDATE_APPOINT = new Url("HouseInf/house/updateScheduleStatus.do").get(),
            UPLOAD_DELEGATE = new Url("HouseInf/house/uploadEntrustPic.do").get(),
            UPLOAD_PUBLISH = new Url("HouseInf/house/uploadNewHouresPic.do").get(),
            CITY_LIST = new Url("HouseInf/house/getHotCity.do").get(),

            HOUSE_LIST = new Url("productlist").get(),
            HOUSE_DETAIL = new Url("product").get(),
            HOUSE_DETAIL_EVAL = new Url("productdetail").get(),
            HOUSE_FIT_YOU = new Url("fit").get(),
            HOUSE_ALBUM = new Url("album").get(),
            HOUSE_REVIEW_LIST = new Url("smallbays").get(),
            HOUSE_REVIEW_DETAIL = new Url("smallbay").get(),
            HOUSE_REVIEW_DESC = new Url("productdescription").get(),
            HOUSE_DISCUSS_LIST = new Url("productcomment").get(),
            HOUSE_DISCUSS_POST = new Url("productcomment").post(),
            HOUSE_DISCUSS_UPLOAD = new Url("productcommentpic").post(),
            HOUSE_ANALYSIS_RECOMMEND = new Url("recommend").get(),
            HOUSE_ANALYSIS_REPORT = new Url("report").get(),

    NOTE_LIST = new Url("notebook").get(),
            NOTE_OTHER_LIST = new Url("findnotebook").get(),
            NOTE_ADD = new Url("notebook").post(),
            NOTE_EDIT = new Url("notebook").put(),
            NOTE_DELETE = new Url("notebookdel").put(),
            NOTE_UPLOAD = new Url("notebookcover").post(),
            NOTE_DETAIL = new Url("notedata").get(),
            NOTE_DETAIL_ADD = new Url("notedata").post(),
            NOTE_DETAIL_EDIT = new Url("notedata").put(),
            NOTE_DETAIL_QUICK_LANG = new Url("quick").get(),
            NOTE_DETAIL_GUIDE = new Url("strategy").get(),
            NOTE_DETAIL_GUIDE_ADD = new Url("strategy").post(),
            NOTE_DETAIL_UPLOAD = new Url("notebookimage").get(),
            NOTE_DETAIL_DELETE = new Url("notedatadel").put(),

    GUESS = new Url("guess").get(),

    USER_REG = new Url("HouseInf/house/register.do").post(),
            HOTGROUP_LIST = new Url("newgroup/hotgroup").post(),
            USER_LOGIN = new Url("HouseInf/house/login.do").post(),
            AGENT_LOGIN = new Url("HouseInf/house/checkAdminLogin.do").post(),
            USER_LOGOUT = new Url("logout").post(),
            USER_SENDER = new Url("HouseInf/house/getValidateCode.do").post(),
            USER_VALIDATION = new Url("validator").post(),
            USER_FORGET = new Url("HouseInf/house/forgetPassword.do").put(),
            PERSON_USERINFO = new Url("usercenter").get(),
            JPUSH_DEVICE = new Url("device").post(),
            PERSON_SIGNIN = new Url("signin").post(),
            PERSON_MYREMIND_AITEWO = new Url("callers").get(),
            PERSON_MYREMIND_DELAITEWO = new Url("calldeler").post(),
            PERSON_MYREMIND_REPLYME = new Url("commenters").get(),
            PERSON_MYREMIND_GREATME = new Url("digers").get(),
            PERSON_MYCOLLECT = new Url("HouseInf/house/getCollectionByUno.do").get(),
            PERSON_MYCOLLECT_DELETE = new Url("recorder").put(),
            PERSON_MYPOINT = new Url("daytask").get(),
            PERSON_POINT_RECORD = new Url("tasklog").get(),
            PERSON_MYLEVEL = new Url("experrule").get(),
            PERSON_MYRANK = new Url("ranking").get(),
            PERSON_POINTEXPLAIN = new Url("taskrule").get(),
            PERSON_HISTORY = new Url("history").get(),
            PERSON_COMMENT = new Url("HouseInf/house/saveAgEvaluation.do").post(),
            PERSON_DELEG_LIST = new Url("HouseInf/house/getEntrustsByUno.do").get(),
            PERSON_DELEG_DETAIL = new Url("HouseInf/house/getEntrustById.do").get(),
            PERSON_HISTORY_CLEAR = new Url("history").put(),
            AGENT_EVALUATE = new Url("HouseInf/house/getAgEvalByagencyNo.do").get(),

    TA_NOTEBOOK = new Url("notebook").get(),
            PERSON_USERCARD = new Url("user").get(),

    FORUM_LIST = new Url("forums").get(),
            FORUM_DETAIL = new Url("forum").get(),
            FORUM_POST = new Url("forum").post(),
            FORUM_COMMENT = new Url("forumcomments").post(),
            FORUM_COMMENT_POST_PIC = new Url("forumcommentpic").post(),
            FORUM_POST_PIC = new Url("forumpic").post(),
            FORUM_TIME_TAG = new Url("timetags").get(),
            FORUM_HOT_TAG = new Url("hottags").get(),
            FORUM_SEARCH_TAG = new Url("tags").get(),
            FORUM_VIP_LIST = new Url("vips").get(),
            FORUM_COMMENTS_LIST = new Url("forumcomments").get(),
            MY_FORUM_LIST = new Url("userforums").get(),
            MY_COMMENT_LIST = new Url("myforumcomment").get(),

    ACTIVITY_LIST = new Url("activitys").get(),
            ACTIVITY_DETAIL = new Url("activity").get(),
            ACTIVITY_APPLY = new Url("enroller").post(),
            ACTIVITY_APPLY_CANCEL = new Url("enroller").put(),
            ACTIVITY_COMMENTS_LIST = new Url("activitycomments").get(),
            ACTIVITY_COMMENT = new Url("activitycomment").post(),
            ACTIVITY_COMMENT_UPLOAD_PIC = new Url("activitycommentpic").post(),

    GLOBAL_ZAN_CAI = new Url("diger").post(),
            GLOBAL_SHANG = new Url("award").post(),
            GLOBAL_COLLECTIONT = new Url("HouseInf/house/saveCollection.do").get(),
            GLOBAL_CANCEL_COLLECTIONT = new Url("HouseInf/house/delCollectionById.do").get(),
            SETTINGS_FEEDBACK = new Url("HouseInf/house/saveFeedbacks.do").post(),

    HOUSE_MAP_LIST = new Url("anchors").get(),
            PERSON_USERFACE = new Url("face").post(),
            FORUMSEARCHTAG = new Url("forumsearchtag").get(),
            FORUMSEARCH = new Url("forumsearch").get(),
            USERMODIFY = new Url("HouseInf/house/UpdateUserAccount.do").post(),
            AGENTPHONEMODIFY = new Url("HouseInf/house/UpdateAdminAccount.do").post(),
            PWD_MODIFY = new Url("HouseInf/house/UpdateUserPwd.do").post(),
            AGENT_PWD_MODIFY = new Url("HouseInf/house/UpdateAdminPwd.do").post(),
            MAPPRODUCT = new Url("mapproduct").get(),
            PRODUCTSBYKEY = new Url("productsbykey").get(),
            HOUSE_REPORT = new Url("report").get(),
            SEARCHAREA = new Url("area").get(),
            SEARCHSPECIFIC = new Url("specific").get(),
            PRODUCTFORUM = new Url("productforum").get(),
            HOUSERATE = new Url("rate").get(),
            MYACTIVITY = new Url("useractivitys").get(),
            SHARE = new Url("share").post(),
            HOME = new Url("home").get(),
            ARTICLE = new Url("articlelist").get(),

            HOUSE_SEARCH_OPTION = new Url("HouseInf/house/getHomePage.do").get(),
    HOUSE_RE_APPOINT = new Url("HouseInf/house/reSchedule.do").post(),
            HOUSE_MAP_SUM = new Url("HouseInf/house/getNewHouseCountByCityId.do").get(),
            HOUSE_DETAIL_REPORT = new Url("HouseInf/house/saveInformant.do").post(),
    ASSISTANT = new Url("assistant").get(),
            ORDER = new Url("HouseInf/house/saveSchedule.do").post(),
            AGENT_RECOMMEND = new Url("HouseInf/house/saveRecommend.do").post(),
            ORDERLIST = new Url("HouseInf/house/getScheduleByPage.do").get(),
            ASSISTANTINFO = new Url("assistantinfo").get(),
            FORMS = new Url("HouseInf/house/getOrderByPage.do").get(),
            ORDERCOMMENT = new Url("ordercomment").post(),

    MAPPRODUCTLIST = new Url("mapproductlist").get(),
            MAPPRODUCTDETAIL = new Url("mapproductdetail").get(),
            ORDERCOMMENTLIST = new Url("ordercommentlist").get(),

    FORUM_CATEGORY = new Url("forumcategory").get(),
            FORUM_NEWEST = new Url("forumlist").get(),
            FORUM_DELETE = new Url("forumdelete").put(),
            FORUM_COMMENT_DELETE = new Url("forumcommentdelete").put(),
            FORUM_REPORTING = new Url("reporting").post(),

    LOAN = new Url("loan").post(),
            LOANPROTOCOL = new Url("loanprotocol").get(),


    USER_SALE_BUY_DELEGATION = new Url("HouseInf/house/saveEntrust.do").post(),
            AGENT_PUBLISH_HOUSE = new Url("HouseInf/house/saveSecondHouse.do").post(),
            DELEGATION_DELETE = new Url("HouseInf/house/delEntrust.do").post(),

            IMAGE_UPLOAD = new UpLoadUrl("").post();


    /**
     * Describes one endpoint: a path relative to BASE, a method code and an optional query string.
     * The get, post, put and delete methods change this same object and return it, so a constant
     * can be declared and configured in one expression. That object is then shared by every
     * caller.
     */
    public static class Url {
        protected String url;
        protected String query;
        /**
         * An int field starts at 0, which is the GET code, so a Url built without a method call
         * behaves as GET.
         */
        protected int method;

        public Url(String url) {
            this.url = url;
        }


        // method codes: 0 GET, 1 POST, 2 PUT, 3 DELETE
        public Url get() {
            method = 0;
            return this;
        }

        /**
         * Each of these setters overwrites the code, so in a chain the last call wins. For
         * example, new Url("x").get().post() ends with method 1.
         */
        public Url post() {
            method = 1;
            return this;
        }

        public Url put() {
            method = 2;
            return this;
        }

        public Url delete() {
            method = 3;
            return this;
        }


        /**
         * The address is built on each call from the current BASE, the stored path and the query.
         * For example, HOUSE_DETAIL with query "id=5" gives BASE + "product?id=5".
         */
        public String getUrl() {
            return BASE + url + getQuery();
        }

        public int getMethod() {
            return method;
        }

        /**
         * TextUtils.isEmpty treats null and "" alike, so no query adds nothing. Otherwise the
         * query is joined with "&" when the path already has a "?", and with "?" otherwise. So
         * "a?x=1" with "y=2" gives "a?x=1&y=2", and "a" with "y=2" gives "a?y=2".
         */
        protected String getQuery() {
            return TextUtils.isEmpty(query) ? ""
                    : url.indexOf("?") >= 0 ? "&" + query : "?" + query;
        }

        /**
         * This changes the shared constant itself, so the query stays on that endpoint for every
         * later getUrl call until it is set again. Passing null or "" removes it.
         */
        public void setQuery(String query) {
            this.query = query;
        }
    }

    /**
     * Holds a complete address: getUrl leaves out BASE and appends only the query, so the path
     * given to the constructor must include the scheme and host.
     */
    public static class AbsoluteUrl extends Url {

        public AbsoluteUrl(String url) {
            super(url);
        }

        @Override
        public String getUrl() {
            return url + getQuery();
        }
    }

    /**
     * Puts HOUSE_IMAGE_UPLOAD_BASE in front instead of BASE. IMAGE_UPLOAD is built with an empty
     * path, so its address is the upload base followed only by any query.
     */
    public static class UpLoadUrl extends Url {
        public UpLoadUrl(String url) {
            super(url);
        }

        @Override
        public String getUrl() {
            return HOUSE_IMAGE_UPLOAD_BASE + url + getQuery();
        }
    }

    /**
     * Fields in an interface are implicitly public, static and final, so these are shared
     * constants grouped under the Profile name and resolved against BASE.
     */
    public interface Profile {


        /**
         * MESSAGE_LIST and CONTRACT_LIST call no method setter, so their code stays at the default
         * 0. That is the same value get() would set.
         */
        Url MESSAGE_LIST = new Url("HouseInf/house/getMessageByUno.do"),
                CONTRACT_LIST = new Url("HouseInf/house/getContractStatus.do"),
                DEFEND_LIST = new Url("HouseInf/house/getPlaceByUno.do").get(),
                DEFEND_UPDATE = new Url("HouseInf/house/getPlaceByUno.do").get(),
                CUSTOMER_NEW = new Url("HouseInf/house/getRecommendByPage.do").get(),
                CUSTOMER_OLD = new Url("HouseInf/house/getCustomers.do").get(),
                WALLET_INFO = new Url("HouseInf/house/getWalletByUid.do").get(),
                WALLET_WITHDRAW = new Url("HouseInf/house/WithdrawCash.do").get(),
                WALLET_BIND = new Url("HouseInf/house/updateWallet.do").get();
    }

    /**
     * 房源
     */
    public interface House {
        /**
         * Every entry here calls get(), so each reports method 0 and resolves against BASE like
         * the top-level constants.
         */
        Url SEARCH_NAME = new Url("HouseInf/house/getBuildInfoByBuildingName.do").get(),
                LIST_NEW = new Url("HouseInf/house/getNewHouseListByParams.do").get(),
                MAP_NEW = new Url("HouseInf/house/getNewHousesCountByParams.do").get(),
                DETAIL_NEW = new Url("HouseInf/house/getNewHouseById.do").get(),
                DETAIL_OLD = new Url("HouseInf/house/getSecondHouseById.do").get(),
                LIST_OLD = new Url("HouseInf/house/getSecondHouseListByPage.do").get(),
                MAP_OLD = new Url("HouseInf/house/getSecondHousesCountByParams.do").get(),
                PARK = new Url("HouseInf/house/savePlace.do").get(),
                CANCEL_PARK = new Url("HouseInf/house/delPlaceById.do").get(),
                INTENT = new Url("HouseInf/house/saveOrder.do").get(),
                CANCEL_INTENT = new Url("HouseInf/house/delPlaceById.do").get(),
                SUBWAY_LIST = new Url("HouseInf/house/getMetroLine.do").get();
    }

}
