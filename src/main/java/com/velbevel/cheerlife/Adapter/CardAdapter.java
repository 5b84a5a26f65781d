/*
 * Shows a list of organization cards in a RecyclerView where at most one card, chosen by tapping,
 * is drawn enlarged at its image's own aspect ratio while the rest share a fixed short height.
 * onBindViewHolder sizes each card from the screen size, fills the abbreviation and VAT texts, and
 * loads the badge image through Picasso into a Target that applies the final size when the bitmap
 * arrives. The enlarged index big_posision drives getItemViewType. Taps, insertions, removals and
 * setBig_posision change that index and rebind every card with notifyDataSetChanged. Taps, long
 * taps and the swipe-revealed remove button go to optional listeners, and a second tap on the
 * enlarged card opens BigIdentifyActivity.
 */
package com.velbevel.cheerlife.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.velbevel.cheerlife.Model.Organization;
import com.velbevel.cheerlife.Model.ScreenSize;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.MyTextView;
import com.velbevel.cheerlife.SuperClass.TopCropImageView;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;
import com.velbevel.cheerlife.Views.BigIdentifyActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

    private Activity activity;

    /**
     * The caller's list is held, not copied, so addItem and removeItem change it in place, and any
     * direct change by the caller needs a notify call on this adapter to show.
     */
    private ArrayList<Organization> organizations;
    Animation animation;
    /**
     * Aspect ratio (height / width) of the enlarged card's bitmap; it is also passed to
     * BigIdentifyActivity.
     */
    float ratio;
    int lastPosition = -1;
    /**
     * Index of the enlarged card, or -1 when none is enlarged. Only equality with a position is
     * checked, so any index outside the list also leaves every card collapsed.
     */
    int big_posision = -1;
    private ScreenSize screenSize;
    /**
     * Divisor of the screen height for a collapsed card: on a 1920 px tall screen the card is 1920
     * / 7 = 274 px high after truncation.
     */
    private float height_dive = 7;


    private OnItemClickListener mOnItemClickListener;

    private OnItemLongClikcListener monItemLongClickListener;

    private OnRemoveClikcListener removeClikcListener;

    public CardAdapter(Activity activity, ArrayList<Organization> organizations) {
        this.activity = activity;
        this.organizations = organizations;
        // The screen size is read once here, so every bind uses the size the activity had when the
        // adapter was built.
        screenSize = ScreenSizeHelper.getScreenSize(activity);
    }

    @Override
    public CardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item, parent, false);
        return new CardAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final CardAdapter.ViewHolder holder, final int position) {
        // view type 1: collapsed card, -1: the enlarged card
        if (getItemViewType(position) == 1) {
            // The enlarged card gets no height here; its height is set only in onBitmapLoaded,
            // once its ratio is known.
            holder.cardImage.getLayoutParams().height = (int) (screenSize.getHeight() / height_dive);

            holder.cardCover.getLayoutParams().height = (int) (screenSize.getHeight() / height_dive);
            holder.txtYahu.getLayoutParams().height = (int) (screenSize.getHeight() / height_dive);
            holder.cardCover.setVisibility(View.VISIBLE);

        }

        // Every card is 90% of the screen width, e.g. 972 px on a 1080 px screen. The abbreviation
        // box is a square one twelfth of the screen height, 160 px on a 1920 px screen.
        holder.cardImage.getLayoutParams().width = (int) (screenSize.getWidth() * 0.9);
        holder.cardCover.getLayoutParams().width = (int) (screenSize.getWidth() * 0.9);
        holder.txtYahu.getLayoutParams().width = (int) (screenSize.getWidth() * 0.9);
        holder.cardCoverTxt.getLayoutParams().width = screenSize.getHeight() / 12;
        holder.cardCoverTxt.getLayoutParams().height = screenSize.getHeight() / 12;

        // Right swipe reveals the remove button only for removable organizations. Both branches
        // set the flag because a holder is reused across positions.
        if (!organizations.get(position).isRemovable()) {
            holder.swipeLayout.setRightSwipeEnabled(false);
        } else {
            holder.swipeLayout.setRightSwipeEnabled(true);
        }
        // Abbreviations longer than three characters may wrap to two lines, e.g. "ABCD" gets 2 and
        // "ABC" gets 1. A null or empty abbreviation shows the fixed two-line fallback text
        // instead.
        if (organizations.get(position).getName_abs() != null && !organizations.get(position).getName_abs().equals("")) {
            holder.cardCoverTxt.setText(organizations.get(position).getName_abs());
            if (organizations.get(position).getName_abs().length() > 3) {
                holder.cardCoverTxt.setMaxLines(2);
            } else {
                holder.cardCoverTxt.setMaxLines(1);
            }
        } else {
            holder.cardCoverTxt.setText("cheer\nLife");
            holder.cardCoverTxt.setMaxLines(2);
        }

        // VAT lines are filled only when the organization has an abbreviation. Without one, both
        // texts are emptied, but their visibility stays as this holder's last bind left it.
        if (organizations.get(position).getName_abs() != null && !organizations.get(position).getName_abs().equals("")) {
            if (organizations.get(position).getVat() != null) {
                holder.cardVat.setVisibility(View.VISIBLE);
                holder.cardVat.setText(activity.getString(R.string.card_vat)+" "+organizations.get(position).getVat());
            } else {
                holder.cardVat.setVisibility(View.GONE);
            }
            // The benefit line is hidden when null or empty, while the VAT line above is hidden
            // only when null, so an empty VAT still shows its label alone.
            if (organizations.get(position).getBenefit_vat() != null && !organizations.get(position).getBenefit_vat().equals("")) {
                holder.cardBinVat.setVisibility(View.VISIBLE);
                holder.cardBinVat.setText(activity.getString(R.string.card_bin_vat)+" "+organizations.get(position).getBenefit_vat());
            } else {
                holder.cardBinVat.setVisibility(View.GONE);
            }

            // For these two exact spellings of the abbreviation, both lines are forced visible
            // with fixed texts, overriding what the organization's fields set above.
            if (organizations.get(position).getName_abs().equals("CheerLife!")||organizations.get(position).getName_abs().equals("cheerLife!")){
                ABLog.e("test ");
                holder.cardVat.setVisibility(View.VISIBLE);
                holder.cardVat.setText(activity.getString(R.string.card_vat)+" "+"89136254");
                holder.cardBinVat.setVisibility(View.VISIBLE);
                holder.cardBinVat.setText("飯店特約碼 53131059");
            }

        } else {
            holder.cardVat.setText("");
            holder.cardBinVat.setText("");


        }
        // The callback captures this holder and position. Load failures and placeholders do
        // nothing, so the view keeps whatever image it already had.
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                // Example: a 600x400 bitmap gives 0.667, so an enlarged card on a 1080 px screen
                // is 972 x 648 px. Only the enlarged card's own bitmap sets it.
                if (getItemViewType(position) != 1)
                    ratio = (float) bitmap.getHeight() / (float) bitmap.getWidth();

                ABLog.e(bitmap.getWidth()+":"+bitmap.getHeight()+":"+ratio);


                ABLog.e(getItemViewType(position)+":position");

                holder.cardImage.setImageBitmap(bitmap);
                // A collapsed card gets the same sizes as in the bind above, and its cover and
                // abbreviation box are made visible once the bitmap is set.
                if (getItemViewType(position) == 1) {
                    holder.cardImage.getLayoutParams().width = (int) (screenSize.getWidth() * 0.9);
                    holder.cardImage.getLayoutParams().height = (int) (screenSize.getHeight() / height_dive);
                    holder.cardCover.getLayoutParams().width = (int) (screenSize.getWidth() * 0.9);
                    holder.cardCover.getLayoutParams().height = (int) (screenSize.getHeight() / height_dive);
                    holder.txtYahu.getLayoutParams().height = (int) (screenSize.getHeight() / height_dive);
                    holder.txtYahu.getLayoutParams().width = (int) (screenSize.getWidth() * 0.9);
                    holder.cardCover.setVisibility(View.VISIBLE);
                    holder.cardCoverTxt.setVisibility(View.VISIBLE);
                } else {
                    // Shrinks the card vertically from 105% to 100% with a bounce; a repeat count
                    // of 0 plays it once.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.05f, 1.0f);
                    scaleAnimation.setDuration(500); //animation time
                    scaleAnimation.setInterpolator(new BounceInterpolator()); //animation controller
                    scaleAnimation.setRepeatCount(0);
                    // The bounce plays on the whole item each time the enlarged card's bitmap is
                    // delivered, which includes the rebinds after notifyDataSetChanged.
                    holder.itemView.startAnimation(scaleAnimation);
                    holder.cardImage.getLayoutParams().width = (int) (screenSize.getWidth() * 0.9);
                    holder.cardImage.getLayoutParams().height = (int) ((screenSize.getWidth() * 0.9) * ratio);
                    holder.cardCover.setVisibility(View.VISIBLE);
                    holder.cardCover.getLayoutParams().width = (int) (screenSize.getWidth() * 0.9);
                    holder.cardCover.getLayoutParams().height = (int) ((screenSize.getWidth() * 0.9) * ratio);
                    holder.txtYahu.getLayoutParams().height = (int) ((screenSize.getWidth() * 0.9) * ratio);
                    holder.txtYahu.getLayoutParams().width = (int) (screenSize.getWidth() * 0.9);
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        // keeps a strong reference so Picasso does not drop the target; a request still pending
        // for the card this holder showed before is cancelled first
        if (holder.cardImage.getTag() instanceof Target) {
            Picasso.get().cancelRequest((Target) holder.cardImage.getTag());
        }
        holder.cardImage.setTag(target);

        // Pro users have this line hidden. Other users see it with the text that
        // setEmojiToTextView sets below.
        if (GeneralUtils.isPro()) {
            holder.txtYahu.setVisibility(View.GONE);

        } else {
            holder.txtYahu.setVisibility(View.VISIBLE);

        }

        // Cards without a badge URL fall back to a bundled drawable, so a successful load still
        // reaches onBitmapLoaded and sizes the card.
        if (organizations.get(position).getBadge_pic() != null && !organizations.get(position).getBadge_pic().equals("")) {
            Picasso.get().load(organizations.get(position).getBadge_pic()).into(target);
        } else {
            if (GeneralUtils.isPro()){
                Picasso.get().load(R.drawable.cc).into(target);
            }else {
                Picasso.get().load(R.drawable.cc).into(target);
            }

        }
        setEmojiToTextView(holder.txtYahu);

        holder.cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A first tap on a collapsed card moves the enlarged slot to it, which collapses
                // the previous one, and reports "Big". A tap on the already enlarged card reports
                // "MAX" and opens the full view.
                if (big_posision != position) {
                    big_posision = position;
                    notifyDataSetChanged();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(holder, position, "Big");
                    }
                } else {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(holder, position, "MAX");
                    }
                    // The badge URL may be null or empty for cards that use the fallback drawable.
                    // The shared ratio holds the value from the last enlarged bitmap to load and
                    // is 0 before any has loaded.
                    start_intent(new Intent(activity, BigIdentifyActivity.class).putExtra("pic_url", organizations.get(position).getBadge_pic()).putExtra("ratio", ratio), R.anim.fade_in, R.anim.fade_out);
                }
            }
        });

        holder.cardImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (monItemLongClickListener != null) {
                    monItemLongClickListener.onLoingClick(holder, position);
                }

                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });


        holder.removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeClikcListener != null) {
                    // The position is the one captured at bind time. Since addItem and removeItem
                    // rebind every card, it matches the list after either change.
                    removeClikcListener.onRemoveClick(holder, position);
                }
            }
        });


    }


    @Override
    public int getItemViewType(int position) {
        // RecyclerView keeps the two types in separate view pools, so an enlarged holder is not
        // rebound as a collapsed one, although both types inflate the same layout.
        if (big_posision == position) {
            return -1;
        } else {
            return 1;
        }
    }

    public ArrayList<Organization> getOrganizations() {
        return organizations;
    }

    public void addItem(int position, Organization organization) {
        // Shifts the enlarged index up when an item is inserted at or before it, and rebinds
        // everything, as removeItem does.
        if (big_posision >= position) {
            // With card 2 enlarged, inserting at 0 or 2 makes the index 3, so the same
            // organization stays enlarged. Inserting at 3 leaves it at 2, and an index of -1 stays
            // -1.
            big_posision++;
        }
        organizations.add(position, organization);
        notifyDataSetChanged();
    }

    public void removeItem(final int position) {
        // Removing a card before the enlarged one shifts the index down. Removing the enlarged
        // card itself leaves the index unchanged, so the card that moves into that slot becomes
        // enlarged, or none is if the last card was removed.
        if (big_posision > position) {
            big_posision--;
        }
        organizations.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return organizations.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.remove_btn)
        ImageView removeBtn;
        @BindView(R.id.bottom_wrapper)
        LinearLayout bottomWrapper;
        @BindView(R.id.card_image)
        TopCropImageView cardImage;
        @BindView(R.id.card_vat_btn)
        ImageView cardVatBtn;
        @BindView(R.id.txt_yahu)
        MyTextView txtYahu;
        @BindView(R.id.card_cover_txt)
        AutofitTextView cardCoverTxt;
        @BindView(R.id.card_vat)
        TextView cardVat;
        @BindView(R.id.card_bin_vat)
        TextView cardBinVat;
        @BindView(R.id.card_cover)
        LinearLayout cardCover;
        @BindView(R.id.card_cardview)
        CardView cardCardview;
        @BindView(R.id.swipe_layout)
        SwipeLayout swipeLayout;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClikcListener listener) {
        this.monItemLongClickListener = listener;
    }

    public void setOnRemoveClickListener(OnRemoveClikcListener listener) {
        this.removeClikcListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * union is "Big" when a card has just been enlarged and "MAX" when the enlarged card is
         * tapped again.
         */
        void onClick(RecyclerView.ViewHolder viewHolder, int position, String union);

    }

    public interface OnItemLongClikcListener {
        void onLoingClick(RecyclerView.ViewHolder viewHolder, int position);

    }

    public interface OnRemoveClikcListener {
        void onRemoveClick(RecyclerView.ViewHolder viewHolder, int position);

    }

    private void start_intent(Intent intent, int start, int finsh) {
        // setFlags replaces any flags already on the intent. SINGLE_TOP reuses a
        // BigIdentifyActivity already on top instead of stacking another one. The transition is
        // overridden right after startActivity so it applies to this launch.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.overridePendingTransition(start, finsh);
    }

    public void setBig_posision(int big_posision) {
        this.big_posision = big_posision;
        // Rebinds every card so both the old and the new enlarged card change size. Passing -1
        // collapses every card.
        notifyDataSetChanged();
    }


    private void setEmojiToTextView(TextView textView) {
        // The code point lies above U+FFFF, so Character.toChars returns a surrogate pair and the
        // resulting String has length 2.
        String emoji = getEmojiStringByUnicode(0x1F427);
        textView.setText(activity.getString(R.string.card_yahu) + emoji);

    }

    private String getEmojiStringByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

}
