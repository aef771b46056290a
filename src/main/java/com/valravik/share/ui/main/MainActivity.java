/*
 * Hosts five tab fragments in one container, switched by a bottom radio group. Checking a button
 * calls switchTab, which creates any missing fragments, hides the visible ones and shows the
 * chosen one in one animated transaction. selectTab only checks a button, so a link handled by
 * handleIntent, at start and in onNewIntent, reaches the fragments through the same checked-change
 * path as a tap. currentIndex records the showing tab; it sets the animation direction and
 * restores the checked button when team or me is refused while logged out. At start the activity
 * also checks the storage permission and, if it is already held, asks the server whether an update
 * exists.
 */
package com.valravik.share.ui.main;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.valravik.share.R;
import com.valravik.share.base.BaseActivity;
import com.valravik.share.component.UpdateService;
import com.valravik.share.component.permission.EasyPermissions;
import com.valravik.share.component.permission.PermissionGrantedAction;
import com.valravik.share.component.permission.dialog.AppSettingsDialogBuilder;
import com.valravik.share.image.AppInfoUtils;
import com.valravik.share.image.LoginPrefs;
import com.valravik.share.model.bean.UpdateBean;
import com.valravik.share.model.http.ApiFactory;
import com.valravik.share.model.http.HttpResponse;
import com.valravik.share.ui.fragment.Fragment_Cjrk;
import com.valravik.share.ui.fragment.Fragment_Classification;
import com.valravik.share.ui.fragment.Fragment_Me;
import com.valravik.share.ui.fragment.Fragment_Share;
import com.valravik.share.ui.fragment.Fragment_Team;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
*主页
*/
public class MainActivity extends BaseActivity implements View.OnClickListener,EasyPermissions.PermissionCallbacks{

    FrameLayout fragmentContainer;                          //fragment布局
    RadioGroup bottomBar;                                   //底部图标组
    RadioButton shareTab;                                   //分享
    RadioButton classTab;                                   //分类
    RadioButton cjrkTab;                                    //超级入口
    RadioButton teamTab;                                    //团队
    RadioButton meTab;                                      //我的
    ImageView cjssIcon;                                     //超级入口动态icon

