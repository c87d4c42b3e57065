/*
 * Shows bank cards from a JSON array as one text row each: the bank name plus the last four digits
 * of the card number. The selected card's id lives in the adapter. Tapping a row records that id,
 * redraws every row to move the highlight, and passes the view and id to the listener set through
 * setOnItemClickListener.
 */
package com.example.fulaifuwangcustomuser.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.fulaifuwangcustomuser.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提现页的银行卡列表，点中的一张高亮
 */
public class BankCardAdapter extends RecyclerView.Adapter<BankCardAdapter.ViewHolder> {
    private JSONArray cards = new JSONArray();
    private String selectedId;

    public void setItems(JSONArray cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_only_text, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        JSONObject card = cards.optJSONObject(position);
        final String id = card.optString("id");
        String number = card.optString("bank_number");
        // Keeps at most the last four characters. For example, 6222021234567890 gives 7890, while
        // a three-digit 123 starts at max(0, -1) = 0 and stays whole.
        viewHolder.tv_name.setText(card.optString("bank_name") + " 尾号" + number.substring(Math.max(0, number.length() - 4)));
        // id.equals(selectedId) is false while nothing is picked, since selectedId starts as null.
        viewHolder.tv_name.setTextColor(viewHolder.tv_name.getResources().getColor(id.equals(selectedId) ? R.color.custom_theme : R.color.black_3));
        viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedId = id;
                // Every row is rebound, not only the tapped one, so the card highlighted before
                // also returns to the plain colour.
                notifyDataSetChanged();
                onItemClickListener.onItemClick(v, id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards.length();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;

        public ViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    private DemandFragmentAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(DemandFragmentAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
