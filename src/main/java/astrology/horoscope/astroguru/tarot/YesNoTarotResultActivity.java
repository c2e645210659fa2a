/*
 * Shows the result of a yes/no tarot reading: it picks a random answer, reads the card key and
 * question from the launching intent, and fills in the card image, card name, answer and card text
 * for that answer. The card key gets suffixes added to look up its name and its yes or no text
 * through TarotHelper, and the same values are reused to build the share text. An ad banner loads
 * only for users without the premium upgrade, and back presses go through AdLoader instead of
 * closing the screen directly.
 */
package astrology.horoscope.astroguru.tarot;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import astrology.horoscope.astroguru.Application;
import astrology.horoscope.astroguru.ExceptionHandler;
import astrology.horoscope.astroguru.GAEventTracker;
import astrology.horoscope.astroguru.R;
import astrology.horoscope.astroguru.ShareUtils;
import astrology.horoscope.astroguru.billing.BillingManager;
import astrology.horoscope.astroguru.utils.AdLoader;
import astrology.horoscope.astroguru.utils.LocaleHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

public class YesNoTarotResultActivity extends AppCompatActivity {

    /**
     * Does the real back navigation, because onBackPressed below is overridden to show an ad. Any
     * exception from the superclass call is ignored.
     */
    public void back(){
        try{
            super.onBackPressed();
        }catch (Exception e){}
    }
    @Override
    public void onBackPressed(){
        // Back is routed to AdLoader with this screen's tag. This override does not call super, so
        // on its own it does not close the screen.
        AdLoader.showAd(this,"YesNoTarotResultActivity");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.updateContext(getApplicationContext());
        setContentView(R.layout.activity_yes_no_tarot_result);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.purple_1)));
        getSupportActionBar().setElevation(0);
        actionBar.setDisplayHomeAsUpEnabled(true);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        int answerIndex = 1;
        // 0 means "no", 1 means "yes"
        double d = Math.random();
        // The starting value is always overwritten here. Math.random() returns a value in [0, 1),
        // so d > .35 gives "no" for about 65% of readings. For example, d = 0.5 gives index 0 and
        // d = 0.2 gives index 1.
        if (d > .35)
            answerIndex = 0;
        else
            answerIndex = 1;

        String yesNoQuestion;
        String answer;
        try{
            // The banner is requested only when the premium flag is not set. Failures while
            // loading go to ExceptionHandler, so the rest of the screen still sets up.
            if(!BillingManager.premiumUpgraded){
                AdView mAdView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("C909D1B49C61D2C3C324D3B2BA79E003").build();
                mAdView.loadAd(adRequest);
            }
        }catch (Exception e){
            ExceptionHandler.handleException(e, getApplicationContext());
            e.printStackTrace();
        }
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        String tarotCardName = getIntent().getStringExtra("card1");
        yesNoQuestion = getIntent().getStringExtra("question");
        // Uses a default card key when the intent carries none, so the resource lookups below
        // still have a key.
        if(tarotCardName==null){
            tarotCardName = "theworld";
        }
        ImageView tarotImage = findViewById(R.id.tarotImage);
        TextView tarotText = findViewById(R.id.tarotText);

        TextView question = findViewById(R.id.yes_no_question);
        question.setText(yesNoQuestion);
        tarotText.setTypeface(font);

        TextView yes_no_answers = findViewById(R.id.yes_no_answer);
        String yes = getResources().getString(R.string.yes_str);
        String no = getResources().getString(R.string.no_str);
        // answer keeps the localized word so the share text matches what is shown.
        if(answerIndex==0){
            answer = no;
            yes_no_answers.setText(no);
        }
        else{
            answer = yes;
            yes_no_answers.setText(yes);
        }


        Drawable image = TarotHelper.getImageForCard(tarotCardName, getApplicationContext());
        // When no drawable matches the key, the image view keeps whatever the layout gives it.
        if(image!=null){
            tarotImage.setImageDrawable(image);
        }
        String tarotCardDetails="";
        // The text depends on both the card and the answer. For key theworld with answer "no", the
        // lookup name is theworld_no.
        if(answerIndex==0){
            tarotCardDetails=TarotHelper.getStringForName(tarotCardName+"_no", getApplicationContext());
        }else{
            tarotCardDetails=TarotHelper.getStringForName(tarotCardName+"_yes", getApplicationContext());
        }
        // These final copies let the share click listener capture the values.
        final String tarotCardDetailsFinal=tarotCardDetails;
        tarotText.setText(tarotCardDetails);

        TextView cardName = findViewById(R.id.tarotCardName);
        // The card key is replaced by its display name, looked up as key plus _name (theworld
        // becomes theworld_name). A leading space separates it from the reading_result label in
        // the shared text.
        tarotCardName = " "+TarotHelper.getStringForName(tarotCardName+"_name", getApplicationContext());
        final String cardNameFinal = tarotCardName;
        cardName.setText(tarotCardName);

        final String finalYesNoQuestion = yesNoQuestion;
        final String finalAnswer = answer;

        findViewById(R.id.shareReading).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String sharetitle = "Yes No Tarot Reading";
                // The share text lists the app and screen title, then the question, answer, card
                // name and card text, separated by blank lines.
                Intent shareIntent = ShareUtils.getShareIntent(sharetitle,  getResources().getString(R.string.app_name)+" " + getResources().getString(R.string.title_activity_yesno_tarot) +"\n\n"+
                        getResources().getString(R.string.question_str)+"\n" + finalYesNoQuestion+"\n\n"+
                        getResources().getString(R.string.answer_str) + finalAnswer+"\n\n"+
                        getResources().getString(R.string.reading_result) + cardNameFinal+"\n"+
                        tarotCardDetailsFinal+"\n");
                YesNoTarotResultActivity.this.startActivity(Intent.createChooser(shareIntent, sharetitle));
                GAEventTracker gaEventTracker = new GAEventTracker();
                // Each share is recorded as an analytics event after the chooser is launched.
                gaEventTracker.trackGAEvent((Application)getApplication(),"YesNo Tarot Shared");
            }

        });

    }


    @Override
    protected void onPause() {
        // activityPaused and activityResumed are static with empty bodies, so these calls change
        // no state.
        activityPaused();
        super.onPause();
    }

    @Override
    protected void onResume() {
        activityResumed();
        super.onResume();
    }

    public static void activityResumed() {

    }

    public static void activityPaused() {

    }

}
