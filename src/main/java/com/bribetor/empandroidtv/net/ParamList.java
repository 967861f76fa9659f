/*
 * Defines the numeric string codes the client uses to name server modules, operations and the
 * fields inside their requests and replies. Most codes nest by prefix: a five-digit module code
 * such as "10102", an eight-digit operation code made by appending three digits ("10102101"), and
 * an eleven-digit field key made by appending three more ("10102101200"). Keys of the form
 * "10100000" plus three digits fill the operation slot with "000", so they belong to no single
 * operation, and many differently named constants hold these same strings. Every member is a
 * public static final String literal, so the compiler copies each value into the classes that use
 * it, and those classes must be rebuilt when a value here changes.
 */
package com.bribetor.empandroidtv.net;

/**
 * 参数Key列表
 */
public class ParamList {

	//*******公共参数START*********//
	//公共
	public static final String MODULE_PUBLIC="10100";//公共模块号
	/**
	 * Shared page-number key: "10100" is the public module, "000" fills the operation slot, and
	 * "113" picks the field. PARAM_PHOTO_USER_PAGEINDEX and
	 * PARAM_BULLETIN_TEAMORGROUP_YG_REQUESTPAGESIZE hold the same string, so all three names
	 * address the same entry.
	 */
	public static final String PARAM_PUBLIC_PAGENO="10100000113";//页码
	/**
	 * Shared page-size key (field 114 in the shared slot). PARAM_PHOTO_USER_PAGESIZE and
	 * PARAM_BULLETIN_TEAMORGROUP_YG_PAGESIZE equal it. The grade detail operation has its own
	 * PARAM_GRADE_DETAIL_PAGESIZE instead, so paging code cannot assume one key for every
	 * operation.
	 */
	public static final String PARAM_PUBLIC_PAGESIZE="10100000114";//请求每页的记录数
	/**
	 * Shared total key "10100000115". Ten other names in this class hold the same string, among
	 * them the attendance, grade and shared-video total-page keys, PARAM_MSG_UNREADNUMBER and
	 * PARAM_ANDROIDPN_COUNT. String equality compares contents, so a map keyed by these strings
	 * keeps all of them in one entry.
	 */
	public static final String PARAM_PUBLIC_TOTALPAGE="10100000115";//记录总数
	/**
	 * Shared user ID key "10100000111". PARAM_USER_ID_YXT and PARAM_BULLETIN_TEAMORGROUP_YG_USERID
	 * equal it. PARAM_USER_ID, declared near the end, is a different key ("10100106101") despite
	 * the similar name.
	 */
	public static final String PARAM_PUBLIC_USERID="10100000111";//用户ID
	/**
	 * Shared role ID key (field 112). PARAM_USER_ROLE_ID and PARAM_BULLETIN_TEAMORGROUP_YG_ROLEID
	 * hold the same string.
	 */
	public static final String PARAM_PUBLIC_ROLEID="10100000112";//角色ID
	/**
	 * Shared time key "10100000118". Nine other names hold it, including the video, photo, memo,
	 * message and shared-video time keys. Because each name is a separate constant, changing the
	 * value here changes only this name and leaves the others on the old string.
	 */
	public static final String PARAM_BULLETIN_LIST_TIME="10100000118";//创建时间或发布时间/提交作业时间
	/**
	 * Shared Weibo push flag (field 120 in the shared slot). The notice, memo and message publish
	 * constants ending in WEIBO hold the same string, so one flag key serves every publish form.
	 */
	public static final String PARAM_HOMEWORK_WEIBO="10100000120";//推送到微博
	/**
	 * Shared avatar URL key (field 119). PARAM_GETMYCLASS_PHOTOURL and PARAM_GENEARCH_PHOTOURL
	 * equal it, while the other contact fields carry their operation's own prefix.
	 */
	public static final String PARAM_CONTACT_PHOTOURL="10100000119";//头像地址
	/**
	 * Shared key, field 121 in the "10100000" slot, and not tied to any operation.
	 */
	public static final String TOKEN="10100000121";//Token
	/**
	 * Shared key, field 110, the lowest of the shared "10100000" fields declared here.
	 */
	public static final String PARAM_PUBLIC_PROVINCES="10100000110";//省份
	public static final String PARAM_USER_ROLE_ID="10100000112";
	public static final String PARAM_USER_ID_YXT="10100000111";
	/**
	 * Operation code built from the public module "10100" plus "121". Operation codes are a module
	 * code plus three digits, and the field keys of an operation are that code plus three more.
	 */
	public static final String OPT_USER_ROLE="10100121";//获取用户角色
	/**
	 * Login operation "10100108". Its fields carry the same prefix: PARAM_USER_NAME "10100108101"
	 * through PARAM_API_URL "10100108107", and APP_NO "10100108202" through APP_DOWLAND_URL
	 * "10100108208".
	 */
	public static final String OPT_CLIENT_AUTHENTICATION="10100108";//用户登录
	/**
	 * Update-check operation "10100107". PARAM_UPDATE_CILENT_* (101–105) and PARAM_UPDATE_VER,
	 * DESC, URL and LX (201–204) all extend this prefix.
	 */
	public static final String OPT_CLIENT_UPDATE="10100107";//APP更新
	//公共
	//*******公共参数END*************//


    //*****班级圈************
    public static final String opt_isClassManager="10100114";//查询是否是班级管理员
    /**
     * Field 101 of opt_isClassManager "10100114". param_isclassManager on the next line is field
     * 201 of the same operation.
     */
    public static final String param_class_id="10100114101";//班级ID
    public static final String param_isclassManager="10100114201";//是否是班级管理员
    /**
     * Video module "10117". opt_video_list "10117101" and opt_video_imageinfo "10117102" extend
     * it.
     */
    public static final String modele_video="10117";



    //*******视频************
    public static final String param_videoId="10117101200";//视频的ID
    /**
     * Video list fields sit under opt_video_list "10117101". Fields 101–105 are class, scope, time
     * button, personal button and keyword, and fields 200–204 are ID, title, picture, path and
     * publisher.
     */
    public static final String param_video_classId="10117101101";//班级ID
    public static final String param_video_scopeType="10117101102";//视频类别
    public static final String param_video_betweenType="10117101103";//按时间查询按钮
    public static final String param_video_personalType="10117101104";//我的视频查询按钮
    public static final String param_video_keyword="10117101105";//输入的关键字
    public static final String param_video_title="10117101201";//视频名称
    public static final String param_video_pic="10117101202";//视频截图
    public static final String param_video_path="10117101203";//视频地址
    public static final String param_video_releaseperson="10117101204";//发布人
    /**
     * Unlike the other video keys, this one is not under "10117101". It is the shared time key
     * "10100000118".
     */
    public static final String param_video_releasetime="10100000118";//发布日期


    //班级圈中的视频列表
    public static final String opt_video_list="10117101";
    //班级圈中的视频大图截图
    public static final String opt_video_imageinfo="10117102";
    //删除已看视频
    public static final String opt_delete_laststudy="10115111";
    //清空已播放视频列表
    public static final String opt_delete_favorite="10115110";
    //请求视频的id
    public static final String param_delete_video_resId ="10115110101";
    //我的信息
    public static final String opt_myinfo="10115108";

    //消息推送
    //客户端推送消息
    public static final String opt_message_list="10115105";
    //消息类型
    public static final String param_message_type="10100115102";
    //班级ID
    public static final String param_message_classId="10100115101";


