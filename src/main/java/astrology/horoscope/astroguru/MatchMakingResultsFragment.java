/*
 * Builds a match-making result screen from a JSON report passed as a string extra on the hosting
 * activity's intent. onCreateView inflates the layout and then calls initializaVariables,
 * setInitialTexts and setOnClickListeners in that order; the later two depend on the views, the
 * intent and matchJson that initializaVariables stores in fields. The "source" extra steers the
 * screen: "sample" keeps the detail sections expanded and hides the upsell section, while
 * "payment" makes the planetary-detail taps forward one partner's birth data to the horoscope
 * screen. Report text, point tables, manglik percentages and thumbs icons are all read from nested
 * objects of matchJson.
 */
package astrology.horoscope.astroguru;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import astrology.horoscope.astroguru.detection.ScreenTracker;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchMakingResultsFragment extends Fragment {

    TextView boyAndGirlName;

    /**
     * The hosting activity's intent, stored once in initializaVariables; setInitialTexts reads the
     * BoysName and GirlsName extras from it.
     */
    Intent intent;

    SharedPreferences preferences;
    /**
     * Parsed report shared by setInitialTexts; it stays null when the MatchMakingJSON extra fails
     * to parse.
     */
    JSONObject matchJson;
    Activity activity;

    TextView summaryAnalysis;
    TextView summaryText;

    LinearLayout dashakootDetailsCard;
    LinearLayout ashtakootDetailsCard;

    TextView ashtakootLine2;
    TextView ashtakootLine3;
    ExpandableRelativeLayout ashtakootExpandable;
    TextView ashtakootViewDetails;

    TextView dashakootViewDetails;

    LinearLayout manglikDoshaCard;
    TextView manglikLine2;
    TextView manglikLine3;
    ExpandableRelativeLayout manglikExpandable;
    TextView manglikViewDetails;

    LinearLayout vedhaDoshaCard;
    TextView vedhaLine2;
    TextView vedhaLine3;
    TextView vedhaViewDetails;

    ImageView imageAshtakoot;
    ImageView imageManglik;
    ImageView imageVedha;

    LinearLayout upsellSection;
    LinearLayout paddingLayout;

    /**
     * Each of the eight koota rows has three views: a "received of total" points text and the male
     * and female attribute texts, all filled from the matching key under match_ashtakoot_points.
     */
    TextView varnaPoints;
    TextView varnaMale;
    TextView varnaFemale;

    TextView vashyaPoints;
    TextView vashyaMale;
    TextView vashyaFemale;

    TextView taraPoints;
    TextView taraMale;
    TextView taraFemale;

    TextView yoniPoints;
    TextView yoniMale;
    TextView yoniFemale;

    TextView maitriPoints;
    TextView maitriMale;
    TextView maitriFemale;

    TextView ganPoints;
    TextView ganMale;
    TextView ganFemale;

    TextView bhakutPoints;
    TextView bhakutMale;
    TextView bhakutFemale;

    TextView nadiPoints;
    TextView nadiMale;
    TextView nadiFemale;

    /**
     * Per-partner manglik views, filled from the male and female objects under
     * match_manglik_report.
     */
    TextView boysNameManglik;
    TextView boysPercentageManglik;
    TextView boysExplanationManglik;

    TextView girlsNameManglik;
    TextView girlsPercentageManglik;
    TextView girlsExplanationManglik;

    TextView boysPlanetaryDetailsText;
    TextView girlsPlanetaryDetailsText;

    RelativeLayout boysPlanetaryDetailsList;
    RelativeLayout girlsPlanetaryDetailsList;


    /**
     * Must run after the layout is inflated and before setInitialTexts or setOnClickListeners,
     * because it stores every view, the intent and the parsed report in fields those methods use.
     */
    public void initializaVariables(View view) {

        activity = getActivity();

        intent = activity.getIntent();

        preferences = activity.getSharedPreferences("Mydata", Context.MODE_PRIVATE);

        //TextViews
        boyAndGirlName = (TextView) view.findViewById(R.id.boyandgirlname);
        summaryAnalysis = (TextView) view.findViewById(R.id.summaryAnalysisTextMatchMaking);
        summaryText = (TextView) view.findViewById(R.id.summaryTextMatchMaking);
        ashtakootLine2 = (TextView) view.findViewById(R.id.ashtakootLine2);
        ashtakootLine3 = (TextView) view.findViewById(R.id.ashtakootLine3);
        ashtakootViewDetails = (TextView) view.findViewById(R.id.ashtakootViewDetails);
        dashakootViewDetails = (TextView) view.findViewById(R.id.dashakootViewDetails);
        manglikLine2 = (TextView) view.findViewById(R.id.manglikLine2);
        manglikLine3 = (TextView) view.findViewById(R.id.manglikLine3);
        manglikViewDetails = (TextView) view.findViewById(R.id.manglikViewDetails);
        vedhaLine2 = (TextView) view.findViewById(R.id.vedhaLine2);
        vedhaLine3 = (TextView) view.findViewById(R.id.vedhaLine3);
        vedhaViewDetails = (TextView) view.findViewById(R.id.vedhaViewDetails);

        // The four "view details" labels are hidden on every path, independent of the source
        // extra.
        vedhaViewDetails.setVisibility(View.GONE);
        ashtakootViewDetails.setVisibility(View.GONE);
        dashakootViewDetails.setVisibility(View.GONE);
        manglikViewDetails.setVisibility(View.GONE);

        manglikExpandable = (ExpandableRelativeLayout) view.findViewById(R.id.manglikExpandable);

        // A source other than "sample" (case ignored) collapses the manglik section; a missing
        // extra gives null, equalsIgnoreCase(null) returns false, so it collapses too. Sample
        // reports therefore open with the section expanded.
        if(activity==null || !"sample".equalsIgnoreCase(activity.getIntent().getStringExtra("source"))){

            manglikExpandable.collapse();
        }
        upsellSection = (LinearLayout) view.findViewById(R.id.upsellSection);

        //ImageView
        imageAshtakoot = (ImageView) view.findViewById(R.id.imageAshtakoot);
        imageManglik = (ImageView) view.findViewById(R.id.imageManglik);
        imageVedha = (ImageView) view.findViewById(R.id.imageVedha);

        paddingLayout = (LinearLayout) view.findViewById(R.id.paddingLayout);

        //Layouts
        girlsPlanetaryDetailsList = (RelativeLayout) view.findViewById(R.id.girlsPlanetaryDetailsListView);
        boysPlanetaryDetailsList = (RelativeLayout) view.findViewById(R.id.boysPlanetaryDetailsListView);
        ashtakootDetailsCard = (LinearLayout) view.findViewById(R.id.AshtakootDetailsCard);
        dashakootDetailsCard = (LinearLayout) view.findViewById(R.id.DashakootDetailsCard);
        manglikDoshaCard = (LinearLayout) view.findViewById(R.id.ManglikDoshaCard);
        vedhaDoshaCard = (LinearLayout) view.findViewById(R.id.VedhaDoshaCard);


        ashtakootExpandable = (ExpandableRelativeLayout) view.findViewById(R.id.tableAshtakoot);

        // Same rule as the manglik section: only a "sample" source leaves the ashtakoot table
        // expanded.
        if(activity==null || !"sample".equalsIgnoreCase(activity.getIntent().getStringExtra("source"))) {

            ashtakootExpandable.collapse();
        }
        varnaPoints = (TextView) view.findViewById(R.id.varnaPoints);
        varnaMale = (TextView) view.findViewById(R.id.varnaMale);
        varnaFemale = (TextView) view.findViewById(R.id.varnaFemale);

        vashyaPoints = (TextView) view.findViewById(R.id.vashyaPoints);
        vashyaMale = (TextView) view.findViewById(R.id.vashyaMale);
        vashyaFemale = (TextView) view.findViewById(R.id.vashyaFemale);

        taraPoints = (TextView) view.findViewById(R.id.taraPoints);
        taraMale = (TextView) view.findViewById(R.id.taraMale);
        taraFemale = (TextView) view.findViewById(R.id.taraFemale);

        yoniPoints = (TextView) view.findViewById(R.id.yoniPoints);
        yoniMale = (TextView) view.findViewById(R.id.yoniMale);
        yoniFemale = (TextView) view.findViewById(R.id.yoniFemale);

        maitriPoints = (TextView) view.findViewById(R.id.maitriPoints);
        maitriMale = (TextView) view.findViewById(R.id.maitriMale);
        maitriFemale = (TextView) view.findViewById(R.id.maitriFemale);

        ganPoints = (TextView) view.findViewById(R.id.ganPoints);
        ganMale = (TextView) view.findViewById(R.id.ganMale);
        ganFemale = (TextView) view.findViewById(R.id.ganFemale);

        bhakutPoints = (TextView) view.findViewById(R.id.bhakutPoints);
        bhakutMale = (TextView) view.findViewById(R.id.bhakutMale);
        bhakutFemale = (TextView) view.findViewById(R.id.bhakutFemale);

        nadiPoints = (TextView) view.findViewById(R.id.nadiPoints);
        nadiMale = (TextView) view.findViewById(R.id.nadiMale);
        nadiFemale = (TextView) view.findViewById(R.id.nadiFemale);

        boysNameManglik = (TextView) view.findViewById(R.id.boysNameManglik);
        boysPercentageManglik = (TextView) view.findViewById(R.id.boysPercentageManglik);
        boysExplanationManglik = (TextView) view.findViewById(R.id.boysExplanationManglik);

        girlsNameManglik = (TextView) view.findViewById(R.id.girlsNameManglik);
        girlsPercentageManglik = (TextView) view.findViewById(R.id.girlsPercentageManglik);
        girlsExplanationManglik = (TextView) view.findViewById(R.id.girlsExplanationManglik);

        boysPlanetaryDetailsText = (TextView) view.findViewById(R.id.boysPlanetryDetailsText);
        girlsPlanetaryDetailsText = (TextView) view.findViewById(R.id.girslPlanetaryDetailsText);

        // On a JSONException the handler is given the error and matchJson keeps its null value, so
        // the reads in setInitialTexts end up in that method's NullPointerException catch.
        try {
            matchJson = new JSONObject(activity.getIntent().getStringExtra("MatchMakingJSON"));
        } catch (JSONException e) {
            new ExceptionHandler().handleException(e, activity);
            e.printStackTrace();
        }

        // A sample report hides the upsell section and shows the padding layout instead. When the
        // source extra is missing, calling equalsIgnoreCase on null throws, the empty catch
        // swallows it, and the upsell stays visible.
        try{
            if(activity.getIntent().getStringExtra("source").equalsIgnoreCase("sample")) {
                upsellSection.setVisibility(View.GONE);
                paddingLayout.setVisibility(View.VISIBLE);
            }
        }   catch (Exception e){

        }

    }

    /**
     * Capitalises the first character after each space character and copies all others unchanged,
     * e.g. "hello world" becomes "Hello World" and "hELLO" becomes "HELLO". Character.isSpaceChar
     * matches Unicode space, line and paragraph separators but not tabs, so a tab does not start a
     * new word.
     */
    public static String toTitleCase(String givenString) {
        StringBuilder titleCase = new StringBuilder();
        boolean nextTitleCase = true;

        for (char c : givenString.toCharArray()) {
            if (Character.isSpaceChar(c)) {
                nextTitleCase = true;
            } else if (nextTitleCase) {
                c = Character.toTitleCase(c);
                nextTitleCase = false;
            }

            titleCase.append(c);
        }

        return titleCase.toString();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_match_making_results, container, false);

        // The screen view is tracked on every view creation, so recreating the view records it
        // again.
        new ScreenTracker().trackScreen("MatchMakingResults", (Application) getActivity().getApplication());

        // Order matters: both following calls read fields that initializaVariables sets.
        initializaVariables(view);
        setInitialTexts();
        setOnClickListeners();

        return view;
    }

    /**
     * Fills every text and icon from the name extras and matchJson; the card visibilities and the
     * upsell section's state were already set in initializaVariables.
     */
    public void setInitialTexts() {


        // Default StringTokenizer delimiters split on whitespace, and only the first token is
        // kept, so "first second" shows as "First".
        StringTokenizer st1 = new StringTokenizer(intent.getStringExtra("BoysName"));
        StringTokenizer st2 = new StringTokenizer(intent.getStringExtra("GirlsName"));

        String boysName = toTitleCase(st1.nextToken());
        String girlsName = toTitleCase(st2.nextToken());

        // The girl's name comes first, joined to the boy's by the localised "and" string.
        boyAndGirlName.setText(girlsName + activity.getResources().getString(R.string.and) + boysName);

        // Each getJSONObject, getInt, getString or getBoolean throws JSONException on a missing
        // key or wrong type. The first failure stops the rest of this block, so later views keep
        // their layout defaults, and the error goes to ExceptionHandler.
        try {
            Log.d("AstroDebug", matchJson.toString());


            // The overall score comes from match_simple_report, while the per-koota table below
            // reads match_ashtakoot_points; e.g. 24 renders as "24" followed by the of36Gunas
            // string.
            int ashtakootPoints = matchJson.getJSONObject("match_simple_report").getJSONObject("ashtakoota").getInt("received_points");

            summaryAnalysis.setText(String.valueOf(ashtakootPoints) + activity.getResources().getString(R.string.of36Gunas));
            summaryText.setText(matchJson.getJSONObject("match_simple_report").getJSONObject("conclusion").getString("match_report"));

            ashtakootLine2.setText(String.valueOf(ashtakootPoints) + activity.getResources().getString(R.string.of36Gunas));
            // String.replace matches the literal, case-sensitive phrase "between male and female"
            // and puts in the names, girl first; any other wording of the report is shown
            // unchanged.
            ashtakootLine3.setText(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("conclusion").getString("report").replace("between male and female", "between " + girlsName + " and " + boysName));
            // The manglik conclusion flag is a match flag, so true shows the "not present" text;
            // the vedha flag two lines down is a presence flag, so true shows "Present".
            manglikLine2.setText(matchJson.getJSONObject("match_manglik_report").getJSONObject("conclusion").getBoolean("match") ? this.getActivity().getResources().getString(R.string.notPresent) : this.getActivity().getResources().getString(R.string.Present));
            manglikLine3.setText(matchJson.getJSONObject("match_manglik_report").getJSONObject("conclusion").getString("report"));
            vedhaLine2.setText(matchJson.getJSONObject("match_obstructions").getBoolean("is_present") ? this.getActivity().getResources().getString(R.string.Present) : this.getActivity().getResources().getString(R.string.notPresent));
            vedhaLine3.setText(matchJson.getJSONObject("match_obstructions").getString("vedha_report"));
            // The dashakoot card is hidden only when every read above succeeded; an earlier JSON
            // failure leaves it as laid out.
            dashakootDetailsCard.setVisibility(View.GONE);

            // Each row shows received and total points with a literal " of ", e.g. received 3 and
            // total 4 give "3 of 4".
            varnaPoints.setText(String.valueOf(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("varna").getInt("received_points")) + " of " + String.valueOf(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("varna").getInt("total_points")));
            vashyaPoints.setText(String.valueOf(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("vashya").getInt("received_points")) + " of " + String.valueOf(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("vashya").getInt("total_points")));
            taraPoints.setText(String.valueOf(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("tara").getInt("received_points")) + " of " + String.valueOf(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("tara").getInt("total_points")));
            yoniPoints.setText(String.valueOf(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("yoni").getInt("received_points")) + " of " + String.valueOf(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("yoni").getInt("total_points")));
            maitriPoints.setText(String.valueOf(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("maitri").getInt("received_points")) + " of " + String.valueOf(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("maitri").getInt("total_points")));
            ganPoints.setText(String.valueOf(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("gan").getInt("received_points")) + " of " + String.valueOf(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("gan").getInt("total_points")));
            bhakutPoints.setText(String.valueOf(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("bhakut").getInt("received_points")) + " of " + String.valueOf(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("bhakut").getInt("total_points")));
            nadiPoints.setText(String.valueOf(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("nadi").getInt("received_points")) + " of " + String.valueOf(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("nadi").getInt("total_points")));

            // Male attribute column, one koota per row, in the same order as the points rows.
            varnaMale.setText(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("varna").getString("male_koot_attribute"));
            vashyaMale.setText(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("vashya").getString("male_koot_attribute"));
            taraMale.setText(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("tara").getString("male_koot_attribute"));
            yoniMale.setText(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("yoni").getString("male_koot_attribute"));
            maitriMale.setText(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("maitri").getString("male_koot_attribute"));
            ganMale.setText(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("gan").getString("male_koot_attribute"));
            bhakutMale.setText(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("bhakut").getString("male_koot_attribute"));
            nadiMale.setText(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("nadi").getString("male_koot_attribute"));

            // Female attribute column, in the same order.
            varnaFemale.setText(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("varna").getString("female_koot_attribute"));
            vashyaFemale.setText(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("vashya").getString("female_koot_attribute"));
            taraFemale.setText(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("tara").getString("female_koot_attribute"));
            yoniFemale.setText(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("yoni").getString("female_koot_attribute"));
            maitriFemale.setText(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("maitri").getString("female_koot_attribute"));
            ganFemale.setText(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("gan").getString("female_koot_attribute"));
            bhakutFemale.setText(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("bhakut").getString("female_koot_attribute"));
            nadiFemale.setText(matchJson.getJSONObject("match_ashtakoot_points").getJSONObject("nadi").getString("female_koot_attribute"));

            boysNameManglik.setText(boysName);
            girlsNameManglik.setText(girlsName);

            // The percentage is taken as a string and the localised percentageManglik suffix is
            // appended.
            boysPercentageManglik.setText(matchJson.getJSONObject("match_manglik_report").getJSONObject("male").getString("percentage_manglik_present") + activity.getResources().getString(R.string.percentageManglik));
            girlsPercentageManglik.setText(matchJson.getJSONObject("match_manglik_report").getJSONObject("female").getString("percentage_manglik_present") + activity.getResources().getString(R.string.percentageManglik));

            boysExplanationManglik.setText(matchJson.getJSONObject("match_manglik_report").getJSONObject("male").getString("manglik_report"));
            girlsExplanationManglik.setText(matchJson.getJSONObject("match_manglik_report").getJSONObject("female").getString("manglik_report"));

            // Icon polarity follows each flag: ashtakoota status true and manglik match true show
            // thumbs up, but vedha is_present true shows thumbs down.
            imageAshtakoot.setImageResource(matchJson.getJSONObject("match_simple_report").getJSONObject("ashtakoota").getBoolean("status") ? R.drawable.ic_thumbsup : R.drawable.ic_thumbsdown);
            imageManglik.setImageResource(matchJson.getJSONObject("match_manglik_report").getJSONObject("conclusion").getBoolean("match") ? R.drawable.ic_thumbsup : R.drawable.ic_thumbsdown);
            imageVedha.setImageResource(matchJson.getJSONObject("match_obstructions").getBoolean("is_present") ? R.drawable.ic_thumbsdown :R.drawable.ic_thumbsup);

            // Headings for the two planetary-detail entries, each name followed by the
            // reportAddition string; their click listeners open the horoscope screen.
            boysPlanetaryDetailsText.setText(boysName + activity.getResources().getString(R.string.reportAddition));
            girlsPlanetaryDetailsText.setText(girlsName + activity.getResources().getString(R.string.reportAddition));

        } catch (JSONException | NullPointerException e) {
            new ExceptionHandler().handleException(e, activity);
        }


    }

    /**
     * Attaches four listeners: the ashtakoot and manglik cards toggle their expandable sections,
     * the two planetary-detail entries open the horoscope screen, and the vedha card only logs an
     * event.
     */
    public void setOnClickListeners() {

        // Toggles the ashtakoot table based on its current isExpanded state and logs which way it
        // went.
        ashtakootDetailsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View v) {

                // setElevation exists only from Lollipop on, so the card is raised to 48 while
                // expanding and lowered to 24 while collapsing only on those versions; @TargetApi
                // marks the method for that level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    if (ashtakootExpandable.isExpanded()) {

                        new GAEventTracker().trackGAEvent((Application) getActivity().getApplication(), "ClickEvent", "AshtaKoota", "Collapsed");
                        ashtakootDetailsCard.setElevation(24f);
                        ashtakootExpandable.collapse();
                    } else {
                        new GAEventTracker().trackGAEvent((Application) getActivity().getApplication(), "ClickEvent", "AshtaKoota", "Expanded");
                        ashtakootExpandable.expand();
                        ashtakootDetailsCard.setElevation(48f);
                    }
                } else {

                    // Older versions get the same toggle and tracking without any elevation
                    // change.
                    if (ashtakootExpandable.isExpanded()) {

                        ashtakootExpandable.collapse();
                        new GAEventTracker().trackGAEvent((Application) getActivity().getApplication(), "ClickEvent", "AshtaKoota", "Collapsed");

                    } else {
                        new GAEventTracker().trackGAEvent((Application) getActivity().getApplication(), "ClickEvent", "AshtaKoota", "Expanded");
                        ashtakootExpandable.expand();
                    }
                }
            }
        });

        // Opens the horoscope screen for the girl; an event is logged before the intent is built.
        girlsPlanetaryDetailsList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new GAEventTracker().trackGAEvent((Application) getActivity().getApplication(), "ClickEvent", "GirlsUpsell");

                Intent intent = new Intent(getActivity(), horoscope.class);

                // Only a "payment" source forwards the girl's birth data, tagged as
                // MatchmakingUpsell; otherwise the intent carries no extras. A missing source
                // throws on the null string, the catch hands it to ExceptionHandler, and the
                // activity is still started.
                try {
                    if(activity.getIntent().getStringExtra("source").equalsIgnoreCase("payment")){

                        intent.putExtra("source", "MatchmakingUpsell");
                        intent.putExtra("Name", activity.getIntent().getStringExtra("GirlsName"));
                        intent.putExtra("DOB", activity.getIntent().getStringExtra("GirlsDOB"));
                        intent.putExtra("TOB", activity.getIntent().getStringExtra("GirlsTOB"));
                        intent.putExtra("LocName", activity.getIntent().getStringExtra("GirlsLocName"));
                        // Coordinates default to 0.0 when the extras are absent.
                        intent.putExtra("LocLat", activity.getIntent().getDoubleExtra("GirlsLat", 0d));
                        intent.putExtra("LocLng", activity.getIntent().getDoubleExtra("GirlsLng", 0d));
                        intent.putExtra("EmailId", activity.getIntent().getStringExtra("EmailId"));
                        intent.putExtra("PhoneNum", activity.getIntent().getStringExtra("PhoneNum"));
                        intent.putExtra("Gender", "Female");
                    }
                }   catch (Exception e){
                    new ExceptionHandler().handleException(e, activity);
                }
                // Runs on every path, with or without the forwarded extras.
                startActivity(intent);
            }
        });

        // Mirror of the girls' listener using the Boys* extras and Gender "Male"; EmailId and
        // PhoneNum are shared extras for both partners.
        boysPlanetaryDetailsList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new GAEventTracker().trackGAEvent((Application) getActivity().getApplication(), "ClickEvent", "BoysUpsell");


                Intent intent = new Intent(getActivity(), horoscope.class);

                try {
                    // Same "payment" check and null-source handling as the girls' listener.
                    if(activity.getIntent().getStringExtra("source").equalsIgnoreCase("payment")){

                        intent.putExtra("source", "MatchmakingUpsell");
                        intent.putExtra("Name", activity.getIntent().getStringExtra("BoysName"));
                        intent.putExtra("DOB", activity.getIntent().getStringExtra("BoysDOB"));
                        intent.putExtra("TOB", activity.getIntent().getStringExtra("BoysTOB"));
                        intent.putExtra("LocName", activity.getIntent().getStringExtra("BoysLocName"));
                        intent.putExtra("LocLat", activity.getIntent().getDoubleExtra("BoysLat", 0d));
                        intent.putExtra("LocLng", activity.getIntent().getDoubleExtra("BoysLng", 0d));
                        intent.putExtra("EmailId", activity.getIntent().getStringExtra("EmailId"));
                        intent.putExtra("PhoneNum", activity.getIntent().getStringExtra("PhoneNum"));
                        intent.putExtra("Gender", "Male");
                    }
                }   catch (Exception e){

                    new ExceptionHandler().handleException(e, activity);
                }
                // Starts the horoscope screen whether or not the extras were added.
                startActivity(intent);
            }
        });

        // Toggles the manglik section and logs the direction before changing it; unlike the
        // ashtakoot card, no elevation change is made.
        manglikDoshaCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (manglikExpandable.isExpanded()) {

                    new GAEventTracker().trackGAEvent((Application) getActivity().getApplication(), "ClickEvent", "ManglikDosha", "Collapsed");
                    manglikExpandable.collapse();
                } else {
                    new GAEventTracker().trackGAEvent((Application) getActivity().getApplication(), "ClickEvent", "ManglikDosha", "Expanded");
                    manglikExpandable.expand();
                }
            }
        });

        // Tapping the vedha card only records an analytics event; it opens and toggles nothing.
        vedhaDoshaCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GAEventTracker().trackGAEvent((Application) getActivity().getApplication(), "ClickEvent", "VedhaDosha");
            }
        });

    }

}