    /**
     * Starts at 0, matching the share fragment that initFragments adds.
     */
    int currentIndex;                                       //当前显示fragment
    FragmentManager fragmentManager;                        //fragment管理器
    /**
     * Overwritten by each beginTransaction call, so it only ever holds the latest transaction.
     */
    FragmentTransaction fragmentTransaction;                //事务
    Fragment_Share shareFragment;                           //分享fragment
    Fragment_Classification classFragment;                  //分类fragment
    Fragment_Cjrk cjrkFragment;                             //超级入口fragment
    Fragment_Team teamFragment;                             //团队fragment
    Fragment_Me meFragment;                                 //我的fragment
    /**
     * Index that handleIntent selects. It keeps the last numeric tabId across later intents.
     */
    int initialTab = 0;       //默认显示的fragment
    /**
     * Taps on the share button since the last switchTab, which resets it to 0.
     */
    int shareClickCount = 0;                                //点击分享tab的次数

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // initBottomBar must run first: handleIntent checks buttons through selectTab, and only
        // the listener set there turns a check into a fragment switch.
        initBottomBar();
        handleIntent(getIntent());//获取传入的参数
        requestStoragePermission();
    }

    private void initBottomBar(){
        fragmentContainer = (FrameLayout)findViewById(R.id.fl_main);
        fragmentManager = getSupportFragmentManager();
        bottomBar = (RadioGroup)findViewById(R.id.rg_bottom_bar);
        shareTab = (RadioButton)findViewById(R.id.rb_share);
        classTab = (RadioButton)findViewById(R.id.rb_class);
        cjrkTab = (RadioButton)findViewById(R.id.rb_cjrk);
        teamTab = (RadioButton)findViewById(R.id.rb_team);
        meTab = (RadioButton)findViewById(R.id.rb_me);
        cjssIcon = (ImageView)findViewById(R.id.iv_cjss_click);

        // Share also gets a click listener, because a tap on the already-checked share button
        // raises no checked change but still reaches onClick.
        shareTab.setOnClickListener(this);

        /**
         * 底部图标切换
         */
        if(LoginPrefs.getMemberLevel()==0||!LoginPrefs.isLoggedIn()){//自己是普通用户
            teamTab.setText("\u6210\u4e3a\u4f1a\u5458");
            Drawable img = getResources().getDrawable(R.drawable.selector_bottom_bevip_icon);
            teamTab.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
        }
        //RadioButton监听
        bottomBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_share:
                        switchTab(0);
                        break;
                    case R.id.rb_class:
                        switchTab(1);
                        break;
                    case R.id.rb_cjrk:
                        switchTab(2);
                        break;
                    case R.id.rb_team:
                        // Checking team or me while logged out opens login and quietly checks the
                        // showing tab again, so the fragment and the checked button still match.
                        if (!LoginPrefs.isLoggedIn()) {
                            openLoginHomeNeedLogin();
                            group.setOnCheckedChangeListener(null);
                            selectTab(currentIndex);
                            group.setOnCheckedChangeListener(this);
                        } else {
                            switchTab(3);
                        }
                        break;
                    case R.id.rb_me:
                        if (!LoginPrefs.isLoggedIn()) {
                            openLoginHomeNeedLogin();
                            group.setOnCheckedChangeListener(null);
                            selectTab(currentIndex);
                            group.setOnCheckedChangeListener(this);
                        } else {
                            switchTab(4);
                        }
                        break;
                }
            }
        });
        // Only the share fragment is added here; the other four are created on the first switchTab
        // through hideFragments and added by showFragment.
        initFragments();//fragment init
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The member level is read again on every resume, so the team tab label follows the stored
        // level.
        updateTeamTab();
        if (shareFragment!=null){
            shareFragment.refreshShareCount();
        }
    }
    /**
     * 根据会员等级更新团队tab
     */
    public void updateTeamTab(){
        // Compares the current label with the level so it swaps only on a mismatch: level 0 with
        // the other title switches to the title initBottomBar sets for non-members, and a nonzero
        // level with that title switches back.
        if (teamTab!=null){
            int memberLevel = LoginPrefs.getMemberLevel();
            String tabTitle = teamTab.getText().toString();
            if (memberLevel==0&&tabTitle.equals("\u56e2\u961f")){
                teamTab.setText("\u6210\u4e3a\u4f1a\u5458");
                Drawable img = getResources().getDrawable(R.drawable.selector_bottom_bevip_icon);
                teamTab.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
            }else if (memberLevel!=0&&tabTitle.equals("\u6210\u4e3a\u4f1a\u5458")) {//用户有等级且底部图标显示的是成为会员
                teamTab.setText("\u56e2\u961f");
                Drawable img = getResources().getDrawable(R.drawable.selector_bottom_team_icon);
                teamTab.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
            }
        }
    }
    /**
     * 处理传入的参数
     * intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }
    /**
     * Runs selectTab on every intent, with or without a link. For example, tabId "1" stores 1 and
     * checks classTab, and the listener then calls switchTab(1).
     */
    private void handleIntent(Intent intent){
        Uri data = intent.getData();
        //获取tabId
        if(data!=null){
            String tabId = data.getQueryParameter("tabId");
            if (!TextUtils.isEmpty(tabId)) {//tabid不为空，更新默认显示的参数
                // A non-numeric tabId keeps the tab from before. The value is remembered, so
                // later intents without a tabId reselect it. Values outside 0 to 4 select nothing.
                try {
                    initialTab = Integer.parseInt(tabId);
                } catch (NumberFormatException e) {
                    // 非数字的tabId，保留原来的tab
                }
            }
        }
        // If the target button is already checked, RadioGroup reports no change and no switch
        // takes place.
        selectTab(initialTab);//show fragment
    }

    @Override
    public void onRationale() {

    }

    @PermissionGrantedAction(requestCode = 124)
    private void requestStoragePermission(){
        // When the permission is missing, only the request is sent here; checkUpdate is not called
        // on this path.
        boolean hasPermissions = EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        if(hasPermissions) checkUpdate();
        else EasyPermissions.requestPermissions(this, getString(R.string.apply_permission), 124, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog appears only for a permanent denial and reuses request code 124.
        if(EasyPermissions.somePermissionPermanentlyDenied(this, perms)) new AppSettingsDialogBuilder(this, getString(R.string.apply_deny)).setTitle(getString(R.string.apply_title)).setPositiveButton(getString(R.string.apply_setting)).setNegativeButton(getString(R.string.apply_cancel), null).setRequestCode(124).build().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rb_share: //分享切换
                // When a tap switches to share, CompoundButton toggles first, so switchTab resets
                // the count before onClick raises it to 1. Only later taps while share is showing
                // scroll it to the top.
                if(shareClickCount>0&&shareFragment!=null){
                shareFragment.scrollToTop();
            }
                shareClickCount++;
                break;
        }
    }
    /**
     * 不保存实例状态
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private void initFragments() {
        //默认显示分享fragment
        if (shareFragment == null){
            shareFragment = new Fragment_Share();
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fl_main, shareFragment);
        fragmentTransaction.commit();

    }
    /**
     * 选中tab
     * @param type 选中的tab index
     */
    public void selectTab(int type) {
        // Checking a button fires the bottom bar listener, which performs the actual switch.
        switch (type){
            case 0:
                shareTab.setChecked(true);
                break;
            case 1:
                classTab.setChecked(true);
                break;
            case 2:
                cjrkTab.setChecked(true);
                break;
            case 3:
                teamTab.setChecked(true);
                break;
            case 4:
                meTab.setChecked(true);
                break;
        }
    }
    /**
     * 切换fragment
     * @param type
     */
    public void switchTab(int type){
        // Moving to a higher index uses the "_h" animations; a lower or equal index uses the left
        // and right pair. For example, going from 1 to 3 uses "_h", and going from 3 to 1 uses
        // left and right.
        fragmentTransaction = fragmentManager.beginTransaction();

        if(currentIndex < type) {
            fragmentTransaction.setCustomAnimations(R.anim.main_fragment_enter_h, R.anim.main_fragment_exit_h);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.main_fragment_left_enter, R.anim.main_fragment_right_exit);
        }

        // Hiding and showing go into the same transaction, so one commit swaps the fragments
        // together.
        hideFragments(fragmentTransaction);
        switch (type) {
            case 0: //分享
                showFragment(shareFragment, fragmentTransaction);
                break;
            case 1: //分类
                showFragment(classFragment, fragmentTransaction);
                break;
            case 2: //超级入口
                showFragment(cjrkFragment, fragmentTransaction);
                break;
            case 3: //团队
                showFragment(teamFragment, fragmentTransaction);
                break;
            case 4: //我的
                showFragment(meFragment, fragmentTransaction);
                break;
        }

        fragmentTransaction.commit();
        // On index 2 the ImageView takes the place of the button text; every other index restores
        // the text.
        if(type == 2) {
            cjssIcon.setVisibility(View.VISIBLE);
            cjrkTab.setText("");
        } else {
            cjssIcon.setVisibility(View.GONE);
            cjrkTab.setText("\u8d85\u7ea7\u5165\u53e3");
        }
        currentIndex = type;
        // The count restarts so the next share tap is measured from this switch.
        shareClickCount = 0;          //清0点击次数
    }
    /**
     * 隐藏所有的fragment
     */
    private void hideFragments(FragmentTransaction ft) {
        // Creating the fragments first makes sure each isVisible check below has an object to
        // test.
        createFragments();
        if(shareFragment.isVisible()) {
            ft.hide(shareFragment);
        }
        if(classFragment.isVisible()) {
            ft.hide(classFragment);
        }
        if(cjrkFragment.isVisible()) {
            ft.hide(cjrkFragment);
        }
        if(teamFragment.isVisible()) {
            ft.hide(teamFragment);
        }
        if(meFragment.isVisible()) {
            ft.hide(meFragment);
        }
    }
    /**
     * 显示fragment
     * @param fragment
     * @param ft
     */
    private void showFragment(Fragment fragment, FragmentTransaction ft) {
        // A fragment is added only once, and it is shown only if currently hidden.
        if (!fragment.isAdded()) {
            ft.add(R.id.fl_main, fragment);
        }

        if (!fragment.isVisible()) {
            ft.show(fragment);
        }
    }
    /**
     * 创建fragment
     */
    private void createFragments() {
        if(shareFragment == null) {
            shareFragment = new Fragment_Share();
        }
        if(classFragment == null) {
            classFragment = new Fragment_Classification();
        }
        if(cjrkFragment == null) {
            cjrkFragment = new Fragment_Cjrk();
        }
        if(teamFragment == null) {
            teamFragment = new Fragment_Team();
        }
        if(meFragment == null) {
            meFragment = new Fragment_Me();
        }
    }

    /**
     * 控制按back或home键
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On key down, Back and Home send the whole task to the background instead of finishing,
        // and return true. Every other key and action goes to the superclass.
        boolean flag = true;
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode){
                case KeyEvent.KEYCODE_BACK: {
                    moveTaskToBack(true);
                }
                break;
                case KeyEvent.KEYCODE_HOME: {
                    moveTaskToBack(true);
                }
                break;
                default:flag=super.onKeyDown(keyCode,event);
                break;
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 检查更新
     */
    private void checkUpdate(){
        // Sends clientType 1 and the app version code. A dialog appears only when the response
        // marks an update; accepting starts UpdateService with the URL in the "updateUrl" extra.
        Map<String, Object> map = new HashMap<>();
        map.put("clientType", 1);
        map.put("versionNum", AppInfoUtils.getVersionCode());
        Call<HttpResponse<UpdateBean>> call = ApiFactory.getBxkAPI().getHomeAd(new Gson().toJson(map));
        call.enqueue(new Callback<HttpResponse<UpdateBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<UpdateBean>> call, Response<HttpResponse<UpdateBean>> response) {
                // An unsuccessful response and a failed call both end without any message to the
                // user.
                if(response!=null&&response.isSuccessful()&&response.body().isSuccess()){
                    final UpdateBean updateBean;
                    updateBean = response.body().getData();
                    if(updateBean.isUpdate()){
                        new AlertDialog.Builder(MainActivity.this)
                                .setTitle(MainActivity.this.getString(R.string.new_version))
                                .setMessage(updateBean.getMessage())
                                .setNegativeButton(MainActivity.this.getString(R.string.cruelly_refuse), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                })
                                .setPositiveButton(MainActivity.this.getString(R.string.accept_update), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(MainActivity.this, UpdateService.class);
                                        intent.putExtra("updateUrl", updateBean.getUrl());
                                        startService(intent);
                                    }
                                })
                                .show();
                    }
                }
            }

            @Override
            public void onFailure(Call<HttpResponse<UpdateBean>> call, Throwable t) {

            }
        });
    }
}