	//********考查********************//
	//考查
	public static final String PARAM_PHOTO_Class_ID="10112101205";//班级ID
	/**
	 * Field 101 of OPT_PHOTO_USERHEAD_REC "10115107". This is module "10115" (MODULE_SHAREPLACE),
	 * not the photo module, despite the PHOTO prefix.
	 */
	public static final String PARAM_PHOTO_USERHEAD="10115107101";//用户头像
	/**
	 * Photo operations are MODULE_PHOTO "10112", declared near the end, plus 101 to 105. The list,
	 * detail, upload and search field keys below carry these prefixes.
	 */
	public static final String OPT_PHOTO_LIST="10112101";//请求照片列表
	/**
	 * Avatar upload is operation 106 of module "10115". Its upload field is
	 * PARAM_PHOTO_UOLOAD_USERHEADPHOTO "10115106101".
	 */
	public static final String OPT_PHOTO_USERHEAD_Add="10115106";//用户头像上传
	public static final String OPT_PHOTO_LIST_SEARCH="10112105";//照片列表搜索
	public static final String OPT_PHOTO_Add="10112103";//上传照片
	public static final String OPT_PHOTO_Detail="10112102";//照片详情
	/**
	 * Equals PARAM_BULLETIN_LIST_TIME, the shared time key.
	 */
	public static final String PARAM_PHOTO_USER_TIME="10100000118";//创建时间
	public static final String OPT_PHOTO_USERHEAD_REC="10115107";//用户头像接口
	public static final String PARAM_PHOTO_USER_TYPE="10112101101";
	public static final String PARAM_PHOTO_USER_ID="10112101201";//用户ID
	public static final String PARAM_PHOTO_USER_URL="10112101202";
	public static final String PARAM_PHOTO_USER_AUTHOR="10112101204";//发布人
	public static final String PARAM_PHOTO_USER_THEME="10112101203";//相片主题
	/**
	 * These three equal the shared page number, page size and total keys, so they are
	 * interchangeable with PARAM_PUBLIC_PAGENO, PAGESIZE and TOTALPAGE.
	 */
	public static final String PARAM_PHOTO_USER_PAGEINDEX="10100000113";
	public static final String PARAM_PHOTO_USER_PAGESIZE="10100000114";
	public static final String PARAM_PHOTO_USER_TOTALCOUNT="10100000115";
	/**
	 * Upload fields of OPT_PHOTO_Add "10112103", where the last three digits (101–108) pick the
	 * field. PARAM_PHOTO_UsersID and param_photo_upload_type fall in the same range although they
	 * are declared apart.
	 */
	public static final String PARAM_PHOTO_UOLOAD_BEAN="10112103106";
	public static final String PARAM_PHOTO_UOLOAD_PHOTO="10112103104";
	public static final String PARAM_PHOTO_UOLOAD_TYPE="10112103101";
	public static final String PARAM_PHOTO_UsersID="10112103107";
	public static final String PARAM_PHOTO_UOLOAD_USERHEADPHOTO="10115106101";
	public static final String OPT_PHOTO_INFO="10112104";//老师查看照片详情
	public static final String PARAM_PHOTO_UOLOAD_PHOTOID="10112103102";
	public static final String PARAM_PHOTO_UOLOAD_PHOTOTITLE="10112103103";
	public static final String PARAM_PHOTO_UOLOAD_THEME="10112103103";
	public static final String PARAM_PHOTO_UOLOAD_PUBLISH="10112103105";
    public static final String param_photo_isClassManager="10100113201";
	public static final String param_photo_searchtime="10112101102";//按时间查询
	public static final String param_photo_upload_type="10112103108";

	//首页评论
	public static final String OPT_PHOTO_COMMENT="10115114";
	/**
	 * Comment operations of module "10115" are numbered 112 to 114. They follow opt_myinfo (108)
	 * and the two deletion operations (110, 111) declared in the video section.
	 */
	public static final String OPT_PHOTO_COMMENT_CONTEXT="10115113";
	public static final String OPT_PHOTO_APPRAISE="10115112";
	//家庭作业
	public static final String OPT_HOMEWORK_LIST="10102101";//请求家庭作业列表
	public static final String OPT_HOMEWORK_INFO="10102102";//家庭作业详情
	public static final String OPT_HOMEWORK_ISSUE="10102103";//家庭作业发布
	public static final String OPT_HOMEWORK_LISTSEARCH="10102104";//家庭作业查询
	public static final String PARAM_HOMEWORK_LIST_ID="10102101200";//家庭作业ID
	public static final String PARAM_HOMEWORK_LIST_STATE="10102101202";//家庭作业状态
	public static final String PARAM_HOMEWORK_LIST_TYPE="10102101204";//家庭作业更新状态
	public static final String PARAM_HOMEWORK_LIST_TITLE="10102101201";//家庭作业标题
    public static final String PARAM_HOMEWORK_HEADIMAGE_URI="10102101206";//家庭作业老师头像
	public static final String PARAM_HOMEWORK_LIST_COURSE="10102101203";//家庭作业课程
	public static final String PARAM_HOMEWORK_LIST_DETAIL_ID="10102101205";//家庭详情ID
	public static final String PARAM_GRADE_LIST_HOMEWORKSEARCHTITLE="10102104102";//家庭作业搜搜
	/**
	 * Homework search dates use the shared start and end keys (fields 116 and 117). Memo search
	 * instead uses its own keys under "10103106", so date keys differ by operation.
	 */
	public static final String PARAM_GRADE_LIST_HOMEWORKSEARCHSTARTDATE="10100000116";//家庭作业搜索开始时间
	public static final String PARAM_GRADE_LIST_HOMEWORKSEARCHENDDATE="10100000117";//家庭作业搜索结束时间
	/**
	 * Class ID of the list operation (10102101 plus 101). PARAM_HOMEWORK_CLASS_CODE_HOMEWORK is
	 * the class ID under the search operation 10102104.
	 */
	public static final String PARAM_HOMEWORK_CLASS_CODE="10102101101";//班级ID
	public static final String PARAM_HOMEWORK_CLASS_CODE_HOMEWORK="10102104101";//布置家庭作业时返回班级ID
	public static final String PARAM_HOMEWORK_INFO_ID="10102102101";//家庭作业详情ID
	public static final String PARAM_HOMEWORK_INFO_DETAIL_ID="10102102102";//家庭作业详情发布项
	public static final String PARAM_HOMEWORK_INFO_TITLE="10102102200";//家庭作业详情标题
	public static final String PARAM_HOMEWORK_INFO_CONTENT="10102102202";//家庭作业详情内容
	public static final String PARAM_HOMEWORK_INFO_COURSE_ETITLE="10102102201";//家庭作业详情
	public static final String PARAM_HOMEWORK_INFO_RECIPIENT="10102102203";//家庭作业详情课程
	public static final String PARAM_HOMEWORK_INFO_TIME="10102102204";//家庭作业创建时间
	public static final String PARAM_HOMEWORK_INFO_SENDER="10102102205";//家庭作业发送人
	public static final String PARAM_HOMEWORK_CONTENT="10102103104";//家庭作业发布内容
	public static final String PARAM_HOMEWORK_TITLE="10102103102";//家庭作业发布标题
	public static final String PARAM_HOMEWORK_CLASS_ID="10102103105";//家庭作业发布班级ID
	/**
	 * Teacher course operation "10100102". PARAM_USER_ID_COURSE (101) and
	 * PARAM_TEACHER_COURSE_LIST (200) are its fields.
	 */
	public static final String OPT_TEACHER_COURSE="10100102";//获取老师课程
	public static final String PARAM_HOMEWORK_INFO_AUDIOURL="10102102207";//老师头像url
	public static final String PARAM_USER_ID_COURSE="10100102101";//老师ID
	public static final String PARAM_TEACHER_COURSE_LIST="10100102200";//老师课程
	public static final String PARAM_HOMEWORK_INFO_TYPE="10102102206";//家庭课程的教师头像

	//家庭作业
    public static final String PARAM_HOMEWORK_COURSE_ID="10102103103";//家庭作业课程
    /**
     * Publish fields of OPT_HOMEWORK_ISSUE "10102103": title 102, course 103, content 104, class
     * 105, SMS reminder 106, timed flag 107, time 108.
     */
    public static final String PARAM_HOMEWORK_REMIND="10102103106";//定时发布短信提醒家长
    public static final String PARAM_HOMEWORK_FIX="10102103107";//是否定时发布
    public static final String PARAM_HOMEWORK_FIX_TIME="10102103108";//定时发布时间
	/**
	 * Search fields of OPT_NOTICE_LISTSEARCH_SEARCHALL "10104108": title 101, start 102, end 103.
	 */
	public static final String PARAM_BULLETIN_SEARCH_TITLE="10104108101";//公告标题检索
	public static final String PARAM_BULLETIN_SEARCH_STARTTIME="10104108102";//公告开始检索
	public static final String PARAM_BULLETIN_SEARCH_ENDTIME="10104108103";//公告结束检索
	/**
	 * Fields 101 to 103 of OPT_SCHEDULE_THIRD_VIDEO_PATH "10108107". That operation and its
	 * address key (201) are declared in the attendance section.
	 */
	public static final String param_Attendances_video_deviceId="10108107101";//视频Id
	public static final String param_Attendances_video_searchTime="10108107102";//按时间搜索
	public static final String param_Attendances_video_accesscompany="10108107103";//接入商名称
	/**
	 * Fields of OPT_OPENCLASS_VIDEO "10118101" in module "10118". The address key is
	 * param_openclass_video_returnaccesspath (201).
	 */
	public static final String param_openclass_video_deviceId="10118101101";//视频Id
	public static final String param_openclass_video_accesscompany="10118101102";//接入商名称



