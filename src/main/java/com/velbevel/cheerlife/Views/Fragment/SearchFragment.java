/*
 * Runs a store search tab that shows either the user's saved search keywords or the stores
 * matching the typed text, both in one RecyclerView. Typing in focusEdit starts a debounced timer
 * that queries the local SQLite helper; search then turns the cursor rows into Store objects,
 * shows them, and logs a search record. A successful search also adds new keywords to a Gson JSON
 * list stored in a preference under "keywords". City and category filters come back from
 * CatoActivity through onActivityResult and narrow later queries, and back_flag stops the text
 * watcher from running a second search while that result writes its keyword into the box. Load
 * runs once, lazily, and sets up imm, sqlliteOpenHelper and user, which take_keyword, onClick and
 * search rely on.
 */
package com.velbevel.cheerlife.Views.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.accountkit.internal.AccountKitController;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbevel.cheerlife.Adapter.SearchAdapter;
import com.velbevel.cheerlife.Adapter.SearchWordAdapter;
import com.velbevel.cheerlife.CallBack.FragmentBackHandler;
import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.ScreenSize;
import com.velbevel.cheerlife.Model.Search_history;
import com.velbevel.cheerlife.Model.Search_record;
import com.velbevel.cheerlife.Model.Store;
import com.velbevel.cheerlife.Model.Store_record;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseFragment;
import com.velbevel.cheerlife.SuperClass.OnVerticalScrollListener;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.AB_Preference;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.BackHandlerHelper;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Utils.MyViewPager;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;
import com.velbevel.cheerlife.Utils.SqlliteOpenHelper;
import com.velbevel.cheerlife.Views.CatoActivity;
import com.velbevel.cheerlife.Views.MapActivity;
import com.velbevel.cheerlife.Views.ShopDetailActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Implements FragmentBackHandler so the hosting activity can pass back presses here; onBackPressed
 * hands them to BackHandlerHelper.
 */
public class  SearchFragment extends BaseFragment implements FragmentBackHandler {


    /**
     * Read from the "fragment_index" argument in onCreateView, and stays -1 when the fragment has
     * no arguments.
     */
    private int mCurIndex = -1;

    /**
     * Stores the index under "fragment_index", the same key onCreateView reads back.
     */
    public static SearchFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("fragment_index", index);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Filled from the preference in search_history, appended to by search, and replaced with an
     * empty list when the user taps the clear-history row.
     */
    private ArrayList<Search_history> search_histories;
    private ApiService apiService;
    private InputMethodManager imm;

    private ScreenSize screenSize;
    private SqlliteOpenHelper sqlliteOpenHelper;
    /**
     * Stays null until CatoActivity returns a result; the debounced search uses the filtered query
     * only when both this list and cato are non-null.
     */
    private ArrayList<String> city;
    private ArrayList<String> cato;
    /**
     * Rebuilt by every search that returns rows; the result adapter's click listener indexes into
     * it, so it must match the rows on screen.
     */
    private ArrayList<Store> search_stores;
    /**
     * Set just before onActivityResult writes its keyword into focusEdit, so the watcher skips its
     * own search; search resets it to false when it finishes.
     */
    private boolean back_flag = false;

    @Override
    public void onResume() {
        super.onResume();
        ABLog.e("res","res");

    }

    @Override
    public void onStart() {
        super.onStart();
        take_keyword();
    }

