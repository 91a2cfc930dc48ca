/*
 * Drives a screen that shows an ad banner, a left drawer menu of news agencies and their
 * categories read from the local SQLite database, a right drawer with fixed app entries, and a
 * fragment showing the chosen RSS feeds. At start the menu is drawn from whatever is stored
 * locally. When the device is online, the activity logs into Parse if no user is cached, then
 * pulls the agency, category and RSS-link tables and merges them into the database, redrawing the
 * menu from the callbacks. Menu clicks collect feed URLs into the shared links list, which
 * changeFragment passes to a new fragment as its arguments. urlink holds the start feed so a back
 * press can return to it once.
 */
package alledor.cocktailnews;

import alledor.cocktailnews.DataBase.MyDataBase;
import alledor.cocktailnews.Fragment.AboutAppFragment;
import alledor.cocktailnews.Fragment.Favorite_newsFragment;
import alledor.cocktailnews.Fragment.NewsFragment;
import alledor.cocktailnews.model.Agency;
import alledor.cocktailnews.model.AgencyCategory;
import alledor.cocktailnews.model.CategoryRssLink;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.diegodobelo.expandingview.ExpandingItem;
import com.diegodobelo.expandingview.ExpandingList;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.parse.FindCallback;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MenuActivity extends AppCompatActivity {
    private MenuActivity mContext;
    private ExpandingList mExpandingList;
    /**
     * Right drawer list, filled by createRightItem, as opposed to mExpandingList for the agency
     * menu on the left.
     */
    private ExpandingList rExpandingList;
    interface OnItemCreated {
        void itemCreated(String label);
    }
    TextView main_title ;
    DrawerLayout drawer;
    /**
     * Start feed set in onCreate; onBackPressed reopens it once and then empties it, after which
     * back leaves the activity.
     */
    String urlink="";
    /**
     * Feed URLs for the fragment being opened; changeFragment points this field at the list held
     * by the bundle it passes on, so later edits reach that same list.
     */
    ArrayList<String> links=new ArrayList<>() ;
    AdRequest adRequest ;
    Context context;
    MyDataBase myDataBase;
    private AdView mAdView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
            }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        mContext = this;
        mAdView = findViewById(R.id.adView);

          // Kept in a field so the failure callback can send the same request again.
          adRequest = new AdRequest.Builder().build();
              mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