	//公告通知
	public static final String OPT_NOTICE_LIST="10104101";//公告通知列表
	/**
	 * Notice operations are MODULE_BULLETIN "10104" plus 101 to 110. The field keys below group by
	 * prefix: 10104101 list, 10104102 detail, 10104103 and 10104104 class reply list and detail,
	 * 10104105 publish, 10104106 and 10104107 the teacher's own list and detail.
	 */
	public static final String OPT_NOTICE_INFO="10104102";//公告通知详情
	public static final String OPT_NOTICE_CLASS_INFO="10104104";//公告班级回复详情
	public static final String OPT_NOTICE_CLASS_LIST="10104103";//公告班级回复列表
	public static final String OPT_NOTICE_ISSUE="10104105";//公告发布
	public static final String OPT_NOTICE_YQ_LIST="10104106";//老师发布的公告列表
	public static final String OPT_NOTICE_YQ_INFO="10104107";//老师发布的公告详情
	public static final String OPT_NOTICE_LISTSEARCH_SEARCHALL="10104108";
	public static final String OPT_NOTICE_LISTSEARCH_SEARCHCLASS="10104109";
	public static final String OPT_NOTICE_YQ_LIST_SEARCH="10104110";
	public static final String PARAM_BULLETIN_LIST_ID="10104101200";//公告通知ID
	public static final String PARAM_BULLETIN_CLASS_CODE="10104103101";
	public static final String PARAM_BULLETIN_CLASS_CODE_NOTICE="10104109101";//周边公告返回班级ID
	public static final String PARAM_BULLETIN_TEAMORGROUP_LIST_ID="10104103200";//班级团队圈公告通知ID
	public static final String PARAM_BULLETIN_LIST_TITLE="10104101201";//公告通知标题
	public static final String PARAM_BULLETIN_LIST_STATE="10104101202";//公告通知状态
	public static final String PARAM_BULLETIN_LIST_GGLEVEL="10104101203";//公告通知级别
	public static final String PARAM_BULLETIN_LIST_SUMMARY="10104101204";//公告通知摘要
	public static final String PARAM_BULLETIN_LIST_IMG="10104101207";//公告通知图片
	public static final String PARAM_BULLETIN_LIST_TYPE="10104101206";//公告通知的教师头像
	/**
	 * The notice list's paging fields (210, 211) belong to 10104101 and differ from the shared
	 * PARAM_PUBLIC_TOTALPAGE and PAGENO strings.
	 */
	public static final String PARAM_BULLETIN_LIST_TOTALPAGE="10104101210";//公告通知的总页数
	public static final String PARAM_BULLETIN_LIST_PAGE="10104101211";//公告通知的页数
	public static final String PARAM_BULLETIN_TEAMORGROUP_LIST_TITLE="10104103201";//班级团队圈标题
	public static final String PARAM_BULLETIN_TEAMORGROUP_LIST_PAGE="10104103211";//班级团队圈公告通知的页数
	public static final String PARAM_BULLETIN_TEAMORGROUP_LIST_TOTALPAGE="10104103210";//班级团队圈公告通知的总页数
	public static final String PARAM_BULLETIN_TEAMORGROUP_LIST_TIME="10100000118";//班级团队圈发布时间
	public static final String PARAM_CLASS_STUDENT_STUDENT_ID="10100105101";//获取班级学生
	public static final String PARAM_CLASS_STUDENT_STUDENT_NAME="10100105101";//获取班级学生
	public static final String PARAM_CLASS_STUDENT_STUDENTS="10100105200";//获取班级学生
	/**
	 * Class student operation "10100105". The keys just above are its field 101 and list field
	 * 200.
	 */
	public static final String OPT_CLASS_STUDENT_NAME="10100105";//获取班级学生
	public static final String PARAM_BULLETIN_TEAMORGROUP_DETAIL_RECEIVER="10104104204";//公告通知详情收件人
	public static final String PARAM_BULLETIN_TEAMORGROUP_DETAIL_YQ_RECEIVER="10104107204";//公告通知详情收件人老师发布的
	public static final String PARAM_BULLETIN_TEAMORGROUP_DETAIL_CROWD="10104104203";//公告通知详情创建人ID
	public static final String PARAM_BULLETIN_TEAMORGROUP_DETAIL_YQ_CROWD="10104107203";//公告通知详情创建人ID老师发布的
	public static final String PARAM_BULLETIN_TEAMORGROUP_DETAIL_YQ_ID="10104107101";//公告通知班级ID老师发布的
	public static final String PARAM_BULLETIN_TEAMORGROUP_DETAIL_ID="10104104101";//公告通知班级ID
	public static final String PARAM_BULLETIN_TEAMORGROUP_DETAIL_PUBLISHTIME="10104104205";//公告通知发布时间
	public static final String PARAM_BULLETIN_TEAMORGROUP_DETAIL_YQ_PUBLISHTIME="10104107205";//公告通知发布时间老师发布的
	public static final String PARAM_BULLETIN_TEAMORGROUP_DETAIL_TITLE="10104104200";//公告通知标题
	public static final String PARAM_BULLETIN_TEAMORGROUP_DETAIL_YQ_TITLE="10104107200";//公告通知标题
	public static final String PARAM_BULLETIN_TEAMORGROUP_DETAIL_YQ_TYPE="10104102202";//公告通知标题老师发布的
	public static final String PARAM_BULLETIN_TEAMORGROUP_DETAIL_YQ_CONTENT="10104107201";//公告通知详情内容
	public static final String PARAM_BULLETIN_TEAMORGROUP_DETAIL_CONTENT="10104104201";//公告通知详情内容
	/**
	 * Fields 200 to 203 of the teacher's notice list "10104106". Time, user, role and paging for
	 * the same list use the shared keys in the six lines that follow.
	 */
	public static final String PARAM_BULLETIN_TEAMORGROUP_YG_GGID="10104106200";//公告通知老师发布的公告ID
	public static final String PARAM_BULLETIN_TEAMORGROUP_YG_GGTITLE="10104106201";//公告通知老师发布的公告标题
	public static final String PARAM_BULLETIN_TEAMORGROUP_YG_GGSTATE="10104106202";//公告通知老师发布的公告状态
	public static final String PARAM_BULLETIN_TEAMORGROUP_YG_GGLEVEL="10104106203";//公告通知老师发布的公告级别
	public static final String PARAM_BULLETIN_TEAMORGROUP_YG_GGCREATETIME="10100000118";//公告通知老师发布的公告时间
	public static final String PARAM_BULLETIN_TEAMORGROUP_YG_USERID="10100000111";//公告通知老师发布的公告用户ID
	public static final String PARAM_BULLETIN_TEAMORGROUP_YG_ROLEID="10100000112";//公告通知老师发布的公告角色ID
	public static final String PARAM_BULLETIN_TEAMORGROUP_YG_REQUESTPAGESIZE="10100000113";//公告通知老师发布的公告请求页码
	public static final String PARAM_BULLETIN_TEAMORGROUP_YG_PAGESIZE="10100000114";//公告通知老师发布的公告分页大小
	public static final String PARAM_BULLETIN_TEAMORGROUP_YG_PAGENUM="10100000115";//公告通知老师发布的公告总页数
	/**
	 * Publish fields of OPT_NOTICE_ISSUE "10104105": title 102, content 103, class 104, SMS
	 * reminder 105, timed flag 106, time 107, level 108. The Weibo flag is the shared key.
	 */
	public static final String PARAM_BULLETIN_TEAMORGROUP_NOTICE_CLASSID="10104105104";//班级ID
	public static final String PARAM_BULLETIN_TEAMORGROUP_NOTICE_SMSREMIND="10104105105";//短信提醒家长
	public static final String PARAM_BULLETIN_TEAMORGROUP_NOTICE_WEIBO="10100000120";//推送到微博
	public static final String PARAM_BULLETIN_TEAMORGROUP_NOTICE_TITLE="10104105102";//公告标题
	public static final String PARAM_BULLETIN_TEAMORGROUP_NOTICE_CONTENT="10104105103";//公告内容
	public static final String PARAM_BULLETIN_TEAMORGROUP_NOTICE_IFTIME="10104105106";//是否定时发布
	public static final String PARAM_BULLETIN_TEAMORGROUP_NOTICE_TIME="10104105107";//发布时间
	public static final String PARAM_BULLETIN_TEAMORGROUP_NOTICE_LEVEL="10104105108";//公告级别
	/**
	 * All four _GJZCONTENT names hold "10100110101", field 101 of OPT_CLIENT_GJZ "10100110".
	 */
	public static final String PARAM_BULLETIN_TEAMORGROUP_NOTICE_GJZCONTENT="10100110101";//未定
	public static final String PARAM_BULLETIN_TEAMORGROUP_HOMEWORK_GJZCONTENT="10100110101";
	public static final String PARAM_BULLETIN_TEAMORGROUP_ISSUE_GJZCONTENT="10100110101";
	public static final String PARAM_BULLETIN_TEAMORGROUP_MESSAGE_GJZCONTENT="10100110101";
	/**
	 * Detail fields of OPT_NOTICE_INFO "10104102": the ID is field 101, and title, content,
	 * teacher avatar, creator, receiver and publish time are fields 200 to 205.
	 */
	public static final String PARAM_BULLETIN_DETAIL_CONTENT="10104102201";//公告内容
	public static final String PARAM_BULLETIN_DETAIL_TYPE="10104102202";//公告通知的教师头像
	public static final String PARAM_BULLETIN_DETAIL_RECEIVER="10104102204";//接收人
	public static final String PARAM_BULLETIN_DETAIL_CROWD="10104102203";//创建人ID
	public static final String PARAM_BULLETIN_DETAIL_TITLE="10104102200";//公告标题
	public static final String PARAM_BULLETIN_DETAIL_PUBLISHTIME="10104102205";//发布时间
	public static final String PARAM_BULLETIN_DETAIL_ID="10104102101";//公告ID
	//获取未读公告
	public static final String MODULE_UNREAD="10110";//获取未读
	/**
	 * Unread module "10110" plus 101. OPT_GET_NOT_READ holds the same string. Client type and ID
	 * are fields 100 and 101, and the notice, message, SMS and homework counts are 200 to 203.
	 */
	public static final String MODULE_UNREAD_ACTION="10110101";//获取未读通知
	public static final String PARAM_USER_CLIENT_TYPE="10110101100";//客户端类型
	public static final String PARAM_USER_CLIENT_CODE="10110101101";//客户端ID
	public static final String PARAM_UNREAD_BULLETIN="10110101200";//获取未读公告
	public static final String PARAM_UNREAD_MESSAGE="10110101201";//获取未读消息
	public static final String PARAM_UNREAD_SMS="10110101202";//获取未读短信
	public static final String PARAM_UNREAD_HOMEWORD="10110101203";//获取未读作业

