/*
 * Shows the user's organization cards in a vertical list loaded from the server, and lets the user
 * add, remove or pick the card to expand. The first onCreateView calls lazyLoad, which runs Load:
 * it fetches the organizations with the user's access token, keeps those whose status is not
 * "closed", counts them in company_count and rebuilds the list through setAdapter. setAdapter
 * wires listeners that log behavior records, restores the expanded card from the user's open_which
 * value, and starts AddIdentifyActivity for a result. onActivityResult fetches the list again and,
 * on RESULT_OK with a non-empty list, runs update_data to sync stores, contract abstracts and
 * their visibility into the local database. The callbacks share organizations, company_count, user
 * and apiService, so Load must run before any of them.
 */
package com.velbevel.cheerlife.Views.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.velbevel.cheerlife.Adapter.CardAdapter;
import com.velbevel.cheerlife.CallBack.FragmentBackHandler;
import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.Contract_abstract;
import com.velbevel.cheerlife.Model.Organization;
import com.velbevel.cheerlife.Model.Organization_response;
import com.velbevel.cheerlife.Model.ScreenSize;
import com.velbevel.cheerlife.Model.Store;
import com.velbevel.cheerlife.Model.Update_response;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseFragment;
import com.velbevel.cheerlife.SuperClass.OnVerticalScrollListener;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.BackHandlerHelper;
import com.velbevel.cheerlife.Utils.EncryptUtils;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Utils.PopDialog;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;
import com.velbevel.cheerlife.Utils.SqlliteOpenHelper;
import com.velbevel.cheerlife.Views.AddIdentifyActivity;
import com.velbevel.cheerlife.Views.MainActivity;
import com.velbevel.cheerlife.Views.MapActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Back presses are answered by BackHandlerHelper for this fragment, through the
 * FragmentBackHandler interface.
 */
public class CardIdentifyFragment extends BaseFragment implements FragmentBackHandler {
    /**
     * Cached across onCreateView calls so the layout is inflated, and Load is run, only once per
     * fragment instance.
     */
    public View view;
    private ScreenSize screenSize;
    /**
     * Stays -1 unless the arguments carry "fragment_index", which newInstance always puts.
     */
    private int mCurIndex = -1;
    private boolean isPrepared;
    @BindView(R.id.home_map_btn)
    ImageView homeMapBtn;
    @BindView(R.id.home_top_bar_layout)
    RelativeLayout homeTopBarLayout;
    @BindView(R.id.identify_fragment)
    FrameLayout identifyFragment;
    @BindView(R.id.card_list)
    RecyclerView cardList;
    @BindView(R.id.card_add)
    ImageView cardAdd;
    /**
     * Holds only non-closed organizations from the latest fetch; its indices are the adapter
     * positions used by the click and remove listeners.
     */
    private ArrayList<Organization> organizations;
    private CardAdapter cardAdapter;
    /**
     * Count of non-closed organizations from the latest fetch, forced to 1 when the server returns
     * none or a non-token failure, and passed to AddIdentifyActivity. Example: 3 organizations
     * with one "closed" gives 2; an empty or null list gives 1.
     */
    private int company_count = 0;
    private ApiService apiService;
    User user;

