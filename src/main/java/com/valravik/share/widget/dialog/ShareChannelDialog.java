/*
 * Shows up to four share channels in a grid, built from parallel arrays of drawables and labels,
 * and drops the mini-program entry when LoginPrefs turns it off. On a tap, the tapped label is
 * matched against string resources to pick the analytics event, the toast text and the channel
 * code passed to onChannelClicked. A successful pick calls the listener set through setListener,
 * so that listener must be set before the user taps. The dialog closes after every tap, whatever
 * the outcome.
 */
package com.valravik.share.widget.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.valravik.share.R;
import com.valravik.share.app.AppConfig;
import com.valravik.share.image.LoginPrefs;
import com.valravik.share.image.Navigator;
import com.valravik.share.image.ToastUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bottom sheet that lists the share channels in a grid. Only the WeChat channels require WeChat to
 * be installed, and the chosen channel is recorded in AppConfig.shareType.
 */
public class ShareChannelDialog extends BottomSheetDialog {

    private Context context;
    private OnChannelSelectedListener listener;

    private SimpleAdapter adapter;
    private List<Map<String, Object>> data;

    /**
     * The order must match imgIds, and each label must equal its string resource (str_save_img and
     * so on); otherwise onItemClick matches no branch and the tap only closes the dialog.
     */
    String[] channelNames = {"保存图片", "微信好友", "朋友圈", "小程序卡片"};


    public ShareChannelDialog(Context context) {
        super(context);
        this.context = context;
        setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_channel, null);
        setContentView(view);

        initView(view);
    }

    private void initView(View view) {
        GridView gv_share_channel = view.findViewById(R.id.gv_share_channel);

        int[] imgIds = new int[]{R.drawable.img_save_img, R.drawable.img_wx_friend, R.drawable.img_wx_zone, R.drawable.img_mini_pro};

        data = new ArrayList<Map<String, Object>>();
        // The loop is bounded by imgIds, so channelNames needs at least as many entries.
        for (int i = 0; i < imgIds.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("img", imgIds[i]);
            map.put("text", channelNames[i]);
            data.add(map);
        }

        //如果没打开小程序分享开关，则去掉小程序
        if(!LoginPrefs.isShareWxMini()){
            // Index 3 is the mini-program entry because data follows imgIds order; removing only
            // the last item keeps positions 0 to 2 aligned with channelNames.
            data.remove(3);
        }

        String[] from = new String[]{"img", "text"};

        adapter = new SimpleAdapter(context, data, R.layout.dialog_share_channel_item, from, new int[]{R.id.iv_share_item, R.id.tv_share_item});

        gv_share_channel.setAdapter(adapter);

        gv_share_channel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The channel is chosen by the label stored in data, not by position.
                String channel = (String) data.get(position).get("text");
                if(channel.equals(context.getString(R.string.str_save_img))){
                    onChannelClicked(position, context.getString(R.string.str_save_img), "", "save2local");
                } else if(channel.equals(context.getString(R.string.str_wx_friend))){
                    onChannelClicked(position, context.getString(R.string.str_wx_friend), context.getString(R.string.wxuninstall), "friend");
                } else if(channel.equals(context.getString(R.string.str_wx_zone))){
                    onChannelClicked(position, context.getString(R.string.str_wx_zone), context.getString(R.string.wxuninstall), "friendship");
                } else if(channel.equals(context.getString(R.string.str_wx_mini_pro))){
                    onChannelClicked(position, context.getString(R.string.str_wx_mini_pro), context.getString(R.string.wxuninstall), "wxminipro");
                }

                // The dialog is dismissed even when onChannelClicked returns early because WeChat
                // is missing.
                ShareChannelDialog.this.dismiss();
            }
        });
    }

    /**
     * str is the channel label, str_wx is the toast text shown when WeChat is not installed, and
     * channel is the value stored in AppConfig.shareType.
     */
    private void onChannelClicked(int position, String str, String str_wx, String channel) {
        // Only the three WeChat labels need the install check; saving the image goes straight to
        // the else branch.
        if(str.equals(context.getString(R.string.str_wx_friend)) || str.equals(context.getString(R.string.str_wx_zone)) || str.equals(context.getString(R.string.str_wx_mini_pro))){
            if(!Navigator.isWxInstalled()){
                ToastUtils.showToast(str_wx, false);
                // With WeChat missing, shareType is not updated and the listener is not called.
                return;
            } else {
                // WeChat channels log the event as "分享到" followed by the label, while saving logs
                // the bare label.
                TCAgent.onEvent(context, "分享到" + str);
            }
        } else {
            TCAgent.onEvent(context, str);
        }
        AppConfig.shareType = channel;
        // channelNames[position] equals the tapped label because removal only ever drops the last
        // entry; a null listener here would throw.
        listener.onChannelSelected(position, channelNames[position]);
    }

    public interface OnChannelSelectedListener{
        void onChannelSelected(int position, String channelName);
    }

    public void setListener(OnChannelSelectedListener listener){
        this.listener = listener;
    }
}