	//备忘录
	public static final String OPT_REMARL_LIST="10103101";//备忘录列表
	/**
	 * Memo operations are MODULE_REMARK "10103" plus 101 to 107.
	 */
	public static final String OPT_REMARL_LISTSEARCH="10103106";//备忘录通知查询
	public static final String OPT_REMARL_INFO="10103102";//备忘录详情
	public static final String OPT_REMARL_ISSUE="10103103";//备忘录发布
	public static final String OPT_REMARL_REC_INFO="10103105";//备忘录回复详情
	public static final String OPT_REMARL_REC_LIST="10103104";//备忘通知回复列表
	public static final String OPT_REMARL_REC_LISTSEARCH="10103107";//备忘录回复通知查询
	public static final String PARAM_REMARK_LIST_REMARK_ID="10103101200";//备忘通知ID
	public static final String PARAM_REMARK_LIST_REMARK_TITLE="10103101201";//备忘通知标题
	/**
	 * Both memo time keys are the shared time key rather than a "10103" key.
	 */
	public static final String PARAM_REMARK_LIST_REMARK_DATA="10100000118";//备忘通知创建时间
	public static final String PARAM_REMARK_LIST_REMARK_REC_DATA="10100000118";//备忘通知回复创建时间
	/**
	 * PARAM_REMARK_LIST_REMARK_REC_CREATEPER and PARAM_REMARK_INFO_REMARK_REC_CREATEPEP equal this
	 * "10103101202", and the two REC_HEADURL keys share "10103101203". All of them are
	 * list-operation keys, even where the name says INFO.
	 */
	public static final String PARAM_REMARK_LIST_REMARK_REC_PERSON="10103101202";//备忘通知回复的发布人
	public static final String PARAM_REMARK_LIST_REMARK_REC_ID="10103104200";//备忘通知回复ID
	public static final String PARAM_REMARK_LIST_REMARK_REC_TITLE="10103104201";//备忘通知回复标题
	public static final String PARAM_REMARK_LIST_REMARK_REC_CREATEPER="10103101202";//备忘通知回复创建人
	public static final String PARAM_REMARK_LIST_REMARK_REC_HEADURL="10103101203";//备忘通知回复头像url
	public static final String PARAM_REMARK_LIST_REMARK_REC_SUMMARY="10103101204";//备忘通知回复摘要
	public static final String PARAM_REMARK_LIST_REMARK_REC_FORMAT_DATE="10103101205";//备忘通知回复创建时间
	public static final String PARAM_REMARK_LIST_REMARK_REC_COPNTENT="10103101206";//备忘通知回复内容
	public static final String PARAM_REMARK_INFO_REMARK_ID="10103102101";//备忘通知详情ID
	public static final String PARAM_REMARK_INFO_REMARK_TITLE="10103102200";//备忘通知详情标题
	public static final String PARAM_REMARK_INFO_REMARK_CONTENT="10103102201";//备忘通知详情内容
	public static final String PARAM_REMARK_INFO_REMARK_RECIPIENT="10103102202";//备忘通知详情接收人
	public static final String PARAM_REMARK_INFO_REMARK_TIME="10103102203";//备忘通知详情创建时间
	public static final String PARAM_REMARK_INFO_REMARK_REC_TITLE="10103105200";//备忘通知回复详情标题
	public static final String PARAM_REMARK_INFO_REMARK_REC_CONTENT="10103105201";//备忘通知回复详情内容
	public static final String PARAM_REMARK_INFO_REMARK_REC_RECIPIENT="10103105202";//备忘通知回复详情发送人
	public static final String PARAM_REMARK_INFO_REMARK_REC_TIME="10103105203";//备忘通知回复详情创建时间
	public static final String PARAM_REMARK_INFO_REMARK_REC_ID="10103105101";//备忘通知回复详情ID
	public static final String PARAM_REMARK_INFO_REMARK_REC_CREATEPEP="10103101202";//备忘通知回复详情创建人
	public static final String PARAM_REMARK_INFO_REMARK_REC_HEADURL="10103101203";//备忘通知回复详情头像url
	/**
	 * Publish fields of OPT_REMARL_ISSUE "10103103": title 102, content 103, recipient 104,
	 * reminder 105, timed flag 107, time 108. The Weibo flag is the shared key.
	 */
	public static final String PARAM_REMARK_ISSUE_REMARK_TITLE="10103103102";//备忘通知发布标题
	public static final String PARAM_REMARK_ISSUE_REMARK_RECIPIENT="10103103104";//备忘通知发布接收人
	public static final String PARAM_REMARK_ISSUE_REMARK_CONTENT="10103103103";//备忘通知发布内容
	public static final String PARAM_REMARK_ISSUE_FIX="10103103107";//备忘通知发布是否定时发布
	public static final String PARAM_REMARK_ISSUE_FIX_TIME="10103103108";//备忘通知发布定时发布时间
	public static final String PARAM_REMARK_ISSUE_WEIBO="10100000120";//备忘通知发布推送到微博
	public static final String PARAM_REMARK_ISSUE_REMIND="10103103105";//备忘通知发布短信提醒家长
	public static final String PARAM_REMARK_CLASS_CODE="10103101101";//备忘录班级ID
	/**
	 * Class field 101 of OPT_REMARL_LISTSEARCH "10103106". The next three keys are title 102,
	 * start 103 and end 104 of the same operation, despite their GRADE prefix.
	 */
	public static final String PARAM_REMARK_CLASS_CODESEARCH="10103106101";//备忘录查询班级ID
	public static final String PARAM_GRADE_LIST_COMTSEARCHTITLE="10103106102";//备忘录标题查询
	public static final String PARAM_GRADE_LIST_COMTSEARCHSTARTDATE="10103106103";//备忘录开始查询
	public static final String PARAM_GRADE_LIST_COMTSEARCHENDDATE="10103106104";//备忘录结束查询
	/**
	 * Despite the GRADE prefix, this is field 202 of the memo reply list "10103104".
	 */
	public static final String PARAM_GRADE_LIST_COMTSTATE="10103104202";//备忘通知回复状态