    /**
     * The index is stored under "fragment_index", the key onCreateView reads back into mCurIndex.
     */
    public static CardIdentifyFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_index", index);
        CardIdentifyFragment fragment = new CardIdentifyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflation, argument reading and binding happen only on the first call; later calls reuse
        // the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.cardidentify_freagment, container, false);
            Bundle args = getArguments();
            if (args != null) {
                mCurIndex = args.getInt("fragment_index");
            }
            ButterKnife.bind(this, view);
            isPrepared = true;
            lazyLoad();
        }
        // A view that still has a parent cannot be added to a new container (Android throws
        // IllegalStateException), so the cached view is detached from its old parent first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Binds again on every call so the annotated fields point at the cached view's children.
        ButterKnife.bind(this, view);
        return view;
    }

    private boolean mHasLoadedOnce;

    @Override
    protected void lazyLoad() {
        Load();
        mHasLoadedOnce = true;
    }

    @Override
    public boolean onBackPressed() {
        return BackHandlerHelper.handleBackPress(this);
    }

    /**
     * Must run before onActivityResult or update_data, because it creates apiService and sets
     * user, which they use.
     */
    private void Load() {
        init_ui();
        apiService = new ApiService();
        user = User.getsInstance(getActivity());
        // The loading dialog stays up until Success or Fail dismisses it.
        Get_dailog("識別證讀取中", getActivity());
        apiService.org_information_show(user.getAccess_token(), new ApiService.StringListener() {
            @Override
            public void Success(String s) {
                ABLog.e("card", s);
                Dismiss_dialog();
                organizations = new ArrayList<>();
                company_count = 0;
                // Each kept organization must have a non-null status, since equals is called on
                // it.
                Organization_response organization_response = new Gson().fromJson(s, Organization_response.class);
                if (organization_response.getOrganization() != null && organization_response.getOrganization().size() > 0) {

                    for (Organization e : organization_response.getOrganization()) {
                        if (!e.getStatus().equals("closed")) {
                            organizations.add(e);
                            company_count += 1;
                        }
                    }

                    setAdapter();
                } else {
                    // An empty or missing list still rebuilds the adapter, over an empty list,
                    // with company_count at 1.
                    company_count += 1;
                    setAdapter();
                }
            }

            @Override
            public void Fail(int status) {
                Dismiss_dialog();
                // Status 0 is treated as a token failure; any other failure shows an empty list
                // with company_count 1.
                if (status == 0)
                    Token_fail();
                else {
                    organizations = new ArrayList<>();
                    company_count = 1;
                    setAdapter();
                }
            }
        });

        homeMapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launched through the activity, so Android delivers the result to the activity
                // under GeneralUtils.MapTag, not to this fragment's onActivityResult.
                getActivity().startActivityForResult(new Intent(getActivity(), MapActivity.class), GeneralUtils.MapTag);
                getActivity().overridePendingTransition(R.anim.slide_left_to_right, R.anim.fade_out);
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GeneralUtils.ADDIdentifyTag) {
            if (resultCode == Activity.RESULT_OK) {
                apiService.org_information_show(User.getsInstance(getActivity()).getAccess_token(), new ApiService.StringListener() {
                    @Override
                    public void Success(String s) {
                        organizations = new ArrayList<>();
                        company_count = 0;

                        Organization_response organization_response = new Gson().fromJson(s, Organization_response.class);
                        if (organization_response.getOrganization() != null && organization_response.getOrganization().size() > 0) {
                            for (Organization e : organization_response.getOrganization()) {
                                if (!e.getStatus().equals("closed")) {
                                    organizations.add(e);
                                    company_count += 1;
                                }
                            }

                            setAdapter();
                            // Runs after setAdapter so the list shows at once while the database
                            // sync continues in the background.
                            update_data();
                        } else {
                            company_count += 1;
                            setAdapter();
                        }
                    }

                    @Override
                    public void Fail(int status) {
                        if (status == 0 && !GeneralUtils.isDebug())
                            Token_fail();
                    }
                });
            } else {
                apiService.org_information_show(User.getsInstance(getActivity()).getAccess_token(), new ApiService.StringListener() {
                    @Override
                    public void Success(String s) {
                        organizations = new ArrayList<>();
                        company_count = 0;
                        Organization_response organization_response = new Gson().fromJson(s, Organization_response.class);
                        if (organization_response.getOrganization() != null && organization_response.getOrganization().size() > 0) {
                            for (Organization e : organization_response.getOrganization()) {
                                if (!e.getStatus().equals("closed")) {
                                    organizations.add(e);
                                    company_count += 1;
                                }
                            }
                            setAdapter();
                        } else {
                            company_count += 1;
                            setAdapter();
                        }
                    }

                    @Override
                    public void Fail(int status) {
                        if (status == 0)
                            Token_fail();
                    }
                });
            }
        }
    }

    /**
     * Picks the "since" time, then sends it with an encoded timestamp to data_update. It inserts
     * each changed store and contract abstract into SQLite and saves the server's new update time.
     * It then asks for permissions, sets visibility flags, and has MainActivity reload from the
     * database.
     */
    private void update_data() {
        final SqlliteOpenHelper sqlliteOpenHelper = SqlliteOpenHelper.getInstance(getActivity());
        Get_dailog("資料更新中", getActivity());
        // Both times must parse in this pattern. If either fails, date becomes an empty string and
        // is sent as is.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date;
        try {
            Date localUpdate = formatter.parse(User.LOCAL_UPDATE);
            Date storedUpdate = formatter.parse(user.getUpdate_time());
            // The later of the two times is used, and a tie goes to User.LOCAL_UPDATE. Example:
            // stored time one minute after the local one gives the stored time.
            date = localUpdate.getTime() >= storedUpdate.getTime() ? User.LOCAL_UPDATE : user.getUpdate_time();
        } catch (ParseException e) {
            e.printStackTrace();
            date = "";
        }
        // The token is the current timestamp as a string, XOR-encrypted with
        // GeneralUtils.get_encrypt() and then Base64-encoded.
        apiService.data_update(EncryptUtils.base64Encode(EncryptUtils.XOREncrypt
                        (String.valueOf(GeneralUtils.get_timestamp()),
                                GeneralUtils.get_encrypt())),
                date
                , new ApiService.StringListener() {
                    @Override
                    public void Success(String s) {
                        ABLog.e("update", s);
                        Update_response update_response = new Gson().fromJson(s, Update_response.class);
                        // Both change lists must be non-null for these loops to run.
                        for (Store e : update_response.getStore_change())
                            sqlliteOpenHelper.insert(e);
                        for (Contract_abstract e : update_response.getContract_abstract_change())
                            sqlliteOpenHelper.insert(e);
                        user.setUpdate_time(update_response.getUpdate_time());


                        // Chained after the inserts so the visibility flags also reach rows that
                        // were just inserted.
                        apiService.update_permission(user.getAccess_token(), new ApiService.StringListener() {
                            @Override
                            public void Success(String s) {
                                ABLog.e("permission", s);
                                Update_response update_response = new Gson().fromJson(s,
                                        Update_response.class);
                                sqlliteOpenHelper.update_store_visible(update_response.getUser_visible());
                                sqlliteOpenHelper.update_contract_visible(update_response
                                        .getContract_abstract_visible());

                                // MainActivity.getIns() must return a live instance at this point.
                                MainActivity.getIns().update_db();

                            }

                            @Override
                            public void Fail(int status) {
                                ABLog.e("update", "end" + status);
                                if (status == 0 && !GeneralUtils.isDebug())
                                    Token_fail();

                            }
                        });
                        // The dialog closes as soon as the permission request starts; it does not
                        // wait for the reply.
                        Dismiss_dialog();
                    }

                    @Override
                    public void Fail(int status) {
                        if (status == 0 && !GeneralUtils.isDebug())
                            Token_fail();
                        Dismiss_dialog();
                    }
                });
    }

    /**
     * Each call builds a new adapter over the current organizations list and replaces the previous
     * one.
     */
    private void setAdapter() {
        cardAdapter = new CardAdapter(getActivity(), organizations);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cardList.setLayoutManager(layoutManager);
        cardList.setItemAnimator(new DefaultItemAnimator());
        cardList.setAdapter(cardAdapter);
        // Clears earlier scroll listeners so repeated rebuilds do not log each scroll several
        // times.
        cardList.clearOnScrollListeners();
        cardList.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledUp(int i) {
                super.onScrolledUp(i);
                // Longitude and latitude default to 0.0 when the user has no location; the scroll
                // amount i is sent as a string.
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_up", "Organization Page", "org_scroll", "Android", User.getsInstance(getActivity()).getNow_version(), i + "", User.getsInstance(getActivity()).getLocation() == null ? 0.0 : User.getsInstance(getActivity()).getLocation().getLongitude(), User.getsInstance(getActivity()).getLocation() != null ? User.getsInstance(getActivity()).getLocation().getLatitude() : 0.0));

            }

            @Override
            public void onScrolledDown(int i) {
                super.onScrolledDown(i);
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_down", "Organization Page", "org_scroll", "Android", User.getsInstance(getActivity()).getNow_version(), i + "", User.getsInstance(getActivity()).getLocation() == null ? 0.0 : User.getsInstance(getActivity()).getLocation().getLongitude(), User.getsInstance(getActivity()).getLocation() != null ? User.getsInstance(getActivity()).getLocation().getLatitude() : 0.0));
            }

            @Override
            public void onScrolledToTop() {
                super.onScrolledToTop();
                // Top and bottom events omit the scroll-amount argument that move_up and move_down
                // carry.
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_top", "Organization Page", "org_scroll", "Android", User.getsInstance(getActivity()).getNow_version(), User.getsInstance(getActivity()).getLocation() == null ? 0.0 : User.getsInstance(getActivity()).getLocation().getLongitude(), User.getsInstance(getActivity()).getLocation() != null ? User.getsInstance(getActivity()).getLocation().getLatitude() : 0.0));

            }

            @Override
            public void onScrolledToBottom() {
                super.onScrolledToBottom();
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_bottom", "Organization Page", "org_scroll", "Android", User.getsInstance(getActivity()).getNow_version(), User.getsInstance(getActivity()).getLocation() == null ? 0.0 : User.getsInstance(getActivity()).getLocation().getLongitude(), User.getsInstance(getActivity()).getLocation() != null ? User.getsInstance(getActivity()).getLocation().getLatitude() : 0.0));

            }
        });
        cardAdapter.setOnItemClickListener(new CardAdapter.OnItemClickListener() {
            @Override
            public void onClick(RecyclerView.ViewHolder v, int position, String s) {
                // Tapping a card saves its name_abs, or "" when it is null, as open_which, which
                // decides the expanded card on later rebuilds and onResume.
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Organization Page", "add_button", "Android", User.getsInstance(getActivity()).getNow_version(), User.getsInstance(getActivity()).getLocation() == null ? 0.0 : User.getsInstance(getActivity()).getLocation().getLongitude(), User.getsInstance(getActivity()).getLocation() != null ? User.getsInstance(getActivity()).getLocation().getLatitude() : 0.0));
                if (organizations.get(position).getName_abs() != null)
                    user.setOpen_which(organizations.get(position).getName_abs());
                else
                    user.setOpen_which("");
            }
        });

        // An empty open_which expands position 0. Otherwise each organization whose name_abs
        // matches sets the position, so with duplicates the last match wins, and with no match the
        // adapter's own default stays. open_which must be non-null.
        if (user.getOpen_which().equals(""))
            cardAdapter.setBig_posision(0);
        else
            for (Organization e : organizations)
                if (user.getOpen_which().equals(e.getName_abs()))
                    cardAdapter.setBig_posision(organizations.indexOf(e));
        // Deleting needs confirmation. On confirm it logs the click and deletes the organization
        // at the tapped position on the server; only on success is the card removed locally. Then
        // either No_corp runs (none left) or update_data runs again.
        cardAdapter.setOnRemoveClickListener(new CardAdapter.OnRemoveClikcListener() {
            @Override
            public void onRemoveClick(RecyclerView.ViewHolder v, final int position) {
                show_dialog(getString(R.string.identify_title), getString(R.string.identify_content), "確定", "", new PopDialog.onBtnClickListener() {
                    @Override
                    public void onSure() {
                        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Organization Page", "delete_button", "Android", User.getsInstance(getActivity()).getNow_version(), User.getsInstance(getActivity()).getLocation() == null ? 0.0 : User.getsInstance(getActivity()).getLocation().getLongitude(), User.getsInstance(getActivity()).getLocation() != null ? User.getsInstance(getActivity()).getLocation().getLatitude() : 0.0));

                        // The position was captured when the remove button was tapped, so it
                        // indexes organizations as they were then.
                        apiService.delete_user_org_account(user.getAccess_token(), organizations.get(position).getId(), new ApiService.StringListener() {
                            @Override
                            public void Success(String s) {
                                cardAdapter.removeItem(position);
                                Toast.makeText(getActivity(), "退出成功", Toast.LENGTH_SHORT).show();
                                if (cardAdapter.getItemCount() == 0)
                                    No_corp();
                                else
                                    update_data();
                            }

                            @Override
                            public void Fail(int status) {
                                if (status == 0) {
                                    if (!GeneralUtils.isDebug())
                                        Token_fail();
                                }
                            }
                        });
                    }

                    @Override
                    public void onExit() {

                    }
                });
            }
        });

        cardAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current company_count goes to AddIdentifyActivity, and its result comes back
                // to onActivityResult under ADDIdentifyTag.
                if (company_count >= 0) {
                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Organization Page", "add_button", "Android", User.getsInstance(getActivity()).getNow_version(), User.getsInstance(getActivity()).getLocation() == null ? 0.0 : User.getsInstance(getActivity()).getLocation().getLongitude(), User.getsInstance(getActivity()).getLocation() != null ? User.getsInstance(getActivity()).getLocation().getLatitude() : 0.0));
                    start_intent(new Intent(getActivity(), AddIdentifyActivity.class)
                                    .putExtra("company_count", company_count),
                            GeneralUtils.ADDIdentifyTag, R.anim.slide_in_up, R.anim.fade_out);
                }

            }
        });
    }

    /**
     * Caches the screen size; it does not touch the views.
     */
    private void init_ui() {



        screenSize = ScreenSizeHelper.getScreenSize(getActivity());


    }

    @Override
    public void onResume() {
        super.onResume();
        user = User.getsInstance(getActivity());
        if (cardAdapter != null) {
            if (user.getOpen_which().equals(""))
                cardAdapter.setBig_posision(0);
            else
                for (Organization e : organizations)
                    if (user.getOpen_which().equals(e.getName_abs()))
                        cardAdapter.setBig_posision(organizations.indexOf(e));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
