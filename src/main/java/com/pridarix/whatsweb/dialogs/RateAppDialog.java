/*
 * Asks the user for a one-to-five star rating in a full-screen translucent dialog, then sends them
 * either to a feedback email or to the app's store page. Building the dialog records the current
 * time under the rate_app_shown preference and decodes the grey and selected star bitmaps.
 * onCreate binds the views and routes every click to onClick, which dispatches by view id. Star
 * clicks go through setRating, which repaints the stars and relabels the rate button, and that
 * label is what onRateBtnClick reads to choose between email and store.
 */
package com.pridarix.whatsweb.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.pridarix.whatsweb.R;
import com.pridarix.whatsweb.Utils.AppUtils;
import com.pridarix.whatsweb.Utils.ShapeFactory;

import java.util.Date;

public final class RateAppDialog extends Dialog implements View.OnClickListener {

    private Context context = null;
    /**
     * Decoded once in the constructor and reused by setRating for every star repaint, together
     * with starSelectedBitmap.
     */
    private Bitmap starGreyBitmap;
    private ImageView firstStar;
    private ImageView secondStar;
    private ImageView thirdStar;
    private ImageView fourthStar;
    private ImageView fifthStar;
    private Button rateButton;
    private Bitmap starSelectedBitmap;

    public RateAppDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        // The time is saved when the dialog object is built, whether or not it is ever shown, as
        // the millisecond count turned into a string by concatenation.
        AppUtils.putPreference("rate_app_shown", "" + new Date().getTime());
        starGreyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.rate_star_grey);
        starSelectedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.rate_star_selected);
    }

    /**
     * Fills stars 1 through rating with the selected bitmap and the rest with grey. Ratings 1 to 3
     * label the button with the feedback string, and 4 or 5 with rate_now. Any value other than 1
     * to 4 falls to the last branch and lights all five, as setRating(5) does. Views are looked up
     * by id again rather than through the fields, so this relies on onCreate having set the
     * content view.
     */
    private void setRating(int rating) {
        if (rating == 1) {
            ((ImageView) findViewById(R.id.star_1)).setImageBitmap(starSelectedBitmap);
            ((ImageView) findViewById(R.id.star_2)).setImageBitmap(starGreyBitmap);
            ((ImageView) findViewById(R.id.star_3)).setImageBitmap(starGreyBitmap);
            ((ImageView) findViewById(R.id.star_4)).setImageBitmap(starGreyBitmap);
            ((ImageView) findViewById(R.id.star_5)).setImageBitmap(starGreyBitmap);
            ((Button) findViewById(R.id.rateBtn)).setText(context.getString(R.string.feedback));
        } else if (rating == 2) {
            ((ImageView) findViewById(R.id.star_1)).setImageBitmap(starSelectedBitmap);
            ((ImageView) findViewById(R.id.star_2)).setImageBitmap(starSelectedBitmap);
            ((ImageView) findViewById(R.id.star_3)).setImageBitmap(starGreyBitmap);
            ((ImageView) findViewById(R.id.star_4)).setImageBitmap(starGreyBitmap);
            ((ImageView) findViewById(R.id.star_5)).setImageBitmap(starGreyBitmap);
            ((Button) findViewById(R.id.rateBtn)).setText(context.getString(R.string.feedback));
        } else if (rating == 3) {
            ((ImageView) findViewById(R.id.star_1)).setImageBitmap(starSelectedBitmap);
            ((ImageView) findViewById(R.id.star_2)).setImageBitmap(starSelectedBitmap);
            ((ImageView) findViewById(R.id.star_3)).setImageBitmap(starSelectedBitmap);
            ((ImageView) findViewById(R.id.star_4)).setImageBitmap(starGreyBitmap);
            ((ImageView) findViewById(R.id.star_5)).setImageBitmap(starGreyBitmap);
            ((Button) findViewById(R.id.rateBtn)).setText(context.getString(R.string.feedback));
        } else if (rating == 4) {
            ((ImageView) findViewById(R.id.star_1)).setImageBitmap(starSelectedBitmap);
            ((ImageView) findViewById(R.id.star_2)).setImageBitmap(starSelectedBitmap);
            ((ImageView) findViewById(R.id.star_3)).setImageBitmap(starSelectedBitmap);
            ((ImageView) findViewById(R.id.star_4)).setImageBitmap(starSelectedBitmap);
            ((ImageView) findViewById(R.id.star_5)).setImageBitmap(starGreyBitmap);
            ((Button) findViewById(R.id.rateBtn)).setText(context.getString(R.string.rate_now));
        } else {
            ((ImageView) findViewById(R.id.star_1)).setImageBitmap(starSelectedBitmap);
            ((ImageView) findViewById(R.id.star_2)).setImageBitmap(starSelectedBitmap);
            ((ImageView) findViewById(R.id.star_3)).setImageBitmap(starSelectedBitmap);
            ((ImageView) findViewById(R.id.star_4)).setImageBitmap(starSelectedBitmap);
            ((ImageView) findViewById(R.id.star_5)).setImageBitmap(starSelectedBitmap);
            ((Button) findViewById(R.id.rateBtn)).setText(context.getString(R.string.rate_now));
        }
        // Makes the rate button visible and clickable once a star is picked; rateButton is the
        // field set in onCreate, so setRating must not run before it.
        rateButton.setVisibility(View.VISIBLE);
        rateButton.setEnabled(true);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public final void onClick(View v) {
        // main_lay also reports here but falls to default, so a tap on the card itself does
        // nothing, while root_lay and later_tv both dismiss.
        switch (v.getId()) {
            default:
                return;

            case R.id.root_lay:
                dismiss();
                return;

            case R.id.later_tv:
                dismiss();
                return;

            case R.id.star_1:
                setRating(1);
                return;

            case R.id.star_2:
                setRating(2);
                return;

            case R.id.star_3:
                setRating(3);
                return;

            case R.id.star_4:
                setRating(4);
                return;

            case R.id.star_5:
                setRating(5);
                return;

            case R.id.rateBtn:
                onRateBtnClick(v);
                return;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate_app);
        // The translucent root covers the whole screen, so outside taps land on root_lay.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The stars and the button are kept in fields; setRating later uses rateButton.
        firstStar = findViewById(R.id.star_1);
        secondStar = findViewById(R.id.star_2);
        thirdStar = findViewById(R.id.star_3);
        fourthStar = findViewById(R.id.star_4);
        fifthStar = findViewById(R.id.star_5);
        rateButton = findViewById(R.id.rateBtn);
        firstStar.setOnClickListener(this);
        secondStar.setOnClickListener(this);
        thirdStar.setOnClickListener(this);
        fourthStar.setOnClickListener(this);
        fifthStar.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        // main_lay gets this listener as well so that its clicks land in the default branch of
        // onClick.
        findViewById(R.id.root_lay).setOnClickListener(this);
        View mainLayout = findViewById(R.id.main_lay);
        mainLayout.setOnClickListener(this);
        findViewById(R.id.later_tv).setOnClickListener(this);
        // Gives the main card a background built from white and 4dp converted to pixels for the
        // device's screen density.
        AppUtils.setViewBackground(mainLayout, ShapeFactory.createRoundedDrawable(context.getResources().getColor(android.R.color.white),
                AppUtils.dpToPx(4.0F, context.getResources())));
    }

    /**
     * Chooses by the button's current label, lowercased. A label equal to "feedback" opens an
     * email chooser addressed to the gmail_id string, with the feedback subject plus a fixed build
     * suffix. Any other label, such as the rate_now text set for 4 or 5 stars, opens the app's
     * store page through AppUtils.openInStore. The email branch is taken only when the feedback
     * string resource lowercases to exactly "feedback".
     */
    public final void onRateBtnClick(View view) {
        if (((Button) view).getText().toString().toLowerCase().equals("feedback")) {
            try {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getResources().getString(R.string.gmail_id)));
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.feedback_subject) + " 3.3.5(24)");
                context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.feedback_title)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.openInStore(context.getPackageName());
        }
    }
}