	//联系人
	public static final String MODULE_CONTACT="10105";//通讯录模块号
	/**
	 * Contact operations under module "10105": colleagues 101, class 102, parents 103. Each
	 * operation's fields run from 200 upward, and photo URLs use the shared avatar key.
	 */
	public static final String OPT_GET_COLLEAGUES="10105101";//获取同事联系人
	public static final String PARAM_CONTACT_NAME="10105101200";
	public static final String PARAM_CONTACT_SEX="10105101201";
	public static final String PARAM_CONTACT_PHONE="10105101202";
	public static final String PARAM_CONTACT_TEACHERID="10105101203";
	public static final String PARAM_CONTACT_DESC="10105101204";
	public static final String OPT_GET_CLASS="10105102";//获取班级联系人
	public static final String PARAM_GETMYCLASS_NAME="10105102200";
	public static final String PARAM_GETMYCLASS_GRADE="10105102202";
	public static final String PARAM_GETMYCLASS_CLASS="10105102203";
	public static final String PARAM_GETMYCLASS_PHONE="10105102204";
	public static final String PARAM_GETMYCLASS_STUDENTID="10105102205";
	public static final String PARAM_GETMYCLASS_DESC="10105102206";
	public static final String PARAM_GETMYCLASS_SEX="10105102201";
	public static final String PARAM_GETMYCLASS_PHOTOURL="10100000119";
	public static final String OPT_GET_PARENTS="10105103";//获取家长联系人
	public static final String PARAM_GENEARCH_NAME="10105103200";
	public static final String PARAM_GENEARCH_SEX="10105103201";
	public static final String PARAM_GENEARCH_PHONE="10105103202";
	public static final String PARAM_GENEARCH_GENEARCHID="10105103203";
	public static final String PARAM_GENEARCH_DESC="10105103204";
	public static final String PARAM_GENEARCH_PHOTOURL="10100000119";
	//通讯录模块号END
	//留言
	public static final String OPT_MESSAGE_TEACHER_LIST="10101101";//门户留言列表
	/**
	 * Message operations of MODULE_MESSAGE "10101": 101 list, 102 detail, 103 publish, 104 and 105
	 * received list and detail, 106 and 107 search. The search fields are the PARAM_GRADE_LIST_MSG
	 * keys near the end.
	 */
	public static final String OPT_MESSAGE_TEACHER_LIST_SEARCH="10101106";
	public static final String OPT_MESSAGE_TEACHER_INFO="10101102";//留言详情
	public static final String OPT_MESSAGE_TEACHER_ISSUED="10101103";//班级教师留言发布
	public static final String MODULE_MESSAGE="10101";//留言模块号
	public static final String OPT_MESSAGE_TEACHER_MESSADE_LIST="10101104";//班级教师留言消息列表
	public static final String OPT_MESSAGE_TEACHER_MESSADE_LIST_SEARCH="10101107";//班级教师留言消息列表搜索
	public static final String OPT_MESSAGE_TEACHER_MESSADE_INFO="10101105";//班级教师留言消息详情
	public static final String PARAM_MESSAGE_LIST_MESSAGE_ID="10101101200";//留言ID
	public static final String PARAM_MESSAGE_LIST_MESSAGE_TITLE="10101101201";//留言标题
	public static final String PARAM_MESSAGE_CLASS_CODE="10101101101";//班级ID
	public static final String PARAM_MESSAGE_CLASS_CODE_MSG="10101106101";//留言返回班级ID
	/**
	 * Publish fields of OPT_MESSAGE_TEACHER_ISSUED "10101103": title 102, content 103, type 104,
	 * recipient 105, reminder 106, timed flag 107, time 108.
	 */
	public static final String PARAM_MESSAGE_ISSUE_MESSAGE_TITLE="10101103102";//留言发布标题
	public static final String PARAM_MESSAGE_ISSUE_MESSAGE_TYPE="10101103104";//留言发布短信类型
	public static final String PARAM_MESSAGE_ISSUE_MESSAGE_CONTENT="10101103103";//留言发布内容
	public static final String PARAM_MESSAGE_ISSUE_RECIPIENT="10101103105";//留言发布接收人
	public static final String PARAM_MESSAGE_ISSUE_REMIND="10101103106";//留言发布短信提醒家长
	public static final String PARAM_MESSAGE_ISSUE_WEIBO="10100000120";//留言发布推送到微博
	public static final String PARAM_MESSAGE_ISSUE_FIX="10101103107";//留言发布是否定时发布
	public static final String PARAM_MESSAGE_ISSUE_FIX_TIME="10101103108";//留言发布定时发布时间
	public static final String PARAM_MESSAGE_CREATE_TIME="10100000118";//留言创建时间
	public static final String PARAM_MESSAGE_SEND_INFO_MESSAGE_ID="10101102101";//留言教师发送详情ID
	public static final String PARAM_MESSAGE_SEND_INFO_MESSAGE_TITLE="10101102200";//留言教师发送详情标题
	public static final String PARAM_MESSAGE_SEND_INFO_MESSAGE_TYPE="10101102202";//留言教师发送详情消息类型
	public static final String PARAM_MESSAGE_SEND_INFO_MESSAGE_CONTENT="10101102201";//留言教师发送详情内容
	public static final String PARAM_MESSAGE_SEND_INFO_MESSAGE_RECIPIENT="10101102203";//留言教师发送详情接收人
	public static final String PARAM_MESSAGE_SEND_INFO_MESSAGE_TIME="10101102204";//留言教师发送详情时间
	public static final String PARAM_MESSAGE_RECIVE_INFO_MESSAGE_TITLE="10101105200";//留言老师收到详情标题
	public static final String PARAM_MESSAGE_RECIVE_INFO_MESSAGE_TIME="10101105204";//留言老师收到详情创建时间
	/**
	 * In the received-message detail "10101105", the ID is field 101 and the other fields run from
	 * 200 to 205.
	 */
	public static final String PARAM_MESSAGE_RECIVE_INFO_MESSAGE_ID="10101105101";//留言老师收到详情ID
	public static final String PARAM_MESSAGE_RECIVE_INFO_MESSAGE_CONTENT="10101105201";//留言老师收到详情内容
	public static final String PARAM_MESSAGE_RECIVE_INFO_MESSAGE_RECIPIENT="10101105203";//留言老师收到详情发送人
	public static final String PARAM_MESSAGE_RECIVE_INFO_MESSAGE_RECIPIENT_ID="10101105205";//留言老师收到详情发送人ID
	public static final String PARAM_MESSAGE_RECIVE_INFO_MESSAGE_TYPE="10101105202";//留言老师收到详情类型
	/**
	 * Fields of the received-message list "10101104": ID 200, title 201, unread flag 202.
	 */
	public static final String PARAM_MESSAGE_ACCEPT_MESSAGE_ID="10101104200";//待接收的留言ID
	public static final String PARAM_MESSAGE_ACCEPT_MESSAGE_TITLE="10101104201";//待接收留言标题
	public static final String PARAM_MESSAGE_ACCEPT_FLAG="10101104202";//待接收留言未读类型
	//留言END

	//短信
	public static final String MODULE_SMS="10106";//短信模块号
	/**
	 * SMS operations of module "10106": 101 send, 102 list, 104 search. The send fields are
	 * 102–107 plus ID 200, the list fields are 201–204, and the search dates are the
	 * PARAM_GRADE_LIST_SMSMSG keys under "10106104".
	 */
	public static final String OPT_SEND_MESSAGE="10106101";//发送短信
	public static final String PARAM_SMS_ID="10106101200";//短信ID
	public static final String PARAM_SMS_TITLE="10106101102";//短信标题
	public static final String PARAM_SMS_CONTENT="10106101103";//短信内容
	public static final String PARAM_SMS_RECEIVER="10106101104";//发送人
	public static final String PARAM_SMS_REMINED="10106101105";//发送短信提醒家长
	public static final String PARAM_SMS_IFTIME="10106101106";//是否定时发布
	public static final String PARAM_SMS_TIME="10106101107";//发布时间
	public static final String OPT_GET_MESSAGE="10106102";//获取短信消息列表
	public static final String PARAM_SMS__SEND_TITLE="10106102201";//短信内容
	public static final String PARAM_SMS_SEND_CONTENT="10106102202";//发送内容
	public static final String PARAM_SMS_SEND_TARGET="10106102203";//发送收信人
	public static final String PARAM_SMS_SEND_TIME="10106102204";//短信时间
	public static final String PARAM_GRADE_LIST_SMSMSGSEARCHSTARTDATE="10106104101";//短信发布开始时间检索
	public static final String PARAM_GRADE_LIST_SMSMSGSEARCHENDDATE="10106104102";//短信发布结束时间检索
	public static final String OPT_GET_MESSAGESEARCH="10106104";
	//短信END

