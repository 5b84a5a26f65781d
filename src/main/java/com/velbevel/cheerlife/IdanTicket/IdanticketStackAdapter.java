/*
 * Feeds a card-stack view from one flat list of JSON strings, split into three bands by a shared
 * count: company cards first, then two empty spacer cards, then ticket cards. getItemViewType
 * picks the band from the position, onCreateView inflates the matching holder, and bindView hands
 * each holder its string and wires its buttons to listeners the host registers. Ticket cards parse
 * their JSON to set labels, colours, stored logo and strip images and a barcode. When a stamp is
 * read on a ticket card and no earlier request from that card is open, it posts a write-off
 * request. removeItem, addItem and update_status edit the list and the count together, then pass
 * the list back through updateData.
 */
package com.velbevel.cheerlife.IdanTicket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.loopeer.cardstack.CardStackView;
import com.loopeer.cardstack.StackAdapter;
import com.velbevel.cheerlife.Model.Organization;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.AppController;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.ellafen.stampsdk.EllaFenListener;
import com.ellafen.stampsdk.EllaFenView;
import com.ellafen.stampsdk.models.EllaFenResult;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdanticketStackAdapter extends StackAdapter<String> {
    /**
     * One more than the value last given to setCount. Positions below it are company cards and the
     * next two are spacers. At the default of 1, only position 0 is a company card, positions 1
     * and 2 are spacers and tickets start at 3.
     */
    private int count = 1;
    private static final String TAG = "IdanTicketAdapter";
    /**
     * Passed to every ticket holder on bind. Ticket holders later cast it to Activity and
     * FragmentActivity, so it must be an activity context.
     */
    private Context mContext;
    /**
     * Holds the list most recently given to setData or updateData. removeItem, addItem and
     * update_status edit it in place, and bindView reads it for its log line.
     */
    private ArrayList<String> dataList;
    private OnItemBigClickListener onItemBigClickListener;
    private OnItemDeleteClickListener onItemDeleteClickListener;
    private onItemShareClickListener onItemShareClickListener;

    /**
     * Stores n + 1, so slot 0 plus n company entries at 1..n all fall below count. For example,
     * setCount(2) gives count 3: positions 0 to 2 are company cards, 3 and 4 are spacers, and 5
     * onward are tickets.
     */
    public void setCount(int count) {
        this.count = count + 1;
    }

    public int getCount() {
        return count;
    }

    /**
     * Starts with an empty list, so setData or updateData must run before any position is bound,
     * or the log lookup in bindView goes out of range.
     */
    public IdanticketStackAdapter(Context context) {
        super(context);
        mContext = context;
        dataList = new ArrayList<>();
        Log.d(TAG, "IdanticketStackAdapter(Context context)");
    }

    /**
     * Dispatches on the holder's class, not on the view type. Each branch sets fresh click
     * listeners every time it binds, so a recycled view reports the position from its latest bind.
     * Each listener is null-checked at tap time, so the host may register listeners after binding.
     */
    @Override
    public void bindView(String data, final int position, final CardStackView.ViewHolder holder) {
        Log.d(TAG, "bindView=" + position + ":" + dataList.get(position));
        if (holder instanceof CheerlifeCardViewHolder) {
            CheerlifeCardViewHolder h = (CheerlifeCardViewHolder) holder;
            h.onBind(data, position);

            // The delete tap only forwards the holder and bound position. Nothing is removed from
            // the list here; the host decides what a delete means.
            h.delete_btn_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemDeleteClickListener != null) {
                        onItemDeleteClickListener.onClick(holder, position);
                    }
                }
            });

            // The big-button tap is forwarded the same way as delete, with the holder and the
            // position captured at this bind.
            h.big_btn_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemBigClickListener != null) {
                        onItemBigClickListener.onClick(holder, position);
                    }

                }
            });

        }
        // Spacer cards get no listeners and show no data; their onBind only logs.
        if (holder instanceof EmptyItemViewHolder) {
            EmptyItemViewHolder h = (EmptyItemViewHolder) holder;
            h.onBind(data, position);
        }
        // Ticket cards get the adapter's context and not the parent's, because their dialogs and
        // fragment need the activity.
        if (holder instanceof IdanticketCardViewHolder) {
            IdanticketCardViewHolder h = (IdanticketCardViewHolder) holder;
            //將ticket_info送過去
            h.onBind(mContext, data, position);

            // Share taps are forwarded whether or not share_img is visible. onBind decides its
            // visibility from the primary field key.
            h.share_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemShareClickListener != null) {
                        onItemShareClickListener.onClick(holder, position);
                    }
                }
            });
        }
    }

    /**
     * The type values are layout ids, so the same id names both the type and the layout to
     * inflate. The default branch sits between the cases but still matches only types no case
     * names. That includes R.layout.idanticket_card_item from getItemViewType, and those types get
     * the stamp variant of the ticket layout.
     */
    @Override
    protected CardStackView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        CardStackView.ViewHolder holder = null;
        switch (viewType) {
            case R.layout.cheerlife_card_item:
                //取得cheerlifeCard
                View viewCheerlife = getLayoutInflater().inflate(R.layout.cheerlife_card_item, parent, false);
                holder = new CheerlifeCardViewHolder(viewCheerlife);
                break;
            default:
                //取得ticket卡片
                View view = getLayoutInflater().inflate(R.layout.idanticket_card_item_stamp, parent, false);
                holder = new IdanticketCardViewHolder(view);
                break;
            case R.layout.empty_card_item:
                //取得空卡片
                View view1 = getLayoutInflater().inflate(R.layout.empty_card_item, parent, false);
                holder = new EmptyItemViewHolder(view1);
                break;
        }
        return holder;
    }

    /**
     * Trace with count 3: positions 0, 1 and 2 give the company layout, 3 and 4 give the empty
     * layout, and 5 onward give the ticket layout. The ticket value is never inflated under that
     * id; onCreateView reaches it through its default branch.
     */
    @Override
    public int getItemViewType(int position) {
        Log.d(TAG, "getItemViewType=" + position);
        ABLog.e(TAG, "getItemViewType=" + position+"/"+count);
        if (position < count) {
            return R.layout.cheerlife_card_item;
        } else if(position==count || position==(count+1)){
            return R.layout.empty_card_item;
        }else{
            return R.layout.idanticket_card_item;
        }

    }

    /**
     * Each of the three listener types receives the holder and the position captured when bindView
     * last ran for that view.
     */
    public interface OnItemBigClickListener {
        void onClick(CardStackView.ViewHolder holder, int position);
    }

    public void setOnBigClick(OnItemBigClickListener onItemClickListener) {
        this.onItemBigClickListener = onItemClickListener;
    }

    public interface OnItemDeleteClickListener {
        void onClick(CardStackView.ViewHolder holder, int position);
    }

    public void setOnDeleteClick(OnItemDeleteClickListener onItemClickListener) {
        this.onItemDeleteClickListener = onItemClickListener;
    }

    /**
     * Called only from share_img on ticket cards. Company and spacer cards never trigger it.
     */
    public interface onItemShareClickListener {
        void onClick(CardStackView.ViewHolder holder, int position);
    }

    public void setOnItemShareClick(onItemShareClickListener onItemClickListener) {
        this.onItemShareClickListener = onItemClickListener;
    }
    /**
     * Holder for company cards. Its content area shows only while the card is selected, and its
     * title and mask only while it is not, as onAnimationStateChange arranges.
     */
    static class CheerlifeCardViewHolder extends CardStackView.ViewHolder {
        View mLayout;
        View mContainerContent;
        TextView title;
        TextView company_name;
        ImageView company_img;
        TextView vat;
        TextView benefit_vat;
        TextView delete;
        TextView wait_check;
        TextView txt_yahu;
        LinearLayout mask;
        LinearLayout delete_btn_layout;
        LinearLayout big_btn_layout;
        /**
         * The text colour of delete as inflated, captured once in the constructor. onBind restores
         * it when a recycled card shows an entry that cannot be removed.
         */
        int deleteDefaultColor;

        CheerlifeCardViewHolder(View view) {
            super(view);
            mLayout = view.findViewById(R.id.frame_list_card_item);
            mContainerContent = view.findViewById(R.id.container_list_content);
            company_img = view.findViewById(R.id.company_img);
            company_name = view.findViewById(R.id.company_name);
            vat = view.findViewById(R.id.vat);
            benefit_vat = view.findViewById(R.id.benefit_vat);
            delete = view.findViewById(R.id.delete);
            deleteDefaultColor = delete.getCurrentTextColor();
            title = view.findViewById(R.id.title);
            wait_check = view.findViewById(R.id.wait_check);
            mask = view.findViewById(R.id.mask);
            delete_btn_layout = view.findViewById(R.id.delete_btn_layout);
            big_btn_layout = view.findViewById(R.id.big_btn_layout);
            txt_yahu = view.findViewById(R.id.txt_yahu);
        }

        /**
         * Replaces txt_yahu's text in full on every bind, so any text from the layout is
         * overwritten.
         */
        private void setEmojiToTextView(TextView txt_title) {

            txt_title.setText("業務展示"+getEmojiStringByUnicode(0x1F427));
        }

        /**
         * Character.toChars returns two UTF-16 chars for a code point above 0xFFFF, as 0x1F427 is
         * here, and one char otherwise. The String is built from that array.
         */
        private String getEmojiStringByUnicode(int unicode){
            return new String(Character.toChars(unicode));
        }

        /**
         * Uses GONE rather than INVISIBLE, so a collapsed card takes no space for its details.
         */
        @Override
        public void onItemExpand(boolean b) {
            mContainerContent.setVisibility(b ? View.VISIBLE : View.GONE);
        }

        //設定動畫狀態改變
        @Override
        protected void onAnimationStateChange(int state, boolean willBeSelect) {
            // The title and mask are hidden as soon as a select animation starts, but shown again
            // only once a deselect animation has ended. This way they do not appear over the
            // expanded content during either motion.
            super.onAnimationStateChange(state, willBeSelect);
            if (state == CardStackView.ANIMATION_STATE_START && willBeSelect) {
                title.setVisibility(View.INVISIBLE);
                mask.setVisibility(View.INVISIBLE);
                onItemExpand(true);
            }
            if (state == CardStackView.ANIMATION_STATE_END && !willBeSelect) {
                title.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                onItemExpand(false);
            }
        }

        /**
         * Position 0 is not parsed: it gets only the txt_yahu setting, and its other views keep
         * what they had. From position 1 onward, the string must be Gson-readable JSON for an
         * Organization.
         */
        void onBind(String data, int position) {
            Log.d(TAG, "company card=" + position + ",data=" + data);

            // Hidden when GeneralUtils.isPro() is true. Its text is still set just below in both
            // cases.
            if (GeneralUtils.isPro()){
                txt_yahu.setVisibility(View.GONE);
            }else{
                txt_yahu.setVisibility(View.VISIBLE);
            }
            setEmojiToTextView(txt_yahu);

            if (position > 0) {
                // A string that is not valid JSON for Organization makes Gson throw, and nothing
                // in this method catches it.
                Organization organization = new Gson().fromJson(data,Organization.class);
                company_name.setText(organization.getName_abs());
                // Each registration number is shown only when non-null and non-empty. These views
                // are hidden again otherwise.
                if(organization.getVat()!=null && organization.getVat().length()>0){
                    vat.setVisibility(View.VISIBLE);
                    vat.setText("企業統編："+organization.getVat());
                }else{
                    vat.setVisibility(View.GONE);
                }
                if(organization.getBenefit_vat()!=null && organization.getBenefit_vat().length()>0){
                    benefit_vat.setVisibility(View.VISIBLE);
                    benefit_vat.setText("福委統編："+organization.getBenefit_vat());
                }else{
                    benefit_vat.setVisibility(View.GONE);
                }
                // Removable entries get black text. Others get the captured default, so a recycled
                // view does not keep the black from an earlier entry.
                if(organization.isRemovable()){
                    delete.setTextColor(Color.BLACK);
                }else{
                    delete.setTextColor(deleteDefaultColor);
                }
                // Any non-null status other than exactly "activated" shows wait_check. A null
                // status is treated the same as "activated".
                if(organization.getStatus()!=null && !organization.getStatus().equals("activated")){
                    wait_check.setVisibility(View.VISIBLE);
                }else{
                    wait_check.setVisibility(View.GONE);
                }
                title.setText(organization.getName_abs());

                // A null or empty badge URL falls back to the shop_loading drawable. Both isPro
                // branches load that same drawable.
                if(organization.getBadge_pic()!=null && !organization.getBadge_pic().equals("")){
                    Picasso.get().load(organization.getBadge_pic()).into(company_img);
                }else{
                    if (GeneralUtils.isPro()){
                        Picasso.get().load(R.drawable.shop_loading).into(company_img);
                    }else{
                        Picasso.get().load(R.drawable.shop_loading).into(company_img);
                    }

                }
            }
        }
    }

    /**
     * Holder for ticket cards. onBind must run before any click or stamp callback, because it sets
     * myContext, mQueue and object, which those paths read.
     */
    static class IdanticketCardViewHolder extends CardStackView.ViewHolder {

        View mLayout;
        View mContainerContent;
        ImageView logo_img;
        TextView header_label;
        TextView header_value;
        LinearLayout strip_layout;
        TextView primary_value;
        TextView secondary1_label;
        TextView secondary1_value;
        TextView secondary2_label;
        TextView secondary2_value;
        TextView secondary3_label;
        TextView secondary3_value;
        TextView secondary4_label;
        TextView secondary4_value;
        TextView auxiliary1_label;
        TextView auxiliary1_value;
        TextView auxiliary2_label;
        TextView auxiliary2_value;
        TextView auxiliary3_label;
        TextView auxiliary3_value;
        TextView auxiliary4_label;
        TextView auxiliary4_value;
        ImageView barcode_img;
        TextView barcode_alttext;
        ImageView info_img;
        ImageView use_card;
        ImageView share_img;
        /**
         * The raw ticket string from the latest bind. The use_card handler uses the captured
         * onBind parameter instead of this field.
         */
        String myData = "";
        Context myContext;
        /**
         * Set to true once a stamp is accepted, and back to false when writeOff's response or
         * error arrives. While it is true, further stamp reads on this card are ignored.
         */
        Boolean lock = false;
        /**
         * The ticket JSON from the latest onBind. The info and use_card handlers read this field
         * at tap time, so they act on whatever ticket the holder was last bound to.
         */
        JSONObject object;
        EllaFenView ellaFenView;

        /**
         * The progress dialog from the latest Get_dailog call. Only that one is kept, and
         * Dismiss_dialog closes it.
         */
        Dialog dialog;
        /**
         * Set on every bind. writeOff adds its request to it.
         */
        RequestQueue mQueue;



        IdanticketCardViewHolder(View view) {

            super(view);
            mLayout = view.findViewById(R.id.frame_list_card_item);
            mContainerContent = view.findViewById(R.id.container_list_content);
            logo_img = view.findViewById(R.id.idanticket_logo);
            header_label = view.findViewById(R.id.idanticket_header_label);
            header_value = view.findViewById(R.id.idanticket_header_value);
            strip_layout = view.findViewById(R.id.idanticket_strip);
            primary_value = view.findViewById(R.id.idanticket_primary_value);
            secondary1_label = view.findViewById(R.id.idanticket_secondary1_label);
            secondary1_value = view.findViewById(R.id.idanticket_secondary1_value);
            secondary2_label = view.findViewById(R.id.idanticket_secondary2_label);
            secondary2_value = view.findViewById(R.id.idanticket_secondary2_value);
            secondary3_label = view.findViewById(R.id.idanticket_secondary3_label);
            secondary3_value = view.findViewById(R.id.idanticket_secondary3_value);
            secondary4_label = view.findViewById(R.id.idanticket_secondary4_label);
            secondary4_value = view.findViewById(R.id.idanticket_secondary4_value);
            auxiliary1_label = view.findViewById(R.id.idanticket_auxiliary1_label);
            auxiliary1_value = view.findViewById(R.id.idanticket_auxiliary1_value);
            auxiliary2_label = view.findViewById(R.id.idanticket_auxiliary2_label);
            auxiliary2_value = view.findViewById(R.id.idanticket_auxiliary2_value);
            auxiliary3_label = view.findViewById(R.id.idanticket_auxiliary3_label);
            auxiliary3_value = view.findViewById(R.id.idanticket_auxiliary3_value);
            auxiliary4_label = view.findViewById(R.id.idanticket_auxiliary4_label);
            auxiliary4_value = view.findViewById(R.id.idanticket_auxiliary4_value);
            barcode_img = view.findViewById(R.id.idanticket_barcode_img);
            barcode_alttext= view.findViewById(R.id.idanticket_barcode_alttext);
            info_img = view.findViewById(R.id.idanticket_info_img);
            use_card = view.findViewById(R.id.idanticket_use_card);
            share_img = view.findViewById(R.id.idanticket_ticket_share);
            ellaFenView = view.findViewById(R.id.snowshoeview);
        }

        /**
         * Spins the view 720 degrees about its own centre every 1700 ms, repeating without end,
         * which is two turns per 1.7 s. A null view is skipped.
         */
        private void rotation(ImageView ivIcon) {
            if (ivIcon != null) {
                RotateAnimation rotate = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(1700);
                rotate.setRepeatCount(Animation.INFINITE);
                ivIcon.setAnimation(rotate);
                rotate.startNow();
            }
        }

        /**
         * Takes the text colour from myContext and not from the context argument, so myContext
         * must already be set; onBind sets it. Each call builds a new dialog and replaces the
         * dialog field.
         */
        protected void Get_dailog(String system_mag, Context context) {
            dialog = new Dialog(context, R.style.MyDialog);
            dialog.setContentView(R.layout.yellow_dialog);
            TextView text = (TextView) dialog.findViewById(R.id.dialog_text);
            text.setText(system_mag);
            text.setTextColor(myContext.getResources().getColor(R.color.white));
            ImageView img = (ImageView) dialog.findViewById(R.id.icon123);

            rotation(img);

            dialog.show();
        }

        /**
         * Does nothing when no dialog has been made or it is already closed, so both request
         * callbacks can call it without checking first.
         */
        protected void Dismiss_dialog() {
            if(dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        /**
         * context must be an Activity, because it is cast to one. The alert is skipped while that
         * activity is finishing. Back and outside taps cannot dismiss it; only its single button
         * can.
         */
        static void wentOffError(Context context, String aTitle, String message) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(aTitle);
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            if (!((Activity) context).isFinishing())
            {
                alert.show();
                Log.d("Dialog","Dialog");

            }

        }

        /**
         * POSTs with no body to the URL from GeneralUtils.getIdan_url() plus
         * /idanticket/v1/ticket/smartstamp/{user unit}/{serial}/{vat}. For unit U, serial S1 and
         * VAT V1, the path ends smartstamp/U/S1/V1. Only the error path tells the user the result.
         * The card is not rebound here, so its shown state stays as it was.
         */
        private void writeOff(final String serial,final String vat){
            Log.d("IdanTicket",GeneralUtils.getIdan_url()+"/idanticket/v1/ticket/smartstamp/" + User.getsInstance(myContext).getUser_unit() + "/" + serial+"/"+vat);

            // Opened before the request is queued, so the Dismiss_dialog calls in both callbacks
            // have this dialog to close.
            Get_dailog("票卡核銷中",myContext);
            JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, GeneralUtils.getIdan_url()+"/idanticket/v1/ticket/smartstamp/" + User.getsInstance(myContext).getUser_unit() + "/" + serial+"/"+vat, null,
                    new Response.Listener<JSONObject>() {

                        // A success response is only logged. Its body is not read, and the card's
                        // fields are not changed.
                        @Override
                        public void onResponse(JSONObject response) {
                            Dismiss_dialog();
                            // Cleared in both callbacks, so the next stamp read on this card is
                            // accepted whatever the outcome.
                            lock = false;
                            Log.d(TAG,response.toString());
                        }
                    }, new Response.ErrorListener() {

                // On failure the dialog is closed first, then an error alert is shown through
                // wentOffError, which needs myContext to be an Activity.
                @Override
                public void onErrorResponse(VolleyError error) {
                    Dismiss_dialog();
                    lock = false;

                    wentOffError(myContext,"失敗","核銷失敗");
                    Log.e(TAG,error.toString());
                }
            });
            // mQueue is set in onBind, so writeOff can run only on a holder that has been bound at
            // least once.
            mQueue.add(stringRequest);
        }

        /**
         * Ticket cards do nothing on expand or collapse; their content stays as bound.
         */
        @Override
        public void onItemExpand(boolean b) {
        }

        /**
         * A JSONException anywhere in the try, such as a missing serialNumber, colour key,
         * eventTicket, headerFields or primaryFields entry, jumps to the catch at the end. That
         * skips every later step, including the click and stamp listeners and the final hiding of
         * header_label and auxiliary slot 2.
         */
        void onBind(final Context context,final String data,int position) {

            myContext = context;
            myData = data;
            // Requests go through the app's shared Volley queue.
            mQueue = AppController.getInstance().getRequestQueue();
            SecretData secretData = new SecretData(context);
            try {
                object = new JSONObject(data);
                // When this ticket's serialNumber equals the stored "jumpCard" value, its position
                // is saved under "jumpCardPosition". Because this happens during binding, only
                // positions that have been bound get recorded.
                if(object.getString("serialNumber").equals(secretData.load("jumpCard"))){
                    secretData.save("jumpCardPosition",String.valueOf(position));
                }
                // Labels take labelColor and values take foregroundColor. Each must be in the
                // rgb(r,g,b) form that these setters parse.
                setLabelColor(object.getString("labelColor"));
                setTextColor(object.getString("foregroundColor"));
                setBackgroundColor(object.getString("backgroundColor"));

                // Logo and strip images come from files per ticket under the app's external files
                // directory, in a folder named by serialNumber. A missing logo file leaves
                // logo_img unchanged.
                File f_logo=new File(context.getExternalFilesDir(null).getPath()+"/idanticket/"+object.getString("serialNumber")+"/"+"logo@2x.png");

                if(f_logo.exists()){
                    Bitmap image_logo = BitmapFactory.decodeFile(f_logo.getAbsolutePath());
                    logo_img.setImageBitmap(image_logo);
                }
                // Only the first header field is used, and this label is hidden again at the end
                // of onBind.
                header_label.setText(object.getJSONObject("eventTicket").getJSONArray("headerFields").getJSONObject(0).getString("label"));
                header_value.setText(object.getJSONObject("eventTicket").getJSONArray("headerFields").getJSONObject(0).getString("value"));
                // createFromPath gives null when the file is missing or cannot be decoded, and
                // setting a null background clears the strip.
                Drawable strip_image =  Drawable.createFromPath(context.getExternalFilesDir(null).getPath()+"/idanticket/"+object.getString("serialNumber")+"/"+"strip@2x.png");
                strip_layout.setBackground(strip_image);
                // The first primary key is tested three times below, by substring and in order,
                // and later tests override earlier ones. Example: the key "stamp_exchanged" first
                // shows the active icon, then swaps in the done icon and hides share. Because that
                // key has no "transfer", share stays hidden.
                primary_value.setText(object.getJSONObject("eventTicket").getJSONArray("primaryFields").getJSONObject(0).getString("value"));

                //判斷主要欄位是否是stamp種類
                if(object.getJSONObject("eventTicket").getJSONArray("primaryFields").getJSONObject(0).getString("key").contains("stamp")) {
                    use_card.setImageResource(R.mipmap.btn_active_3x);
                    use_card.setVisibility(View.VISIBLE);
                }else{
                    use_card.setVisibility(View.GONE);
                }

                // This applies even when the key has no "stamp", which shows the done icon on
                // use_card. Tapping it then does nothing, because the click handler checks for
                // "stamp" again.
                if(object.getJSONObject("eventTicket").getJSONArray("primaryFields").getJSONObject(0).getString("key").contains("exchanged")){
                    use_card.setImageResource(R.mipmap.btn_active_done_3x);
                    use_card.setVisibility(View.VISIBLE);
                    share_img.setVisibility(View.GONE);
                }

                // This test runs last, so it alone decides share_img: share_img is visible only
                // when the key contains "transfer", whatever the exchanged branch did above.
                if(object.getJSONObject("eventTicket").getJSONArray("primaryFields").getJSONObject(0).getString("key").contains("transfer")){
                    share_img.setVisibility(View.VISIBLE);
                }else{
                    share_img.setVisibility(View.GONE);
                }
                //判斷次要欄位是否存在
                if(object.getJSONObject("eventTicket").has("secondaryFields")) {
                    genSecondaryText(object.getJSONObject("eventTicket").getJSONArray("secondaryFields"));
                }else{
                    // Without secondaryFields, all eight secondary views are set INVISIBLE, which
                    // keeps their space in the layout, unlike GONE.
                    secondary1_label.setVisibility(View.INVISIBLE);
                    secondary2_label.setVisibility(View.INVISIBLE);
                    secondary3_label.setVisibility(View.INVISIBLE);
                    secondary4_label.setVisibility(View.INVISIBLE);
                    secondary1_value.setVisibility(View.INVISIBLE);
                    secondary2_value.setVisibility(View.INVISIBLE);
                    secondary3_value.setVisibility(View.INVISIBLE);
                    secondary4_value.setVisibility(View.INVISIBLE);
                }
                //判斷輔助欄位是否存在
                if(object.getJSONObject("eventTicket").has("auxiliaryFields")) {
                    genAuxiliaryText(object.getJSONObject("eventTicket").getJSONArray("auxiliaryFields"));
                }else{
                    // Same fallback as for secondary fields. Auxiliary slot 2 is then set GONE at
                    // the end of onBind anyway.
                    auxiliary1_label.setVisibility(View.INVISIBLE);
                    auxiliary2_label.setVisibility(View.INVISIBLE);
                    auxiliary3_label.setVisibility(View.INVISIBLE);
                    auxiliary4_label.setVisibility(View.INVISIBLE);
                    auxiliary1_value.setVisibility(View.INVISIBLE);
                    auxiliary2_value.setVisibility(View.INVISIBLE);
                    auxiliary3_value.setVisibility(View.INVISIBLE);
                    auxiliary4_value.setVisibility(View.INVISIBLE);
                }

                //判斷QRcode是否存在
                if(object.has("barcode")) {
                    // An unrecognised format leaves the barcode image unchanged, but altText is
                    // still set. A missing altText key leaves the text empty.
                    barcode_img.setVisibility(View.VISIBLE);
                    barcode_alttext.setVisibility(View.VISIBLE);
                    // format and message are required. If either is missing, a JSONException ends
                    // onBind here, after the barcode views have already been made visible.
                    genCodeImg(object.getJSONObject("barcode").getString("format"), object.getJSONObject("barcode").getString("message"));
                    barcode_alttext.setText(object.getJSONObject("barcode").optString("altText"));
                }else{
                    barcode_img.setVisibility(View.INVISIBLE);
                    barcode_alttext.setVisibility(View.INVISIBLE);
                }

                // The bundle is built from object at tap time. A failure partway through is
                // caught, and the activity still starts with whatever keys were already put.
                // number carries the first header value.
                info_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        try {
                            bundle.putString("backfield",object.getJSONObject("eventTicket").getJSONArray("backFields").toString() );
                            bundle.putString("title",object.getString("organizationName"));
                            bundle.putString("number",object.getJSONObject("eventTicket").getJSONArray("headerFields").getJSONObject(0).getString("value"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent();
                        intent.setClass(context,IdanticketBackFieldActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                use_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Checks for "stamp" again at tap time, so a card showing the done
                            // icon for a key without "stamp" opens nothing. The dialog gets the
                            // ticket string captured at this bind, and context must be a
                            // FragmentActivity.
                            if(object.getJSONObject("eventTicket").getJSONArray("primaryFields").getJSONObject(0).getString("key").contains("stamp")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("ticketData",data );
                                StampFragment stampFragment = StampFragment.newInstance();
                                stampFragment.setArguments(bundle);
                                stampFragment.show(((FragmentActivity) context).getSupportFragmentManager().beginTransaction(), "dialog");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });

                // A stamp pressed on the card redeems the ticket at the store whose VAT number is in
                // its back field "vat".
                String vat = "";
                // optJSONArray gives null when backFields is absent, and the loop condition
                // handles that, leaving the VAT empty. The loop does not stop at a match, so with
                // two "vat" entries the last one wins. A backField without "key" throws a
                // JSONException.
                JSONArray backFields = object.getJSONObject("eventTicket").optJSONArray("backFields");
                for (int i = 0; backFields != null && i < backFields.length(); i++) {
                    if (backFields.getJSONObject(i).getString("key").equals("vat")) vat = backFields.getJSONObject(i).getString("value");
                }
                // Copied to a final local so the listener below can capture it. Each bind fixes
                // its own VAT.
                final String storeVat = vat;
                // A new listener is set on every bind, so it uses this bind's VAT. The lock,
                // however, belongs to the holder and carries over from one bind to the next.
                ellaFenView.setEllaFenListener(new EllaFenListener() {
                    @Override
                    public void onGetSerialResult(EllaFenResult result) {
                        // A read with no stamp, or any read while lock is true, is dropped.
                        // Dropped reads are not queued, so a stamp pressed during an open request
                        // has no effect.
                        if (result.getStamp() != null && !lock) {
                            lock = true;
                            writeOff(result.getStamp().getSerial(), storeVat);
                        }
                    }

                    // The sync outcome is not used.
                    @Override
                    public void onSyncCompleted(boolean success) {
                    }
                });

                // This runs after genAuxiliaryText, so slot 2 stays hidden once onBind completes.
                // With three auxiliary fields, the second goes to slot 2 and is not seen, while
                // the first and third show in slots 1 and 4. GONE here also frees the space of
                // these views.
                header_label.setVisibility(View.GONE);
                auxiliary2_label.setVisibility(View.GONE);
                auxiliary2_value.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        /**
         * substring(4, length-1) drops the four chars "rgb(" and the closing bracket, and trim
         * allows spaces after the commas. For example, "rgb(26, 59, 49)" yields 26, 59 and 49, and
         * Color.rgb turns them into the opaque 0xFF1A3B31. A string without three comma-separated
         * integers throws a runtime exception that onBind's JSONException handler does not catch.
         */
        private void setTextColor(String s){
            //將 "rgb(26,59,49)"轉成32位元的rgb
            String a = s.substring(4, s.length()-1);
            String[] color = a.split(",");
            header_value.setTextColor(Color.rgb(Integer.valueOf(color[0].trim()),Integer.valueOf(color[1].trim()),Integer.valueOf(color[2].trim())));
            secondary1_value.setTextColor(Color.rgb(Integer.valueOf(color[0].trim()),Integer.valueOf(color[1].trim()),Integer.valueOf(color[2].trim())));
            secondary2_value.setTextColor(Color.rgb(Integer.valueOf(color[0].trim()),Integer.valueOf(color[1].trim()),Integer.valueOf(color[2].trim())));
            secondary3_value.setTextColor(Color.rgb(Integer.valueOf(color[0].trim()),Integer.valueOf(color[1].trim()),Integer.valueOf(color[2].trim())));
            secondary4_value.setTextColor(Color.rgb(Integer.valueOf(color[0].trim()),Integer.valueOf(color[1].trim()),Integer.valueOf(color[2].trim())));
            auxiliary1_value.setTextColor(Color.rgb(Integer.valueOf(color[0].trim()),Integer.valueOf(color[1].trim()),Integer.valueOf(color[2].trim())));
            auxiliary2_value.setTextColor(Color.rgb(Integer.valueOf(color[0].trim()),Integer.valueOf(color[1].trim()),Integer.valueOf(color[2].trim())));
            auxiliary3_value.setTextColor(Color.rgb(Integer.valueOf(color[0].trim()),Integer.valueOf(color[1].trim()),Integer.valueOf(color[2].trim())));
            auxiliary4_value.setTextColor(Color.rgb(Integer.valueOf(color[0].trim()),Integer.valueOf(color[1].trim()),Integer.valueOf(color[2].trim())));
        }

        /**
         * Parses the same way as setTextColor and applies the colour to header_label and all eight
         * slot labels. It runs first in onBind, before any text is set.
         */
        private void setLabelColor(String s){
            //將 "rgb(26,59,49)"轉成32位元的rgb
            String a = s.substring(4, s.length()-1);
            String[] color = a.split(",");
            header_label.setTextColor(Color.rgb(Integer.valueOf(color[0].trim()),Integer.valueOf(color[1].trim()),Integer.valueOf(color[2].trim())));
            secondary1_label.setTextColor(Color.rgb(Integer.valueOf(color[0].trim()),Integer.valueOf(color[1].trim()),Integer.valueOf(color[2].trim())));
            secondary2_label.setTextColor(Color.rgb(Integer.valueOf(color[0].trim()),Integer.valueOf(color[1].trim()),Integer.valueOf(color[2].trim())));
            secondary3_label.setTextColor(Color.rgb(Integer.valueOf(color[0].trim()),Integer.valueOf(color[1].trim()),Integer.valueOf(color[2].trim())));
            secondary4_label.setTextColor(Color.rgb(Integer.valueOf(color[0].trim()),Integer.valueOf(color[1].trim()),Integer.valueOf(color[2].trim())));
            auxiliary1_label.setTextColor(Color.rgb(Integer.valueOf(color[0].trim()),Integer.valueOf(color[1].trim()),Integer.valueOf(color[2].trim())));
            auxiliary2_label.setTextColor(Color.rgb(Integer.valueOf(color[0].trim()),Integer.valueOf(color[1].trim()),Integer.valueOf(color[2].trim())));
            auxiliary3_label.setTextColor(Color.rgb(Integer.valueOf(color[0].trim()),Integer.valueOf(color[1].trim()),Integer.valueOf(color[2].trim())));
            auxiliary4_label.setTextColor(Color.rgb(Integer.valueOf(color[0].trim()),Integer.valueOf(color[1].trim()),Integer.valueOf(color[2].trim())));
        }
        /**
         * Colours only mContainerContent, so areas outside it keep the layout's background.
         */
        private void setBackgroundColor(String s){
            //將 "rgb(26,59,49)"轉成32位元的rgb
            String a = s.substring(4, s.length()-1);
            String[] color = a.split(",");
            mContainerContent.setBackgroundColor(Color.rgb(Integer.valueOf(color[0].trim()),Integer.valueOf(color[1].trim()),Integer.valueOf(color[2].trim())));
        }

        /**
         * All eight views are made VISIBLE first, because a recycled holder may carry GONE or
         * INVISIBLE from a previous ticket. Each entry needs both label and value. A missing one
         * throws a JSONException, which is caught here and leaves the slots in their partly set
         * state.
         */
        private void genSecondaryText(JSONArray secondaryGroup){
            try {
                secondary1_label.setVisibility(View.VISIBLE);
                secondary2_label.setVisibility(View.VISIBLE);
                secondary3_label.setVisibility(View.VISIBLE);
                secondary4_label.setVisibility(View.VISIBLE);
                secondary1_value.setVisibility(View.VISIBLE);
                secondary2_value.setVisibility(View.VISIBLE);
                secondary3_value.setVisibility(View.VISIBLE);
                secondary4_value.setVisibility(View.VISIBLE);

                // Slots are filled by count: 1 field uses slot 1; 2 use slots 1 and 4; 3 use slots
                // 1, 2 and 4; 4 use all four. Slots not used become GONE, which frees their space.
                switch (secondaryGroup.length()){
                    case 1:

                        secondary1_label.setText(secondaryGroup.getJSONObject(0).getString("label"));
                        secondary2_label.setVisibility(View.GONE);
                        secondary3_label.setVisibility(View.GONE);
                        secondary4_label.setVisibility(View.GONE);
                        secondary1_value.setText(secondaryGroup.getJSONObject(0).getString("value"));
                        secondary2_value.setVisibility(View.GONE);
                        secondary3_value.setVisibility(View.GONE);
                        secondary4_value.setVisibility(View.GONE);
                        break;
                    // Two fields take slots 1 and 4 rather than 1 and 2, with slots 2 and 3 set
                    // GONE.
                    case 2:
                        secondary1_label.setText(secondaryGroup.getJSONObject(0).getString("label"));
                        secondary2_label.setVisibility(View.GONE);
                        secondary3_label.setVisibility(View.GONE);
                        secondary4_label.setText(secondaryGroup.getJSONObject(1).getString("label"));
                        secondary1_value.setText(secondaryGroup.getJSONObject(0).getString("value"));
                        secondary2_value.setVisibility(View.GONE);
                        secondary3_value.setVisibility(View.GONE);
                        secondary4_value.setText(secondaryGroup.getJSONObject(1).getString("value"));
                        break;
                    case 3:
                        secondary1_label.setText(secondaryGroup.getJSONObject(0).getString("label"));
                        secondary2_label.setText(secondaryGroup.getJSONObject(1).getString("label"));
                        secondary3_label.setVisibility(View.GONE);
                        secondary4_label.setText(secondaryGroup.getJSONObject(2).getString("label"));
                        secondary1_value.setText(secondaryGroup.getJSONObject(0).getString("value"));
                        secondary2_value.setText(secondaryGroup.getJSONObject(1).getString("value"));
                        secondary3_value.setVisibility(View.GONE);
                        secondary4_value.setText(secondaryGroup.getJSONObject(2).getString("value"));
                        break;
                    case 4:
                        secondary1_label.setText(secondaryGroup.getJSONObject(0).getString("label"));
                        secondary2_label.setText(secondaryGroup.getJSONObject(1).getString("label"));
                        secondary3_label.setText(secondaryGroup.getJSONObject(2).getString("label"));
                        secondary4_label.setText(secondaryGroup.getJSONObject(3).getString("label"));
                        secondary1_value.setText(secondaryGroup.getJSONObject(0).getString("value"));
                        secondary2_value.setText(secondaryGroup.getJSONObject(1).getString("value"));
                        secondary3_value.setText(secondaryGroup.getJSONObject(2).getString("value"));
                        secondary4_value.setText(secondaryGroup.getJSONObject(3).getString("value"));

                        break;
                    // A count of 0, or of more than 4, lands here. With five fields, none of them
                    // is shown.
                    default:
                        secondary1_label.setVisibility(View.INVISIBLE);
                        secondary2_label.setVisibility(View.INVISIBLE);
                        secondary3_label.setVisibility(View.INVISIBLE);
                        secondary4_label.setVisibility(View.INVISIBLE);
                        secondary1_value.setVisibility(View.INVISIBLE);
                        secondary2_value.setVisibility(View.INVISIBLE);
                        secondary3_value.setVisibility(View.INVISIBLE);
                        secondary4_value.setVisibility(View.INVISIBLE);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * Follows the same slot rules as genSecondaryText. Because onBind later hides auxiliary
         * slot 2, the second field of a three- or four-field group does not stay visible.
         */
        private void genAuxiliaryText(JSONArray auxiliaryGroup){
            ABLog.e("idan_data",auxiliaryGroup.toString());
            try {
                auxiliary1_label.setVisibility(View.VISIBLE);
                auxiliary2_label.setVisibility(View.VISIBLE);
                auxiliary3_label.setVisibility(View.VISIBLE);
                auxiliary4_label.setVisibility(View.VISIBLE);
                auxiliary1_value.setVisibility(View.VISIBLE);
                auxiliary2_value.setVisibility(View.VISIBLE);
                auxiliary3_value.setVisibility(View.VISIBLE);
                auxiliary4_value.setVisibility(View.VISIBLE);

                switch (auxiliaryGroup.length()){
                    case 1:

                        auxiliary1_label.setText(auxiliaryGroup.getJSONObject(0).getString("label"));
                        auxiliary2_label.setVisibility(View.GONE);
                        auxiliary3_label.setVisibility(View.GONE);
                        auxiliary4_label.setVisibility(View.GONE);
                        auxiliary1_value.setText(auxiliaryGroup.getJSONObject(0).getString("value"));
                        auxiliary2_value.setVisibility(View.GONE);
                        auxiliary3_value.setVisibility(View.GONE);
                        auxiliary4_value.setVisibility(View.GONE);
                        break;
                    case 2:
                        auxiliary1_label.setText(auxiliaryGroup.getJSONObject(0).getString("label"));
                        auxiliary2_label.setVisibility(View.GONE);
                        auxiliary3_label.setVisibility(View.GONE);
                        auxiliary4_label.setText(auxiliaryGroup.getJSONObject(1).getString("label"));
                        auxiliary1_value.setText(auxiliaryGroup.getJSONObject(0).getString("value"));
                        auxiliary2_value.setVisibility(View.GONE);
                        auxiliary3_value.setVisibility(View.GONE);
                        auxiliary4_value.setText(auxiliaryGroup.getJSONObject(1).getString("value"));
                        ABLog.e("idan_data",auxiliaryGroup.getJSONObject(1).getString("value"));
                        break;
                    case 3:
                        auxiliary1_label.setText(auxiliaryGroup.getJSONObject(0).getString("label"));
                        auxiliary2_label.setText(auxiliaryGroup.getJSONObject(1).getString("label"));
                        auxiliary3_label.setVisibility(View.GONE);
                        auxiliary4_label.setText(auxiliaryGroup.getJSONObject(2).getString("label"));
                        auxiliary1_value.setText(auxiliaryGroup.getJSONObject(0).getString("value"));
                        auxiliary2_value.setText(auxiliaryGroup.getJSONObject(1).getString("value"));
                        auxiliary3_value.setVisibility(View.GONE);
                        auxiliary4_value.setText(auxiliaryGroup.getJSONObject(2).getString("value"));
                        break;
                    case 4:
                        auxiliary1_label.setText(auxiliaryGroup.getJSONObject(0).getString("label"));
                        auxiliary2_label.setText(auxiliaryGroup.getJSONObject(1).getString("label"));
                        auxiliary3_label.setText(auxiliaryGroup.getJSONObject(2).getString("label"));
                        auxiliary4_label.setText(auxiliaryGroup.getJSONObject(3).getString("label"));
                        auxiliary1_value.setText(auxiliaryGroup.getJSONObject(0).getString("value"));
                        auxiliary2_value.setText(auxiliaryGroup.getJSONObject(1).getString("value"));
                        auxiliary3_value.setText(auxiliaryGroup.getJSONObject(2).getString("value"));
                        auxiliary4_value.setText(auxiliaryGroup.getJSONObject(3).getString("value"));

                        break;
                    default:
                        auxiliary1_label.setVisibility(View.INVISIBLE);
                        auxiliary2_label.setVisibility(View.INVISIBLE);
                        auxiliary3_label.setVisibility(View.INVISIBLE);
                        auxiliary4_label.setVisibility(View.INVISIBLE);
                        auxiliary1_value.setVisibility(View.INVISIBLE);
                        auxiliary2_value.setVisibility(View.INVISIBLE);
                        auxiliary3_value.setVisibility(View.INVISIBLE);
                        auxiliary4_value.setVisibility(View.INVISIBLE);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        /**
         * Maps four format names to ZXing formats. QR codes are encoded at 400x400 pixels and the
         * other three at 700x100. If encoding throws a WriterException, it is caught before
         * setImageBitmap runs, so the previous image stays.
         */
        private void genCodeImg(String format,String code_value){
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            try {
                switch (format){
                    case "PKBarcodeFormatQR":
                        barcode_img.setImageBitmap(barcodeEncoder.encodeBitmap(code_value, BarcodeFormat.QR_CODE, 400, 400));
                        break;
                    case "PKBarcodeFormatCode128":
                        barcode_img.setImageBitmap(barcodeEncoder.encodeBitmap(code_value, BarcodeFormat.CODE_128, 700, 100));
                        break;
                    case "PKBarcodeFormatPDF417":
                        barcode_img.setImageBitmap(barcodeEncoder.encodeBitmap(code_value, BarcodeFormat.PDF_417, 700, 100));
                        break;
                    case "PKBarcodeFormatAztec":
                        barcode_img.setImageBitmap(barcodeEncoder.encodeBitmap(code_value, BarcodeFormat.AZTEC, 700, 100));
                        break;
                    default:

                        break;
                }
            } catch (WriterException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Holder for spacer cards. It binds nothing and overrides onAnimationStateChange without
     * calling super, so the base class's handling does not run for it.
     */
    static class EmptyItemViewHolder extends CardStackView.ViewHolder {

        View mLayout;

        EmptyItemViewHolder(View view) {
            super(view);
            mLayout = view.findViewById(R.id.frame_list_card_item);
        }

        @Override
        public void onItemExpand(boolean b) {

        }

        @Override
        protected void onAnimationStateChange(int state, boolean willBeSelected) {

        }

        void onBind(String data, int position) {

            Log.d(TAG, "data=" + data+",position="+position);
        }
    }

    /**
     * Decrements count every time, so i must be a company index from 1 to count-1; otherwise the
     * band edges shift. setCount(count-1) adds the one back, so that call leaves count as it is:
     * from 3, count-- gives 2, then setCount(1) stores 2. The same list object is then passed to
     * updateData.
     */
    public void removeItem(int i) {
        dataList.remove(i);
        count--;
        setCount(count-1);
        updateData(dataList);
    }
    /**
     * Works the opposite way to removeItem: from 3, count++ gives 4, then setCount(3) stores 4.
     * Each added company entry therefore moves the spacers and tickets one place later. i must be
     * between 0 and dataList's size, or ArrayList.add throws.
     */
    public void addItem(int i,String s){
        dataList.add(i,s);
        count++;
        setCount(count-1);

        updateData(dataList);
    }

    /**
     * Does not change count, so the caller must set it with setCount to match the company entries.
     * The list is cast to ArrayList, and any other List type throws a ClassCastException. dataList
     * then refers to the caller's list itself, which removeItem, addItem and update_status later
     * modify.
     */
    @Override
    public void setData(List<String> data) {

        super.setData(data);
        dataList = (ArrayList<String>) data;
        ABLog.e("Adapter_setData",dataList.toString());
    }

    /**
     * Uses the same ArrayList cast as setData. removeItem, addItem and update_status pass dataList
     * itself back in here.
     */
    @Override
    public void updateData(List<String> data) {
        super.updateData(data);
        dataList = (ArrayList<String>) data;
        ABLog.e("Adapter_upDate",dataList.toString());
    }

    /**
     * Moves each company entry found in moved_organizations to the index paired with it in target_positions. moved_organizations and target_positions are
     * matched by index and must be the same length.
     */
    public void update_status(ArrayList<Organization> moved_organizations,ArrayList<Integer> target_positions){
        // Only company entries 1 to count-1 are examined; slot 0 and everything from the spacers
        // onward are not parsed. count must be correct, or ticket JSON would be parsed as an
        // Organization.
        for(int i=1;i<count;i++){
            Organization organization = new Gson().fromJson(dataList.get(i),Organization.class);
            if(moved_organizations.contains(organization)){

                ABLog.e("close1",moved_organizations.indexOf(organization)+"?");
                ABLog.e("close1",target_positions.toString()+"?"+moved_organizations.get(moved_organizations.indexOf(organization)).getBadge_pic());
                // moved_organizations.indexOf depends on Organization.equals. An entry not in moved_organizations stays where it
                // is.
                int position = target_positions.get(moved_organizations.indexOf(organization));

                ABLog.e("close1", dataList.toString());
                ABLog.e("close1", new Gson().toJson(moved_organizations.get(moved_organizations.indexOf(organization))) + "/" + position);
                // The string put back is serialised again from the entry in moved_organizations,
                // not the old string, so any changed fields of that object replace the stored
                // ones.
                dataList.remove(i);
                // The target index is offset by one past slot 0, so a target_positions value of 0 places the
                // entry at index 1.
                dataList.add(position+1, new Gson().toJson(moved_organizations.get(moved_organizations.indexOf(organization))));
                // A forward move shifts the following entries back by one, so i is decremented to
                // examine index i again. Trace with [x, A, B, C], count 4, and A moved to target
                // 2: A is re-added at 3, giving [x, B, C, A]. B and C are then checked, and A is
                // met again at 3 and put back in the same place; 3 > 3 is false, and the loop
                // ends. A backward move needs no step back, because index i+1 still holds the next
                // unexamined entry.
                if (position+1 > i) {
                    i--;
                }
                ABLog.e("close1", dataList.toString());

            }
        }
        updateData(dataList);
    }
}