// Code to be executed when an ad finishes loading.
                Log.i("Ads", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {


// Code to be executed when an ad request fails.
                Log.i("Ads", "onAdFailedToLoad");
                // Each failed load asks again at once with the stored request; an exception from
                // that call is only printed.
                try {


                    mAdView.loadAd(adRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.i("Ads", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.i("Ads", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
                Log.i("Ads", "onAdClosed");
            }
        });



        // The database must exist before createItems and createRightItem read it, so the menu
        // first shows stored data and any sync only redraws it later.
        myDataBase=new MyDataBase(this);
        mExpandingList = findViewById(R.id.expanding_list_main);
        rExpandingList = findViewById(R.id.expanding_list_main_right);
        createItems();
        createRightItem();
        if(isOnline()) {
            // Log in to Parse before syncing the local database
            if (ParseUser.getCurrentUser() == null) {
          String   email = getString(R.string.parse_login_email);
                String  password = getString(R.string.parse_login_password);
                // Login runs in the background; getData runs only when a user comes back, and on
                // failure e holds the cause and no sync happens.
                ParseUser.logInInBackground(email, password, new LogInCallback() {
                    @Override
                    public void done(ParseUser user, ParseException e) {
                        if (user == null) {
                            Log.e("Login", "no");
                            e.printStackTrace();
                        } else {
                            Log.e("Login", "yes");
                            getData();
                        }
                    }
                });
            } else {
                // A cached session skips the login and syncs straight away.
                getData();
            }
        }
        else{
            Toast.makeText(mContext,"There is no internet connection",Toast.LENGTH_LONG).show();
        }
        main_title=findViewById(R.id.main_title);
        drawer = findViewById(R.id.drawer_layout1);
        main_title.setText("BBC-News");
        Bundle bundle=new Bundle();
// The start screen shows a single feed, and urlink keeps it for onBackPressed.
links.clear();
        urlink="http://feeds.bbci.co.uk/news/wales/rss.xml?edition=uk";
        links.add(urlink);
        bundle.putStringArrayList("urlink",links);
        changeFragment(new NewsFragment(), bundle);


        // The two title-bar buttons toggle the left and the right drawer respectively.
        findViewById(R.id.title_bar_left_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawer.isDrawerOpen(Gravity.LEFT)) {
                    drawer.closeDrawer(Gravity.LEFT);
                } else {
                    drawer.openDrawer(Gravity.LEFT);
                }
            }

        });
        findViewById(R.id.title_bar_right_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                    drawer.closeDrawer(Gravity.RIGHT);
                } else {
                    drawer.openDrawer(Gravity.RIGHT);
                }
            }

        });
    }

    /**
     * Copies the stored database file into the public Downloads folder under the same name,
     * replacing any file there; nothing happens when the database file does not exist, and stream
     * or channel errors reach the caller as IOException.
     */
    public void copyAppDbToDownloadFolder() throws IOException {

        File backupDB = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "agency.db");
        File currentDB = getApplicationContext().getDatabasePath("agency.db");
        Log.d("dataBase", "inin");
        if (currentDB.exists()) {
            try (FileChannel src = new FileInputStream(currentDB).getChannel();
                 FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                Log.d("dataBase", ""+dst);
                dst.transferFrom(src, 0, src.size());
            }
        }
    }

    public  boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null and counts as offline, while a connection still being set
        // up counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public void getData(){
        // Server rows carry a flag: 1 means rewrite the local row from the server values and 3
        // means delete it.
        final int flag_current_updated=1;
        long maxlastupdatedt=myDataBase.getMaxlastupdatedt();
        Date currentTime = Calendar.getInstance().getTime();
        // The window is 24*3600*3*1000 = 259,200,000 ms, so after a sync stored at time T the next
        // one runs only once the clock passes T + 259,200,000.
        long currentTimeL=currentTime.getTime();
        Log.d("aa:", ""  + maxlastupdatedt);
        // Sync with the server at most once every three days
        if (currentTimeL>maxlastupdatedt+24*3600L*3*1000L) {

            // The time is stored before any query answers, so a sync whose queries fail still
            // holds off the next one for three days.
            myDataBase.addLastupdatedt(currentTimeL);
            //Get max agency id from local SQLite
            final int maxlastagency = myDataBase.getMaxagencyId();
            ParseQuery<ParseObject> query = new ParseQuery<ParseObject>("Agency");
            // A query returns at most 1000 rows, so rows beyond that are not seen in one sync.
            query.setLimit(1000);
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(final List<ParseObject> objects, ParseException e) {
                    if (e == null) {
                        for (ParseObject objparse : objects) {
final int agency_id=objparse.getInt("agency_id");
                            final int flag=objparse.getInt("flag");
                            // New rows are those above the local maximum read before the query;
                            // flags are checked separately, so with a local maximum of 5 a row
                            // with id 7 and flag 3 is inserted and then deleted in the same pass.
                            if (agency_id>maxlastagency){
                            myDataBase.addAgency(agency_id,objparse.getString("name"),objparse.getString("color"),objparse.getString("image"));
                            Log.e("name",objparse.get("name").toString());}



                            if (flag==flag_current_updated){
                               myDataBase.updateAgency(agency_id,objparse.getString("name"),objparse.getString("color"),objparse.getString("image"));
                            }

                            if (flag==3){
                              myDataBase.deleteAgency(agency_id);
                            }

                        }
                        Log.e("all", "" + objects.size());
                        // The three queries answer in any order: the menu is rebuilt after each.
                        createItems();
                    } else {
                        // On failure nothing is merged and the menu is not redrawn.
                        e.printStackTrace();
                    }
                }
            });
// Same merge for categories, each tied to its agency by agency_id.
int maxlastAgencyCategory=myDataBase.getMaxAgencyCategory();
            ParseQuery<ParseObject>query_category=new ParseQuery<>("agencycategory");
            query_category.setLimit(1000);

            query_category.findInBackground( new FindCallback<ParseObject>() {
                @Override
                public void done(final List<ParseObject> objects, ParseException e) {
                    if (e == null) {
                        for (ParseObject objparse : objects) {
                            final int category_id=objparse.getInt("category_id");
                            final int flag=objparse.getInt("flag");

                            if (category_id>maxlastAgencyCategory){
myDataBase.addCategory(objparse.getInt("category_id"),objparse.getInt("agency_id"),objparse.getString("name"));
                            Log.e("name1",objparse.get("name").toString());}

                            if (flag==flag_current_updated){
                                  myDataBase.updateAgencyCategory(category_id, objparse.getInt("agency_id"), objparse.getString("name"));
                            }

                            if (flag==3){
                                   myDataBase.deleteAgencyCategory(category_id);
                            }
                        }
                        Log.e("all", "" + objects.size());
                        createItems();
                    } else {
                        e.printStackTrace();
                    }
                }
            });

