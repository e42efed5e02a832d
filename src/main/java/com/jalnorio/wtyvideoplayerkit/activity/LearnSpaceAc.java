/*
 * Hosts a web page in a WebView and links it to native screens, downloads, file picking and screen
 * rotation. The page address comes from the "link" intent extra. onCreate sets margins around the
 * notch height and calls initWebView, which installs three things: a client that sends file-like
 * URLs to the system DownloadManager, a chrome client that grants page permission requests and
 * opens pickers, and a JavaScript bridge named "local". Bridge messages open other activities,
 * close this one, store theme colours or switch rotation. Results from those activities and from
 * the pickers come back through onActivityResult, which answers the stored WebView callbacks or
 * calls receiveAPPData in the page.
 */
package com.jalnorio.wtyvideoplayerkit.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.jalnorio.webkit.baselib.activity.BaseActivity;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.webkit.baselib.utils.ToastUtils;
import com.jalnorio.webkit.baselib.widget.AndroidBug5497Workaround;
import com.jalnorio.webkit.baselib.widget.AndroidBug5497WorkaroundOld;
import com.jalnorio.webkit.wtymainframekit.config.ConstantConfig;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.quantity.VideoConfig;
import com.jalnorio.webkit.wtymainframekit.utils.AppUtils;
import com.jalnorio.webkit.wtymainframekit.utils.LogUtil;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;
import com.jalnorio.webkit.wtymainframekit.utils.WebViewFileUtils;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.OrientationHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the OrientationHelper listener in onCreate, so raw sensor angles from the
 * helper arrive in onOrientationChanged.
 */
public class LearnSpaceAc extends BaseActivity implements OrientationHelper.OnOrientationChangeListener {

    private WebView mWebView;

    /**
     * Pending callback from the legacy openFileChooser overloads. It is answered and cleared only
     * in the last branch of onActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessages;
    /**
     * Request code shared by all three openFileChooser overloads and checked by the pre-Lollipop
     * branch of onActivityResult.
     */
    private final static int FILE_CHOOSER_REQUEST_CODE = 1;
    private String mImageFilePath;
    /**
     * Last non-empty "message" from the bridge. It keeps its earlier value when a later message
     * has no message, so an openWin without one reuses the previous link.
     */
    private String _moduleContext;
    private String mType;
    /**
     * Start URL read from the "link" extra in onCreate and loaded by initWebView.
     */
    private String wb_url;
    public RelativeLayout rl_back;
    public ImageView iv_back;

    /**
     * Path of the newest temp photo, with a "file:" prefix, written by createCameraPhotoFile. It
     * becomes the picker result when the camera returns no intent data.
     */
    private String mCameraPhotoPath;
    /**
     * Static, so every instance shares it; selectImage overwrites it with the temp head.png path
     * each time a chooser opens.
     */
    public static String compressPath = "";
    /**
     * The one outstanding Lollipop-style file chooser callback. onShowFileChooser cancels any
     * older one with null before storing the new one, and onActivityResult clears it after
     * answering.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    private OrientationHelper mOrientationHelper;
    /**
     * Last orientation bucket seen by onOrientationChanged: 0, 90 or 270, or -1 after an unknown
     * reading. It starts at 0, so an upright first reading causes no request.
     */
    private int mOrientation = 0;
    /**
     * Set to this in onCreate; until then onOrientationChanged returns at once.
     */
    private Activity mActivity;
    /**
     * Copy of the "isNavigationBarExist" extra, forwarded to the activities that openWin launches.
     */
    public boolean hasDaoHang;

    /**
     * Exposed to the page as window.local by initWebView; the page calls local.sendDataToAPP with
     * a JSON string such as {"type":"openWin","message":"<url>"}.
     */
    public class JsBridge {