	//课程表
	public static final String MODULE_SCHEDULE="10107";//课程表模块号
	/**
	 * Sole timetable operation, module "10107" plus 101. The fields below carry its prefix: week
	 * 102 and entries 200 to 203.
	 */
	public static final String OPT_GET_SCHEDULE="10107101";//获取课程表
	public static final String PARAM_TIMETABLE_SERIALNUMBER="10107101200";//课程表序号
	public static final String PARAM_TIMETABLE_SUBJECT="10107101201";//科目名称
	/**
	 * Field 102 of 10107101. PARAM_FOOD_WEEK is field 102 of the food list and carries the same
	 * day-numbering note.
	 */
	public static final String PARAM_TIMETABLE_WEEK="10107101102";//周次 0 为第一天，周一
	public static final String PARAM_TIMETABLE_CLASS="10107101202";//课程表节次
	public static final String PARAM_TIMETABLE_TEACHER="10107101203";//授课老师

	/**
	 * These attendance operations carry MODULE_ATTENDANCE "10108", declared later, although they
	 * sit in the timetable section: 101 student, 102 teacher, 103 counts, 104 student list, 105
	 * teacher class, 107 third-party video, 108 parent view.
	 */
	public static final String OPT_SCHEDULE_STUTENT="10108101";//学生考勤
	public static final String OPT_SCHEDULE_TEACHER="10108102";//老师考勤
	public static final String OPT_SCHEDULE_CLASS_V2="10108105";//老师班级考勤
	public static final String PARAM_ATTENDANCE_TEACHER_CLASSCODE="10108105101";//老师班级考勤班级代码
	public static final String PARAM_ATTENDANCE_TEACHER_SEARCHTIME="10108105102";//老师班级考勤搜索时间
	public static final String OPT_SCHEDULE_STUTENT_V2="10108104";//学生班级考勤
	/**
	 * Fields 201 to 214 of OPT_SCHEDULE_STUTENT_V2 "10108104". After the name come six pairs
	 * (202–213), one pair for each of the morning, afternoon and evening arrival and leaving
	 * swipes, then the normal-time field 214.
	 */
	public static final String PARAM_ATTEN_LIST_NAME="10108104201";//考勤名称
	public static final String PARAM_ATTEN_LIST_MOM_STATE="10108104202";//上午刷卡时间
	public static final String PARAM_ATTEN_LIST_MOM_TIME="10108104203";//上午刷卡类型
	public static final String PARAM_ATTEN_LIST_MOM_FSTATE="10108104204";//上午放学刷卡时间
	public static final String PARAM_ATTEN_LIST_MOM_FTIME="10108104205";//上午放学刷卡类型
	public static final String PARAM_ATTEN_LIST_AFT_STATE="10108104206";//下午刷卡时间
	public static final String PARAM_ATTEN_LIST_AFT_TIME="10108104207";//下午刷卡类型
	public static final String PARAM_ATTEN_LIST_AFT_FSTATE="10108104208";//下午放学刷卡时间
	public static final String PARAM_ATTEN_LIST_AFT_FTIME="10108104209";//下午放学刷卡类型
	public static final String PARAM_ATTEN_LIST_NIG_STATE="10108104210";//晚上刷卡时间
	public static final String PARAM_ATTEN_LIST_NIG_TIME="10108104211";//晚上刷卡类型
	public static final String PARAM_ATTEN_LIST_NIG_FSTATE="10108104212";//晚上放学刷卡时间
	public static final String PARAM_ATTEN_LIST_NIG_FTIME="10108104213";//晚上放学刷卡类型
	public static final String PARAM_ATTEN_LIST_TIMESTATE="10108104214";//考勤正常时间
	/**
	 * The total is the shared key, not a 10108104 key.
	 */
	public static final String PARAM_ATTEN_LIST_TOTALPAGE="10100000115";//考勤记录总页数
	public static final String OPT_SCHEDULE_CLASS_INDEX_V2="10108103";
    /**
     * Count fields of OPT_SCHEDULE_CLASS_INDEX_V2 "10108103": 200, normal 201, late 202, early
     * leave 203.
     */
    public static final String PARAM_ATTEN_LIST_WEIDAKA="10108103200";
    public static final String PARAM_ATTEN_LIST_LATE="10108103202";//迟到
    public static final String PARAM_ATTEN_LIST_LEAVEEARLY="10108103203";//早退
    public static final String PARAM_ATTEN_LIST_NORMAL="10108103201";//正常
    public static final String OPT_SCHEDULE_PARENT_INDEX="10108108";

 	//课程表END

	//公用

	public static final String PARAM_PUBLIC_SPECIALTOPIC="10100116101";


	/**
	 * Third-party video operation "10108107". Its input fields are declared among the homework
	 * keys, and its address key follows.
	 */
	public static final String OPT_SCHEDULE_THIRD_VIDEO_PATH="10108107";//第三方考勤
	public static final String param_Attendances_video_returnaccesspath="10108107201";//视频地址

    //公开课
    public static final String MODULE_OPENCLASS_VIDEO="10118";
    /**
     * Public-class video operation, module "10118" plus 101.
     */
    public static final String OPT_OPENCLASS_VIDEO="10118101";
    public static final String param_openclass_video_returnaccesspath="10118101201";//视频地址

	//考勤模块号
	public static final String MODULE_ATTENDANCE="10108";//考勤模块号

	/**
	 * Student attendance "10108101" uses fields 101, 104 and 200 to 204, plus the shared start,
	 * end and total keys.
	 */
	public static final String PARAM_ATTENDANCE_STUDENT_ID="10108101104";
	public static final String PARAM_ATTENDANCE_STUDENT_NAME="10108101200";
	public static final String PARAM_ATTENDANCE_STUDENT_CARD="10108101201";
	public static final String PARAM_ATTENDANCE_STUDENT_TYPE="10108101202";
	public static final String PARAM_ATTENDANCE_STUDENT_CLASS="10108101101";
	public static final String PARAM_ATTENDANCE_STUDENT_DATE="10108101204";
	public static final String PARAM_ATTENDANCE_CARD_TYPE="10108101203";
	public static final String PARAM_ATTENDANCE_STUDENT_START="10100000116";
	public static final String PARAM_ATTENDANCE_STUDENT_TOTALPAGE = "10100000115";
	public static final String PARAM_ATTENDANCE_STUDENT_END="10100000117";

	/**
	 * Teacher attendance "10108102" uses fields 200 to 202, and its total is the shared key.
	 */
	public static final String PARAM_ATTENDANCE_TEACHER_DATE="10108102200";
	public static final String PARAM_ATTENDANCE_TEACHER_TYPE="10108102201";
	public static final String PARAM_ATTENDANCE_TEACHER_CARDTYPE="10108102202";
	public static final String PARAM_ATTENDANCE_TEACHER_TOTALPAGE = "10100000115";

	//客户端信息
	public static final String OPT_CLIENT_EX="10100109";//客户端异常信息页面提交
	/**
	 * Client report operations in the public module: 109 with device and message fields 101 to
	 * 107, and 110 with type 102 and content 103.
	 */
	public static final String OPT_CLIENT_GJZ="10100110";//客户端了解关键字
	public static final String PARAM_EX_CILENT_BRAND="10100109101";//手机品牌
	public static final String PARAM_EX_CILENT_MODEL="10100109102";//手机型号
	public static final String PARAM_EX_CILENT_OS="10100109103";//手机操作系统
	public static final String PARAM_EX_CILENT_SDK="10100109104";//手机操作系统接口版本
	public static final String PARAM_EX_CILENT_EX="10100109105";//手机异常信息
	public static final String PARAM_EX_CILENT_USERNAME="10100109106";//登录名

