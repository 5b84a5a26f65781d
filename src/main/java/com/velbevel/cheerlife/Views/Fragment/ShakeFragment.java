/*
 * Shows the signed-in user's organization cards in a vertical list, built from the server's
 * organization list for the user's access token. Organizations with status "closed" are dropped,
 * and when badge_list is set only those whose abbreviated name is in it are kept. Load runs once
 * through lazyLoad after the first view is bound: it fetches into organizations, and setAdapter
 * then builds a CardAdapter and wires the open and remove handlers to that list. Scrolls, back
 * presses, deletions and card opens are logged with the user's location, or 0 when none is known.
 * A successful removal either calls No_corp or runs update_data, which pulls store and contract
 * changes into SQLite and then refreshes visibility permissions.
 */
package com.velbevel.cheerlife.Views.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.velbevel.cheerlife.Adapter.CardAdapter;
import com.velbevel.cheerlife.CallBack.FragmentBackHandler;
import com.velbevel.cheerlife.Model.Badge_record;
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
import com.velbevel.cheerlife.Views.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ShakeFragment extends BaseFragment
        implements FragmentBackHandler {
    /**
     * Shared User instance, assigned in Load; setAdapter and the card handlers read it, so it is
     * null until Load has run.
     */
    User user;
    /**
     * Stays -1 until onCreateView reads "fragment_index"; setAdapter and onResume choose an
     * enlarged card only for 0 or 1, so any other value leaves the adapter's default.
     */
    private int mCurIndex = -1;

    @BindView(R.id.card_list)
    RecyclerView cardList;

    public View view;

    private CardAdapter cardAdapter;

    private ApiService apiService;

    /**
     * Backing list for the card adapter, replaced by a new list on every fetch; adapter positions
     * index straight into it, including the empty placeholder inserted at 0.
     */
    private ArrayList<Organization> organizations;

    /**
     * Raised once per accepted organization and once for an empty response; nothing here resets
     * it, so refetches keep adding to it.
     */
    private int company_count = 0;

    private ScreenSize screenSize;

    private Dialog dialog1;

    /**
     * Together these gate lazyLoad so Load runs only after the view is bound, and at most once per
     * fragment instance.
     */
    private boolean isPrepared;
    private boolean mHasLoadedOnce;

    /**
     * Null means no filtering by abbreviated name; it must be set through setBadge_list before a
     * fetch response arrives to affect that fetch, and containing "CheerLife" adds a blank card at
     * the top.
     */
    private ArrayList<String> badge_list;

    public ShakeFragment() {
    }

    /**
     * The index is stored in the arguments Bundle so it survives fragment recreation; onCreateView
     * reads it back under the same key.
     */
    public static ShakeFragment newInstance(int curIndex) {
        Bundle args = new Bundle();
        args.putInt("fragment_index", curIndex);
        ShakeFragment fragment = new ShakeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached in a field, so when the view hierarchy is rebuilt the same
        // view is reused and inflation, argument reading and lazyLoad happen only the first time.
        if (view == null) {
            view = inflater.inflate(R.layout.shake_fragment, container, false);

            Bundle args = getArguments();
            if (args != null) {
                mCurIndex = args.getInt("fragment_index");
            }

            ButterKnife.bind(this, view);

            isPrepared = true;
            lazyLoad();
        }

        // A reused view can still be attached to its previous container; a View can have only one
        // parent, so it is detached first or adding it again would throw IllegalStateException.
        ViewGroup viewGroup = (ViewGroup) view.getParent();

        if (viewGroup != null) {
            viewGroup.removeView(view);
        }

        // Binding again on every call keeps cardList pointing at the RecyclerView inside the
        // reused view.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    protected void lazyLoad() {
        // Returns early until the view is bound and after the first load.
        if (!isPrepared || mHasLoadedOnce) {
            return;
        }

        Load();
        // The flag is set as soon as the request is started, so a failed fetch is not retried by
        // later lazyLoad calls.
        mHasLoadedOnce = true;
    }

    public ArrayList<String> getBadge_list() {
        return badge_list;
    }

    public void setBadge_list(ArrayList<String> badge_list) {
        this.badge_list = badge_list;
    }

    private void Load() {

        init_ui();

        organizations = new ArrayList<>();

        user = User.getsInstance(getActivity());
        apiService = new ApiService();

        Log.e("activity", getActivity().toString());

        // The progress dialog is dismissed on both the success and the failure path.
        Dialog progress = Get_dailog("識別證讀取中", getActivity(), 1);

        progress.show();
        apiService.org_information_show(user.getAccess_token(), new ApiService.StringListener() {
            @Override
            public void Success(String name) {
                progress.dismiss();

                Organization_response organization_response = new Gson().fromJson(name, Organization_response.class);

                // A null or empty list still bumps company_count and calls setAdapter, so an empty
                // list (or just the placeholder) is shown.
                if (organization_response.getOrganization() != null && organization_response.getOrganization().size() > 0) {

                    for (Organization organization : organization_response.getOrganization()) {

                        // Example: organizations A (active), B (active), C (closed) with
                        // badge_list ["A"] keep only A; with badge_list null, A and B are kept.
                        if (!organization.getStatus().equals("closed")) {

                            if (badge_list != null) {
                                ABLog.e("test321", organization.getName_abs() + ":" + organization.getName());

                                if (badge_list.contains(organization.getName_abs())) {
                                    organizations.add(organization);
                                    company_count++;
                                }
                            } else {

                                organizations.add(organization);
                                company_count++;
                            }
                        }
                    }

                    setAdapter();

                } else {
                    // 沒有可用企業
                    company_count++;
                    setAdapter();

                }
            }

            @Override
            public void Fail(int code) {
                progress.dismiss();
                if (code == 0) {
                    // Only code 0 is handled, as a token failure; other codes just close the
                    // progress dialog.
                    Token_fail();
                }
            }
        });

        // Added inside Load, which runs once, so the listener is registered a single time; each
        // scroll event writes a behavior record.
        cardList.addOnScrollListener(new OnVerticalScrollListener() {

            @Override
            public void onScrolledUp(int dy) {
                super.onScrolledUp(dy);

                // Up and down records carry dy as a string; the top and bottom variants below use
                // the constructor without it.
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_up", "Shake Organization Page",
                        "org_scroll", "Android", User.getsInstance(getActivity()).getNow_version(),
                        dy + "",
                        User.getsInstance(getActivity()).getLocation() == null ? 0
                                : User.getsInstance(getActivity()).getLocation().getLongitude(),
                        User.getsInstance(getActivity()).getLocation() == null ? 0
                                : User.getsInstance(getActivity()).getLocation().getLatitude()));
            }

            @Override
            public void onScrolledDown(int dy) {
                super.onScrolledDown(dy);

                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_down", "Shake Organization Page",
                        "org_scroll", "Android", User.getsInstance(getActivity()).getNow_version(),
                        dy + "",
                        User.getsInstance(getActivity()).getLocation() == null ? 0
                                : User.getsInstance(getActivity()).getLocation().getLongitude(),
                        User.getsInstance(getActivity()).getLocation() == null ? 0
                                : User.getsInstance(getActivity()).getLocation().getLatitude()));

            }

            @Override
            public void onScrolledToTop() {
                super.onScrolledToTop();

                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_top", "Shake Organization Page",
                        "org_scroll", "Android", User.getsInstance(getActivity()).getNow_version(),
                        User.getsInstance(getActivity()).getLocation() == null ? 0
                                : User.getsInstance(getActivity()).getLocation().getLongitude(),
                        User.getsInstance(getActivity()).getLocation() == null ? 0
                                : User.getsInstance(getActivity()).getLocation().getLatitude()));
            }

            @Override
            public void onScrolledToBottom() {
                super.onScrolledToBottom();

                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_bottom",
                        "Shake Organization Page", "org_scroll", "Android",
                        User.getsInstance(getActivity()).getNow_version(),
                        User.getsInstance(getActivity()).getLocation() == null ? 0
                                : User.getsInstance(getActivity()).getLocation().getLongitude(),
                        User.getsInstance(getActivity()).getLocation() == null ? 0
                                : User.getsInstance(getActivity()).getLocation().getLatitude()));
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests tagged ADDIdentifyTag refetch the organization list whatever the result code;
        // unlike Load, no progress dialog is shown.
        if (requestCode == GeneralUtils.ADDIdentifyTag) {

            if (resultCode == Activity.RESULT_OK) {
                // A fresh list replaces the old one; setAdapter then builds a new adapter over it.
                organizations = new ArrayList<>();

                apiService.org_information_show(User.getsInstance(getActivity()).getAccess_token(),
                        new ApiService.StringListener() {
                            @Override
                            public void Success(String name) {

                                Organization_response organization_response = new Gson().fromJson(name,
                                        Organization_response.class);

                                if (organization_response.getOrganization() != null
                                        && organization_response.getOrganization().size() > 0) {

                                    for (Organization organization : organization_response.getOrganization()) {
                                        if (!organization.getStatus().equals("closed")
                                                && (badge_list == null || badge_list.contains(organization.getName_abs()))) {
                                            organizations.add(organization);

                                            company_count++;
                                        }
                                    }

                                    setAdapter();

                                } else {

                                    // 沒有可用企業
                                    company_count++;
                                    setAdapter();

                                }

                            }

                            @Override
                            public void Fail(int code) {
                                if (code == 0) {
                                    Token_fail();
                                }
                            }
                        });

            } else {
                // A cancelled or failed return reloads the list the same way as RESULT_OK.
                organizations = new ArrayList<>();

                apiService.org_information_show(User.getsInstance(getActivity()).getAccess_token(),
                        new ApiService.StringListener() {
                            @Override
                            public void Success(String name) {

                                Organization_response organization_response = new Gson().fromJson(name,
                                        Organization_response.class);

                                if (organization_response.getOrganization() != null
                                        && organization_response.getOrganization().size() > 0) {

                                    for (Organization organization : organization_response.getOrganization()) {
                                        if (!organization.getStatus().equals("closed")
                                                && (badge_list == null || badge_list.contains(organization.getName_abs()))) {
                                            organizations.add(organization);

                                            company_count++;
                                        }
                                    }

                                    setAdapter();

                                } else {

                                    // 沒有可用企業
                                    company_count++;
                                    setAdapter();

                                }

                            }

                            @Override
                            public void Fail(int code) {
                                if (code == 0) {
                                    Token_fail();
                                }
                            }
                        });
            }

        }
    }

    /**
     * Builds the adapter and wires its handlers on each call, replacing the previous adapter,
     * layout manager and animator; afterwards it picks which card is shown enlarged.
     */
    private void setAdapter() {

        // The blank Organization at index 0 shifts every real organization down by one, keeping
        // adapter positions equal to indices in organizations.
        if (badge_list != null && badge_list.contains("CheerLife")) {
            organizations.add(0, new Organization());
        } else {
        }

        cardAdapter = new CardAdapter(getActivity(), organizations);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cardList.setLayoutManager(linearLayoutManager);
        cardList.setItemAnimator(new DefaultItemAnimator());
        cardList.setAdapter(cardAdapter);

        cardAdapter.setOnItemClickListener(new CardAdapter.OnItemClickListener() {
            @Override
            public void onClick(RecyclerView.ViewHolder holder, int position, String name) {

                ArrayList<Badge_record> badge_record = get_badge_json(getActivity());

                // The record stores store id 0 when the user has no store, and 0 coordinates when
                // no location is known.
                insert_badge_json(badge_record, new Badge_record(GeneralUtils.get_hhmmss(), name,
                        user.getStore() != null ? user.getStore().getId() : 0, organizations.get(position).getId(),
                        user.getLocation() == null ? 0 : user.getLocation().getLongitude(),
                        user.getLocation() == null ? 0 : user.getLocation().getLatitude()));

                // Remembers which card was opened so setAdapter and onResume can enlarge it again;
                // a null abbreviated name is stored as "".
                if (organizations.get(position).getName_abs() != null) {
                    user.setOpen_which(organizations.get(position).getName_abs());
                } else {
                    user.setOpen_which("");
                }

            }
        });

        cardAdapter.setOnRemoveClickListener(new CardAdapter.OnRemoveClikcListener() {

            @Override
            public void onRemoveClick(RecyclerView.ViewHolder holder, int position) {

                // Deletion happens only on confirmation; onExit does nothing.
                show_dialog(getString(R.string.identify_title), getString(R.string.identify_content), "確定", "",
                        new PopDialog.onBtnClickListener() {

                            @Override
                            public void onSure() {

                                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click",
                                        "Organization Page", "delete_button", "Android",
                                        User.getsInstance(getActivity()).getNow_version(),
                                        User.getsInstance(getActivity()).getLocation() == null ? 0
                                                : User.getsInstance(getActivity()).getLocation().getLongitude(),
                                        User.getsInstance(getActivity()).getLocation() == null ? 0
                                                : User.getsInstance(getActivity()).getLocation().getLatitude()));

                                // position is captured at click time and used again after the
                                // server call returns.
                                apiService.delete_user_org_account(user.getAccess_token(),
                                        organizations.get(position).getId(), new ApiService.StringListener() {
                                            @Override
                                            public void Success(String name) {
                                                cardAdapter.removeItem(position);
                                                Toast.makeText(getActivity(), "退出成功", Toast.LENGTH_SHORT).show();

                                                // With one or no cards left No_corp is called;
                                                // otherwise update_data refreshes the local store
                                                // and contract data.
                                                if (cardAdapter.getItemCount() == 1 || cardAdapter.getItemCount() == 0) {
                                                    No_corp();
                                                } else {
                                                    update_data();
                                                }

                                            }

                                            @Override
                                            public void Fail(int code) {
                                                // Code 0 is treated as a token failure, except in
                                                // debug builds.
                                                if (code == 0 && !GeneralUtils.isDebug()) {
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

        ABLog.e("test", mCurIndex + "?");

        // Index 0 enlarges the card whose abbreviated name matches open_which, or card 0 when
        // nothing was opened. Example: open_which "B" over [placeholder, A, B] selects 2. With no
        // match, setBig_posision is not called.
        if (mCurIndex == 0) {

            // getOpen_which must not return null here.
            if (this.user.getOpen_which().equals("")) {
                cardAdapter.setBig_posision(0);

            } else {

                for (Organization organizarion : this.organizations) {
                    if (this.user.getOpen_which().equals(organizarion.getName_abs())) {
                        cardAdapter.setBig_posision(this.organizations.indexOf(organizarion));

                    }
                }

            }

        } else if (mCurIndex == 1) {
            cardAdapter.setBig_posision(0);
        }
    }

    /**
     * Reapplies the enlarged-card choice each time the fragment resumes, once an adapter exists,
     * so a card opened elsewhere is enlarged again on return.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (cardAdapter != null) {
            if (mCurIndex == 0) {

                if (this.user.getOpen_which().equals("")) {
                    cardAdapter.setBig_posision(0);

                } else {

                    for (Organization organizarion : this.organizations) {
                        if (this.user.getOpen_which().equals(organizarion.getName_abs())) {
                            cardAdapter.setBig_posision(this.organizations.indexOf(organizarion));

                        }
                    }

                }

            } else if (mCurIndex == 1) {
                cardAdapter.setBig_posision(0);
            }

        }
    }

    /**
     * Reads the screen size from the host activity; it needs an attached activity.
     */
    private void init_ui() {
        screenSize = ScreenSizeHelper.getScreenSize(getActivity());
    }

    /**
     * Logs the back press, finishes the host activity with a fade transition, then returns
     * whatever BackHandlerHelper reports for this fragment.
     */
    @Override
    public boolean onBackPressed() {

        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "back", "Shake Organization Page",
                "back_button", "Android", User.getsInstance(getActivity()).getNow_version(),
                User.getsInstance(getActivity()).getLocation() == null ? 0
                        : User.getsInstance(getActivity()).getLocation().getLongitude(),
                User.getsInstance(getActivity()).getLocation() == null ? 0
                        : User.getsInstance(getActivity()).getLocation().getLatitude()));

        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        return BackHandlerHelper.handleBackPress(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Fetches store and contract changes, writes them to SQLite, saves the new update time, then
     * fetches visibility permissions and asks MainActivity to reload its database data.
     */
    private void update_data() {
        final SqlliteOpenHelper sqlliteOpenHelper = SqlliteOpenHelper.getInstance(getActivity());

        Get_dailog("資料更新中", getActivity());

        // Request changes since the later of the bundled and the stored update time
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The later of the two times is picked; equal times choose LOCAL_UPDATE because the test
        // is >=.
        String update_time;
        try {
            Date local_date = format.parse(User.LOCAL_UPDATE);
            Date user_date = format.parse(user.getUpdate_time());
            update_time = local_date.getTime() >= user_date.getTime() ? User.LOCAL_UPDATE : user.getUpdate_time();
        } catch (ParseException e) {
            e.printStackTrace();
            update_time = "";
        }

        // The first argument is the current timestamp XOR-encrypted with the key from get_encrypt
        // and then base64-encoded.
        apiService.data_update(
                EncryptUtils.base64Encode(EncryptUtils.XOREncrypt(String.valueOf(GeneralUtils.get_timestamp()), GeneralUtils.get_encrypt())),
                update_time, new ApiService.StringListener() {
                    @Override
                    public void Success(String name) {

                        ABLog.e("update", name);

                        Update_response update_response = new Gson().fromJson(name, Update_response.class);

                        // Each changed store and contract row is inserted one by one into the
                        // local database.
                        for (Store store : update_response.getStore_change()) {
                            sqlliteOpenHelper.insert(store);
                        }

                        for (Contract_abstract contract_abstract : update_response.getContract_abstract_change()) {

                            sqlliteOpenHelper.insert(contract_abstract);
                        }

                        // The new update time is saved before the permission request, so the next
                        // update starts from it even if that request fails.
                        user.setUpdate_time(update_response.getUpdate_time());

                        // Permissions are fetched only after the data update succeeds, so
                        // visibility flags apply to rows that were just inserted.
                        apiService.update_permission(user.getAccess_token(), new ApiService.StringListener() {
                            @Override
                            public void Success(String name) {
                                ABLog.e("permission", name);

                                Update_response update_response = new Gson().fromJson(name, Update_response.class);

                                sqlliteOpenHelper.update_store_visible(update_response.getUser_visible());
                                sqlliteOpenHelper.update_contract_visible(update_response.getContract_abstract_visible());

                                // Called only after both visibility updates are written, so
                                // MainActivity reloads data that already has the new flags.
                                MainActivity.getIns().update_db();

                            }

                            @Override
                            public void Fail(int code) {
                                ABLog.e("update", "end" + code);
                                if (code == 0 && !GeneralUtils.isDebug()) {
                                    Token_fail();
                                }
                            }
                        });

                        // The dialog is dismissed right after the permission request starts, not
                        // when it finishes.
                        Dismiss_dialog();
                    }

                    @Override
                    public void Fail(int code) {

                        // The dialog is dismissed on failure too, so the screen is never left
                        // blocked.
                        if (code == 0 && !GeneralUtils.isDebug()) {
                            Token_fail();
                        }

                        Dismiss_dialog();
                    }
                });

    }
}
