/*
 * Builds the home screen: it inflates one of two layouts chosen by language and API level, wires
 * the cards to their screens, and shows today's horoscope, score gauges, a quote, a fortune cookie
 * and two news items. onCreateView sets the activity, prefs, views and sign that nearly every
 * other method reads, so those methods rely on it having run first. The horoscope comes from the
 * local DBHelper store when that holds today's entry, and otherwise from a network fetch. A failed
 * fetch opens a Retry dialog, and a failed retry opens a Quit dialog. Picking a sign saves it and
 * rebuilds the fragment by detaching and re-attaching it.
 */
package astrology.horoscope.astroguru;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import astrology.anupkumarpanwar.scratchview.ScratchView;
import astrology.heart_rate_monitor.HeartIntroActivity;
import astrology.horoscope.astroguru.billing.BillingManager;
import astrology.horoscope.astroguru.chat.MessageListActivity;
import astrology.horoscope.astroguru.http.HttpTasksExecutor;
import astrology.horoscope.astroguru.http.JSONResult;
import astrology.horoscope.astroguru.utils.AbSetter;
import astrology.horoscope.astroguru.utils.DBHelper;
import astrology.horoscope.astroguru.utils.DailyContentEntity;
import astrology.horoscope.astroguru.utils.FileDownloader;
import astrology.horoscope.astroguru.utils.HttpUtils;
import astrology.horoscope.astroguru.utils.LocaleHelper;
import astrology.horoscope.astroguru.utils.PermissionUtils;
import astrology.horoscope.astroguru.utils.QuotesUtils;
import astrology.horoscope.astroguru.widget.CustomScrollView;
import astrology.news.NewsContentHelper;
import astrology.news.NewsItem;
import astrology.news.UserDataHelper;

