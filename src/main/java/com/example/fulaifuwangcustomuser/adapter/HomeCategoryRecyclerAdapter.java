/*
 * Feeds one RecyclerView with three kinds of rows from three lists: positions 0 to 9 come from
 * mainCategoryEntityList, 10 to 13 from groomCategoryEntityList, and 14 upward from
 * dataEntitiesList. getItemViewType picks the kind from the position alone, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder fills it, offsetting the list
 * index by the start of the section. The lists are replaced through setMainCategory,
 * setGroomCategory and add, or appended to through setData, and each of these calls
 * notifyDataSetChanged. Clicks on any row are forwarded to the one OnItemClickListener set from
 * outside, together with the row position.
 */
package com.example.fulaifuwangcustomuser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melsavel.bean.HttpConfig;

import com.bumptech.glide.Glide;
import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.bean.DataCategory;
import com.example.fulaifuwangcustomuser.bean.DataCategoryList;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomeCategoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Bottom-section items, read at index position minus 14; setData appends to this list while
     * add replaces it.
     */
    private List<DataCategoryList.DataEntity> dataEntitiesList;
    /**
     * Top-section items, indexed directly by position, so only the first ten entries can be
     * reached.
     */
    private List<DataCategory.MainCategoryEntity> mainCategoryEntityList;
    /**
     * Middle-section items; positions 10 to 13 map to indexes 0 to 3, so at most four entries are
     * shown.
     */
    private List<DataCategory.GroomCategoryEntity> groomCategoryEntityList;
    /**
     * Read back only through isLoadMore; changing it through setLoadMore redraws the whole list.
     */
    private boolean loadMore = false;
    private Context mContext;
    /**
     * The listeners installed in onItemEventClick call this directly, so it must be set before any
     * row is clicked or long-pressed.
     */
    private OnItemClickListener onItemClickListener;

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Appends to the current bottom list rather than replacing it, so repeated calls with the same
     * items show them more than once.
     */
    public void setData(List<DataCategoryList.DataEntity> data, boolean flagFirst){

        dataEntitiesList.addAll(data);

        notifyDataSetChanged();
    }

    public void setGroomCategory (List<DataCategory.GroomCategoryEntity> groomCategory) {
        this.groomCategoryEntityList = groomCategory;
        notifyDataSetChanged();
    }

    public void setMainCategory(List<DataCategory.MainCategoryEntity> mainCategory){
        this.mainCategoryEntityList=mainCategory;
        notifyDataSetChanged();
    }

    /**
     * Replaces all three lists by reference in one step and redraws once, instead of sending three
     * separate notifications.
     */
    public void add(List<DataCategory.MainCategoryEntity> mainCategoryEntityList, List<DataCategory.GroomCategoryEntity> groomCategoryEntityList, List<DataCategoryList.DataEntity> dataEntitiesList) {
        this.mainCategoryEntityList = mainCategoryEntityList;
        this.groomCategoryEntityList = groomCategoryEntityList;
        this. dataEntitiesList =  dataEntitiesList;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener{
        void OnItemClick(View view, int pos);
        void OnItemLongClick(View view, int pos);
    }

    /**
     * Starts with three empty lists so that setData can append before any list has been supplied.
     */
    public HomeCategoryRecyclerAdapter(Context context) {
        this.mContext = context;
        mainCategoryEntityList = new ArrayList<DataCategory.MainCategoryEntity>();
        dataEntitiesList = new ArrayList<DataCategoryList.DataEntity>();
        groomCategoryEntityList = new ArrayList<DataCategory.GroomCategoryEntity>();
    }

    /**
     * View-type constants: getItemViewType returns these values, and onCreateViewHolder and
     * onBindViewHolder switch on them.
     */
    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;
    public static final int TYPE_THREE = 2;


    @Override
    public int getItemViewType(int position) {
        // Worked example: position 3 gives TYPE_ONE, 12 gives TYPE_TWO, and 14 or more gives
        // TYPE_THREE. The 10<=position test always holds once the first branch has failed.
        if (position<10) {
            return TYPE_ONE;
        } else if(10<=position && position <14) {
            return TYPE_TWO;
        } else{
            return TYPE_THREE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // holder stays null only for a viewType outside the three constants, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case  TYPE_ONE:
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_buy_home_category_top, parent, false);
                holder = new ViewHolderOne(view);
                break;
            case  TYPE_TWO:
                View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_buy_home_category_middle, parent, false);
                holder = new ViewHolderTwo(view2);
                break;
            case  TYPE_THREE:
                View view3 = LayoutInflater.from(mContext).inflate(R.layout.item_buy_home_category_bottom, parent, false);
                holder = new ViewHolderThree(view3);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Recomputes the type from the position instead of asking the holder; the result matches
        // because the type depends on the position only.
        switch (getItemViewType(position)) {
            case TYPE_ONE:
                ViewHolderOne viewHolderOne = (ViewHolderOne) holder;
                // The position is used as the index directly because this section starts at 0.
                viewHolderOne.tv_typeName.setText(mainCategoryEntityList.get(position).getName());
                Glide.with(mContext)
                        .load(HttpConfig.UrlHead + mainCategoryEntityList.get(position).getCategory_icon())
                        .centerCrop().into(viewHolderOne.iv_pic);
                onItemEventClick(viewHolderOne);
                break;
            case TYPE_TWO:
                ViewHolderTwo viewHolderTwo = (ViewHolderTwo) holder;
                // Subtracts 10, the start of this section: position 11 reads
                // groomCategoryEntityList index 1.
                viewHolderTwo.category_middle_name.setText(groomCategoryEntityList.get(position-10).getName());
                viewHolderTwo.category_middle_content.setText(groomCategoryEntityList.get(position-10).getBreaks());
                Glide.with(mContext)
                        .load(HttpConfig.UrlHead + groomCategoryEntityList.get(position - 10).getCategory_icon())
                        .centerCrop()
                        .into(viewHolderTwo.category_middle_img);
                onItemEventClick(viewHolderTwo);
                break;
            case TYPE_THREE:
                ViewHolderThree viewHolderThree= (ViewHolderThree) holder;
                // Subtracts 14, the start of this section: position 15 reads dataEntitiesList
                // index 1.
                viewHolderThree.category_bottom_name.setText(dataEntitiesList.get(position-14).getName());
                viewHolderThree.category_bottom_price.setText(dataEntitiesList.get(position-14).getPrice());
                viewHolderThree.category_bottom_number.setText("已成交: "+dataEntitiesList.get(position-14).getSolds());
                // 随机图片高度
                int h = new Random().nextInt(300) + 300;
                ViewGroup.LayoutParams paramsll = viewHolderThree.item_coustom_scale.getLayoutParams();
                ViewGroup.LayoutParams params = viewHolderThree.category_bottom_img.getLayoutParams();
                params.height = h;
                // The width is copied from the item_buy_home_category_bottom_ll_all container's
                // layout params so the image matches its container. That value can be a
                // MATCH_PARENT or WRAP_CONTENT constant rather than a pixel count.
                params.width = paramsll.width;
                // setLayoutParams is what requests a new layout; changing the fields of params
                // alone does not trigger one.
                viewHolderThree.category_bottom_img.setLayoutParams(params);
                Glide.with(mContext)
                        .load(HttpConfig.UrlHead + dataEntitiesList.get(position-14).getThumbnail())
                        .centerCrop()
                        .into(viewHolderThree.category_bottom_img);
                onItemEventClick(viewHolderThree);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /** 顶部分类的Holder */
    class ViewHolderOne extends RecyclerView.ViewHolder {

        public TextView tv_typeName;

        public ImageView iv_pic;

        public ViewHolderOne(View itemView) {
            super(itemView);
            tv_typeName = (TextView) itemView.findViewById(R.id.tv_typeName);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
        }

    }

    /** 中间热门板块的Holder */
    class ViewHolderTwo extends RecyclerView.ViewHolder {

        public TextView category_middle_name;
        public TextView category_middle_content;

        public ImageView category_middle_img;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            category_middle_name = (TextView) itemView.findViewById(R.id.category_middle_name);
            category_middle_content = (TextView) itemView.findViewById(R.id.category_middle_content);
            category_middle_img = (ImageView) itemView.findViewById(R.id.category_middle_img);
        }
    }


    /** 底部瀑布流的Holder */
    class ViewHolderThree extends RecyclerView.ViewHolder {

        public TextView category_bottom_name;
        public TextView category_bottom_price;
        public TextView category_bottom_number;
        /**
         * Bound to the view with id item_buy_home_category_bottom_ll_all; only the width in its
         * layout params is used.
         */
        public LinearLayout item_coustom_scale;

        public ImageView category_bottom_img;

        public ViewHolderThree(View itemView) {
            super(itemView);
            category_bottom_name = (TextView) itemView.findViewById(R.id.category_bottom_name);
            category_bottom_price = (TextView) itemView.findViewById(R.id.category_bottom_price);
            category_bottom_number = (TextView) itemView.findViewById(R.id.category_bottom_number);
            item_coustom_scale = (LinearLayout)itemView.findViewById(R.id.item_buy_home_category_bottom_ll_all);

            category_bottom_img = (ImageView) itemView.findViewById(R.id.category_bottom_img);
        }
    }


    /**
     * Installs click and long-click listeners on the whole row. Both forward to
     * onItemClickListener with the position captured at the moment of binding.
     */
    protected void onItemEventClick(final RecyclerView.ViewHolder holder) {
        // getLayoutPosition is read at bind time and fixed in both closures, so the callbacks
        // report the position the row had at its last bind.
        final int position = holder.getLayoutPosition();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.OnItemClick(v, position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemClickListener.OnItemLongClick(v, position);
                // Returning true consumes the long press, so a normal click does not also fire
                // after it.
                return true;
            }
        });
    }
}
