/*
 * Shows one store as a page of the map's store pager, using the page index it was created with to
 * pick that store from the JSON array held by MapActivity. newInstance puts the index in the
 * arguments. onCreateView inflates and caches the layout once, binds the views and tries lazyLoad,
 * which calls Load only when the views are bound and the inherited isVisible flag is set. Load
 * works with MapActivity through its click_flag, fills in the name, category, summary and images,
 * and makes the card open ShopDetailActivity after saving the store and recording the tap. The
 * fragment reads MapActivity's fields directly, so it must be attached to a MapActivity.
 */
package com.velbevel.cheerlife.Views.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.velbevel.cheerlife.CallBack.FragmentBackHandler;
import com.velbevel.cheerlife.Model.Store;
import com.velbevel.cheerlife.Model.Store_record;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseFragment;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.BackHandlerHelper;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Views.MapActivity;
import com.velbevel.cheerlife.Views.ShopDetailActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class MapViewpagerFragment extends BaseFragment implements FragmentBackHandler {
    @BindView(R.id.map_store_name)
    TextView mapStoreName;
    @BindView(R.id.map_store_cato)
    TextView mapStoreCato;
    @BindView(R.id.map_abs_img)
    ImageView mapAbsImg;
    @BindView(R.id.map_store_abs)
    TextView mapStoreAbs;
    @BindView(R.id.map_store_layout)
    LinearLayout mapStoreLayout;
    @BindView(R.id.map_store_img)
    RelativeLayout mapStoreImg;
    @BindView(R.id.item_image_back)
    ImageView itemImageBack;
    @BindView(R.id.item_image)
    ImageView itemImage;
    private ArrayList<String> arrayArgs;
    private boolean mHasLoadedOnce;
    /**
     * The inflated layout, kept across onCreateView calls so the page is built and loaded only
     * once per fragment instance.
     */
    public View view;
    private MapActivity mapActivity;
    private User user;
    /**
     * Set once the view is inflated and bound, and lazyLoad will not fill views before then.
     */
    private boolean isPrepared;
    /**
     * Holds the index of the last random fallback picture, from 0 to 5.
     */
    int randomIndex = 0;
    /**
     * Position of this page's store in map_data, and stays -1 when no arguments were supplied.
     */
    private int mCurIndex = -1;

    /**
     * The index and list go into the arguments bundle rather than fields, and onCreateView reads
     * them back from getArguments.
     */
    public static MapViewpagerFragment newInstance(int num, ArrayList<String> array) {

        Bundle args = new Bundle();
        args.putInt("fragment_index",num);
        args.putStringArrayList("array",array);

        MapViewpagerFragment fragment = new MapViewpagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates and loads, and later calls reuse the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.mapviewpager_layout, container, false);
            Bundle b = this.getArguments();
            if(b != null){
                mCurIndex = b.getInt("fragment_index");
                arrayArgs  = b.getStringArrayList("array");
            }

            ButterKnife.bind(this, view);
            isPrepared = true;
            lazyLoad();
        }
        // A cached view may still be attached to the container it was given before. It must be
        // detached before it is returned, because a view can have only one parent and adding it
        // again would throw.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Binding again on every call keeps the annotated fields pointing at the view being
        // returned, including the cached one.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void lazyLoad(){
        // isPrepared guarantees the views are bound, and isVisible limits loading to the page on
        // screen. A page that becomes visible before its view exists is loaded by the lazyLoad
        // call at the end of its first onCreateView.
        if(!isPrepared || !isVisible) {return;}

        Load();
    }
    /**
     * Public entry point for callers outside the fragment, with the same checks as lazyLoad.
     */
    public void loadIfReady() {
        lazyLoad();
    }