import bolts.Continuation;
import bolts.Task;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class homeActivityFragment extends Fragment {

    /**
     * Lines of the current language's cookie asset, filled lazily by loadCookies. An empty list
     * makes showFortuneCookie return without setting any text.
     */
    private ArrayList<String> cookies;
    /**
     * Set when a cookie is shown. The share button reads its current text and does nothing while
     * this is still null.
     */
    private TextView cookieText;
    /**
     * Set to this fragment in onCreateView. It is used for the detach and attach rebuild and for
     * the isAdded check in showFetchingDialog.
     */
    Fragment homeFragment;
    TextView zodiacTextView;
    TextView hiddenQualityText;
    TextView compatibilityMatchText;
    TextView todayTitle;

    TextView horoscopeText;
    LinearLayout hiddenQualityLayout;
    LinearLayout compatibilityMatchLayout;
    /**
     * Progress dialog shown by download while PdfDownloadTask runs; it is dismissed in
     * onPostExecute.
     */
    ProgressDialog downloadDialog;
    /**
     * Shown when the first horoscope fetch fails. Its Retry button reloads, and onPause dismisses
     * it.
     */
    Dialog unableDialog;
    /**
     * Shown instead of unableDialog when a retried fetch fails as well. Its only button quits the
     * app.
     */
    Dialog tryLaterDialog;
    /**
     * Its content view is set on each tap of the zodiac label, before setupZodiacDialog looks up
     * the sign buttons.
     */
    Dialog zodiacDialog;
    /**
     * The hosting activity, cast to homeActivity in onCreateView. The news classes and most
     * methods here reach the activity through this field.
     */
    homeActivity activity;
    /**
     * Progress dialog for a running network fetch. initializeVariables creates a new one with a
     * title and message on every call.
     */
    ProgressDialog fetchingDialog;
    /**
     * Inflated in onCreateView. The news update runnables and the setup methods find their views
     * in it.
     */
    View rootView;
    /**
     * The "Mydata" preferences, with one shared editor made alongside in initializeVariables. The
     * cookie index, the horoscope text, the share flags and the sign are all read and written
     * through them.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * The stored sign, "Default" until one is saved. It selects the horoscope entry, the
     * stored-quote index and the label string.
     */
    String zodiac;
    /**
     * First word of the stored user name, or "Default" when no name is stored. It replaces the
     * "<Zodiac>" marker in the horoscope text.
     */
    String userFirstName;
    private CustomScrollView homeScroll;
    Button tryLaterButton;
    //defining the horizontal scroll kundli view
    public HorizontalScrollView horizontalScrollKundli;
    /**
     * Set in onCreateView so that the first onResume after it skips reloading what onCreateView
     * has just loaded.
     */
    private boolean justCreated;
    private ScratchView scratchView;
    /**
     * Cleared at the start of loadHoroscope and set by showHoroscopeFromJson once today's entry is
     * found. While it is false, loadHoroscope goes to the network.
     */
    private boolean horoscopeLoaded;
    /** Set by Retry, so that a fetch that fails again shows tryLaterDialog. */
    private boolean retrying;
    /**
     * Static so that the static setChatLayoutVisible can reach it. It holds the chat card of the
     * layout last passed to initializeVariables, or null when that layout has none.
     */
    private static View chatLayoutView;

    /**
     * Binds the views, builds the dialogs and reads the sign and the user name from prefs. It runs
     * from onCreateView and again from onResume after a settings change, so every dialog and
     * typeface is created anew on each call.
     */
    private void initializeVariables(View view) {
        zodiacTextView = (TextView) view.findViewById(R.id.changeZodiac);
        todayTitle = (TextView) view.findViewById(R.id.todayTitle);
        downloadDialog = new ProgressDialog(getActivity());
        downloadDialog.setMessage("Downloading File...");

        horoscopeText = (TextView) view.findViewById(R.id.dailyhororscope);
        hiddenQualityText = (TextView) view.findViewById(R.id.hiddenQualityText);
        compatibilityMatchText = (TextView) view.findViewById(R.id.compatibilityMatchText);
        hiddenQualityLayout = (LinearLayout) view.findViewById(R.id.hiddenQualityLayout);
        compatibilityMatchLayout = (LinearLayout) view.findViewById(R.id.compatibilityMatchLayout);

        zodiacDialog = new Dialog(getActivity());
        prefs = getActivity().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        zodiac = prefs.getString("Zodiac", "Default");
        userFirstName =prefs.getString("userName", "Default");
        // Keeps only the text before the first space, so "first second" becomes "first".
        if (userFirstName.contains(" ")) {
            userFirstName = userFirstName.substring(0, userFirstName.indexOf(" "));
        }
        homeScroll = (CustomScrollView) view.findViewById(R.id.homescroll);
        homeScroll.setVisibility(View.VISIBLE);

        fetchingDialog = new ProgressDialog(getActivity());
        unableDialog = new Dialog(getActivity());
        unableDialog.setTitle("Sorry!");
        unableDialog.setContentView(R.layout.unabletofetchdata);
        // Each button setup runs right after its dialog's setContentView, because the button is
        // looked up inside that content and is not there before it.
        setupRetryButton();
        tryLaterDialog = new Dialog(getActivity());
        tryLaterDialog.setTitle("Sorry!");
        tryLaterDialog.setContentView(R.layout.trylater);
        setupTryLaterButton();
        fetchingDialog.setTitle(getActivity().getResources().getString(R.string.fetchingdata));
        fetchingDialog.setMessage(getActivity().getResources().getString(R.string.pleasewait));
        Typeface bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");
        Typeface medium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");

        todayTitle.setTypeface(bold);
        horoscopeText.setTypeface(medium);
        hiddenQualityText.setTypeface(medium);
        compatibilityMatchText.setTypeface(medium);
        // Stored before setChatLayoutVisible, which reads this static field instead of taking the
        // view as an argument.
        chatLayoutView = view.findViewById(R.id.chat_layout);
        setChatLayoutVisible(prefs, getContext());
        // dismissDialogs posts the dismissal to the UI thread. Any exception from it is dropped so
        // that setup still finishes.
        try {
            dismissDialogs();
        } catch (Exception e) {

        }
    }

    /**
     * Binds the quotes card. For English it also fills the quote-of-the-day card from
     * QuotesUtils.getQuotes, hiding that card whenever no quote and author can be read.
     */
    private void setupQuotes() {
        View quotesLayout = rootView.findViewById(R.id.quotes_layout);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hindi and Russian open the image-based quotes screen; every other language opens
                // the text screen.
                if (LocaleHelper.language.equalsIgnoreCase("hi") || LocaleHelper.language.equalsIgnoreCase("ru")) {
                    Intent quotesImageActivity = new Intent(getContext(), QuotesImagesActivity.class);
                    startActivity(quotesImageActivity);
                } else {
                    Intent quotesActivity = new Intent(getContext(), QuotesActivity.class);
                    startActivity(quotesActivity);
                }
            }
        };
        if (quotesLayout != null)
            quotesLayout.setOnClickListener(onClickListener);
        View quodLayout = rootView.findViewById(R.id.quoteOfTheDayLayout);
        if (quodLayout == null) return;
        // Only the first two letters are compared, so any language code starting with "en" gets
        // the card. Other languages hide it and make no request.
        if (!LocaleHelper.language.substring(0, 2).equalsIgnoreCase("en")) {
            quodLayout.setVisibility(View.GONE);
            return;
        }
        QuotesUtils.
                getQuotes(getContext(),
                        LocaleHelper.language
                )
                .continueWith(
                        new Continuation<JSONResult, Object>() {
                            @Override
                            public Object then(Task<JSONResult> task) throws Exception {
                                if (task.getError() != null || task.getResult() == null) {
                                    quodLayout.setVisibility(View.GONE);
                                    return null;
                                }
                                JSONObject jsonObject = task.getResult().jsonObject;
                                JSONArray quotesArray = (JSONArray) jsonObject.get("quotes");
                                JSONObject quodObj;
                                String quod = null;
                                String author = null;
                                // Only the first object of "quotes" is read. When it has
                                // "storedQuotes", the entry used is the one at the index
                                // QuotesUtils.getIndexForZod returns for the current sign.
                                quodObj = quotesArray.getJSONObject(0);
                                int randomSelectedIndex = QuotesUtils.getIndexForZod(zodiac, getActivity());
                                if (quodObj.has("storedQuotes")) {
                                    quodObj = quodObj.
                                            getJSONArray("storedQuotes").
                                            getJSONObject(randomSelectedIndex).
                                            getJSONObject("quote");

                                    quod = quodObj.getString("text");
                                    quod = QuotesUtils.parseQuote(quod);
                                    author = "- " + quodObj.getString("author");
                                }
                                else if (quodObj.has("qod")) {
                                    // The "qod" form: {"quote":"Q","author":"A"} becomes the text
                                    // Q wrapped in double quotes and the author line "- A". If
                                    // either key is missing, the card is hidden.
                                    quodObj = quodObj.getJSONObject("qod");
                                    try {
                                        if (quodObj.has("quote") && quodObj.has("author")) {
                                            quod = quodObj.getString("quote");
                                            quod = "\"" + quod + "\"";
                                            author = "- " + quodObj.getString("author");
                                        } else {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    quodLayout.setVisibility(View.GONE);
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        ExceptionHandler.handleException(e, activity);
                                        e.printStackTrace();
                                    }
                                }
                                // This also covers a first object with neither key: quod and
                                // author stay null, so the card is hidden.
                                if (TextUtils.isEmpty(quod) || TextUtils.isEmpty(author)) {
                                    quodLayout.setVisibility(View.GONE);
                                } else {
                                    TextView quotes = (TextView) rootView.findViewById(R.id.qod);
                                    TextView author_name = (TextView) rootView.findViewById(R.id.qod_author);
                                    quotes.setText(quod);
                                    author_name.setText(author);
                                }
                                return null;
                            }

                        }
                );
        // The more button reuses the quotes card listener. These listeners are set without waiting
        // for the quote request.
        rootView.findViewById(R.id.qod_more).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.qod_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    TextView quotes = (TextView) rootView.findViewById(R.id.qod);
                    TextView author_name = (TextView) rootView.findViewById(R.id.qod_author);
                    // The shared text is the shown quote, then " -", then the shown author line,
                    // all read from the views at tap time.
                    Intent shareWrapper = ShareUtils.getShareIntent(
                            "Share Quote",
                            quotes.getText().toString()
                                    .concat(" -")
                                    .concat(author_name.getText().toString()));

                    startActivity(Intent.createChooser(shareWrapper, getString(R.string.quotes_tab_title)));
                    new GAEventTracker().trackGAEvent(((Application) getActivity().getApplication()), "Quote Shared");
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionHandler.handleException(e, getActivity());

                }
            }

        });
    }

    /**
     * Offers to share the app before a gated card opens. The dialog ends up cancelable, also by an
     * outside touch, because the later setters override the first two.
     */
    private void showShareAppDialog(final String key) {
        final Dialog shareAppDialog;
        shareAppDialog = new Dialog(activity);
        shareAppDialog.setCanceledOnTouchOutside(false);
        shareAppDialog.setCancelable(false);
        shareAppDialog.setTitle("");
        View layout = activity.getLayoutInflater().inflate(R.layout.share_app_dialog, null);
        shareAppDialog.setCanceledOnTouchOutside(true);
        shareAppDialog.setCancelable(true);
        layout.findViewById(R.id.shareAppButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAppDialog.dismiss();
                activity.onShareClick();
                new GAEventTracker().trackGAEvent((Application) (activity.getApplication()), "ClickEvent", "AppSharedToViewWeekly");
                // The key is stored right after onShareClick returns, so the next tap on the gated
                // card goes straight through.
                prefs.edit().putBoolean(key, true).apply();
            }
        });
        shareAppDialog.setContentView(layout);
        shareAppDialog.show();
    }

    /**
     * Posts the dismissal to the UI thread, so it can be called from the background fetch
     * continuation. It closes fetchingDialog and unableDialog when they are showing, skips a
     * finishing activity, and swallows every Exception and Error.
     */
    private void dismissDialogs() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (activity != null && !activity.isFinishing()) {
                        if (fetchingDialog != null && fetchingDialog.isShowing()) {
                            fetchingDialog.dismiss();
                        }
                        if (activity != null && !activity.isFinishing()) {
                            if (unableDialog != null && unableDialog.isShowing()) {
                                unableDialog.dismiss();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {

                }
            }
        });
    }

    /**
     * Does nothing when fetchingDialog was never created. Otherwise it behaves like
     * dismissDialogs, which means it also closes unableDialog.
     */
    private void hideFetchingDialog() {
        try {
            if (fetchingDialog != null)
                dismissDialogs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one cookie per line from the asset "cookies/cookie_<language>.txt". A missing asset is
     * reported and leaves the list empty or partly filled. The reader is closed in finally, and a
     * failure to close is ignored.
     */
    private void loadCookies() {
        cookies = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(activity.getAssets().open("cookies/cookie_" + LocaleHelper.language + ".txt")));
            String quote = null;
            // do reading, usually loop until end of file reading
            while ((quote = reader.readLine()) != null) {
                cookies.add(quote);
            }
        } catch (Exception e) {
            ExceptionHandler.handleException(e, activity);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private void updateZodiacLabel() {
        TextView changeZodiac = (TextView) rootView.findViewById(R.id.changeZodiac);
        // The sign is lowercased to form a resource name, so "Leo" looks up the string named "leo"
        // in this package.
        int id = getResources().getIdentifier(zodiac.toLowerCase(), "string", activity.getPackageName());
        // "default" (no sign yet) can't be a resource name, a Java keyword: the layout's label stays
        if (id != 0)
            changeZodiac.setText(getResources().getString(id));

    }

    /**
     * Fills the health, career and love gauges with numbers DailyContentEntity computes from the
     * birth date, today, the first name and the saved horoscope. A value of 72 shows "72%" with a
     * ratio of 0.72. The horoscope read here is the one showTodaysHoroscope last saved. Nothing in
     * this class redraws the gauges when a fetched horoscope arrives later.
     */
    private void showHoroscopeGauges() {
        String dateOfbirth = prefs.getString("DateOfBirth", "");
        Date currentDate = new Date();
        String horoscope = prefs.getString("todaysHoroscope","");
        DailyContentEntity dailyContentEntity = new DailyContentEntity(dateOfbirth, currentDate, userFirstName,horoscope);
        CircularTextView healthView = (CircularTextView) rootView.findViewById(R.id.circularTextViewHealth);
        CircularTextView careerView = (CircularTextView) rootView.findViewById(R.id.circularTextViewCareer);
        CircularTextView loveView = (CircularTextView) rootView.findViewById(R.id.circularTextViewLove);
        Log.d("HomeFragment", "horoscope: " + horoscope);
        int healthNo = dailyContentEntity.getHealthNo(horoscope);
        int careerNo = dailyContentEntity.getCareerNo(horoscope);
        int loveNo = dailyContentEntity.getLoveNo(horoscope);

        healthView.setText(healthNo + "%");
        healthView.setRatio(healthNo / 100f);
        careerView.setText(careerNo + "%");
        careerView.setRatio(careerNo / 100f);
        loveView.setRatio(loveNo / 100f);
        loveView.setText(loveNo + "%");
    }

    /**
     * Shows the next cookie in order and saves its index, so the following call moves on by one.
     */
    private void showFortuneCookie(View view) {
        if (cookies == null || cookies.size() == 0) {
            loadCookies();
        }
        // If the asset gave no lines, the card keeps its layout text and gets no share listener.
        if (cookies.size() == 0) return;
        try {
            // With 10 cookies, a stored -1 (none shown yet) gives 0 and a stored 8 gives 9. After
            // the last one, a stored 9 gives a random index from 0 to 8. The chosen index is saved
            // for the next call.
            int index = prefs.getInt("CookiesIndex", -1);
            if (index < cookies.size() - 1) {
                index++;
            } else {
                index = (int) (Math.random() * (cookies.size() - 1));
            }
            String todaysCookie = cookies.get(index);
            cookieText = (TextView) view.findViewById(R.id.cookieTextView);
            cookieText.setText(todaysCookie);
            prefsEditor.putInt("CookiesIndex", index).apply();
            view.findViewById(R.id.cookieShare).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Shares the text the view shows at tap time, followed by a blank line
                            // and the share_cookie string.
                            if (cookieText == null) return;
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_SEND);
                            i.setType("text/plain");

                            i.putExtra(Intent.EXTRA_TEXT,
                                    cookieText.getText().toString()
                                            .concat("\n\n")
                                            .concat(getString(R.string.share_cookie))
                            );
                            startActivity(Intent.createChooser(i, "Share Fortune Cookie"));
                            new GAEventTracker().trackGAEvent(((Application) (getActivity().getApplication())), "Fortune Cookie Shared");
                        }
                    }
            );
        } catch (Exception ex) {
            ExceptionHandler.handleException(ex, getActivity());
            ex.printStackTrace();
        }
    }

    /**
     * Returns without doing anything when the layout has no heart card, as the news and palmistry
     * setups do for theirs.
     */
    private void setupHeartLayout() {
        View layout = rootView.findViewById(R.id.heart_layout);
        if (layout == null)
            return;
        layout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), HeartIntroActivity.class);
                        startActivity(intent);

                    }
                }
        );
    }

    /**
     * Keeps the titled fetchingDialog of initializeVariables, hides the horoscope text and starts
     * loading. The text becomes visible again only in showTodaysHoroscope.
     */
    private void initFetchingDialog() {
        if (fetchingDialog == null)
            fetchingDialog = new ProgressDialog(getActivity());
        try {
            horoscopeText.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadHoroscopeForUser();
        Log.d("DebugFortune", "Main Layout set");

    }

    /**
     * Returns when the layout has no first news slot. NewsContinuation splits the yoga news task's
     * list into the two slots and posts the view updates to the UI thread itself.
     */
    private void loadNews() {
        final View layout1 = rootView.findViewById(R.id.newsLayout1);
        final View layout2 = rootView.findViewById(R.id.newsLayout2);
        if (layout1 == null) return;
        Task<List<NewsItem>> task = NewsContentHelper.fetchNews(Arrays.asList("yoga"), 0, activity, null, "yoga", 25, false, false);
        Log.d("homeFragment", "Setting News");
        task.continueWith(new NewsContinuation(this, layout1, layout2));
    }

    /**
     * Layouts without the palmistry container are skipped, as with the heart card.
     */
    private void setupPalmistry() {
        View layout = rootView.findViewById(R.id.palmistryContainer);
        if (layout == null) return;
        layout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent palmistryIntent = new Intent(getContext(), PalmistryActivity.class);
                        startActivity(palmistryIntent);
                    }
                }
        );

    }

    /**
     * Retry loads again the way onResume does; showFetchingDialog closes the unable dialog.
     */
    private void setupRetryButton() {
        Button retryButton = (Button) unableDialog.findViewById(R.id.retrybutton);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fetch continuation in loadHoroscope reads this flag and clears it. When
                // today's horoscope is found locally, no fetch runs and the flag stays set until
                // the next fetch.
                retrying = true;
                initFetchingDialog();
            }
        });
    }

    /**
     * The Quit dialog's button finishes the activity and then ends the whole process with
     * System.exit.
     */
    private void setupTryLaterButton() {
        tryLaterButton = (Button) tryLaterDialog.findViewById(R.id.trylaterbutton);
        tryLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
                System.exit(0);
            }
        });
    }

    /**
     * Closes the Retry dialog before the progress dialog appears. The progress dialog is shown
     * only when it isn't showing yet, the activity isn't finishing and the fragment is added.
     * Failures are printed and reported.
     */
    private void showFetchingDialog() {
        try {
            if (unableDialog != null) {
                try {
                    if (unableDialog != null && unableDialog.isShowing()) {
                        unableDialog.dismiss();
                    }
                } catch (Exception ex) {

                }
            }
            if (fetchingDialog != null && !fetchingDialog.isShowing() && !getActivity().isFinishing() && homeFragment.isAdded()) {
                fetchingDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ExceptionHandler.handleException(ex, getActivity());
        }
    }

    /**
     * Runs from onCreateView and from each reloading onResume. Setting a listener again replaces
     * the earlier one, so repeated calls don't stack listeners.
     */
    private void setOnClickListeners() {
        rootView.findViewById(R.id.share_horoscope_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Shares whatever the horoscope view shows at tap time, after the
                    // todays_horoscope title. When no app can take the share, a toast appears
                    // instead of a crash.
                    String horoScope = getString(R.string.todays_horoscope) + "\n" + horoscopeText.getText().toString();
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    i.putExtra(Intent.EXTRA_SUBJECT, "AstroGuru!\n");
                    i.putExtra(Intent.EXTRA_TEXT,
                            horoScope.concat("\n\n")
                                    .concat("Download AstroGuru now: https://play.google.com/store/apps/details?id=astrology.fortune.astroguru")
                    );
                    try {
                        startActivity(Intent.createChooser(i, "Share Daily Horoscope"));
                        new GAEventTracker().trackGAEvent(((Application) (getActivity().getApplication())), "Daily Horoscope Share");
                    } catch (ActivityNotFoundException ex) {

                        Toast.makeText(getActivity(), "No App Available", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    ExceptionHandler.handleException(e, getActivity());
                }
            }
        });


        rootView.findViewById(R.id.sample_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPDF();
            }
        });
        TextView exploreMoreButton = (TextView) rootView.findViewById(R.id.explore_more_button);
        exploreMoreButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DailyContentActivity.class);
                        startActivity(intent);
                    }
                }
        );
        zodiacTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content view is set before setupZodiacDialog, because its findViewById calls
                // need the sign buttons to exist.
                zodiacDialog.setTitle(getString(R.string.choose_zodiac));
                zodiacDialog.setContentView(R.layout.changezodiaclayout);
                zodiacDialog.show();
                setupZodiacDialog();
                new GAEventTracker().trackGAEvent(((Application) (activity.getApplication())), "ClickEvent", "ChangeZodiac_Home");
            }
        });
        hiddenQualityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden qualities open only after the share-app dialog was used once, or for a
                // premium user. Otherwise that dialog is shown with the flag key it sets.
                if (!prefs.getBoolean("ShareAppHiddenCompleted", false) && !BillingManager.premiumUpgraded) {
                    showShareAppDialog("ShareAppHiddenCompleted");
                } else {
                    Intent i = new Intent(getActivity(), hiddenQualities.class);
                    startActivity(i);
                    new GAEventTracker().trackGAEvent(((Application) (activity.getApplication())), "ClickEvent", "HiddenQualitiesIcon");
                }
            }
        });
        compatibilityMatchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GAEventTracker().trackGAEvent(((Application) (activity.getApplication())), "ClickEvent", "CompatibilityMatchIcon");
                Intent i = new Intent(getActivity(), compatibilityMatch.class);
                startActivity(i);
            }
        });
        View chatLayout = rootView.findViewById(R.id.chat_layout);
        // Guarded by the static chat card, which initializeVariables took from the same layout id.
        // The listener goes on the view found again in rootView.
        if (chatLayoutView != null) {
            chatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new GAEventTracker().trackGAEvent(((Application) (activity.getApplication())), "ClickEvent", "ChatActivityOpen");
                    Intent intent = new Intent(getContext(), MessageListActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Binds all twelve sign buttons with the same steps, differing only in the sign name. Each
     * button logs the choice to both trackers, saves the sign with commit and updates zodiac. It
     * then rebuilds the fragment, refreshes the profile data through UserDataHelper, updates the
     * label and closes the dialog.
     */
    private void setupZodiacDialog() {
        zodiacDialog.findViewById(R.id.Aries).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new parseTracker().trackParseEvent(activity, "ClickEvent", "ChangeZodiac_Home_Dialog", "Aries");
                new GAEventTracker().trackGAEvent(((Application) (activity.getApplication())), "ClickEvent", "ChangeZodiac_Home_Dialog", "Aries");
                prefsEditor.putString("Zodiac", "Aries");
                // The sign is read back from prefs right after commit, so zodiac matches what the
                // rebuilt view will read.
                prefsEditor.commit();
                zodiac = prefs.getString("Zodiac", "Default");
                // Detaching and re-attaching destroys and recreates the fragment's view, so
                // onCreateView runs again and loads the horoscope and quote for the new sign.
                getFragmentManager().beginTransaction().detach(homeFragment).attach(homeFragment).commit();
                UserDataHelper.setNewProfileData(prefs, getContext());
                // The label is updated at once on the current view, because the fragment
                // transaction above runs later on the main thread.
                updateZodiacLabel();
                zodiacDialog.cancel();
            }
        });
        zodiacDialog.findViewById(R.id.Taurus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new parseTracker().trackParseEvent(activity, "ClickEvent", "ChangeZodiac_Home_Dialog", "Taurus");
                new GAEventTracker().trackGAEvent(((Application) (activity.getApplication())), "ClickEvent", "ChangeZodiac_Home_Dialog", "Taurus");
                prefsEditor.putString("Zodiac", "Taurus");
                prefsEditor.commit();
                zodiac = prefs.getString("Zodiac", "Default");
                getFragmentManager().beginTransaction().detach(homeFragment).attach(homeFragment).commit();
                UserDataHelper.setNewProfileData(prefs, getContext());
                updateZodiacLabel();
                zodiacDialog.cancel();
            }
        });
        zodiacDialog.findViewById(R.id.Gemini).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new parseTracker().trackParseEvent(activity, "ClickEvent", "ChangeZodiac_Home_Dialog", "Gemini");
                new GAEventTracker().trackGAEvent(((Application) (activity.getApplication())), "ClickEvent", "ChangeZodiac_Home_Dialog", "Gemini");
                prefsEditor.putString("Zodiac", "Gemini");
                prefsEditor.commit();
                zodiac = prefs.getString("Zodiac", "Default");
                getFragmentManager().beginTransaction().detach(homeFragment).attach(homeFragment).commit();
                UserDataHelper.setNewProfileData(prefs, getContext());
                updateZodiacLabel();
                zodiacDialog.cancel();
            }
        });
        zodiacDialog.findViewById(R.id.Cancer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new parseTracker().trackParseEvent(activity, "ClickEvent", "ChangeZodiac_Home_Dialog", "Cancer");
                new GAEventTracker().trackGAEvent(((Application) (activity.getApplication())), "ClickEvent", "ChangeZodiac_Home_Dialog", "Cancer");
                prefsEditor.putString("Zodiac", "Cancer");
                prefsEditor.commit();
                zodiac = prefs.getString("Zodiac", "Default");
                getFragmentManager().beginTransaction().detach(homeFragment).attach(homeFragment).commit();
                UserDataHelper.setNewProfileData(prefs, getContext());
                updateZodiacLabel();
                zodiacDialog.cancel();
            }
        });
        zodiacDialog.findViewById(R.id.Leo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new parseTracker().trackParseEvent(activity, "ClickEvent", "ChangeZodiac_Home_Dialog", "Leo");
                new GAEventTracker().trackGAEvent(((Application) (activity.getApplication())), "ClickEvent", "ChangeZodiac_Home_Dialog", "Leo");
                prefsEditor.putString("Zodiac", "Leo");
                prefsEditor.commit();
                zodiac = prefs.getString("Zodiac", "Default");
                getFragmentManager().beginTransaction().detach(homeFragment).attach(homeFragment).commit();
                UserDataHelper.setNewProfileData(prefs, getContext());
                updateZodiacLabel();
                zodiacDialog.cancel();
            }
        });
        zodiacDialog.findViewById(R.id.Virgo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new parseTracker().trackParseEvent(activity, "ClickEvent", "ChangeZodiac_Home_Dialog", "Virgo");
                new GAEventTracker().trackGAEvent(((Application) (activity.getApplication())), "ClickEvent", "ChangeZodiac_Home_Dialog", "Virgo");
                prefsEditor.putString("Zodiac", "Virgo");
                prefsEditor.commit();
                zodiac = prefs.getString("Zodiac", "Default");
                getFragmentManager().beginTransaction().detach(homeFragment).attach(homeFragment).commit();
                UserDataHelper.setNewProfileData(prefs, getContext());
                updateZodiacLabel();
                zodiacDialog.cancel();
            }
        });
        zodiacDialog.findViewById(R.id.Libra).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new parseTracker().trackParseEvent(activity, "ClickEvent", "ChangeZodiac_Home_Dialog", "Libra");
                new GAEventTracker().trackGAEvent(((Application) (activity.getApplication())), "ClickEvent", "ChangeZodiac_Home_Dialog", "Libra");
                prefsEditor.putString("Zodiac", "Libra");
                prefsEditor.commit();
                zodiac = prefs.getString("Zodiac", "Default");
                getFragmentManager().beginTransaction().detach(homeFragment).attach(homeFragment).commit();
                UserDataHelper.setNewProfileData(prefs, getContext());
                updateZodiacLabel();
                zodiacDialog.cancel();
            }
        });
        zodiacDialog.findViewById(R.id.Scorpio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new parseTracker().trackParseEvent(activity, "ClickEvent", "ChangeZodiac_Home_Dialog", "Scorpio");
                new GAEventTracker().trackGAEvent(((Application) (activity.getApplication())), "ClickEvent", "ChangeZodiac_Home_Dialog", "Scorpio");
                prefsEditor.putString("Zodiac", "Scorpio");
                prefsEditor.commit();
                zodiac = prefs.getString("Zodiac", "Default");
                getFragmentManager().beginTransaction().detach(homeFragment).attach(homeFragment).commit();
                UserDataHelper.setNewProfileData(prefs, getContext());
                updateZodiacLabel();
                zodiacDialog.cancel();
            }
        });
        zodiacDialog.findViewById(R.id.Sagittarius).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new parseTracker().trackParseEvent(activity, "ClickEvent", "ChangeZodiac_Home_Dialog", "Sagittarius");
                new GAEventTracker().trackGAEvent(((Application) (activity.getApplication())), "ClickEvent", "ChangeZodiac_Home_Dialog", "Sagittarius");
                prefsEditor.putString("Zodiac", "Sagittarius");
                prefsEditor.commit();
                zodiac = prefs.getString("Zodiac", "Default");
                getFragmentManager().beginTransaction().detach(homeFragment).attach(homeFragment).commit();
                UserDataHelper.setNewProfileData(prefs, getContext());
                updateZodiacLabel();
                zodiacDialog.cancel();
            }
        });
        zodiacDialog.findViewById(R.id.Capricorn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new parseTracker().trackParseEvent(activity, "ClickEvent", "ChangeZodiac_Home_Dialog", "Capricorn");
                new GAEventTracker().trackGAEvent(((Application) (activity.getApplication())), "ClickEvent", "ChangeZodiac_Home_Dialog", "Capricorn");
                prefsEditor.putString("Zodiac", "Capricorn");
                prefsEditor.commit();
                zodiac = prefs.getString("Zodiac", "Default");
                getFragmentManager().beginTransaction().detach(homeFragment).attach(homeFragment).commit();
                UserDataHelper.setNewProfileData(prefs, getContext());
                updateZodiacLabel();
                zodiacDialog.cancel();
            }
        });
        zodiacDialog.findViewById(R.id.Aquarius).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new parseTracker().trackParseEvent(activity, "ClickEvent", "ChangeZodiac_Home_Dialog", "Aquarius");
                new GAEventTracker().trackGAEvent(((Application) (activity.getApplication())), "ClickEvent", "ChangeZodiac_Home_Dialog", "Aquarius");
                prefsEditor.putString("Zodiac", "Aquarius");
                prefsEditor.commit();
                zodiac = prefs.getString("Zodiac", "Default");
                getFragmentManager().beginTransaction().detach(homeFragment).attach(homeFragment).commit();
                UserDataHelper.setNewProfileData(prefs, getContext());
                updateZodiacLabel();
                zodiacDialog.cancel();
            }
        });
        zodiacDialog.findViewById(R.id.Pisces).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new parseTracker().trackParseEvent(activity, "ClickEvent", "ChangeZodiac_Home_Dialog", "Pisces");
                new GAEventTracker().trackGAEvent(((Application) (activity.getApplication())), "ClickEvent", "ChangeZodiac_Home_Dialog", "Pisces");
                prefsEditor.putString("Zodiac", "Pisces");
                prefsEditor.commit();
                zodiac = prefs.getString("Zodiac", "Default");
                getFragmentManager().beginTransaction().detach(homeFragment).attach(homeFragment).commit();
                UserDataHelper.setNewProfileData(prefs, getContext());
                updateZodiacLabel();
                zodiacDialog.cancel();
            }
        });
    }

    /**
     * Order matters here: homeFragment and activity are set first because nearly every later step
     * uses them. initializeVariables must run before the loaders that read its views, prefs and
     * sign.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        homeFragment = this;
        activity = (homeActivity) getActivity();
        setRotationAnimation();
        boolean isNewsSupported = LocaleHelper.newsList.contains(LocaleHelper.language);
        // The news-at-top layout is used only when the language has news, is one of the six
        // listed, and the API level is above KITKAT_WATCH (20). Hindi on API 23 with news support
        // gets fragment_home; French gets fragment_home_1 even when it has news.
        boolean showNewsAtTop =
                Arrays.asList("en", "hi", "te", "ta", "ml", "kn").contains(LocaleHelper.language)
                        && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH;
        if (isNewsSupported && showNewsAtTop)

            rootView = inflater.inflate(R.layout.fragment_home, container, false);
        else
            rootView = inflater.inflate(R.layout.fragment_home_1, container, false);
        // Tells the first onResume, which follows right after, not to load everything a second
        // time.
        justCreated = true;
        initializeVariables(rootView);
        initFetchingDialog();
        setOnClickListeners();
        setupEmptyView(rootView);
        setupPalmistry();
        loadNews();
        setupScratchCard();
        setupHeartLayout();
        // Runs after initFetchingDialog. When the horoscope is found locally, runOnUiThread runs
        // showTodaysHoroscope at once on this UI thread, so the text these gauges read is already
        // saved.
        showHoroscopeGauges();
        setupQuotes();
        updateZodiacLabel();

        setupTarot();
        return rootView;
    }

    private void setupTarot() {
        View rootLayout = rootView.findViewById(R.id.tarot_layout);
        rootLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), TarotActivity.class);
                        startActivity(intent);
                    }
                }
        );
    }

    /**
     * Shows the scratch-off cookie card only for the eleven listed language codes and hides it for
     * all others. Once the reported scratch percent reaches 0.25, the whole card is revealed.
     */
    private void setupScratchCard() {
        View layout = rootView.findViewById(R.id.LayoutCookie);
        String[] availLanguages = {"ar", "en", "de", "es", "fr", "hi", "in", "ko", "pt", "ru", "vi"};
        if (!Arrays.asList(availLanguages).contains(LocaleHelper.language)) {
            layout.setVisibility(View.GONE);
            return;
        }
        scratchView = (ScratchView) rootView.findViewById(R.id.scratch_view);
        // In a layout whose cookie card has no scratch view, the card stays visible with no cookie
        // loaded.
        if (scratchView == null) return;
        scratchView.setRevealListener(new ScratchView.IRevealListener() {
            @Override
            public void onRevealPercentChangedListener(ScratchView scratchView, float percent) {
                if (percent >= 0.25) {

                    scratchView.reveal();

                }
            }

            @Override
            public void onRevealed(ScratchView view) {
            }

        });
        homeScroll.setScratchView(scratchView);
        showFortuneCookie(rootView);
    }

    private void loadHoroscopeForUser() {
        loadHoroscope(getActivity());
    }

    /**
     * Asks for a crossfade on screen rotation on API 18 and up. Any Exception or Error here is
     * ignored so that view creation carries on.
     */
    private void setRotationAnimation() {
        try {
            Window win = getActivity().getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                winParams.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_CROSSFADE;
            }
            win.setAttributes(winParams);
        } catch (Exception | Error e) {
        }
    }

    @Override
    public void onDestroy() {
        // Closes the dialogs before the fragment goes away. dismissDialogs still posts to the
        // activity, which is checked for finishing when the posted code runs.
        dismissDialogs();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Keeps a Retry dialog from staying over the paused screen. A later onResume may reload,
        // and a failed fetch can then show the dialog again.
        super.onPause();
        if (null != unableDialog) {
            try {
                unableDialog.dismiss();
            } catch (Exception ex) {

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        // Code 3 is the storage request made by viewPDF. On a grant, the sample report for the
        // device language is downloaded or opened; on a denial, a toast explains why. Only the
        // first result is checked, and other codes are ignored.
        switch (requestCode) {

            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    download(LocaleHelper.getValidLang(getActivity().getResources().getConfiguration().locale.getLanguage(), getActivity()));

                } else if (requestCode == 3 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {

                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.ReadWritePermissionDeniedViewPdf), Toast.LENGTH_LONG).show();
                }

                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A settings change rebuilds the views and dialogs on the existing rootView. The flag is
        // cleared first, so this runs once per change.
        if (LocaleHelper.homeFragmentSettingsUpdateNeeded) {
            LocaleHelper.homeFragmentSettingsUpdateNeeded = false;
            initializeVariables(rootView);
        }
        // Skips the reload right after onCreateView and while LocaleHelper.updateNeeded is set;
        // that flag is read but not cleared here. Every other resume reloads the horoscope and
        // binds the listeners again.
        if (justCreated || LocaleHelper.updateNeeded) {
            justCreated = false;
        } else {
            initFetchingDialog();
            try {
                setOnClickListeners();
            } catch (Exception ex) {
                ExceptionHandler.handleException(ex, getActivity());
            }
        }
    }

    /**
     * Opens the sample report PDF, downloading it first when it isn't there yet. Hindi gets the
     * Hindi sample and every other language the English one. The base address comes from the
     * "sampleReportUrl" pref, or from its default when the pref is unset.
     */
    public void download(String language) {
        String fileName;
        String downloadUrl;
        if (!language.equalsIgnoreCase("hi")) {
            fileName = "sample_english";
            downloadUrl = prefs.getString("sampleReportUrl", "https://drive.google.com") + "/uc?export=download&id=ENGLISH_SAMPLE_FILE_ID";
        } else {
            fileName = "sample_hindi";
            downloadUrl = prefs.getString("sampleReportUrl", "https://drive.google.com") + "/uc?export=download&id=HINDI_SAMPLE_FILE_ID";
        }
        // Only existence is checked, so a file that already exists under AstroReports is opened
        // rather than fetched again.
        File pdfFile = new File(Environment.getExternalStorageDirectory() + "/AstroReports/" + fileName);
        if (!pdfFile.exists()) {

            downloadDialog.show();

            new PdfDownloadTask().execute(downloadUrl, fileName);

        } else {
            Uri path = Uri.fromFile(pdfFile);

            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);

            pdfIntent.setDataAndType(path, "application/pdf");

            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Granting URI permissions and starting the viewer share one catch. Any failure there
            // gives the no-viewer toast and is reported.
            try {
                PermissionUtils.grantURIPermissions(pdfIntent, path,getContext());
                startActivity(pdfIntent);

            } catch (Exception ex) {

                Toast.makeText(getActivity(), "No Application available to view PDF", Toast.LENGTH_SHORT).show();
                ExceptionHandler.handleException(ex, getActivity());
            }
        }
    }

    /**
     * Downloads or opens the report only when both storage permissions are held. Otherwise it
     * requests them with code 3, and onRequestPermissionsResult continues from there.
     */
    public void viewPDF() {

        if (PermissionUtils.checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) && PermissionUtils.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            download(LocaleHelper.getValidLang(getActivity().getResources().getConfiguration().locale.getLanguage(), getActivity()));
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        }
    }

    /**
     * Downloads into AstroReports on external storage in the background, then opens the file in a
     * PDF viewer on the UI thread.
     */
    private class PdfDownloadTask extends AsyncTask<String, Void, String> {
        String fileName = "", fileUrl = "";


        @Override
        protected String doInBackground(String... params) {

            // params holds the URL and then the file name, in the order download passes them.
            fileUrl = params[0];
            fileName = params[1];

            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();

            File folder = new File(extStorageDirectory, "AstroReports");

            // The result of mkdir is ignored; it is false both when the folder already exists and
            // when it can't be made.
            folder.mkdir();

            File pdfFile = new File(folder, fileName);
            try {

                // A createNewFile failure is reported, but FileDownloader still runs with the same
                // file.
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                ExceptionHandler.handleException(e, getActivity());
            }
            FileDownloader.downloadFile(fileUrl, pdfFile);

            // The result is always empty, and onPostExecute doesn't use it.
            return "";

        }

        @Override
        protected void onPostExecute(String result) {
            // fileName was set by doInBackground. AsyncTask runs this method on the UI thread
            // after doInBackground returns.
            if (downloadDialog.isShowing())
                downloadDialog.dismiss();
            File pdfFile = new File(Environment.getExternalStorageDirectory() + "/AstroReports/" + fileName);
            Uri path = Uri.fromFile(pdfFile);
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            downloadDialog.dismiss();
            downloadDialog.cancel();
            pdfIntent.setDataAndType(path, "application/pdf");
            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PermissionUtils.grantURIPermissions(pdfIntent, path,getContext());
            try {
                startActivity(pdfIntent);

            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "No Application available to view PDF", Toast.LENGTH_SHORT).show();
                ExceptionHandler.handleException(e, getActivity());
            }
        }

    }

    /**
     * Shows today's text with the "<Zodiac>" marker replaced by the first name and saves it as
     * "todaysHoroscope". Its first sentence is saved as "today": with "<Zodiac>, a calm day.
     * Rest." and the name "N", "today" holds "N, a calm day". A null text or date does nothing.
     */
    private void showTodaysHoroscope(String todayString, Date date) {
        if (todayString != null && date != null) {
            try {
                // The dd/MM/yy date is only logged; the lookup in showHoroscopeFromJson uses
                // MM/dd/yy.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH);
                String todaysDate = dateFormat.format(date);
                Log.d("FortuneDebug", "Debug date" + todaysDate);

                String todayTip = todayString.split("\\.")[0];

                horoscopeText.setText(todayString.replace("<Zodiac>",userFirstName));
                prefsEditor.putString("today", todayTip.replace("<Zodiac>",userFirstName));
                prefsEditor.putString("todaysHoroscope", todayString.replace("<Zodiac>",userFirstName));
                prefsEditor.commit();
                horoscopeText.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
                ExceptionHandler.handleException(ex, getActivity());
                // On failure the text stays hidden and the dialogs are not dismissed here.
                return;
            }
            try {
                // Closes the progress and Retry dialogs once the text is shown.
                dismissDialogs();
            } catch (Exception ex) {

            }
        }

    }

    /**
     * Tries today's entry for the sign from the local DBHelper store first, and fetches only when
     * that fails. A fetch asks for every sign on today's date, shows this sign's entry and stores
     * them all. Later loads, including after a sign change, can then come from the store.
     */
    private void loadHoroscope(Context context) {
        horoscopeLoaded = false;

        JSONObject horoscopes = DBHelper.readHoroscopes(zodiac, LocaleHelper.language, context);
        if(horoscopes != null)
            showHoroscopeFromJson(horoscopes);
        if(!horoscopeLoaded) {
            showFetchingDialog();
            Calendar cal = Calendar.getInstance();
            int date = cal.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is zero-based, so the third month is sent as month=2, while the day
            // is sent as it is.
            int month = cal.get(Calendar.MONTH);
            int year = cal.get(Calendar.YEAR);
            String url = "/zodiac/fetchallhoroscopesfordate?lang=" + LocaleHelper.language + "&day=" + date + "&month=" + month + "&year=" + year;
            final Task<JSONResult> fetchTask = HttpTasksExecutor.executeAsyncTask(url, JSONResult.ResultType.ARRAY, context, HttpTasksExecutor.Method.GET, null, false);
            fetchTask.continueWith(new Continuation<JSONResult, Object>() {
                @Override
                public Object then(Task<JSONResult> task) throws Exception {
                    boolean retried = retrying;
                    retrying = false;
                    // On failure the horoscope text stays invisible until another load succeeds.
                    // The first failure offers Retry; a retry that fails too offers only Quit.
                    if (fetchTask.isFaulted()) {
                        hideFetchingDialog();
                        (retried ? tryLaterDialog : unableDialog).show();
                    } else {
                        hideFetchingDialog();
                        JSONResult result = task.getResult();
                        JSONArray array = result.jsonArray;
                        // A null array leaves the text hidden and shows no dialog; the progress
                        // dialog was already closed above.
                        if(array != null){
                            JSONObject json = HttpUtils.getJSONForZodiac(array, zodiac);
                            //Zodiac Specific
                            showHoroscopeFromJson(json);
                            //All signs
                            DBHelper.updateAllZodiacs(result.jsonArray, LocaleHelper.language, getContext());

                        }
                    }
                    return null;
                }
            });
            // Closes the progress dialog at once when the task has already finished by the time
            // continueWith returns.
            if(fetchTask.isFaulted() || fetchTask.isCompleted())
                hideFetchingDialog();
        }
    }

    /**
     * Looks up today's key, in MM/dd/yy form with two digits each, in the sign's JSON and posts
     * the text to the UI thread. A missing key throws JSONException, which is printed and leaves
     * horoscopeLoaded false, so loadHoroscope fetches. With a null activity the text isn't shown,
     * yet horoscopeLoaded is still true.
     */
    private void showHoroscopeFromJson(JSONObject json) {
        if (json != null) {
            SimpleDateFormat dateFormat = new
                    SimpleDateFormat("MM/dd/yy", Locale.ENGLISH);
            final Date time = new Date();
            String todaysDate = dateFormat.format(time);
            try {
                final String horoscope = json.getString(todaysDate);
                horoscopeLoaded = true;
                if(activity != null)
                    activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTodaysHoroscope(horoscope, time);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void setupEmptyView(View rootView) {
    }

    /**
     * Shows the chat card for languages containing "en" when AbSetter.isChatBotEnabled is set, but
     * not within 36 hours of the stored "APP_FIRST_LAUNCH" time. It only ever sets VISIBLE, never
     * hides the card, and does nothing while chatLayoutView is null.
     */
    public static void setChatLayoutVisible(SharedPreferences prefs,
                                            Context context) {
        try {
            if (chatLayoutView != null && LocaleHelper.language.contains("en")
                    && AbSetter.isChatBotEnabled) {
                if (prefs.contains("APP_FIRST_LAUNCH")) {
                    long firstLaunch = prefs.getLong("APP_FIRST_LAUNCH", 0);
                    // Example: a first launch 10 hours ago is under the 36-hour limit, so the card
                    // is left as it is. With no stored launch time, the card is shown at once.
                    if (new Date().getTime() - firstLaunch < TimeUnit.HOURS.toMillis(36)) {
                        return;
                    }
                }
                chatLayoutView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {

            ExceptionHandler.handleException(ex, context);
            ex.printStackTrace();

        }


    }
}