    /**
     * Runs on start and each time this tab is shown: a page that switches here (Travel's result
     * reaches the home page after this fragment has started) leaves its keyword in viewPager.data.
     */
    private void take_keyword() {
        // The home pager holds any keyword that another page hands over; it is null when nothing
        // is waiting.
        MyViewPager viewPager = getActivity().findViewById(R.id.viewpager);
        if(viewPager.data != null){

            Bundle bundle = viewPager.data.getExtras();
            inputFocus.setVisibility(View.VISIBLE);
            inputInfocus.setVisibility(View.GONE);
            filterLayout.setVisibility(View.VISIBLE);
            inputFocus.requestFocus();
            // Clears the list before any results arrive, so history rows do not stay under the
            // active input bar.
            searchList.setAdapter(null);
            imm.showSoftInput(focusEdit, 0);
            // Writing the text lets the text watcher run its debounced search; back_flag is false
            // here, so that search is not skipped.
            focusEdit.setText(bundle.getString("keyword"));
            // Cleared so that the same keyword is applied only once, not again on the next onStart
            // or onVisible.
            viewPager.data = null;

        }

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        ABLog.e("res","res");
        take_keyword();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("???","activity");
        if (requestCode == GeneralUtils.CatoTag) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                // Either list may be null when the extras lack it, so each one is checked before
                // it is joined.
                city = bundle.getStringArrayList("fliter");
                cato = bundle.getStringArrayList("fliter_cato");
                back_flag = true;
                String flitler_txt = "";
                String flitler_txt_cato = "";
                // Joins the names with "、", with no trailing separator except for the three names
                // in the check below; for example, ["A","B"] gives "A、B".
                if(city != null){
                    for (String s : city) {
                        if (city.indexOf(s) == city.size() - 1) {
                            // Outlying islands keep the separator even when they come last
                            if (s.equals("澎湖") || s.equals("金門") || s.equals("馬祖")) {
                                flitler_txt = flitler_txt + s + "、";
                            } else
                                flitler_txt = flitler_txt + s;

                        } else {
                            flitler_txt = flitler_txt + s + "、";
                        }
                    }
                }

                if(cato!=null){
                    for (String s : cato) {
                        if (cato.indexOf(s) == cato.size() - 1) {
                            flitler_txt_cato = flitler_txt_cato + s;
                        } else {
                            flitler_txt_cato = flitler_txt_cato + s + "、";
                        }
                    }
                }


                // An empty joined string hides the label instead of showing a blank one.
                if(flitler_txt.length() >0 ){
                    filterCityTxt.setVisibility(View.VISIBLE);
                    filterCityTxt.setText(flitler_txt);
                }else{
                    filterCityTxt.setVisibility(View.GONE);
                }

                if(flitler_txt_cato.length() >0){
                    filterCatoTxt.setVisibility(View.VISIBLE);
                    filterCatoTxt.setText(flitler_txt_cato);
                }else{
                    filterCatoTxt.setVisibility(View.GONE);
                }
                // back_flag is already true, so the watcher fired by this setText starts no timer,
                // and the query on the next line runs at once with the returned filters.
                focusEdit.setText(bundle.getString("keyword"));
                search(bundle.getString("keyword"), sqlliteOpenHelper.store_search(bundle.getString("keyword"), city, cato));


            }
        }else if(requestCode == GeneralUtils.DetailTag){
            if(resultCode== Activity.RESULT_OK){
                MyViewPager viewPager = getActivity().findViewById(R.id.viewpager);
                // Switches the pager to page index 2 with no scroll animation.
                viewPager.setCurrentItem(2,false);
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Kept across onCreateView calls, so the layout is inflated and Load runs only for the first
     * view.
     */
    public View view;
    @BindView(R.id.wish_icon)
    ImageView wishIcon;
    @BindView(R.id.input_clear)
    ImageView inputClear;
    @BindView(R.id.filter_city_txt)
    TextView filterCityTxt;
    @BindView(R.id.filter_cato_txt)
    TextView filterCatoTxt;
    @BindView(R.id.input_cancel)
    TextView inputCancel;
    @BindView(R.id.input_focus)
    LinearLayout inputFocus;
    @BindView(R.id.search_wish1)
    TextView searchWish1;

    @BindView(R.id.fragment_layout)
    FrameLayout fragmentLayout;
    @BindView(R.id.focus_edit)
    EditText focusEdit;
    @BindView(R.id.home_top_bar_layout)
    RelativeLayout homeTopBarLayout;
    @BindView(R.id.input_infocus)
    LinearLayout inputInfocus;
    @BindView(R.id.infocus_edit)
    EditText infocusEdit;
    @BindView(R.id.focus_no_result)
    TextView focusNoResult;
    @BindView(R.id.search_cato_text_layout)
    LinearLayout searchCatoTextLayout;
    @BindView(R.id.focus_no_result_wish)
    LinearLayout focusNoResultWish;
    @BindView(R.id.filter_layout)
    RelativeLayout filterLayout;
    @BindView(R.id.search_list)
    RecyclerView searchList;
    @BindView(R.id.search_fragment)
    LinearLayout searchFragment;
    @BindView(R.id.focus_search_cato)
    ImageView focusSearchCato;
    @BindView(R.id.home_map_btn)
    ImageView homeMapBtn;
    @BindView(R.id.search_filter_items)
    LinearLayout searchFilterItems;

    private AB_Preference ab_preference;
    private User user;

    /**
     * Set once the view is inflated and bound; lazyLoad waits for it.
     */
    private boolean isPrepared;

    /**
     * Keeps later lazyLoad calls from running Load again.
     */
    private boolean mHasLoadedOnce;

    private OnVerticalScrollListener historyScrollListener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates the layout and reads the arguments; later calls reuse the
        // cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.search_fragment,container,false);
            Bundle args = getArguments();
            if (args != null) {
                mCurIndex = args.getInt("fragment_index");
            }
            ButterKnife.bind(this, view);
            isPrepared = true;
            lazyLoad();

        }
        // An Android view can have only one parent, and adding one that still has a parent throws,
        // so the cached view is detached from its previous container first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        // Binds the fields again on every call, including calls that reuse the cached view.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    protected void lazyLoad() {
        // Load needs the bound views and a visible tab, and it runs at most once.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            Load();
            mHasLoadedOnce = true;
        }

    }


    /**
     * init_ui runs first because it sets user, which search and the click handlers read.
     */
    private void Load() {
        init_ui();

        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        sqlliteOpenHelper = SqlliteOpenHelper.getInstance(getActivity());


        // When the idle search box gains focus, the fragment swaps to the active input bar and
        // filter row, clears the list and opens the keyboard on focusEdit.
        infocusEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    inputFocus.setVisibility(View.VISIBLE);
                    inputInfocus.setVisibility(View.GONE);
                    filterLayout.setVisibility(View.VISIBLE);
                    inputFocus.requestFocus();
                    searchList.setAdapter(null);
                    imm.showSoftInput(focusEdit, 0);

                }
            }

        });
        // A one-element array, because the anonymous watcher cannot reassign a captured local
        // variable but can replace the array's element.
        final CountDownTimer[] countDownTimer = {null};
        focusEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                Log.e("????",s.toString());
                // Non-empty text schedules a search unless back_flag shows that onActivityResult
                // is already running one.
                if (!s.toString().equals("") && back_flag == false) {
                    inputClear.setVisibility(View.VISIBLE);
                    // Debounce: restart the pending search on every change
                    if (countDownTimer[0] != null) {
                        countDownTimer[0].cancel();
                        countDownTimer[0].start();
                    } else {
                        // onFinish fires 500 ms after the last start; because the 1000 ms tick
                        // interval is longer than the timer, onTick does nothing useful. For
                        // example, if "a" and then "ab" are typed 200 ms apart, the second change
                        // restarts the timer and only one search, for "ab", runs 500 ms later.
                        countDownTimer[0] = new CountDownTimer(500, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {

                                // The filtered query runs only when both lists exist; otherwise
                                // the keyword alone is used. The text is read when the timer
                                // finishes, not when it was started.
                                if(city != null && cato != null)
                                    search(focusEdit.getText().toString(), sqlliteOpenHelper.store_search(focusEdit.getText().toString(), city, cato));
                                else
                                    search(focusEdit.getText().toString(), sqlliteOpenHelper.store_search(focusEdit.getText().toString()));

                            }
                        };
                        countDownTimer[0].start();
                    }


                } else if (s.toString().equals("") && countDownTimer[0] != null) {
                    // Clearing the box drops any search still waiting to run.
                    countDownTimer[0].cancel();
                }
            }
        });

        homeMapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivityForResult(new Intent(getActivity(), MapActivity.class), GeneralUtils.MapTag);
                getActivity().overridePendingTransition(R.anim.slide_left_to_right, R.anim.fade_out);

            }
        });

        // Loads the saved keywords so the list shows history after setup.
        search_history();


    }

    /**
     * Reads the saved keywords into search_histories and shows them through the history adapter.
     * When the stored value was cleared to "", Gson returns null, and the null check below turns
     * that into an empty list.
     */
    private void search_history(){
        ABLog.e("set_search", "true");
        search_histories = new ArrayList<>();
        // Created here; the history clear row and search both write through it, so search_history
        // has to run before either of them.
        ab_preference = new AB_Preference(getActivity());
        Type listType = new TypeToken<ArrayList<Search_history>>() {
        }.getType();
        Gson gson = new Gson();
        search_histories = gson.fromJson(ab_preference.getStringValue("keywords"), listType);
        if(search_histories == null){
            search_histories = new ArrayList<>();
        }
        set_adapter(search_histories);
    }

    /**
     * Turns each cursor row into a Store, shows the results, updates the keyword history and logs
     * a search record. With zero rows it shows the no-result views instead. In both cases the
     * cursor is closed at the end.
     */
    private void search(String s, Cursor cursor) {
        // The loop reads getCount rows in order, moving forward once after each row has been read.
        cursor.moveToFirst();
        search_stores = new ArrayList<>();
        Log.e("count",""+cursor.getCount());
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {

                // Builds a "column:value," string of the row, used only for logging.
                String row_log = "";
                for (int j = 0; j < cursor.getColumnCount(); j++) {
                    row_log += cursor.getColumnName(j) + ":" + cursor.getString(j) + ",";
                }

                // Each column is looked up by name, so the query must return name, logo, pic,
                // category, minorcategory, unitnumber, address, city, id, favorate, latitude and
                // longitude.
                search_stores.add(new Store((cursor.getString(cursor.getColumnIndex("name"))),
                        (cursor.getString(cursor.getColumnIndex("logo"))),
                        (cursor.getString(cursor.getColumnIndex("pic"))),
                        (cursor.getString(cursor.getColumnIndex("category"))),
                        (cursor.getString(cursor.getColumnIndex("minorcategory"))),
                        (cursor.getString(cursor.getColumnIndex("unitnumber"))),
                        (cursor.getString(cursor.getColumnIndex("address"))),
                        (cursor.getString(cursor.getColumnIndex("city"))),
                        (cursor.getInt(cursor.getColumnIndex("id"))),
                        (cursor.getInt(cursor.getColumnIndex("favorate"))),
                        (cursor.getDouble(cursor.getColumnIndex("latitude"))),
                        (cursor.getDouble(cursor.getColumnIndex("longitude")))));

                cursor.moveToNext();
                ABLog.e("ttt", row_log);

            }

            // Replaces the history list with the store results that were just built.
            set_adapter();
            // A keyword is added only if no saved entry has the same text and the box is not
            // empty. The entry stores the number of rows this query returned.
            boolean add = true;

            for(Search_history search_history : search_histories){
                if(search_history.getHist_word().equals(focusEdit.getText().toString())){
                    add = false;
                    break;
                }
            }
            if(add && !focusEdit.getText().toString().equals("")){
                search_histories.add(new Search_history(focusEdit.getText().toString(),cursor.getCount()));
            }
            // Cities and categories are merged into one list for the search record, and either may
            // be absent.
            ArrayList<String> arrayList = new ArrayList<>();
            if(city != null)
                arrayList.addAll(city);
            if(cato != null)
                arrayList.addAll(cato);

            ABLog.e("ff", new Gson().toJson(arrayList));
            // Needs init_ui to have set user; a missing location is recorded as 0.0.
            insert_search_json(get_search_json(getActivity()),
                    new Search_record(GeneralUtils.get_hhmmss(), "Search Page", s, arrayList,
                            user.getLocation() == null ? 0.0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0.0 : user.getLocation().getLatitude()));
            Gson gson = new Gson();

            // The whole list is serialized again and written back under "keywords".
            String jsonStr = gson.toJson(search_histories);
            ABLog.e("after",jsonStr);
            ab_preference.putStringData("keywords", jsonStr);

            // Hides any no-result message left over from an earlier empty search.
            focusNoResult.setVisibility(View.GONE);
            focusNoResultWish.setVisibility(View.GONE);
            filterLayout.setVisibility(View.VISIBLE);
        }else{
            show_noresult(s);
        }

        // Closed in both branches once the rows have been read.
        cursor.close();

        // Re-arms the text watcher after a search that onActivityResult started.
        back_flag = false;

    }

    /**
     * Shows the no-result and wish views, keeps the filter row visible and empties the list. For
     * an empty keyword it also hides the clear button.
     */
    private void show_noresult(String s) {
        if (s.equals("")) {
            inputClear.setVisibility(View.GONE);
        }
        focusNoResult.setVisibility(View.VISIBLE);
        focusNoResultWish.setVisibility(View.VISIBLE);
        filterLayout.setVisibility(View.VISIBLE);
        searchList.setAdapter(null);

    }

    /**
     * Shows search_stores with a result adapter. A tap on a row stores the chosen store in the
     * user singleton, logs a store record, and opens the shop detail screen for a result.
     */
    private void set_adapter(){

        final SearchAdapter adapter = new SearchAdapter(getActivity(), search_stores);
        searchList.setAdapter(adapter);

        adapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
            @Override
            public void onClick(RecyclerView.ViewHolder viewHolder, int position) {

                // The store is set on the shared user object before the detail screen starts.
                User.getsInstance(getActivity()).setStore(search_stores.get(position));
                insert_store_json(get_store_json(getActivity()), new Store_record(
                        GeneralUtils.get_hhmmss(), "Search Page", user.getLocation() == null ? 0.0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0.0 : user.getLocation().getLatitude(),
                        search_stores.get(position).getId()
                ));
                // Uses DetailTag, so the result comes back to onActivityResult, which can then
                // switch the pager page.
                start_intent(new Intent(getActivity(), ShopDetailActivity.class)
                                .putExtra("eventCategory", "Search Page")
                                .putExtra("eventPage", "Search Page"),
                        GeneralUtils.DetailTag, R.anim.fade_in, R.anim.fade_out);



            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchList.setLayoutManager(layoutManager);
        searchList.setItemAnimator(new DefaultItemAnimator());
        searchList.setNestedScrollingEnabled(false);
    }

    /**
     * Shows the saved keywords and hides the no-result views and the filter row. It also attaches
     * a scroll listener that logs scroll behavior records.
     */
    private void set_adapter(final ArrayList<Search_history> histories){
        focusNoResult.setVisibility(View.GONE);
        focusNoResultWish.setVisibility(View.GONE);
        filterLayout.setVisibility(View.GONE);
        final SearchWordAdapter adapter = new SearchWordAdapter(getActivity(), histories);
        searchList.setAdapter(adapter);


        adapter.setOnItemClickListener(new SearchWordAdapter.OnItemClickListener() {
            @Override
            public void onClick(RecyclerView.ViewHolder viewHolder, int position) {
                // The last row clears the whole history
                if (position == adapter.getItemCount() - 1) {
                    // Writes "", which search_history reads back as an empty list.
                    ab_preference.putStringData("keywords", "");
                    search_histories = new ArrayList<>();
                    adapter.remove_all();
                } else {
                    infocusEdit.requestFocus();
                    // Setting the text fires the watcher, which searches for the chosen keyword
                    // after the debounce delay.
                    focusEdit.setText(histories.get(position - 1).getHist_word());

                }


            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchList.setLayoutManager(layoutManager);
        searchList.setItemAnimator(new DefaultItemAnimator());
        searchList.setNestedScrollingEnabled(false);


        // search_history can run many times; removing the old listener stops scroll records from
        // being logged more than once for each scroll.
        if (historyScrollListener != null) {
            searchList.removeOnScrollListener(historyScrollListener);
        }
        // Up and down events record the distance as a string, while top and bottom events record
        // no distance. Each event records the current location, or 0 when it is missing.
        historyScrollListener = new OnVerticalScrollListener() {
            @Override
            public void onScrolledUp(int up) {
                super.onScrolledUp(up);
                insert_behavior_json(new Behavior_record(
                        GeneralUtils.get_hhmmss(), "move_up", "Search Page", "search_scroll","Android", User.getsInstance(getActivity()).getNow_version(),
                        ""+up,User.getsInstance(getActivity()).getLocation() == null?0.0: User.getsInstance(getActivity()).getLocation().getLongitude(),
                        User.getsInstance(getActivity()).getLocation() != null?User.getsInstance(getActivity()).getLocation().getLatitude(): 0
                ));
            }


            @Override
            public void onScrolledDown(int down) {
                super.onScrolledDown(down);
                insert_behavior_json(new Behavior_record(
                        GeneralUtils.get_hhmmss(), "move_down", "Search Page", "search_scroll","Android", User.getsInstance(getActivity()).getNow_version(),
                        ""+down,User.getsInstance(getActivity()).getLocation() == null?0.0: User.getsInstance(getActivity()).getLocation().getLongitude(),
                        User.getsInstance(getActivity()).getLocation() != null?User.getsInstance(getActivity()).getLocation().getLatitude(): 0
                ));

            }

            @Override
            public void onScrolledToTop() {
                super.onScrolledToTop();
                insert_behavior_json(new Behavior_record(
                        GeneralUtils.get_hhmmss(), "move_top", "Search Page", "search_scroll","Android", User.getsInstance(getActivity()).getNow_version(),
                        User.getsInstance(getActivity()).getLocation() == null?0.0: User.getsInstance(getActivity()).getLocation().getLongitude(),
                        User.getsInstance(getActivity()).getLocation() != null?User.getsInstance(getActivity()).getLocation().getLatitude(): 0
                ));
            }

            @Override
            public void onScrolledToBottom() {
                super.onScrolledToBottom();
                insert_behavior_json(new Behavior_record(
                        GeneralUtils.get_hhmmss(), "move_bottom", "Search Page", "search_scroll","Android", User.getsInstance(getActivity()).getNow_version(),
                        User.getsInstance(getActivity()).getLocation() == null?0.0: User.getsInstance(getActivity()).getLocation().getLongitude(),
                        User.getsInstance(getActivity()).getLocation() != null?User.getsInstance(getActivity()).getLocation().getLatitude(): 0
                ));
            }
        };
        searchList.addOnScrollListener(historyScrollListener);

    }

    /**
     * One handler for the filter row, cancel, clear, wish and category buttons.
     */
    @OnClick({R.id.filter_layout, R.id.input_cancel, R.id.input_clear,R.id.wish_icon, R.id.focus_search_cato})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.focus_search_cato:

                // Hides the keyboard before the filter screen slides up.
                imm.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

                Intent search_intent = new Intent(getActivity(), CatoActivity.class);
                search_intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The current filters are sent only when at least one list exists, and a null list
                // is passed as it is.
                if (city != null || cato != null) {
                    search_intent.putStringArrayListExtra("keyword", city);
                    search_intent.putStringArrayListExtra("keyword1", cato);
                }
                // The current text goes under "key". The screen's result returns as "keyword" and
                // is handled in onActivityResult.
                search_intent.putExtra("key", focusEdit.getText().toString());
                startActivityForResult(search_intent, GeneralUtils.CatoTag);
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out);
                break;
            case R.id.filter_layout:

                // Logs the filter-button click and then opens the same filter screen as the
                // category icon.
                Behavior_record behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(),"click","Search Page","filter_button","Android", User.getsInstance(getActivity()).getNow_version(),User.getsInstance(getActivity()).getLocation() == null?0.0: User.getsInstance(getActivity()).getLocation().getLongitude(),User.getsInstance(getActivity()).getLocation() != null?User.getsInstance(getActivity()).getLocation().getLatitude(): 0);
                insert_behavior_json(behavior_record);
                imm.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                Intent intent = new Intent(getActivity(), CatoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (city != null || cato != null) {
                    intent.putStringArrayListExtra("keyword", city);
                    intent.putStringArrayListExtra("keyword1", cato);
                }

                intent.putExtra("key", focusEdit.getText().toString());

                startActivityForResult(intent, GeneralUtils.CatoTag);
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out);

                break;
            case R.id.input_cancel:
                // Logs the click, then returns to the idle search bar and the keyword history.
                Behavior_record search_behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(),"click","Search Page","cancel_button","Android", User.getsInstance(getActivity()).getNow_version(),User.getsInstance(getActivity()).getLocation() == null?0.0: User.getsInstance(getActivity()).getLocation().getLongitude(),User.getsInstance(getActivity()).getLocation() != null?User.getsInstance(getActivity()).getLocation().getLatitude(): 0);
                insert_behavior_json(search_behavior_record);

                inputFocus.setVisibility(View.GONE);
                inputInfocus.setVisibility(View.VISIBLE);
                infocusEdit.clearFocus();
                // Empty text starts no search in the watcher and drops a pending one.
                focusEdit.setText("");
                // 2 is the value of HIDE_NOT_ALWAYS, the same flag used by the other buttons.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 2);
                // Reloads the saved keywords, including any that searches added while the input
                // bar was open.
                search_history();

                break;
            case R.id.input_clear:
                // The watcher sees empty text and cancels any pending search, so no query runs.
                focusEdit.setText("");
                inputClear.setVisibility(View.GONE);
                break;
            case R.id.wish_icon:
                Behavior_record wishStar = new Behavior_record(GeneralUtils.get_hhmmss(),"click","Search Page","wishStar_button","Android", User.getsInstance(getActivity()).getNow_version(),User.getsInstance(getActivity()).getLocation() == null?0.0: User.getsInstance(getActivity()).getLocation().getLongitude(),User.getsInstance(getActivity()).getLocation() != null?User.getsInstance(getActivity()).getLocation().getLatitude(): 0);
                insert_behavior_json(wishStar);

                open_line_wish();

                break;

        }


    }

    /**
     * Sizes the bars as fractions of screen height and sets user. For a 1920 px screen, this gives
     * a 137 px top bar and idle bar, a 160 px active bar and a 192 px bottom margin.
     */
    private void init_ui(){
        screenSize = ScreenSizeHelper.getScreenSize(getActivity());
        homeTopBarLayout.getLayoutParams().height = screenSize.getHeight() / 14;
        inputInfocus.getLayoutParams().height = screenSize.getHeight() / 14;
        inputFocus.getLayoutParams().height = screenSize.getHeight() / 12;
        focusNoResult.getLayoutParams().height = screenSize.getHeight() / 14;
        // user is set here, so search and the click handlers work only after Load has run init_ui.
        user = User.getsInstance(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,0,0,screenSize.getHeight()/10);

        searchFragment.setLayoutParams(layoutParams);

        // Push the search bars below the status bar
        int resourceId = AccountKitController.getApplicationContext().getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // getIdentifier returns 0 when the resource is not found, and in that case the margins are
        // left unchanged.
        if (resourceId > 0) {

            // Reads the height through the application context that AccountKitController returns.
            int result = AccountKitController.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams)inputInfocus.getLayoutParams();
            layoutParams1.setMargins(0,result,0,0);
            inputInfocus.setLayoutParams(layoutParams1);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams)inputFocus.getLayoutParams();
            layoutParams2.setMargins(0,result,0,0);
            inputFocus.setLayoutParams(layoutParams2);

        }
    }

    /**
     * Shows a toast, then fires a view intent for a fixed URI 1.5 seconds later. The 1000 ms tick
     * interval again leaves onTick unused.
     */
    private void open_line_wish(){
        Show_Short_Toast("即將前往 Line APP");
        new CountDownTimer(1500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Uri uri = Uri.parse("http://line.me/ti/p/%40example01");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Starts whatever app resolves the view intent for that URI.
                startActivity(intent);
            }
        }.start();
    }

    @Override
    public boolean onBackPressed() {
        // Returns whatever BackHandlerHelper reports for this fragment, so the activity can tell
        // whether the back press was handled here.
        return BackHandlerHelper.handleBackPress(this);
    }
}