// Same merge for RSS links, each tied to a category by category_id; this callback redraws the menu
// whether or not the query succeeded.
int maxlastAgencyCategoryRss=myDataBase.getMaxAgencyCategoryRss();

            ParseQuery<ParseObject>query_categoryRss=new ParseQuery<>("categoryrss");
            query_categoryRss.setLimit(1000);
            query_categoryRss.findInBackground( new FindCallback<ParseObject>() {
                @Override
                public void done(final List<ParseObject> objects, ParseException e) {
                    if (e == null) {
                        for (ParseObject objparse : objects) {
                            final int rss_id=objparse.getInt("rss_id");

                            final int flag=objparse.getInt("flag");
                            if (rss_id>maxlastAgencyCategoryRss){
                                myDataBase.addRssLink(objparse.getInt("rss_id"), objparse.getInt("category_id"), objparse.getString("name"));
                                Log.e("name2", objparse.get("name").toString());}

                            if (flag==flag_current_updated){
                                myDataBase.updateAgencyCategoryRss(rss_id, objparse.getInt("category_id"), objparse.getString("name"));
                            }

                            if (flag==3){
                                myDataBase.deleteAgencyCategoryRss(rss_id);
                            }

                        }
                    } else {
                        e.printStackTrace();
                    }

                    createItems();
                }
            });

        }
    }

    @Override
    public void onBackPressed() {


        // Back first closes the start-side drawer if it is open; otherwise, while urlink still
        // holds the start feed, it reopens that feed and empties urlink, and once urlink is empty
        // back leaves the activity as usual.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (urlink.equals("")){
            super.onBackPressed();

        }else {
            Bundle bundle=new Bundle();
            // A new list holding only the pending feed, so the shown fragment's list stays as it is.
            links = new ArrayList<>();
            links.add(urlink);
            bundle.putStringArrayList("urlink",links);
            changeFragment(new NewsFragment(), bundle);
            // urlink is set only in onCreate, so this reload happens at most once per activity
            // instance.
            urlink="";
        }
    }

    /**
     * One fixed group with two entries; clearing the views first keeps a repeated call from adding
     * the group twice.
     */
    private void createRightItem() {
        rExpandingList.removeAllViews();
        String[] ClickName={"My Favorite","About App"};
        int color=R.color.mblue;
        addItemRight("Cocktail News",ClickName,  color, R.drawable.cocktail_icon);
    }
    private void addItemRight(final String title, final String[] subItems, int colorRes, int iconRes) {
        final ExpandingItem item = rExpandingList.createNewItem(R.layout.expanding_layout_right);

        // When createNewItem yields null, the group is simply not added.
        if (item != null) {
            item.setIndicatorColorRes(colorRes);
            item.setIndicatorIconRes(iconRes);
            ((TextView) item.findViewById(R.id.title_right)).setText(title);
            item.createSubItems(subItems.length);
            for (int i = 0; i < item.getSubItemsCount(); i++) {
                View view = item.getSubItemView(i);
                // The tag becomes the screen title when the entry is clicked.
                view.setTag(R.string.first_tag, subItems[i]);
                configureSubItemRight(item, view, subItems[i]);
            }
        }
    }
    private void configureSubItemRight(ExpandingItem item, final View view, final String subTitle) {
        ((TextView) view.findViewById(R.id.sub_title_right)).setText(subTitle);
        view.findViewById(R.id.sub_title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                main_title.setText(view.getTag(R.string.first_tag).toString());
                // A new list, so the shown fragment's list stays as it is.
                links = new ArrayList<>();

                // Entries are matched by their exact label, and each opens its fragment with a
                // one-element list holding the start feed.
                if (subTitle.equals("My Favorite")) {
                    links.add("http://feeds.bbci.co.uk/news/wales/rss.xml?edition=uk");
                    bundle.putStringArrayList("urlink", links);
                    changeFragment(new Favorite_newsFragment(), bundle);
                }
                if (subTitle.equals("About App")) {
                    links.add("http://feeds.bbci.co.uk/news/wales/rss.xml?edition=uk");
                    bundle.putStringArrayList("urlink", links);
                    changeFragment(new AboutAppFragment(), bundle);
                }

            }
            });

    }

    /**
     * Rebuilds the left menu from the database on each call: views are cleared first, so the calls
     * from onCreate and from each sync callback replace the groups instead of stacking them. Each
     * agency becomes one group whose sub items are its categories, with names and ids kept in two
     * arrays of the same order.
     */
    private void createItems() {
        mExpandingList.removeAllViews();
        ArrayList<Agency> agencies = myDataBase.getAgency();
        String[] agcate;
        String[] agencyCateId;
        String agencyname ;
        String agencyColor ;
        int agencyId;
        String agencyImage;
        for (Agency ag:agencies) {
            agencyname=ag.getAgencyName();
            Log.d("agencyName",agencyname);

            agencyId=ag.getId();
            agencyColor=ag.getAgency_color();
            agencyImage=ag.getAgency_image();
            ArrayList<AgencyCategory> agencyCategories = myDataBase.getAgencyCategory(agencyId);
            agcate=new String[agencyCategories.size()];
            agencyCateId = new String[agencyCategories.size()];
            int i=0;
            for (AgencyCategory agCat:agencyCategories) {
                agcate[i]=agCat.getCategoryName();
                // The id is stored as text for the view tag and parsed back to an int in
                // configureSubItem.
                agencyCateId[i]=""+agCat.getId();
                i++;
            }

            addItem(agencyname,agcate, agencyCateId, agencyColor,agencyImage);

        }


    }

    /**
     * colorRes is a color string from the database that Color.parseColor turns into an int,
     * throwing IllegalArgumentException when it cannot parse it; iconRes is an image address that
     * Picasso loads into the indicator, showing the news drawable if loading fails.
     */
    private void addItem(final String title, final String[] subItems,final String[] agencyCateId, String colorRes, String iconRes) {
       ExpandingItem item = mExpandingList.createNewItem(R.layout.expanding_layout);

        if (item != null) {
            item.setIndicatorColor(Color.parseColor(colorRes));
               ImageView ico=item.findViewById(R.id.indicator_image);
                            Picasso.with(this)
.load(iconRes)
.error(R.drawable.news)

                    .into(ico);
            ((TextView) item.findViewById(R.id.title)).setText(title);
            item.createSubItems(subItems.length);
            for (int i = 0; i < item.getSubItemsCount(); i++) {
                final View view = item.getSubItemView(i);
                // first_tag becomes the screen title, so agency "Daily" with category "Sport"
                // gives "Daily-Sport"; second_tag holds the category id as text.
                view.setTag(R.string.first_tag, title+"-"+subItems[i]);
                view.setTag(R.string.second_tag, agencyCateId[i]);
                configureSubItem(item, view, subItems[i]);
            }
        }
    }

    private void configureSubItem(ExpandingItem item, final View view, final String subTitle) {
        ((TextView) view.findViewById(R.id.sub_title)).setText(subTitle);
        view.findViewById(R.id.sub_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                main_title.setText(view.getTag(R.string.first_tag).toString());
                // The tag was built from an int in createItems, so it always parses.
                int agencyCateId=Integer.parseInt(view.getTag(R.string.second_tag).toString());
                // Empties the shared list in place, then fills it with every RSS link stored for
                // the category; a category without links opens the fragment with an empty list.
                links.clear();
                Log.d("agencyCateId", "" + agencyCateId);
                ArrayList<CategoryRssLink>categoryRssLinks=myDataBase.getCategoryRssLinks(agencyCateId);
                for (CategoryRssLink catRss:categoryRssLinks){
                    links.add(catRss.getCategoryLink());
                }
                bundle.putStringArrayList("urlink", links);
                changeFragment(new NewsFragment(), bundle);

            }
        });
    }

    /**
     * Attaches the bundle as the fragment's arguments and swaps it into the main container under
     * the tag "fragment" with a fade. commit schedules the swap rather than running it at once,
     * and only the start-side drawer is closed afterwards.
     */
    private void changeFragment(Fragment targetFragment, Bundle bundle) {
        links = bundle.getStringArrayList("urlink");
        targetFragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_fragment, targetFragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }



    private void showInsertDialog(final OnItemCreated positive) {
        final EditText text = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(text);

        builder.setTitle("aaa");

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                positive.itemCreated(text.getText().toString());
            }
        });

        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

}
