/*
 * Holds process-wide state as public static fields with no accessors. These include broadcast
 * names, theme strings, the main activity and the fragment manager that ScreenManager and
 * PIPWindowManager read directly, and many player, download, recording and course flags. Any code
 * may write any field with no synchronization, and readers see whatever was written last. Fields
 * without an initializer start at Java defaults: null, false or 0. Static references to
 * activities, views and the inflater keep those objects reachable until the field is reassigned.
 */
package com.jalnorio.webkit.baselib.constant;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.webkit.WebView;

import com.jalnorio.download.DownloadTask;
import com.jalnorio.webkit.baselib.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BaseConstants {
    /**
     * Only the three string constants at the top are final. Every other field here can be
     * reassigned from anywhere.
     */
    public static final String REFRESH_WEB_BROADCAST = "refresh_web_broadcast";

    public static final String LOGIN_COOKIE = "cookie";

    public static final String MODULE_METHOD = "module_method_broadcast";

    public static String NAVATTRIBUTE_COLOR_STRING = "";
    public static String NAVBARTINTCOLOR_STRING = "";
   /**
    * Starts as "1", unlike the neighbouring style strings, which start empty.
    */
   public static String STATUSBAR_STYLE_STRING = "1";
    public static String THEMECOLOR_STRING = "";
    /**
     * Default theme color as a hex string. THEMECOLOR_STRING itself starts empty.
     */
    public static String THEMECOLOR_STRING_Default = "#45c01a";

    /**
     * Written by the back-stack listener that ScreenManager.setRootScreen registers, and read by
     * replaceRootPushScreen as the entry name to pop inclusively. It stays at its initial value
     * until the back stack first drops to one or zero entries after a listener exists.
     */
    public static String CurrentRootScreenName = "";
    public static String LoginId = "";

    /**
     * PIPWindowManager uses this as the context for the icons and dp2px and for moveTaskToBack, so
     * it must be set before any overlay code runs.
     */
    public static Activity mainActivity;
    public static Context applicationContext;

    /**
     * Overwritten by nearly every ScreenManager push or pull. It can point to a fragment whose
     * commit has not run yet.
     */
    public static BaseFragment currentScreen;
    /**
     * The framework FragmentManager that all ScreenManager navigation uses. Some methods return
     * early when it is null. Others fail inside their try block and only print the exception.
     */
    public static FragmentManager fragmentManager;
    public static Activity mContext;
    public static boolean isAppOnForeground;
    // 支持画中画
    public static boolean isSupportPIP = false;
    // 是否处于画中画
    public static boolean isInPip = false;
    // 离线缓存助理是否处于画中画
    public static boolean isInOfflinePip = false;

    public static boolean screenState;//true横屏，false竖屏
    public static boolean is;
    public static int height;
    public static int width;
    public static boolean bulletSwitch;
    public static long currentTime;
    public static boolean sequentialLearn;//是否按顺序学习
    public static boolean rushLevel;//是否跳级学习
    public static boolean isClickComment;//是否点击添加评论
    public static boolean isClickBack;//是否在播放器内部点击back退出，这样评论布局智能显示竖版
    public static boolean isClickBackFullPlay;//是否横版点击小窗播放返回竖版全屏
    public static boolean isFullScreen;
    public static boolean isClickChapter;
    public static boolean isClickFullSCreen;
    public static boolean isClickFullPrev;
    public static boolean isHorizontalScreen;
    /**
     * Both lists are created once at class load. Code holding a reference sees in-place changes
     * but not a later reassignment of the field.
     */
    public static List<String> itemIdList = new ArrayList<>();
    public static List<String> completeStatusList = new ArrayList<>();
    public static boolean isFirstBoot;
    public static boolean isFirstStart;
    public static double keyBroadHeight;

    /**
     * When true, ScreenManager.pullScreen and pullScreen_Live pop nothing. Only the audio-fragment
     * detach check runs before this flag is tested.
     */
    public static boolean isPause;
    public static boolean isPaused;
    public static boolean isShowCommentPopup;
    public static boolean isCustomButton;

    public static String courseTitle;
    public static String completeStatus = "";
    public static String likeStatus;
    public static String discussNumber;
    public static String likeNumber;
    public static String learnspaceAddress = "";
    public static String saveItemPath;
    public static String base64Data = "";
    public static String commentUrl;
    public static boolean userStatus = true;
    public static boolean playerSubjectStatus;//点赞状态
    public static String errorInfo = "";

    public static boolean isRealyRecord;
    public static boolean isRecord = false;//是否广播切换
    public static boolean pushIsRecording;//推流录制标识

    public static boolean isOpenLink;//右滑地址跳转到其他页面标示

    public static boolean isDownloadScreen;//是否强制横屏
    public static boolean isUserClick;//是否是用户点击close按钮弹出下载列表

    public static boolean isFileVideo = false;//播放是否为本地视频文件

    public static int downloadFromActivityID;
    public static long LargestTime;

    public static boolean isTryWatch = true;
    public static int seekTime;
    /**
     * Starts at -1, outside any valid index, until a position is written.
     */
    public static int viewPagerPosition = -1;//viewPager当前位置
    public static int viewPagerVideoSize;
    public static int clickPosition;//音频列表当前点击位置
    public static int clickPosition_chuangguan;//创关显示器点击位置

    public static DownloadTask downloadTask;

    public static String courseImage;
    public static boolean isPageSelect;

    public static int isArchiveHead;//是否有片头 1:开启 0:关闭
    public static int isArchivedFoot;//是否有片尾 1:开启 0:关闭
    public static int mCurrentPosition; //当前进度
    public static boolean isSkippedHead;//是否跳过片头
    public static boolean isSkippedFoot;//是否跳过片尾
    public static boolean isPlayingVideoHead;//是否正在播放片头
    public static boolean isPlayingVideoFoot;//是否正在播放片尾
    public static boolean isZHKT;//仅用于综合课程
    public static boolean isZHKS;//仅用于综合课程
    public static boolean hasVideoHead;//是否有有效的片头
    public static boolean hasVideoFoot;//是否有有效的片尾

    /**
     * Read by ScreenManager's pull methods. While false, a back press whose top entry is the audio
     * player fragment detaches that fragment instead of popping it. It starts true, so that path
     * stays off until something clears the flag.
     */
    public static boolean audioFragmentIsHidden = true;//播放中音频页面是否显示
    public static boolean isShowCompletionProgress;

    public static boolean isClickFullScreenPlay = false;

    public static String GDTAPPID;
    public static String GDTPosID;
    public static boolean isFeedBack;//true为反馈，false为报障

    public static float delayCount;

    public static String fsDir; // 保存为正式文件的目录路径
    public static String currentItemId;

    public static boolean isSnapInited;//是否初始化录制

    public static String itemID;
    /**
     * Boxed Float, so both are null until assigned, unlike the primitive fields, which start at 0.
     */
    public static Float snapInitX, snapInitY;//画中画拖动前后坐标点

    //获取截屏列表
    public static List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    //对于播放中切换到互动相关页面置为true，返回到父容器是自动pop列表respond互动相机布局
    public static boolean isSFP_Download;

    //是否是新的垂直课程展示空间
    public static boolean isNewCourseSpace;
    public static boolean isVerticalCourseSpace;
    //是否是图片类型CustomPicture，跳转详情调用复写方法shareWebImgSave
    public static boolean is_imgsfp;
    public static boolean is_sfp;

    public static boolean isCanTryLessonAll = false;//试听课程是否跳过验证
    public static boolean watchFromCache;//判断是否是缓存进度列表跳过来，如果是两次相同布局，不再重新加载一次

    public static boolean isAllowSikp;//用于判断是否允许拖动（基于左滑手势功能限制）

    public static boolean continueStudyDialogIsShow;//关闭窗口时判断是否要弹出提示dialog showInformationDialog

    /**
     * Both flags start true.
     */
    public static boolean dragControl = true, dragControl_Video = true;

    public static String customPicture;
    public static String highPicture;
    public static String WaterMark;
    public static String allowLearn = "";
    public static boolean isPrepard;

    public static boolean isinit;

    /**
     * No initializer, so it is null until assigned, unlike itemIdList and completeStatusList.
     */
    public static List<ChapterGroupModel> chapterGroupOpenList;
    public static boolean setNewStartTime;

    public static boolean isHasBottomBar = false;

    public static Intent mResultIntent;
    public static int mResultCode;

    public static int status;//0-调用原生分享；1-同一期钉钉群
    public static String packageName;
    public static String sub;
    public static boolean playerPageDestroy;


    public static boolean isCache;
    public static boolean Cache_Double;
    public static boolean Cache_Image;
    public static boolean isDirectoryFail;

    public static boolean isNewVertical;
    public static boolean isVerticalVideo;
    public static boolean isVerticalVideoLock;
    public static boolean isVerticalFull;
    public static boolean isVerticalConfigurationChanged;

    public static boolean ThreeVideoIsShow;
    public static int ThreeVideo_UpFragment_Number;

    //开关动画
    public static boolean Animation = true;


    public static boolean IS_Start = false;//控制 3,7,8课程评论(聊天)时走哪个题目

    public static String courseProgress;
    /**
     * Held as a string, starting at "0.0". courseProgress has no initializer and starts null.
     */
    public static String progress = "0.0";

    public static long liveStartTimeMills;
    public static String liveStartTime;
    public static boolean signStatus = false;//判断是否已经签到

    public static LayoutInflater INFLATER;

    public static int mFaceDetectionTimerCount = 10;//人脸检测倒计时时间默认
    public static boolean misFaceDetectionTimerOver;//人脸检测倒计时完毕状态

    /**
     * Fixed starting values that nothing in this class measures. They hold until other code
     * overwrites them.
     */
    public static int DisPlayHeight = 2340;
    public static int DisPlayWidth = 1080;

    //防盗水印相关业务
    public static WebView webView;//一旦设置了自动取水印的webview，直接设置宿主属性

    public static boolean isStop;    //(界面跳转时暂停计时标志) true：暂停计时 false：继续计时
    public static long mRecordingBegin;//开始录制时的计时时间
    public static boolean mRecording;//正在录制

    public static boolean isFirstPreview;//非真实数据 是否第一次预览

    public static boolean IsCameraDisconnected = false;   //false 为连接 true为断开连接
    public static int SCAN_Width;
    public static int SCAN_Height;
}
