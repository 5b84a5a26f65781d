/*
 * Shows the user's tickets in three tabs: available, used or expired, and transferred. One
 * RecyclerView serves all three, and its adapter is switched between three lists. Loading starts
 * the first time the fragment is visible: Load sets up the views, services and a five-second
 * timeout, then Load_availble_ticket fetches ordinary tickets and then idan tickets, files the
 * idan ones into the lists by status, and applies the first sort key. Tapping an idan ticket
 * downloads and unzips its pass file, and the Handler, on completion, either opens
 * TicketIdanViewActivity or, after a Reload_api reload, posts Reload_data. A long press on an idan
 * ticket removes it on the server after the user confirms.
 */
package com.velbevel.cheerlife.Views.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.chauthai.overscroll.RecyclerViewBouncy;
import com.google.gson.Gson;
import com.velbevel.cheerlife.Adapter.AvailableTicketsAdapter;
import com.velbevel.cheerlife.Adapter.CardAdapter;
import com.velbevel.cheerlife.CallBack.FragmentBackHandler;
import com.velbevel.cheerlife.IdanTicket.Decompress;
import com.velbevel.cheerlife.IdanTicket.DownloadFileAsync;
import com.velbevel.cheerlife.IdanTicket.FLAG;
import com.velbevel.cheerlife.Model.Available_idan_ticket;
import com.velbevel.cheerlife.Model.Available_idan_ticket_response;
import com.velbevel.cheerlife.Model.Available_ticket;
import com.velbevel.cheerlife.Model.Available_ticket_response;
import com.velbevel.cheerlife.Model.Reload_api;
import com.velbevel.cheerlife.Model.Reload_data;
import com.velbevel.cheerlife.Model.ScreenSize;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseFragment;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.AppController;
import com.velbevel.cheerlife.Utils.BackHandlerHelper;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Utils.MyViewPager;
import com.velbevel.cheerlife.Utils.PopDialog;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;
import com.velbevel.cheerlife.Views.TicketIdanViewActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 票匣
 */
public class IdentifyFragment extends BaseFragment implements FragmentBackHandler {

    /**
     * Inflated once and kept, so later onCreateView calls reuse it instead of inflating again.
     */
    public View view;
    /**
     * Taken from the fragment_index argument; it stays -1 when the fragment was created without
     * arguments.
     */
    private int mCurIndex = -1;