	public static final String PARAM_EX_CILENT_CONTENT="10100109107";//反馈信息
	public static final String PARAM_GJZ_LX="10100110102";//反馈类型
	public static final String PARAM_GJZ_NR="10100110103";//反馈内容

	//备忘录模块号
	public static final String MODULE_REMARK="10103";//备忘录模块号

	//公告模块号
	public static final String MODULE_BULLETIN="10104";//公告模块号

	//班级团队圈
	//登录用户信息
	public static final String PARAM_USER_ROLE_MEMS="10100106202";//用户角色
	/**
	 * Fields 202 to 212 share prefix "10100106" and cover role, avatar, unread counts, version
	 * flag and cache settings. PARAM_USER_ID near the end is field 101 of the same prefix.
	 */
	public static final String PARAM_USER_INFO_NOTICE="10100106203";//班级团队圈登录用户头像

	//班级团队圈
	public static final String PARAM_USER_INFO_MESSAGE="10100106204";//班级团队圈消息

	//班级团队圈
	public static final String PARAM_USER_INFO_MSM="10100106205";//班级团队圈短信

	//班级团队圈
	public static final String PARAM_USER_INFO_HOMEWORK="10100106206";//班级团队圈未读作业数

	public static final String PARAM_USER_VERSION_FLAG_MEMS="10100106208";//版本标识
	public static final String PARAM_USER_ID_YXT_USERHEAD="10100106210";//用户头像

	//班级团队圈
	public static final String PARAM_USER_INFO_CACHENAME="10100106211";//缓存头像的文件名字

	//班级团队圈
	public static final String PARAM_USER_INFO_CACHE_CLEAN="10100106212";//清除缓存

	//成绩
	public static final String MODULE_GRADE="10109";//成绩模块号
	/**
	 * Grade operations of module "10109": 101 list, 102 detail, 103 history search, 104 latest
	 * results. The food module is declared among these lines but uses its own prefix.
	 */
	public static final String OPT_RESULT_LIST="10109101";//成绩列表
	public static final String PARAM_GRADE_LIST_EXAMID="10109101200";//成绩ID
	public static final String PARAM_GRADE_LIST_NAME="10109101201";//成绩名称
	public static final String PARAM_GRADE_LIST_SUBJECTID="10109101202";//成绩科目ID
	public static final String PARAM_GRADE_LIST_SUBJECT="10109101203";//成绩科目
	public static final String PARAM_GRADE_LIST_TYPE="10109101204";//成绩类型
	public static final String PARAM_GRADE_LIST_EXAMTIME="10109101205";//课程时间
	public static final String PARAM_GRADE_LIST_TOTALPAGE="10100000115";//成绩列表总页数
	/**
	 * Food module "10111" with list operation 10111101. Its fields are number 200, week 102, name
	 * 201 and weight 202.
	 */
	public static final String MODULE_FOOD="10111";//食谱模块号
	public static final String OPT_FOOD_LIST="10111101";//食谱列表
	public static final String PARAM_FOOD_SERIALNUMBER="10111101200";//食谱序号
	public static final String PARAM_FOOD_WEEK="10111101102";//周次 0 为第一天，周一
	public static final String PARAM_FOOD_NAME="10111101201";//食谱名称
	public static final String PARAM_FOOD_WEIGHT="10111101202";

	/**
	 * History search fields under 10109103: class 101, title 102, start 103, end 104.
	 */
	public static final String OPT_RESULT_SEARCH="10109103";//历次考试
	public static final String PARAM_GRADE_LIST_CLASSID1="10109103101";
	public static final String PARAM_GRADE_LIST_SEARCHTITLE="10109103102";
	public static final String PARAM_GRADE_LIST_SEARCHSTARTDATE="10109103103";
	public static final String PARAM_GRADE_LIST_SEARCHENDDATE="10109103104";


	public static final String OPT_RESULT_NEW_SEARCH="10109104";//最新考试成绩
	/**
	 * Field 101 of the list prefix 10109101, not of 10109104.
	 */
	public static final String PARAM_GRADE_LIST_CLASSID="10109101101";

	public static final String OPT_RESULT_INFO="10109102";//考试详情
	public static final String PARAM_GRADE_DETAIL_NAME="10109102200";//考试详情名称
	public static final String PARAM_GRADE_DETAIL_EXAMID="10109102101";//考试ID
	public static final String PARAM_GRADE_DETAIL_SUBJECT="10109102203";//考试详情科目
	public static final String PARAM_GRADE_DETAIL_SUBJECTID="10109102102"; //考试详情科目ID
	public static final String PARAM_GRADE_DETAIL_GRADE="10109102201";//考试详情成绩
	public static final String PARAM_GRADE_DETAIL_LEVEL="10109102202";//考试详情成绩等地
	/**
	 * Detail paging uses fields 110 and 111 under 10109102, while the total key on the next lines
	 * is shared.
	 */
	public static final String PARAM_GRADE_DETAIL_PAGENO="10109102110";
	public static final String PARAM_GRADE_DETAIL_PAGESIZE="10109102111";
	public static final String PARAM_GRADE_DETAIL_TOTALPAGE="10100000115";
    /**
     * Field 100 of OPT_Message_List "10113103".
     */
    public static final String PARAM_MSG_CLASSCODE="10113103100";
	public static final String PARAM_MSG_UNREADNUMBER="10100000115";//未读数
	/**
	 * 未读消息推送的关键字
	 */
	public static final String PARAM_ANDROIDPN_MSGID="10113101201";//Id
	/**
	 * Push item fields of OPT_NOTICEPN_LIST "10113101", numbered 201 (ID) through 207 (type).
	 */
	public static final String PARAM_ANDROIDPN_TITLE="10113101202";
	public static final String PARAM_ANDROIDPN_CONTENT="10113101203";
	public static final String PARAM_ANDROIDPN_TIME="10113101204";
	public static final String PARAM_ANDROIDPN_CREATEID="10113101205";
	public static final String PARAM_ANDROIDPN_CREATENAME="10113101206";
	public static final String PARAM_ANDROIDPN_TYPE="10113101207";
	/**
	 * These reuse the unread-count strings of the PARAM_UNREAD keys (10110101200 to 203) and add
	 * field 204.
	 */
	public static final String PARAM_ANDROIDPN_UNREADNOTICE="10110101200";
	public static final String PARAM_ANDROIDPN_UNREADLEAVEWORD="10110101201";
	public static final String PARAM_ANDROIDPN_UNREADSMS="10110101202";
	public static final String PARAM_ANDROIDPN_UNREADHOMEWORK="10110101203";
	public static final String PARAM_ANDROIDPN_UNREADCOMMENT="10110101204";
	public static final String OPT_Message_List="10113103";

	public static final String PARAM_ANDROIDPN_COUNT="10100000115";


	/**
	 * Push module "10113": 101 list, 102 detail, 103 message list, and 104 as held by
	 * PARAM_MSG_MOUDLEID.
	 */
	public static final String MODULE_NOTICEPN="10113";
	public static final String OPT_NOTICEPN_LIST="10113101";//推送列表
	/**
	 * Operation 101 of the public module. PARAM_TEACHER_CLASS_LIST "10100101200" is its field.
	 */
	public static final String OPT_TEACHER_CLASS="10100101";//获取老师所带班级
	public static final String OPT_GET_NOT_READ="10110101";//获取未读
	public static final String PARAM_TEACHER_CLASS_LIST="10100101200";//老师课程表
	/**
	 * Holds "10100103200", field 200 of OPT_CLASS_STUDENTS, the same string as
	 * PARAM_TEACHER_STUDENTS_LIST.
	 */
	public static final String PARAM_TEACHER_CLASS_COURSE_CLASSID="10100103200";//班级ID

    /**
     * Fields 102 and 103 of OPT_NOTICEPN_LIST_DETIAL "10113102".
     */
    public static final String PARAM_ANDROIDPN_PUSH_MSGID="10113102102";
	public static final String PARAM_ANDROIDPN_PUSH_TYPE="10113102103";

