/*
 * Shows one stored event ticket, given as a JSON string, as a card: colors, logo, strip image,
 * header, primary, secondary and auxiliary fields, and a barcode, with buttons for the back
 * fields, stamp use and sharing. onCreate binds the views, registers on the default EventBus and
 * renders the first "data" intent entry through set_data. A Reload_data event renders again with
 * new JSON, and the fields data and object always hold the latest ticket. Returning from the info
 * or stamp screen calls reload_api, which posts a Reload_api event. Sharing asks the server for a
 * share message, falls back to a ticket-info lookup and a URL request if that fails, and hands the
 * text to a chooser.
 */
package com.velbevel.cheerlife.Views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.velbevel.cheerlife.IdanTicket.IdanticketBackFieldActivity;
import com.velbevel.cheerlife.IdanTicket.StampActivity;
import com.velbevel.cheerlife.Model.IdanGetUrlResponse;
import com.velbevel.cheerlife.Model.Reload_api;
import com.velbevel.cheerlife.Model.Reload_data;
import com.velbevel.cheerlife.Model.Ticinfo_response;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseActivity;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.PopDialog;
import com.ellafen.stampsdk.EllaFenView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketIdanViewActivity extends BaseActivity {
    @BindView(R.id.idanticket_logo)
    ImageView idanticketLogo;
    @BindView(R.id.idanticket_barcode_img)
    ImageView idanticketBarcodeImg;
    @BindView(R.id.idanticket_barcode_alttext)
    TextView idanticketBarcodeAlttext;
    @BindView(R.id.idanticket_info_img)
    ImageView idanticketInfoImg;
    @BindView(R.id.idanticket_ticket_share)
    ImageView idanticketTicketShare;
    @BindView(R.id.idanticket_use_card)
    ImageView idanticketUseCard;
    /**
     * page_index comes from the intent and decides whether reload_api posts anything; INFOPAGE and
     * USEPAGE are the request codes for the back-field and stamp screens, which onActivityResult
     * matches.
     */
    private int page_index,INFOPAGE=8599,USEPAGE=8598;
    private EventBus eventBus;
    /**
     * Parsed form of data, replaced on every set_data call; the click handler reads it, so it is
     * null if no ticket was ever rendered.
     */
    private JSONObject object;
    private PopDialog popDialog;
    /**
     * Raw ticket JSON last passed to set_data, forwarded as-is to StampActivity under
     * "ticketData".
     */
    private String data;
    private Context context;
    private ApiService apiService;
    private User user;
    /**
     * Set while a share request chain is running so a second confirm does nothing; every terminal
     * callback of the chain clears it again.
     */
    private boolean avoid_twice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run right after setContentView and before set_data, because
        // set_data writes to the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.idanticket_card_item_stamp);
        ButterKnife.bind(this);
        apiService = new ApiService();
        user=User.getsInstance(this);
        eventBus=EventBus.getDefault();
        // Registering here pairs with the unregister in onDestroy; onEvent only receives
        // Reload_data posts while registered.
        eventBus.register(this);
        // A missing extra gives 0, the one value for which reload_api posts a Reload_api event.
        page_index = getIntent().getIntExtra("page_index", 0);
        context=this;
        // Only the first entry of the "data" list is rendered; with no list the views keep their
        // layout defaults and object stays null.
        if(getIntent().getStringArrayListExtra("data")!=null) {
            set_data(getIntent().getStringArrayListExtra("data").get(0));
        }
    }
    /**
     * Renders a ticket JSON string onto all the bound views, in this order: colors, logo, header,
     * strip, primary value, button states, secondary and auxiliary rows, barcode, then fixed
     * hides. Any JSONException, such as a missing required key, stops at that point, so the
     * earlier steps stay applied and the later ones, including the final hides, are skipped. It is
     * called from onCreate and again for each Reload_data event, so every branch sets visibility
     * explicitly rather than relying on the layout.
     */
    private void set_data(String data){
        this.data=data;
        try {
            object=new JSONObject(data);
            // Each color string must have the form "rgb(r, g, b)"; the three setters parse it the
            // same way.
            setLabelColor(object.getString("labelColor"));
            setTextColor(object.getString("foregroundColor"));
            setBackgroundColor(object.getString("backgroundColor"));
            File logo_img;
            logo_img=new File(context.getExternalFilesDir(null).getPath() + "/idanticket/" + object.getString("serialNumber") + "/logo@2x.png");
            // When the logo file is absent, the image view keeps whatever it showed before,
            // including the logo of a previously rendered ticket.
            if(logo_img.exists()){
                Bitmap bitmap=BitmapFactory.decodeFile(logo_img.getAbsolutePath());
                idanticketLogo.setImageBitmap(bitmap);
            }
            idanticketHeaderLabel.setText(object.getJSONObject("eventTicket").getJSONArray("headerFields").getJSONObject(0).getString("label"));
            idanticketHeaderValue.setText(object.getJSONObject("eventTicket").getJSONArray("headerFields").getJSONObject(0).getString("value"));
            // Drawable.createFromPath returns null when the file can't be decoded, which leaves
            // the strip with no background.
            idanticketStrip.setBackground(Drawable.createFromPath(context.getExternalFilesDir(null).getPath() + "/idanticket/" + object.getString("serialNumber") + "/strip@2x.png"));
            idanticketPrimaryValue.setText(object.getJSONObject("eventTicket").getJSONArray("primaryFields").getJSONObject(0).getString("value"));
            // The first primary field's key drives the buttons: a key containing "stamp" shows the
            // active use button, and any other key hides it unless the next check matches.
            if(object.getJSONObject("eventTicket").getJSONArray("primaryFields").getJSONObject(0).getString("key").contains("stamp")){
                idanticketUseCard.setImageResource(R.mipmap.btn_active_3x);
                idanticketUseCard.setVisibility(View.VISIBLE);
            }else{
                idanticketUseCard.setVisibility(View.GONE);
            }
            // A key containing "exchanged" replaces the image with the done state and shows the
            // button even though the stamp check hid it; the share hide here is decided again by
            // the transfer check that follows.
            if(object.getJSONObject("eventTicket").getJSONArray("primaryFields").getJSONObject(0).getString("key").contains("exchanged")){
                idanticketUseCard.setImageResource(R.mipmap.btn_active_done_3x);
                idanticketUseCard.setVisibility(View.VISIBLE);
                idanticketTicketShare.setVisibility(View.GONE);
            }
            // Runs last of the three key checks, so share visibility depends only on whether the
            // key contains "transfer"; for example, the key "stamp_transfer" shows both the active
            // use button and share.
            if(object.getJSONObject("eventTicket").getJSONArray("primaryFields").getJSONObject(0).getString("key").contains("transfer")){
                idanticketTicketShare.setVisibility(View.VISIBLE);
            }else {
                idanticketTicketShare.setVisibility(View.GONE);
            }
            // Without a secondaryFields array, all eight secondary views are made INVISIBLE, so
            // they keep their space in the layout.
            if(object.getJSONObject("eventTicket").has("secondaryFields")){
                genSecondaryText(object.getJSONObject("eventTicket").getJSONArray("secondaryFields"));
            }else {
                idanticketSecondary1Label.setVisibility(View.INVISIBLE);
                idanticketSecondary2Label.setVisibility(View.INVISIBLE);
                idanticketSecondary3Label.setVisibility(View.INVISIBLE);
                idanticketSecondary4Label.setVisibility(View.INVISIBLE);
                idanticketSecondary1Value.setVisibility(View.INVISIBLE);
                idanticketSecondary2Value.setVisibility(View.INVISIBLE);
                idanticketSecondary3Value.setVisibility(View.INVISIBLE);
                idanticketSecondary4Value.setVisibility(View.INVISIBLE);
            }
            // Same rule for auxiliaryFields: without the array, all eight auxiliary views turn
            // INVISIBLE.
            if(object.getJSONObject("eventTicket").has("auxiliaryFields")){
                genAuxiliaryText(object.getJSONObject("eventTicket").getJSONArray("auxiliaryFields"));
            }else {
                idanticketAuxiliary1Label.setVisibility(View.INVISIBLE);
                idanticketAuxiliary2Label.setVisibility(View.INVISIBLE);
                idanticketAuxiliary3Label.setVisibility(View.INVISIBLE);
                idanticketAuxiliary4Label.setVisibility(View.INVISIBLE);
                idanticketAuxiliary1Value.setVisibility(View.INVISIBLE);
                idanticketAuxiliary2Value.setVisibility(View.INVISIBLE);
                idanticketAuxiliary3Value.setVisibility(View.INVISIBLE);
                idanticketAuxiliary4Value.setVisibility(View.INVISIBLE);
            }
            // With a barcode object, both "format" and "message" are required, and genCodeImg
            // draws the image; without one, the image and alt text turn INVISIBLE.
            if(object.has("barcode")){
                // A missing altText key leaves the text empty.
                idanticketBarcodeImg.setVisibility(View.VISIBLE);
                idanticketBarcodeAlttext.setVisibility(View.VISIBLE);
                genCodeImg(object.getJSONObject("barcode").getString("format"),object.getJSONObject("barcode").getString("message"));
                idanticketBarcodeAlttext.setText(object.getJSONObject("barcode").optString("altText"));
            }else {
                idanticketBarcodeImg.setVisibility(View.INVISIBLE);
                idanticketBarcodeAlttext.setVisibility(View.INVISIBLE);
            }
            // These hides run after the field builders, so the header label and the second
            // auxiliary slot never show, even when genAuxiliaryText filled them for three or four
            // entries.
            idanticketHeaderLabel.setVisibility(View.GONE);
            idanticketAuxiliary2Label.setVisibility(View.GONE);
            idanticketAuxiliary2Value.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs on the main thread, as required because set_data touches views; the event message is
     * rendered as a full ticket JSON string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Reload_data event) {
        ABLog.e("reload_data", event.getMessage());
        set_data(event.getMessage());
    }
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==INFOPAGE){
            reload_api();
        }else if (requestCode==USEPAGE){
            reload_api();
        }

    }

    /**
     * Posts a Reload_api event on the default bus only when page_index is 0; for any other index,
     * returning from a sub-screen or sharing posts nothing.
     */
    private void reload_api(){
        if(page_index==0) {
            Reload_api event = new Reload_api();
            event.setMessage("Hello_world");
            EventBus.getDefault().post(event);
        }
    }
    @OnClick({R.id.idanticket_info_img, R.id.idanticket_use_card , R.id.idanticket_ticket_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.idanticket_info_img:
                Bundle bundle=new Bundle();
                try {
                    bundle.putString("backfield",object.getJSONObject("eventTicket").getJSONArray("backFields").toString());
                    bundle.putString("title",object.getString("organizationName"));
                    bundle.putString("number",object.getJSONObject("eventTicket").getJSONArray("headerFields").getJSONObject(0).getString("value"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent=new Intent();
                intent.setClass(context, IdanticketBackFieldActivity.class);
                intent.putExtras(bundle);
                // start_intent opens the screen with the fade animations under the INFOPAGE
                // request code, so onActivityResult reloads on return.
                start_intent(intent,INFOPAGE, R.anim.fade_in,R.anim.fade_out);
                break;
            case R.id.idanticket_use_card:
                try {
                    // Only a "stamp" key opens StampActivity; for example, a ticket whose key
                    // contains only "exchanged" shows the done button, but tapping it does
                    // nothing.
                    if(object.getJSONObject("eventTicket").getJSONArray("primaryFields").getJSONObject(0).getString("key").contains("stamp")){
                        Intent intent1=new Intent(context, StampActivity.class).putExtra("ticketData",data);
                        start_intent(intent1,USEPAGE, R.anim.fade_in,R.anim.fade_out);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.idanticket_ticket_share:
                // The share confirmation has one button (button_count 1); the request chain runs
                // only from onSure.
                show_dialog(getString(R.string.share_title),getString(R.string.share_message),getString(R.string.confirm),"", 1, new PopDialog.onBtnClickListener() {
                    @Override
                    public void onSure() {
                        // The serial number is read from the first intent "data" entry, not from
                        // the data field, so it stays the one the screen was opened with even
                        // after a Reload_data render.
                        final String ticket_uuid= getField(getIntent().getStringArrayListExtra("data").get(0),"serialNumber");
                        // Stops a second confirm from starting a parallel request chain while a
                        // progress dialog is up.
                        if (!avoid_twice){
                            avoid_twice=true;
                            Get_dailog("程式讀取中，請勿中斷操作",TicketIdanViewActivity.this);
                            apiService.share_idan_ticket(ticket_uuid, user.getUser_unit(), new ApiService.StringListener() {
                                @Override
                                public void Success(String result) {
                                    ABLog.e("share_idan",result);
                                    // The first share call treats any Success as usable and sends
                                    // total_message without checking the result field.
                                    final IdanGetUrlResponse urlResponse= new Gson().fromJson(result, IdanGetUrlResponse.class);
                                    avoid_twice=false;
                                    Dismiss_dialog();
                                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                    sendIntent.setData(Uri.parse("mailto:"));
                                    sendIntent.setType("text/plain");
                                    sendIntent.putExtra(Intent.EXTRA_TEXT,urlResponse.getTotal_message());
                                    // The chooser opens only when some app can handle the send
                                    // intent; reload_api is posted just before it, and if no app
                                    // resolves, neither happens.
                                    if (sendIntent.resolveActivity(getPackageManager()) != null) {
                                        reload_api();
                                        startActivity(Intent.createChooser(sendIntent, "轉贈票券"));
                                    }
                                }

                                @Override
                                public void Fail(int status) {
                                    ABLog.e("share_idan",status+"");
                                    apiService.idan_ticinfo(user.getAccess_token(), ticket_uuid, new ApiService.StringListener() {
                                        @Override
                                        public void Success(String result) {
                                            ABLog.e("ticinfo",result);
                                            final Ticinfo_response ticinfo_response=new Gson().fromJson(result, Ticinfo_response.class);
                                            // Status 1 continues to the URL request; status 3
                                            // shows the generic connection message; any other
                                            // status shows the server's error_msg.
                                            if(ticinfo_response.getStatus()==1){
                                                apiService.get_idan_ticket_url(ticinfo_response.getUuid(), new ApiService.StringListener() {
                                                    @Override
                                                    public void Success(String result) {
                                                        ABLog.e("url_info",result);
                                                        avoid_twice=false;
                                                        Dismiss_dialog();
                                                        IdanGetUrlResponse body_response= new Gson().fromJson(result, IdanGetUrlResponse.class);
                                                        // Only the result "success" opens the chooser;
                                                        // otherwise the server's error_msg is shown with the
                                                        // ticket-over icon, after the progress dialog has
                                                        // already been dismissed.
                                                        if(body_response.getResult().equals("success")) {
                                                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                                            sendIntent.setData(Uri.parse("mailto:"));
                                                            sendIntent.setType("text/plain");
                                                            sendIntent.putExtra(Intent.EXTRA_TEXT, body_response.getTotal_message());
                                                            if (sendIntent.resolveActivity(getPackageManager()) != null) {
                                                                reload_api();
                                                                startActivity(Intent.createChooser(sendIntent, "轉贈票券"));
                                                            }
                                                        }else {
                                                            Get_dailog(body_response.getError_msg(), R.drawable.ic_ticket_over,TicketIdanViewActivity.this);
                                                        }
                                                    }

                                                    @Override
                                                    public void Fail(int status) {
                                                        // Every failure branch clears avoid_twice and
                                                        // dismisses the progress dialog before showing a
                                                        // message, so the user can retry sharing.
                                                        avoid_twice=false;
                                                        Dismiss_dialog();
                                                        Get_dailog("連線問題請重新嘗試", R.drawable.ic_ticket_over,TicketIdanViewActivity.this);
                                                    }
                                                });

                                            }else if(ticinfo_response.getStatus()==3){
                                                avoid_twice=false;
                                                Dismiss_dialog();
                                                Get_dailog("連線問題請重新嘗試", R.drawable.ic_ticket_over,TicketIdanViewActivity.this);
                                            }
                                            else
                                            {
                                                avoid_twice=false;
                                                Dismiss_dialog();
                                                Get_dailog(ticinfo_response.getError_msg(), R.drawable.ic_ticket_over,TicketIdanViewActivity.this);
                                            }
                                        }

                                        @Override
                                        public void Fail(int status) {
                                            ABLog.e("ticinfo","status?"+status);
                                            avoid_twice=false;
                                            Dismiss_dialog();
                                            Get_dailog("連線問題請重新嘗試", R.drawable.ic_ticket_over,TicketIdanViewActivity.this);
                                        }
                                    });
                                }
                            });
                        }
                    }
                    @Override
                    public void onExit() {}
                });
                break;
        }
    }
    /**
     * Parses "rgb(r, g, b)" by dropping the first four characters and the closing bracket, then
     * splitting on commas and trimming. For example, "rgb(12, 34, 56)" gives "12, 34, 56" and then
     * Color.rgb(12, 34, 56). It colors the header value and all eight secondary and auxiliary
     * value views.
     */
    private void setTextColor(String color){
        // A value with fewer than three parts or non-numeric parts throws a runtime exception,
        // which set_data's JSONException catch does not cover.
        String[] eachColor=color.substring(4,color.length()-1).split(",");
        idanticketHeaderValue.setTextColor(Color.rgb(Integer.valueOf(eachColor[0].trim()),Integer.valueOf(eachColor[1].trim()),Integer.valueOf(eachColor[2].trim())));
        idanticketSecondary1Value.setTextColor(Color.rgb(Integer.valueOf(eachColor[0].trim()),Integer.valueOf(eachColor[1].trim()),Integer.valueOf(eachColor[2].trim())));
        idanticketSecondary2Value.setTextColor(Color.rgb(Integer.valueOf(eachColor[0].trim()),Integer.valueOf(eachColor[1].trim()),Integer.valueOf(eachColor[2].trim())));
        idanticketSecondary3Value.setTextColor(Color.rgb(Integer.valueOf(eachColor[0].trim()),Integer.valueOf(eachColor[1].trim()),Integer.valueOf(eachColor[2].trim())));
        idanticketSecondary4Value.setTextColor(Color.rgb(Integer.valueOf(eachColor[0].trim()),Integer.valueOf(eachColor[1].trim()),Integer.valueOf(eachColor[2].trim())));
        idanticketAuxiliary1Value.setTextColor(Color.rgb(Integer.valueOf(eachColor[0].trim()),Integer.valueOf(eachColor[1].trim()),Integer.valueOf(eachColor[2].trim())));
        idanticketAuxiliary2Value.setTextColor(Color.rgb(Integer.valueOf(eachColor[0].trim()),Integer.valueOf(eachColor[1].trim()),Integer.valueOf(eachColor[2].trim())));
        idanticketAuxiliary3Value.setTextColor(Color.rgb(Integer.valueOf(eachColor[0].trim()),Integer.valueOf(eachColor[1].trim()),Integer.valueOf(eachColor[2].trim())));
        idanticketAuxiliary4Value.setTextColor(Color.rgb(Integer.valueOf(eachColor[0].trim()),Integer.valueOf(eachColor[1].trim()),Integer.valueOf(eachColor[2].trim())));
    }
    /**
     * Same "rgb(r, g, b)" parsing as setTextColor, applied to the header label and the eight
     * secondary and auxiliary label views.
     */
    private void setLabelColor(String color){
        String[] eachColor=color.substring(4,color.length()-1).split(",");
        idanticketHeaderLabel.setTextColor(Color.rgb(Integer.valueOf(eachColor[0].trim()),Integer.valueOf(eachColor[1].trim()),Integer.valueOf(eachColor[2].trim())));
        idanticketSecondary1Label.setTextColor(Color.rgb(Integer.valueOf(eachColor[0].trim()),Integer.valueOf(eachColor[1].trim()),Integer.valueOf(eachColor[2].trim())));
        idanticketSecondary2Label.setTextColor(Color.rgb(Integer.valueOf(eachColor[0].trim()),Integer.valueOf(eachColor[1].trim()),Integer.valueOf(eachColor[2].trim())));
        idanticketSecondary3Label.setTextColor(Color.rgb(Integer.valueOf(eachColor[0].trim()),Integer.valueOf(eachColor[1].trim()),Integer.valueOf(eachColor[2].trim())));
        idanticketSecondary4Label.setTextColor(Color.rgb(Integer.valueOf(eachColor[0].trim()),Integer.valueOf(eachColor[1].trim()),Integer.valueOf(eachColor[2].trim())));
        idanticketAuxiliary1Label.setTextColor(Color.rgb(Integer.valueOf(eachColor[0].trim()),Integer.valueOf(eachColor[1].trim()),Integer.valueOf(eachColor[2].trim())));
        idanticketAuxiliary2Label.setTextColor(Color.rgb(Integer.valueOf(eachColor[0].trim()),Integer.valueOf(eachColor[1].trim()),Integer.valueOf(eachColor[2].trim())));
        idanticketAuxiliary3Label.setTextColor(Color.rgb(Integer.valueOf(eachColor[0].trim()),Integer.valueOf(eachColor[1].trim()),Integer.valueOf(eachColor[2].trim())));
        idanticketAuxiliary4Label.setTextColor(Color.rgb(Integer.valueOf(eachColor[0].trim()),Integer.valueOf(eachColor[1].trim()),Integer.valueOf(eachColor[2].trim())));

    }
    /**
     * Fills the four secondary slots from the array size: one entry uses slot 1; two use slots 1
     * and 4; three use 1, 2 and 4; four use all four. Unused slots turn GONE. For example, a
     * two-entry array puts entry 0 at the left and entry 1 at the right, with slots 2 and 3
     * collapsed. An empty array or one with more than four entries makes all eight views
     * INVISIBLE.
     */
    private void genSecondaryText(JSONArray secondary_data){
        try {
            // Restores visibility first, because an earlier render may have set some slots GONE or
            // INVISIBLE and the cases below only hide, never show.
            showViews(idanticketSecondary1Label, idanticketSecondary2Label, idanticketSecondary3Label, idanticketSecondary4Label,
                    idanticketSecondary1Value, idanticketSecondary2Value, idanticketSecondary3Value, idanticketSecondary4Value);
            switch (secondary_data.length()){
                case 1:
                    // Every entry used needs both "label" and "value"; a missing key throws and
                    // stops filling the remaining slots.
                    idanticketSecondary1Label.setText(secondary_data.getJSONObject(0).getString("label"));
                    idanticketSecondary2Label.setVisibility(View.GONE);
                    idanticketSecondary3Label.setVisibility(View.GONE);
                    idanticketSecondary4Label.setVisibility(View.GONE);
                    idanticketSecondary1Value.setText(secondary_data.getJSONObject(0).getString("value"));
                    idanticketSecondary2Value.setVisibility(View.GONE);
                    idanticketSecondary3Value.setVisibility(View.GONE);
                    idanticketSecondary4Value.setVisibility(View.GONE);
                    break;
                case 2:
                    idanticketSecondary1Label.setText(secondary_data.getJSONObject(0).getString("label"));
                    idanticketSecondary2Label.setVisibility(View.GONE);
                    idanticketSecondary3Label.setVisibility(View.GONE);
                    idanticketSecondary4Label.setText(secondary_data.getJSONObject(1).getString("label"));
                    idanticketSecondary1Value.setText(secondary_data.getJSONObject(0).getString("value"));
                    idanticketSecondary2Value.setVisibility(View.GONE);
                    idanticketSecondary3Value.setVisibility(View.GONE);
                    idanticketSecondary4Value.setText(secondary_data.getJSONObject(1).getString("value"));
                    break;
                case 3:
                    idanticketSecondary1Label.setText(secondary_data.getJSONObject(0).getString("label"));
                    idanticketSecondary2Label.setText(secondary_data.getJSONObject(1).getString("label"));
                    idanticketSecondary3Label.setVisibility(View.GONE);
                    idanticketSecondary4Label.setText(secondary_data.getJSONObject(2).getString("label"));
                    idanticketSecondary1Value.setText(secondary_data.getJSONObject(0).getString("value"));
                    idanticketSecondary2Value.setText(secondary_data.getJSONObject(1).getString("value"));
                    idanticketSecondary3Value.setVisibility(View.GONE);
                    idanticketSecondary4Value.setText(secondary_data.getJSONObject(2).getString("value"));
                    break;
                case 4:
                    idanticketSecondary1Label.setText(secondary_data.getJSONObject(0).getString("label"));
                    idanticketSecondary2Label.setText(secondary_data.getJSONObject(1).getString("label"));
                    idanticketSecondary3Label.setText(secondary_data.getJSONObject(2).getString("label"));
                    idanticketSecondary4Label.setText(secondary_data.getJSONObject(3).getString("label"));
                    idanticketSecondary1Value.setText(secondary_data.getJSONObject(0).getString("value"));
                    idanticketSecondary2Value.setText(secondary_data.getJSONObject(1).getString("value"));
                    idanticketSecondary3Value.setText(secondary_data.getJSONObject(2).getString("value"));
                    idanticketSecondary4Value.setText(secondary_data.getJSONObject(3).getString("value"));
                    break;
                default:
                    idanticketSecondary1Label.setVisibility(View.INVISIBLE);
                    idanticketSecondary2Label.setVisibility(View.INVISIBLE);
                    idanticketSecondary3Label.setVisibility(View.INVISIBLE);
                    idanticketSecondary4Label.setVisibility(View.INVISIBLE);
                    idanticketSecondary1Value.setVisibility(View.INVISIBLE);
                    idanticketSecondary2Value.setVisibility(View.INVISIBLE);
                    idanticketSecondary3Value.setVisibility(View.INVISIBLE);
                    idanticketSecondary4Value.setVisibility(View.INVISIBLE);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Lays out auxiliary fields with the same slot rules as genSecondaryText, although set_data
     * later hides slot 2 in every case.
     */
    private void genAuxiliaryText(JSONArray auxiliary_data){
        ABLog.e("idan_data",auxiliary_data.toString());
        try {
            // Resets all eight auxiliary views to VISIBLE so that a re-render does not keep slots
            // hidden by an earlier ticket.
            showViews(idanticketAuxiliary1Label, idanticketAuxiliary2Label, idanticketAuxiliary3Label, idanticketAuxiliary4Label,
                    idanticketAuxiliary1Value, idanticketAuxiliary2Value, idanticketAuxiliary3Value, idanticketAuxiliary4Value);
            switch (auxiliary_data.length()){
                case 1:
                    idanticketAuxiliary1Label.setText(auxiliary_data.getJSONObject(0).getString("label"));
                    idanticketAuxiliary2Label.setVisibility(View.GONE);
                    idanticketAuxiliary3Label.setVisibility(View.GONE);
                    idanticketAuxiliary4Label.setVisibility(View.GONE);
                    idanticketAuxiliary1Value.setText(auxiliary_data.getJSONObject(0).getString("value"));
                    idanticketAuxiliary2Value.setVisibility(View.GONE);
                    idanticketAuxiliary3Value.setVisibility(View.GONE);
                    idanticketAuxiliary4Value.setVisibility(View.GONE);
                    break;
                case 2:
                    idanticketAuxiliary1Label.setText(auxiliary_data.getJSONObject(0).getString("label"));
                    idanticketAuxiliary2Label.setVisibility(View.GONE);
                    idanticketAuxiliary3Label.setVisibility(View.GONE);
                    idanticketAuxiliary4Label.setText(auxiliary_data.getJSONObject(1).getString("label"));
                    idanticketAuxiliary1Value.setText(auxiliary_data.getJSONObject(0).getString("value"));
                    idanticketAuxiliary2Value.setVisibility(View.GONE);
                    idanticketAuxiliary3Value.setVisibility(View.GONE);
                    idanticketAuxiliary4Value.setText(auxiliary_data.getJSONObject(1).getString("value"));
                    // Logs only the second value, and only for the two-entry layout.
                    ABLog.e("idan_data",auxiliary_data.getJSONObject(1).getString("value"));
                    break;
                case 3:
                    idanticketAuxiliary1Label.setText(auxiliary_data.getJSONObject(0).getString("label"));
                    idanticketAuxiliary2Label.setText(auxiliary_data.getJSONObject(1).getString("label"));
                    idanticketAuxiliary3Label.setVisibility(View.GONE);
                    idanticketAuxiliary4Label.setText(auxiliary_data.getJSONObject(2).getString("label"));
                    idanticketAuxiliary1Value.setText(auxiliary_data.getJSONObject(0).getString("value"));
                    idanticketAuxiliary2Value.setText(auxiliary_data.getJSONObject(1).getString("value"));
                    idanticketAuxiliary3Value.setVisibility(View.GONE);
                    idanticketAuxiliary4Value.setText(auxiliary_data.getJSONObject(2).getString("value"));
                    break;
                case 4:
                    idanticketAuxiliary1Label.setText(auxiliary_data.getJSONObject(0).getString("label"));
                    idanticketAuxiliary2Label.setText(auxiliary_data.getJSONObject(1).getString("label"));
                    idanticketAuxiliary3Label.setText(auxiliary_data.getJSONObject(2).getString("label"));
                    idanticketAuxiliary4Label.setText(auxiliary_data.getJSONObject(3).getString("label"));
                    idanticketAuxiliary1Value.setText(auxiliary_data.getJSONObject(0).getString("value"));
                    idanticketAuxiliary2Value.setText(auxiliary_data.getJSONObject(1).getString("value"));
                    idanticketAuxiliary3Value.setText(auxiliary_data.getJSONObject(2).getString("value"));
                    idanticketAuxiliary4Value.setText(auxiliary_data.getJSONObject(3).getString("value"));
                    break;
                // An empty array or one with more than four entries makes all auxiliary views
                // INVISIBLE rather than GONE, so the row keeps its height.
                default:
                    idanticketAuxiliary1Label.setVisibility(View.INVISIBLE);
                    idanticketAuxiliary2Label.setVisibility(View.INVISIBLE);
                    idanticketAuxiliary3Label.setVisibility(View.INVISIBLE);
                    idanticketAuxiliary4Label.setVisibility(View.INVISIBLE);
                    idanticketAuxiliary1Value.setVisibility(View.INVISIBLE);
                    idanticketAuxiliary2Value.setVisibility(View.INVISIBLE);
                    idanticketAuxiliary3Value.setVisibility(View.INVISIBLE);
                    idanticketAuxiliary4Value.setVisibility(View.INVISIBLE);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @BindView(R.id.idanticket_header_label)
    TextView idanticketHeaderLabel;
    @BindView(R.id.idanticket_header_value)
    TextView idanticketHeaderValue;
    @BindView(R.id.idanticket_strip)
    LinearLayout idanticketStrip;
    @BindView(R.id.idanticket_primary_value)
    TextView idanticketPrimaryValue;
    @BindView(R.id.idanticket_secondary1_label)
    TextView idanticketSecondary1Label;
    @BindView(R.id.idanticket_secondary2_label)
    TextView idanticketSecondary2Label;
    @BindView(R.id.idanticket_secondary3_label)
    TextView idanticketSecondary3Label;
    @BindView(R.id.idanticket_secondary4_label)
    TextView idanticketSecondary4Label;
    @BindView(R.id.idanticket_secondary1_value)
    TextView idanticketSecondary1Value;
    @BindView(R.id.idanticket_secondary2_value)
    TextView idanticketSecondary2Value;
    @BindView(R.id.idanticket_secondary3_value)
    TextView idanticketSecondary3Value;
    @BindView(R.id.idanticket_secondary4_value)
    TextView idanticketSecondary4Value;
    @BindView(R.id.idanticket_auxiliary1_label)
    TextView idanticketAuxiliary1Label;
    @BindView(R.id.idanticket_auxiliary2_label)
    TextView idanticketAuxiliary2Label;
    @BindView(R.id.idanticket_auxiliary3_label)
    TextView idanticketAuxiliary3Label;
    @BindView(R.id.idanticket_auxiliary4_label)
    TextView idanticketAuxiliary4Label;
    @BindView(R.id.idanticket_auxiliary1_value)
    TextView idanticketAuxiliary1Value;
    @BindView(R.id.idanticket_auxiliary2_value)
    TextView idanticketAuxiliary2Value;
    @BindView(R.id.idanticket_auxiliary3_value)
    TextView idanticketAuxiliary3Value;
    @BindView(R.id.idanticket_auxiliary4_value)
    TextView idanticketAuxiliary4Value;
    @BindView(R.id.linear_list_card_item)
    LinearLayout linearListCardItem;
    @BindView(R.id.snowshoeview)
    EllaFenView snowshoeview;
    @BindView(R.id.frame_list_card_item)
    LinearLayout frameListCardItem;
    /**
     * The outer container whose background setBackgroundColor paints.
     */
    @BindView(R.id.container_list_content)
    LinearLayout containerListContent;
    /**
     * Paints only containerListContent with the parsed backgroundColor, using the same "rgb(r, g,
     * b)" parsing as the text color setters.
     */
    private void setBackgroundColor(String color){
        String[] eachColor=color.substring(4,color.length()-1).split(",");
        containerListContent.setBackgroundColor(Color.rgb(Integer.valueOf(eachColor[0].trim()),Integer.valueOf(eachColor[1].trim()),Integer.valueOf(eachColor[2].trim())));
    }
    /**
     * Maps the ticket's format name to a ZXing format: QR is drawn at 400x400 pixels, while Code
     * 128, PDF417 and Aztec are drawn at 700x100. Any other format name matches no case and leaves
     * the image view unchanged.
     */
    private void genCodeImg(String format,String message){
        BarcodeEncoder barcodeEncoder=new BarcodeEncoder();
        try {
            switch (format){
                case "PKBarcodeFormatQR":
                    idanticketBarcodeImg.setImageBitmap(barcodeEncoder.encodeBitmap(message, BarcodeFormat.QR_CODE,400 , 400));
                    break;
                case "PKBarcodeFormatCode128":
                    idanticketBarcodeImg.setImageBitmap(barcodeEncoder.encodeBitmap(message, BarcodeFormat.CODE_128,700, 100));
                    break;
                case "PKBarcodeFormatPDF417":
                    idanticketBarcodeImg.setImageBitmap(barcodeEncoder.encodeBitmap(message, BarcodeFormat.PDF_417,700 , 100));
                    break;
                case "PKBarcodeFormatAztec":
                    idanticketBarcodeImg.setImageBitmap(barcodeEncoder.encodeBitmap(message, BarcodeFormat.AZTEC,700 , 100));
                    break;
            }

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
    /**
     * Creates a new PopDialog on each call and keeps only the latest in popDialog; the first
     * parameter receives the title text at the share call.
     */
    protected void show_dialog(String Icon, String text_big, String text_yes, String text_no, int button_count, PopDialog.onBtnClickListener listener){
        popDialog = new PopDialog(this, Icon,text_big,text_yes,text_no, button_count, listener);
        popDialog.show();
    }

    /**
     * Makes every given view VISIBLE; the field builders use it to undo hiding from an earlier
     * render.
     */
    private void showViews(TextView... views){
        for (TextView view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the register in onCreate, so the bus holds no reference to a
        // destroyed activity and sends it no further Reload_data events.
        eventBus.unregister(this);
    }
}
