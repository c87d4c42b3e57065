/*
 * Lists messages held as plain strings, and each row puts the same string into its title, phone,
 * content and time fields. datas is the caller's list, kept by reference, so getItemCount and
 * binding read it directly. DelOnclick holds one row's map and position, asks the user to confirm,
 * then posts a delMessage request and, when the server reports success, removes that position from
 * datas.
 */
package com.example.fulaifuwangcustomuser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsavel.dialog.ClickListener;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.bean.AppUrl;
import com.melsavel.applib.AppActivity;
import com.melsavel.applib.listener.HttpCallBack;
import com.melsavel.applib.ui.dialog.MyToast;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private Context context;
    //添加数据源
    public ArrayList<String> datas = null;

    /**
     * A null datas makes getItemCount throw.
     */
    public MessageAdapter(Context context,ArrayList<String> datas) {
        this.datas = datas;
        this.context = context;
    }

    //创建新View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_custom_my_message, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    //将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // All four text fields get the same string at this position.
        viewHolder.tv_msgTitle.setText(datas.get(position));
        viewHolder.tv_msgPhone.setText(datas.get(position));
        viewHolder.tv_content.setText(datas.get(position));
        viewHolder.tv_time.setText(datas.get(position));
    }

    //获取数据的数量
    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Built with one row's data map and index; the index is fixed when it is built, so it must
     * still point at that row when the delete succeeds.
     */
    private class DelOnclick implements View.OnClickListener{

        private int position = 0;
        private Map<String, String> item;

        public DelOnclick(Map<String, String> item,int pos){
            this.item = item;
            this.position = pos;
        }

        @Override
        public void onClick(View v) {
            // The context must be an AppActivity, which supplies the dialog, the request
            // parameters and the POST helper; any other context throws ClassCastException on tap.
            final AppActivity act = (AppActivity) context;
            act.getMyDialog().showCancleAndSure("提示信息", "是否要删除该消息", "取消", "删除",new ClickListener(){
                @Override
                public void onClick(View v) {
                    // Parameters start from initParams for the delMessage action, then add the
                    // message id taken from the row's map.
                    Map<String,String> params = act.initParams("delMessage");
                    params.put("id",item.get("id"));
                    act.sendJsonObjectPost(AppUrl.getCustomUrl(), params, "请稍候…", new HttpCallBack<JSONObject>() {
                        @Override
                        public void onSucceed(int what, JSONObject response) {
                            try {
                                // A status of "1" counts as success; any other value shows the
                                // server's msg as an error, and a missing field falls into the
                                // JSONException catch, which only prints the stack trace.
                                if (response.getString("status").equals("1")) {
                                    MyToast.showOk(response.getString("msg"));
                                    // Drops the deleted row, then redraws the rest.
                                    datas.remove(position);
                                    notifyDataSetChanged();
                                } else {
                                    MyToast.showError(response.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_msgTitle;
        public TextView tv_msgPhone;
        public TextView tv_content;
        public TextView tv_time;
        public ImageView iv_delete;

        /**
         * Finds the row's four text fields and its delete icon once for each inflated view.
         */
        public ViewHolder(View view){
            super(view);
            tv_msgTitle = (TextView) view.findViewById(R.id.tv_msgTitle);
            tv_msgPhone = (TextView) view.findViewById(R.id.tv_msgPhone);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        }
    }
}