        /**
         * @描述: (接收html页面传递的信息)
         * @param parameterString 包含type和message的JSON字符串
         */
        @JavascriptInterface
        @SuppressLint("NewApi")
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void sendDataToAPP(String parameterString) {
            // Null or empty input is ignored.
            if (TextUtils.isEmpty(parameterString)) {
                return;
            }
            try {
                // getString throws when "type" is missing; the catch below then swallows the call.
                JSONObject parameterJSON = new JSONObject(parameterString);
                mType = parameterJSON.getString("type");
                // optString yields "" for a missing key, so _moduleContext is overwritten only by
                // a present, non-empty message.
                if (!TextUtils.isEmpty(parameterJSON.optString("message"))) {
                    _moduleContext = parameterJSON.getString("message");
                }
                if (TextUtils.isEmpty(mType)) {
                    return;
                }
                if (mType.equals("closeWin")) {
                    // 返回上一页面
                    Intent mIntent = new Intent();
                    // Result code 10011 with an empty intent tells the caller that the page asked
                    // to close.
                    setResult(10011, mIntent);
                    finish();
                } else if (mType.equals("openWin")) {
                    // 打开原生页面
                    if(_moduleContext.contains("feed-back")){
                        // 打开反馈页面
                        Intent intent = new Intent(LearnSpaceAc.this, FeedBackAc.class);
                        intent.putExtra("link",_moduleContext);
                        startActivity(intent);
                    }else if(_moduleContext.contains("video_index")){
                        // 打开视频面
                        Intent intent = new Intent(LearnSpaceAc.this, CompositeActivity.class);
                        intent.putExtra("link",_moduleContext);
                        intent.putExtra("isNavigationBarExist",hasDaoHang);
                        // Started for result 6006; onActivityResult sends the returned "itemId"
                        // back to the page as selectIndexVideo.
                        startActivityForResult(intent,6006);
                    }else if(_moduleContext.contains("exam-module")){
                        // 考试模块
                        Intent intent = new Intent(LearnSpaceAc.this, CommonModuleAc.class);
                        // Unlike the other CommonModuleAc launches, this one does not pass
                        // isNavigationBarExist.
                        intent.putExtra("link",_moduleContext);
                        startActivity(intent);
                    } else if (_moduleContext.contains("subjectTitle=%E8%AF%BE%E7%A8%8B%E7%AD%94%E7%96%91") && _moduleContext.contains("/discuss/mobile.html#/signatureEntrance")) {
                        // Builds the same intent as the final else branch, so links that match
                        // both substrings open the same way as any other link.
                        Intent intent = new Intent(LearnSpaceAc.this, CommonModuleAc.class);
                        intent.putExtra("link",_moduleContext);
                        intent.putExtra("isNavigationBarExist",hasDaoHang);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(LearnSpaceAc.this, CommonModuleAc.class);
                        intent.putExtra("link",_moduleContext);
                        intent.putExtra("isNavigationBarExist",hasDaoHang);
                        startActivity(intent);
                    }
                }
                else if (mType.equals("setAppAttr")) {
                    // For setAppAttr the message is itself a JSON object, parsed again before
                    // jsmethod_setAppAttr copies its colour fields.
                    if (!TextUtils.isEmpty(_moduleContext)) {
                        JSONObject jsObj = new JSONObject(_moduleContext);
                        // 传递themecolor到原生
                        jsmethod_setAppAttr(jsObj);
                    }
                } else if (mType.equals("spinScreenEvent")) {
                    // 关闭自动旋转 然后开始手动旋转
                    if (getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) { //竖屏
                        // A fixed requested orientation holds until another request replaces it.
                        // onOrientationChanged can issue that request when the helper is enabled
                        // and system auto-rotate is on.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //强制横屏
                    }else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制竖屏;
                    }
                } else if(mType.equals("sensorSwitch")){
                    // Message is JSON such as {"switch":1}. Only 1 enables the helper; any other
                    // value, or a missing key (optInt gives 0), disables it.
                    JSONObject jsObject = new JSONObject(_moduleContext);
                    int aSwitch = jsObject.optInt("switch");
                    if(aSwitch == 1){
                        mOrientationHelper.enable();
                    }else {
                        mOrientationHelper.disable();
                    }
                }
            } catch (Exception e) {
                // 数据格式错误,不响应jsbridge方法调用
                return;
            }
        }

    }
    /**
     * Reapplies the layout for the current shape of the screen. In landscape it removes the
     * WebView top margin and sets the fullscreen flag. In portrait it restores a top margin of
     * notch height and clears the flag. Runs at the end of onCreate and on every configuration
     * change.
     */
    private void hideStatusBarIfLandscape() {
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        // Decided by pixel size, not sensor: a 2400x1080 display counts as landscape.
        if  (d.getWidth() > d.getHeight()) {   //横屏
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
            layoutParams.topMargin = 0;
            mWebView.setLayoutParams(layoutParams);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
            layoutParams.topMargin = AndroidLiuHaiUtils.getNotchScreenHeight(this);
            mWebView.setLayoutParams(layoutParams);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Returns the framework navigation_bar_height in pixels when a config_showNavigationBar
     * resource exists, and 0 otherwise. Only the resource's existence is tested, not its boolean
     * value.
     */
    public static int getBottomBarHeight(Context context) {
        int result = 0;
        if (context.getResources().getIdentifier("config_showNavigationBar", "bool", "android") != 0) {
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;

    }

    /**
     * Hands the URL to the system DownloadManager. The download runs outside the app and shows a
     * notification while in progress and when complete.
     */
    private void downloadFile(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return ;
        }
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);// 创建下载任务
        Uri uri = Uri.parse(imgUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);// 指定下载路径和下载文件名
        String[] split = imgUrl.split("\\.");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "downloaded_" + split[split.length - 1]);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);// 设置下载中及完成后通知栏提示
        request.setTitle("下载文件");
        request.setDescription("正在下载...");
        downloadManager.enqueue(request);// 将下载请求加入下载队列
    }

    private Uri[] getResultFromIntent(Intent data) {
        if (data == null || data.getData() == null)
            return null;

        Uri result = data.getData();
        if (result == null)
            return null;

        ClipData clipData = data.getClipData();
        Uri[] results = null;
        if (clipData != null) {
            int itemCount = clipData.getItemCount();
            results = new Uri[itemCount];
            for (int i = 0; i < itemCount; i++) {
                results[i] = clipData.getItemAt(i).getUri();
            }
        } else {
            results = new Uri[]{result};
        }

        return results;
    }



    @Override
    @SuppressLint({"InflateParams", "SetTextI18n"})
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate() {
        // findViewById finds these only once the layout from setRootLayoutId is installed, so the
        // three ids must exist in layout_learnspace.
        mWebView = findViewById(R.id.learnspace_webview);
        rl_back = findViewById(R.id.rl_back);
        iv_back = findViewById(R.id.iv_back);

        // The back bar sits below the notch and starts hidden; page loads decide later whether it
        // shows.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_back.getLayoutParams();
        layoutParams.topMargin = AndroidLiuHaiUtils.getNotchScreenHeight(this);
        mActivity = this;
        // This file enables the helper only in the sensorSwitch bridge branch and disables it
        // there too.
        mOrientationHelper = new OrientationHelper(this);
        mOrientationHelper.setOnOrientationChangeListener(this);
        rl_back.setLayoutParams(layoutParams);
        rl_back.setVisibility(View.GONE);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Static globals now point at this activity, so other code that reads BaseConstants sees
        // this instance and its screen size.
        BaseConstants.mainActivity = this;
        BaseConstants.mContext = this;
        AppUtils.setGlobalLayoutListener(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        BaseConstants.DisPlayWidth = metrics.widthPixels;
        BaseConstants.DisPlayHeight = metrics.heightPixels;

        RelativeLayout.LayoutParams webViewLayoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
        // A bottom margin for the navigation bar is added only when the caller says a bar exists
        // and the vendor check passes; otherwise the margin is left as laid out.
        boolean isNavigationBarExist = getIntent().getBooleanExtra("isNavigationBarExist", false);
        if (isNavigationBarExist && AndroidLiuHaiUtils.isHUAWEI()) {
            webViewLayoutParams.bottomMargin = getBottomBarHeight(this);
        }
        webViewLayoutParams.topMargin = AndroidLiuHaiUtils.getNotchScreenHeight(this);
        mWebView.setLayoutParams(webViewLayoutParams);


        // The launching intent must carry "link"; initWebView loads it and calls contains on it.
        wb_url = getIntent().getStringExtra("link");
        hasDaoHang = getIntent().getBooleanExtra("isNavigationBarExist", false);


        initWebView();

        // Picks one of two keyboard-resize workarounds by vendor check or by a model string
        // containing "2202".
        if (AndroidLiuHaiUtils.isHUAWEI() || AndroidLiuHaiUtils.getSystemModel().contains("2202")) {
            AndroidBug5497WorkaroundOld.assistActivity(this);
        } else {
            AndroidBug5497Workaround.assistActivity(this);
        }

        hideStatusBarIfLandscape();
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar toggles rather than simply showing. The first finished load of an
                // h5_index page makes it visible; a second finish while it is visible falls to the
                // else and hides it. Any other URL hides it.
                if (url.contains("normal/h5_index") && rl_back != null && rl_back.getVisibility() != View.VISIBLE) {
                    rl_back.setVisibility(View.VISIBLE);
                } else {
                    rl_back.setVisibility(View.GONE);
                }

                // iv_back is never made visible here. INVISIBLE keeps its space for that one page,
                // while GONE removes it.
                if (url.contains("learn-cs.icve.com.cn/learnspace/learn/weixin/normal/h5_index")) {
                    iv_back.setVisibility(View.INVISIBLE);
                }else {
                    iv_back.setVisibility(View.GONE);
                }

                super.onPageFinished(view, url);
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (isDownloadUrl(request.getUrl().toString())) {
                    if (isFileDownloaded(request.getUrl().toString())) {
                        ToastUtils.showLong("文件已下载,请在手机文件管理中心查看下载");
                        return true;
                    } else {
                        ToastUtils.showLong("已开始下载,请在通知中心查看");
                        downloadFile(request.getUrl().toString());// 调用方法开始下载
                    }
                    return true;
                } else {
                    // 不符合特定URL地址，不处理，使用WebView默认处理方式
                    return false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                if (isDownloadUrl(url)) {
                    // 调用方法开始下载
                    downloadFile(url);
                    return true;
                } else {
                    // 不符合特定URL地址，不处理，使用WebView默认处理方式
                    return super.shouldOverrideUrlLoading(view, url);
                }

            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // 实现 onPermissionRequest 在source code中有说明用法。
                // 但如果没有实现onPermissionRequest，默认会执行 request.deny() 导致调用 getUserMedia 的时候，报:Mic Permission Denied 的错误
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Grants exactly the resource set the page asked for, such as camera or
                    // microphone, with no prompt inside the app.
                    request.grant(request.getResources());
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(final WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The permission request is asynchronous; the chooser below opens at once without
                // waiting for the user's answer.
                if (ContextCompat.checkSelfPermission(webView.getContext(),
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) webView.getContext(), new String[]{Manifest.permission.CAMERA}, 1234);
                }
                selectImage();
                // Double check that we don't have any existing callbacks
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                // If no camera app resolves or the photo file cannot be created, no chooser
                // starts. The callback then stays stored until the next chooser cancels it with
                // null.
                mFilePathCallback = filePathCallback;
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(webView.getContext().getPackageManager()) != null) {

                    File photoFile = null;
                    try {
                        photoFile = createCameraPhotoFile();
                        takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (photoFile != null) {
                        // FileProvider needs this authority to match a provider declared in the
                        // manifest with a path covering the app's external Pictures folder.
                        Uri fileUri = FileProvider.getUriForFile(LearnSpaceAc.this, "com.jalnorio.gaoxiao.rx.provider", photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        // The photo target is a content URI, so each camera activity that can
                        // handle the intent gets read and write access to it.
                        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        contentSelectionIntent.setType("*/*");
                        Intent[] intentArray = new Intent[]{takePictureIntent};
                        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                        chooserIntent.putExtra(Intent.EXTRA_TITLE, "文件选择");
                        // The document picker is the main intent and the camera capture is added
                        // as an extra choice in the same dialog.
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                        // Code 1223 is checked in the Lollipop branch of onActivityResult.
                        startActivityForResult(chooserIntent, 1223);
                    }
                }
                // Returning true tells WebView the app will invoke filePathCallback itself.
                return true;
            }

            // 旧版WebView的文件选择回调
            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                WebViewFileUtils.selectImage();
                // Replaces any callback still pending without answering it.
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                WebViewFileUtils.selectImage();
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILE_CHOOSER_REQUEST_CODE);
            }

            @SuppressLint("NewApi")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                WebViewFileUtils.selectImage();
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);
            }

        });

        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // The page reaches JsBridge as window.local; any JavaScript loaded in this WebView can
        // call sendDataToAPP.
        mWebView.addJavascriptInterface(new JsBridge(), "local");// 传递client
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http subresources without blocking them.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Media can start playing without a user tap.
            mWebSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        mWebSettings.setDomStorageEnabled(true);
        // file: pages may not read other file: URLs or reach other origins, while file and content
        // access in general stays enabled.
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowContentAccess(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setSavePassword(false);
        mWebSettings.setSaveFormData(false);
        mWebSettings.setAllowContentAccess(true);
        // Every load goes to the network; cached responses are not used.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebSettings.setUseWideViewPort(true);
        // Together with the wide viewport, the page is zoomed out to fit the screen width.
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mWebView.loadUrl(wb_url);

        String uaString = mWebView.getSettings().getUserAgentString();
        // Appends two tokens to the default user agent so the page can tell it runs inside this
        // app.
        mWebView.getSettings().setUserAgentString(uaString + " uni-app jalnorio-uni-app");


        // Initial visibility only; onPageFinished decides again after each load.
        if (wb_url.contains("/learnspace/sign/signLearn.action")) {
            rl_back.setVisibility(View.VISIBLE);
        }else {
            rl_back.setVisibility(View.GONE);
        }
    }

    /**
     * Plain case-sensitive suffix test on the whole URL. "a.PNG" does not match, and neither does
     * "report.docx?x=1", which loads normally in the WebView.
     */
    private boolean isDownloadUrl(String url) {
        return url.endsWith(".zip") ||
                url.endsWith(".doc") ||
                url.endsWith(".docx") ||
                url.endsWith(".ppt") ||
                url.endsWith(".pptx") ||
                url.endsWith(".xls") ||
                url.endsWith(".swf") ||
                url.endsWith(".jpeg")||
                url.endsWith(".png")||
                url.endsWith(".gif")||
                url.endsWith(".webp")||
                url.endsWith(".rar")||
                url.endsWith(".7z")||
                url.endsWith(".exe");
    }

    @Override
    public int setRootLayoutId() {
        // Layout resource the base activity uses for this screen.
        return R.layout.layout_learnspace;
    }



    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        mImageFilePath = "file:" + imageFile.getAbsolutePath();
        return imageFile;
    }

    /**
     * Read by the request-111 branch of onActivityResult.
     */
    public String getCameraPhotoPath() {
        return mCameraPhotoPath;
    }



    /**
     * Creates an empty temp file in the app's external Pictures folder. Its name is "JPEG_" plus a
     * yyyyMMdd_HHmmss stamp, random digits from createTempFile and ".jpg". On IOException it
     * returns null and mCameraPhotoPath keeps its older value.
     */
    private File createCameraPhotoFile(){
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = null;
        try {
            imageFile = File.createTempFile(imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
            mCameraPhotoPath = "file:" + imageFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imageFile;
    }












    /**
     * Scans only successful downloads and compares the stored source URI with fileUri by exact
     * string match. The first matching row decides the result: true only if its local file still
     * exists. The cursor is closed in every case.
     */
    public boolean isFileDownloaded(String fileUri) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null) {
            try {
                int uriIndex = cursor.getColumnIndex(DownloadManager.COLUMN_URI);
                int localUriIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                while (cursor.moveToNext()) {
                    String uri = cursor.getString(uriIndex);
                    String localUri = cursor.getString(localUriIndex);
                    if (uri != null && uri.equals(fileUri)) {
                        // 文件已下载，可以进行后续操作
                        File file = new File(Uri.parse(localUri).getPath());
                        return file.exists();
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return false;
    }


    /**
     * Copies the page's colours and app code into static fields of three config classes so native
     * screens can read them. A missing key yields "" and blanks the matching field. Only the theme
     * colour is kept across restarts, under the "THEMECOLOR" key.
     */
    public void jsmethod_setAppAttr(JSONObject arguments) {
        // 1设置页面主题色转换到原生页面
        ConstantConfig.Setting_color = arguments.optString("settingColor");
        ConstantConfig.THEMECOLOR_STRING = arguments.optString("themeColor");
        ConstantConfig.NAVATTRIBUTE_COLOR_STRING = arguments.optString("textColor");
        ConstantConfig.APPCODE_STRING = arguments.optString("appCode");
        BaseConstants.THEMECOLOR_STRING = arguments.optString("themeColor");
        BaseConstants.NAVATTRIBUTE_COLOR_STRING = arguments.optString("textColor");
        VideoConfig.THEMECOLOR_STRING = arguments.optString("themeColor");
        //2 保存到本地配置
        SharedPreferencesUtil.saveStringData(this, "THEMECOLOR", ConstantConfig.THEMECOLOR_STRING);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);
        if (requestCode == 6006) {
            // 视频页返回后把选中的视频通知给网页
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null intent, as when the video page closes without setting a result, sends
                    // nothing to the page.
                    if (mIntent != null) {
                        String value = mIntent.getStringExtra("itemId");
                        JSONObject dataJSON = new JSONObject();
                        try {
                            dataJSON.put("type", "selectIndexVideo");
                            dataJSON.put("message", value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Produces
                        // javascript:receiveAPPData({"type":"selectIndexVideo","message":"<itemId>"}).
                        // A null itemId makes JSONObject.put drop the key, so "message" is then
                        // absent.
                        mWebView.loadUrl("javascript:receiveAPPData(" + dataJSON + ")");
                    }
                }
            });
        }else if (requestCode == 111) {
            // Expects a pending mFilePathCallback. The result is the last camera path, or null if
            // no photo file was ever created.
            String filePathStr = getCameraPhotoPath();
            Uri[] results = null;
            if (filePathStr != null) {
                Uri uri = Uri.parse(filePathStr);
                results = new Uri[]{uri};
            }
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Uri[] results = null;
            // Check that the response is a good one
            if(resultCode == Activity.RESULT_OK && requestCode==1223) {
                if(mFilePathCallback == null) {
                    return;
                }
                if (mIntent == null) {
                    // With EXTRA_OUTPUT set, the camera usually returns no data intent, so the
                    // path prepared before launch is used.
                    String dataString = mCameraPhotoPath;
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                } else {
                    // A picker result carries its content URI as the data string.
                    String dataString = mIntent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                        LogUtil.d("tag",mIntent.toString());
                    }

                }
            }
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(results);
                mFilePathCallback = null;
            }

        }else{
            // Only the legacy request code with a waiting callback is handled; anything else is
            // dropped.
            if (requestCode != FILE_CHOOSER_REQUEST_CODE || mUploadMessage == null) {
                return;
            }
            // A cancel or a missing intent answers the legacy callback with null.
            Uri result = mIntent == null || resultCode != RESULT_OK ? null : mIntent.getData();
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    private void grantUriPermission(Intent mIntent, Uri fileUri) {
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(mIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs when the activity handles configuration changes itself and re-derives fullscreen
        // and margins for the new shape.
        hideStatusBarIfLandscape();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        try {
            // With system auto-rotate off the sensor is ignored; if the setting cannot be read,
            // the error is logged and processing continues.
            if (Settings.System.getInt(mActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 0) {
                // 系统自动旋转已关闭，不处理
                return;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // mOrientation 记录上次检测到的角度（0、90、270）
        int lastOrientation = mOrientation;

        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            // Marking -1 makes the next valid reading always count as a change, whichever bucket
            // it falls in.
            mOrientation = -1;
            return;
        }

        if (orientation > 350 || orientation < 10) {
            // 正
            // 请求方向为横屏且上次检测为正向时不调用 onOrientationPortrait
            if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE &&
                    lastOrientation == 0) {
                return;
            }
            if (mOrientation == 0) {
                // 角度未变化，不做处理
                return;
            } else {
                mOrientation = 0;
            }
            onOrientationPortrait(mActivity);
        } else if (orientation > 80 && orientation < 100) {
            // 反向横屏（顺时针旋转90度）
            // 请求方向为竖屏且上次检测为90度时不调用 onOrientationReverseLandscape
            if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
                    lastOrientation == 90) {
                return;
            }
            if (mOrientation == 90) {
                // 角度未变化，不做处理
                return;
            } else {
                mOrientation = 90;
            }
            onOrientationReverseLandscape(mActivity);
        } else if (orientation > 260 && orientation < 280) {
            // 横屏（顺时针旋转270度）
            // 请求方向为竖屏且上次检测为270度时不调用 onOrientationLandscape
            if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
                    lastOrientation == 270) {
                return;
            }
            if (mOrientation == 270) {
                // 角度未变化，不做处理
                return;
            } else {
                mOrientation = 270;
            }
            onOrientationLandscape(mActivity);
        }
    }

    /**
     * Protected so a subclass can change what each detected orientation requests;
     * onOrientationChanged calls these three hooks only after the bucket changes.
     */
    protected void onOrientationLandscape(final Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    protected void onOrientationPortrait(final Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected void onOrientationReverseLandscape(final Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    }

    /**
     * Prepares <external files dir>/QWB/temp, points the static compressPath at head.png inside it
     * and deletes any earlier head.png. Every chooser then starts without a leftover image at that
     * path.
     */
    public void selectImage() {
        compressPath = this.getExternalFilesDir(null).getPath() + "/QWB" + "/temp";
        File file = new File(compressPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        compressPath = compressPath + File.separator + "head.png";
        File fileFromFile = new File(compressPath);
        if (fileFromFile.exists()) {
            fileFromFile.delete();
        }

    }
}