    /**
     * Stores the index in the arguments bundle, so it survives the framework recreating the
     * fragment and is read back in onCreateView.
     */
    public static IdentifyFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("fragment_index", index);
        IdentifyFragment fragment = new IdentifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates, binds and marks the fragment prepared. A later call, such
        // as when the fragment's view comes back, goes straight to detaching and rebinding the
        // cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.identify_freagment, container, false);
            Bundle bundle = getArguments();
            if (bundle != null) {
                mCurIndex = bundle.getInt("fragment_index");
            }
            ButterKnife.bind(this, view);
            // isPrepared must be set before lazyLoad, which returns early while it is false.
            isPrepared = true;
            lazyLoad();
        }
        //緩存的view需要判斷是否已經被加過parent，
        // 如果有parent需要普除,否則會發生這個view已經有parent的錯誤。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Binding again ties the @BindView fields to the cached view on every call, not just the
        // first.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Both flags must hold. isPrepared is set in onCreateView and isVisible comes from
        // BaseFragment, so a hidden or not yet inflated fragment loads nothing.
        if (!isPrepared || !isVisible) {
            return;
        } else
            Load();
            // Runs only after Load, because the early return skips it; after this, Load no longer
            // starts the initial download.
            mHasLoadedOnce = true;
    }

    /**
     * True after the first Load; it keeps the initial downloadAndUnzipTicket call from repeating.
     */
    private boolean mHasLoadedOnce;
    private boolean isPrepared;

    /**
     * Order matters: init_ui needs the bound views, and Load_availble_ticket uses the apiService,
     * user and gson set here. The timer must also exist before any ticket tap or pop_ticket starts
     * it.
     */
    private void Load() {
        init_ui();
        apiService = new ApiService();
        user = User.getsInstance(getActivity());
        gson = new Gson();
        content = new ArrayList<>();
        eventBus = EventBus.getDefault();
        // The check avoids registering the same instance twice when Load runs again, which
        // EventBus rejects with an exception.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        if (!mHasLoadedOnce) {
            // Runs on the first load only, with an empty URL and file name; its result reaches the
            // same handler as a tapped ticket.
            downloadAndUnzipTicket("", "", content, handler, "new");
        }
        expired_list = new ArrayList<>();
        transfered_list = new ArrayList<>();
        available_list = new ArrayList<>();
        // Five-second timeout with no work per tick, started when a ticket is opened. If
        // CARD_LOAD_COMPLETE has not cancelled it by then, onFinish shows an error dialog.
        three_countTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Clearing the flag makes the handler ignore a load that completes after the
                // timeout, e.g. one that finishes at 6 s after a tap at 0 s.
                countTimer_flag = false;
                Dismiss_dialog();
                Get_dailog("票卡連線沒有回應，請再試一次", R.drawable.ic_ticket_over, getActivity());
            }
        };
        Load_availble_ticket(false);


    }

    /**
     * Fetches ordinary tickets first, then idan tickets in the nested callback, so both are known
     * before the adapter is updated. from_other_page is true only when called from the Reload_api
     * event, and it decides whether a finished download opens the viewer or posts Reload_data.
     */
    private void Load_availble_ticket(boolean from_other_page) {
        // New lists on every call; the adapter keeps the old ones until
        // setAvailable_tickets(page_list()) or a sort click hands it the new ones.
        expired_list = new ArrayList<>();
        transfered_list = new ArrayList<>();
        available_list = new ArrayList<>();
        this.from_other_page = from_other_page;
        // A reload cancels a pending timeout, for example after get_ticket succeeds, so no timeout
        // dialog follows.
        if (three_countTimer != null) {
            three_countTimer.cancel();
        }

        apiService.get_available_ticket(user.getAccess_token(), new ApiService.StringListener() {
            @Override
            public void Success(String result) {
                ABLog.e("available_ticket", result);
                final Available_ticket_response available_ticket_response = gson.fromJson(result, Available_ticket_response.class);
                // available_list starts with the ordinary tickets, and idan tickets with the
                // matching status are appended after them.
                available_list = available_ticket_response.getTickets();
                apiService.get_available_idan_ticket(user.getUser_unit(), new ApiService.StringListener() {
                    @Override
                    public void Success(String result) {
                        ABLog.e("available_idan_ticket", result);
                        Available_idan_ticket_response available_idan_ticket_response = gson.fromJson(result, Available_idan_ticket_response.class);
                        // Bases for the bulletin ids given to idan tickets. Each ticket gets its
                        // base plus a random 0 to 199, so available ones fall in 700..899,
                        // transferred ones in 500..699 and expired or exchanged ones in 900..1099.
                        exchange_index = 500;
                        use_index = 700;
                        transfer_index = 900;
                        // A null parse result shows the empty state and skips the rest, leaving
                        // the adapter and the tab count as they were.
                        if (available_idan_ticket_response == null) {
                            sortLayout.setVisibility(View.GONE);
                            noTicketLaytout.setVisibility(View.VISIBLE);
                            txtNoTicket2.setVisibility(View.VISIBLE);
                            txtLongDelete.setVisibility(View.GONE);

                        } else {
                            if (available_idan_ticket_response.getTickets() != null) {
                                for (Available_idan_ticket available_idan_ticket : available_idan_ticket_response.getTickets()) {
                                    ABLog.e("test", available_idan_ticket.getTitle() + "/" + (available_idan_ticket.getStatus()));
                                    // (int)(Math.random() * 200) gives 0 to 199, since
                                    // Math.random() is always below 1.
                                    int count = (int) (Math.random() * 200);
                                    // Status is matched by substring in this order, so a status
                                    // containing several keys goes to the first matching list. A
                                    // status matching none of them is left out of every list.
                                    if (available_idan_ticket.getStatus().contains("cheerlife_stamp_transfer")) {
                                        Available_ticket available_ticket1 = new Available_ticket();
                                        available_ticket1.setAvailable_idan_ticket(available_idan_ticket);
                                        available_ticket1.setBulletin_id(use_index + count);
                                        available_list.add(available_ticket1);
                                    } else if (available_idan_ticket.getStatus().contains("cheerlife_transfer_transfered")) {
                                        Available_ticket available_ticket1 = new Available_ticket();
                                        available_ticket1.setAvailable_idan_ticket(available_idan_ticket);
                                        available_ticket1.setBulletin_id(exchange_index + count);
                                        transfered_list.add(available_ticket1);
                                    } else if (available_idan_ticket.getStatus().contains("cheerlife_expired") ||
                                            available_idan_ticket.getStatus().contains("cheerlife_exchanged") ){
                                        Available_ticket available_ticket1 = new Available_ticket();
                                        available_ticket1.setAvailable_idan_ticket(available_idan_ticket);
                                        available_ticket1.setBulletin_id(transfer_index + count);
                                        expired_list.add(available_ticket1);
                                    }

                                }
                            }

                            // Combined list, used only to look up uuids across all three tabs.
                            ArrayList<Available_ticket> Available_ticket = new ArrayList<>();
                            Available_ticket.addAll(available_list);
                            Available_ticket.addAll(transfered_list);
                            Available_ticket.addAll(expired_list);
                            // tmp_bulletin_uuid holds a ticket uuid stored on the user. If no idan
                            // ticket in any list has that uuid, a dialog is shown and the value is
                            // cleared, so it is reported only once.
                            if (user.getTmp_bulletin_uuid() != null && !user.getTmp_bulletin_uuid().equals("")) {
                                boolean dis_flag = true;
                                for (Available_ticket ticket : Available_ticket) {
                                    if (ticket.getAvailable_idan_ticket() != null) {
                                        ABLog.e("test", user.getTmp_bulletin_uuid() + "/" + ticket.getAvailable_idan_ticket().getUuid());
                                        if (user.getTmp_bulletin_uuid().equals(ticket.getAvailable_idan_ticket().getUuid())) {
                                            dis_flag = false;

                                        }
                                    }
                                }
                                if (dis_flag) {
                                    Get_dailog("票卡已不存在", R.drawable.ic_ticket_over, getActivity());
                                    user.setTmp_bulletin_uuid("");
                                }
                            }
                            // The layout manager, adapter and both listeners are set up on the
                            // first successful load only; later loads just swap the list.
                            if (availableTicketsAdapter == null) {
                                ABLog.e("init", "adapter");
                                LinearLayoutManager linearLayoutManager;
                                availableTicketsAdapter = new AvailableTicketsAdapter(getActivity(), page_list());
                                linearLayoutManager = new LinearLayoutManager(getActivity());
                                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                ticketsRecyclerview.setLayoutManager(linearLayoutManager);
                                ticketsRecyclerview.setItemAnimator(new DefaultItemAnimator());
                                ticketsRecyclerview.setAdapter(availableTicketsAdapter);
                                availableTicketsAdapter.setOnItemClickListener(new AvailableTicketsAdapter.OnItemClickListener() {
                                    @Override
                                    public void onClick(RecyclerView.ViewHolder holder, int position, final Available_ticket available_ticket) {
                                        ABLog.e("av_ticket_click", new Gson().toJson(available_ticket));
                                        // The timeout starts before the branch, for ordinary
                                        // tickets as well as idan ones.
                                        three_countTimer.start();
                                        countTimer_flag = true;
                                        if (available_ticket.getAvailable_idan_ticket() != null) {
                                            // content is shared with Decompress and the handler,
                                            // so it is emptied before a new download fills it.
                                            content.clear();

                                            Get_dailog("資料讀取中", getActivity());
                                            // tmp_uuid records the opened ticket, so a later
                                            // Reload_api reload can download the same ticket
                                            // again.
                                            tmp_uuid = available_ticket.getAvailable_idan_ticket().getUuid();
                                            downloadAndUnzipTicket(available_ticket.getAvailable_idan_ticket().getTicket_url(), available_ticket.getAvailable_idan_ticket().getUuid(), content, handler, "new");

                                        } else {
                                            // Ordinary tickets are claimed through the API instead
                                            // of being downloaded.
                                            get_ticket(available_ticket);
                                        }
                                    }
                                });
                                availableTicketsAdapter.setOnLongClickListener(new AvailableTicketsAdapter.OnLongClickListener() {
                                    @Override
                                    public void onLongClick(RecyclerView.ViewHolder holder, int position, final Available_ticket available_ticket) {
                                        // Only idan tickets can be removed; a long press on an
                                        // ordinary ticket does nothing.
                                        if (available_ticket.getAvailable_idan_ticket() != null) {
                                            show_dialog(getString(R.string.delete_ticket_title), getString(R.string.delete_ticket_content), getString(R.string.confirm), getString(R.string.cancel), new PopDialog.onBtnClickListener() {
                                                @Override
                                                public void onSure() {
                                                    // PUT with an empty JSON body to the remove path
                                                    // under GeneralUtils.getIdan_url(), built from the
                                                    // user unit and the ticket uuid. The local list
                                                    // changes only once the server answers.
                                                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PUT, GeneralUtils.getIdan_url() + "/idanticket/v1/users/" + User.getsInstance(context).getUser_unit() + "/" + available_ticket.getAvailable_idan_ticket().getUuid() + "/remove", new JSONObject(),
                                                            new Response.Listener<JSONObject>() {
                                                                @Override
                                                                public void onResponse(JSONObject response) {
                                                                    ABLog.e("remove", response.toString());
                                                                    availableTicketsAdapter.removeItem(available_ticket);
                                                                    // Each case reads the same list the adapter was
                                                                    // given, so it sees the removal only if removeItem
                                                                    // edits that list. When the open tab becomes empty,
                                                                    // its sort button is clicked; only the available
                                                                    // tab also sets page_index to -1.
                                                                    switch (page_index) {
                                                                        case 0:
                                                                            if (available_list.size() == 0) {
                                                                                page_index = -1;
                                                                                txtSort0.performClick();

                                                                            }
                                                                            break;
                                                                        case 1:
                                                                            if (expired_list.size() == 0) {
                                                                                txtSort1.performClick();

                                                                            }
                                                                            break;
                                                                        case 2:
                                                                            if (transfered_list.size() == 0) {
                                                                                txtSort2.performClick();

                                                                            }
                                                                            break;
                                                                    }

                                                                }
                                                            }, new Response.ErrorListener() {
                                                        @Override
                                                        public void onErrorResponse(VolleyError error) {
                                                            // A failed removal is only logged, and the ticket
                                                            // stays in the list.
                                                            ABLog.e("remove_error", error.toString());
                                                        }
                                                    });
                                                    AppController.getInstance().getRequestQueue().add(jsonObjectRequest);
                                                }

                                                @Override
                                                public void onExit() {

                                                }
                                            });
                                        }
                                    }
                                });
                                // pop_ticket runs after the adapter holds the current page list,
                                // because it searches that list.
                                pop_ticket();
                            } else {
                                availableTicketsAdapter.setAvailable_tickets(page_list());
                                pop_ticket();
                            }
                            ABLog.e("reload", from_other_page + "");
                            // A reload triggered by Reload_api downloads the last opened ticket
                            // again, matched by tmp_uuid. Because from_other_page is set, the
                            // handler then posts Reload_data instead of opening the viewer.
                            if (from_other_page) {
                                for (Available_ticket ticket : Available_ticket) {
                                    if (ticket.getAvailable_idan_ticket() != null) {
                                        ABLog.e("reload", ticket.getAvailable_idan_ticket().getUuid() + "/" + tmp_uuid);
                                        if (ticket.getAvailable_idan_ticket().getUuid().equals(tmp_uuid)) {
                                            downloadAndUnzipTicket(ticket.getAvailable_idan_ticket().getTicket_url(), ticket.getAvailable_idan_ticket().getUuid(), content, handler, "new");
                                            break;
                                        }
                                    }
                                }
                            }
                            // The tab badge shows the number of available tickets, appended idan
                            // tickets included. available_count is the first tab's count view, set
                            // in set_tab_layoutParamas.
                            available_count.setText("" + available_list.size());
                            // The empty state follows available_list whichever tab is open.
                            if (available_list.size() == 0) {
                                sortLayout.setVisibility(View.GONE);
                                noTicketLaytout.setVisibility(View.VISIBLE);
                                txtNoTicket2.setVisibility(View.VISIBLE);
                                txtLongDelete.setVisibility(View.GONE);
                            } else {
                                sortLayout.setVisibility(View.VISIBLE);
                                noTicketLaytout.setVisibility(View.GONE);
                                txtLongDelete.setVisibility(View.VISIBLE);
                            }
                            // select_index is cleared first so the freshly loaded list is always
                            // sorted by the first key.
                            select_index = -1;
                            txtSort0.performClick();

                        }

                    }


                    // A failed idan request changes nothing on screen, although the fields now
                    // hold the new ordinary tickets and empty transferred and expired lists.
                    @Override
                    public void Fail(int errorcode) {

                    }
                });

            }

            @Override
            public void Fail(int errorcode) {
                // A failure of the first request is only logged, and the idan request is not made.
                ABLog.e("available_ticket", "fail:" + errorcode);
            }
        });

    }

    /**
     * Opens a ticket chosen elsewhere. user.getPop_card() holds a uuid, and the matching idan
     * ticket in the adapter's current list is opened as if it were tapped.
     */
    private void pop_ticket() {
        if (!user.getPop_card().equals("")) {
            if (availableTicketsAdapter.getAvailable_tickets().size() > 0) {
                for (Available_ticket available_ticket : availableTicketsAdapter.getAvailable_tickets()) {
                    if (available_ticket.getAvailable_idan_ticket() != null) {
                        if (available_ticket.getAvailable_idan_ticket().getUuid().equals(user.getPop_card())) {
                            three_countTimer.start();
                            countTimer_flag = true;
                            if (available_ticket.getAvailable_idan_ticket() != null) {
                                content.clear();

                                Get_dailog("資料讀取中", getActivity());
                                tmp_uuid = available_ticket.getAvailable_idan_ticket().getUuid();
                                downloadAndUnzipTicket(available_ticket.getAvailable_idan_ticket().getTicket_url(), available_ticket.getAvailable_idan_ticket().getUuid(), content, handler, "new");

                            } else {
                                get_ticket(available_ticket);
                            }
                            // Cleared only on a match, so a uuid that is not in the current list
                            // stays for the next load.
                            user.setPop_card("");
                        }

                    }
                }
            }


        }

    }

    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.idan_viewpager)
    MyViewPager idanViewpager;

    @BindView(R.id.tab_area)
    SmartTabLayout tabArea;
    @BindView(R.id.no_ticket_laytout)
    RelativeLayout noTicketLaytout;
    @BindView(R.id.sort_layout)
    LinearLayout sortLayout;
    @BindView(R.id.tickets_recyclerview)
    RecyclerViewBouncy ticketsRecyclerview;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.img_no_ticket)
    ImageView imgNoTicket;
    @BindView(R.id.txt_no_ticket_2)
    TextView txtNoTicket2;
    @BindView(R.id.identify_fragment)
    LinearLayout identifyFragment;
    @BindView(R.id.txt_sort_0)
    TextView txtSort0;
    @BindView(R.id.txt_sort_1)
    TextView txtSort1;
    @BindView(R.id.txt_sort_2)
    TextView txtSort2;
    /**
     * Not bound by ButterKnife: it is the first tab's count TextView, assigned when SmartTabLayout
     * builds the tab views.
     */
    private TextView available_count;
    @BindView(R.id.txt_long_delete)
    TextView txtLongDelete;


    /**
     * The host activity, set in init_ui; used for the file paths, the resources and the remove
     * request.
     */
    private Context context;
    /**
     * The sort key applied last, 0 to 2, or -1 to force the next sort click to run; clicking the
     * key that is already active does nothing.
     */
    private int select_index = -1;
    /**
     * The open tab, 0 to 2, or -1 right after a removal empties the available tab.
     */
    private int page_index = 0;
    private int company_count = 0;

    /**
     * Sets up the pager, the tabs and the page listener; it must run after ButterKnife binding,
     * since it uses the bound views.
     */
    private void init_ui() {
        context = getActivity();
        screenSize = ScreenSizeHelper.getScreenSize(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The bottom margin is one eleventh of the screen height, e.g. 2200 px gives 200 px.
        layoutParams.setMargins(0, 0, 0, screenSize.getHeight() / 11);
        identifyFragment.setLayoutParams(layoutParams);
        setAdapter();
        idanViewpager.setAdapter(mPagerAdapter);
        // A limit of 3 with 3 pages keeps every page fragment alive; the pages are empty and only
        // drive the tabs.
        idanViewpager.setOffscreenPageLimit(3);
        // The custom tab provider must be set before setViewPager, which builds the tab views from
        // it.
        set_tab_layoutParamas(tabArea, LayoutInflater.from(getActivity()));
        tabArea.setViewPager(idanViewpager);
        // ImageView.setAlpha(int) takes 0 to 255, so 124 is a little under half opacity.
        imgNoTicket.setAlpha(124);
        tabArea.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                switch (i) {
                    case 0:
                        page_index = 0;
                        if (availableTicketsAdapter != null) {
                            availableTicketsAdapter.setAvailable_tickets(available_list);
                            if (available_list.size() == 0) {
                                sortLayout.setVisibility(View.GONE);
                                noTicketLaytout.setVisibility(View.VISIBLE);
                                txtNoTicket2.setVisibility(View.VISIBLE);
                                txtLongDelete.setVisibility(View.GONE);
                            } else {
                                ticketsRecyclerview.smoothScrollToPosition(0);
                                sortLayout.setVisibility(View.VISIBLE);
                                noTicketLaytout.setVisibility(View.GONE);
                                txtLongDelete.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case 1:
                        page_index = 1;
                        if (availableTicketsAdapter != null) {
                            availableTicketsAdapter.setAvailable_tickets(expired_list);
                            // The sort bar is shown only on the available tab, because the sort
                            // keys reorder only available_list.
                            sortLayout.setVisibility(View.GONE);
                            noTicketLaytout.setVisibility(View.GONE);
                            if (expired_list.size() == 0) {

                                noTicketLaytout.setVisibility(View.VISIBLE);
                                // INVISIBLE hides the second empty-state text but keeps its space,
                                // unlike the GONE used on the available tab.
                                txtNoTicket2.setVisibility(View.INVISIBLE);
                                txtLongDelete.setVisibility(View.GONE);
                            } else {
                                ticketsRecyclerview.smoothScrollToPosition(0);
                                noTicketLaytout.setVisibility(View.GONE);
                                txtLongDelete.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case 2:
                        page_index = 2;
                        if (availableTicketsAdapter != null) {
                            availableTicketsAdapter.setAvailable_tickets(transfered_list);
                            sortLayout.setVisibility(View.GONE);
                            noTicketLaytout.setVisibility(View.GONE);
                            if (transfered_list.size() == 0) {

                                noTicketLaytout.setVisibility(View.VISIBLE);
                                txtNoTicket2.setVisibility(View.INVISIBLE);
                                txtLongDelete.setVisibility(View.GONE);
                            } else {
                                ticketsRecyclerview.smoothScrollToPosition(0);
                                noTicketLaytout.setVisibility(View.GONE);
                                txtLongDelete.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Claims an ordinary ticket by its bulletin id; on success the whole list is reloaded so the
     * claimed ticket appears.
     */
    private void get_ticket(Available_ticket available_ticket) {
        Get_dailog("取得票券中", getActivity());
        apiService.create_ticket(user.getAccess_token(), available_ticket.getBulletin_id(), "1", new ApiService.StringListener() {
            @Override
            public void Success(String result) {
                Load_availble_ticket(false);
                Dismiss_dialog();
            }

            @Override
            public void Fail(int errorcode) {
                Dismiss_dialog();
                // Error codes 2 to 5 each show their own dialog; any other code only closes the
                // loading dialog.
                switch (errorcode) {
                    case 2:
                        Get_dailog("領取票券失敗", R.drawable.ic_ticket_fail, getActivity());
                        break;
                    case 3:
                        Get_dailog("票券連線失敗", R.drawable.ic_ticket_fail, getActivity());
                        break;
                    case 4:
                        Get_dailog("存取票券失敗", R.drawable.ic_ticket_fail, getActivity());
                        break;
                    case 5:
                        Get_dailog("票券已被領完", R.drawable.ic_ticket_over, getActivity());
                        break;

                }
            }
        });
    }

    /**
     * Downloads url to a .pkpass file named after filename, under idanticket in the app's external
     * files directory. Decompress then unzips it, fills content and reports to handler.
     */
    private void downloadAndUnzipTicket(String url, final String filename, final List<String> content, final Handler handler, final String flag) {
        new DownloadFileAsync(context.getExternalFilesDir(null).getPath() + "/idanticket/" + filename + ".pkpass", context, new DownloadFileAsync.PostDownload() {
            @Override
            public void downloadDone(File file) {
                ABLog.e("unzip", "start");
                new Decompress(context, "idanticket", filename, file, content, handler, flag).unzip();
            }
        }).execute(url);
    }

    /**
     * Shared between Decompress, which fills it, and the handler, which passes it on; each opened
     * ticket empties it first.
     */
    private List<String> content;
    private boolean from_other_page;
    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ABLog.e("av_ticket", msg.what + "?");
            switch (msg.what) {
                case FLAG.CARD_LOAD_COMPLETE:
                    //load_complete
                    ABLog.e("av_ticket", "load_complete" + "/" + tmp_uuid);
                    // For a Reload_api reload, only the last entry of content is sent in
                    // Reload_data.
                    if (from_other_page) {
                        EventBus.getDefault().post(new Reload_data(content.get(content.size() - 1)));
                    } else {
                        // Opens the viewer only if the timeout has not fired; content and
                        // page_index go along as extras.
                        if (countTimer_flag) {
                            Dismiss_dialog();
                            start_intent(new Intent(getActivity(), TicketIdanViewActivity.class)
                                    .putStringArrayListExtra("data", (ArrayList<String>) content).putExtra("page_index", page_index), R.anim.fade_in, R.anim.fade_out);
                            three_countTimer.cancel();
                        }
                    }
                    ABLog.e("av_ticket", content.toString());
                    break;
                case FLAG.CARD_DECOMPRESS_COMPLETE:
                    //decompress_complete
                    ABLog.e("av_ticket", "decompress_complete");
                    // Finishing decompression only closes the loading dialog; the viewer opens on
                    // CARD_LOAD_COMPLETE.
                    Dismiss_dialog();
                    ABLog.e("av_ticket", content.toString());
                    break;
                default:
                    ABLog.e("av_ticket?", "default?");
                    break;
            }
        }
    };

    public FragmentPagerAdapter mPagerAdapter;

    /**
     * One page fragment for each tab. Positions beyond 2 return null, but getCount limits
     * positions to 0..2.
     */
    private void setAdapter() {
        // Uses the activity's fragment manager rather than this fragment's child fragment manager.
        mPagerAdapter = new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0://有效
                        return EmptyFragment.newInstance(0);
                    case 1://已用
                        return EmptyFragment.newInstance(1);
                    case 2:
                        return EmptyFragment.newInstance(2);
                    default:
                        return null;
                }
            }

            @Override
            public int getCount() {
                return 3;
            }
        };
    }


    /**
     * Builds each tab view with no icon and a third of the screen width, e.g. 1080 px gives 360
     * px; only the first tab keeps its count.
     */
    private void set_tab_layoutParamas(SmartTabLayout smartTabLayout, final LayoutInflater inflater) {


        smartTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                RelativeLayout convertView = (RelativeLayout) inflater.inflate(R.layout.iden_tabview, container, false);
                RelativeLayout tab_layout = (RelativeLayout) convertView.findViewById(R.id.tab_layout);
                ImageView tab_icon = (ImageView) convertView.findViewById(R.id.tab_icon);
                TextView tab_text = (TextView) convertView.findViewById(R.id.tab_text);
                TextView tab_count = (TextView) convertView.findViewById(R.id.tab_count);
                int tab_width = screenSize.getWidth() / 3;

                tab_icon.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tab_width, RelativeLayout.LayoutParams.WRAP_CONTENT);
                switch (position) {
                    case 0:
                        tab_text.setText(getString(R.string.available_ticket));
                        tab_layout.setLayoutParams(layoutParams);
                        // Keeps the first tab's count view so that Load_availble_ticket can write
                        // the available count.
                        available_count = tab_count;
                        break;

                    case 1:
                        tab_text.setText(getString(R.string.used_ticket));
                        tab_layout.setLayoutParams(layoutParams);
                        tab_count.setVisibility(View.GONE);
                        break;
                    case 2:
                        tab_text.setText(getString(R.string.transfer_ticket));
                        tab_layout.setLayoutParams(layoutParams);
                        tab_count.setVisibility(View.GONE);
                        break;

                }

                return convertView;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this fragment resets the flag, so the next finished download opens the
        // viewer rather than posting Reload_data.
        from_other_page = false;

    }

    @Override
    public boolean onBackPressed() {
        // BackHandlerHelper decides whether the press is consumed.
        return BackHandlerHelper.handleBackPress(this);
    }

    /**
     * Delivered on the main thread, so the reload can touch views; it reloads with from_other_page
     * set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Reload_api reload_api) {
        ABLog.e("reload", reload_api.getMessage());
        Load_availble_ticket(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in Load; eventBus is still null if Load never ran.
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    User user;
    private ApiService apiService;
    private ScreenSize screenSize;
    /**
     * Lists for the used or expired tab, the transferred tab and the available tab; each load
     * replaces them rather than clearing them.
     */
    private ArrayList<Available_ticket> expired_list;
    private ArrayList<Available_ticket> transfered_list;
    private ArrayList<Available_ticket> available_list;
    private AvailableTicketsAdapter availableTicketsAdapter;
    private CardAdapter cardAdapter;

    private Gson gson;
    private EventBus eventBus;
    /**
     * Five-second timeout for opening a ticket, created in Load.
     */
    private CountDownTimer three_countTimer;
    /**
     * Set when a ticket open starts and cleared by the timeout; CARD_LOAD_COMPLETE opens the
     * viewer only while it is true.
     */
    private Boolean countTimer_flag;
    /**
     * The uuid of the last opened idan ticket, used to download it again after Reload_api.
     */
    private String tmp_uuid;

    /**
     * Bulletin id bases, set again on each idan load.
     */
    private int exchange_index;
    private int use_index;
    private int transfer_index;

    /** The tickets of the open tab: used/expired, transferred, or else the available ones. */
    private ArrayList<Available_ticket> page_list() {
        return page_index == 1 ? expired_list : page_index == 2 ? transfered_list : available_list;
    }

    /**
     * Returns 1 when isDateOneBigger(one, two) holds and the reverse does not, -1 for the
     * opposite, and 0 when both or neither hold. The sort therefore follows whatever order
     * isDateOneBigger defines.
     */
    private int compareDates(String one, String two) {
        boolean oneBigger = GeneralUtils.isDateOneBigger(one, two);
        boolean twoBigger = GeneralUtils.isDateOneBigger(two, one);
        if (oneBigger == twoBigger) {
            return 0;
        }
        return oneBigger ? 1 : -1;
    }

    /**
     * Each sort key reorders only available_list. It hands that list to the adapter only when
     * page_index is 0 or -1, so a sort made on another tab shows once the available tab is open.
     */
    @OnClick({R.id.txt_sort_0,R.id.txt_sort_1,R.id.txt_sort_2 })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_sort_0:
                if (select_index != 0) {
                    ABLog.e("click", "select:0");
                    // Active colour on the chosen key, inactive colour on the other two.
                    txtSort0.setTextColor(context.getResources().getColor(R.color.ticket_sort_active));
                    txtSort1.setTextColor(context.getResources().getColor(R.color.ticket_sort_inactive));
                    txtSort2.setTextColor(context.getResources().getColor(R.color.ticket_sort_inactive));
                    Collections.sort(available_list, new Comparator<Available_ticket>() {
                        @Override
                        public int compare(Available_ticket available_ticket, Available_ticket t1) {
                            if (available_ticket.getAvailable_idan_ticket() != null && t1.getAvailable_idan_ticket() != null) {
                                // Idan tickets are compared by their start date and other tickets
                                // by ticket_start. The result is 0 when the dates are equal.
                                return compareDates(available_ticket.getAvailable_idan_ticket().getStartdate(), t1.getAvailable_idan_ticket().getStartdate());
                            } else if (available_ticket.getAvailable_idan_ticket() == null && t1.getAvailable_idan_ticket() != null) {
                                // A mixed pair compares the ordinary ticket's ticket_start with
                                // the idan ticket's start date.
                                return compareDates(available_ticket.getTicket_start(), t1.getAvailable_idan_ticket().getStartdate());
                            } else if (available_ticket.getAvailable_idan_ticket() != null && t1.getAvailable_idan_ticket() == null) {
                                return compareDates(available_ticket.getAvailable_idan_ticket().getStartdate(), t1.getTicket_start());
                            } else {
                                return compareDates(available_ticket.getTicket_start(), t1.getTicket_start());
                            }
                        }
                    });
                    if (availableTicketsAdapter != null && page_index != 1 && page_index != 2) {
                        availableTicketsAdapter.setAvailable_tickets(available_list);
                    }
                    select_index = 0;
                }


                break;
            case R.id.txt_sort_1:
                if (select_index != 1) {
                    Collections.sort(available_list, new Comparator<Available_ticket>() {
                        @Override
                        public int compare(Available_ticket available_ticket, Available_ticket t1) {
                            if (available_ticket.getAvailable_idan_ticket() != null && t1.getAvailable_idan_ticket() != null) {
                                // Idan tickets are ordered by their got date.
                                return compareDates(available_ticket.getAvailable_idan_ticket().getGotdate(), t1.getAvailable_idan_ticket().getGotdate());
                            } else if (available_ticket.getAvailable_idan_ticket() == null && t1.getAvailable_idan_ticket() != null) {
                                // Ordinary tickets are compared using the fixed timestamp
                                // 9999-12-12 12:12:12. Two ordinary tickets always tie, and
                                // Collections.sort is stable, so they keep their order.
                                return compareDates("9999-12-12 12:12:12", t1.getAvailable_idan_ticket().getGotdate());
                            } else if (available_ticket.getAvailable_idan_ticket() != null && t1.getAvailable_idan_ticket() == null) {
                                return compareDates(available_ticket.getAvailable_idan_ticket().getGotdate(), "9999-12-12 12:12:12");
                            } else {
                                return compareDates("9999-12-12 12:12:12", "9999-12-12 12:12:12");
                            }
                        }
                    });
                    txtSort0.setTextColor(context.getResources().getColor(R.color.ticket_sort_inactive));
                    txtSort1.setTextColor(context.getResources().getColor(R.color.ticket_sort_active));
                    txtSort2.setTextColor(context.getResources().getColor(R.color.ticket_sort_inactive));
                    select_index = 1;
                    if (availableTicketsAdapter != null && page_index != 1 && page_index != 2) {
                        availableTicketsAdapter.setAvailable_tickets(available_list);
                    }
                }

                break;
            case R.id.txt_sort_2:
                if (select_index != 2) {
                    Collections.sort(available_list, new Comparator<Available_ticket>() {
                        @Override
                        public int compare(Available_ticket available_ticket, Available_ticket t1) {
                            if (available_ticket.getAvailable_idan_ticket() != null && t1.getAvailable_idan_ticket() != null) {
                                // Ordered by end date: destdate for idan tickets, ticket_end for
                                // ordinary ones.
                                return compareDates(available_ticket.getAvailable_idan_ticket().getDestdate(), t1.getAvailable_idan_ticket().getDestdate());
                            } else if (available_ticket.getAvailable_idan_ticket() == null && t1.getAvailable_idan_ticket() != null) {
                                return compareDates(available_ticket.getTicket_end(), t1.getAvailable_idan_ticket().getDestdate());
                            } else if (available_ticket.getAvailable_idan_ticket() != null && t1.getAvailable_idan_ticket() == null) {
                                return compareDates(available_ticket.getAvailable_idan_ticket().getDestdate(), t1.getTicket_end());
                            } else {
                                return compareDates(available_ticket.getTicket_end(), t1.getTicket_end());
                            }
                        }
                    });

                    txtSort0.setTextColor(context.getResources().getColor(R.color.ticket_sort_inactive));
                    txtSort1.setTextColor(context.getResources().getColor(R.color.ticket_sort_inactive));
                    txtSort2.setTextColor(context.getResources().getColor(R.color.ticket_sort_active));
                    select_index = 2;
                    // The adapter is refreshed only when page_index is 0 or -1.
                    if (availableTicketsAdapter != null && page_index != 1 && page_index != 2) {
                        availableTicketsAdapter.setAvailable_tickets(available_list);
                    }
                }


                break;
        }

    }
}
