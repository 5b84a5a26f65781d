/*
 * Shows one card of a pager. The fragment gets an index and two parallel lists, names and badge
 * image URLs, through its arguments bundle. On the first onCreateView it binds the views and fills
 * in the name and image at that index. The inflated view is kept in a field and handed back again
 * on later calls. Tapping the card opens BigIdentifyActivity with the badge URL at the same index,
 * and back presses go to BackHandlerHelper.
 */
package com.velbevel.cheerlife.Views.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevel.cheerlife.CallBack.FragmentBackHandler;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseFragment;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.BackHandlerHelper;
import com.velbevel.cheerlife.Views.BigIdentifyActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CardViewPagerFragment extends BaseFragment implements FragmentBackHandler {
    private static final String ARGS_INDEX = "fragment_index";
    private boolean isPrepared;
    private boolean mHasLoadedOnce;
    public View view;
    private int mCurIndex = -1;
    private ArrayList<String> names;
    private ArrayList<String> badges;
    @BindView(R.id.cardpager_pic)
    ImageView cardpagerPic;
    @BindView(R.id.cardpager_name)
    TextView cardpagerName;
    @BindView(R.id.cardpager_discount)
    TextView cardpagerDiscount;
    @BindView(R.id.card_viewpager)
    LinearLayout cardViewpager;

    /**
     * Both lists are read by position, so index must be valid in each; for example, index 1 shows
     * the second name with the second badge URL.
     */
    public static CardViewPagerFragment newInstance(int index, ArrayList<String> name, ArrayList<String> badge) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARGS_INDEX, index);
        bundle.putStringArrayList("array", name);
        bundle.putStringArrayList("badges", badge);
        CardViewPagerFragment fragment2 = new CardViewPagerFragment();
        fragment2.setArguments(bundle);
        return fragment2;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // Inflating, reading the arguments and the first load happen once per fragment instance;
       // later calls reuse the cached view.
       if (view==null){
           view = inflater.inflate(R.layout.cardviewpager_layout, container, false);
           Bundle args = getArguments();
           if (args != null) {
               mCurIndex = args.getInt(ARGS_INDEX);
               names = args.getStringArrayList("array");
               badges = args.getStringArrayList("badges");

           }

           ButterKnife.bind(this, view);
           // From here on, lazyLoad may fill the views because they are bound.
           isPrepared = true;
           lazyLoad();

       }
        //因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
        ViewGroup parent = (ViewGroup) view.getParent();
        // Android throws when a view that already has a parent is added to another container, so
        // the reused view is detached first.
        if (parent != null) {
            parent.removeView(view);
        }
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Load runs only once the views are bound and isVisible, which BaseFragment keeps, is
        // true; otherwise the call does nothing.
        if (isPrepared && isVisible) {
            Load();
            return;
        }
    }
    public void Load(){
        ABLog.d("load_view:"+ mCurIndex);
        cardpagerName.setText(names.get(mCurIndex));
        // Picasso fetches the image at the badge URL in the background and sets it on the image
        // view when it arrives.
        Picasso.get().load(badges.get(mCurIndex)).into(cardpagerPic);


    }

    @Override
    public boolean onBackPressed() {
        // Whether the press counts as handled is decided entirely by BackHandlerHelper.
        return BackHandlerHelper.handleBackPress(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.card_viewpager)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.card_viewpager:
                // Sends the badge URL shown on this card as the pic_url extra, and the fade
                // animations are passed to start_intent from BaseFragment.
                start_intent(new Intent(getActivity(), BigIdentifyActivity.class).putExtra("pic_url",badges.get(mCurIndex)), R.anim.fade_in, R.anim.fade_out);
                break;
        }
    }
}
