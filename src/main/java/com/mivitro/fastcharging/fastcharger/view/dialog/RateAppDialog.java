/*
 * Runs a two-step rating flow. The user taps one of five stars, the stars lock and light up to
 * that count, and half a second later the dialog moves on. Five stars lead to a store prompt, and
 * fewer stars lead to a feedback form. Each branch that ends the flow dismisses the dialog and
 * reports to the RateAppListener, through onRateNow from the rate button or onRateResult with a
 * result string. Feedback can be sent as an email through a chooser whose subject depends on
 * AdManager.
 */
package com.mivitro.fastcharging.fastcharger.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivitro.fastcharging.fastcharger.controller.AdManager;

public class RateAppDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Passed in the constructor. The rate and later branches check it for null, but the send and
     * submit branches call it directly, so it must be non-null whenever the feedback form can be
     * used.
     */
    private RateAppListener listener;
    private TextView laterText;
    private Button rateButton;
    private LinearLayout ratingLayout, ratingStepLayout;
    private ImageView star1, star2, star3, star4, star5, faceImage;
    private LinearLayout feedbackLayout;
    private EditText feedbackInput;
    private Button sendEmailButton, submitButton;
    private TextView titleText, subtitleText;

    public RateAppDialog(Context ctx, RateAppListener listener) {
        super(ctx);
        this.context = ctx;
        this.listener = listener;
    }

    /**
     * Builds an ACTION_SEND intent carrying recipients, subject and text, with an ACTION_SENDTO
     * "mailto:" selector. The selector limits the chooser to apps that handle mailto.
     */
    private static void sendFeedbackEmail(Context context, String feedback) {
        String[] recipients = {"feedback@mail.example"};
        Intent intentSelector = new Intent(Intent.ACTION_SENDTO);
        intentSelector.setData(Uri.parse("mailto:"));

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        // Uses the subject variant marked "(VIP)" when AdManager reports that ads are disabled.
        String subject = AdManager.getInstance().checkAdsDisabled(context)
                ? "Feedback for Fast Charger - Android App (VIP)"
                : "Feedback for Fast Charger - Android App";
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, feedback);
        intent.setSelector(intentSelector);
        context.startActivity(Intent.createChooser(intent, "Send email..."));
    }

    private void initViews() {
        faceImage = (ImageView) findViewById(2131296543);
        titleText = (TextView) findViewById(2131296867);
        subtitleText = (TextView) findViewById(2131296866);
        ratingLayout = (LinearLayout) findViewById(2131296610);
        star1 = (ImageView) findViewById(2131296544);
        star2 = (ImageView) findViewById(2131296545);
        star3 = (ImageView) findViewById(2131296546);
        star4 = (ImageView) findViewById(2131296547);
        star5 = (ImageView) findViewById(2131296548);
        rateButton = (Button) findViewById(2131296388);
        laterText = (TextView) findViewById(2131296865);
        feedbackLayout = (LinearLayout) findViewById(2131296609);
        feedbackInput = (EditText) findViewById(2131296471);
        sendEmailButton = (Button) findViewById(2131296389);
        submitButton = (Button) findViewById(2131296387);
        ratingStepLayout = (LinearLayout) findViewById(2131296608);

        // In the starting state the stars are shown and the rate button is INVISIBLE. onClick
        // later reads that visibility to tell whether the five-star step was reached.
        ratingLayout.setVisibility(View.VISIBLE);
        rateButton.setVisibility(View.INVISIBLE);
        // ORs the underline bit into the existing paint flags, so the other flags stay as they
        // are.
        laterText.setPaintFlags(laterText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        rateButton.setOnClickListener(this);
        laterText.setOnClickListener(this);
        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);
        sendEmailButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void setupListeners() {
    }

    // Highlights the stars up to the chosen rating, then shows either the store prompt (five stars) or the feedback form.
    private void showRatingStep(int rating) {
        // Disabling every star first means a second tap cannot start another delayed step while
        // the first one is pending.
        star1.setEnabled(false);
        star2.setEnabled(false);
        star3.setEnabled(false);
        star4.setEnabled(false);
        star5.setEnabled(false);

        // Stars are selected cumulatively, so 3 selects star1 to star3. Any value outside 1 to 4
        // falls to the default case and selects all five.
        switch (rating) {
            case 1:
                star1.setSelected(true);
                break;
            case 2:
                star1.setSelected(true);
                star2.setSelected(true);
                break;
            case 3:
                star1.setSelected(true);
                star2.setSelected(true);
                star3.setSelected(true);
                break;
            case 4:
                star1.setSelected(true);
                star2.setSelected(true);
                star3.setSelected(true);
                star4.setSelected(true);
                break;
            default:
                star1.setSelected(true);
                star2.setSelected(true);
                star3.setSelected(true);
                star4.setSelected(true);
                star5.setSelected(true);
                break;
        }

        // The 500 ms delay lets the selected stars show before the layout changes. The Handler
        // posts to the looper of the thread running this click.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Five stars hide the star row, reveal the rate button and swap the image and
                // texts. One to four stars hide the whole rating step and show the feedback form
                // instead.
                if (rating == 5) {
                    ratingLayout.setVisibility(View.GONE);
                    rateButton.setVisibility(View.VISIBLE);
                    faceImage.setImageResource(2131165405);
                    titleText.setText(context.getResources().getString(2131755276));
                    subtitleText.setText(context.getResources().getString(2131755299));
                    laterText.setText(context.getResources().getString(2131755204));
                } else {
                    ratingStepLayout.setVisibility(View.GONE);
                    feedbackLayout.setVisibility(View.VISIBLE);
                }
            }
        }, 500);
    }

    /**
     * Every view except rateButton and laterText is handled in the inner chain and returns there,
     * so only laterText reaches the shared code at the end.
     */
    public void onClick(View view) {
        if (view == rateButton) {
            dismiss();
            if (listener != null) {
                listener.onRateNow();
            }
            return;
        } else if (view != laterText) {
            if (view == star1) {
                showRatingStep(1);
                return;
            } else if (view == star2) {
                showRatingStep(2);
                return;
            } else if (view == star3) {
                showRatingStep(3);
                return;
            } else if (view == star4) {
                showRatingStep(4);
                return;
            } else if (view == star5) {
                showRatingStep(5);
                return;
            } else if (view == sendEmailButton) {
                // An empty field does nothing and leaves the dialog open. Any non-empty text, even
                // a single space, is sent.
                if (feedbackInput.getText().length() > 0) {
                    sendFeedbackEmail(context, feedbackInput.getText().toString());
                    dismiss();
                    listener.onRateResult("rate_market_cancelled");
                    return;
                }
                return;
            } else if (view == submitButton) {
                // Submit only shows a toast and closes. The typed text is not read on this path.
                Toast.makeText(
                        context,
                        context.getResources().getString(2131755275),
                        Toast.LENGTH_LONG
                ).show();
                dismiss();
                // Both feedback paths report "rate_market_cancelled", the same value the later
                // link reports after the five-star step.
                listener.onRateResult("rate_market_cancelled");
                return;
            } else {
                return;
            }
        }

        dismiss();
        if (listener != null) {
            // The result depends on the rate button's visibility. After five stars it is VISIBLE
            // and the result is "rate_market_cancelled", otherwise it is "rate_cancelled".
            listener.onRateResult(rateButton.getVisibility() == View.VISIBLE ? "rate_market_cancelled" : "rate_cancelled");
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131492927);
        getWindow().getDecorView().setBackgroundResource(17170445);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(layoutParams);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The back key does not close the dialog, so the flow ends only through the click branches
        // that call dismiss.
        setCancelable(false);
        initViews();
        setupListeners();
    }

    /**
     * onRateNow follows the rate button. onRateResult receives "rate_cancelled" or
     * "rate_market_cancelled".
     */
    public interface RateAppListener {
        void onRateNow();

        void onRateResult(String result);
    }
}
