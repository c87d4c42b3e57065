/*
 * Builds a home feed in one list: a banner row at position 0, a main-category grid at 1, a
 * recommended-category grid at 2, then one product card per entry in data from position 3 on.
 * getItemViewType picks the row kind from the position, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills a row only once its list has arrived through setupBanner,
 * setMainCategory, setGroomCategory or setData. The three header rows always count toward
 * getItemCount, so a product's index is its position minus 3. Product cards get stored random
 * image heights for an uneven grid, and taps on a banner or a card open a detail screen.
 */
package com.example.fulaifuwangcustomuser.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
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
import com.example.fulaifuwangcustomuser.ui.activity.CustomEnterprisehomePageActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomProductDetailsActivity;
import com.orhanobut.logger.Logger;
import com.melsavel.applib.view.banner.BannerBean;
import com.melsavel.applib.view.banner.BannerView;

import java.util.ArrayList;
import java.util.List;

public class HomepagerRecycleAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    private List<DataCategory.MainCategoryEntity> mainCategory;
    private List<DataCategoryList.DataEntity> data;
    private List<DataCategory.GroomCategoryEntity> groomCategory;
    private LayoutInflater inflater;
    private int count =  3;
    /**
     * Image heights in pixels for product cards, read by product index in initrefreshdata; each
     * value lies from 350 up to just under 700.
     */
    private List<Integer> mHeights = new ArrayList<>();
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder treats any code other than
     * 1, 2 and 3 as a product card.
     */
    private int TYPE_CENTER = 2;
    private int TYPE_CATEGORY = 3;
    private int TYPE_REFRESH = 6;
    private int TYPE_BANNER = 1;
    private RecyclerView recyclerView;
    SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(2);

    /**
     * Cleared after initgroomCategory adds spacesItemDecoration the first time, so later binds of
     * the recommended row do not add the same decoration again and pile up spacing.
     */
    private boolean ifOne=true;
    /**
     * Starts with empty lists so getItemCount and the size checks in onBindViewHolder work before
     * any data arrives; banners stays null until setupBanner.
     */
    public HomepagerRecycleAdapter(Context context) {
        mContext=context;
        inflater = LayoutInflater.from(mContext);

        this.mainCategory=new ArrayList<>();
        this.data=new ArrayList<>();
        this.groomCategory=new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;


        if (viewType == TYPE_BANNER){
            View v = inflater.inflate(R.layout.item_custom_banner,parent,false);
            // The cast needs the parent RecyclerView to use a StaggeredGridLayoutManager, or it
            // throws ClassCastException; setFullSpan stretches the banner across all columns
            // instead of one.
            StaggeredGridLayoutManager.LayoutParams p=(StaggeredGridLayoutManager.LayoutParams)v.getLayoutParams();
            p.setFullSpan(true);
            v.setLayoutParams(p);

            holder = new ViewHolderBanner(v);

        }
        else if (viewType == TYPE_CENTER){

            // Both category rows use the same layout holding a nested RecyclerView and span every
            // column; only the holder class differs, and that decides which list onBindViewHolder
            // puts in it.
            View v = inflater.inflate(R.layout.item_custom_rv,parent,false);
            StaggeredGridLayoutManager.LayoutParams p=(StaggeredGridLayoutManager.LayoutParams)v.getLayoutParams();
            p.setFullSpan(true);
            v.setLayoutParams(p);
            holder = new ViewHolderTwo(v);

        }
        else if (viewType == TYPE_CATEGORY){
            View v = inflater.inflate(R.layout.item_custom_rv,parent,false);
            StaggeredGridLayoutManager.LayoutParams p=(StaggeredGridLayoutManager.LayoutParams)v.getLayoutParams();
            p.setFullSpan(true);
            v.setLayoutParams(p);
            holder = new ViewHolderOne(v);

        }
        else  {
            // Product cards keep their default layout params, so each fills a single column of the
            // staggered grid.
            View v = inflater.inflate(R.layout.item_buy_home_category_bottom,parent,false);
            holder = new ViewHolderThree(v);

        }
        return holder;
    }



    class ViewHolderThree extends RecyclerView.ViewHolder{
        public TextView category_bottom_name;
        public TextView category_bottom_price;
        public TextView category_bottom_number;
        public LinearLayout item_buy_home_category_bottom_ll_all;
        public ImageView category_bottom_img;
        public ViewHolderThree(View itemView) {
            super(itemView);
            category_bottom_name = itemView.findViewById(R.id.category_bottom_name);
            category_bottom_price = itemView.findViewById(R.id.category_bottom_price);
            category_bottom_number= itemView.findViewById(R.id.category_bottom_number);
            item_buy_home_category_bottom_ll_all = itemView.findViewById(R.id.item_buy_home_category_bottom_ll_all);
            category_bottom_img=itemView.findViewById(R.id.category_bottom_img);
        }
    }
    class ViewHolderTwo extends RecyclerView.ViewHolder{

        public RecyclerView recyclerView;
        public ViewHolderTwo(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.item_custom_xrv);
        }
    }
    class ViewHolderOne extends RecyclerView.ViewHolder{

        public RecyclerView recyclerView;
        public ViewHolderOne(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.item_custom_xrv);
        }
    }

    private ArrayList<BannerBean> banners;
    class ViewHolderBanner extends RecyclerView.ViewHolder{
        public BannerView custom_main_banner ;
        public  ViewHolderBanner(View itemView) {
            super(itemView);
            custom_main_banner = itemView.findViewById(R.id.custom_main_banner);

            // Set once per holder; a tap opens the enterprise home page with the banner's id as
            // the "UId" extra, and FLAG_ACTIVITY_NEW_TASK lets the start work when mContext is not
            // an Activity.
            custom_main_banner.setOnBannerClickListener(new BannerView.OnBannerClickListener() {
                @Override
                public void OnBannerClick(BannerBean bannerBean, int id) {
                    Logger.d("---!@# id = " + id);
                    Logger.d("---!@# cacaca = " + bannerBean.getId());
                    Intent intentu =new Intent(mContext, CustomEnterprisehomePageActivity.class);
                    intentu.putExtra("UId",bannerBean.getId());
                    intentu.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intentu);
                }
            });
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Each branch binds only when its list is present; a row whose list is still null or empty
        // stays as inflated until a setter calls notifyDataSetChanged and the row is bound again.
        if (holder instanceof ViewHolderBanner && banners != null){
            ViewHolderBanner viewHolderBanner = (ViewHolderBanner)holder;
            initBanner(viewHolderBanner);
        }
        else if (holder instanceof  ViewHolderOne && mainCategory.size() != 0 ){
            ViewHolderOne viewHolderOne = (ViewHolderOne)holder;
            initcategory(viewHolderOne);
        }
        else if (holder instanceof ViewHolderTwo && groomCategory.size() != 0){
            ViewHolderTwo viewHolderTwo = (ViewHolderTwo)holder;
            initgroomCategory(viewHolderTwo);

        }else if (holder instanceof ViewHolderThree && data.size() != 0){
            ViewHolderThree viewHolderThree = (ViewHolderThree)holder;
            initrefreshdata(viewHolderThree,position);
        }
    }

    private void initrefreshdata(ViewHolderThree holder, int position) {
        Log.e("position", "initrefreshdata: "+position );
        Log.e("position", "initrefreshdata:asdasd "+data.size()  );
        // Removes the three header rows to get the product index, e.g. layout position 5 gives
        // data index 2; the bounds check skips a row that has no matching product.
        int pos = holder.getLayoutPosition()-3;
        if (pos < data.size()){
            System.out.println("--->"+pos+":"+data.get(pos).getName());
            final String id = data.get(pos).getId();
            holder.category_bottom_name.setText(data.get(pos).getName());
            holder.category_bottom_price.setText(data.get(pos).getPrice());
            holder.category_bottom_number.setText("已成交: "+data.get(pos).getSolds());
            // Each bind appends one height while the list holds at most getItemCount()+2 entries,
            // so heights are added in bind order; e.g. the first bind of index 0 adds one, giving
            // size 1, and index 0 then reads it.
            if (mHeights.size() <=  getItemCount()+2){
                mHeights.add((int)(350+Math.random()*350));
            }

            ViewGroup.LayoutParams layoutParams = holder.category_bottom_img.getLayoutParams();
            // Uses the stored height for this index when one exists, otherwise a fixed 589.
            if (mHeights.size() > pos){
                layoutParams.height = mHeights.get(pos);//循环设置高度，得到错落感
            }else {
                layoutParams.height = 589;//循环设置高度，得到错落感

            }

            holder.category_bottom_img.setLayoutParams(layoutParams);
            holder.category_bottom_img.setScaleType(ImageView.ScaleType.FIT_XY);
            // The image URL is HttpConfig.UrlHead followed by the item's thumbnail path.
            Glide.with(mContext).load(HttpConfig.UrlHead + data.get(pos).getThumbnail()).centerCrop().into(holder.category_bottom_img);
            // id is captured at bind time, so a tap opens the details of the product shown when
            // the row was last bound, passed as the "PId" extra.
            holder.item_buy_home_category_bottom_ll_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext,CustomProductDetailsActivity.class);
                    intent.putExtra("PId",id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });

        }
    }

    private void initgroomCategory(ViewHolderTwo viewHolderTwo) {

        // A two-column grid that gets a new HomeCategoryMiddleRecyclerAdapter over groomCategory
        // on every bind.
        viewHolderTwo.recyclerView.setLayoutManager(new GridLayoutManager(mContext,2));
        if (ifOne){
            viewHolderTwo.recyclerView.addItemDecoration(spacesItemDecoration);
            ifOne=false;
        }

        HomeCategoryMiddleRecyclerAdapter centerAdapter = new HomeCategoryMiddleRecyclerAdapter(mContext,groomCategory);
        viewHolderTwo.recyclerView.setAdapter(centerAdapter);

    }

    private void initcategory(ViewHolderOne viewHolderOne) {
        // A five-column grid that gets a new HomeCategoryTopRecyclerAdapter over mainCategory on
        // every bind.
        viewHolderOne.recyclerView.setLayoutManager(new GridLayoutManager(mContext,5));
        HomeCategoryTopRecyclerAdapter homeCategoryTopRecyclerAdapter = new HomeCategoryTopRecyclerAdapter(mContext,mainCategory);
        viewHolderOne.recyclerView.setAdapter(homeCategoryTopRecyclerAdapter);
    }

    private void initBanner(ViewHolderBanner holder) {
        holder.custom_main_banner.setBannerStyle(1);
        holder.custom_main_banner.setBanners(banners);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 are the fixed header rows; e.g. position 7 is a product card for
        // data index 4.
        return position == 0 ? TYPE_BANNER : position == 1? TYPE_CATEGORY : position == 2 ? TYPE_CENTER : TYPE_REFRESH;
    }

    @Override
    public int getItemCount() {
        // The three header rows count even while their lists are empty, so an empty feed still has
        // 3 rows.
        return data.size() + 3;
    }

    /**
     * Appends rather than replaces, so clearData must come first to start a fresh list; the whole
     * adapter redraws after each append.
     */
    public void setData(List<DataCategoryList.DataEntity> data, boolean flagFirst) {
        this.data.addAll(data);
        count = count +data.size();
        notifyDataSetChanged();

    }

    /**
     * Empties only the products; the header rows keep their lists.
     */
    public void clearData() {
        this.data.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list by reference, so later changes to it show on the next bind.
     */
    public void setGroomCategory(List<DataCategory.GroomCategoryEntity> groomCategory) {
        this.groomCategory = groomCategory;
        count = count + 1;
        notifyDataSetChanged();
    }

    public void setMainCategory(List<DataCategory.MainCategoryEntity> mainCategory) {
        this.mainCategory = mainCategory;
        count = count + 1;
        notifyDataSetChanged();
    }

    /**
     * A null list leaves the banner row unbound.
     */
    public void setupBanner(ArrayList<BannerBean> banners){
        this.banners = banners;
        notifyDataSetChanged();
    }
}
