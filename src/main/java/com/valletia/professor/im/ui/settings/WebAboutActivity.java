/*
 * Shows a web page from the "url" intent extra in an in-app WebView with JavaScript, DOM storage
 * and zoom turned on, and keeps followed links loading inside that same view. On start it also
 * writes the attachment icon to the download folder when that file is missing. The top bar's back
 * button closes the page. Its right text opens an overflow menu whose items are built once from
 * the "isFormAbout" flag: 转发 sends the page's current address to contact selection, and 分享 calls
 * share().
 */
package com.valletia.professor.im.ui.settings;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;

import com.valletia.professor.R;
import com.valletia.professor.im.common.base.OverflowAdapter;
import com.valletia.professor.im.common.base.OverflowHelper;
import com.valletia.professor.im.common.utils.AttachmentImageUtils;
import com.valletia.professor.im.common.utils.ImageSaveUtils;
import com.valletia.professor.im.common.utils.ImInitializer;
import com.valletia.professor.im.ui.ECSuperActivity;
import com.valletia.professor.im.ui.contact.SelectContactUI;

import java.io.File;
import java.io.IOException;

public class WebAboutActivity extends ECSuperActivity implements View.OnClickListener{
    private WebView webView;
    /**
     * Starts as the "url" extra and is replaced by the WebView's current address whenever a menu
     * item is picked, so it follows pages reached through links.
     */
    private String url;
    /**
     * Read from the extra key "isFormAbout"; true gives a menu with only 分享, and false puts 转发
     * before it.
     */
    private boolean isFromAbout;
    /**
     * Created after the top bar is set up; showMenu returns early while it is null.
     */
    private OverflowHelper popupMenu;

    /**
     * Built on the first showMenu and reused after that, so a later change to isFromAbout does not
     * alter it; its indices are the positions the item listener receives.
     */
    private OverflowAdapter.OverflowItem[] menuItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        isFromAbout=getIntent().getBooleanExtra("isFormAbout", false);
        // initWebView loads url, so the extra is stored before it runs.
        initWebView();
        saveAttachmentImage();
        // The top bar's clicks come back to onClick in this class; text_right is also the view the
        // menu drops down from.
        getTopBarView().setTopBarStyle(1, R.drawable.topbar_back_bt, R.drawable.btn_style_green, null, "分享", "下载",  null, this);
        popupMenu = new OverflowHelper(this);
    }

    private int counter = 0;

    /**
     * 将附件图标保存到本地
     */
    public void saveAttachmentImage() {
        // The existence check uses DOWNLOAD_PATH + "/" + the name from getFileName + ".jpg". Only
        // when that file is missing is the icon decoded and passed to saveBitmap, so the work runs
        // once per missing file.
        String downPath = ImInitializer.DOWNLOAD_PATH;
        String fileName = ImageSaveUtils.getFileName(AttachmentImageUtils.ATTACHMENT_NAME);
        //取得文件名到图片全路径名
        fileName = downPath + "/" + fileName + ".jpg";
        File destFile = new File(fileName);
        if (!destFile.exists()) {
            try {
                //文件不存在则创建
               destFile.createNewFile();
                //将附件图标保存至本地
                AttachmentImageUtils.saveBitmap(BitmapFactory.decodeResource(getResources(),
                       R.drawable.attachment_icon), AttachmentImageUtils.ATTACHMENT_NAME);
            } catch (IOException e) {
                // A failure, such as createNewFile throwing because the folder does not exist, is
                // only logged, and the page still opens.
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts as a toggle: a showing menu is dismissed, and otherwise the items and click listener
     * are attached and the menu is shown under text_right.
     */
    private void showMenu() {
        if(popupMenu == null) {
            return;
        }
        if(popupMenu.isOverflowShowing()) {
            popupMenu.dismiss();
            return;
        }
        if(menuItems == null) {
            initMenuItems();
        }
        popupMenu.setOverflowItems(menuItems);
        popupMenu.setOnOverflowItemClickListener(menuItemClickListener);
        popupMenu.showAsDropDown(findViewById(R.id.text_right));
    }
    void initMenuItems() {
        if(isFromAbout){
            menuItems = new OverflowAdapter.OverflowItem[1];
            menuItems[0] = new OverflowAdapter.OverflowItem("分享");
        }else {
            menuItems = new OverflowAdapter.OverflowItem[2];
            menuItems[0] = new OverflowAdapter.OverflowItem("转发");
            menuItems[1] = new OverflowAdapter.OverflowItem("分享");
        }
    }
    /**
     * Maps the tapped position back to its title in menuItems and dispatches on the title text, so
     * these titles must match the ones built in initMenuItems.
     */
    private final AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // showMenu dismisses the menu while it reports showing, so this closes it before the
            // action runs.
            showMenu();
            String item = menuItems[position].getTitle();
            // Takes the page now shown, which can differ from the starting address after link
            // navigation.
            url = webView.getUrl();
            if("转发".equals(item)) {
                startActivity(new Intent(WebAboutActivity.this,
                        SelectContactUI.class).putExtra("url", webView.getUrl()));
                return;
            }
            else if("分享".equals(item)) {
                //分享
                share();
            }
        }
    };

    private void share(){
        // 暂无分享实现
    }

    @Override
    public void onClick(View view) {
        // btn_left hides the keyboard before finishing; any other id is ignored.
        switch (view.getId()){
            case R.id.btn_left:
                hideSoftKeyboard();
                finish();
                break;
            case R.id.text_right:
                showMenu(); break;
            default:break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_about_url;
    }
    private void initWebView(){
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // The WebView keeps no typed passwords or form data.
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Returning true after loading the requested address in this same view keeps link clicks
        // inside the page rather than handing them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return true;
            }
        });
        // Loads the address read in onCreate once the settings and client are in place.
        webView.loadUrl(url);
    }
}
