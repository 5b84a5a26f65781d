/*
 * Shows one picture full screen. onCreate inflates the layout, binds the views and calls init,
 * which sets the label and asks Picasso to load a picture into a Target held in a field. The
 * picture comes from the pic_url extra if it is non-empty; otherwise it is a local drawable chosen
 * by whether a name extra exists. When the bitmap arrives and is wider than it is tall, it is
 * turned a quarter turn and stretched to fill the screen. Tapping the picture or pressing back
 * closes the activity with a fade.
 */
package com.velbevel.cheerlife.Views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbevel.cheerlife.Model.ScreenSize;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.MyBigTextView;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class BigIdentifyActivity extends Activity {

    @BindView(R.id.big_identify) ImageView bigIdentify;
    @BindView(R.id.txt_yahu) MyBigTextView txtYahu;
    /**
     * Length in milliseconds of both the rotation and the scale animation; the 250 ms timer below
     * fires partway through it.
     */
    private int second = 400;
    /**
     * Strong reference to the load target; Picasso only keeps a weak one.
     */
    private Target imageTarget;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.big_identify_layout);
        ButterKnife.bind(this);
        // init uses the bound fields, so it must follow ButterKnife.bind.
        init();

    }

    /**
     * Binds the label and the click handler and starts the load.
     */
    private void init(){
        final ScreenSize screenSize = ScreenSizeHelper.getScreenSize(this);
        // Pro users get no label; others see it, with the text set just below.
        if (GeneralUtils.isPro()) {
            txtYahu.setVisibility(View.GONE);
        } else {
            txtYahu.setVisibility(View.VISIBLE);
        }
        setEmojiToTextView(txtYahu);
        imageTarget = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // Height over width. For an 800x600 bitmap this is 0.75, so the landscape branch
                // below runs, while a square or portrait bitmap is shown without animation.
                Float currentRatio = ((float) bitmap.getHeight() / ((float) bitmap.getWidth()));
                    ABLog.e("" + (screenSize.getHeight() / (float) bitmap.getWidth()));
                    bigIdentify.setImageBitmap(bitmap);

                    if (currentRatio < 1) {
                        // Fires once after 250 ms and is started when the scale animation starts,
                        // so the scale type switches to FIT_XY about 250 ms into the 400 ms
                        // animation.
                        final CountDownTimer countDownTimer = new CountDownTimer(250, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                bigIdentify.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                        };

                        AnimationSet animSet = new AnimationSet(true);

                        RotateAnimation rotate = new RotateAnimation(
                                0, 90,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        rotate.setDuration(second);
                        rotate.setRepeatCount(0);
                        rotate.setFillAfter(true);

                        // Scales x by screen height over width and y by the reverse, so that after
                        // the 90 degree turn the image spans the screen; on a 1080x1920 screen x
                        // grows to about 1.78 and y shrinks to 0.5625.
                        ScaleAnimation scaleAnimation = new ScaleAnimation(1, (float) screenSize.getHeight() / (float) screenSize.getWidth(),
                                1, (float) screenSize.getWidth() / (float) screenSize.getHeight(),
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(second);
                        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                        scaleAnimation.setRepeatCount(0);
                        scaleAnimation.setFillAfter(true);
                        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                countDownTimer.start();
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        // Both animations share the set's interpolator because the AnimationSet
                        // was created with true, and fill-after keeps the rotated, scaled state
                        // once they end.
                        animSet.addAnimation(scaleAnimation);
                        animSet.addAnimation(rotate);
                        animSet.setFillAfter(true);
                        animSet.setRepeatCount(0);

                        bigIdentify.setAnimation(animSet);
                    }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // No retry: the layout's placeholder picture stays.
                ABLog.e("big_identify", "load failed");
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };


        // An empty pic_url is treated like a missing one and falls through to the local drawables.
        if (getIntent().getStringExtra("pic_url") != null && !getIntent().getStringExtra("pic_url").equals("")) {
            Picasso.get().load(getIntent().getStringExtra("pic_url")).into(imageTarget);
        } else {
            if (getIntent().getStringExtra("name") != null) {
                if (GeneralUtils.isPro()) {
                    Picasso.get().load(R.drawable.shop_loading).into(imageTarget);
                } else {
                    Picasso.get().load(R.drawable.shop_loading).into(imageTarget);
                }
            } else {
                if (GeneralUtils.isPro()) {
                    Picasso.get().load(R.drawable.cc).into(imageTarget);
                } else {
                    Picasso.get().load(R.drawable.cc).into(imageTarget);
                }
            }
        }

        // Any tap on the picture closes the screen through onBackPressed, so it gets the same
        // fade.
        bigIdentify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setEmojiToTextView(TextView textview) {
        // The code point is above 0xFFFF, so Character.toChars returns a surrogate pair of two
        // chars.
        String api = getEmojiStringByUnicode(0x1f427);
        textview.setText(getString(R.string.card_yahu) + api);
    }

    private String getEmojiStringByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit transition; it runs after super.onBackPressed has finished the
        // activity, as Android requires.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