	/**
	 * 点赞接口
	 */
	public static final String MODULE_SHAREPLACE="10115";//点赞
	/**
	 * 老师所教班级
	 */
	public static final String PARAM_TEACHER_STUDENTS_LIST="10100103200";//班级学生列表
	/**
	 * Fields of OPT_CLASS_COURSE "10100104": class ID 102 and course list 200.
	 * PARAM_USER_ID_TC_COURSE is field 101.
	 */
	public static final String PARAM_USER_ID_TC_CLASSID="10100104102";//班级ID
	public static final String PARAM_TEACHER_CLASS_COURSES="10100104200";//班级课程

	/**
	 * 分享视频接口
	 */
	public static final String MODULE_SHAREVIDEO="10114";//分享视频
	/**
	 * Shared-video operations of module "10114": 101 list, 102 info. This is the list's class
	 * field 101.
	 */
	public static final String PARAM_SHAREVIDEO_CLASS_CODE="10114101101";//班级CODE
	public static final String OPT_SHAREVIDEO_LIST="10114101";//班级视频列表
	public static final String PARAM_SHAREVIDEO_LIST_ID="10114101200";//班级视频ID
	public static final String PARAM_SHAREVIDEO_LIST_TITLE="10114101201";//班级视频标题
	public static final String PARAM_SHAREVIDEO_LIST_MASTER="10114101202";//班级视频发布人
	public static final String PARAM_SHAREVIDEO_LIST_TIME="10100000118";//班级视频发布时间
	public static final String PARAM_SHAREVIDEO_LIST_TYPE="10114101203";//班级视频类型
	public static final String PARAM_SHAREVIDEO_LIST_TOTALPAGE="10100000115";//班级视频总页数
	/**
	 * Info operation 10114102 has ID 100 and URL 200. The title, person and type keys below reuse
	 * the list strings 10114101201 to 203, and its time is the shared key.
	 */
	public static final String PARAM_SHAREVIDEO_INFO_ID="10114102100";//班级视频ID
	public static final String PARAM_SHAREVIDEO_INFO_URL="10114102200";//班级视频url
	public static final String PARAM_SHAREVIDEO_INFO_TITLE="10114101201";//班级视频标题
	public static final String PARAM_SHAREVIDEO_INFO_PERSON="10114101202";//班级视频发布人
	public static final String OPT_SHAREVIDEO_INFO_LIST="10114102";//班级视频信息
	public static final String PARAM_SHAREVIDEO_INFO_TIME="10100000118";//班级视频发布时间
	public static final String PARAM_SHAREVIDEO_INFO_TYPE="10114101203";//班级视频信息CODE
	public static final String PARAM_USER_ID="10100106101";//班级请求字段

    /**
     * Eight digits, the shape of an operation code in push module "10113".
     */
    public static final String PARAM_MSG_MOUDLEID="10113104";
	public static final String MODULE_VALIDATE_CODE="10100122";//客户端获取防验证码
	public static final String MODULE_CLICK_CHANGEPWD="10100122";//修改密码
	/**
	 * Fields under prefix "10100112": serial number 101, account 102, code 103, password 104, and
	 * 201 and 202 further down.
	 */
	public static final String PARAM_VALIDATE_LIUSHUIHAO="10100112101";//流水号
	public static final String PARAM_VALIDATE_LOGINACCOUNT="10100112102";//登录账号
	public static final String PARAM_VALIDATE_CODE="10100112103";//验证码

    /**
     * Fields of MODULE_CLICK_NOTE "10100111", numbered 101 (user name) through 107 (description).
     * Despite the MODULE prefix, they are eleven-digit field keys.
     */
    public static final String MODULE_CLICK_CODE="10100111103";
    public static final String MODULE_CLICK_NOTE="10100111";
	public static final String MODULE_CLICK_USERNAME="10100111101";
	public static final String MODULE_CLICK_TYPE="10100111102";
	public static final String MODULE_CLICK_IPADDRESS="10100111104";
	public static final String MODULE_CLICK_LOGLEVEL="10100111105";
    public static final String MODULE_CLICK_NAME="10100111106";//名称
	public static final String MODULE_CLICK_DESCRIBE="10100111107";//描述
	/**
	 * Operation "10100116". PARAM_PUBLIC_SPECIALTOPIC "10100116101" is its field.
	 */
	public static final String MODULE_CLICK_SPECIALTOPIC="10100116";//主题
	public static final String PARAM_VALIDATE_PWD="10100112104";//验证密码
	public static final String PARAM_VALIDATE_PROVINCE_CODE="10100112201";//省份验证码
	public static final String PARAM_VALIDATE_MOBILE_NUM="10100112202";//移动验证码

	/**
	 * Search fields 102 to 104 of OPT_MESSAGE_TEACHER_LIST_SEARCH "10101106", whose class is
	 * PARAM_MESSAGE_CLASS_CODE_MSG (101). The next three lines are fields 101 to 103 of
	 * "10101107".
	 */
	public static final String PARAM_GRADE_LIST_MSGSEARCHTITLE="10101106102";
	public static final String PARAM_GRADE_LIST_MSGSEARCHSTARTDATE="10101106103";
	public static final String PARAM_GRADE_LIST_MSGSEARCHENDDATE="10101106104";
	public static final String PARAM_GRADE_LIST_MSGRSEARCHTITLE="10101107101";
	public static final String PARAM_GRADE_LIST_MSGRSEARCHSTARTDATE="10101107102";
	public static final String PARAM_GRADE_LIST_MSGRSEARCHENDDATE="10101107103";
	public static final String OPT_CLASS_STUDENTS="10100103";//班级学生列表
	public static final String OPT_CLASS_COURSE="10100104";//班级课程列表
	/**
	 * Login fields of OPT_CLIENT_AUTHENTICATION: name 101, password 102, device and version 103 to
	 * 106, API address 107.
	 */
	public static final String PARAM_USER_NAME="10100108101";//用户名
	/**
	 * Module prefix of every OPT_PHOTO_ key except the avatar operations, which use "10115".
	 */
	public static final String MODULE_PHOTO="10112";//考查
	public static final String PARAM_USER_PWD="10100108102";//密码
	public static final String PARAM_MOBILE_BRAND="10100108103";//手机品牌
	public static final String PARAM_MOBLIE_MODEL="10100108104";//手机
	public static final String PARAM_MOBLIE_OS="10100108105";//手机操作系统
	public static final String PARAM_MOBLIE_VER="10100108106";//软件版本
	public static final String PARAM_API_URL="10100108107";//接口地址
	public static final String PARAM_USER_ID_TC_COURSE="10100104101";//老师课程表
	/**
	 * Update fields 201 to 204 of OPT_CLIENT_UPDATE. Fields 101 to 105 follow further down.
	 */
	public static final String PARAM_UPDATE_VER="10100107201";//更新版本

	public static final String PARAM_UPDATE_URL="10100107203";//更新版本URL

	public static final String OPT_NOTICEPN_LIST_DETIAL="10113102";


	public static final String PARAM_UPDATE_DESC="10100107202";//更新版本描述

	public static final String PARAM_UPDATE_LX="10100107204";//更新类型


	public static final String PARAM_UPDATE_CILENT_MODEL="10100107101";
	public static final String PARAM_UPDATE_CILENT_SYS_VER="10100107102";
	public static final String PARAM_UPDATE_CILENT_VER="10100107103";
	public static final String PARAM_UPDATE_CILENT_SYS="10100107104";
	/**
	 * Field 105, the last of the update fields in the 101 range.
	 */
	public static final String PARAM_UPDATE_CILENT_TAG="10100107105";//更新渠道标识



	/**
	 * Fields 121 to 125 under prefix "10100115", which param_message_classId (101) and
	 * param_message_type (102) also use.
	 */
	public static final String Timestamp="10100115121";
	public static final String PID="10100115122";
	public static final String CHANGETYPE="10100115123";
	public static final String OLDPWD="10100115124";
	public static final String NEWPWD="10100115125";
	/**
	 * Only two characters long, so it sits outside the module, operation and field digit scheme.
	 */
	public static final String APP_ID="10";
	/**
	 * Login fields 202 to 208 under 10100108.
	 */
	public static final String APP_NO="10100108202";
	public static final String CLIENT_OS="10100108203";
	public static final String APP_PACKAGE_NAME="10100108204";
	public static final String APP_CLASS_NAME="10100108205";
    public static final String APP_NAME="10100108206";
	public static final String APP_LOGO_URL="10100108207";
	public static final String APP_DOWLAND_URL="10100108208";
	/**
	 * Every OPT_HOMEWORK_ code starts with this module code.
	 */
	public static final String MODULE_HOMEWORK="10102";


}