//页面加载
    public void Load(){
        // The cast requires the host activity to be a MapActivity.
        mapActivity = (MapActivity) getActivity();
        ABLog.d("load_view:"+mCurIndex+"/"+mapActivity.click_flag);
        // When click_flag is false, MapActivity's click_bubble gets this page's index. When it is
        // true the call is skipped and the flag is reset, so a set flag suppresses exactly one
        // click_bubble call.
        if(!mapActivity.click_flag){
            mapActivity.click_bubble(mCurIndex);}
        else{
            mapActivity.click_flag=false;
        }

        boolean statu = mapActivity.no_store;
        user = User.getsInstance(getActivity());
        // Nothing is shown until MapActivity has map_data.
        if (mapActivity.map_data != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Gson gson=new Gson();
                        // map_data is parsed as a JSON array again on every load, and entry
                        // mCurIndex is turned into a Store with Gson, so index 2 reads the third
                        // object.
                        JSONArray n_indexarray=new JSONArray((mapActivity.map_data));
                        Store s=gson.fromJson(n_indexarray.get(mCurIndex).toString(),Store.class);
                        Log.e("load",n_indexarray.get(mCurIndex).toString());
                        if(s!=null) {
                            mapStoreName.setText(s.getName());
                            mapStoreCato.setText(s.getMinorcategory());
                            mapStoreAbs.setText(s.getAbs());
                            // The extra image shows only when the company equals "cheerlife"
                            // exactly, since equals is case sensitive.
                            if(s.getCompany().equals("cheerlife")){
                                mapAbsImg.setVisibility(View.VISIBLE);}
                            else
                            {mapAbsImg.setVisibility(View.GONE);}

                            // Corners rounded to 8dp with a 1dp white border, used for both the
                            // store photo and the fallback picture.
                            Transformation transformation = new RoundedTransformationBuilder()
                                    .borderColor(Color.WHITE)
                                    .borderWidthDp(1)
                                    .cornerRadiusDp(8f)
                                    .oval(false)
                                    .scaleType(ImageView.ScaleType.FIT_CENTER)
                                    .build();

                            int pic[] = new int[]{R.drawable.cate_pic01,R.drawable.cate_pic02,R.drawable.cate_pic03,R.drawable.cate_pic04,R.drawable.cate_pic05,R.drawable.cate_pic06};

                            // A store with a picture shows it in itemImageBack and hides the icon.
                            // Otherwise a category icon is drawn over a random fallback
                            // background.
                            if(!GeneralUtils.first_pic(s.getPics()).equals("")) {
                                itemImage.setVisibility(View.GONE);
                                Picasso.get().load(GeneralUtils.first_pic(s.getPics())).fit().centerCrop().placeholder(R.drawable.shop_loading).transform(transformation).error(R.drawable.shop_empty).into(itemImageBack);
                            }
                            else{

                                // Math.random() is below 1, so the cast gives 0 to 5, a valid
                                // index into pic: 0.83 * 6 = 4.98 becomes 4, which selects
                                // cate_pic05.
                                randomIndex = (int) (Math.random()*6);
                                itemImage.setVisibility(View.VISIBLE);

                                // A category not listed here clears itemImage.
                                switch(s.getCategory()){
                                    case "美食餐飲":
                                        Picasso.get().load(R.drawable.cate_icon01).placeholder(R.drawable.cate_icon01).centerInside().fit().into(itemImage);
                                        break;
                                    case "住宿休憩":
                                        Picasso.get().load(R.drawable.cate_icon02).placeholder(R.drawable.cate_icon01).centerInside().fit().into(itemImage);
                                        break;
                                    case "生活購物":
                                        Picasso.get().load(R.drawable.cate_icon03).placeholder(R.drawable.cate_icon01).centerInside().fit().into(itemImage);
                                        break;
                                    case "觀光旅遊":
                                        Picasso.get().load(R.drawable.cate_icon04).placeholder(R.drawable.cate_icon01).centerInside().fit().into(itemImage);
                                        break;
                                    case "醫美舒壓":
                                        Picasso.get().load(R.drawable.cate_icon05).placeholder(R.drawable.cate_icon01).centerInside().fit().into(itemImage);
                                        break;
                                    case "育幼進修":
                                        Picasso.get().load(R.drawable.cate_icon06).placeholder(R.drawable.cate_icon01).centerInside().fit().into(itemImage);
                                        break;
                                    case "休閒娛樂":
                                        Picasso.get().load(R.drawable.cate_icon07).placeholder(R.drawable.cate_icon01).centerInside().fit().into(itemImage);
                                        break;
                                    default:
                                        // Cancelling first stops an earlier pending load from
                                        // filling the view after it is cleared.
                                        Picasso.get().cancelRequest(itemImage);
                                        itemImage.setImageDrawable(null);
                                        break;
                                }

                                Picasso.get().load(pic[randomIndex]).fit().centerCrop().placeholder(R.drawable.shop_loading).transform(transformation).error(R.drawable.shop_empty).into(itemImageBack);
                            }
                            // The listener captures s, so the card opens the store it was filled
                            // with even if map_data changes later. The recorded longitude and
                            // latitude fall back to 0.0 when the user has no location.
                            mapStoreLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //保存当前商店，然后跳转到店铺详情界面
                                    User.getsInstance(getActivity()).setStore(s);
                                    //记录点击事件存进本地
                                    insert_store_json(get_store_json(getActivity()),new Store_record(GeneralUtils.get_hhmmss(),"Map Page",user.getLocation()==null?0.0:user.getLocation().getLongitude(),user.getLocation()==null?0.0:user.getLocation().getLatitude(),s.getId()));
                                    // The extras label the source page as Map Page, the same label
                                    // passed to the Store_record above.
                                    start_getactivity_intent(new Intent(getActivity(), ShopDetailActivity.class).putExtra("eventPage", "Map Page").putExtra("eventCategory", "Map Page"), GeneralUtils.DetailTag, R.anim.fade_in, R.anim.fade_out);

                                }
                            });
                        }





                    } catch (JSONException e) {
                        // A malformed map_data leaves the page's views unfilled, and the error is
                        // only printed.
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    @Override
    public boolean onBackPressed() {
        // Returns whatever BackHandlerHelper.handleBackPress decides for this fragment.
        return BackHandlerHelper.handleBackPress(this);
    }

}
